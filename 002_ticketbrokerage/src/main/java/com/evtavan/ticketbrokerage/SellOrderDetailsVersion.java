package com.evtavan.ticketbrokerage;

import com.evtavan.util.HibernateUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * One version of a sell order's details. Its workflow state is stored on the shared SellOrder, not
 * on the version.
 */
public class SellOrderDetailsVersion extends TimePersistentObject
{


    /* *******************************************************
     * Class members
     */
    
    private java.math.BigDecimal price;
    private java.lang.Integer ticketNumber;
    private java.lang.String section;
    private java.lang.String row;
    private java.lang.String description;
    private EventDate eventDate;
    private SellOrder sellOrder;
    private java.lang.String sellerNamesCopy;
    /**
     * Copy of the long date part of the event.
     */
    private java.lang.String eventDateLongDescription;

    /* *******************************************************
     * Public methods
     */
    
    public String getUserId() {
        return getSellOrder().getUser().getUid();
    }

    /**
     * Returns null when the order is already in the target state.
     */
    public CheckResult prepareTransition(SellOrderWorkflow.Transition transition) {
        if (!check(transition))
            return null;
        return getState().prepareTransition(transition, this);
    }
    
    /**
     * A transition commits the current Hibernate transaction. A transition to the current state
     * returns without committing.
     */
    public void makeTransition(SellOrderWorkflow.Transition transition) {
        if (!check(transition))
            return;
        getState().makeTransition(transition, this);
        HibernateUtil.commitTransaction();
    }
    
    /**
     * Copies section, row, price, description, ticket count and event date only. The new version
     * shares the same SellOrder and passes it the Pending state.
     */
    public static SellOrderDetailsVersion createNextVersion(
            SellOrderDetailsVersion sellOrderDetailsVersion) {
        SellOrderDetailsVersion result = new SellOrderDetailsVersion(sellOrderDetailsVersion.getSellOrder());
        result.setSection(sellOrderDetailsVersion.getSection());
        result.setRow(sellOrderDetailsVersion.getRow());
        result.setPrice(sellOrderDetailsVersion.getPrice());
        result.setDescription(sellOrderDetailsVersion.getDescription());
        result.setTicketNumber(sellOrderDetailsVersion.getTicketNumber());
        result.setEventDate(sellOrderDetailsVersion.getEventDate());
        return result;
    }

    /* *******************************************************
     * Constructors
     */
    
    protected SellOrderDetailsVersion() {
    }
    
    private SellOrderDetailsVersion(SellOrder sellOrder) {
        super(true);
        // Must come before setState, which delegates to the SellOrder.
        addSellOrder(sellOrder);
        setState(SellOrderWorkflow.Pending.STATE);
    }
    
    public SellOrderDetailsVersion( UserVersion userVersion ) {
        this( new SellOrder( userVersion ) );
    }
        
    /* *******************************************************
     * Hibernate methods
     */
    
    @Override
    protected void doPersist() {
        // The SellOrder is persisted before this version, which refers to it.
        getSellOrder().persist();
        super.doPersist();
    }
    
    /* *******************************************************
     * Public getters/setters
     */

    public SellOrderWorkflow.State getState() {
        return (SellOrderWorkflow.State)getSellOrder().getState();
    }
    
    public void setState(SellOrderWorkflow.State state) {
        getSellOrder().setState(state, this);
    }
    
    public java.lang.String getDescription() {
        return description;
    }
    
    public void setDescription(java.lang.String value) {
        description = value;
    }
    
    public EventDate getEventDate() {
        return eventDate;
    }
    
    public void setEventDate(EventDate value) {
        eventDate = value;
    }
    
    public java.math.BigDecimal getPrice() {
        return price;
    }
    
    public void setPrice(java.math.BigDecimal value) {
        price = value;
    }
    
    public java.lang.String getRow() {
        return row;
    }
    
    public void setRow(java.lang.String value) {
        row = value;
    }
    
    public java.lang.String getSection() {
        return section;
    }
    
    public void setSection(java.lang.String value) {
        section = value;
    }
    
