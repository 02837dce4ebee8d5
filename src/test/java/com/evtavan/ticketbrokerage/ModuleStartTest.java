/*
 * Runs the module start the way the host does. It then checks the manifest settings read, the
 * default taken when a parameter is missing, and that the single timer thread ends on shutdown.
 */
package com.evtavan.ticketbrokerage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import host.ModuleStart;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.opencms.main.OpenCms;

public class ModuleStartTest {

    @Test
    public void startPassesTheManifestParametersAndStartsTheSchedulerThatStopsWithTheModule() throws Exception {
        // start reads the webapp path from this system property, so it must be set first.
        System.setProperty(ModuleStart.WEBAPP_KEY, TestDatabase.webapp().getPath());
        ModuleStart.start();
        ModuleHome home = ModuleHome.getInstance();
        assertEquals(1, home.getExpirationDayCount());
        assertEquals(15, home.getTransactionTimeout());
        assertNotNull(home.getScheduler());

        List<Thread> timers = new ArrayList<Thread>();
        // java.util.Timer threads are named "Timer-" and a number. Exactly one must exist, so a
        // timer left running elsewhere in the same JVM would fail this count.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        assertEquals(1, timers.size());
        home.shutDown(OpenCms.getModuleManager().getModule(ModuleStart.MODULE_NAME));
        // Waits at most ten seconds for the thread to end after shutDown.
        timers.get(0).join(10000);
        assertFalse(timers.get(0).isAlive());
    }

    @Test
    public void aParameterLeftOutOfTheManifestFallsBackToItsDefault() throws Exception {
        File vfs = Files.createTempDirectory("vfs").toFile();
        // A regex removes the TRANSACTION_TIMEOUT param from a copy of the manifest, which the
        // temporary folder then serves as the VFS.
        String manifest = new String(Files.readAllBytes(new File(OpenCms.getVfsFolder(), "manifest.xml").toPath()),
                StandardCharsets.UTF_8).replaceAll("<param name=\"TRANSACTION_TIMEOUT\">[^<]*</param>", "");
        Files.write(new File(vfs, "manifest.xml").toPath(), manifest.getBytes(StandardCharsets.UTF_8));
        System.setProperty(OpenCms.VFS_FOLDER_KEY, vfs.getPath());
        try {
            // A fresh ModuleHome rather than getInstance, so the shared instance keeps its
            // settings.
            ModuleHome home = new ModuleHome();
            home.initialize(null, null, OpenCms.getModuleManager().getModule(ModuleStart.MODULE_NAME));
            assertEquals(5, home.getTransactionTimeout());
            assertEquals(1, home.getExpirationDayCount());
        } finally {
            System.clearProperty(OpenCms.VFS_FOLDER_KEY);
        }
    }
}
