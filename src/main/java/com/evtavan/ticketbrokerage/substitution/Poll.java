/*
 * Renders a poll form by running a configured form page through its resource loader and returning
 * the output as text. The page path comes from the site module's page.polls_form parameter and is
 * read once, in the static block, when the class is loaded. includePollForm hands the poll name to
 * that page as the request attribute pollName before dumping it.
 */
package com.evtavan.ticketbrokerage.substitution;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.opencms.file.CmsFile;
import org.opencms.file.CmsObject;
import org.opencms.file.CmsResource;
import org.opencms.loader.I_CmsResourceLoader;
import org.opencms.main.OpenCms;
import org.opencms.module.CmsModule;

public class Poll {
	
	private static String pollFormPage = null;
	public static String includePollForm (ServletRequest request,
			ServletResponse response, CmsObject cms,
			CmsResource resource, String pollName) throws Exception{
		// The check fails when the module has no page.polls_form parameter.
		if (pollFormPage == null) throw new Exception("Polls form page is not set!");
		CmsFile file = cms.readFile(pollFormPage);
		I_CmsResourceLoader loader = OpenCms.getResourceManager().getLoader(file);
		request.setAttribute("pollName", pollName);
		// The casts require HTTP request and response objects, and the bytes are decoded with the
		// request context's encoding.
		byte[] result = loader.dump(cms, file, null, null, (HttpServletRequest)request, (HttpServletResponse)response);
		return new String(result, cms.getRequestContext().getEncoding());
	}
	
	static {
		CmsModule module = OpenCms.getModuleManager().getModule("com.evtavan.opencms.ticketbrokerage.site");
		pollFormPage = module.getParameter("page.polls_form");
	}

}
