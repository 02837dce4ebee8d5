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
 * Convert between local currency and SEK
 * 
 */
public class PriceHandler{
	
	private static CurrencyConverter cc = CurrencyConverter.getInstance();

	private static ConcurrentHashMap<Locale, String> currencies = new ConcurrentHashMap<Locale, String>();

	private static Object mutex = new Object();

	/**
	 * Get user currency
	 * @param locale
	 * @return currency code (3 letters)
 	 * @throws CmsException 
	 */
	public static String getCurency(Locale locale) throws CmsException{
 		// The first lookup takes no lock. The recheck under the mutex makes the PricesFormat
 		// lookup run once per locale.
 		if (currencies.containsKey(locale)){
 			return currencies.get(locale);
 		}
 
 		synchronized(mutex) {
 			if (!currencies.containsKey(locale)) {
			PricesFormat pf = new PricesFormat();
 				currencies.put(locale, pf.getCurrency(
 						OpenCms.initCmsObject(OpenCms.getDefaultUsers().getUserGuest()), locale));
 			}
 			return currencies.get(locale);
 		}
 	}

	public static final DecimalFormatSymbols dfs = new DecimalFormatSymbols();

	static {
		dfs.setGroupingSeparator(' ');
		dfs.setDecimalSeparator('.');
	}

	/**
	 * Groups with a space and uses a dot for decimals, so 1234567.5 formats as "1 234 567.50".
	 */
	public static final NumberFormat formatter = new DecimalFormat("#,##0.00", dfs);

	public static String formatPrice(BigDecimal price){
		// DecimalFormat is not thread-safe, and request threads share this one.
		synchronized (formatter) {
			return formatter.format(price);
		}
	}
	
  private static Log log = LogFactory.getLog(PriceHandler.class);
	private static BigDecimal DEFAULT_DISCOUNT_PERCENT = new BigDecimal(10);
	private static BigDecimal BROKER_FEE_PERCENT = new BigDecimal(110);
	private static BigDecimal ONE_HUNDRED = new BigDecimal(100);
	
	SellOrderDetailsVersion sodv;

	private BigDecimal price;
	
	private BigDecimal totalPrice;
	
	private BigDecimal pricePerTicket;
 	private BigDecimal totalPriceInvoice;
 	private BigDecimal pricePerTicketInvoice;
	
	private BigDecimal serviceFee;
	private BigDecimal serviceFeeSEK;
 	private BigDecimal serviceFeeInvoice;
 	private BigDecimal serviceFeeInvoiceSEK;
 	private BigDecimal serviceFeePerTicket;
 	private BigDecimal serviceFeeInvoicePerTicket;
 	private BigDecimal priceSEK;
 	private BigDecimal priceInvoiceSEK;
 
 	private BigDecimal rate;

 	/**
 	 * Scale for converted amounts and percentage fees: whole cents. SellOrderDetailsVersion rounds
 	 * its service price at it too.
 	 */
 	public static int ROUND_SCALE = 2;
 
	public PriceHandler(SellOrderDetailsVersion sodvValue, UserVersion userversion,
	        Locale locale, boolean trackActiveTransaction) 
	                throws IllegalArgumentException, IOException, ParseException, CmsException{
	  // A null payment type means the credit card service charge.
	  this(sodvValue,userversion,locale,trackActiveTransaction,null);
	}

