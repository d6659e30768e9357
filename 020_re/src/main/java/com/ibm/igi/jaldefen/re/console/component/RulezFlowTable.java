/*
 * Shows the rules of one flow in a two-column table (name and description), with buttons to
 * verify, modify, delete, create and create default. Each button carries an action command, and
 * all commands go to the single mainActionProcessor listener. That listener either hands a named
 * command to Ctrl, opens a popup, or runs a local action. init must supply a FlowBean first: until
 * then flowProcess is null, and verify and export return without doing anything. Import takes two
 * popups: the file is checked through modelConstrainGroup, and a second popup collects rules to
 * exclude before importRules runs.
 */
package com.ibm.igi.jaldefen.re.console.component;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.bean.FlowRuleBean;
import com.jaldefen.ruleengine.common.bean.RuleBean;
import com.jaldefen.ruleengine.common.bean.RuleCheckBean;
import com.ibm.igi.jaldefen.re.console.component.importexport.ImportAmbiguousRulesPane;
import com.ibm.igi.jaldefen.re.console.component.importexport.ImportRulePane;
import com.ibm.igi.jaldefen.re.console.component.split.ConditionEditorPane;
import com.ibm.igi.jaldefen.re.console.model.MdWorkspace;
import com.ibm.igi.jaldefen.re.console.model.split.MdConstrainGroup;
import com.ibm.igi.norterix.toolkit.web.component.filetransfer.SaveFile;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

