package com.evtavan.ticketbrokerage;

/**
 * Builds small HTML fragments for event text boxes: an optional h4 category, an h3 label and an h5
 * venue.
 */
public class JspHelper {

    private static final int CHAR_LIMIT = 20;
    private static final String DOTS = "...";
    private static final String H3 = "h3", H4 = "h4", H5 = "h5", H6 = "h6";


    /**
     * applyLimit decides whether the h3 label is cut to CHAR_LIMIT characters.
     */
    public static String getTextBoxText(String strEventName, String strEventDateDescr, String strVenueName,
                                        boolean applyLimit) {
        String label = generateLabel(strEventName, strEventDateDescr);
        return generateHtml(label, strVenueName, null, applyLimit);
    }

    /**
     * Applies the 20-character limit by default.
     */
    public static String getTextBoxText(String strEventName, String strEventDateDescr, String strVenueName) {
        String label = generateLabel(strEventName, strEventDateDescr);
        return generateHtml(label, strVenueName, null, true);

    }

    /**
     * When a category is given, the label is never truncated.
     */
    public static String getTextBoxText(String eventName, String eventDescription, String venue, String category) {
        String label = generateLabel(eventName, eventDescription);
        return generateHtml(label, venue, category, false);
    }

    /**
     * Output order is fixed: category, then label, then venue. Null or empty parts are left out,
     * so all-empty input gives "".
     */
    private static String generateHtml(String label, String venue, String category, boolean isLimitApplied) {

        StringBuilder html = new StringBuilder();
        if (!isEmpty(category)) {
            html.append(htmlHeader(H4, category));
        }
        if (!isEmpty(label)) {
            // Limit the string length
            label = isLimitApplied ? assertLength(label) : label;
            html.append(htmlHeader(H3, label));
        }
        if (!isEmpty(venue)) {
            html.append(htmlHeader(H5, venue));
        }

        return html.toString();
    }

    private static boolean isEmpty(String str) {
        return (str == null || str.isEmpty());
    }

    private static final String open(String type) {
        return "<" + type + ">";

    }

    private static final String close(String type) {
        return "</" + type + ">";

    }

    private static String htmlHeader(String headerType, String label) {
        return open(headerType) + label + close(headerType);

    }


    private static String assertLength(String text) {
        return assertLength(text, CHAR_LIMIT);
    }

    /**
     * Adjusts or trims the given text based on the specified character limit.
     * <p>
     * If the length of the text exceeds the character limit, it shortens the text
     * to fit within the limit, appending "..." to indicate that it has been truncated.
     * <p>
     * For example, if the text is "LaLiga EA Sport vs Vallecano" and the limit is 20,
     * the output will be "LaLiga EA Sport v...".
     *
     * @param text  The original text to check and adjust.
     * @param limit The maximum number of characters allowed.
     * @return The modified text, trimmed if necessary.
     */
    private static String assertLength(String text, int limit) {

        // A zero or negative limit disables truncation.
        if (limit <= 0) {
            return text;
        }

        // Check if the length of the text is greater than the limit
        if (text.length() > limit) {
            // Calculate how many characters to keep from the original text,
            // leaving space for the three dots ("...")
            String shortened = text.substring(0, limit - DOTS.length());
            // Append the three dots to indicate that the text has been truncated
            return shortened + DOTS;
        }

        // If the text length is less than or equal to the limit,
        // return the original text without modification
        return text;
    }

    /**
     * A null or blank description gives just the event name, and a null event name comes out as
     * "null". Example: ("Cup", " Final ") gives "Cup - Final".
     */
    private static String generateLabel(String eventName, String eventDescription) {
        if (eventDescription == null) {
            return eventName;
        }
        String description = eventDescription.trim();
        // A description that already starts with a dash supplies its own separator. It is appended
        // after one space and untrimmed, so ("Cup", "-Final") gives "Cup -Final".
        if (description.startsWith("-")) {
            return eventName + " " + eventDescription;
        }
        return description.isEmpty() ? eventName : eventName + " - " + description;
    }


}
