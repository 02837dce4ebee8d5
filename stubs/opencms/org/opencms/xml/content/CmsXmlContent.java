/*
 * Stand-in for the OpenCms runtime, which cannot run here: only the members that the module calls,
 * with the signatures of opencms-core 8.0.3 (see README.md).
 */
package org.opencms.xml.content;

import java.io.ByteArrayInputStream;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.opencms.file.CmsFile;
import org.opencms.file.CmsObject;
import org.opencms.main.CmsException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An XML content: under the root, one element per locale (language="sv"), which holds the values
 * as elements by name.
 */
public class CmsXmlContent {

    private final Document document;

    CmsXmlContent(CmsFile file) throws CmsException {
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(file.getContents()));
        } catch (Exception e) {
            throw new CmsException("Unmarshalling " + file.getRootPath() + " failed: " + e.getMessage());
        }
    }

    /**
     * The text of the named value in the locale, or null where the locale or the value is absent.
     */
    public String getStringValue(CmsObject cms, String path, Locale locale) {
        for (Node node = document.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && locale.toString().equals(((Element) node).getAttribute("language"))) {
                for (Node value = node.getFirstChild(); value != null; value = value.getNextSibling()) {
                    if (value instanceof Element && value.getNodeName().equals(path)) {
                        return value.getTextContent();
                    }
                }
            }
        }
        return null;
    }
}
