/*
 * Checks Cache against a callback that appends a running load count to the key, so each returned
 * value shows which load produced it: values are reused within their lifetime, loaded again after
 * it, and a failing load's IOException reaches the caller.
 */
package com.evtavan.commons.util;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import org.junit.Test;

public class CacheTest {

    /**
     * Shared by every cache made in one test, so a second cache continues the numbering instead of
     * starting again at 1.
     */
    private int loads;

    private Cache<String, String, IOException> cache(long lifetime) {
        return new Cache<String, String, IOException>("test", lifetime, new Cache.Callback<String, String, IOException>() {
            public String get(String key) throws IOException {
                // An empty key makes the loader fail, which gives the failure test its exception.
                if (key.isEmpty()) {
                    throw new IOException("no key");
                }
                return key + (++loads);
            }
        });
    }

    @Test
    public void valuesAreReloadedAfterTheirLifetime() throws Exception {
        Cache<String, String, IOException> longLived = cache(60000);
        assertEquals("a1", longLived.get("a"));
        assertEquals("a1", longLived.get("a"));
        // A separate cache with a 10 ms lifetime; the count is already 1, so its first load gives
        // a2.
        Cache<String, String, IOException> shortLived = cache(10);
        assertEquals("a2", shortLived.get("a"));
        // Sleeping 30 ms outlives the 10 ms lifetime, so the next get loads again and gets a3.
        Thread.sleep(30);
        assertEquals("a3", shortLived.get("a"));
    }

    @Test(expected = IOException.class)
    public void failedLoadReachesTheCaller() throws Exception {
        cache(60000).get("");
    }
}
