package com.ibm.igi.jaldefen.batch.console.model.batch;

import com.jaldefen.pm.scheduler.ejb.interfaces.IDownloadFile;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.utils.LogConsole;

/**
 * The error and output getters share one download path and differ only in name.
 */
public class MdFileDownload {
	public static final String COPYRIGHT="Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Gets the error file
	 * 
	 * @param file
	 *            the path of the file
	 * @return the content, or an empty array on failure
	 */
	public byte[] getErrorByteArray(String file) {
		return this.getByteArray(file);
	}

	/**
	 * Gets the resultant file
	 * 
	 * @param file
	 *            the path of the file
	 * @return the content, or an empty array on failure
	 */
	public byte[] getOutputByteArray(String file) {
		return this.getByteArray(file);
	}
	
	/**
	 * Any failure in the lookup or the download is logged and turned into an empty array, so
	 * callers get no exception from here.
	 */
	private byte[] getByteArray(String pathFile) {
		byte[] array = null;
		try {
			IDownloadFile downloadFile = (IDownloadFile) InterfaceFactory
					.getInterface("batch.DownloadFileEJB");
			array = downloadFile.downloadFilePath(pathFile);
		} catch (Exception e) {
			LogConsole.getLogger().error("", e);
			array = new byte[0];
		}
		
		return array;
	}
}
