package com.jaldefen.emanager.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service: event.
 */
public interface IEvent {

	void rielaboraEventi(BeanList<AbstractBean> bl, String token, String realm) throws BackendException;
}
