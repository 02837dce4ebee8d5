/*
 * Static query and helper facade over the Hibernate session returned by
 * HibernateUtil.currentSession(). Most methods build one HQL query with positional parameters and
 * return its list, a unique result or a map built from grouped rows, without opening or closing
 * the session themselves. Versioned rows such as SellOrderDetailsVersion and UserVersion are
 * usually narrowed to their newest version by comparing time.id with a max() subquery, and event
 * dates are filtered by their integer state. Loading the class starts the ModuleHome scheduler,
 * and makeTimeoutTransitions cancels stale orders and transactions, expires event dates, commits
 * after each change and then flushes and closes the session. The remaining helpers turn sort
 * arguments into order by text, send email through Commons Email and check email syntax with a
 * regular expression.
 */
package com.evtavan.ticketbrokerage;

import com.evtavan.util.HibernateUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.mail.HtmlEmail;
import org.hibernate.CacheMode;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Static class that offers facility methods to work with shared objects
 */
@SuppressWarnings("unchecked")
public class Manager {

    /**
     * @param column
     * @return
     */
	public static String getSortingColumn(String column) {
		// Translates a sort key from the caller into an HQL path that the paginated report queries
		// splice into their order by clause; e.g. "price" becomes "sellOrderDetailsVersion.price".
		// The result is always one of the fixed strings written in this method, so no caller text
		// reaches the query. Putting the literal on the left of equals keeps a null column from
		// throwing.
		if("buyersName".equals(column)) {
			return "billinglastname";
		}
		else if("eventName".equals(column)) {
			return "name";
		}
		else if("eventDate".equals(column)) {
			// Paths that start with eventDate or sellOrderDetailsVersion depend on those aliases
			// being declared in the query that uses the result, as the report queries below do
			// through their from clause and left outer joins.
			return "eventDate.date";
		}
		else if("orderDate".equals(column)) {
			return "datepayreserved";
		}
		else if("ticketsNumber".equals(column)) {
			// The ticket count, price, section and row keys all resolve to properties of the
			// detail version alias rather than of the event or event date.
			return "sellOrderDetailsVersion.ticketNumber";
		}
		else if("price".equals(column)) {
			return "sellOrderDetailsVersion.price";
	    } 
		else if("section".equals(column)) {
			return "sellOrderDetailsVersion.section";
		}
		else if("row".equals(column)) {
			return "sellOrderDetailsVersion.row";
		}
		// Unknown keys, null included, fall back to "name" instead of failing, so a typo in a sort
		// key silently changes the order rather than raising an error.
		return "name";
	}

	/**
	 * Restricts a sort order argument to "asc" or "desc"
	 * @param order
	 * @return
	 */
	private static String getSortingOrder(String order) {
		// Trims and compares case-insensitively: " DESC " gives "desc", while null, an empty
		// string or any other word such as "up" gives "asc". Only these two keywords can reach an
		// order by clause through this method.
		return "desc".equalsIgnoreCase(order == null ? null : order.trim()) ? "desc" : "asc";
	}

	/**
	 * Accepts a sort column only if it is a property name or a dotted property path
	 * @param column
	 * @return
	 */
	private static String getSortingProperty(String column) {
		// Null or empty input is rejected with IllegalArgumentException instead of producing an
		// order by clause with nothing after it.
		if (column == null || column.length() == 0) {
			throw new IllegalArgumentException("Invalid sort column: " + column);
		}
		// Each character must be a Java identifier part or a dot, so "name" and
		// "event.createdDate" pass while "name desc" fails on the space and "name;x" fails on the
		// semicolon. A direction keyword therefore has to come from getSortingOrder, never from
		// this argument.
		for (int i = 0; i < column.length(); i++) {
			char c = column.charAt(i);
			if (c != '.' && !Character.isJavaIdentifierPart(c)) {
				throw new IllegalArgumentException("Invalid sort column: " + column);
			}
		}
		// The column is returned unchanged once every character has passed the check; it is not
		// mapped or renamed the way getSortingColumn does.
		return column;
	}
	
	/**
	 * @param lang
	 * @return
	 */
	public static String getLanguageFolder(String lang) {
		// Maps a lowercase language code to a folder name. Matching is exact and case-sensitive,
		// so "EN" or null is not recognised, and "en" and "nl" share the same folder.
		if ("no".equals(lang)) {
			return "billett";
		}
		else if ("dk".equals(lang)) {
			return "billetter";
		}
		else if ("fi".equals(lang)) {
			return "lippuja";
		}
		else if ("en".equals(lang)) {
			return "tickets";
		}
		else if ("nl".equals(lang)) {
			return "tickets";
		}
		else if ("ru".equals(lang)) {
			return "tickets(ru)";
		}
		// Any code without a branch, null included, gets this default folder; for example "sv",
		// the lowercase form of the SV constant in Languages, has no branch and lands here.
		return "biljetter";
	}
	
    /**
     * Logger for current class
     */
    private static Log log = LogFactory.getLog(Manager.class);

    /*
     * Transition task - each 5 min.
     */
    final static long transitionTimeoutMillis = 5 * 1000 * 60;

    static {
    	// Runs once when the class is loaded. The log field is declared above this block and
    	// static initializers run in textual order, so it is already assigned when used here.
    	log.debug("initializing scheduler");
    	// If ModuleHome has no instance yet, the scheduler is not started and this block never
    	// runs again for the loaded class, so nothing here retries later; init() only triggers the
    	// load.
    	if (ModuleHome.getInstance()==null) {
    		log.warn("Scheduler initialization failed. ModuleHome class has not initialized");   		
    	}else {
    		// startScheduler is called on the shared ModuleHome instance, and the debug line
    		// afterwards logs the scheduler object returned by getScheduler.
    		ModuleHome.getInstance().startScheduler();
    		log.debug("Scheduler "+ModuleHome.getInstance().getScheduler()+" has initialized");   		    		
    	}
    }

    /**
     * Builds workflow to check and change state by timeout value for
     * SellOrderWorkflow.Locked.STATE, SellOrderWorkflow.Completed.STATE and
     * PurchaseTransactionWorkflow.Pending.STATE objects and expires
     * outdated event dates
     */
    static void makeTimeoutTransitions() {
        // Four phases run in a fixed order: locked sell orders, credit card completed sell orders,
        // pending transactions and finally event dates. Each phase runs one query, then handles
        // its results one at a time, so a failure on one element does not stop the others.
        log.debug("starting scheduler task");
        try {
            // A missing ModuleHome returns at once; the finally block below still runs and closes
            // a current session if one exists.
            if (ModuleHome.getInstance() == null) {
                log.error("ModuleHome is not yet initialized!.");
                return;
            }
            // Cutoff in epoch milliseconds, reading the configured transaction timeout as minutes.
            // With a timeout of 30 the subtracted amount is 30*60*1000 = 1,800,000, so only rows
            // whose stateDate is more than half an hour old are selected.
            long time = (new Date()).getTime() - ModuleHome.getInstance().getTransactionTimeout() * 60 * 1000;
            try {
                // Both a null session and a HibernateException from currentSession end the run
                // with a log entry instead of propagating to the scheduler that called this
                // method.
                if (HibernateUtil.currentSession() == null) {
                    log.debug("Hibernate is not yet initialized!");
                    return;
                }
            }
            catch (HibernateException e) {
                log.error("Hibernate is not yet initialized!.", e);
                return;
            }
            // Selects the detail versions whose sell order is still Locked and whose stateDate is
            // below the cutoff; setLong binds the cutoff as a plain long, so stateDate is compared
            // as a millisecond count.
            Collection collection = HibernateUtil
                    .currentSession()
                    .createQuery(
                            "from SellOrderDetailsVersion sellOrderDetailsVersion where "
                                    + "sellOrderDetailsVersion.sellOrder.stateName = ? and " +
                            "sellOrderDetailsVersion.sellOrder.stateDate < ?").setString(0,
                            SellOrderWorkflow.Locked.STATE.getFullName()).setLong(
                                    1,
                            time).list();
            log.debug("found " + collection.size() + " sell orders with state "
                    + SellOrderWorkflow.Locked.STATE.getFullName()
                    + " and state date early than " + time + " to rollback.");
            // Each element is handled in its own try block, so a failed cancellation is logged
            // with its uid and the loop moves on to the next order.
            for (Iterator iter = collection.iterator(); iter.hasNext();) {
                SellOrderDetailsVersion element = (SellOrderDetailsVersion) iter
                        .next();
                try {
                    // The Cancel transition of the Locked state is applied to the detail version;
                    // what the transition changes is defined by the workflow classes, not here.
                    element.makeTransition(SellOrderWorkflow.Locked.Cancel.TRANSITION);
                    log.debug("locked sellorder "+element.getUid() + " was cancelled.");
                    // A commit follows each successful transition instead of one commit after the
                    // loop, so every element is committed on its own.
                    HibernateUtil.commitTransaction();
                }
                catch (Exception e) {
                    log.error("cancelling sell order " + element.getUid()
                            + " was failed.", e);
                }
            }
            
            // Completed sell orders are cancelled only if they are credit card payments
            collection = HibernateUtil
	                    .currentSession()
	                    .createQuery(
	                            "from SellOrderDetailsVersion sellOrderDetailsVersion where "
	                                    + "sellOrderDetailsVersion.sellOrder.stateName = ? and " +
	                            "sellOrderDetailsVersion.sellOrder.stateDate < ?").setString(0,
	                            SellOrderWorkflow.Completed.STATE.getFullName()).setLong(
	                                    1,
	                            time).list();
	            log.debug("found " + collection.size() + " sell orders with state "
	                    + SellOrderWorkflow.Completed.STATE.getFullName()
	                    + " and state date early than " + time + " to rollback.");
	            // Same cutoff as the Locked phase, now applied to Completed sell orders; each
	            // element again has its own try block.
	            for (Iterator iter = collection.iterator(); iter.hasNext();) {
	                SellOrderDetailsVersion element = (SellOrderDetailsVersion) iter
	                        .next();
	                try {
	                    // getActiveTransaction may return null, in which case the order is skipped
	                    // and nothing is committed for it.
	                    PurchaseTransaction pt = element.getActiveTransaction();
	                	// The payment type is compared case-insensitively, so "CREDITCARD" and
	                	// "CreditCard" both qualify; any other type leaves the completed order
	                	// untouched even when its state date is past the cutoff.
	                	if (pt!=null && "creditcard".equalsIgnoreCase(pt.getPaymentType())) {
		                	element.makeTransition(SellOrderWorkflow.Completed.Cancel.TRANSITION);
		                    log.debug("completed sellorder "+element.getUid() + " was cancelled.");
		                    HibernateUtil.commitTransaction();
	                	}
	                }
	                catch (Exception e) {
	                    log.error("cancelling sell order " + element.getUid()
	                            + " was failed.", e);
	                }
	            }

	            // Pending purchase transactions are selected with the same stateName test and
	            // millisecond stateDate comparison as the sell orders, using the cutoff computed
	            // once at the start.
	            collection = HibernateUtil
                    .currentSession()
                    .createQuery(
                            "from PurchaseTransaction purchaseTransaction where "
                                    + "purchaseTransaction.stateName = ? and " +
                            "purchaseTransaction.stateDate < ? ").setString(
                            0,
                            PurchaseTransactionWorkflow.Pending.STATE.getFullName()).setLong(
                                    1,
                            time).list();
            log.debug("found " + collection.size()
                    + " trancactions with state "
                    + PurchaseTransactionWorkflow.Pending.STATE.getFullName()
                    + " and state date early than " + time + " to cancel.");
            for (Iterator iter = collection.iterator(); iter.hasNext();) {
                PurchaseTransaction element = (PurchaseTransaction) iter.next();
                 
                try {
                	// if the sell order is still locked, cancel that instead of the transaction
                	SellOrderDetailsVersion order = element.getSellOrderDetailsVersion();
                	// getState is compared with equals against the Locked state object. A null
                	// sell order falls through to the else branch, so the transaction itself is
                	// cancelled.
                	if (order!=null && order.getState().equals(SellOrderWorkflow.Locked.STATE)) {
                		element.getSellOrderDetailsVersion().makeTransition(SellOrderWorkflow.Locked.Cancel.TRANSITION);
                	} else {
                		element.makeTransition(PurchaseTransactionWorkflow.Pending.Cancel.TRANSITION);
                	}

                    log.debug("pending transaction "+element.getUid()+" was cancelled.");
                	// One commit covers whichever of the two transitions ran in this iteration; on
                	// an exception nothing is committed for this element and the loop continues.
                	HibernateUtil.commitTransaction();                    
                }
                catch (Exception e) {
                    log.error("cancelling transaction " + element.getUid()
                            + " was failed.", e);
                }
            }
            
            // Event dates are expired ahead of time by the configured number of days. With a count
            // of 2, every event date with state 0 dated before the day two days from now is
            // set to expired. A negative count moves the cutoff into the past. setDate binds a SQL
            // DATE, so the time of day is dropped from the cutoff.
            Calendar exptime = Calendar.getInstance();
            exptime.add(Calendar.DAY_OF_MONTH, ModuleHome.getInstance().getExpirationDayCount());
            // Only event dates in state 0 are candidates, so dates already moved to another state
            // are not selected and changed again.
            collection = HibernateUtil
	            .currentSession()
	            .createQuery(
	                    "from EventDate eventDate where "
	                            + "eventDate.state = 0 and eventDate.date < ?")
	            .setDate(0, exptime.getTime()).list();
		   log.debug("found " + collection.size()
				    + " event dates with date early than " + exptime.getTime()
				    + " to expire.");
				for (Iterator iter = collection.iterator(); iter.hasNext();) {
				EventDate element = (EventDate) iter.next();
				try {
					// setState assigns EventDate.STATE_EXPIRED, and the commit that follows
					// persists the change for this event date alone.
					element.setState(EventDate.STATE_EXPIRED);
					log.debug("event date " + element.getUid() + " was expired.");
					HibernateUtil.commitTransaction();
				}
				catch (Exception e) {
					log.error("expiration event date " + element.getUid() + " was failed.",
							e);
				}
		   }
        }
        finally {
            // Runs after every path, the early returns included. The session is flushed and closed
            // only when currentSession returns one, so the next run starts with whatever session
            // HibernateUtil hands out then.
            if (HibernateUtil.currentSession() != null) {
                HibernateUtil.currentSession().flush();
                HibernateUtil.closeSession();
            }
            log.debug("scheduler task finished");
        }
    }

    /**
     * Used as an init call to force class initialization. Does not
     * actually initialize anything.
     */
    static void init() { /* force instantiating */
    }

    /**
     * Loads object with specified type and id (uid) parameter
     * 
     * @param clazz
     * @param uid
     * @return
     */
    public static Object getPersistentObjectByUid(Class clazz, Serializable uid) {
        // Session.get returns null when no row has this identifier, so callers must check the
        // result before casting and using it.
        return HibernateUtil.currentSession().get(clazz, uid);
    }

    /**
     * Returns all EventDate objects
     * 
     * @return
     */
    public static Collection getAllEventDates() {
        // Returns every event date, whatever its state, earliest first.
        return HibernateUtil.currentSession().createQuery(
                "from EventDate order by date asc").list();
    }

    /**
     * 
     * @return
     */
    public static Collection getAllEventDatesWithTickets() {
        // An event date qualifies when at least one detail version points to it with a Confirmed
        // sell order. Unlike the methods below, neither the seller's state, the event date state
        // nor the newest-version rule is checked.
        return HibernateUtil
                .currentSession()
                .createQuery(
						"from EventDate eventDate where " +
						"exists (from SellOrderDetailsVersion sellOrderDetailsVersion where " +
						"sellOrderDetailsVersion.eventDate = eventDate and " +
						"sellOrderDetailsVersion.sellOrder.stateName = ?)" +
								"order by date asc").setString(

						0, SellOrderWorkflow.Confirmed.STATE.getFullName()).list();
    }

