/*
 * Stand-in for the OpenCms runtime, which cannot run here: only the members that the module calls,
 * with the signatures of opencms-core 8.0.3 (see README.md).
 */
package org.opencms.module;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.opencms.main.OpenCms;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Knows the modules of manifest.xml in the VFS folder, as a module export lays it out.
 */
public class CmsModuleManager {

    /**
     * The module with this name: its class and its parameters. Null when the manifest has no
     * such module.
     */
    public CmsModule getModule(String name) {
        try {
            NodeList modules = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(OpenCms.getVfsFolder(), "manifest.xml")).getElementsByTagName("module");
            for (int i = 0; i < modules.getLength(); i++) {
                Element module = (Element) modules.item(i);
                if (name.equals(text(module, "name"))) {
                    Map<String, String> parameters = new HashMap<String, String>();
                    NodeList params = module.getElementsByTagName("param");
                    for (int j = 0; j < params.getLength(); j++) {
                        Element param = (Element) params.item(j);
                        if (param.getParentNode().getNodeName().equals("parameters")) {
                            parameters.put(param.getAttribute("name"), param.getTextContent().trim());
                        }
                    }
                    return new CmsModule(text(module, "class"), parameters);
                }
            }
            return null;
        } catch (Exception e) {
            throw new IllegalStateException("Reading manifest.xml failed", e);
        }
    }

    private static String text(Element parent, String tag) {
        return parent.getElementsByTagName(tag).item(0).getTextContent().trim();
    }
}
