package com.evtavan.ticketbrokerage;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

import org.opencms.file.CmsFile;
import org.opencms.file.CmsObject;
import org.opencms.main.CmsLog;
import org.opencms.main.OpenCms;
import org.opencms.xml.content.CmsXmlContent;
import org.opencms.xml.content.CmsXmlContentFactory;

/**
 * Reads currency labels from the currency XML resource as the guest user.
 */
public class PricesFormat
{
    private static final String labels = "/system/modules/com.evtavan.opencms.ticketbrokerage.site/resources/xml/currency.xml";
    
    private final static Locale defaultLocale = new Locale("sv");
    
    public String krona( Object price )
    {
        return format(price, defaultLocale);
    }
    /**
     * The resource is read on every call. If anything fails, rate stays 1.0 and the amount is
     * shown unconverted. A null price gives ""; only BigDecimal, Integer, Long and Double values
     * are converted.
     */
    public String format( Object price, Locale locale )
    {
    	double rate = 1.0;
    	try{
            CmsObject cmsObj = OpenCms.initCmsObject( OpenCms.getDefaultUsers().getUserGuest() );
	        CmsFile file = cmsObj.readFile( labels );
	        CmsXmlContent cmsXmlContent = CmsXmlContentFactory.unmarshal( cmsObj, file );
            CurrencyConverter c = CurrencyConverter.getInstance();
            String Currency = cmsXmlContent.getStringValue( cmsObj, "Currency", locale);
	        rate = c.convert(1, Currency, "SEK");
    	} catch (Exception e) {
    		CmsLog.getLog(this).error( "Exception while loading labels", e );
    	}
    	
 
        if (price == null)
            return "";
        
        double p0 = 0.0;
        BigDecimal p = null;
        if (price instanceof BigDecimal) 
            p = (BigDecimal)price;
        if (price instanceof Integer) 
            p = new BigDecimal(((Integer)price).intValue());
        if (price instanceof Long) 
            p = new BigDecimal(((Long)price).longValue());
        if (price instanceof Double) 
            p = new BigDecimal((Double)price);
        BigDecimal price_ = p.divide(new BigDecimal(rate),PriceHandler.ROUND_SCALE, RoundingMode.FLOOR); 
        p0 = price_.doubleValue();
        price_ = new BigDecimal(p.doubleValue()/rate);
        // Spaces from the grouping separator become &nbsp; so that HTML keeps the amount on one
        // line, for example "1&nbsp;234.00".
        return PriceHandler.formatPrice(price_).replaceAll(" ", "&nbsp;");
    }

    public String getCurrency(CmsObject cmsObj) 
    {
        return getCurrency(cmsObj, defaultLocale);
    }
    
    public String getCurrency(CmsObject cmsObj, Locale locale) 
    {
        return getCurrency(cmsObj, locale, false);
    }
    
    /**
     * Falls back to the "sv" locale when no CurrencyLabel exists for the requested one. Returns ""
     * when reading fails.
     */
    public static String getCurrencyLabel(CmsObject cmsObj, Locale locale)
    {
        String labelsCurrency = "/system/modules/com.evtavan.opencms.ticketbrokerage.site/resources/xml/currency.xml";
        String currency = "";
        try {
            CmsFile fileCurrency = cmsObj.readFile( labelsCurrency );
            CmsXmlContent cmsXmlContentCurrency = CmsXmlContentFactory.unmarshal( cmsObj, fileCurrency );
            if(cmsXmlContentCurrency.getStringValue( cmsObj, "CurrencyLabel", locale) == null) locale = defaultLocale;
            currency = cmsXmlContentCurrency.getStringValue( cmsObj, "CurrencyLabel", locale);
        } catch (Exception e) {
            CmsLog.getLog(cmsObj).error( "Exception while loading labels", e );
        }
        return currency;
    }

    /**
     * isShortVersion selects "CurrencyShort" instead of "Currency". Falls back to "sv" when the
     * label is missing and returns "" when reading fails.
     */
    public String getCurrency(CmsObject cmsObj, Locale locale, boolean isShortVersion) 
    {
        String labelsCurrency = "/system/modules/com.evtavan.opencms.ticketbrokerage.site/resources/xml/currency.xml";
        String labelName = isShortVersion ? "CurrencyShort" : "Currency";
        String currency = "";
        try {
            CmsFile fileCurrency = cmsObj.readFile( labelsCurrency );
            CmsXmlContent cmsXmlContentCurrency = CmsXmlContentFactory.unmarshal( cmsObj, fileCurrency );
            if(cmsXmlContentCurrency.getStringValue( cmsObj, labelName, locale) == null) locale = defaultLocale;
            currency = cmsXmlContentCurrency.getStringValue( cmsObj, labelName, locale);
        } catch (Exception e) {
            CmsLog.getLog(this).error( "Exception while loading labels", e );
        }
        return currency;
    }
}
