/*
 * Builds the report menu tree for the console. getReportTree fetches reports through the remote
 * report EJB using the current session's token and working realm. For each report it calls getPath
 * to get the chain of ancestors, then merges those chains into one flat list with no repeats.
 * getPath climbs parent ids one lookup at a time through MdReport and returns each chain ordered
 * root first. find also delegates to MdReport, while the insert, modify and delete operations do
 * nothing.
 */
package com.ibm.igi.norterix.report.console.model.menu;

import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.interfaces.IReport;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.report.console.common.Invoker;
import com.ibm.igi.crossideas.report.console.model.report.MdReport;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Collections;

import javax.ejb.EJBException;

public class MdMenuTreeNavigator extends ATreeModel implements IModel, Serializable
{
	public static final String COPYRIGHT			= "Licensed Materials - Property of Acme Software\n" + "5725-T18\n" + "(C)Copyright Acme Software 2014-2016.\n"
															+ "US Government Users Restricted Rights - Use, duplication or\n"
															+ "disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
	
	private static final long	serialVersionUID	= 2984676670635230153L;
	
	/**
	 * Singleton handle taken from Invoker.getInstance() when the object is constructed.
	 */
	protected Invoker invoker  = null;
	
	public MdMenuTreeNavigator()
	{
		invoker = Invoker.getInstance();
	}
	
	@Override
	public void init(AbstractBean bean)
	{
	}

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
		// A fresh MdReport is created on every call, so no query state is kept between finds.
		MdReport mdReport = new MdReport();
		return mdReport.find(bean, paging);
	}

	public void insert(AbstractBean bean) throws ExceptionConsole
	{
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole
	{
	}

	public void modify(AbstractBean bean) throws ExceptionConsole
	{
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole
	{
	}
	
	public BeanList<ReportBean> getReportTree() throws ExceptionConsole
	{
	    IReport ireport = null;
	    
	    try
	    {
	        // The EJB is looked up again on every call; a lookup RemoteException is logged and
	        // surfaces only as the generic ERROR_0 message.
	        ireport = (IReport)InterfaceFactory.getInterface("crossreport.ReportEJB");
	    }
	    catch (RemoteException e) 
	    {
	        logger.error("Error during lookup IReport Remote", e);
	        throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));    
	    }
	    
	    
	    BeanList<ReportBean> reportTree = new BeanList<ReportBean>();
	    
	    try
        {
	        ReportBean filter = new ReportBean();
	        // Clears the leaf criterion on the filter before it is sent to findReport.
	        filter.setLeaf(null);
	        
	        // Paging is built from Integer.MAX_VALUE, the largest int, and the call is scoped by
	        // the session's auth token and working realm.
	        BeanList<ReportBean> result =  ireport.findReport(filter, new Paging(Integer.MAX_VALUE), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
	        
	        
	        for (ReportBean reportBean : result)
            {
                BeanList<ReportBean> path = getPath(reportBean);
                
                // getPath returns an empty list for a report whose parent id is null, so top-level
                // reports enter the tree only as the first element of some descendant's path.
                if (path.isEmpty())
                    continue;
                
                for (ReportBean reportPath: path)
                {
                    // Duplicate detection relies on BeanList.contains, so it uses ReportBean's
                    // equality. Because every path is root first, each node is added after its
                    // ancestors, and shared ancestors are kept only at their first position.
                    if (!reportTree.contains(reportPath))
                        reportTree.add(reportPath);
                }
                
            }
	        
	        return reportTree;
        }
	    catch (BackendException e) 
	    {
	        logger.error("BackendException during find report tree", e);    
	        throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
	    } 
	    catch (EJBException t) 
        {        
	        logger.error("BackendException during find report tree", t);    
	        // Both branches wrap the failure as BackendException(0), whether or not the EJB
	        // failure carried a BackendException cause.
	        if (t.getCause() instanceof BackendException)
	        {
	            BackendException ex = BackendException.class.cast(t.getCause());
	            throw new ExceptionConsole(new BackendException(0));                
	        }
	        else
	            throw new ExceptionConsole(new BackendException(0));
        }  
	    catch (Exception e) 
	    {
	        // Any other Exception raised inside the try is logged and replaced by the generic
	        // ERROR_0 message.
	        logger.error("Exception during find report tree", e);    
	        throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));    
	    }
	}
	
	
	public BeanList<ReportBean> getPath(ReportBean bean) throws ExceptionConsole
	{
	    MdReport mdReport = new MdReport();
	    
	    ReportBean node = bean;
	    
	    // A null bean yields an empty path rather than an exception.
	    if (bean == null)
	        return new BeanList<ReportBean>();
	    
	    BeanList<ReportBean> path = new BeanList<ReportBean>();
	    
	    ReportBean tmp = node;
	    Long fatherId = tmp.getParent_id();
	    if (fatherId == null)
	        return new BeanList<ReportBean>();
	    
	    
	    // The starting bean itself is the first element, so the path always ends with it after the
	    // reversal.
	    path.add(tmp);
	    
        // walk up the parent chain until the root is reached
        while((fatherId = tmp.getParent_id()) != null)
        {
            ReportBean rp = new ReportBean();
            rp.setLeaf(null);
            rp.setId(fatherId);
            
            // Looks up the parent by id alone and takes the first match. This relies on every
            // parent id resolving to at least one report, since get(0) on an empty result would
            // throw.
            tmp =  mdReport.find(rp, null).get(0); 
            
            path.add(tmp);
        }
        
        // Reverses the chain so it runs root first. For example, C with parent B, whose parent A
        // has no parent, is collected as [C, B, A] and returned as [A, B, C].
        Collections.reverse(path);
        
        return path;
	    
	}
}
