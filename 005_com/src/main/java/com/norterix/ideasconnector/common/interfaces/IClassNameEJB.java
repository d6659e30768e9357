/*
 * Declares the backend calls for class names and driver types: listing, inserting, changing and
 * deleting them, listing connectors tied to a class name, and importing profiles, language packs
 * and attribute mappings. Each method takes the caller's token and realm as its last two arguments
 * and reports failure as a BackendException.
 */
package com.norterix.ideasconnector.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.ideasconnector.common.bean.ClassNameBean;
import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.DriverTypeBean;

import java.io.File;
import java.util.Map;

/**
 * Backend service "connector.ClassNameEJB": the class name EJB of the enterprise connectors.
 */
public interface IClassNameEJB {

	void delete(ClassNameBean className, String token, String realm) throws BackendException;

	void deleteDriverType(DriverTypeBean driverType, String token, String realm) throws BackendException;

	/**
	 * Takes a ClassNameBean and a Paging and returns a BeanList of ClassNameBean.
	 */
	BeanList<ClassNameBean> find(ClassNameBean className, Paging paging, String token, String realm) throws BackendException;

	BeanList<ConnectorBean> findClassNameWork(ConnectorBean connector, ClassNameBean className, Paging paging, String token, String realm) throws BackendException;

	/**
	 * The map values are raw Class objects, so a caller that builds an instance from one must cast
	 * the result itself.
	 */
	Map<String,Class> getAvailableCustomDriverClass(String token, String realm) throws BackendException;

	/**
	 * Unlike the other two imports, this one takes its content as a byte array rather than a File.
	 */
	void importAttributeMapping(byte[] byteArray, String token, String realm) throws BackendException;

	void importLanguagePack(File file, String token, String realm) throws BackendException;

	void importProfile(File file, DriverTypeBean driverType, String token, String realm) throws BackendException;

	void insert(ClassNameBean className, String token, String realm) throws BackendException;

	void insertDriverType(DriverTypeBean driverType, String token, String realm) throws BackendException;

	void modify(ClassNameBean className, String token, String realm) throws BackendException;

	void modifyDriverType(DriverTypeBean driverType, String token, String realm) throws BackendException;
}
