/*
 * Shows rule-engine beans as a tree whose children load only when a node is first expanded,
 * starting from a single root given to initTree. On expansion, the node's bean type picks one of
 * four models (flow, split, split constraint, rule group). The tree hands the bean to that model's
 * init, calls find, and adds the returned beans under the node. The models are long-lived and get
 * init again before every find, so each load depends on that call order. refreshTree rebuilds the
 * tree from the root, and refreshTreeAdd reloads only the selected node.
 */
package com.ibm.igi.jaldefen.re.console.component.internal;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.backend.enumerations.FlowType;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.bean.RuleGroupBean;
import com.jaldefen.ruleengine.common.bean.SplitBean;
import com.jaldefen.ruleengine.common.bean.SplitconstrainBean;
import com.ibm.igi.jaldefen.re.console.model.abstracts.ARule;
import com.ibm.igi.jaldefen.re.console.model.group.flowprocess.MdFlowProcessEntity;
import com.ibm.igi.jaldefen.re.utility.component.tree.CustomizedFlowProcessTreeCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.event.ExpandEvent;
import com.vaadin.event.selection.SelectionListener;
import com.vaadin.ui.Grid;

import java.util.Iterator;

@SuppressWarnings("serial")
public class RulezTree extends Tree<AbstractBean> {      
	public final static String COPYRIGHT = "Licensed Materials - Property of Acme Corp.\n5725-T18\n(C)Copyright Acme Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	private static final long serialVersionUID = 2544554736279249483L;

	private final MdFlowProcessEntity modelFlowProcess;
	private final ARule modelSpitConstrain;
	private final ARule modelConstrainGroup;
	private final ARule modelGroupRules;
	/**
	 * Stays RUN unless initTree receives a non-null type, and is handed to the flow model each
	 * time a FlowBean is loaded.
	 */
	private FlowType flowType = FlowType.RUN;

	public RulezTree(
					 final ARule modelFlowProcess, 
					 final ARule modelSpitConstrain,
					 final ARule modelConstrainGroup,
					 final ARule modelGroupRules) {
		super(new CustomizedFlowProcessTreeCellRenderer());
		// The first model must be an MdFlowProcessEntity, because only it offers initFlowType; any
		// other type fails here with a ClassCastException.
		this.modelFlowProcess = (MdFlowProcessEntity) modelFlowProcess;
		this.modelSpitConstrain = modelSpitConstrain;
		this.modelConstrainGroup = modelConstrainGroup;
		this.modelGroupRules = modelGroupRules;
	}

	public void initTree(final AbstractBean rootBean, final SelectionListener<AbstractBean> actionSelection, final FlowType flowType) {
		// A null root leaves the tree unconfigured: no style, selection mode or listeners are set.
		if(rootBean == null){
			return;
		}

		if(flowType != null){
			this.flowType = flowType;
		}

		setStyleName("Default.Tree");
		setSelectionEnabled(true);
		setSelectionMode(Grid.SelectionMode.SINGLE); 

		addSelectionListener(actionSelection);
		addExpandListener(actionExpansion);

		// A null parent makes the root a top-level item; its children come through
		// treeExpandEvent.
		getTreeData().addItem(null, rootBean); 
		expand(rootBean);
	}   
		
	/**
	 * Loads children only for a node that has none in the tree data yet, so expanding the same
	 * node again neither queries the model nor adds duplicates.
	 */
	protected ExpandEvent.ExpandListener<AbstractBean> actionExpansion = new ExpandEvent.ExpandListener<AbstractBean>() {
		private static final long serialVersionUID = -5932037758140950994L;      
		public void itemExpand(final ExpandEvent<AbstractBean> event) {
			final boolean hasChildren = getTreeData().getChildren(event.getExpandedItem()).size() != 0;
			
			if(hasChildren){
				return;
			}

			final AbstractBean bean = event.getExpandedItem();
			treeExpandEvent(bean, bean);
			// Items added to the tree data appear only after the data provider is refreshed.
			getDataProvider().refreshAll();
		}
	};

	public void refreshTree() {
		AbstractBean parentNode = null;
		try{
			// Only the first root is kept; clearing the data also drops it, and treeExpandEvent
			// adds it back before reloading its direct children. Deeper levels load again on
			// expansion. If there is no root, get(0) throws, but the finally block still refreshes
			// the provider.
			parentNode = rootItemIds().get(0);
			getTreeData().clear();
			
			treeExpandEvent(parentNode, parentNode);
		} finally {
			getDataProvider().refreshAll();
		}
	}

	public void refreshTreeAdd(){
		AbstractBean parentNode = null;

		// Works on the selected node. Removing its children drops its loaded subtree, so its children are
		// fetched again.
		parentNode = getValue();
		if(isRoot(parentNode)) {
			// Marks the root as able to hold children before the reload adds them back.
			setChildrenAllowed(parentNode, true);
		}

		removeTreeChildrenRecursively(parentNode);
		treeExpandEvent(parentNode, parentNode);
		// Re-enables the tree once the subtree is reloaded.
		setEnabled(true);
	}

	/**
	 * bean selects the model and parent receives the children; every caller passes the same node
	 * for both. Beans of any other type add nothing. On ExceptionConsole an error dialog is shown,
	 * no children are added, and the method returns normally.
	 */
	private void treeExpandEvent(final AbstractBean bean, final AbstractBean parent) {
		if(!getTreeData().contains(parent)){
			addItem(null, parent);
		}

		if (bean instanceof FlowBean) {
			// init must come before initFlowType and find, because find returns children of the
			// bean last given to init.
			modelFlowProcess.init(bean);
			modelFlowProcess.initFlowType(flowType);
			try {
				BeanList<AbstractBean> BeanList = modelFlowProcess.find(null, null);
				addItems(BeanList, parent);
				expand(parent);
			} catch (ExceptionConsole ex) {
				Util.showExceptionDialog(ex);
			}
			return;
		}  

		if (bean instanceof SplitBean) {
			modelSpitConstrain.init(bean);
			try {
				BeanList<AbstractBean> BeanList = (BeanList<AbstractBean>) modelSpitConstrain.find(null, null);
				addItems(BeanList, parent);
				expand(parent);
			} catch (ExceptionConsole ex) {
				Util.showExceptionDialog(ex);
			}
			return;
		}  

		if (bean instanceof SplitconstrainBean) {
			modelConstrainGroup.init(bean);
			try {
				BeanList<AbstractBean> BeanList = (BeanList<AbstractBean>) modelConstrainGroup.find(null, null);
				addItems(BeanList, parent);
				expand(parent);
			} catch (ExceptionConsole ex) {
				Util.showExceptionDialog(ex);
			}
			return;
		}	

		if (bean instanceof RuleGroupBean) {
			modelGroupRules.init(bean);
			try {
				BeanList<AbstractBean> BeanList = (BeanList<AbstractBean>) modelGroupRules.find(null, null);
				addItems(BeanList, parent);
				expand(parent);
			} catch (ExceptionConsole ex) {
				Util.showExceptionDialog(ex);
			}
			return;
		}	
	}

	/**
	 * Items are appended under parent in iteration order. Vaadin's TreeData rejects an item
	 * already present, which is why expansion skips loaded nodes and both refreshes clear or
	 * remove children first.
	 */
	public void addItems(final BeanList<AbstractBean> BeanList, final AbstractBean parent){
		final Iterator<AbstractBean> iterator = 	BeanList.iterator();
		while (iterator.hasNext()) {
			final AbstractBean item = iterator.next();	
			getTreeData().addItem(parent, item); 
		}
	}
}
