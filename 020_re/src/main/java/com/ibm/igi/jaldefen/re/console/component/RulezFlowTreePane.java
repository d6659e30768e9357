/*
 * Shows the flows of a chosen rule class as a Vaadin tree in tabs, and runs the editing, ordering,
 * import and export actions on the selected tree node. The filter grid drives it: on REFRESH it
 * reads the chosen flow process, loads that flow's root entities, builds one tab per root and
 * places a new RulezTree in the active tab. Selecting a node stores the bean in a shared field and
 * enables the buttons and menu items that fit its type and parent. One action listener matches
 * each command string and calls the matching model class, and most actions end by refreshing the
 * tree and resetting the buttons. Import uses the Upload callbacks in a fixed order: uploadStarted
 * keeps the Upload, receiveUpload returns a memory buffer, and uploadSucceeded writes the buffer
 * to a temporary file and calls importRuleFile.
 */
package com.ibm.igi.jaldefen.re.console.component;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.backend.enumerations.FlowContext;
import com.jaldefen.ruleengine.backend.enumerations.FlowType;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.bean.FlowEntityBean;
import com.jaldefen.ruleengine.common.bean.FlowEventTypeBean;
import com.jaldefen.ruleengine.common.bean.FlowRuleBean;
import com.jaldefen.ruleengine.common.bean.RuleGroupBean;
import com.jaldefen.ruleengine.common.bean.SplitBean;
import com.jaldefen.ruleengine.common.bean.SplitconstrainBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.jaldefen.re.console.component.importexport.ExportFlowPane;
import com.ibm.igi.jaldefen.re.console.component.importexport.ImportFlowPane;
import com.ibm.igi.jaldefen.re.console.component.internal.NamePane;
import com.ibm.igi.jaldefen.re.console.component.internal.RulezFilterGrid;
import com.ibm.igi.jaldefen.re.console.component.internal.RulezTree;
import com.ibm.igi.jaldefen.re.console.component.split.ConditionEditorPane;
import com.ibm.igi.jaldefen.re.console.ctrl.GestioneRulez;
import com.ibm.igi.jaldefen.re.console.model.MdSplit;
import com.ibm.igi.jaldefen.re.console.model.abstracts.ARule;
import com.ibm.igi.jaldefen.re.console.model.group.MdGroupAction;
import com.ibm.igi.jaldefen.re.console.model.group.MdGroupRulesAssociates;
import com.ibm.igi.jaldefen.re.console.model.group.flowprocess.MdFlowProcessAssociates;
import com.ibm.igi.jaldefen.re.console.model.group.flowprocess.MdFlowProcessEntity;
import com.ibm.igi.jaldefen.re.console.model.split.MdConstrainGroup;
import com.ibm.igi.jaldefen.re.console.model.split.MdSplitConstrain;
import com.ibm.igi.jaldefen.re.utility.RulesCfg;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.server.FileDownloader;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.gestione.download.DownloadFile;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.event.selection.SelectionEvent;
import com.vaadin.event.selection.SelectionListener;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.Upload;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Iterator;

/**
 * The pane is itself the Upload receiver and its started and succeeded listener, so the import
 * dialog is given this instance and the upload callbacks come back here, where importPane's
 * options are read.
 */
@SuppressWarnings("deprecation")
public class RulezFlowTreePane extends DefaultCustomPane implements Upload.Receiver, Upload.StartedListener, Upload.SucceededListener {

	private static final long serialVersionUID = -4775868383830408865L;

	public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" + "5725-T18\n"
			+ "(C)Copyright Example Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Created here rather than taken from the constructor. It serves rule class and flow import
	 * and export, and each new RulezTree is given it as its flow-process model.
	 */
	private final MdFlowProcessEntity modelFlowProcess = new MdFlowProcessEntity();
	/**
	 * These three models come from the caller and are shared with every RulezTree built here. The
	 * selection listener calls init on them with the selected bean, and the constraint and group
	 * dialogs use them for insert and modify.
	 */
	private final ARule modelSpitConstrain;
	private final ARule modelConstrainGroup;
	private final ARule modelGroupRules;

	/**
	 * Command strings used both as button action commands and as menu item keys in
	 * enableDisableMenuItem. mainActionProcessor matches them with equals, so a changed value must
	 * stay the same in all three places.
	 */
	private static final String EVENT_ENTITY_UP = "up";
	private static final String EVENT_ENTITY_CHGSTATE = "state";
	private static final String EVENT_ENTITY_DOWN = "down";
	private static final String EVENT_ENTITY_ADD = "entity_add";
	private static final String EVENT_ENTITY_REM = "entity_rem";
	private static final String EVENT_ENTITY_MODIFY = "entity_modify";
	private static final String EVENT_IMPORT = "import";
	private static final String EVENT_EXPORT = "export";

	private Button buttonImport;
	private Button buttonExport;
	private Button buttonModify;
	private Button buttonChgState;
	private Button buttonUp;
	private Button buttonDown;
	private Button buttonEntityAdd;
	private Button buttonEntityRem;

	/**
	 * A new FileDownloader extends this label on each export, so the download starts from it. It
	 * is added to the filter grid with an undefined width.
	 */
	private Label dummyLabel;

	protected Upload upload;
	/**
	 * Created by receiveUpload and handed to the Upload to fill. uploadSucceeded then copies its
	 * bytes to a temporary file.
	 */
	private ByteArrayOutputStream bos = null;
	/**
	 * Canonical path of the temporary upload file, which importRuleFile reads. It is set back to
	 * null when the upload is empty or fails.
	 */
	private String filePath;
	/**
	 * Replaced on each export. The previous instance has its resource cleared first.
	 */
	protected FileDownloader downloader;

	/**
	 * Rebuilt by every refreshTree and added only to the active tab. It stays null until the first
	 * refreshTree.
	 */
	private RulezTree albero;

	/**
	 * Holds one tab per root entity in entityRootBL, in list order, and each tab's id is the
	 * FlowType name of its root.
	 */
	private DefaultTabPaneAuth treeTabs;

	/**
	 * Set by actionSelection when a node is selected and set to null by clearSelection. Every
	 * entity action reads it through getSelectedBean.
	 */
	private AbstractBean aB;

	/**
	 * The flow process set on REFRESH or by initFilter. It scopes the root lookup, the tree, rule
	 * moves, rule removal and state changes.
	 */
	private FlowBean flowProcessBean = null;

	/**
	 * Set by refreshTree from the root shown in the active tab. New groups and splits take their
	 * flow type from it.
	 */
	private FlowType flowType = null;

	/**
	 * Root entities loaded by initEntityRoot. refreshTree uses a tab index as an index into this
	 * list, so the two must stay in the same order.
	 */
	private BeanList entityRootBL = null;
	/**
	 * filter panel for the tree..
	 */
	protected RulezFilterGrid filters;
	/** controller so that we can make things happen! */
	private final Ctrl ctrl;

	/**
	 * file pane
	 */
	private ImportFlowPane importPane;
	/**
	 * Set from the export dialog when OK is pressed: true exports the whole rule class, false
	 * exports only the selected flow.
	 */
	private boolean isRuleClass = true;

	/**
	 * True only when the running application's name matches the CONNECTORS application name,
	 * compared ignoring case. It limits import in setDefaultButtonConfig and changes how
	 * importRuleFile refreshes the view.
	 */
	private boolean isConnectors = false;

