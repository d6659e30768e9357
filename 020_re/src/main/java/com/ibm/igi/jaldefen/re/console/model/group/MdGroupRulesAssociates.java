package com.ibm.igi.jaldefen.re.console.model.group;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.bean.FlowRuleBean;
import com.jaldefen.ruleengine.common.bean.RuleGroupBean;
import com.jaldefen.ruleengine.common.interfaces.IFlow;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.re.console.model.abstracts.ARule;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

/**
 * Model data gruppo - regole
 * 
 */
public class MdGroupRulesAssociates extends ARule {

	private static final long serialVersionUID = 4819995535176641997L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Set by init. find and insert work only when it is set: find returns an empty list and insert
	 * does nothing otherwise.
	 */
	private RuleGroupBean gruppo;
	 
	public MdGroupRulesAssociates() {
		
	}	

	/**
	 * Cancella regola da WS
	 * 
	 * @param bean
	 *            regola da cancellare
	 * @throws ExceptionConsole
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole{
		if(bean==null){
			return;
		}
		FlowRuleBean flowRuleBean = (FlowRuleBean)bean;
		Long typeFlow = null;
		if (flowRuleBean.getFlowType() != null)
			typeFlow = flowRuleBean.getFlowType().getValue();
		RuleGroupBean parentBean = null;
		// A parent group is sent only when the rule has a group id, with only that id set. A rule
		// with no group passes a null parent.
		if(flowRuleBean.getGroup_id()!=null){
			parentBean = new RuleGroupBean();
			parentBean.setId(flowRuleBean.getGroup_id());
		}
		FlowBean flowBean = new FlowBean();
		// The flow comes from the rule's own flow id.
		flowBean.setId(flowRuleBean.getFlow_id());
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			remote.deleteEntity(flowRuleBean, parentBean, flowBean, typeFlow, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}
	
	/**
	 * Cancella regola da WS
	 * 
	 * @param bean
	 *            regola da cancellare
	 * @param flowBean
	 *            oggetto usato per identificare il workspace, se null si usa
	 *            il flow della regola
	 * @throws ExceptionConsole
	 */
	public void delete(AbstractBean bean, FlowBean flowBean) throws ExceptionConsole{
		if(bean==null){
			return;
		}
		// With no flowBean, this falls back to the single-argument delete, which uses the rule's
		// own flow id.
		if(flowBean==null){
			delete(bean);
			return;
		}
		FlowRuleBean flowRuleBean = (FlowRuleBean)bean;
		Long typeFlow = null;
		if (flowRuleBean.getFlowType() != null)
			typeFlow = flowRuleBean.getFlowType().getValue();
		RuleGroupBean parentBean = null;
		if(flowRuleBean.getGroup_id()!=null){
			parentBean = new RuleGroupBean();
			parentBean.setId(flowRuleBean.getGroup_id());
		}
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			// The caller's flowBean is used as given, and the rule's own flow id is not consulted.
			remote.deleteEntity(flowRuleBean, parentBean, flowBean, typeFlow, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}
	
	/**
	 * Cancella regole da WS
	 * 
	 * @param bl
	 *            lista regole da cancellare
	 * @throws ExceptionConsole
	 */
	public void deleteBL(BeanList bl) throws ExceptionConsole{
		// Each element must be an AbstractBean. Each deletion is a separate remote call, so a
		// failure part-way leaves earlier deletions done.
		for(Object object: bl){
			AbstractBean bean = (AbstractBean)object;
			delete(bean);
		}
	}
	
	/**
	 * Cancella regole da WS
	 * 
	 * @param bl
	 *            lista regole da cancellare
	 * @param flowBean
	 *            oggetto usato per identificare il workspace
	 * @throws ExceptionConsole
	 */
	public void deleteBL(BeanList bl, FlowBean flowBean) throws ExceptionConsole{
		// The same flowBean applies to every rule. If it is null, each rule falls back to its own
		// flow.
		for(Object object: bl){
			AbstractBean bean = (AbstractBean)object;
			delete(bean, flowBean);
		}
	}
	
	/**
	 * Restitusce la lista delle regole del gruppo impostato con init
	 * 
	 * @param bean
	 *            non utilizzato
	 * @param p - bean di paginazione, se null pagine da 100 elementi
	 * @return BeanList lista regole nel workspace
	 * @throws ExceptionConsole
	 */
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		// No group set means no remote call and an empty list.
		if(gruppo==null){
			return new BeanList();
		}
		Long typeFlow = null;
		if (gruppo.getFlowType() != null)
			typeFlow = gruppo.getFlowType().getValue();
		FlowBean flowBean = new FlowBean();
		flowBean.setId(gruppo.getFlow_id());
		try {
			// The default page size is 100 when no Paging is given. A caller's Paging is used
			// unchanged.
			if (p == null) {
				p = new Paging();
				p.setPageSize(100);
			}
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			// The bean argument is ignored; the query depends only on the group set by init.
			return remote.findEntity(gruppo, flowBean, typeFlow, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}
	
	public void init(AbstractBean object) {
		this.gruppo = (RuleGroupBean)object;
	}

	/**
	 * Inserisce regola in WS nel gruppo impostato con init; se il gruppo
	 * non e' impostato non inserisce nulla
	 * 
	 * @param oggetto
	 *            dati regola
	 * @throws ExceptionConsole
	 */
	public void insert(AbstractBean oggetto) throws ExceptionConsole {
		if(oggetto==null){
			return;
		}
		if(this.gruppo==null){
			return;
		}
		Long typeFlow = null;
		// The flow type and flow id come from the group, not from the rule being inserted.
		if (gruppo.getFlowType() != null)
			typeFlow = gruppo.getFlowType().getValue();
		FlowBean flowBean = new FlowBean();
		flowBean.setId(gruppo.getFlow_id());
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			// The group itself is the parent, so the rule is added inside it.
			remote.addEntity(oggetto, this.gruppo, flowBean, typeFlow, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
		
	}

	/**
	 * Inserisce pi? regole in WS
	 * 
	 * @param bl -
	 *            lista regole da inserire
	 * @throws ExceptionConsole
	 */
	public void insertBL(BeanList bl) throws ExceptionConsole {
		if(bl==null){
			return;
		}
		// Rules are inserted one by one into the same group. Null elements are skipped by insert,
		// and a failure stops the loop.
		for(Object object: bl){
			AbstractBean bean = (AbstractBean)object;
			insert(bean);
		}
	}


	public void modify(AbstractBean arg0) throws ExceptionConsole {

	}

	public void modifyBL(BeanList obj) throws ExceptionConsole {

	}
	
	/**
	 * Move di una regola in un gruppo - sposta la regola nell'albero a
	 * seconda della posizione up o down
	 * 
	 * @param bean
	 *            regola da muovere
	 * @param up
	 *            true se va verso l'alto, false se va verso il basso
	 * @throws ExceptionConsole
	 */
	public void move(AbstractBean bean, boolean up)
			throws ExceptionConsole {
		if(bean==null){
			return;
		}
		FlowRuleBean flowRuleBean = (FlowRuleBean)bean;
		Long typeFlow = null;
		if (flowRuleBean.getFlowType() != null)
			typeFlow = flowRuleBean.getFlowType().getValue();
		RuleGroupBean parentBean = null;
		if(flowRuleBean.getGroup_id()!=null){
			parentBean = new RuleGroupBean();
			parentBean.setId(flowRuleBean.getGroup_id());
		}
		FlowBean flowBean = new FlowBean();
		flowBean.setId(flowRuleBean.getFlow_id());
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			// The rule moves among the rules of its parent group, or at flow level when it has no
			// group.
			remote.moveEntity(flowRuleBean, parentBean, flowBean, typeFlow, up, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}
	
	/**
	 * Move di una regola in un gruppo - sposta la regola nell'albero a
	 * seconda della posizione up o down
	 * 
	 * @param oggetto
	 *            regola da muovere
	 * @param flowBean
	 *            oggetto usato per identificare il workspace
	 * @param up
	 *            true se va verso l'alto, false se va verso il basso
	 * @throws ExceptionConsole
	 */
	public void move(AbstractBean oggetto, FlowBean flowBean, boolean up) throws ExceptionConsole{
		if(oggetto==null){
			return;
		}
		FlowRuleBean flowRuleBean = (FlowRuleBean)oggetto;
		Long typeFlow = null;
		if (flowRuleBean.getFlowType() != null)
			typeFlow = flowRuleBean.getFlowType().getValue();
		RuleGroupBean parentBean = null;
		if(flowRuleBean.getGroup_id()!=null){
			parentBean = new RuleGroupBean();
			parentBean.setId(flowRuleBean.getGroup_id());
		}
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			// flowBean is passed as given; here there is no fallback to the rule's flow id.
			remote.moveEntity(flowRuleBean, parentBean, flowBean, typeFlow, up, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}
}
