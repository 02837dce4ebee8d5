package com.evtavan.ticketbrokerage;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.opencms.main.CmsException;
import org.opencms.main.OpenCms;

/**
 * Prices a sell order version per ticket and for all tickets, with and without the service fee,
 * for card and for invoice payment. Fees are computed first and kept in SEK, then everything is
 * converted with rate into the locale's currency.
 */
public class PriceHandler {
	private static CurrencyConverter cc = CurrencyConverter.getInstance();
	
	private static ConcurrentHashMap<Locale, String> currencies = new ConcurrentHashMap<Locale, String>();
	private static Object mutex = new Object();
	
	/**
	 * Cached per locale. The unsynchronized first read serves cached entries; the second check
	 * under mutex lets only the first caller for a new locale run the CMS lookup.
	 */
	public static String getCurency(Locale locale) throws CmsException {
		
		if (currencies.containsKey(locale))
			return currencies.get(locale);
		
		synchronized (mutex) {
			if (!currencies.containsKey(locale))
			{	
				PricesFormat pf = new PricesFormat();
				currencies.put(locale, pf.getCurrency( OpenCms.initCmsObject(OpenCms.getDefaultUsers().getUserGuest()), locale ));
			}
			
			return currencies.get(locale);
		}
	}
	
	/**
	 * Shared by every formatPrice call. Space grouping and dot decimal give, for example,
	 * 1234567.5 as "1 234 567.50".
	 */
	public static final DecimalFormatSymbols dfs;
	public static final NumberFormat formatter;
	static {
		dfs = new DecimalFormatSymbols();
        dfs.setGroupingSeparator(' ');
        dfs.setDecimalSeparator('.');
        formatter = new DecimalFormat("#,##0.00",dfs);
	}
    private static Log log = LogFactory.getLog(PriceHandler.class);
    private static BigDecimal DEFAULT_DISCOUNT_PERCENT = new BigDecimal(10); 
    
    SellOrderDetailsVersion sodv;
    private BigDecimal price;           //price without service fee
    private BigDecimal totalPrice;     //total price with service fee for all tickets
    private BigDecimal pricePerTicket;  //price with service fee per one ticket,  with credit card payment type
    private BigDecimal totalPriceInvoice; //total price for one transaction with service fee and invoice payment type
    private BigDecimal pricePerTicketInvoice; //price with service fee per one ticket,  with Invoice payment type
    private BigDecimal serviceFee;     //service fee per one ticket
    private BigDecimal serviceFeeSEK;     //service fee per one ticket in SEK
    private BigDecimal serviceFeeInvoice;  //service fee per one ticket for Invoice payment type
    private BigDecimal serviceFeeInvoiceSEK;  //service fee per one ticket for Invoice payment type in SEK
    private BigDecimal serviceFeePerTicket;  //service fee for one ticket 
    private BigDecimal serviceFeeInvoicePerTicket;    //service fee for one ticket for Invoice payment type
    private BigDecimal priceSEK; //price + service fee per one ticket in SEK
    private BigDecimal priceInvoiceSEK; //price + invoice service fee per one ticket in SEK
    private BigDecimal rate;
    /**
     * Scale used for every division here and by PricesFormat and SellOrderDetailsVersion.
     */
    public static int ROUND_SCALE = 2;
    
    public PriceHandler(SellOrderDetailsVersion sodvValue, UserVersion userversion, Locale locale, boolean trackActiveTransaction) throws IllegalArgumentException, IOException, ParseException, CmsException
    {
    	this(sodvValue, userversion, locale, trackActiveTransaction, null);
    }
    
