/*
 * Persists a user's workflow state as the state's full class name plus the time it was set, and
 * resolves the UserWorkflow.State object lazily from that name. Moving a user into Virgin,
 * Confirmed or Banned also sends that user an HTML email. Sender details come from a shared
 * OpenCms XML file, and the subject and body from a per-state template, both read in the user's
 * language with Swedish as the fallback. The body's placeholders are filled with the user's name,
 * user name and password, and every failure while loading or sending is logged and swallowed.
 */
package com.evtavan.ticketbrokerage;

import com.evtavan.util.PersistentObjectBase;

import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;

import org.opencms.file.CmsFile;
import org.opencms.file.CmsObject;
import org.opencms.i18n.CmsEncoder;
import org.opencms.main.CmsLog;
import org.opencms.main.OpenCms;
import org.opencms.xml.content.CmsXmlContent;
import org.opencms.xml.content.CmsXmlContentFactory;

class User extends PersistentObjectBase {

    /**
     * Full class name of the current state; this is the persisted form from which the cached state
     * field is rebuilt.
     */
    private String stateName;
    private UserWorkflow.State state;
    /**
     * Milliseconds since the epoch at the last setState; getStateDt wraps it in a Date.
     */
    private long stateDate;

    protected User() {
    }

    public User(boolean toGenerateUid) {
        super(toGenerateUid);

    }

    private long getStateDate() {
        return stateDate;
    }

    public Date getStateDt() {
        return new Date(stateDate);
    }

    private void setStateDate(final long value) {
        stateDate = value;
    }

    public UserWorkflow.State getState() {
        // Resolves the state from its stored name only on first use; the cached object then stays
        // until setState replaces it.
        if (state == null) {
            state = UserWorkflow.State.getState(getStateName());
        }
        return state;
    }

    public void setState(final UserWorkflow.State state, final UserVersion uv) {

        // Name, timestamp and cache are all updated before any mail is attempted, so the state
        // change stands even when sending fails.
        this.setStateName(state.getFullName());
        this.setStateDate(new Date().getTime());
        this.state = state;

        // Only these three states notify the user; every other state change is silent.
        if (UserWorkflow.Virgin.STATE.equals(state) || UserWorkflow.Confirmed.STATE.equals(state) || UserWorkflow.Banned.STATE.equals(state)) {

            sendEmailToCustomer(state, uv);
        }

    }

    private String getStateName() {
        return stateName;
    }

    private void setStateName(final String stateName) {
        this.stateName = stateName;
    }

    // Escapes '$' and '\' so the value is inserted literally by replaceAll
    static String quote(String value) {
        return value == null ? null : Matcher.quoteReplacement(value);
    }

    // Encodes plain text for insertion into the HTML mail body
    private static String escapeHtml(String value) {
        return value == null ? null : CmsEncoder.escapeXml(value);
    }

