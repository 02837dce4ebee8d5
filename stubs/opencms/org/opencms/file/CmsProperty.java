/*
 * Stand-in for the OpenCms runtime, which cannot run here: only the members that the module calls,
 * with the signatures of opencms-core 8.0.3 (see README.md).
 */
package org.opencms.file;

public class CmsProperty {

    private final String value;

    /**
     * The property named name, with the given value or null.
     */
    public CmsProperty(String name, String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
