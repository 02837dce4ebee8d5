/*
 * Runs sell orders through purchase, payment, manual fulfilment, complaint and rollback in the
 * purchase workflow, checking states, prices and the mails the Mailbox catches. createShop builds
 * one shop per class: the mail server, the in-memory database, countries, two event dates and an
 * approved seller. The tests share these as static fields, while each test makes its own orders
 * and purchases through TestData. Mails pile up across steps, so every test starts with a drained
 * mailbox and drains it again before the step whose mails it checks. stored() rereads a purchase
 * in a fresh session, so assertions see what was persisted.
 */
package com.evtavan.ticketbrokerage;

import static com.evtavan.ticketbrokerage.TestData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtavan.commons.util.CalendarUtil;
import com.evtavan.util.HibernateUtil;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;

import javax.mail.internet.MimeMessage;
import javax.naming.directory.InvalidAttributeValueException;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Buying and fulfilment: sell order and purchase workflows, with the mails on the SMTP server.
 */
public class PurchaseWorkflowTest {

    static Mailbox mailbox;
    static Country sweden;
    static EventDate match, london;
    static UserVersion anna;

    @BeforeClass
    public static void createShop() throws Exception {
        // Started first, because the seller approval in setup makes transitions that send mails.
        mailbox = new Mailbox().start();
        TestDatabase.configure();
        sweden = country("Sverige");
        Category football = category("Football", null);
        // match has a Swedish venue and london a foreign one; the tests show this choice decides
        // which confirmation template the buyer gets.
        match = eventDate("Derby", football, venue("Arena", sweden), daysFromNow(10));
        london = eventDate("London derby", football, venue("Stadium", country("Storbritannien")), daysFromNow(10));
        anna = seller("anna");
    }

    @Before
    public void emptyMailbox() throws Exception {
        // Discards mails left by createShop and by earlier tests, so a test's mail counts cover
        // only its own steps.
        mailbox.take();
    }

    @AfterClass
    public static void stopMailServer() {
        mailbox.stop();
    }

    /**
     * Closes the current Hibernate session before loading by uid, so the object comes from the
     * database rather than from the session's cache. Callers reassign their variable to the result
     * before making further transitions.
     */
    static PurchaseTransaction stored(PurchaseTransaction purchase) {
        HibernateUtil.closeSession();
        return (PurchaseTransaction) Manager.getPersistentObjectByUid(PurchaseTransaction.class, purchase.getUid());
    }

    /**
     * Matches on a substring of the recipient header, so an address inside "Name <address>" is
     * found. The first match wins, and no match fails the test.
     */
    static MimeMessage mailTo(MimeMessage[] mails, String address) throws Exception {
        for (MimeMessage mail : mails) {
            if (Mailbox.to(mail).contains(address)) {
                return mail;
            }
        }
        throw new AssertionError("no mail to " + address);
    }

    @Test
    public void buyerPaysAndBuyerAndSellerAreTold() throws Exception {
        // Two tickets at 500 make 1000 of ticket price; with the service price of 100 this gives
        // the total of 1100 asserted below.
        SellOrderDetailsVersion order = order(anna, match, "500", 2);
        PurchaseTransaction purchase = purchase(order, "CreditCard", sweden);
        purchase = stored(purchase);
        // Right after purchase() the purchase waits in Pending while its order is Locked.
        assertEquals(PurchaseTransactionWorkflow.Pending.STATE, purchase.getState());
        assertEquals(SellOrderWorkflow.Locked.STATE, purchase.getSellOrderDetailsVersion().getState());
        assertEquals(1100.0, purchase.getTotalAmount(), 0.0);
        assertEquals(100.0, purchase.getServicePrice(), 0.0);
        // The payment return URL carries the total as ts and, as ti, the transaction id that
        // TestData.purchase set.
        assertEquals("/sv/thank_you/index.html?ts=1100.0&ti=" + purchase.getTransId(), DIBSHelper.buildURL(purchase.getUid()));

        // Paying moves the purchase to PayReserved and the order to Paid, and sends exactly two
        // mails: one to the buyer and one to the seller.
        pay(purchase.getSellOrderDetailsVersion());
        purchase = stored(purchase);
        assertEquals(PurchaseTransactionWorkflow.PayReserved.STATE, purchase.getState());
        assertEquals(SellOrderWorkflow.Paid.STATE, purchase.getSellOrderDetailsVersion().getState());
        MimeMessage[] mails = mailbox.take();
        assertEquals(2, mails.length);
        MimeMessage buyerMail = mailTo(mails, "buyer@buyer.example");
        assertEquals("Betalning mottagen", buyerMail.getSubject());
        assertTrue(Mailbox.text(buyerMail).contains("order " + purchase.getIdKey()));
        // The amount is written with non-breaking spaces as the thousands separator and before the
        // currency, so 1100 appears as 1&nbsp;100.00&nbsp;SEK.
        assertTrue(Mailbox.text(buyerMail).contains("Totalt pris: 1&nbsp;100.00&nbsp;SEK."));
        MimeMessage sellerMail = mailTo(mails, "anna@seller.example");
        assertEquals("Dina biljetter är sålda", sellerMail.getSubject());
        // The seller is told 850.00, which is less than the 1000 of ticket price.
        assertTrue(Mailbox.text(sellerMail).contains("Du får 850.00 kr"));
    }

