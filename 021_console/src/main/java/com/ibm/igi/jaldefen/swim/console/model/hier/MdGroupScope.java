/*
 * Searches hierarchy entries for a group-scope view through the hierarchy remote interface. Each
 * search passes the filter bean, the paging and the current session's token and working realm.
 * Only find does work; the modify, delete, insert, init and list variants have empty bodies, so
 * calling them changes nothing. The one piece of state is the excludeOU flag that every search
 * forwards.
 */
package com.ibm.igi.jaldefen.swim.console.model.hier;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.interfaces.IHierarchy;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import javax.ejb.EJBException;

public class MdGroupScope implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/** The logger. */
	protected transient ILogger logger = LogConsole.getLogger();

	/**
	 * Forwarded to the remote find on every search; it is true by default and nothing in this
	 * class changes it.
	 */
	boolean excludeOU = true;
	
	@SuppressWarnings("rawtypes")
	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		try {
			// Looked up on each call; a failed lookup has no handler of its own here and is
			// reported through the Throwable branch as BackendException(0).
			IHierarchy remote = (IHierarchy) InterfaceFactory.getInterface("profilemanager.HierarchyEJB");
			// The bean must be a HierarchyBean; any other type fails the cast and is reported as
			// BackendException(0).
			BeanList ret = remote.find((HierarchyBean) bean, this.excludeOU, paging, Console.getApp().getAuth().getToken(),  
				Console.getApp().getAuth().getWorkingRealm());
			return ret;
		} catch (BackendException ex) {

			// A direct BackendException is passed on unchanged, unlike the activity and language
			// models, which replace it with a process exception code.
			logger.error("Error search group scope " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {

			logger.error("Error search group scope " + bean, t);
			// A BackendException carried inside the EJBException is unwrapped so its original code
			// reaches the console.
			if (t.getCause() instanceof BackendException) {
				final BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));

		} catch (Throwable t) {

			logger.error("Unexpected search group scope " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void init(AbstractBean bean) {
	}

	@SuppressWarnings("rawtypes")
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
		
	}
	
}
