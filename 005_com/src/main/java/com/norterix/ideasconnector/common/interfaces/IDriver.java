/*
 * Declares the backend calls for drivers: creating, cloning, changing, resetting and deleting
 * them; managing their properties, child drivers, schema, object classes and fields; testing the
 * connection and a query; and reading driver types, supported channels and children selected by
 * ChannelMode. Most calls name the driver by a DriverBean, object class fields are reached through
 * their ObjectClassBean, and the token and realm always close the argument list.
 */
package com.norterix.ideasconnector.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.DriverPropertyBean;
import com.norterix.ideasconnector.common.bean.DriverTypeBean;
import com.norterix.ideasconnector.common.bean.ObjectClassBean;
import com.norterix.ideasconnector.common.bean.ObjectClassFieldBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.norterix.ideasconnector.common.enums.EntityType;

import java.util.List;
import java.util.Properties;

/**
 * Backend service "connector.DriverEJB": the driver of the enterprise connectors.
 */
public interface IDriver {

	void addDriverChild(BeanList beanList, DriverBean driver, Object value1, String token, String realm) throws BackendException;

	void addDriverSchema(DriverBean driver, String token, String realm) throws BackendException;

	void addField(BeanList beanList, ObjectClassBean objectClass, Object value1, String token, String realm) throws BackendException;

	void addObjectClass(BeanList beanList, DriverBean driver, Object value1, String token, String realm) throws BackendException;

	void addProperties(BeanList<DriverPropertyBean> beanList, DriverBean driver, Object value1, String token, String realm) throws BackendException;

	/**
	 * Takes the property list separately from the DriverBean and returns the outcome as a
	 * Properties object rather than a boolean; lang comes first, as in findDriverProperties and
	 * modify.
	 */
	Properties checkConnection(String lang, DriverBean driver, BeanList<DriverPropertyBean> beanList, String token, String realm) throws BackendException;

	String checkQuery(DriverBean driver, String token, String realm) throws BackendException;

	DriverBean cloneDriver(DriverBean srcDriver, DriverBean newDriver, Object value1, String token, String realm) throws BackendException;

	/**
	 * Takes a ConnectorBean, not a DriverBean, and returns a boolean; the ChannelMode may be a
	 * combined flag value such as WRITETO_READFROM (3).
	 */
	boolean createDefaultConnectorMapping(ConnectorBean connector, ChannelMode channelMode, String token, String realm) throws BackendException;

	void delete(DriverBean driver, String value1, String token, String realm) throws BackendException;

	BeanList<DriverBean> find(DriverBean driver, Paging paging, String token, String realm) throws BackendException;

	/**
	 * Like the other findAll and ByChannelMode lookups, returns a raw BeanList, so the element
	 * type is not checked at compile time and callers cast each item.
	 */
	BeanList findAllChildren(ObjectClassBean objectClass, DriverBean driver, String token, String realm) throws BackendException;

	/**
	 * The ChannelMode comes first; a combined value such as READFROM_RECONCILIATION (6) sets both
	 * the READFROM (2) and RECONCILIATION (4) bits, so one constant covers two channels.
	 */
	BeanList findAllChildrenByChannelMode(ChannelMode channelMode, ObjectClassBean objectClass, ObjectClassFieldBean objectClassField, DriverBean driver, String token, String realm) throws BackendException;

	BeanList findAllParentObjectClass(Object value1, DriverBean driver, String token, String realm) throws BackendException;

	BeanList<DriverBean> findDriverByParentType(DriverBean filter, DriverBean parentDriver, Paging paging, String token, String realm) throws BackendException;

	BeanList<DriverBean> findDriverChild(DriverBean filter, DriverBean parentDriver, Paging paging, String token, String realm) throws BackendException;

	BeanList<DriverPropertyBean> findDriverProperties(String lang, DriverBean driver, String token, String realm) throws BackendException;

	BeanList<DriverTypeBean> findDriverType(DriverTypeBean driverType, Paging paging, String token, String realm) throws BackendException;

	BeanList<ObjectClassBean> findObjectClass(ObjectClassBean objectClass, DriverBean driver, Paging paging, String token, String realm) throws BackendException;

	BeanList findObjectClassAllChildrenByChannelModePlain(ChannelMode channelMode, ObjectClassBean objectClass, DriverBean driver, String token, String realm) throws BackendException;

	/**
	 * Takes the EntityType, whose only value is ACCOUNT, and the objectClassFilter as an untyped
	 * Object.
	 */
	BeanList findObjectClassByChannelMode(ChannelMode channelMode, EntityType entityType, Object objectClassFilter, DriverBean driver, String token, String realm) throws BackendException;

	BeanList<ObjectClassFieldBean> findObjectClassField(ObjectClassFieldBean objectClassField, ObjectClassBean objectClass, Paging paging, String token, String realm) throws BackendException;

	BeanList<DriverBean> findOnlyIdeasDriver(String token, String realm) throws BackendException;

	BeanList<DriverPropertyBean> findProperties(DriverPropertyBean driverProperty, DriverBean driver, Paging paging, String token, String realm) throws BackendException;

	BeanList<DriverBean> findWithoutIdeasDriver(DriverBean driver, Paging paging, String token, String realm) throws BackendException;

	/**
	 * Returns a boxed Boolean, so unboxing a null result would throw a NullPointerException;
	 * isDriverStateless returns a primitive boolean instead.
	 */
	Boolean getDriverHasCache(DriverBean driver, String token, String realm) throws BackendException;

	/**
	 * Returns ChannelMode constants; ChannelMode.get maps a numeric code back to a constant and
	 * yields null for an unknown code.
	 */
	List<ChannelMode> getDriverSupportedChannels(DriverBean driver, String token, String realm) throws BackendException;

	DriverBean insert(DriverBean driver, BeanList<DriverPropertyBean> beanList, Object value1, String token, String realm) throws BackendException;

	boolean isDriverStateless(DriverBean driver, String token, String realm) throws BackendException;

	/**
	 * Takes a raw BeanList after lang, while modifyProperties takes a typed list of
	 * DriverPropertyBean.
	 */
	void modify(String lang, BeanList beanList, DriverBean driver, Object value2, String token, String realm) throws BackendException;

	void modifyField(ObjectClassFieldBean objectClassField, ObjectClassBean objectClass, Object value1, String token, String realm) throws BackendException;

	void modifyObjectClass(ObjectClassBean objectClass, DriverBean driver, Object value1, String token, String realm) throws BackendException;

	void modifyProperties(BeanList<DriverPropertyBean> beanList, DriverBean driver, Object value1, String token, String realm) throws BackendException;

	List<byte[]> queryDump(DriverBean driver, String token, String realm) throws BackendException;

	void removeField(BeanList beanList, ObjectClassBean objectClass, Object value1, String token, String realm) throws BackendException;

	void removeObjectClass(BeanList beanList, DriverBean driver, Object value1, String token, String realm) throws BackendException;

	void removeProperties(BeanList<DriverPropertyBean> beanList, DriverBean driver, Object value1, String token, String realm) throws BackendException;

	void resetDriver(DriverBean driver, String token, String realm) throws BackendException;
}
