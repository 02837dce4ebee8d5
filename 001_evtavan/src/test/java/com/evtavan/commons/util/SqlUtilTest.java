package com.evtavan.commons.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SqlUtilTest {

    @Test
    public void cyrillicSearchGivesItsLatinPattern() {
        assertEquals("%Spartak%", SqlUtil.normalizeSearchPattern("Спартак*", true));
        assertEquals("%TsSKA% %Moskva%", SqlUtil.normalizeSearchPattern(" ЦСКА Москва ", true));
    }
}
