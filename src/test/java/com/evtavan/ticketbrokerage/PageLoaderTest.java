/*
 * Copies src/main/vfs to a temporary folder, adds two xml pages and points OpenCms at the copy for
 * the whole class, clearing that property afterwards. service renders the element of the request
 * locale with ${Class.method(args)} calls replaced. load does the same, and also sends no-cache
 * headers when the page's cache property is false. The JSP bean reports the locale set on its flex
 * controller's CMS object. Servlets supplies stub requests and responses that record into the maps
 * and writers given to them.
 */
package com.evtavan.ticketbrokerage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtavan.ticketbrokerage.page.ResourceTypeXmlPageExtended;
import com.evtavan.ticketbrokerage.page.XmlPageExtendedLoader;
import com.evtavan.ticketbrokerage.v2.opencms.Ticket2XmlContentBean;

import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.opencms.file.CmsObject;
import org.opencms.file.CmsResource;
import org.opencms.flex.CmsFlexController;
import org.opencms.main.OpenCms;

/**
 * The extended xml page loader and the JSP bean, on a copy of the module's VFS with two pages.
 */
public class PageLoaderTest {

    static final String PAGE = "/sites/ticketbrokerage/poll.html";
    static final String PLAIN_PAGE = "/sites/ticketbrokerage/plain.html";

    @BeforeClass
    public static void copyVfs() throws Exception {
        final Path from = Paths.get("src/main/vfs");
        final Path vfs = Files.createTempDirectory("vfs");
        // Files.walk gives a Stream. Casting its iterator method to Iterable lets a for loop copy
        // each regular file, creating its parent folders first.
        for (Path file : (Iterable<Path>) Files.walk(from)::iterator) {
            if (Files.isRegularFile(file)) {
                Files.createDirectories(vfs.resolve(from.relativize(file)).getParent());
                Files.copy(file, vfs.resolve(from.relativize(file)));
            }
        }
        // The English body holds a poll include with an argument and a call on a class that does
        // not exist; the Swedish body is plain text.
        write(vfs.resolve(PAGE.substring(1)), "<pages>"
                + "<page language=\"en\"><element name=\"body\"><content><![CDATA[<h2>Poll</h2>"
                + "${Poll.includePollForm(best team)}<p>${Nope.show()}</p>]]></content></element></page>"
                + "<page language=\"sv\"><element name=\"body\"><content>Omröstning</content></element></page>"
                + "</pages>");
        // cache=false beside the page is what makes load send no-cache headers; the plain page has
        // no properties file.
        write(vfs.resolve(PAGE.substring(1) + ".properties"), "cache=false\n");
        write(vfs.resolve(PLAIN_PAGE.substring(1)), "<pages><page language=\"sv\"><element name=\"body\">"
                + "<content>Hej</content></element></page></pages>");
        // Set only once the copy is complete, so OpenCms reads the finished tree.
        System.setProperty(OpenCms.VFS_FOLDER_KEY, vfs.toString());
    }

    @AfterClass
    public static void restoreVfs() {
        System.clearProperty(OpenCms.VFS_FOLDER_KEY);
    }

    static void write(Path file, String text) throws Exception {
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    static CmsObject cms(Locale locale) throws Exception {
        // A guest CMS object whose locale chooses which page language is rendered.
        CmsObject cms = OpenCms.initCmsObject(OpenCms.getDefaultUsers().getUserGuest());
        cms.getRequestContext().setLocale(locale);
        return cms;
    }

    @Test
    public void servicedPageHasItsMethodCallsReplaced() throws Exception {
        Map<String, Object> attributes = new HashMap<String, Object>();
        StringWriter body = new StringWriter();
        new XmlPageExtendedLoader().service(cms(new Locale("en", "GB")), new CmsResource(PAGE),
                Servlets.request(Servlets.map("__element", "body"), attributes), Servlets.response(body, null));
        // The expected text embeds the poll form as it stands in the copied VFS, so edits to that
        // file keep this test passing.
        String pollForm = new String(Files.readAllBytes(new File(OpenCms.getVfsFolder(),
                "system/modules/com.evtavan.opencms.ticketbrokerage.site/elements/poll_form.html").toPath()),
                StandardCharsets.UTF_8);
        // The unknown class does not stop rendering; the call is replaced by an error span naming
        // it.
        assertEquals("<h2>Poll</h2>" + pollForm
                + "<p><span class=\"system_error\"><strong>[Nope.show(): no such class - \"Nope\"]</strong></span></p>",
                body.toString());
        // The include's argument reaches the form as the pollName request attribute.
        assertEquals("best team", attributes.get("pollName"));

        body = new StringWriter();
        new XmlPageExtendedLoader().service(cms(new Locale("fi")), new CmsResource(PAGE),
                Servlets.request(Servlets.map("__element", "body"), attributes), Servlets.response(body, null));
        // A Finnish request, with no Finnish page, gets the Swedish content.
        assertEquals("Omröstning", body.toString());
    }

    @Test
    public void loadedPageIsSentUncachedWhenItsCachePropertyIsFalse() throws Exception {
        Map<String, String> headers = new HashMap<String, String>();
        StringWriter body = new StringWriter();
        HttpServletRequest request = Servlets.request(Servlets.map("__element", "body"), new HashMap<String, Object>());
        new XmlPageExtendedLoader().load(cms(new Locale("sv")), new CmsResource(PAGE), request,
                Servlets.response(body, headers));
        assertEquals(Servlets.map("Pragma", "no-cache", "Cache-Control", "no-store"), headers);
        assertEquals("Omröstning", body.toString());

        headers.clear();
        new XmlPageExtendedLoader().load(cms(new Locale("sv")), new CmsResource(PLAIN_PAGE), request,
                Servlets.response(new StringWriter(), headers));
        // No cache property means no headers.
        assertTrue(headers.isEmpty());
        // The type and the loader must report the same id, 99.
        assertEquals(99, new ResourceTypeXmlPageExtended().getLoaderId());
        assertEquals(99, new XmlPageExtendedLoader().getLoaderId());
    }

    @Test
    public void beanGivesTheLocaleOfTheRequestContext() throws Exception {
        Map<String, Object> attributes = new HashMap<String, Object>();
        HttpServletRequest request = Servlets.request(new HashMap<String, String>(), attributes);
        HttpServletResponse response = Servlets.response(new StringWriter(), null);
        // The bean finds the controller in the request under its attribute name and takes the
        // locale from the controller's CMS object.
        attributes.put(CmsFlexController.ATTRIBUTE_NAME, new CmsFlexController(cms(new Locale("fi")), request, response));
        assertEquals(new Locale("fi"), new Ticket2XmlContentBean(null, request, response).getLocale());
    }
}
