<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.net.URLDecoder,org.apache.commons.text.StringEscapeUtils" %><%
	// Hands the desk's token on to the launched console. The desk (ChangeApplication) left the
	// token, the realms and the console's URL URL-encoded in the session; this page posts them to
	// that URL, so the console sees this page as its referer. The token goes as stored (the
	// console decodes it), the realms and the URL decoded.
	String itoken = (String) session.getAttribute("itoken");
	String url = (String) session.getAttribute("url");
	if (itoken == null || url == null) {
		response.sendRedirect("sessionExpired.jsp");
		return;
	}
	String realm = (String) session.getAttribute("realm");
	String realmWork = (String) session.getAttribute("realmWork");
	realm = realm == null ? "" : URLDecoder.decode(realm, "UTF-8");
	realmWork = realmWork == null ? "" : URLDecoder.decode(realmWork, "UTF-8");
%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Loading</title>
</head>
<body onload="document.forms[0].submit()">
<form method="post" action="<%= StringEscapeUtils.escapeHtml4(URLDecoder.decode(url, "UTF-8")) %>">
<input type="hidden" name="itoken" value="<%= StringEscapeUtils.escapeHtml4(itoken) %>">
<input type="hidden" name="realm" value="<%= StringEscapeUtils.escapeHtml4(realm) %>">
<input type="hidden" name="realmWork" value="<%= StringEscapeUtils.escapeHtml4(realmWork) %>">
<noscript><input type="submit" value="Continue"></noscript>
</form>
</body>
</html>
