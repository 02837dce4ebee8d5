package com.evtavan.ticketbrokerage.page;

import com.evtavan.ticketbrokerage.substitution.SubstitutionUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.opencms.file.CmsObject;
import org.opencms.file.CmsProperty;
import org.opencms.file.CmsResource;
import org.opencms.loader.CmsXmlPageLoader;
import org.opencms.main.CmsException;
import org.opencms.main.OpenCms;
import org.opencms.xml.page.CmsXmlPage;
import org.opencms.xml.page.CmsXmlPageFactory;

public class XmlPageExtendedLoader extends CmsXmlPageLoader {

	public static final String[] emptyArray = {};

	/**
	 * ResourceTypeXmlPageExtended returns this same id, which is how pages of that type reach this
	 * loader.
	 */
	public static final int C_RESOURCE_LOADER_ID = 99;
	public int getLoaderId() {
		return C_RESOURCE_LOADER_ID;
	}

	/**
	 * Loads the requested resource from the OpenCms VFS, and writes it to
	 * the response output stream.<p>
	 * 
	 * @param cms the initialized CmsObject
	 * @param resource the resource to load
	 * @param req the current request
	 * @param res the current response
	 * 
	 * @throws ServletException is thrown in case of errors in the servlet engine
	 * @throws IOException is thrown in case of io-errors
	 * @throws CmsException is thrown in case of errors accessing the OpenCms VFS
	 */
	public void load(CmsObject cms, CmsResource resource, HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException, CmsException {
		// The third argument enables search, so a "cache" property set on a parent folder also
		// applies here.
		CmsProperty prop=cms.readPropertyObject(resource, "cache", true);
		// Only the exact value "false" sends no-cache headers; if the property is absent or has
		// any other value, the headers stay as they are.
		if(prop!=null && "false".equals(prop.getValue())){
			res.setHeader("Pragma", "no-cache");
			res.setHeader("Cache-Control", "no-store");
		}
		// The headers are set before super.load writes the body, because headers added after the
		// response is committed have no effect.
		super.load(cms, resource, req, res);
	}

	/**
	 * @see org.opencms.loader.I_CmsResourceLoader#service(org.opencms.file.CmsObject, org.opencms.file.CmsResource, javax.servlet.ServletRequest, javax.servlet.ServletResponse)
	 */
	public void service(CmsObject cms, CmsResource resource, ServletRequest req, ServletResponse res) throws IOException, CmsException {
		
		// The element to render comes from the "__element" request parameter.
		CmsXmlPage page = CmsXmlPageFactory.unmarshal(cms, resource, req);
		String element = req.getParameter("__element");
		List locales = page.getLocales(element);
		if (locales == null || locales.size() == 0) {
			// page does not have the requested element, probably includes of
			// jsp/xmlpage in a template that does not have this element
			return;
		}
		// Picks the page locale closest to the request locale, falling back on the default locales
		// for the resource's site path.
		Locale locale = OpenCms.getLocaleManager().getBestMatchingLocale(
			cms.getRequestContext().getLocale(), 
			OpenCms.getLocaleManager().getDefaultLocales(cms, cms.getSitePath(resource)),
			locales	);
		
		String pageText = page.getStringValue(cms, element, locale);
		if (pageText == null) {
			return;
		}
		
		PrintWriter out = res.getWriter();
		
		// Each ${Class.method(args)} in the text is replaced by the result of that static call
		// before anything is written.
		pageText=SubstitutionUtils.substituteMethodCalls(cms, resource, req, res, pageText);
		
		out.write(pageText);
	}
	
}
