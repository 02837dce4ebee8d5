/*
 * Stand-in for the OpenCms runtime, which cannot run here: only the members that the module calls,
 * with the signatures of opencms-core 8.0.3 (see README.md).
 */
package org.opencms.flex;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.opencms.file.CmsObject;

/**
 * Kept in the request attribute ATTRIBUTE_NAME while OpenCms serves a request: the CmsObject of
 * the request and the request and response that the container gave.
 */
public class CmsFlexController {

    public static final String ATTRIBUTE_NAME = "org.opencms.flex.CmsFlexController";

    private final CmsObject cms;
    private final HttpServletRequest topRequest;
    private final HttpServletResponse topResponse;

    public CmsFlexController(CmsObject cms, HttpServletRequest topRequest, HttpServletResponse topResponse) {
        this.cms = cms;
        this.topRequest = topRequest;
        this.topResponse = topResponse;
    }

    public CmsObject getCmsObject() {
        return cms;
    }

    public HttpServletRequest getTopRequest() {
        return topRequest;
    }

    public HttpServletResponse getTopResponse() {
        return topResponse;
    }
}
