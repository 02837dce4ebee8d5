/*
 * Creates four purchases of one match, three with a partner, and drives them into different
 * states. It then checks how PartnersManager names each partner state and how it lists partner
 * purchases: in full, by partner, by purchase date or by approval date. The approval listing
 * relies on the completed purchase's last change being later than its creation, which the second
 * test asserts first.
 */
package com.evtavan.ticketbrokerage;

import static com.evtavan.ticketbrokerage.TestData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtavan.commons.util.CalendarUtil;
import com.evtavan.util.HibernateUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Partners and the purchases that they brought.
 */
public class PartnersManagerTest {

    static Partner affiliate, other;
    static PurchaseTransaction completed, pending, unpaid;

    /**
     * An enabled partner whose name and login are both the given string; no password is set.
     */
    static Partner partner(String login) {
        Partner partner = new Partner(true);
        partner.setName(login);
        partner.setLogin(login);
        partner.setState(Partner.PartnerStates.ENABLED);
        partner.persist();
        return partner;
    }

    @BeforeClass
    public static void createShop() throws Exception {
        TestDatabase.configure();
        Country sweden = country("Sverige");
        EventDate match = eventDate("Derby", category("Football", null), venue("Arena", sweden), daysFromNow(10));
        UserVersion anna = seller("anna");
        affiliate = partner("aff");
        other = partner("other");

        SellOrderDetailsVersion order = order(anna, match, "100", 1);
        completed = purchase(order, "CreditCard", sweden);
        completed.setPartner(affiliate);
        pay(order);
        // Six Ok transitions, one per state named, take the paid purchase to Completed.
        for (String state : new String[] { "PayReserved", "SellerNotified", "SaleConfirmed", "InTransit", "AtPost", "Delivered" }) {
            completed.makeTransition(completed.getState().getTransitionByName("Ok"));
        }
        // Bought but never paid, which gives INPROGRESS.
        pending = purchase(order(anna, match, "100", 1), "CreditCard", sweden);
        pending.setPartner(affiliate);
        order = order(anna, match, "100", 1);
        unpaid = purchase(order, "CreditCard", sweden);
        unpaid.setPartner(other);
        // Locking and then cancelling the order behind this purchase gives the partner state
        // NOPURCHASE.
        order.makeTransition(SellOrderWorkflow.Locked.Ok.TRANSITION);
        order.makeTransition(SellOrderWorkflow.Completed.Cancel.TRANSITION);
        // This purchase has no partner, so no partner listing includes it.
        purchase(order(anna, match, "100", 1), "CreditCard", sweden);
        HibernateUtil.commitTransaction();
    }

    @Test
    public void partnerTransactionsAreListedWithTheirPartnerStates() {
        assertEquals(affiliate, PartnersManager.getPartner(affiliate.getUid()));
        assertEquals(PurchaseTransactionWorkflow.Completed.STATE, completed.getState());
        assertEquals("APPROVED", PartnersManager.getPartnerTransState(completed));
        assertEquals("INPROGRESS", PartnersManager.getPartnerTransState(pending));
        assertEquals("NOPURCHASE", PartnersManager.getPartnerTransState(unpaid));
        // Expected in creation order, with the partnerless purchase absent.
        assertEquals(Arrays.asList(completed, pending, unpaid), PartnersManager.getAllPartnersTransactions());
        assertEquals(Arrays.asList(completed, pending), PartnersManager.getPartnerTransactions(affiliate.getUid()));
    }

    @Test
    public void approvedTransactionsAreListedByDateRange() {
        // the dates of a date field: midnight
        Date today = CalendarUtil.add(Calendar.DAY_OF_MONTH, 0, null);
        Date tomorrow = CalendarUtil.add(Calendar.DAY_OF_MONTH, 1, null);
        // the approval date is the date of the last change
        assertTrue(HibernateUtil.currentSession().createQuery("from PurchaseTransaction pt where pt.modifiedDate > pt.createdDate")
                .list().contains(completed));
        // Only completed is approved, and its last change was today.
        assertEquals(Arrays.asList(completed), PartnersManager.getAllPartnersTransactionsApprovedSorted(today, today));
        assertEquals(Arrays.asList(completed), PartnersManager.getPartnerTransactionsApprovedSorted(affiliate.getUid(), null, today));
        // A range from tomorrow finds nothing; a null bound, as in the call above, leaves that end
        // open.
        assertTrue(PartnersManager.getPartnerTransactionsApprovedSorted(affiliate.getUid(), tomorrow, null).isEmpty());
        // The other partner's only purchase was cancelled, so nothing is approved for it.
        assertTrue(PartnersManager.getPartnerTransactionsApprovedSorted(other.getUid(), today, today).isEmpty());
        // By purchase date, every partner purchase is listed whatever its state.
        assertEquals(new HashSet(Arrays.asList(completed, pending, unpaid)),
                new HashSet(PartnersManager.getAllPartnersTransactionsPurchaseSorted(today, null)));
    }
}
