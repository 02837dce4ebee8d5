/*
 * Stand-in for the OpenCms runtime, which cannot run here: only the members that the module calls,
 * with the signatures of opencms-core 8.0.3 (see README.md).
 */
package org.opencms.main;

import java.io.File;

import org.apache.commons.logging.Log;
import org.opencms.db.CmsDefaultUsers;
import org.opencms.file.CmsObject;
import org.opencms.i18n.CmsLocaleManager;
import org.opencms.loader.CmsResourceManager;
import org.opencms.module.CmsModuleManager;
import org.opencms.staticexport.CmsLinkManager;

/**
 * The static facade. Its settings are system properties: opencms.vfs, the folder that holds the
 * VFS (default src/main/vfs), and opencms.mail.host, opencms.mail.user and
 * opencms.mail.password, the mail host (default localhost, no login).
 */
public final class OpenCms {

    public static final String VFS_FOLDER_KEY = "opencms.vfs";

    public static File getVfsFolder() {
        return new File(System.getProperty(VFS_FOLDER_KEY, "src/main/vfs"));
    }

    public static CmsObject initCmsObject(String user) throws CmsException {
        return new CmsObject(user);
    }

    public static CmsDefaultUsers getDefaultUsers() {
        return new CmsDefaultUsers();
    }

    public static CmsSystemInfo getSystemInfo() {
        return new CmsSystemInfo();
    }

    public static CmsLinkManager getLinkManager() {
        return new CmsLinkManager();
    }

    public static CmsLocaleManager getLocaleManager() {
        return new CmsLocaleManager();
    }

    public static CmsResourceManager getResourceManager() {
        return new CmsResourceManager();
    }

    public static CmsModuleManager getModuleManager() {
        return new CmsModuleManager();
    }

    public static Log getLog(Object obj) {
        return CmsLog.getLog(obj);
    }

    private OpenCms() {
    }
}
