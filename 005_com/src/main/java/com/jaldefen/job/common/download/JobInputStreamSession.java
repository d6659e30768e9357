package com.jaldefen.job.common.download;

import com.norterix.crossreport.report.download.ReportInputStreamSession;

/**
 * The result of a job, read block by block from the job service ("job.JobEJB").
 */
public class JobInputStreamSession extends ReportInputStreamSession {

	private static final long serialVersionUID = 1L;

	public JobInputStreamSession() {
		super("job.JobEJB");
	}
}
