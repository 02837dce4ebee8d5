/*
 * Checks that ContentService gives each supported language code its own text set, and English for
 * any other code. It also checks that each language's FAQ has eight question-and-answer pairs,
 * none of them empty.
 */
package com.evtavan.ticketbrokerage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class ContentServiceTest {

    @Test
    public void eachListedLanguageGetsItsOwnTextsAndAnyOtherCodeEnglish() {
        String[] codes = { "sv", "en", "no", "dk", "fi", "nl", "de", "it", "es", "fr", "pl", "ro", "sq", "hy", "az",
                "be", "bs", "bg" };
        Set<String> languages = new HashSet<String>();
        for (String code : codes) {
            languages.add(ContentService.getContentByLanguage(code).getLanguage());
        }
        // Each of the 18 codes must give a distinct language name, so no two codes share a text
        // set.
        assertEquals(codes.length, languages.size());
        assertEquals("\u0540\u0561\u0575\u0565\u0580\u0565\u0576", ContentService.getContentByLanguage("hy").getLanguage());
        // Lookup ignores case, so SV gives Svenska, but a code with a region part, or an empty
        // code, falls back to English.
        assertEquals("Svenska", ContentService.getContentByLanguage("SV").getLanguage());
        assertEquals("Kontakta oss", ContentService.getContentByLanguage("sv").getContactUs());
        assertEquals("English", ContentService.getContentByLanguage("sv-SE").getLanguage());
        assertEquals("English", ContentService.getContentByLanguage("").getLanguage());
    }

    @Test
    public void faqHasEightQuestionsAndAnswersInEachLanguage() {
        Set<String> firstQuestions = new HashSet<String>();
        for (String code : new String[] { "sv", "en", "no", "dk", "fi", "nl", "de", "fr", "it", "es", "ro", "pl", "sq" }) {
            List<FaqItem> faq = ContentService.getFaqByLanguage(code);
            assertEquals(8, faq.size());
            for (FaqItem item : faq) {
                assertFalse(item.getQuestion().isEmpty() || item.getAnswer().isEmpty());
            }
            firstQuestions.add(faq.get(0).getQuestion());
        }
        // Each of the 13 codes has its own first question, while hy, which has its own content,
        // gets the English FAQ.
        assertEquals(13, firstQuestions.size());
        assertEquals("How does the process work?", ContentService.getFaqByLanguage("hy").get(0).getQuestion());
    }
}
