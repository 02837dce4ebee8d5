/*
 * Stand-in for the OpenCms runtime, which cannot run here: only the members that the module calls,
 * with the signatures of opencms-core 8.0.3 (see README.md).
 */
package org.opencms.loader;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.opencms.file.CmsObject;
import org.opencms.file.CmsResource;
import org.opencms.main.CmsException;

/**
 * Writes xml pages. There are no templates here: loading a page writes the element that the
 * request asks for, through service.
 */
public class CmsXmlPageLoader {

    public static final int RESOURCE_LOADER_ID = 9;

    public int getLoaderId() {
        return RESOURCE_LOADER_ID;
    }

    public void load(CmsObject cms, CmsResource resource, HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException, CmsException {
        service(cms, resource, req, res);
    }

    /**
     * Writes the element named by the request parameter __element in the request's locale.
     */
    public void service(CmsObject cms, CmsResource resource, ServletRequest req, ServletResponse res)
            throws IOException, CmsException {
        String text = org.opencms.xml.page.CmsXmlPageFactory.unmarshal(cms, resource, req)
                .getStringValue(cms, req.getParameter("__element"), cms.getRequestContext().getLocale());
        if (text != null) {
            res.getWriter().write(text);
        }
    }
}
