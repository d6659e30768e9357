/*
 * Builds one status row for the bulk load and forwards file uploads and job starts to remote
 * services. find() fetches the type-100 parameters, copies type, start and end dates and state
 * into one BulkLoadBean, and marks the row WARNING when type, creation date or state is missing.
 * Otherwise it fetches the type-101 parameters and attaches them under key 101. uploadFile sends
 * one file's bytes, while initJob and insertQuery call the bulk-load service with the console's
 * token and working realm.
 */
package com.ibm.igi.norterix.rm.console.model;

import com.norterix.rm.common.bean.BulkLoadBean;
import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import com.norterix.rm.common.enums.Status;
import com.norterix.rm.common.interfaces.IBulkLoadEJB;
import com.norterix.rm.common.interfaces.IRMFileUpload;
import com.norterix.rm.common.interfaces.IRMParamEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.job.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.Date;
import java.util.HashMap;

public class MdBulkLoad  extends MdCommon implements IModel {
	public static final String COPYRIGHT  = "Licensed Materials - Property of IBM\n5725-T18\n"+
			  						"(C)Copyright IBM Corp. 2014-2016.\n"+
			  						"US Government Users Restricted Rights - Use, duplication or\n" +
			  						"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	@Override
	public BeanList<BulkLoadBean> find(AbstractBean ab, Paging p)
			throws ExceptionConsole {

		BulkLoadBean blBean = new BulkLoadBean();
		blBean.setName(Messages.getString("bulk.load.name"));

		// parametro per informazioni del bulk load
		RMParamBean bulkLoad = new RMParamBean();
		// Type 100 is the only search criterion set on this bean.
		bulkLoad.setType(100);

		// caricamento dei parametri del bulk load
		BeanList<RMParamBean> params = null;
		try {
			IRMParamEJB remote = (IRMParamEJB) InterfaceFactory
					.getInterface("rm.ParamEJB");
			params = remote.find(bulkLoad, new Paging(), Console.getApp()
					.getAuth().getToken(), Console.getApp().getAuth()
					.getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}

		// A null or empty result gives a row with only its name and WARNING state.
		if (params != null && !params.isEmpty() ) {

			// popola il bean
			for (RMParamBean rmParamBean : params) {
				// Parameters with null values are skipped. Dates are epoch milliseconds in text,
				// e.g. "0" is the epoch start, and the start date fills both creation date and
				// start time. Non-numeric text throws NumberFormatException, which is not caught
				// here and leaves find().
				if("BUL_000_TYPE".equals(rmParamBean.getName()) && rmParamBean.getValue() != null){
					blBean.setType(Integer.valueOf(rmParamBean.getValue()));
				} else if ("BUL_010_START_DATE".equals(rmParamBean.getName()) && rmParamBean.getValue() != null) {
					blBean.setCreationDate(new Date(Long.valueOf(rmParamBean.getValue())));
					blBean.setStartTime(new Date(Long.valueOf(rmParamBean.getValue())));
				} else if ("BUL_020_END_DATE".equals(rmParamBean.getName()) && rmParamBean.getValue() != null) {
					blBean.setEndTime(new Date(Long.valueOf(rmParamBean.getValue())));
				} else if ("BUL_030_STATE".equals(rmParamBean.getName()) && rmParamBean.getValue() != null) {
					blBean.setState(Long.valueOf(rmParamBean.getValue()));
				} 
			}
			

			// End time is not required. When any of the three is missing, type and creation date
			// are cleared, so the row keeps only its name, any start or end time, and WARNING
			// state.
			if (blBean.getType() == null || blBean.getCreationDate() == null || blBean.getState() == null) {
				// informazioni minime non valorizzate
				blBean.setType(null);
				blBean.setCreationDate(null);
				blBean.setState(Status.WARNING.getValue());
			} else {
				// set della lista di parametri aggiuntivi
				RMParamBean bulkLoadParam = new RMParamBean();
				// Type 101 extra parameters are fetched only for a complete summary; a null result
				// leaves the map unset rather than empty.
				bulkLoadParam.setType(101);

				BeanList<RMParamBean> parameters = null;
				try {
					IRMParamEJB remote = (IRMParamEJB) InterfaceFactory.getInterface("rm.ParamEJB");
					parameters = remote.find(bulkLoadParam, new Paging(), Console.getApp().getAuth().getToken(),
									Console.getApp().getAuth().getWorkingRealm());
				} catch (Exception e) {
					logger.error(e);
					throw new ExceptionConsole(e);
				}
				if (parameters != null) {
					HashMap<Integer, BeanList<RMParamBean>> hParam = new HashMap<Integer, BeanList<RMParamBean>>();
					hParam.put(101, parameters);
					blBean.setHashParam(hParam);
				}
			}
		} else {
			// nessun parametro in DB, stato di warning
			blBean.setState(Status.WARNING.getValue());
		}

		//Set bean as result
		BeanList<BulkLoadBean> result = new BeanList<BulkLoadBean>();
		result.add(blBean);
		// A fresh Paging with count 1 is returned; the caller's Paging is not touched.
		Paging pag = new Paging();
		pag.setCount(1);
		result.setPaging(pag);
		return result;
	}

	public void delete(AbstractBean ab) throws ExceptionConsole {
		//empty
	}

	@SuppressWarnings("rawtypes")
	public void deleteBL(BeanList list) throws ExceptionConsole {
		//empty
	}

	public void init(AbstractBean ab) {
		//empty
	}

	@Override
	public void insert(AbstractBean ab) throws ExceptionConsole {
		//empty
	}

	@SuppressWarnings("rawtypes")
	public void insertBL(BeanList list) throws ExceptionConsole {
		//empty
	}

	@Override
	public void modify(AbstractBean ab) throws ExceptionConsole {
		//empty
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void modifyBL(BeanList bl) throws ExceptionConsole {
		//empty
	}

	/**
	 * upload file
	 */
	public void uploadFile(final int operation, final String name, final byte[] bytes, final int offset,
			final int length) throws Exception {
		// initUpload must come before writeAndClose on the same remote reference, which then
		// writes length bytes starting at offset. Exceptions are rethrown unchanged, while initJob
		// and insertQuery wrap theirs in ExceptionConsole.
		try {
			IRMFileUpload remote = (IRMFileUpload) InterfaceFactory.getInterface("rm.FileUploadEJB");
			remote.initUpload(name, operation);
			remote.writeAndClose(bytes, offset, length);
		}catch (Exception e) {
			throw e;
		}
	}

	/**
	 * init Job
	 */
	public void initJob(final HashMap<Integer, String> fileNames, final HashMap<Integer, String> fileSeparators) throws Exception {
		try {
			// Failures are wrapped in ExceptionConsole without being logged here.
			IBulkLoadEJB remote = (IBulkLoadEJB) InterfaceFactory.getInterface("rm.BulkLoadEJB");
			remote.insertFile(fileNames, fileSeparators, Console.getApp().getAuth().getToken(), Console.getApp()
					.getAuth().getWorkingRealm());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

		
	public void insertQuery() throws ExceptionConsole {
		try {
			// The remote insertQuery receives only the token and working realm.
			IBulkLoadEJB remote = (IBulkLoadEJB) InterfaceFactory.getInterface("rm.BulkLoadEJB");
			remote.insertQuery(Console.getApp().getAuth().getToken(), Console.getApp()
					.getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
}
