/*
 * Declares backend calls that gather statistics on activities, functionalities, localization
 * codes, processes and requests, and that delete unused activities and unused custom localization
 * codes.
 */
package com.norterix.pd.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.localization.LocalizationStructureBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.norterix.pd.common.bean.statistics.SWDashBoardBean;

/**
 * Backend service "accessprovisioning.StatisticsEJB": the statisitcs of the process designer.
 */
public interface IStatisitcs {

	/**
	 * Both delete calls take only a token and a realm, so what counts as unused is decided by the
	 * backend, not passed in.
	 */
	void deleteUnusedActivity(String token, String realm) throws BackendException;

	void deleteUnusedCustomLocalizationCode(String token, String realm) throws BackendException;

	BeanList<FrontendBean> findActivity4Statistic(CfgActivityBean cfgActivity, String token, String realm) throws BackendException;

	BeanList<FrontendBean> findFunctionality4Statistics(Object value1, String token, String realm) throws BackendException;

	BeanList<FrontendBean> findLocalizationCode4Statistics(LocalizationStructureBean localizationStructure, String token, String realm) throws BackendException;

	BeanList<FrontendBean> findProcess4Statistics(CfgProcessBean cfgProcess, String token, String realm) throws BackendException;

	/**
	 * The only finder here whose result is typed to a specific bean: each SWDashBoardBean carries
	 * the val_x and val_z strings and a Double val_y.
	 */
	BeanList<SWDashBoardBean> findRequest4Statistic(String token, String realm) throws BackendException;
}
