/*
 * Stand-in for the OpenCms runtime, which cannot run here: only the members that the module calls,
 * with the signatures of opencms-core 8.0.3 (see README.md).
 */
package org.opencms.file.types;

import org.opencms.loader.CmsXmlPageLoader;

/**
 * The resource type of xml pages: they are written by the loader with the id this type gives.
 */
public class CmsResourceTypeXmlPage {

    public int getLoaderId() {
        return CmsXmlPageLoader.RESOURCE_LOADER_ID;
    }
}