    /**
     * Gets all availables tickets, i.e. tickets from availables selling orders
     * from confirmed sellers
     * 
     * @return
     */
    public static Collection getAllEventDatesHaveAvailableSellOrderDetailsVersion2() {
        // Correlated exists query: for a candidate event date it looks for a detail version with a
        // Confirmed order, a Confirmed seller and event date state 0, and that version must carry
        // the highest time.id among versions of the same sell order and event date. E.g. if a sell
        // order has versions with time ids 5 and 9 for one event date, only the version with 9
        // counts.
        return HibernateUtil
                .currentSession()
                .createQuery(
                        "from EventDate eventDate where "
                                + "exists (from SellOrderDetailsVersion sellOrderDetailsVersion where "
                                + "sellOrderDetailsVersion.eventDate = eventDate and "
                                + "sellOrderDetailsVersion.sellOrder.stateName = ? and "
                                + "sellOrderDetailsVersion.sellOrder.user.stateName = ?  and sellOrderDetailsVersion.eventDate.state = 0 and "
                                + "sellOrderDetailsVersion.time.id = "
                                + "(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where "
                                + "sellOrderDetailsVersion2.sellOrder = sellOrderDetailsVersion.sellOrder and "
                                + "sellOrderDetailsVersion2.eventDate = sellOrderDetailsVersion.eventDate)) "
                                + "order by date asc").setString(

                        0, SellOrderWorkflow.Confirmed.STATE.getFullName())
                .setString(1, UserWorkflow.Confirmed.STATE.getFullName()).list();
    }

    /**
     * Gets all availables tickets, i.e. tickets from availables selling orders
     * from confirmed sellers
     * 
     * @return
     */
    public static Collection getAllEventDatesHaveAvailableSellOrderDetailsVersion() {
        // Same filters written as a join with DISTINCT, so each event date appears once however
        // many detail versions match. Here the max() subquery is restricted to the row s itself
        // instead of to all versions of its sell order and event date. Results are ordered by
        // priority, highest first, then date, and the query is marked cacheable so Hibernate's
        // query cache may answer repeated calls.
        return HibernateUtil
                .currentSession()
                .createQuery(
						"select DISTINCT ed from SellOrderDetailsVersion s join s.eventDate ed where " +
								"s.sellOrder.stateName = ? and  "+
						"s.eventDate.state = 0 and s.sellOrder.user.stateName = ?  and " +
						"s.time.id = " +
						"(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where "+
						"sellOrderDetailsVersion2 = s )"+
                        "order by ed.priority desc,ed.date asc ")
                        .setCacheable(true)               
                        .setCacheMode(CacheMode.NORMAL)
                .setString(
                        0, SellOrderWorkflow.Confirmed.STATE.getFullName())
                .setString(1, UserWorkflow.Confirmed.STATE.getFullName()).list();
    }

    /**
     * Gets all venues
     * 
     * @return
     */
    public static Collection getAllVenues() {
        // All venues ordered by name, with no filter.
        return HibernateUtil.currentSession().createQuery(
                "from Venue order by name").list();
    }

    /**
     * Gets all venues by Country
     * 
     * @return
     */
    public static Collection getAllVenuesByCountry(Country country) {
        // Venues whose country association equals the given entity; setEntity binds it by its
        // identifier.
        return HibernateUtil.currentSession().createQuery(
                "from Venue venue where venue.country = ? order by name").setEntity(0, country).list();
    }

    /**
     * @param sortByColumn
     * @return
     */
    public static Collection getAllVenues(String sortByColumn) {
        // The column passes through getSortingProperty, which throws IllegalArgumentException for
        // null, empty or non-identifier text before any query is built.
        return HibernateUtil.currentSession().createQuery(
                "from Venue order by " + getSortingProperty(sortByColumn)).list();
    }

    /**
     * @param sortByColumn
     * @param sortOrder
     * @return
     */
    public static Collection getAllVenues(String sortByColumn, String sortOrder) {
        // Both parts of the order by are normalised: the column must be a property path and the
        // direction becomes "asc" unless "desc" was given, e.g. ("name", "DESC") yields "order by
        // name desc".
        return HibernateUtil.currentSession().createQuery(
                "from Venue order by " + getSortingProperty(sortByColumn)+" "+getSortingOrder(sortOrder)).list();
    }
    
    /**
     * @param country
     * @param sortByColumn
     * @param sortOrder
     * @return
     */
    public static Collection getAllVenuesByCountry(Country country, String sortByColumn, String sortOrder) {
        // Combines the country filter with the checked column and normalised direction; the
        // country is bound as parameter 0 after the clause text is assembled.
        return HibernateUtil.currentSession().createQuery(
                "from Venue venue where venue.country = ? order by " + getSortingProperty(sortByColumn)+" "+getSortingOrder(sortOrder)).setEntity(0,country).list();
    }

    /**
     * Gets any objects that can be retrieved by specified HQL query
     * 
     * @param q -
     *                query in HQL
     * @return
     */
    public static Collection getObjects(String q) {
        // A null query returns the shared immutable empty list, so callers cannot add to that
        // result. Any other string is compiled and run as HQL exactly as given.
        if (q == null)
            return java.util.Collections.EMPTY_LIST;
        return HibernateUtil.currentSession().createQuery(q).list();
    }

    /**
     * 
     * @param event
     * @return
     */
    public static Collection getEventDatesByEvent(Event event) {
        if (event == null)
            return java.util.Collections.EMPTY_LIST;
        // All dates of the event, latest first, whatever their state; a null event gives the
        // immutable empty list instead.
        return HibernateUtil.currentSession().createQuery(
                "from EventDate ed where ed.event = ? order by date desc")
                .setEntity(0, event).list();
    }

    /**
     * 
     * @param event
     * @param states
     * @return
     */
    public static Collection getEventDatesByEventByStates(
            Event event, List states) {
        if (event == null)
            return java.util.Collections.EMPTY_LIST;
        if (states == null)
            return java.util.Collections.EMPTY_LIST;
        // Joins the states with commas through their toString values, e.g. a list holding 0 and 1
        // becomes "0,1" and the clause reads "ed.state in (0,1)". The values are written into the
        // query text, not bound as parameters.
        StringBuffer statesLine = new StringBuffer();
        for (Iterator iter = states.iterator(); iter.hasNext();) {
            if (statesLine.length() > 0)
                statesLine.append(",");
            statesLine.append(iter.next());
        }
        // The event is bound as the only positional parameter, and matching dates are returned
        // earliest first.
        return HibernateUtil.currentSession().createQuery(
                new StringBuilder().append("from EventDate ed where ed.event = ? and ed.state in (")
                .append(statesLine).append(") ")
                .append("order by date asc").toString()).setEntity(0, event)
                .list();
    }

    /**
     * 
     * @param event
     * @param states
     * @param venue
     * @return
     */
    public static Collection getEventDatesByEventByStatesByVenue(
            Event event, List states, Venue venue) {
        if (event == null)
            return java.util.Collections.EMPTY_LIST;
        if (states == null)
            return java.util.Collections.EMPTY_LIST;
        // Builds the same comma-separated state list as getEventDatesByEventByStates, written into
        // the text of the in clause.
        StringBuffer statesLine = new StringBuffer();
        for (Iterator iter = states.iterator(); iter.hasNext();) {
            if (statesLine.length() > 0)
                statesLine.append(",");
            statesLine.append(iter.next());
        }
        // Event and venue are bound as parameters 0 and 1, matching the order of their
        // placeholders; the state list is part of the text and takes no parameter slot.
        return HibernateUtil.currentSession().createQuery(
                new StringBuilder().append("from EventDate ed where ed.event = ? and ed.state in (")
                .append(statesLine).append(") ")
                .append("and ed.venue = ? ")
                .append("order by date asc").toString()).setEntity(0, event).setEntity(1, venue)
                .list();
    }

    /**
     * 
     * @param event
     * @param states
     * @return
     */
    public static Collection getVenuesForEventForStates(
            Event event, List states) {
        if (event == null)
            return java.util.Collections.EMPTY_LIST;
        if (states == null)
            return java.util.Collections.EMPTY_LIST;
        // State list built the same way as in the event date methods above.
        StringBuffer statesLine = new StringBuffer();
        for (Iterator iter = states.iterator(); iter.hasNext();) {
            if (statesLine.length() > 0)
                statesLine.append(",");
            statesLine.append(iter.next());
        }
        // Joins each matching event date to its venue and returns the distinct venues by venue
        // name, so a venue hosting several matching dates appears once.
        return HibernateUtil.currentSession().createQuery(
                new StringBuilder()
                .append("select DISTINCT v from EventDate ed join ed.venue v "+
                "where ed.event = ? and ed.state in (")
                .append(statesLine).append(") ").append("order by v.name asc").toString()).setEntity(0, event)
                .list();
    }

    /**
     * 
     * @param category
     * @return
     */
    public static Collection getEventDatesByCategory(Category category) {
        if (category == null)
            return java.util.Collections.EMPTY_LIST;
        // Reaches the category through ed.event, so only event dates whose event belongs to the
        // category are returned, earliest first, in any state.
        return HibernateUtil.currentSession().createQuery(
                "from EventDate ed where ed.event.category = ? order by date asc").setEntity(0,
                category).list();
    }

    /**
     * 
     * @param event
     * @param states
     * @return
     */
    public static Collection getEventDatesByEvent(Event event, Integer[] states) {
        // The array overloads also treat a zero-length array as no match, returning the empty list
        // before any query runs.
        if ((event == null) || (states == null) || (states.length==0))
            return java.util.Collections.EMPTY_LIST;
        // States are joined with commas, e.g. {0, 2} gives "0,2" and the clause "ed.state in
        // (0,2)".
        StringBuffer statesLine = new StringBuffer();
        for (int i = 0; i < states.length; i++) {
            if (statesLine.length() > 0)
                statesLine.append(",");
            statesLine.append(states[i]);
        }
        // The event is parameter 0; dates matching any listed state are returned in ascending date
        // order.
        return HibernateUtil.currentSession().createQuery(
                new StringBuilder().append("from EventDate ed where ed.event = ? and ed.state in (")
                .append(statesLine).append(") ")
                .append("order by date asc").toString()).setEntity(0, event)
                .list();
    }

    /**
     * 
     * @param category
     * @param states
     * @return
     */
    public static Collection getEventDatesByCategory(Category category,
            Integer[] states) {
        // Same guards as the event overload: a null category, null array or empty array returns
        // the empty list.
        if ((category == null) || (states == null) || (states.length==0))
            return java.util.Collections.EMPTY_LIST;
        StringBuffer statesLine = new StringBuffer();
        for (int i = 0; i < states.length; i++) {
            if (statesLine.length() > 0)
                statesLine.append(",");
            statesLine.append(states[i]);
        }
        // Filters through the event's category and the written-in state list; the category is the
        // single bound parameter.
        return HibernateUtil.currentSession().createQuery(
                new StringBuilder()
                .append("from EventDate ed where ed.event.category = ? and ed.state in (")
                .append(statesLine).append(") ")
                .append("order by date asc").toString()).setEntity(0, category)
                .list();
    }

    /**
     * 
     * @param commonCategory
     * @param states
     * @return
     */
    public static Collection getEventDatesByCommonCategory(
    		CommonCategory commonCategory, Integer[] states) {
        // Null common category or a missing or empty state array returns the empty list.
        if ((commonCategory == null) || (states == null) || (states.length==0))
            return java.util.Collections.EMPTY_LIST;
        StringBuffer statesLine = new StringBuffer();
        for (int i = 0; i < states.length; i++) {
            if (statesLine.length() > 0)
                statesLine.append(",");
            statesLine.append(states[i]);
        }
        // Walks from the event date through its event and category to the common category, so
        // dates under every category of that common category are included.
        return HibernateUtil.currentSession().createQuery(
                new StringBuilder().append("from EventDate ed where ed.event.category.commonCategory = ? and ed.state in (")
                .append(statesLine).append(") ")
                .append("order by date asc").toString()).setEntity(0, commonCategory)
                .list();
    }

    /**
     * 
     * @param states
     * @return
     */
    public static Collection getAllEventDates(Integer[] states) {
        // Without a state list there is nothing to match, so the empty list comes back.
        if ((states == null) || (states.length==0))
            return java.util.Collections.EMPTY_LIST;
        StringBuffer statesLine = new StringBuffer();
        for (int i = 0; i < states.length; i++) {
            if (statesLine.length() > 0)
                statesLine.append(",");
            statesLine.append(states[i]);
        }
        // No entity filter: every event date whose state is in the list, earliest first.
        return HibernateUtil.currentSession().createQuery(
                new StringBuilder().append("from EventDate ed where  ed.state in (")
                .append(statesLine).append(") ")
                .append("order by date asc").toString())
                .list();
    }

    /**
     * Gets all EventDates for specified category
     * 
     * @param category the category
     * @return a collection of event dates
     * @see EventDate
     * @see Category
     */
    public static Collection getAllEventDatesWithTicketsByCategory(
            Category category) {
        // A null category returns the empty list before the session is touched.
        if (category == null)
            return java.util.Collections.EMPTY_LIST;
        // As in getAllEventDatesWithTickets, the exists subquery only requires a Confirmed sell
        // order; the category test sits outside the subquery on the outer event date. Parameter 0
        // is the state name and parameter 1 the category.
        return HibernateUtil
                .currentSession()
                .createQuery(
						"from EventDate eventDate where " +
						"exists (from SellOrderDetailsVersion sellOrderDetailsVersion where " +
						"sellOrderDetailsVersion.eventDate = eventDate and " +
						"sellOrderDetailsVersion.sellOrder.stateName = ?) and " +
						"eventDate.event.category = ? order by date asc").setString(
                        0, SellOrderWorkflow.Confirmed.STATE.getFullName()).setEntity(1,
                        category).list();
    }

    /**
     * Gets all events for specified category
     * 
     * @param category the category
     * @return a collection of events
     * @see Event
     * @see Category
     */
    public static Collection getAllEventsWithTicketsByCategory(
            Category category) {
    	// The current time is read before the null check and bound with setDate, which sends a SQL
    	// DATE, so the time of day is not part of the comparison.
    	Date now = new Date();
        if (category == null)
            return java.util.Collections.EMPTY_LIST;
        // DISTINCT returns each event once even when several of its dates or sell orders match.
        // The Confirmed order state is the only sell order condition; seller state and version are
        // not checked.
        return HibernateUtil
                .currentSession()
                .createQuery(
						"select DISTINCT s.eventDate.event from SellOrderDetailsVersion s where " +
								"s.sellOrder.stateName = ? and " +
						"s.eventDate.event.category = ? and " +
						"s.eventDate.date > ?")
                .setString(
                        0, SellOrderWorkflow.Confirmed.STATE.getFullName())
                        .setEntity(1, category)
                        .setDate(2,now)
                .list();
    }

    /**
     * Gets all events for specified category
     * 
     * @param category the category
     * @return a collection of events
     * @see Event
     * @see Category
     */
    public static Collection getAllEventsByCategory(
            Category category) {
    	Date now = new Date();
        if (category == null)
            return java.util.Collections.EMPTY_LIST;
        // Same as getAllEventsWithTicketsByCategory without the sell order state, so any detail
        // version on a later date of the event is enough for the event to be listed.
        return HibernateUtil
                .currentSession()
                .createQuery(
						"select DISTINCT s.eventDate.event from SellOrderDetailsVersion s where " +
						"s.eventDate.event.category = ? and " +
						"s.eventDate.date > ?")
                        .setEntity(0, category)
                        .setDate(1,now)
                .list();
    }

