/*
 * Adds and reorders rule groups under a split constraint by passing them to the remote flow
 * service that InterfaceFactory looks up under "ruleengine.FlowEJB". insert and move each read the
 * group's flow type value, build a SplitconstrainBean parent and a FlowBean that carry only the
 * ids held on the group, and send them with the console session's auth token and working realm.
 * insertBL hands each list element to insert in turn. Any failure in the lookup or the remote call
 * is logged and rethrown as ExceptionConsole.
 */
package com.ibm.igi.jaldefen.re.console.model.split;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.bean.RuleBean;
import com.jaldefen.ruleengine.common.bean.RuleCheckBean;
import com.jaldefen.ruleengine.common.bean.RuleGroupBean;
import com.jaldefen.ruleengine.common.bean.SplitconstrainBean;
import com.jaldefen.ruleengine.common.interfaces.IFlow;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.re.console.model.abstracts.ARule;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdConstrainGroup extends ARule {

	private static final long serialVersionUID = -2214475842660797163L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n"
			+ "(C)Copyright Example Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n"
			+ "\n";

	private SplitconstrainBean splitConstrain;

	private FlowBean fp;

	public MdConstrainGroup() {
		super();
	}

	public void delete(AbstractBean ruleGroupBean) throws ExceptionConsole {

	}

	public void deleteBL(BeanList blGroupBean) throws ExceptionConsole {

	}

	@Override
	public void init(AbstractBean splitConstrain) {
		// The cast throws ClassCastException if the bean is not a SplitconstrainBean.
		this.splitConstrain = (SplitconstrainBean) splitConstrain;
	}

	public void initFlowProcess(FlowBean fp) {
		this.fp = fp;
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		// A null bean returns at once, so no remote call is made.
		if (bean == null) {
			return;
		}
		RuleGroupBean rgBean = (RuleGroupBean) bean;

		// typeFlow stays null when the group has no flow type, and that null is passed on to the
		// service unchanged.
		Long typeFlow = null;
		if (rgBean.getFlowType() != null) {
			typeFlow = rgBean.getFlowType().getValue();
		}

		// The parent and the flow are sent only by id; the service is left to resolve them, and
		// their other fields keep the new beans' defaults.
		SplitconstrainBean parentBean = new SplitconstrainBean();
		parentBean.setId(rgBean.getSplit_id());

		FlowBean flowBean = new FlowBean();
		flowBean.setId(rgBean.getFlow_id());

		try {
			// The service is looked up again on every call rather than kept in a field.
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			remote.addEntity(rgBean, parentBean, flowBean, typeFlow, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			// Every exception, including a failed lookup, is logged and then wrapped, so callers
			// only ever see ExceptionConsole.
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void insertBL(BeanList blGroupBean) throws ExceptionConsole {
		if (blGroupBean == null) {
			return;
		}

		// Each element must be a RuleGroupBean. Inserts run one remote call at a time, so if one
		// fails, the groups before it stay inserted and the rest are not tried.
		for (Object object : blGroupBean) {
			RuleGroupBean ruleGroupBean = (RuleGroupBean) object;
			insert(ruleGroupBean);
		}
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	public void modifyBL(BeanList blGroupBean) throws ExceptionConsole {

	}

	@Override
	public void move(AbstractBean bean, boolean up) throws ExceptionConsole {
		if (bean == null) {
			return;
		}
		// The up flag goes straight to moveEntity, which decides how far the group moves within
		// its parent split constraint.
		RuleGroupBean rgBean = (RuleGroupBean) bean;

		Long typeFlow = null;
		if (rgBean.getFlowType() != null) {
			typeFlow = rgBean.getFlowType().getValue();
		}

		SplitconstrainBean parentBean = new SplitconstrainBean();
		parentBean.setId(rgBean.getSplit_id());

		FlowBean flowBean = new FlowBean();
		flowBean.setId(rgBean.getFlow_id());

		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			remote.moveEntity(rgBean, parentBean, flowBean, typeFlow, up, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void importRules(String filePath, BeanList<RuleBean> blRules, boolean preserveOldData)
			throws ExceptionConsole {

	}

	public RuleCheckBean checkRules(String rulePackage) throws ExceptionConsole {
		return null;
	}

	public byte[] exportRules(BeanList<RuleBean> blRules) throws ExceptionConsole {
		return null;
	}

	@Override
	public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		return null;
	}
}
