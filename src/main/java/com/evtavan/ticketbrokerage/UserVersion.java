package com.evtavan.ticketbrokerage;

import com.evtavan.util.HibernateUtil;

import java.math.BigDecimal;

/**
 * One version of a seller's details. Its workflow state is stored on the shared User, not on the
 * version.
 */
public class UserVersion extends TimePersistentObject {

    public String getUserId() {
        return getUser().getUid();
    }

    public CheckResult prepareTransition(UserWorkflow.Transition transition) {
        if (!check(transition))
            return null;
        return getState().prepareTransition(transition, this);
    }

    public void makeTransition(UserWorkflow.Transition transition) {
        if (!check(transition))
            return;
        getState().makeTransition(transition, this);
        HibernateUtil.commitTransaction();
    }

    protected UserVersion() {
    }

    /**
     * A new seller: the version and its User, which starts in Pending.
     */
    public UserVersion(boolean toGenerateUid) {
        super(toGenerateUid);
        addUser(new User(true));
        setState(UserWorkflow.Pending.STATE);
    }

    /**
     * The User is persisted before this version, which refers to it.
     */
    @Override
    protected void doPersist() {
        getUser().persist();
        super.doPersist();
    }

    public UserWorkflow.State getState() {
        return getUser().getState();
    }

    public void setState(UserWorkflow.State state) {
        getUser().setState(state, this);
    }

    public User getUser() {
        return user;
    }

    private void setUser(User value) {
        this.user = value;
    }

    public void addUser(User user) {
        setUser(user);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String value) {
        this.userName = value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String value) {
        this.firstName = value;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String value) {
        this.lastName = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String value) {
        this.telephone = value;
    }

    /**
     * One of the Manager.Languages names; null means Swedish.
     */
    public String getLanguage() {
        return language;
    }

    public void setLanguage(String value) {
        this.language = value;
    }

    /**
     * "CORPORATE" marks a travel agent.
     */
    public String getSellerType() {
        return sellerType;
    }

    public void setSellerType(String value) {
        this.sellerType = value;
    }

    public BigDecimal getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(BigDecimal value) {
        this.discountPercent = value;
    }

    private boolean check(UserWorkflow.Transition transition) {
        // cyclic transition forbidden
        if (getState().equals(transition.getStateToMove()))
            return false;
        // invalid transition forbidden
        if (!transition.getClass().getName().startsWith(getState().getClass().getName()))
            throw new IllegalArgumentException("incorrect transition object " + transition.getClass().getName() + ", " + getClass().getName() + " has " + getState().getClass().getName() + " state");
        return true;
    }

    private User user;
    private String userName;
    private String password;
    private String firstName;
    private String lastName;
    private String email;
    private String telephone;
    private String language;
    private String sellerType;
    /**
     * Zero until set: the price calculations then give a travel agent the default discount.
     */
    private BigDecimal discountPercent = new BigDecimal(0);
}
