/*
 * Stand-in for the OpenCms runtime, which cannot run here: only the members that the module calls,
 * with the signatures of opencms-core 8.0.3 (see README.md).
 */
package org.opencms.mail;

import java.util.Collections;
import java.util.List;

/**
 * One mail host, from the system properties opencms.mail.host (default localhost),
 * opencms.mail.user and opencms.mail.password (default none).
 */
public class CmsMailSettings {

    public List<CmsMailHost> getMailHosts() {
        return Collections.singletonList(new CmsMailHost(System.getProperty("opencms.mail.host", "localhost"),
                System.getProperty("opencms.mail.user", ""), System.getProperty("opencms.mail.password", "")));
    }
}
