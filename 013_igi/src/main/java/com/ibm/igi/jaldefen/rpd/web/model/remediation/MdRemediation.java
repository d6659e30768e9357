/*
 * Creates, reads, updates and deletes remediation records through the remote remediation service.
 * Every call is scoped to the environment held by RPDConsole and to the session token and working
 * realm from Console. modify sends a bean without an ID to insert, so one save path covers both
 * new and stored records. insert and modify unwrap a BackendException carried inside an
 * EJBException so that the console receives the backend's own error; other failures become a
 * BackendException with code 0. insertBL and modifyBL do nothing.
 */
package com.ibm.igi.jaldefen.rpd.web.model.remediation;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.interfaces.IRemediation;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import javax.ejb.EJBException;

public class MdRemediation extends MdCommon implements IModel {

	public static final String COPYRIGHT =
	    "Licensed Materials - Property of Example Vendor\n" +
	    "5725-T18\n" +
	    "(C)Copyright Example Vendor 2014-2016.\n" +
	    "US Government Users Restricted Rights - Use, duplication or\n" +
	    "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n" +
	    "\n";

	public MdRemediation() {
		super();
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {

		RemediationBean remediationBean = (RemediationBean) bean;
		// A null bean is rejected with backend code 10200 before any remote lookup.
		if (remediationBean == null) {

			throw new ExceptionConsole(new BackendException(10200));

		}
		try {
			IRemediation remote = (IRemediation) InterfaceFactory.getInterface("rpd.RemediationEJB");

			logger.debug("Delete remediation : " + remediationBean);

			// The null fourth argument is passed as it stands.
			remote.delete(remediationBean, RPDConsole.getApp().getEnvironment(), null, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void deleteBL(BeanList beanList) throws ExceptionConsole {


	    // Deletes one bean per remote call, looking up the service each time. The list is used
	    // without a null check. The first failure stops the loop, and remediations already deleted
	    // stay deleted.
	    for (int i=0; i<beanList.size();i++){

		RemediationBean remediationBean = (RemediationBean) beanList.get(i);

		try {
			IRemediation remote = (IRemediation) InterfaceFactory.getInterface("rpd.RemediationEJB");
			logger.debug("Delete remediation : " + remediationBean.getName());
			remote.delete(remediationBean, RPDConsole.getApp().getEnvironment(), null,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	    }

	}

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {

		// A null bean means searching with empty criteria.
		RemediationBean remediationBean = new RemediationBean();

		if (bean != null) {
			remediationBean = (RemediationBean) bean;
		}

		try {
			IRemediation remote = (IRemediation) InterfaceFactory.getInterface("rpd.RemediationEJB");


			logger.debug("Search remediation :  name : " + remediationBean.getName() + " description : "
					+ remediationBean.getDescription());

			// The paging object is forwarded unchanged, null included, with no default page size
			// as in the profile models.
			return remote.find(remediationBean, RPDConsole.getApp().getEnvironment(), p, Console.getApp()
					.getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {

			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void init(AbstractBean bean) {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

		try {
			IRemediation remote = (IRemediation) InterfaceFactory.getInterface("rpd.RemediationEJB");
			remote.insert((RemediationBean) bean, RPDConsole.getApp().getEnvironment(), null, Console
					.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			// Logged only after the remote insert returns without error.
			logger.debug("Added remediation " + bean.getAttribute("NAME"));

		} catch (BackendException ex) {
			// A BackendException from the service keeps its own code when it reaches the console.
			logger.error("Error during the insert remediation " + bean, ex);

			throw new ExceptionConsole(ex);

		} catch (EJBException t) {
			logger.error("Error during the insert remediation " + bean, t);
			// Remote calls can arrive wrapped in EJBException. A BackendException cause is passed
			// on as it is, and any other cause is replaced by code 0.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));

		} catch (Throwable t) {
			logger.error("Unexpected Error during the insert of the remediation " + bean, t);

			throw new ExceptionConsole(new BackendException(0));
		}
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
		
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		// a bean without an ID has not been stored yet
		if (bean.getAttribute("ID") == null) {
			// Reusing insert means new beans get insert's exception mapping too.
			this.insert(bean);
			return;
		}

		try {
			IRemediation remote = (IRemediation) InterfaceFactory.getInterface("rpd.RemediationEJB");

			// Only beans with an ID reach update. Its errors are mapped the same way as insert's.
			remote.update((RemediationBean) bean, RPDConsole.getApp().getEnvironment(), null, Console.getApp()
					.getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			logger.debug("Update remediation " + bean.getAttribute("NAME"));

		} catch (BackendException ex) {
			logger.error("Error during modify remediation " + bean, ex);

			throw new ExceptionConsole(ex);

		} catch (EJBException t) {
			logger.error("Error during modify remediation " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));

		} catch (Throwable t) {
			logger.error("Unexpected Error during modify of the remediation " + bean, t);

			throw new ExceptionConsole(new BackendException(0));
		}

	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}
}
