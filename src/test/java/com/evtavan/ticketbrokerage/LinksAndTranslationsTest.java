/*
 * Checks the static lookups behind page links and phrases. Team and league links go to the site of
 * the given language. An unknown language gets the English link, and an unknown team code gets the
 * shop root. A phrase missing for a language falls back to the default the caller passes.
 */
package com.evtavan.ticketbrokerage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LinksAndTranslationsTest {

    @Test
    public void linksPointAtTheLanguageSiteAndFallBackToEnglish() {
        assertEquals("https://shop.example/sv/sport/fotbollsbiljetter/premier_league/arsenal/",
                LinkService.getTeamLink("sv", "ARS"));
        assertEquals("https://shop.example/no/sport/fotballsbilletter/la_liga/",
                LinkService.getLeagueLink("no", "la-liga"));
        // No fixed string here: the Russian link only has to equal whatever the English one is.
        assertEquals(LinkService.getTeamLink("en", "RMA"), LinkService.getTeamLink("ru", "RMA"));
        assertEquals("https://shop.example/no/sport/fotballsbilletter/ligue_1/paris_saint_germain/",
                LinkService.getTeamLink("no", "PSG"));
        assertEquals("https://shop.example/", LinkService.getTeamLink("sv", "XYZ"));
    }

    @Test
    public void translationsFallBackToTheGivenDefault() {
        assertEquals("L\u00E4s mer...", TranslationService.getTranslation("readMore", "se", "Read more"));
        assertEquals("Read more", TranslationService.getTranslation("readMore", "en", "Read more"));
        assertEquals("Price per ticket", TranslationService.getTranslation("CurrencyPerTicket", "EN", "-"));
        assertEquals("-", TranslationService.getTranslation("NoSuchPhrase", "sv", "-"));
        assertEquals("Visa biljetter", TranslationService.getShowTicketsMessage("sv"));
        // This helper gives null for "SE" rather than a default.
        assertNull(TranslationService.getContactMessage("SE"));
    }
}
