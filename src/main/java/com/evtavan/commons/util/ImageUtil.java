package com.evtavan.commons.util;

/**
 * Cannot be instantiated and has no other members.
 */
public final class ImageUtil {

    private ImageUtil() {
        super();
    }
}
