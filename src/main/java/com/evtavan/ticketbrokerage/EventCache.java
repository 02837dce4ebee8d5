package com.evtavan.ticketbrokerage;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Least-recently-used cache of up to 150 events, keyed by event id. Each entry is stamped with the
 * time it was put.
 */
public class EventCache {
    // Maximum number of entries in the cache (adjust as needed)
    private static final int MAX_ENTRIES = 150;
    // Time-to-live for cache entries in milliseconds (e.g., 1 hour)
    private static final long CACHE_TTL = 60 * 60 * 1000; // 1 hour

    // LinkedHashMap with access order for LRU behavior
    private static final Map<String, CacheEntry> cache = Collections.synchronizedMap(new LinkedHashMap<String, CacheEntry>(
            MAX_ENTRIES, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, CacheEntry> eldest) {
            // The access-order flag (true) makes get() refresh recency, so the eldest entry is the
            // least recently read. Adding a 151st entry evicts one.
            return size() > MAX_ENTRIES;
        }
    });

    // Add or update an event in the cache
    public static void put(String eventId, Object event) {
        cache.put(eventId, new CacheEntry(event, System.currentTimeMillis()));
    }

    public static Object  get(String eventId) {
        CacheEntry cacheEntry = cache.get(eventId);
        // A null result means the id is absent or its entry is older than an hour. Callers cannot
        // tell which.
        if (cacheEntry != null && !isExpired(cacheEntry)) {
            return cacheEntry.getData();
        } else {
            // Either not in cache or expired
            return null;
        }
    }

    private static boolean isExpired(CacheEntry entry) {
        long currentTime = System.currentTimeMillis();
        // Age counts from put() and not from the last read, so reads never extend the hour.
        return currentTime - entry.getTimestamp() > CACHE_TTL;
    }


}
