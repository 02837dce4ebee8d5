/*
 * Models one ticket purchase as a persistent entity. It holds a copy of the bought sell-order
 * details, the buyer's contact, billing, card and shipping data, the stored prices, and a workflow
 * state kept both as a state object and as its full name with a timestamp. Callers move it through
 * the purchase workflow with prepareTransition or makeTransition; check decides whether a
 * transition applies, and makeTransition commits the Hibernate transaction after the move. Each
 * setState call stamps the matching per-state date and, for some states, builds an HTML mail from
 * OpenCms XML templates and sends it to the buyer, the seller or a fixed address. savePrice copies
 * service price and ticket count from the sell-order details and stores a computed total, using a
 * markup formula for CORPORATE buyers.
 */
package com.evtavan.ticketbrokerage;

import com.evtavan.util.HibernateUtil;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.naming.directory.InvalidAttributeValueException;

import org.opencms.file.CmsFile;
import org.opencms.file.CmsObject;
import org.opencms.main.CmsLog;
import org.opencms.main.OpenCms;
import org.opencms.xml.content.CmsXmlContent;
import org.opencms.xml.content.CmsXmlContentFactory;

/**
 * Сущность - покупка.
 */
public class PurchaseTransaction extends TimePersistentObject {
	// идентиф. транзакции
	private String transId;

	// КОПИЯ покупаемых билетов
	private SellOrderDetailsVersion sellOrderDetailsVersion;

	// статус покупки
	private String stateName;

	/**
	 * Never null once set through setEmailAddress: null or blank input is stored as the empty
	 * string, and any other value has passed Manager.IsValidEmailAddress. The buyer mail sends to
	 * this address as it stands.
	 */
	private String emailAddress;

	// адрес доставки
	private String shippingFirstName;
	/**
	 * The shipping first and last name are joined with one space to address the buyer mail; when
	 * the shipping first name is null or empty, the billing names are used instead.
	 */
	private String shippingLastName;
	private String shippingAddress1;
	private String shippingAddress2;
	private String shippingPostalCode;
	private String shippingCity;
	private String shippingTelephone;
	private String shippingMobile;

	/**
	 * Within this class the billing names only serve as the fallback greeting name for the buyer
	 * mail; the other billing fields are only read and written through their accessors.
	 */
	private String billingFirstName;
	private String billingLastName;
	private String billingAddress1;
	private String billingAddress2;
	private String billingPostalCode;
	private String billingCity;

	// идентифициция кредитной карты
	private String creditCardNumber;
	/**
	 * The card fields are plain strings, set and read through accessors; this class applies no
	 * format, length or range check to any of them.
	 */
	private String creditCardExpiryDate1;
	private String creditCardExpiryDate2;
	private String creditCardCvcCode;

	/**
	 * Inserted, HTML-escaped, into the [shipping id] placeholder of the buyer, seller and agency
	 * mails.
	 */
	private String trackingId;

	// время изменения статуса
	private long stateDate;

	// описание доставки
	private String shippingComment;
	// относится к текущему статусу
	private String comment;

	/**
	 * Set by savePrice(UserVersion). A seller type of CORPORATE switches pricing to the agent
	 * formulas, routes buyer templates to the travel_agent folder and triggers the extra mail on
	 * PayReserved. Every use checks it for null first, and null means an ordinary buyer.
	 */
	private UserVersion buyer;

	// уникальный идентификатор
	private String key;

	/**
	 * Shipping country. Its name is printed in the buyer mail's shipping block, so with no country
	 * set that mail fails inside its try block and is not sent.
	 */
	private Country country;

	// цены
	private Double shippingPrice;
	/**
	 * The stored prices are boxed Doubles. calculateTotalAmount unboxes service price, shipping
	 * price and ticket count, so a null in any of them makes the total come out as 0.
	 */
	private Double servicePrice;
	/**
	 * The ticket count is held as a Double and used only as a multiplication factor in the price
	 * formulas and in the seller's net amount.
	 */
	private Double ticketNumber;
	/**
	 * getTotalAmount reports null as 0, but the mail code reads this field directly.
	 */
	private Double totalAmount;

	/**
	 * Holds the name of a public static int field of PaymentType, which getServiceCharge looks up
	 * by reflection. The value "Invoice" also adds the Ok and Cancel transitions while the state
	 * is Confirmed.
	 */
	private String paymentType;
	private String SE_orgNo;
	private String companyName;
	/**
	 * Compared with the names of the Manager.Languages constants to choose the buyer mail locale;
	 * any other value, null included, falls back to "sv".
	 */
	private String language;

	private Partner partner;

	/**
	 * Snapshot of the seller names, used to choose the buyer's SaleConfirmed template. The seller
	 * name in the mail body is reloaded from the sell order's user instead.
	 */
	private String sellerNamesCopy;
	private String eventDateLongDescription;
	private String eventDateCopy;

	// даты смены статуса
	private Date dateConfirmed;
	/**
	 * setState sets each of these dates to the current time when the object enters the matching
	 * state, and entering that state again overwrites the earlier date. Pending has no date field.
	 */
	private Date datePayReserved;
	private Date dateCancelled;
	private Date dateNoPay;
	private Date dateSellerNotified;
	private Date dateRescind;
	private Date dateSaleConfirmed;
	private Date dateNoShip;
	private Date dateInTransit;
	private Date dateAtPost;
	private Date dateDelivered;
	private Date dateCompleted;
	private Date dateComplaint;
	private Date dateResolved;

	private String paymentSource;

	/**
	 * текущий статус
	 */
	private PurchaseTransactionWorkflow.State state;

	/**
	 * Выполнить проверку возможности перевода объекта из текущего состояния и
	 * вернуть данные для пользователя.
	 *
	 * @param transition перевод.
	 * @return результат.
	 */
	public CheckResult prepareTransition(
			PurchaseTransactionWorkflow.Transition transition) {
		// check returns false when the transition leads to the current state, so the caller gets
		// null instead of a CheckResult. A transition whose class does not belong to the current
		// state throws IllegalArgumentException from check.
		if (!check(transition))
			return null;
		// The current state object performs the actual check and builds the data shown to the
		// user.
		return getState().prepareTransition(transition, this);
	}

	/**
	 * Выполнить перевод объекта в другое состояние
	 *
	 * @param transition перевод.
	 */
	public void makeTransition(PurchaseTransactionWorkflow.Transition transition) {
		// A transition to the current state returns here, before any state change and before any
		// commit.
		if (!check(transition))
			return;
		// The state object carries out the move on this purchase. The transaction is committed
		// only after it returns, so an exception thrown during the move skips the commit.
		getState().makeTransition(transition, this);
		HibernateUtil.commitTransaction();
	}

	// ************************************************
	// *** P U B L I C A T T R I B U T E S
	// ************************************************

	protected PurchaseTransaction() {
	}

	/**
	 * Конструктор.
	 * 
	 * @param sellOrderDetailsVersion покупаемая копия билета.
	 */
	PurchaseTransaction(SellOrderDetailsVersion sellOrderDetailsVersion) {
		super(true);
		addSellOrderDetailsVersion(sellOrderDetailsVersion);
		// The details copy must be set in the line above first: setState dereferences it
		// unconditionally, so the order of these two calls matters. A new purchase starts in
		// Pending, which stamps no state date and sends no mail.
		setState(PurchaseTransactionWorkflow.Pending.STATE);
	}

	/**
	 * Аттрибут.
	 */
	public String getTransId() {
		// Printed raw as the transaction ID and as [transaction id] in the seller and agency
		// mails; the buyer mail uses getIdKey for that placeholder instead.
		return transId;
	}

	public void setTransId(String value) {
		transId = value;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String value) {
		companyName = value;
	}

	public String getSE_orgNo() {
		return SE_orgNo;
	}

	public void setSE_orgNo(String no) {
		SE_orgNo = no;
	}

	/**
	 * Время последнего изменения состояния.
	 */
	private long getStateDate() {
		// Milliseconds since the epoch at the last setState call, as returned by Date.getTime.
		return stateDate;
	}

	public Date getStateDt() {
		// Wraps the stored millisecond value in a new Date on every call, so changing the returned
		// Date does not change the stored timestamp.
		return new Date(stateDate);
	}

	private void setStateDate(long value) {
		stateDate = value;
	}

	/**
	 * Аттрибут.
	 */
	public String getStateName() {
		// The full state name as produced by State.getFullName; getState turns this string back
		// into a state object.
		return stateName;
	}

	/**
	 * Writing the name alone does not clear the cached state field, so getState keeps returning an
	 * object it has already resolved.
	 */
	void setStateName(String status) {
		stateName = status;
	}

	/**
	 * См. getStateName.
	 */
	public PurchaseTransactionWorkflow.State getState() {
		// Resolves the state from its stored name only while the cached field is null, for example
		// on an instance built with the no-argument constructor, and then keeps the result.
		if (state == null)
			state = PurchaseTransactionWorkflow.State.getState(getStateName());
		return state;
	}

