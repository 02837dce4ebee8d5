/*
 * Holds one set of display texts tied to a language value, as a plain bean with a getter and
 * setter per field and no other logic. Every field starts null and stays null until its setter
 * runs. Setters store the argument as given, with no check for null, blank or format, and getters
 * hand back exactly what was stored. Callers fill it field by field, so a partly filled instance
 * is possible, and readers should expect null for any text not set.
 */
package com.evtavan.ticketbrokerage;

public class LocalContent {

    /**
     * Plain string tagging which language these texts belong to; nothing here checks or normalises
     * its value.
     */
    private String language;
    private String guarantees;
    private String financialSecurity;
    private String noOneSitsAlone;
    private String eTicketsInfo;
    private String contactUs;
    private String email;
    private String chatWithUs;

    private String aboutUs;
    /**
     * The customer count and operating-since values are kept as text, so they are shown as written
     * and never parsed or formatted here.
     */
    private String customerCount;
    private String openDays;
    private String availableOnMatchDay;
    private String operatingSince;

    private String subscribeInfo;
    private String writeYourEmail;
    private String sendButton;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getGuarantees() {
        return guarantees;
    }

    public void setGuarantees(String guarantees) {
        this.guarantees = guarantees;
    }

    public String getFinancialSecurity() {
        return financialSecurity;
    }

    public void setFinancialSecurity(String financialSecurity) {
        this.financialSecurity = financialSecurity;
    }

    public String getNoOneSitsAlone() {
        return noOneSitsAlone;
    }

    public void setNoOneSitsAlone(String noOneSitsAlone) {
        this.noOneSitsAlone = noOneSitsAlone;
    }

    /**
     * The lower-case e after get follows the JavaBeans naming rule for a property named
     * eTicketsInfo; renaming it to getETicketsInfo would make bean introspection report a property
     * named ETicketsInfo instead, breaking lookups by the old name.
     */
    public String geteTicketsInfo() {
        return eTicketsInfo;
    }

    public void seteTicketsInfo(String eTicketsInfo) {
        this.eTicketsInfo = eTicketsInfo;
    }

    public String getContactUs() {
        return contactUs;
    }

    public void setContactUs(String contactUs) {
        this.contactUs = contactUs;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getChatWithUs() {
        return chatWithUs;
    }

    public void setChatWithUs(String chatWithUs) {
        this.chatWithUs = chatWithUs;
    }

    public String getAboutUs() {
        return aboutUs;
    }

    public void setAboutUs(String aboutUs) {
        this.aboutUs = aboutUs;
    }

    public String getCustomerCount() {
        return customerCount;
    }

    public void setCustomerCount(String customerCount) {
        this.customerCount = customerCount;
    }

    public String getOpenDays() {
        return openDays;
    }

    public void setOpenDays(String openDays) {
        this.openDays = openDays;
    }

    public String getAvailableOnMatchDay() {
        return availableOnMatchDay;
    }

    public void setAvailableOnMatchDay(String availableOnMatchDay) {
        this.availableOnMatchDay = availableOnMatchDay;
    }

    public String getOperatingSince() {
        return operatingSince;
    }

    public void setOperatingSince(String operatingSince) {
        this.operatingSince = operatingSince;
    }

    public String getSubscribeInfo() {
        return subscribeInfo;
    }

    public void setSubscribeInfo(String subscribeInfo) {
        this.subscribeInfo = subscribeInfo;
    }

    public String getWriteYourEmail() {
        return writeYourEmail;
    }

    public void setWriteYourEmail(String writeYourEmail) {
        this.writeYourEmail = writeYourEmail;
    }

    public String getSendButton() {
        return sendButton;
    }

    public void setSendButton(String sendButton) {
        this.sendButton = sendButton;
    }
}
