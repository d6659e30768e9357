/*
 * Remote contract of the event-target queue: find targets by filter and event type, update one,
 * and delete by typed list or by criteria with an event type. It does not extend IEvent.
 */
package com.jaldefen.emanager.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.event.EventTargetBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "emanager.EventTargetEJB": the event target.
 */
public interface IEventTarget {

	void delete(BeanList<EventTargetBean> b, String token, String realm) throws BackendException;

	void deletebyCriteria(EventTargetBean eventTarget, Integer eventType, String token, String realm) throws BackendException;

	BeanList<EventTargetBean> find(EventTargetBean eventTarget, Integer eventType, Paging paging, String token, String realm) throws BackendException;

	void update(EventTargetBean eventTarget, String token, String realm) throws BackendException;
}
