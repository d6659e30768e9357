package com.norterix.pd.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;

/**
 * Backend service: process D.
 */
public interface IProcessD {

	BeanList<FrontendBean> findProcess(CfgProcessBean process, Object value, String token, String realm) throws BackendException;
}
