/*
 * Stand-in for the OpenCms runtime, which cannot run here: only the members that the module calls,
 * with the signatures of opencms-core 8.0.3 (see README.md).
 */
package org.opencms.flex;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * The request as OpenCms hands it to included resources: it wraps the container's request.
 */
public class CmsFlexRequest extends HttpServletRequestWrapper {

    public CmsFlexRequest(HttpServletRequest req, CmsFlexController controller) {
        super(req);
        setAttribute(CmsFlexController.ATTRIBUTE_NAME, controller);
    }
}
