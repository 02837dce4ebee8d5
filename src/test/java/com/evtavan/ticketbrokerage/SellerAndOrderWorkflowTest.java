/*
 * Runs seller accounts through approval, denial, withdrawal and obsolescence, and sell orders
 * through confirmation, new versions, kill and obsolescence, checking states and the mails each
 * step sends. Setup starts the mail server and builds one event date that all tests share. Every
 * test drains the mailbox first and rereads entities with stored(), which closes the session so
 * the read comes from the database. A reread entity replaces the old instance before any further
 * transition.
 */
package com.evtavan.ticketbrokerage;

import static com.evtavan.ticketbrokerage.TestData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtavan.util.HibernateUtil;

import java.math.BigDecimal;

import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Seller accounts and sell orders through their workflows, with the mails on the SMTP server.
 */
public class SellerAndOrderWorkflowTest {

    static Mailbox mailbox;
    static EventDate match;

    @BeforeClass
    public static void createShop() throws Exception {
        mailbox = new Mailbox().start();
        TestDatabase.configure();
        match = eventDate("Derby", category("Football", null), venue("Arena", country("Sverige")), daysFromNow(10));
        // Closes the setup session, so the first test starts in a fresh one.
        HibernateUtil.closeSession();
    }

    @Before
    public void emptyMailbox() throws Exception {
        mailbox.take();
    }

    @AfterClass
    public static void stopMailServer() {
        mailbox.stop();
    }

    /**
     * The seller as stored, read in a new session.
     */
    static UserVersion stored(UserVersion seller) {
        HibernateUtil.closeSession();
        return Manager.getUserVersion(seller.getUserId());
    }

    /**
     * Works like the seller version but looks the order up by its uid.
     */
    static SellOrderDetailsVersion stored(SellOrderDetailsVersion order) {
        HibernateUtil.closeSession();
        return (SellOrderDetailsVersion) Manager.getPersistentObjectByUid(SellOrderDetailsVersion.class, order.getUid());
    }

    /**
     * Fails unless exactly one mail arrived since the last take, then returns it.
     */
    static MimeMessage onlyMail() throws Exception {
        MimeMessage[] mails = mailbox.take();
        assertEquals(1, mails.length);
        return mails[0];
    }

    @Test
    public void newSellerIsApprovedOrDeniedWithItsMails() throws Exception {
        UserVersion seller = newSeller("erik", "PRIVATE");
        // Pending.Ok moves a new seller to Virgin and sends an acknowledgement. That mail is
        // addressed by first and last name, which newSeller fills with a fixed first name and the
        // user name.
        seller.makeTransition(UserWorkflow.Pending.Ok.TRANSITION);
        seller = stored(seller);
        assertEquals(UserWorkflow.Virgin.STATE, seller.getState());
        MimeMessage mail = onlyMail();
        assertEquals("Vi har tagit emot din ansökan", mail.getSubject());
        assertEquals("Anna erik <erik@seller.example>", Mailbox.to(mail));
        assertTrue(Mailbox.text(mail).contains("Hej Anna erik,"));

        // Virgin.Ok approves the seller, and the approval mail quotes the user name and the
        // password that newSeller set.
        seller.makeTransition(UserWorkflow.Virgin.Ok.TRANSITION);
        seller = stored(seller);
        assertEquals(UserWorkflow.Confirmed.STATE, seller.getState());
        mail = onlyMail();
        assertEquals("Din ansökan är godkänd", mail.getSubject());
        assertTrue(Mailbox.text(mail).contains("användarnamnet erik och lösenordet secret-erik"));

        // Confirmed.Ban ends in Banned and sends a denial mail.
        seller.makeTransition(UserWorkflow.Confirmed.Ban.TRANSITION);
        assertEquals(UserWorkflow.Banned.STATE, stored(seller).getState());
        assertEquals("Din ansökan har avslagits", onlyMail().getSubject());
    }

    @Test
    public void travelAgentGetsTheTravelAgentMails() throws Exception {
        UserVersion agency = newSeller("agency", "CORPORATE");
        // A CORPORATE seller gets the travel-agent variant of the acknowledgement subject.
        agency.makeTransition(UserWorkflow.Pending.Ok.TRANSITION);
        assertEquals("Vi har tagit emot din ansökan (resebyrå)", onlyMail().getSubject());
    }

