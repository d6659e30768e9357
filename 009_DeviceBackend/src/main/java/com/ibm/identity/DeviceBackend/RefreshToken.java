/*
 * Servlet that exchanges a refresh token for new device tokens. It reads a JSON body, requires a
 * non-empty deviceId and refreshToken, and passes both in an OIDCTokenBean to RefreshTokenService.
 * When the service returns 200, it writes expiresIn, refreshToken and accessToken as JSON; any
 * other service code is sent as the status with no body. Bad input gives 400 and unexpected
 * exceptions give 500.
 */
package com.ibm.identity.DeviceBackend;

import com.jaldefen.logger.ILogger;
import com.jaldefen.logger.Logger;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.ibm.identity.DeviceBackend.bean.OIDCTokenBean;
import com.ibm.identity.DeviceBackend.service.RefreshTokenService;
import com.ibm.identity.DeviceBackend.utils.DiscoveryAppUtility;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class RefreshToken
 */

public class RefreshToken extends HttpServlet {
	private static final long serialVersionUID = 1L;
	protected transient ILogger logger = Logger.getImpl(this.getClass().toString());
	private RefreshTokenService refreshService = new RefreshTokenService();

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {

		JsonElement deviceId;
		JsonElement refreshToken;
		OIDCTokenBean inBean = new OIDCTokenBean();
		OIDCTokenBean outBean = new OIDCTokenBean();
		JsonObject jsonInput;
		// Filled and written only when the service reports 200.
		JsonObject jsonRefresh = new JsonObject();
	
		try {
			logger.info("Refreshing Device Tokens..");
			jsonInput = DiscoveryAppUtility.readReqBodyAsJsonObject(req.getReader());

			if (jsonInput != null) {
				deviceId = jsonInput.get("deviceId");
				refreshToken = jsonInput.get("refreshToken");
				// Both fields are mandatory here, unlike in token invalidation; an empty string
				// for either counts as missing and yields 400.
				if ((deviceId != null) && (!deviceId.getAsString().isEmpty()) && (refreshToken != null)
						&& (!refreshToken.getAsString().isEmpty())) {
					inBean.setDeviceUUID(deviceId.getAsString());
					inBean.setRefreshToken(refreshToken.getAsString());
					
					outBean = refreshService.refreshToken(inBean);
					 
					// For example, a service code of 401 skips this block, so the client gets
					// status 401 and an empty body.
					if (outBean.getRespCode() == 200){
                         jsonRefresh.addProperty("expiresIn", outBean.getOIDCTokenExpiry());
                         jsonRefresh.addProperty("refreshToken", outBean.getRefreshToken());
                         jsonRefresh.addProperty("accessToken", outBean.getAccessToken());
                         
                         resp.getWriter().write(jsonRefresh.toString());
					}

					resp.setStatus(outBean.getRespCode());
					// Returning skips the fallback 400 that is set after the validation branches.
					return;
				} else {
					logger.error("BAD_REQUEST: deviceId or refreshToken is missing");
				}
			} else {
				logger.error("BAD_REQUEST: Input is not a valid json");
			}
			resp.setStatus(400);

		} catch (MalformedJsonException me) {
			// The JSON-specific catches sit ahead of Exception so that malformed input maps to
			// 400, not 500.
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
