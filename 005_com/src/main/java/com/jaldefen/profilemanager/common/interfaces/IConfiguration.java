/*
 * Declares the configuration service: general product info, the configuration bean, repositories
 * with their attributes, and user data selected from a repository. Apart from getPMInfo, which
 * takes no arguments, every method ends with a token and a realm string. Every method throws
 * BackendException.
 */
package com.jaldefen.profilemanager.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ConfigurationBean;
import com.jaldefen.profilemanager.common.bean.ExternalMappingBean;
import com.jaldefen.profilemanager.common.bean.RepositoryBean;
import com.jaldefen.toolkit.common.BackendException;
import java.util.HashMap;

/**
 * Backend service "profilemanager.ConfigurationEJB": the configuration.
 */
public interface IConfiguration {

	/**
	 * Returns a plain String-to-String map, so a missing key gives null.
	 */
	HashMap<String, String> getPMInfo() throws BackendException;

	void deleteRepository(RepositoryBean rep, String token, String realm) throws BackendException;

	BeanList findRepository(RepositoryBean rep, Paging p, String token, String realm) throws BackendException;

	/**
	 * Sends the attribute list and the repository together, as updateRepository does.
	 */
	void insertRepository(BeanList repAttr, RepositoryBean rep, String token, String realm) throws BackendException;

	void updateRepository(BeanList repAttr, RepositoryBean rep, String token, String realm) throws BackendException;

	BeanList getAllUserData(RepositoryBean repository, String token, String realm) throws BackendException;

	ConfigurationBean find(ConfigurationBean configBean, String token, String realm) throws BackendException;

	void update(ConfigurationBean cfgBeanOld, String token, String realm) throws BackendException;

	void deleteSelectedUserData(BeanList bl, RepositoryBean repository, String token, String realm) throws BackendException;

	BeanList getSelectedUserData(RepositoryBean repository, String token, String realm) throws BackendException;

	/**
	 * Overload that adds an ExternalMappingBean argument to the repository lookup.
	 */
	BeanList getSelectedUserData(ExternalMappingBean externalMapping, RepositoryBean repository, String token, String realm) throws BackendException;

	void insertSelectedUserData(BeanList bL, RepositoryBean repository, String token, String realm) throws BackendException;

	void modifySelectedUserData(BeanList<ExternalMappingBean> bl, RepositoryBean repository, String token, String realm) throws BackendException;

	BeanList findRepositoryAttributes(RepositoryBean repBean, Paging p, String token, String realm) throws BackendException;
}
