package com.ibm.igi.jaldefen.batch.console.model.batch;

import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.pm.scheduler.ejb.interfaces.IBatch;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;

public class MdInitJob {

	public static final String COPYRIGHT="Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Uploads a file for elaborate in batch
	 * 
	 * @param type
	 *            the type of upload
	 * @param fileName
	 *            the name of the file
	 * @param data
	 *            the bytes to upload
	 * @param startIndex
	 *            the offset in data
	 * @param readsize
	 *            the number of bytes to write
	 * @throws Exception
	 */
	
	public void uploadFile(int type, String fileName, byte[] data, int startIndex, int readsize) throws Exception {
		try {
			IBatch batch = (IBatch) InterfaceFactory
						.getInterface("batch.BatchEJB");
			// initUpload is called on the same batch instance before writeAndClose, which writes
			// readsize bytes of data from startIndex.
			batch.initUpload(fileName, type);
			batch.writeAndClose(data, startIndex, readsize);
		} catch (Exception e) {
			// Rethrows the original exception unchanged, so callers see the server-side cause.
			throw e;
		}
	}

	/**
	 * Initializes the job of upload
	 * 
	 * @param fileName
	 *            the name of the uploaded file
	 * @param operation
	 *            the type of upload
	 * @param token
	 *            the token
	 * @param realm
	 *            the realm
	 * @return the job initialized
	 * @throws Exception
	 */
	public JobBean initJob(String fileName, int operation, String token, String realm)
			throws Exception {
		try {
			IBatch batch = (IBatch) InterfaceFactory.getInterface("batch.BatchEJB");
			// Returns the job from the server as is, and token and realm are passed through
			// untouched.
			JobBean jobBean = batch.initJob(fileName, operation, token, realm);
			return jobBean;
		} catch (Exception e) {
			throw e;
		}
	}
	
}
