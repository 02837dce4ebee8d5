/*
 * Holds one version of a sell order's details: price, ticket count, section, row, description,
 * event date and copied display texts. Workflow state is kept on the owning SellOrder. getState
 * and setState delegate to it, and prepareTransition and makeTransition pass each transition
 * through check before handing it to the state. createNextVersion copies the main details into a
 * new version of the same order, whose constructor puts the order back to Pending. Fees and
 * shipping come from the active PurchaseTransaction that getActiveTransaction queries from the
 * current Hibernate session.
 */
package com.evtavan.ticketbrokerage;

import com.evtavan.util.HibernateUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class SellOrderDetailsVersion extends TimePersistentObject {

    public String getUserId() {
        return getSellOrder().getUser().getUid();
    }

    /**
     * Returns null when the transition leads to the current state. A transition not belonging to
     * that state makes check throw.
     */
    public CheckResult prepareTransition(SellOrderWorkflow.Transition transition) {
    	if (!check(transition)) 
    		return null;    		
    	return getState().prepareTransition(transition, this);
    }

    public void makeTransition(SellOrderWorkflow.Transition transition) {
    	if (!check(transition)) 
    		return;
    	// The commit follows the state change, and a transition to the current state returns
    	// without committing.
    	getState().makeTransition(transition, this);
        HibernateUtil.commitTransaction();
    }

    /**
     * sellerNamesCopy and eventDateLongDescription are not copied, and the new version's
     * constructor sets the shared order to Pending.
     */
    public static SellOrderDetailsVersion createNextVersion(SellOrderDetailsVersion sellOrderDetailsVersion) {
        SellOrderDetailsVersion result = new SellOrderDetailsVersion(sellOrderDetailsVersion.getSellOrder());
        result.setSection(sellOrderDetailsVersion.getSection());
        result.setRow(sellOrderDetailsVersion.getRow());
        result.setPrice(sellOrderDetailsVersion.getPrice());
        result.setDescription(sellOrderDetailsVersion.getDescription());
        result.setTicketNumber(sellOrderDetailsVersion.getTicketNumber());
        result.setEventDate(sellOrderDetailsVersion.getEventDate());
        return result;
    }

    protected SellOrderDetailsVersion() {
    }

    private SellOrderDetailsVersion(SellOrder sellOrder) {
        super(true);
        // The order must be attached first, since setState delegates to getSellOrder.
        addSellOrder(sellOrder);
        setState(SellOrderWorkflow.Pending.STATE);
    }

    public SellOrderDetailsVersion(UserVersion userVersion) {
        // Each call creates a separate SellOrder for the user version.
        this(new SellOrder(userVersion));
    }

    @Override
    protected void doPersist() {
        // The owning order is persisted before this version.
        getSellOrder().persist();
        super.doPersist();
    }

    public SellOrderWorkflow.State getState() {
        return getSellOrder().getState();
    }

    public void setState(SellOrderWorkflow.State state) {
        getSellOrder().setState(state, this);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public EventDate getEventDate() {
        return eventDate;
    }

    public void setEventDate(EventDate value) {
        this.eventDate = value;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal value) {
        this.price = value;
    }

    public String getRow() {
        return row;
    }

    public void setRow(String value) {
        this.row = value;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String value) {
        this.section = value;
    }

    public SellOrder getSellOrder() {
        return sellOrder;
    }

    private void setSellOrder(SellOrder value) {
        this.sellOrder = value;
    }

    public String getSellOrderUid() {
		return sellOrder.getUid();
	}

	public void addSellOrder(SellOrder sellOrder) {
        setSellOrder(sellOrder);
    }

    public Integer getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(Integer value) {
        this.ticketNumber = value;
    }

    public String getSellerNamesCopy() {
         return sellerNamesCopy;
    }

    public void setSellerNamesCopy(String value) {
        sellerNamesCopy = value;
    }

    public String getEventDateLongDescription() {
         return eventDateLongDescription;
    }

    public void setEventDateLongDescription(String value) {
        eventDateLongDescription = value;
    }

    /**
     * Returns false for a transition to the current state, so callers skip it. Otherwise a
     * transition passes only when its class name starts with the current state's class name, as a
     * nested class Outer$Inner does with Outer. Any other transition throws
     * IllegalArgumentException.
     */
    private boolean check(SellOrderWorkflow.Transition transition) {    	
        // cyclic transition forbidden
    	if (getState().equals(transition.getStateToMove()))
    		return false;
    	// invalid transition forbidden
        if(!transition.getClass().getName().startsWith(getState().getClass().getName()))
            throw new IllegalArgumentException( "incorrect transition object " + transition.getClass().getName() + ", " + getClass().getName() + " has " + getState().getClass().getName() + " state");
    	return true;
    }


    public PurchaseTransaction getActiveTransaction() {
        // Finds the transaction of this version whose state is not Cancelled, NoPay or Resolved,
        // newest modifiedDate first. uniqueResult gives null when there is none and throws when
        // the query returns more than one. Each call runs the query again.
        return (PurchaseTransaction) HibernateUtil.currentSession().createQuery(
                "from PurchaseTransaction purchaseTransaction where purchaseTransaction.sellOrderDetailsVersion = ? " +
                "and purchaseTransaction.stateName <> ? and purchaseTransaction.stateName <> ? and purchaseTransaction.stateName <> ? " +
                "order by modifiedDate desc"
        ).setEntity(0, this)
           .setString(1, PurchaseTransactionWorkflow.Cancelled.STATE.getFullName())
           .setString(2, PurchaseTransactionWorkflow.NoPay.STATE.getFullName())
           .setString(3, PurchaseTransactionWorkflow.Resolved.STATE.getFullName())
           .uniqueResult(); 
    }

    /**
     * Calculates the service fee for all tickets of the order,
     * using the service charge of the active transaction.
     * @return the service fee, or null if price or ticket number is not set or no transaction is
     * active
     * @throws Exception
     */
    public BigDecimal getServicePrice() throws Exception {
        return getServicePrice(null);
    }

    /**
     * Total fee for all tickets, not per ticket. Returns null if the price or ticket count is
     * unset, and with a null paymentType also when no transaction is active. Example: 199.995
     * rounds to 200.00; times 2 tickets times 5 divided by 100 gives 20.00. Dividing by 100 always
     * terminates, so the exact divide cannot throw.
     */
    public BigDecimal getServicePrice(String paymentType) throws Exception {
        if (this.getPrice() == null || this.ticketNumber == null)
            return null;
        int serviceCharge = 0;
        // A given paymentType takes its charge from PurchaseTransaction.getServiceCharge and needs
        // no active transaction.
        if (paymentType != null)
            serviceCharge = PurchaseTransaction.getServiceCharge(paymentType);
        else if (getActiveTransaction() == null)
            return null;
        else
            serviceCharge = getActiveTransaction().getServiceCharge();

        // The exact divide keeps scale 2 unless the quotient needs more digits: 1.01 for one
        // ticket at 1 percent gives 0.0101.
        return this.getPrice().setScale(PriceHandler.ROUND_SCALE, RoundingMode.HALF_UP)
                .multiply(new BigDecimal(ticketNumber))
                .multiply(new BigDecimal(serviceCharge))
                .divide(new BigDecimal(100));
    }

    public BigDecimal getShippingPrice() {
        // Null when no transaction is active. Otherwise the active transaction computes the
        // shipping price.
        if (getActiveTransaction() == null)
            return null;
        else
            return getActiveTransaction().calculateShippingPrice();
    }

    private BigDecimal price;
    private String description;
    private String section;
    private String row;
    private SellOrder sellOrder;
    /**
     * Null until set, and getServicePrice returns null while it or price is unset.
     */
    private Integer ticketNumber;
    private EventDate eventDate;
    private String sellerNamesCopy;
    private String eventDateLongDescription;
}
