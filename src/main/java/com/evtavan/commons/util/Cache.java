/*
 * Keeps each key's value, as returned by a caller-supplied callback, for entryLifetime
 * milliseconds. A get reads the synchronized map without locking. Only when the entry is missing,
 * too old, or stamped in the future does it take one lock shared by all keys, re-read the entry
 * and call the callback, so loads run one at a time. The callback's exception type T passes
 * straight out of get, and a failed load stores nothing.
 */
package com.evtavan.commons.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Cache<K, V, T extends Throwable> {
    private static final Log log = LogFactory.getLog(Cache.class);
    private final String name;
    private final long entryLifetime;
    private final Callback<K, V, T> updateCallback;
    private final Object updateLock = new Object();
    private final Map<K, CacheElement<V>> cache;

    public Cache(String name, long entryLifetime, Callback<K, V, T> updateCallback) {
        super();
        this.cache = Collections.synchronizedMap(new HashMap<K, CacheElement<V>>());
        this.name = name;
        this.entryLifetime = entryLifetime;
        this.updateCallback = updateCallback;
        if(log.isDebugEnabled()) {
            log.debug("Cache [" + name + "]: created, entryLifetime: " + entryLifetime);
        }
    }

    public V get(K key) throws T {
        CacheElement<V> ce = cache.get(key);
        if(isEntryExpired(ce)) {
            synchronized(updateLock) {
                // Re-read under the lock because another thread may have refreshed this key while
                // this one waited; without it every waiting thread would call the callback again.
                if(isEntryExpired(ce = cache.get(key))) {
                    V obj = updateCallback.get(key);
                    cache.put(key, ce = new CacheElement<V>(System.currentTimeMillis(), obj));
                    if(log.isDebugEnabled()) {
                        log.debug("Cache [" + name + "]: updated entry for key [" + key + "]");
                    }
                }
            }
        }
        // ce is non-null here, because it was either fresh or just stored; a null returned by the
        // callback is cached like any other value.
        return ce.object;
    }

    private final boolean isEntryExpired(CacheElement<V> ce) {
        long ctm = System.currentTimeMillis();
        // With entryLifetime 1000 and now 5000, a stamp of 3999 is expired and 4000 is not; a
        // stamp later than now, after the clock moved back, also counts as expired.
        return ce == null || ce.timestamp < ctm - entryLifetime || ctm < ce.timestamp;
    }

    public String getName() {
        return name;
    }

    public static interface Callback<K, V, T extends Throwable> {
        V get(K key) throws T;
    }

    private static class CacheElement<T> {
        final long timestamp;
        final T object;

        public CacheElement(long timestamp, T object) {
            super();
            this.timestamp = timestamp;
            this.object = object;
        }
    }
}
