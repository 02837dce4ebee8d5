/*
 * Checks ObjectUtil's coalescing past null and blank values, its null-aware compare and
 * three-argument equals, and its reflective method call.
 */
package com.evtavan.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

public class ObjectUtilTest {

    private static class Hidden implements Callable<String> {
        public String call() {
            return "called";
        }
    }

    @Test
    public void coalesceSkipsNullAndBlankValues() {
        // Null and blank strings, including whitespace only, are skipped, so x is returned; when
        // every argument is blank the result is null.
        assertEquals("x", ObjectUtil.coalesce(null, "", " \t", "x", "y"));
        assertNull(ObjectUtil.coalesce(null, "  "));
        assertEquals(Integer.valueOf(3), ObjectUtil.coalesce((Integer) null, 3));
    }

    @Test
    public void nullsCompareFirstOrLastAndEqualEachOther() {
        // A null on the chosen side gives Integer.MIN_VALUE, whether it is the first argument with
        // true or the second with false.
        assertEquals(Integer.MIN_VALUE, ObjectUtil.compare(null, "a", true));
        assertEquals(Integer.MIN_VALUE, ObjectUtil.compare("a", null, false));
        assertTrue(ObjectUtil.compare("a", "b", true) < 0);
        assertEquals(0, ObjectUtil.compareNulls(null, null));
        // Three nulls are equal, but a null third argument against two equal values, or a null
        // first argument, gives false.
        assertTrue(ObjectUtil.equals(null, null, null));
        assertFalse(ObjectUtil.equals("a", "a", null));
        assertFalse(ObjectUtil.equals(null, "Malm\u00F6", "Malm\u00F6"));
    }

    @Test
    public void methodOfAHiddenClassIsInvokedThroughItsInterface() throws Exception {
        // Hidden is private to this test class, yet invokeMethod is expected to call it and return
        // its result.
        assertEquals("called", ObjectUtil.invokeMethod(new Hidden(), Hidden.class.getMethod("call")));
    }
}
