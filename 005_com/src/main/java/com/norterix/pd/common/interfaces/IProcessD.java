/*
 * Declares backend calls that find, insert, update and delete processes, change their status, and
 * export and import them. The export types chain: buildExportProcessBean gives an
 * ExportProcessBean that getXmlProcessFromBean turns into a string. In the other direction,
 * getBeanProcessFromXml reads an ExportProcessBean from a file path, and that bean fits
 * checkPreRequisiteXml and importProcess.
 */
package com.norterix.pd.common.interfaces;

import java.util.List;

import com.norterix.pd.common.bean.export.ExportProcessBean;

import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;

import com.jaldefen.pm.entity.Paging;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;

/**
 * Backend service "accessprovisioning.ProcessDesignerEJB": the process D.
 */
public interface IProcessD {

	/**
	 * Takes paging as an Object, while findProcessNamesByActivityId takes a typed Paging.
	 */
	BeanList<FrontendBean> findProcess(CfgProcessBean process, Object paging, String token, String realm) throws BackendException;

	ExportProcessBean buildExportProcessBean(CfgProcessBean cfgProcess, List<EntitlementBean> list, String token, String realm) throws BackendException;

	void changeProcessStatus(CfgProcessBean cfgProcess, String token, String realm) throws BackendException;

	void checkPreRequisiteXml(ExportProcessBean exportProcess, String applicationVersion, String token, String realm) throws BackendException;

	void deleteProcess(CfgProcessBean cfgProcess, String token, String realm) throws BackendException;

	BeanList<FrontendBean> findProcessNamesByActivityId(Long id, Paging paging, String token, String realm) throws BackendException;

	ExportProcessBean getBeanProcessFromXml(String filePath, String token, String realm) throws BackendException;

	String getXmlProcessFromBean(ExportProcessBean exportProcess, String token, String realm) throws BackendException;

	void importProcess(ExportProcessBean exportProcess, String application, String token, String realm) throws BackendException;

	/**
	 * insertProcess and updateProcess both take an extra int value1 and return nothing.
	 */
	void insertProcess(CfgProcessBean cfgProcess, int value1, String token, String realm) throws BackendException;

	/**
	 * Returns a BeanList, whereas IActivity.isActivityInMenu returns a single MNTreeBean.
	 */
	BeanList<FrontendBean> isProcessInMenu(CfgProcessBean cfgProcess, String token, String realm) throws BackendException;

	void updateProcess(CfgProcessBean cfgProcess, int value1, String token, String realm) throws BackendException;
}
