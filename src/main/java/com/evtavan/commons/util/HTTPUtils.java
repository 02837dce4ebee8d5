/*
 * Builds a request's full URL and splits raw query strings into name/value pairs, without URL
 * decoding.
 */
package com.evtavan.commons.util;

import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class HTTPUtils {
	/**
	 * Empty arrays passed to toArray so it returns arrays of the right type.
	 */
	private static final String[] es = new String[0];
	private static final String[][] ess = new String[0][0];

	public static final String getAbsoluteUrl(HttpServletRequest request) {
		return request.getScheme()
				+ "://"
				+ request.getServerName()
				+ (request.getServerPort() == 80 ? "" : ":"
						+ request.getServerPort())
				+ request.getRequestURI()
				+ (request.getQueryString() != null ? "?"
						+ request.getQueryString() : "");
	}

	public static final String[][] parseQueryString(String queryString) {
		List<String[]> res = new LinkedList<String[]>();
		StringBuilder name = new StringBuilder(300);
		StringBuilder value = new StringBuilder(300);
		StringBuilder current = name;
		// For "a=1&b&a=2=3" this gives [a,1], [b,""], [a,"23"]: after the first '=', later '='
		// signs are dropped. An empty string gives one pair ["",""].
		for (char c : queryString.toCharArray()) {
			switch (c) {
			case '=':
				current = value;
				break;
			case '&':
				res.add(new String[] { name.toString(), value.toString() });
				name.setLength(0);
				value.setLength(0);
				current = name;
				break;
			default:
				current.append(c);
				break;
			}
		}
		res.add(new String[] { name.toString(), value.toString() });
		return res.toArray(ess);
	}

	public static final String[] findParameters(String name, String queryString) {
		List<String> res = new LinkedList<String>();
		for (String[] ss : parseQueryString(queryString)) {
			if (name.equals(ss[0])) {
				res.add(ss[1]);
			}
		}
		return res.toArray(es);
	}

	public static final String findParameter(String name, String queryString) {
		String[] ss = findParameters(name, queryString);
		// The first match in query order, or null.
		return ss.length != 0 ? ss[0] : null;
	}
}
