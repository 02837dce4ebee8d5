/*
 * Computes the charge for one sell order from its unit price, ticket count and buyer. Corporate
 * buyers pay a percentage of the order price as service fee, the same on card and invoice. Other
 * buyers get the order's own credit-card and invoice service prices. All values are worked out
 * once in the constructor, and the getters only read them, rounded up to two decimals.
 */
package com.evtavan.ticketbrokerage;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Calculate price and service fee
 *
 */
public class PriceCalculator {

  private static Log log = LogFactory.getLog(PriceCalculator.class);
	static BigDecimal DEFAULT_DISCOUNT_PERCENT = new BigDecimal(10).setScale(2,RoundingMode.CEILING);  
	private BigDecimal discountPercent = new BigDecimal(0).setScale(2,RoundingMode.CEILING);
	private BigDecimal pricePerTicket = new BigDecimal(0).setScale(2,RoundingMode.CEILING);
	private BigDecimal pricePerTicketInvoice = new BigDecimal(0).setScale(2,RoundingMode.CEILING);
	private BigDecimal totalPrice= new BigDecimal(0).setScale(2,RoundingMode.CEILING);
	private BigDecimal totalPriceInvoice= new BigDecimal(0).setScale(2,RoundingMode.CEILING);
	private BigDecimal serviceFee = new BigDecimal(0).setScale(2,RoundingMode.CEILING);
	private BigDecimal serviceFeeInvoice = new BigDecimal(0).setScale(2,RoundingMode.CEILING);
	/**
	 * Stays 1.10 for non-corporate buyers; the corporate branch replaces it with one plus the fee
	 * fraction.
	 */
	private BigDecimal serviceFeeCoefficient = new BigDecimal("1.1").setScale(2,RoundingMode.CEILING);
	
	/**
	 * @param sodv Sell order details version
	 */
	public PriceCalculator (SellOrderDetailsVersion sodv, UserVersion userversion, boolean trackActiveTransaction){
		
		// Order price is the unit price rounded up to cents times the ticket count, e.g. 100.00
		// for 2 tickets gives 200.00.
		BigDecimal price = sodv.getPrice().setScale(2,RoundingMode.CEILING).multiply(new BigDecimal(sodv.getTicketNumber().intValue()));
		
		boolean isCorporateUser = false;
		
		if( userversion != null) {
			isCorporateUser = "CORPORATE".equals(userversion.getSellerType());
		}
		
		if(isCorporateUser) {
			discountPercent = new BigDecimal(userversion.getDiscountPercent().intValue()).setScale(2,RoundingMode.CEILING);
			// The int is compared with 0.1, so only zero or negative percents take the default of
			// 10.
			if(discountPercent.intValue()<0.1){
				discountPercent = DEFAULT_DISCOUNT_PERCENT;
			}
			// Division keeps the dividend's scale of 2, so 10.00 gives 0.10. On 200.00 that is a
			// fee of 20.0000 and a coefficient of 1.10.
			BigDecimal discountCoefficient = discountPercent.divide(new BigDecimal(100), RoundingMode.CEILING);
			serviceFee = price.multiply(discountCoefficient);
			serviceFeeCoefficient = discountCoefficient.add(new BigDecimal(1));
      serviceFeeInvoice = serviceFee;
		} else {
			try{
			  serviceFee = sodv.getServicePrice("CreditCard").setScale(2,RoundingMode.CEILING);
			  PurchaseTransaction activeTransaction = null;
			  
			  if(trackActiveTransaction) {
			    activeTransaction = sodv.getActiveTransaction();
			  }

			  // The invoice fee equals the card fee only when tracking is on and the active
			  // transaction is marked as a rescue payment.
			  if(activeTransaction != null && "RESCUE PAYMENT".equals(activeTransaction.getComment())) {
			    serviceFeeInvoice = serviceFee;
			  } else {
			    serviceFeeInvoice = sodv.getServicePrice("Invoice").setScale(2,RoundingMode.CEILING);
			  }
			} catch (Exception e){
			  log.error("Price calculating error.", e);
			  throw new IllegalStateException("Price calculating error.", e);
			}
		}
		
		this.totalPrice = price.add(serviceFee);
		this.totalPriceInvoice = price.add(serviceFeeInvoice);
		// Total divided back by the ticket count, rounded up at the total's scale; a ticket count
		// of zero makes this throw.
		this.pricePerTicket = totalPrice.divide(new BigDecimal(sodv.getTicketNumber().intValue()),RoundingMode.CEILING);
		this.pricePerTicketInvoice = totalPriceInvoice.divide(new BigDecimal(sodv.getTicketNumber().intValue()),RoundingMode.CEILING);
	}
	
  /**
   * @param sodv Sell order details version
   */
  public PriceCalculator (SellOrderDetailsVersion sodv, UserVersion userversion){
    // Consults the order's active transaction by default.
    this(sodv, userversion, true);
  }
  
	  /**
	   * Getters rescale to 2 decimals rounding up, because products such as the corporate service
	   * fee carry more digits.
	   */
	  public BigDecimal getTotalPrice(){
		  return totalPrice.setScale(2,RoundingMode.CEILING);
	  }

    public BigDecimal getTotalPriceInvoice(){
      return totalPriceInvoice.setScale(2,RoundingMode.CEILING);
    }
    
	  public BigDecimal getPricePerTicket(){
		  return pricePerTicket.setScale(2,RoundingMode.CEILING);
	  }

    public BigDecimal getPricePerTicketInvoice(){
      return pricePerTicketInvoice.setScale(2,RoundingMode.CEILING);
    }
    
	  public BigDecimal getServiceFee( ){
		  return serviceFee.setScale(2,RoundingMode.CEILING);
	  }

    public BigDecimal getServiceFeeInvoice( ){
      return serviceFeeInvoice.setScale(2,RoundingMode.CEILING);
    }
    
	  /**
	   * Returns the same value as getServiceFee.
	   */
	  public BigDecimal getServiceFree( ){
		  return serviceFee.setScale(2,RoundingMode.CEILING);
	  }

    public BigDecimal getServiceFreeInvoice( ){
      return serviceFeeInvoice.setScale(2,RoundingMode.CEILING);
    }
    
	  public BigDecimal getServiceFeeCoefficient( ){
		  return serviceFeeCoefficient.setScale(2,RoundingMode.CEILING);
	  }
}