    public SellOrder getSellOrder() {
        return sellOrder;
    }
    
    private void setSellOrder(SellOrder value) {
        sellOrder = value;
    }
    
    public String getSellOrderUid() {
        return sellOrder.getUid();
    }
         
    public void addSellOrder(SellOrder selorder2) {
        setSellOrder(selorder2);
    }
    
    public java.lang.Integer getTicketNumber() {
        return ticketNumber;
    }
    
    public void setTicketNumber(java.lang.Integer value) {
        ticketNumber = value;
    }
    
    public String getSellerNamesCopy() {
        return this.sellerNamesCopy;
    }

    public void setSellerNamesCopy(String sellerNamesCopy) {
        this.sellerNamesCopy = sellerNamesCopy;
    }

    public String getEventDateLongDescription() {
        return this.eventDateLongDescription;
    }

    public void setEventDateLongDescription(String eventDateLongDescription) {
        this.eventDateLongDescription = eventDateLongDescription;
    }


    /* *******************************************************
     * Private methods
     */

    private boolean check(SellOrderWorkflow.Transition transition) {
        if (getState().equals(transition.getStateToMove()))
            return false;
        // A transition belongs to a state when its class name begins with the state's class name,
        // as a nested class's does.
        if (!transition.getClass().getName().startsWith(getState().getClass().getName()))
            throw new IllegalArgumentException("incorrect transition object "+transition.getClass().getName()+", "+
                    getClass().getName()+" has "+getState().getClass().getName()+" state");
        return true;
    }
    
    /**
     * Returns the latest transaction that is not Cancelled, NoPay or Resolved, or null if there is
     * none. Hibernate's uniqueResult throws when more than one row matches.
     */
    public PurchaseTransaction getActiveTransaction() {
        return (PurchaseTransaction) HibernateUtil.currentSession().createQuery("from PurchaseTransaction purchaseTransaction where " +
    			"purchaseTransaction.sellOrderDetailsVersion = ? and " +  
    			"purchaseTransaction.stateName <> ? and " +
    			"purchaseTransaction.stateName <> ? and " +
    			"purchaseTransaction.stateName <> ? order by modifiedDate desc"
    			)
    		.setEntity(0, this)
    		.setString(1, PurchaseTransactionWorkflow.Cancelled.STATE.getFullName())
    		.setString(2, PurchaseTransactionWorkflow.NoPay.STATE.getFullName())
    		.setString(3, PurchaseTransactionWorkflow.Resolved.STATE.getFullName())
    		.uniqueResult();
    }
                
    
    
    /**
     * Calculates the service fee for all tickets of the order,
     * using the service charge of the active transaction.
     * @return the service fee, or null if price or ticket number is not set
     * @throws Exception
     */
    public BigDecimal getServicePrice() throws Exception
    {
    	return getServicePrice(null);
    }

    /**
     * Total fee for all tickets, not per ticket. Returns null if the price or ticket count is
     * unset. With a null paymentType, an active transaction is required. Example: 199.995 rounds
     * to 200.00; times 2 tickets times 5 divided by 100 gives 20.00. Dividing by 100 always
     * terminates, so the exact divide cannot throw.
     */
    public BigDecimal getServicePrice(String paymentType) throws Exception
    {
        if (this.getPrice() == null || this.ticketNumber == null ) return null;
        int serviceCharge = 0;
        if( paymentType != null ) serviceCharge = PurchaseTransaction.getServiceCharge(paymentType);
        else serviceCharge = getActiveTransaction().getServiceCharge();
        
        return this.getPrice().setScale(PriceHandler.ROUND_SCALE, RoundingMode.HALF_UP)
        .multiply(new BigDecimal(ticketNumber))
        .multiply(new BigDecimal(serviceCharge))
        .divide(new BigDecimal(100));
    } 
    
    public BigDecimal getShippingPrice()
    {
    	// Returns null when there is no active transaction.
    	if ( getActiveTransaction() == null ) return null;
    	return getActiveTransaction().calculateShippingPrice();
    }
}
