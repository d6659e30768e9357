/*
 * Backend contract for reading the fields of a display entity one page at a time, in general or
 * for the catalog. Both methods take a session token and client info and report failure with
 * BackendException.
 */
package com.norterix.ap.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.ap.common.bean.display.CfgDisplayEntityBean;
import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;

public interface IGraphic {

	BeanList<CfgDisplayEntityFieldBean> findDisplayEntityFields(CfgDisplayEntityBean displayBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<CfgDisplayEntityFieldBean> findDisplayEntityFieldsForCatalog(CfgDisplayEntityBean displayBean, Paging paging, String token, String clientInfo) throws BackendException;
}
