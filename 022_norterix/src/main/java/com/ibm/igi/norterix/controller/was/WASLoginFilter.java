package com.ibm.igi.norterix.controller.was;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class WASLoginFilter implements Filter{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	/**
	 * The filter configuration object we are associated with.  If
	 * this value is null, this filter instance is not currently
	 * configured.
	 */
	protected FilterConfig filterConfig = null;


	/**
	 * Take this filter out of service.
	 */
	public void destroy() {
		this.filterConfig = null;
	}


	/**
	 * Passes the request on to the next filter in the chain unchanged.
	 *
	 * @param req The servlet request we are processing
	 * @param response The servlet response we are creating
	 * @param next The filter chain we are processing
	 *
	 * @exception IOException if an input/output error occurs
	 * @exception ServletException if a servlet error occurs
	 */
	public void doFilter(ServletRequest req, ServletResponse response, FilterChain next)
			throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest)req;

		next.doFilter(request, response);
	}

	/**
	 * Place this filter into service.
	 *
	 * @param filterConfig The filter configuration object
	 */
	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;
	}
}
