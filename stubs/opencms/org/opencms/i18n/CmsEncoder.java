/*
 * Stand-in for the OpenCms runtime, which cannot run here: only the members that the module calls,
 * with the signatures of opencms-core 8.0.3 (see README.md).
 */
package org.opencms.i18n;

public final class CmsEncoder {

    /**
     * Replaces the characters that XML and HTML treat as markup with entities.
     */
    public static String escapeXml(String source) {
        if (source == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(source.length());
        for (char c : source.toCharArray()) {
            switch (c) {
            case '&': result.append("&amp;"); break;
            case '<': result.append("&lt;"); break;
            case '>': result.append("&gt;"); break;
            case '"': result.append("&quot;"); break;
            default: result.append(c);
            }
        }
        return result.toString();
    }

    private CmsEncoder() {
    }
}
