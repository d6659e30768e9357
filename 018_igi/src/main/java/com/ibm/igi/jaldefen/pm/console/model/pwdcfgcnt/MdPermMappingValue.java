/*
 * Model scoped at construction to one target name and one attribute name, which go into every call
 * to the attribute-permission mapping REST service. find reads the stored mapping values, discover
 * asks the service to discover values, and deleteBL removes the given values one call at a time.
 * Each call carries the session token and a fixed realm. init does nothing, so the constructor is
 * the only way to set the scope.
 */
package com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.mapping.common.frontendbean.AttributePermValueBean;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.ibm.interfaces.IAttributePermMappingServices;

import java.io.Serializable;

public class MdPermMappingValue extends MdCommon implements IModel, Serializable {

	private static final long serialVersionUID = -3138209595244449193L;

	/**
	 * Set only in the constructor and sent unchanged with every service call.
	 */
	private String targetName;
	private String attrName;
	
	protected ILogger logger = LogConsole.getLogger();

	public MdPermMappingValue(String targetName, String attrName) {
		this.targetName = targetName;
		this.attrName = attrName;
	}	
	

	@Override
	public BeanList<AttributePermValueBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole
	{
		IAttributePermMappingServices client = RestClientFactory
				.getClient(IAttributePermMappingServices.class);
		BeanList<AttributePermValueBean> attrPermValueList = new BeanList<AttributePermValueBean>();
        // The cast happens before the try block, so a bean of another type throws
        // ClassCastException unwrapped.
        AttributePermValueBean attrPermValueBean = (AttributePermValueBean) bean;
		String realm = "Ideas";
		try
		{
			String token = Console.getApp().getAuth().getToken();
			// The paging argument is ignored; Integer.MAX_VALUE goes to Paging instead.
			RestResponse<BeanList<AttributePermValueBean>> attrPermValueRestResponse = client.getPermissionMappingValues(attrPermValueBean, new Paging(Integer.MAX_VALUE), targetName, attrName, token, realm);
			attrPermValueList = attrPermValueRestResponse.getResponse();
		}
		catch (BackendException e)
		{
			logger.error(e.getMessage(), e);
			throw new ExceptionConsole(e);
		}
		return attrPermValueList;
	}
	
	/**
	 * Same flow as find, but calls discoverPermissionMappingValues and returns the discovered
	 * values unchanged.
	 */
	public BeanList<AttributePermValueBean> discover(AbstractBean bean, Paging paging) throws ExceptionConsole
	{	
		IAttributePermMappingServices client = RestClientFactory
				.getClient(IAttributePermMappingServices.class);
		BeanList<AttributePermValueBean> attrPermValueList = new BeanList<AttributePermValueBean>();
        AttributePermValueBean attrPermValueBean = (AttributePermValueBean) bean;
		String realm = "Ideas";
		try
		{
			String token = Console.getApp().getAuth().getToken();
			RestResponse<BeanList<AttributePermValueBean>> attrPermValueRestResponse = client.discoverPermissionMappingValues(attrPermValueBean, new Paging(Integer.MAX_VALUE), targetName, attrName, token, realm);
			attrPermValueList = attrPermValueRestResponse.getResponse();
		}
		catch (BackendException e)
		{
			logger.error(e.getMessage(), e);
			throw new ExceptionConsole(e);
		}
		return attrPermValueList;
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole
	{
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole
	{
	}

	@Override
	public void init(AbstractBean bean)
	{
	}

	@Override
	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList beanList) throws ExceptionConsole
	{
		// A null list is a no-op, and an empty list makes no remote calls.
		if (beanList == null)
			return;
		IAttributePermMappingServices client = RestClientFactory
				.getClient(IAttributePermMappingServices.class);
		// Builds a typed BeanList from the raw one so the loop can read each element as an
		// AttributePermValueBean.
		BeanList<AttributePermValueBean> attrPermValueList = new BeanList<AttributePermValueBean>(beanList);
		String realm = "Ideas";
		try
		{
			String token = Console.getApp().getAuth().getToken();			
			for (AttributePermValueBean aBean : attrPermValueList)
			{
				// Each value is deleted by target, attribute and attribute value in its own call.
				// If one call throws BackendException, the loop stops, earlier deletions remain,
				// and later beans are left untouched.
				client.deletePermissionMappingValue(targetName, attrName, aBean.getAttributeValue(), token, realm);
			}
		}
		catch (BackendException e)
		{
			logger.error(e.getMessage(), e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
	}
}
