<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.MissingResourceException,java.util.ResourceBundle,org.apache.commons.text.StringEscapeUtils" %><%
	// The login page: it posts the user's credentials to the desk, whose CROSS sign-in reads them
	// from the request (user, psw, realm). "Forgot password?" opens the desk's forgot-password flow
	// (DeskServlet, action=forgotpassword) for the user and realm typed in. LoginErrorServlet
	// forwards here with the error's message key in the "error" attribute (and the realm of the
	// failed login as a parameter).
	String error = (String) request.getAttribute("error");
	String realm = request.getParameter("realm");
	// The desk's own messages give the error's text; a key they lack is shown as it is.
	String message = error;
	if (error != null) try {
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
<% if (message != null) { %><p id="error"><%= StringEscapeUtils.escapeHtml4(message) %></p><% } %>
<form method="post" action="desk" onsubmit="var r = document.getElementById('realm'); r.disabled = !r.value;">
<p><label>User <input name="user" id="user"></label></p>
<p><label>Password <input name="psw" id="psw" type="password"></label></p>
<p><label>Realm <input name="realm" id="realm" value="<%= realm == null ? "" : StringEscapeUtils.escapeHtml4(realm) %>"></label></p>
<p><button type="submit" id="login">Log in</button></p>
</form>
<p><a id="forgot" href="desk?action=forgotpassword" onclick="var u = document.getElementById('user').value, r = document.getElementById('realm').value;
	this.href = 'desk?action=forgotpassword&user=' + encodeURIComponent(u) + (r ? '&realm=' + encodeURIComponent(r) : '');">Forgot password?</a></p>
</body>
</html>
