/*
 * Console model for user-defined SQL filters, exposing them through the generic IModel operations.
 * Every backend operation looks up the remote query EJB again and passes the session's auth token
 * and working realm. saveOrUpdate chooses insert or update by whether the bean has an id. The bulk
 * delete and modify methods call the single-bean versions once per element. Each backend failure
 * is logged and rethrown as an ExceptionConsole: a BackendException becomes a QueryException code
 * specific to the operation, an EJBException with a BackendException cause becomes the same code,
 * and other errors become BackendException(0) or the ERROR_0 message. There are also helpers to
 * match a token in SQL text and to build a default example query.
 */
package com.ibm.igi.norterix.report.console.model.query;

import com.norterix.crossreport.common.bean.EntityBean;
import com.norterix.crossreport.common.bean.FilterBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.interfaces.IQuery;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.report.console.ctrl.exception.QueryException;
import com.ibm.igi.norterix.report.console.model.MainModel;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.EJBException;

public class MdCustomFilter extends MainModel implements IModel, Serializable
{
	public static final String COPYRIGHT			= "Licensed Materials - Property of Acme Software\n" + "5725-T18\n" + "(C)Copyright Acme Software 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	
	private static final long	serialVersionUID	= 8943010930115638581L;
	
	/**
	 * Public non-final statics; reassigning either changes the text getSqlDefault builds for every
	 * caller.
	 */
	public static String DEFAULT_INIT_SCHEMA = "#<schema>#";
	public static String DEFAULT_INIT_TABLE = "#<table_name>#";
	
	@Override
	public void init(AbstractBean bean)
	{
	}

	public void delete(AbstractBean bean) throws ExceptionConsole
	{
		//		Metodo per la cancellazione del bean
	    deleteFilter(FilterBean.class.cast(bean));
	}

	@Override
	public void deleteBL(BeanList beanList) throws ExceptionConsole
	{
		//		Metodo per le cancellazioni massive su BeanList
	    for(int i = 0; i < beanList.size(); i++)
	        delete((AbstractBean) beanList.get(i));
	}

	public FilterBean saveOrUpdate(FilterBean bean) throws ExceptionConsole
	{
	    // A null id means the filter has not been stored yet, so it is inserted. Any id routes the
	    // bean to an update instead.
	    if(bean.getId() == null)
	        return insertFilter(bean);
	    else
	        return updateFilter(bean);
	}
	
