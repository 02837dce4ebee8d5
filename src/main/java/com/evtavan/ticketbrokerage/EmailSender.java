/*
 * Sends a contact-form message to one fixed customer-service address. sendEmail checks that the
 * sender name, sender email and body are all non-null and non-empty, XML-escapes the body, and
 * hands Manager.notifyByEmail an anonymous NotificationConfig. The config's getters read host,
 * user and password from the first OpenCms mail host on every call and return the captured sender
 * values and the class constants.
 */
package com.evtavan.ticketbrokerage;

import org.opencms.main.OpenCms;
import org.opencms.i18n.CmsEncoder;

public class EmailSender {

	private static final String EMAIL_TO_NAME = "Customer Service";
	private static final String EMAIL_TO = "support@mail.example";
	private static final String EMAIL_SUBJECT = "CONTACT FORM";
	
	public void sendEmail(final String fromName, final String fromEmail, final String textBody){
		boolean notify = true;
	    // Each check is ANDed into notify, so a single null or empty input, such as an empty
	    // fromEmail, leaves it false and nothing is sent.
	    notify &= fromName != null && !fromName.isEmpty();
	    notify &= fromEmail != null && !fromEmail.isEmpty();
	    notify &= textBody != null && !textBody.isEmpty();
	    
		if (notify) {
			final String fromNameFinal = fromName;
			final String fromEmailFinal = fromEmail;
			final String toNameFinal = EMAIL_TO_NAME;
			final String toEmailFinal = EMAIL_TO;
			// The body is escaped and declared HTML below, so a "<" typed by the sender shows as
			// text rather than markup.
			final String messageFinal = CmsEncoder.escapeXml(textBody);
			final String subjectFinal = EMAIL_SUBJECT;
			
			try {
				// Mail server settings are taken from the first mail host configured in OpenCms
				Manager.notifyByEmail(new Manager.NotificationConfig() {
					@Override public String getMailHost() {
						// get(0) needs at least one configured mail host; with an empty list this
						// access throws.
						return OpenCms.getSystemInfo().getMailSettings().getMailHosts().get(0).
									getHostname();
								
					}
					@Override public String getMailUser() { 
						return OpenCms.getSystemInfo().getMailSettings().getMailHosts().get(0).
								getUsername();
					}
					@Override public String getMailPassword() { 
						return OpenCms.getSystemInfo().getMailSettings().getMailHosts().get(0).
								getPassword(); 
					}
					@Override public String getMailCharset() { 
						return "UTF-8"; 
					}

					@Override public boolean isHtml() { 
						return true; 
					}
					
					@Override public String getFromEmail() { 
						return fromEmailFinal;
					}
					@Override public String getFromName() { 
						return fromNameFinal; 
					}
					// The recipient always comes from the constants, never from caller input.
					@Override public String getToEmail() { 
						return EMAIL_TO;
					}
					@Override public String getToName() { 
						return EMAIL_TO_NAME;
					}
					@Override public String getSubject() { 
						return EMAIL_SUBJECT; 
					}
					@Override public String getBody() {
						return messageFinal;
					}
				});
	
			} catch (Exception e) {
				// Any exception stops here after its stack trace is printed, so sendEmail returns
				// normally whether or not mail went out.
				e.printStackTrace();
			}
		}
	}
}
