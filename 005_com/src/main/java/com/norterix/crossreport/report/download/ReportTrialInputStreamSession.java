package com.norterix.crossreport.report.download;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.business.InputStreamSession;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.norterix.crossreport.common.bean.webreport.WebReportBean;
import com.norterix.crossreport.common.interfaces.IReport;

/**
 * The document of a trial run of a report (a WebReportBean, run as set in the designer), read
 * block by block from the report designer service ("crossreport.ReportEJB").
 */
public class ReportTrialInputStreamSession implements InputStreamSession {

	private static final long serialVersionUID = 1L;

	public static final int BLOCK_SIZE = 64 * 1024;

	private WebReportBean report;

	private String realm;

	private long offset;

	public void init(AbstractBean bean, String realm) throws Exception {
		this.report = (WebReportBean) bean;
		this.realm = realm;
		this.offset = 0;
	}

	public byte[] nextBlock() throws Exception {
		IReport remote = (IReport) InterfaceFactory.getInterface("crossreport.ReportEJB");
		byte[] block = remote.getTrialBlock(report, offset, BLOCK_SIZE, realm);
		if (block == null || block.length == 0)
			return null;
		offset += block.length;
		return block;
	}
}
