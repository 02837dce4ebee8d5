/*
 * Each test builds orders, purchases and event dates through the TestData helpers, moves their
 * state dates into the past with HQL updates, runs Manager.makeTimeoutTransitions once, then reads
 * each object again and checks its workflow state. The class setup runs once for all tests: it
 * starts the shared Mailbox, configures the test database and initialises the module. Within a
 * test the order matters: build the data, age it, close the session, run the scheduler's task,
 * then read the results through stored.
 */
package com.evtavan.ticketbrokerage;

import static com.evtavan.ticketbrokerage.TestData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.evtavan.commons.util.CalendarUtil;
import com.evtavan.util.HibernateUtil;

import host.ModuleStart;

import java.util.Calendar;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.opencms.main.OpenCms;

/**
 * The scheduler's task, Manager.makeTimeoutTransitions, with the module parameters of
 * manifest.xml (TRANSACTION_TIMEOUT 15 minutes, EXPIRATION_DAY_COUNT 1 day).
 */
public class TimeoutTransitionsTest {

    /**
     * Shared by all tests: started once in startModule and stopped once after the last test.
     */
    static Mailbox mailbox;

    @BeforeClass
    public static void startModule() throws Exception {
        mailbox = new Mailbox().start();
        TestDatabase.configure();
        // Manager is loaded before the module is initialised, so no scheduler runs beside the test.
        Manager.getLanguageFolder("sv");
        // Passes null for the CmsObject and the configuration manager, where ModuleStart.start
        // passes a guest CmsObject and an empty manager; only the module and its parameters are
        // handed over.
        new ModuleHome().initialize(null, null, OpenCms.getModuleManager().getModule(ModuleStart.MODULE_NAME));
    }

    @AfterClass
    public static void stopMailServer() {
        mailbox.stop();
    }

    /**
     * Moves the state dates of the order and of its purchase back by the given minutes.
     */
    static void age(SellOrderDetailsVersion order, PurchaseTransaction purchase, int minutes) {
        // The product is widened to long only at the last factor, so 20 minutes gives 20 * 60 =
        // 1200, then 1,200,000 ms before now.
        long then = System.currentTimeMillis() - minutes * 60 * 1000L;
        // HQL bulk updates write straight to the database and bypass the entities already loaded
        // in the session, which keep their old state dates.
        HibernateUtil.currentSession().createQuery("update SellOrder so set so.stateDate = ? where so.uid = ?")
                .setLong(0, then).setString(1, order.getSellOrder().getUid()).executeUpdate();
        HibernateUtil.currentSession().createQuery("update PurchaseTransaction pt set pt.stateDate = ? where pt.uid = ?")
                .setLong(0, then).setString(1, purchase.getUid()).executeUpdate();
    }

    static Date tomorrow() {
        return CalendarUtil.add(Calendar.DAY_OF_MONTH, 1, null);
    }

    /**
     * Closes the session first so the object is read again, rather than taken from the session
     * that built it and that the bulk updates bypassed.
     */
    static Object stored(Class type, String uid) {
        HibernateUtil.closeSession();
        return Manager.getPersistentObjectByUid(type, uid);
    }

    @Test
    public void timedOutOrdersAndPurchasesAreCancelledAndPassingDatesExpire() throws Exception {
        Country sweden = country("Sverige");
        Venue arena = venue("Arena", sweden);
        Category football = category("Football", null);
        EventDate later = eventDate("Derby", football, arena, daysFromNow(10));
        // the cutoff is tomorrow's date: an event later today expires, one early tomorrow stays
        EventDate soon = eventDate("Friendly", football, arena, new Date(tomorrow().getTime() - 60 * 1000L));
        EventDate tomorrow = eventDate("Replay", football, arena, tomorrow());
        UserVersion anna = seller("anna");

        // Aged 20 minutes, past the 15-minute timeout, while still Locked: the purchase is
        // expected to be Cancelled and the order back in Confirmed.
        SellOrderDetailsVersion locked = order(anna, later, "100", 1);
        PurchaseTransaction lockedPurchase = purchase(locked, "CreditCard", sweden);
        age(locked, lockedPurchase, 20);
        // Aged only 5 minutes, within the timeout, so the order is expected to stay Locked.
        SellOrderDetailsVersion recent = order(anna, later, "100", 1);
        PurchaseTransaction recentPurchase = purchase(recent, "CreditCard", sweden);
        age(recent, recentPurchase, 5);
        // Moved on by Locked.Ok and then aged past the timeout, paid by card: the purchase is
        // expected in NoPay, the order back in Confirmed, and a mail with the subject checked at
        // the end.
        SellOrderDetailsVersion byCard = order(anna, later, "100", 1);
        PurchaseTransaction cardPurchase = purchase(byCard, "CreditCard", sweden);
        byCard.makeTransition(SellOrderWorkflow.Locked.Ok.TRANSITION);
        age(byCard, cardPurchase, 20);
        // The same steps as the card case, but by invoice: this order is expected to end Completed
        // instead.
        SellOrderDetailsVersion byInvoice = order(anna, later, "100", 1);
        PurchaseTransaction invoicePurchase = purchase(byInvoice, "Invoice", sweden);
        byInvoice.makeTransition(SellOrderWorkflow.Locked.Ok.TRANSITION);
        age(byInvoice, invoicePurchase, 20);
        HibernateUtil.closeSession();
        // Takes what the mailbox holds before the run, so the subject checked afterwards comes
        // from mail sent after this point.
        mailbox.take();

        Manager.makeTimeoutTransitions();

        assertEquals(PurchaseTransactionWorkflow.Cancelled.STATE,
                ((PurchaseTransaction) stored(PurchaseTransaction.class, lockedPurchase.getUid())).getState());
        assertEquals(SellOrderWorkflow.Confirmed.STATE,
                ((SellOrderDetailsVersion) stored(SellOrderDetailsVersion.class, locked.getUid())).getState());
        assertEquals(SellOrderWorkflow.Locked.STATE,
                ((SellOrderDetailsVersion) stored(SellOrderDetailsVersion.class, recent.getUid())).getState());
        assertEquals(PurchaseTransactionWorkflow.NoPay.STATE,
                ((PurchaseTransaction) stored(PurchaseTransaction.class, cardPurchase.getUid())).getState());
        assertEquals(SellOrderWorkflow.Confirmed.STATE,
                ((SellOrderDetailsVersion) stored(SellOrderDetailsVersion.class, byCard.getUid())).getState());
        assertEquals(SellOrderWorkflow.Completed.STATE,
                ((SellOrderDetailsVersion) stored(SellOrderDetailsVersion.class, byInvoice.getUid())).getState());
        assertEquals(EventDate.STATE_EXPIRED, ((EventDate) stored(EventDate.class, soon.getUid())).getState());
        assertEquals(EventDate.STATE_ACTIVE, ((EventDate) stored(EventDate.class, later.getUid())).getState());
        assertEquals(EventDate.STATE_ACTIVE, ((EventDate) stored(EventDate.class, tomorrow.getUid())).getState());
        assertEquals("Ingen betalning", mailbox.take()[0].getSubject());
    }

