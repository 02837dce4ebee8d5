/*
 * Stand-in for the OpenCms runtime, which cannot run here: only the members that the module calls,
 * with the signatures of opencms-core 8.0.3 (see README.md).
 */
package org.opencms.main;

public class CmsException extends Exception {

    public CmsException(String message) {
        super(message);
    }
}
