/*
 * Console model for the attribute keys of one password configuration. It delegates reads, bulk
 * writes and moves to the remote profile-manager password-configuration interface, which is looked
 * up by name on each call. init must run first: it stores the PwdCfgBean that scopes every
 * operation. While that field is null, both finds return an empty list, and the bulk writes and
 * move return without contacting the backend. Each remote call passes the console session's token
 * and XML client info, and failures are logged and rethrown as ExceptionConsole.
 */
package com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetattr;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;
import com.jaldefen.profilemanager.common.interfaces.IPwdCfg;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

public class MdTargetCustomAttributes extends MdCommon implements IModel, Serializable {	
	private static final long serialVersionUID = 111828867204705645L;
	public static final String COPYRIGHT = "Licensed Materials - Property of ExampleSoft\n5725-T18\n(C)Copyright ExampleSoft Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with ExampleSoft Ltd.\n\n";	
	/**
	 * Configuration whose keys are listed and edited; it is set only by init.
	 */
	private PwdCfgBean pwdCfgBean;
	public BeanList<?> find(AbstractBean bean, Paging paging)throws ExceptionConsole 
	{   
            
            
		try
		{
			// With no configuration to scope the query, an empty BeanList is returned instead of
			// an error.
			if(pwdCfgBean == null){
				return new BeanList();
			}
			// The caller's Paging is discarded, and a fresh one requesting a page size of 1000 is
			// sent instead.
			paging = new Paging();
			paging.setPageSize(1000);
			PwdCfgAttrKeyBean filterBean = new PwdCfgAttrKeyBean();
			// A null filter becomes an empty PwdCfgAttrKeyBean. A bean of another type fails the
			// cast inside the try and surfaces as ExceptionConsole.
			if(bean!=null)
				filterBean = (PwdCfgAttrKeyBean)bean;
			IPwdCfg remote = (IPwdCfg)InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
			BeanList result = remote.findAttrKeys(filterBean,pwdCfgBean,
					     paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return result;
		} 
		catch (Exception ex) 
		{
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}   
      
	}   
	
	
	/**
	 * Same query as find, but with a typed filter and the person id forwarded to the backend's
	 * placeholder-resolving lookup; paging is overridden in the same way.
	 */
	public BeanList<?> findAttrKeysWithResolvedPlaceholders(Long personId,PwdCfgAttrKeyBean bean, Paging paging)throws ExceptionConsole 
	{       
           
		try
		{
			if(pwdCfgBean == null){
				return new BeanList();
			}	
			paging = new Paging();
			paging.setPageSize(1000);
			PwdCfgAttrKeyBean filterBean = new PwdCfgAttrKeyBean();
			if(bean!=null)
				filterBean = bean;
			IPwdCfg remote = (IPwdCfg)InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
			BeanList result = remote.findAttrKeysWithResolvedPlaceholders(personId, filterBean,pwdCfgBean,
					     paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return result;
		} 
		catch (Exception ex) 
		{
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}   
     
	}
	public void modify(AbstractBean bean) throws ExceptionConsole 
	{
		// non fare nulla
	}

	/**
	 * Delete.
	 *
	 * @param bean the bean
	 * @throws ExceptionConsole the exception console
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole 
	{
		// non fare nulla
	}
	public void insert(AbstractBean bean) throws ExceptionConsole
	{
		// non fare nulla
	}

	public void init(AbstractBean bean)
	{
		// No null check here, so init(null) clears the configuration and turns later calls into
		// no-ops, and an argument that is not a PwdCfgBean throws ClassCastException.
		pwdCfgBean = (PwdCfgBean)bean;
	}
	
	@Override
	public void modifyBL(BeanList<?> bl) throws ExceptionConsole {
		try
		{
			// With no configuration, the list is not sent and the method returns without any
			// error.
			if(pwdCfgBean == null)
				return ;
			IPwdCfg remote = (IPwdCfg)InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
			remote.updateAttrKeys(bl,pwdCfgBean,
					        Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} 
		catch (Exception ex) 
		{
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	@Override
	public void deleteBL(BeanList<?> bl) throws ExceptionConsole 
	{
		try
		{
			if(pwdCfgBean == null)
				return ;			
			IPwdCfg remote = (IPwdCfg)InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
			remote.deleteAttrKeys(bl,pwdCfgBean,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} 
		catch (Exception ex) 
		{
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	@Override
	public void insertBL(BeanList<?> bl) throws ExceptionConsole {
		
		try
		{
			if(pwdCfgBean == null){
				return ;
			}
			IPwdCfg remote = (IPwdCfg)InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");

			remote.insertAttrKeys(bl, pwdCfgBean,
					             Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} 
		catch (BackendException ex) 
		{
			logger.error(ex);
			// 720: attribute key name already exists
			if (ex.getErrorCode() == 720)
			{
				// A duplicate name becomes a message key the console can display; every other
				// backend code is wrapped as it is.
				throw new ExceptionConsole("cfgpwd.account.attributes.name.duplicate");
			}
			throw new ExceptionConsole(ex);
		} 
		catch (Exception ex) 
		{
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	/**
	 * Asks the backend to move the key up when up is true, otherwise down, within the stored
	 * configuration; it returns silently if none is set.
	 */
	public void move(PwdCfgAttrKeyBean bean, boolean up) throws ExceptionConsole
	{
		try
		{
			if(pwdCfgBean == null)
				return ;
			IPwdCfg remote = (IPwdCfg)InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");					
			remote.moveAttrKey(bean,pwdCfgBean, up,
					         Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		}
		catch (Exception ex)
		{
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
		
	}

	
}
