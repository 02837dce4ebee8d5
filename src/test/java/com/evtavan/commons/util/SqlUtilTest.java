/*
 * Tests normalizeSearchPattern, which turns search text into a SQL LIKE pattern, and quoteString,
 * which builds a quoted SQL string literal.
 */
package com.evtavan.commons.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SqlUtilTest {

    @Test
    public void cyrillicSearchGivesItsLatinPattern() {
        // With true, Cyrillic text is expected back in Latin letters, and the pattern is built
        // from those.
        assertEquals("%Spartak%", SqlUtil.normalizeSearchPattern("Спартак*", true));
        assertEquals("%TsSKA% %Moskva%", SqlUtil.normalizeSearchPattern(" ЦСКА Москва ", true));
    }

    @Test
    public void searchPatternsTranslateWildcardsAndCollapseRuns() {
        // Each word becomes %word%, runs of spaces shrink to one, * becomes %, and repeated %
        // merge, so c** gives %c%.
        assertEquals("%ab% %c%", SqlUtil.normalizeSearchPattern("ab  c**"));
        // ? becomes _. A % is added only at an end that has no wildcard, so _a keeps its leading _
        // and gains a trailing %.
        assertEquals("%x_", SqlUtil.normalizeSearchPattern("*x?"));
        assertEquals("_a%", SqlUtil.normalizeSearchPattern("_a"));
        // Null, empty or blank input matches everything.
        assertEquals("%", SqlUtil.normalizeSearchPattern(null));
        assertEquals("%", SqlUtil.normalizeSearchPattern(""));
        assertEquals("%", SqlUtil.normalizeSearchPattern("   "));
        assertEquals("%", SqlUtil.normalizeSearchPattern(" \t ", true));
    }

    @Test
    public void quotedStringsDoubleTheirQuotes() {
        // Each single quote is doubled and the whole is wrapped in quotes; null gives an empty
        // literal.
        assertEquals("'it''s ''ok'''", SqlUtil.quoteString("it's 'ok'"));
        assertEquals("'plain'", SqlUtil.quoteString("plain"));
        assertEquals("''", SqlUtil.quoteString(null));
    }
}