	/** the pane for the treepane. puts a search pane and a tree*/
	public RulezFlowTreePane(Ctrl ctrl, ARule modelFlowProcess, ARule modelSpitConstrain, ARule modelConstrainGroup,
			ARule modelGroupRules) {
		// The order of steps matters. mainActionProcessor is a field initializer, so it already
		// exists here. The bottom row and buttons must exist before any filter event calls
		// setDefaultButtonConfig, and getSearchComponent must create filters before anything reads
		// them.
		super();

		this.ctrl = ctrl;

		this.modelSpitConstrain = modelSpitConstrain;
		this.modelConstrainGroup = modelConstrainGroup;
		this.modelGroupRules = modelGroupRules;

		// The base class sets up the bottom row with the shared listener, then setAddedBottonRow
		// adds this pane's buttons to it.
		super.setBottonRow(this.mainActionProcessor, 150, false);
		// added the buttons at the end.
		setAddedBottonRow(this.mainActionProcessor);
		// getSearchComponent creates the filter grid and the download label, and the grid becomes
		// the main screen at full extent.
		super.setMainScreen(getSearchComponent(), new Extent(100));

		// buildTree only makes an empty tab container. Tabs appear once a flow process is chosen.
		super.setCustomComponent(buildTree());

		// show the filter grid.
		setGridVisible();

		// import is restricted in Connectors mode
		if (Console.getApp().getApplicationName()
				.equalsIgnoreCase(IdeasApplications.CONNECTORS.getName())) {
			// Set after the whole layout is built, so it only affects later button configuration
			// and later imports.
			this.isConnectors = true;
		}

	}

	/**
	 * Restores the split between filters and tree to its saved position and turns the hide button
	 * to its active state, with EVENT_HIDE as its command. splitMain, origPosition and btnHide
	 * come from the base pane.
	 */
	protected void setGridVisible() {

		// restore the original split position.
		splitMain.setSplitPosition(origPosition.getValue(), origPosition.getUnit());

		// and the button.
		btnHide.setToolTipText(IdeasMessages.getCommonString("button.hide"));
		btnHide.setIcon(Styles.IMG_FILTER_ACTIVE);
		btnHide.setActionCommand("EVENT_HIDE");
	}

	/**
	 * buttonEntityAdd may be null, so the call is skipped in that case instead of failing.
	 */
	public void setAddEntityVisible(boolean isVisible) {
		if (this.buttonEntityAdd != null)
			this.buttonEntityAdd.setVisible(isVisible);
	}

	/**
	 * Builds the filter grid that drives the pane. It uses the controller's RulesCfg when the
	 * controller is a GestioneRulez, and RulesCfg.DEFAULT otherwise.
	 */
	public Component getSearchComponent() {

		if (this.ctrl instanceof GestioneRulez) {
			this.filters = new RulezFilterGrid(this.ctrl, GestioneRulez.class.cast(this.ctrl).getRulesCfg());
		}
		else {
			this.filters = new RulezFilterGrid( this.ctrl, RulesCfg.DEFAULT );
		}
		
		// add to it the action listener for when someone hits these things.
		this.filters.addRuleFlowSelectedListener(new ActionListener() {

			private static final long serialVersionUID = -4692899830848449764L;

			// Only two commands from the filters are handled. Any other command string is ignored.
			@Override
			public void actionPerformed(ActionEvent e) {
				SelectField sf = (SelectField) e.getSource();
				// REFRESH rebuilds everything for the new choice. The old tabs and selection are
				// cleared, the flow process is read from the filters and the controller is told.
				// initTabs then loads the roots and resets the active tab to -1, so refreshTree
				// picks the RUN tab or the first tab and builds the tree.
				if (e.getActionCommand().equals("REFRESH")) {
					// take back the data structue.
					clearTree();
					RulezFlowTreePane.this.flowProcessBean = RulezFlowTreePane.this.filters.getSelectedFlowProcess();
					// Commands are passed to the controller by name. The flow process field must
					// be set before these calls.
					RulezFlowTreePane.this.ctrl.execute("setFlowProcess");
					RulezFlowTreePane.this.ctrl.execute("setAccordionEnabled");
					initTabs();
					setTreeTabs(RulezFlowTreePane.this.entityRootBL);
					refreshTree();
					setDefaultButtonConfig();
				}
				else if (e.getActionCommand().equals("CLEAR")) {
					// clear the tree and the right pane.
					clearTree();
					setDefaultButtonConfig();

					RulezFlowTreePane.this.ctrl.execute("clearRightPane");
				}
			}
		});

		// add the label used as download anchor to the filters.
		this.dummyLabel = new Label();
		// An undefined width lets the label take no layout space; it only serves as the anchor for
		// the download.
		this.dummyLabel.setWidthUndefined();
		this.filters.add(this.dummyLabel);

		return this.filters;
	}

	/** return the rulez*/
	public String getRuleClass() {
		// Returns the rule class chosen in the filters. Null means none is chosen, which is how
		// setDefaultButtonConfig reads it.
		return this.filters.getSelectedRuleClass();
	}
	
	/** accesor to the active flow process*/
	public FlowBean getFlowProcessBean() {
		// Reads the filter choice on each call instead of returning the flowProcessBean field.
		return this.filters.getSelectedFlowProcess();
	}

	/**
	 * Creates the pane's action buttons, each with a localized text and tooltip, the same listener
	 * and its own command. Import starts enabled. Export, modify, change state, up, down and
	 * remove start disabled, and their menu items are disabled to match.
	 */
	void setAddedBottonRow(ActionListener mainActionProcessor) {

		this.buttonImport = new Button();
		this.buttonImport.setText(Messages.getString("button.regole.import"));
		this.buttonImport.setStyleName("Icon-Button-TextOnly");
		this.buttonImport.setDescription(Messages.getString("button.tooltip.regole.import"));
		this.buttonImport.setActionCommand(EVENT_IMPORT);
		this.buttonImport.addActionListener(mainActionProcessor);
		super.addButton(this.buttonImport, true);

		this.buttonExport = new Button();
		this.buttonExport.setText(Messages.getString("button.regole.export"));
		this.buttonExport.setStyleName("Icon-Button-TextOnly");
		this.buttonExport.setDescription(Messages.getString("button.tooltip.regole.export"));
		this.buttonExport.setActionCommand(EVENT_EXPORT);
		this.buttonExport.addActionListener(mainActionProcessor);
		// Export stays off until setDefaultButtonConfig finds a rule class, or until initFilter
		// turns it on.
		this.buttonExport.setEnabled(false);
		super.addButton(this.buttonExport, true);
		super.enableDisableMenuItem(false, EVENT_EXPORT);

		// button edit
		this.buttonModify = new Button();
		this.buttonModify.setText(Messages.getString("button.regole.modify"));
		this.buttonModify.setStyleName("Icon-Button-TextOnly");
		this.buttonModify.setDescription(Messages.getString("button.regole.modify"));
		this.buttonModify.setActionCommand(EVENT_ENTITY_MODIFY);
		this.buttonModify.addActionListener(mainActionProcessor);
		this.buttonModify.setEnabled(false);
		super.addButton(this.buttonModify, true);
		super.enableDisableMenuItem(false, EVENT_ENTITY_MODIFY);

		this.buttonChgState = new Button();
		this.buttonChgState.setText(Messages.getString("button.regole.chgstate"));
		this.buttonChgState.setStyleName("Icon-Button-TextOnly");
		this.buttonChgState.setEnabled(false);
		this.buttonChgState.setDescription(Messages.getString("button.tooltip.regole.entity.chgstate"));
		this.buttonChgState.setActionCommand(EVENT_ENTITY_CHGSTATE);
		this.buttonChgState.addActionListener(mainActionProcessor);
		// The state button is also hidden. The selection listener changes only its id and tooltip,
		// or disables it.
		this.buttonChgState.setVisible(false);
		super.addButton(this.buttonChgState, true);
		super.enableDisableMenuItem(false, EVENT_ENTITY_CHGSTATE);

		this.buttonUp = new Button();
		this.buttonUp.setText(Messages.getString("button.regole.up"));
		this.buttonUp.setStyleName("Icon-Button-TextOnly");
		this.buttonUp.setDescription(Messages.getString("button.tooltip.regole.up"));
		this.buttonUp.setActionCommand(EVENT_ENTITY_UP);
		this.buttonUp.addActionListener(mainActionProcessor);
		this.buttonUp.setEnabled(false);
		super.addButton(this.buttonUp, true);
		super.enableDisableMenuItem(false, EVENT_ENTITY_UP);

		this.buttonDown = new Button();
		this.buttonDown.setText(Messages.getString("button.regole.down"));
		this.buttonDown.setStyleName("Icon-Button-TextOnly");
		this.buttonDown.setDescription(Messages.getString("button.tooltip.regole.down"));
		this.buttonDown.setActionCommand(EVENT_ENTITY_DOWN);
		this.buttonDown.addActionListener(mainActionProcessor);
		this.buttonDown.setEnabled(false);
		super.addButton(this.buttonDown, true);
		super.enableDisableMenuItem(false, EVENT_ENTITY_DOWN);

		this.buttonEntityRem = new Button();
		this.buttonEntityRem.setText(Messages.getCommonString("button.remove"));
		this.buttonEntityRem.setStyleName("Icon-Button-TextOnly");
		this.buttonEntityRem.setDescription(Messages.getCommonString("button.tooltip.remove"));
		this.buttonEntityRem.setActionCommand(EVENT_ENTITY_REM);
		this.buttonEntityRem.addActionListener(mainActionProcessor);
		this.buttonEntityRem.setEnabled(false);
		super.addButton(this.buttonEntityRem, true);
		super.enableDisableMenuItem(false, EVENT_ENTITY_REM);
	}