    /**
     * Gets Map Category uid as key and sum of tickets as value
     * 
     * @return Map Category uid as key and sum of tickets as value
     */
    public static Map getSumTicketNumbersByCategory() {
        // Keys are category uids and values the summed ticket numbers; a category with no matching
        // row is absent from the map rather than mapped to zero.
        Map result = new HashMap();
        // Groups the newest Confirmed detail versions of Confirmed sellers on event dates in state
        // 0 by category and sums their ticketNumber; iterate() walks the grouped rows.
        Iterator iter = HibernateUtil
                .currentSession()
                .createQuery(
                		"select sum(sellOrderDetailsVersion.ticketNumber),sellOrderDetailsVersion.eventDate.event.category from SellOrderDetailsVersion sellOrderDetailsVersion where " +
						"sellOrderDetailsVersion.eventDate = eventDate and " +
						"sellOrderDetailsVersion.sellOrder.stateName = ? and " +
						"sellOrderDetailsVersion.sellOrder.user.stateName = ?  and "+ 
						"sellOrderDetailsVersion.eventDate.state = 0 and "+
						"sellOrderDetailsVersion.time.id = " +
						"(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where " +
						"sellOrderDetailsVersion2.sellOrder = sellOrderDetailsVersion.sellOrder and " +
						"sellOrderDetailsVersion2.eventDate = sellOrderDetailsVersion.eventDate) " +
						"group by sellOrderDetailsVersion.eventDate.event.category"
                		).setString(
                        0, SellOrderWorkflow.Confirmed.STATE.getFullName())
                        .setString(1, UserWorkflow.Confirmed.STATE.getFullName())
                        .iterate();
        while (iter.hasNext()) {
            // Each row follows the select list: index 0 is the sum and index 1 the category
            // entity. The sum is cast to Integer, so the result type of the mapped ticketNumber
            // sum has to be Integer.
            Object[] row = (Object[]) iter.next();
            Integer sum = (Integer) row[0];
            Category category = (Category) row[1];
            // A later row for the same category uid would replace the earlier value, but the group
            // by yields one row per category.
            result.put(category.getUid(), sum);
        }
        return result;
    }

    /**
     * Gets Map Category uid as key and sum of price for tickets as value
     * 
     * @return Map Category uid as key and sum of price for tickets as value
     */
    public static Map getSumPriceTicketsByCategory() {
        // Same grouping as getSumTicketNumbersByCategory, but each detail version contributes
        // price times ticketNumber: e.g. versions priced 250.00 for 4 tickets and 100.00 for 2
        // tickets add up to 1200.00 for their category.
        Map result = new HashMap();
        Iterator iter = HibernateUtil
                .currentSession()
                .createQuery(
                        "select sum(sellOrderDetailsVersion.price * sellOrderDetailsVersion.ticketNumber),sellOrderDetailsVersion.eventDate.event.category from SellOrderDetailsVersion sellOrderDetailsVersion where " +
						"sellOrderDetailsVersion.eventDate = eventDate and " +
						"sellOrderDetailsVersion.sellOrder.stateName = ? and " +
						"sellOrderDetailsVersion.sellOrder.user.stateName = ?  and "+
						"sellOrderDetailsVersion.eventDate.state = 0 and "+
						"sellOrderDetailsVersion.time.id = " +
						"(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where " +
						"sellOrderDetailsVersion2.sellOrder = sellOrderDetailsVersion.sellOrder and " +
						"sellOrderDetailsVersion2.eventDate = sellOrderDetailsVersion.eventDate) " +
						"group by sellOrderDetailsVersion.eventDate.event.category"
                		).setString(
                        0, SellOrderWorkflow.Confirmed.STATE.getFullName())
                        .setString(1, UserWorkflow.Confirmed.STATE.getFullName())
                        .iterate();
        while (iter.hasNext()) {
            Object[] row = (Object[]) iter.next();
            // The summed product is cast to BigDecimal.
            BigDecimal sum = (BigDecimal) row[0];
            Category category = (Category) row[1];
            result.put(category.getUid(), sum);
        }
        return result;
    }

    /**
     * Gets Map Event uid as key and sum of tickets as value
     * 
     * @return Map Event uid as key and sum of tickets as value
     */
    public static Map getSumTicketNumbersByEvent() {
        // Same filters as the category totals, grouped by event instead, with event uids as keys.
        Map result = new HashMap();
        Iterator iter = HibernateUtil
                .currentSession()
                .createQuery(
                		"select sum(sellOrderDetailsVersion.ticketNumber),sellOrderDetailsVersion.eventDate.event from SellOrderDetailsVersion sellOrderDetailsVersion where " +
						"sellOrderDetailsVersion.eventDate = eventDate and " +
						"sellOrderDetailsVersion.sellOrder.stateName = ? and " +
						"sellOrderDetailsVersion.sellOrder.user.stateName = ?  and "+
						"sellOrderDetailsVersion.eventDate.state = 0 and "+
						"sellOrderDetailsVersion.time.id = " +
						"(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where " +
						"sellOrderDetailsVersion2.sellOrder = sellOrderDetailsVersion.sellOrder and " +
						"sellOrderDetailsVersion2.eventDate = sellOrderDetailsVersion.eventDate) " +
						"group by sellOrderDetailsVersion.eventDate.event"
                		).setString(
                        0, SellOrderWorkflow.Confirmed.STATE.getFullName())
                        .setString(1, UserWorkflow.Confirmed.STATE.getFullName())
                        .iterate();
        while (iter.hasNext()) {
            Object[] row = (Object[]) iter.next();
            // Index 0 holds the summed tickets and index 1 the event entity, in select-list order.
            Integer sum = (Integer) row[0];
            Event event = (Event) row[1];
            result.put(event.getUid(), sum);
        }
        return result;
    }

    /**
     * Gets Map Event uid as key and sum of price for tickets as value
     * 
     * @return Map Event uid as key and sum of price for tickets as value
     */
    public static Map getSumPriceTicketsByEvent() {
        // Sum of price times ticketNumber per event over the newest matching detail versions,
        // keyed by event uid.
        Map result = new HashMap();
        Iterator iter = HibernateUtil
                .currentSession()
                .createQuery(
                        "select sum(sellOrderDetailsVersion.price * sellOrderDetailsVersion.ticketNumber),sellOrderDetailsVersion.eventDate.event from SellOrderDetailsVersion sellOrderDetailsVersion where " +
						"sellOrderDetailsVersion.eventDate = eventDate and " +
						"sellOrderDetailsVersion.sellOrder.stateName = ? and " +
						"sellOrderDetailsVersion.sellOrder.user.stateName = ?  and "+
						"sellOrderDetailsVersion.eventDate.state = 0 and "+
						"sellOrderDetailsVersion.time.id = " +
						"(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where " +
						"sellOrderDetailsVersion2.sellOrder = sellOrderDetailsVersion.sellOrder and " +
						"sellOrderDetailsVersion2.eventDate = sellOrderDetailsVersion.eventDate) " +
						"group by sellOrderDetailsVersion.eventDate.event"
                		).setString(
                        0, SellOrderWorkflow.Confirmed.STATE.getFullName())
                        .setString(1, UserWorkflow.Confirmed.STATE.getFullName())
                        .iterate();
        while (iter.hasNext()) {
            Object[] row = (Object[]) iter.next();
            // The summed product is cast to BigDecimal, as in the category variant.
            BigDecimal sum = (BigDecimal) row[0];
            Event event = (Event) row[1];
            result.put(event.getUid(), sum);
        }
        return result;
    }

    /**
     * Gets all availables tickets, i.e. tickets from availables selling orders
     * from confirmed sellers and specified category
     * 
     * @param category the category
     * @return a collection of event dates
     * @see EventDate
     * @see Category
     */
    public static Collection getAllEventDatesHaveAvailableSellOrderDetailsVersionByCategory(
            Category category) {
        // A null category returns the empty list.
        if (category == null)
            return java.util.Collections.EMPTY_LIST;
        // Join form with DISTINCT and a category filter; as in
        // getAllEventDatesHaveAvailableSellOrderDetailsVersion, the max() subquery compares with s
        // itself. This variant is not cached and orders by date only. Parameters: 0 order state, 1
        // category, 2 seller state.
        return HibernateUtil
                .currentSession()
                .createQuery(
                		"select DISTINCT ed from SellOrderDetailsVersion s join s.eventDate ed where  " +
								"s.sellOrder.stateName = ? and  " +
						"s.eventDate.event.category = ? and  "+
						"s.eventDate.state = 0 and  "+
						"s.sellOrder.user.stateName = ?  and "+
						"s.time.id = " +
						"(select  max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where sellOrderDetailsVersion2 "+ 
						"= s )"+
                        "order by ed.date asc ")
                        .setString(
                        0, SellOrderWorkflow.Confirmed.STATE.getFullName()).setEntity(1,
                        category).setString(2, UserWorkflow.Confirmed.STATE.getFullName()).list();
    }

    /**
     * Gets all availables tickets, i.e. tickets from availables selling orders
     * from confirmed sellers and specified category
     * 
     * @param commonCategory the common category
     * @return a collection of event dates
     * @see EventDate
     * @see CommonCategory
     */
    public static Collection getAllEventDatesHaveAvailableSellOrderDetailsVersionByCommonCategory(
    		CommonCategory commonCategory) {
        // A null common category returns the empty list.
        if (commonCategory == null)
            return java.util.Collections.EMPTY_LIST;
        // Same as the category version but matched one level higher, through the category's common
        // category; parameters again run order state, common category, seller state.
        return HibernateUtil
                .currentSession()
                .createQuery(
                		"select DISTINCT ed from SellOrderDetailsVersion s join s.eventDate ed where  " +
						"s.sellOrder.stateName = ? and  " +
						"s.eventDate.event.category.commonCategory = ? and  " +
						"s.eventDate.state = 0 and  " +
						"s.sellOrder.user.stateName = ?  and " +
						"s.time.id = " +
						"(select  max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where sellOrderDetailsVersion2 " +
						"= s )"+
                        "order by ed.date asc ")
                        .setString(
                        0, SellOrderWorkflow.Confirmed.STATE.getFullName()).setEntity(1,
                        		commonCategory).setString(2, UserWorkflow.Confirmed.STATE.getFullName()).list();
    }

    /**
     * Gets all availables tickets, i.e. tickets from availables selling orders
     * from confirmed sellers and specified category
     * 
     * @param category the category
     * @return a collection of event dates
     * @see EventDate
     * @see Category
     */
    public static Collection getAllEventDatesHaveAvailableSellOrderDetailsVersionByCategory2(
            Category category) {
        // A null category returns the empty list.
        if (category == null)
            return java.util.Collections.EMPTY_LIST;
        // Exists form with the newest-version subquery grouped by sell order and event date; the
        // category condition applies to the outer event date after the exists clause, so it is
        // parameter 2.
        return HibernateUtil
                .currentSession()
                .createQuery(
                        "from EventDate eventDate where "
                                + "exists (from SellOrderDetailsVersion sellOrderDetailsVersion where "
                                + "sellOrderDetailsVersion.eventDate = eventDate and "
                                + "sellOrderDetailsVersion.sellOrder.stateName = ? and "
                                + "sellOrderDetailsVersion.sellOrder.user.stateName = ?  and sellOrderDetailsVersion.eventDate.state = 0 and "
                                + "sellOrderDetailsVersion.time.id = "
                                + "(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where "
                                + "sellOrderDetailsVersion2.sellOrder = sellOrderDetailsVersion.sellOrder and "
                                + "sellOrderDetailsVersion2.eventDate = sellOrderDetailsVersion.eventDate))" +
                                " and eventDate.event.category = ? "
                                + "order by date asc").setString(
                        0, SellOrderWorkflow.Confirmed.STATE.getFullName()).setString(
                        1, UserWorkflow.Confirmed.STATE.getFullName()).setEntity(2,
                        category).list();
    }

    /**
     * Gets all availables tickets, i.e. tickets from availables selling orders
     * from confirmed sellers and specified category and event
     * 
     * @param category the category
     * @param event the event
     * @return a collection of event dates
     * @see EventDate
     * @see Event
     * @see Category
     */
    public static Collection getAllEventDatesHaveAvailableSellOrderDetailsVersionByCategoryByEvent(
            Category category, Event event) {
        // Both category and event are required; either null gives the empty list.
        if ((category == null) || (event==null))
            return java.util.Collections.EMPTY_LIST;
        // The event date's event must equal the given event and that event's category must equal
        // the given category, so a mismatched pair returns nothing. Parameters: 0 order state, 1
        // event, 2 category, 3 seller state; the query is cacheable.
        return HibernateUtil
	            .currentSession()
	            .createQuery(
	            		"select DISTINCT ed from SellOrderDetailsVersion s join s.eventDate ed where  " +
	            		"s.sellOrder.stateName = ? and  " +
	            		"s.eventDate.event = ? and  " +
	            		"s.eventDate.event.category = ? and  " +
	            		"s.eventDate.state = 0  and  " +
	            		"s.sellOrder.user.stateName = ?  and " +
	            		"s.time.id = " +
	            		"(select  max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where sellOrderDetailsVersion2 " +
	            		"= s )"+
	                    "order by ed.date asc ")
	                    .setCacheable(true)               
	                    .setCacheMode(CacheMode.NORMAL)
	                        .setString(
                        0, SellOrderWorkflow.Confirmed.STATE.getFullName()).setEntity(1,
                        event).setEntity(2,category).setString(3, UserWorkflow.Confirmed.STATE.getFullName()).list();
    }

    /**
     * Gets all availables tickets, i.e. tickets from availables selling orders
     * from confirmed sellers and specified category and event
     * 
     * @param category the category
     * @param event the event
     * @return a collection of event dates
     * @see EventDate
     * @see Event
     * @see Category
     */
    public static Collection getAllEventDatesHaveAvailableSellOrderDetailsVersionByCategoryByEvent2(
            Category category, Event event) {
        if ((category == null) || (event==null))
            return java.util.Collections.EMPTY_LIST;
        // Exists form of the same lookup; here the placeholders run order state, seller state,
        // event, category, because the entity tests follow the exists clause.
        return HibernateUtil
                .currentSession()
                .createQuery(
                        "from EventDate eventDate where "
                                + "exists (from SellOrderDetailsVersion sellOrderDetailsVersion where "
                                + "sellOrderDetailsVersion.eventDate = eventDate and "
                                + "sellOrderDetailsVersion.sellOrder.stateName = ? and "
                                + "sellOrderDetailsVersion.sellOrder.user.stateName = ?  and sellOrderDetailsVersion.eventDate.state = 0 and "
                                + "sellOrderDetailsVersion.time.id = "
                                + "(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where "
                                + "sellOrderDetailsVersion2.sellOrder = sellOrderDetailsVersion.sellOrder and "
                                + "sellOrderDetailsVersion2.eventDate = sellOrderDetailsVersion.eventDate)) and "
                                + "eventDate.event = ? and eventDate.event.category = ? "
                                + "order by date asc").setString(
                        0, SellOrderWorkflow.Confirmed.STATE.getFullName()).setString(
                        1, UserWorkflow.Confirmed.STATE.getFullName()).setEntity(2, event).setEntity(
                                3, category).list();
    }

    /**
     * Gets all availables tickets, i.e. tickets from availables selling orders
     * from confirmed sellers
     * 
     * @return
     */
    public static Collection getAllAvailableSellOrderDetailsVersionByCategory(
            Category category) {
        // A null category returns the empty list.
        if (category == null)
         return java.util.Collections.EMPTY_LIST;
     	// Returns detail versions rather than event dates: the newest version per sell order and
     	// event date, with Confirmed order and seller, event date state 0 and the given category,
     	// earliest event date first.
     	return HibernateUtil.currentSession().createQuery(
         		"from SellOrderDetailsVersion sellOrderDetailsVersion where sellOrderDetailsVersion.sellOrder.stateName = ? and sellOrderDetailsVersion.sellOrder.user.stateName = ?  "
                         + "and sellOrderDetailsVersion.eventDate.state = 0 and sellOrderDetailsVersion.time.id = "
                         + "(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where "
                         + "sellOrderDetailsVersion2.sellOrder = sellOrderDetailsVersion.sellOrder and "
                         + "sellOrderDetailsVersion2.eventDate = sellOrderDetailsVersion.eventDate)" +
                         " and sellOrderDetailsVersion.eventDate.event.category = ? "+
                         "order by sellOrderDetailsVersion.eventDate.date asc").setString(
                 0, SellOrderWorkflow.Confirmed.STATE.getFullName()).setString(
                 1, UserWorkflow.Confirmed.STATE.getFullName()).setEntity(2, category).list();
                         
    }

