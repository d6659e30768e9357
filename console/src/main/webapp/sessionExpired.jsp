<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%
	// isadmin (set by the console's system messages) picks the logout page to return to.
	boolean isAdmin = "true".equalsIgnoreCase(request.getParameter("isadmin"));
%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Session expired</title>
</head>
<body>
<h1>Session expired</h1>
<p>Your session has expired. Please log in again.</p>
<p><a href="logout?isadmin=<%= isAdmin %>">Log in</a></p>
</body>
</html>