    @Test
    public void unpaidPurchaseEndsInNoPay() throws Exception {
        SellOrderDetailsVersion order = order(anna, match, "300", 1);
        PurchaseTransaction purchase = purchase(order, "CreditCard", sweden);
        // Cancelling from Completed instead of taking Completed.Ok is the unpaid path: the
        // purchase ends in NoPay, the order returns to Confirmed and the buyer gets a no-payment
        // mail.
        order.makeTransition(SellOrderWorkflow.Locked.Ok.TRANSITION);
        order.makeTransition(SellOrderWorkflow.Completed.Cancel.TRANSITION);
        purchase = stored(purchase);
        assertEquals(PurchaseTransactionWorkflow.NoPay.STATE, purchase.getState());
        assertEquals(SellOrderWorkflow.Confirmed.STATE, purchase.getSellOrderDetailsVersion().getState());
        assertEquals("Ingen betalning", mailTo(mailbox.take(), "buyer@buyer.example").getSubject());
    }

    @Test
    public void travelAgentBuyerPaysTheAgentPriceAndIsToldAsAnAgent() throws Exception {
        // The agency serves only as the pricing input to savePrice; it is never approved.
        UserVersion agency = newSeller("agency", "CORPORATE");
        agency.setDiscountPercent(new BigDecimal(12));
        SellOrderDetailsVersion order = order(anna, match, "500", 2);
        PurchaseTransaction purchase = purchase(order, "CreditCard", sweden);
        // Pricing again for a CORPORATE buyer with a 12 percent discount yields a service price of
        // 120 and a total of 1120, which is the same 1000 of tickets plus 120.
        purchase.savePrice(agency);
        assertEquals(1120.0, purchase.getTotalAmount(), 1e-9);
        assertEquals(120.0, purchase.getServicePrice(), 1e-9);
        // Drops the mails from purchase setup, so the count taken after payment is exact.
        mailbox.take();
        pay(order);
        MimeMessage[] mails = mailbox.take();
        // An agent purchase adds a third mail, to the shop's info address, besides the buyer and
        // seller mails.
        assertEquals(3, mails.length);
        assertEquals("Betalning mottagen (resebyrå)", mailTo(mails, "buyer@buyer.example").getSubject());
        assertEquals("Resebyrå har köpt biljetter", mailTo(mails, "info@brokerage.example").getSubject());
        mailTo(mails, "anna@seller.example");
    }

    @Test
    public void invoicePurchaseIsConfirmedByHandAndBadAddressesAreRefused() throws Exception {
        // Once its order leaves Locked, a card purchase offers no manual transitions. An invoice
        // purchase offers Ok then Cancel, in that order, and taking Ok by hand moves it to
        // PayReserved.
        SellOrderDetailsVersion card = order(anna, match, "300", 1);
        purchase(card, "CreditCard", sweden);
        card.makeTransition(SellOrderWorkflow.Locked.Ok.TRANSITION);
        assertEquals(Collections.EMPTY_LIST, Arrays.asList(card.getActiveTransaction().getAvailableTransitions().toArray()));

        SellOrderDetailsVersion invoice = order(anna, match, "300", 1);
        PurchaseTransaction purchase = purchase(invoice, "Invoice", sweden);
        invoice.makeTransition(SellOrderWorkflow.Locked.Ok.TRANSITION);
        assertEquals(Arrays.asList(PurchaseTransactionWorkflow.Confirmed.Ok.TRANSITION,
                PurchaseTransactionWorkflow.Confirmed.Cancel.TRANSITION),
                Arrays.asList(purchase.getAvailableTransitions().toArray()));
        purchase.makeTransition(PurchaseTransactionWorkflow.Confirmed.Ok.TRANSITION);
        assertEquals(PurchaseTransactionWorkflow.PayReserved.STATE, stored(purchase).getState());

        // An address with "at" in place of "@" is refused with InvalidAttributeValueException, and
        // the earlier address stays.
        try {
            purchase.setEmailAddress("buyer at buyer.example");
            throw new AssertionError("a bad address was taken");
        } catch (InvalidAttributeValueException expected) {
        }
        assertEquals("buyer@buyer.example", purchase.getEmailAddress());
    }

