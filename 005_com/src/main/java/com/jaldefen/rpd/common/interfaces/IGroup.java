/*
 * Declares a single lookup: the domains linked to a group within an environment, given a
 * DomainBean and a Paging, returned as BeanList<DomainBean>, with failures surfacing as
 * BackendException.
 */
package com.jaldefen.rpd.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.rpd.common.bean.DomainBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "rpd.GroupEJB": the groups of the risk model.
 */
public interface IGroup {

	BeanList<DomainBean> findDomain(DomainBean domainBean, GroupBean groupBean, EnvironmentBean environmentBean, Paging paging, String token, String realm) throws BackendException;
}
