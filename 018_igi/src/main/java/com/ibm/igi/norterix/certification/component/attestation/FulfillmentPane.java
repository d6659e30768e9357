/*
 * Builds the detail pane where a campaign's fulfillment mode is chosen and saves that choice as
 * attestation properties. The modes are logical, physical (remove or lock, with a grace period),
 * workflow and custom flow. The constructor builds every control through createFulfillmentPane,
 * whose select fields are filled by three list loaders; each loader keeps a bean list parallel to
 * its model, so a selected index maps back to a bean. A caller supplies the bean and properties
 * with init or initAll and then calls refresh, which sets visibility by attestation type and
 * selects controls from the FULFILLMENT property. Radio clicks go through selectFieldEvent, which
 * updates the shared fulfillment field, and the save button hands the bean and the built
 * properties to the controller.
 */
package com.ibm.igi.norterix.certification.component.attestation;

import com.norterix.ap.backend.util.enums.Context;
import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.AttestationPropBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.norterix.certification.common.enumeration.FullFillment;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.toolkit.common.FrontendBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.certification.model.attestation.MdAttestation;
import com.ibm.igi.norterix.certification.model.attestation.MdFulfillment;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup.RadioButton;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each mode radio button sits in its own single-button ButtonGroup, so the groups never exclude
 * one another by themselves; selectFieldEvent clears the other groups on each click to keep one
 * mode selected.
 */
