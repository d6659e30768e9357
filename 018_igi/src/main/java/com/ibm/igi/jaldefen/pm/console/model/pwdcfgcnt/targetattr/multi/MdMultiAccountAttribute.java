/*
 * Turns a held list of password-management attribute values into property beans for a console
 * list. initAttributeValues stores the list, and find then converts each value into a
 * PropertyBean, so a find before that call returns an empty list. The other model operations have
 * empty bodies.
 */
package com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetattr.multi;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdManagementAttrValBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.List;

public class MdMultiAccountAttribute extends MdCommon implements IModel{

	public static final String COPYRIGHT  = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n" +
    "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Held by reference from initAttributeValues, not copied, so later changes to the caller's
	 * list show in the next find; null until that call.
	 */
	List<PwdManagementAttrValBean> listAttributes;
	
	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		
	}

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		
		// find ignores both the filter bean and the paging argument and returns every held value
		// in list order.
		BeanList bl = new BeanList();
		
		// With no list set, the result is an empty BeanList, not null.
		if (listAttributes != null){
			for (PwdManagementAttrValBean pwdManagementAttrValBean : listAttributes) {
				PropertyBean tmpBean = new PropertyBean();
				
				tmpBean.setId(pwdManagementAttrValBean.getId());
				
				// The id and name of the attribute's configuration key become the property key of
				// the row.
				tmpBean.setPropertyKey_id(pwdManagementAttrValBean.getPwdCfgAttrKey_id());
				tmpBean.setPropertyKey_name(pwdManagementAttrValBean.getPwdCfgAttrKey_name());
				
				// The value is stored twice, under the "VALUE" attribute and in attr5, so it can
				// be read from either place.
				tmpBean.setAttribute("VALUE", pwdManagementAttrValBean.getValue());
				tmpBean.setAttr5(pwdManagementAttrValBean.getValue());
				
				bl.add(tmpBean);
			}
		}
		
		return bl;
	}

	public void initAttributeValues(List<PwdManagementAttrValBean> listAttributes){
		this.listAttributes = listAttributes;
	}
	
	@Override
	public void init(AbstractBean bean) {
		
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
		
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		
	}

}
