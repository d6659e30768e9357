/*
 * Carries out rule-group operations on a workspace by calling the remote IFlow interface obtained
 * from InterfaceFactory under "ruleengine.FlowEJB". Each call passes the console's auth token and
 * working realm. delete, insert and move cast the bean to RuleGroupBean, derive the flow type
 * value and build a FlowBean holding the group's flow id before making the matching remote call,
 * while modify sends the bean unchanged. Any exception from the lookup or the call is rethrown
 * wrapped in ExceptionConsole, and a null bean makes these methods return without a call.
 */
package com.ibm.igi.jaldefen.re.console.model.group;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.bean.RuleGroupBean;
import com.jaldefen.ruleengine.common.bean.SplitconstrainBean;
import com.jaldefen.ruleengine.common.interfaces.IFlow;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.re.console.model.abstracts.ARule;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdGroupAction extends ARule {

	private static final long serialVersionUID = -8642599454913485976L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private FlowBean flowBean;
	
	public MdGroupAction() {
	}

	/**
	 * Cancella un gruppo da workspace
	 * 
	 * @param oggetto
	 *            gruppo da cancellare
	 * @throws ExceptionConsole
	 */
	public void delete(AbstractBean oggetto) throws ExceptionConsole {
		if(oggetto==null){
			return;
		}
		RuleGroupBean ruleGroupBean = (RuleGroupBean)oggetto;
		Long typeFlow = null;
		// typeFlow stays null when the group has no flow type; otherwise it holds that type's
		// value.
		if (ruleGroupBean.getFlowType() != null)
			typeFlow = ruleGroupBean.getFlowType().getValue();
		// setto l'id del livello superiore.
		SplitconstrainBean parentBean = null;
		// A split parent is sent only when the group records a split id; otherwise the remote
		// delete receives a null parent.
		if(ruleGroupBean.getSplit_id()!=null){
			parentBean = new SplitconstrainBean();
			parentBean.setId(ruleGroupBean.getSplit_id());
		}
		// This local FlowBean carries only the flow id and is separate from the field set by init.
		FlowBean flowBean = new FlowBean();
		flowBean.setId(ruleGroupBean.getFlow_id());
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			remote.deleteEntity(ruleGroupBean, parentBean, flowBean, typeFlow, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	public void deleteGroup(RuleGroupBean gruppo)
			throws ExceptionConsole {
	}
	
	public void deleteBL(BeanList bl) throws ExceptionConsole {
	
	}

	/**
	 * Returns an empty list without querying the workspace.
	 */
	public BeanList find(AbstractBean flow, Paging p) throws ExceptionConsole {
		return new BeanList();
	}
	
	public void init(AbstractBean flowBean) {
		this.flowBean = (FlowBean) flowBean;
		return;
	}

	public void insertAndAddGroup(AbstractBean bean, AbstractBean parent)
			throws ExceptionConsole {
		
	}

	/**
	 * Inserisce un gruppo vuoto nel workspace
	 * 
	 * @param oggetto
	 *            dati del gruppo
	 * @throws ExceptionConsole
	 */
	public void insert(AbstractBean oggetto) throws ExceptionConsole {
		if(oggetto==null){
			return;
		}
		RuleGroupBean rgBean = (RuleGroupBean)oggetto;
		Long typeFlow = null;
		if (rgBean.getFlowType() != null)
			typeFlow = rgBean.getFlowType().getValue();
		FlowBean flowBean = new FlowBean();
		flowBean.setId(rgBean.getFlow_id());
		// Unlike delete and move, insert also sends the flow name along with the id.
		flowBean.setName(rgBean.getFlow_name());
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			// The parent argument is null, so the group is added with no split parent.
			remote.addEntity(rgBean, null, flowBean, typeFlow, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Inserisce pi? gruppi nel workspace
	 * 
	 * @param blGroupBean -
	 *            dati dei gruppi
	 * @throws ExceptionConsole
	 */
	public void insertBL(BeanList blGroupBean) throws ExceptionConsole {
		if(blGroupBean==null){
			return;
		}
		// Groups go through insert one at a time, so a failure stops the loop and leaves the
		// earlier groups already inserted. Each element must be a RuleGroupBean or the cast fails.
		for(Object object: blGroupBean){
			RuleGroupBean ruleGroupBean = (RuleGroupBean)object;
			insert(ruleGroupBean);
		}
	}

	/**
	 * Aggiorna un gruppo
	 * 
	 * @param bean
	 *            dati gruppo
	 * @throws ExceptionConsole
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
		if(bean ==null){
			return;
		}
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			// The bean is passed as is, with no cast, so any AbstractBean reaches updateEntity.
			remote.updateEntity(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

	public void modifyBL(BeanList obj) throws ExceptionConsole {
	}

	/**
	 * Move di un gruppo - sposta il gruppo nell'albero a seconda della
	 * posizione up o down
	 * 
	 * @param oggetto
	 *            gruppo da muovere
	 * @param up
	 *            true se va verso l'alto, false se va verso il basso
	 * @throws ExceptionConsole
	 */
	public void move(AbstractBean oggetto, boolean up)
			throws ExceptionConsole {
		if(oggetto==null){
			return;
		}
		RuleGroupBean rgBean = (RuleGroupBean)oggetto;
		Long typeFlow = null;
		if (rgBean.getFlowType() != null)
			typeFlow = rgBean.getFlowType().getValue();
		FlowBean flowBean = new FlowBean();
		flowBean.setId(rgBean.getFlow_id());
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			// up is forwarded unchanged, and the parent argument is null.
			remote.moveEntity(rgBean, null, flowBean, typeFlow, up, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}
}
