/*
 * Sets up one two-ticket order and three sellers, then checks PriceCalculator quotes, the price a
 * purchase saves, PriceHandler amounts per locale and PricesFormat output. The calculator works on
 * the order's total. The handler works per ticket, converts into the locale's currency and rounds
 * fees to the cent before multiplying, so invoice totals can differ by a cent between the two. The
 * last test swaps in a temporary rates file through a system property.
 */
package com.evtavan.ticketbrokerage;

import static com.evtavan.ticketbrokerage.TestData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evtavan.util.HibernateUtil;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.opencms.file.CmsObject;
import org.opencms.main.OpenCms;

/**
 * Prices of a sell order: fees by payment type and seller, and amounts in the visitor's currency
 * (sv: SEK; en: GBP at 13.40 SEK in the shipped rates file).
 */
public class PricesTest {

    static Country sweden;
    static EventDate match;
    static UserVersion privateSeller, agency, agencyWithoutDiscount;
    static SellOrderDetailsVersion order;

    @BeforeClass
    public static void createShop() throws Exception {
        TestDatabase.configure();
        sweden = country("Sverige");
        match = eventDate("Derby", category("Football", null), venue("Arena", sweden), daysFromNow(10));
        privateSeller = seller("anna");
        agency = newSeller("agency", "CORPORATE");
        // The agency's discount of 12 becomes its fee percentage in the quotes below.
        agency.setDiscountPercent(new BigDecimal(12));
        agencyWithoutDiscount = newSeller("bureau", "CORPORATE");
        // Two tickets at 249.50 give a base of 499.00 for the quotes below.
        order = order(privateSeller, match, "249.50", 2);
        HibernateUtil.commitTransaction();
    }

    @Test
    public void quoteChargesTheFeeOfThePaymentTypeOrOfTheTravelAgent() throws Exception {
        PriceCalculator quote = new PriceCalculator(order, privateSeller, false);
        // Card quote: 499.00 plus a 10% fee of 49.90 is 548.90, or 274.45 per ticket.
        assertEquals(new BigDecimal("548.90"), quote.getTotalPrice());
        assertEquals(new BigDecimal("274.45"), quote.getPricePerTicket());
        assertEquals(new BigDecimal("49.90"), quote.getServiceFee());
        // Invoice adds another 5%: 499.00 x 1.15 = 573.85, and half of that, 286.925, rounds to
        // 286.93.
        assertEquals(new BigDecimal("573.85"), quote.getTotalPriceInvoice());
        assertEquals(new BigDecimal("286.93"), quote.getPricePerTicketInvoice());
        assertEquals(new BigDecimal("1.10"), quote.getServiceFeeCoefficient());

        PriceCalculator agentQuote = new PriceCalculator(order, agency, false);
        // The agent pays its 12%, which is 59.88 on 499.00. There is no invoice surcharge, so the
        // invoice total is 558.88.
        assertEquals(new BigDecimal("59.88"), agentQuote.getServiceFee());
        assertEquals(new BigDecimal("558.88"), agentQuote.getTotalPriceInvoice());
        assertEquals(new BigDecimal("1.12"), agentQuote.getServiceFeeCoefficient());
        // A corporate seller without a discount gets the 10% fee.
        assertEquals(new BigDecimal("49.90"), new PriceCalculator(order, agencyWithoutDiscount, false).getServiceFee());
        // Quoting stores nothing on the order.
        assertNull(order.getServicePrice());
    }

    @Test
    public void aTravelAgentWithoutADiscountIsChargedWhatItWasQuoted() throws Exception {
        SellOrderDetailsVersion tickets = order(privateSeller, match, "87.45", 4);
        PurchaseTransaction purchase = purchase(tickets, "CreditCard", sweden);
        purchase.savePrice(agencyWithoutDiscount);
        PriceCalculator quote = new PriceCalculator(tickets, agencyWithoutDiscount, false);
        // 87.45 x 4 = 349.80, and adding 10% gives 384.78.
        assertEquals(new BigDecimal("384.78"), quote.getTotalPrice());
        // savePrice stores doubles, so amounts are compared with a tolerance.
        assertEquals(quote.getTotalPrice().doubleValue(), purchase.getTotalAmount(), 1e-9);
        assertEquals(quote.getServiceFee().doubleValue(), purchase.getServicePrice(), 1e-9);
    }

