/*
 * Sends lookups, inserts and deletes of the values of one field to the remote risk service
 * "ccs.RiskEJB". It also sends updates of the field itself. init stores that field, and
 * initRiskProfile and initAuthObject store the profile and authorization object that travel with
 * each request. find, insert, modifyBL and deleteBL stop with ExceptionConsole("0") when no field
 * is set. modify ignores the stored beans and rebuilds the authorization object from ids on the
 * bean it receives. Every remote call maps errors the same way: a BackendException keeps its code,
 * an EJBException caused by one is unwrapped, and anything else becomes code 0.
 */
package com.ibm.igi.jaldefen.ccs.common.model.riskentitlement.aofield.value;

import com.jaldefen.ccs.common.bean.AuthObjBean;
import com.jaldefen.ccs.common.bean.FieldBean;
import com.jaldefen.ccs.common.bean.FieldValueBean;
import com.jaldefen.ccs.common.bean.profilerisk.RiskProfileBean;
import com.jaldefen.ccs.common.interfaces.IRisk;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdAOFieldValue  extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
		+ "\n5725-T18"
		+ "\n(C)Copyright IBM Corp. 2014-2016."
		+ "\nUS Government Users Restricted Rights - Use, duplication or"
		+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	
	/**
	 * Set by init. Every method that reaches the service except modify needs it.
	 */
	private FieldBean fieldBean;
	
	/**
	 * Set by initRiskProfile and passed on without any null check.
	 */
	private RiskProfileBean riskProfileBean;
	
	/**
	 * Set by initAuthObject and passed on without any null check. modify builds its own instead.
	 */
	private AuthObjBean authObjBean;
	
	
	public void delete(AbstractBean bean) throws ExceptionConsole {



	}

	@Override
	public BeanList<FieldValueBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		

		IRisk remote = null;

		// The lookup runs before the fieldBean check, so a lookup failure is reported even when no
		// field is set.
		try {
			remote = (IRisk) InterfaceFactory.getInterface("ccs.RiskEJB");

		} catch (RemoteException e) {
			logger.error("Error during lookup IRisk Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		BeanList<FieldValueBean> bl = null;

		// Only fieldBean gates the call. authObjBean and riskProfileBean go to the service even
		// while they are still null.
		if (  fieldBean != null) {
           
		try {
				bl = remote.findFieldValue(fieldBean, authObjBean, riskProfileBean,p,Console.getApp().getAuth().getToken(),
					 Console.getApp().getAuth().getWorkingRealm());

				return bl;
				
				
			} catch (BackendException ex) {
				logger.error("Error field field values " + bean, ex);
				throw new ExceptionConsole(ex);
			} catch (EJBException t) {
				logger.error("Error field field values " + bean, t);

				// If the cause is a BackendException, it is unwrapped so its code reaches the
				// console. Any other cause falls back to code 0.
				if (t.getCause() instanceof BackendException) {

					BackendException ex = BackendException.class
							.cast(t.getCause());
					throw new ExceptionConsole(ex);
				}
				throw new ExceptionConsole(new BackendException(0));

			} catch (Throwable t) {
				logger.error("Unexpected field field values " + bean, t);
				throw new ExceptionConsole(new BackendException(0));
         }

		} else {
			logger
					.error("riskProfile, aoBean and application must be valorized.");
			throw new ExceptionConsole("0");

		}
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		
		IRisk remote = null;

		try {
			remote = (IRisk) InterfaceFactory.getInterface("ccs.RiskEJB");

		} catch (RemoteException e) {
			logger.error("Error during lookup IRisk Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		if (  fieldBean != null) {
			
			// The single bean is wrapped in a one-element list so that the batch service
			// insertFieldValues can handle a single insert. modifyBL calls the same service with
			// the caller's whole list.
			BeanList bl= new BeanList();
			bl.add(bean);
									    
	           try {
	                // The token is read from CCSConsole's application and the realm from
	                // Console's.
	                remote.insertFieldValues(fieldBean, bl,authObjBean,riskProfileBean,  CCSConsole.getApp().getAuth().getToken(), Console
							 .getApp().getAuth().getWorkingRealm());
					return;
				
				} catch (BackendException ex) {
					logger.error("Error insert field values " + bean, ex);
					throw new ExceptionConsole(ex);
				} catch (EJBException t) {
					logger.error("Error insert field values " + bean, t);

					if (t.getCause() instanceof BackendException) {

						BackendException ex = BackendException.class
								.cast(t.getCause());
						throw new ExceptionConsole(ex);
					}
					throw new ExceptionConsole(new BackendException(0));

				} catch (Throwable t) {
					logger.error("Unexpected insert field values " + bean, t);
					throw new ExceptionConsole(new BackendException(0));
		         }

			} else {
				logger
						.error("riskProfile, aoBean and application must be valorized.");
				throw new ExceptionConsole("0");

			}
	    	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
		
		
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		IRisk remote = null;

		try {
			remote = (IRisk) InterfaceFactory.getInterface("ccs.RiskEJB");

		} catch (RemoteException e) {
			logger.error("Error during lookup IRisk Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		
        // The bean must be a FieldBean, not a value bean. The cast sits outside any try, so a
        // wrong type escapes as ClassCastException.
        FieldBean fB=(FieldBean)bean;
        
        // A new authorization object is built from the two ids on the field, namely its own id and
        // its profile id. The stored authObjBean is not used.
        AuthObjBean aoBean=new AuthObjBean();
        aoBean.setId(fB.getAuthObj_id());
        aoBean.setProfileAO_id(fB.getProfileAO_Id());
        
	    	try {
				remote.updateField((FieldBean) bean,
						aoBean,
						riskProfileBean,
						CCSConsole.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getWorkingRealm());
              return;
			} catch (BackendException ex) {
				logger.error("Error update field " + bean, ex);
				throw new ExceptionConsole(ex);
			} catch (EJBException t) {
				logger.error("Error update field " + bean, t);

				if (t.getCause() instanceof BackendException) {

					BackendException ex = BackendException.class
							.cast(t.getCause());
					throw new ExceptionConsole(ex);
				}
				throw new ExceptionConsole(new BackendException(0));

			} catch (Throwable t) {
				logger.error("Unexpected update field " + bean, t);
				throw new ExceptionConsole(new BackendException(0));
	         }
						    
	}

	@Override
	public void modifyBL(BeanList bl) throws ExceptionConsole {
		
		IRisk remote = null;

		try {
			remote = (IRisk) InterfaceFactory.getInterface("ccs.RiskEJB");

		} catch (RemoteException e) {
			logger.error("Error during lookup IRisk Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		
	    	// Unlike find and insert, this method checks the field only after the lookup has
	    	// already succeeded.
	    	if (fieldBean == null) {
				logger
						.error("riskProfile, aoBean and application must be valorized.");
				throw new ExceptionConsole("0");

			}
	    	try {
				// The whole list goes to insertFieldValues, so editing a list of values reaches
				// the backend as an insert of its contents.
				remote.insertFieldValues(fieldBean, bl,authObjBean,riskProfileBean,  CCSConsole.getApp().getAuth().getToken(), Console
						 .getApp().getAuth().getWorkingRealm());
				return;
			
			} catch (BackendException ex) {
				logger.error("Error insert field values " + bl, ex);
				throw new ExceptionConsole(ex);
			} catch (EJBException t) {
				logger.error("Error insert field values " + bl, t);

				if (t.getCause() instanceof BackendException) {

					BackendException ex = BackendException.class
							.cast(t.getCause());
					throw new ExceptionConsole(ex);
				}
				throw new ExceptionConsole(new BackendException(0));

			} catch (Throwable t) {
				logger.error("Unexpected insert field values " + bl, t);
				throw new ExceptionConsole(new BackendException(0));
	         }
	    	}
	

	@Override
	public void init(AbstractBean parameter) {
		
		// Any parameter that is not a FieldBean throws ClassCastException here, with no catch.
		this.fieldBean = (FieldBean) parameter;
		

	}
	@Override
	public void deleteBL(BeanList bl) throws ExceptionConsole {
		
		IRisk remote = null;

		try {
			remote = (IRisk) InterfaceFactory.getInterface("ccs.RiskEJB");

		} catch (RemoteException e) {
			logger.error("Error during lookup IRisk Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		
	    	if (fieldBean == null) {
				logger
						.error("riskProfile, aoBean and application must be valorized.");
				throw new ExceptionConsole("0");

			}
			
	             try {
				// The whole list is deleted in one remote call. MdAOField.deleteBL, by contrast,
				// sends one call per element.
				remote.deleteFieldValues(fieldBean,  bl,authObjBean,riskProfileBean,  CCSConsole.getApp().getAuth()
							.getToken(), Console.getApp().getAuth()
							.getWorkingRealm());
				return;
				
			} catch (BackendException ex) {
				logger.error("Errordelete field values " + fieldBean, ex);
				throw new ExceptionConsole(ex);
			} catch (EJBException t) {
				logger.error("Errordelete field values " + fieldBean, t);

				if (t.getCause() instanceof BackendException) {

					BackendException ex = BackendException.class
							.cast(t.getCause());
					throw new ExceptionConsole(ex);
				}
				throw new ExceptionConsole(new BackendException(0));

			} catch (Throwable t) {
				logger.error("Unexpecteddelete field values " + fieldBean, t);
				throw new ExceptionConsole(new BackendException(0));
	         }
	}

	/**
	 * Can be called in any order with init, but must come before the service calls for the profile
	 * to be sent.
	 */
	public void initRiskProfile(RiskProfileBean b) {
		this.riskProfileBean=b;
		
	}

	/**
	 * Used by find, insert, modifyBL and deleteBL, but not by modify.
	 */
	public void initAuthObject(AuthObjBean aoB) {
		this.authObjBean=aoB;
		
	}
}