    /**
     * @return
     */
    public static Collection getAllEvents() {
        // All events, newest createdDate first.
        return HibernateUtil.currentSession().createQuery(
                "from Event order by createdDate desc").list();
    }

    /**
     * @return
     */
    public static Collection getAllEvents(Venue venue) {
        // Events are reached through their event dates at the venue without DISTINCT, so an event
        // with several dates there appears once per date.
        return HibernateUtil
                .currentSession()
                .createQuery(
                        "select event from EventDate eventDate inner join eventDate.event event where eventDate.venue = ? order by event.createdDate desc")
                .setEntity(0, venue).list();
    }

    /**
     * @param order
     * @return
     */
    public static Collection getAllEventsSortedByName(String order) {
        // Only the direction comes from the caller and is reduced to "asc" or "desc" by
        // getSortingOrder; the column is fixed.
        return HibernateUtil.currentSession().createQuery(
                "from Event order by name " + getSortingOrder(order)).list();
    }

    /**
     * @param order
     * @param venue
     * @return
     */
    public static Collection getAllEventsSortedByName(String order, Venue venue) {
        // Venue-filtered variant; like getAllEvents(Venue) it yields one row per matching event
        // date.
        return HibernateUtil
                .currentSession()
                .createQuery(
                        "select event from EventDate eventDate inner join eventDate.event event where eventDate.venue = ? order by event.name "+ getSortingOrder(order))
                .setEntity(0, venue).list();
    }

    /**
     * @param order
     * @return
     */
    public static Collection getAllEventsSortedByCategory(String order) {
        // Sorts by the category association itself rather than by a named category property.
        return HibernateUtil.currentSession().createQuery(
                "from Event order by category " + getSortingOrder(order)).list();
    }

    /**
     * @param order
     * @return
     */
    public static Collection getAllEventsSortedByCategory(String order,
            Venue venue) {
        // Venue-filtered variant of the category sort, with one row per matching event date at the
        // venue.
        return HibernateUtil
                .currentSession()
                .createQuery(
                        "select event from EventDate eventDate inner join eventDate.event event where eventDate.venue = ? order by event.category "
                                + getSortingOrder(order)).setEntity(0, venue).list();
    }

    /**
     * @return
     */
    public static Collection getAllCommonCategories() {
        // All common categories ordered by name.
        return HibernateUtil.currentSession().createQuery(
                "from CommonCategory order by name").list();
    }

    /**
     * Gets categories of common category
     * @param commonCategory
     * @return
     */
    public static Collection getCategoriesOfCommonCategory(
    		CommonCategory commonCategory) {
        // Categories whose commonCategory association equals the given entity, ordered by name.
        return HibernateUtil.currentSession().createQuery(
                "from Category c where c.commonCategory = ? order by name").setEntity(0, commonCategory).list();
    }

    /**
     * @return
     */
    public static Collection getEventsByCategory(Category category) {
        // A null category returns the empty list.
        if (category == null)
            return java.util.Collections.EMPTY_LIST;
        // Events of the category ordered by name, in any state and with or without tickets.
        return HibernateUtil.currentSession().createQuery(
                "from Event ev where ev.category = ? order by name").setEntity(0, category)
                .list();
    }

    /**
     * @return
     */
    public static Collection getAllCategories() {
        // All categories ordered by name, across every common category.
        return HibernateUtil.currentSession().createQuery(
                "from Category order by name").list();
    }

    /**
     * @return
     */
    public static Collection getAllCountries() {
        // All countries ordered by name.
        return HibernateUtil.currentSession().createQuery(
                "from Country order by name").list();
    }

    /**
     * @return
     */
    public static Country getCountry(String uid) {
        // Matches the country's id against the string; uniqueResult gives null for no match and
        // throws NonUniqueResultException if several rows match.
        return (Country) HibernateUtil.currentSession().createQuery("from Country country where country.id = ? order by name").setString(
                0, uid).uniqueResult();
    }

    /**
     * @return
     */
    public static Collection getAllVenuMetaDatas() {
        // All venue metadata sorted by linkUid, then seatingType, then ordering, so entries of one
        // link stay together.
        return HibernateUtil
                .currentSession()
                .createQuery(
                        "from VenueMetaData order by linkUid, seatingType, ordering")
                .list();
    }

    /**
     * @return
     */
    public static VenueMetaData getVenueMeta(String uid) {
        // Single metadata entry by uid; null when nothing matches.
        return (VenueMetaData) HibernateUtil.currentSession().createQuery(
                "from VenueMetaData venueMeta where venueMeta.uid = ?")
                .setString(0, uid).uniqueResult();
    }

    /**
     * Gets availables tickets for earlier specified EventDate
     * 
     * @param eventDate
     * @return
     */
    public static Collection getAvailableSellOrderDetailsVersion(
            EventDate eventDate) {
        // A null event date returns the empty list.
        if (eventDate == null)
            return java.util.Collections.EMPTY_LIST;
        // The event date is matched through its uid string, and the newest Confirmed detail
        // versions of Confirmed sellers are returned cheapest first. Parameters: 0 uid, 1 order
        // state, 2 seller state.
        return HibernateUtil
                .currentSession()
                .createQuery(
                        "from SellOrderDetailsVersion sellOrderDetailsVersion where "
                                + "sellOrderDetailsVersion.eventDate.uid = ? and "
                                + "sellOrderDetailsVersion.sellOrder.stateName = ? and "
                                + "sellOrderDetailsVersion.sellOrder.user.stateName = ?  and sellOrderDetailsVersion.eventDate.state = 0 and "
                                + "sellOrderDetailsVersion.time.id = "
                                + "(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where "
                                + "sellOrderDetailsVersion2.sellOrder = sellOrderDetailsVersion.sellOrder and "
                                + "sellOrderDetailsVersion2.eventDate = sellOrderDetailsVersion.eventDate) order by sellOrderDetailsVersion.price asc").setString(
                        0, eventDate.getUid()).setString(1, SellOrderWorkflow.Confirmed.STATE.getFullName()).setString(
                        2, UserWorkflow.Confirmed.STATE.getFullName()).list();
    }
    
    /**
     * Gets a collection of sellOrderDetails versions for specified event date
     * @param eventDate
     * @return
     */
    public static Collection getSellOrderDetailsVersionsByEventDate(
            EventDate eventDate) {
        if (eventDate == null)
            return java.util.Collections.EMPTY_LIST;
	        // All detail versions of the event date with no state or version filter; the entity
	        // comparison is bound with the uid string through setString.
	        return HibernateUtil
	                .currentSession()
	                .createQuery(
	                        "from SellOrderDetailsVersion sellOrderDetailsVersion where "
	                                + "sellOrderDetailsVersion.eventDate = ?").setString(
	                        0, eventDate.getUid()).list();
    }

    /**
     * Gets a collection of transactions for specified event date
     * @param eventDate
     * @return
     */
    public static Collection getTransactionsByEventDate(
            EventDate eventDate) {
        if (eventDate == null)
            return java.util.Collections.EMPTY_LIST;
	        // Transactions are reached through their detail version, whose event date is compared
	        // with the bound uid.
	        return HibernateUtil
	                .currentSession()
	                .createQuery(
	                        "select purchaseTransaction from PurchaseTransaction purchaseTransaction inner join purchaseTransaction.sellOrderDetailsVersion sellOrderDetailsVersion "+
	                        "where sellOrderDetailsVersion.eventDate = ? ").setString(
	                        0, eventDate.getUid()).list();
    }    

    /**
     * Gets a collection of sellOrderDetails versions for specified event
     * @param event
     * @return
     */
    public static Collection getSellOrderDetailsVersionsByEvent(
            Event event) {
        if (event == null)
            return java.util.Collections.EMPTY_LIST;
	        // Detail versions on any date of the event, joined through eventDate and bound with
	        // the event's uid.
	        return HibernateUtil
	                .currentSession()
	                .createQuery(
	                        "select sellOrderDetailsVersion from SellOrderDetailsVersion sellOrderDetailsVersion inner join sellOrderDetailsVersion.eventDate eventDate "+
	                        "where eventDate.event = ? ").setString(
	                        0, event.getUid()).list();
    }
    
    /**
     * Gets a collection of transactions for specified event
     * @param event
     * @return
     */
    public static Collection getTransactionsByEvent(
            Event event) {
        if (event == null)
            return java.util.Collections.EMPTY_LIST;
	        // Transactions on any date of the event, found through two joins from the transaction
	        // to its event date.
	        return HibernateUtil
	                .currentSession()
	                .createQuery(
	                        "select purchaseTransaction from PurchaseTransaction purchaseTransaction inner join purchaseTransaction.sellOrderDetailsVersion sellOrderDetailsVersion inner join sellOrderDetailsVersion.eventDate eventDate "+
	                        "where eventDate.event = ? ").setString(
	                        0, event.getUid()).list();
    }

    /**
     * Gets a collection of transactions for specified venue
     * @param venue
     * @return
     */
    public static Collection getTransactionsByVenue(
    		Venue venue) {
        if (venue == null)
            return java.util.Collections.EMPTY_LIST;
	        // Transactions on event dates at the venue, joined the same way as
	        // getTransactionsByEvent.
	        return HibernateUtil
	                .currentSession()
	                .createQuery(
	                        "select purchaseTransaction from PurchaseTransaction purchaseTransaction inner join purchaseTransaction.sellOrderDetailsVersion sellOrderDetailsVersion inner join sellOrderDetailsVersion.eventDate eventDate "+
	                        "where eventDate.venue = ? ").setString(
	                        0, venue.getUid()).list();
    }

    /**
     * Gets sum of amount of availables tickets for earlier specified EventDate
     * 
     * @param eventDate
     * @return
     */
    public static Integer getAvailableTicketNumber(EventDate eventDate) {
        // Returns null, not zero, when no event date is given.
        if (eventDate == null)
            return null;
        // Sums ticketNumber over the newest Confirmed detail versions of Confirmed sellers for
        // this event date in state 0. Parameters: 0 uid, 1 order state, 2 seller state.
        Object obj = HibernateUtil
                .currentSession()
                .createQuery(
                		"select sum(sellOrderDetailsVersion.ticketNumber) from SellOrderDetailsVersion sellOrderDetailsVersion where " +
								"sellOrderDetailsVersion.eventDate.uid = ? and " +
								"sellOrderDetailsVersion.sellOrder.stateName = ? and "+
								"sellOrderDetailsVersion.sellOrder.user.stateName = ?  and "+
								"sellOrderDetailsVersion.eventDate.state = 0 and " +
						"sellOrderDetailsVersion.time.id = " +
						"(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where " +
						"sellOrderDetailsVersion2.sellOrder = sellOrderDetailsVersion.sellOrder and " +
						"sellOrderDetailsVersion2.eventDate = sellOrderDetailsVersion.eventDate) ").setString(
                        0, eventDate.getUid()).setString(1, SellOrderWorkflow.Confirmed.STATE.getFullName())
                        .setString(2, UserWorkflow.Confirmed.STATE.getFullName())
                        .uniqueResult();
        // SQL sum over no rows yields null, which is passed on as null instead of 0, so callers
        // must handle null as well as a count.
        if (obj==null) return null;
        return (Integer) obj;
    }

    /**
     * Gets price of min price available tickets for earlier specified EventDate
     * 
     * @param eventDate
     * @return
     */
    public static BigDecimal getMinTicketPrice(EventDate eventDate) {
        if (eventDate == null)
            return null;
        Object obj = null;
        try {
	        // min(price) over the same set of detail versions that getAvailableTicketNumber sums.
	        obj = HibernateUtil
	                .currentSession()
	                .createQuery(
	                		"select min(sellOrderDetailsVersion.price) from SellOrderDetailsVersion sellOrderDetailsVersion where "+
							"sellOrderDetailsVersion.eventDate.uid = ? and "+
							"sellOrderDetailsVersion.sellOrder.stateName = ? and "+
							"sellOrderDetailsVersion.sellOrder.user.stateName = ?  and "+
							"sellOrderDetailsVersion.eventDate.state = 0 and "+
						"sellOrderDetailsVersion.time.id = "+
						"(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where "+
						"sellOrderDetailsVersion2.sellOrder = sellOrderDetailsVersion.sellOrder and "+
						"sellOrderDetailsVersion2.eventDate = sellOrderDetailsVersion.eventDate) ").setString(
	                        0, eventDate.getUid()).setString(1, SellOrderWorkflow.Confirmed.STATE.getFullName())
	                        .setString(2, UserWorkflow.Confirmed.STATE.getFullName())
	                        .uniqueResult();
        } catch (HibernateException e) {
        	// A HibernateException is logged and swallowed, leaving obj null so the method returns
        	// null, the same as when no rows match.
        	log.error("Error while getting min price occured!", e);
        }
        if (obj==null) return null;
        return (BigDecimal) obj;
    }

    /**
     * Gets all availables tickets, i.e. tickets from availables selling orders
     * from confirmed sellers
     * 
     * @return
     */
    public static Collection getAvailableSellOrderDetailsVersion() {
        // Newest Confirmed detail versions of Confirmed sellers on event dates in state 0, across
        // all event dates, with no ordering.
        return HibernateUtil
                .currentSession()
                .createQuery(
                        "from SellOrderDetailsVersion sellOrderDetailsVersion where "
                                + "sellOrderDetailsVersion.sellOrder.stateName = ? and "
                                + "sellOrderDetailsVersion.sellOrder.user.stateName = ?  and sellOrderDetailsVersion.eventDate.state = 0 "
                                + " and sellOrderDetailsVersion.time.id = "
                                + "(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where "
                                + "sellOrderDetailsVersion2.sellOrder = sellOrderDetailsVersion.sellOrder and "
                                + "sellOrderDetailsVersion2.eventDate = sellOrderDetailsVersion.eventDate)").setString(
                        0, SellOrderWorkflow.Confirmed.STATE.getFullName()).setString(
                        1, UserWorkflow.Confirmed.STATE.getFullName()).list();
    }

    /**
     * Gets all availables tickets, i.e. tickets from availables selling orders
     * from confirmed sellers ,that are shown in title channel
     * 
     * @return
     */
    public static Collection getAvailableSellOrderDetailsVersionForTitle() {
        // Adds showInTitle bound to true through setBoolean and orders by event date priority,
        // highest first, then by date.
        return HibernateUtil
                .currentSession()
                .createQuery(
                        "from SellOrderDetailsVersion sellOrderDetailsVersion where "
                                + "sellOrderDetailsVersion.sellOrder.stateName = ? and "
                                + "sellOrderDetailsVersion.sellOrder.user.stateName = ? and "
                                + "sellOrderDetailsVersion.eventDate.event.showInTitle = ?  and "
                                + "sellOrderDetailsVersion.eventDate.state = 0 "
                                + " and sellOrderDetailsVersion.time.id = "
                                + "(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where "
                                + "sellOrderDetailsVersion2.sellOrder = sellOrderDetailsVersion.sellOrder and "
                                + "sellOrderDetailsVersion2.eventDate = sellOrderDetailsVersion.eventDate)"
                                + "order by sellOrderDetailsVersion.eventDate.priority desc, sellOrderDetailsVersion.eventDate.date asc ").setString(
                        0, SellOrderWorkflow.Confirmed.STATE.getFullName()).setString(
                        1, UserWorkflow.Confirmed.STATE.getFullName()).setBoolean(
                                2, true).list();
    }

