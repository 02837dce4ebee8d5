/*
 * Creates one shop before all tests, commits it once, and checks the Manager and PartnersManager
 * queries against it: the catalogue, a seller's unpaid and confirmed order pages, the seller's
 * sales report, admin purchase listings by state, and partner logins and purchases. The fixtures
 * are static and shared, so each expected count and order below depends on everything made in
 * createShop. Adding an order there can shift several tests at once.
 */
package com.evtavan.ticketbrokerage;

import static com.evtavan.ticketbrokerage.TestData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtavan.commons.util.CalendarUtil;
import com.evtavan.util.HibernateUtil;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The listing and report queries on an in-memory database.
 */
public class ManagerQueriesTest {

    static Country sweden, england;
    static Venue arena, stadium;
    static CommonCategory sport;
    static Category football, music;
    static EventDate match, concert, expired, cup;
    static UserVersion anna, newcomer;
    static SellOrderDetailsVersion firstVersion, latestVersion, cheap, concertOrder;
    static SellOrderDetailsVersion soldConcert, soldMatch, pendingConcert;
    static PurchaseTransaction soldConcertPurchase, soldMatchPurchase, pendingPurchase;
    static Partner affiliate, disabled;

    @BeforeClass
    public static void createShop() throws Exception {
        // Must run before any entity is persisted, as everything below writes to the test
        // database.
        TestDatabase.configure();
        sweden = country("Sverige");
        england = country("Storbritannien");
        arena = venue("Arena", sweden);
        stadium = venue("Stadium", england);
        sport = new CommonCategory(true);
        sport.setName("Sport");
        sport.persist();
        football = category("Football", sport);
        // Music has no common category, so only football is listed under sport.
        music = category("Music", null);
        match = eventDate("Derby", football, arena, daysFromNow(10));
        concert = eventDate("Concert", music, stadium, daysFromNow(20));
        expired = eventDate("Old game", football, arena, daysFromNow(5));
        // This date is still in the future; it drops out of the catalogue because of its state,
        // not its date.
        expired.setState(EventDate.STATE_EXPIRED);
        cup = eventDate("Cup", football, stadium, daysFromNow(30));
        anna = seller("anna");
        newcomer = newSeller("newcomer", "PRIVATE");
        // Even after this transition, the catalogue is expected to leave out cup, whose only order
        // is the newcomer's.
        newcomer.makeTransition(UserWorkflow.Pending.Ok.TRANSITION);

        firstVersion = order(anna, match, "500", 2);
        // From here the catalogue shows only latestVersion for match, at 450, while the seller's
        // unpaid list still holds firstVersion as well.
        latestVersion = SellOrderDetailsVersion.createNextVersion(firstVersion);
        latestVersion.setPrice(new BigDecimal("450"));
        latestVersion.persist();
        latestVersion.makeTransition(SellOrderWorkflow.Pending.Ok.TRANSITION);
        // cheap (300 x 3) and latestVersion (450 x 2) are match's open orders. Together they give
        // a minimum price of 300, 5 tickets and a football total of 900 + 900 = 1800.
        cheap = order(anna, match, "300", 3);
        concertOrder = order(anna, concert, "800", 1);
        order(newcomer, cup, "100", 1);
        order(anna, expired, "100", 4);
        Category extra = category("Extra", null);
        // Ten extra dates, 40 to 49 days out; with match and concert they make the 12 dates of the
        // paged title query.
        for (int i = 0; i < 10; i++) {
            order(anna, eventDate("Extra " + i, extra, arena, daysFromNow(40 + i)), "50", 1);
        }

        soldConcert = order(anna, concert, "1000", 1);
        soldConcertPurchase = purchase(soldConcert, "CreditCard", sweden);
        soldMatch = order(anna, match, "200", 4);
        soldMatchPurchase = purchase(soldMatch, "Invoice", sweden);
        // Payment, PayReserved Ok and SellerNotified Ok take both sales to the SaleConfirmed state
        // that the admin test lists.
        for (SellOrderDetailsVersion sold : Arrays.asList(soldConcert, soldMatch)) {
            pay(sold);
            sold.getActiveTransaction().makeTransition(PurchaseTransactionWorkflow.PayReserved.Ok.TRANSITION);
            sold.getActiveTransaction().makeTransition(PurchaseTransactionWorkflow.SellerNotified.Ok.TRANSITION);
        }
        // Bought but not paid, so its purchase stays Pending.
        pendingConcert = order(anna, concert, "900", 2);
        pendingPurchase = purchase(pendingConcert, "CreditCard", sweden);

        affiliate = new Partner(true);
        affiliate.setName("Affiliate");
        affiliate.setLogin("aff");
        affiliate.setPassword("pw");
        affiliate.setState(Partner.PartnerStates.ENABLED);
        affiliate.persist();
        disabled = new Partner(true);
        disabled.setLogin("off");
        disabled.setState(Partner.PartnerStates.DISABLED);
        disabled.persist();
        // Only these two purchases get a partner: soldMatchPurchase has none, and the disabled
        // partner has no purchases.
        soldConcertPurchase.setPartner(affiliate);
        pendingPurchase.setPartner(affiliate);
        HibernateUtil.commitTransaction();
    }

