package com.evtavan.ticketbrokerage;

import com.evtavan.util.PersistentObjectBase;

/**
 * Persistent object that owns a Time object, created with it and persisted before it.
 */
public class TimePersistentObject extends PersistentObjectBase {
    private Time time;

    protected TimePersistentObject() {
    }

    public TimePersistentObject(boolean toGenerateUid) {
        super(toGenerateUid);
        setTime(new Time(true));
    }

    protected void doPersist() {
        getTime().persist();
        super.doPersist();
    }

    Time getTime() {
        return time;
    }

    private void setTime(Time time) {
        this.time = time;
    }
}