    /**
     * Gets all eventdates for titles each she has
     * available Tickets!
     * 
     * @return
     */
    public static Collection getEventDatesForTitle2() {
        // Event dates in state 0 with priority above zero whose id is among those of the newest
        // Confirmed detail versions of Confirmed sellers; the in-subquery form lists each event
        // date once without DISTINCT.
        return HibernateUtil
                .currentSession()
                .createQuery(
                        "from EventDate eventDate  where "
                        		+ "eventDate.state = 0 and "
                                + "eventDate.priority > 0"
                                + " and eventDate.id in (select sellOrderDetailsVersion.eventDate.id from SellOrderDetailsVersion sellOrderDetailsVersion where "
                                + "sellOrderDetailsVersion.sellOrder.stateName = ? and "
                                + "sellOrderDetailsVersion.sellOrder.user.stateName = ?  and "
                                + "sellOrderDetailsVersion.time.id = "
                                + "(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where "
                                + "sellOrderDetailsVersion2.sellOrder = sellOrderDetailsVersion.sellOrder and "
                                + "sellOrderDetailsVersion2.eventDate = sellOrderDetailsVersion.eventDate)) "
                                + "order by eventDate.priority desc, eventDate.date asc ").setString(
                        0, SellOrderWorkflow.Confirmed.STATE.getFullName()).setString(
                        1, UserWorkflow.Confirmed.STATE.getFullName()).list();
    }

    /**
     * Gets all eventdates for titles each she has
     * available Tickets!
     * 
     * @return
     */
    public static Collection getEventDatesForTitle() {
        // Join form of getEventDatesForTitle2, cacheable, with setMaxResults keeping the first 10
        // event dates in priority and date order.
        return HibernateUtil
		        .currentSession()
		        .createQuery(
		        		"select DISTINCT ed from SellOrderDetailsVersion s join s.eventDate ed where " +
		        		"s.sellOrder.stateName = ? and  "+
		        		"s.eventDate.state = 0 and " +
		        		"s.eventDate.priority > 0 and " +
		        		"s.sellOrder.user.stateName = ?  and "+
		        		"s.time.id = " +
		        		"(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where "+
		        		"sellOrderDetailsVersion2 = s) "+
		                "order by ed.priority desc,ed.date asc ")
		                .setCacheable(true)               
		                .setCacheMode(CacheMode.NORMAL)
		                .setString(
                        0, SellOrderWorkflow.Confirmed.STATE.getFullName()).setString(
                        1, UserWorkflow.Confirmed.STATE.getFullName()).setMaxResults(10).list();

    }
    
    /**
     * Paged variant: setFirstResult(start) skips rows and setMaxResults(numItems) caps them, e.g.
     * start 20 and numItems 10 return the 21st to 30th event dates in priority and date order.
     */
    public static Collection getEventDatesForTitle(int start, int numItems) {
        return HibernateUtil
		        .currentSession()
		        .createQuery(
		        		"select DISTINCT ed from SellOrderDetailsVersion s join s.eventDate ed where " +
		        		"s.sellOrder.stateName = ? and  "+
		        		"s.eventDate.state = 0 and " +
		        		"s.eventDate.priority > 0 and " +
		        		"s.sellOrder.user.stateName = ?  and "+
		        		"s.time.id = " +
		        		"(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where "+
		        		"sellOrderDetailsVersion2 = s) "+
		                "order by ed.priority desc,ed.date asc ")
		                .setCacheable(true)               
		                .setCacheMode(CacheMode.NORMAL)
		                .setString(
                        0, SellOrderWorkflow.Confirmed.STATE.getFullName()).setString(
                        1, UserWorkflow.Confirmed.STATE.getFullName()).setMaxResults(numItems).setFirstResult(start).list();

    }

    /**
     * Gets all eventdates for titles each she has
     * available Tickets for a specified venue
     * 
     * @param venue
     * @return a collection of event dates
     */
    public static Collection getEventDatesForTitleForVenue(Venue venue) {
		// Venue-restricted variant; the venue comparison is written inside the max() subquery, and
		// the venue is bound as parameter 2 after the two state names.
		return HibernateUtil
		        .currentSession()
		        .createQuery(
		        		"select DISTINCT ed from SellOrderDetailsVersion s join s.eventDate ed where " +
		        		"s.sellOrder.stateName = ? and  "+
		        		"s.eventDate.state = 0 and " +
		        		"s.eventDate.priority > 0 and " +
		        		"s.sellOrder.user.stateName = ?  and "+
		        		"s.time.id = " +
		        		"(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where "+
		        		"sellOrderDetailsVersion2 = s and s.eventDate.venue = ? ) "+
		                "order by ed.priority desc,ed.date asc ")
		                .setCacheable(true)               
		                .setCacheMode(CacheMode.NORMAL)
		                .setString(
                        0, SellOrderWorkflow.Confirmed.STATE.getFullName()).setString(
                        1, UserWorkflow.Confirmed.STATE.getFullName()).setEntity(2, venue).list();
	}

    
    /**
     * Gets a UserVersion object for concrete UserName
     * 
     * @param userName
     * @return
     */
    public static UserVersion findLastUserVersion(String userName) {
        // Finds versions carrying this user name that are also the newest version of their user; a
        // name held only by an older version does not match.
        List list = HibernateUtil
                .currentSession()
                .createQuery(
                        "from UserVersion userVersion where "
                                + "userVersion.userName = ? and "
                                + "userVersion.time.id = "
                                + "(select max(userVersion2.time.id) from UserVersion userVersion2 where "
                                + "userVersion2.user = userVersion.user)").setString(
                        0, userName).list();
        // No match gives null. With several matches the first list element is returned, and the
        // query has no order by to fix which one that is.
        if (list.size() == 0)
            return null;
        return (UserVersion) list.get(0);
    }
    
    /**
     * Gets a UserVersion object for concrete user uid
     * 
     * @param userUid
     * @return
     */
    public static UserVersion getUserVersion(String userUid) {
        // A null uid short-circuits to null.
        if (userUid == null)
            return null;
        // uniqueResult expects at most one newest version per user and returns null when the user
        // has none.
        return (UserVersion) HibernateUtil
                .currentSession()
                .createQuery(
                        "from UserVersion userVersion where userVersion.user.uid = ? and "
                                + "userVersion.time.id = "
                                + "(select max(userVersion2.time.id) from UserVersion userVersion2 where "
                                + "userVersion2.user = userVersion.user)").setString(
                        0, userUid).uniqueResult();
    }

    /**
     * Gets all availiable User entities
     * 
     * @return
     */
    public static Collection getAvailableUserVersions() {
        // Newest version of every user, most recently created first.
        return HibernateUtil
                .currentSession()
                .createQuery(
                        "from UserVersion userVersion where userVersion.time.id = "
                                + "(select max(userVersion2.time.id) from UserVersion userVersion2 where "
                                + "userVersion2.user = userVersion.user) order by userVersion.createdDate desc").list();
    }

    /**
     * Gets objects of availiable User entities with given state
     * 
     * @return
     */
    public static Collection getAvailableUserVersions(UserWorkflow.State state) {
        // A null state returns the empty list; otherwise the user's stateName must equal the
        // state's full name.
        if (state == null)
            return java.util.Collections.EMPTY_LIST;
        return HibernateUtil
                .currentSession()
                .createQuery(
                        "from UserVersion userVersion where userVersion.user.stateName = ? and userVersion.time.id = "
                                + "(select max(userVersion2.time.id) from UserVersion userVersion2 where "
                                + "userVersion2.user = userVersion.user) order by userVersion.createdDate desc").setString(
                        0, state.getFullName()).list();
    }

    /**
     * Gets all availiable User entities sorted by the specified column
     * 
     * @return
     */
    public static Collection getAvailableUserVersionsSortedAscByColumn(
            String sortByColumn) {
        // The caller's column is checked by getSortingProperty and appended after "userVersion.",
        // e.g. "userName" sorts by userVersion.userName. No direction is added, so the order is
        // ascending, the SQL default.
        return HibernateUtil
                .currentSession()
                .createQuery(
                        "from UserVersion userVersion where userVersion.time.id = "
                                + "(select max(userVersion2.time.id) from UserVersion userVersion2 where "
                                + "userVersion2.user = userVersion.user) order by userVersion."
                                + getSortingProperty(sortByColumn)).list();
    }

    /**
     * Gets objects of availiable User entities with a given state sorted by the specified column
     * 
     * @return
     */
    public static Collection getAvailableUserVersionsSortedAscByColumn(
    		UserWorkflow.State state, 
            String sortByColumn) {
        // A null state returns the empty list before the column is checked.
        if (state == null)
            return java.util.Collections.EMPTY_LIST;
        // Same column handling as the overload above, with the user state bound as parameter 0.
        return HibernateUtil
                .currentSession()
                .createQuery(
                        "from UserVersion userVersion where userVersion.user.stateName = ? and userVersion.time.id = "
                                + "(select max(userVersion2.time.id) from UserVersion userVersion2 where "
                                + "userVersion2.user = userVersion.user) order by userVersion."
                                + getSortingProperty(sortByColumn)).setString(
                        0, state.getFullName()).list();
    }

    /**
     * Gets all existing User versions with given uid
     * 
     * @param userUid
     * @return
     */
    public static Collection getUserVersions(String userUid) {
        // Unlike most lookups here, a null uid returns null instead of an empty collection.
        if (userUid == null)
            return null;
        // All versions of the user, not only the newest, newest created first.
        return HibernateUtil
                .currentSession()
                .createQuery(
                        "from UserVersion userVersion where userVersion.user.uid = ? order by createdDate desc")
                .setString(0, userUid).list();
    }

    /**
     * Gets all SellerOrder objects with active versions that have user attribute with specified uid
     * 
     * @param userUid
     * @return
     */
    public static Collection getOrderDetailsVersions(String userUid) {
        // A null uid returns the empty list.
        if (userUid == null)
            return java.util.Collections.EMPTY_LIST;
        // Newest detail versions per sell order and event date for every order of the user on
        // event dates in state 0, in any sell order state.
        return HibernateUtil
                .currentSession()
                .createQuery(
                        "select sellOrderDetailsVersion from SellOrderDetailsVersion sellOrderDetailsVersion "+
                        "where sellOrderDetailsVersion.sellOrder.user.uid = ?  and sellOrderDetailsVersion.eventDate.state = 0 and "
                                + "sellOrderDetailsVersion.time.id = "
                                + "(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where "
                                + "sellOrderDetailsVersion2.sellOrder = sellOrderDetailsVersion.sellOrder and "
                                + "sellOrderDetailsVersion2.eventDate = sellOrderDetailsVersion.eventDate)")
                .setString(0, userUid).list();
    }

    /**
     * Gets the latest versions of all sell order details
     * for events that are not expired
     * 
     * @return
     */
    public static Collection getAvailableSellOrderDetailsVersions() {
        // Newest version per sell order and event date on event dates in state 0, in any order
        // state, newest created first.
        return HibernateUtil.currentSession().createQuery(
                "from SellOrderDetailsVersion sellOrderDetailsVersion where "
                        + " sellOrderDetailsVersion.eventDate.state = 0 and sellOrderDetailsVersion.time.id = "
                        + "(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where "
                        + "sellOrderDetailsVersion2.sellOrder = sellOrderDetailsVersion.sellOrder and "
                        + "sellOrderDetailsVersion2.eventDate = sellOrderDetailsVersion.eventDate) "+
                        "order by sellOrderDetailsVersion.createdDate desc").list();
        
    }

    /**
     * Gets a collection of sellOrderDetailsVersion objects with the specified state
     * @param state
     * @return
     */
    public static Collection getAvailableSellOrderDetailsVersions(
            SellOrderWorkflow.State state) {
        // A null state returns the empty list.
        if (state == null)
            return java.util.Collections.EMPTY_LIST;
        // Adds the sell order state to the filters of the no-argument overload.
        return HibernateUtil
                .currentSession()
                .createQuery(
                        "from SellOrderDetailsVersion sellOrderDetailsVersion where "
                                + "sellOrderDetailsVersion.sellOrder.stateName = ? and "
                                + " sellOrderDetailsVersion.eventDate.state = 0 and sellOrderDetailsVersion.time.id = "
                                + "(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where "
                                + "sellOrderDetailsVersion2.sellOrder = sellOrderDetailsVersion.sellOrder and "
                                + "sellOrderDetailsVersion2.eventDate = sellOrderDetailsVersion.eventDate) "+
                                "order by sellOrderDetailsVersion.createdDate desc").setString(
                0, state.getFullName()).list();
    }

    /**
     * Gets all SellOrderDetailsVersion objects related to specified User with specified state
     * @param state
     * @param userVersion
     * @return
     */
    public static Collection getAvailableSellOrderDetailsVersions(
            SellOrderWorkflow.State state, UserVersion userVersion) {
    	// Dispatches on which arguments are present: user only, state only, both, or neither. The
    	// four branches cover every combination, so the initial empty ArrayList is always
    	// replaced.
    	Collection result = new ArrayList();
        if (null == state && null != userVersion) {
        	// User only: filters by the owning user's uid taken from userVersion.getUserId().
        	result = HibernateUtil
        	.currentSession()
        	.createQuery(
        			"from SellOrderDetailsVersion sellOrderDetailsVersion where "
        			+ "sellOrderDetailsVersion.sellOrder.user.uid = ? and "
                                + " sellOrderDetailsVersion.eventDate.state = 0 and sellOrderDetailsVersion.time.id = "
                                + "(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where "
                                + "sellOrderDetailsVersion2.sellOrder = sellOrderDetailsVersion.sellOrder and "
                                + "sellOrderDetailsVersion2.eventDate = sellOrderDetailsVersion.eventDate) "+
                                "order by sellOrderDetailsVersion.createdDate desc").setString(
                        0, userVersion.getUserId()).list();
		}
        else if (null == userVersion && null != state)
        {
        	// State only: delegates to the single-argument overload.
        	result = 
        		getAvailableSellOrderDetailsVersions(state);
        }
        else if (null != state && null != userVersion) {

	        // Both: the state is parameter 0 and the user uid parameter 1.
	        result = HibernateUtil
		        .currentSession()
		        .createQuery(
		                "from SellOrderDetailsVersion sellOrderDetailsVersion where "
		                        + "sellOrderDetailsVersion.sellOrder.stateName = ? and "
		                        + "sellOrderDetailsVersion.sellOrder.user.uid = ? and "
		                        + " sellOrderDetailsVersion.eventDate.state = 0 and sellOrderDetailsVersion.time.id = "
		                        + "(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where "
		                        + "sellOrderDetailsVersion2.sellOrder = sellOrderDetailsVersion.sellOrder and "
		                        + "sellOrderDetailsVersion2.eventDate = sellOrderDetailsVersion.eventDate) "+
		                        "order by sellOrderDetailsVersion.createdDate desc").setString(
		                        0,
		                        state.getFullName()).setString(1,
		                        userVersion.getUserId()).list();
        }
	      else
	      {
	    	  // Neither: falls back to all newest versions on event dates in state 0.
	    	  result = getAvailableSellOrderDetailsVersions();
	      }
        
        return result;
   }

    /**
     * Gets the latest versions of all sell order details
     * regardless the expiration date of the event
     * 
     * @return
     */
    public static Collection getSellOrderDetailsVersionsIgnoreExpirationDate() {
        // An event date state below 2, e.g. 0 or 1, is accepted. The newest-version subquery
        // groups by sell order only, not by event date, unlike the available-version queries
        // above.
        return HibernateUtil.currentSession().createQuery(
                "from SellOrderDetailsVersion sellOrderDetailsVersion where "
                        + " sellOrderDetailsVersion.eventDate.state < 2 and sellOrderDetailsVersion.time.id = "
                        + "(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where "
                        + "sellOrderDetailsVersion2.sellOrder = sellOrderDetailsVersion.sellOrder) "+
                        "order by sellOrderDetailsVersion.createdDate desc").list();
        
    }