    /**
     * For results whose order the query does not fix.
     */
    private static <T> HashSet<T> set(T... values) {
        return new HashSet<T>(Arrays.asList(values));
    }

    @Test
    public void catalogueListsTheLatestVersionsOfConfirmedSellersOnActiveDates() {
        Collection dates = Manager.getAllEventDatesHaveAvailableSellOrderDetailsVersion();
        assertTrue(dates.contains(match) && dates.contains(concert));
        assertFalse(dates.contains(cup) || dates.contains(expired));
        assertEquals(Arrays.asList(cheap, latestVersion), Manager.getAvailableSellOrderDetailsVersion(match));
        assertEquals(new BigDecimal("300.00"), Manager.getMinTicketPrice(match));
        assertEquals(Integer.valueOf(5), Manager.getAvailableTicketNumber(match));
        assertEquals(Integer.valueOf(5), Manager.getSumTicketNumbersByCategory().get(football.getUid()));
        // Compared with compareTo because BigDecimal.equals also compares scale, and the scale of
        // the sum is not pinned.
        assertEquals(0, new BigDecimal("1800").compareTo(
                (BigDecimal) Manager.getSumPriceTicketsByCategory().get(football.getUid())));
        // All football events, the expired one included, latest date first: cup (30 days), match
        // (10), expired (5).
        assertEquals(Arrays.asList(cup.getEvent(), match.getEvent(), expired.getEvent()),
                Manager.getEventsByCategory(football));
        assertEquals(Arrays.asList(arena), Manager.getAllVenuesByCountry(sweden));
        assertEquals(Arrays.asList(football), Manager.getCategoriesOfCommonCategory(sport));
    }

    @Test
    public void mendedCatalogueQueriesRun() {
        // The call without arguments stops at 10 of the 12 dates.
        assertEquals(10, Manager.getEventDatesForTitle().size());
        assertEquals(12, Manager.getEventDatesForTitle(0, 20).size());
        // Only match qualifies: expired is excluded by its state, and cup holds only the
        // newcomer's order.
        assertEquals(Arrays.asList(match), Manager.getAllEventDatesHaveAvailableSellOrderDetailsVersionByCategory(football));
        assertEquals(Arrays.asList(arena), Manager.getVenuesForEventForStates(match.getEvent(), Arrays.asList(0)));
        // All three concert orders come back, whether open, pending or sold, so this query does
        // not filter by sale.
        assertEquals(set(concertOrder, soldConcert, pendingConcert),
                new HashSet(Manager.getSellOrderDetailsVersionsByEventDate(concert)));
        assertEquals(set(latestVersion, cheap),
                new HashSet(Manager.getAllAvailableSellOrderDetailsVersionByCategory(football)));
    }

    @Test
    public void sellerSeesUnpaidOrdersPagedAndSorted() {
        assertEquals(Integer.valueOf(14), Manager.getCntOrderDetailsVersionNotPaid(anna));
        List page = (List) Manager.getOrderDetailsVersionNotPaid(anna, 0, 3, "price", "desc");
        // A page of three by descending price: 800, 500 and 450, with the earlier version
        // included.
        assertEquals(Arrays.asList(concertOrder, firstVersion, latestVersion), page);
        assertEquals(Arrays.asList(cheap), ((List) Manager.getOrderDetailsVersionConfirmed(anna, 3, 1, "price", "desc")));
        List byDate = (List) Manager.getOrderDetailsVersionConfirmed(anna, 0, 14, "eventDate", "asc");
        // By event date the three match orders (10 days) come first, so index 3 is the concert
        // order. The expired date's order, 5 days out, is not among them.
        assertEquals(concertOrder, byDate.get(3));
        List byTickets = (List) Manager.getOrderDetailsVersionNotPaid(anna, 0, 1, "ticketsNumber", "desc");
        // cheap leads with 3 tickets, which shows that the 4-ticket order of the expired date is
        // left out.
        assertEquals(cheap, byTickets.get(0));
    }

