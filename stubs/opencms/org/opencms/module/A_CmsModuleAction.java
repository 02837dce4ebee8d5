/*
 * Stand-in for the OpenCms runtime, which cannot run here: only the members that the module calls,
 * with the signatures of opencms-core 8.0.3 (see README.md).
 */
package org.opencms.module;

import org.opencms.configuration.CmsConfigurationManager;
import org.opencms.file.CmsObject;

public abstract class A_CmsModuleAction {

    public void initialize(CmsObject adminCms, CmsConfigurationManager configurationManager, CmsModule module) {
    }

    public void moduleUpdate(CmsModule module) {
    }

    public void shutDown(CmsModule module) {
    }
}