	/**
	 * Обновить текущий статус.
	 * 
	 * @param st новый статус.
	 */
	public void setState(PurchaseTransactionWorkflow.State st) {
		// Name, timestamp and cached object are updated together, so getStateName, getStateDt and
		// getState agree after this call.
		setStateName(st.getFullName());
		setStateDate(new Date().getTime());
		state = st;

		// Only the states tested here get a timestamp. Each test is an independent if, and
		// entering a state again overwrites its earlier date.
		if (PurchaseTransactionWorkflow.Confirmed.STATE.equals(st))
			dateConfirmed = new Date();
		if (PurchaseTransactionWorkflow.PayReserved.STATE.equals(st))
			datePayReserved = new Date();
		if (PurchaseTransactionWorkflow.Cancelled.STATE.equals(st))
			dateCancelled = new Date();
		if (PurchaseTransactionWorkflow.NoPay.STATE.equals(st))
			dateNoPay = new Date();
		if (PurchaseTransactionWorkflow.SellerNotified.STATE.equals(st))
			dateSellerNotified = new Date();
		if (PurchaseTransactionWorkflow.Rescind.STATE.equals(st))
			dateRescind = new Date();
		if (PurchaseTransactionWorkflow.SaleConfirmed.STATE.equals(st))
			dateSaleConfirmed = new Date();
		if (PurchaseTransactionWorkflow.NoShip.STATE.equals(st))
			dateNoShip = new Date();
		if (PurchaseTransactionWorkflow.InTransit.STATE.equals(st))
			dateInTransit = new Date();
		if (PurchaseTransactionWorkflow.AtPost.STATE.equals(st))
			dateAtPost = new Date();

		if (PurchaseTransactionWorkflow.Delivered.STATE.equals(st))
			dateDelivered = new Date();
		if (PurchaseTransactionWorkflow.Completed.STATE.equals(st))
			dateCompleted = new Date();
		if (PurchaseTransactionWorkflow.Complaint.STATE.equals(st))
			dateComplaint = new Date();
		if (PurchaseTransactionWorkflow.Resolved.STATE.equals(st))
			dateResolved = new Date();

		// Mail to the buyer goes out on PayReserved, SaleConfirmed, InTransit and NoPay, and mail
		// to the seller on PayReserved and Completed. Both run synchronously inside setState,
		// after the state fields have been updated. The buyer mail catches every exception it
		// raises, so a template or data problem only suppresses that mail.
		if (PurchaseTransactionWorkflow.PayReserved.STATE.equals(st)
				|| PurchaseTransactionWorkflow.SaleConfirmed.STATE.equals(st)
				|| PurchaseTransactionWorkflow.InTransit.STATE.equals(st)
				|| PurchaseTransactionWorkflow.NoPay.STATE.equals(st))
			sendEmailToBuyer(st);
		if (PurchaseTransactionWorkflow.PayReserved.STATE.equals(st)
				|| PurchaseTransactionWorkflow.Completed.STATE.equals(st))
			sendEmailToSeller(st);

		// After the buyer and seller mails, the agency copy on PayReserved goes out only when a
		// buyer is set and its seller type is CORPORATE.
		SellOrderDetailsVersion sodv = getSellOrderDetailsVersion();
		Manager.getUserVersion(sodv.getUserId());

		// если компания заказывает
		if (PurchaseTransactionWorkflow.PayReserved.STATE.equals(st))
			if (getBuyer() != null
					&& getBuyer().getSellerType().equals("CORPORATE"))
				sendEmailToUs(st);
	}

	/**
	 * Билинговый аттрибут.
	 */
	public String getBillingAddress1() {
		return billingAddress1;
	}

	/**
	 * См. getBillingAddress1.
	 */
	public void setBillingAddress1(String value) {
		billingAddress1 = value;
	}

	/**
	 * Аттрибут.
	 */
	public String getBillingAddress2() {
		return billingAddress2;
	}

	/**
	 * См. getBillingAddress2.
	 */
	public void setBillingAddress2(String value) {
		billingAddress2 = value;
	}

	/**
	 * Биллинговый аттрибут.
	 */
	public String getBillingCity() {
		return billingCity;
	}

	/**
	 * См. getBillingCity.
	 */
	public void setBillingCity(String value) {
		billingCity = value;
	}

	/**
	 * Аттрибут биллинговый.
	 */
	public String getBillingFirstName() {
		return billingFirstName;
	}

	/**
	 * См. getBillingFirstName.
	 */
	public void setBillingFirstName(String value) {
		billingFirstName = value;
	}

	/**
	 * Аттрибут.
	 */
	public String getBillingLastName() {
		return billingLastName;
	}

	/**
	 * См. getBillingLastName.
	 */
	public void setBillingLastName(String value) {
		billingLastName = value;
	}

	/**
	 * Билинговый аттрибут.
	 */
	public String getBillingPostalCode() {
		return billingPostalCode;
	}

	/**
	 * См. getBillingPostalCode.
	 */
	public void setBillingPostalCode(String value) {
		billingPostalCode = value;
	}

	/**
	 * Аттрибут.
	 */
	public String getCreditCardCvcCode() {
		return creditCardCvcCode;
	}

	/**
	 * См. getCreditCardCvcCode.
	 */
	public void setCreditCardCvcCode(String value) {
		creditCardCvcCode = value;
	}

	/**
	 * Аттрибут.
	 */
	public String getCreditCardExpiryDate1() {
		return creditCardExpiryDate1;
	}

	/**
	 * См. getCreditCardExpiryDate1.
	 */
	public void setCreditCardExpiryDate1(String creditCardExpiryDate1) {
		this.creditCardExpiryDate1 = creditCardExpiryDate1;
	}

	/**
	 * Аттрибут.
	 */
	public String getCreditCardExpiryDate2() {
		return creditCardExpiryDate2;
	}

	/**
	 * См. getCreditCardExpiryDate2.
	 */
	public void setCreditCardExpiryDate2(String value) {
		creditCardExpiryDate2 = value;
	}

	/**
	 * Аттрибут.
	 */
	public String getCreditCardNumber() {
		return creditCardNumber;
	}

	/**
	 * См. getCreditCardNumber.
	 */
	public void setCreditCardNumber(String value) {
		creditCardNumber = value;
	}

	/**
	 * Аттрибут.
	 */
	public SellOrderDetailsVersion getSellOrderDetailsVersion() {
		// Pricing, mails and getIdKey all read through this copy. savePrice checks it for null,
		// and the calculate methods swallow the exception a null copy causes, while getIdKey and
		// setState dereference it directly.
		return sellOrderDetailsVersion;
	}

	/**
	 * См. getSellOrderDetailsVersion.
	 */
	private void setSellOrderDetailsVersion(SellOrderDetailsVersion value) {
		sellOrderDetailsVersion = value;
	}

	/**
	 * Изменить покупаемые билеты.
	 */
	void addSellOrderDetailsVersion(SellOrderDetailsVersion value) {
		// Replaces the held copy rather than adding one: a purchase refers to a single details
		// copy.
		setSellOrderDetailsVersion(value);
	}

	/**
	 * Аттрибут.
	 */
	public String getShippingAddress1() {
		return shippingAddress1;
	}

	/**
	 * См. getShippingAddress1.
	 */
	public void setShippingAddress1(String value) {
		shippingAddress1 = value;
	}

	/**
	 * Аттрибут.
	 */
	public String getShippingAddress2() {
		return shippingAddress2;
	}

	/**
	 * См. getShippingAddress2.
	 */
	public void setShippingAddress2(String value) {
		shippingAddress2 = value;
	}

	/**
	 * Аттрибут.
	 */
	public String getShippingCity() {
		return shippingCity;
	}

	/**
	 * См. getShippingCity.
	 */
	public void setShippingCity(String value) {
		shippingCity = value;
	}

	/**
	 * Аттрибут.
	 */
	public String getShippingFirstName() {
		return shippingFirstName;
	}

	/**
	 * См. getShippingFirstName.
	 */
	public void setShippingFirstName(String value) {
		shippingFirstName = value;
	}

	/**
	 * Аттрибут.
	 */
	public String getShippingLastName() {
		return shippingLastName;
	}

	/**
	 * См. getShippingLastName.
	 */
	public void setShippingLastName(String value) {
		shippingLastName = value;
	}

	/**
	 * Аттрибут.
	 */
	public String getShippingPostalCode() {
		return shippingPostalCode;
	}

	/**
	 * См. getShippingPostalCode.
	 */
	public void setShippingPostalCode(String value) {
		shippingPostalCode = value;
	}

	/**
	 * Аттрибут.
	 */
	public String getShippingTelephone() {
		return shippingTelephone;
	}

	/**
	 * См. getShippingTelephone.
	 */
	public void setShippingTelephone(String value) {
		shippingTelephone = value;
	}

	/**
	 * вспомогательная проверка на правильность перевода
	 * 
	 * @param transition перевод.
	 * @return можно ли выполнить перевод из текущего состояния.
	 */
	private boolean check(PurchaseTransactionWorkflow.Transition transition) {
		// A transition that targets the current state means there is nothing to do; it is not an
		// error.
		if (getState().equals(transition.getStateToMove()))
			return false;
		// Ownership is tested by class-name prefix: the transition's class name must begin with
		// the current state's class name, which a class nested inside the state class does. Any
		// other transition gets an IllegalArgumentException naming both classes.
		if (!transition.getClass().getName().startsWith(getState().getClass().getName())) {
			throw new IllegalArgumentException("incorrect transition object "
					+ transition.getClass().getName() + ", "
					+ getClass().getName() + " has "
					+ getState().getClass().getName() + " state");
		}
		return true;
	}

	/**
	 * Аттрибут.
	 */
	public String getTrackingId() {
		return trackingId;
	}

	/**
	 * См. getTrackingId.
	 */
	public void setTrackingId(String value) {
		trackingId = value;
	}

	/**
	 * Аттрибут.
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * См. getComment.
	 */
	public void setComment(String value) {
		comment = value;
	}

	/**
	 * Аттрибут.
	 */
	public String getShippingComment() {
		return shippingComment;
	}

	/**
	 * См. getShippingComment.
	 */
	public void setShippingComment(String value) {
		shippingComment = value;
	}

	/**
	 * Аттрибут.
	 */
	public String getEmailAddress() {
		return emailAddress;
	}

	/**
	 * См. getEmailAddress.
	 */
	public void setEmailAddress(String value)
			throws InvalidAttributeValueException {
		// Null and whitespace-only input both store the empty string, so the field is not null
		// after this setter, and only non-blank input is validated.
		if (value == null) {
			emailAddress = "";
			return;
		}
		// trim is used only for the blank test; a value that passes is stored untrimmed.
		if ("".equals(value.trim())) {
			emailAddress = "";
			return;
		}
		// A rejected address throws InvalidAttributeValueException and keeps the previous value.
		if (!Manager.IsValidEmailAddress(value))
			throw new InvalidAttributeValueException("Invalid email adress " + value);
		emailAddress = value;
	}

	public String getIdKey() {
		// Joins the details copy's time id and this purchase's own time id with a hyphen; for
		// example ids 12 and 345 give "12-345". The buyer mail shows this as [transaction id].
		String key = getSellOrderDetailsVersion().getTime().getId() + "-"
				+ getTime().getId();
		return key;
	}

	/**
	 * Аттрибут.
	 */
	public Country getCountry() {
		return country;
	}

	/**
	 * См. getCountry.
	 */
	public void setCountry(Country value) {
		country = value;
	}