    private void sendEmailToCustomer(UserWorkflow.State state, final UserVersion uv) {

        // Cleared on any exception while loading addresses or templates, so no mail goes out with
        // partly filled fields.
        boolean notify = true;

        String fromName = "";
        String fromEmail = "";
        String toName = "";
        String toEmail = "";
        String subject = "";
        String message = "";
        String customXml = "";

        try {

            CmsObject cmsObj = OpenCms.initCmsObject(OpenCms.getDefaultUsers().getUserGuest());

            // Swedish is the default. The user's language code is compared with the
            // Manager.Languages names, so FI gives fi, while an unknown or null code stays sv.
            String localeString = "sv";

            if (Manager.Languages.EN.name().equals(uv.getLanguage())) {
                localeString = "en";
            } else if (Manager.Languages.FI.name().equals(uv.getLanguage())) {
                localeString = "fi";
            } else if (Manager.Languages.NO.name().equals(uv.getLanguage())) {
                localeString = "no";
            } else if (Manager.Languages.DK.name().equals(uv.getLanguage())) {
                localeString = "dk";
            } else if (Manager.Languages.NL.name().equals(uv.getLanguage())) {
                localeString = "nl";
            } else if (Manager.Languages.RU.name().equals(uv.getLanguage())) {
                localeString = "ru";
            }

            Locale locale = new Locale(localeString);
            // Two locales, so the sender fields and the template fields fall back to Swedish
            // independently.
            Locale localeCustom = new Locale(localeString);
            Locale defaultLocale = new Locale("sv");

            String labels = "/system/modules/com.evtavan.opencms.ticketbrokerage.site/resources/xml/automail.xml";
            CmsFile file = cmsObj.readFile(labels);
            CmsXmlContent cmsXmlContent = CmsXmlContentFactory.unmarshal(cmsObj, file);

            // If either sender field is missing in the user's language, both are read from
            // Swedish, so name and address always come from the same locale.
            if ((cmsXmlContent.getStringValue(cmsObj, "FromName", locale) == null) || (cmsXmlContent.getStringValue(cmsObj, "FromEmail", locale) == null)) {
                locale = defaultLocale;
            }

            fromName = cmsXmlContent.getStringValue(cmsObj, "FromName", locale);
            fromEmail = cmsXmlContent.getStringValue(cmsObj, "FromEmail", locale);
            toName = uv.getFirstName() + " " + uv.getLastName();
            toEmail = uv.getEmail();

            if (UserWorkflow.Virgin.STATE.equals(state)) {

                // Corporate sellers get templates from the travel_agent folder. A null seller type
                // throws here, and the catch turns that into no mail.
                if (uv.getSellerType().equals("CORPORATE")) {
                    customXml = "/sites/ticketbrokerage/admin/automail/travel_agent/application_received.xml";
                } else {
                    customXml = "/sites/ticketbrokerage/admin/automail/application_received.xml";
                }

            } else if (UserWorkflow.Confirmed.STATE.equals(state)) {

                if (uv.getSellerType().equals("CORPORATE")) {
                    customXml = "/sites/ticketbrokerage/admin/automail/travel_agent/application_approved.xml";
                } else {
                    customXml = "/sites/ticketbrokerage/admin/automail/application_approved.xml";
                }

            } else if (UserWorkflow.Banned.STATE.equals(state)) {

                if (uv.getSellerType().equals("CORPORATE")) {
                    customXml = "/sites/ticketbrokerage/admin/automail/travel_agent/application_denied.xml";
                } else {
                    customXml = "/sites/ticketbrokerage/admin/automail/application_denied.xml";
                }
            }

            CmsFile fileCustom = cmsObj.readFile(customXml);
            CmsXmlContent cmsXmlContentCustom = CmsXmlContentFactory.unmarshal(cmsObj, fileCustom);

            // Same fallback as for the sender: a missing subject or message in the user's language
            // switches both to Swedish.
            if ((cmsXmlContentCustom.getStringValue(cmsObj, "Subject", localeCustom) == null) || (cmsXmlContentCustom.getStringValue(cmsObj, "Message", localeCustom) == null)) {
                localeCustom = defaultLocale;
            }

            subject = cmsXmlContentCustom.getStringValue(cmsObj, "Subject", localeCustom);
            message = cmsXmlContentCustom.getStringValue(cmsObj, "Message", localeCustom);

            // Each value is HTML-escaped first and then quoted, so the mail shows it as text and
            // replaceAll inserts it literally. A message still null after the fallback throws here
            // and cancels the mail.
            message = message.replaceAll("\\[sellers name\\]", quote(escapeHtml(toName)));
            message = message.replaceAll("\\[username\\]", quote(escapeHtml(uv.getUserName())));
            message = message.replaceAll("\\[password\\]", quote(escapeHtml(uv.getPassword())));

        } catch (Exception e) {

            notify = false;
            CmsLog.getLog(this).error("Exception while loading labels", e);
        }

        if (notify) {

            // Final copies are needed because the originals are reassigned above, and the
            // anonymous NotificationConfig can capture only final locals.
            final String fromNameFinal = fromName;
            final String fromEmailFinal = fromEmail;
            final String toNameFinal = toName;
            final String toEmailFinal = toEmail;
            final String messageFinal = message;
            final String subjectFinal = subject;

            try {

                Manager.notifyByEmail(new Manager.NotificationConfig() {

                    public String getMailHost() {
                        // Mail server settings come from the first mail host configured in
                        // OpenCms, read each time the getter is called.
                        return OpenCms.getSystemInfo().getMailSettings().getMailHosts().get(0).getHostname();
                    }

                    public String getMailUser() {
                        return OpenCms.getSystemInfo().getMailSettings().getMailHosts().get(0).getUsername();
                    }

                    public String getMailPassword() {
                        return OpenCms.getSystemInfo().getMailSettings().getMailHosts().get(0).getPassword();
                    }

                    public String getMailCharset() {
                        return "UTF-8";
                    }

                    // The body is sent as HTML, which is why the placeholder values were escaped.
                    public boolean isHtml() {
                        return true;
                    }

                    public String getFromEmail() {
                        return fromEmailFinal;
                    }

                    public String getFromName() {
                        return fromNameFinal;
                    }

                    public String getToEmail() {
                        return toEmailFinal;
                    }

                    public String getToName() {
                        return toNameFinal;
                    }

                    public String getSubject() {
                        return subjectFinal;
                    }

                    public String getBody() {
                        return messageFinal;
                    }

                });
            } catch (Exception e) {
                // Sending errors are only logged; by now the user's state has already been
                // changed.
                CmsLog.getLog(this).error("Exception while sending email", e);
            }
        }
    }

}
