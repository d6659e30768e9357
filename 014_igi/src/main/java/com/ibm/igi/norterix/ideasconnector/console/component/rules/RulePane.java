/*
 * Shows a lazily loaded tree of workspaces and their rules, with Verify, Add and Remove buttons
 * whose enabled state follows the selected item and the panel mode. A synthetic root workspace
 * with id -1 is the only item at first. Expanding the root loads workspaces through workModel, and
 * expanding any other workspace loads its rules through ruleModel. A selection change resets the
 * buttons and then runs "RulePane_tree_changed" on ctrl. A button click runs a matching
 * "RulePane_*" command on ctrl.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.rules;

import com.norterix.rolemining.common.bean.RMOrgUnit;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.RuleBean;
import com.jaldefen.ruleengine.common.bean.WorkspaceBean;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.event.ExpandEvent;
import com.vaadin.event.selection.SelectionEvent;
import com.vaadin.event.selection.SelectionListener;
import com.vaadin.ui.Component;

import java.io.Serializable;

public class RulePane extends DefaultCustomPane
{

	private static final long serialVersionUID = -9219990307844486395L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final String EVENT_VERIFY = "verify";
	private static final String EVENT_ADD = "add";
	private static final String EVENT_REMOVE = "remove";

	private Tree<WorkspaceBean> albero;
	private final Ctrl ctrl;
	private final IModel workModel;
	private final IModel ruleModel;
	private Button buttonAdd, buttonRemove, buttonVerify;
	
	
	/**
	 * Read only when a rule (a non-workspace bean) is selected in RULE_SEARCH mode. It defaults to
	 * false, so Add stays disabled for rules unless setAddEnable(true) was called.
	 */
	private boolean addButtonEnable = false;
	/**
	 * Workspace list type (RULE_SEARCH), & (RULE_TO_GROUP)
	 */
	public static enum PanelMode {
		RULE_SEARCH, RULE_TO_GROUP;
	}

	private PanelMode currenPanelMode = PanelMode.RULE_SEARCH;
	/**
	 * Field initializers run before this body, so mainActionProcessor is already set when the
	 * buttons and the bottom row register it. The tree is built last, after the buttons its
	 * selection listener toggles.
	 */
	public RulePane(Ctrl ctrl, IModel workModel, IModel ruleModel, PanelMode panelMode) {
		super();
		this.ctrl = ctrl;
		this.workModel = workModel;
		this.ruleModel = ruleModel;
		currenPanelMode = panelMode;
		initBottonRow();
		setBottonRow(mainActionProcessor, 90, false);
		setMainScreen(null);
		setCustomComponent(this.createComponent());
	}

	/**
	 * Only stores the flag. The Add button changes at the next selection change, not now.
	 */
	public void setAddEnable(boolean enable)
	{
		this.addButtonEnable = enable;
	}
	
	/**
	 * All three buttons start disabled, and the selection listener enables them later. Each button
	 * sends its own action command to mainActionProcessor.
	 */
	private void initBottonRow()
	{
		buttonVerify = new Button();
		buttonVerify.setText(Messages.getString("rules.rule.verify.button"));
		buttonVerify.setStyleName("Icon-Button-TextOnly");
		buttonVerify.setActionCommand(EVENT_VERIFY);
		buttonVerify.setToolTipText(Messages.getString("rules.rule.verify"));
		buttonVerify.addActionListener(mainActionProcessor);
		buttonVerify.setEnabled(false);

		addButton(buttonVerify, false);

		buttonAdd = new Button();
		buttonAdd.setText(Messages.getCommonString("button.add"));
		buttonAdd.setStyleName("Icon-Button-TextOnly");
		buttonAdd.setEnabled(false);
		buttonAdd.setActionCommand(EVENT_ADD);
		buttonAdd.addActionListener(mainActionProcessor);
		buttonAdd.setToolTipText(Messages.getCommonString("button.tooltip.add"));
		buttonAdd.setStyleName("borderless v-button-borderless");

		addButton(buttonAdd, false);

		buttonRemove = new Button();
		buttonRemove.setText(Messages.getCommonString("button.remove"));
		buttonRemove.setStyleName("Icon-Button-TextOnly");
		buttonRemove.setEnabled(false);
		buttonRemove.setId("buttonRemove");
		buttonRemove.setActionCommand(EVENT_REMOVE);
		buttonRemove.setToolTipText(Messages.getCommonString("button.tooltip.remove"));
		buttonRemove.addActionListener(mainActionProcessor);
		buttonRemove.setStyleName("borderless v-button-borderless");

		addButton(buttonRemove, false);
		
	}

	
	private Component createComponent() {

		ContentPane pane = new ContentPane();

		Row row = new Row();

		Column col1 = new Column();

		row.add(col1);

		// The negative id marks this bean as the root. The selection listener and treeExpandEvent
		// both test getId() < 0 to tell it apart from real workspaces.
		WorkspaceBean root = new WorkspaceBean();

		root.setId(new Long(-1));

		root.setName(Messages.getString("rules.workspace.root"));

		
		albero = new Tree(RMOrgUnit.class, "name", "/images/igi/images16x16/task.png",
				"/images/igi/images16x16/task.png", "/images/igi/images16x16/task.png");

		albero.setStyleName("Default.Tree");
		
		// The null parent makes the root the top-level item. Its children are added only when it
		// is expanded.
		albero.addItem(null, root);

		albero.setMultiSelect(false);

		albero.addSelectionListener(actionSelection);

		// The intersection cast makes the lambda Serializable, so the listener can be serialized
		// with the Vaadin component.
		albero.addExpandListener((ExpandEvent.ExpandListener & Serializable) event -> {

			treeExpandEvent((AbstractBean) event.getExpandedItem());
		});

		col1.add(albero);

		pane.add(row);

		return pane;
	}

	/**
	 * Maps each button command to a ctrl command name. Any other command is ignored.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4483675361670730621L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals(EVENT_ADD)) {
				ctrl.execute("RulePane_Add");
				return;
			}
			if (command.equals(EVENT_REMOVE)) {
				ctrl.execute("RulePane_Remove");
				return;
			}
			if (command.equals(EVENT_VERIFY)) {
				ctrl.execute("RulePane_Verify");
				return;
			}
		}
	};

	/**
	 * Sets the buttons from the selected item. An empty selection disables Remove and Add, leaves
	 * Verify unchanged, and returns before ctrl runs. A workspace in RULE_SEARCH mode enables Add
	 * only for the root (id -1), or all three buttons for any other workspace. A workspace in
	 * RULE_TO_GROUP mode enables Verify only. A rule enables Remove, plus Add if addButtonEnable
	 * is set, in RULE_SEARCH mode, and Add only in RULE_TO_GROUP mode.
	 */
	SelectionListener actionSelection = new SelectionListener() {
		private static final long serialVersionUID = 4058926607843757268L;

		public void selectionChange(SelectionEvent event) {
			AbstractBean bean = getSelectedBean();
			if (bean == null) {
				buttonRemove.setEnabled(false);

				buttonAdd.setEnabled(false);

				return;
			} else {

				// Workspace
				if (bean instanceof WorkspaceBean) {
					// RULE SEARCH
					if (PanelMode.RULE_SEARCH.equals(currenPanelMode)) {
						WorkspaceBean wsBean = (WorkspaceBean) bean;
						if (wsBean.getId() < 0) {
							buttonRemove.setEnabled(false);
							buttonVerify.setEnabled(false);
							buttonAdd.setEnabled(true);
						} else {
							buttonRemove.setEnabled(true);
							buttonVerify.setEnabled(true);
							buttonAdd.setEnabled(true);
						}
					//RULE_TO_GROUP
					}else
					{
						buttonRemove.setEnabled(false);
						buttonVerify.setEnabled(true);
						buttonAdd.setEnabled(false);
					}

				} else { //Rule
					//RULE_SEARCH
					if (PanelMode.RULE_SEARCH.equals(currenPanelMode)) {
						buttonVerify.setEnabled(false);
						buttonAdd.setEnabled(addButtonEnable);
						buttonRemove.setEnabled(true);
					//RULE_TO_GROUP
					}else
					{
						buttonVerify.setEnabled(false);
						buttonAdd.setEnabled(true);
						buttonRemove.setEnabled(false);
					}
				}

			}

			// Reached only when something is selected.
			ctrl.execute("RulePane_tree_changed");
		}
	};

	/**
	 * Passes through the tree's selection. The selection listener treats null as nothing selected.
	 */
	public AbstractBean getSelectedBean() {
		return albero.getSelectedBean();
	}

	/**
	 * Workspace expand event. The root workspace is filled with the
	 * workspaces found by workModel; any other workspace initializes
	 * ruleModel with itself and is filled with the rules it finds.
	 * 
	 * @param bean the expanded tree item
	 */
	private void treeExpandEvent(AbstractBean bean) {
		// Expanding a RuleBean does nothing.
		BeanList beanList = null;
		try {
			// if is a rule
			if (bean instanceof RuleBean) {

			} else // is a workspaceBean
			{
				WorkspaceBean workspace = (WorkspaceBean) bean;
				if (workspace.getId() < 0) // WorkSpace root
				{
					// For the root, the root bean itself is the query argument to workModel.
					beanList = workModel.find(bean, null);
					albero.addItems(workspace, beanList);
				} else {
					// ruleModel.find takes no workspace argument, so init must run first to point
					// the model at the expanded workspace.
					ruleModel.init(workspace);
					beanList = ruleModel.find(null, null);
					albero.addItems(workspace, beanList);
				}
				// Expands the item after its children are added, so the new items show.
				albero.expandItem(workspace);
			}

		} catch (ExceptionConsole e) {
			logger.error(e);
			Util.showExceptionDialog(e);
		}
	}

	public void clear() {

	}

	public void init(AbstractBean bean) {

	}

	public void refresh() {

	}

	public void refreshTree(boolean b) {

	}

	/**
	 * Hides the button instead of disabling it. The selection listener changes only the enabled
	 * state, so a hidden button stays hidden.
	 */
	public void disabilitaRemove() {
		buttonRemove.setVisible(false);
	}

	public void disabilitaVerify() {
		buttonVerify.setVisible(false);
	}

	public void disabilitaAdd() {
		buttonAdd.setVisible(false);
	}

}