    /**
     * Gets a collection of sellOrderDetailsVersion objects with the specified state
     * regardless te expiration date of the event
     * @param state
     * @return
     */
    public static Collection getSellOrderDetailsVersionsIgnoreExpirationDate(
            SellOrderWorkflow.State state) {
        // A null state returns the empty list.
        if (state == null)
            return java.util.Collections.EMPTY_LIST;
        // Adds the order state to the no-argument query, keeping its grouping by sell order only.
        return HibernateUtil
                .currentSession()
                .createQuery(
                        "from SellOrderDetailsVersion sellOrderDetailsVersion where "
                                + "sellOrderDetailsVersion.sellOrder.stateName = ? and "
                                + " sellOrderDetailsVersion.eventDate.state < 2 and sellOrderDetailsVersion.time.id = "
                                + "(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where "
                                + "sellOrderDetailsVersion2.sellOrder = sellOrderDetailsVersion.sellOrder) "+
                                "order by sellOrderDetailsVersion.createdDate desc").setString(
                0, state.getFullName()).list();
    }

    /**
     * Gets all SellOrderDetailsVersion objects related to specified User with specified state
     * regardless te expiration date of the event
     * @param state
     * @param userVersion
     * @return
     */
    public static Collection getSellOrderDetailsVersionsIgnoreExpirationDate(
            SellOrderWorkflow.State state, UserVersion userVersion) {
    	// Same four-way dispatch as getAvailableSellOrderDetailsVersions(state, userVersion). The
    	// user-only and combined branches group the newest version by sell order and event date,
    	// while the state-only and no-filter branches group by sell order only.
    	Collection result = new ArrayList();
        if (null == state && null != userVersion) {
        	// User only, with event date state below 2.
        	result = HibernateUtil
        	.currentSession()
        	.createQuery(
        			"from SellOrderDetailsVersion sellOrderDetailsVersion where "
        			+ "sellOrderDetailsVersion.sellOrder.user.uid = ? and "
                                + " sellOrderDetailsVersion.eventDate.state < 2 and sellOrderDetailsVersion.time.id = "
                                + "(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where "
                                + "sellOrderDetailsVersion2.sellOrder = sellOrderDetailsVersion.sellOrder and "
                                + "sellOrderDetailsVersion2.eventDate = sellOrderDetailsVersion.eventDate) "+
                                "order by sellOrderDetailsVersion.createdDate desc").setString(
                        0, userVersion.getUserId()).list();
        }
        else if (null == userVersion && null != state)
        {
        	// State only: delegates to the single-argument overload.
        	result = 
        		getSellOrderDetailsVersionsIgnoreExpirationDate(state);
        }
        else if (null != state && null != userVersion) {

	        // Both: state is parameter 0 and user uid parameter 1.
	        result = HibernateUtil
		        .currentSession()
		        .createQuery(
		                "from SellOrderDetailsVersion sellOrderDetailsVersion where "
		                        + "sellOrderDetailsVersion.sellOrder.stateName = ? and "
		                        + "sellOrderDetailsVersion.sellOrder.user.uid = ? and "
		                        + " sellOrderDetailsVersion.eventDate.state < 2 and sellOrderDetailsVersion.time.id = "
		                        + "(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where "
		                        + "sellOrderDetailsVersion2.sellOrder = sellOrderDetailsVersion.sellOrder and "
		                        + "sellOrderDetailsVersion2.eventDate = sellOrderDetailsVersion.eventDate) "+
		                        "order by sellOrderDetailsVersion.createdDate desc").setString(
		                        0,
		                        state.getFullName()).setString(1,
		                        userVersion.getUserId()).list();
        }
	      else
	      {
	    	  // Neither: all newest versions whose event date state is below 2.
	    	  result = getSellOrderDetailsVersionsIgnoreExpirationDate();
	      }
        
        return result;
   }    
    
    /**
     * Gets all active SellOrderDetailsVersion objects related to specified SellOrder
     * @param sellOrderUid
     * @return
     */
    public static Collection getSellOrderDetailsVersions(String sellOrderUid) {
        // A null uid returns the empty list.
        if (sellOrderUid == null)
            return java.util.Collections.EMPTY_LIST;
        // Every version of the sell order's details on event dates in state 0, not only the
        // newest, newest created first.
        return HibernateUtil.currentSession().createQuery(
                "from SellOrderDetailsVersion sellOrderDetailsVersion where "
                        + "sellOrderDetailsVersion.sellOrder.uid = ? "
                        + " and sellOrderDetailsVersion.eventDate.state = 0 order by createdDate desc").setString(
                0, sellOrderUid).list();
    }

    /**
     * Gets an active SellOrderDetailsVersion object related to specified SellOrder for event that expires in future.
     * @param sellOrderUid
     * @return
     */
    public static SellOrderDetailsVersion getSellOrderDetailsVersion(String sellOrderUid) {
        // A null uid returns null.
        if (sellOrderUid == null)
            return null;
        // uniqueResult returns null when nothing matches and throws if more than one row does. The
        // state test on the outer row's event date is written inside the subquery.
        return (SellOrderDetailsVersion) HibernateUtil
                .currentSession()
                .createQuery(
                        "from SellOrderDetailsVersion sellOrderDetailsVersion where "
                                + "sellOrderDetailsVersion.sellOrder.uid = ? and "
                                + "sellOrderDetailsVersion.time.id = "
                                + "(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where "
                                + "sellOrderDetailsVersion2.sellOrder = sellOrderDetailsVersion.sellOrder and "
                                +" sellOrderDetailsVersion.eventDate.state = 0 and "
                                + "sellOrderDetailsVersion2.eventDate = sellOrderDetailsVersion.eventDate)").
                setString(0, sellOrderUid).
                uniqueResult();
    }

    /**
     * Gets SellOrderDetailsVersion objects related to specified SellOrder
     * regardless the states of the order and transaction and regardless the expiration date of the event
     * @param sellOrderUid
     * @return
     */
    public static Collection getSellOrderDetailsVersionsIgnoreExpirationDate(String sellOrderUid) {
        // A null uid returns the empty list.
        if (sellOrderUid == null)
            return java.util.Collections.EMPTY_LIST;
        // All versions of the sell order with event date state below 2, newest created first.
        return HibernateUtil.currentSession().createQuery(
                "from SellOrderDetailsVersion sellOrderDetailsVersion where "
                        + "sellOrderDetailsVersion.sellOrder.uid = ? "
                        + " and sellOrderDetailsVersion.eventDate.state < 2 order by createdDate desc").setString(
                0, sellOrderUid).list();
    }
    
    /**
     * Gets a SellOrderDetailsVersion object related to specified SellOrder
     * regardless the states of the order and transaction and regardless the expiration date of the event
     * @param sellOrderUid
     * @return
     */
    public static SellOrderDetailsVersion getSellOrderDetailsVersionIgnoreExpirationDate(String sellOrderUid) {
        // A null uid returns null.
        if (sellOrderUid == null)
            return null;
        // Newest version of the sell order with the state-below-2 test placed inside the subquery;
        // uniqueResult throws if more than one row qualifies.
        return (SellOrderDetailsVersion) HibernateUtil
                .currentSession()
                .createQuery(
                        "from SellOrderDetailsVersion sellOrderDetailsVersion where "
                                + "sellOrderDetailsVersion.sellOrder.uid = ? and "
                                + "sellOrderDetailsVersion.time.id = "
                                + "(select max(sellOrderDetailsVersion2.time.id) from SellOrderDetailsVersion sellOrderDetailsVersion2 where "
                                + "sellOrderDetailsVersion2.sellOrder = sellOrderDetailsVersion.sellOrder and "
                                +" sellOrderDetailsVersion.eventDate.state < 2 and "
                                + "sellOrderDetailsVersion2.eventDate = sellOrderDetailsVersion.eventDate)").
                setString(
                0, sellOrderUid).
                uniqueResult();
    }    
    
    /**
     * Gets all SellOrderDetailsVersion objects related to specified User with specified
     * active transactions (SellerNotified, PayReserved or Rescind) for events that expires in future
     * @param userVersion
     * @return
     */
    public static Collection getOrderDetailsVersionForTrekingIdEntering(UserVersion userVersion) {
        // A null user version returns the empty list.
        if (userVersion == null)
            return java.util.Collections.EMPTY_LIST;
        // Joins transactions to their detail versions and keeps those in SellerNotified,
        // PayReserved or Rescind owned by the user on event dates in state 0; a detail version
        // with several such transactions is listed once per transaction.
        return HibernateUtil.currentSession().createQuery(
                "select sellOrderDetailsVersion from PurchaseTransaction purchaseTransaction "
                + "inner join purchaseTransaction.sellOrderDetailsVersion sellOrderDetailsVersion "
                + "where (purchaseTransaction.stateName = ? or purchaseTransaction.stateName = ? "
                + "or purchaseTransaction.stateName = ?) "
                + "and sellOrderDetailsVersion.sellOrder.user.uid = ? and sellOrderDetailsVersion.eventDate.state = 0 ").
                setString(0, PurchaseTransactionWorkflow.SellerNotified.STATE.getFullName()).
                setString(1, PurchaseTransactionWorkflow.PayReserved.STATE.getFullName()).
                setString(2, PurchaseTransactionWorkflow.Rescind.STATE.getFullName()).
                setString(3, userVersion.getUser().getUid()).
                list();
    }    

    /**
     * Gets all SellOrderDetailsVersion objects related to specified User with specified
     * active transactions (SellerNotified, PayReserved or Rescind)
     * regardless to expiration date of the event
     * @param userVersion
     * @return
     */
    public static Collection getOrderDetailsVersionForTrekingIdEnteringIgnoreExpirationDate(UserVersion userVersion) {
        // A null user version returns the empty list.
        if (userVersion == null)
            return java.util.Collections.EMPTY_LIST;
        // Same three transaction states, with event date state below 2 instead of equal to 0.
        return HibernateUtil.currentSession().createQuery(
                "select sellOrderDetailsVersion from PurchaseTransaction purchaseTransaction "
                + "inner join purchaseTransaction.sellOrderDetailsVersion sellOrderDetailsVersion "
                + "where (purchaseTransaction.stateName = ? or purchaseTransaction.stateName = ? "
                + "or purchaseTransaction.stateName = ?) "
                + "and sellOrderDetailsVersion.sellOrder.user.uid = ? and sellOrderDetailsVersion.eventDate.state < 2 ").
                setString(0, PurchaseTransactionWorkflow.SellerNotified.STATE.getFullName()).
                setString(1, PurchaseTransactionWorkflow.PayReserved.STATE.getFullName()).
                setString(2, PurchaseTransactionWorkflow.Rescind.STATE.getFullName()).
                setString(3, userVersion.getUser().getUid()).
                list();
    }
    
    /**
     * Gets all SellOrderDetailsVersion objects related to specified User
     * regardless of state of order and transaction
     * @param userVersion
     * @return
     */
    public static Collection getOrderDetailsVersionsForUserVersion(UserVersion userVersion) {
        // A null user version returns the empty list.
        if (userVersion == null)
            return java.util.Collections.EMPTY_LIST;
        // Every detail version of the user that has at least one transaction, once per
        // transaction, with event date state below 2.
        return HibernateUtil.currentSession().createQuery(
                "select sellOrderDetailsVersion from PurchaseTransaction purchaseTransaction "
                + "inner join purchaseTransaction.sellOrderDetailsVersion sellOrderDetailsVersion "
                + "where sellOrderDetailsVersion.sellOrder.user.uid = ? and sellOrderDetailsVersion.eventDate.state < 2 ").
                setString(0, userVersion.getUser().getUid()).
                list();
    }
    
    /**
     * @param userVersion
     * @return
     */
    public static Collection getPurchaseTransactionForUserVersion(UserVersion userVersion) {
        // A null user version returns the empty list.
        if (userVersion == null)
            return java.util.Collections.EMPTY_LIST;
        // Same join as getOrderDetailsVersionsForUserVersion, returning the transactions instead
        // of the detail versions.
        return HibernateUtil.currentSession().createQuery(
                "select purchaseTransaction from PurchaseTransaction purchaseTransaction "
                + "inner join purchaseTransaction.sellOrderDetailsVersion sellOrderDetailsVersion "
                + "where sellOrderDetailsVersion.sellOrder.user.uid = ? and sellOrderDetailsVersion.eventDate.state < 2 ").
                setString(0, userVersion.getUser().getUid()).
                list();
    }    

    /**
     * Gets all SellOrderDetailsVersion objects related to specified EventDate
     * regardless of state of order and transaction
     * @param eventDate
     * @return
     */
    public static Collection getOrderDetailsVersionsForEventDate(EventDate eventDate) {
        // A null event date returns the empty list.
        if (eventDate == null)
            return java.util.Collections.EMPTY_LIST;
        // All detail versions of the event date with no state filter, bound with the uid string.
        return HibernateUtil.currentSession().createQuery(
                "from SellOrderDetailsVersion sellOrderDetailsVersion where sellOrderDetailsVersion.eventDate = ? ").
                setString(0, eventDate.getUid()).
                list();
    }    

    /**
     * Gets all PurchaseTransaction objects related to specified EventDate
     * regardless of state of order and transaction
     * @param eventDate
     * @return
     */
    public static Collection getPurchaseTransactionsForEventDate(EventDate eventDate) {
        // A null event date returns the empty list.
        if (eventDate == null)
            return java.util.Collections.EMPTY_LIST;
        // All transactions whose detail version belongs to the event date.
        return HibernateUtil.currentSession().createQuery(
                "select purchaseTransaction from PurchaseTransaction purchaseTransaction "
                + "inner join purchaseTransaction.sellOrderDetailsVersion sellOrderDetailsVersion "
                + "where sellOrderDetailsVersion.eventDate = ? ").
                setString(0, eventDate.getUid()).
                list();
    }    
    
    /**
     * Gets all SellOrderDetailsVersion objects related to specified User
     * for events that wasn't passed yet (in future) and transactions are 'SaleConfirmed' or 'NoShip'
     * @param userVersion
     * @return
     */
    public static Collection getOrderDetailsVersionToReport(UserVersion userVersion) {
        // A null user version returns the empty list.
        if (userVersion == null)
            return java.util.Collections.EMPTY_LIST;
        // SaleConfirmed or NoShip transactions on event dates from today on with state below 2;
        // setDate binds today's date without the time of day.
        return HibernateUtil.currentSession().createQuery(
                "select sellOrderDetailsVersion from PurchaseTransaction purchaseTransaction "
                + "inner join purchaseTransaction.sellOrderDetailsVersion sellOrderDetailsVersion "
                + "where (purchaseTransaction.stateName = ? or purchaseTransaction.stateName = ?) "
                + "and sellOrderDetailsVersion.eventDate.date >= ? and sellOrderDetailsVersion.eventDate.state < 2 "
                + "and sellOrderDetailsVersion.sellOrder.user.uid = ?").
                setString(0, PurchaseTransactionWorkflow.SaleConfirmed.STATE.getFullName()).
                setString(1, PurchaseTransactionWorkflow.NoShip.STATE.getFullName()).
                setDate(2, new Date()).
                setString(3, userVersion.getUser().getUid()).
                list();
    }
    
