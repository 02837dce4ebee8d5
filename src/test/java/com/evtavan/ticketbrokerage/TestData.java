/*
 * Creates shop entities the way the application does, through their constructors, setters,
 * persist() and workflow transitions, with fixed details the tests assert on. Calls follow the
 * entity chain: a country and a category before venues and event dates, a seller before its
 * orders, an order before its purchase, and purchase() before pay().
 */
package com.evtavan.ticketbrokerage;

import com.evtavan.util.HibernateUtil;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

/**
 * Shop data made through the entities' own constructors, persist() and workflows.
 */
class TestData {

    /**
     * Counts from the current time in the default time zone, so the time of day is kept:
     * daysFromNow(10) is now plus ten days.
     */
    static Date daysFromNow(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    static Country country(String name) {
        Country country = new Country(true);
        country.setName(name);
        country.persist();
        return country;
    }

    static Venue venue(String name, Country country) {
        Venue venue = new Venue(true);
        venue.setName(name);
        // The city is derived from the name, so "Arena" gives "Arena City".
        venue.setCity(name + " City");
        venue.setCountry(country);
        venue.persist();
        return venue;
    }

    static Category category(String name, CommonCategory commonCategory) {
        Category category = new Category(true);
        category.setName(name);
        category.setCommonCategory(commonCategory);
        category.persist();
        return category;
    }

    static EventDate eventDate(String eventName, Category category, Venue venue, Date date) {
        // The event is persisted before the event date that refers to it.
        Event event = new Event(category);
        event.setName(eventName);
        event.setShowInTitle(Boolean.TRUE);
        event.persist();
        EventDate eventDate = new EventDate(venue, event);
        eventDate.setDescription("");
        eventDate.setDate(date);
        eventDate.persist();
        return eventDate;
    }

    /**
     * A new seller, persisted in Pending.
     */
    static UserVersion newSeller(String userName, String sellerType) {
        // The fixed first name, the last name equal to the user name, the address at
        // seller.example, the password made from the user name and the telephone all show up in
        // mails the tests check.
        UserVersion seller = new UserVersion(true);
        seller.setUserName(userName);
        seller.setPassword("secret-" + userName);
        seller.setFirstName("Anna");
        seller.setLastName(userName);
        seller.setEmail(userName + "@seller.example");
        seller.setTelephone("+46 8 123 456");
        seller.setSellerType(sellerType);
        seller.persist();
        return seller;
    }

    /**
     * A seller approved through the workflow.
     */
    static UserVersion seller(String userName) {
        // Takes Pending.Ok then Virgin.Ok, which the tests show leaves the seller Confirmed and
        // sends two mails.
        UserVersion seller = newSeller(userName, "PRIVATE");
        seller.makeTransition(UserWorkflow.Pending.Ok.TRANSITION);
        seller.makeTransition(UserWorkflow.Virgin.Ok.TRANSITION);
        return seller;
    }

    /**
     * A sell order of the seller, persisted in Pending.
     */
    static SellOrderDetailsVersion newOrder(UserVersion seller, EventDate eventDate, String price, int tickets) {
        SellOrderDetailsVersion order = new SellOrderDetailsVersion(seller);
        order.setEventDate(eventDate);
        order.setPrice(new BigDecimal(price));
        order.setTicketNumber(tickets);
        order.setSection("A");
        order.setRow("12");
        order.setSellerNamesCopy(seller.getFirstName() + " " + seller.getLastName());
        order.persist();
        return order;
    }

    /**
     * A sell order confirmed for sale.
     */
    static SellOrderDetailsVersion order(UserVersion seller, EventDate eventDate, String price, int tickets) {
        SellOrderDetailsVersion order = newOrder(seller, eventDate, price, tickets);
        // Pending.Ok confirms the order, so the next step can be a purchase.
        order.makeTransition(SellOrderWorkflow.Pending.Ok.TRANSITION);
        return order;
    }

    /**
     * Locks the order, creating its purchase, and fills in the buyer as the buy page does.
     */
    static PurchaseTransaction purchase(SellOrderDetailsVersion order, String paymentType, Country country)
            throws Exception {
        // Confirmed.Ok locks the order and creates the purchase, which is read back as the order's
        // active transaction.
        order.makeTransition(SellOrderWorkflow.Confirmed.Ok.TRANSITION);
        PurchaseTransaction purchase = order.getActiveTransaction();
        purchase.setEmailAddress("buyer@buyer.example");
        purchase.setShippingFirstName("Bo");
        purchase.setShippingLastName("Buyer");
        purchase.setBillingFirstName("Bo");
        purchase.setBillingLastName("Buyer");
        purchase.setShippingAddress1("Storgatan 1");
        purchase.setShippingPostalCode("111 22");
        purchase.setShippingCity("Stockholm");
        purchase.setCountry(country);
        purchase.setPaymentType(paymentType);
        // The transaction id is "T-" plus the first eight characters of the uid, so the uid must
        // be at least eight characters long.
        purchase.setTransId("T-" + purchase.getUid().substring(0, 8));
        // savePrice without an agent fixes the plain price. The commit then writes everything, so
        // a reread in a new session finds it.
        purchase.savePrice();
        HibernateUtil.commitTransaction();
        return purchase;
    }

    /**
     * The buyer pays: the order completes and is paid, the purchase reaches PayReserved.
     */
    static void pay(SellOrderDetailsVersion order) {
        // Takes Locked.Ok then Completed.Ok; cancelling from Completed instead gives the unpaid
        // path.
        order.makeTransition(SellOrderWorkflow.Locked.Ok.TRANSITION);
        order.makeTransition(SellOrderWorkflow.Completed.Ok.TRANSITION);
    }
}
