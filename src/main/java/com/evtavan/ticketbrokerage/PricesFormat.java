/*
 * Reads currency settings from one OpenCms XML content resource and uses them to show SEK amounts
 * in a locale's currency. format looks up the locale's Currency value as the guest user, asks
 * CurrencyConverter for the SEK value of one unit, divides the amount by it and prints it with
 * space grouping, a dot decimal and two decimals, writing spaces as &nbsp;. The getCurrency
 * methods and getCurrencyLabel read Currency, CurrencyShort or CurrencyLabel through the caller's
 * CmsObject and fall back to the sv locale when the requested one has no value. Every call reads
 * the resource again.
 */
package com.evtavan.ticketbrokerage;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import org.opencms.file.CmsFile;
import org.opencms.file.CmsObject;
import org.opencms.main.CmsLog;
import org.opencms.main.OpenCms;
import org.opencms.xml.content.CmsXmlContent;
import org.opencms.xml.content.CmsXmlContentFactory;

public class PricesFormat {
    private static final String labels = "/system/modules/com.evtavan.opencms.ticketbrokerage.site/resources/xml/currency.xml";
    /**
     * Fallback locale for every lookup here, and the locale that krona formats in.
     */
    private static final Locale defaultLocale = new Locale("sv");
    
    public String krona(Object price) {
        return format(price, defaultLocale);
    }

    public  String format(final Object price, final Locale locale){

        double rate=1;                                    //курс для пересчета валют с форматом: курс(дробный) * валюта;
        
        try {

            final CmsObject cmsObj = OpenCms.initCmsObject(OpenCms.getDefaultUsers().getUserGuest());
            final CmsFile file = cmsObj.readFile(labels);
            final CmsXmlContent cmsXmlContent = CmsXmlContentFactory.unmarshal(cmsObj, file);

            CurrencyConverter c=CurrencyConverter.getInstance();
            
            // A locale without a currency falls back to the default one, as getCurrency does.
            String Currency = cmsXmlContent.getStringValue(cmsObj, "Currency", locale);
            if (Currency == null) Currency = cmsXmlContent.getStringValue(cmsObj, "Currency", defaultLocale);
            // With EUR=11.50 in the rates file the rate is 11.5, so a price of 115 prints as
            // 10.00.
            rate=c.convert(1.0, Currency, "SEK");
            
        } catch (Exception e) {
            // Without a rate no amount is shown, rather than an unconverted one beside the
            // locale's currency label.
            CmsLog.getLog(this).error("Exception while loading labels", e);
            return "";
        }

        // A null price gives the empty string, but only after the resource and rate lookups have
        // succeeded.
        if(price==null) return "";
        // Only Integer, BigDecimal, Long and Double are converted. Any other type, such as Float,
        // keeps 0 and prints 0.00.
        double priceDouble=0;
        if (price instanceof Integer) {
            final Integer priceInt = (Integer) price;
            priceDouble = priceInt.doubleValue()/rate;
        }
        if (price instanceof BigDecimal) {
            final BigDecimal priceBD = (BigDecimal) price;
            priceDouble = priceBD.doubleValue()/rate;
        }
        if (price instanceof Long) {
            priceDouble = ((Long) price).doubleValue()/rate;
        }
        if (price instanceof Double) {
            priceDouble = ((Double) price)/rate;
        }

        final DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setGroupingSeparator(' ');
        dfs.setDecimalSeparator('.');
        NumberFormat formatter = new DecimalFormat("#,##0.00",dfs);
        // replaceAll takes a regex, and the single space matches each grouping space, so 1234567.5
        // at rate 1 gives 1&nbsp;234&nbsp;567.50.
        return formatter.format(priceDouble).replaceAll(" ", "&nbsp;");
    }

    public String getCurrency(CmsObject cmsObj) {
        return getCurrency(cmsObj, defaultLocale, false);
    }

    public String getCurrency(CmsObject cmsObj, Locale locale) {
        return getCurrency(cmsObj, locale, false);
    }

    /**
     * Falls back to the "sv" locale when no CurrencyLabel exists for the requested one. Returns ""
     * when reading fails.
     */
    public static String getCurrencyLabel(CmsObject cmsObj, Locale locale) {
        final String labelsCurrency = "/system/modules/com.evtavan.opencms.ticketbrokerage.site/resources/xml/currency.xml";
        String currency = "";
        try {
            final CmsFile fileCurrency = cmsObj.readFile(labelsCurrency);
            final CmsXmlContent cmsXmlContentCurrency = CmsXmlContentFactory.unmarshal(cmsObj, fileCurrency);
            // If the sv locale has no value either, the second lookup's null is returned.
            if (cmsXmlContentCurrency.getStringValue(cmsObj, "CurrencyLabel", locale) == null)
                locale = defaultLocale;
            currency = cmsXmlContentCurrency.getStringValue(cmsObj, "CurrencyLabel", locale);
        } catch (Exception e) {
            CmsLog.getLog(cmsObj).error("Exception while loading labels", e);
        }
        return currency;
    }

    public String getCurrency(CmsObject cmsObj, Locale locale, boolean isShortVersion) {
        final String labelsCurrency = "/system/modules/com.evtavan.opencms.ticketbrokerage.site/resources/xml/currency.xml";
        // isShortVersion picks CurrencyShort over Currency, and the fallback to sv below applies
        // to either.
        final String labelName = isShortVersion? "CurrencyShort" : "Currency";
        String currency = "";
        try {
            final CmsFile fileCurrency = cmsObj.readFile(labelsCurrency);
            final CmsXmlContent cmsXmlContentCurrency = CmsXmlContentFactory.unmarshal(cmsObj, fileCurrency);
            if (cmsXmlContentCurrency.getStringValue(cmsObj, labelName, locale) == null)
                locale = defaultLocale;
            currency = cmsXmlContentCurrency.getStringValue(cmsObj, labelName, locale);
        } catch (Exception e) {
            // On a read failure the method returns the empty string set above.
            CmsLog.getLog(this).error("Exception while loading labels", e);
        }
        return currency;
    }
}
