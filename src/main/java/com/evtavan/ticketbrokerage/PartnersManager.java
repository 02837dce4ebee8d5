/*
 * Static query helpers for partners and their purchase transactions, all run on HibernateUtil's
 * current session. Partner lookups go by uid or by login; the login helpers use the first row of a
 * list query. Transaction reports select either every transaction that has a partner or those of
 * one partner uid, optionally bounded by a day range. Purchase reports filter and sort on
 * createdDate; approved reports add a Completed state-name match and use modifiedDate instead.
 * getPartnerTransState collapses workflow states into three coarse states returned as strings.
 */
package com.evtavan.ticketbrokerage;

import com.evtavan.util.HibernateUtil;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class PartnersManager {
    public static Partner getPartner(String uid) {
        // A null uid returns null without querying. uniqueResult gives null when no partner
        // matches and throws if more than one does.
        if (uid == null) return null;
        return (Partner) HibernateUtil.currentSession().createQuery("from Partner p where p.uid = ?").
           setString(0, uid).uniqueResult();
    }

    public static Collection getAllPartners() {
        // Returns every partner, ordered by name.
        return HibernateUtil.currentSession().createQuery("from Partner order by name").list();
    }

    /**
     * Coarse outcome reported for a partner transaction; callers receive the constant's name, not
     * the enum.
     */
    public enum PartnerTransStates {
        INPROGRESS, NOPURCHASE, APPROVED
    }

    public static String getPartnerTransState(PurchaseTransaction transaction) {
        PurchaseTransactionWorkflow.State transState = transaction.getState();
        // Only the Completed state counts as APPROVED. The transaction and its state must be
        // non-null, or equals throws.
        if (transState.equals(PurchaseTransactionWorkflow.Completed.STATE)) {
            return PartnerTransStates.APPROVED.name();
        }

        // These five states all end without a purchase. Any other state, including ones added
        // later, falls through to INPROGRESS.
        if (transState.equals(PurchaseTransactionWorkflow.Cancelled.STATE) ||
            transState.equals(PurchaseTransactionWorkflow.NoPay.STATE) ||
            transState.equals(PurchaseTransactionWorkflow.Rescind.STATE) ||
            transState.equals(PurchaseTransactionWorkflow.NoShip.STATE) ||
            transState.equals(PurchaseTransactionWorkflow.Complaint.STATE)) {
            return PartnerTransStates.NOPURCHASE.name();
        }
        return PartnerTransStates.INPROGRESS.name();
    }

    public static boolean isPartnerWithLogin(String login) {
        // True when at least one partner has this login; duplicate logins also give true.
        Collection collection = HibernateUtil.currentSession().createQuery("from Partner p where p.login = ?").
           setString(0, login).list();
        if (collection.size() > 0)
            return true;
        else
            return false;
    }

    /**
     * Only the first partner returned for the login is checked. password must be non-null whenever
     * a partner matches, since equals is called on it.
     */
    public static boolean isPasswordCorrect(String login, String password) {
        Collection collection = HibernateUtil.currentSession().createQuery("from Partner p where p.login = ?").
           setString(0, login).list();
        if (collection.size() > 0) {
            Iterator it = collection.iterator();
            Partner partner = (Partner) it.next();
            // Exact, case-sensitive comparison against the stored value.
            if (password.equals(partner.getPassword())) return true;
        }
        return false;
    }

    public static boolean isPartnerEnabled(String partnerUid) {
        Partner partner = (Partner) Manager.getPersistentObjectByUid(Partner.class, partnerUid);
        // Enabled only when the partner exists and its state's string form equals ENABLED's name;
        // an unknown uid gives false.
        if (partner != null && Partner.PartnerStates.ENABLED.name().equals(partner.getState().toString()))
            return true;
        else
            return false;
    }

    /**
     * Returns the uid of the first partner with this login, or null when none has it.
     */
    public static String getPartnerUidByLogin(String login) {
        Collection collection = HibernateUtil.currentSession().createQuery("from Partner p where p.login = ?").
           setString(0, login).list();
        if (collection.size() > 0) {
            Iterator it = collection.iterator();
            Partner partner = (Partner) it.next();
            return partner.getUid();
        }
        return null;
    }

    public static Collection getAllPartnersTransactions() {
        // Every transaction linked to any partner, oldest created first.
        Collection collection = HibernateUtil.currentSession().createQuery("from PurchaseTransaction pt where pt.partner is not null order by pt.createdDate").
           list();
        return collection;
    }

    /**
     * fromDate is an inclusive lower bound. toDate counts as a whole day, because the exclusive
     * upper bound is toDate plus 86,400,000 ms: a toDate at midnight of day D becomes midnight of
     * D+1, so everything created during D is included.
     */
    public static Collection getAllPartnersTransactionsPurchaseSorted(Date fromDate, Date toDate) {
        Collection collection = null;
        if (fromDate != null && toDate != null)
            collection = HibernateUtil.currentSession().createQuery("from PurchaseTransaction pt where pt.partner is not null and pt.createdDate >= ? and pt.createdDate < ? order by pt.createdDate")
                       .setDate(0, fromDate)
                       .setDate(1, new Date(toDate.getTime() + 24 * 60 * 60 * 1000))
                       .list();
        else if (fromDate != null)
            collection = HibernateUtil.currentSession().createQuery("from PurchaseTransaction pt where pt.partner is not null and pt.createdDate >= ? order by pt.createdDate")
                          .setDate(0, fromDate)
                          .list();
        else if (toDate != null)
            collection = HibernateUtil.currentSession().createQuery("from PurchaseTransaction pt where pt.partner is not null and pt.createdDate < ? order by pt.createdDate")
                          .setDate(0, new Date(toDate.getTime() + 24 * 60 * 60 * 1000))
                          .list();

        // Returns null, not an empty collection, when both dates are null.
        return collection;
    }

    /**
     * Same day-range rules as the purchase report, but it matches only the Completed state's full
     * name and bounds and sorts on modifiedDate.
     */
    public static Collection getAllPartnersTransactionsApprovedSorted(Date fromDate, Date toDate) {
        Collection collection = null;
        if (fromDate != null && toDate != null)
            collection = HibernateUtil.currentSession().createQuery("from PurchaseTransaction pt where pt.partner is not null and pt.stateName = ? and pt.modifiedDate >= ? and pt.modifiedDate < ? order by pt.modifiedDate")
                       .setString(0, PurchaseTransactionWorkflow.Completed.STATE.getFullName())
                       .setDate(1, fromDate)
                       .setDate(2, new Date(toDate.getTime() + 24 * 60 * 60 * 1000))
                       .list();
        else if (fromDate != null)
            collection = HibernateUtil.currentSession().createQuery("from PurchaseTransaction pt where pt.partner is not null and pt.stateName = ? and pt.modifiedDate >= ? order by pt.modifiedDate")
                          .setString(0, PurchaseTransactionWorkflow.Completed.STATE.getFullName())
                          .setDate(1, fromDate)
                          .list();
        else if (toDate != null)
            collection = HibernateUtil.currentSession().createQuery("from PurchaseTransaction pt where pt.partner is not null and pt.stateName = ? and pt.modifiedDate < ? order by pt.modifiedDate")
                          .setString(0, PurchaseTransactionWorkflow.Completed.STATE.getFullName())
                          .setDate(1, new Date(toDate.getTime() + 24 * 60 * 60 * 1000))
                          .list();

        // Returns null when both dates are null.
        return collection;
    }

    /**
     * Compares pt.partner with the uid string, oldest created first.
     */
    public static Collection getPartnerTransactions(String partnerUid) {
        Collection collection = HibernateUtil.currentSession().createQuery("from PurchaseTransaction pt where pt.partner = ? order by pt.createdDate")
                              .setString(0, partnerUid)
                              .list();
        return collection;
    }

    /**
     * Same inclusive-from and whole-day-to rules as getAllPartnersTransactionsPurchaseSorted,
     * restricted to one partner.
     */
    public static Collection getPartnerTransactionsPurchaseSorted(String partnerUid, Date fromDate, Date toDate) {
        Collection collection = null;
        if (fromDate != null && toDate != null)
            collection = HibernateUtil.currentSession().createQuery("from PurchaseTransaction pt where pt.partner = ? and pt.createdDate >= ? and pt.createdDate < ? order by pt.createdDate")
                       .setString(0, partnerUid)
                       .setDate(1, fromDate)
                       .setDate(2, new Date(toDate.getTime() + 24 * 60 * 60 * 1000))
                       .list();
        else if (fromDate != null)
            collection = HibernateUtil.currentSession().createQuery("from PurchaseTransaction pt where pt.partner = ? and pt.createdDate >= ? order by pt.createdDate")
                          .setString(0, partnerUid)
                          .setDate(1, fromDate)
                          .list();
        else if (toDate != null)
            collection = HibernateUtil.currentSession().createQuery("from PurchaseTransaction pt where pt.partner = ? and pt.createdDate < ? order by pt.createdDate")
                          .setString(0, partnerUid)
                          .setDate(1, new Date(toDate.getTime() + 24 * 60 * 60 * 1000))
                          .list();

        return collection;
    }

    /**
     * Per-partner version of the approved report: Completed state only, ranged and sorted on
     * modifiedDate.
     */
    public static Collection getPartnerTransactionsApprovedSorted(String partnerUid, Date fromDate, Date toDate) {
        Collection collection = null;
        if (fromDate != null && toDate != null)
            collection = HibernateUtil.currentSession().createQuery("from PurchaseTransaction pt where pt.partner = ? and pt.stateName = ? and pt.modifiedDate >= ? and pt.modifiedDate < ? order by pt.modifiedDate")
                       .setString(0, partnerUid)
                       .setString(1, PurchaseTransactionWorkflow.Completed.STATE.getFullName())
                       .setDate(2, fromDate)
                       .setDate(3, new Date(toDate.getTime() + 24 * 60 * 60 * 1000))
                       .list();
        else if (fromDate != null)
            collection = HibernateUtil.currentSession().createQuery("from PurchaseTransaction pt where pt.partner = ? and pt.stateName = ? and pt.modifiedDate >= ? order by pt.modifiedDate")
                          .setString(0, partnerUid)
                          .setString(1, PurchaseTransactionWorkflow.Completed.STATE.getFullName())
                          .setDate(2, fromDate)
                          .list();
        else if (toDate != null)
            collection = HibernateUtil.currentSession().createQuery("from PurchaseTransaction pt where pt.partner = ? and pt.stateName = ? and pt.modifiedDate < ? order by pt.modifiedDate")
                          .setString(0, partnerUid)
                          .setString(1, PurchaseTransactionWorkflow.Completed.STATE.getFullName())
                          .setDate(2, new Date(toDate.getTime() + 24 * 60 * 60 * 1000))
                          .list();

        // Returns null when both dates are null.
        return collection;
    }
}
