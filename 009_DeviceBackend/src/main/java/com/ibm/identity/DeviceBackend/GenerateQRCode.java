/*
 * Servlet that returns a PNG QR code image. GET is handed straight to POST, which asks
 * GenerateQRCodeService for an image and streams its bytes back with the status the service
 * reports. Any exception along this path becomes status 500.
 */
package com.ibm.identity.DeviceBackend;

import com.jaldefen.logger.ILogger;
import com.jaldefen.logger.Logger;
import com.ibm.identity.DeviceBackend.bean.QRCodeInputBean;
import com.ibm.identity.DeviceBackend.bean.QRCodeOutputBean;
import com.ibm.identity.DeviceBackend.service.GenerateQRCodeService;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class GenerateQRCode
 */
public class GenerateQRCode extends HttpServlet {
	private static final long serialVersionUID = 1L;
	protected transient ILogger logger = Logger.getImpl(this.getClass().toString());
	private GenerateQRCodeService qrService = new GenerateQRCodeService();

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {				
		logger.info("BAD_REQUEST: Get operation");
		
		doPost(request, response);
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {	
		OutputStream out;
		byte[] buf;
		// The input bean is filled with fixed credentials, not with values from the request, so
		// every call asks for the same user's image.
		QRCodeInputBean inBean = new QRCodeInputBean();
		inBean.setUsername("user1");
		inBean.setUserPAssword("<password>");
		
		try {
			logger.info("Getting QR Code for REST call..");
			
			out = resp.getOutputStream();
			
			QRCodeOutputBean outbean = qrService.getQRCodeImg(inBean);
			
			buf = outbean.getQRImg();
			
			// A null image means no body is written, but the client still receives the service's
			// status code.
			if (buf != null) 
			{
				out.write(buf);
				resp.setContentType("image/png");
				logger.info("Output QR Code..");
			}
			// The status comes from the output bean, so service errors reach the client as their
			// own codes rather than as 500.
			resp.setStatus(outbean.getRespCode());
			
			out.close();
			
		} catch (Exception e) {
			resp.setStatus(500);
			logger.error("INTERNAL_SERVER_ERROR", e);
		}
	}
	
}
