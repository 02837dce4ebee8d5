/*
 * Builds a small shop once, with one seller and two event dates that each carry a sell order, and
 * commits it. Each test then runs EventsExportJob through OpenCms as the guest user with a
 * parameter map and reads the written file back to check one export format.
 */
package com.evtavan.ticketbrokerage;

import static com.evtavan.ticketbrokerage.TestData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtavan.util.HibernateUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.opencms.file.CmsObject;
import org.opencms.main.OpenCms;
import org.w3c.dom.Document;

/**
 * The partner export, launched as the OpenCms scheduler launches it.
 */
public class EventsExportJobTest {

    /**
     * Set once by createShop and read by every test; derbyOrder supplies the uids for the expected
     * links.
     */
    static SellOrderDetailsVersion derbyOrder;
    static String day;
    static File folder;

    @BeforeClass
    public static void createShop() throws Exception {
        TestDatabase.configure();
        Venue arena = venue("Arena", country("Sverige"));
        Category football = category("Football", null);
        EventDate derby = eventDate("Derby", football, arena, daysFromNow(10));
        UserVersion anna = seller("anna");
        derbyOrder = order(anna, derby, "500", 2);
        SellOrderDetailsVersion cupOrder = order(anna, eventDate("Cup", football, arena, daysFromNow(20)), "1340", 1);
        // An empty row leaves the row label out of this order's line, as the Swedish type2 line
        // shows.
        cupOrder.setRow("");
        // Closing the session commits the created rows, so the job reads them through a session of
        // its own.
        HibernateUtil.closeSession();
        // The same yyyy-MM-dd form the export writes, so the expected strings match.
        day = new SimpleDateFormat("yyyy-MM-dd").format(derby.getDate());
        folder = Files.createTempDirectory("export").toFile();
    }

    /**
     * Runs the job with format, language sv and the target file, adding PARTNER_UID only when one
     * is given, and returns the file's text.
     */
    static String launch(String format, String fileName, String partnerUid) throws Exception {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("EXPORT_FORMAT", format);
        parameters.put("LANGUAGE_ID", "sv");
        parameters.put("FILE_PATH", new File(folder, fileName).getPath());
        if (partnerUid != null) {
            parameters.put("PARTNER_UID", partnerUid);
        }
        CmsObject cms = OpenCms.initCmsObject(OpenCms.getDefaultUsers().getUserGuest());
        new EventsExportJob().launch(cms, parameters);
        return read(fileName);
    }

    static String read(String fileName) throws Exception {
        return new String(Files.readAllBytes(new File(folder, fileName).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The buy-page link expected in the exports: language as the first path part, the event date's
     * uid as edid and the order's uid as hlv.
     */
    static String link(SellOrderDetailsVersion order, String language) {
        return "/" + language + "/buy/index.html?page=1&edid=" + order.getEventDate().getUid() + "&hlv="
                + order.getUid() + "#v";
    }

    @Test
    public void xmlExportHasAnEntryPerAvailableOrder() throws Exception {
        launch("WWW_ALLAANNONSER_SE_XML", "events.xml", null);
        Document export = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(folder, "events.xml"));
        // One entry per order, two in all.
        assertEquals(2, export.getElementsByTagName("entry").getLength());
        String text = export.getDocumentElement().getTextContent();
        assertTrue(text.contains("Football, Derby, Arena, " + day + " "));
        // The XML writes the price with two decimals.
        assertTrue(text.contains(", 2, 500.00"));
        assertTrue(text.contains(link(derbyOrder, "sv")));
    }

    @Test
    public void textExportHasALinePerOrderAndAffiliateLinksForAPartner() throws Exception {
        String[] lines = launch("WWW_ALLAANNONSER_SE_TEXT", "events.txt", null).split("\n");
        assertEquals(2, lines.length);
        // The line order is not fixed, so the Derby line is picked by its content.
        String derbyLine = lines[0].contains("Derby") ? lines[0] : lines[1];
        // Fields are separated by |, with Swedish labels and a link made absolute by the host
        // prefix.
        assertTrue(derbyLine.contains("|Derby, Arena, " + day + "|Football, Derby, Arena, " + day
                + ", Sektion: A, Rad: 12, Antal biljetter: 2, Pris: 500|Hela Sverige|Biljetter & resor|500|"
                + "http://www.ticketshop.example" + link(derbyOrder, "sv")));

        // With a partner, the link goes through set_aff_cookie.jsp, with the target path
        // URL-encoded (/ becomes %2F).
        String affiliate = launch("WWW_ALLAANNONSER_SE_TEXT", "partner.txt", "P-1");
        assertTrue(affiliate.contains("http://www.ticketshop.example/set_aff_cookie.jsp?partner=P-1&url=%2Fsv%2Fbuy%2F"));
    }

    @Test
    public void type2ExportWritesAFilePerLanguageInItsCurrency() throws Exception {
        String swedish = launch("WWW_ALLAANNONSER_SE_TEXT_TYPE2", "type2.txt", null);
        // Swedish prices use a space between thousands, so 1340 is written 1 340.
        assertTrue(swedish.contains("Sektion: A, Antal biljetter: 1, Pris: 1 340|Arena|Sverige|Football|1 340|"));
        // Each further language gets its own file, named by inserting _en or another code before
        // the extension; there 500 is shown as 37.
        String english = read("type2_en.txt");
        assertTrue(english.contains("Section: A, Row: 12, Tickets: 2, Price: 37|Arena|Sverige|Football|37|"));
        assertTrue(english.contains(link(derbyOrder, "en")));
        // Each of these five languages gets a file with one line per order.
        for (String language : new String[] { "fi", "no", "dk", "nl", "ru" }) {
            assertEquals(2, read("type2_" + language + ".txt").split("\n").length);
        }

        // With no extension in the name, the language code goes at the end, as in plain_en.
        assertTrue(launch("WWW_ALLAANNONSER_SE_TEXT_TYPE2", "plain", null).contains("Antal biljetter"));
        assertTrue(read("plain_en").contains("Tickets: 2"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void missingRequiredParameterIsRefused() throws Exception {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("EXPORT_FORMAT", "WWW_ALLAANNONSER_SE_TEXT");
        parameters.put("LANGUAGE_ID", "sv");
        // FILE_PATH is left out, so the job is expected to throw IllegalArgumentException.
        new EventsExportJob().launch(OpenCms.initCmsObject("Guest"), parameters);
    }
}
