/*
 * Stand-in for the OpenCms runtime, which cannot run here: only the members that the module calls,
 * with the signatures of opencms-core 8.0.3 (see README.md).
 */
package org.opencms.jsp;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import org.opencms.file.CmsRequestContext;
import org.opencms.flex.CmsFlexController;

/**
 * The bean of a JSP: it serves the CmsObject of the request that it is initialised with.
 */
public class CmsJspXmlContentBean {

    private CmsFlexController controller;

    public CmsJspXmlContentBean() {
    }

    public CmsJspXmlContentBean(PageContext context, HttpServletRequest req, HttpServletResponse res) {
        init(context, req, res);
    }

    public void init(PageContext context, HttpServletRequest req, HttpServletResponse res) {
        controller = (CmsFlexController) req.getAttribute(CmsFlexController.ATTRIBUTE_NAME);
    }

    public CmsRequestContext getRequestContext() {
        return controller.getCmsObject().getRequestContext();
    }
}
