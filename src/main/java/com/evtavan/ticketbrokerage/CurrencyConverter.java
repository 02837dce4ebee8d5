package com.evtavan.ticketbrokerage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Properties;

/**
 * Converts amounts between currencies with the rates of a rates file: one line CODE=rate per
 * currency, the rate being the SEK value of one unit. The file is read on every conversion, from
 * the path in the system property ticketbrokerage.rates, or else from currency_rates.properties
 * on the class path. It stands in for the outside rate feed.
 */
public class CurrencyConverter {

    public static final String RATES_LOCATION_KEY = "ticketbrokerage.rates";
    private static final String RATES_RESOURCE = "/currency_rates.properties";
    private static final String BASE_CURRENCY = "SEK";

    private static final CurrencyConverter instance = new CurrencyConverter();

    public static CurrencyConverter getInstance() {
        return instance;
    }

    private CurrencyConverter() {
    }

    /**
     * For example, with EUR=11.50, convert(1.0, "EUR", "SEK") is 11.5. An unknown currency code
     * throws IllegalArgumentException.
     */
    public double convert(double amount, String from, String to) throws IOException, ParseException {
        Properties rates = readRates();
        return amount * rate(rates, from) / rate(rates, to);
    }

    private static double rate(Properties rates, String currency) throws ParseException {
        if (BASE_CURRENCY.equals(currency)) {
            return 1.0;
        }
        String value = currency == null ? null : rates.getProperty(currency);
        if (value == null) {
            throw new IllegalArgumentException("no exchange rate for currency " + currency);
        }
        return NumberFormat.getNumberInstance(Locale.US).parse(value.trim()).doubleValue();
    }

    private static Properties readRates() throws IOException {
        String location = System.getProperty(RATES_LOCATION_KEY);
        InputStream in = location != null ? new FileInputStream(new File(location))
                : CurrencyConverter.class.getResourceAsStream(RATES_RESOURCE);
        if (in == null) {
            throw new IOException("rates file " + RATES_RESOURCE + " not found");
        }
        try {
            Properties rates = new Properties();
            rates.load(in);
            return rates;
        } finally {
            in.close();
        }
    }
}
