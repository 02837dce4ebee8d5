/*
 * Tests Parameters: typed getters that fall back to a default, dates assembled from fields named
 * by a base name plus a suffix, and fillProperties, which sets a bean's properties from the
 * parameters named after its setters.
 */
package com.evtavan.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;

import org.junit.Test;

public class ParametersTest {

    /**
     * Has setters only; the test reads the private fields directly, which a nested class allows.
     */
    public static class Order {
        private String name;
        private int count;
        private boolean express;
        private Date day;

        public void setName(String name) {
            this.name = name;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setExpress(boolean express) {
            this.express = express;
        }

        public void setDay(Date day) {
            this.day = day;
        }
    }

    @Test
    public void typedValuesFallBackToTheirDefaults() {
        Parameters parameters = new Parameters();
        // count holds two values: getInt gives the first, 7, and getInts gives both.
        parameters.add("count", 7);
        parameters.add("count", 8);
        parameters.add("flag", "on");
        // The text null counts as missing, so getString gives null or the given default, and
        // getBoolean gives its default true.
        parameters.add("word", "null");
        // The leading space keeps this from parsing, so getInt falls back to -1.
        parameters.add("bad", " 5");
        assertEquals(7, parameters.getInt("count"));
        assertEquals(2, parameters.getInts("count").length);
        assertTrue(parameters.getBoolean("flag"));
        assertFalse(parameters.getBoolean("missing"));
        assertNull(parameters.getString("word"));
        assertEquals("x", parameters.getString("word", "x"));
        assertTrue(parameters.getBoolean("word", true));
        assertEquals(-1, parameters.getInt("bad", -1));
        assertEquals(2.5, new Parameters().getDouble("none", 2.5), 0.0);
    }

    @Test
    public void datesAndTimesComeFromSplitFields() {
        Parameters parameters = new Parameters();
        // Months are zero-based as in Calendar, so 11 is December.
        parameters.add("day" + Parameters.YEAR_SUFFIX, 2026);
        parameters.add("day" + Parameters.MONTH_SUFFIX, 11);
        parameters.add("day" + Parameters.DAY_SUFFIX, 24);
        parameters.add("at" + Parameters.HOUR_SUFFIX, 3);
        parameters.add("at" + Parameters.MINUTE_SUFFIX, 30);
        parameters.add("at" + Parameters.SECOND_SUFFIX, 0);
        // AMPM 1 marks the afternoon, so hour 3 becomes 15.
        parameters.add("at" + Parameters.AMPM_SUFFIX, 1);
        // Month 12 is past December, and getDate gives null rather than rolling into the next
        // year.
        parameters.add("bad" + Parameters.YEAR_SUFFIX, 2026);
        parameters.add("bad" + Parameters.MONTH_SUFFIX, 12);
        parameters.add("bad" + Parameters.DAY_SUFFIX, 1);
        assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 24).getTime(), parameters.getDate("day"));
        Calendar at = CalendarUtil.fromDate(parameters.getDate("at"));
        assertEquals(15, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertNull(parameters.getDate("bad"));
    }

    @Test
    public void propertiesAreFilledFromTheParametersOfTheirNames() throws Exception {
        Parameters parameters = new Parameters();
        parameters.add("name", "Derby");
        // x is not an int, so count keeps 0; the returned set still names count, while other,
        // which has no setter on Order, is left out.
        parameters.add("count", "x");
        parameters.add("express", "true");
        parameters.add("day" + Parameters.YEAR_SUFFIX, 2026);
        // The day property is built from the three suffixed fields; month 0 is January.
        parameters.add("day" + Parameters.MONTH_SUFFIX, 0);
        parameters.add("day" + Parameters.DAY_SUFFIX, 2);
        parameters.add("other", "y");
        Order order = new Order();
        assertEquals(new HashSet<String>(Arrays.asList("name", "count", "express", "day")), parameters.fillProperties(order));
        assertEquals("Derby", order.name);
        assertEquals(0, order.count);
        assertTrue(order.express);
        assertEquals(new GregorianCalendar(2026, Calendar.JANUARY, 2).getTime(), order.day);

        Parameters second = new Parameters();
        second.add("name", "Derby");
        second.add("name", "Cup");
        second.add("day" + Parameters.YEAR_SUFFIX, 2026);
        second.add("day" + Parameters.MONTH_SUFFIX, 0);
        second.add("day" + Parameters.DAY_SUFFIX, 2);
        // Index 1 selects the second value of each parameter, so name becomes Cup; day still
        // equals the date set by the first fill.
        second.fillProperties(order, 1);
        assertEquals("Cup", order.name);
        assertEquals(new GregorianCalendar(2026, Calendar.JANUARY, 2).getTime(), order.day);
    }
}
