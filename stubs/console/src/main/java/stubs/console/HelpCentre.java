/*
 * Stand-in for the online help centre (the knowledge center at the KC address of the help home's id.properties).
 */
package stubs.console;

import java.io.IOException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.commons.text.StringEscapeUtils;

/**
 * Stands in for the online help centre: GET /support/knowledgecenter/&lt;language&gt;/&lt;taxonomy&gt;/&lt;plug-in
 * doc&gt;/&lt;topics&gt;/&lt;console&gt;/&lt;topic&gt;.html answers a plain page that names the topic asked for, its
 * console and language.
 */
@WebServlet("/support/knowledgecenter/*")
public class HelpCentre extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String[] parts = (req.getPathInfo() == null ? "" : req.getPathInfo()).replaceFirst("^/", "").split("/");
		if (parts.length < 3) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		String topic = StringEscapeUtils.escapeHtml4(parts[parts.length - 1].replaceFirst("\\.html$", ""));
		String console = StringEscapeUtils.escapeHtml4(parts[parts.length - 2]);
		resp.setContentType("text/html;charset=UTF-8");
		resp.getWriter().write("<!DOCTYPE html><html><head><title>Help: " + topic + "</title></head><body><h1>Help: " + topic
				+ "</h1><p>Console: " + console + ", language: " + StringEscapeUtils.escapeHtml4(parts[0]) + "</p></body></html>");
	}
}
