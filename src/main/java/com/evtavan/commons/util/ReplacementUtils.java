package com.evtavan.commons.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplacementUtils {

    private ReplacementUtils() {
    }

    private static final String[] emptyStringArray = new String[0];

    /**
     * Заменяет найденные по шаблону совпадения с помощью предоставленного делегата
     *
     * @param pattern  шаблон поиска
     * @param text     обрабатываемый текст
     * @param delegate делегат, вычисляющий замену для каждого совпадения
     * @return трансформированный текст
     */
    public static final String replace(Pattern pattern, String text, Delegate delegate) {
        StringBuilder result = new StringBuilder(text.length());

        List<int[]> matchedPairs = new ArrayList<int[]>();
        Matcher m = pattern.matcher(text);
        // All matches are collected before the delegate runs, so replacement text is never
        // rescanned. Zero-length matches also reach the delegate, as an empty string.
        while (m.find()) {
            matchedPairs.add(new int[]{m.start(), m.end()});
        }

        int prevTextPartStart = 0;
        // find() yields matches in increasing order without overlap, so prevTextPartStart never
        // passes the next match start.
        for (int[] pair : matchedPairs) {
            // добавляю текст , предшествующий следующему совпадению
            result.append(text.substring(prevTextPartStart, pair[0]));
            // добавляю замену совпадения
            result.append(delegate.handleReplacement(text.substring(pair[0], pair[1])));

            prevTextPartStart = pair[1];
        }

        // хвост текста после последнего совпадения
        result.append(text.substring(prevTextPartStart, text.length()));

        return result.toString();
    }

    public interface Delegate {
        public String handleReplacement(String text);
    }

    /**
     * Заменяет найденные по шаблону совпадения с помощью предоставленного делегата
     *
     * @param pattern  шаблон поиска
     * @param text     обрабатываемый текст
     * @param delegate делегат, вычисляющий замену для каждого совпадения
     *                 по его тексту и найденным в нём группам
     * @return трансформированный текст
     */
    public static final String replace(
            Pattern pattern, String text, DelegateExtended delegate) {
        StringBuilder result = new StringBuilder(text.length());

        List<int[]> matchedPairs = new ArrayList<int[]>();
        List<String[]> matchedGroups = new ArrayList<String[]>();
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            matchedPairs.add(new int[]{m.start(), m.end()});

            int groupsCount = m.groupCount();
            if (groupsCount != 0) {
                String[] gr = new String[groupsCount];
                for (int i = 0; i < groupsCount; i++) {
                    // Group 0 (the whole match) is excluded, so gr[0] holds group 1. A group that
                    // did not take part in the match is null.
                    gr[i] = m.group(i + 1);
                }
                matchedGroups.add(gr);
            } else {
                // Patterns without groups all share one zero-length array rather than receiving
                // null.
                matchedGroups.add(emptyStringArray);
            }
        }

        int prevTextPartStart = 0;
        for (int i = 0, l = matchedPairs.size(); i < l; i++) {
            int[] pair = matchedPairs.get(i);
            String[] groups = matchedGroups.get(i);

            // добавляю текст , предшествующий следующему совпадению
            result.append(text.substring(prevTextPartStart, pair[0]));
            // добавляю замену совпадения
            result.append(
                    delegate.handleReplacement(text.substring(pair[0], pair[1]), groups)
            );

            prevTextPartStart = pair[1];
        }

        // хвост текста после последнего совпадения
        result.append(text.substring(prevTextPartStart, text.length()));

        return result.toString();
    }

    public interface DelegateExtended {
        public String handleReplacement(String text, String[] groups);
    }

}
