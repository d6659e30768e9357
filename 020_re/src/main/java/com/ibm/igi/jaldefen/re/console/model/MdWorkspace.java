/*
 * Tree model for the workspace attached to one flow. init stores the FlowBean, which find and
 * modify pass to the remote flow service fetched under "ruleengine.FlowEJB", so init must come
 * first; the verify methods instead take the flow as their argument. find wraps the workspace
 * returned by the service in a one-entry list, ignoring its bean and paging arguments. The
 * remaining tree operations are empty or return null. Service failures are logged and rethrown as
 * ExceptionConsole.
 */
package com.ibm.igi.jaldefen.re.console.model;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.bean.FlowRuleBean;
import com.jaldefen.ruleengine.common.bean.WorkspaceBean;
import com.jaldefen.ruleengine.common.interfaces.IFlow;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.TreeModel;

/**
 * Model della gestione dei workspace
 * */

public class MdWorkspace extends TreeModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -4958408018410076787L;

	private FlowBean flowBean = null;

	@Override
	public void delete(AbstractBean ab) throws ExceptionConsole {

	}

	@Override
	public void deleteBL(BeanList bl) throws ExceptionConsole {

	}

	@Override
	public BeanList find(AbstractBean ab, Paging paging) throws ExceptionConsole {
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			// findWorkspace yields a single WorkspaceBean, so the list built below holds exactly
			// one entry whatever the paging asks for.
			WorkspaceBean wb = remote.findWorkspace(this.flowBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());

			BeanList<WorkspaceBean> bl = new BeanList<WorkspaceBean>();
			bl.add(wb);
			return bl;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void init(AbstractBean ab) {
		this.flowBean = (FlowBean) ab;
	}

	@Override
	public void insert(AbstractBean ab) throws ExceptionConsole {

	}

	@Override
	public void insertBL(BeanList bl) throws ExceptionConsole {

	}

	public void modify(AbstractBean ab) throws ExceptionConsole {
		if (ab == null)
			return;
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			// The bean must be a WorkspaceBean; it is saved against the stored flow, and the last
			// argument is the client-info XML from the session auth.
			remote.updateWorkspace((WorkspaceBean) ab, this.flowBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);

		}
	}

	@Override
	public void modifyBL(BeanList bl) throws ExceptionConsole {

	}

	public BeanList getPath(AbstractBean ab) {
		return null;
	}

	public void move(AbstractBean abSched, AbstractBean abSbj) throws ExceptionConsole {

	}

	public AbstractBean getParent(AbstractBean ab) {
		return null;
	}

	/**
	 * The bean must be a FlowBean. The service message is returned when it has non-blank text,
	 * while a blank message such as "  " becomes null, so callers can treat null as no problem
	 * found.
	 */
	public String verify(AbstractBean ab) throws ExceptionConsole {
		if (ab == null)
			return null;
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			String error = remote.verifyWorkspace((FlowBean) ab, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			if (error == null || !error.trim().equals(""))
				return error;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
		return null;
	}

	/**
	 * Same check narrowed to the given rule within the flow, with the same blank-to-null handling
	 * of the message.
	 */
	public String verify(AbstractBean ab, FlowRuleBean ruleBean) throws ExceptionConsole {
		if (ab == null)
			return null;
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			String error = remote.verifyWorkspace((FlowBean) ab, ruleBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			if (error == null || !error.trim().equals(""))
				return error;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
		return null;
	}
}
