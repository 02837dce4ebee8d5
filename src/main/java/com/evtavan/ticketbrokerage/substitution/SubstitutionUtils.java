/*
 * Expands each ${...} placeholder in page text into the result of a reflective method call.
 */
package com.evtavan.ticketbrokerage.substitution;

import java.util.regex.Pattern;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.opencms.file.CmsObject;
import org.opencms.file.CmsResource;

public class SubstitutionUtils {
	
	/**
	 * The lazy, dot-all match stops at the first closing brace but may span lines, so
	 * "${A.b(x)}${C.d()}" gives two matches.
	 */
	public static final Pattern methodCallSubstitutionPattern = Pattern.compile("(?s)(?m)(?i)(\\$\\{.*?\\})");
	
	public static final String substituteMethodCalls(final CmsObject cms, final CmsResource resource, final ServletRequest req, final ServletResponse res, String pageText) {
		return ReplacementUtils.replace(methodCallSubstitutionPattern, pageText, new ReplacementUtils.Delegate() {
			public String handleReplacement(String found) {
				// Strips the leading "${" and trailing "}", then passes the rest and the request
				// context to Utils.invokeMethod.
				found = found.substring(2, found.length()-1);
				return Utils.invokeMethod(found, cms, resource, req, res);
			}
		});
	}
	
}