	/**
	 * Dispatches every bottom-row command. It is a field initializer, so it is already assigned
	 * when the constructor passes it to the button row. Each block checks its own command, and
	 * most end with a return or a button reset.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 4483675361670730621L;

		@Override
		public void actionPerformed(ActionEvent e) {
			final String command = e.getActionCommand();

			// The import dialog is given this pane as its upload receiver. The dialog is kept in
			// importPane so importRuleFile can read its options after the upload.
			if (command.equals(EVENT_IMPORT)) {

				// instant of the pane.
				RulezFlowTreePane.this.importPane = new ImportFlowPane(RulezFlowTreePane.this);

				MD2 md = new MD2(Messages.getString("regole.import.titolo"), MD2.POPUP_TYPE.TYPE_CLOSE, null, RulezFlowTreePane.this.importPane);
				md.setWidth(445);
				md.setHeight(260);

				md.show();

				return;
			}
			// Export reads the rule class and flow process chosen in the filters, not the pane's
			// fields.
			if (command.equals(EVENT_EXPORT)) {

				final String ruleClass = RulezFlowTreePane.this.filters.getSelectedRuleClass();
				final FlowBean flowBean = RulezFlowTreePane.this.filters.getSelectedFlowProcess();

				// The previous downloader's resource is cleared before a new downloader is
				// attached to the same label.
				if (RulezFlowTreePane.this.downloader != null) {
					RulezFlowTreePane.this.downloader.setFileDownloadResource(null);
				}

				RulezFlowTreePane.this.downloader = new FileDownloader(DeskStyles.getImage("/images/igi/images16x16/download.gif"));
				RulezFlowTreePane.this.downloader.extend(RulezFlowTreePane.this.dummyLabel);
				RulezFlowTreePane.this.downloader.setOverrideContentType(true);

				// With no rule class chosen nothing is exported. The new downloader stays on the
				// label with no resource.
				if (RulezFlowTreePane.this.filters.getSelectedRuleClass() == null) {
					return;
				}

				// With no flow process, the whole rule class is exported at once and the file is
				// named after it, so a rule class "FOO" gives "FOO.xml".
				if (flowBean == null) {

					byte[] fileToSave = null;
					String nome = ruleClass + ".xml";

					try {
						FlowEventTypeBean feT = new FlowEventTypeBean();

						// The flow context is looked up from the rule class name and set on the
						// event type bean that the export reads.
						feT.setFlowContext(FlowContext.get(ruleClass));

						fileToSave = RulezFlowTreePane.this.modelFlowProcess.exportRuleClass(feT);

						DownloadFile downloadReport = new DownloadFile();

						// DownloadFile.start wraps the bytes in a StreamResource along with the
						// working realm and the current time, and the downloader on the label then
						// serves it.
						StreamResource resource = downloadReport.start(nome, "text/xml", fileToSave, feT,
								Console.getApp().getAuth().getWorkingRealm(), new Date());
						RulezFlowTreePane.this.downloader.setFileDownloadResource(resource);

					} catch (ExceptionConsole e1) {
						Util.showExceptionDialog(e1);
					}

				}
				else {

					final String flowName = flowBean.getName() + ".xml";
					final String ruleClassName = ruleClass + ".xml";

					final ExportFlowPane exportPane = new ExportFlowPane();
					MD2 md = new MD2(Messages.getString("regole.export.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, exportPane) {

						private static final long serialVersionUID = -4022413139702132154L;

						@Override
						public void OK() {
							// The choice is read only when OK is pressed, and the pane-level flag
							// keeps the last choice.
							RulezFlowTreePane.this.isRuleClass = exportPane.isSelectedFlowProcessType();
							byte[] fileToSave = null;
							try {

								FlowEventTypeBean feT = new FlowEventTypeBean();

								feT.setFlowContext(FlowContext.get(ruleClass));

								if (RulezFlowTreePane.this.isRuleClass) {

									fileToSave = RulezFlowTreePane.this.modelFlowProcess.exportRuleClass(feT);

									DownloadFile downloadReport = new DownloadFile();

									StreamResource resource = downloadReport.start(ruleClassName, "text/xml", fileToSave, feT,
											Console.getApp().getAuth().getWorkingRealm(), new Date());

									RulezFlowTreePane.this.downloader.setFileDownloadResource(resource);

								}
								else {
									// A flow export also needs the event type id, which is taken
									// from the flow bean.
									feT.setId(flowBean.getFlowEventType_id());

									fileToSave = RulezFlowTreePane.this.modelFlowProcess.exportRuleFlow(flowBean, feT);

									DownloadFile downloadReport = new DownloadFile();

									StreamResource resource = downloadReport.start(flowName, "text/xml", fileToSave, feT,
											Console.getApp().getAuth().getWorkingRealm(), new Date());

									RulezFlowTreePane.this.downloader.setFileDownloadResource(resource);
								}

							} catch (ExceptionConsole e) {
								Util.showExceptionDialog(e);
								return;

							} catch (Exception ex) {
								Util.showExceptionDialog(new BackendException());
								return;
							}

							this.close();
						}
					};

					md.setWidth(250);
					md.setHeight(155);
					md.show();
				}
			}

			/* UP **/
			if (command.equals(EVENT_ENTITY_UP)) {

				AbstractBean aB = RulezFlowTreePane.this.getSelectedBean();
				if (aB == null) {
					Util.showMessageDialog(Messages.getString("rules.entity.notselected"));
					return;
				}

				if (aB instanceof FlowRuleBean) {
					try {
						FlowRuleBean regola = (FlowRuleBean) aB;
						MdGroupRulesAssociates mdGRA = new MdGroupRulesAssociates();
						// A rule moves within the current flow process. The last argument is true
						// for up and false for down.
						mdGRA.move(regola, RulezFlowTreePane.this.flowProcessBean, true);
					} catch (ExceptionConsole ex) {
						Util.showExceptionDialog(ex);
						return;
					}
				}

				if (aB instanceof RuleGroupBean) {
					RuleGroupBean rgBean = (RuleGroupBean) aB;
					// A group with no split id sits directly under a flow and is moved by
					// MdGroupAction. A group under a split constraint is moved by
					// MdConstrainGroup.
					if (rgBean.getSplit_id() == null) {
						try {
							MdGroupAction mdGA = new MdGroupAction();
							mdGA.move(rgBean, true);
						} catch (ExceptionConsole ex) {
							Util.showExceptionDialog(ex);
							return;
						}
					}
					else {
						try {
							MdConstrainGroup mdCG = new MdConstrainGroup();
							mdCG.move(rgBean, true);
						} catch (ExceptionConsole ex) {
							Util.showExceptionDialog(ex);
							return;
						}

					}
				}

				if (aB instanceof SplitconstrainBean) {
					try {
						SplitconstrainBean constrain = (SplitconstrainBean) aB;
						MdSplitConstrain mdSC = new MdSplitConstrain();
						mdSC.move(constrain, true);
					} catch (ExceptionConsole ex) {
						Util.showExceptionDialog(ex);
						return;
					}
				}

				if (aB instanceof SplitBean) {
					try {
						SplitBean split = (SplitBean) aB;
						MdSplit mdSplit = new MdSplit();
						mdSplit.move(split, true);
					} catch (ExceptionConsole ex) {
						Util.showExceptionDialog(ex);
						return;
					}
				}

				// Only the tree content is refreshed, not the tabs. The buttons then go back to
				// disabled until a new selection enables them.
				RulezFlowTreePane.this.albero.refreshTree();

				RulezFlowTreePane.this.setDefaultButtonConfig();

			}

