/*
 * Stand-in for the OpenCms runtime, which cannot run here: only the members that the module calls,
 * with the signatures of opencms-core 8.0.3 (see README.md).
 */
package org.opencms.file;

public class CmsFile extends CmsResource {

    private final byte[] contents;

    public CmsFile(String rootPath, byte[] contents) {
        super(rootPath);
        this.contents = contents;
    }

    public byte[] getContents() {
        return contents;
    }
}
