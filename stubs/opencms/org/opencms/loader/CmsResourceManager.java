/*
 * Stand-in for the OpenCms runtime, which cannot run here: only the members that the module calls,
 * with the signatures of opencms-core 8.0.3 (see README.md).
 */
package org.opencms.loader;

import org.opencms.file.CmsResource;

public class CmsResourceManager {

    /**
     * The loader of the resource's type. The files that the module includes this way are plain
     * files, which the dump loader writes as they are.
     */
    public I_CmsResourceLoader getLoader(CmsResource resource) {
        return new CmsDumpLoader();
    }
}
