/*
 * Uses the CurrencyConverter singleton: a currency converts to itself 1:1, EUR to SEK uses the
 * rate 11.5, and an unknown code throws IllegalArgumentException.
 */
package com.evtavan.ticketbrokerage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CurrencyConverterTest {

    private final CurrencyConverter converter = CurrencyConverter.getInstance();

    @Test
    public void convertsWithTheRatesOfTheFile() throws Exception {
        assertEquals(1.0, converter.convert(1.0, "SEK", "SEK"), 0.0);
        assertEquals(11.5, converter.convert(1.0, "EUR", "SEK"), 1e-9);
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownCurrencyIsRefused() throws Exception {
        converter.convert(1.0, "XYZ", "SEK");
    }
}
