/*
 * Remote contract of the outgoing-event queue: find events by filter, optionally for a user,
 * update one, and delete by list or by criteria. It inherits event reprocessing from IEvent.
 */
package com.jaldefen.emanager.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.event.EventOutBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "emanager.EventOutEJB": the event out.
 */
public interface IEventOut extends IEvent {

	/**
	 * Both delete calls here are the WithoutErcStatus variants; this contract has no plain delete.
	 */
	void deleteEventOutWithoutErcStatus(BeanList<EventOutBean> b, String token, String realm) throws BackendException;

	BeanList find(EventOutBean eventOut, Paging paging, String token, String realm) throws BackendException;

	BeanList find(EventOutBean eventOut, UserBean userBean, Paging paging, String token, String realm) throws BackendException;

	void update(EventOutBean eventOut, String token, String realm) throws BackendException;

	void deleteEventOutByCriteriaWithoutErcStatus(EventOutBean eventOut, UserBean userBean, String token, String realm) throws BackendException;
}
