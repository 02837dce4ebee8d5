/*
 * Persistent object holding only a Long id, which is public to read but set only privately.
 */
package com.evtavan.ticketbrokerage;

import com.evtavan.util.PersistentObjectBase;

class Time extends PersistentObjectBase {
    private Long id;

    protected Time() {
    }

    public Time(boolean toGenerateUid) {
        super(toGenerateUid);
    }

    public Long getId() {
        return id;
    }

    private void setId(Long number) {
        this.id = number;
    }
}
