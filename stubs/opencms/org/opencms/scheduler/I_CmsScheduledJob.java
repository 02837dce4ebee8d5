/*
 * Stand-in for the OpenCms runtime, which cannot run here: only the members that the module calls,
 * with the signatures of opencms-core 8.0.3 (see README.md).
 */
package org.opencms.scheduler;

import java.util.Map;

import org.opencms.file.CmsObject;

public interface I_CmsScheduledJob {

    String launch(CmsObject cms, Map<String, String> parameters) throws Exception;
}
