/*
 * Stand-in for the OpenCms runtime, which cannot run here: only the members that the module calls,
 * with the signatures of opencms-core 8.0.3 (see README.md).
 */
package org.opencms.xml.page;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.opencms.file.CmsFile;
import org.opencms.file.CmsObject;
import org.opencms.main.CmsException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An xml page: &lt;pages&gt; holds one &lt;page language="sv"&gt; per locale, which holds
 * &lt;element name="body"&gt; elements with their text in &lt;content&gt;.
 */
public class CmsXmlPage {

    private final Document document;

    CmsXmlPage(CmsFile file) throws CmsException {
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(file.getContents()));
        } catch (Exception e) {
            throw new CmsException("Unmarshalling " + file.getRootPath() + " failed: " + e.getMessage());
        }
    }

    /**
     * The locales in which the page has the named element.
     */
    public List<Locale> getLocales(String name) {
        List<Locale> locales = new ArrayList<Locale>();
        NodeList pages = document.getElementsByTagName("page");
        for (int i = 0; i < pages.getLength(); i++) {
            if (element((Element) pages.item(i), name) != null) {
                locales.add(new Locale(((Element) pages.item(i)).getAttribute("language")));
            }
        }
        return locales;
    }

    /**
     * The content of the named element in the locale, or null where it is absent.
     */
    public String getStringValue(CmsObject cms, String name, Locale locale) {
        NodeList pages = document.getElementsByTagName("page");
        for (int i = 0; i < pages.getLength(); i++) {
            Element page = (Element) pages.item(i);
            if (locale.toString().equals(page.getAttribute("language")) && element(page, name) != null) {
                return element(page, name).getElementsByTagName("content").item(0).getTextContent();
            }
        }
        return null;
    }

    private static Element element(Element page, String name) {
        NodeList elements = page.getElementsByTagName("element");
        for (int i = 0; i < elements.getLength(); i++) {
            if (((Element) elements.item(i)).getAttribute("name").equals(name)) {
                return (Element) elements.item(i);
            }
        }
        return null;
    }
}
