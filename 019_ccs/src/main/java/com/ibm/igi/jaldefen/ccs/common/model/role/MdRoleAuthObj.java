/*
 * Lists and edits the authorization objects attached to one role through the remote SAP role
 * service. init sets the role (itrBean) and initAppl its application. Both fields start as empty
 * beans, so calls made before init send an empty role rather than null. find queries the fields of
 * authorization objects for the role, insert attaches one object built from a FieldBean, and
 * deleteBL detaches a list of them. Each call looks the service up anew and passes the console
 * session's token and working realm.
 */
package com.ibm.igi.jaldefen.ccs.common.model.role;

import com.jaldefen.ccs.common.bean.AuthObjBean;
import com.jaldefen.ccs.common.bean.FieldBean;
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

public class MdRoleAuthObj extends MdCommon implements IModel{

	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Example Vendor\n" +
		"5725-T18\n" +
		"(C)Copyright Example Vendor 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" + 
		"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	/**
	 * Role that owns the objects; package-visible, and init replaces it wholesale.
	 */
	EntitlementBean itrBean = new EntitlementBean();
	/**
	 * Only insert copies this application onto itrBean; find and deleteBL send itrBean as it
	 * stands.
	 */
	ApplicationBean applBean = new ApplicationBean();
	
	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		ISapRole remote = null;
		try {
			remote = (ISapRole)InterfaceFactory.getInterface("ccs.SapRoleEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ISapRole Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		FieldBean fieldBean = new FieldBean();
		// A null filter is replaced by an empty FieldBean.
		if(bean!=null)fieldBean = ((FieldBean)bean);
		try {
			AuthObjBean ao = new AuthObjBean();
			// The object filter carries only the name taken from the field filter; the full field
			// filter is passed as well.
			ao.setName(fieldBean.getAuthObj_name());
			BeanList<FieldBean> result = remote.findFields(fieldBean, ao, itrBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			logger.debug("Risultati trovati : " + result.size());
			return result;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void init(AbstractBean bean) {
		this.itrBean = (EntitlementBean)bean;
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
			itrBean.setApplication_id(applBean.getId());
			itrBean.setApplication_name(applBean.getName());
			try {
						
				BeanList<AuthObjBean> aoBL = new BeanList();
				AuthObjBean aoBean = new AuthObjBean();
				aoBean.setId(fieldBean.getAuthObj_id());
				aoBean.setName(fieldBean.getAuthObj_name());
				aoBean.setDescription(fieldBean.getAuthObj_description());
				aoBean.setApplication_id(fieldBean.getApplication_id());
				aoBean.setApplication_name(fieldBean.getApplication_name());
				aoBL.add(aoBean);
				if(aoBean.getName() != null && !aoBean.getName().equals("")){
					remote.addAuthObj(aoBL, itrBean, fieldBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				}
			} catch (Exception ex) {
				logger.error(ex);
				throw new ExceptionConsole(ex);
			}
		}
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
		try {
			// One call removes the whole list; an empty list is still sent.
			remote.removeAuthObj(aoBL, itrBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {}

	
}
