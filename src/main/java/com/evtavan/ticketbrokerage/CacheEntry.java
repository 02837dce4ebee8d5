package com.evtavan.ticketbrokerage;

/**
 * A cached value with the time, in milliseconds, when it was put.
 */
public class CacheEntry {

    private final Object data;
    private final long timestamp;

    public CacheEntry(Object data, long timestamp) {
        this.data = data;
        this.timestamp = timestamp;
    }

    public Object getData() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