			/* DOWN **/
			if (command.equals(EVENT_ENTITY_DOWN)) {
				AbstractBean aB = RulezFlowTreePane.this.getSelectedBean();
				if (aB == null) {
					Util.showMessageDialog(Messages.getString("rules.entity.notselected"));
					return;
				}

				if (aB instanceof FlowRuleBean) {
					try {
						FlowRuleBean regola = (FlowRuleBean) aB;
						MdGroupRulesAssociates mdGRA = new MdGroupRulesAssociates();
						mdGRA.move(regola, RulezFlowTreePane.this.flowProcessBean, false);
					} catch (ExceptionConsole ex) {
						Util.showExceptionDialog(ex);
						return;
					}
				}

				if (aB instanceof RuleGroupBean) {
					RuleGroupBean rgBean = (RuleGroupBean) aB;
					if (rgBean.getSplit_id() == null) {

						try {
							MdGroupAction mdGA = new MdGroupAction();
							mdGA.move(rgBean, false);
						} catch (ExceptionConsole ex) {
							Util.showExceptionDialog(ex);
							return;
						}
					}
					else {
						try {
							MdConstrainGroup mdCG = new MdConstrainGroup();
							mdCG.move(rgBean, false);
						} catch (ExceptionConsole ex) {
							Util.showExceptionDialog(ex);
							return;
						}
					}
				}

				if (aB instanceof SplitconstrainBean) {
					try {
						SplitconstrainBean constrain = (SplitconstrainBean) aB;
						MdSplitConstrain mdSC = new MdSplitConstrain();
						mdSC.move(constrain, false);
					} catch (ExceptionConsole ex) {
						Util.showExceptionDialog(ex);
						return;
					}
				}

				if (aB instanceof SplitBean) {
					try {
						SplitBean split = (SplitBean) aB;
						MdSplit mdSplit = new MdSplit();
						mdSplit.move(split, false);
					} catch (ExceptionConsole ex) {
						Util.showExceptionDialog(ex);
						return;
					}
				}

				RulezFlowTreePane.this.albero.refreshTree();

				RulezFlowTreePane.this.setDefaultButtonConfig();

			}

			// Chooses what to create from the selected node: a group under a flow, a constraint
			// under a split, or a group under a constraint.
			if (command.equals(EVENT_ENTITY_ADD)) {

				// With no selection the message appears and none of the type checks below match,
				// so only the button reset runs.
				if (RulezFlowTreePane.this.getSelectedBean() == null) {
					Util.showMessageDialog(Messages.getString("rules.entity.notselected"));
				}

				if ((RulezFlowTreePane.this.getSelectedBean()) instanceof FlowBean) {
					RulezFlowTreePane.this.createGroup(RulezFlowTreePane.this.getSelectedBean());
				}
				else if (RulezFlowTreePane.this.getSelectedBean() instanceof SplitBean) {
					RulezFlowTreePane.this.createConstrainUnderSplit(RulezFlowTreePane.this.getSelectedBean());
				}
				else if (RulezFlowTreePane.this.aB instanceof SplitconstrainBean) {
					RulezFlowTreePane.this.createGroupUnderConstraint(RulezFlowTreePane.this.getSelectedBean());
				}
				// refresh the state of the button.
				RulezFlowTreePane.this.setDefaultButtonConfig();

			}
			/* REM **/
			if (command.equals(EVENT_ENTITY_REM)) {
				AbstractBean aB = RulezFlowTreePane.this.getSelectedBean();
				if (aB == null) {
					Util.showMessageDialog(Messages.getString("rules.entity.notselected"));
					return;
				}

				if (aB instanceof RuleGroupBean) {
					RulezFlowTreePane.this.removeGroup((RuleGroupBean) aB);
				}

				if (aB instanceof SplitBean) {
					RulezFlowTreePane.this.removeSplit((SplitBean) aB);
				}
				if (aB instanceof SplitconstrainBean) {
					RulezFlowTreePane.this.removeSplitconstrainUnderSplit((SplitconstrainBean) aB);
				}
				if (aB instanceof FlowRuleBean) {
					RulezFlowTreePane.this.removeRuleUnderGroupOrFlow((FlowRuleBean) aB);
				}
				RulezFlowTreePane.this.setDefaultButtonConfig();
				return;
			}

			/** Edit **/
			if (command.equals(EVENT_ENTITY_MODIFY)) {
				AbstractBean aB = RulezFlowTreePane.this.getSelectedBean();
				if (aB == null) {
					Util.showMessageDialog(Messages.getString("rules.entity.notselected"));
					return;
				}

				if (aB instanceof SplitconstrainBean) {
					SplitconstrainBean splitConstrainBean = (SplitconstrainBean) aB;
					RulezFlowTreePane.this.modifyConstrainDetail(splitConstrainBean);
				}
				if (aB instanceof RuleGroupBean) {
					RuleGroupBean ruleGroupBean = (RuleGroupBean) aB;
					RulezFlowTreePane.this.modifyGroup(ruleGroupBean);
				}
				if (aB instanceof SplitBean) {
					SplitBean spiltBean = (SplitBean) aB;
					RulezFlowTreePane.this.modifySplit(spiltBean);
				}

				RulezFlowTreePane.this.setDefaultButtonConfig();
				return;
			}

