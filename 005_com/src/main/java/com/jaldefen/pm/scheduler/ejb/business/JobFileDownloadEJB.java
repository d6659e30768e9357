package com.jaldefen.pm.scheduler.ejb.business;

import com.jaldefen.job.common.download.JobInputStreamSession;

/**
 * A file of a batch job, read block by block from the job service: the uploaded input (the job's
 * fileFormat "1") or the result (fileFormat "2").
 */
public class JobFileDownloadEJB extends JobInputStreamSession {

	private static final long serialVersionUID = 1L;
}
