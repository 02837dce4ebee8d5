/*
 * Stand-in for the OpenCms runtime, which cannot run here: only the members that the module calls,
 * with the signatures of opencms-core 8.0.3 (see README.md).
 */
package org.opencms.module;

import java.util.Map;

public class CmsModule {

    private final String actionClass;
    private final Map<String, String> parameters;

    public CmsModule(String actionClass, Map<String, String> parameters) {
        this.actionClass = actionClass;
        this.parameters = parameters;
    }

    public String getActionClass() {
        return actionClass;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public String getParameter(String key, String defaultValue) {
        String value = parameters.get(key);
        return value != null ? value : defaultValue;
    }
}