    public PriceHandler(SellOrderDetailsVersion sodvValue, UserVersion userversion, Locale locale, boolean trackActiveTransaction, String paymentType) throws IllegalArgumentException, IOException, ParseException, CmsException
    {
        sodv = sodvValue;
        rate = new BigDecimal(cc.convert(1, getCurency(locale), "SEK"));
        price = sodv.getPrice();
        // Rounds up to whole cents, so 99.991 becomes 100.00.
        price = price.setScale(2, RoundingMode.CEILING); 
        if (userversion != null && "CORPORATE".equals(userversion.getSellerType())) {
            // intValue drops the fraction, so 7.9 percent becomes 7.
            BigDecimal discountPercent = new BigDecimal(userversion.getDiscountPercent().intValue());
            discountPercent = discountPercent.setScale(2, RoundingMode.CEILING); 
            // The int is compared with 0.1, so only zero or negative percents fall back to the
            // default of 10.
            if (discountPercent.intValue() < 0.1)
                discountPercent = DEFAULT_DISCOUNT_PERCENT;             
            // With no scale given, the quotient keeps the dividend's scale of 2, so 7.00 becomes
            // 0.07. Corporate sellers pay price times this coefficient for both card and invoice.
            BigDecimal discountCoefficient = discountPercent.divide(new BigDecimal(100), RoundingMode.CEILING );
            BigDecimal totalServiceFee = (price.multiply(discountCoefficient));
            
            serviceFeeInvoice = totalServiceFee;
            serviceFee = totalServiceFee;
        } else {
            try {
            	// A null payment type is charged as "CreditCard".
            	int serviceCharge = PurchaseTransaction.getServiceCharge(paymentType==null?"CreditCard":paymentType);
                // For example, 199.99 at 5% is 9.9995, which rounds HALF_UP to 10.00.
                serviceFee = price.multiply(new BigDecimal(serviceCharge)).divide(new BigDecimal(100), ROUND_SCALE, RoundingMode.HALF_UP);
                
                PurchaseTransaction activeTransaction = null;
                // Only the constructors that pass true run the active transaction query against
                // the database.
                if (trackActiveTransaction)
                	activeTransaction = sodv.getActiveTransaction();

                if (activeTransaction != null && "RESCUE PAYMENT".equals(activeTransaction.getComment())) {
                    //for a rescue payment the invoice fee equals the regular service fee,
                    //so the fee is not charged twice
                    serviceFeeInvoice = serviceFee;
                } else {
                	serviceCharge = PurchaseTransaction.getServiceCharge("Invoice");
                    serviceFeeInvoice = price.multiply(new BigDecimal(serviceCharge)).divide(new BigDecimal(100), ROUND_SCALE, RoundingMode.HALF_UP);
                }
                
                
            } catch (Exception e) {
                log.error("Price calculating error.", e);
            }

        }
        
        priceSEK = price.add(serviceFee);
        priceInvoiceSEK = price.add(serviceFeeInvoice);
        
        serviceFeeSEK = serviceFee;
        serviceFeeInvoiceSEK = serviceFeeInvoice;
        
        // Rounds each converted amount up to the cent. Per-ticket totals are sums of amounts that
        // were already rounded.
        price = price.divide(rate, ROUND_SCALE, RoundingMode.CEILING);
        serviceFee = serviceFee.divide(rate, ROUND_SCALE, RoundingMode.CEILING);
        serviceFeeInvoice = serviceFeeInvoice.divide(rate, ROUND_SCALE, RoundingMode.CEILING);
        
        pricePerTicket = price.add(serviceFee);
        pricePerTicketInvoice = price.add(serviceFeeInvoice);
 
        
        totalPrice =  (pricePerTicket.multiply(new BigDecimal(sodv.getTicketNumber())));
        totalPriceInvoice =  (pricePerTicketInvoice.multiply(new BigDecimal(sodv.getTicketNumber())));
    }

    public PriceHandler(SellOrderDetailsVersion sodv, UserVersion userversion, Locale locale) throws IllegalArgumentException, IOException, ParseException, CmsException
    {
    	this(sodv, userversion, locale, false);
    }

    public PriceHandler(SellOrderDetailsVersion sodv, UserVersion userversion, Locale locale, String paymentType) throws IllegalArgumentException, IOException, ParseException, CmsException
    {
    	this(sodv, userversion, locale, false, paymentType);
    }

    public PriceHandler(SellOrderDetailsVersion sodv, UserVersion userversion) throws IllegalArgumentException, IOException, ParseException, CmsException
    {
    	// Without a locale, sv_SE is used and the active transaction is consulted.
    	this(sodv, userversion, new Locale("sv", "SE"), true);
    }

