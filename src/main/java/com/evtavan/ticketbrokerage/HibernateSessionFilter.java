/*
 * Configures Hibernate once when the filter starts, from a file resolved inside the web
 * application, and then initialises Manager. Around each request it runs the rest of the chain and
 * calls HibernateUtil.closeSession afterwards, whether the chain returned or threw. destroy calls
 * HibernateUtil.closeAll.
 */
package com.evtavan.ticketbrokerage;

import com.evtavan.util.HibernateUtil;

import java.io.File;
import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.hibernate.HibernateException;

public final class HibernateSessionFilter implements Filter {

    public void init(FilterConfig filterConfig) throws ServletException {
        // The hibernateConfig init parameter is a web-application path, which getRealPath turns
        // into a file-system path.
        String configFile = filterConfig.getServletContext().getRealPath(filterConfig.getInitParameter("hibernateConfig"));
        filterConfig.getServletContext().log("trying to configure Hibernate from file "+configFile);
        try {
            HibernateUtil.configure(new File(configFile));
            filterConfig.getServletContext().log("Hibernate configured from file "+configFile);
            // Manager.init runs only after configuration has succeeded.
            Manager.init();
        } catch (HibernateException he) {
            filterConfig.getServletContext().log("failed configuring Hibernate from file "+configFile, he);
            // Throwing ServletException keeps the container from putting the filter into service.
            throw new ServletException(he);
        }
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        try {
            chain.doFilter(request, response);
        } catch (Throwable e) {
            try {
                // If closing fails here, the ServletException replaces the throwable from the
                // chain.
                HibernateUtil.closeSession();
            } catch (HibernateException he) {
                throw new ServletException(he);
            }
            throw e;
        }
        try {
            HibernateUtil.closeSession();
        } catch (HibernateException he) {
            throw new ServletException(he);
        }
    }

    public void destroy() {
        HibernateUtil.closeAll();
    }
}
