package com.evtavan.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ObjectUtilTest {

    @Test
    public void coalesceSkipsNullAndBlankValues() {
        assertEquals("x", ObjectUtil.coalesce(null, "", " \t", "x", "y"));
        assertNull(ObjectUtil.coalesce(null, "  "));
    }
}
