/*
 * Reads history as a paged BeanList<HistoryBean> through find and returns a Map from Long to
 * String for a HistoryBean through findRelease. undoUnrevisioned accepts any AbstractBean, since
 * its parameter is not narrowed to an entitlement type.
 */
package com.jaldefen.profilemanager.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.history.HistoryBean;
import com.jaldefen.toolkit.common.BackendException;
import java.util.Map;

/**
 * Backend service "profilemanager.HistoryEJB": the history.
 */
public interface IHistory {

	BeanList<HistoryBean> find(HistoryBean historyBean, Paging paging, String token, String clientInfo) throws BackendException;

	Map<Long, String> findRelease(HistoryBean historyBean, String token, String clientInfo) throws BackendException;

	void undoUnrevisioned(AbstractBean entitlement, String token, String clientInfo) throws BackendException;
}
