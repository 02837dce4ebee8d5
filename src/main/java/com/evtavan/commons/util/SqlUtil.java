package com.evtavan.commons.util;

public class SqlUtil {

    public final static char SQL_WILD_ANY_STRING = '%';
    public final static char SQL_WILD_ONE_CHAR = '_';
    public final static char COMMON_WILD_ANY_STRING = '*';
    public final static char COMMON_WILD_ONE_CHAR = '?';

    /**
     * Приводит строку поиска к нормализованной форме.
     * Учитывает использование как стандартных *-подобных шаблонов, так и sql-шных.
     * Символы *, % рассматриваются как "любой набор букв", символы ?, _ рассматриваются как
     * "любая буква". Последовательности * и пробелов сворачиваются.
     *
     * @param searchPattern строка поиска в специальном формате
     * @return шаблон для sql-выражения LIKE
     */
    public static String normalizeSearchPattern(String searchPattern) {
        return normalizeSearchPattern(searchPattern, false);
    }

    public static String normalizeSearchPattern(String searchPattern, boolean transliterate) {

        // Null, empty or blank input matches everything.
        if (null == searchPattern)
            return "%";

        if (searchPattern.trim().length() <= 0) {
            return "%";
        }
        String transliterated;
        if (transliterate) {
            transliterated = LangUtil.transliterate(searchPattern).trim();
        } else {
            transliterated = searchPattern.trim();
        }

        int len = transliterated.length();
        int last;
        StringBuffer result = new StringBuffer(len + 2);

        char c = transliterated.charAt(0);
        if (c == '%' || c == '_' || c == '*' || c == '?') {
            // A leading wildcard suppresses the automatic leading %. Here last = 0 stands for no
            // previous character.
            last = 0;
        } else {
            result.append('%');
            last = '%';
        }

        for (int i = 0; i < len; i += 1) {
            c = transliterated.charAt(i);
            // Control characters count as spaces. Each run of spaces becomes "% %", and each run
            // of * or % collapses to one %. Example: "ab  c*" gives "%ab% %c%".
            if (c <= ' ') {
                c = ' ';
            }
            // only repeated "any string" wildcards and spaces are collapsed
            if (last != c || (c != '*' && c != '%' && c != ' ')) {
                last = c;

                if (c == '*') {
                    result.append('%');
                } else if (c == ' ') {
                    result.append('%').append(' ').append('%');
                } else if (c == '?') {
                    result.append('_');
                } else {
                    result.append(c);
                }
            }
        }

        // A trailing % is added unless the pattern ends with a wildcard; c still holds the last
        // character here.
        if (len > 0 && c != '%' && c != '_' && c != '*' && c != '?') {
            result.append('%');
        }

        return result.toString();
    }

    /**
     * Wraps str in single quotes and doubles each quote inside, so it's becomes 'it''s'. Null
     * becomes ''.
     */
    public static String quoteString(String str) {
        if (str == null) {
            return "''";
        }

        int p1 = 0;
        int p2 = str.indexOf("'", p1);
        if (p2 == -1) {
            return "'" + str + "'";
        }
        StringBuffer result = new StringBuffer(str.length());

        while (p2 != -1) {
            result.append(str.substring(p1, p2) + "''");
            p1 = p2 + 1;
            p2 = str.indexOf("'", p1);
        }
        if (p1 < str.length()) {
            result.append(str.substring(p1));
        }
        return ("'" + result.toString() + "'");
    }

}
