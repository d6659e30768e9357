package com.jaldefen.emanager.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * The event queues of the event manager: what every queue service does.
 */
public interface IEvent {

	void rielaboraEventi(BeanList<AbstractBean> bl, String token, String realm) throws BackendException;
}
