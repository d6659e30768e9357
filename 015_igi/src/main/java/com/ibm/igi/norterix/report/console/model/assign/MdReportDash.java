/*
 * Model for a combined list of reports and dashboards. find and getCompleteReportBean look up both
 * the report and the dashboard remote interfaces on each call, then route on the bean's
 * DisplayType. saveOrUpdate hands the bean to a new MdDashboard or MdReport. Backend errors are
 * logged and rethrown as ExceptionConsole. Some failure paths use the common message key ERROR_0
 * instead of a BackendException.
 */
package com.ibm.igi.norterix.report.console.model.assign;

import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.enums.DisplayType;
import com.norterix.crossreport.common.interfaces.IDashboard;
import com.norterix.crossreport.common.interfaces.IReport;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.report.console.ctrl.exception.ReportException;
import com.ibm.igi.norterix.report.console.model.MainModel;
import com.ibm.igi.crossideas.report.console.model.dashboard.MdDashboard;
import com.ibm.igi.crossideas.report.console.model.report.MdReport;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.io.Serializable;
import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdReportDash extends MainModel implements IModel, Serializable {

  public static final String COPYRIGHT = 
      "Licensed Materials - Property of Acme\n" +
      "5725-T18\n"+	
      "(C)Copyright Acme Corp. 2014-2016.\n" + 
      "US Government Users Restricted Rights - Use, duplication or\n" +
      "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

  private static final long serialVersionUID = 7149788519345482969L;

  public static String PREFIX 			= "report.status.";
  public static String PREFIX_FILTER_TYPE = "report.filter.type.";
  public static String PREFIX_ORIENTATION = "report.orientation.";
  public static String PREFIX_CHART 		= "report.charttype.";
  
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public BeanList<ReportBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
	    
		// This empty list is what the caller gets when the display type is neither DASHBOARD nor
		// REPORT.
		BeanList<ReportBean> result = new BeanList<ReportBean>();

		IReport iReport = null;
	    try {
	        iReport = (IReport)InterfaceFactory.getInterface("crossreport.ReportEJB");
	    } catch (RemoteException e) {
	        logger.error("Error during lookup IReport Remote", e);
	        // A failed report lookup raises the localized ERROR_0 string. A failed dashboard
	        // lookup raises BackendException(0) instead.
	        throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
	    }

	    IDashboard iDashboard = null;
	    try {
	    	iDashboard = (IDashboard)InterfaceFactory.getInterface("crossreport.DashboardEJB");
	    } catch (RemoteException e) {
	      logger.error("Error during lookup remote " + iDashboard, e);
	      throw new ExceptionConsole(new BackendException(0));
	    }

	    try {
	    	// Class.cast passes null through. A wrong bean type throws ClassCastException inside
	    	// the try, which the Throwable handler turns into BackendException(0).
	    	ReportBean filter = ReportBean.class.cast(bean);

	    	// senza displayType nel filtro si usa la ricerca generica dei report
	    	if(filter == null || (filter != null && filter.getDisplayType() == null)){
	    		// With a null filter or no display type, the generic report search runs and
	    		// receives the filter as it is, including null.
	    		result = iReport.find(filter, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
	    	}else{
	    		// If DisplayType.get returns null, the enum switch throws NullPointerException,
	    		// which the Throwable handler maps to BackendException(0).
	    		DisplayType dType = DisplayType.get(filter.getDisplayType());
	    		switch (dType) {
					case DASHBOARD:
				    	result = iDashboard.findDashboard(filter, paging, Console.getApp().getAuth().getToken(), 
								Console.getApp().getAuth().getWorkingRealm());
						break;
					case REPORT:
			    		result = iReport.findReport(filter, paging, Console.getApp().getAuth().getToken(), 
								Console.getApp().getAuth().getWorkingRealm());
						break;
					default:
						break;
				}
	    	}
	    	
	      return result;
	    } catch (BackendException e) {
	      logger.error("BackendException during find result with param "+bean, e);
	      throw new ExceptionConsole(new ReportException(ReportException.REPORT_FIND));
	    } catch(EJBException t) {
	    	logger.error("Exception during find result with param "+bean, t);
	    	if(t.getCause() instanceof BackendException){
	    		BackendException ex = BackendException.class.cast(t.getCause());
	    		throw new ExceptionConsole(ex);
	    	}else{
	    		throw new ExceptionConsole(new BackendException(0));
	    	}    	
	    }catch (Throwable e) {
		      logger.error("Exception during find result with param "+bean, e);
		      throw new ExceptionConsole(new BackendException(0));
	    }
	}

	/**
	 * Returns the matching interface's detailed bean for DASHBOARD or REPORT, and returns the
	 * input unchanged for any other type. A null bean fails on getDisplayType inside the try and
	 * ends up as the ERROR_0 message.
	 */
	public ReportBean getCompleteReportBean(ReportBean bean) throws ExceptionConsole {
	    IReport iReport = null;
	    try {
	        iReport = (IReport)InterfaceFactory.getInterface("crossreport.ReportEJB");
	    } catch (RemoteException e) {
	        logger.error("Error during lookup IReport Remote", e);
	        throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
	    }

	    IDashboard iDashboard = null;
	    try {
	    	iDashboard = (IDashboard)InterfaceFactory.getInterface("crossreport.DashboardEJB");
	    } catch (RemoteException e) {
	      logger.error("Error during lookup remote " + iDashboard, e);
	      throw new ExceptionConsole(new BackendException(0));
	    }

	    try {
	    	
	    	DisplayType dType = DisplayType.get(bean.getDisplayType());
    		switch (dType) {
				case DASHBOARD:
					bean = iDashboard.findDashboardDetails(bean, Console.getApp().getAuth().getToken(), 
							Console.getApp().getAuth().getWorkingRealm());
					break;
				case REPORT:
					bean = iReport.findReportDetails(bean, Console.getApp().getAuth().getToken(), 
							Console.getApp().getAuth().getWorkingRealm());
					break;
				default:
					break;
			}

	    	return bean;
	    } catch (BackendException e) {
	      logger.error("BackendException during find report with param "+bean, e);
	      throw new ExceptionConsole(new ReportException(ReportException.REPORT_FIND));
	    } catch(EJBException t) {
	    	logger.error("Exception during find report with param "+bean, t);
	    	if(t.getCause() instanceof BackendException){
	    		BackendException ex = BackendException.class.cast(t.getCause());
	    		throw new ExceptionConsole(ex);
	    	}else{
	    		throw new ExceptionConsole(new BackendException(0));
	    	}    	
	    }catch (Throwable e) {
		      // Unlike find, unexpected errors here raise the localized ERROR_0 string instead of
		      // BackendException(0).
		      logger.error("Unexpected error during find report with param "+bean, e);
		      throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		    }
	}
	
    /**
     * Every type other than DASHBOARD, REPORT included, goes to MdReport. Nothing here catches
     * exceptions, so a null bean or unknown code surfaces as an unchecked exception. A new model
     * instance is built on every call.
     */
    public ReportBean saveOrUpdate(ReportBean bean) throws ExceptionConsole {
    	
    	DisplayType dType = DisplayType.get(bean.getDisplayType());
		switch (dType) {
			case DASHBOARD:
				return new MdDashboard().saveOrUpdate(bean);
			default:
				return new MdReport().saveOrUpdate(bean);
		}
	}
	
	@Override
	public void init(AbstractBean bean) {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList beans) throws ExceptionConsole {
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList beans) throws ExceptionConsole {
	}
	
}
