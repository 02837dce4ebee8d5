/*
 * Persistent sell order holding its user and workflow state. The state is stored as a full-name
 * string plus a millisecond timestamp, and the resolved State object is cached.
 */
package com.evtavan.ticketbrokerage;

import com.evtavan.util.PersistentObjectBase;

import java.util.Date;

public class SellOrder extends PersistentObjectBase {
	
    protected SellOrder() {}

    /**
     * Sets the order's user from the given version's user.
     */
    protected SellOrder(UserVersion userVersion) {
        super(true);
        addUser(userVersion.getUser());
    }

    @SuppressWarnings("unused")
	private long getStateDate() {
        return stateDate;
    }

    /**
     * Builds a new Date on each call, so changing the returned object leaves the stored
     * millisecond value untouched.
     */
    public Date getStateDt() {
        return new Date(stateDate);
    }

    private void setStateDate(long stateDate) {
        this.stateDate = stateDate;
    }

    public User getUser() {
        return user;
    }

    private void setUser(User user) {
        this.user = user;
    }

    public void addUser(User user) {
        setUser(user);
    }

    private String getStateName() {
        return stateName;
    }

    private void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public SellOrderWorkflow.State getState() {
        // Resolved from the stored name on first use and cached in the state field.
        if (state == null)
            state = SellOrderWorkflow.State.getState(getStateName());
        return state;
    }

    /**
     * Stores the state's full name, stamps the current time and refreshes the cache, so getState
     * and getStateDt stay consistent.
     */
    public void setState(SellOrderWorkflow.State state, SellOrderDetailsVersion sellOrderDetailsVersion) {
        setStateName(state.getFullName());
        setStateDate(new Date().getTime());
        this.state = state;
    }

    private User user;
    private String stateName;
    private long stateDate;
    private SellOrderWorkflow.State state;
}
