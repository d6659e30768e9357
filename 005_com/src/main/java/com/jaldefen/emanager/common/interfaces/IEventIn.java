/*
 * Remote contract of the incoming-event queue: find events by filter and event type, optionally
 * for a user, update one, and delete by list or by criteria. It also inherits event reprocessing
 * from IEvent.
 */
package com.jaldefen.emanager.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.event.EventInBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "emanager.EventInEJB": the event in.
 */
public interface IEventIn extends IEvent {

	void delete(BeanList<EventInBean> b, String token, String realm) throws BackendException;

	/**
	 * There are two find overloads; the second adds a UserBean filter before the event type.
	 */
	BeanList find(EventInBean eventIn, Integer eventType, Paging p, String token, String realm) throws BackendException;

	BeanList find(EventInBean eventIn, UserBean userBean, Integer eventType, Paging p, String token, String realm) throws BackendException;

	void update(EventInBean eventIn, String token, String realm) throws BackendException;

	void deletebyCriteria(EventInBean eventIn, UserBean userBean, Integer eventType, String token, String realm) throws BackendException;
}