    @Test
    public void adminDrivesFulfilmentToCompletedWithTheMails() throws Exception {
        SellOrderDetailsVersion order = order(anna, match, "500", 2);
        PurchaseTransaction purchase = purchase(order, "CreditCard", sweden);
        pay(order);
        // Payment mails are dropped; the confirmation check below reads the mails sent by both
        // PayReserved.Ok and SellerNotified.Ok.
        mailbox.take();
        purchase.makeTransition(PurchaseTransactionWorkflow.PayReserved.Ok.TRANSITION);
        // In SellerNotified the transitions come as Cancel then Ok, and the only rollback leads
        // back to PayReserved.
        assertEquals(Arrays.asList(PurchaseTransactionWorkflow.SellerNotified.Cancel.TRANSITION,
                PurchaseTransactionWorkflow.SellerNotified.Ok.TRANSITION),
                Arrays.asList(purchase.getAvailableTransitions().toArray()));
        assertEquals(Arrays.asList(PurchaseTransactionWorkflow.SellerNotified.RollBackPayReserved.TRANSITION),
                purchase.getState().getRollBackTransitions(null));

        // SellerNotified.Ok sends the buyer an order confirmation; the marker
        // order_conf_nordicevents shows the template chosen for the Swedish venue.
        purchase.makeTransition(PurchaseTransactionWorkflow.SellerNotified.Ok.TRANSITION);
        MimeMessage confirmation = mailTo(mailbox.take(), "buyer@buyer.example");
        assertEquals("Orderbekräftelse", confirmation.getSubject());
        assertTrue(Mailbox.text(confirmation).contains("(order_conf_nordicevents)"));
        // The tracking id is set before SaleConfirmed.Ok, because the mail that transition sends
        // carries it.
        purchase.setTrackingId("RR123456785SE");
        purchase.makeTransition(PurchaseTransactionWorkflow.SaleConfirmed.Ok.TRANSITION);
        assertTrue(Mailbox.text(mailTo(mailbox.take(), "buyer@buyer.example")).contains("RR123456785SE"));
        // Three more Ok steps, through InTransit, AtPost and Delivered, reach Completed and send
        // the seller a payout mail with the same 850.00 as the sale mail.
        purchase.makeTransition(PurchaseTransactionWorkflow.InTransit.Ok.TRANSITION);
        purchase.makeTransition(PurchaseTransactionWorkflow.AtPost.Ok.TRANSITION);
        purchase.makeTransition(PurchaseTransactionWorkflow.Delivered.Ok.TRANSITION);
        assertEquals(PurchaseTransactionWorkflow.Completed.STATE, stored(purchase).getState());
        MimeMessage cash = mailTo(mailbox.take(), "anna@seller.example");
        assertEquals("Utbetalning", cash.getSubject());
        assertTrue(Mailbox.text(cash).contains("850.00 kr"));
    }

