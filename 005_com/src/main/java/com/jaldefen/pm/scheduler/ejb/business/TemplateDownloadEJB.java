package com.jaldefen.pm.scheduler.ejb.business;

import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.pm.scheduler.ejb.interfaces.IBatch;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.business.InputStreamSession;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;

/**
 * The spreadsheet template of a batch operation (the job's description holds the operation type,
 * its application the console), read in one block from the batch service.
 */
public class TemplateDownloadEJB implements InputStreamSession {

	private static final long serialVersionUID = 1L;

	private JobBean job;

	private String realm;

	private boolean read;

	public void init(AbstractBean bean, String realm) throws Exception {
		this.job = (JobBean) bean;
		this.realm = realm;
		this.read = false;
	}

	public byte[] nextBlock() throws Exception {
		if (read)
			return null;
		read = true;
		IBatch remote = (IBatch) InterfaceFactory.getInterface("batch.BatchEJB");
		byte[] template = remote.getTemplate(job, realm);
		return template == null || template.length == 0 ? null : template;
	}
}
