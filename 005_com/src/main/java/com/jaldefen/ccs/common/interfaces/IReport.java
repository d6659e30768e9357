package com.jaldefen.ccs.common.interfaces;

import com.jaldefen.ccs.common.bean.ReportBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "ccs.ReportEJB": the scheduled operations on SAP systems.
 */
public interface IReport {

	void modify(ReportBean reportBean, ApplicationBean applicationBean, String token, String realm) throws BackendException;
}
