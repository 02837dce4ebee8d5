/*
 * Stand-in for the OpenCms runtime, which cannot run here: only the members that the module calls,
 * with the signatures of opencms-core 8.0.3 (see README.md).
 */
package org.opencms.xml.page;

import javax.servlet.ServletRequest;

import org.opencms.file.CmsObject;
import org.opencms.file.CmsResource;
import org.opencms.main.CmsException;

public final class CmsXmlPageFactory {

    public static CmsXmlPage unmarshal(CmsObject cms, CmsResource resource, ServletRequest req) throws CmsException {
        return new CmsXmlPage(cms.readFile(resource.getRootPath()));
    }

    private CmsXmlPageFactory() {
    }
}