    @Test
    public void sellerReportListsSoldOrdersOfComingEvents() {
        assertEquals(Integer.valueOf(2), Manager.getCntOrderDetailsVersionToReportFiltered(anna, null, null));
        // A from date 15 days ahead drops the match sale (10 days) and keeps the concert (20).
        assertEquals(Integer.valueOf(1), Manager.getCntOrderDetailsVersionToReportFiltered(anna, daysFromNow(15), null));
        assertEquals(Arrays.asList(soldMatch, soldConcert),
                Manager.getOrderDetailsVersionToReportFiltered(anna, null, null, 0, 10, "eventDate", "asc"));
        // Match's 4 tickets come before concert's 1; the to date 25 days ahead keeps both.
        assertEquals(Arrays.asList(soldMatch, soldConcert),
                Manager.getOrderDetailsVersionToReportFiltered(anna, null, daysFromNow(25), 0, 10, "ticketsNumber", "desc"));
        // The 15 to 25 day window leaves only the concert sale.
        assertEquals(Arrays.asList(soldConcert),
                Manager.getOrderDetailsVersionToReportFiltered(anna, daysFromNow(15), daysFromNow(25), 0, 10, "price", "asc"));
    }

    @Test
    public void adminListsPurchasesByStateInPages() {
        PurchaseTransactionWorkflow.State saleConfirmed = PurchaseTransactionWorkflow.SaleConfirmed.STATE;
        assertEquals(set(soldConcertPurchase, soldMatchPurchase),
                new HashSet(Manager.getAllPurchaseTransactions(saleConfirmed, 0, 0)));
        assertEquals(1, Manager.getAllPurchaseTransactions(saleConfirmed, 1, 1).size());
        assertEquals(Arrays.asList(pendingPurchase),
                Manager.getAllPurchaseTransactions(PurchaseTransactionWorkflow.Pending.STATE, 0, 10));
        // At one per page, the two confirmed sales make 2 pages. A null state counts all three
        // purchases, and 3 at 2 per page rounds up to 2.
        assertEquals(2, Manager.getAllPurchaseTransactionsPageCount(saleConfirmed, 1));
        assertEquals(2, Manager.getAllPurchaseTransactionsPageCount(null, 2));
        assertEquals(soldMatchPurchase, Manager.findPurchaseTransactionByIdKey(soldMatchPurchase.getIdKey()));
        assertNull(Manager.findPurchaseTransactionByIdKey("1-2-3"));
    }

    @Test
    public void partnersLogInAndSeeTheirTransactions() {
        assertTrue(PartnersManager.isPartnerWithLogin("aff"));
        assertFalse(PartnersManager.isPartnerWithLogin("nobody"));
        assertTrue(PartnersManager.isPasswordCorrect("aff", "pw"));
        assertFalse(PartnersManager.isPasswordCorrect("aff", "wrong"));
        assertTrue(PartnersManager.isPartnerEnabled(affiliate.getUid()));
        assertFalse(PartnersManager.isPartnerEnabled(disabled.getUid()));
        // the dates of a date field: midnight
        Date today = CalendarUtil.add(Calendar.DAY_OF_MONTH, 0, null);
        Date tomorrow = CalendarUtil.add(Calendar.DAY_OF_MONTH, 1, null);
        // Both affiliate purchases were made today, so the today-to-today range finds them; a
        // range from tomorrow finds none.
        assertEquals(set(soldConcertPurchase, pendingPurchase), new HashSet(
                PartnersManager.getPartnerTransactionsPurchaseSorted(affiliate.getUid(), today, today)));
        assertTrue(PartnersManager.getPartnerTransactionsPurchaseSorted(affiliate.getUid(), tomorrow, null).isEmpty());
        // With no lower bound, the partner purchases are just the affiliate's two, since
        // soldMatchPurchase has no partner.
        assertEquals(2, PartnersManager.getAllPartnersTransactionsPurchaseSorted(null, today).size());
    }
}