    @Test
    public void rescuePaymentChargesTheCardFeeOnInvoice() throws Exception {
        SellOrderDetailsVersion rescued = order(privateSeller, match, "249.50", 2);
        PurchaseTransaction purchase = purchase(rescued, "Invoice", sweden);
        purchase.setComment("RESCUE PAYMENT");
        // With the rescue comment on an invoice purchase, the two-argument calculator and handler
        // give the card total 548.90. The handler given false still gives 573.86.
        assertEquals(new BigDecimal("548.90"), new PriceCalculator(rescued, privateSeller).getTotalPriceInvoice());
        assertEquals(new BigDecimal("573.86"), new PriceHandler(rescued, privateSeller, new Locale("sv"), false).getTotalPriceInvoice());
        assertEquals(new BigDecimal("548.90"), new PriceHandler(rescued, privateSeller).getTotalPriceInvoice());
    }

    @Test
    public void pricesAreConvertedToTheCurrencyOfTheLocale() throws Exception {
        PriceHandler swedish = new PriceHandler(order, privateSeller);
        assertEquals("548.90", swedish.getTotalPriceString());
        assertEquals("274.45", swedish.getPricePerTicketString());
        assertEquals("249.50", swedish.getBasePricePerTicketString());
        assertEquals("24.95", swedish.getBrokerFeePerTicketString());
        assertEquals("499.00", swedish.getTotalBasePriceString());
        assertEquals("49.90", swedish.getTotalBrokerFeeString());
        // The handler adds the invoice fee per ticket: 15% of 249.50 is 37.425, which becomes
        // 37.43. Then 286.93 x 2 = 573.86, a cent above the calculator's 573.85.
        assertEquals("573.86", swedish.getTotalPriceInvoiceString());
        // 548.90 / 13.40 is 40.96, but the handler converts per ticket: 249.50 / 13.40 = 18.62,
        // with a fee of 1.87, and (18.62 + 1.87) x 2 = 40.98.
        assertEquals("40.98", swedish.getTotalPrice("GBP"));

        PriceHandler english = new PriceHandler(order, privateSeller, new Locale("en"));
        assertEquals("40.98", english.getTotalPriceString());
        // 10% of 18.62 is 1.862, which is expected as 1.87, so the converted fee rounds up to the
        // cent.
        assertEquals(new BigDecimal("1.87"), english.getServiceFeePerTicket());
        // With the invoice fee, (18.62 + 2.80) x 2 = 42.84.
        assertEquals("42.84", english.getTotalPriceInvoiceString());
        assertEquals(new BigDecimal("18.62"), english.getPrice());
        assertEquals(new BigDecimal("249.50"), english.getNativePrice());

        // 15% of 18.62 is 2.793, which is expected as 2.80.
        assertEquals(new BigDecimal("2.80"), new PriceHandler(order, privateSeller, new Locale("en"), "Invoice").getServiceFeePerTicket());
        assertEquals("573.86", new PriceHandler(order, privateSeller, "Invoice").getTotalPriceString());
        // For the agency paying by card, the fee is 12% of 249.50 = 29.94.
        assertEquals(new BigDecimal("29.94"), new PriceHandler(order, agency, new Locale("sv"), true, "CreditCard").getServiceFeePerTicket());
    }

    @Test
    public void pricesFormatShowsAmountsAndCurrencyLabelsOfTheLocale() throws Exception {
        PricesFormat format = new PricesFormat();
        // Thousands are separated by a non-breaking space entity, and two decimals are kept.
        assertEquals("12&nbsp;345.50", format.krona(new BigDecimal("12345.5")));
        // An English amount is converted: 1340 / 13.40 = 100.00.
        assertEquals("100.00", format.format(Integer.valueOf(1340), new Locale("en")));
        assertEquals("", format.format(null, new Locale("en")));
        CmsObject cms = OpenCms.initCmsObject(OpenCms.getDefaultUsers().getUserGuest());
        assertEquals("GBP", format.getCurrency(cms, new Locale("en")));
        assertEquals("£", format.getCurrency(cms, new Locale("en"), true));
        assertEquals("SEK", format.getCurrency(cms));
        assertEquals("euro", PricesFormat.getCurrencyLabel(cms, new Locale("fi")));
        // German gets kr, and its amount below is not converted.
        assertEquals("kr", PricesFormat.getCurrencyLabel(cms, new Locale("de")));
        assertEquals("1&nbsp;340.00", format.format(Integer.valueOf(1340), new Locale("de")));

        File rates = File.createTempFile("rates", ".properties");
        Files.write(rates.toPath(), "EUR=11.50\n".getBytes(StandardCharsets.UTF_8));
        System.setProperty(CurrencyConverter.RATES_LOCATION_KEY, rates.getPath());
        try {
            // The temporary rates file has no GBP rate, so the English amount formats as an empty
            // string. Clearing the property in finally restores the shipped rates for later tests.
            assertEquals("", format.format(Integer.valueOf(1340), new Locale("en")));
        } finally {
            System.clearProperty(CurrencyConverter.RATES_LOCATION_KEY);
        }
    }
}
