/*
 * Exercises the three caches only through their static get and put. Entries are aged by writing
 * straight into each class's static map, and since that map lives for the whole run, entries from
 * one test stay for the next.
 */
package com.evtavan.ticketbrokerage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

/**
 * The hour-long LRU caches of events, event dates and titles.
 */
public class CachesTest {

    /**
     * Puts an entry stamped the given milliseconds ago, as put would have done then.
     */
    static void putAged(Class<?> cacheClass, String key, Object data, long age) throws Exception {
        // The private static field named cache is read by reflection, and the entry is stamped
        // with the current time minus age.
        Field field = cacheClass.getDeclaredField("cache");
        field.setAccessible(true);
        ((Map<String, CacheEntry>) field.get(null)).put(key, new CacheEntry(data, System.currentTimeMillis() - age));
    }

    @Test
    public void entriesExpireAfterAnHour() throws Exception {
        Collection dates = Collections.singletonList("date");
        EventCache.put("e1", "event");
        assertEquals("event", EventCache.get("e1"));
        // 3600001 ms is one millisecond past an hour, so get returns null; 3599000 ms is a second
        // short, so the entry is still returned.
        putAged(EventCache.class, "e2", "event", 3600001);
        assertNull(EventCache.get("e2"));
        putAged(EventDateCache.class, "e1", dates, 3599000);
        assertEquals(dates, EventDateCache.get("e1"));
        putAged(EventDateCache.class, "e2", dates, 3600001);
        assertNull(EventDateCache.get("e2"));
        putAged(TitleCache.class, "e1", dates, 3600001);
        assertNull(TitleCache.get("e1"));
        TitleCache.put("e1", dates);
        assertEquals(dates, TitleCache.get("e1"));
    }

    @Test
    public void theLeastRecentlyReadEntryIsEvictedPastTheSize() {
        Collection dates = Collections.emptyList();
        for (int i = 0; i < 150; i++) {
            EventCache.put("event" + i, "e");
        }
        // Reading event0 refreshes it, so the next put pushes out event1, the entry read least
        // recently, and not event0.
        EventCache.get("event0");
        EventCache.put("event150", "e");
        assertEquals("e", EventCache.get("event0"));
        assertNull(EventCache.get("event1"));
        // After 201 puts, the oldest key, event0, is gone but event1 remains; TitleCache loses
        // event0 after 501 puts.
        for (int i = 0; i <= 200; i++) {
            EventDateCache.put("event" + i, dates);
        }
        assertNull(EventDateCache.get("event0"));
        assertEquals(dates, EventDateCache.get("event1"));
        for (int i = 0; i <= 500; i++) {
            TitleCache.put("event" + i, dates);
        }
        assertNull(TitleCache.get("event0"));
        assertEquals(dates, TitleCache.get("event500"));
    }
}