public class FulfillmentPane extends DefaultDetailPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -4134780822054407479L;
	private RadioButton cbLogical, cbPhysical, cbWorkflow, cbCustom;
	private Label lblGrace;
	private SelectField physicalGrace, sfProcess, sfProcessForAdmin, sfFlow;
	private Group groupWf, groupCustom;
	/**
	 * Beans in the same order as the names in the matching select field's model, filled by
	 * getWfProcess, getWfProcessForAdmin and getCustomFlow; the save handler fetches a bean by the
	 * field's selected index, so each list must be rebuilt whenever its model is.
	 */
	private ArrayList<Object> hashWorkflow, hashWorkflowForAdmin, hashCustom;
	private final Ctrl ctrl;
	/**
	 * Coded fulfillment value as a string, set by selectFieldEvent on each mode click and from the
	 * FULFILLMENT property in viewAttestationFulfillment; the save handler writes it out as
	 * FULFILLMENT, and it stays null until one of these runs.
	 */
	private String fulfillment;
	private AttestationBean attestationBean;
	/**
	 * Properties keyed by name such as FULFILLMENT, FULFILLMENT_WORKFLOW or FULFILLMENT_FLOW; kept
	 * non-null by the constructor and init, though initAll may store a null map, which
	 * viewAttestationFulfillment tolerates.
	 */
	private HashMap<String, AttestationPropBean> attestationProps;
	/**
	 * Action commands set on the radio buttons and matched exactly by selectFieldEvent with
	 * equals, so each must stay distinct and be used character for character, spaces included.
	 */
	private static final String LOGICAL = "LOGICAL ", PHYSICAL = "PHYSICAL", PHYSICAL_LOCK = "PHYSICAL_LOCK", CUSTOM = "CUSTOM", WORKFLOW = "WORKFLOW";
	/**
	 * Replaced in createFulfillmentPane by the row holding the physical radio, grace controls and
	 * remove/lock box.
	 */
	private Row row = new Row();
	private Label lblwfAdmin;
	private Group groupPhysical;
	/**
	 * Choose between removing and locking the account for physical fulfillment; remove starts
	 * selected, and at save a selected lock turns the physical value into the lock value.
	 */
	private RadioButton buttonAccountRemove;
	private RadioButton buttonAccountLock;
	private ButtonGroup logicalGroup;
	private ButtonGroup physicalGroup;
	private ButtonGroup customGroup;
	private ButtonGroup workflowGroup;
	private ButtonGroup buttonGroupRem;
	private ButtonGroup buttonGroupLock;

	/**
	 * Delegates with an empty property map, so a later init loads the properties from the bean's
	 * id.
	 */
	public FulfillmentPane(Ctrl ct, boolean isEditable) {
		this(ct, isEditable, new HashMap<String, AttestationPropBean>());
	}

	/**
	 * Instance field initializers, including mainActionProcessor and selectFieldEvent, run after
	 * super returns and before this body, so both listeners already exist when setBottonRow and
	 * createFulfillmentPane take them.
	 */
	public FulfillmentPane(Ctrl ct, boolean isEditable, HashMap<String, AttestationPropBean> attestationProps) {
		super(isEditable);
		InspectEdit.setEdit(false);

		this.ctrl = ct;
		this.attestationProps = new HashMap<String, AttestationPropBean>();
		setBottonRow(mainActionProcessor, 0, true);
		this.attestationProps = attestationProps;
		// A null map passed in is swapped for an empty one so later lookups never start from null.
		if (this.attestationProps == null) {
			this.attestationProps = new HashMap<String, AttestationPropBean>();
		}

		// Builds the controls now; no mode is selected until refresh applies a bean and its
		// properties.
		setMainScreen(createFulfillmentPane());

	}

	/**
	 * Lays out four rows top to bottom: logical; physical with grace period and remove/lock box;
	 * custom flow box; and workflow box with process and admin-process fields. Each field starts
	 * enabled only if its radio button is selected, which is false for all four here, and the
	 * lists are loaded while attestationBean is still unset.
	 */
	private Component createFulfillmentPane() {
		Column column = new Column();
		column.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		column.setHeightUndefined();
		column.setSpacing(true);
		column.setMargin(new MarginInfo(false, false, false, true));

		logicalGroup = new ButtonGroup();
		logicalGroup.setStyleName("display-label-bold");
		this.cbLogical = new RadioButton(logicalGroup, Messages.getString("campaign.fulfillment.logical"));
		cbLogical.setGroup(logicalGroup);
		logicalGroup.addActionListener(selectFieldEvent);
		logicalGroup.addButton(cbLogical);

		physicalGroup = new ButtonGroup();
		physicalGroup.setStyleName("display-label-bold");
		this.cbPhysical = new RadioButton(physicalGroup, Messages.getString("campaign.fulfillment.physical"));
		cbPhysical.setGroup(physicalGroup);
		physicalGroup.addActionListener(selectFieldEvent);
		physicalGroup.addButton(cbPhysical);

		customGroup = new ButtonGroup();
		customGroup.setStyleName("display-label-bold");
		this.cbCustom = new RadioButton(customGroup, "");
		cbCustom.setGroup(customGroup);
		customGroup.addActionListener(selectFieldEvent);
		customGroup.addButton(cbCustom);

		workflowGroup = new ButtonGroup();
		workflowGroup.setStyleName("display-label-bold");
		this.cbWorkflow = new RadioButton(workflowGroup, "");
		cbWorkflow.setGroup(workflowGroup);
		workflowGroup.addActionListener(selectFieldEvent);
		workflowGroup.addButton(cbWorkflow);

		column.add(logicalGroup);
		column.setComponentAlignment(logicalGroup, Alignment.MIDDLE_LEFT);

		this.lblGrace = new Label(Messages.getString("campaign.fulfillment.grace"));
		lblGrace.setStyleName("display-label-bold");

		physicalGrace = new SelectField();
		physicalGrace.setTrackEdits(true);
		physicalGrace.setStyleName("Default.SelectField");
		physicalGrace.setEnabled(this.cbPhysical.isSelected());
		// Offers grace days 0 to 30, so index 0 is "0".
		physicalGrace.setModel(getGraceDuration());
		physicalGrace.setWidth(170f, Sizeable.Unit.PIXELS);
		// Shows 15 of the 31 grace values at a time.
		physicalGrace.setPageLength(15);

		groupPhysical = createPhysicalViewAccount();
		groupPhysical.setEnabled(cbPhysical.isSelected());

		row = new Row();
		row.setSpacing(true);
		row.add(physicalGroup);
		row.setComponentAlignment(physicalGroup, Alignment.MIDDLE_LEFT);

		row.add(lblGrace);
		row.setComponentAlignment(lblGrace, Alignment.MIDDLE_LEFT);

		row.add(physicalGrace);
		row.setComponentAlignment(physicalGrace, Alignment.MIDDLE_LEFT);

		row.add(groupPhysical);

		column.add(row);
		column.setComponentAlignment(row, Alignment.MIDDLE_LEFT);

		// SELECT CUSTOM FLOW FOR FULFILLMENT
		Grid chooseCustom = new Grid(2);

		Label lblCustom = new Label(Messages.getString("campaign.fulfillment.custom.flow"));
		lblCustom.setStyleName("display-label-bold");
		chooseCustom.add(lblCustom);

		sfFlow = new SelectField();
		sfFlow.setTrackEdits(true);
		sfFlow.setEnabled(this.cbCustom.isSelected());
		sfFlow.setStyleName("Default.SelectField");
		sfFlow.setWidth(290f, Sizeable.Unit.PIXELS);
		sfFlow.setModel(getCustomFlow());
		chooseCustom.add(sfFlow);
		chooseCustom.setComponentAlignment(sfFlow, Alignment.TOP_RIGHT);

		groupCustom = new Group();
		groupCustom.setHeight(90f, Sizeable.Unit.PIXELS);
		groupCustom.setWidth(450f, Sizeable.Unit.PIXELS);
		groupCustom.setStyleName("DefaultGroup");
		groupCustom.setTitle(Messages.getString("campaign.fulfillment.flow"));
		groupCustom.add(chooseCustom);

		Row rowCustom = new Row();
		rowCustom.setSizeUndefined();
		rowCustom.setSpacing(true);
		rowCustom.add(customGroup);
		rowCustom.setComponentAlignment(customGroup, Alignment.MIDDLE_LEFT);

		rowCustom.add(groupCustom);
		rowCustom.setComponentAlignment(groupCustom, Alignment.TOP_LEFT);
		column.add(rowCustom);

		// SELECT WORKFLOW FOR FULFILLMENT
		Grid chooseWf = new Grid(2);

		Label lblwf = new Label(Messages.getString("campaign.fulfillment.workflow.process"));
		lblwf.setStyleName("display-label-bold");
		chooseWf.add(lblwf);

		sfProcess = new SelectField();
		sfProcess.setTrackEdits(true);
		sfProcess.setEnabled(cbWorkflow.isSelected());
		sfProcess.setModel(getWfProcess());
		sfProcess.setStyleName("Default.SelectField");
		sfProcess.setWidth(250f, Sizeable.Unit.PIXELS);
		chooseWf.add(sfProcess);
		chooseWf.setComponentAlignment(sfProcess, Alignment.TOP_RIGHT);

		lblwfAdmin = new Label(Messages.getString("campaign.fulfillment.workflow.process.admin"));
		lblwfAdmin.setStyleName("display-label-bold");
		chooseWf.add(lblwfAdmin);

		sfProcessForAdmin = new SelectField();
		sfProcessForAdmin.setTrackEdits(true);
		sfProcessForAdmin.setModel(getWfProcessForAdmin());
		sfProcessForAdmin.setEnabled(cbWorkflow.isSelected());
		sfProcessForAdmin.setStyleName("Default.SelectField");
		sfProcessForAdmin.setWidth(250f, Sizeable.Unit.PIXELS);
		chooseWf.add(sfProcessForAdmin);
		chooseWf.setComponentAlignment(sfProcessForAdmin, Alignment.TOP_RIGHT);

		groupWf = new Group();
		groupWf.setHeight(120f, Sizeable.Unit.PIXELS);
		groupWf.setWidth(450f, Sizeable.Unit.PIXELS);
		groupWf.setStyleName("DefaultGroup");
		groupWf.setTitle(Messages.getString("campaign.fulfillment.workflow"));
		groupWf.add(chooseWf);

		Row rowWf = new Row();
		rowWf.setSizeUndefined();
		rowWf.setSpacing(true);
		rowWf.add(workflowGroup);
		rowWf.setComponentAlignment(workflowGroup, Alignment.MIDDLE_LEFT);

		rowWf.add(groupWf);
		rowWf.setComponentAlignment(groupWf, Alignment.TOP_LEFT);
		column.add(rowWf);

		// Action commands are assigned last; selectFieldEvent tells the buttons apart only by
		// these strings, and the remove and lock buttons reuse PHYSICAL and PHYSICAL_LOCK from
		// createPhysicalViewAccount.
		cbLogical.setGroup(logicalGroup);
		cbLogical.setActionCommand(LOGICAL);
		cbPhysical.setGroup(physicalGroup);
		cbPhysical.setActionCommand(PHYSICAL);
		cbWorkflow.setGroup(workflowGroup);
		cbWorkflow.setActionCommand(WORKFLOW);
		cbCustom.setGroup(customGroup);
		cbCustom.setActionCommand(CUSTOM);
		AssignListenerUtil.addListeners(column);
		return column;
	}

	/**
	 * Builds the titled box with the remove and lock account choices, each in its own ButtonGroup
	 * wired to selectFieldEvent; remove is preselected, and because its command is PHYSICAL,
	 * clicking it acts like choosing physical removal.
	 */
	private Group createPhysicalViewAccount() {

		Column columnPhysical = new Column();
		columnPhysical.setSizeUndefined();
		columnPhysical.setSpacing(true);
		columnPhysical.setHeight(60f, Sizeable.Unit.PIXELS);
		columnPhysical.setMargin(new MarginInfo(true, false, false, true));

		buttonGroupRem = new ButtonGroup();
		buttonGroupRem.setStyleName("display-label-bold");
		buttonGroupRem.addActionListener(selectFieldEvent);
		buttonAccountRemove = new RadioButton(buttonGroupRem, Messages.getString("campaign.fulfillment.physical.account.remove"));
		buttonAccountRemove.setGroup(buttonGroupRem);
		buttonGroupRem.addButton(buttonAccountRemove);
		buttonAccountRemove.setSelected(true);
		buttonAccountRemove.setActionCommand(PHYSICAL);

		buttonGroupLock = new ButtonGroup();
		buttonGroupLock.setStyleName("display-label-bold");
		buttonGroupLock.addActionListener(selectFieldEvent);
		buttonAccountLock = new RadioButton(buttonGroupLock, Messages.getString("campaign.fulfillment.physical.account.lock"));
		buttonAccountLock.setGroup(buttonGroupLock);
		buttonAccountLock.setActionCommand(PHYSICAL_LOCK);
		buttonGroupLock.addButton(buttonAccountLock);

		columnPhysical.add(buttonGroupRem);
		columnPhysical.add(buttonGroupLock);

		Group groupPhysical = new Group();
		groupPhysical.setStyleName("DefaultGroup");
		groupPhysical.setTitle(Messages.getString("campaign.fulfillment.physical"));
		groupPhysical.add(columnPhysical);
		groupPhysical.setWidth(450f, Sizeable.Unit.PIXELS);
		groupPhysical.setHeight(100f, Sizeable.Unit.PIXELS);

		return groupPhysical;
	}

	/**
	 * Loads workflow processes for the current attestation type into a name model and refills
	 * hashWorkflow to match. Account attestations use the ACCOUNT_CHANGE context; every other
	 * type, or a missing bean or type, uses USER_ACCESS_REQUEST. A failed query is treated like an
	 * empty result.
	 */
	private DefaultListModel getWfProcess() {
		String fam[];
		BeanList processList = null;
		if (hashWorkflow == null) {
			hashWorkflow = new ArrayList<Object>();
		} else {
			hashWorkflow.clear();
		}
		String processContext = null;

		if (attestationBean != null && attestationBean.getType() != null && attestationBean.getType().intValue() == AttestationTypes.ACCOUNT.getValue()) {
			processContext = Context.ACCOUNT_CHANGE.getValue();
		} else {
			processContext = Context.USER_ACCESS_REQUEST.getValue();
		}
		try {
			MdFulfillment modelWorkflow = new MdFulfillment();
			modelWorkflow.initProcessContext(processContext);
			processList = modelWorkflow.find(null, new Paging());
		} catch (ExceptionConsole e) {
			processList = null;
		}
		// With no processes the model holds a single blank entry and hashWorkflow stays empty; the
		// save handler sees the trimmed blank as no selection and never indexes the list.
		if ((processList == null) || (processList.size() == 0)) {
			fam = new String[] { "            " };
			return new DefaultListModel(fam);
		} else {
			fam = new String[processList.size()];
			for (int i = 0; i < processList.size(); i++) {
				AbstractBean aB = (AbstractBean) processList.get(i);
				fam[i] = (String) aB.getAttribute("name");
				hashWorkflow.add(aB);
			}
			// The model takes its names from getKeyOrd and the list takes its beans from
			// getListOrd, and the save handler relies on these two staying index-aligned.
			SortList sL = new SortList(fam, hashWorkflow);
			hashWorkflow = sL.getListOrd();
			fam = sL.getKeyOrd();
		}
		return new DefaultListModel(fam);
	}

	/**
	 * Loads the custom flows with findFlow, which takes no process context, into a name model and
	 * refills hashCustom; a failure or an empty result gives the single blank entry.
	 */
	private DefaultListModel getCustomFlow() {
		String fam[];
		BeanList flowList = null;
		if (hashCustom == null) {
			hashCustom = new ArrayList<Object>();
		} else {
			hashCustom.clear();
		}
		try {
			MdFulfillment modelWorkflow = new MdFulfillment();
			flowList = modelWorkflow.findFlow(null, new Paging());
		} catch (ExceptionConsole e) {
			flowList = null;
		}
		if ((flowList == null) || (flowList.size() == 0)) {
			fam = new String[] { "            " };
			return new DefaultListModel(fam);
		} else {
			fam = new String[flowList.size()];
			for (int i = 0; i < flowList.size(); i++) {
				AbstractBean aB = (AbstractBean) flowList.get(i);
				fam[i] = (String) aB.getAttribute("name");
				hashCustom.add(aB);
			}
			SortList sL = new SortList(fam, hashCustom);
			fam = sL.getKeyOrd();
			// hashCustom is rebuilt by matching each sorted name back to one not yet taken bean of
			// exactly that name, so each position of the model holds exactly one bean.
			hashCustom = new ArrayList<Object>();
			for (int j = 0; j < fam.length; j++) {
				for (int i = 0; i < flowList.size(); i++) {
					AbstractBean aB = (AbstractBean) flowList.get(i);
					String name = (String) aB.getAttribute("name");
					// The contains check sends duplicate names to distinct beans: with two flows
					// both named X, the first X takes the first bean and the second X takes the
					// next one.
					if (fam[j].equals(name) && !hashCustom.contains(aB)) {
						hashCustom.add(aB);
						break;
					}
				}
			}
		}
		return new DefaultListModel(fam);
	}

	/**
	 * Works like getWfProcess but always uses the ADMIN_ACCESS_CHANGE context, whatever the
	 * attestation type, and fills hashWorkflowForAdmin.
	 */
	private DefaultListModel getWfProcessForAdmin() {
		String fam[];
		BeanList processList = null;
		if (hashWorkflowForAdmin == null) {
			hashWorkflowForAdmin = new ArrayList<Object>();
		} else {
			hashWorkflowForAdmin.clear();
		}
		try {
			MdFulfillment modelWorkflow = new MdFulfillment();
			modelWorkflow.initProcessContext(Context.ADMIN_ACCESS_CHANGE.getValue());
			processList = modelWorkflow.find(null, new Paging());
		} catch (ExceptionConsole e) {
			processList = null;
		}
		if ((processList == null) || (processList.size() == 0)) {
			fam = new String[] { "            " };
			return new DefaultListModel(fam);
		} else {
			fam = new String[processList.size()];
			for (int i = 0; i < processList.size(); i++) {
				AbstractBean aB = (AbstractBean) processList.get(i);
				fam[i] = (String) aB.getAttribute("name");
				hashWorkflowForAdmin.add(aB);
			}
			SortList sL = new SortList(fam, hashWorkflowForAdmin);
			hashWorkflowForAdmin = sL.getListOrd();
			fam = sL.getKeyOrd();
		}
		return new DefaultListModel(fam);
	}

	/**
	 * Resets visibility to the default layout, adjusts it by attestation type, clears every
	 * selection, then selects the mode named by the FULFILLMENT property; a value matching none of
	 * the four coded modes falls through to selecting logical.
	 */
	private void viewAttestationFulfillment() {
		// Default layout: the physical and custom rows are shown; the workflow row, grace controls
		// and remove/lock box are hidden.
		workflowGroup.setVisible(false);
		groupWf.setVisible(false);
		lblGrace.setVisible(false);
		physicalGrace.setVisible(false);
		groupPhysical.setVisible(false);
		physicalGroup.setVisible(true);
		customGroup.setVisible(true);
		groupCustom.setVisible(true);
		lblwfAdmin.setVisible(true);
		sfProcessForAdmin.setVisible(true);

		// With no bean only the default layout is applied and no selection is touched.
		if (attestationBean == null) {
			return;
		}

		if (attestationBean.getType() != null
				&& (attestationBean.getType().intValue() == AttestationTypes.ACCOUNT.getValue() || attestationBean.getType().intValue() == AttestationTypes.SUPERVISOR_ACCOUNT
						.getValue())) {
			// Account types rebuild physicalGroup around cbPhysical alone and show the remove/lock
			// box and workflow row, but hide the grace controls and the admin-process field.
			physicalGroup.removeAllItems();
			cbPhysical.setGroup(physicalGroup);
			physicalGroup.addActionListener(selectFieldEvent);
			physicalGroup.addButton(cbPhysical);
			cbPhysical.setActionCommand(PHYSICAL);
			lblGrace.setVisible(false);
			physicalGrace.setVisible(false);
			groupPhysical.setVisible(true);
			workflowGroup.setVisible(true);
			groupWf.setVisible(true);
			lblwfAdmin.setVisible(false);
			sfProcessForAdmin.setVisible(false);
		}
		if (attestationBean.getType() != null
				&& (attestationBean.getType().intValue() == AttestationTypes.PERSON_ENTITLEMENT.getValue() || attestationBean.getType().intValue() == AttestationTypes.SUPERVISOR_PERSON_ENTITLEMENT
						.getValue())) {
			// Person-entitlement types add the workflow row and grace controls to the default
			// layout; the remove/lock box stays hidden.
			workflowGroup.setVisible(true);
			groupWf.setVisible(true);
			lblGrace.setVisible(true);
			physicalGrace.setVisible(true);
		}
		if (attestationBean.getType() != null
				&& (attestationBean.getType().intValue() == AttestationTypes.ENTITLEMENT.getValue() || attestationBean.getType().intValue() == AttestationTypes.SUPERVISOR_ENTITLEMENT.getValue())) {
			// Entitlement types hide the physical, custom and workflow boxes, and workflowGroup
			// stays hidden from the reset, leaving only the logical choice visible.
			physicalGroup.setVisible(false);
			groupWf.setVisible(false);
			lblwfAdmin.setVisible(false);
			sfProcessForAdmin.setVisible(false);
			groupCustom.setVisible(false);
			customGroup.setVisible(false);
		}

		// Every mode is cleared before the property is read, so a bean with no FULFILLMENT
		// property ends with nothing selected rather than logical.
		cbLogical.setSelected(false);
		cbPhysical.setSelected(false);
		physicalGrace.setSelectedIndex(0);
		cbWorkflow.setSelected(false);
		sfProcess.setSelectedIndex(0);
		sfProcess.setEnabled(cbWorkflow.isSelected());
		cbCustom.setSelected(false);
		groupPhysical.setEnabled(cbPhysical.isSelected());

		if (attestationProps == null || attestationProps.isEmpty()) {
			return;
		}
		AttestationPropBean fulf = attestationProps.get("FULFILLMENT");
		if (fulf == null) {
			return;
		}
		fulfillment = fulf.getValue();

		// Values are compared as decimal strings, matching how selectFieldEvent stores fulfillment
		// by appending the enum value to an empty string.
		if (fulfillment.equals("" + FullFillment.FULFILLMENT_PHYSICAL_VALUE.getValue())) {
			cbLogical.setSelected(false);
			cbPhysical.setSelected(true);

			buttonAccountLock.setSelected(false);
			buttonAccountRemove.setSelected(true);
			cbWorkflow.setSelected(false);
			cbCustom.setSelected(false);
			sfProcess.setEnabled(false);
			// The grace entry is read without a null check, so a physical fulfillment needs a
			// FULFILLMENT_PHYSICAL_GRACE_PERIOD property; its value selects the matching day
			// string, such as "7".
			physicalGrace.setSelectedItem(attestationProps.get("FULFILLMENT_PHYSICAL_GRACE_PERIOD").getValue());
			physicalGrace.setEnabled(cbPhysical.isSelected());
			groupPhysical.setEnabled(true);
			return;

		} else if (fulfillment.equals("" + FullFillment.FULFILLMENT_PHYSICAL_LOCK_VALUE.getValue())) {

			cbLogical.setSelected(false);
			cbPhysical.setSelected(true);

			buttonAccountLock.setSelected(true);
			buttonAccountRemove.setSelected(false);
			cbWorkflow.setSelected(false);
			cbCustom.setSelected(false);
			sfProcess.setEnabled(false);
			physicalGrace.setSelectedItem(attestationProps.get("FULFILLMENT_PHYSICAL_GRACE_PERIOD").getValue());
			physicalGrace.setEnabled(cbPhysical.isSelected());
			groupPhysical.setEnabled(true);
			return;

		} else if (fulfillment.equals("" + FullFillment.FULFILLMENT_WORKFLOW_VALUE.getValue())) {

			// Models are rebuilt here so the lists follow the bean's current type, which was
			// unknown when the pane was built.
			DefaultListModel listWfProcess = getWfProcess();

			sfProcess.setModel(listWfProcess);
			sfProcess.setSelectedIndex(0);

			sfProcessForAdmin.setModel(getWfProcessForAdmin());
			sfProcessForAdmin.setSelectedIndex(0);
			groupWf.setHeight(130f, Sizeable.Unit.PIXELS);

			cbLogical.setSelected(false);
			cbPhysical.setSelected(false);
			cbWorkflow.setSelected(true);
			cbCustom.setSelected(false);
			sfProcess.setEnabled(true);
			sfProcessForAdmin.setEnabled(true);
			boolean found = false;

			String workFlowName = attestationProps.get("FULFILLMENT_WORKFLOW").getValue();
			// getId returns null when the stored name is not in the model, in which case the field
			// keeps index 0.
			if (listWfProcess.getId(workFlowName) != null) {
				sfProcess.setValue(workFlowName);
				found = true;
			}

			String workFlowForAdminName = attestationProps.get("FULFILLMENT_WORKFLOW_ADMIN").getValue();
			DefaultListModel listForAdmin = getWfProcessForAdmin();
			if (listForAdmin.getId(workFlowForAdminName) != null) {
				sfProcessForAdmin.setValue(workFlowForAdminName);
				found = true;
			}
			// Either match sets found, so index 0 is re-applied to the admin field only when
			// neither stored name is present.
			if (!found) {
				sfProcessForAdmin.setSelectedIndex(0);
			}
			return;

		} else if (fulfillment.equals("" + FullFillment.FULFILLMENT_CUSTOM_VALUE.getValue())) {

			DefaultListModel sfFlowModel = getCustomFlow();

			sfFlow.setModel(sfFlowModel);
			sfFlow.setSelectedIndex(0);
			cbLogical.setSelected(false);
			cbPhysical.setSelected(false);
			cbWorkflow.setSelected(false);
			cbCustom.setSelected(true);
			sfProcess.setEnabled(false);
			sfFlow.setEnabled(true);
			groupWf.setHeight(130f, Sizeable.Unit.PIXELS);
			boolean found = false;
			// FULFILLMENT_FLOW is read directly, so a custom fulfillment needs that property
			// present.
			String flowName = attestationProps.get("FULFILLMENT_FLOW").getValue();
			if (sfFlowModel.getId(flowName) != null) {
				sfFlow.setValue(flowName);
				found = true;
			}
			if (!found) {
				sfFlow.setSelectedIndex(0);
			}
			return;
		}

		// Reached only when FULFILLMENT holds a value that matches none of the four modes.
		cbLogical.setSelected(true);
	}

	/**
	 * Returns model for grace duration
	 * 
	 * @return model
	 */
	private DefaultListModel getGraceDuration() {
		// Builds the strings "0" through "30" as grace periods in days order.
		String[] types = new String[31];
		for (int i = 0; i < 31; i++) {
			types[i] = i + "";
		}
		DefaultListModel lm = new DefaultListModel(types);
		return lm;
	}

	/**
	 * ActionListener to manage actions of main azione
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -3384877382110215739L;

		// Handles the pane's button row: "salva" builds the property list and sends it with the
		// bean to the controller's saveCampaign action, "annulla" calls cancel, and other commands
		// do nothing.
		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("salva")) {

				ArrayList<Object> toSave = new ArrayList<Object>(2);
				@SuppressWarnings("unchecked")
				BeanList<AttestationPropBean> propBean = new BeanList();
				// FULFILLMENT and the grace period are always written; for non-physical modes the
				// grace is "0", since the listener resets it to index 0 when those modes are
				// chosen.
				propBean.add(new AttestationPropBean("FULFILLMENT", fulfillment));
				propBean.add(new AttestationPropBean("FULFILLMENT_PHYSICAL_GRACE_PERIOD", (String) physicalGrace.getSelectedItem()));
				try {
					if (cbPhysical.isSelected()) {
						// When physical is selected a second FULFILLMENT entry is appended: the
						// lock value if lock is selected, otherwise the current fulfillment.
						String accountPhValue = buttonAccountLock.isSelected() ? FullFillment.FULFILLMENT_PHYSICAL_LOCK_VALUE.getValue() + "" : fulfillment;
						propBean.add(new AttestationPropBean("FULFILLMENT", accountPhValue));
					}
					if (cbWorkflow.isSelected()) {
						String process = (String) sfProcess.getSelectedItem();

						// A trimmed blank means the placeholder entry and is saved as
						// FULFILLMENT_WORKFLOW with null name and id; otherwise the selected index
						// picks the bean from hashWorkflow.
						if (process.trim().length() > 0) {
							int processIdx = sfProcess.getSelectedIndex();
							FrontendBean processBean = (FrontendBean) hashWorkflow.get(processIdx);
							propBean.add(new AttestationPropBean("FULFILLMENT_WORKFLOW", "" + processBean.getAttribute("NAME"), "" + processBean.getAttribute("ID")));
						} else {
							propBean.add(new AttestationPropBean("FULFILLMENT_WORKFLOW", null, null));
						}

						String processAdmin = (String) sfProcessForAdmin.getSelectedItem();
						if (processAdmin.trim().length() > 0) {
							int processAdminIdx = sfProcessForAdmin.getSelectedIndex();
							FrontendBean processAdminBean = (FrontendBean) hashWorkflowForAdmin.get(processAdminIdx);
							propBean.add(new AttestationPropBean("FULFILLMENT_WORKFLOW_ADMIN", "" + processAdminBean.getAttribute("NAME"), "" + processAdminBean.getAttribute("ID")));
						} else {
							propBean.add(new AttestationPropBean("FULFILLMENT_WORKFLOW_ADMIN", null, null));
						}
					}
					if (cbCustom.isSelected()) {
						String flow = (String) sfFlow.getSelectedItem();
						if (flow.trim().length() > 0) {
							int flowIdx = sfFlow.getSelectedIndex();
							// The bean at the selected index is cast to FlowBean, so hashCustom
							// must hold flow beans aligned with sfFlow's model.
							FlowBean flowBean = (FlowBean) hashCustom.get(flowIdx);
							propBean.add(new AttestationPropBean("FULFILLMENT_FLOW", flowBean.getName(), "" + flowBean.getId(), null));
						} else {
							propBean.add(new AttestationPropBean("FULFILLMENT_FLOW", null, null, null));
						}
					}
				} catch (Exception e1) {
					// Any failure while building the list shows a dialog and skips the save
					// entirely.
					Util.showExceptionDialog(e1);
					return;
				}

				// The controller receives the bean first and the property list second.
				toSave.add(attestationBean);
				toSave.add(propBean);
				ctrl.execute("saveCampaign", toSave);
				return;
			}
			if (command.equals("annulla")) {
				cancel();
				return;
			}
		}
	};

	/**
	 * Handles mode radio clicks by command: sets fulfillment, enables the fields of the chosen
	 * mode, disables the others and clears the other mode groups, which stands in for the mutual
	 * exclusion the separate ButtonGroups lack.
	 */
	private ActionListener selectFieldEvent = new ActionListener() {
		private static final long serialVersionUID = 5038546047164154151L;

		@Override
		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();
			if (command.equals(LOGICAL)) {

				fulfillment = FullFillment.FULFILLMENT_LOGICAL_VALUE.getValue() + "";
				physicalGrace.setEnabled(false);
				physicalGrace.setSelectedIndex(0);
				sfFlow.setEnabled(false);
				sfProcess.setEnabled(false);
				sfProcessForAdmin.setEnabled(false);
				groupPhysical.setEnabled(false);

				// Clearing the other groups unselects their radio buttons so only logical remains
				// checked.
				physicalGroup.clear();
				customGroup.clear();
				workflowGroup.clear();

				return;
			}

			if (command.equals(PHYSICAL)) {
				physicalGrace.setEnabled(true);
				fulfillment = FullFillment.FULFILLMENT_PHYSICAL_VALUE.getValue() + "";
				sfFlow.setEnabled(false);
				sfProcess.setEnabled(false);
				sfProcessForAdmin.setEnabled(false);
				groupPhysical.setEnabled(true);

				logicalGroup.clear();
				customGroup.clear();
				workflowGroup.clear();
				// Choosing remove clears the lock group and choosing lock clears the remove group,
				// keeping one account action selected.
				buttonGroupLock.clear();

				return;
			}
			if (command.equals(PHYSICAL_LOCK)) {

				physicalGrace.setEnabled(true);
				fulfillment = FullFillment.FULFILLMENT_PHYSICAL_LOCK_VALUE.getValue() + "";

				sfFlow.setEnabled(false);
				sfProcess.setEnabled(false);
				sfProcessForAdmin.setEnabled(false);
				groupPhysical.setEnabled(true);

				logicalGroup.clear();
				customGroup.clear();
				workflowGroup.clear();
				buttonGroupRem.clear();

				return;
			}

			if (command.equals(CUSTOM)) {

				// The flow list is reloaded on each click, so flows added since the pane was built
				// appear, and index 0 is selected.
				sfFlow.setModel(getCustomFlow());
				sfFlow.setSelectedIndex(0);

				fulfillment = FullFillment.FULFILLMENT_CUSTOM_VALUE.getValue() + "";
				sfFlow.setEnabled(true);
				physicalGrace.setEnabled(false);
				physicalGrace.setSelectedIndex(0);
				sfProcess.setEnabled(false);
				sfProcessForAdmin.setEnabled(false);
				groupPhysical.setEnabled(false);

				logicalGroup.clear();
				physicalGroup.clear();
				workflowGroup.clear();

				return;
			}

			if (command.equals(WORKFLOW)) {

				// Both process lists are reloaded with the current bean's type, so account
				// attestations now get ACCOUNT_CHANGE processes.
				sfProcess.setModel(getWfProcess());
				sfProcess.setSelectedIndex(0);

				sfProcessForAdmin.setModel(getWfProcessForAdmin());
				sfProcessForAdmin.setSelectedIndex(0);

				fulfillment = FullFillment.FULFILLMENT_WORKFLOW_VALUE.getValue() + "";
				sfProcess.setEnabled(true);
				sfProcessForAdmin.setEnabled(true);
				physicalGrace.setEnabled(false);
				physicalGrace.setSelectedIndex(0);
				sfFlow.setEnabled(false);
				groupPhysical.setEnabled(false);

				logicalGroup.clear();
				physicalGroup.clear();
				customGroup.clear();

				return;
			}
		}
	};

	/**
	 * Marks only the process field with the superclass's color_dis style; other controls keep
	 * their look.
	 */
	public void setViewMode() {
		sfProcess.addStyleName(color_dis);
	}

	/**
	 * Stores the bean and loads its properties only when none were supplied, so a non-empty map
	 * passed to the constructor wins over stored ones; call refresh afterwards to show them.
	 */
	public void init(AbstractBean attesationBean) {
		this.attestationBean = (AttestationBean) attesationBean;
		if (attestationProps == null) {
			this.attestationProps = new HashMap<String, AttestationPropBean>();
		}
		if (attestationProps.isEmpty()) {
			loadProps((AttestationBean) attesationBean);
		}
	}

	/**
	 * Loads the attestation properties when the bean has an id
	 */
	private void loadProps(AttestationBean attestationBean) {
		// A bean without an id has no stored properties and leaves the map empty; on a query error
		// a dialog is shown and the map stays as it was.
		if (attestationBean != null && attestationBean.getId() != null) {
			MdAttestation mdAttestation = new MdAttestation();
			try {
				attestationProps = mdAttestation.findPropertiesHM(attestationBean);
			} catch (ExceptionConsole console) {
				Util.showExceptionDialog(console);
			}
		}
	}

	/**
	 * Replaces the bean and properties without loading; a null map is allowed and makes refresh
	 * stop right after clearing selections.
	 */
	public void initAll(AbstractBean attestationBean, HashMap<String, AttestationPropBean> attestationProperties) {
		this.attestationBean = (AttestationBean) attestationBean;
		this.attestationProps = attestationProperties;
	}

	/**
	 * Applies layout and selection first, then disables every control for read-only panes, so the
	 * selection still shows.
	 */
	public void refresh() {
		viewAttestationFulfillment();
		if (!this.isEditable) {
			isEditableMode();
		}
	}

	private void isEditableMode() {
		setEnabled(false);
	}

	/**
	 * Enables or disables all radio buttons, button groups and select fields together, regardless
	 * of the selected mode; enabling everything does not restore the per-mode enabled states.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		this.cbLogical.setEnabled(enabled);
		this.cbPhysical.setEnabled(enabled);
		this.cbWorkflow.setEnabled(enabled);
		this.cbCustom.setEnabled(enabled);
		this.physicalGrace.setEnabled(enabled);
		this.sfProcess.setEnabled(enabled);
		this.sfProcessForAdmin.setEnabled(enabled);
		this.sfFlow.setEnabled(enabled);
		this.buttonAccountRemove.setEnabled(enabled);
		this.buttonAccountLock.setEnabled(enabled);

		this.logicalGroup.setEnabled(enabled);
		this.physicalGroup.setEnabled(enabled);
		this.customGroup.setEnabled(enabled);
		this.workflowGroup.setEnabled(enabled);
		this.buttonGroupRem.setEnabled(enabled);
		this.buttonGroupLock.setEnabled(enabled);

	}

	/**
	 * Swaps in an empty bean, whose null type skips all type-specific layout, and re-renders;
	 * attestationProps is left as is, so its FULFILLMENT value is selected again.
	 */
	public void clear() {
		attestationBean = new AttestationBean();
		refresh();
	}

	/**
	 * Returns the same bean object the pane holds, with any changes made to it by save or clear.
	 */
	public AbstractBean getModifiedBean() {
		return attestationBean;
	}

}
