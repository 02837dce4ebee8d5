/*
 * Rebuilds a string, replacing each non-overlapping regex match with whatever a caller-supplied
 * Delegate returns for the matched text. Text between matches is kept as it is. All match ranges
 * are collected first, then the result is assembled in one pass.
 */
package com.evtavan.ticketbrokerage.substitution;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplacementUtils {
	
	private ReplacementUtils() {}
	
	public static final String replace(Pattern pattern, String text, Delegate delegate) {
		StringBuffer result = new StringBuffer(text.length());
		List matchedPairs = new ArrayList();
		Matcher m = pattern.matcher(text);
		while (m.find()) {
			matchedPairs.add(new int[] { m.start(), m.end() });
		}
		// For example, pattern \d, text "a1b2" and a delegate returning "#" give "a#b#". With no
		// match, the loop is skipped and the whole text is appended.
		int prevTextPartStart = 0;
		for(Iterator it = matchedPairs.iterator();it.hasNext();) {
			int pair[] = (int[])it.next();
			result.append(text.substring(prevTextPartStart, pair[0]));
			result.append(delegate.handleReplacement(text.substring(pair[0], pair[1])));
			prevTextPartStart = pair[1];
		}
		result.append(text.substring(prevTextPartStart, text.length()));
		return result.toString();
	}
	
	public static interface Delegate {
		public String handleReplacement(String found);
	}
	
}
