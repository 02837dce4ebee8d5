/*
 * Stand-in for the OpenCms runtime, which cannot run here: only the members that the module calls,
 * with the signatures of opencms-core 8.0.3 (see README.md).
 */
package org.opencms.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.opencms.main.CmsException;
import org.opencms.main.OpenCms;

/**
 * Reads the VFS from the folder that OpenCms.getVfsFolder() names: the resource with root path
 * /a/b.xml is the file a/b.xml there. Its properties are in the file a/b.xml.properties; those of
 * a folder are in the file .properties inside it.
 */
public class CmsObject {

    private final String user;
    private final CmsRequestContext requestContext = new CmsRequestContext();

    public CmsObject(String user) {
        this.user = user;
    }

    public CmsRequestContext getRequestContext() {
        return requestContext;
    }

    public CmsFile readFile(String resourcename) throws CmsException {
        File file = new File(OpenCms.getVfsFolder(), resourcename);
        if (!file.isFile()) {
            throw new CmsException("Resource " + resourcename + " not found (user " + user + ")");
        }
        try {
            return new CmsFile(resourcename, Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            throw new CmsException("Reading " + resourcename + " failed: " + e.getMessage());
        }
    }

    /**
     * The property of the resource; with search, of its nearest parent folder that has it. A
     * property that is not found has a null value.
     */
    public CmsProperty readPropertyObject(CmsResource resource, String property, boolean search)
            throws CmsException {
        String path = resource.getRootPath();
        while (path.length() > 1) {
            File file = new File(OpenCms.getVfsFolder(), path + ".properties");
            if (file.isFile()) {
                Properties properties = new Properties();
                try {
                    InputStream in = new FileInputStream(file);
                    try {
                        properties.load(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    throw new CmsException("Reading properties of " + path + " failed: " + e.getMessage());
                }
                if (properties.getProperty(property) != null) {
                    return new CmsProperty(property, properties.getProperty(property));
                }
            }
            if (!search) {
                break;
            }
            path = path.substring(0, path.lastIndexOf('/', path.length() - 2) + 1);
        }
        return new CmsProperty(property, null);
    }

    /**
     * There is one site, the root: the site path is the root path.
     */
    public String getSitePath(CmsResource resource) {
        return resource.getRootPath();
    }
}
