package com.ibm.igi.jaldefen.pm.console.model.rights.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

/**
 * Holds the lookup values chosen for one service attribute. serviceAttrIds mirrors their ids so
 * duplicates can be checked.
 */
public class MdRightsAddRemove implements IModel
{
	public static final String	COPYRIGHT			= "Licensed Materials - Property of Example\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private boolean				isMultivalue;
	
	private BeanList<RightsLookupBean> serviceAttrValues=new BeanList<RightsLookupBean>();
	
	private BeanList<Long> serviceAttrIds=new BeanList<Long>();
	
	public void initMultivalueStatus(boolean isMultivalue)
	{
		this.isMultivalue=isMultivalue;
	}
	
	public void initAssignedserviceAttributes(BeanList<RightsLookupBean> serviceAttrValues)
	{
		// Null is treated as no values assigned.
		if(serviceAttrValues==null){serviceAttrValues=new BeanList<RightsLookupBean>();}
		this.serviceAttrValues=serviceAttrValues;
		for(RightsLookupBean current : this.serviceAttrValues)
		{
			serviceAttrIds.add(current.getId());
		}
	}
	
	public void delete(AbstractBean bean) throws ExceptionConsole
	{
		//DO NOTHING
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole
	{
		// The beans and their ids are removed together so the two lists stay in step.
		serviceAttrValues.removeAll(bean);
		for(Object o : bean)
		{
			serviceAttrIds.remove(((RightsLookupBean)o).getId());
		}
	}

	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole
	{
		return serviceAttrValues;
	}

	public void init(AbstractBean bean)
	{
		//DO NOTHING
	}

	public void insert(AbstractBean bean) throws ExceptionConsole
	{
		//DO NOTHING
	}

	public void insertBL(BeanList bean) throws ExceptionConsole
	{	
		// In single-value mode each insert replaces the current selection. In multi-value mode
		// values are added to it.
		if(!isMultivalue)
		{
			serviceAttrValues.clear();
			serviceAttrIds.clear();
		}

		for(Object o : bean)
		{
			RightsLookupBean attr=(RightsLookupBean)o;
			// Ids already present are skipped, so a value is never listed twice. For example,
			// inserting ids 5 and 5 keeps one entry.
			if(!serviceAttrIds.contains(attr.getId()))
			{
				serviceAttrIds.add(attr.getId());
				serviceAttrValues.add(attr);
			}
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole
	{
		//DO NOTHING
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole
	{
		//DO NOTHING
	}
	
}
