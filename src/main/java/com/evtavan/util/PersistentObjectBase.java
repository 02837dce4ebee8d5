package com.evtavan.util;

import java.util.Date;
import java.util.UUID;

/**
 * Base of the persistent objects: the uid that identifies them, assigned in Java, and the dates
 * of creation and of the last change of the row.
 */
public abstract class PersistentObjectBase {
    private String uid;
    private Date createdDate;
    /**
     * Stamped again by HibernateUtil whenever the row is updated.
     */
    Date modifiedDate;

    /**
     * Hibernate load path: the uid and the dates come from the row.
     */
    protected PersistentObjectBase() {
    }

    /**
     * With true, a new uid in the form 8-4-4-4-12 of upper-case hex digits is assigned and both
     * dates are set to now.
     */
    protected PersistentObjectBase(boolean toGenerateUid) {
        if (toGenerateUid) {
            uid = UUID.randomUUID().toString().toUpperCase();
            createdDate = new Date();
            modifiedDate = createdDate;
        }
    }

    public String getUid() {
        return uid;
    }

    /**
     * Hibernate sets the uid through this setter, so that getUid() on a lazy proxy answers
     * without loading the object.
     */
    private void setUid(String value) {
        uid = value;
    }

    public void persist() {
        doPersist();
    }

    /**
     * Saves this object in the current session. Subclasses that own other objects persist them
     * first. Saving an object the session already holds does nothing.
     */
    protected void doPersist() {
        HibernateUtil.currentSession().saveOrUpdate(this);
    }
}
