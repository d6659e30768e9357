/*
 * Lists, adds, updates, deletes and reorders split constraints under a split through the remote
 * flow service. find lists the constraints of the SplitBean stored by init, so init must run
 * first; until then find returns an empty list. insert, delete and move each take the parent split
 * id and flow id from the constraint itself and wrap them in id-only SplitBean and FlowBean
 * objects, together with the flow type value. modify sends the bean by itself to updateEntity.
 * Every remote call carries the console session's token and working realm, and each failure is
 * logged and rethrown as ExceptionConsole.
 */
package com.ibm.igi.jaldefen.re.console.model.split;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.bean.SplitBean;
import com.jaldefen.ruleengine.common.bean.SplitconstrainBean;
import com.jaldefen.ruleengine.common.interfaces.IFlow;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.re.console.model.abstracts.ARule;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdSplitConstrain extends ARule {
	private static final long serialVersionUID = -8413817450322587064L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n"
			+ "(C)Copyright Example Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n"
			+ "\n";

	/**
	 * This field is set by init and read by find. It stays null until init runs.
	 */
	private SplitBean split;

	public MdSplitConstrain() {
		super();
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
		if (bean == null) {
			return;
		}

		// The bean must be a SplitconstrainBean; any other type throws ClassCastException, and
		// that happens before the try block.
		SplitconstrainBean scBean = (SplitconstrainBean) bean;

		Long typeFlow = null;
		if (scBean.getFlowType() != null) {
			typeFlow = scBean.getFlowType().getValue();
		}

		// The parent split is known only through the constraint's split_id, so the service gets a
		// bean that holds just that id.
		SplitBean parentBean = new SplitBean();
		parentBean.setId(scBean.getSplit_id());

		FlowBean flowBean = new FlowBean();
		flowBean.setId(scBean.getFlow_id());

		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			remote.deleteEntity(scBean, parentBean, flowBean, typeFlow, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void deleteBL(BeanList bl) throws ExceptionConsole {

		// bl must not be null, because iterating it would throw NullPointerException. Each element
		// is deleted in its own remote call, so a failure stops the loop after the earlier
		// deletions are already done.
		for (Object object : bl) {
			AbstractBean bean = (AbstractBean) object;
			delete(bean);
		}
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	public BeanList find(AbstractBean splitconstBean, Paging paging) throws ExceptionConsole {

		// When init has not run, the method returns an empty BeanList rather than null, so callers
		// can iterate the result without checking it.
		if (split == null) {
			return new BeanList();
		}

		Long typeFlow = null;
		// The flow type and the flow id come from the stored split, not from the constraint passed
		// in.
		if (split.getFlowType() != null) {
			typeFlow = split.getFlowType().getValue();
		}

		FlowBean flowBean = new FlowBean();
		flowBean.setId(split.getFlow_id());

		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			// The paging object goes straight to the service, which applies the page bounds to the
			// result.
			return remote.findEntity(split, flowBean, typeFlow, paging, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void init(AbstractBean bean) {
		// This casts to SplitBean, so find later queries through this split.
		this.split = (SplitBean) bean;
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		// A null bean returns without a remote call. A non-SplitconstrainBean fails on the cast
		// below.
		if (bean == null) {
			return;
		}

		SplitconstrainBean scBean = (SplitconstrainBean) bean;

		Long typeFlow = null;
		if (scBean.getFlowType() != null) {
			typeFlow = scBean.getFlowType().getValue();
		}

		SplitBean parentBean = new SplitBean();
		parentBean.setId(scBean.getSplit_id());

		FlowBean flowBean = new FlowBean();
		flowBean.setId(scBean.getFlow_id());

		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			remote.addEntity(scBean, parentBean, flowBean, typeFlow, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void insertBL(BeanList blConstrainBean) throws ExceptionConsole {
		if (blConstrainBean == null) {
			return;
		}

		// Elements are inserted one by one in list order. An exception stops the loop and leaves
		// the earlier inserts in place.
		for (Object object : blConstrainBean) {
			SplitconstrainBean splitconstBean = (SplitconstrainBean) object;
			insert(splitconstBean);
		}
	}

	@Override
	public void modify(AbstractBean splitconstBean) throws ExceptionConsole {
		if (splitconstBean == null) {
			return;
		}

		// Unlike insert and move, this sends no parent, flow or flow type; the bean goes to
		// updateEntity exactly as it is.
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			remote.updateEntity(splitconstBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void modifyBL(BeanList bl) throws ExceptionConsole {

	}

	public void moveConstrainToSplit(AbstractBean splitconstBean, boolean up) throws ExceptionConsole {

	}

	@Override
	public void move(AbstractBean bean, boolean up) throws ExceptionConsole {
		if (bean == null) {
			return;
		}

		SplitconstrainBean scBean = (SplitconstrainBean) bean;

		Long typeFlow = null;
		if (scBean.getFlowType() != null) {
			typeFlow = scBean.getFlowType().getValue();
		}

		SplitBean parentBean = new SplitBean();
		parentBean.setId(scBean.getSplit_id());

		FlowBean flowBean = new FlowBean();
		flowBean.setId(scBean.getFlow_id());

		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			// moveEntity gets the same id-only parent and flow as insert, plus the up flag that
			// gives the direction of the move.
			remote.moveEntity(scBean, parentBean, flowBean, typeFlow, up, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}

}