    @Test
    public void abroadTheWorldTemplateIsUsedAndComplaintsAreResolved() throws Exception {
        // The venue lies outside Sweden while the buyer's country is Sweden. The confirmation then
        // uses the world template and includes the seller's telephone as set by
        // TestData.newSeller.
        SellOrderDetailsVersion order = order(anna, london, "500", 2);
        PurchaseTransaction purchase = purchase(order, "CreditCard", sweden);
        pay(order);
        purchase.makeTransition(PurchaseTransactionWorkflow.PayReserved.Ok.TRANSITION);
        mailbox.take();
        purchase.makeTransition(PurchaseTransactionWorkflow.SellerNotified.Ok.TRANSITION);
        String confirmation = Mailbox.text(mailTo(mailbox.take(), "buyer@buyer.example"));
        assertTrue(confirmation.contains("(order_conf_worldevents)"));
        assertTrue(confirmation.contains("Säljarens telefon: +46 8 123 456"));
        // With no tracking id set, SaleConfirmed.Ok sends no mail on this path.
        purchase.makeTransition(PurchaseTransactionWorkflow.SaleConfirmed.Ok.TRANSITION);
        assertEquals(0, mailbox.take().length);
        purchase.makeTransition(PurchaseTransactionWorkflow.InTransit.Ok.TRANSITION);
        // Cancelling at AtPost files a complaint, and Complaint.Ok then resolves it.
        purchase.makeTransition(PurchaseTransactionWorkflow.AtPost.Cancel.TRANSITION);
        assertEquals(PurchaseTransactionWorkflow.Complaint.STATE, stored(purchase).getState());
        // Work continues on the reloaded instance, because stored() closed the session the old one
        // belonged to.
        purchase = stored(purchase);
        purchase.makeTransition(PurchaseTransactionWorkflow.Complaint.Ok.TRANSITION);
        assertEquals(PurchaseTransactionWorkflow.Resolved.STATE, stored(purchase).getState());
    }

    @Test
    public void noShipRollsBackToSaleConfirmed() throws Exception {
        SellOrderDetailsVersion order = order(anna, match, "500", 2);
        PurchaseTransaction purchase = purchase(order, "CreditCard", sweden);
        pay(order);
        purchase.makeTransition(PurchaseTransactionWorkflow.PayReserved.Ok.TRANSITION);
        purchase.makeTransition(PurchaseTransactionWorkflow.SellerNotified.Ok.TRANSITION);
        // SaleConfirmed.Cancel leads to NoShip, and the first rollback transition of NoShip
        // returns the purchase to SaleConfirmed.
        purchase.makeTransition(PurchaseTransactionWorkflow.SaleConfirmed.Cancel.TRANSITION);
        assertEquals(PurchaseTransactionWorkflow.NoShip.STATE, stored(purchase).getState());
        purchase = stored(purchase);
        // The rollback list gives its elements back untyped, hence the cast.
        purchase.makeTransition((PurchaseTransactionWorkflow.Transition) purchase.getState().getRollBackTransitions(null).get(0));
        assertEquals(PurchaseTransactionWorkflow.SaleConfirmed.STATE, stored(purchase).getState());
    }

    @Test
    public void ticketsSoldForAnEventEarlierTodayAreStillReported() throws Exception {
        // The event date comes from CalendarUtil with a zero-day offset. A fresh seller keeps the
        // report down to this single order.
        EventDate today = eventDate("Morning race", category("Racing", null), venue("Track", sweden),
                CalendarUtil.add(Calendar.DAY_OF_MONTH, 0, null));
        UserVersion bo = seller("bo");
        SellOrderDetailsVersion order = order(bo, today, "500", 2);
        PurchaseTransaction purchase = purchase(order, "CreditCard", sweden);
        pay(order);
        purchase.makeTransition(PurchaseTransactionWorkflow.PayReserved.Ok.TRANSITION);
        purchase.makeTransition(PurchaseTransactionWorkflow.SellerNotified.Ok.TRANSITION);
        // After SellerNotified.Ok the order must appear in the seller's report even though its
        // event falls on the current day.
        assertEquals(Arrays.asList(order), Manager.getOrderDetailsVersionToReport(bo));
    }

    @Test
    public void manualStatesAreThoseReachableByHandFromConfirmed() {
        // The states are compared as sets, so the order getManualStates returns them in does not
        // matter. The twelve states listed make up the whole manual set, so Pending and Confirmed
        // are not among them.
        assertEquals(new HashSet(Arrays.asList(PurchaseTransactionWorkflow.PayReserved.STATE,
                PurchaseTransactionWorkflow.NoPay.STATE, PurchaseTransactionWorkflow.SellerNotified.STATE,
                PurchaseTransactionWorkflow.Rescind.STATE, PurchaseTransactionWorkflow.SaleConfirmed.STATE,
                PurchaseTransactionWorkflow.NoShip.STATE, PurchaseTransactionWorkflow.InTransit.STATE,
                PurchaseTransactionWorkflow.AtPost.STATE, PurchaseTransactionWorkflow.Delivered.STATE,
                PurchaseTransactionWorkflow.Complaint.STATE, PurchaseTransactionWorkflow.Completed.STATE,
                PurchaseTransactionWorkflow.Resolved.STATE)),
                new HashSet(PurchaseTransactionWorkflow.getManualStates(null)));
    }
}
