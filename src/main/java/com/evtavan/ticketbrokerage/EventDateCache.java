package com.evtavan.ticketbrokerage;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Same LRU-plus-TTL scheme as EventCache, but it holds each event's date collection and allows up
 * to 200 entries.
 */
public class EventDateCache {
    // Maximum number of entries in the cache (adjust as needed)
    private static final int MAX_ENTRIES = 200;
    // Time-to-live for cache entries in milliseconds (e.g., 1 hour)
    private static final long CACHE_TTL = 60 * 60 * 1000; // 1 hour

    // LinkedHashMap with access order for LRU behavior
    private static final Map<String, CacheEntry> cache = Collections.synchronizedMap(new LinkedHashMap<String, CacheEntry>(
            MAX_ENTRIES, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, CacheEntry> eldest) {
            // Because of access order, eviction drops the least recently read entry once the 201st
            // entry is added.
            return size() > MAX_ENTRIES;
        }
    });

    // Add or update the dates of an event in the cache
    public static void put(String eventId, Collection eventDates) {
        cache.put(eventId, new CacheEntry(eventDates, System.currentTimeMillis()));
    }

    public static Collection get(String eventId) {
        CacheEntry cacheEntry = cache.get(eventId);
        // Null stands for both absent and expired. A put() with the same id restamps the entry for
        // another hour.
        if (cacheEntry != null && !isExpired(cacheEntry)) {
            return (Collection) cacheEntry.getData();
        } else {
            // Either not in cache or expired
            return null;
        }
    }

    private static boolean isExpired(CacheEntry entry) {
        long currentTime = System.currentTimeMillis();
        // The hour is counted from put() time; reading an entry does not renew it.
        return currentTime - entry.getTimestamp() > CACHE_TTL;
    }


}