    public PriceHandler(SellOrderDetailsVersion sodv, UserVersion userversion, String paymentType) throws IllegalArgumentException, IOException, ParseException, CmsException
    {
    	this(sodv, userversion, new Locale("sv","SE"), true, paymentType);
    }

    public String getNativePriceString()
    {
    	return formatPrice(getNativePrice());
    }

    public BigDecimal getNativePrice()
    {
        BigDecimal  nativePrice = sodv.getPrice();
        return nativePrice.setScale(2, RoundingMode.CEILING);
    }
    
    public BigDecimal getPrice()
    {
        return this.price;
    }
    
    /**
     * Converts from the stored price with a fresh rate for curr, independent of the locale given
     * at construction.
     */
    public BigDecimal getPrice(String curr) throws IllegalArgumentException, IOException, ParseException
    {
    	BigDecimal rate = new BigDecimal(cc.convert(1, curr, "SEK"));
    	return getNativePrice().divide(rate, ROUND_SCALE, RoundingMode.CEILING);
    }
    
    public BigDecimal getTotalPrice()
    {
        return totalPrice;
    }
    
    public String getTotalPriceString()
    {
    	return formatPrice(getTotalPrice());
    }
    
    public BigDecimal getPricePerTicket()
    {
        return pricePerTicket;
    }
    
    public String getPricePerTicketString()
    {
    	return formatPrice(getPricePerTicket());
    }
    
    public BigDecimal getTotalPriceInvoice()
    {
        return totalPriceInvoice;
    }

    public String getTotalPriceInvoiceString()
    {
    	return formatPrice(getTotalPriceInvoice());
    }

    public BigDecimal getPricePerTicketInvoice()
    {
        return this.pricePerTicketInvoice;
    }

    public String getPricePerTicketInvoiceString()
    {
    	return formatPrice(pricePerTicketInvoice);
    }
    
    public BigDecimal getServiceFeePerTicket()
    {
        return this.serviceFee;
    }

    public BigDecimal getServiceFeeInvoicePerTicket()
    {
        return this.serviceFeeInvoice;
    }

    /**
     * The per-ticket fee in the constructor's currency, times the ticket count.
     */
    public BigDecimal getServiceFee()
    {
        return this.serviceFee.multiply(new BigDecimal(sodv.getTicketNumber()));
    }
    
    public String getServiceFeeString()
    {
    	return formatPrice(getServiceFee());
    }
    
    public String getServiceFeeString(String curr) throws IllegalArgumentException, IOException, ParseException
    {
    	BigDecimal rate = new BigDecimal(cc.convert(1, curr, "SEK"));
    	// Rounds per ticket before multiplying. 12.50 SEK at rate 11 gives 1.14, and three tickets
    	// give 3.42.
    	return formatPrice(serviceFeeSEK.divide(rate, ROUND_SCALE, RoundingMode.CEILING).multiply(new BigDecimal(sodv.getTicketNumber())));
    }
    
    public BigDecimal getRate()
    {
        return rate;
    }
    
    public BigDecimal getServiceFeeInvoice()
    {
        return this.serviceFeeInvoice.multiply(new BigDecimal(sodv.getTicketNumber()));
    }
    
    public String getServiceFeeInvoiceString()
    {
    	return formatPrice(getServiceFeeInvoice());
    }
    
    public String getTotalPrice(String currency) throws IllegalArgumentException, IOException, ParseException
    {
    	BigDecimal rate = new BigDecimal(cc.convert(1, currency, "SEK"));
    	// For example, 262.50 / 11 = 23.8636, which rounds up to 23.87; times 3 that is 71.61.
    	return formatPrice(priceSEK.divide(rate, ROUND_SCALE, RoundingMode.CEILING).multiply(new BigDecimal(sodv.getTicketNumber())));
    }
    
    public String getPricePerTicket(String currency) throws IllegalArgumentException, IOException, ParseException
    {
    	BigDecimal rate = new BigDecimal(cc.convert(1, currency, "SEK"));
    	return formatPrice(priceSEK.divide(rate, ROUND_SCALE, RoundingMode.CEILING));
    }    

    public static String formatPrice(BigDecimal price) 
    {
        return formatter.format(price);
    }
}
