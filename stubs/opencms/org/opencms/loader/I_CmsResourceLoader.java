/*
 * Stand-in for the OpenCms runtime, which cannot run here: only the members that the module calls,
 * with the signatures of opencms-core 8.0.3 (see README.md).
 */
package org.opencms.loader;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.opencms.file.CmsObject;
import org.opencms.file.CmsResource;
import org.opencms.main.CmsException;

public interface I_CmsResourceLoader {

    byte[] dump(CmsObject cms, CmsResource resource, String element, Locale locale, HttpServletRequest req,
            HttpServletResponse res) throws ServletException, IOException, CmsException;
}
