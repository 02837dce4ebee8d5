/*
 * Wraps a GreenMail SMTP server for tests, so they can start it, take and clear what has arrived,
 * and read a message's first recipient or its first text part.
 */
package com.evtavan.ticketbrokerage;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

/**
 * A fake SMTP server on 127.0.0.1:25, where the module sends its mails.
 */
class Mailbox {

    private final GreenMail server = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

    Mailbox start() {
        server.start();
        return this;
    }

    void stop() {
        server.stop();
    }

    /**
     * The mails received since the last call.
     */
    MimeMessage[] take() throws Exception {
        MimeMessage[] messages = server.getReceivedMessages();
        // Purging after reading means the next take returns only mails sent since then.
        server.purgeEmailFromAllMailboxes();
        return messages;
    }

    static String to(MimeMessage message) throws Exception {
        return message.getAllRecipients()[0].toString();
    }

    static String text(Part part) throws Exception {
        if (part.getContent() instanceof Multipart) {
            // Only the first body part is followed, recursively, so nested multiparts end at their
            // first leaf.
            return text(((Multipart) part.getContent()).getBodyPart(0));
        }
        return part.getContent().toString();
    }
}