	public PriceHandler(SellOrderDetailsVersion sodvValue, UserVersion userversion,
	        Locale locale, boolean trackActiveTransaction, String paymentType) 
	                throws IllegalArgumentException, IOException, ParseException, CmsException{

		sodv = sodvValue;

 		// Rate is what one unit of the locale currency converts to in SEK. Dividing SEK amounts by
 		// it gives local amounts.
 		rate = new BigDecimal(cc.convert(1.0,getCurency(locale),"SEK"));

 		price = sodv.getPrice().setScale(ROUND_SCALE,RoundingMode.CEILING);		
 		
		boolean isCorporateUser = false;
		
		if( userversion != null) {
			isCorporateUser = "CORPORATE".equals(userversion.getSellerType());
		}
		
		if(isCorporateUser) {

			BigDecimal discountPercent = new BigDecimal(userversion.getDiscountPercent().intValue()).setScale(2,RoundingMode.CEILING);

			if(discountPercent.intValue()<0.1){

				discountPercent = DEFAULT_DISCOUNT_PERCENT;
			}

			BigDecimal discountCoefficient = discountPercent.divide(ONE_HUNDRED, RoundingMode.CEILING);

			serviceFee = price.multiply(discountCoefficient);
			serviceFeeInvoice = serviceFee;

		} else {

			try{

        // The service charge is a whole percent of the per-ticket price.
        int serviceCharge = PurchaseTransaction.getServiceCharge(paymentType==null?"CreditCard":paymentType);

        // For example, 199.99 at 5% is 9.9995, which rounds half-up to 10.00.
        serviceFee = price
                .multiply(new BigDecimal(serviceCharge))
                .divide(ONE_HUNDRED,ROUND_SCALE,RoundingMode.HALF_UP);

			  PurchaseTransaction activeTransaction = null;
			  
			  if(trackActiveTransaction) {

			    activeTransaction = sodv.getActiveTransaction();
			  }

			  if(activeTransaction != null && "RESCUE PAYMENT".equals(activeTransaction.getComment())) {

			    serviceFeeInvoice = serviceFee;

			  } else {

        // The invoice fee ignores paymentType.
        serviceCharge = PurchaseTransaction.getServiceCharge("Invoice");

        serviceFeeInvoice = price
			            .multiply(new BigDecimal(serviceCharge))
			            .divide(ONE_HUNDRED,ROUND_SCALE,RoundingMode.HALF_UP);
			  }
			} catch (Exception e){

			  log.error("Price calculating error.", e);
			  throw new IllegalArgumentException("Price calculating error.", e);
			}
		}

		// Per-ticket SEK amounts must be taken here, before price is overwritten below with the
		// converted value.
		priceSEK = price.add(serviceFee);
		priceInvoiceSEK = price.add(serviceFeeInvoice);
		
		// Keeps the SEK fees before they are converted below.
		serviceFeeSEK = serviceFee;
		serviceFeeInvoiceSEK = serviceFeeInvoice;	

		// Price and fee are converted and rounded up separately. At rate 10, 249.50 becomes 24.95
		// and 19.96 becomes 2.00, so the per-ticket price is 26.95.
		price = price.divide(rate, ROUND_SCALE, RoundingMode.CEILING);
		serviceFee = serviceFee.divide(rate,ROUND_SCALE,RoundingMode.CEILING);
		serviceFeeInvoice = serviceFeeInvoice.divide(rate,ROUND_SCALE,RoundingMode.CEILING);
		
		pricePerTicket = price.add(serviceFee);
		pricePerTicketInvoice = price.add(serviceFeeInvoice);
		
		// Totals are per-ticket amounts times the count, so they are always exact multiples of the
		// rounded per-ticket value.
		totalPrice = pricePerTicket.multiply(new BigDecimal(sodv.getTicketNumber().intValue()));
		totalPriceInvoice = pricePerTicketInvoice.multiply(new BigDecimal(sodv.getTicketNumber().intValue()));
	}
	

  /**
   * @param sodv Sell order details version
   */
  public PriceHandler (SellOrderDetailsVersion sodv, UserVersion userversion, Locale locale) 
          throws IllegalArgumentException, IOException, ParseException, CmsException{
    // Uses the given locale and ignores the active transaction.
    this(sodv, userversion, locale,false);
  }
  
	/**
   * @param sodv Sell order details version
   */
  public PriceHandler (SellOrderDetailsVersion sodv, UserVersion userversion, Locale locale,String paymentType) 
          throws IllegalArgumentException, IOException, ParseException, CmsException{
    this(sodv, userversion, locale,false,paymentType);
  }
  
	/**
   * @param sodv Sell order details version
	 * @throws IOException 
	 * @throws ParseException 
	 * @throws CmsException 
	 * @throws IllegalArgumentException 
   */
  public PriceHandler (SellOrderDetailsVersion sodv, UserVersion userversion) 
          throws IllegalArgumentException, IOException, ParseException, CmsException{
    // Uses the sv_SE locale and consults the active transaction.
    this(sodv, userversion, new Locale("sv", "SE"),true);
  }
  
	/**
   * @param sodv Sell order details version
	 * @throws IOException 
	 * @throws ParseException 
	 * @throws CmsException 
	 * @throws IllegalArgumentException 
   */
  public PriceHandler (SellOrderDetailsVersion sodv, UserVersion userversion, String paymentType) 
          throws IllegalArgumentException, IOException, ParseException, CmsException{
    this(sodv, userversion, new Locale("sv", "SE"),true,paymentType);
  }

  public String getNativePriceString(){

    return formatPrice(getNativePrice());
  }
  
  /**
   * Unconverted SEK price without fee, rounded up to 2 decimals.
   */
  public BigDecimal getNativePrice(){

    return sodv.getPrice().setScale(ROUND_SCALE,RoundingMode.CEILING);
  }
  
  public BigDecimal getPrice(){

    return price;
  }
  
  /**
   * Get price for given currency
   * @param curr Requested currency
   * @throws IOException 
   * @throws ParseException 
   * @throws IllegalArgumentException 
   */
  public BigDecimal getPrice(String curr) throws IllegalArgumentException, IOException, ParseException{
    
    // Converts only the native price. No service fee is added.
    BigDecimal rate = new BigDecimal(cc.convert(1.0,curr,"SEK"));
    
    return getNativePrice().divide(rate, ROUND_SCALE, RoundingMode.CEILING);
  }
  
	public BigDecimal getTotalPrice(){
	  return totalPrice;
	}

	public String getTotalPriceString(){
	  return formatPrice(getTotalPrice());
	}
	
	public BigDecimal getPricePerTicket(){
	  
	  return pricePerTicket;
	}
	
	public String getPricePerTicketString(){
	  
		return formatPrice(getPricePerTicket());
	}

