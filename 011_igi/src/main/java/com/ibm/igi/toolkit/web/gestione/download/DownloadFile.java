package com.ibm.igi.toolkit.web.gestione.download;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.business.InputStreamSession;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.server.DownloadStream;
import com.vaadin.server.StreamResource;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FilenameUtils;

/**
 * Download file from an InputStream
 */
public class DownloadFile {

	protected transient ILogger logger = LogConsole.getLogger();
	/**
	 * Constant COPYRIGHT
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private String contentType;
	private String outFileName;
	private AbstractBean aBean;
	private String realm;
	private boolean isInitialized = true;

	private InputStreamSession iiS;
	private byte[] byteStream;

	private static String fileNameSeparator = "__";

	@Deprecated
	private String WWW_PATH = System.getProperty("IDEAS_HOME") + "/../../server/default/deploy/ROOT.war/";

	public String getContentType() {
		return contentType;
	}

	public String getFileName() {
		return outFileName;
	}

	public long getSize() {
		return -1;
	}

	/**
	 * method that returns a StreamResource defined for downloading a file
	 * starting from an InputStreamSession
	 * 
	 * @param outFileName
	 *            download file name proposal
	 * @param contentType
	 *            content type identifier
	 * @param iiS
	 *            input stream wrapper
	 * @param aBean
	 *            reference to the main bean
	 * @param realm realm passed to the input stream on initialization
	 * @param date date of export, added as postfix to the filename
	 * @return StreamResource
	 */
	public StreamResource start(String outFileName, String contentType, InputStreamSession iiS, AbstractBean aBean, String realm, Date date) {
		
		if(date == null) {
			date = new Date();
		}

		String extensionWithoutDot = FilenameUtils.getExtension(outFileName);

		try {
			outFileName = URLEncoder.encode(FilenameUtils.removeExtension(outFileName), "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported
        }

		// alternate the separator between consecutive downloads
		if(fileNameSeparator == "__") {
			fileNameSeparator = "_";
		} else {
			fileNameSeparator = "__";
		}

		outFileName = outFileName + fileNameSeparator + new SimpleDateFormat("yyyyMMddHHmmss").format(date) + "." + extensionWithoutDot;

		return start(outFileName, contentType, iiS, aBean, realm);
	}
	
	/**
	 * method that returns a StreamResource defined for downloading a file
	 * starting from an InputStreamSession
	 * 
	 * @param outFileName
	 *            download file name proposal
	 * @param contentType
	 *            content type identifier
	 * @param iiS
	 *            input stream wrapper
	 * @param aBean
	 *            reference to the main bean
	 * @param realm
	 *            realm passed to the input stream on initialization
	 * @return StreamResource
	 */
	public StreamResource start(String outFileName, String contentType, InputStreamSession iiS, AbstractBean aBean, String realm) {
		System.currentTimeMillis();

		this.outFileName = outFileName;
		this.contentType = contentType;
		this.iiS = iiS;
		this.aBean = aBean;
		this.realm = realm;
		this.isInitialized = false;

		StreamResource.StreamSource streamSource = new StreamResource.StreamSource() {

			public InputStream getStream() {
				try {
					DownloadFile.this.iiS.init(DownloadFile.this.aBean, DownloadFile.this.realm);
					return new WrapperInputStream(DownloadFile.this.iiS);
				} catch (Exception e) {
					logger.error("Exception: ", e);
					throw new RuntimeException(e);
				}
			}
		};

		StreamResource sr = new StreamResource(streamSource, this.outFileName) {

			private static final long serialVersionUID = 9064521280851483996L;

			@Override
			public DownloadStream getStream() {
				DownloadStream ds = super.getStream();

				ds.setParameter("Content-Disposition", "attachment ; filename=\"" + DownloadFile.this.outFileName + "\"; filename*=utf-8''" + DownloadFile.this.outFileName);

				return ds;

			}

		};

		return sr;

	}

	/**
	 * method that returns a StreamResource defined for downloading a file
	 * starting from a byte array
	 * 
	 * @param outFileName download file name proposal
	 * @param contentType content type identifier
	 * @param byteStream data
	 * @param aBean reference to the main bean
	 * @param realm realm identifier
	 * @param date date of export, added as postfix to the filename
	 * @return StreamResource
	 */
	public StreamResource start(String outFileName, String contentType, byte[] byteStream, AbstractBean aBean, String realm, Date date) {

		if(date == null) {
			date = new Date();
		}

		String extensionWithoutDot = FilenameUtils.getExtension(outFileName);

		try {
			outFileName = URLEncoder.encode(FilenameUtils.removeExtension(outFileName), "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported
        }

		// alternate the separator between consecutive downloads
		if(fileNameSeparator == "__") {
			fileNameSeparator = "_";
		} else {
			fileNameSeparator = "__";
		}

		outFileName = outFileName + fileNameSeparator + new SimpleDateFormat("yyyyMMddHHmmss").format(date) + "." + extensionWithoutDot;

		System.currentTimeMillis();

		this.outFileName = outFileName;
		this.contentType = contentType;
		this.byteStream = byteStream;
		this.aBean = aBean;
		this.realm = realm;
		this.isInitialized = false;

		StreamResource.StreamSource streamSource = new StreamResource.StreamSource() {

			public InputStream getStream() {
				try {
					if(DownloadFile.this.byteStream == null) {
						return null;
					}
					return new ByteArrayInputStream(DownloadFile.this.byteStream);
				} catch (Exception e) {
					logger.error("Exception: ", e);
					throw new RuntimeException(e);
				}
			}
		};

		StreamResource sr = new StreamResource(streamSource, this.outFileName) {

			private static final long serialVersionUID = 6360648751055547654L;

			@Override
			public DownloadStream getStream() {
				DownloadStream ds = super.getStream();

				// the data is served only once
				DownloadFile.this.byteStream = null;

				ds.setParameter("Content-Disposition", "attachment ; filename=\"" + DownloadFile.this.outFileName + "\"; filename*=utf-8''" + DownloadFile.this.outFileName);

				return ds;

			}

		};

		return sr;

	}

}
