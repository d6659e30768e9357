/*
 * Servlet that invalidates a device's tokens. It reads a JSON body, requires a non-empty deviceId,
 * copies any accessToken and refreshToken into an OIDCTokenBean, and passes the bean to
 * InvalidateTokenService. The reply is the status the service returns, with no body. Missing or
 * malformed input gets 400, and unexpected exceptions get 500.
 */
package com.ibm.identity.DeviceBackend;

import com.jaldefen.logger.ILogger;
import com.jaldefen.logger.Logger;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.ibm.identity.DeviceBackend.bean.OIDCTokenBean;
import com.ibm.identity.DeviceBackend.service.InvalidateTokenService;
import com.ibm.identity.DeviceBackend.utils.DiscoveryAppUtility;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class InvalidateToken
 */
public class InvalidateToken extends HttpServlet {
	private static final long serialVersionUID = 1L;
	protected transient ILogger logger = Logger.getImpl(this.getClass().toString());
	private InvalidateTokenService invalidateService = new InvalidateTokenService();

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {

		JsonElement deviceId;
		JsonElement accessToken, refreshToken;
		OIDCTokenBean inBean = new OIDCTokenBean();
		OIDCTokenBean outBean = new OIDCTokenBean();
		JsonObject jsonInput;

		try {
			logger.info("Invalidating Device Tokens..");
			// A null result is treated as invalid JSON and ends in 400.
			jsonInput = DiscoveryAppUtility.readReqBodyAsJsonObject(req.getReader());

			if (jsonInput != null) {
				deviceId = jsonInput.get("deviceId");
				accessToken = jsonInput.get("accessToken");
				refreshToken = jsonInput.get("refreshToken");
				// A deviceId given as JSON null or as an object is not Java null, so getAsString
				// throws and the request falls to the 500 branch.
				if ((deviceId != null) && (!deviceId.getAsString().isEmpty())) {
					inBean.setDeviceUUID(deviceId.getAsString());

					// Both tokens are optional; the service receives only the ones present.
					if (accessToken != null)
						inBean.setAccessToken(accessToken.getAsString());

					if (refreshToken != null)
						inBean.setRefreshToken(refreshToken.getAsString());
					
					outBean = invalidateService.invalidateToken(inBean);
					resp.setStatus(outBean.getRespCode());

					// Returning here skips the shared 400 below, which is reached only after one
					// of the two logged validation failures.
					return;
				} else {
					logger.error("BAD_REQUEST: deviceId is missing");
				}
			} else {
				logger.error("BAD_REQUEST: Input is not a valid json");
			}
			resp.setStatus(400);

		} catch (MalformedJsonException me) {
			// These catches must come before the general one, since Java rejects a subclass catch
			// after its supertype; they keep parse errors at 400 instead of 500.
			resp.setStatus(400);
			logger.error("BAD_REQUEST: MalformedJsonException Input is a malformed json");
		} catch (JsonSyntaxException je) {
			resp.setStatus(400);
			logger.error("BAD_REQUEST: JsonSyntaxException Input is a malformed json");
		} catch (Exception e) {
			resp.setStatus(500);
			logger.error("INTERNAL_SERVER_ERROR", e);
		}
	}
}
