/*
 * Helpers for ${...} substitution. invokeMethod parses a "Class.method(args)" string, resolves the
 * class in this package by reflection and calls a public static method, returning an HTML error
 * span instead of throwing. Before parsing, text cleaners strip tags, &nbsp; and runs of
 * whitespace. Other helpers unwrap OpenCms flex requests and responses to the top-level ones, and
 * turn header text into identifier-safe poll names.
 */
package com.evtavan.ticketbrokerage.substitution;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.regex.Pattern;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.opencms.file.CmsObject;
import org.opencms.file.CmsResource;
import org.opencms.flex.CmsFlexController;
import org.opencms.flex.CmsFlexRequest;

public class Utils {

	private Utils() {
	}

	/**
	 * перебирает и реквесты вглубь до исходного запроса
	 * 
	 * @param request
	 * @return
	 */
	public static final HttpServletRequest getOriginalRequest(HttpServletRequest request) {
		// A request that is not a CmsFlexRequest fails the cast and is returned unchanged.
		// Otherwise the flex controller stored under its attribute supplies the top-level request.
		try {
			return ((CmsFlexController) ((CmsFlexRequest) request).getAttribute(CmsFlexController.ATTRIBUTE_NAME))
					.getTopRequest();
		} catch (ClassCastException e) {
			return request;
		}
	}

	/**
	 * Unwraps the same way as getOriginalRequest but yields the controller's top response; for a
	 * non-flex request, the given response is returned.
	 */
	public static final HttpServletResponse getOriginalResponse(HttpServletRequest request, HttpServletResponse response) {
		try {
			return ((CmsFlexController) ((CmsFlexRequest) request).getAttribute(CmsFlexController.ATTRIBUTE_NAME))
					.getTopResponse();
		} catch (ClassCastException e) {
			return response;
		}
	}

	private static final Log LOG = LogFactory.getLog(Utils.class);

	/**
	 * Matches a bracketed run with no inner angle bracket, so "<b>x</b>" loses both tags.
	 */
	public static final Pattern htmlTag = Pattern.compile("<[^<>]*?>");

	public static final String stripHTMLTags(String text) {
		return text == null ? null : htmlTag.matcher(text).replaceAll("");
	}

	public static final Pattern nbsp = Pattern.compile("(?i)(\\&nbsp;)");

	public static final String replaceNbsp(String text) {
		return text == null ? null : nbsp.matcher(text).replaceAll(" ");
	}

	public static final Pattern blank = Pattern.compile("(\\s|\\r|\\n)+");

	public static final String reduceBlanks(String text) {
		return text == null ? null : blank.matcher(text).replaceAll(" ");
	}

	private static final String baseSubstitutionPackage = "com.evtavan.ticketbrokerage.substitution";

	/**
	 * Leading parameter types of the preferred signature, in the same order as the req, res, cms,
	 * resource arguments passed later.
	 */
	private static final Class[] extendedParamTypesStart = { ServletRequest.class, ServletResponse.class,
			CmsObject.class, CmsResource.class };

	public static final String formatErrorMessage(String s) {
		return "<span class=\"system_error\"><strong>[" + s + "]</strong></span>";
	}

	/**
	 * Logs the throwable and shows its message, or a fixed text when the message is null.
	 */
	public static final String formatErrorMessage(Throwable t) {
		LOG.error("Error while performing substitutions.", t);
		String message = t.getMessage();
		if (message == null)
			return formatErrorMessage("An error occured");
		return formatErrorMessage(message);
	}

