package com.jaldefen.pm.scheduler.ejb.interfaces;

import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.toolkit.common.BackendException;
import java.util.ArrayList;

/**
 * Backend service "batch.BatchEJB": the batch.
 */
public interface IBatch {

	void initUpload(String fileName, int type) throws BackendException;

	void writeAndClose(byte[] data, int startIndex, int readsize) throws BackendException;

	JobBean initJob(String fileName, int operation, String token, String realm) throws BackendException;

	ArrayList<Integer> getAllOperationCode(String console) throws BackendException;

	/**
	 * The spreadsheet template of the batch operation the job describes.
	 */
	byte[] getTemplate(JobBean job, String realm) throws BackendException;
}