	private FilterBean updateFilter(FilterBean bean) throws ExceptionConsole
    {   
        IQuery iquery = null;
        
        try
        {
            iquery = (IQuery)InterfaceFactory.getInterface("crossreport.QueryEJB");
        }
        catch (RemoteException e) 
        {
            logger.error("Error during lookup IQuery Remote", e);
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));    
        }
                
        try 
        {
            // Returns the bean the backend sends back, not the argument that was passed in.
            bean = iquery.updateCustomFilter(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
            return bean;
            
        } 
        catch (BackendException e) 
        {                       
            logger.error("BackendException during updateCustomFiltere with param " + bean, e);    
            throw new ExceptionConsole(new QueryException(QueryException.CUSTOMFILTER_SAVE));            
        } 
        catch (EJBException t) 
        {        
            logger.error("BackendException during updateCustomFiltere with param " + bean, t);    
            
            // Both the cause-is-BackendException case and the plain BackendException catch map to
            // CUSTOMFILTER_SAVE. Other EJB failures carry BackendException(0).
            if (t.getCause() instanceof BackendException)
            {
                BackendException ex = BackendException.class.cast(t.getCause());
                throw new ExceptionConsole(new QueryException(QueryException.CUSTOMFILTER_SAVE));                
            }    
            else
                throw new ExceptionConsole(new BackendException(0));
        }  
        catch (Throwable e) 
        {
            logger.error("Unexpected error during updateCustomFiltere with param " + bean, e);    
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));          
        }       
    }
	
	private FilterBean insertFilter(FilterBean bean) throws ExceptionConsole
	{	   
	    IQuery iquery = null;
	    
	    try
	    {
	        iquery = (IQuery)InterfaceFactory.getInterface("crossreport.QueryEJB");
	    }
	    catch (RemoteException e) 
        {
            logger.error("Error during lookup IQuery Remote", e);
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));    
        }
	    	    
        try 
        {
            // The result is the backend's copy of the inserted filter.
            bean = iquery.insertCustomFilter(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
            return bean;
            
        } 
        catch (BackendException e) 
        {                       
            logger.error("BackendException during insertCustomFilter with param " + bean, e);    
            // Insert failures are reported with QueryException.QUERY_SAVE, while update failures
            // use CUSTOMFILTER_SAVE.
            throw new ExceptionConsole(new QueryException(QueryException.QUERY_SAVE));            
        } 
        catch (EJBException t) 
        {        
            logger.error("BackendException during insertCustomFilter with param " + bean, t);    
            
            if (t.getCause() instanceof BackendException)
            {
                BackendException ex = BackendException.class.cast(t.getCause());
                throw new ExceptionConsole(new QueryException(QueryException.QUERY_SAVE));                
            }    
            else
                throw new ExceptionConsole(new BackendException(0));
        }  
        catch (Throwable e) 
        {
            logger.error("Unexpected error during insertCustomFilter with param " + bean, e);    
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));          
        }       
	}
	
	
	public void deleteFilter(FilterBean bean) throws ExceptionConsole
	{
	    IQuery iquery = null;
        
        try
        {
            iquery = (IQuery)InterfaceFactory.getInterface("crossreport.QueryEJB");
        }
        catch (RemoteException e) 
        {
            logger.error("Error during lookup IQuery Remote", e);
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));    
        }
                
        try 
        {
            iquery.deleteCustomFilter(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
            
        } 
        catch (BackendException e) 
        {                       
            logger.error("BackendException during deleteCustomFilterr with param " + bean, e);    
            // Delete failures map to CUSTOMFILTER_DELETE. Nothing is returned on success.
            throw new ExceptionConsole(new QueryException(QueryException.CUSTOMFILTER_DELETE));            
        } 
        catch (EJBException t) 
        {        
            logger.error("BackendException during deleteCustomFilterr with param " + bean, t);    
            
            if (t.getCause() instanceof BackendException)
            {
                BackendException ex = BackendException.class.cast(t.getCause());
                throw new ExceptionConsole(new QueryException(QueryException.CUSTOMFILTER_DELETE));                
            }    
            else
                throw new ExceptionConsole(new BackendException(0));
        }  
        catch (Throwable e) 
        {
            logger.error("Unexpected error during deleteCustomFilter with param " + bean, e);    
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));          
        }       
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public BeanList<FilterBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole
	{
	    BeanList<FilterBean> result = new BeanList<FilterBean>();
	    
	    IQuery iquery = null;

        try
        {
            iquery = (IQuery)InterfaceFactory.getInterface("crossreport.QueryEJB");
        }
        catch (RemoteException e) 
        {
            logger.error("Error during lookup IQuery Remote", e);
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));            
        }
                
        try 
        {
            // The bean is cast to FilterBean, and the paging object is passed to the backend
            // unchanged.
            result = iquery.findCustomFilters(FilterBean.class.cast(bean), paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
            return result;
            
        } 
        catch (BackendException e) 
        {                       
            logger.error("BackendException during find with param " + bean, e);    
            throw new ExceptionConsole(new QueryException(QueryException.CUSTOMFILTER_FIND));            
        } 
        catch (EJBException t) 
        {        
            logger.error("BackendException during find with param " + bean, t);    
            
            if (t.getCause() instanceof BackendException)
            {
                BackendException ex = BackendException.class.cast(t.getCause());
                throw new ExceptionConsole(new QueryException(QueryException.CUSTOMFILTER_FIND));                
            }    
            else
                throw new ExceptionConsole(new BackendException(0));
        }   
        catch (Throwable e) 
        {
            logger.error("Exception during find with param " + bean, e);    
            // Unlike the other operations, unexpected errors here become BackendException(0)
            // rather than the ERROR_0 message.
            throw new ExceptionConsole(new BackendException(0));
        
        }
	}

	public void insert(AbstractBean bean) throws ExceptionConsole
	{
	}

	@Override
	public void insertBL(BeanList beanList) throws ExceptionConsole
	{
	}

	public void modify(AbstractBean bean) throws ExceptionConsole
	{
		//		Metodo per la modifica del bean
	    updateFilter(FilterBean.class.cast(bean));
	}

	public void modifyBL(BeanList beans) throws ExceptionConsole
	{
		//		Metodo per le modifiche massive su BeanList
	    for(int i = 0; i < beans.size(); i++)
	        modify(AbstractBean.class.cast(beans.get(i)));
	}	

	public List<EntityBean> getEntities(EntityBean bean, Object id)
	{
	    // Returns a new empty list every time and ignores both arguments.
	    return new ArrayList<EntityBean>();
	}


	/**
	 * Ottengo il report associato al filtro
	 * @throws ExceptionConsole 
	 */
	public BeanList<ReportBean> findReport(FilterBean filterBean) throws ExceptionConsole
	{	  
	    IQuery iquery = null;
	    
        try
        {
            iquery = (IQuery)InterfaceFactory.getInterface("crossreport.QueryEJB");
        }
        catch (RemoteException e) 
        {
            logger.error("Error during lookup IQuery Remote", e);
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));    
        }
	    
	    try
        {
            // Queries with an empty ReportBean as the report criteria, the given filter, and null
            // paging.
            BeanList<ReportBean> reports = iquery.findReport(new ReportBean(), filterBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
            return reports;
            
        }
        catch (Throwable e) 
        {
            logger.error("BackendException during find report by filter " + filterBean, e);
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));         
        }      
	    
	}
	
	public FilterBean getCompleteFilterBean(FilterBean bean) throws ExceptionConsole
	{
	    IQuery iquery = null;
	    
        try
        {
            iquery = (IQuery)InterfaceFactory.getInterface("crossreport.QueryEJB");
        }
        catch (RemoteException e) 
        {
            logger.error("Error during lookup IQuery Remote", e);
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));    
        }
                
        try 
        {
            // The backend returns the filter loaded with its SQL, and that bean replaces the
            // argument.
            bean = iquery.findCustomFilterSQL(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
            return bean;
            
        } 
        catch (BackendException e) 
        {                       
            logger.error("BackendException during getCompleteFilterBean with param " + bean, e);    
            throw new ExceptionConsole(new QueryException(QueryException.CUSTOMFILTER_FIND));            
        } 
        catch (EJBException t) 
        {        
            logger.error("BackendException during getCompleteFilterBean with param " + bean, t);    
            
            if (t.getCause() instanceof BackendException)
            {
                BackendException ex = BackendException.class.cast(t.getCause());
                throw new ExceptionConsole(new QueryException(QueryException.CUSTOMFILTER_FIND));                
            }    
            else
                throw new ExceptionConsole(new BackendException(0));
        }  
        catch (Throwable e) 
        {
            logger.error("Exception during getCompleteFilterBean with param " + bean, e);    
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));          
        }       
	}
	
	
	public boolean matchFilterSyntaxQuery(String sql, String what)
	{
	    // The token is inserted into the pattern as a regex, not as a quoted literal. It must be
	    // followed by one character that is not a letter, digit, underscore, dollar, dot or
	    // closing parenthesis. With CASE_INSENSITIVE, a-z also excludes upper-case letters. For
	    // example, what=":id" matches "where x = :id and" because a space follows. It does not
	    // match ":id)" or ":id" at the very end of the string, since no allowed character follows
	    // there.
	    Pattern pattern = Pattern.compile(what + "[^a-z_$0-9.\\)]", Pattern.CASE_INSENSITIVE);
	    
	    Matcher matcher = pattern.matcher(sql);
	    
	    if (matcher.find())
	        return true;
	    else
	        return false;
	    
	}
	
	public String getSqlDefault() 
	{
	    // Produces "--EXAMPLE CUSTOM FILTER" followed by a blank line, then a select of KEY, NAME
	    // and DESCRIPTION columns from the schema and table placeholders joined with a dot and
	    // aliased p.
	    String sql = "--EXAMPLE CUSTOM FILTER\n\n"+
	                 "select p.id as KEY, p.name as NAME, p.description as DESCRIPTION from "+ DEFAULT_INIT_SCHEMA + "." + DEFAULT_INIT_TABLE + " p";
	          
	    return sql;
	}
	
	
}
