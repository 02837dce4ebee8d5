/*
 * Caches event-date collections by event id for up to one hour, keeping at most 500 entries and
 * dropping the least recently used.
 */
package com.evtavan.ticketbrokerage;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

  /**
   * The event title cache that works as a LRU cache.
   */
  public class TitleCache {
      
      
      private static final int MAX_ENTRIES = 500;
      private static final long CACHE_TTL = 3600000;
      
      /**
       * The true flag turns on access order, so each get moves its entry last, and eviction
       * removes the one untouched longest.
       */
      private static final Map<String, CacheEntry> cache = Collections.synchronizedMap(new LinkedHashMap<String, CacheEntry>(MAX_ENTRIES, .75F, true) {
        @Override
       protected boolean removeEldestEntry(Map.Entry<String, CacheEntry> eldest) {
           return size() > MAX_ENTRIES;
       }
      });
      
      public static void put(String eventId, Collection eventDates) {
         cache.put(eventId, new CacheEntry(eventDates, System.currentTimeMillis()));
      }

      public static Collection get(String eventId) {
        CacheEntry cacheEntry = cache.get(eventId);
        // Expired entries are not removed here; they stay until overwritten or evicted.
        if (cacheEntry == null || isExpired(cacheEntry)) {
            return null;
        } 
        
        return (Collection) cacheEntry.getData();
      }
      
      private static boolean isExpired(CacheEntry entry) {
        long currentTime = System.currentTimeMillis();
        return (currentTime - entry.getTimestamp()) > CACHE_TTL;
      }

  }