	/**
	 * Расчитать общую цену (сумма).
	 */
	public double calculateTotalAmount() {
		// The total is unit price times ticket count plus service price plus shipping price; for
		// example 100 x 2 + 15 + 0 = 215. A null unit price skips the sum and returns 0. A null in
		// any other factor throws inside the try, and the empty catch also returns 0, so a result
		// of 0 also covers missing data.
		double total = 0;
		try {
			if (getSellOrderDetailsVersion().getPrice() != null)
				total = getSellOrderDetailsVersion().getPrice().doubleValue()
						* getTicketNumber().doubleValue()
						+
						// сложить с ценой сервисного сбора
						getServicePrice().doubleValue() +
						// сложить с ценой доставки
						getShippingPrice().doubleValue();
		} catch (Exception ex) {
		}
		return total;
	}

	/**
	 * Аттрибут.
	 */
	public Double getServicePrice() {
		return servicePrice;
	}

	/**
	 * Расчитать общую цену (сумма) для агента.
	 */
	public double calculateTotalAmountForAgent(int discount) {
		// Raises the unit price by discount percent and multiplies by the ticket count, leaving
		// out service and shipping price. With price 200, discount 10 and 3 tickets: (200 + 200 x
		// 0.1) x 3 = 660. Dividing by 100.0 keeps the percent fractional, where int division would
		// give 10 / 100 = 0. Missing data yields 0, as in calculateTotalAmount.
		double total = 0;
		try {

			if (getSellOrderDetailsVersion().getPrice() != null)
				total = (getSellOrderDetailsVersion().getPrice().doubleValue() + getSellOrderDetailsVersion()
						.getPrice().doubleValue() * (discount / 100.0))
						* getTicketNumber().doubleValue();
		} catch (Exception ex) {
		}
		return total;
	}

	/**
	 * Расчитать сервисный сбор для агента.
	 */
	public double calculateServicePriceForAgent(int discount) {
		// Only the markup part: price x discount / 100 x tickets. With the numbers above, 200 x
		// 0.1 x 3 = 60, and the agent total 660 minus this gives price x tickets, 600.
		double total = 0;
		try {

			if (getSellOrderDetailsVersion().getPrice() != null)
				total = (getSellOrderDetailsVersion().getPrice().doubleValue()) * (discount / 100.0)
						* getTicketNumber().doubleValue();
		} catch (Exception ex) {
		}
		return total;
	}

	/**
	 * См. getServicePrice.
	 */
	public void setServicePrice(Double value) {
		servicePrice = value;
	}

	/**
	 * Аттрибут.
	 */
	public Double getShippingPrice() {
		return shippingPrice;
	}

	/**
	 * См. getShippingPrice.
	 */
	public void setShippingPrice(Double value) {
		shippingPrice = value;
	}

	/**
	 * Аттрибут.
	 */
	public Double getTicketNumber() {
		return ticketNumber;
	}

	/**
	 * См. getTicketNumber.
	 */
	public void setTicketNumber(Double value) {
		ticketNumber = value;
	}

	/**
	 * Аттрибут.
	 */
	public Double getTotalAmount() {
		// Callers of this getter see a missing total as 0 and never get null.
		if (totalAmount != null)
			return totalAmount;
		else
			return new Double(0D);
	}

	/**
	 * См. getTotalAmount.
	 */
	public void setTotalAmount(Double value) {
		totalAmount = value;
	}

	/**
	 * Аттрибут.
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * См. getLanguage.
	 */
	public void setLanguage(String value) {
		language = value;
	}

	public String getSellerNamesCopy() {
		return sellerNamesCopy;
	}

	public void setSellerNamesCopy(String value) {
		this.sellerNamesCopy = value;
	}

	public String getEventDateLongDescription() {
		return eventDateLongDescription;
	}

	public void setEventDateCopy(String value) {
		this.eventDateCopy = value;
	}

	public String getEventDateCopy() {
		return eventDateCopy;
	}

	public void setEventDateLongDescription(String value) {
		this.eventDateLongDescription = value;
	}

	/**
	 * Аттрибут.
	 */
	public Partner getPartner() {
		return partner;
	}

	/**
	 * См. getPartner.
	 */
	public void setPartner(Partner p) {
		partner = p;
	}

	public BigDecimal calculateShippingPrice() {
		// Returns zero on every call, so savePrice always stores a shipping price of 0.
		return new BigDecimal(0);
	}

	public void savePrice() {
		// Does nothing when no details copy is held.
		if (sellOrderDetailsVersion != null) {
			try {
				// Service price and ticket count come from the details copy and shipping from
				// calculateShippingPrice. The total is computed last because calculateTotalAmount
				// reads the three values stored just before it.
				this.setServicePrice(new Double(sellOrderDetailsVersion
						.getServicePrice().doubleValue()));
				this.setShippingPrice(new Double(calculateShippingPrice()
						.doubleValue()));
				this.setTicketNumber(new Double(sellOrderDetailsVersion
						.getTicketNumber().doubleValue()));
				this.setTotalAmount(new Double(calculateTotalAmount()));

			} catch (Exception e) {
				// On a failure, for example a null ticket count on the details, fields already set
				// keep their new values while the later ones, the total included, keep their old
				// ones; the exception is only printed.
				e.printStackTrace();
			}

		}

	}

	public void savePrice(UserVersion uvBuyer) {
		// With no buyer this falls back to plain savePrice and leaves the buyer field as it was.
		if (uvBuyer == null)
			savePrice();
		else if (sellOrderDetailsVersion != null) {
			try {
				// The buyer is stored first, so later state changes see the CORPORATE type even if
				// the pricing below fails.
				this.setBuyer(uvBuyer);
				this.setServicePrice(new Double(sellOrderDetailsVersion
						.getServicePrice().doubleValue()));
				this.setShippingPrice(new Double(calculateShippingPrice()
						.doubleValue()));
				this.setTicketNumber(new Double(sellOrderDetailsVersion
						.getTicketNumber().doubleValue()));
				// CORPORATE buyers get the markup total, and their service price is replaced by
				// the markup part, so the copied service price only survives for other buyers. The
				// discount percent is truncated to int, and below 1 falls back to the default, as
				// PriceCalculator quotes it.
				if (uvBuyer.getSellerType().equals("CORPORATE")) {
					int discount = uvBuyer.getDiscountPercent().intValue();
					if (discount < 1)
						discount = PriceCalculator.DEFAULT_DISCOUNT_PERCENT.intValue();
					// With price 200, discount 10 and 3 tickets this stores a total of 660 and
					// then a service price of 60, which replaces the copied one.
					this.setTotalAmount(new Double(
							calculateTotalAmountForAgent(discount)));
					this.setServicePrice(new Double(
							calculateServicePriceForAgent(discount)));

				} else
					this.setTotalAmount(new Double(calculateTotalAmount()));

			} catch (Exception e) {
				// Failures are printed and not rethrown; the fields set before the failure keep
				// their new values.
				e.printStackTrace();
			}

		}

	}

	public String getPaymentType() {
		return paymentType;
	}

	/**
	 * Reads the public static int field of PaymentType named by pType; for example
	 * getServiceCharge("X") returns the value of PaymentType.X. An unknown name throws
	 * NoSuchFieldException and a field that cannot be read as int makes getInt throw, and both
	 * reach the caller, as does the error from a null name.
	 */
	public static Integer getServiceCharge(String pType) throws Exception {

		Field f = Class.forName("com.evtavan.ticketbrokerage.PaymentType")
				.getField(pType);
		return new Integer(f.getInt(null));
	}

