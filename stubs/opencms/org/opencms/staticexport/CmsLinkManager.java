/*
 * Stand-in for the OpenCms runtime, which cannot run here: only the members that the module calls,
 * with the signatures of opencms-core 8.0.3 (see README.md).
 */
package org.opencms.staticexport;

import org.opencms.file.CmsObject;

public class CmsLinkManager {

    /**
     * No site prefix and no static export here: the link stays as it is.
     */
    public String substituteLink(CmsObject cms, String link) {
        return link;
    }
}
