package com.norterix.ideasconnector.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.ideasconnector.common.bean.TargetAuthBean;

/**
 * Backend service "connector.TargetAuthEJB": the target auth of the enterprise connectors.
 */
public interface ITargetAuth {

	BeanList<TargetAuthBean> find(TargetAuthBean targetAuth, Paging paging, String token, String realm) throws BackendException;
}