public class RulezFlowTable extends DefaultPMPaneTable<FlowRuleBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n5725-T18\n(C)Copyright Acme Software 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	private static final long serialVersionUID = -9021818438393131053L;

	/**
	 * The buttons carry these commands, and the listener matches them by string equality; no
	 * button built in the constructor carries the import or export command.
	 */
	private final static String EVENT_ENTITY_VERIFY = "entity_verify";
	private final static String EVENT_ENTITY_MODIFY = "entity_modify";
	private final static String EVENT_ENTITY_CREATE = "entity_create";
	private final static String EVENT_ENTITY_CREATE_DEFAULT = "entity_create_default";
	private final static String EVENT_ENTITY_DELETE = "entity_delete";
	private final static String EVENT_ENTITY_IMPORT = "entity_import";
	private final static String EVENT_ENTITY_EXPORT = "entity_export";

	/**
	 * Created once per table; each check, import and export first rebinds it to the current
	 * flowProcess through initFlowProcess, and showConstrainDetail hands this same instance to the
	 * condition editor.
	 */
	private final MdConstrainGroup modelConstrainGroup;
	/**
	 * Assigned only in init; stays null until init runs.
	 */
	private FlowBean flowProcess;
	private Ctrl ctrl;
	/** The link the export's download is offered on. */
	private final Label dummyLabel = new Label();

	/**
	 * Field initializers run after super() and before this body, so mainActionProcessor already
	 * exists when each button registers it below.
	 */
	public RulezFlowTable(Ctrl ctrl, IModel mod) {

		super(mod, FlowRuleBean.class);

		this.ctrl = ctrl;
		modelConstrainGroup = new MdConstrainGroup();

		// Button VERIFY
		Button buttonVerify = new Button();
		buttonVerify.setText(Messages.getString("button.regole.verify"));
		buttonVerify.setStyleName("Icon-Button-TextOnly");
		buttonVerify.setActionCommand(EVENT_ENTITY_VERIFY);
		buttonVerify.setDescription(Messages.getString("button.regole.verify"));
		buttonVerify.addActionListener(mainActionProcessor);
		addButton(buttonVerify, true);

		// Button MODIFY
		Button buttonModify = new Button();
		buttonModify.setText(Messages.getString("button.regole.modify"));
		buttonModify.setStyleName("Icon-Button-TextOnly");
		buttonModify.setActionCommand(EVENT_ENTITY_MODIFY);
		buttonModify.addActionListener(mainActionProcessor);
		buttonModify.setDescription(Messages.getString("button.regole.modify"));
		addButton(buttonModify, true);

		Button buttonDelete = new Button();
		buttonDelete.setText(Messages.getString("button.regole.delete"));
		buttonDelete.setStyleName("Icon-Button-TextOnly");
		buttonDelete.setActionCommand(EVENT_ENTITY_DELETE);
		buttonDelete.addActionListener(mainActionProcessor);
		buttonDelete.setDescription(Messages.getString("button.regole.delete"));
		addButton(buttonDelete, true);

		Button buttonCreate = new Button();
		buttonCreate.setText(Messages.getString("button.regole.create"));
		buttonCreate.setStyleName("Icon-Button-TextOnly");
		buttonCreate.setActionCommand(EVENT_ENTITY_CREATE);
		buttonCreate.addActionListener(mainActionProcessor);
		buttonCreate.setDescription(Messages.getString("button.regole.create"));
		addButton(buttonCreate, true);

		Button buttonCreateDef = new Button();
		buttonCreateDef.setText(Messages.getString("button.regole.createdef"));
		buttonCreateDef.setStyleName("Icon-Button-TextOnly");
		buttonCreateDef.setActionCommand(EVENT_ENTITY_CREATE_DEFAULT);
		buttonCreateDef.addActionListener(mainActionProcessor);
		buttonCreateDef.setDescription(Messages.getString("button.regole.createdef"));
		addButton(buttonCreateDef, true);

		setBottonRow(mainActionProcessor, 70, true);
		disabilitaRemove();

		setMainScreen(null, new Extent(1));

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME");
		colTable.addColumn("DESCRIPTION");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);
		setTable(tabModel, null, null);
		// Several rows can be selected, so modify has to reject a multi-row selection, while
		// delete and export accept one row or many.
		setSelezioneMultipla(true);
		setTrackNavigationTableEdits(false);
		setRowTable(dummyLabel);

	}

	/***********************************************************************************************
	 * Main Action Processor
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 5178563174390178018L;

		// Dispatches on the action command; a command that matches no branch is ignored.
		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();
			// With nothing selected, modify shows the not-selected message; with two or more rows
			// it shows the single-selection message; a single selected bean that is not a
			// FlowRuleBean is skipped without any message.
			if (command.equals(EVENT_ENTITY_MODIFY)) {
				BeanList<AbstractBean> selBeans = getSelectedBeans();
				if ((selBeans == null) || (selBeans.isEmpty())) {
					Util.showMessageDialog(Messages.getString("rules.rule.notSelected"));
					return;
				}

				if (selBeans.size() != 1)
					Util.showMessageDialog(Messages.getString("rules.rule.modify.singleSelection"));
				else if (selBeans.get(0) instanceof FlowRuleBean) {
					FlowRuleBean ruleBean = (FlowRuleBean) selBeans.get(0);
					modifyRulez(ruleBean);
				}
			} else if (command.equals(EVENT_ENTITY_VERIFY)) {
				ruleVerify();
			} else if (command.equals(EVENT_ENTITY_CREATE)) {
				// Both create commands go to Ctrl by name; this table builds no bean for them.
				ctrl.execute("createRule");
			} else if (command.equals(EVENT_ENTITY_CREATE_DEFAULT)) {
				ctrl.execute("createDefaultRule");
			} else if (command.equals("aggiungi")) {
				ctrl.execute("RulezFlowTable_AddRule");
			} else if (command.equals(EVENT_ENTITY_DELETE)) {
				// Only checks that something is selected; the deletion itself is left to the Ctrl
				// "deleteRule" command.
				BeanList<FlowRuleBean> selBeans = getSelectedBeans();
				if ((selBeans != null) && !selBeans.isEmpty()) {
					ctrl.execute("deleteRule");
				} else {
					Util.showMessageDialog(Messages.getString("rules.rule.notSelected"));
					return;
				}

			} else if (command.equals(EVENT_ENTITY_IMPORT)) {
				final ImportRulePane importPane = new ImportRulePane();

				MD2 md = new MD2(Messages.getString("regole.import.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, importPane) {

					private static final long serialVersionUID = 2660699120058957700L;

					@Override
					public void OK() {

						String filePath = importPane.getFilePath();

						// The return comes before close(), so with no file chosen the import popup
						// stays open for another try.
						if (filePath == null) {
							Util.showMessageDialog(Messages.getString("file.notSelected"));
							return;
						}

						// The popup is closed before the check, so a failure is reported in a
						// separate dialog after the popup is gone.
						close();
						try {
							modelConstrainGroup.initFlowProcess(flowProcess);
							RuleCheckBean result = modelConstrainGroup.checkRules(filePath);

							// When the message code is 0, this handler makes no import call of its
							// own; a nonzero code leads to the exclusion popup.
							if (result.getMessageCode() != 0)
								buildImportAmbiguousRulesPane(result, filePath);
						} catch (ExceptionConsole e) {
							logger.error(e.getMessage());
							Util.showExceptionDialog(e);
							return;
						}

					}

				};
				md.setWidth(350);
				md.setHeight(250);
				md.show();

			} else if (command.equals(EVENT_ENTITY_EXPORT)) {

				// Without a flow there is nothing to export from, so the command does nothing and
				// shows no message.
				if (flowProcess == null)
					return;

				BeanList<RuleBean> selBeans = getSelectedBeans();

				if ((selBeans != null) && !selBeans.isEmpty()) {
					// For example, one selected rule named Alpha gives "Alpha.xml", while two or
					// more selected rules give "RULES.xml".
					String fileName = "RULES.xml";
					if (selBeans.size() == 1)
						fileName = ((FlowRuleBean) getSelectedBean()).getName() + ".xml";

					modelConstrainGroup.initFlowProcess(flowProcess);

					byte[] fileToSave = null;
					try {
						fileToSave = modelConstrainGroup.exportRules(selBeans);

					} catch (ExceptionConsole e1) {
						logger.error(e1.getMessage());
						Util.showExceptionDialog(e1);
						return;
					}
					// The exported bytes are offered as text/xml with the current time, using
					// dummyLabel as the place for the download.
					SaveFile.save(fileName, "text/xml", fileToSave, new Date(), dummyLabel);
				} else
					Util.showExceptionDialog(Messages.getString("rules.rule.notSelected"));

			}

		}
	};

	/**
	 * Second import step. The user marks rules to exclude in ImportAmbiguousRulesPane, and OK
	 * calls importRules with the same file path, those exclusions and true. The path and the pane
	 * are held in final locals so that the anonymous popup can capture them.
	 */
	protected void buildImportAmbiguousRulesPane(RuleCheckBean ruleCheckBean, String filePath) {

		final String fileToImportPath = filePath;
		final ImportAmbiguousRulesPane iarp = new ImportAmbiguousRulesPane(ruleCheckBean);

		MD2 md = new MD2(Messages.getString("regole.import.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, iarp) {
			private static final long serialVersionUID = 8532735535114385618L;

			@Override
			public void OK() {

				BeanList<RuleBean> result = iarp.getRulesToExcludeFromImport();
				close();

				try {
					// flowProcess is read when OK is pressed, not when the popup opened, so the
					// import goes to whatever flow is current at that moment.
					modelConstrainGroup.initFlowProcess(flowProcess);
					modelConstrainGroup.importRules(fileToImportPath, result, true);
				} catch (ExceptionConsole e) {
					logger.error(e.getMessage());
					Util.showExceptionDialog(e);
					return;
				}
			}
		};

		md.setWidth(350);
		md.setHeight(250);
		md.show();

	}

	/**
	 * Opens the condition editor for one bean in an OK-only popup; OK just closes it, so this
	 * method saves nothing itself.
	 */
	protected void showConstrainDetail(AbstractBean aB) {

		final ConditionEditorPane conditionEditorPane = new ConditionEditorPane(modelConstrainGroup);
		conditionEditorPane.init(aB);
		conditionEditorPane.refresh();

		MD2 md = new MD2(Messages.getString("constrain.editor.condizione"), MD2.POPUP_TYPE.TYPE_OK, null, conditionEditorPane) {
			private static final long serialVersionUID = -2286542782707453705L;

			public void OK() {
				close();
			}
		};
		md.setWidth(550);
		md.setHeight(500);

		md.show();

	}

	/**
	 * The bean argument is unused; only the Ctrl command name is passed, and createRulez below
	 * works the same way.
	 */
	protected void modifyRulez(FlowRuleBean aB) {
		ctrl.execute("DettagliRulesPane_ExpressionQuery_Modify");
	}

	protected void createRulez(FlowRuleBean aB) {
		ctrl.execute("DettagliRulesPane_ExpressionQuery_Create");
	}

	public void navigator_Select() {
	}

	/**
	 * Restarts the table with an empty FlowRuleBean as the bean to list.
	 */
	public void refresh() {
		start(new FlowRuleBean());
	}

	/**
	 * The cast throws ClassCastException for any bean that is not a FlowBean; the flow is also
	 * passed on to the table model.
	 */
	public void init(AbstractBean ab) {
		flowProcess = (FlowBean) ab;
		imodel.init(flowProcess);
	}

	/**
	 * Verifies the whole flow through a new MdWorkspace and shows either an OK dialog or the error
	 * text split into lines.
	 */
	private void ruleVerify() {
		if (flowProcess == null) {
			return;
		}

		MdWorkspace mdWork = new MdWorkspace();
		try {
			// A null result means verification passed; any other value is the error text, which
			// may hold several newline-separated lines.
			String error = mdWork.verify(flowProcess);
			if (error == null)
				Util.showOperazioneOKDialog();
			else {
				StringTokenizer strToken = new StringTokenizer(error, "\n");
				// A line of length 600 or more is still shown but does not count toward the width;
				// if every line is that long, the width factor stays 0.
				int MAX_SIZE = 600;
				int lunghezzaMassimaStringa = 0;
				int tmp = 0;

				ArrayList<String> messageAl = new ArrayList<String>();

				// dialog width follows the longest line, ignoring lines of MAX_SIZE or more
				while (strToken.hasMoreElements()) {
					String tmpStr = (String) strToken.nextElement();
					tmp = tmpStr.length();
					messageAl.add(tmpStr);

					if (tmp < MAX_SIZE)
						if (lunghezzaMassimaStringa < tmp)
							lunghezzaMassimaStringa = tmp;
				}

				// Example: a single 40-character line gives (150, 80). Lines of 11 and 25
				// characters give (300, 150) and use the multi-line variant.
				if (messageAl.size() == 1)
					Util.showMessageDialogNLines(messageAl, 150, (lunghezzaMassimaStringa * 2));
				else
					Util.showMessageDialogNLines(messageAl, 300, (lunghezzaMassimaStringa * 6), true);
			}
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
	}

}
