/*
 * Carries the generated QR image bytes and the status code that GenerateQRCodeService returns.
 */
package com.ibm.identity.DeviceBackend.bean;

import java.io.Serializable;

public class QRCodeOutputBean implements Serializable {

	private static final long serialVersionUID = 7342856231697785331L;
	private byte[] qrImg = null;
	private int respCode = 200;
	
	public byte[] getQRImg() {
		return qrImg;
	}
	public void setQRImg(byte[] qrImg) {
		// Stores a copy, so later changes to the caller's array do not reach the bean.
		this.qrImg = qrImg.clone();
	}
	public int getRespCode() {
		return respCode;
	}
	public void setRespCode(int respCode) {
		this.respCode = respCode;
	}
	@Override
	public String toString() {
		return "QRCodeOutputBean [QRImgByteArray=" + qrImg
				+ ", respCode=" + respCode + "]";
	}
}
