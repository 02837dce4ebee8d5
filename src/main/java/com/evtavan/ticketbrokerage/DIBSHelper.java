/*
 * Builds the relative thank-you page address, carrying the purchase amount as ts and the
 * transaction id as ti, found by looking the uid up through Manager.
 */
package com.evtavan.ticketbrokerage;

public class DIBSHelper {

  private static final String THANK_YOU = "/sv/thank_you/index.html";

    public static String buildURL(String uid) {
        double amount = 0;
        String transId = "";
        // With no uid, the link carries ts=0.0, since a double is appended, and ti=NO-UID-RETURN.
        if (uid == null || uid.isEmpty()) {
            transId = "NO-UID-RETURN";
        } else {
            PurchaseTransaction pta = null;
            try {
                pta = getPurchaseTransaction(uid);
            } catch (Exception e) {
                // Ignore
            }
            // A lookup that throws or returns null leaves pta null, giving ts=-1.0 and the raw uid
            // as ti.
            amount = (pta != null) ? pta.getTotalAmount().doubleValue() : -1;
            transId = (pta != null) ? pta.getTransId() : uid;
        }
        StringBuilder url = new StringBuilder(THANK_YOU);
        url.append("?");
        url.append("ts=").append(amount);
        url.append("&");
        url.append("ti=").append(transId);
        return url.toString();
    }

    private static PurchaseTransaction getPurchaseTransaction(final String uid) {
        return (PurchaseTransaction) Manager.getPersistentObjectByUid(PurchaseTransaction.class, uid);
    }
}
