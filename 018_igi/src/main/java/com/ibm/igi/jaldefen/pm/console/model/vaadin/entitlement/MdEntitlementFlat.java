/*
 * Flat, non-hierarchical entitlement model in which only find does any work. It searches without
 * the parent-child branch of the tree model, using the same application/business-role rule to
 * choose between findEntitlementNoHier and findEntitlement. Delete, insert and modify, in both
 * single and list form, and init have empty bodies, so calling them changes nothing and throws
 * nothing.
 */
package com.ibm.igi.jaldefen.pm.console.model.vaadin.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdEntitlementFlat extends MdCommon implements IModel
{

	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n" +
	"5725-T18\n" +
	"(C)Copyright Examplesoft Corp. 2014-2016.\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.\n\n";

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole 
	{

	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole
	{

	}

	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole 
	{
		// A null Paging is replaced with a default one before any remote call.
		if (paging == null) {
			paging = new Paging();
		}

		try
		{
			EntitlementBean filterBean = new EntitlementBean();
			// A supplied bean is used directly as the filter, so setFulFilled(true) changes the
			// caller's object.
			if (bean != null) filterBean = (EntitlementBean) bean;
			filterBean.setFulFilled(true);
			IEntitlement remote = (IEntitlement)InterfaceFactory.getInterface("profilemanager.EntitlementEJB");

			boolean filterApp =  filterBean.getApplication_name() != null && (filterBean.getApplication_name().length() > 0 ); 
			boolean filterTypeBR =  filterBean.getType() != null && (filterBean.getType()) == EntitlementType.BUSINESS_ROLE.getCode();

			BeanList result; 
			// Example: application name "X" with a non-business-role type uses
			// findEntitlementNoHier with false; an empty or null name, or the business-role type,
			// uses findEntitlement.
			if (filterApp && !filterTypeBR) {
				result = remote.findEntitlementNoHier(filterBean, false, paging, 
						Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getClientInfoXml());

			} else {
				result = remote.findEntitlement(filterBean, paging, 
						Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getClientInfoXml());
			}

			return result;
		}
		catch (Exception ex)
		{
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}		
	}

	@Override
	public void init(AbstractBean bean) 
	{

	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole 
	{

	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole
	{

	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole 
	{
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole 
	{

	}

}
