/*
 * Reads a report job's result in blocks from the job service. init stores the job and realm and
 * resets the offset to 0. Each nextBlock call then asks for the block at the current offset and
 * moves the offset past it. A null return marks the end, and init must run before the first
 * nextBlock.
 */
package com.norterix.crossreport.report.download;

import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.job.common.interfaces.IJob;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.business.InputStreamSession;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;

/**
 * The result of a report job, read block by block from the report job service
 * ("report.JobREJB").
 */
public class ReportInputStreamSession implements InputStreamSession {

	private static final long serialVersionUID = 1L;

	/**
	 * 65536 bytes are requested per call. A block may come back shorter, and the offset advances
	 * by its actual length.
	 */
	public static final int BLOCK_SIZE = 64 * 1024;

	private final String service;

	private JobBean job;

	private String realm;

	private long offset;

	public ReportInputStreamSession() {
		// The protected constructor lets a subclass read from another service name.
		this("report.JobREJB");
	}

	protected ReportInputStreamSession(String service) {
		this.service = service;
	}

	public void init(AbstractBean bean, String realm) throws Exception {
		this.job = (JobBean) bean;
		this.realm = realm;
		this.offset = 0;
	}

	public byte[] nextBlock() throws Exception {
		// The interface is looked up on every call and never stored. The session's fields stay the
		// service name, job, realm and offset.
		IJob remote = (IJob) InterfaceFactory.getInterface(service);
		byte[] block = remote.getResultBlock(job, offset, BLOCK_SIZE, realm);
		// A null or empty block ends the stream without moving the offset, so a further call asks
		// for the same position again.
		if (block == null || block.length == 0)
			return null;
		// For example, after blocks of 65536 and 1200 bytes the next request starts at offset
		// 66736.
		offset += block.length;
		return block;
	}
}