    /**
     * Gets number of SellOrderDetailsVersion objects related to specified User
     * for events that has date between fromDate and toDate (including these dates)
     * and transactions are 'SaleConfirmed' or 'NoShip'
     * If any of fromDate or toDate is before current date the value is changed on current date
     * @param userVersion
     * @param fromDate
     * @param toDate
     * @return
     */
    public static Integer getCntOrderDetailsVersionToReportFiltered(UserVersion userVersion, Date fromDate, Date toDate) {
    	// Past bounds are clamped to now before use, e.g. a fromDate of last week becomes today
    	// while a fromDate next month is kept.
    	Date now = new Date();
    	if (fromDate!=null && fromDate.before(now)) {
    		fromDate = now;
    	}
    	if (toDate!=null && toDate.before(now)) {
    		toDate = now;
    	}
        // A null user gives 0, autoboxed to Integer.
        if (userVersion == null)
        	return 0;
        // Both bounds: counts event dates from fromDate to toDate inclusive. If toDate was clamped
        // to now and fromDate lies in the future, the range is empty and the count is 0.
        if (fromDate!=null && toDate!=null) {
            return (Integer)HibernateUtil.currentSession().createQuery(
                    "select count(sellOrderDetailsVersion) from PurchaseTransaction purchaseTransaction "
                    + "inner join purchaseTransaction.sellOrderDetailsVersion sellOrderDetailsVersion "
                    + "where (purchaseTransaction.stateName = ? or purchaseTransaction.stateName = ?) "
                    + "and sellOrderDetailsVersion.eventDate.date >= ? and sellOrderDetailsVersion.eventDate.date <= ? "
                    + "and sellOrderDetailsVersion.eventDate.state < 2 "
                    + "and sellOrderDetailsVersion.sellOrder.user.uid = ?").
                    setString(0, PurchaseTransactionWorkflow.SaleConfirmed.STATE.getFullName()).
                    setString(1, PurchaseTransactionWorkflow.NoShip.STATE.getFullName()).
                    setDate(2, fromDate).
                    setDate(3, toDate).
                    setString(4, userVersion.getUser().getUid()).
                    uniqueResult();
        } else if (fromDate!=null) {
            // Only a lower bound: event dates on or after fromDate.
            return (Integer)HibernateUtil.currentSession().createQuery(
                    "select count(sellOrderDetailsVersion) from PurchaseTransaction purchaseTransaction "
                    + "inner join purchaseTransaction.sellOrderDetailsVersion sellOrderDetailsVersion "
                    + "where (purchaseTransaction.stateName = ? or purchaseTransaction.stateName = ?) "
                    + "and sellOrderDetailsVersion.eventDate.date >= ? "
                    + "and sellOrderDetailsVersion.eventDate.state < 2 "
                    + "and sellOrderDetailsVersion.sellOrder.user.uid = ?").
                    setString(0, PurchaseTransactionWorkflow.SaleConfirmed.STATE.getFullName()).
                    setString(1, PurchaseTransactionWorkflow.NoShip.STATE.getFullName()).
                    setDate(2, fromDate).
                    setString(3, userVersion.getUser().getUid()).
                    uniqueResult();
        } else if (toDate!=null) {
            // Only an upper bound: the lower bound becomes now, so past events stay excluded.
            return (Integer)HibernateUtil.currentSession().createQuery(
                    "select count(sellOrderDetailsVersion) from PurchaseTransaction purchaseTransaction "
                    + "inner join purchaseTransaction.sellOrderDetailsVersion sellOrderDetailsVersion "
                    + "where (purchaseTransaction.stateName = ? or purchaseTransaction.stateName = ?) "
                    + "and sellOrderDetailsVersion.eventDate.date <= ? and sellOrderDetailsVersion.eventDate.date >= ? "
                    + "and sellOrderDetailsVersion.eventDate.state < 2 "
                    + "and sellOrderDetailsVersion.sellOrder.user.uid = ?").
                    setString(0, PurchaseTransactionWorkflow.SaleConfirmed.STATE.getFullName()).
                    setString(1, PurchaseTransactionWorkflow.NoShip.STATE.getFullName()).
                    setDate(2, toDate).
                    setDate(3, now).
                    setString(4, userVersion.getUser().getUid()).
                    uniqueResult();
        } else {
            // No bounds: every matching event from today on.
            return (Integer)HibernateUtil.currentSession().createQuery(
                    "select count(sellOrderDetailsVersion) from PurchaseTransaction purchaseTransaction "
                    + "inner join purchaseTransaction.sellOrderDetailsVersion sellOrderDetailsVersion "
                    + "where (purchaseTransaction.stateName = ? or purchaseTransaction.stateName = ?) "
                    + "and sellOrderDetailsVersion.eventDate.date >= ? "
                    + "and sellOrderDetailsVersion.eventDate.state < 2 "
                    + "and sellOrderDetailsVersion.sellOrder.user.uid = ?").
                    setString(0, PurchaseTransactionWorkflow.SaleConfirmed.STATE.getFullName()).
                    setString(1, PurchaseTransactionWorkflow.NoShip.STATE.getFullName()).
                    setDate(2, now).
                    setString(3, userVersion.getUser().getUid()).
                    uniqueResult();
        }
    }
    
    /**
     * Gets all SellOrderDetailsVersion objects related to specified User
     * for events that has date between 'fromDate' and 'toDate'
     * (including these dates) and transactions are 'SaleConfirmed' or 'NoShip'
     * If any of fromDate or toDate is before current date the value is changed on current date
     * @param userVersion
     * @param fromDate
     * @param toDate
     * @return
     */
    public static Collection getOrderDetailsVersionToReportFiltered(UserVersion userVersion, Date fromDate, Date toDate, 
    		                                                        int start, int numItems, String column, String sortorder) {
    	// Past bounds are clamped to now exactly as in getCntOrderDetailsVersionToReportFiltered,
    	// so the count and this page agree.
    	Date now = new Date();
    	if (fromDate!=null && fromDate.before(now)) {
    		fromDate = now;
    	}
    	if (toDate!=null && toDate.before(now)) {
    		toDate = now;
    	}
    	// The column key is mapped through getSortingColumn and the direction through
    	// getSortingOrder, so the order by text is built only from fixed strings.
    	column = getSortingColumn(column);
    	sortorder = getSortingOrder(sortorder);
        // A null user returns the shared empty list; every other path replaces it with a query
        // result.
        Collection collection = java.util.Collections.EMPTY_LIST;
        if (userVersion == null)
            return collection;
        if (fromDate!=null && toDate!=null) {
            // Both bounds. The left outer joins declare the eventDate and event aliases used by
            // mapped sort paths such as eventDate.date, and setFirstResult and setMaxResults page
            // the sorted rows, e.g. start 0 and numItems 25 give the first 25.
            collection = HibernateUtil.currentSession().createQuery(
                    "select sellOrderDetailsVersion from PurchaseTransaction purchaseTransaction "
                    + "inner join purchaseTransaction.sellOrderDetailsVersion sellOrderDetailsVersion "
                    + "left outer join sellOrderDetailsVersion.eventDate eventDate "
                    + "left outer join eventDate.event event "
                    + "where (purchaseTransaction.stateName = ? or purchaseTransaction.stateName = ?) "
                    + "and sellOrderDetailsVersion.eventDate.date >= ? and sellOrderDetailsVersion.eventDate.date <= ? "
                    + "and sellOrderDetailsVersion.eventDate.state < 2 "
                    + "and sellOrderDetailsVersion.sellOrder.user.uid = ?"+
                    " order by "+column+" "+sortorder).
                    setString(0, PurchaseTransactionWorkflow.SaleConfirmed.STATE.getFullName()).
                    setString(1, PurchaseTransactionWorkflow.NoShip.STATE.getFullName()).
                    setDate(2, fromDate).
                    setDate(3, toDate).
                    setString(4, userVersion.getUser().getUid()).
                    setMaxResults(numItems).
                    setFirstResult(start).
                    list();
        } else if (fromDate!=null) {
            // Only a lower bound, with the same joins, sort and paging.
            collection = HibernateUtil.currentSession().createQuery(
                    "select sellOrderDetailsVersion from PurchaseTransaction purchaseTransaction "
                    + "inner join purchaseTransaction.sellOrderDetailsVersion sellOrderDetailsVersion "
                    + "left outer join sellOrderDetailsVersion.eventDate eventDate "
                    + "left outer join eventDate.event event "
                    + "where (purchaseTransaction.stateName = ? or purchaseTransaction.stateName = ?) "
                    + "and sellOrderDetailsVersion.eventDate.date >= ? "
                    + "and sellOrderDetailsVersion.eventDate.state < 2 "
                    + "and sellOrderDetailsVersion.sellOrder.user.uid = ?"+
                    " order by "+column+" "+sortorder).
                    setString(0, PurchaseTransactionWorkflow.SaleConfirmed.STATE.getFullName()).
                    setString(1, PurchaseTransactionWorkflow.NoShip.STATE.getFullName()).
                    setDate(2, fromDate).
                    setString(3, userVersion.getUser().getUid()).
                    setMaxResults(numItems).
                    setFirstResult(start).
                    list();
        } else if (toDate!=null) {
            // Only an upper bound; now serves as the lower bound, as in the count method.
            collection = HibernateUtil.currentSession().createQuery(
                    "select sellOrderDetailsVersion from PurchaseTransaction purchaseTransaction "
                    + "inner join purchaseTransaction.sellOrderDetailsVersion sellOrderDetailsVersion "
                    + "left outer join sellOrderDetailsVersion.eventDate eventDate "
                    + "left outer join eventDate.event event "
                    + "where (purchaseTransaction.stateName = ? or purchaseTransaction.stateName = ?) "
                    + "and sellOrderDetailsVersion.eventDate.date <= ? and sellOrderDetailsVersion.eventDate.date >= ? "
                    + "and sellOrderDetailsVersion.eventDate.state < 2 "
                    + "and sellOrderDetailsVersion.sellOrder.user.uid = ?"+
                    " order by "+column+" "+sortorder).
                    setString(0, PurchaseTransactionWorkflow.SaleConfirmed.STATE.getFullName()).
                    setString(1, PurchaseTransactionWorkflow.NoShip.STATE.getFullName()).
                    setDate(2, toDate).
                    setDate(3, now).
                    setString(4, userVersion.getUser().getUid()).
                    setMaxResults(numItems).
                    setFirstResult(start).
                    list();
        } else {
            // No bounds: event dates from now on, sorted and paged the same way.
            collection = HibernateUtil.currentSession().createQuery(
                    "select sellOrderDetailsVersion from PurchaseTransaction purchaseTransaction "
                    + "inner join purchaseTransaction.sellOrderDetailsVersion sellOrderDetailsVersion "
                    + "left outer join sellOrderDetailsVersion.eventDate eventDate "
                    + "left outer join eventDate.event event "
                    + "where (purchaseTransaction.stateName = ? or purchaseTransaction.stateName = ?) "
                    + "and sellOrderDetailsVersion.eventDate.date >= ? "
                    + "and sellOrderDetailsVersion.eventDate.state < 2 "
                    + "and sellOrderDetailsVersion.sellOrder.user.uid = ?"+
                    " order by "+column+" "+sortorder).
                    setString(0, PurchaseTransactionWorkflow.SaleConfirmed.STATE.getFullName()).
                    setString(1, PurchaseTransactionWorkflow.NoShip.STATE.getFullName()).
                    setDate(2, now).
                    setString(3, userVersion.getUser().getUid()).
                    setMaxResults(numItems).
                    setFirstResult(start).
                    list();
        }
        return collection;
    }    

    /**
     * Gets all SellOrderDetailsVersion objects related to specified User
     * for paid orders of future events with transactions 'Complaint','InTransit' or 'AtPost'
     * @param userVersion
     * @return
     */
    public static Collection getOrderDetailsVersionWithProblem(UserVersion userVersion) {
    	// now is read before the null check and used only in the query.
    	Date now = new Date();
        if (userVersion == null)
            return java.util.Collections.EMPTY_LIST;
        // Orders with a problem: transaction in Complaint, InTransit or AtPost, sell order Paid,
        // event date after today and owned by the user.
        return HibernateUtil.currentSession().createQuery(
                "select sellOrderDetailsVersion from PurchaseTransaction purchaseTransaction "
                + "inner join purchaseTransaction.sellOrderDetailsVersion sellOrderDetailsVersion "
                + "where (purchaseTransaction.stateName = ? or purchaseTransaction.stateName = ? "
                + "or purchaseTransaction.stateName = ?) "
                + "and sellOrderDetailsVersion.sellOrder.stateName = ? "
                + "and sellOrderDetailsVersion.eventDate.date > ? "
                + "and sellOrderDetailsVersion.sellOrder.user.uid = ?").
                setString(0, PurchaseTransactionWorkflow.Complaint.STATE.getFullName()).
                setString(1, PurchaseTransactionWorkflow.InTransit.STATE.getFullName()).
                setString(2, PurchaseTransactionWorkflow.AtPost.STATE.getFullName()).
                setString(3, SellOrderWorkflow.Paid.STATE.getFullName()).
                setDate(4, now).
                setString(5, userVersion.getUser().getUid()).
                list();
    }
    
    /**
     * Gets all SellOrderDetailsVersion objects related to specified User
     * for events that wasn't passed yet (in future) and transactions are 'InTransit' or 'AtPost'
     * @param userVersion
     * @return
     */
    public static Collection getOrderDetailsVersionPaidInProcess(UserVersion userVersion) {
    	// now is read before the null check and used only in the query.
    	Date now = new Date();
        if (userVersion == null)
            return java.util.Collections.EMPTY_LIST;
        // Paid sell orders whose transaction is InTransit or AtPost, on event dates after today,
        // owned by the user.
        return HibernateUtil.currentSession().createQuery(
                "select sellOrderDetailsVersion from PurchaseTransaction purchaseTransaction "
                + "inner join purchaseTransaction.sellOrderDetailsVersion sellOrderDetailsVersion "
                + "where (purchaseTransaction.stateName = ? or purchaseTransaction.stateName = ?) "
                + "and sellOrderDetailsVersion.sellOrder.stateName = ? "
                + "and sellOrderDetailsVersion.eventDate.date > ? "
                + "and sellOrderDetailsVersion.sellOrder.user.uid = ?").
                setString(0, PurchaseTransactionWorkflow.InTransit.STATE.getFullName()).
                setString(1, PurchaseTransactionWorkflow.AtPost.STATE.getFullName()).
                setString(2, SellOrderWorkflow.Paid.STATE.getFullName()).
                setDate(3, now).
                setString(4, userVersion.getUser().getUid()).
                list();
    }   
    
    /**
     * Gets all SellOrderDetailsVersion objects related to specified User
     * that are not paid yet ('Confirmed' state)
     * @param userVersion
     * @return
     */
    public static Collection getOrderDetailsVersionNotPaid(UserVersion userVersion) {
        // A null user version returns the empty list.
        if (userVersion == null)
            return java.util.Collections.EMPTY_LIST;
        // Sell orders still in the Confirmed state on event dates in state 0; there is no
        // newest-version filter, so every matching version row is returned.
        return HibernateUtil.currentSession().createQuery(
                "select sellOrderDetailsVersion from SellOrderDetailsVersion sellOrderDetailsVersion "
                + "where sellOrderDetailsVersion.sellOrder.stateName = ? and sellOrderDetailsVersion.eventDate.state = 0 "
                + "and sellOrderDetailsVersion.sellOrder.user.uid = ?").
                setString(0, SellOrderWorkflow.Confirmed.STATE.getFullName()).
                setString(1, userVersion.getUser().getUid()).
                list();
    }    
    
    /**
     * Gets number of all SellOrderDetailsVersion objects related to specified User
     * that are not paid yet ('Confirmed' state)
     * @param userVersion
     * @return
     */
    public static Integer getCntOrderDetailsVersionNotPaid(UserVersion userVersion) {
        // A null user gives 0.
        if (userVersion == null)
        	return 0;
        // Counts the rows getOrderDetailsVersionNotPaid returns, using the same filters.
        return (Integer)HibernateUtil.currentSession().createQuery(
                "select count(sellOrderDetailsVersion) from SellOrderDetailsVersion sellOrderDetailsVersion "
                + "where sellOrderDetailsVersion.sellOrder.stateName = ? and sellOrderDetailsVersion.eventDate.state = 0 "
                + "and sellOrderDetailsVersion.sellOrder.user.uid = ?").
                setString(0, SellOrderWorkflow.Confirmed.STATE.getFullName()).
                setString(1, userVersion.getUser().getUid()).
                uniqueResult();
    }    

