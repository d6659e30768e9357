/*
 * Static helpers for servlets, layered so each builds on the one below: getBody collects the raw
 * request bytes, readRequestBody decodes them to text, and readRequestBodyAsJson parses that text
 * into a Gson object. setResponseJson writes a one-property JSON body with status 400, and
 * setErrorResponseInvalidJson is its fixed invalid-JSON case.
 */
package com.ibm.identity.DeviceBackend;

import com.jaldefen.logger.ILogger;
import com.jaldefen.logger.Logger;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DiscoveryAppServletUtil {

	protected transient ILogger logger = Logger.getImpl(this.getClass().toString());

	/* Read request body */
	private static byte[] getBody(HttpServletRequest req) throws IOException {
		byte[] m_body = null;
		int bufLen = req.getContentLength();
		ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];

		// Read the input stream and store it in m_body
		ServletInputStream in = req.getInputStream();
		// A content length of -1 means the length is unknown, so the limit becomes
		// Integer.MAX_VALUE and the loop runs to end of stream; with a length of 10000 it reads at
		// most 4096, then 4096, then 1808 bytes.
		int remaining = bufLen < 0 ? Integer.MAX_VALUE : bufLen;
		while (remaining > 0) {
			int numRead = in.read(chunk, 0, Math.min(chunk.length, remaining));
			// A stream that ends before the declared length stops the loop early, so the result
			// can be shorter than the header said.
			if (numRead == -1) {
				break;
			}
			bodyStream.write(chunk, 0, numRead);
			remaining -= numRead;
		}
		m_body = bodyStream.toByteArray();

		return m_body;
	}

	/* Read the request and decode the bytes to a string */
	public static String readRequestBody(HttpServletRequest request) throws IOException {
		// When the request declares no charset, the bytes are decoded as UTF-8.
		String encoding = request.getCharacterEncoding();
		if (encoding == null)
			encoding = "utf-8";

		String body = new String(getBody(request), encoding);

		return body;
	}

	public static JsonObject readRequestBodyAsJson(HttpServletRequest request) throws IOException {
		String body = readRequestBody(request);
		JsonParser parser = new JsonParser();
		// Text that parses but is not an object, such as an array, makes getAsJsonObject throw
		// IllegalStateException.
		JsonObject json = parser.parse(body).getAsJsonObject();

		return json;
	}

	/* Set the error code and message in the response object */
	public static void setResponseJson(String key, String value, HttpServletResponse resp) throws IOException {
		JsonObject object = new JsonObject();

		object.addProperty(key, value);
		resp.setStatus(400);
		resp.getWriter().write(object.toString());
	}

	public static void setErrorResponseInvalidJson(HttpServletResponse resp) throws IOException {
		setResponseJson("error_description", "invalid_json", resp);
	}

}