	/**
	 * @param callStr
	 *            строка вида Class.method(param1,param2,param3 ... ,paramN)
	 * @return строку, которая выведется на экран
	 */
	public static final String invokeMethod(String callStr, CmsObject cms, CmsResource resource, ServletRequest req,
			ServletResponse res) {
		try {
			// Markup, &nbsp; and line breaks inside ${...} are cleaned away first. For example,
			// "Poll.<b>show</b>(&nbsp;a)" becomes "Poll.show( a)".
			callStr = reduceBlanks(replaceNbsp(stripHTMLTags(callStr))).trim();
			// Only the first occurrence of each delimiter is used, and a second '.', '(' or ')'
			// anywhere is rejected, so an argument such as "a.b" cannot be passed.
			int dotIndex = callStr.indexOf('.');
			int openBraceIndex = callStr.indexOf('(');
			int closeBraceIndex = callStr.indexOf(')');
			if (dotIndex == -1) {
				return formatErrorMessage(callStr + ": \".\" expected");
			} else if (dotIndex + 1 <= callStr.length() && callStr.indexOf('.', dotIndex + 1) != -1) {
				return formatErrorMessage(callStr + ": only one \".\" expected");
			}
			if (openBraceIndex == -1) {
				return formatErrorMessage(callStr + ": \"(\" expected");
			} else if (openBraceIndex + 1 <= callStr.length() && callStr.indexOf('(', openBraceIndex + 1) != -1) {
				return formatErrorMessage(callStr + ": only one \"(\" expected");
			}
			if (closeBraceIndex == -1) {
				return formatErrorMessage(callStr + ": \")\" expected");
			} else if (closeBraceIndex + 1 <= callStr.length() && callStr.indexOf(')', closeBraceIndex + 1) != -1) {
				return formatErrorMessage(callStr + ": only one \")\" expected");
			}
			// Rejects an empty class name and delimiters out of order; for example, in
			// "show(x).Poll" the '(' precedes the '.'.
			if (openBraceIndex <= 0 || closeBraceIndex <= 0 || dotIndex <= 0 || openBraceIndex <= dotIndex
					|| closeBraceIndex <= openBraceIndex) {
				return formatErrorMessage(callStr + ": wrong format, expected \"Class.method(parameters)\"");
			}

			String shortClassName = callStr.substring(0, dotIndex).trim();
			// Only classes in this package can be reached: "Poll" becomes
			// com.evtavan.ticketbrokerage.substitution.Poll.
			String className = baseSubstitutionPackage + "." + shortClassName;

			String methodName = callStr.substring(dotIndex + 1, openBraceIndex).trim();
			// Arguments are always trimmed strings. Empty parentheses still give one empty
			// argument because "".split(",") returns one element, so "Poll.x()" looks for x taking
			// a single String.
			String[] parameters = callStr.substring(openBraceIndex + 1, closeBraceIndex).split(",");
			for (int i = 0; i < parameters.length; i++) {
				parameters[i] = parameters[i].trim();
			}
			Class clazz = null;
			try {
				clazz = Class.forName(className);
			} catch (ClassNotFoundException e) {
				return formatErrorMessage(callStr + ": no such class - \"" + shortClassName + "\"");
			}
			Class[] stringParamTypes = new Class[parameters.length];
			for (int i = 0; i < parameters.length; i++) {
				stringParamTypes[i] = String.class;
			}
			// The preferred signature is req, res, cms, resource followed by one String per
			// argument; "Poll.includePollForm(p1)" matches includePollForm(ServletRequest,
			// ServletResponse, CmsObject, CmsResource, String).
			Class[] extendedParamTypes = new Class[extendedParamTypesStart.length + stringParamTypes.length];
			System.arraycopy(extendedParamTypesStart, 0, extendedParamTypes, 0, extendedParamTypesStart.length);
			System.arraycopy(stringParamTypes, 0, extendedParamTypes, extendedParamTypesStart.length,
					stringParamTypes.length);
			Method meth = null;
			// Holds just the string arguments unless the extended signature is found, in which
			// case the context objects are prepended.
			Object[] methodParameters = parameters;
			try {
				meth = clazz.getMethod(methodName, extendedParamTypes);
				Object[] additionalParameters = { req, res, cms, resource };
				methodParameters = new Object[extendedParamTypes.length];
				System.arraycopy(additionalParameters, 0, methodParameters, 0, additionalParameters.length);
				System.arraycopy(parameters, 0, methodParameters, additionalParameters.length, parameters.length);
			} catch (NoSuchMethodException e) {
				// fall back to a method taking only the string parameters
			}

			if (meth == null) {
				try {
					// getMethod finds only public methods, inherited ones included.
					meth = clazz.getMethod(methodName, stringParamTypes);
				} catch (NoSuchMethodException e) {
					return formatErrorMessage(callStr + ": no such method - \"" + methodName + "\" with "
							+ parameters.length + " string parameter" + (parameters.length == 1 ? "" : "s")
							+ " in class \"" + shortClassName + "\"");
				}
			}
			// invoke is called with a null target, which only works for static methods, hence this
			// check.
			boolean isMethodStatic = (meth.getModifiers() & Modifier.STATIC) == Modifier.STATIC;
			if (!isMethodStatic) {
				return formatErrorMessage("The called method \"" + methodName + "\" is not static");
			}
			String result = null;
			try {
				// The cast requires a String result; any other return type throws
				// ClassCastException, which the outer catch reports as an error span.
				result = (String) meth.invoke(null, methodParameters);
				return result;
			} catch (InvocationTargetException ite) {
				// Exceptions thrown inside the called method arrive wrapped, so their cause is
				// reported.
				return formatErrorMessage(ite.getCause());
			}
		} catch (Throwable t) {
			return formatErrorMessage(t);
		}
	}

	/**
	 * Any character other than an ASCII letter, digit or underscore.
	 */
	public static final Pattern invalidChar = Pattern.compile("[^0-9A-Za-z_]");
	public static final ReplacementUtils.Delegate pollNameDel = new ReplacementUtils.Delegate() {
		public String handleReplacement(String found) {
			// Each invalid character becomes "_u" plus its char code in lowercase hex, padded to
			// four digits; '-' gives "_u002d".
			String hexValue = Integer.toHexString(found.charAt(0));
			while(hexValue.length()<4)hexValue = "0" + hexValue;
			return "_u" + hexValue;
			
		}
	};

	/**
	 * Maps header text to a name holding only letters, digits and underscores; "Best show?" gives
	 * "Best_u0020show_u003f".
	 */
	public static final String fixedPollName(String headerName) {
		return ReplacementUtils.replace(invalidChar, headerName, pollNameDel);
	}
}