    @Test
    public void sellerIsWithdrawnMadeObsoleteAndRolledBack() throws Exception {
        UserVersion seller = seller("olle");
        // Withdrawal and obsolescence each take two steps through a ToBe state. The rollback
        // transitions undo the withdrawal one step at a time, back to Confirmed.
        seller.makeTransition(UserWorkflow.Confirmed.Withdrawn.TRANSITION);
        seller.makeTransition(UserWorkflow.ToBeWithdrawn.Ok.TRANSITION);
        assertEquals(UserWorkflow.Withdrawn.STATE, stored(seller).getState());
        seller = stored(seller);
        seller.makeTransition(UserWorkflow.Withdrawn.RollBackToBeWithdrawn.TRANSITION);
        seller.makeTransition(UserWorkflow.ToBeWithdrawn.RollBackConfirmed.TRANSITION);
        seller.makeTransition(UserWorkflow.Confirmed.Obsolete.TRANSITION);
        seller.makeTransition(UserWorkflow.ToBeObsolete.Ok.TRANSITION);
        assertEquals(UserWorkflow.Obsolete.STATE, stored(seller).getState());
    }

    @Test
    public void transitionsOfAnotherStateAreRefusedAndOnesToTheCurrentStateDoNothing() throws Exception {
        UserVersion seller = newSeller("kim", "PRIVATE");
        // A transition that belongs to Virgin is refused with IllegalArgumentException while the
        // seller is still Pending.
        try {
            seller.makeTransition(UserWorkflow.Virgin.Ok.TRANSITION);
            throw new AssertionError("a Virgin transition was taken in Pending");
        } catch (IllegalArgumentException expected) {
        }
        seller.makeTransition(UserWorkflow.Pending.Ok.TRANSITION);
        mailbox.take();
        // Banned.RollBackVirgin leads to Virgin, where the seller already is, so the state stays
        // and no mail goes out.
        seller.makeTransition(UserWorkflow.Banned.RollBackVirgin.TRANSITION);
        assertEquals(UserWorkflow.Virgin.STATE, stored(seller).getState());
        assertEquals(0, mailbox.take().length);
    }

    @Test
    public void sellOrderIsConfirmedVersionedKilledAndMadeObsolete() throws Exception {
        UserVersion anna = seller("anna");
        SellOrderDetailsVersion order = newOrder(anna, match, "500", 2);
        order.makeTransition(SellOrderWorkflow.Pending.Ok.TRANSITION);
        order = stored(order);
        assertEquals(SellOrderWorkflow.Confirmed.STATE, order.getState());

        // A new version of the same sell order is persisted before its Pending.Ok, as newOrder
        // does. Looked up by sell order uid, the newer version comes back with price 450 and the
        // ticket count 2 carried over, and two versions are stored.
        SellOrderDetailsVersion next = SellOrderDetailsVersion.createNextVersion(order);
        next.setPrice(new BigDecimal("450"));
        next.persist();
        next.makeTransition(SellOrderWorkflow.Pending.Ok.TRANSITION);
        HibernateUtil.closeSession();
        next = Manager.getSellOrderDetailsVersion(order.getSellOrderUid());
        // compareTo is used rather than equals, because BigDecimal.equals also compares scale, so
        // 450 and 450.00 would differ.
        assertEquals(0, new BigDecimal("450").compareTo(next.getPrice()));
        assertEquals(2, next.getTicketNumber().intValue());
        assertEquals(2, Manager.getSellOrderDetailsVersions(order.getSellOrderUid()).size());

        // Kill goes through ToBeKilled to Cancelled, and two Cancel steps walk back to Confirmed.
        // Obsolescence then goes through ToBeObsolete to Obsolete, and Obsolete.Cancel steps back
        // one state.
        next.makeTransition(SellOrderWorkflow.Confirmed.Kill.TRANSITION);
        next.makeTransition(SellOrderWorkflow.ToBeKilled.Ok.TRANSITION);
        assertEquals(SellOrderWorkflow.Cancelled.STATE, stored(next).getState());
        next = stored(next);
        next.makeTransition(SellOrderWorkflow.Cancelled.Cancel.TRANSITION);
        next.makeTransition(SellOrderWorkflow.ToBeKilled.Cancel.TRANSITION);
        next.makeTransition(SellOrderWorkflow.Confirmed.Obsolete.TRANSITION);
        next.makeTransition(SellOrderWorkflow.ToBeObsolete.Ok.TRANSITION);
        assertEquals(SellOrderWorkflow.Obsolete.STATE, stored(next).getState());
        next = stored(next);
        next.makeTransition(SellOrderWorkflow.Obsolete.Cancel.TRANSITION);
        assertEquals(SellOrderWorkflow.ToBeObsolete.STATE, stored(order).getState());
    }
}
