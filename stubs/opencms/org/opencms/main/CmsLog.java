/*
 * Stand-in for the OpenCms runtime, which cannot run here: only the members that the module calls,
 * with the signatures of opencms-core 8.0.3 (see README.md).
 */
package org.opencms.main;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class CmsLog {

    /**
     * The log of the given class, or of the class of the given object.
     */
    public static Log getLog(Object obj) {
        return LogFactory.getLog(obj instanceof Class ? (Class<?>) obj : obj.getClass());
    }

    private CmsLog() {
    }
}
