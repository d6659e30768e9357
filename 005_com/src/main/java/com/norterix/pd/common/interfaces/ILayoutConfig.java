/*
 * Declares backend calls that find display entities and their fields page by page and write fields
 * back; each takes a token and a realm as its last two arguments.
 */
package com.norterix.pd.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.ap.common.bean.display.CfgDisplayEntityBean;
import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;

/**
 * Backend service "accessprovisioning.layoutEJB": the layout config of the process designer.
 */
public interface ILayoutConfig {

	BeanList<CfgDisplayEntityBean> findDisplayEntity(CfgDisplayEntityBean cfgDisplayEntity, Paging paging, String token, String realm) throws BackendException;

	BeanList<CfgDisplayEntityFieldBean> findDisplayEntityFields(Object value1, CfgDisplayEntityBean cfgDisplayEntity, Paging paging, String token, String realm) throws BackendException;

	/**
	 * Takes a raw BeanList, so the compiler checks no element type; the list of
	 * CfgDisplayEntityFieldBean that findDisplayEntityFields returns can be passed straight in.
	 */
	void updateFields(BeanList beanList, String token, String realm) throws BackendException;
}
