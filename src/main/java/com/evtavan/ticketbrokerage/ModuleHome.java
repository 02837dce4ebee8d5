/*
 * Reads three integer settings from the module's configuration and exposes them through getters.
 * Other code reaches the object through a static reference, which each construction sets. The same
 * parsing runs in initialize and again in moduleUpdate, so changed values replace the cached ones.
 * startScheduler creates one WorkflowScheduler that runs WorkflowTask, and shutDown cancels it and
 * clears the field so a later start can create a fresh one.
 */
package com.evtavan.ticketbrokerage;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.opencms.configuration.CmsConfigurationManager;
import org.opencms.file.CmsObject;
import org.opencms.module.A_CmsModuleAction;
import org.opencms.module.CmsModule;

public class ModuleHome extends A_CmsModuleAction {

    /**
     * Null until the constructor runs; if several instances are built, the last one constructed
     * wins.
     */
    private static ModuleHome instance;

    public static ModuleHome getInstance() { return instance; }

    public static final String EXPIRATION_DAY_COUNT_KEY = "EXPIRATION_DAY_COUNT";
    /**
     * Defaults are strings because getParameter takes a string fallback and the result is then
     * parsed.
     */
    private static final String EXPIRATION_DAY_COUNT_DEFAULT = "7";

    public static final String HIDDEN_DAY_COUNT_KEY = "HIDDEN_DAY_COUNT";
    private static final String HIDDEN_DAY_COUNT_DEFAULT = "7";

    public static final String TRANSACTION_TIMEOUT_KEY = "TRANSACTION_TIMEOUT";
    private static final String TRANSACTION_TIMEOUT_DEFAULT = "5";

    private Log log = LogFactory.getLog(getClass());

    private int expirationDayCount;
    private int hiddenDayCount;
    private int transactionTimeout;

    public ModuleHome() { instance = this; }

    public void initialize(CmsObject adminCms, CmsConfigurationManager configurationManager, CmsModule cmsModule) {
        // A missing parameter falls back to "7", which parses to 7. A non-numeric configured value
        // makes Integer.parseInt throw NumberFormatException, so initialization stops before the
        // log lines.
        expirationDayCount = Integer.parseInt(cmsModule.getParameter(EXPIRATION_DAY_COUNT_KEY, EXPIRATION_DAY_COUNT_DEFAULT ));
        hiddenDayCount = Integer.parseInt(cmsModule.getParameter(HIDDEN_DAY_COUNT_KEY, HIDDEN_DAY_COUNT_DEFAULT ));
        transactionTimeout = Integer.parseInt(cmsModule.getParameter(TRANSACTION_TIMEOUT_KEY, TRANSACTION_TIMEOUT_DEFAULT));
        log.info("module initialized");
        log.info("module parameters: "+EXPIRATION_DAY_COUNT_KEY+"="+expirationDayCount+";"+
                                   HIDDEN_DAY_COUNT_KEY+"="+hiddenDayCount+";"+
                                   TRANSACTION_TIMEOUT_KEY+"="+transactionTimeout);
    }

    /**
     * Re-reads all three parameters with the same defaults, so an edited module configuration
     * takes effect without a restart.
     */
    public void moduleUpdate(CmsModule cmsModule) {
        expirationDayCount = Integer.parseInt(cmsModule.getParameter(EXPIRATION_DAY_COUNT_KEY, EXPIRATION_DAY_COUNT_DEFAULT ));
        hiddenDayCount = Integer.parseInt(cmsModule.getParameter(HIDDEN_DAY_COUNT_KEY, HIDDEN_DAY_COUNT_DEFAULT ));
        transactionTimeout = Integer.parseInt(cmsModule.getParameter(TRANSACTION_TIMEOUT_KEY, TRANSACTION_TIMEOUT_DEFAULT));
        log.info("module initialized");
        log.info("module parameters: "+EXPIRATION_DAY_COUNT_KEY+"="+expirationDayCount+";"+
                                   HIDDEN_DAY_COUNT_KEY+"="+hiddenDayCount+";"+
                                   TRANSACTION_TIMEOUT_KEY+"="+transactionTimeout);
    }

    public void shutDown(CmsModule cmsModule) {
        // The null check lets shutDown run even when startScheduler was never called. Resetting to
        // null lets a later startScheduler build a new scheduler.
        if (scheduler != null) {
            scheduler.cancel();
            scheduler = null;
        }
        log.info("module un-initialized");
    }

    public int getExpirationDayCount() {
        return expirationDayCount;
    }

    public int getHiddenDayCount() {
        return hiddenDayCount;
    }

    public int getTransactionTimeout() {
        return transactionTimeout;
    }

    // ==================================================== Scheduler ===================================================

    private WorkflowScheduler scheduler = null;
    /**
     * Does nothing if a scheduler already exists. The first run is set to the current time, with
     * Manager.transitionTimeoutMillis passed as the repeat interval.
     */
    public void startScheduler() {
        if(scheduler == null) {
            scheduler = new WorkflowScheduler();
            scheduler.schedule(new WorkflowTask(), new Date(), Manager.transitionTimeoutMillis);
        }
    }

    /**
     * Returns null before startScheduler or after shutDown.
     */
    WorkflowScheduler getScheduler() {
        return scheduler;
    }
}
