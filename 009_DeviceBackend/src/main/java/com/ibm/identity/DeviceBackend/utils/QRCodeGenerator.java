/*
 * Encodes a text into a square QR code with ZXing and renders it as PNG bytes, 300 by 300 unless a
 * size is given. Null or empty text, a non-positive width or height, or an encoder failure gives a
 * null matrix, and getQRCodeBytes turns a null matrix into null bytes.
 */
package com.ibm.identity.DeviceBackend.utils;

import com.jaldefen.logger.ILogger;
import com.jaldefen.logger.Logger;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The <code>QRCodeGenerator</code> class Generates QRCode for given text input
 * Expects Height, Width, Text input
 *
 */

public class QRCodeGenerator {


	protected transient ILogger logger = Logger.getImpl(this.getClass().toString());
	
	private static final int WIDTH = 300;
	private static final int HEIGHT = 300;

	
	public static BitMatrix generateQRCode(String stringToEncode){
		BitMatrix matrix = null;
		matrix = generateQRCode(stringToEncode, WIDTH, HEIGHT);
		return matrix;
	}
	
	public static BitMatrix generateQRCode(String stringToEncode, int width, int height){
		BitMatrix matrix = null;
		QRCodeWriter qrWriter = new QRCodeWriter();
		// The text is checked before the size, so empty text returns null even when the size is
		// valid.
		if(stringToEncode == null || stringToEncode.equals("")){
			return null;
		}
		if(width > 0 && height > 0){
			try{
				matrix = qrWriter.encode(stringToEncode, BarcodeFormat.QR_CODE, width, height);
			} catch(WriterException e){
				// On an encoder failure the trace is printed and matrix stays null.
				e.printStackTrace();
			}
		}
		else{
			return null;
		}
		return matrix;
	}
	
	public static byte[] getQRCodeBytes(BitMatrix matrix) throws IOException{
		byte[] imageArray = null;
		if(matrix != null){
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			MatrixToImageWriter.writeToStream(matrix, "PNG", stream);
			imageArray = stream.toByteArray();
		}
		return imageArray;
	}

	
	
	
	
	/**
	 * Calls generateQRCode and then getQRCodeBytes, so any input that yields no matrix also yields
	 * null bytes.
	 */
	public static byte[] generateQRCodeBytes(String stringToEncode, int width, int height) throws IOException{
		byte[] qrBytes = null;
		BitMatrix matrix = generateQRCode(stringToEncode, width, height);
		qrBytes = getQRCodeBytes(matrix);
		return qrBytes;
	}
}
