/*
 * Builds and drives a rules console screen. On the left is a flow tree; on the right is an
 * accordion with a rule table, workspace details and a tab pane of default and global parameters.
 * The constructor creates the shared models and the panes, then adds a two-pane layout to the
 * caller's ContentPane. setFlowProcess pushes the flow selected in the tree into every right-side
 * pane. Rules are created or edited in an expression-editor popup whose OK button calls
 * ExpEditor_Save_OK. The isCreateRule flag decides whether that save inserts a new rule or
 * modifies an existing one.
 */
package com.ibm.igi.jaldefen.re.console.ctrl;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.DefaultParamsBean;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.bean.FlowRuleBean;
import com.jaldefen.ruleengine.common.bean.RuleGroupBean;
import com.jaldefen.ruleengine.common.bean.WorkspaceBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.jaldefen.re.console.component.DefaultParamsPane;
import com.ibm.igi.jaldefen.re.console.component.DettagliWorkspacePane;
import com.ibm.igi.jaldefen.re.console.component.RulezFlowTable;
import com.ibm.igi.jaldefen.re.console.component.RulezFlowTreePane;
import com.ibm.igi.jaldefen.re.console.component.group.RulesGroupPane;
import com.ibm.igi.jaldefen.re.console.component.internal.GlobalParamsTable;
import com.ibm.igi.jaldefen.re.console.component.split.RulesSplitPane;
import com.ibm.igi.jaldefen.re.console.ctrl.expeditor.GestioneExpEditor;
import com.ibm.igi.jaldefen.re.console.model.MdDefParameters;
import com.ibm.igi.jaldefen.re.console.model.MdGlobalParameters;
import com.ibm.igi.jaldefen.re.console.model.MdRules;
import com.ibm.igi.jaldefen.re.console.model.MdWorkspace;
import com.ibm.igi.jaldefen.re.console.model.group.MdGroupRulesAssociates;
import com.ibm.igi.jaldefen.re.console.model.group.flowprocess.MdFlowProcessAssociates;
import com.ibm.igi.jaldefen.re.console.model.group.flowprocess.MdFlowProcessEntity;
import com.ibm.igi.jaldefen.re.console.model.split.MdConstrainGroup;
import com.ibm.igi.jaldefen.re.console.model.split.MdSplitConstrain;
import com.ibm.igi.jaldefen.re.utility.RulesCfg;
import com.ibm.igi.jaldefen.re.utility.info.Parser;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Image;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GestioneRulez extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";
	
	private static final long serialVersionUID = -1544238183674939330L;
	/**
	 * These four models are handed to the flow tree pane in the constructor. modelGroupRules is
	 * also reused directly when rules are added under a rule group.
	 */
	private MdFlowProcessEntity modelFlowProcessEntity;
	private MdSplitConstrain modelSpitConstrain;
	private MdConstrainGroup modelConstrainGroup;
	private MdGroupRulesAssociates modelGroupRules;
	private RulesGroupPane ruleGroupPane;
	private RulesSplitPane splitPane;
	protected RulezFlowTreePane flowTreePane;
	private DefaultAccordionPane flowAccordion;
	protected RulezFlowTable rulezFlowTable;
	private ContentPane compoMD;
	private GestioneExpEditor gestExpEditorCtrl;
	/**
	 * Set to true only when the create editor opens. It is cleared after a successful save, on
	 * cancel, and by createDefaultRule. While true, ExpEditor_Save_OK inserts instead of
	 * modifying, and createDefaultRule runs its duplicate-name check.
	 */
	private Boolean isCreateRule = false;
	protected TwoVerticalPane twoPane;
	
	protected DettagliWorkspacePane dettagliWorkspacePane;

	/**
	 * Starts as an empty bean. The constructor replaces it only when a non-null flow is passed,
	 * and getFPFilter returns it.
	 */
	public FlowBean flow = new FlowBean();// istanzia di default l'oggetto
												// flowprocessbean
	private RulesCfg rulesCfg;
	protected DefaultParamsPane defParamPane;
	protected GlobalParamsTable globalParamPane;

	public GestioneRulez(ContentPane comp) {
		// Passes no flow, so the empty default FlowBean is kept.
		this( comp, RulesCfg.DEFAULT, null);
	}
	
	public GestioneRulez(ContentPane comp, RulesCfg rulesCfg, FlowBean fp)
	{
		// The models must exist before the tree pane is built, because they are passed to its
		// constructor.
		modelSpitConstrain = new MdSplitConstrain();
		modelConstrainGroup = new MdConstrainGroup();
		modelFlowProcessEntity = new MdFlowProcessEntity();
		modelGroupRules = new MdGroupRulesAssociates();
		if (fp!=null)
			flow = fp;
		this.rulesCfg = rulesCfg;

		flowTreePane = new RulezFlowTreePane(this, modelFlowProcessEntity,
				modelSpitConstrain, modelConstrainGroup, modelGroupRules);

		flowAccordion = new DefaultAccordionPane();

		ContentPane ruleConceptPane = new ContentPane();
		Image image = new Image("", Styles.IMG_RULE_CONCEPT_BKG);
		image.setSizeFull();
		ruleConceptPane.add(image);
		 // The concept pane is added only when the running application is none of the three
		 // listed. So the accordion may hold no "concept" entry, which is why the enable and
		 // disable methods touch only "package" and "imports".
		 String application =
		 Console.getApp().getApplicationName();
		 if (!application.equalsIgnoreCase(IdeasApplications.CONNECTORS
		 .getName()) &&
		 !application.equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP
		 .getName()) &&
		 !application.equalsIgnoreCase(IdeasApplications.PROCESSDESIGNER
		 .getName()))
		 flowAccordion.addComponent("concept", ruleConceptPane,
		 Messages.getString("rules.package.concept"));

		MdRules mdRules = new MdRules();
		rulezFlowTable = new RulezFlowTable(this, mdRules);
		flowAccordion.addComponent("package", rulezFlowTable,
				Messages.getString("rules.package.titolo"));

		dettagliWorkspacePane = new DettagliWorkspacePane(this, true);
		flowAccordion.addComponent("imports", dettagliWorkspacePane,
				Messages.getString("rules.package.imports"));

		MdDefParameters mdDefParam = new MdDefParameters();
		defParamPane = new DefaultParamsPane(this, mdDefParam);

		globalParamPane = new GlobalParamsTable(new MdGlobalParameters());
		
		// The listener body is empty, so switching tabs triggers no action from this controller.
		DefaultTabPaneAuth tabPane = new DefaultTabPaneAuth(new ActionListener() {

			private static final long serialVersionUID = 659320829071837850L;

			@Override
			public void actionPerformed(ActionEvent e) {
			}

		});

		tabPane.addTab(Messages.getString("rules.package.defcfg"), new AuthTab(
				"defParam"), "defParam");
		tabPane.addTab(Messages.getString("rules.package.globalcfg"),
				new AuthTab("globalParam"), "globalParam");
		
		
		// Index 0 is the default-parameters tab and index 1 the global one. The setTabPane indices
		// below must follow the same addTab order.
		tabPane.setActiveTabIndex(0);
		
		tabPane.setTabPane(defParamPane, 0);
		tabPane.setTabPane(globalParamPane, 1);
		// The accordion starts disabled until setAccordionEnabled is called. This call needs
		// dettagliWorkspacePane to exist already, because it toggles that pane's buttons.
		setAccordionDisabled();
		
		// The locale is copied before building the layout, so the right-to-left check reads the
		// container's locale.
		setLocale(comp.getLocale());
		twoPane = new TwoVerticalPane(flowTreePane, flowAccordion, 600, BIDIUtils.isRTLLocale(getLocale()));
		
		comp.add(twoPane);

	}

	public RulesCfg getRulesCfg() {
		return rulesCfg;
	}
	
	public FlowBean getFPFilter() {
		return flow;
	}

	/**
	 * Reads the flow currently selected in the tree and initializes and refreshes each right-side
	 * pane with it. The rule table is started with an empty FlowRuleBean. Resetting the
	 * InspectEdit flag makes later unsaved-change checks start from a clean state.
	 */
	public void setFlowProcess() {
		FlowBean fpb = flowTreePane.getFlowProcessBean();

		rulezFlowTable.init(fpb);
		rulezFlowTable.start(new FlowRuleBean());

		dettagliWorkspacePane.init(fpb);
		dettagliWorkspacePane.refresh();

		defParamPane.init(fpb);
		defParamPane.refresh();

		globalParamPane.init(fpb);
		globalParamPane.refresh();

		InspectEdit.setEdit(false);
	}

	/**
	 * Only the "package" and "imports" entries and the workspace Save/Cancel buttons are toggled.
	 * The parameter tabs are not affected.
	 */
	public void setAccordionEnabled() {
		
		flowAccordion.getComponentById("package").setEnabled(true);
		flowAccordion.getComponentById("imports").setEnabled(true);

		dettagliWorkspacePane.enableButtonSave(true);
		dettagliWorkspacePane.enableButtonCancel(true);
	}

	public void setAccordionDisabled() {
		flowAccordion.getComponentById("package").setEnabled(false);
		flowAccordion.getComponentById("imports").setEnabled(false);

		dettagliWorkspacePane.enableButtonSave(false);
		dettagliWorkspacePane.enableButtonCancel(false);
	}

	/**
	 * Empties the rule table, workspace details and default parameters, then locks the accordion
	 * again.
	 */
	public void clearRightPane() {
		rulezFlowTable.clear();
		dettagliWorkspacePane.clear();
		defParamPane.clear();

		setAccordionDisabled();
	}

	/**
	 * The checks below are separate ifs, not else-ifs. A FlowBean parent inserts through a fresh
	 * MdFlowProcessAssociates that also gets the tree's flow type. A RuleGroupBean parent inserts
	 * through the shared modelGroupRules. A FlowRuleBean parent only shows a message. Any other
	 * bean type adds nothing but still reaches the final refresh.
	 */
	public void RulezFlowTable_AddRule() {

		// qui puo essere:
		// - un flow tree node di flow
		// - un flow tree node di rule group
		// - un rulesnodes node

		AbstractBean parentBean = flowTreePane.getSelectedBean();

		if (parentBean == null) {
			Util.showMessageDialog(Messages.getString("rules.entity.notselected"));
			return;
		}

		BeanList<AbstractBean> regolaBl = rulezFlowTable.getSelectedBeans();

		// Stops early when no rule is selected, so insertBL never receives an empty list.
		if (regolaBl == null || regolaBl.size() == 0) {
			Util.showMessageDialog(Messages.getString("rules.rule.notSelected"));
			return;
		}

		// add al parent

		if (parentBean instanceof FlowBean) {
			try {
				MdFlowProcessAssociates mdW = new MdFlowProcessAssociates();
				mdW.init(parentBean);
				mdW.initFlowType(flowTreePane.getFlowType());
				mdW.insertBL(regolaBl);
				flowTreePane.getTree().refreshTreeAdd();
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				// Returning here skips the final tree refresh and the edit-flag reset.
				return;
			}
		}

		if (parentBean instanceof RuleGroupBean) {
			try {
				modelGroupRules.init(parentBean);
				modelGroupRules.insertBL(regolaBl);
				flowTreePane.getTree().refreshTreeAdd();
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}
		}

		if (parentBean instanceof FlowRuleBean) {
			Util.showMessageDialog(Messages
					.getString("groups.rules.assign.exception"));
			return;
		}

		flowTreePane.refreshTree();
		InspectEdit.setEdit(false);
	}

	// Add di gruppi ad un flow
	public void RulesGroupPane_Add() {
		AbstractBean process = flowTreePane.getSelectedBean();

		// Only a FlowBean selection is accepted. A null selection also fails the instanceof test.
		if (process == null || !(process instanceof FlowBean)) {
			Util.showMessageDialog(Messages.getString("rules.flow.notselected"));
			return;
		}

		MdFlowProcessAssociates mdW = new MdFlowProcessAssociates();
		mdW.init(process);

		BeanList gruppi = ruleGroupPane.getSelectedBeans();

		try {
			mdW.insertBL(gruppi);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}

		flowTreePane.refreshTree();
		return;
	}

	// Add di split ad un flow
	public void RulesSplitPane_Add() {
		AbstractBean process = flowTreePane.getSelectedBean();

		if (process == null || !(process instanceof FlowBean)) {
			Util.showMessageDialog(Messages.getString("rules.flow.notselected"));
			return;
		}

		MdFlowProcessAssociates mdW = new MdFlowProcessAssociates();
		mdW.init(process);

		BeanList split = splitPane.getSelectedBeans();

		try {
			mdW.insertBL(split);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}

		flowTreePane.refreshTree();
		return;
	}

	// Apro l'editore e cambio il valore della rule nel dbase
	public void DettagliRulesPane_ExpressionQuery_Modify() {
		// Edits an existing rule. This path does not set isCreateRule, so the save takes the
		// modify branch only if an earlier create ended by clearing the flag.
		FlowRuleBean rB = (FlowRuleBean) rulezFlowTable.getSelectedBean();

		MdWorkspace mdWork = new MdWorkspace();
		WorkspaceBean wsBean = new WorkspaceBean();

		mdWork.init(flowTreePane.getFlowProcessBean());

		BeanList bl = new BeanList();
		try {
			bl = mdWork.find(null, null);
		} catch (ExceptionConsole ex) {
			if (bl != null && bl.size() == 0)
				Util.showExceptionDialog(new Exception(Messages
						.getString("rules.workspace.notfound")));
			else
				Util.showExceptionDialog(ex);
			return;
		}

		// Only the first workspace returned for the current flow is used.
		wsBean = (WorkspaceBean) bl.get(0);

		gestExpEditorCtrl = new GestioneExpEditor(wsBean, rB);
		gestExpEditorCtrl.setRuleBean(rB);
		compoMD = (ContentPane) gestExpEditorCtrl.getComponent();
		String[] labels = { Messages.getCommonString("button.save"),
				Messages.getCommonString("button.annulla") };

		MD2 md1 = new MD2(Messages.getString("rules.expquery.replaceto"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, labels, null) {
			private static final long serialVersionUID = 1L;

			// The popup closes only when the save returns 0. On a validation failure it stays open
			// so the user can correct the rule.
			@Override
			public void OK() {
				int rc = ExpEditor_Save_OK();
				if (rc == 0)
					close();
			}
		};

		md1.setCtrl(this);
		md1.setPanel(compoMD, "ExpEditor_Save", 700, 1020);
		md1.show();
	}

	// Chiedo conferma per cancellare da DBase le rule selezionate
	public void deleteRule() {
		// Builds two comma-joined name lists: all selected rules, and those also used by other
		// flows. For example, with A and B selected and only B shared, msg becomes "A,B" and msg1
		// becomes "B".
		BeanList<AbstractBean> rB = rulezFlowTable.getSelectedBeans();

		String msg = "";
		String msg1 = "";
		boolean isUsedByOtherFlows = false;

		for (AbstractBean abstractBean : rB) {
			String name = (String) abstractBean.getAttribute("name");
			msg = msg.concat(name).concat(",");

			if (isUsedByOtherFlows((FlowRuleBean) abstractBean)) {
				isUsedByOtherFlows = true;
				msg1 = msg1.concat(name).concat(",");
			}
		}

		// Removes the trailing comma left by the loop. The length guard avoids a substring call on
		// an empty string when nothing is selected.
		if (msg.length() > 0)
			msg = msg.substring(0, msg.length() - 1);
		if (msg1.length() > 0)
			msg1 = msg1.substring(0, msg1.length() - 1);

		// The warning variant is shown if at least one selected rule is shared. Both variants pass
		// "deleteRule" and this controller to the confirmation dialog.
		if (isUsedByOtherFlows) {
			Util.showConfirmMessage(Messages.getString("rules.remove.object"),
					Messages.getFormattedString(
							"rules.remove.selectedobject.usedByOtherFlows",
							new String[] { msg1, msg }), "deleteRule", this);
		} else
			Util.showConfirmMessage(Messages.getString("rules.remove.object"),
					Messages.getFormattedString("rules.remove.selectedobject",
							new String[] { msg }), "deleteRule", this);
	}

	/**
	 * Returns true as soon as any flow containing the rule has an id different from the flow
	 * selected in the tree. For example, a rule in flows 5 and 7, checked while flow 5 is
	 * selected, returns true. Any exception is swallowed and yields false, so the plain
	 * confirmation text is used.
	 */
	private boolean isUsedByOtherFlows(FlowRuleBean rule) {
		try {

			MdRules mdRulez = new MdRules();
			BeanList flows = mdRulez.findFlow(rule, null);

			long thisFlowId = flowTreePane.getFlowProcessBean().getId();

			for (Object fb : flows)
				if (((FlowBean) fb).getId().longValue() != thisFlowId)
					return true;
		} catch (Exception e) {
			// ignore
		}

		return false;
	}

	public void deleteRule_OK() {

		// The selection is read again at confirm time, so whatever is still selected in the table
		// is deleted.
		BeanList selectedBeans = rulezFlowTable.getSelectedBeans();
		MdRules mdRulez = new MdRules();
		try {
			mdRulez.deleteBL(selectedBeans);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}

		rulezFlowTable.refresh();
		flowTreePane.refreshTree();
	}

	// apro l'editor expressione (no query!)
	public void createRule() throws ExceptionConsole {

		FlowRuleBean ruleBean = new FlowRuleBean();

		ruleBean.setName(Messages.getString("rules.rule.default.name"));

		FlowBean fb = flowTreePane.getFlowProcessBean();
		rulezFlowTable.refresh();

		String ruleClass = flowTreePane.getRuleClass();

		List<String> list = null;

		String flow = "";
		// For the connectors application, the key is the flow name after its first underscore; a
		// name "X_Y" gives "Y", and a name with no underscore is kept whole because indexOf
		// returns -1. When the flow context id is 9, the last segment is "*". Otherwise the key is
		// ruleClass#eventType#name, for example "R#E#F".
		if (Console.getApp().getApplicationName()
				.equals(IdeasApplications.CONNECTORS.getName()))
			flow = fb.getName().substring(fb.getName().indexOf("_") + 1);
		else if (fb.getFlowContext_id().longValue() == 9L)
			flow = ruleClass + "#" + fb.getFlowEventType_name() + "#*";
		else
			flow = ruleClass + "#" + fb.getFlowEventType_name() + "#"
					+ fb.getName();

		try {
			list = Parser.getInstance().getAvailableFlowInfo(flow);
		} catch (Exception e) {
			((Object) logger).equals(e);
			Util.showExceptionDialog(e);
			return;
		}
		DettagliRulesPane_ExpressionQuery_Create(list, ruleBean);
	}

	/**
	 * The rule name is the workspace's process name plus "_DEFAULT"; "Payroll" gives
	 * "Payroll_DEFAULT". The rule body comes from the default parameters stored under
	 * DefaultParamsBean.DEFAULT_GROUP_NAME.
	 */
	public void createDefaultRule() throws ExceptionConsole {

		WorkspaceBean wsb = new WorkspaceBean();
		MdWorkspace mdWork = new MdWorkspace();

		mdWork.init(flowTreePane.getFlowProcessBean());
		BeanList<WorkspaceBean> bl = new BeanList();

		try {
			bl = mdWork.find(null, null);
		} catch (ExceptionConsole ex) {
			if (bl != null && bl.size() == 0)
				Util.showExceptionDialog(new Exception(Messages
						.getString("rules.workspace.notfound")));
			else
				Util.showExceptionDialog(ex);
			return;
		}

		wsb = bl.get(0);

		FlowRuleBean ruleBean = new FlowRuleBean();

		ruleBean.setName(wsb.getFprocess_name() + "_DEFAULT");
		ruleBean.setFlow_id(wsb.getId());

		MdRules mdRule = new MdRules();
		MdDefParameters mdDefParam = new MdDefParameters();
		try {
			// the models take the flow whose workspace it is
			mdRule.init(flowTreePane.getFlowProcessBean());
			mdDefParam.init(flowTreePane.getFlowProcessBean());

			// se esiste già una regola con quel nome esce il messagebox
			if (mdRule.find(ruleBean, null).size() > 0 && isCreateRule) {
				Util.showMessageDialog(Messages
						.getString("rules.rulename.present"));
				isCreateRule = false;
				return;
			}
			isCreateRule = false;

			// il corpo della regola viene dai default parameters
			DefaultParamsBean pB = null;
			HashMap<String, DefaultParamsBean> defCfgList = mdDefParam
					.findDefaultParameters();
			pB = defCfgList.get(DefaultParamsBean.DEFAULT_GROUP_NAME);
			ruleBean.setRuleStr(pB.getDefaultRuleText());
			ruleBean
					.setDescription("Auto generated default rule for: " + wsb.getFprocess_name() + "_DEFAULT");

			// The generated rule is stored through modify, not insert, and then the table is
			// refreshed.
			mdRule.modify(ruleBean);

			rulezFlowTable.refresh();
			return;

		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}

	}

	/**
	 * Holds the create popup so the nested warning dialog's OK can close it as well as itself.
	 */
	MD2 md1 = null;

	public void DettagliRulesPane_ExpressionQuery_Create(List<String> list,
			FlowRuleBean rB) {
		// Set first, so ExpEditor_Save_OK treats the next save as an insert.
		isCreateRule = true;

		MdWorkspace mdWork = new MdWorkspace();
		WorkspaceBean wsBean = new WorkspaceBean();

		mdWork.init(flowTreePane.getFlowProcessBean());

		BeanList bl = new BeanList();
		try {
			bl = mdWork.find(null, null);
		} catch (ExceptionConsole ex) {
			if (bl != null && bl.size() == 0)
				Util.showExceptionDialog(new Exception(Messages
						.getString("rules.workspace.notfound")));
			else
				Util.showExceptionDialog(ex);
			return;
		}

		wsBean = (WorkspaceBean) bl.get(0);

		// This constructor also takes the locale. The Parser list is loaded into the editor's text
		// area.
		gestExpEditorCtrl = new GestioneExpEditor(wsBean, rB, getLocale());
		gestExpEditorCtrl.setNewTextArea(list);

		compoMD = (ContentPane) gestExpEditorCtrl.getComponent();

		String[] labels = { Messages.getCommonString("button.save"),
				Messages.getCommonString("button.annulla") };

		md1 = new MD2(Messages.getString("rules.expquery.replaceto"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, labels, null) {
			private static final long serialVersionUID = 1L;

			@Override
			public void OK() {
				int rc = ExpEditor_Save_OK();
				if (rc == 0)
					close();
			}

			// If InspectEdit reports unsaved edits, a warning asks for confirmation. Yes clears
			// the create flag and edit state and closes both popups. No closes only the warning,
			// leaving the editor open. Without edits, the flag is cleared and the editor closes at
			// once.
			public void KO() {
				if (InspectEdit.checkEdit()) {
					Label msg = new Label(
							IdeasMessages.getCommonString("caution.message"));
					MD2 md = new MD2(
							IdeasMessages.getCommonString("caution.title"),
							MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {
						public void OK() {
							isCreateRule = false;// non faccio la create
							InspectEdit.setEdit(false);
							this.close();
							md1.close();
						};

						public void KO() {
							this.close();
						};
					};

					md.setWidth(300);
					md.setHeight(200);

					md.show();
				} else {
					isCreateRule = false;// non faccio la create
					this.close();
				}
			}
		};

		md1.setCtrl(this);
		md1.setPanel(compoMD, "ExpEditor_Save", 700, 1020);
		md1.show();

	}

	/**
	 * Returns 0 on success and 1 on any failure; the popups close only on 0. A failure leaves
	 * isCreateRule unchanged, so a retry stays in the same mode.
	 */
	public int ExpEditor_Save_OK() {

		FlowRuleBean ruleBean = gestExpEditorCtrl.getModifiedRuleBean();

		MdRules mdRule = new MdRules();

		mdRule.init(flowTreePane.getFlowProcessBean());

		try {
			if (isCreateRule) {
				// creo la regola
				if (mdRule.find(ruleBean, null).size() > 0) {
					Util.showMessageDialog(Messages.getFormattedString(
							"rules.rulename.present",
							new Object[] { "\"" + ruleBean.getName() + "\"" }));
					return 1;
				}
				// check rule
				MdWorkspace mdWork = new MdWorkspace();
				String error = mdWork.verify(
						flowTreePane.getFlowProcessBean(), ruleBean);
				// The verify result counts as a failure only when it contains "error:", in any
				// letter case. Other non-null text lets the save continue.
				if ((error != null) && error.toLowerCase().contains("error:")) {
					Util.showMessageDialog(error);
					return 1;
				}
				mdRule.insert(ruleBean);
			} else {
				// salvataggio dopo modifica, controllo che il nuovo nome non
				// esista già
				FlowRuleBean filterRule = new FlowRuleBean();
				filterRule.setFlow_id(ruleBean.getFlow_id());
				filterRule.setName(ruleBean.getName());
				BeanList existingRulesWithSameName = mdRule
						.find(filterRule, null);
				if (existingRulesWithSameName.size() > 0)
					for (Object rb : existingRulesWithSameName)
						if (((FlowRuleBean) rb).getId().longValue() != ruleBean.getId().longValue()) {
							Util.showMessageDialog(Messages
									.getFormattedString("rules.rulename.present",
											new Object[] { "\""
													+ ruleBean.getName() + "\"" }));
							return 1;
						}
				// check rule
				MdWorkspace mdWork = new MdWorkspace();
				String error = mdWork.verify(
						flowTreePane.getFlowProcessBean(), ruleBean);
				if ((error != null) && error.toLowerCase().contains("error:")) {
					Util.showMessageDialog(error);
					return 1;
				}
				mdRule.modify(ruleBean);
				// The tree is refreshed only after a modify.
				flowTreePane.refreshTree();
			}

			isCreateRule = false;

			rulezFlowTable.refresh();
			InspectEdit.setEdit(false);
			return 0;
		} catch (ExceptionConsole e) {
			// 15: nome della rule errato
			if (e.getErrorCode() == 15) {
				Util.showExceptionDialog(Messages
						.getString("rules.rule.name.wrong"));
				return 1;
			}
			// 16: errore di sintassi della rule
			if (e.getErrorCode() == 16) {
				Util.showExceptionDialog(Messages
						.getString("rules.rule.syntax.error"));
				return 1;
			}
			Util.showExceptionDialog(e);
			return 1;
		}
	}

	/**
	 * Cancelling the editor drops create mode so the next save is treated as a modify.
	 */
	public void ExpEditor_Save_KO() {
		isCreateRule = false;
	}

	/**
	 * Refreshes the tree, then clears its selection, so no stale node remains selected.
	 */
	public void TreeTab_Select() {
		flowTreePane.refreshTree();
		flowTreePane.clearSelection();
	}
	
	/**
	 * Resets the tree's filters to their defaults and clears its file downloader.
	 */
	public void DO_TabChange()
	{
		flowTreePane.getFilters().setFiltersDefault();
		flowTreePane.clearFileDownloader();
	}
}
