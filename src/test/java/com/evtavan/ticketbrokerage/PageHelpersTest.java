/*
 * Checks page helpers: the text-box heading markup, TextFormat's escaping and the venue image
 * override lookup.
 */
package com.evtavan.ticketbrokerage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PageHelpersTest {

    @Test
    public void textBoxLabelIsCutAt20CharactersUnlessItHasACategory() {
        // Without a category, a long label is shortened and ends in "...". A blank second part is
        // dropped together with its dash, as the Cup case shows.
        assertEquals("<h3>LaLiga EA Sport -...</h3><h5>Estadio</h5>",
                JspHelper.getTextBoxText("LaLiga EA Sport", " Vallecano ", "Estadio"));
        assertEquals("<h3>LaLiga EA Sport - Vallecano</h3>",
                JspHelper.getTextBoxText("LaLiga EA Sport", "Vallecano", null, false));
        assertEquals("<h3>Cup</h3><h5>Arena</h5>", JspHelper.getTextBoxText("Cup", "  ", "Arena", true));
        // With a category the label stays whole and the category leads as h4; an empty venue adds
        // no h5.
        assertEquals("<h4>Football</h4><h3>Champions League -Final match</h3>",
                JspHelper.getTextBoxText("Champions League", "-Final match", "", "Football"));
    }

    @Test
    public void textFormatEscapesMarkupAndQuotes() {
        TextFormat format = new TextFormat();
        assertEquals("&lt;b&gt;x&lt;/b&gt;", format.GetClearText("<b>x</b>"));
        assertEquals("", format.GetClearText(null));
        assertEquals("say &quot;hi&quot;", format.GetSaveText("say \"hi\""));
    }

    @Test
    public void worldCupVenueOverridesMatchExactUids() {
        assertEquals("/venue/Kazan_Arena.jpg", VenueProvider.getWorldCupVenueOverride("7BA84921-7493-D469-9091-29990BCD69BA"));
        // The same uid in lower case finds nothing, so the match is case-sensitive.
        assertNull(VenueProvider.getWorldCupVenueOverride("7ba84921-7493-d469-9091-29990bcd69ba"));
    }
}
