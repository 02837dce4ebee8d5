/*
 * Exercises the package's file, calendar, HTTP, service-registry and regex-replacement helpers
 * with small inputs, plus the replacement helper of the substitution package. Each test covers one
 * helper family and checks the outcome.
 */
package com.evtavan.commons.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class CommonsUtilTest {

    /**
     * Writes the text as UTF-8 and returns the file; read decodes with the same charset, so
     * contents compare as plain strings.
     */
    static File file(File folder, String name, String text) throws Exception {
        File file = new File(folder, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void filesAreCopiedDeletedAndFoldersSwapped() throws Exception {
        File a = Files.createTempDirectory("a").toFile();
        File b = Files.createTempDirectory("b").toFile();
        file(a, "one.txt", "1");
        new File(a, "sub").mkdir();
        // copyFiles copies only files; the sub folder is not copied.
        FileUtil.copyFiles(a, b);
        assertEquals("1", read(new File(b, "one.txt")));
        assertFalse(new File(b, "sub").exists());
        // copyFile overwrites an existing target: b's one.txt goes from 1 to 2.
        FileUtil.copyFile(file(a, "two.txt", "2"), new File(b, "one.txt"));
        assertEquals("2", read(new File(b, "one.txt")));

        // After the swap, b holds a's former contents including sub, and a holds b's single
        // one.txt.
        FileUtil.swapFolders(a, b);
        assertTrue(new File(b, "sub").isDirectory());
        assertEquals(1, a.listFiles().length);
        // deleteFiles removes the files but keeps sub, while emptyFolder removes the folder too.
        FileUtil.deleteFiles(b);
        assertArrayEquals(new String[] { "sub" }, b.list());
        FileUtil.emptyFolder(b);
        assertEquals(0, b.list().length);
    }

    @Test
    public void calendarHelpersCutDaysCountThemAndStampIncreasingTimes() {
        // Adding one day to noon before a leap day is expected to land on the leap day at
        // midnight, so add also drops the time of day.
        Date noon = new GregorianCalendar(2024, Calendar.FEBRUARY, 28, 12, 0).getTime();
        assertEquals(new GregorianCalendar(2024, Calendar.FEBRUARY, 29).getTime(), CalendarUtil.add(Calendar.DAY_OF_MONTH, 1, noon));
        Date later = new GregorianCalendar(2024, Calendar.MARCH, 1, 0, 0).getTime();
        // An earlier first date, here a day and a half before the second, gives -1; a null date
        // gives 0.
        assertEquals(-1, CalendarUtil.daysBetween(noon, later));
        assertEquals(0, CalendarUtil.daysBetween((Date) null, later));
        // 2000 is divisible by 400 and so a leap year; 1900 is divisible by 100 but not 400, so it
        // is not.
        assertTrue(CalendarUtil.isLeapYear(2000) && !CalendarUtil.isLeapYear(1900));
        // Two calls in quick succession must still give a strictly larger second value.
        long first = CalendarUtil.getTimestamp();
        assertTrue(CalendarUtil.getTimestamp() > first);
    }

    @Test
    public void queryStringsAreSplitAndUrlsRebuilt() {
        // The first pair of a=b=c is expected as name a and value bc, so extra equals signs are
        // dropped from the value.
        assertArrayEquals(new String[] { "a", "bc" }, HTTPUtils.parseQueryString("a=b=c&d=e")[0]);
        // With x given twice, the first value, 2, is returned; a name not present gives null.
        assertEquals("2", HTTPUtils.findParameter("x", "y=1&x=2&x=3"));
        assertNull(HTTPUtils.findParameter("z", "y=1"));
        // The request is a dynamic proxy that answers each call by looking up the method name in
        // this map. Only the getters that getAbsoluteUrl reads need entries, and any other call
        // returns null.
        final Map<String, Object> request = new java.util.HashMap<String, Object>();
        request.put("getScheme", "https");
        request.put("getServerName", "shop.example");
        request.put("getServerPort", 443);
        request.put("getRequestURI", "/sv/buy");
        request.put("getQueryString", "page=1");
        HttpServletRequest proxy = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { HttpServletRequest.class }, new InvocationHandler() {
                    public Object invoke(Object p, Method method, Object[] args) {
                        return request.get(method.getName());
                    }
                });
        // The port stays in the URL even though it is the usual https port.
        assertEquals("https://shop.example:443/sv/buy?page=1", HTTPUtils.getAbsoluteUrl(proxy));
    }

    @Test
    public void servicesAreRegisteredLookedUpAndCalled() throws Exception {
        GlobalServices.Service<String, String, String> greeting = new GlobalServices.Service<String, String, String>() {
            public String call(Map<String, String> arguments) {
                return "hello " + arguments.get("name");
            }
        };
        // register returns the service it replaces, null for a new name; unregister returns the
        // removed service, after which lookup gives null.
        assertNull(GlobalServices.register("greeting", greeting));
        assertEquals("hello kim", GlobalServices.lookup("greeting").call(Collections.singletonMap("name", "kim")));
        assertEquals(greeting, GlobalServices.unregister("greeting"));
        assertNull(GlobalServices.lookup("greeting"));
    }

    @Test
    public void matchesAreReplacedByTheDelegates() {
        // A Delegate receives each whole match; here every digit becomes #.
        assertEquals("a#b#c", ReplacementUtils.replace(Pattern.compile("\\d"), "a1b2c", new ReplacementUtils.Delegate() {
            public String handleReplacement(String text) {
                return "#";
            }
        }));
        // A DelegateExtended also receives the groups; groups[0] holds the first capture group,
        // not the whole match, so x1 becomes x=1.
        assertEquals("x=1; y=2", ReplacementUtils.replace(Pattern.compile("(\\w)(\\d)"), "x1; y2",
                new ReplacementUtils.DelegateExtended() {
                    public String handleReplacement(String text, String[] groups) {
                        return groups[0] + "=" + groups[1];
                    }
                }));
        // The substitution package's ReplacementUtils takes the same kind of delegate; each digit
        // found is wrapped in brackets.
        assertEquals("[1][2]", com.evtavan.ticketbrokerage.substitution.ReplacementUtils.replace(Pattern.compile("\\d"),
                "12", new com.evtavan.ticketbrokerage.substitution.ReplacementUtils.Delegate() {
                    public String handleReplacement(String found) {
                        return "[" + found + "]";
                    }
                }));
    }
}
