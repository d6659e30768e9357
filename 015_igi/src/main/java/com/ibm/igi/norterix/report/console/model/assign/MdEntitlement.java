/*
 * Entitlement model for the report console; it looks up the remote entitlement and application
 * interfaces through InterfaceFactory and passes the current console session's token and working
 * realm on every call. A report is linked to entitlements through a permission child entitlement
 * whose attr5 holds the report id. assignReportToEntitlements resolves or creates a functionality
 * type, builds that child, then for each parent finds or inserts the child, attaches it and
 * republishes the parent. removeReportToEntitlements and deleteReportAsEntitlement detach or
 * delete children matched by the same attr5 key. Remote failures are logged and rethrown as
 * ExceptionConsole.
 */
package com.ibm.igi.norterix.report.console.model.assign;

import com.norterix.crossreport.common.bean.ReportBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.FunctionalityTypeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.interfaces.IApplication;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.report.console.ctrl.exception.EntitlementException;
import com.ibm.igi.norterix.report.console.model.MainModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJBException;

import org.apache.commons.lang.WordUtils;

public class MdEntitlement  extends MainModel implements IModel {

  public static final String COPYRIGHT = 
      "Licensed Materials - Property of Acme\n" +
      "5725-T18\n"+	
      "(C)Copyright Acme Corp. 2014-2016.\n" + 
      "US Government Users Restricted Rights - Use, duplication or\n" +
      "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
  
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	/**
	 * Queries only published entitlements. When the filter's type is business role, it then copies
	 * the filter's application name onto each returned row.
	 */
	@Override
	public BeanList<EntitlementBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
    IEntitlement iEntitlement = null;
    try {
    	// The remote interface is looked up on every call rather than cached. A lookup failure
    	// becomes BackendException(0).
    	iEntitlement = (IEntitlement)InterfaceFactory.getInterface("profilemanager.administrative.EntitlementAdmEJB");
    } catch (RemoteException e) {
      logger.error("Error during lookup IEntitlement Remote", e);
      throw new ExceptionConsole(new BackendException(0));
    }
    // Class.cast lets null through but throws ClassCastException for any other bean type, and it
    // sits outside the try blocks, so that exception reaches the caller unwrapped.
    EntitlementBean ebean = EntitlementBean.class.cast(bean);
    BeanList<EntitlementBean> result;
    try {
    	result = iEntitlement.findEntitlementPublished(ebean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
    } catch (BackendException e) {
      logger.error("BackendException during findEntitlement with param "+bean, e);
      throw new ExceptionConsole(new EntitlementException(EntitlementException.ENTITLEMENT_FIND));
    } catch(EJBException t) {
    	logger.error("Exception during findEntitlement with param "+bean, t);
    	if(t.getCause() instanceof BackendException){
    		BackendException ex = BackendException.class.cast(t.getCause());
    		throw new ExceptionConsole(ex);
    	}else{
    		throw new ExceptionConsole(new BackendException(0));
    	}    	
    }catch (Throwable e) {
	      logger.error("Unexpected Exception during findEntitlement with param "+bean, e);
	      throw new ExceptionConsole(new BackendException(0));
    }
    // The filter's type must be non-null: intValue on a null wrapper throws NullPointerException
    // outside the try blocks. The int is widened to long before it is compared with the
    // business-role code.
    if (ebean.getType().intValue() == EntitlementType.BUSINESS_ROLE.getCode().longValue()) {
    	for (EntitlementBean entitlementBean : result) {
			entitlementBean.setApplication_name(ebean.getApplication_name());
		}
    }
    return result;
	}
  