	public String getBasePricePerTicketString(){
	  
    try {
      // Treats the per-ticket price as base plus 10 percent: base = price * 100 / 110, rounded
      // up to 2 decimals.
      BigDecimal basePricePerTicket = pricePerTicket.multiply(ONE_HUNDRED).divide(BROKER_FEE_PERCENT, ROUND_SCALE, RoundingMode.CEILING);
      return formatPrice(basePricePerTicket);
    } catch (Exception e) {
      // do not break page exec, show text string
			return "NULL";
    }
	}
	
	public String getBrokerFeePerTicketString(){
	  
    try {
      BigDecimal basePricePerTicket = pricePerTicket.multiply(ONE_HUNDRED).divide(BROKER_FEE_PERCENT, ROUND_SCALE, RoundingMode.CEILING);
      // The broker fee is whatever remains after removing that base.
      BigDecimal brokerFeePerTicket = pricePerTicket.subtract(basePricePerTicket);
      return formatPrice(brokerFeePerTicket);
    } catch (Exception e) {
      // do not break page exec, show text string
			return "NULL";
    }
	}
	
	public String getTotalBasePriceString(){
	  
    try {
      BigDecimal totalBasePrice = totalPrice.multiply(ONE_HUNDRED).divide(BROKER_FEE_PERCENT, ROUND_SCALE, RoundingMode.CEILING);
      return formatPrice(totalBasePrice);
    } catch (Exception e) {
      // do not break page exec, show text string
			return "NULL";
    }
	}
	
	public String getTotalBrokerFeeString(){
	  
    try {
      BigDecimal totalBasePrice = totalPrice.multiply(ONE_HUNDRED).divide(BROKER_FEE_PERCENT, ROUND_SCALE, RoundingMode.CEILING);
      BigDecimal totalBrokerFee = totalPrice.subtract(totalBasePrice);
      return formatPrice(totalBrokerFee);
    } catch (Exception e) {
      // do not break page exec, show text string
			return "NULL";
    }
	}
	
	public BigDecimal getTotalPriceInvoice(){
    return totalPriceInvoice;
  }

  public String getTotalPriceInvoiceString(){
    return formatPrice(getTotalPriceInvoice());
  }
  
  public BigDecimal getPricePerTicketInvoice(){
    
    return pricePerTicketInvoice;
  }
  
  public String getPricePerTicketInvoiceString(){
    
    return formatPrice(pricePerTicketInvoice);
  }

	/**
	 * Per-ticket fee in the locale currency, already rounded up at ROUND_SCALE.
	 */
	public BigDecimal getServiceFeePerTicket( ){
	  
		return serviceFee;
	}

  public BigDecimal getServiceFeeInvoicePerTicket( ){
    
    return serviceFeeInvoice;
  }
  
	/**
	 * The total fee is the rounded per-ticket fee times the count.
	 */
	public BigDecimal getServiceFee( ){
	  
		return serviceFee.multiply(new BigDecimal(sodv.getTicketNumber().intValue()));
	}

	public String getServiceFeeString(){
	  
	  return formatPrice(getServiceFee());
	}
	
  /**
   * @throws IOException 
   * @throws ParseException 
   * @throws IllegalArgumentException 
   */
  public String getServiceFeeString(String curr) throws IllegalArgumentException, IOException, ParseException{
    BigDecimal rate = new BigDecimal(cc.convert(1.0,curr,"SEK"));
    
    // Rounds the per-ticket fee before multiplying, matching the constructor's order.
    return formatPrice(serviceFeeSEK
            .divide(rate, ROUND_SCALE, RoundingMode.CEILING)
            .multiply(new BigDecimal(sodv.getTicketNumber().intValue())
    ));
  }
  
  /**
   * Get current exchange rate
   */
  public BigDecimal getRate(){
    
    return rate;
  }

  public BigDecimal getServiceFeeInvoice( ){
    
    return serviceFeeInvoice.multiply(new BigDecimal(sodv.getTicketNumber().intValue()));
  }
  
  public String getServiceFeeInvoiceString( ){
    
    return formatPrice(getServiceFeeInvoice());
  }
  
  public String getTotalPrice(String currency) throws IllegalArgumentException, IOException, ParseException{
    
    BigDecimal rate = new BigDecimal(cc.convert(1.0,currency,"SEK"));
    
    // Converts price plus fee as one SEK sum, which can differ from getTotalPrice(). At rate 11,
    // 249.50 + 19.96 = 269.46 gives 24.50 per ticket, while converting the parts separately gives
    // 22.69 + 1.82 = 24.51.
    return formatPrice(priceSEK.divide(rate, ROUND_SCALE, RoundingMode.CEILING).multiply(new BigDecimal(sodv.getTicketNumber().intValue())));
  }

  public String getPricePerTicket(String currency) throws IllegalArgumentException, IOException, ParseException{
    
    BigDecimal rate = new BigDecimal(cc.convert(1.0,currency,"SEK"));
    
    // Uses the card fee amount. The invoice fee is not included.
    return formatPrice(priceSEK.divide(rate, ROUND_SCALE, RoundingMode.CEILING));
  }

}
