<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.net.URLEncoder,java.util.MissingResourceException,java.util.ResourceBundle,org.apache.commons.text.StringEscapeUtils" %><%
	// The login page: LoginErrorServlet forwards here with the error's message key in the
	// "error" attribute (and the realm of the failed login as a parameter). Without an error the
	// browser goes straight to the desk's login.
	String error = (String) request.getAttribute("error");
	String realm = request.getParameter("realm");
	String desk = "desk" + (realm == null || realm.isEmpty() ? "" : "?realm=" + URLEncoder.encode(realm, "UTF-8"));
	if (error == null) {
		response.sendRedirect(desk);
		return;
	}
	// The desk's own messages give the error's text; a key they lack is shown as it is.
	String message = error;
	try {
		message = ResourceBundle.getBundle("com.ibm.igi.crossideas.desk.console.resource.localization.Messages",
				request.getLocale()).getString(error);
	} catch (MissingResourceException e) {
	}
%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Login</title>
</head>
<body>
<p id="error"><%= StringEscapeUtils.escapeHtml4(message) %></p>
<p><a href="<%= StringEscapeUtils.escapeHtml4(desk) %>">Log in</a></p>
</body>
</html>
