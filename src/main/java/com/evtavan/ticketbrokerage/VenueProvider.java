/*
 * Looks up a fixed venue image path for a set of event-date identifiers. Its single static method
 * builds the lookup table on each call and returns the path stored for the given identifier. When
 * the identifier is not listed, it returns null. No state is kept between calls, so the method
 * needs no setup and can be called in any order.
 */
package com.evtavan.ticketbrokerage;

import java.util.HashMap;
import java.util.Map;

public class VenueProvider {

    /**
     * Matching is exact string equality, so an identifier must be given in the same upper-case,
     * hyphenated form as the keys. The same identifier in lower case finds nothing and returns
     * null. Every returned path is relative and begins with "/venue/".
     */
    public static String getWorldCupVenueOverride(String eventDateUID) {

        // This stays null unless a key matches, and that null is what callers get for any unlisted
        // identifier.
        String venueImageUrl = null;
        // The table is local and rebuilt on every call, so concurrent callers each get their own
        // map and none can see another's changes. Adding an event date means adding one more put
        // line below.
        Map<String, String> eventDateOverride = new HashMap<>();
        // Each venue image is mapped from four identifiers, twelve images in all. Keys are unique,
        // so no later put replaces an earlier one. Lookups depend only on the key string, not on
        // where its line sits.
        eventDateOverride.put("E195347C-2F61-DC12-B555-E80AECD24DE5", "/venue/Kaliningrad_-_Kaliningrad_Stadium.jpg");
        eventDateOverride.put("517CB8F1-1013-72C0-7B50-AF0B26D8A5BE", "/venue/Kaliningrad_-_Kaliningrad_Stadium.jpg");
        eventDateOverride.put("891EBBB1-0D90-0DF0-7A0B-80A270992560", "/venue/Kaliningrad_-_Kaliningrad_Stadium.jpg");
        eventDateOverride.put("674BD1C0-8CCF-FAF6-8C5F-0BB09BB6852A", "/venue/Kaliningrad_-_Kaliningrad_Stadium.jpg");
        eventDateOverride.put("7BA84921-7493-D469-9091-29990BCD69BA", "/venue/Kazan_Arena.jpg");
        eventDateOverride.put("ABDF7CFF-955C-3980-3713-4EA1E1421657", "/venue/Kazan_Arena.jpg");
        eventDateOverride.put("42B4FA5E-16E8-1BBB-7074-4F94B4A8F703", "/venue/Kazan_Arena.jpg");
        eventDateOverride.put("5B004ED5-15FD-EC78-6553-2B09565E5F76", "/venue/Kazan_Arena.jpg");
        eventDateOverride.put("B036B05F-F56C-8A57-ADED-A4E3C6B4E1C2", "/venue/Luzhniki_Stadium.jpg");
        eventDateOverride.put("F218326B-C4E9-349D-002A-260E15490CC6", "/venue/Luzhniki_Stadium.jpg");
        eventDateOverride.put("0B96E2DD-25FC-BCDF-58F0-8F3CC908DB91", "/venue/Luzhniki_Stadium.jpg");
        eventDateOverride.put("C42BF7EA-D819-8A67-F8B3-5081D65DA522", "/venue/Luzhniki_Stadium.jpg");
        eventDateOverride.put("1D80DC80-D16D-56B6-6DA4-48F837A484A6", "/venue/Spartak_Stadium.jpg");
        eventDateOverride.put("6DB046DB-410B-73D4-9D8B-16FCC7635D61", "/venue/Spartak_Stadium.jpg");
        eventDateOverride.put("D17BCDC9-514E-EC83-6F19-112FCEE0FDF9", "/venue/Spartak_Stadium.jpg");
        eventDateOverride.put("5138FC8A-43AB-96D8-7F30-D22430A7040E", "/venue/Spartak_Stadium.jpg");
        eventDateOverride.put("037F7D58-F025-6DA7-A67A-3BE5E3996F20", "/venue/Nizhny_Novgorod_Stadium.jpg");
        eventDateOverride.put("0526AB7D-1492-E0D1-E5E6-6BADBF530B48", "/venue/Nizhny_Novgorod_Stadium.jpg");
        eventDateOverride.put("0116FCC4-F00F-0C90-5340-21E4C3FAA3BB", "/venue/Nizhny_Novgorod_Stadium.jpg");
        eventDateOverride.put("B6050510-A7B0-D4AA-D6C4-46512FF856F1", "/venue/Nizhny_Novgorod_Stadium.jpg");
        eventDateOverride.put("6B33CB5E-7804-9797-9A98-09B579901714", "/venue/Rostov_Arena.jpg");
        eventDateOverride.put("01148208-C5C5-644D-6BB7-97FA6BDD0B48", "/venue/Rostov_Arena.jpg");
        eventDateOverride.put("7CFBD035-76CA-0532-3D1C-94A129F8B4C0", "/venue/Rostov_Arena.jpg");
        eventDateOverride.put("B314B99F-692C-3144-E139-547FFEE76208", "/venue/Rostov_Arena.jpg");
        eventDateOverride.put("F2535B0D-979A-F9D7-EA2B-93EF98CE73FE", "/venue/Saint_Petersburg_Stadium.jpg");
        eventDateOverride.put("86B9A138-6FD0-D3A7-C24C-CF4F67C624EC", "/venue/Saint_Petersburg_Stadium.jpg");
        eventDateOverride.put("7E9AB165-1BAA-5369-C1B0-32A4E5979FAC", "/venue/Saint_Petersburg_Stadium.jpg");
        eventDateOverride.put("69506FC1-DC51-E940-143C-703B80149366", "/venue/Saint_Petersburg_Stadium.jpg");
        eventDateOverride.put("3F9F05EB-A597-8452-1800-96B78CF48D70", "/venue/Samara_Arena.jpg");
        eventDateOverride.put("31A00BC6-9742-3DA5-82ED-B62782C882F9", "/venue/Samara_Arena.jpg");
        eventDateOverride.put("98B5152B-D0CA-636B-A921-B33BCB03C7DC", "/venue/Samara_Arena.jpg");
        eventDateOverride.put("4D49F944-4302-4557-8809-6693BD3139C9", "/venue/Samara_Arena.jpg");
        eventDateOverride.put("E71DFAD2-4674-EB79-CCBF-3AEF547F3E77", "/venue/Saransk_Stadium.jpg");
        eventDateOverride.put("22C30B52-7C01-7FB2-5A8B-C131C4581B2E", "/venue/Saransk_Stadium.jpg");
        eventDateOverride.put("877F69A3-9CA4-792C-9F41-F6BFBD6ECFDE", "/venue/Saransk_Stadium.jpg");
        eventDateOverride.put("9F39E209-4B86-1120-4DAA-129C0E623069", "/venue/Saransk_Stadium.jpg");
        eventDateOverride.put("4E224E70-D98F-49F7-93EA-A39EF22C3517", "/venue/Fisht_Stadium.jpg");
        eventDateOverride.put("8D9DBA83-8AAE-BAE2-32DA-76530C440127", "/venue/Fisht_Stadium.jpg");
        eventDateOverride.put("0E64AEEE-C256-384A-95C3-A01C20EF3A5D", "/venue/Fisht_Stadium.jpg");
        eventDateOverride.put("FA1D4F5B-4CE2-C9D1-B78A-CD1BF177B4FA", "/venue/Fisht_Stadium.jpg");
        eventDateOverride.put("85A9016D-9EFC-2EF7-D909-C2C300F655F0", "/venue/Volgograd_Stadium.jpg");
        eventDateOverride.put("7584F820-CD7D-628C-D907-63A2068AD86B", "/venue/Volgograd_Stadium.jpg");
        eventDateOverride.put("1D6B0E8B-DB9D-7198-FC85-A1A93F56BD7C", "/venue/Volgograd_Stadium.jpg");
        eventDateOverride.put("4A0F205F-63D5-8062-94E1-77DEB206C6B8", "/venue/Volgograd_Stadium.jpg");
        // This group points to a .png file while every other group uses .jpg. Each path must match
        // the stored file name exactly, including its extension.
        eventDateOverride.put("ADE200F3-CFF5-87E3-9021-7F29446BA859", "/venue/Ekaterinburg_Arena.png");
        eventDateOverride.put("E4CFBA4F-DA55-D584-95F8-04FAB28E8F9A", "/venue/Ekaterinburg_Arena.png");
        eventDateOverride.put("13AB24BB-AB59-436B-5084-4BF89E3A7331", "/venue/Ekaterinburg_Arena.png");
        eventDateOverride.put("CC33A6F6-C64B-FC65-C420-F12FE93D0E9E", "/venue/Ekaterinburg_Arena.png");
        try {
            // HashMap.get returns null for a missing key and also accepts a null key. A null
            // identifier therefore gives null here, just like an unknown one.
            venueImageUrl = eventDateOverride.get(eventDateUID);
        } catch (Exception e) {
                // No venue
        }

        // A null result means the identifier has no entry in the table; otherwise the caller gets
        // one of the relative image paths listed above.
        return venueImageUrl;

    }
}