			/** abilitazione **/
			if (command.equals(EVENT_ENTITY_CHGSTATE)) {
				String buttonId = RulezFlowTreePane.this.buttonChgState.getId();
				boolean state = true;
				if (buttonId.equalsIgnoreCase("disable"))
					state = false;

				AbstractBean aB = RulezFlowTreePane.this.getSelectedBean();
				if (aB == null) {
					Util.showMessageDialog(Messages.getString("rules.entity.notselected"));
					return;
				}

				// The associates model is bound to the current flow process before the state
				// change, and the tree is refreshed only on success.
				MdFlowProcessAssociates mdW = new MdFlowProcessAssociates();
				try {
					mdW.init(RulezFlowTreePane.this.flowProcessBean);
					mdW.changeState(aB, state);
					RulezFlowTreePane.this.albero.refreshTree();
				} catch (ExceptionConsole ex) {
					Util.showExceptionDialog(ex);
				}

				RulezFlowTreePane.this.setDefaultButtonConfig();
				return;
			}
		}
	};

	/**
	 * Sets the shared selection and the buttons from the selected node. Any existing selection is
	 * stored; an empty selection only disables buttons.
	 */
	SelectionListener<AbstractBean> actionSelection = new SelectionListener<AbstractBean>() {

		private static final long serialVersionUID = 1L;

		@Override
		public void selectionChange(SelectionEvent<AbstractBean> event) {
			if (event.getFirstSelectedItem().isPresent()) {

				// set the bean
				RulezFlowTreePane.this.aB = event.getFirstSelectedItem().get();

				// First the buttons are set from the parent: a direct child of a flow can be
				// removed and moved. The type checks below can then enable more. For example, a
				// group directly under a flow gets remove, up and down from here, and modify from
				// the group branch.
				final AbstractBean parentNode = RulezFlowTreePane.this.albero.getParent(RulezFlowTreePane.this.aB);

				// direct children of a flow can be removed and moved.
				if ((parentNode != null) && (parentNode instanceof FlowBean)) {
					RulezFlowTreePane.this.buttonEntityRem.setEnabled(true);
					RulezFlowTreePane.this.buttonUp.setEnabled(true);
					RulezFlowTreePane.this.buttonDown.setEnabled(true);
					RulezFlowTreePane.this.buttonModify.setEnabled(false);

					RulezFlowTreePane.super.enableDisableMenuItem(true, EVENT_ENTITY_REM);
					RulezFlowTreePane.super.enableDisableMenuItem(true, EVENT_ENTITY_UP);
					RulezFlowTreePane.super.enableDisableMenuItem(true, EVENT_ENTITY_DOWN);
					RulezFlowTreePane.super.enableDisableMenuItem(false, EVENT_ENTITY_MODIFY);

				}
				else {

					RulezFlowTreePane.this.buttonEntityRem.setEnabled(false);
					RulezFlowTreePane.this.buttonUp.setEnabled(false);
					RulezFlowTreePane.this.buttonDown.setEnabled(false);
					RulezFlowTreePane.this.buttonModify.setEnabled(false);

					RulezFlowTreePane.super.enableDisableMenuItem(false, EVENT_ENTITY_REM);
					RulezFlowTreePane.super.enableDisableMenuItem(false, EVENT_ENTITY_UP);
					RulezFlowTreePane.super.enableDisableMenuItem(false, EVENT_ENTITY_DOWN);
					RulezFlowTreePane.super.enableDisableMenuItem(false, EVENT_ENTITY_MODIFY);

				}

				// and finally this is for the group and the constrain.
				if (RulezFlowTreePane.this.aB instanceof SplitBean) {

					// The matching model is set to the selection so the dialogs and the tree work
					// on it. A split gets up and down only when it sits directly under a flow.
					RulezFlowTreePane.this.modelSpitConstrain.init(RulezFlowTreePane.this.aB);
					RulezFlowTreePane.this.buttonModify.setEnabled(true);
					RulezFlowTreePane.this.buttonEntityRem.setEnabled(true);
					RulezFlowTreePane.super.enableDisableMenuItem(true, EVENT_ENTITY_REM);
					RulezFlowTreePane.super.enableDisableMenuItem(true, EVENT_ENTITY_MODIFY);

				}
				else if (RulezFlowTreePane.this.aB instanceof SplitconstrainBean) {

					RulezFlowTreePane.this.modelConstrainGroup.init(RulezFlowTreePane.this.aB);
					RulezFlowTreePane.this.buttonModify.setEnabled(true);
					RulezFlowTreePane.this.buttonEntityRem.setEnabled(true);
					RulezFlowTreePane.this.buttonUp.setEnabled(true);
					RulezFlowTreePane.this.buttonDown.setEnabled(true);
					RulezFlowTreePane.super.enableDisableMenuItem(true, EVENT_ENTITY_REM);
					RulezFlowTreePane.super.enableDisableMenuItem(true, EVENT_ENTITY_UP);
					RulezFlowTreePane.super.enableDisableMenuItem(true, EVENT_ENTITY_DOWN);
					RulezFlowTreePane.super.enableDisableMenuItem(true, EVENT_ENTITY_MODIFY);

				}
				else if (RulezFlowTreePane.this.aB instanceof RuleGroupBean) {

					RulezFlowTreePane.this.modelGroupRules.init(RulezFlowTreePane.this.aB);
					RulezFlowTreePane.this.buttonModify.setEnabled(true);
					RulezFlowTreePane.this.buttonEntityRem.setEnabled(true);
					RulezFlowTreePane.this.buttonUp.setEnabled(true);
					RulezFlowTreePane.this.buttonDown.setEnabled(true);
					RulezFlowTreePane.super.enableDisableMenuItem(true, EVENT_ENTITY_REM);
					RulezFlowTreePane.super.enableDisableMenuItem(true, EVENT_ENTITY_UP);
					RulezFlowTreePane.super.enableDisableMenuItem(true, EVENT_ENTITY_DOWN);
					RulezFlowTreePane.super.enableDisableMenuItem(true, EVENT_ENTITY_MODIFY);
				}
				else if (RulezFlowTreePane.this.aB instanceof FlowRuleBean) {

					RulezFlowTreePane.this.buttonEntityRem.setEnabled(true);
					RulezFlowTreePane.this.buttonModify.setEnabled(false);
					RulezFlowTreePane.this.buttonUp.setEnabled(true);
					RulezFlowTreePane.this.buttonDown.setEnabled(true);
					RulezFlowTreePane.super.enableDisableMenuItem(true, EVENT_ENTITY_REM);
					RulezFlowTreePane.super.enableDisableMenuItem(true, EVENT_ENTITY_UP);
					RulezFlowTreePane.super.enableDisableMenuItem(true, EVENT_ENTITY_DOWN);
					RulezFlowTreePane.super.enableDisableMenuItem(false, EVENT_ENTITY_MODIFY);

				}
				
				// set up the state button from the ENABLED attribute of the selection
				Boolean enabled = (Boolean) RulezFlowTreePane.this.aB.getAttribute("ENABLED");
				if (enabled != null) {
					if (enabled) {
						RulezFlowTreePane.this.buttonChgState.setId("disable");
						RulezFlowTreePane.this.buttonChgState.setDescription(Messages.getString("button.tooltip.regole.entity.chgstate.disable"));
					}
					else {
						RulezFlowTreePane.this.buttonChgState.setId("enable");
						RulezFlowTreePane.this.buttonChgState.setDescription(Messages.getString("button.tooltip.regole.entity.chgstate.enable"));
					}
				}
				else {
					RulezFlowTreePane.this.buttonChgState.setEnabled(false);
					RulezFlowTreePane.super.enableDisableMenuItem(false, EVENT_ENTITY_CHGSTATE);
				}		
				

			}
			else {

				// With nothing selected all entity buttons are disabled. The stored bean keeps its
				// previous value.
				RulezFlowTreePane.this.buttonEntityRem.setEnabled(false);
				RulezFlowTreePane.this.buttonUp.setEnabled(false);
				RulezFlowTreePane.this.buttonDown.setEnabled(false);
				RulezFlowTreePane.this.buttonModify.setEnabled(false);
								
				RulezFlowTreePane.super.enableDisableMenuItem(false, EVENT_ENTITY_REM);
				RulezFlowTreePane.super.enableDisableMenuItem(false, EVENT_ENTITY_UP);
				RulezFlowTreePane.super.enableDisableMenuItem(false, EVENT_ENTITY_DOWN);
				RulezFlowTreePane.super.enableDisableMenuItem(false, EVENT_ENTITY_MODIFY);

			}

		}
	};

	/**
	 *
	 * @return the underlying tree...
	 */
	public RulezTree getTree() {
		// Null until refreshTree has built a tree.
		return this.albero;
	}

	/**
	 * gruppo sotto un folder
	 */
	private void createGroup(AbstractBean parent) {

		FlowBean flowBean = (FlowBean) parent;

		final Long parent_id = flowBean.getId();
		final String parent_name = flowBean.getName();

		final NamePane namePane = new NamePane();

		MD2 md = new MD2(Messages.getString("gruppi.rules.titolo.add"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, namePane) {

			private static final long serialVersionUID = -3254509514816482944L;

			@Override
			public void OK() {
				RuleGroupBean groupBean = new RuleGroupBean();
				groupBean.setName(namePane.getText());
				groupBean.setFlow_id(parent_id);
				groupBean.setFlow_name(parent_name);
				// The group takes the flow type of the tab on show, which refreshTree set.
				groupBean.setFlowType(RulezFlowTreePane.this.flowType.getValue());
				MdGroupAction mdGroup = new MdGroupAction();

				try {
					// On failure the error is shown and the dialog closed without a refresh. On
					// success refreshTree rebuilds both the tabs and the tree.
					mdGroup.insert(groupBean);
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					this.close();
					return;
				}
				RulezFlowTreePane.this.refreshTree();
				this.close();
			}

			@Override
			public void KO() {
				// Cancel also refreshes everything before closing.
				RulezFlowTreePane.this.refreshTree();
				this.close();
			}

		};
		md.setWidth(400);
		md.setHeight(150);
		md.addStyleName("white");

		md.show();
	}

	/**
	 * Renames a group through a name dialog that starts with the current name.
	 */
	private void modifyGroup(RuleGroupBean groupBean) {

		final NamePane namePane = new NamePane();
		namePane.setText(groupBean.getName());

		// Custom button labels replace the dialog's default yes/cancel texts.
		String labels[] = { Messages.getCommonString("button.save"), Messages.getCommonString("button.annulla") };

		MD2 md = new MD2(Messages.getString("gruppi.rules.titolo.modify"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, labels, namePane) {

			private static final long serialVersionUID = -4119628577014051459L;

			@Override
			public void OK() {
				// The new name is set on the selected bean itself before modify is called.
				groupBean.setName(namePane.getText());
				MdGroupAction mdGroup = new MdGroupAction();

				try {
					mdGroup.modify(groupBean);
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					this.close();
					return;
				}
				RulezFlowTreePane.this.albero.refreshTree();

				this.close();
			}

			@Override
			public void KO() {
				RulezFlowTreePane.this.albero.refreshTree();
				this.close();
			}

		};
		md.setWidth(400);
		md.setHeight(150);
		md.addStyleName("white");

		md.show();
	}

	/**
	 * @param parent
	 */
	private void createGroupUnderConstraint(AbstractBean parent) {

		SplitconstrainBean scBean = (SplitconstrainBean) parent;

		final Long parent_id = scBean.getId();
		final String parent_name = scBean.getName();
		final Long parent_flow_id = scBean.getFlow_id();
		final String parent_flow_name = scBean.getFlow_name();
		final FlowType parent_flowType = scBean.getFlowType();

		final NamePane namePane = new NamePane();

		MD2 md = new MD2("", MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, namePane) {

			private static final long serialVersionUID = 8800560756473703189L;

			@Override
			public void OK() {
				RuleGroupBean groupBean = new RuleGroupBean();
				groupBean.setName(namePane.getText());
				groupBean.setSplit_id(parent_id);
				groupBean.setSplit_name(parent_name);
				groupBean.setFlow_id(parent_flow_id);
				groupBean.setFlow_name(parent_flow_name);
				groupBean.setFlowType(parent_flowType.getValue());

				// modelConstrainGroup inserts from a list, so the single group is wrapped in a
				// one-element BeanList.
				BeanList<RuleGroupBean> ruleGroupBL = new BeanList<RuleGroupBean>();
				ruleGroupBL.add(groupBean);

				try {
					RulezFlowTreePane.this.modelConstrainGroup.insertBL(ruleGroupBL);
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					this.close();
					return;
				}

				// refreshTreeAdd is called here, not refreshTree.
				RulezFlowTreePane.this.albero.refreshTreeAdd();

				this.close();
			}

			@Override
			public void KO() {
				RulezFlowTreePane.this.albero.refreshTree();
				this.close();
			}

		};
		md.setWidth(400);
		md.setHeight(120);
		md.addStyleName("white");

		md.show();
	}

	/**
	 * @param parent
	 */
	private void createConstrainUnderSplit(AbstractBean parent) {
		SplitBean splitBean = (SplitBean) parent;

		final Long parent_id = splitBean.getId();
		final String parent_name = splitBean.getName();

		final Long parent_flow_id = splitBean.getFlow_id();
		final String parent_flow_name = splitBean.getFlow_name();

		final FlowType parent_flowType = splitBean.getFlowType();

		final ConditionEditorPane conditionPane = new ConditionEditorPane(new MdConstrainGroup());

		MD2 md = new MD2(Messages.getString("constrain.editor.condizione"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, conditionPane) {

			private static final long serialVersionUID = 3846923238143363755L;

			@Override
			public void OK() {
				// The editor returns the bean it built. When it returns null, nothing is inserted.
				ConditionEditorPane pane = (ConditionEditorPane) this.getPanel();
				SplitconstrainBean scBean = (SplitconstrainBean) pane.getBean();
				if (scBean != null) {

					// The editor's bean is linked to the parent split and flow before the insert.
					scBean.setSplit_id(parent_id);
					scBean.setSplit_name(parent_name);

					scBean.setFlow_id(parent_flow_id);
					scBean.setFlow_name(parent_flow_name);

					scBean.setFlowType(parent_flowType);

					try {
						// A failed insert shows the error, but the code still goes on to refresh
						// and close.
						RulezFlowTreePane.this.modelSpitConstrain.insert(scBean);
					} catch (ExceptionConsole ex) {
						Util.showExceptionDialog(ex);
					}

				}
				// add all the sub-elements under the thing. This will refresh
				// there.
				RulezFlowTreePane.this.albero.refreshTreeAdd();

				this.close();
			}

			@Override
			public void KO() {
				RulezFlowTreePane.this.albero.refreshTree();
				this.close();
			}

		};
		md.setWidth(550);
		md.setHeight(500);

		md.show();
	}

	/**
	 * Deletes the group through MdGroupAction and refreshes the tree. On failure the error is
	 * shown and the tree is not refreshed.
	 */
	private void removeGroup(RuleGroupBean aB) {
		final RuleGroupBean ruleGBean = aB;
		final MdGroupAction mdW = new MdGroupAction();
		try {
			mdW.delete(ruleGBean);
			this.albero.refreshTree();
		} catch (ExceptionConsole ex) {
			Util.showExceptionDialog(ex);
		}
	}

	/**
	 * Removes one rule, wrapped in a list because the model deletes lists.
	 */
	private void removeRuleUnderGroupOrFlow(FlowRuleBean aB) {
		final FlowRuleBean regola = aB;
		final MdGroupRulesAssociates mdGRA = new MdGroupRulesAssociates();
		final BeanList lista = new BeanList();
		lista.add(regola);
		try {
			// A rule whose own flow id equals the current flow process id is deleted plainly.
			// Otherwise the current flow process is passed as context. For example, a rule with
			// flow id 7 under flow 7 uses deleteBL(lista), and under flow 9 it uses
			// deleteBL(lista, flowProcessBean). A flow process with no id also takes the plain
			// delete.
			if (this.flowProcessBean.getId() != null) {
				// longValue compares the numbers. Using == on two Long objects would compare
				// references, and that fails outside the small cached range.
				if (aB.getFlow_id().longValue() == this.flowProcessBean.getId().longValue()) {
					mdGRA.deleteBL(lista);
				}
				else {
					mdGRA.deleteBL(lista, this.flowProcessBean);
				}
			}
			else {
				mdGRA.deleteBL(lista);
			}
			this.albero.refreshTree();
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
	}

	/**
	 * Deletes a split constraint with a new MdSplitConstrain and refreshes the tree only when the
	 * delete succeeds.
	 */
	private void removeSplitconstrainUnderSplit(SplitconstrainBean aB) {

		final MdSplitConstrain modelSplitConstrain = new MdSplitConstrain();
		try {
			SplitconstrainBean splitConstrainBean = aB;

			SplitBean spiltBean = new SplitBean();
			spiltBean.setId(splitConstrainBean.getSplit_id());

			modelSplitConstrain.delete(splitConstrainBean);
			this.albero.refreshTree();
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
	}

	/**
	 * @param aB
	 */
	private void removeSplit(SplitBean aB) {

		MdSplit mdSplit = new MdSplit();
		try {
			mdSplit.delete(aB);
			this.albero.refreshTree();
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}

	}

	/**
	 * @param parent
	 */
	private void createSplit(AbstractBean parent) {
		FlowBean flowBean = (FlowBean) parent;

		final Long parent_id = flowBean.getId();
		final String parent_name = flowBean.getName();

		final NamePane namePane = new NamePane();

		MD2 md = new MD2("", MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, namePane) {

			private static final long serialVersionUID = 6390930563247325447L;

			@Override
			public void OK() {

				try {
					SplitBean splitBean = new SplitBean();
					splitBean.setName(namePane.getText());
					splitBean.setFlow_id(parent_id);
					splitBean.setFlow_name(parent_name);

					// A split stores the FlowType itself, while a group stores its getValue().
					splitBean.setFlowType(RulezFlowTreePane.this.flowType);

					MdSplit mdSplit = new MdSplit();

					mdSplit.insert(splitBean);
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					this.close();
					return;
				}
				RulezFlowTreePane.this.refreshTree();
				this.close();
			}

		};
		md.setWidth(400);
		md.setHeight(120);
		md.addStyleName("white");

		md.show();
	}

	/**
	 * @param splitBean
	 */
	private void modifySplit(SplitBean splitBean) {

		final SplitBean sB = splitBean;

		final NamePane namePane = new NamePane();
		namePane.setText(splitBean.getName());

		String labels[] = { Messages.getCommonString("button.save"), Messages.getCommonString("button.annulla") };

		MD2 md = new MD2("", MD2.POPUP_TYPE.TYPE_YES_CANCEL, labels, namePane) {

			private static final long serialVersionUID = -4479738422825158359L;

			@Override
			public void OK() {

				try {
					sB.setName(namePane.getText());

					MdSplit mdSplit = new MdSplit();

					mdSplit.modify(sB);

					RulezFlowTreePane.this.albero.refreshTree();
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					this.close();
					return;
				}
				this.close();
			}

			@Override
			public void KO() {
				RulezFlowTreePane.this.albero.refreshTree();
				this.close();
			}

		};
		md.setWidth(400);
		md.setHeight(120);
		md.addStyleName("white");

		md.show();
	}

	/**
	 * builds the container of the tree tabs.
	 */
	private Component buildTree() {

		// make the content pane and add the tabs.
		ContentPane pane = new ContentPane();
		this.treeTabs = new DefaultTabPaneAuth(this.ctrl);

		pane.add(this.treeTabs);

		return pane;
	}

	public FlowType getFlowType() {
		return this.flowType;
	}

	/** puts in the tree and the various tabs*/
	private void initTabs() {
		initEntityRoot();
		
		this.treeTabs.setActiveTabIndex(-1);
		this.treeTabs.setStyleName("Wizard.TabPane");
	}

	/**
	 * Looks up the root entities of the current flow process, passing null for the other two
	 * arguments.
	 */
	private void initEntityRoot() {
		MdFlowProcessEntity mdFlow = new MdFlowProcessEntity();
		try {
			// A failed lookup is shown and leaves entityRootBL empty.
			this.entityRootBL = mdFlow.findEntityRoot(null, this.flowProcessBean, null);
		} catch (ExceptionConsole e) {
			this.entityRootBL = new BeanList();
			Util.showExceptionDialog(e);
		}
	}

	/**
	 * Adds one tab per root in list order, keeping tab positions in step with entityRootBL. The
	 * label comes from the message key for the root's flow type value, and any value other than 1,
	 * 2 or 3 reuses the key for 2. The tab id is the FlowType name, which refreshTree searches for
	 * RUN.
	 */
	private void setTreeTabs(BeanList entityRootBL) {
		for (Object object : entityRootBL) {
			FlowEntityBean root = (FlowEntityBean) object;

			int type = root.getFlowType().intValue();
			String name = FlowType.get(root.getFlowType()).name();

			switch (type) {
			case 1:
				this.treeTabs.addTab(Messages.getString("flowtype.1"), new AuthTab(name), "TreeTab_Select");
				break;
			case 2:
				this.treeTabs.addTab(Messages.getString("flowtype.2"), new AuthTab(name), "TreeTab_Select");
				break;
			case 3:
				this.treeTabs.addTab(Messages.getString("flowtype.3"), new AuthTab(name), "TreeTab_Select");
				break;
			default:
				this.treeTabs.addTab(Messages.getString("flowtype.2"), new AuthTab(name), "TreeTab_Select");
				break;
			}
		}
		// With no roots, the tab container's style is cleared so no empty styled tab bar is drawn.
		if (this.treeTabs.getComponentCount() < 1) {
			this.treeTabs.setStyleName(null);
		}

	}

	/** updates the tree with all the nodes.*/
	public void refreshTree() {

		// clear the local selection.
		setDefaultButtonConfig();

		// The active index is read before the tabs are removed. It is -1 right after initTabs.
		int tabSelected = this.treeTabs.getActiveTabIndex();
		
		this.treeTabs.removeAllComponents();

		// set tree and the tabs.
		setTreeTabs(this.entityRootBL);

		// return if there are no rulez....
		if (this.entityRootBL.size() < 1)
			return;

		// set which tab is to be selected.
		if (tabSelected == -1) {
			tabSelected = 0;
			int i = 0;
			for (Iterator<Component> iterator = java.util.Arrays.asList(this.treeTabs.getComponents()).iterator(); iterator.hasNext();) {
				AuthTab tab = (AuthTab) iterator.next();
				if ((tab.getMyId() != null) && tab.getMyId().equalsIgnoreCase(FlowType.RUN.name())) {
					tabSelected = i;
					break;
				}
				i++;
			}
		}

		int itab = tabSelected;
		// Set through the method that pauses the tab listener, so changing tabs here fires no tab
		// event.
		setActiveTabIndex(itab);

		// set this type.)
		this.flowType = null;
		// The tab index is used as an index into the root list. This holds because setTreeTabs
		// adds tabs in the list's order.
		FlowEntityBean selectedRoot = (FlowEntityBean) this.entityRootBL.get(itab);
		if (selectedRoot != null)
			this.flowType = FlowType.get(selectedRoot.getFlowType());

		// A new tree is built each time with the shared models, the current flow process, the
		// selection listener and the root's flow type. It replaces any content in the active tab
		// only.
		this.albero = new RulezTree(this.modelFlowProcess, this.modelSpitConstrain, this.modelConstrainGroup, this.modelGroupRules);
		this.albero.initTree(this.flowProcessBean, this.actionSelection, this.flowType);
		((AuthTab) this.treeTabs.getTabContent(itab)).removeAllComponents();
		((AuthTab) this.treeTabs.getTabContent(itab)).addComponent(this.albero);

	}

	/** clear the tree. */
	private void clearTree() {
		// reset the style and then clear it.
		this.treeTabs.setStyleName(null);
		this.treeTabs.removeAllComponents();

		clearSelection();
	}

	/**
	 * Editing a rule is passed to the controller by command name.
	 */
	protected void modifyRule(FlowRuleBean aB) {
		this.ctrl.execute("DettagliRulesPane_ExpressionQuery");

	}

	/**
	 * Edits a split constraint in a condition editor that is bound to modelConstrainGroup and
	 * filled from the bean.
	 */
	protected void modifyConstrainDetail(AbstractBean aB) {

		final SplitconstrainBean bean2Modify = (SplitconstrainBean) aB;
		final Long splitConstrain_id = bean2Modify.getId();

		final ConditionEditorPane conditionEditorPane = new ConditionEditorPane(this.modelConstrainGroup);
		conditionEditorPane.init(bean2Modify);
		conditionEditorPane.refresh();

		String labels[] = { Messages.getCommonString("button.save"), Messages.getCommonString("button.annulla") };

		MD2 md = new MD2(Messages.getString("constrain.editor.condizione"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, labels, conditionEditorPane) {

			private static final long serialVersionUID = -6879409871283986051L;

			@Override
			public void OK() {
				SplitconstrainBean scB = (SplitconstrainBean) conditionEditorPane.getBean();

				// The bean from the editor gets the original id, so modify updates the same record
				// instead of a new one.
				scB.setId(splitConstrain_id);
				try {
					RulezFlowTreePane.this.modelSpitConstrain.modify(scB);
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					this.close();
					return;
				}
				RulezFlowTreePane.this.albero.refreshTree();

				this.close();
			}

			@Override
			public void KO() {
				RulezFlowTreePane.this.albero.refreshTree();
				this.close();
			}

		};
		md.setWidth(550);
		md.setHeight(500);

		md.show();
	}

	/**
	 * Disables every entity button and menu item, then sets import and export from the rule class
	 * and mode. With no rule class in Connectors mode both are off; with no rule class otherwise,
	 * import is on and export off; with a rule class both are on.
	 */
	private void setDefaultButtonConfig() {

		this.buttonEntityRem.setEnabled(false);
		this.buttonUp.setEnabled(false);
		this.buttonDown.setEnabled(false);
		this.buttonModify.setEnabled(false);
		super.enableDisableMenuItem(false, EVENT_ENTITY_REM);
		super.enableDisableMenuItem(false, EVENT_ENTITY_UP);
		super.enableDisableMenuItem(false, EVENT_ENTITY_DOWN);
		super.enableDisableMenuItem(false, EVENT_ENTITY_MODIFY);
		
		// without a rule class, import is disabled in Connectors mode and export always
		if (this.filters.getSelectedRuleClass() == null && isConnectors) {
			this.buttonImport.setEnabled(false);
			this.buttonExport.setEnabled(false);
			super.enableDisableMenuItem(false, EVENT_IMPORT);
			super.enableDisableMenuItem(false, EVENT_EXPORT);
		}
		else if (this.filters.getSelectedRuleClass() == null && !isConnectors) {
			this.buttonImport.setEnabled(true);
			this.buttonExport.setEnabled(false);
			super.enableDisableMenuItem(true, EVENT_IMPORT);
			super.enableDisableMenuItem(false, EVENT_EXPORT);
		}
		else {
			this.buttonImport.setEnabled(true);
			this.buttonExport.setEnabled(true);
			super.enableDisableMenuItem(true, EVENT_IMPORT);
			super.enableDisableMenuItem(true, EVENT_EXPORT);
		}	
	}

	/** return the bean selected	 */
	public AbstractBean getSelectedBean() {
		return this.aB;
	}

	/** clears the selection. */
	public void clearSelection() {
		this.aB = null;
	}

	/**
	 * note that this is empty. Refreshing and resetting should be done with the tree pane and only that.
	 */
	@Override
	public void refresh() {
	}

	/**
	 * note that this is empty. Refreshing and resetting should be done with the tree pane and only that.
	 */
	@Override
	public void init(AbstractBean ab) {
	}

	/**
	 * Opens the pane on a given flow process without the filter screen: the main screen and hide
	 * button go, export is turned on, the filters take the bean and the controller is told. It
	 * then builds tabs and tree, as REFRESH does. importRuleFile also calls it in Connectors mode
	 * to reload.
	 */
	public void initFilter(FlowBean fProcessBean) {
		// let there be no main screen
		setMainScreen(null);
		this.btnHide.setVisible(false);

		this.buttonExport.setEnabled(true);
		super.enableDisableMenuItem(true, EVENT_EXPORT);

		this.flowProcessBean = fProcessBean;
		this.filters.init(fProcessBean);

		// set the flow process.
		this.ctrl.execute("setFlowProcess");
		this.ctrl.execute("setAccordionEnabled");

		initTabs();
		refreshTree();
	}

	public RulezFilterGrid getFilters() {
		return this.filters;
	}

	/**
	 * importing the rules -- this is the success part.
	 */
	@Override
	public void uploadSucceeded(Upload.SucceededEvent event) {

		String filename = event.getFilename();
		File tmpFile = null;
		int size = 0;
		FileOutputStream fos = null;
		try {
			logger.debug("-------------Upload info-----");
			logger.debug("File Upload");
			logger.debug("FileName = " + filename);
			logger.debug("Size = " + this.upload.getUploadSize());
			logger.debug("-----------------------------");

			if (filename.equals("")) {
				this.filePath = null;
				Util.showMessageDialog(Messages.getString("file.notSelected"));
				return;
			}

			if (this.upload.getUploadSize() == 0) {
				this.filePath = null;
				Util.showMessageDialog(Messages.getString("file.notSelected"));
				return;
			}

			// The upload's name is the temp file prefix. File.createTempFile throws
			// IllegalArgumentException for a prefix shorter than three characters, such as "ab",
			// and the generic handler then reports an upload problem.
			tmpFile = File.createTempFile(filename, ".xml");
			this.filePath = tmpFile.getCanonicalPath();

			fos = new FileOutputStream(this.filePath);

			// Exactly the upload size is written from the buffer. write throws when the buffer
			// holds fewer bytes, and that also ends in the generic handler.
			size = new Long(this.upload.getUploadSize()).intValue();

			fos.write(this.bos.toByteArray(), 0, size);
			fos.flush();
			fos.close();

			// The import runs while the temporary file still exists. The finally block deletes it
			// afterwards, so importRuleFile has to finish with the file before it returns.
			importRuleFile();

		} catch (IOException ioe) {
			this.filePath = null;
			logger.error(ioe);
			Util.showExceptionDialog(Messages.getString("regole.import.error.upload.problems"));

		} catch (Exception e) {
			this.filePath = null;
			logger.error(e);
			Util.showExceptionDialog(Messages.getString("regole.import.error.upload.problems"));
		} finally {
			// The temporary file is deleted whether the import worked or not.
			if (tmpFile != null) {
				tmpFile.delete();
			}
		}

	}

	/**
	 * importing the rules --- this is the started part.
	 */
	@Override
	public void uploadStarted(Upload.StartedEvent event) {
		// keep the upload to read its size later.
		this.upload = event.getUpload();
	}

	/**
	 * importing the rules --- this is the receiving part. we get an output stream back.... which is which we write too.
	 */
	@Override
	public OutputStream receiveUpload(String filename, String mimeType) {
		// An empty buffer is made first so a stream is returned even when the size lookup fails.
		// That lookup needs this.upload from uploadStarted, and a failure shows the error dialog
		// while the empty buffer is still returned.
		this.bos = new ByteArrayOutputStream(0);
		try {
			int size = new Long(this.upload.getUploadSize()).intValue();

			// When the size lookup succeeds, the buffer is replaced by one sized to the upload.
			this.bos = new ByteArrayOutputStream(size);

		} catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(Messages.getString("regole.import.error.upload.problems"));
		}

		return this.bos;
	}

	/**
	 * Only works once an export has created a downloader.
	 */
	public void clearFileDownloader() {
		this.downloader.setFileDownloadResource(null);
	}

	/**
	 * The tab listener is paused while the index changes. The finally block unpauses it even when
	 * setting the index throws.
	 */
	public void setActiveTabIndex(int position) {

		try {
			// suspend the listener.
			this.treeTabs.pause();

			// set the item that is being looked at to this integer.
			this.treeTabs.setActiveTabIndex(position);
		} finally {
			this.treeTabs.unpause();
		}

	}

	/**
	 * Reads the preserve-data and type options from the import dialog, then imports either a rule
	 * class or a flow from the temporary file.
	 */
	private void importRuleFile() {
		final String filePath = this.filePath;
		boolean preserveOldData = this.importPane.preserveOldData();
		boolean importFlowProcessType = this.importPane.isSelectedFlowProcessType();

		try {
			if (importFlowProcessType)
				this.modelFlowProcess.importRuleClass(filePath, preserveOldData);
			else
				this.modelFlowProcess.importRuleFlow(filePath, preserveOldData);

			// In Connectors mode the view is reloaded for the same flow process through
			// initFilter. Otherwise the filters are reset to their defaults.
			if (isConnectors) {
				initFilter(this.flowProcessBean);
			}
			else {
				this.filters.setFiltersDefault();
			}

			// After a successful import, edit mode is turned off and the success dialog appears. A
			// failure shows its error and leaves the view unchanged.
			InspectEdit.setEdit(false);
			Util.showOperazioneOKDialog();
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}

	}

}
