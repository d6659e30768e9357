/*
 * Declares the backend calls that map a connector's fields and object classes between source and
 * destination: reading, inserting, changing and deleting mappings, pairing object classes, listing
 * fields on either side and setting a key field. Every call except delete works within one
 * ChannelMode.
 */
package com.norterix.ideasconnector.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.MappingBean;
import com.norterix.ideasconnector.common.bean.MappingObjClassBean;
import com.norterix.ideasconnector.common.bean.ObjectClassBean;
import com.norterix.ideasconnector.common.bean.ObjectClassFieldBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;

/**
 * Backend service "connector.MappingEJB": the mapping of the enterprise connectors.
 */
public interface IMapping {

	/**
	 * Unlike insert and modify, delete takes no ChannelMode argument.
	 */
	void delete(BeanList beanList, ConnectorBean connector, Object value1, String token, String realm) throws BackendException;

	/**
	 * Takes the same arguments in the same order as insertObjClassMapping, source object class
	 * first, then destination.
	 */
	void deleteObjClassMapping(ObjectClassBean sourceObjClass, ObjectClassBean destObjClass, ConnectorBean connector, ChannelMode channelMode, Object value1, String token, String realm) throws BackendException;

	BeanList<MappingBean> find(MappingBean mapping, ConnectorBean connector, ChannelMode channelMode, Paging paging, String token, String realm) throws BackendException;

	BeanList<MappingObjClassBean> findObjClassMapping(ConnectorBean connector, ChannelMode channelMode, Object value1, String token, String realm) throws BackendException;

	BeanList findObjectClassField(MappingObjClassBean mappingObjClass, ConnectorBean connector, ChannelMode channelMode, Object value1, String token, String realm) throws BackendException;

	/**
	 * Takes the same arguments as findObjectClassField and likewise returns a raw BeanList.
	 */
	BeanList findObjectClassFieldDestinationDriver(MappingObjClassBean mappingObjClass, ConnectorBean connector, ChannelMode channelMode, Object value1, String token, String realm) throws BackendException;

	void insert(BeanList beanList, ConnectorBean connector, ChannelMode channelMode, Object value1, String token, String realm) throws BackendException;

	void insertObjClassMapping(ObjectClassBean sourceObjClass, ObjectClassBean destObjClass, ConnectorBean connector, ChannelMode channelMode, Object value1, String token, String realm) throws BackendException;

	void modify(BeanList beanList, ConnectorBean connector, ChannelMode channelMode, Object value1, String token, String realm) throws BackendException;

	/**
	 * Sets the key from a single ObjectClassFieldBean per call, within one ChannelMode.
	 */
	void setKey(ConnectorBean connector, ObjectClassFieldBean objectClassField, ChannelMode channelMode, String token, String realm) throws BackendException;
}
