/*
 * Copies the application's Hibernate and web configuration from the source tree into a new
 * temporary web application, switching the H2 file database to an in-memory one. configure() then
 * points HibernateUtil at that copy.
 */
package com.evtavan.ticketbrokerage;

import com.evtavan.util.HibernateUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The shipped web application files, with the database URL of hibernate.cfg.xml pointed at an
 * in-memory database.
 */
class TestDatabase {

    static File webapp() throws IOException {
        File webapp = Files.createTempDirectory("webapp").toFile();
        File webInf = new File(webapp, "WEB-INF");
        webInf.mkdir();
        // Resolved against the working directory, so tests must run from the project root.
        File shipped = new File("src/main/webapp/WEB-INF");
        // The regex replaces each file URL up to its first semicolon and keeps the options after
        // it: jdbc:h2:file:./db;MODE=X becomes jdbc:h2:mem:test;MODE=X.
        String config = new String(Files.readAllBytes(new File(shipped, "hibernate.cfg.xml").toPath()),
                StandardCharsets.UTF_8).replaceAll("jdbc:h2:file:[^;]*", "jdbc:h2:mem:test");
        Files.write(new File(webInf, "hibernate.cfg.xml").toPath(), config.getBytes(StandardCharsets.UTF_8));
        Files.copy(new File(shipped, "web.xml").toPath(), new File(webInf, "web.xml").toPath());
        return webapp;
    }

    static void configure() throws IOException {
        // Each call builds a new temporary directory.
        HibernateUtil.configure(new File(webapp(), "WEB-INF/hibernate.cfg.xml"));
    }
}
