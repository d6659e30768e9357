/*
 * Handles a failed login by ending the current session and forwarding to the context root with an
 * error key as a request attribute. The error parameter is kept only when
 * InputParser.checkQueryString accepts it; otherwise the generic key login.error.9999 is used.
 */
package com.ibm.igi.toolkit.web.gestione.servlet;

import com.ibm.igi.toolkit.web.utils.security.InputParser;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LoginErrorServlet extends HttpServlet
{

   private static final long serialVersionUID = 5263065647517494799L;

   /**
    * Constant COPYRIGHT
    */
   public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

   @Override
   protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException,
         IOException
   {
      String error = request.getParameter("error");
      if(!InputParser.checkQueryString(error)) {
         error = "login.error.9999";
      }

      // getSession() creates a session when none exists, so invalidate always has one to end, and
      // no state from the failed attempt survives the forward.
      request.getSession().invalidate();

      request.setAttribute("error", error);

      // Forward to Login error page
      RequestDispatcher rd = getServletContext().getRequestDispatcher("/");
      rd.forward(request, response);
   }
}
