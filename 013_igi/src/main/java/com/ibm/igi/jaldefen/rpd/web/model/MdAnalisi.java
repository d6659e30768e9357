/*
 * Console model that forwards analysis requests to the remote analysis service: find lists
 * requests, while start and stop launch or halt an analysis. Each of these three methods looks up
 * the service by name on every call. Each passes the environment, auth token and working realm
 * taken from the RPDConsole application at call time. Any failure is logged and reaches the caller
 * as ExceptionConsole.
 */
package com.ibm.igi.jaldefen.rpd.web.model;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RequestBean;
import com.jaldefen.rpd.common.interfaces.IAnalysis;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

/**
 * Modello di tipo Analisi Impostazione analisi
 */
public class MdAnalisi extends MdCommon implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Corp.\n\n";

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {

	}

	/**
	 * The bean must be a RequestBean. The cast runs inside the try, so a bean of another type is
	 * logged and rethrown as ExceptionConsole, just like a remote failure.
	 */
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			// The interface is resolved on each call rather than kept in a field, so find, start
			// and stop each go through InterfaceFactory again.
			IAnalysis ana = (IAnalysis) InterfaceFactory
					.getInterface("rpd.AnalysisEJB");
			return ana.findRequest((RequestBean)bean, RPDConsole.getApp()
					.getEnvironment(), RPDConsole.getApp().getAuth().getToken(),
					RPDConsole.getApp().getAuth().getWorkingRealm());

		} catch (Exception ex) {
			// Catching Exception covers lookup, cast and remote errors alike, so callers only ever
			// see ExceptionConsole.
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void init(AbstractBean bean) {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	public void insertBL(BeanList bean) throws ExceptionConsole {

	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}

	public void start(AbstractBean request) throws ExceptionConsole {
		try {
			IAnalysis ana = (IAnalysis) InterfaceFactory
					.getInterface("rpd.AnalysisEJB");
			// The third argument is passed as null. The other arguments follow the same pattern as
			// find.
			ana.startAnalysis((RequestBean)request, RPDConsole.getApp()
					.getEnvironment(), null, RPDConsole.getApp().getAuth().getToken(),
					RPDConsole.getApp().getAuth().getWorkingRealm());

		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}

	public void stop(AbstractBean request) throws ExceptionConsole {
		try {
			IAnalysis ana = (IAnalysis) InterfaceFactory
					.getInterface("rpd.AnalysisEJB");
			// Uses the same argument order as start, including the null third argument, and the
			// request must again be a RequestBean.
			ana.stopAnaysis((RequestBean)request, RPDConsole.getApp()
					.getEnvironment(), null, RPDConsole.getApp().getAuth().getToken(),
					RPDConsole.getApp().getAuth().getWorkingRealm());

		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

}
