/*
 * Extends the OpenCms XML content JSP bean with a shortcut that returns the current request's
 * locale.
 */
package com.evtavan.ticketbrokerage.v2.opencms;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import org.opencms.jsp.CmsJspXmlContentBean;

public class Ticket2XmlContentBean extends CmsJspXmlContentBean {
	public Ticket2XmlContentBean() {
		super();

	}

	public Ticket2XmlContentBean(PageContext context,
			HttpServletRequest req, HttpServletResponse res) {
		super(context, req, res);

	}

	/**
	 * Reads the locale from the inherited request context instead of keeping its own copy.
	 */
	public Locale getLocale(){
		return this.getRequestContext().getLocale();
	}

}