  /**
   * Uses the same lookup and error mapping as find, but calls the unfiltered findEntitlement and
   * returns its rows untouched, with no business-role post-processing.
   */
  public BeanList<EntitlementBean> findEntitlement(AbstractBean bean, Paging paging) throws ExceptionConsole {
    IEntitlement iEntitlement = null;
    try {
    	iEntitlement = (IEntitlement)InterfaceFactory.getInterface("profilemanager.administrative.EntitlementAdmEJB");
    } catch (RemoteException e) {
      logger.error("Error during lookup IEntitlement Remote", e);
      throw new ExceptionConsole(new BackendException(0));
    }
    EntitlementBean ebean = EntitlementBean.class.cast(bean);
    try{
      BeanList<EntitlementBean> result = iEntitlement.findEntitlement(ebean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
      return result;
    } catch (BackendException e) {
      logger.error("BackendException during findEntitlement with param "+bean, e);
      throw new ExceptionConsole(new EntitlementException(EntitlementException.ENTITLEMENT_FIND));
    } catch(EJBException t) {
    	logger.error("Exception during findEntitlement with param "+bean, t);
    	if(t.getCause() instanceof BackendException){
    		BackendException ex = BackendException.class.cast(t.getCause());
    		throw new ExceptionConsole(ex);
    	}else{
    		throw new ExceptionConsole(new BackendException(0));
    	}    	
    }catch (Throwable e) {
	      logger.error("Unexpected Exception during findEntitlement with param "+bean, e);
	      throw new ExceptionConsole(new BackendException(0));
    }
  }

	@Override
	public void init(AbstractBean bean) {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
      // A bean that is not an EntitlementBean throws ClassCastException here, before any remote
      // call.
      updateEntitlement(EntitlementBean.class.cast(bean));
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	public List<String> getApplicationsInUse() throws ExceptionConsole {
      ArrayList<String> applications = new ArrayList<String>();
      // Returns a single entry, the REPORTS application name. WordUtils.capitalize upper-cases the
      // first letter of each whitespace-separated word and leaves the other letters as they are.
      applications.add(WordUtils.capitalize(IdeasApplications.REPORTS.getName()));
      return applications;
	}

	public List<EntitlementType> getEntitlementTypesInUse(){
      // A new list is built on each call, so callers may change it without affecting later calls.
      // Order: IT role, then business role.
      ArrayList<EntitlementType> ents = new ArrayList<EntitlementType>();
      ents.add(EntitlementType.ITROLE);
      ents.add(EntitlementType.BUSINESS_ROLE);
      
      return ents;
	}

	/**
	 * jobroles must hold at least one bean, because its first element supplies the application
	 * name for the functionality type and, through it, for the child.
	 */
	public void assignReportToEntitlements(BeanList<EntitlementBean> jobroles, ReportBean reportBean) throws ExceptionConsole {
		 FunctionalityTypeBean functionalityTypeBean = new FunctionalityTypeBean();
		 //Set del nome di FT associato al report e dell'applicazione del primo entitlement padre
	     functionalityTypeBean.setName(invoker.getFunctionalityType(reportBean));
	     // Only the first parent's application is used, so every parent in the list gets the same
	     // child, whatever application the other parents belong to.
	     functionalityTypeBean.setApplication_name(jobroles.get(0).getApplication_name());
		  
		 IApplication iApplication = null;
		 try {
		        // This block catches Exception, so the lookup, the search and the insert all map
		        // to BackendException(0). Unlike the entitlement calls, there is no
		        // EntitlementException code and no pass-through of the cause.
		        iApplication = (IApplication)InterfaceFactory.getInterface("profilemanager.ApplicationEJB");
		        
		        BeanList<FunctionalityTypeBean> functionalityTypeList = iApplication.findFunctionalityType(functionalityTypeBean, new Paging(1), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm()); 
		        // When the functionality type is missing, it is created with a fixed description.
		        // The bean returned by the insert replaces the local one, so the child takes its
		        // id and application name from the stored record.
		        if( functionalityTypeList==null || functionalityTypeList.size() == 0 ) {
		        	functionalityTypeBean.setDescription( "Base Report functionality type" );
		        	functionalityTypeBean = iApplication.insertFuntionalityType(functionalityTypeBean, invoker.getOperationCode(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		        } else {
		        	functionalityTypeBean = functionalityTypeList.get(0);
		        }
		        
		 } catch (Exception e) {
          logger.error("Error during lookup IApplication Remote", e);
          throw new ExceptionConsole(new BackendException(0));
        }
		
		//definizione dell'entitlement child da inserire
        EntitlementBean child = new EntitlementBean();
        child.setName(reportBean.getName());
        child.setAttr5(String.valueOf(reportBean.getId()));
        child.setApplication_name(functionalityTypeBean.getApplication_name());
        child.setFunctionalityType_id(functionalityTypeBean.getId());
        child.setType(EntitlementType.PERMISSION.getCode());
        child.setAdministrative(1L);
		
        //definito il child bean, si provvede all'inserimento
        for (int i = 0; i < jobroles.size(); i++) {
       		// The same unsaved child bean goes to every call. assignReport only reassigns its own
       		// parameter, so each call searches with the same filter again before deciding whether
       		// to insert.
       		assignReport(jobroles.get(i), child);
		}
        
	}

	/**
	 * Find-or-insert guarantees the child exists before it is linked. The link comes next, and the
	 * parent is republished last so the new child is part of what gets published.
	 */
	private void assignReport(EntitlementBean father, EntitlementBean child) throws ExceptionConsole {
        IEntitlement iEntitlement = null;
        try {
        	iEntitlement = (IEntitlement)InterfaceFactory.getInterface("profilemanager.administrative.EntitlementAdmEJB");
        } catch (RemoteException e) {
          logger.error("Error during lookup IEntitlement Remote", e);
          throw new ExceptionConsole(new BackendException(0));
        }
        try {
        	String realm = Console.getApp().getAuth().getWorkingRealm();
			String token = Console.getApp().getAuth().getToken();
        	// The child bean itself is the search filter, and the first match is reused, so an
        	// existing entitlement is not inserted a second time.
        	BeanList<EntitlementBean> entiBeanList = iEntitlement.findEntitlement(child, new Paging(1), token, realm);
        	if( entiBeanList==null || entiBeanList.size() == 0 ) {
        		logger.info("New entitlement child: " + child);
        		// The insert's return value replaces the filter bean, so the link below uses the
        		// stored entitlement rather than the unsaved template.
        		child = iEntitlement.insertEntitlement(child, invoker.getOperationCode(), token, realm);
        	} else {
        		logger.info("Already present entitlement child: " + child);
        		child = entiBeanList.get(0);
        	}
        	
        	iEntitlement.addEntitlementChild(child, father, invoker.getOperationCode(), token, realm);
          	// The parent is published with true after the link is added. If the link call fails,
          	// this line is skipped.
          	iEntitlement.setPublishedEntitlement(father, true, invoker.getOperationCode(), token, realm);
          	
        } catch (BackendException e) {
	      logger.error("BackendException during assign Entitlement child "+child+" to father "+father, e);
	      throw new ExceptionConsole(new EntitlementException(EntitlementException.ENTITLEMENT_ADD));
        } catch(EJBException t) {
        	logger.error("Exception during assign Entitlement child "+child+" to father "+father, t);
        	if(t.getCause() instanceof BackendException){
        		BackendException ex = BackendException.class.cast(t.getCause());
        		throw new ExceptionConsole(ex);
        	}else{
        		throw new ExceptionConsole(new BackendException(0));
        	}    	
        }catch (Throwable e) {
	      logger.error("Unexpected Exception during assign Entitlement child "+child+" to father "+father, e);
	      throw new ExceptionConsole(new BackendException(0));
	    }
	}

	/**
	 * No backend lookup happens on this path: the functionality-type bean only carries the name,
	 * and the child is matched by attr5, functionality-type name, permission type and the
	 * administrative flag.
	 */
	public void removeReportToEntitlements(BeanList<EntitlementBean> jobroles, ReportBean reportBean) throws ExceptionConsole {
		 FunctionalityTypeBean functionalityTypeBean = new FunctionalityTypeBean();
		 
	     functionalityTypeBean.setName(invoker.getFunctionalityType(reportBean));
	 		
	     EntitlementBean child = new EntitlementBean();
				 
	     child.setAttr5(String.valueOf(reportBean.getId()));
	     child.setFunctionalityType_name(functionalityTypeBean.getName());
         child.setType(EntitlementType.PERMISSION.getCode());
         child.setAdministrative(1L);
		 for (int i = 0; i < jobroles.size(); i++) {
			 // The one child bean is changed in place before each call, so its application name
			 // always matches the parent being processed.
			 child.setApplication_name(jobroles.get(i).getApplication_name());
			 removeReportToEntitlement(jobroles.get(i), child);
		 }
	    
	}
	
	/**
	 * Detaches the child from the parent, then republishes the parent. If the removal throws, the
	 * parent is not republished.
	 */
	private void removeReportToEntitlement(EntitlementBean father, EntitlementBean child) throws ExceptionConsole {
		 IEntitlement iEntitlement = null;
		 try {
		    iEntitlement = (IEntitlement)InterfaceFactory.getInterface("profilemanager.administrative.EntitlementAdmEJB");
		 } catch (RemoteException e) {
		   logger.error("Error during lookup IEntitlement Remote", e);
		   throw new ExceptionConsole(new BackendException(0));
		 }
		 try {
		    	
		    String realm = Console.getApp().getAuth().getWorkingRealm();
		    String token = Console.getApp().getAuth().getToken();
		    iEntitlement.removeEntitlementChild(child, father, invoker.getOperationCode(), token, realm);
		       	   
		    iEntitlement.setPublishedEntitlement(father, true, invoker.getOperationCode(), token, realm);
		        
		 } catch (BackendException e) {
		    logger.error("BackendException during remove Entitlement child "+child+" to father "+father, e);
		    throw new ExceptionConsole(new EntitlementException(EntitlementException.ENTITLEMENT_REMOVE));
		 } catch(EJBException t) {
		     logger.error("Exception during remove Entitlement child "+child+" to father "+father, t);
		     if(t.getCause() instanceof BackendException){
		         BackendException ex = BackendException.class.cast(t.getCause());
		         throw new ExceptionConsole(ex);
		     }else{
		        throw new ExceptionConsole(new BackendException(0));
		     }    	
		  }catch (Throwable e) {
		     logger.error("Unexpeced Exception during remove Entitlement child "+child+" to father "+father, e);
		     throw new ExceptionConsole(new BackendException(0));
		 }
	}

	/**
	 * All reports are sent in a single deleteEntitlement call. An empty input still makes the
	 * call, with an empty list.
	 */
	public void deleteReportAsEntitlement(BeanList<ReportBean> beans) throws ExceptionConsole  {
		
		 IEntitlement iEntitlement = null;
		 try {
		    iEntitlement = (IEntitlement)InterfaceFactory.getInterface("profilemanager.administrative.EntitlementAdmEJB");
		 } catch (RemoteException e) {
		   logger.error("Error during lookup IEntitlement Remote", e);
		   throw new ExceptionConsole(new BackendException(0));
		 }
		 
		 try {
			BeanList<EntitlementBean> entitlementBeans = new BeanList<EntitlementBean>();
			// Each child here carries no name or application name. It is identified by report id,
			// permission type, functionality-type name and the administrative flag.
			for (ReportBean reportBean : beans) {
				EntitlementBean child = new EntitlementBean();
				child.setAttr5(String.valueOf(reportBean.getId()));
				child.setType(EntitlementType.PERMISSION.getCode());
		        // The functionality-type lookup runs inside the try, so a runtime failure there
		        // falls into the Throwable handler and becomes BackendException(0).
		        child.setFunctionalityType_name(invoker.getFunctionalityType(reportBean));
		        child.setAdministrative(1L);
				entitlementBeans.add(child);
			}
		    	
		    String realm = Console.getApp().getAuth().getWorkingRealm();
		    String token = Console.getApp().getAuth().getToken();
		    iEntitlement.deleteEntitlement(entitlementBeans, invoker.getOperationCode(), token, realm);
		 } catch (BackendException e) {
		    logger.error("BackendException during remove Report as profile "+ beans, e);
		    throw new ExceptionConsole(new EntitlementException(EntitlementException.ENTITLEMENT_REMOVE));
		 } catch(EJBException t) {
		     logger.error("BackendException during remove Report as profile "+ beans, t);
		     if(t.getCause() instanceof BackendException){
		         BackendException ex = BackendException.class.cast(t.getCause());
		         throw new ExceptionConsole(ex);
		     }else{
		        throw new ExceptionConsole(new BackendException(0));
		     }    	
		  }catch (Throwable e) {
		     logger.error("Unexpeced Exception during remove Report as profile "+ beans, e);
		     throw new ExceptionConsole(new BackendException(0));
		 }
		
	}

	/**
	 * Sends the bean as given, with no read-back, and throws nothing that carries a result.
	 */
	public void updateEntitlement(EntitlementBean entitlementBean) throws ExceptionConsole {
		 IEntitlement iEntitlement = null;
		 try {
		    iEntitlement = (IEntitlement)InterfaceFactory.getInterface("profilemanager.administrative.EntitlementAdmEJB");
		 } catch (RemoteException e) {
		   logger.error("Error during lookup IEntitlement Remote", e);
		   throw new ExceptionConsole(new BackendException(0));
		 }
		 
		 try {
		    String realm = Console.getApp().getAuth().getWorkingRealm();
		    String token = Console.getApp().getAuth().getToken();
		    iEntitlement.updateEntitlement(entitlementBean, invoker.getOperationCode(), token, realm);
		 } catch (BackendException e) {
			logger.error("BackendException during update Report as profile "+ entitlementBean, e);
		    // Backend errors, here and in the pass-through below, use the two-argument
		    // ExceptionConsole form with 5. Lookup and unexpected failures use the one-argument
		    // form.
		    throw new ExceptionConsole(new EntitlementException(EntitlementException.ENTITLEMENT_SAVE), 5);
		 } catch(EJBException t) {
		     logger.error("Exception during update Report as profile "+ entitlementBean, t);
		     if(t.getCause() instanceof BackendException){
		         BackendException ex = BackendException.class.cast(t.getCause());
		         throw new ExceptionConsole(ex, 5);
		     }else{
		        throw new ExceptionConsole(new BackendException(0));
		     }    	
		  }catch (Throwable e) {
		     logger.error("Unexpeced Exception during remove update Report as profile "+ entitlementBean, e);
		     throw new ExceptionConsole(new BackendException(0));
		 }
		
	}
	
}
