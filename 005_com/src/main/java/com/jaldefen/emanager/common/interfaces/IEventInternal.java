/*
 * Remote contract of the internal-event queue: find by filter and event type, update one event,
 * and delete by list or by criteria. Unlike the in and out queues, it does not extend IEvent, so
 * it has no reprocessing call.
 */
package com.jaldefen.emanager.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.event.EventInternalBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "emanager.EventInternalEJB": the event internal.
 */
public interface IEventInternal {

	BeanList find(EventInternalBean eventInternal, Integer eventType, Paging paging, String token, String realm) throws BackendException;

	void update(EventInternalBean eventInternal, String token, String realm) throws BackendException;

	void delete(BeanList beanList, String token, String realm) throws BackendException;

	void deletebyCriteria(EventInternalBean eventInternal, String token, String realm) throws BackendException;
}
