package com.evtavan.commons.util;

public final class LangUtil {

	private static final String CYRILLIC = "абвгдеёжзийклмнопрстуфхцчшщъыьэюя";

	/**
	 * Latin spelling of each letter of CYRILLIC, in the same order.
	 */
	private static final String[] LATIN = { "a", "b", "v", "g", "d", "e", "e", "zh", "z", "i",
			"y", "k", "l", "m", "n", "o", "p", "r", "s", "t", "u", "f", "kh", "ts", "ch", "sh",
			"shch", "", "y", "", "e", "yu", "ya" };

	/**
	 * Writes Cyrillic letters in Latin ones, so "Спартак" gives "Spartak". Every other character,
	 * wildcards and spaces included, is kept. Null gives null.
	 */
	public static String transliterate(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder result = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int index = CYRILLIC.indexOf(Character.toLowerCase(c));
			if (index < 0) {
				result.append(c);
			} else if (Character.isUpperCase(c) && LATIN[index].length() > 0) {
				result.append(Character.toUpperCase(LATIN[index].charAt(0)))
						.append(LATIN[index].substring(1));
			} else {
				result.append(LATIN[index]);
			}
		}
		return result.toString();
	}

	private LangUtil() {
		super();
	}
}
