/*
 * Backs the property list of one remediation in the console. init stores the remediation that
 * find, findProperty, modify and modifyBL are scoped to. Each of those gets the remote remediation
 * service through InterfaceFactory and passes the session token and working realm from Console.
 * find lists all properties of that remediation, findProperty filters them by name, modify and
 * modifyBL write through the service, and delete and deleteBL remove single properties. Every
 * remote call maps failures into ExceptionConsole with the same three-way rule; insert and
 * insertBL do nothing.
 */
package com.ibm.igi.jaldefen.rpd.web.model.remediation;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.bean.RemediationPropertyBean;
import com.jaldefen.rpd.common.interfaces.IRemediation;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;

import javax.ejb.EJBException;

// ---------------------------------------------------------------------------
// --> class MdRemediationProperty
// ---------------------------------------------------------------------------

/**
 * Modello di gestione delle properties inerenti alle attivit√†.
 * 
 */
public class MdRemediationProperty extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Remediation set by init; it stays null until init runs, and find, findProperty, modify and
	 * modifyBL check it before contacting the service. init casts, so a bean of another type
	 * raises ClassCastException there.
	 */
	private RemediationBean remediationBean;
	
	/**
	 * Deletes one property and does not need init, because only the property bean is sent, with
	 * the token and realm. A null bean shows a dialog with the key
	 * remediation.property.no.selected passed as is, not through Messages, and returns without an
	 * error.
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
	      try {
	         if (bean == null) {
	        	 Util.showMessageDialog("remediation.property.no.selected");
	        	 return;
	         }
	         IRemediation remote = (IRemediation)InterfaceFactory.getInterface("rpd.RemediationEJB");
	         remote.deleteProperty((PropertyBean)bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
	      } catch (BackendException ex) {
	         logger.error("Error delete property " + bean, ex);
	         throw new ExceptionConsole(ex);
	      } catch (EJBException t) {
	         logger.error("Error delete property " + bean, t);
	         // Exceptions can arrive wrapped in an EJBException. When the cause is a
	         // BackendException it is unwrapped so its code reaches the console; any other cause
	         // becomes a BackendException with code 0.
	         if (t.getCause() instanceof BackendException) {
	            BackendException ex = BackendException.class.cast(t.getCause());
	            throw new ExceptionConsole(ex);
	         } else {
	            throw new ExceptionConsole(new BackendException(0));
	         }
	      } catch (Throwable t) {
	         logger.error("Unexpected delete property " + bean, t);
	         throw new ExceptionConsole(new BackendException(0));
	      }
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	      if (bean == null) {
	    	  Util.showMessageDialog("remediation.property.no.selected");
	          return;
	        }
	        for(Object object : bean){
	          delete((AbstractBean)object);
	        }
	}

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
	      BeanList propertyBeans = null;
	      try {
	    	  if (remediationBean == null){
	    		  return new BeanList();
	    	  }
	    	  IRemediation remote = (IRemediation)InterfaceFactory.getInterface("rpd.RemediationEJB");
	    	  propertyBeans = remote.findProperties(null, remediationBean, p, 
	    			  Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
	      } catch (BackendException ex) {
	         logger.error("Error find property " + bean, ex);
	         throw new ExceptionConsole(ex);
	      } catch (EJBException t) {
	         logger.error("Error find property " + bean, t);
	         if (t.getCause() instanceof BackendException) {
	            BackendException ex = BackendException.class.cast(t.getCause());
	            throw new ExceptionConsole(ex);
	         } else {
	            throw new ExceptionConsole(new BackendException(0));
	         }
	      } catch (Throwable t) {
	         logger.error("Unexpected find property " + bean, t);
	         throw new ExceptionConsole(new BackendException(0));
	      }
	      return propertyBeans;
	}

	@Override
	public void init(AbstractBean bean) {
		this.remediationBean = (RemediationBean)bean;
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	      try {
	          if (remediationBean == null){
	        	  Util.showMessageDialog(Messages.getString("remediation.notSelected"));
	        	  return;
	          }
	          IRemediation remote = (IRemediation)InterfaceFactory.getInterface("rpd.RemediationEJB");
	          remote.insertProperty((PropertyBean)bean, remediationBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
	    
	       } catch (BackendException ex) {
	          logger.error("Error insert property " + bean, ex);
	          throw new ExceptionConsole(ex);
	       } catch (EJBException t) {
	          logger.error("Error insert property " + bean, t);
	          if (t.getCause() instanceof BackendException) {
	             BackendException ex = BackendException.class.cast(t.getCause());
	             throw new ExceptionConsole(ex);
	          } else {
	             throw new ExceptionConsole(new BackendException(0));
	          }
	       } catch (Throwable t) {
	          logger.error("Unexpected insert property " + bean, t);
	          throw new ExceptionConsole(new BackendException(0));
	       }
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	      try {
	          if (remediationBean == null){
	        	  Util.showMessageDialog(Messages.getString("remediation.notSelected"));
	        	  return;
	          }
	          IRemediation remote = (IRemediation)InterfaceFactory.getInterface("rpd.RemediationEJB");
	          remote.modifyProperty(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
	    
	       } catch (BackendException ex) {
	          logger.error("Error modify property " + bean, ex);
	          throw new ExceptionConsole(ex);
	       } catch (EJBException t) {
	          logger.error("Error modify property " + bean, t);
	          if (t.getCause() instanceof BackendException) {
	             BackendException ex = BackendException.class.cast(t.getCause());
	             throw new ExceptionConsole(ex);
	          } else {
	             throw new ExceptionConsole(new BackendException(0));
	          }
	       } catch (Throwable t) {
	          logger.error("Unexpected modify property " + bean, t);
	          throw new ExceptionConsole(new BackendException(0));
	       }
	}

	/**
	 * Finds properties of the stored remediation whose name matches propBean. Only the name is
	 * copied into a new RemediationPropertyBean filter, so other fields of propBean are ignored.
	 * It returns null after a dialog when no remediation is set. A null propBean fails at getName
	 * and is mapped to code 0.
	 */
	public BeanList findProperty(PropertyBean propBean, Paging paging) throws ExceptionConsole {
	      BeanList propertyBeans = null;
	      try {
	    	  if (remediationBean == null){
	    		  Util.showMessageDialog(Messages.getString("remediation.notSelected"));
	    		  return null;
	    	  }
	    	  RemediationPropertyBean remPropBean = new RemediationPropertyBean();
	    	  remPropBean.setName(propBean.getName());
	    	  IRemediation remote = (IRemediation)InterfaceFactory.getInterface("rpd.RemediationEJB");
	          propertyBeans = remote.findProperties(remPropBean, remediationBean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
	      } catch (BackendException ex) {
	         logger.error("Error find properties " + propBean, ex);
	         throw new ExceptionConsole(ex);
	      } catch (EJBException t) {
	         logger.error("Error find properties " + propBean, t);
	         if (t.getCause() instanceof BackendException) {
	            BackendException ex = BackendException.class.cast(t.getCause());
	            throw new ExceptionConsole(ex);
	         } else {
	            throw new ExceptionConsole(new BackendException(0));
	         }
	      } catch (Throwable t) {
	         logger.error("Unexpected find properties " + propBean, t);
	         throw new ExceptionConsole(new BackendException(0));
	      }
	      return propertyBeans;
	}
}
