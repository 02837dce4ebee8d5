/*
 * Stand-in for the OpenCms runtime, which cannot run here: only the members that the module calls,
 * with the signatures of opencms-core 8.0.3 (see README.md).
 */
package org.opencms.i18n;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.opencms.file.CmsObject;

public class CmsLocaleManager {

    /**
     * The site's locales, sv first.
     */
    public List<Locale> getDefaultLocales(CmsObject cms, String resourceName) {
        return Arrays.asList(new Locale("sv"), new Locale("en"));
    }

    /**
     * The requested locale, or its language alone, if available; else the first default that is
     * available; else the first available one.
     */
    public Locale getBestMatchingLocale(Locale requestedLocale, List<Locale> defaults, List<Locale> available) {
        if (available == null || available.isEmpty()) {
            return requestedLocale;
        }
        if (available.contains(requestedLocale)) {
            return requestedLocale;
        }
        Locale language = new Locale(requestedLocale.getLanguage());
        if (available.contains(language)) {
            return language;
        }
        for (Locale locale : defaults) {
            if (available.contains(locale)) {
                return locale;
            }
        }
        return available.get(0);
    }
}
