package com.evtavan.commons.util;

public final class TextUtil {

	/**
	 * True for null, the empty string and a string of whitespace only.
	 */
	public static boolean isBlank(String value) {
		return value == null || value.trim().length() == 0;
	}

	private TextUtil() {
		super();
	}
}