    /**
     * Gets all SellOrderDetailsVersion objects related to specified User
     * that are not paid yet ('Confirmed' state) from start one and numitems records
     * @param userVersion
     * @return
     */
    public static Collection getOrderDetailsVersionNotPaid(UserVersion userVersion, int start, int numItems,
            String column, String sortorder) {
    	// The key is mapped before the null check, and the direction is normalised inline in the
    	// query text.
    	column = getSortingColumn(column);
        if (userVersion == null)
            return java.util.Collections.EMPTY_LIST;
        // The left outer joins declare eventDate and event for the mapped sort paths; paging works
        // as in the report queries.
        return HibernateUtil.currentSession().createQuery(
                "select sellOrderDetailsVersion from SellOrderDetailsVersion sellOrderDetailsVersion "
                + "left outer join sellOrderDetailsVersion.eventDate eventDate "
                + "left outer join eventDate.event event "
                + "where sellOrderDetailsVersion.sellOrder.stateName = ? and sellOrderDetailsVersion.eventDate.state = 0 "
                + "and sellOrderDetailsVersion.sellOrder.user.uid = ?"+
                "order by "+column+" "+getSortingOrder(sortorder)).
                setString(0, SellOrderWorkflow.Confirmed.STATE.getFullName()).
                setString(1, userVersion.getUser().getUid()).
                setMaxResults(numItems).
                setFirstResult(start).
                list();
    }    
    
    /**
     * Gets all SellOrderDetailsVersion objects related to specified User
     * with 'Confirmed' state
     * @param userVersion
     * @return
     */
    public static Collection getOrderDetailsVersionConfirmed(UserVersion userVersion) {
        // A null user version returns the empty list.
        if (userVersion == null)
            return java.util.Collections.EMPTY_LIST;
        // Same query text and parameters as getOrderDetailsVersionNotPaid, so both return the same
        // rows for a user.
        return HibernateUtil.currentSession().createQuery(
                "select sellOrderDetailsVersion from SellOrderDetailsVersion sellOrderDetailsVersion "
                + "where sellOrderDetailsVersion.sellOrder.stateName = ? and sellOrderDetailsVersion.eventDate.state = 0 "
                + "and sellOrderDetailsVersion.sellOrder.user.uid = ?").
                setString(0, SellOrderWorkflow.Confirmed.STATE.getFullName()).
                setString(1, userVersion.getUser().getUid()).
                list();
    }    

    /**
     * Gets all SellOrderDetailsVersion objects related to specified User
     * with 'Confirmed' state
     * @param userVersion
     * @return
     */
    public static Collection getOrderDetailsVersionConfirmed(UserVersion userVersion, int start, int numItems,
            String column, String sortorder) {
    	// The key is mapped before the null check, as in the paged not-paid variant.
    	column = getSortingColumn(column);
        if (userVersion == null)
            return java.util.Collections.EMPTY_LIST;
        // Same query text, joins and paging as the paged getOrderDetailsVersionNotPaid.
        return HibernateUtil.currentSession().createQuery(
                "select sellOrderDetailsVersion from SellOrderDetailsVersion sellOrderDetailsVersion "
                + "left outer join sellOrderDetailsVersion.eventDate eventDate "
                + "left outer join eventDate.event event "
                + "where sellOrderDetailsVersion.sellOrder.stateName = ? and sellOrderDetailsVersion.eventDate.state = 0 "
                + "and sellOrderDetailsVersion.sellOrder.user.uid = ?"+
                "order by "+column+" "+getSortingOrder(sortorder)).
                setString(0, SellOrderWorkflow.Confirmed.STATE.getFullName()).
                setString(1, userVersion.getUser().getUid()).
                setMaxResults(numItems).
                setFirstResult(start).
                list();
    }    
    
    /**
     * Gets number of all SellOrderDetailsVersion objects related to specified User
     * with 'Confirmed' state
     * @param userVersion
     * @return
     */
    public static Integer getCntOrderDetailsVersionConfirmed(UserVersion userVersion) {
        // A null user gives 0.
        if (userVersion == null)
        	return 0;
        // Same filters as getCntOrderDetailsVersionNotPaid, so the two counts agree.
        return (Integer)HibernateUtil.currentSession().createQuery(
                "select count(sellOrderDetailsVersion) from SellOrderDetailsVersion sellOrderDetailsVersion "
                + "where sellOrderDetailsVersion.sellOrder.stateName = ? and  sellOrderDetailsVersion.eventDate.state = 0 "
                + "and sellOrderDetailsVersion.sellOrder.user.uid = ?").
                setString(0, SellOrderWorkflow.Confirmed.STATE.getFullName()).
                setString(1, userVersion.getUser().getUid()).
                uniqueResult();
    }

    /**
     * Send email
     * 
     * @param config mail settings and message content
     * @throws Exception
     */
    public static void notifyByEmail(NotificationConfig config) throws Exception {
        // A null config sends nothing and returns without error.
        if (config == null)
            return;
        // A fresh HtmlEmail is built on each call, so no settings carry over between messages.
        HtmlEmail mail = new HtmlEmail();
        mail.setHostName(config.getMailHost());
        // Authentication is set only when the user name is non-null and not blank after trimming;
        // the password is passed as given.
        if (config.getMailUser() != null && !config.getMailUser().trim().equals("")) {
        	mail.setAuthentication(config.getMailUser(), config.getMailPassword());
        }
        mail.setCharset(config.getMailCharset());
        mail.setSubject(config.getSubject());
        // Sender and reply-to share the configured address and display name, and there is a single
        // recipient. Commons Email throws EmailException for invalid addresses, and it propagates
        // through the throws clause.
        mail.setFrom(config.getFromEmail(), config.getFromName());
        mail.addReplyTo(config.getFromEmail(), config.getFromName());
        mail.addTo(config.getToEmail(), config.getToName());

        // set the html or text message
        if (config.isHtml())
            mail.setHtmlMsg(config.getBody());
        else
            mail.setTextMsg(config.getBody());

        // send the email
        mail.send();
    }

    /**
     * Supplies every value notifyByEmail reads: server host and optional credentials, charset,
     * sender, single recipient, subject, body and whether the body is HTML.
     */
    public interface NotificationConfig {
    	String getMailHost();
    	/**
    	 * A null or blank user name makes notifyByEmail skip authentication.
    	 */
    	String getMailUser();
    	String getMailPassword();
    	String getMailCharset();
    	/**
    	 * Chooses whether the body is set with setHtmlMsg or setTextMsg.
    	 */
    	boolean isHtml();
    	String getFromEmail();
    	String getFromName();
    	String getToEmail();
    	String getToName();
    	String getSubject();
    	String getBody();
    }

    
    /**
     * The languages supported by the application
     *
     */
    public static enum Languages {
    	/**
    	 * The lowercase form of SV, "sv", has no branch in getLanguageFolder and gets its default
    	 * folder; the other constants match its branches once lowercased.
    	 */
    	SV,
    	EN,
    	FI,
    	NO,
    	DK,
    	NL,
		RU;
    }

    /**
     * Gets all SellOrderDetailsVersion objects related to specified User
     * with completed transactions for events of the last 6 months and later
     * @param userVersion
     * @return
     */
    public static Collection getOrderDetailsHistoric(UserVersion userVersion) {
    	// only events dated after 6 months ago
    	Calendar timestamp = Calendar.getInstance();
    	// Six months are subtracted by Calendar, which adjusts the day when the target month is
    	// shorter.
    	timestamp.setTime(new Date());
    	timestamp.add(Calendar.MONTH, -6);    	
    	Date date = new Date(timestamp.getTimeInMillis());
        // A null user version returns the empty list after the cutoff has been computed.
        if (userVersion == null)
            return java.util.Collections.EMPTY_LIST;
        // Completed transactions on event dates after the cutoff with state below 2, owned by the
        // user; setDate drops the time of day from the cutoff.
        return HibernateUtil.currentSession().createQuery(
                "select sellOrderDetailsVersion from PurchaseTransaction purchaseTransaction "
                + "inner join purchaseTransaction.sellOrderDetailsVersion sellOrderDetailsVersion "
                + "where purchaseTransaction.stateName = ? "
                + "and  sellOrderDetailsVersion.eventDate.state < 2 "
                + "and  sellOrderDetailsVersion.eventDate.date > ? "
                + "and sellOrderDetailsVersion.sellOrder.user.uid = ?").
                setString(0, PurchaseTransactionWorkflow.Completed.STATE.getFullName()).
                setDate(1, date).
                setString(2, userVersion.getUser().getUid()).
                list();
    }    
    
    /**
     * Gets all Purchase Transactions, sorted in descending populated date order
     * @return Transactions collection
     */
    public static Collection getAllPurchaseTransactions() {
    	// All transactions, newest createdDate first, with no filter.
    	Query createQuery = HibernateUtil
    	.currentSession()
    	.createQuery(
    			"from PurchaseTransaction purchaseTransaction " +
    			"order by createdDate desc");
        return createQuery.list();
    }

    /**
     * Gets all Purchase Transactions, sorted in descending populated date order
     * @param showRescuedOnly 
     * @return transaction collection
     */
    public static Collection getAllPurchaseTransactions(boolean showRescuedOnly) {
        // With the flag set, only transactions whose comment equals the literal 'RESCUE PAYMENT'
        // are included; the literal is part of the query text, not a bound parameter.
        Query createQuery = HibernateUtil
                .currentSession()
                .createQuery(
                    "from PurchaseTransaction purchaseTransaction " +
                    (showRescuedOnly ? " where purchaseTransaction.comment = 'RESCUE PAYMENT' " : "") +
                    "order by createdDate desc");
        return createQuery.list();
    }
    
    /**
     * @return
     */
    public static Collection getSellOrderDetailsVersions() {
    	// Every detail version row, all versions, with no filter or ordering.
    	Query createQuery = HibernateUtil
    	.currentSession()
    	.createQuery(
    			"from SellOrderDetailsVersion sellOrderDetailsVersion");
        return createQuery.list();
    }
    
    /**
     * Gets all Purchase Transactions, sorted in descending populated date order
     * @param pageSize number of transactions to be received, if 0 then all
     * @return Transactions collection
     */
    public static Collection getAllPurchaseTransactions(PurchaseTransactionWorkflow.State state, int pageNum, int pageSize) {
        // Criteria form: the state filter is optional and paging is zero-based, e.g. pageNum 2
        // with pageSize 20 starts at row 40 and returns up to 20 rows. A pageSize of 0 or less
        // returns all rows.
        Criteria query = HibernateUtil.currentSession().createCriteria(PurchaseTransaction.class);
        if (state != null)
        	query.add(Restrictions.eq("stateName", state.getFullName()));
        if (pageSize > 0) {
	        query.setFirstResult(pageNum * pageSize);
	        query.setMaxResults(pageSize);
        }
        // The createdDate ordering is added after the filters and paging; Criteria applies it to
        // the whole query regardless of call order.
        query.addOrder(Order.desc("createdDate"));
        return query.list();
    }
    
    /**
     * Gets page count for Purchase Transactions, sorted in descending populated date order
     * @param pageSize number of transactions to be received, if 0 then all
     * @return Transactions page count
     */
    public static long getAllPurchaseTransactionsPageCount(PurchaseTransactionWorkflow.State state, int pageSize) {
        // Counts transactions through a count projection on uid, with the same optional state
        // filter as the paged query.
        Criteria query = HibernateUtil.currentSession().createCriteria(PurchaseTransaction.class);
        query.setProjection(Projections.count("uid"));
        if (state != null)
        	query.add(Restrictions.eq("stateName", state.getFullName()));
        // The count is cast to Integer, the type this projection yields here, and widened to long.
        Integer result = (Integer)query.uniqueResult();
        long count = result.longValue();
        // With pageSize 0 or less the raw row count is returned rather than a page count.
        if (pageSize > 0) {
        	// round the page count up
        	double diff = (double) count / pageSize;
        	// Ceiling by comparison: for 25 rows and pageSize 10, diff is 2.5, Math.round gives 3,
        	// truncation gives 2 and the mismatch adds one, so 3 pages. For 21 rows, 2.1 rounds to
        	// 2 but still differs, giving 3. For 20 rows, 2.0 equals its rounding and stays 2.
        	double delta = Math.round(diff);
        	count = (long) Math.abs(diff);
        	if (diff != delta) {
        		count += 1L;
        	}
        }
        return count;
    }
    
    /**
     * Gets transactions with specified state
     * @param state
     * @return Transactions collection
     */
    public static Collection getPurchaseTransactions(PurchaseTransactionWorkflow.State state) {
        // A null state returns the empty list.
        if (state == null)
            return java.util.Collections.EMPTY_LIST;
        // Matches stateName against the state's full name, as the Criteria overload above does.
        return HibernateUtil
                .currentSession()
                .createQuery(
                        "from PurchaseTransaction purchaseTransaction " +
                        "where purchaseTransaction.stateName = ? " +
                        "order by createdDate desc").
                        setString(0, state.getFullName()).
                        list();
    }    

    /**
     * Gets transactions with specified state
     * @param state
     * @param showRescuedOnly 
     * @return Transactions collection
     */
    public static Collection getPurchaseTransactions(PurchaseTransactionWorkflow.State state, boolean showRescuedOnly) {
        // A null state returns the empty list.
        if (state == null)
            return java.util.Collections.EMPTY_LIST;
        // The rescue filter adds the literal comment test after the state test; the state stays
        // the only bound parameter.
        return HibernateUtil
                .currentSession()
                .createQuery(
                        "from PurchaseTransaction purchaseTransaction " +
                        "where purchaseTransaction.stateName = ? " +
                        (showRescuedOnly ? " and purchaseTransaction.comment = 'RESCUE PAYMENT' " : "") +
                        " order by createdDate desc").
                        setString(0, state.getFullName()).
                        list();
    }    
    
    /**
     * Gets transaction with specified transaction id key e.g. E9900000-1 or 1
     * @param key
     * @return transaction
     */
    public static PurchaseTransaction findPurchaseTransactionByIdKey(String key) {
        if (key == null)
            return null;
        // Splits on "-": "E9900000-1" gives two parts and the second, "1", is used; a plain "1" is
        // used as is; "7-" splits to just "7" because trailing empty parts are dropped. Three or
        // more parts leave the key empty.
        String[] keys = key.split("-");
        String keyToSearch = "";
        if (keys.length==1) {
            keyToSearch = keys[0];
        }
        if (keys.length==2) {
            keyToSearch = keys[1];
        }
        // An empty key, from three or more parts or from an input such as "-", returns null
        // without a query.
        if ("".equals(keyToSearch)) return null;
        // The key is parsed with Integer.parseInt, so non-digit text throws NumberFormatException.
        // It is matched against time.id, and uniqueResult throws if several transactions share
        // that id.
        return (PurchaseTransaction) HibernateUtil
                .currentSession()
                .createQuery(
                        "from PurchaseTransaction purchaseTransaction where "+
                        "purchaseTransaction.time.id = ? "+
                        "order by modifiedDate desc").
                        setInteger(0, Integer.parseInt(keyToSearch)).
                        uniqueResult();
    }
    
    
    private static final Pattern EMAIL_ADDRESS_PATTERN = Pattern
	.compile(
			"([0-9A-z-_]+\\.)*[0-9A-z-_]+@((([0-9A-z-_]+\\.)+[A-z]+)|(\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}))");
    
    /**
     * Returns true if the specified string is a valid Email address.
     *
     * @param email String
     * @return <CODE>true</CODE> if specified string is a valid Email
     *         address, otherwise <CODE>false</CODE>.
     */
    public static boolean IsValidEmailAddress(String email)
    {
	// A null email is reported as invalid without touching the pattern.
	if (email == null) {
	    return false;
	} else {
	    // matches() requires the whole string to fit the pattern, so leading or trailing spaces
	    // make an address invalid.
	    return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}
    }
    
    /**
     * Gets all purchase transactions, most recently modified first.
     * 
     * @return a collection of PurchaseTransaction objects
     */
    public static Collection getAllSallers() {
        // Same rows as getAllPurchaseTransactions but ordered by modifiedDate instead of
        // createdDate.
        return HibernateUtil
                .currentSession()
                .createQuery(
                        "from PurchaseTransaction purchaseTransaction order by modifiedDate desc")
                .list();
    }
    
    /**
     * Executes the specified native SQL query.
     * 
     * @return the query result rows
     */
    public static Collection getQueryResult(String sqlQuery) {
        // Runs the text as native SQL on the current session; Hibernate returns a scalar per row
        // for a single column and an Object[] per row for several.
        return HibernateUtil
                .currentSession()
                .createSQLQuery(sqlQuery)
                .list();
    }
}
