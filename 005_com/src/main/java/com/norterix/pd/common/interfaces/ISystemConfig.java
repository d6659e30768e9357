package com.norterix.pd.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.pd.common.bean.settings.CfgPriorityBean;

public interface ISystemConfig {

	boolean isReminderEnabled(String token, String realm) throws BackendException;

	void setReminderEnabled(boolean isEnabled, String token, String realm) throws BackendException;

	BeanList<CfgPriorityBean> findPriorityDetails(Long priority, String token, String realm) throws BackendException;

	void updatePriority(CfgPriorityBean cfgPriorityBean, String token, String realm) throws BackendException;
}
