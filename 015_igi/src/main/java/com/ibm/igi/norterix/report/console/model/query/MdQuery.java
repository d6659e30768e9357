/*
 * Console model for saved queries. Each operation looks up the remote IQuery service under
 * "crossreport.QueryEJB", calls it with the token and working realm from
 * Console.getApp().getAuth(), and turns failures into ExceptionConsole. The lookup is repeated
 * inside every remote method, so no service reference is kept between calls. saveOrUpdate picks
 * insert or update by whether the bean has an id. findQueryFields falls back to
 * getCompleteQueryBean and then delegates to MdQueryProperty. The two export methods gather one
 * XML payload per query and hand them, with dummyLabel, to DownloadManager to build a zip.
 */
package com.ibm.igi.norterix.report.console.model.query;

import com.norterix.crossreport.common.bean.QueryBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportFilterBean;
import com.norterix.crossreport.common.interfaces.IQuery;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.report.console.ctrl.exception.QueryException;
import com.ibm.igi.norterix.report.console.model.MainModel;
import com.ibm.igi.norterix.report.console.util.DownloadManager;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;

public class MdQuery extends MainModel implements IModel, Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n\n";

	/**
	 * Created once per model instance and passed to DownloadManager.save by both export methods;
	 * getDummyLabel exposes the same object.
	 */
	private Label dummyLabel = new Label();


	private static final long serialVersionUID = -3891539357302269618L;

	/**
	 * Searches queries matching the bean, cast to QueryBean inside the try, with the given paging.
	 * A non-QueryBean argument therefore ends in the generic ERROR_0 branch. A direct or wrapped
	 * BackendException becomes QUERY_FIND, an EJBException with any other cause becomes
	 * BackendException(0), and anything else becomes the localized ERROR_0 message.
	 */
	@Override
	public BeanList<QueryBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		IQuery iquery = null;
		try {
			// A RemoteException during lookup is logged and reported as ERROR_0 before any remote
			// operation starts.
			iquery = (IQuery) InterfaceFactory.getInterface("crossreport.QueryEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IQuery Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		BeanList<QueryBean> result = new BeanList<QueryBean>();
		try {
			// Token and realm are read on each call, so the search runs under whoever is logged in
			// at that moment.
			result = iquery.findQuery(QueryBean.class.cast(bean), paging,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
			return result;
		} catch (BackendException e) {
			logger.error("BackendException during findQuery with param " + bean,e);
			throw new ExceptionConsole(new QueryException(QueryException.QUERY_FIND));
			
		} catch (EJBException t) {
			logger.error("BackendException during findQuery with param " + bean, t);
      		// When the EJBException carries a BackendException as its cause, the user sees the
      		// same QUERY_FIND error as for a direct BackendException.
      		if (t.getCause() instanceof BackendException) {
              BackendException ex = BackendException.class.cast(t.getCause());
  			  throw new ExceptionConsole(new QueryException(QueryException.QUERY_FIND));
      		}
      		throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {
			logger.error("Exception during findQuery with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}

	/**
	 * Asks the service to test the query. Nothing is returned; success is signalled only by not
	 * throwing, and any backend error, direct or wrapped, surfaces as QUERY_TEST.
	 */
	public void testSql(QueryBean bean) throws ExceptionConsole{
		IQuery iquery = null;
		try {
			iquery = (IQuery) InterfaceFactory.getInterface("crossreport.QueryEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IQuery Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		try {
			iquery.testQuery(bean,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during testSql with param " + bean,e);
			throw new ExceptionConsole(new QueryException(QueryException.QUERY_TEST));
		} catch (EJBException t) {
				logger.error("BackendException during testSql with param " + bean, t);
     		if (t.getCause() instanceof BackendException) {
             BackendException ex = BackendException.class.cast(t.getCause());
 			throw new ExceptionConsole(new QueryException(QueryException.QUERY_TEST));
     		}
     		throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {
			logger.error("Unexpected error during testQuery with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
	}


	
	/**
	 * Sends only the bean's SQL text, not the whole bean, and returns the report filters the
	 * service finds in it. Backend errors are reported as QUERY_NOT_VALID, and queryBean must be
	 * non-null.
	 */
	public BeanList<ReportFilterBean> findQueryFilters(QueryBean queryBean) throws ExceptionConsole{
		IQuery iquery = null;
		try {
			iquery = (IQuery) InterfaceFactory.getInterface("crossreport.QueryEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IQuery Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		BeanList<ReportFilterBean> result = new BeanList<ReportFilterBean>();
		try {
			result = iquery.findQueryFilters(queryBean.getSql(),Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
			return result;
		} catch (BackendException e) {
			logger.error("BackendException during findQueryFilters with param " + queryBean.getSql() + " -" +queryBean , e);
			throw new ExceptionConsole(new QueryException(QueryException.QUERY_NOT_VALID));
		} catch (EJBException t) {
			logger.error("BackendException during findQueryFilters with param " + queryBean.getSql() + " -" +queryBean 	, t);
      		if (t.getCause() instanceof BackendException) {
              BackendException ex = BackendException.class.cast(t.getCause());
  			throw new ExceptionConsole(new QueryException(QueryException.QUERY_NOT_VALID));
      		}
      		throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {
			logger.error("Unexpected error during findQueryFilters with param " + queryBean.getSql() + " -" +queryBean , e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}
	
	/**
	 * Fields already on the bean are used as they are. Only a null or empty list triggers a fetch
	 * of the full bean from the service, and that fetched bean replaces the local parameter only,
	 * not the caller's variable. Example: a bean holding 3 fields returns those 3 with no remote
	 * call.
	 */
	public BeanList<?> findQueryFields(QueryBean bean) throws ExceptionConsole {
	    if(bean.getQueryFields() == null || bean.getQueryFields().isEmpty()) {
	    	bean = getCompleteQueryBean(bean);
	    }
	    return new MdQueryProperty().find(bean,null);
	  }
	  

	/**
	 * Returns the bean as filled in by the service's findQueryDetails, so callers must use the
	 * returned object. Errors map to QUERY_FIND, as in find.
	 */
	public QueryBean getCompleteQueryBean(QueryBean bean) throws ExceptionConsole{
		IQuery iquery = null;
		try {
				iquery = (IQuery) InterfaceFactory.getInterface("crossreport.QueryEJB");
			} catch (RemoteException e) {
				logger.error("Error during lookup IQuery Remote", e);
				throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
			}
		
			try {
				bean = iquery.findQueryDetails(bean,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
				return bean;
			} catch (BackendException e) {
				logger.error("BackendException during findQuery with param " + bean,e);
				throw new ExceptionConsole(new QueryException(QueryException.QUERY_FIND));
			} catch (EJBException t) {
					logger.error("BackendException during findQuery with param " + bean, t);
	     		if (t.getCause() instanceof BackendException) {
	             BackendException ex = BackendException.class.cast(t.getCause());
	 			  throw new ExceptionConsole(new QueryException(QueryException.QUERY_FIND));
	     		}
	     		throw new ExceptionConsole(new BackendException(0));
			} catch (Throwable e) {
				logger.error("Unexpected error during findQuery with param " + bean, e);
				throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
			}
	}
	
	/**
	 * Returns the column names the service derives from the bean's SQL text. Unlike the other
	 * methods, these errors pass the extra argument 5 to ExceptionConsole. A wrapped
	 * BackendException is also passed on itself rather than replaced by a QueryException, so the
	 * backend's own error reaches the console.
	 */
	public List<String> findQueryColumns(QueryBean queryBean) throws ExceptionConsole{
		IQuery iquery = null;
		try {
			iquery = (IQuery) InterfaceFactory.getInterface("crossreport.QueryEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IQuery Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		List<String> columns = new ArrayList<String>();
		try {
			columns = iquery.findQueryColumns(queryBean.getSql(),Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
			return columns;
		} catch (BackendException e) {
			logger.error("BackendException during findQueryColumns with param " + queryBean.getSql(),e);
			throw new ExceptionConsole(new QueryException(QueryException.QUERY_NOT_VALID),5);
		} catch (EJBException t) {
			logger.error("BackendException during findQueryColumns with param " + queryBean.getSql(), t);
        		if (t.getCause() instanceof BackendException) {
                BackendException ex = BackendException.class.cast(t.getCause());
    			throw new ExceptionConsole(ex,5);
        		}
        		throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {
			logger.error("Unexpected error during findQueryColumns with param " + queryBean.getSql(), e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}
	
	/**
	 * Each message-bundle key starting with MdQueryProperty.PREFIX contributes its localized
	 * value, duplicates included. The values are then sorted in case-sensitive String order, so
	 * the order follows the texts rather than the keys. Example: values "Text" and "Date" come
	 * back as ["Date", "Text"].
	 */
	public String[] findQueryType() {
	    ArrayList<String> type = new ArrayList<String>();
	    Enumeration<String> en = Messages.getResourceBundle().getKeys();
	    while (en.hasMoreElements()) {
	      String key = en.nextElement();
	      if (key.startsWith(MdQueryProperty.PREFIX)) {
	        type.add(Messages.getString(key));
	      }
	    }
	    Collections.sort(type);
	    String[] listType = new String[type.size()];
	    type.toArray(listType);
	    return listType;
	  }

	/**
	 * A null id marks a query never stored, so it is inserted; any non-null id leads to an update.
	 * Callers should keep the returned bean, since it is the service's copy.
	 */
	public QueryBean saveOrUpdate(QueryBean bean) throws ExceptionConsole {
		if(bean.getId()==null) {
			return insertQuery(bean);
		} else {
			return updateQuery(bean);
		}
	}


	/**
	 * A wrapped BackendException is rethrown as it is, while a direct one is mapped to QUERY_SAVE.
	 */
	private QueryBean insertQuery(QueryBean bean) throws ExceptionConsole {
		IQuery iquery = null;
		try {
				iquery = (IQuery) InterfaceFactory.getInterface("crossreport.QueryEJB");
			} catch (RemoteException e) {
				logger.error("Error during lookup IQuery Remote", e);
				throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
			}
		
			try {
				// The SQL is saved before the call and set back on the returned bean, so the
				// caller keeps its SQL whatever the service's copy holds.
				String sql = bean.getSql();
				bean = iquery.insertQuery(bean,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
				bean.setSql(sql);
				return bean;
			} catch (BackendException e) {
				logger.error("BackendException during insert query with param " + bean,e);
				throw new ExceptionConsole(new QueryException(QueryException.QUERY_SAVE));
			} catch (EJBException t) {
					logger.error("BackendException during insert query with param " + bean, t);
	     		if (t.getCause() instanceof BackendException) {
	             BackendException ex = BackendException.class.cast(t.getCause());
	 			throw new ExceptionConsole(ex);
	     		}
	     		throw new ExceptionConsole(new BackendException(0));
			} catch (Throwable e) {
				logger.error("Unexpected error during insert query with param " + bean, e);
				throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
			}
	}
	
	/**
	 * Returns the service's updated bean without restoring the SQL as insertQuery does. Direct and
	 * wrapped backend errors both map to QUERY_SAVE.
	 */
	private QueryBean updateQuery(QueryBean bean) throws ExceptionConsole {
		IQuery iquery = null;
		try {
				iquery = (IQuery) InterfaceFactory.getInterface("crossreport.QueryEJB");
			} catch (RemoteException e) {
				logger.error("Error during lookup IQuery Remote", e);
				throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
			}
		
			try {
				bean = iquery.updateQuery(bean,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
				return bean;
			} catch (BackendException e) {
				logger.error("Error during update query with param " + bean,e);
				throw new ExceptionConsole(new QueryException(QueryException.QUERY_SAVE));
			} catch (EJBException t) {
				logger.error("Error during update query with param " + bean, t);
      		if (t.getCause() instanceof BackendException) {
              BackendException ex = BackendException.class.cast(t.getCause());
  			throw new ExceptionConsole(new QueryException(QueryException.QUERY_SAVE));
      		}
      		throw new ExceptionConsole(new BackendException(0));
			} catch (Throwable e) {
				logger.error("Unexpected error during update query with param " + bean, e);
				throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
			}
	}

	/**
	 * The cast to QueryBean sits outside any try, so a bean of another type throws
	 * ClassCastException instead of ExceptionConsole.
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		deleteQuery((QueryBean)bean);
		
	}

	/**
	 * Deletes entries one at a time in index order, each with its own remote call. The first
	 * failure stops the loop: earlier entries stay deleted and later ones are untouched.
	 */
	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		for (int i = 0; i < bean.size(); i++) {
			delete((FrontendBean) bean.get(i));
		}
	}

	@Override
	public void init(AbstractBean bean) {
		
	}


	/**
	 * Asks the service for the reports of the given query, using an empty ReportBean as template
	 * and null paging. Every failure, backend errors included, is shown only as ERROR_0.
	 */
	public BeanList<ReportBean> findReport(QueryBean bean) throws ExceptionConsole{
		
		IQuery iquery = null;
		try {
				iquery = (IQuery) InterfaceFactory.getInterface("crossreport.QueryEJB");
			} catch (RemoteException e) {
				logger.error("Error during lookup IQuery Remote", e);
				throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
			}
		
			try {
				BeanList<ReportBean> reports = iquery.findReport(new ReportBean(), bean, null,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
				return reports;
			} catch (Throwable e) {
				logger.error("BackendException during find report by query " + bean, e);
				throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
			}
		
	}
	
	/**
	 * Removes the query remotely; direct or wrapped backend errors become QUERY_DELETE.
	 */
	public void deleteQuery(QueryBean bean) throws ExceptionConsole{
		IQuery iquery = null;
		try {
				iquery = (IQuery) InterfaceFactory.getInterface("crossreport.QueryEJB");
			} catch (RemoteException e) {
				logger.error("Error during lookup IQuery Remote", e);
				throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
			}
		
			try {
				iquery.deleteQuery(bean,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
			} catch (BackendException e) {
				logger.error("Exception during delete Query with param " + bean, e);
				throw new ExceptionConsole(new QueryException(QueryException.QUERY_DELETE));
			} catch (EJBException t) {
				logger.error("Exception during delete Query with param " + bean, t);
      		if (t.getCause() instanceof BackendException) {
              BackendException ex = BackendException.class.cast(t.getCause());
  			throw new ExceptionConsole(new QueryException(QueryException.QUERY_DELETE));
      		}
      		throw new ExceptionConsole(new BackendException(0));
  		} catch (Throwable e) {
				logger.error("BackendException during delete Query with param " + bean, e);
				throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
			}
		
	}
	/**
	 * Exports the selected queries one at a time, naming each entry after the query plus ".xml",
	 * then saves them all as query_export.zip. The method is synchronized because wait(500) needs
	 * the monitor, and without it wait throws IllegalMonitorStateException. As a result, only one
	 * export per model runs at a time, and each query adds roughly half a second. Any failure
	 * aborts the whole export before the zip is written.
	 */
	synchronized public void exportQuery(BeanList<QueryBean> queryBeans) throws ExceptionConsole {
		IQuery iquery = null;
		try {
				iquery = (IQuery) InterfaceFactory.getInterface("crossreport.QueryEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IQuery Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		ArrayList<byte[]> listFiles = new ArrayList<byte[]>();
		ArrayList<String> listFileNames = new ArrayList<String>();
		String ZIP_EXPORT = "query_export.zip";
		for (QueryBean queryBean : queryBeans) {
			byte[] export = "".getBytes();
			try {
				export = iquery.exportQuery(queryBean,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
				// short pause between consecutive remote export calls
				try {
					// An interrupt only cuts the pause short; the export continues.
					this.wait(500);
				} catch (InterruptedException e) {
				}
				// The stored bytes are a copy. Two queries with the same name give two entries
				// with the same file name.
				listFiles.add(export.clone());
				listFileNames.add(queryBean.getName() + ".xml");
			} catch (BackendException e) {
				logger.error("Exception during export Query " + queryBean, e);
				throw new ExceptionConsole(new QueryException(QueryException.EXPORT_QUERY));
			} catch (EJBException t) {
				logger.error("Exception during export Query " + queryBean, t);
        		if (t.getCause() instanceof BackendException) {
                BackendException ex = BackendException.class.cast(t.getCause());
    			  throw new ExceptionConsole(new QueryException(QueryException.EXPORT_QUERY));
        		}
        		throw new ExceptionConsole(new BackendException(0));
			} catch (Throwable e) {
				logger.error("BackendException during export Query " + queryBean, e);
				// Unexpected failures here become QueryException(0), not the ERROR_0 message used
				// by the other methods.
				throw new ExceptionConsole(new QueryException(0));
			}
		}
		
		try {
			// The current date is passed with the files. Any failure while saving is reported as
			// QueryException(0).
			new DownloadManager().save(ZIP_EXPORT, listFiles, listFileNames, new Date(), dummyLabel);
		} catch (Exception e) {
			logger.error("Error", e);
			throw new ExceptionConsole(new QueryException(0));
		}
	}

	/**
	 * Fetches every query's export in one remote call, as a map from query name to XML bytes, then
	 * pauses about 500 ms per entry while copying each into query_allexport.zip. queryName tracks
	 * the current entry for the log and is still null if the remote call itself fails. An empty
	 * map still reaches DownloadManager, with no files.
	 */
	synchronized public void exportAllQuery() throws ExceptionConsole {
		IQuery iquery = null;
		try {
				iquery = (IQuery) InterfaceFactory.getInterface("crossreport.QueryEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IQuery Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		ArrayList<byte[]> listFiles = new ArrayList<byte[]>();
		ArrayList<String> listFileNames = new ArrayList<String>();
		String ZIP_EXPORT = "query_allexport.zip";
		byte[] export = "".getBytes();
		String queryName = null;
		try {
			Map<String,byte[]> queries = iquery.exportAllQuery(Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());

			for(Map.Entry<String,byte[]> entry : queries.entrySet())
			{
				queryName = entry.getKey();
				export = entry.getValue();
				// short pause between consecutive export entries
				try {
					this.wait(500);
				} catch (InterruptedException e) {
				}
				listFiles.add(export.clone());
				listFileNames.add(queryName + ".xml");
			}

		} catch (BackendException e) {
			logger.error("Exception during export Query " + queryName, e);
			throw new ExceptionConsole(new QueryException(QueryException.EXPORT_QUERY));
		} catch (EJBException t) {
			logger.error("Exception during export Query " + queryName, t);
     	  if (t.getCause() instanceof BackendException) {
             BackendException ex = BackendException.class.cast(t.getCause());
 			throw new ExceptionConsole(new QueryException(QueryException.EXPORT_QUERY));
     	  }
     	  throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {
			logger.error("BackendException during export Query " + queryName, e);
			throw new ExceptionConsole(new QueryException(0));
		}
		
		try {
			new DownloadManager().save(ZIP_EXPORT, listFiles, listFileNames, new Date(),dummyLabel);
		} catch (Exception e) {
			logger.error("Error", e);
			throw new ExceptionConsole(new QueryException(0));
		}
	}

	/**
	 * Storing goes through saveOrUpdate; insert, insertBL, modify and modifyBL do nothing here.
	 */
	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
		
	}



	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
		
	}

	/**
	 * Gives views the same Label that the exports pass to DownloadManager.
	 */
	public Label getDummyLabel() {
		return dummyLabel;
	}
	
}
