/*
 * Declares create, search, update and delete for environments, each ending with token and realm.
 */
package com.jaldefen.rpd.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "rpd.EnvironmentEJB": the environments.
 */
public interface IEnvironment {

	void delete(EnvironmentBean environmentBean, String token, String realm) throws BackendException;

	BeanList find(EnvironmentBean environmentBean, Paging paging, String token, String realm) throws BackendException;

	/**
	 * Takes a target and a source environment, then an int copyTask paired with taskBeanList and
	 * an int copyDomain paired with domainBeanList, both lists raw.
	 */
	void insert(EnvironmentBean toEnv, EnvironmentBean fromEnv, int copyTask, BeanList taskBeanList, int copyDomain, BeanList domainBeanList, String token, String realm) throws BackendException;

	void update(EnvironmentBean environmentBean, String token, String realm) throws BackendException;
}
