/*
 * Connects a role-editing screen to the remote SAP role service, attaching and detaching
 * transaction codes and authorization objects on one role. init supplies the role and initAppl its
 * application. find and insert copy that application's id and name onto the role before each
 * remote call, so both setters must run first. Every operation looks the service up again and
 * sends the console session's token and working realm with the request. A lookup failure surfaces
 * as an ExceptionConsole wrapping BackendException(0); any other failure is logged and wrapped in
 * ExceptionConsole.
 */
package com.ibm.igi.jaldefen.ccs.common.model.role;

import com.jaldefen.ccs.common.bean.AuthObjBean;
import com.jaldefen.ccs.common.bean.FieldBean;
import com.jaldefen.ccs.common.bean.TransactionBean;
import com.jaldefen.ccs.common.interfaces.ISapRole;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;

public class MdAddAoTrans2SapRole extends MdCommon implements IModel{
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Example Vendor\n" +
		"5725-T18\n" +
		"(C)Copyright Example Vendor 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" + 
		"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private EntitlementBean roleBean;//Ruolo padre sulle AO e tcode devono essere attaccati
	/**
	 * Application whose id and name find and insert stamp onto roleBean. It is set only through
	 * initAppl, and nothing here clears those fields from roleBean afterwards.
	 */
	private ApplicationBean applBean;

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bl) throws ExceptionConsole {
		ISapRole remote = null;
		try {
			remote = (ISapRole)InterfaceFactory.getInterface("ccs.SapRoleEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ISapRole Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		/* Rimuovo relazione tra ruolo e Auth Obj  */
		try {
			//copio gli auth object in una nuova lista
			BeanList<AuthObjBean> aoBL = new BeanList();
			for (Object object : bl) {
				FieldBean fieldBean = (FieldBean)object;
				AuthObjBean aoBean = new AuthObjBean();
				aoBean.setId(fieldBean.getAuthObj_id());
				aoBean.setName(fieldBean.getAuthObj_name());
				aoBean.setApplication_id(fieldBean.getApplication_id()); //TODO: Da verificare se applicare AO a ruolo richiede anche la gestione dell'application_id
				aoBean.setApplication_name(fieldBean.getApplication_name());
				aoBL.add(aoBean);
			}
			remote.removeAuthObj(aoBL, roleBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}



	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		ISapRole remote = null;
		try {
			remote = (ISapRole)InterfaceFactory.getInterface("ccs.SapRoleEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ISapRole Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		TransactionBean tB = new TransactionBean();
		// A null filter becomes an empty TransactionBean, so the service always receives a filter
		// object.
		if(bean!=null)tB = ((TransactionBean)bean);
		roleBean.setApplication_id(applBean.getId());
		roleBean.setApplication_name(applBean.getName());
		try {
			// Returns one page, as given by Paging, of the role's transactions that match the
			// filter.
			BeanList bl = remote.findTransactions(tB, roleBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return bl;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void init(AbstractBean bean) {
		this.roleBean = (EntitlementBean)bean;
	}
	
	public void initAppl(AbstractBean bean){
		this.applBean = (ApplicationBean)bean;
	}
	

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		ISapRole remote = null;
		try {
			remote = (ISapRole)InterfaceFactory.getInterface("ccs.SapRoleEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ISapRole Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		if(bean != null){
			FieldBean fieldBean = (FieldBean)bean;
			roleBean.setApplication_id(applBean.getId());
			roleBean.setApplication_name(applBean.getName());
			try {
				//Inserisco TCode nel sistema
				BeanList<TransactionBean> bl = new BeanList();
				TransactionBean t = new TransactionBean();
				t.setId(fieldBean.getTransaction_id());
				t.setName(fieldBean.getTransaction_name());
				t.setDescription(fieldBean.getTransaction_description());
				t.setApplication_id(fieldBean.getApplication_id());
				t.setApplication_name(fieldBean.getApplication_name());
				bl.add(t);
				if(t.getName() !=null && !t.getName().equals("")){
					// Both remote calls share one try, so if this one throws, the authorization
					// object below is never added.
					remote.addTransactions(bl, roleBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				}
				//Inserisco Auth Object nel sistema e lo aggiungo al ruolo
				BeanList<AuthObjBean> aoBL = new BeanList();
				AuthObjBean aoBean = new AuthObjBean();
				aoBean.setId(fieldBean.getAuthObj_id());
				aoBean.setName(fieldBean.getAuthObj_name());
				aoBean.setDescription(fieldBean.getAuthObj_description());
				aoBean.setApplication_id(fieldBean.getApplication_id()); 
				aoBean.setApplication_name(fieldBean.getApplication_name());
				aoBL.add(aoBean);
				if(aoBean.getName() != null && !aoBean.getName().equals("")){
					// The original FieldBean is passed along with the converted object, which
					// removal in deleteBL does not do.
					remote.addAuthObj(aoBL, roleBean, fieldBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				}
		
			} catch (Exception ex) {
				logger.error(ex);
				throw new ExceptionConsole(ex);
			}
		}

	}

	public void insertBL(BeanList bean) throws ExceptionConsole {}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {}
	
	
}
