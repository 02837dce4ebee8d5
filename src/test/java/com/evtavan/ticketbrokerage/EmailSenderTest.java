/*
 * Sends mail through EmailSender into a Mailbox that is started before and stopped after each
 * test. A contact-form mail goes to customer service with its HTML escaped, and nothing is sent
 * when the address is empty or the text is null.
 */
package com.evtavan.ticketbrokerage;

import static org.junit.Assert.assertEquals;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EmailSenderTest {

    private Mailbox mailbox;

    @Before
    public void startMailServer() {
        mailbox = new Mailbox().start();
    }

    @After
    public void stopMailServer() {
        mailbox.stop();
    }

    @Test
    public void contactFormMailsCustomerServiceAndSkipsEmptyFields() throws Exception {
        EmailSender sender = new EmailSender();
        sender.sendEmail("Kim", "kim@visitor.example", "Where are <b>my</b> tickets?");
        // The second take sees none of the two later sends, so both were skipped.
        MimeMessage[] mails = mailbox.take();
        assertEquals(1, mails.length);
        assertEquals("CONTACT FORM", mails[0].getSubject());
        assertEquals("Customer Service <support@mail.example>", Mailbox.to(mails[0]));
        assertEquals("Where are &lt;b&gt;my&lt;/b&gt; tickets?", Mailbox.text(mails[0]));

        sender.sendEmail("Kim", "", "text");
        sender.sendEmail("Kim", "kim@visitor.example", null);
        assertEquals(0, mailbox.take().length);
    }
}