    @Test
    public void aPendingPurchaseTimesOutWithItsLockedOrder() throws Exception {
        Country norway = country("Norge");
        EventDate date = eventDate("Cup", category("Cups", null), venue("Field", norway), daysFromNow(10));
        SellOrderDetailsVersion order = order(seller("nils"), date, "100", 1);
        PurchaseTransaction purchase = purchase(order, "CreditCard", norway);
        // Only the purchase is aged; the order's state date stays current, yet the order is still
        // expected to fall back to Confirmed with its purchase.
        HibernateUtil.currentSession().createQuery("update PurchaseTransaction pt set pt.stateDate = ? where pt.uid = ?")
                .setLong(0, System.currentTimeMillis() - 20 * 60 * 1000L).setString(1, purchase.getUid()).executeUpdate();
        HibernateUtil.closeSession();

        Manager.makeTimeoutTransitions();

        assertEquals(SellOrderWorkflow.Confirmed.STATE,
                ((SellOrderDetailsVersion) stored(SellOrderDetailsVersion.class, order.getUid())).getState());
        assertEquals(PurchaseTransactionWorkflow.Cancelled.STATE,
                ((PurchaseTransaction) stored(PurchaseTransaction.class, purchase.getUid())).getState());
    }

    @Test
    public void aRefusedMoveLeavesThePaidOrderAndItsPurchaseAsTheyWere() throws Exception {
        Country sweden = country("Sverige");
        EventDate date = eventDate("Final", category("Finals", null), venue("Bowl", sweden), daysFromNow(10));
        SellOrderDetailsVersion order = order(seller("olle"), date, "100", 1);
        PurchaseTransaction purchase = purchase(order, "CreditCard", sweden);
        pay(order);
        // Moves the purchase out of PayReserved, which the rollback of the paid order is then
        // expected to refuse.
        purchase.makeTransition(PurchaseTransactionWorkflow.PayReserved.Ok.TRANSITION);
        try {
            // Tries the first rollback transition of the Paid state; if that list is empty, get(0)
            // throws IndexOutOfBoundsException and the test fails.
            order.makeTransition((SellOrderWorkflow.Transition) order.getState().getRollBackTransitions(null).get(0));
            fail("the purchase is no longer PayReserved");
        } catch (IllegalArgumentException refused) {
        }
        // Ages the order past the timeout only after the refused move, so the run below sees a
        // Paid order that is old enough to time out.
        age(order, purchase, 20);
        // Confirms the refused move left the order Paid, so the checks after the run compare
        // against a known start.
        assertEquals(SellOrderWorkflow.Paid.STATE,
                ((SellOrderDetailsVersion) stored(SellOrderDetailsVersion.class, order.getUid())).getState());

        Manager.makeTimeoutTransitions();

        // The run is expected to change neither object: the order stays Paid and the purchase
        // SellerNotified.
        assertEquals(SellOrderWorkflow.Paid.STATE,
                ((SellOrderDetailsVersion) stored(SellOrderDetailsVersion.class, order.getUid())).getState());
        assertEquals(PurchaseTransactionWorkflow.SellerNotified.STATE,
                ((PurchaseTransaction) stored(PurchaseTransaction.class, purchase.getUid())).getState());
    }
}
