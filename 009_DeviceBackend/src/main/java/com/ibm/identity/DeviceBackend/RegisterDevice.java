/*
 * Servlet that registers a device against a QR code. It reads a JSON body holding a code and an
 * attributes object, checks four mandatory attributes, copies those and any optional ones into a
 * DeviceInfo, and hands it to RegisterDeviceService. When the service returns 200, it answers with
 * a nested JSON document of tokens, version and metadata; other service codes are sent as the
 * status alone. Missing fields and malformed JSON give 400, and other exceptions give 500.
 */
package com.ibm.identity.DeviceBackend;

import com.jaldefen.logger.ILogger;
import com.jaldefen.logger.Logger;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.ibm.identity.DeviceBackend.bean.RegDeviceBean;
import com.ibm.identity.DeviceBackend.hbean.DeviceInfo;
import com.ibm.identity.DeviceBackend.service.RegisterDeviceService;
import com.ibm.identity.DeviceBackend.utils.DiscoveryAppUtility;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class RegisterDevice
 */
public class RegisterDevice extends HttpServlet {

	private static final long serialVersionUID = 1L;
	protected transient ILogger logger = Logger.getImpl(this.getClass().toString());
	private RegisterDeviceService regService = new RegisterDeviceService();

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {

		// One JsonElement per request field; each stays null when its key is absent.
		JsonElement code, deviceName, deviceType, deviceId, applicationVersion, platformType, fingerprintSupport,
				frontCameraSupport, faceSupport, applicationId, osVersion, verifySdkVersion, pushToken;
		DeviceInfo inBean = new DeviceInfo();
		RegDeviceBean outBean = new RegDeviceBean();
		// The output objects are created up front but filled only after a successful registration.
		JsonObject jsonInput, jsonDevice = new JsonObject(), jsonVer = new JsonObject(), jsonMetadata = new JsonObject(),
				jsonCustom = new JsonObject();
		JsonObject attr;
		JsonElement attributes;

		try {
			logger.info("Registering Device..");
			jsonInput = DiscoveryAppUtility.readReqBodyAsJsonObject(req.getReader());

			if (jsonInput != null) {
				code = jsonInput.get("code");
				attributes = jsonInput.get("attributes");

				// This first check needs a non-empty code and an attributes key; the device fields
				// are checked only after it passes.
				if ((code != null) && (!code.getAsString().isEmpty()) && attributes != null) {
					// An attributes value that is not a JSON object makes getAsJsonObject throw
					// IllegalStateException, which ends in the 500 branch rather than 400.
					attr = (attributes.getAsJsonObject());
					applicationVersion = attr.get("applicationVersion");
					fingerprintSupport = attr.get("fingerprintSupport");
					frontCameraSupport = attr.get("frontCameraSupport");
					faceSupport = attr.get("faceSupport");
					platformType = attr.get("platformType");
					deviceName = attr.get("deviceName");
					deviceType = attr.get("deviceType");
					applicationId = attr.get("applicationId");
					deviceId = attr.get("deviceId");
					osVersion = attr.get("osVersion");
					verifySdkVersion = attr.get("verifySdkVersion");
					pushToken = attr.get("pushToken");

					// deviceName, deviceType, deviceId and platformType must each be present and
					// non-empty; the remaining fields are optional.
					if ((deviceName != null) && (!deviceName.getAsString().isEmpty()) && (deviceType != null)
							&& (!deviceType.getAsString().isEmpty()) && (deviceId != null)
							&& (!deviceId.getAsString().isEmpty()) && (platformType != null)
							&& (!platformType.getAsString().isEmpty())) {
						// The top-level code becomes the bean's QR token.
						inBean.setQRToken(code.getAsString());
						inBean.setDeviceName(deviceName.getAsString());
						inBean.setDeviceType(deviceType.getAsString());
						inBean.setDevice_UUID(deviceId.getAsString());
						inBean.setPlatformType(platformType.getAsString());

						if (applicationVersion != null)
							inBean.setApplicationVersion(applicationVersion.getAsString());

						if (applicationId != null)
							inBean.setApplicationId(applicationId.getAsString());

						if (osVersion != null)
							inBean.setOsVersion(osVersion.getAsString());

						if (verifySdkVersion != null)
							inBean.setVerifySdkVersion(verifySdkVersion.getAsString());

						if (pushToken != null)
							inBean.setPushToken(pushToken.getAsString());

						// Flags are stored as 1L or 0L: a JSON true becomes 1L, and a string value
						// is parsed as a boolean, so "yes" becomes 0L.
						if (fingerprintSupport != null)
							inBean.setFingerprintSupport(fingerprintSupport.getAsBoolean() ? 1L : 0L);

						if (frontCameraSupport != null)
							inBean.setFrontCameraSupport(frontCameraSupport.getAsBoolean() ? 1L : 0L);

						if (faceSupport != null)
							inBean.setFaceSupport(faceSupport.getAsBoolean() ? 1L : 0L);

						outBean = regService.registerDevice(inBean);

						// The response body nests version (platform, number) and metadata
						// (serviceName, registrationUri, and a customAttributes object holding
						// userId, baseUri and the two token URIs) beside four top-level fields:
						// expiresIn, refreshToken, accessToken and id.
						if (outBean.getRespCode() == 200) {
							jsonDevice.addProperty("expiresIn", outBean.getExpiresIn());
							jsonDevice.addProperty("refreshToken", outBean.getRefreshToken());
							jsonDevice.addProperty("accessToken", outBean.getAccessToken());
							jsonDevice.addProperty("id", outBean.getId());

							jsonVer.addProperty("platform", outBean.getPlatform());
							jsonVer.addProperty("number", outBean.getVer_number());

							jsonMetadata.addProperty("serviceName", outBean.getServiceName());
							jsonMetadata.addProperty("registrationUri", outBean.getRegistrationUri());

							jsonCustom.addProperty("userId", outBean.getUserId());
							jsonCustom.addProperty("baseUri", outBean.getBaseUri());
							jsonCustom.addProperty("tokenRegenerateUri", outBean.getTokenRegenerateUri());
							jsonCustom.addProperty("tokenInvalidateUri", outBean.getTokenInvalidateUri());

							jsonMetadata.add("customAttributes", jsonCustom);

							jsonDevice.add("version", jsonVer);
							jsonDevice.add("metadata", jsonMetadata);

							resp.getWriter().write(jsonDevice.toString());
						}

						// The status comes from the service, so a non-200 outcome reaches the
						// client with no body.
						resp.setStatus(outBean.getRespCode());
						return;
					} else {
						logger.error("BAD_REQUEST: one or more mandatory parameters are missing");
					}
				} else {
					logger.error("BAD_REQUEST: code or attributes is missing");
				}
			} else {
				logger.error("BAD_REQUEST: Input is not a valid json");
			}
			// Reached only after one of the three logged validation failures.
			resp.setStatus(400);

		} catch (MalformedJsonException me) {
			// The JSON-specific catches must stay ahead of Exception so that parse errors map to
			// 400.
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