	public Integer getServiceCharge() throws Exception {

		// Same reflective lookup, using this purchase's own payment type; if paymentType is null,
		// getField throws.
		Field f = Class.forName("com.evtavan.ticketbrokerage.PaymentType")
				.getField(paymentType);
		return new Integer(f.getInt(null));
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public Collection getAvailableTransitions() {
		// For an invoice payment in Confirmed, the Ok and Cancel transitions are listed first,
		// ahead of the state's own transitions, which are added for every state with a null
		// argument. Callers get a read-only view over a fresh list.
		List transitions = new ArrayList();
		if ("Invoice".equals(getPaymentType())
				&& PurchaseTransactionWorkflow.Confirmed.STATE.equals(getState())) {
			transitions.add(PurchaseTransactionWorkflow.Confirmed.STATE
					.getTransitionByName("Ok"));
			transitions.add(PurchaseTransactionWorkflow.Confirmed.STATE
					.getTransitionByName("Cancel"));
		}
		transitions.addAll(getState().getAvailableTransitions(null));
		return Collections.unmodifiableCollection(transitions);
	}

	private void sendEmailToBuyer(
			PurchaseTransactionWorkflow.State state) {
		// notify starts true. It is cleared when no template applies or when any step throws, and
		// the mail is sent only if it is still true at the end.
		boolean notify = true;
		// These start as empty strings so the sending block always has defined values, even when
		// the try block fails early.
		String fromName = "";
		String fromEmail = "";
		String toName = "";
		String toEmail = "";
		String subject = "";
		String message = "";
		String customXml = "";
		String customXmlTravelAgent = "";
		String sellersPhone = "";

		try {

			// Templates and labels are read in the OpenCms guest user's context.
			CmsObject cmsObj = OpenCms.initCmsObject(OpenCms.getDefaultUsers()
					.getUserGuest());

			// The shared label file supplies the sender name and address and the captions used in
			// the order blocks.
			String labels = "/system/modules/com.evtavan.opencms.ticketbrokerage.site/resources/xml/automail.xml";
			// The buyer's language picks the locale: EN, FI, NO, DK, NL and RU map to lowercase
			// codes and anything else to sv; for example "NO" gives locale "no".
			String localeString = "sv";
			if (Manager.Languages.EN.name().equals(language))
				localeString = "en";
			else if (Manager.Languages.FI.name().equals(language))
				localeString = "fi";
			else if (Manager.Languages.NO.name().equals(language))
				localeString = "no";
			else if (Manager.Languages.DK.name().equals(language))
				localeString = "dk";
			else if (Manager.Languages.NL.name().equals(language))
				localeString = "nl";
			else if (Manager.Languages.RU.name().equals(language))
				localeString = "ru";
			Locale locale = new Locale(localeString);
			// The currency follows the buyer's locale here, while the seller and agency mails
			// always look up currency for sv.
			Locale currencyLocale = locale;
			String currency = new PricesFormat().getCurrency(cmsObj,
					currencyLocale);
			// A separate locale is kept for the template file, so its fallback to sv is decided
			// apart from the label file's fallback.
			Locale localeCustom = new Locale(localeString);
			Locale defaultLocale = new Locale("sv");

			CmsFile file = cmsObj.readFile(labels);
			CmsXmlContent cmsXmlContent = CmsXmlContentFactory.unmarshal(cmsObj,
					file);

			// If either sender field is missing in the buyer's locale, all labels switch to sv,
			// including the captions used later in the order blocks.
			if (cmsXmlContent.getStringValue(cmsObj, "FromName", locale) == null

			||

			cmsXmlContent.getStringValue(cmsObj, "FromEmail", locale) == null) {

				locale = defaultLocale;
			}
			fromName = cmsXmlContent.getStringValue(cmsObj, "FromName", locale);
			fromEmail = cmsXmlContent.getStringValue(cmsObj, "FromEmail",
					locale);

			// имя из адреса доставки, если его нет - из биллингового адреса
			if (shippingFirstName != null && !"".equals(shippingFirstName))
				toName = shippingFirstName + " " + shippingLastName;
			else if (billingFirstName != null && !"".equals(billingFirstName))
				toName = billingFirstName + " " + billingLastName;
			// берем email
			toEmail = emailAddress;
			// путь
			customXml = "/sites/ticketbrokerage/admin/automail/";
			// For CORPORATE buyers every branch below takes the same file name from the
			// travel_agent subfolder instead of the main automail folder.
			customXmlTravelAgent = "/sites/ticketbrokerage/admin/automail/travel_agent/";
			SellOrderDetailsVersion sodv = getSellOrderDetailsVersion();
			// These lookups walk from the event date to the event, category and venue without null
			// checks; a missing link throws and the catch drops the mail.
			String categoryUid = getSellOrderDetailsVersion().getEventDate()
					.getEvent().getCategory().getUid();

			String venueCountry = getSellOrderDetailsVersion().getEventDate()
					.getVenue().getCountry().getName();

			String venueName = getSellOrderDetailsVersion().getEventDate()
					.getVenue().getName();

			// Here the stored copy of the seller names decides the template; later the same
			// variable is overwritten with the seller's current name for the body.
			String sellerName = getSellerNamesCopy();

			String eventUid = getSellOrderDetailsVersion().getEventDate()
					.getEvent().getUid();

			// PayReserved uses the deposit template.
			if (PurchaseTransactionWorkflow.PayReserved.STATE
					.equals(state)) {
				if (getBuyer() != null
						&& getBuyer().getSellerType().equals("CORPORATE"))
					customXml = customXmlTravelAgent + "deposit_received.xml";
				else
					customXml = customXml + "deposit_received.xml";
			} else if (PurchaseTransactionWorkflow.SaleConfirmed.STATE
					.equals(state)) {

				// SaleConfirmed picks a template through ordered checks: a particular seller
				// account, then a particular event together with a seller name, then a fixed list
				// of seller names with per-seller venue rules, then the event category, and last
				// the venue country. The first check that matches wins.
				if ("SampleAgentUser".equals(Manager.getUserVersion(
						sodv.getUserId()).getUserName())) {
					if (getBuyer() != null
							&& getBuyer().getSellerType().equals("CORPORATE"))
						customXml = customXmlTravelAgent
								+ "order_conf_easyfootballPSG.xml";
					else
						customXml = customXml
								+ "order_conf_easyfootballPSG.xml";
				} else if ("EF4FD405-0233-1D54-69E5-392040B54A6A"
						.equals(eventUid)
						&& "Jane Roe".equals(sellerName)) {
					if (getBuyer() != null
							&& getBuyer().getSellerType().equals("CORPORATE"))
						customXml = customXmlTravelAgent
								+ "order_conf_jubelspexet_dracula.xml";
					else
						customXml = customXml
								+ "order_conf_jubelspexet_dracula.xml";
				}
					else if ("John Doe".equals(sellerName)
						|| "alan smith".equals(sellerName)
						|| "Alpha Agency".equals(sellerName)
						|| "Beta Beta".equals(sellerName)
						|| "Gamma Office Gamma Office".equals(sellerName)
						|| "Eva Lund".equals(sellerName)
						|| "Eva K Lund -".equals(sellerName)
						|| "erik berg".equals(sellerName)
						|| "Erik Berg".equals(sellerName)
						|| "Delta Ltd Delta Ltd".equals(sellerName)
						|| "Delta Ltd -".equals(sellerName)
						|| "Carl Olof Holm".equals(sellerName)) {
					// шаблон зависит от продавца и места проведения

					if ("John Doe".equals(sellerName)
							|| "alan smith".equals(sellerName)) {
						// Country and venue names are compared as exact, case-sensitive stored
						// strings. In these seller branches any country or venue not named gets
						// the world-events template.
						if ("Storbritannien".equals(venueCountry)) {
							if (getBuyer() != null
									&& getBuyer().getSellerType().equals(
											"CORPORATE"))
								customXml = customXmlTravelAgent
										+ "order_conf_eng_football.xml";
							else
								customXml = customXml
										+ "order_conf_eng_football.xml";
						} else if ("Italien".equals(venueCountry)) {
							if (getBuyer() != null
									&& getBuyer().getSellerType().equals(
											"CORPORATE"))
								customXml = customXmlTravelAgent
										+ "order_conf_ita_football.xml";
							else
								customXml = customXml
										+ "order_conf_ita_football.xml";
						} else {
							if (getBuyer() != null
									&& getBuyer().getSellerType().equals(
											"CORPORATE"))
								customXml = customXmlTravelAgent
										+ "order_conf_worldevents.xml";
							else
								customXml = customXml
										+ "order_conf_worldevents.xml";
						}
					} else if ("Alpha Agency".equals(sellerName)) {
						// This seller only distinguishes one country; every other venue falls to
						// world events.
						if ("Italien".equals(venueCountry)) {
							if (getBuyer() != null
									&& getBuyer().getSellerType().equals(
											"CORPORATE"))
								customXml = customXmlTravelAgent
										+ "order_conf_ita_football.xml";
							else
								customXml = customXml
										+ "order_conf_ita_football.xml";
						} else {
							if (getBuyer() != null
									&& getBuyer().getSellerType().equals(
											"CORPORATE"))
								customXml = customXmlTravelAgent
										+ "order_conf_worldevents.xml";
							else
								customXml = customXml
										+ "order_conf_worldevents.xml";
						}
					} else if ("Beta Beta".equals(sellerName)
							|| "Gamma Office Gamma Office".equals(sellerName)) {
						// This pair of seller names is split by venue name rather than by country.
						if ("Camp Nou".equals(venueName)) {
							if (getBuyer() != null
									&& getBuyer().getSellerType().equals(
											"CORPORATE"))
								customXml = customXmlTravelAgent
										+ "order_conf_campnou_carrercarme.xml";
							else
								customXml = customXml
										+ "order_conf_campnou_carrercarme.xml";
						} else {
							if (getBuyer() != null
									&& getBuyer().getSellerType().equals(
											"CORPORATE"))
								customXml = customXmlTravelAgent
										+ "order_conf_worldevents.xml";
							else
								customXml = customXml
										+ "order_conf_worldevents.xml";
						}
					} else if ("Eva Lund".equals(sellerName)
							|| "Eva K Lund -".equals(sellerName)) {
						// The venue-name test comes before the country test, so a matching venue
						// wins even when its country also matches.
						if ("Camp Nou".equals(venueName)) {
							if (getBuyer() != null
									&& getBuyer().getSellerType().equals(
											"CORPORATE"))
								customXml = customXmlTravelAgent
										+ "order_conf_campnou_hotelamerica.xml";
							else
								customXml = customXml
										+ "order_conf_campnou_hotelamerica.xml";
						} else if ("Italien".equals(venueCountry)) {
							if (getBuyer() != null
									&& getBuyer().getSellerType().equals(
											"CORPORATE"))
								customXml = customXmlTravelAgent
										+ "order_conf_ita_football.xml";
							else
								customXml = customXml
										+ "order_conf_ita_football.xml";
						} else {
							if (getBuyer() != null
									&& getBuyer().getSellerType().equals(
											"CORPORATE"))
								customXml = customXmlTravelAgent
										+ "order_conf_worldevents.xml";
							else
								customXml = customXml
										+ "order_conf_worldevents.xml";
						}
					} else if ("erik berg".equals(sellerName)
							|| "Erik Berg".equals(sellerName)) {
						// Venues in the four Nordic countries get the Nordic template and all
						// others world events.
						if ("Sverige".equals(venueCountry)
								|| "Finland".equals(venueCountry)
								|| "Norge".equals(venueCountry)
								|| "Danmark".equals(venueCountry)) {
							if (getBuyer() != null
									&& getBuyer().getSellerType().equals(
											"CORPORATE"))
								customXml = customXmlTravelAgent
										+ "order_conf_nordicevents.xml";
							else
								customXml = customXml
										+ "order_conf_nordicevents.xml";
						} else {
							if (getBuyer() != null
									&& getBuyer().getSellerType().equals(
											"CORPORATE"))
								customXml = customXmlTravelAgent
										+ "order_conf_worldevents.xml";
							else
								customXml = customXml
										+ "order_conf_worldevents.xml";
						}
					} else if ("Delta Ltd Delta Ltd".equals(sellerName)
							|| "Delta Ltd -".equals(sellerName)) {
						if ("Italien".equals(venueCountry)) {
							if (getBuyer() != null
									&& getBuyer().getSellerType().equals(
											"CORPORATE"))
								customXml = customXmlTravelAgent
										+ "order_conf_ita_football.xml";
							else
								customXml = customXml
										+ "order_conf_ita_football.xml";
						} else {
							if (getBuyer() != null
									&& getBuyer().getSellerType().equals(
											"CORPORATE"))
								customXml = customXmlTravelAgent
										+ "order_conf_worldevents.xml";
							else
								customXml = customXml
										+ "order_conf_worldevents.xml";
						}
					} else if ("Carl Olof Holm".equals(sellerName)) {
						// One template for this seller, whatever the venue.
						if (getBuyer() != null
								&& getBuyer().getSellerType().equals(
										"CORPORATE"))
							customXml = customXmlTravelAgent
									+ "order_conf_worldevents.xml";
						else
							customXml = customXml
									+ "order_conf_worldevents.xml";
					}

				}

				else {

					// Category uids are compared exactly. The first matching branch wins, and
					// several uids can share one template.
					if ("A4D9EA9A-192D-0274-BF26-9C98D8B902AB"
							.equals(categoryUid)) {
						if (getBuyer() != null
								&& getBuyer().getSellerType().equals(
										"CORPORATE"))
							customXml = customXmlTravelAgent
									+ "order_conf_ligue1.xml";
						else
							customXml = customXml + "order_conf_ligue1.xml";
					}

					else if ("36394212-F82E-F845-399B-42BED55969CC"
							.equals(categoryUid)) {
						if (getBuyer() != null
								&& getBuyer().getSellerType().equals(
										"CORPORATE"))
							customXml = customXmlTravelAgent
									+ "order_conf_germany.xml";
						else
							customXml = customXml + "order_conf_germany.xml";
					}

					else if("E961462E-5AC2-64D6-5850-A310C9DEAA06".equals(categoryUid)
							|| "AE3FE643-AE41-BAA6-237D-5206D1B044A1".equals(categoryUid)
							|| "4B941E1B-E4E2-C53E-C693-9FA91BBA9AD5".equals(categoryUid)
							|| "0A6C99D2-F5BD-7A18-9A5F-5668827042E0".equals(categoryUid)
							|| "06324577-7173-BAB0-146D-E644C912F7C1".equals(categoryUid))
					{
						if (getBuyer() != null
								&& getBuyer().getSellerType().equals(
								"CORPORATE"))
							customXml = customXmlTravelAgent
									+ "order_conf_eng_football.xml";
						else
							customXml = customXml
									+ "order_conf_eng_football.xml";
					}

					else if ("A7674DEA-B39E-502C-2F76-760AE08947E9"
							.equals(categoryUid)) {
						if (getBuyer() != null
								&& getBuyer().getSellerType().equals(
										"CORPORATE"))
							customXml = customXmlTravelAgent
									+ "order_conf_holland.xml";
						else
							customXml = customXml + "order_conf_holland.xml";
					}

					else if ("F7F89B9B-6697-7881-54AE-4C39276BF1B8"
							.equals(categoryUid)) {
						if (getBuyer() != null
								&& getBuyer().getSellerType().equals(
										"CORPORATE"))
							customXml = customXmlTravelAgent
									+ "order_conf_f1.xml";
						else
							customXml = customXml + "order_conf_f1.xml";
					}

					else if("6CD184E8-C8D4-E1CC-33D0-6F47E3751240".equals(categoryUid)
							|| "5ED34547-492C-90DA-709D-448345844685".equals(categoryUid)
							|| "A05A53F7-423D-23BE-575E-EA7B67DE22D9".equals(categoryUid)
							|| "26594C33-56CE-F529-FAF3-61AB33F74A3B".equals(categoryUid)
							|| "FCA7FF95-260A-464B-B6FF-A820FCE7DFEF".equals(categoryUid)) {
						if (getBuyer() != null
								&& getBuyer().getSellerType().equals(
										"CORPORATE"))
							customXml = customXmlTravelAgent
									+ "order_conf_nordicevents.xml";
						else
							customXml = customXml + "order_conf_nordicevents.xml";
					}


					else if ("D8B345C9-F7A5-E620-4B43-C34EB0D6885B"
							.equals(categoryUid)) {
						if (getBuyer() != null
								&& getBuyer().getSellerType().equals(
										"CORPORATE"))
							customXml = customXmlTravelAgent
									+ "order_conf_sp_football.xml";
						else
							customXml = customXml + "order_conf_sp_football.xml";
					}

					else if ("05A94519-01D1-C86F-9031-84936B0B9DAE"
							.equals(categoryUid)) {
						if (getBuyer() != null
								&& getBuyer().getSellerType().equals(
										"CORPORATE"))
							customXml = customXmlTravelAgent
									+ "order_conf_eng_musicals.xml";
						else
							customXml = customXml + "order_conf_eng_musicals.xml";
					}

					else if ("F4D223A4-C027-46DC-3DE5-726A23E30A62"
								.equals(categoryUid)
								|| "36DC4BE2-91A2-6146-2BE9-47B6F3C44EDB"
										.equals(categoryUid) ||

										"BF886BAE-FC84-8CB3-A193-6DFA251F7985"
											.equals(categoryUid)
					) {
								if (getBuyer() != null
								&& getBuyer().getSellerType().equals(
										"CORPORATE"))
							customXml = customXmlTravelAgent
										+ "order_conf_north_america.xml";
									else
							customXml = customXml
										+ "order_conf_north_america.xml";
					}

					else if ("A3372871-3019-08B8-80CE-74B78F441ACA"
							.equals(categoryUid)) {
						if (getBuyer() != null
								&& getBuyer().getSellerType().equals(
										"CORPORATE"))
							customXml = customXmlTravelAgent
									+ "order_conf_giftcard.xml";
						else
							customXml = customXml + "order_conf_giftcard.xml";
					}

					else if ("21C3854B-901E-11F9-7B7D-6838CC6AFAA4"
							.equals(categoryUid) ||
							"08F27F2A-1872-A39F-A97C-63093E77B18A"
									.equals(categoryUid)) {
						if (getBuyer() != null
								&& getBuyer().getSellerType().equals(
										"CORPORATE"))
							customXml = customXmlTravelAgent
									+ "order_conf_ita_football.xml";
						else
							customXml = customXml
									+ "order_conf_ita_football.xml";
					}

					// итальянский

					else if ("8C381435-A1E8-94AF-2C58-D133FCA44A31"
							.equals(categoryUid)) {
						if (getBuyer() != null
								&& getBuyer().getSellerType().equals(
										"CORPORATE"))
							customXml = customXmlTravelAgent
									+ "order_conf_ita_events.xml";
						else
							customXml = customXml + "order_conf_ita_events.xml";
					}

					else if ("53E7B32E-5CAA-6CE7-D6AA-FFC41D70EE01"
							.equals(categoryUid)) {
						if (getBuyer() != null
								&& getBuyer().getSellerType().equals(
										"CORPORATE"))
							customXml = customXmlTravelAgent
									+ "order_conf_konserter_england.xml";
						else
							customXml = customXml
									+ "order_conf_konserter_england.xml";
					}

					else {
						// Further categories; in the branch that follows, the venue country picks
						// the template within one category group.
						if ("CB847559-7ECA-CC50-D7D2-064AF0C06FB1"
								.equals(categoryUid)) {
							if (getBuyer() != null
									&& getBuyer().getSellerType().equals(
											"CORPORATE"))
								customXml = customXmlTravelAgent
										+ "order_conf_ita_events.xml";
							else
								customXml = customXml
										+ "order_conf_ita_events.xml";
						}

						else if ("BDD8C04C-DD99-1C07-B5F3-F2AB98D157E8"
								.equals(categoryUid)
								|| "BE041FBE-C1A7-918C-EB61-99ED02D12F5B"
										.equals(categoryUid) ||

								"9457695E-36ED-A63E-7A88-32963954E2C7"
										.equals(categoryUid) ||

								"6FAA11B4-6A6D-45FE-E6EC-A937B87FAD33"
										.equals(categoryUid)) {

							if (getBuyer() != null
									&& getBuyer().getSellerType().equals(
											"CORPORATE"))
								customXml = customXmlTravelAgent
										+ "order_conf_worldevents.xml";
							else
								customXml = customXml
										+ "order_conf_worldevents.xml";
						}
						// контент зависит от страны
						else if ("7EF04817-972D-18B1-F941-DE800D088075"
								.equals(categoryUid)
								|| "5A89E483-58AD-080E-F363-E16CE738916A"
										.equals(categoryUid)) {
							// The country picks the football template, with world events for any
							// country not listed.
							if ("Storbritannien".equals(venueCountry)) {
								if (getBuyer() != null
										&& getBuyer().getSellerType().equals(
												"CORPORATE"))
									customXml = customXmlTravelAgent
											+ "order_conf_eng_football.xml";
								else
									customXml = customXml
											+ "order_conf_eng_football.xml";
							} else if ("Italien".equals(venueCountry)) {
								if (getBuyer() != null
										&& getBuyer().getSellerType().equals(
												"CORPORATE"))
									customXml = customXmlTravelAgent
											+ "order_conf_ita_football.xml";
								else
									customXml = customXml
											+ "order_conf_ita_football.xml";
							} else if ("Spanien".equals(venueCountry)) {
								if (getBuyer() != null
										&& getBuyer().getSellerType()
												.equals("CORPORATE"))
									customXml = customXmlTravelAgent
											+ "order_conf_sp_football.xml";
								else
									customXml = customXml
											+ "order_conf_sp_football.xml";
							} else {
								if (getBuyer() != null
										&& getBuyer().getSellerType()
												.equals("CORPORATE"))
									customXml = customXmlTravelAgent
											+ "order_conf_worldevents.xml";
								else
									customXml = customXml
											+ "order_conf_worldevents.xml";
							}
						}

						else {

							// For any other category the venue country decides. A country outside
							// both lists clears notify, so no SaleConfirmed mail is sent for it.
							if ("Sverige".equals(venueCountry)
									|| "Finland".equals(venueCountry)
									|| "Norge".equals(venueCountry)
									|| "Danmark".equals(venueCountry)) {
								if (getBuyer() != null
										&& getBuyer().getSellerType().equals(
												"CORPORATE"))
									customXml = customXmlTravelAgent
											+ "order_conf_nordicevents.xml";
								else
									customXml = customXml
											+ "order_conf_nordicevents.xml";
							} else if ("USA".equals(venueCountry)
									|| "Canada".equals(venueCountry)
									|| "Storbritannien".equals(venueCountry)
									|| "Italien".equals(venueCountry)
									|| "Spanien".equals(venueCountry)) {
								if (getBuyer() != null
										&& getBuyer().getSellerType().equals(
												"CORPORATE"))
									customXml = customXmlTravelAgent
											+ "order_conf_worldevents.xml";
								else
									customXml = customXml
											+ "order_conf_worldevents.xml";
							} else
								notify = false;
						}
					}
				}

			} else if (PurchaseTransactionWorkflow.InTransit.STATE
					.equals(state)) {
				// The in-transit mail goes only to buyers with a venue in the four Nordic
				// countries; for other venues notify is cleared.
				if ("Sverige".equals(venueCountry)
						|| "Finland".equals(venueCountry)
						|| "Norge".equals(venueCountry)
						|| "Danmark".equals(venueCountry)) {
					if (getBuyer() != null
							&& getBuyer().getSellerType().equals("CORPORATE"))
						customXml = customXmlTravelAgent + "in_transit.xml";
					else
						customXml = customXml + "in_transit.xml";
				} else
					notify = false;
			} else if (PurchaseTransactionWorkflow.NoPay.STATE.equals(state)) {
				// NoPay always has a template, with the corporate variant chosen as in the other
				// states.
				if (getBuyer() != null
						&& getBuyer().getSellerType().equals("CORPORATE"))
					customXml = customXmlTravelAgent + "no_payment.xml";
				else
					customXml = customXml + "no_payment.xml";
			}

			CmsFile fileCustom = cmsObj.readFile(customXml);
			CmsXmlContent cmsXmlContentCustom = CmsXmlContentFactory
					.unmarshal(cmsObj, fileCustom);
			// Subject and Message fall back to sv together when either one is missing in the
			// buyer's locale.
			if (cmsXmlContentCustom.getStringValue(cmsObj, "Subject",
					localeCustom) == null

					||

					cmsXmlContentCustom.getStringValue(cmsObj, "Message",
							localeCustom) == null) {
				localeCustom = defaultLocale;
			}
			subject = cmsXmlContentCustom.getStringValue(cmsObj, "Subject",
					localeCustom);
			message = cmsXmlContentCustom.getStringValue(cmsObj, "Message",
					localeCustom);

			// The seller is reloaded from the sell order's user, and its current first and last
			// name replace the copy that chose the template.
			UserVersion seller = Manager.getUserVersion(sodv.getSellOrder()
					.getUser().getUid());
			sellerName = seller.getFirstName() + " " + seller.getLastName();
			// The seller's phone is filled in only for venues outside the four Nordic countries;
			// otherwise [sellers phone] is replaced with an empty string.
			if (!"Sverige".equals(venueCountry) && !"Finland".equals(venueCountry)
					&& !"Norge".equals(venueCountry) && !"Danmark".equals(venueCountry))

				sellersPhone = seller.getTelephone();
			if (notify) {
				new TextFormat();
				// These formatters use the JVM default locale, so month abbreviations follow the
				// server and not the buyer.
				SimpleDateFormat formatterDate = new SimpleDateFormat(
						"dd MMM yyyy");
				SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm");
				String fullOrderInfo = "";
				String shippingAddress = "";
				String eventInfo = "";

				EventDate eventdate = sodv.getEventDate();
				String eventDateName = "";
				// The name is "Name - Description" unless the description is null or "", e.g.
				// "Concert - Matinee".
				if (eventdate.getDescription() != null && !"".equals(eventdate.getDescription()))
					eventDateName = eventdate.getEvent().getName().concat(" - ")
							.concat(eventdate.getDescription());
				else
					eventDateName = eventdate.getEvent().getName();

				// The event block is the bold event name, then venue, city, country, time and date
				// separated by commas.
				eventInfo = "<b>" + eventDateName + "</b><br>";

				eventInfo += sodv.getEventDate().getVenue().getName() + ", "
						+ sodv.getEventDate().getVenue().getCity() + ", "
						+ sodv.getEventDate().getVenue().getCountry().getName()
						+ ", " + formatterTime.format(sodv.getEventDate().getDate())
						+ ", "
						+ formatterDate.format(sodv.getEventDate().getDate());

				fullOrderInfo = eventInfo + "<br><br>";
				// The ticket count shown comes from the details copy, not from the stored
				// ticketNumber.
				fullOrderInfo += cmsXmlContent.getStringValue(cmsObj,
						"TicketsNumber", locale)
						+ ": " + sodv.getTicketNumber();
				// The total reads the totalAmount field directly, formats it for the buyer's
				// locale and follows it with the currency.
				fullOrderInfo += "<br>"
						+ cmsXmlContent.getStringValue(cmsObj, "TotalPrice",
								locale)
						+ ": "
						+ new PricesFormat().format(totalAmount, currencyLocale)
						+ "&nbsp;" + currency + ".";
				// The shipping block has one line per field: a caption from the labels, then the
				// HTML-escaped shipping value. The country line reads country, which must be set.
				shippingAddress = cmsXmlContent.getStringValue(cmsObj,
						"FirstName", locale)
						+ ": " + escapeHtml(shippingFirstName);
				shippingAddress += "<br>"
						+ cmsXmlContent.getStringValue(cmsObj, "LastName",
								locale) + ": " + escapeHtml(shippingLastName);
				shippingAddress += "<br>"
						+ cmsXmlContent.getStringValue(cmsObj, "Country",
								locale) + ": " + country.getName();
				shippingAddress += "<br>"
						+ cmsXmlContent.getStringValue(cmsObj, "Adress", locale)
						+ ": " + escapeHtml(shippingAddress1);
				shippingAddress += "<br>"
						+ cmsXmlContent.getStringValue(cmsObj, "CO", locale)
						+ ": " + escapeHtml(shippingPostalCode);
				shippingAddress += "<br>"
						+ cmsXmlContent.getStringValue(cmsObj, "City", locale)
						+ ": " + escapeHtml(shippingCity);

				// Placeholders are replaced with String.replaceAll; values that carry entered text
				// are quoted, so a '$' or '\' in them is inserted as it is. A null value only throws
				// when the template actually contains that placeholder, and the catch below then
				// suppresses the mail. Below, [net seller] is the stored total times 0.85, e.g.
				// 220 gives 187.
				message = message.replaceAll("\\[buyers name\\]", User.quote(escapeHtml(toName)));
				// считаем сумму, что получит селлер
				message = message.replaceAll("\\[net seller\\]", new PricesFormat()
						.format(totalAmount * 0.85, currencyLocale));
				// The shipping price is formatted for the buyer's locale; savePrice stores 0 here.
				message = message.replaceAll("\\[shipping\\]", new PricesFormat()
						.format(shippingPrice, currencyLocale));
				// shippingAddress and fullOrderInfo already hold HTML, so they are not escaped
				// again. The shipping fields inside them were escaped while building.
				message = message.replaceAll("\\[shipping address\\]", User.quote(shippingAddress));
				message = message.replaceAll("\\[shipping id\\]", User.quote(escapeHtml(trackingId)));
				message = message.replaceAll("\\[transaction id\\]", getIdKey());
				message = message.replaceAll("\\[full order info\\]", User.quote(fullOrderInfo));

				// Empty for Nordic venues, as set above.
				message = message.replaceAll("\\[sellers phone\\]", User.quote(escapeHtml(sellersPhone)));
				message = message.replaceAll("\\[sellers name\\]", User.quote(escapeHtml(sellerName)));

			}
		} catch (Exception e) {
			notify = false;
			// Only logged; the state change that triggered the mail stays in effect.
			CmsLog.getLog(this).error("Exception while loading labels", e);
		}
		if (notify) {
			// Copied into final locals so the anonymous NotificationConfig can read them.
			final String fromNameFinal = fromName;
			final String fromEmailFinal = fromEmail;
			final String toNameFinal = toName;
			final String toEmailFinal = toEmail;
			final String messageFinal = message;
			final String subjectFinal = subject;

			try {
				// Host, user and password come from the first configured OpenCms mail host each
				// time the config is asked; with an empty host list get(0) throws.
				Manager.notifyByEmail(new Manager.NotificationConfig() {
					public String getMailHost() {
						return OpenCms.getSystemInfo()
								.getMailSettings().getMailHosts().get(0)
								.getHostname();
					}

					public String getMailUser() {
						return OpenCms.getSystemInfo()
								.getMailSettings().getMailHosts().get(0)
								.getUsername();
					}

					public String getMailPassword() {
						return OpenCms.getSystemInfo()
								.getMailSettings().getMailHosts().get(0)
								.getPassword();
					}

					// The body is sent as UTF-8 HTML, matching the markup built above.
					public String getMailCharset() {
						return "UTF-8";
					}

					public boolean isHtml() {
						return true;
					}

					public String getFromEmail() {
						return fromEmailFinal;
					}

					public String getFromName() {
						return fromNameFinal;
					}

					public String getToEmail() {
						return toEmailFinal;
					}

					public String getToName() {
						return toNameFinal;
					}

					public String getSubject() {
						return subjectFinal;
					}

					public String getBody() {
						return messageFinal;
					}
				});
			} catch (Exception ex) {
				// Send failures are printed and not rethrown, so setState continues.
				ex.printStackTrace();
			}
		}
	}

	private void sendEmailToSeller(
			PurchaseTransactionWorkflow.State state) {
		boolean notify = true;
		String fromName = "";
		String fromEmail = "";
		String toName = "";
		String toEmail = "";
		String subject = "";
		String message = "";
		String customXml = "";

		// Unlike the rest of this method, this lookup runs before the try block, so an exception
		// here reaches the caller.
		String venueCountry = getSellOrderDetailsVersion().getEventDate()
				.getVenue().getCountry().getName();

		try {
			CmsObject cmsObj = OpenCms.initCmsObject(OpenCms.getDefaultUsers()
					.getUserGuest());
			// интересует селлер
			SellOrderDetailsVersion sodv = getSellOrderDetailsVersion();
			// The recipient is the user behind the details copy's user id, and that user's
			// language, not the buyer's, picks the label locale.
			UserVersion uv = Manager.getUserVersion(sodv.getUserId());
			toName = uv.getFirstName() + " " + uv.getLastName();
			toEmail = uv.getEmail();
			String labels = "/system/modules/com.evtavan.opencms.ticketbrokerage.site/resources/xml/automail.xml";
			String localeString = "sv";
			if (Manager.Languages.EN.name().equals(uv.getLanguage()))
				localeString = "en";
			else if (Manager.Languages.FI.name().equals(uv.getLanguage()))
				localeString = "fi";
			else if (Manager.Languages.NO.name().equals(uv.getLanguage()))
				localeString = "no";
			else if (Manager.Languages.DK.name().equals(uv.getLanguage()))
				localeString = "dk";
			else if (Manager.Languages.NL.name().equals(uv.getLanguage()))
				localeString = "nl";
			else if (Manager.Languages.RU.name().equals(uv.getLanguage()))
				localeString = "ru";
			Locale locale = new Locale(localeString);
			Locale localeCustom = new Locale(localeString);
			Locale defaultLocale = new Locale("sv");

			CmsFile file = cmsObj.readFile(labels);
			CmsXmlContent cmsXmlContent = CmsXmlContentFactory.unmarshal(cmsObj,
					file);

			if (cmsXmlContent.getStringValue(cmsObj, "FromName", locale) == null

			||

			cmsXmlContent.getStringValue(cmsObj, "FromEmail", locale) == null) {

				locale = defaultLocale;
			}
			// Currency is always looked up for sv in this mail.
			Locale currencyLocale = new Locale("sv");
			String currency = new PricesFormat().getCurrency(cmsObj,
					currencyLocale);
			fromName = cmsXmlContent.getStringValue(cmsObj, "FromName", locale);
			fromEmail = cmsXmlContent.getStringValue(cmsObj, "FromEmail",
					locale);
			// выбираем custom
			customXml = "/sites/ticketbrokerage/admin/automail/";
			// Completed sends the cash-transfer mail except for venues in the three listed
			// countries, for which notify is cleared; PayReserved sends the tickets-purchased
			// mail.
			if (PurchaseTransactionWorkflow.Completed.STATE.equals(state)) {
				if ("Italien".equals(venueCountry)
						|| "Storbritannien".equals(venueCountry)
						|| "Spanien".equals(venueCountry))
					notify = false;

				else
					customXml = customXml + "cash_transfer.xml";
			} else if (PurchaseTransactionWorkflow.PayReserved.STATE
					.equals(state)) {
				customXml = customXml + "tickets_purchased.xml";
			}
			if (notify) {
				// The template is read only while notify is still set; its Subject and Message
				// fall back to sv together.
				CmsFile fileCustom = cmsObj.readFile(customXml);
				CmsXmlContent cmsXmlContentCustom = CmsXmlContentFactory
						.unmarshal(cmsObj, fileCustom);
				if (cmsXmlContentCustom.getStringValue(cmsObj, "Subject",
						localeCustom) == null

						||

						cmsXmlContentCustom.getStringValue(cmsObj, "Message",
								localeCustom) == null) {
					localeCustom = defaultLocale;
				}
				subject = cmsXmlContentCustom.getStringValue(cmsObj, "Subject",
						localeCustom);
				message = cmsXmlContentCustom.getStringValue(cmsObj, "Message",
						localeCustom);
				SimpleDateFormat formatterDate = new SimpleDateFormat(
						"dd MMM yyyy");
				SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm");
				String fullOrderInfo = "";
				String shortOrderInfo = "";
				String eventInfo = "";

				EventDate eventdate = sodv.getEventDate();
				String eventDateName = "";
				if (eventdate.getDescription() != null && !"".equals(eventdate.getDescription()))
					eventDateName = eventdate.getEvent().getName().concat(" - ")
							.concat(eventdate.getDescription());
				else
					eventDateName = eventdate.getEvent().getName();

				eventInfo = "<b>" + eventDateName + "</b><br>";

				eventInfo += sodv.getEventDate().getVenue().getName() + ", "
						+ sodv.getEventDate().getVenue().getCity() + ", "
						+ sodv.getEventDate().getVenue().getCountry().getName()
						+ ", " + formatterTime.format(sodv.getEventDate().getDate())
						+ ", "
						+ formatterDate.format(sodv.getEventDate().getDate());
				shortOrderInfo = eventInfo + "<br><br>";
				// если секция найдена в справочнике, берём её локализованное имя
				VenueMetaData section = (VenueMetaData) Manager
						.getPersistentObjectByUid(VenueMetaData.class,
								sodv.getSection());
				// When no metadata entry matches the stored section, the raw stored value is
				// printed instead.
				if (section != null)
					shortOrderInfo += cmsXmlContent.getStringValue(cmsObj,
							"Section", locale)
							+ ": "
							+ section.getNameLocalized(locale);
				else
					shortOrderInfo += cmsXmlContent.getStringValue(cmsObj,
							"Section", locale)
							+ ": " + sodv.getSection();
				// идентичная проверка для ряда
				String row = sodv.getRow();
				VenueMetaData venueMeta = (VenueMetaData) Manager
						.getPersistentObjectByUid(VenueMetaData.class, row);
				if (venueMeta != null)
					row = venueMeta.getNameLocalized(locale);
				// The row line is left out entirely when the resolved row is null or empty.
				if (row != null && !"".equals(row))
					shortOrderInfo += "<br>"
							+ cmsXmlContent.getStringValue(cmsObj, "Row",
									locale) + ": " + row;

				shortOrderInfo += "<br>"
						+ cmsXmlContent.getStringValue(cmsObj, "TicketsNumber",
								locale)
						+ ": " + sodv.getTicketNumber();
				// The price per ticket comes from the details copy and is formatted with krona.
				shortOrderInfo += "<br>"
						+ cmsXmlContent.getStringValue(cmsObj,
								"PricePerTicket", locale)
						+ ": "
						+ new PricesFormat().krona(sodv.getPrice())
						+ "&nbsp;" + currency + ".";

				// The full block for the seller has the transaction id, the buyer's escaped
				// shipping name, the ticket count and the stored total.
				fullOrderInfo = eventInfo + "<br><br>"
						+ cmsXmlContent.getStringValue(cmsObj, "TransactionID",
								locale) + ": " + transId + "<br>";
				fullOrderInfo = fullOrderInfo
						+ cmsXmlContent.getStringValue(cmsObj,
								"BuyersFullName", locale) + ": "
						+ escapeHtml(shippingFirstName) + " "
						+ escapeHtml(shippingLastName) + "<br>";
				fullOrderInfo = fullOrderInfo
						+ cmsXmlContent.getStringValue(cmsObj, "TicketsNumber",
								locale) + ": " + sodv.getTicketNumber();
				fullOrderInfo = fullOrderInfo
						+ "<br>"
						+ cmsXmlContent.getStringValue(cmsObj, "TotalPrice",
								locale) + ": "
						+ new PricesFormat().krona(totalAmount) + "&nbsp;"
						+ currency + ".";
				// After the name, [net seller] is unit price x stored ticket count x 0.85, for
				// example 200 x 3 x 0.85 = 510, whereas the buyer mail takes 85 percent of the
				// total.
				message = message.replaceAll("\\[sellers name\\]", User.quote(escapeHtml(toName)));
				// посчитаем чистую сумму селлера
				message = message.replaceAll(
						"\\[net seller\\]",
						new PricesFormat()
								.krona(sellOrderDetailsVersion.getPrice()
										.doubleValue()
										* getTicketNumber().doubleValue()
										* 0.85));
				// [shipping] is a fixed 55 here, whatever the stored shipping price.
				message = message.replaceAll("\\[shipping\\]",
						new PricesFormat().krona(new Double(55)));
				message = message.replaceAll("\\[shipping id\\]", User.quote(escapeHtml(trackingId)));
				message = message.replaceAll("\\[transaction id\\]", transId);
				message = message
						.replaceAll("\\[short order info\\]", User.quote(shortOrderInfo));
				message = message
						.replaceAll("\\[full order info\\]", User.quote(fullOrderInfo));

			}
		} catch (Exception e) {
			notify = false;
			// Only logged; the state change stays in effect.
			CmsLog.getLog(this).error("Exception while loading labels", e);
		}
		if (notify) {
			final String fromNameFinal = fromName;
			final String fromEmailFinal = fromEmail;
			final String toNameFinal = toName;
			final String toEmailFinal = toEmail;
			final String messageFinal = message;
			final String subjectFinal = subject;

			try {
				Manager.notifyByEmail(new Manager.NotificationConfig() {
					public String getMailHost() {
						return OpenCms.getSystemInfo()
								.getMailSettings().getMailHosts().get(0)
								.getHostname();
					}

					public String getMailUser() {
						return OpenCms.getSystemInfo()
								.getMailSettings().getMailHosts().get(0)
								.getUsername();
					}

					public String getMailPassword() {
						return OpenCms.getSystemInfo()
								.getMailSettings().getMailHosts().get(0)
								.getPassword();
					}

					public String getMailCharset() {
						return "UTF-8";
					}

					public boolean isHtml() {
						return true;
					}

					public String getFromEmail() {
						return fromEmailFinal;
					}

					public String getFromName() {
						return fromNameFinal;
					}

					public String getToEmail() {
						return toEmailFinal;
					}

					public String getToName() {
						return toNameFinal;
					}

					public String getSubject() {
						return subjectFinal;
					}

					public String getBody() {
						return messageFinal;
					}
				});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void sendEmailToUs(
			PurchaseTransactionWorkflow.State state) {
		boolean notify = true;
		String fromName = "";
		String fromEmail = "";
		String toName = "";
		// The recipient address is fixed; only the greeting name comes from the seller.
		String toEmail = "info@brokerage.example";
		String subject = "";
		String message = "";
		String customXml = "";
		String customXmlTravelAgent = "";

		getSellOrderDetailsVersion().getEventDate()
				.getVenue().getCountry().getName();

		try {
			CmsObject cmsObj = OpenCms.initCmsObject(OpenCms.getDefaultUsers()
					.getUserGuest());
			// интересует селлер
			SellOrderDetailsVersion sodv = getSellOrderDetailsVersion();
			// Names and label locale come from the seller account behind the details copy, as in
			// the seller mail.
			UserVersion uv = Manager.getUserVersion(sodv.getUserId());
			toName = uv.getFirstName() + " " + uv.getLastName();
			String labels = "/system/modules/com.evtavan.opencms.ticketbrokerage.site/resources/xml/automail.xml";
			String localeString = "sv";
			if (Manager.Languages.EN.name().equals(uv.getLanguage()))
				localeString = "en";
			else if (Manager.Languages.FI.name().equals(uv.getLanguage()))
				localeString = "fi";
			else if (Manager.Languages.NO.name().equals(uv.getLanguage()))
				localeString = "no";
			else if (Manager.Languages.DK.name().equals(uv.getLanguage()))
				localeString = "dk";
			else if (Manager.Languages.NL.name().equals(uv.getLanguage()))
				localeString = "nl";
			else if (Manager.Languages.RU.name().equals(uv.getLanguage()))
				localeString = "ru";
			Locale locale = new Locale(localeString);
			Locale localeCustom = new Locale(localeString);
			Locale defaultLocale = new Locale("sv");

			CmsFile file = cmsObj.readFile(labels);
			CmsXmlContent cmsXmlContent = CmsXmlContentFactory.unmarshal(cmsObj,
					file);

			if (cmsXmlContent.getStringValue(cmsObj, "FromName", locale) == null

			||

			cmsXmlContent.getStringValue(cmsObj, "FromEmail", locale) == null) {

				locale = defaultLocale;
			}
			Locale currencyLocale = new Locale("sv");
			String currency = new PricesFormat().getCurrency(cmsObj,
					currencyLocale);
			fromName = cmsXmlContent.getStringValue(cmsObj, "FromName", locale);
			fromEmail = cmsXmlContent.getStringValue(cmsObj, "FromEmail",
					locale);
			// выбираем custom
			customXml = "/sites/ticketbrokerage/admin/automail/travel_agent/";
			// Only PayReserved gets a template file name, and setState calls this method only for
			// that state.
			if (PurchaseTransactionWorkflow.PayReserved.STATE
					.equals(state)) {
				customXml = customXml + "tickets_purchased.xml";
			}
			if (notify) {
				CmsFile fileCustom = cmsObj.readFile(customXml);
				CmsXmlContent cmsXmlContentCustom = CmsXmlContentFactory
						.unmarshal(cmsObj, fileCustom);
				if (cmsXmlContentCustom.getStringValue(cmsObj, "Subject",
						localeCustom) == null

						||

						cmsXmlContentCustom.getStringValue(cmsObj, "Message",
								localeCustom) == null) {
					localeCustom = defaultLocale;
				}
				subject = cmsXmlContentCustom.getStringValue(cmsObj, "Subject",
						localeCustom);
				message = cmsXmlContentCustom.getStringValue(cmsObj, "Message",
						localeCustom);
				SimpleDateFormat formatterDate = new SimpleDateFormat(
						"dd MMM yyyy");
				SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm");
				String fullOrderInfo = "";
				String shortOrderInfo = "";
				String eventInfo = "";

				EventDate eventdate = sodv.getEventDate();
				String eventDateName = "";
				if (eventdate.getDescription() != null && !"".equals(eventdate.getDescription()))
					eventDateName = eventdate.getEvent().getName().concat(" - ")
							.concat(eventdate.getDescription());
				else
					eventDateName = eventdate.getEvent().getName();

				eventInfo = "<b>" + eventDateName + "</b><br>";

				eventInfo += sodv.getEventDate().getVenue().getName() + ", "
						+ sodv.getEventDate().getVenue().getCity() + ", "
						+ sodv.getEventDate().getVenue().getCountry().getName()
						+ ", " + formatterTime.format(sodv.getEventDate().getDate())
						+ ", "
						+ formatterDate.format(sodv.getEventDate().getDate());
				// Unlike the seller mail, the section is printed raw and no row line is added.
				shortOrderInfo = eventInfo + "<br><br>";
				shortOrderInfo += cmsXmlContent.getStringValue(cmsObj,
						"Section", locale)
						+ ": " + sodv.getSection();

				shortOrderInfo += "<br>"
						+ cmsXmlContent.getStringValue(cmsObj, "TicketsNumber",
								locale)
						+ ": " + sodv.getTicketNumber();
				shortOrderInfo += "<br>"
						+ cmsXmlContent.getStringValue(cmsObj,
								"PricePerTicket", locale)
						+ ": "
						+ new PricesFormat().krona(sodv.getPrice())
						+ "&nbsp;" + currency + ".";

				fullOrderInfo = eventInfo + "<br><br>"
						+ cmsXmlContent.getStringValue(cmsObj, "TransactionID",
								locale) + ": " + transId + "<br>";
				fullOrderInfo = fullOrderInfo
						+ cmsXmlContent.getStringValue(cmsObj,
								"BuyersFullName", locale) + ": "
						+ escapeHtml(shippingFirstName) + " "
						+ escapeHtml(shippingLastName) + "<br>";
				fullOrderInfo = fullOrderInfo
						+ cmsXmlContent.getStringValue(cmsObj, "TicketsNumber",
								locale) + ": " + sodv.getTicketNumber();
				fullOrderInfo = fullOrderInfo
						+ "<br>"
						+ cmsXmlContent.getStringValue(cmsObj, "TotalPrice",
								locale) + ": "
						+ new PricesFormat().krona(totalAmount) + "&nbsp;"
						+ currency + ".";
				// Placeholders and amounts match the seller mail, including the fixed 55 shipping
				// and the 85 percent net amount.
				message = message.replaceAll("\\[sellers name\\]", User.quote(escapeHtml(toName)));
				// посчитаем чистую сумму селлера
				message = message.replaceAll(
						"\\[net seller\\]",
						new PricesFormat()
								.krona(sellOrderDetailsVersion.getPrice()
										.doubleValue()
										* getTicketNumber().doubleValue()
										* 0.85));
				message = message.replaceAll("\\[shipping\\]",
						new PricesFormat().krona(new Double(55)));
				message = message.replaceAll("\\[shipping id\\]", User.quote(escapeHtml(trackingId)));
				message = message.replaceAll("\\[transaction id\\]", transId);
				message = message
						.replaceAll("\\[short order info\\]", User.quote(shortOrderInfo));
				message = message
						.replaceAll("\\[full order info\\]", User.quote(fullOrderInfo));

			}
		} catch (Exception e) {
			// Only logged; the PayReserved state change stays in effect.
			notify = false;
			CmsLog.getLog(this).error("Exception while loading labels", e);
		}
		if (notify) {
			final String fromNameFinal = fromName;
			final String fromEmailFinal = fromEmail;
			final String toNameFinal = toName;
			final String toEmailFinal = toEmail;
			final String messageFinal = message;
			final String subjectFinal = subject;

			try {
				Manager.notifyByEmail(new Manager.NotificationConfig() {
					public String getMailHost() {
						return OpenCms.getSystemInfo()
								.getMailSettings().getMailHosts().get(0)
								.getHostname();
					}

					public String getMailUser() {
						return OpenCms.getSystemInfo()
								.getMailSettings().getMailHosts().get(0)
								.getUsername();
					}

					public String getMailPassword() {
						return OpenCms.getSystemInfo()
								.getMailSettings().getMailHosts().get(0)
								.getPassword();
					}

					public String getMailCharset() {
						return "UTF-8";
					}

					public boolean isHtml() {
						return true;
					}

					public String getFromEmail() {
						return fromEmailFinal;
					}

					public String getFromName() {
						return fromNameFinal;
					}

					public String getToEmail() {
						return toEmailFinal;
					}

					public String getToName() {
						return toNameFinal;
					}

					public String getSubject() {
						return subjectFinal;
					}

					public String getBody() {
						return messageFinal;
					}
				});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Date getDateConfirmed() {
		return dateConfirmed;
	}

	public void setDateConfirmed(Date value) {
		// The date setters write the field only; they do not touch the state, its timestamp, or
		// send mail.
		this.dateConfirmed = value;
	}

	public Date getDatePayReserved() {
		return datePayReserved;
	}

	public void setDatePayReserved(Date value) {
		this.datePayReserved = value;
	}

	public Date getDateCancelled() {
		return dateCancelled;
	}

	public void setDateCancelled(Date value) {
		this.dateCancelled = value;
	}

	public Date getDateNoPay() {
		return dateNoPay;
	}

	public void setDateNoPay(Date value) {
		this.dateNoPay = value;
	}

	public Date getDateSellerNotified() {
		return dateSellerNotified;
	}

	public void setDateSellerNotified(Date value) {
		this.dateSellerNotified = value;
	}

	public Date getDateRescind() {
		return dateRescind;
	}

	public void setDateRescind(Date value) {
		this.dateRescind = value;
	}

	public Date getDateSaleConfirmed() {
		return dateSaleConfirmed;
	}

	public void setDateSaleConfirmed(Date value) {
		this.dateSaleConfirmed = value;
	}

	public Date getDateNoShip() {
		return dateNoShip;
	}

	public void setDateNoShip(Date value) {
		this.dateNoShip = value;
	}

	public Date getDateInTransit() {
		return dateInTransit;
	}

	public void setDateInTransit(Date value) {
		this.dateInTransit = value;
	}

	public Date getDateAtPost() {
		return dateAtPost;
	}

	public void setDateAtPost(Date value) {
		this.dateAtPost = value;
	}

	public Date getDateDelivered() {
		return dateDelivered;
	}

	public void setDateDelivered(Date value) {
		this.dateDelivered = value;
	}

	public Date getDateCompleted() {
		return dateCompleted;
	}

	public void setDateCompleted(Date value) {
		this.dateCompleted = value;
	}

	public Date getDateComplaint() {
		return dateComplaint;
	}

	public void setDateComplaint(Date value) {
		this.dateComplaint = value;
	}

	public Date getDateResolved() {
		return dateResolved;
	}

	public void setDateResolved(Date value) {
		this.dateResolved = value;
	}

	public String getPaymentSource() {
		return paymentSource;
	}

	public void setPaymentSource(String value) {
		this.paymentSource = value;
	}

	public String getShippingMobile() {
		return shippingMobile;
	}

	public void setShippingMobile(String shippingMobile) {
		this.shippingMobile = shippingMobile;
	}

	public UserVersion getBuyer() {
		return buyer;
	}

	public void setBuyer(UserVersion buyer) {
		// Setting a buyer alone does not recompute prices; savePrice(UserVersion) stores the buyer
		// and reprices together.
		this.buyer = buyer;
	}

	/**
	 * Escapes the five HTML-special characters one char at a time, so an existing "&amp;" becomes
	 * "&amp;amp;". For example, "A&B <x>" becomes "A&amp;B &lt;x&gt;". Null stays null, and
	 * callers pass that straight to replaceAll.
	 */
	private static String escapeHtml(String value) {
		if (value == null)
			return null;
		// The builder starts at the input length and grows as entities make the output longer.
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			// The single quote is written as a numeric character reference.
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
