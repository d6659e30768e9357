/*
 * Shows and edits one criteria bean in a pane: its name, description, read-only creator and
 * creation date, and six on/off parameters split into three groups. init stores the bean, and
 * refresh either copies it into the widgets or blanks them when no bean is held. The save command
 * checks the name, builds a working copy from the fields and radio buttons, and compares the
 * parameters with the stored ones. When the parameters changed and mod reports a complete risk
 * analysis for the bean, it asks for confirmation through ctrl; otherwise it calls lancioModify,
 * which saves through mod, reloads the list returned by getModifiedList and notifies ctrl. Each
 * parameter's On and Off buttons live in separate button groups that a shared listener keeps
 * mutually exclusive.
 */
package com.ibm.norterix.igi.aa.console.component.criteria;

import com.norterix.aa.common.bean.frontendbean.AACriteriaBean;
import com.norterix.aa.common.bean.frontendbean.AACriteriaParamBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.norterix.igi.aa.console.component.utility.DetailGrid;
import com.ibm.norterix.igi.aa.console.model.MdCriteria;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.HashMap;

public class DetailCriteria extends DefaultPMPane {

	private static final long serialVersionUID = 2150450916376683812L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private Column colDetails;

	/**
	 * Name and description are editable inputs; creation user and date are labels, so viewDettagli
	 * only ever displays them and save never reads them back.
	 */
	private TextField fieldNome;
	private Label fieldCreationUser;
	private Label fieldCreationDate;
	private TextArea fieldDescription;

	private Group parameterUserGroup;
	private Group parameterEntGroup;
	private Group parameterAssignGroup;

	private DetailGrid gridUserParameters;
	private DetailGrid gridEntParameters;
	private DetailGrid gridAssParameters;

	/**
	 * One On/Off pair per parameter. addRadioGroup gives each On button the parameter name as its
	 * id, and readHashParams reads the parameter name and value from the On button alone.
	 */
	private ButtonGroup.RadioButton userRelevanceAssignedPermissionOn = new ButtonGroup.RadioButton("");
	private ButtonGroup.RadioButton userRelevanceAssignedPermissionOff = new ButtonGroup.RadioButton("");

	private ButtonGroup.RadioButton userRelevanceSodViolationsOn = new ButtonGroup.RadioButton("");
	private ButtonGroup.RadioButton userRelevanceSodViolationsOff = new ButtonGroup.RadioButton("");

	private ButtonGroup.RadioButton entRelevanceAssignedActivitisOn = new ButtonGroup.RadioButton("");
	private ButtonGroup.RadioButton entRelevanceAssignedActivitisOff = new ButtonGroup.RadioButton("");

	private ButtonGroup.RadioButton entRelevanceSodConstraintsOn = new ButtonGroup.RadioButton("");
	private ButtonGroup.RadioButton entRelevanceSodConstraintsOff = new ButtonGroup.RadioButton("");

	private ButtonGroup.RadioButton assRelevanceSimilarityDivOn = new ButtonGroup.RadioButton("");
	private ButtonGroup.RadioButton assRelevanceSimilarityDivOff = new ButtonGroup.RadioButton("");

	private ButtonGroup.RadioButton assRelevanceLastCertOn = new ButtonGroup.RadioButton("");
	private ButtonGroup.RadioButton assRelevanceLastCertOff = new ButtonGroup.RadioButton("");

	/**
	 * Bean currently shown; null means the pane holds nothing, so refresh clears the widgets. The
	 * save command creates an empty bean here when it is still null.
	 */
	private AACriteriaBean analysis;
	/**
	 * Working copy built by the save command from analysis.clone() plus the edited fields;
	 * lancioModify persists this object, not analysis.
	 */
	private AACriteriaBean analysisSalva;
	private MdCriteria mod;
	private Ctrl ctrl;

	/**
	 * Starts as an empty list and is replaced by the result of mod.find after each successful
	 * save.
	 */
	private BeanList blist = new BeanList();

	/**
	 * Field initializers, including mainActionProcessor and the twelve radio buttons, run before
	 * this body, so the listener passed to the button row and the buttons wired up by
	 * createDettagliPane already exist.
	 */
	public DetailCriteria(Ctrl c, MdCriteria m) {
		ctrl = c;
		mod = m;

		// BottonRow
		setBottonRow(mainActionProcessor, 0, true);
		// Main Screen
		setMainScreen(createDettagliPane());
		// rimuovo i margini alla main screen
		super.removeMainScreenMargins();

	}

	// parameter groups are keyed by type: 41 user, 42 entitlement, 43 assignment
	private HashMap<Integer, BeanList<AACriteriaParamBean>> readHashParams() {
		
		// Builds one list per type key and fills each with two entries, one per On button. For
		// example, with the first user On button selected and the second not, key 41 maps to a
		// list whose values are "1" then "0".
		HashMap<Integer, BeanList<AACriteriaParamBean>> hash_param = new HashMap<Integer, BeanList<AACriteriaParamBean>>();
		BeanList<AACriteriaParamBean> blUserRelevance = new BeanList<AACriteriaParamBean>();
		BeanList<AACriteriaParamBean> blEntitlementRelevance = new BeanList<AACriteriaParamBean>();
		BeanList<AACriteriaParamBean> blAssignmentRelevance = new BeanList<AACriteriaParamBean>();

		addToBeanlist(userRelevanceAssignedPermissionOn, blUserRelevance, 41);
		addToBeanlist(userRelevanceSodViolationsOn, blUserRelevance, 41);
		hash_param.put(41, blUserRelevance);

		addToBeanlist(entRelevanceAssignedActivitisOn, blEntitlementRelevance,
				42);
		addToBeanlist(entRelevanceSodConstraintsOn, blEntitlementRelevance, 42);
		hash_param.put(42, blEntitlementRelevance);

		addToBeanlist(assRelevanceSimilarityDivOn, blAssignmentRelevance, 43);
		addToBeanlist(assRelevanceLastCertOn, blAssignmentRelevance, 43);
		hash_param.put(43, blAssignmentRelevance);

		return hash_param;
	}

	/**
	 * Needs analysis to be non-null, since the criteria id is copied from it; the save command
	 * ensures this before calling readHashParams. The value is "1" when the On button is selected
	 * and "0" otherwise.
	 */
	private void addToBeanlist(ButtonGroup.RadioButton r, BeanList<AACriteriaParamBean> bl, Integer type) {
		AACriteriaParamBean toAdd = new AACriteriaParamBean();
		toAdd.setCriteria(analysis.getId());
		toAdd.setType(type);
		toAdd.setName(r.getId());
		toAdd.setValue(r.isSelected() ? "1" : "0");
		bl.add(toAdd);
	}

	/**
	 * Handles the pane's button-row commands; only "salva" and "annulla" are acted on, and any
	 * other command falls through without effect.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 7777767811762209040L;

		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {
			String command = e.getActionCommand();
 
			// Save path: name check, uniqueness check, parameter comparison, then either a
			// confirmation prompt or an immediate save.
			if (command.equals("salva")) {

				// controllo sul name analisi
				if (fieldNome.getText() == null || fieldNome.getText().equals("")) {
					Util.showMessageDialog(Messages.getString("analysis.dettaglio.noname"));
					return;
				}
				
				// A null bean is treated as a new criteria, so cloning and addToBeanlist have an
				// object to work on.
				if (analysis == null) {
					analysis = new AACriteriaBean();
				}

				// Edits go onto the clone, so a rejected save (duplicate name or pending
				// confirmation) leaves analysis itself without the new name and description.
				analysisSalva = analysis.clone();
				analysisSalva.setName(fieldNome.getText());
				analysisSalva.setDescription(fieldDescription.getText());

				// Runs after the name and description are set on the copy, so mod checks the name
				// the user typed.
				if (mod.checkNameExistance(analysisSalva)) {
					Util.showMessageDialog(Messages.getString("analysis.dettaglio.nameexists"));
					return;
				}

				//read hash
				HashMap<Integer, BeanList<AACriteriaParamBean>> hash_param = readHashParams();
				
				// controllo se è stato modificato qualcosa
				BeanList<AACriteriaParamBean> blUserSaveCriteria = hash_param.get(41);
				BeanList<AACriteriaParamBean> blEntSaveCriteria = hash_param.get(42);
				BeanList<AACriteriaParamBean> blAssSaveCriteria = hash_param.get(43);

				// changed stays true when the copy has no stored parameters, so a bean without
				// parameters always receives the freshly read ones. Otherwise it starts false and
				// becomes true at the first stored parameter whose value differs from the current
				// value with the same name.
				boolean changed = true;
				if (analysisSalva.getHashParam() != null) {

					changed = false;
					// Matches by name, not by position. Example: stored RSK_310_ENT_NUM is "0" and
					// its On button is now selected, so the current value is "1"; the values
					// differ, changed becomes true, and both loops stop.
					for (AACriteriaParamBean rmRequestParam : analysisSalva.getHashParam().get(41)) 	{

						for (AACriteriaParamBean userParam : blUserSaveCriteria) {

							if (rmRequestParam.getName().equals(userParam.getName())) {

								if (!rmRequestParam.getValue().equals(userParam.getValue())) {
									changed = true;
									break;
								}
							}
						}
						if (changed) {
							break;
						}
					}

					// Groups 42 and 43 are compared only while no difference has been found, so
					// the scan ends at the first changed parameter in any group.
					if (!changed) {
						for (AACriteriaParamBean rmRequestParam : analysisSalva.getHashParam().get(42)) 	{

							for (AACriteriaParamBean userParam : blEntSaveCriteria) {

								if (rmRequestParam.getName().equals(userParam.getName())) {

									if (!rmRequestParam.getValue().equals(userParam.getValue())) {
										changed = true;
										break;
									}
								}
							}
							if (changed) {
								break;
							}
						}
					}

					if (!changed) {
						for (AACriteriaParamBean rmRequestParam : analysisSalva.getHashParam().get(43)) 	{

							for (AACriteriaParamBean userParam : blAssSaveCriteria) {

								if (rmRequestParam.getName().equals(userParam.getName())) {

									if (!rmRequestParam.getValue().equals(userParam.getValue())) {
										changed = true;
										break;
									}
								}
							}
							if (changed) {
								break;
							}
						}
					}

				}

				// New parameters are attached only when something changed; otherwise the copy
				// keeps the parameters it got from the clone.
				if (changed) {
					analysisSalva.setHashParam(hash_param);
					// When the check on analysis is true, the save stops here and the dialog takes
					// over, reporting its answer to ctrl under the "warningAnalysis" command;
					// nothing is saved by this branch.
					if (mod.findCompleteRiskAnalysis(analysis)) {
						Util.showConfirmMessage(Messages.getString("message.warning.analysis.ivalidate"),
								Messages.getString("message.warning.analysis.ivalidate.message"),
								"warningAnalysis", MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(), 150, 400, ctrl);
						return;
					}
				}

				// Reached when no parameter changed, or when they changed but no complete risk
				// analysis was found.
				lancioModify();

			}

			// Cancel only acts while InspectEdit reports pending edits; otherwise it returns at
			// once without touching the widgets.
			if (command.equals("annulla")) {
				if (InspectEdit.checkEdit()) {
					Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
					MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {

						// Confirming discards the edits by reloading the widgets from analysis, or
						// blanking them when it is null, and then resets the edit flag.
						public void OK() {
							DetailCriteria.this.refresh();
							InspectEdit.setEdit(false);
							close();
						}

						public void KO() {
							close();
						}

					};
					md.setWidth(300);
					md.setHeight(200);
					md.show();
				}
				return;
			}
		}

	};

	/**
	 * Persists analysisSalva, so it relies on a prior save command having prepared that copy. It
	 * is public, which lets other code start the save directly, for example once the confirmation
	 * has been answered.
	 */
	public void lancioModify() {
		try {
			mod.modify(analysisSalva);
			// occorre ricaricare la lista di tutte le analysis
			// comunicare al parent che il bean list e'cambiato
			blist = mod.find(analysisSalva, null);

		} catch (ExceptionConsole ec) {
			// On failure the error is logged and shown, and the method returns before the success
			// dialog and the ctrl notification, so blist keeps its previous content.
			logger.error(ec);
			Util.showExceptionDialog(ec);
			return;
		}

		// mostro il messaggio di avvenuto salvataggio
		Util.showOperazioneOKDialog();
		// Tells the controller the save finished; getModifiedList now returns the reloaded list.
		ctrl.execute("DettaglioAnalysis_Save");
	}

	/**
	 * Builds the whole widget tree once: a details grid with four label and value rows, then three
	 * parameter groups, each with a grid of On/Off pairs. It also stores the widgets in fields for
	 * viewDettagli, clear and the save command.
	 */
	private Component createDettagliPane() {

		colDetails = new Column();
		colDetails.setSpacing(true);
		colDetails.setHeightUndefined();

		// Details
		Group detailGroup = new Group();
		detailGroup.setTitle(Messages.getString("group.details"));
		detailGroup.setStyleName("DefaultGroup");
		colDetails.add(detailGroup);

		DetailGrid gridDetails = new DetailGrid();
		detailGroup.add(gridDetails);

		// nome
		Label nome = new Label(Messages.getString("analysis.dettaglio.nome"));
		nome.setStyleName("display-label-bold credits-list");
		gridDetails.add(nome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(250));
		gridDetails.add(fieldNome);

		// creationUser
		Label creationUser = new Label(Messages.getString("analysis.dettaglio.creationUser"));
		creationUser.setStyleName("display-label-bold credits-list");
		gridDetails.add(creationUser);
		fieldCreationUser = new Label();
		fieldCreationUser.setStyleName("Default-Label");
		gridDetails.add(fieldCreationUser);

		// creationDate
		Label creationDate = new Label(Messages.getString("analysis.dettaglio.creationDate"));
		creationDate.setStyleName("display-label-bold credits-list");
		gridDetails.add(creationDate);
		fieldCreationDate = new Label();
		fieldCreationDate.setStyleName("Default-Label");
		gridDetails.add(fieldCreationDate);

		// description
		Label description = new Label(Messages.getString("analysis.dettaglio.description"));
		description.setStyleName("display-label-bold credits-list");
		gridDetails.add(description);
		fieldDescription = new TextArea();
		fieldDescription.setStyleName("Default.TextArea");
		fieldDescription.setRows(4);
		fieldDescription.setWidth(new Extent(250));
		gridDetails.add(fieldDescription);

		// parameters div criteria
		Column colParameters = new Column();
		colParameters.setHeightUndefined();
		colParameters.setSpacing(true);
		colDetails.add(colParameters);
		{
			// The three parameter grids are created with 3 and receive cells in threes: a blank
			// cell with the On and Off headings, then for each parameter its label, its On group
			// and its Off group.
			gridUserParameters = new DetailGrid(3);
			gridUserParameters.setSpacing(true);
			gridUserParameters.setWidthUndefined();
			parameterUserGroup = new Group();
			parameterUserGroup.setTitle(Messages.getString("criteria.details.grid.RSK_300_PER"));
			parameterUserGroup.setStyleName("DefaultGroup");
			colParameters.add(parameterUserGroup);

			gridEntParameters = new DetailGrid(3);
			gridEntParameters.setSpacing(true);
			gridEntParameters.setWidthUndefined();
			parameterEntGroup = new Group();
			parameterEntGroup.setTitle(Messages.getString("criteria.details.grid.RSK_400_PER"));
			parameterEntGroup.setStyleName("DefaultGroup");
			colParameters.add(parameterEntGroup);

			gridAssParameters = new DetailGrid(3);
			gridAssParameters.setSpacing(true);
			gridAssParameters.setWidthUndefined();
			parameterAssignGroup = new Group();
			parameterAssignGroup.setTitle(Messages.getString("criteria.details.grid.RSK_500_ASS"));
			parameterAssignGroup.setStyleName("DefaultGroup");
			colParameters.add(parameterAssignGroup);

			// blank row
			gridUserParameters.add(new Label(""));

			Label lUserOn = new Label();
			lUserOn.setWidthUndefined();
			lUserOn.setStyleName("display-label-bold");
			lUserOn.setText(Messages.getString("On"));
			gridUserParameters.add(lUserOn);

			Label lUserOff = new Label();
			lUserOff.setStyleName("display-label-bold");
			lUserOff.setText(Messages.getString("Off"));
			lUserOff.setWidthUndefined();
			gridUserParameters.add(lUserOff);

			Label label1 = new Label(Messages.getString("criteria.details.grid.RSK_310_ENT_NUM"));
			label1.setStyleName("display-label-bold credits-list");
			gridUserParameters.add(label1);
			// Every pair starts with "0", so Off is selected until viewDettagli or clear sets the
			// real state.
			this.addRadioGroup(gridUserParameters, userRelevanceAssignedPermissionOn, userRelevanceAssignedPermissionOff, "RSK_310_ENT_NUM",
					"0");

			Label label2 = new Label(Messages.getString("criteria.details.grid.RSK_320_PER_SOD"));
			label2.setStyleName("display-label-bold credits-list");
			gridUserParameters.add(label2);
			this.addRadioGroup(gridUserParameters, userRelevanceSodViolationsOn, userRelevanceSodViolationsOff, "RSK_320_PER_SOD", "0");
			// Each grid is added to its group only after all of its cells are in place.
			parameterUserGroup.add(gridUserParameters);

			// blank row
			gridEntParameters.add(new Label(""));

			Label lEntOn = new Label();
			lEntOn.setStyleName("display-label-bold");
			lEntOn.setText(Messages.getString("On"));
			lEntOn.setWidthUndefined();
			gridEntParameters.add(lEntOn);

			Label lEntOff = new Label();
			lEntOff.setStyleName("display-label-bold");
			lEntOff.setText(Messages.getString("Off"));
			lEntOff.setWidthUndefined();
			gridEntParameters.add(lEntOff);

			Label labelEnt1 = new Label(Messages.getString("criteria.details.grid.RSK_410_BA_NUM"));
			labelEnt1.setStyleName("display-label-bold credits-list");
			gridEntParameters.add(labelEnt1);
			this.addRadioGroup(gridEntParameters, entRelevanceAssignedActivitisOn, entRelevanceAssignedActivitisOff, "RSK_410_BA_NUM", "0");

			Label labelEnt2 = new Label(Messages.getString("criteria.details.grid.RSK_420_ENT_SOD"));
			labelEnt2.setStyleName("display-label-bold credits-list");
			gridEntParameters.add(labelEnt2);
			this.addRadioGroup(gridEntParameters, entRelevanceSodConstraintsOn, entRelevanceSodConstraintsOff, "RSK_420_ENT_SOD", "0");
			parameterEntGroup.add(gridEntParameters);

			// blank row
			gridAssParameters.add(new Label(""));

			Label lAssOn = new Label();
			lAssOn.setStyleName("display-label-bold");
			lAssOn.setText(Messages.getString("On"));
			lAssOn.setWidthUndefined();
			gridAssParameters.add(lAssOn);

			Label lAssOff = new Label();
			lAssOff.setStyleName("display-label-bold");
			lAssOff.setText(Messages.getString("Off"));
			lAssOff.setWidthUndefined();
			gridAssParameters.add(lAssOff);

			Label labelAss1 = new Label(Messages.getString("criteria.details.grid.RSK_510_SIM_DIV"));
			labelAss1.setStyleName("display-label-bold credits-list");
			gridAssParameters.add(labelAss1);
			this.addRadioGroup(gridAssParameters, assRelevanceSimilarityDivOn, assRelevanceSimilarityDivOff, "RSK_510_SIM_DIV", "0");

			Label labelAss2 = new Label(Messages.getString("criteria.details.grid.RSK_520_LST_CER"));
			labelAss2.setStyleName("display-label-bold credits-list");
			gridAssParameters.add(labelAss2);
			this.addRadioGroup(gridAssParameters, assRelevanceLastCertOn, assRelevanceLastCertOff, "RSK_520_LST_CER", "0");
			parameterAssignGroup.add(gridAssParameters);
		}

		// Runs after every widget has been added to colDetails, so the listeners from
		// AssignListenerUtil reach the full tree.
		AssignListenerUtil.addListeners(colDetails);

		return colDetails;

	}

	/**
	 * Copies analysis into the widgets, turning null text properties into empty strings. It is
	 * only called from refresh, which guarantees analysis is non-null.
	 */
	private void viewDettagli() {

		String appo = "";
		// Nome
		if (analysis.getName() != null) {
			appo = analysis.getName() + "";
		} else
			appo = "";
		fieldNome.setText(appo);
		// Creation user
		if (analysis.getCreationUser() != null) {
			appo = analysis.getCreationUser() + "";
		} else
			appo = "";
		fieldCreationUser.setText(appo);
		// Creation date
		if (analysis.getCreationDate() != null) {
			// Formats the date with the date-and-time-with-seconds pattern; if formatting throws,
			// the date's plain string form is shown instead.
			try {
				appo = analysis.getCreationDate() != null ? new SimpleDateFormat(
						com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS).format(analysis.getCreationDate()) : "";
			} catch (Exception e) {
				appo = analysis.getCreationDate() + "";
			}
		} else
			appo = "";
		fieldCreationDate.setText(appo);

		// Description
		if (analysis.getDescription() != null) {
			appo = analysis.getDescription() + "";
		} else
			appo = "";
		fieldDescription.setText(appo);

		// Radio buttons are set only when the bean carries parameters; otherwise they keep their
		// previous state. A parameter missing from its group's map gives a null value, which
		// setRadioGroup shows as Off.
		if (analysis.getHashParam() != null) {

			// User Criteria Value
			BeanList<AACriteriaParamBean> userCriteriaParamBeanList = analysis.getHashParam().get(41);
			HashMap<String,String> userCriteriaParam = this.conv2Map(userCriteriaParamBeanList);
			setRadioGroup(userRelevanceAssignedPermissionOn,userRelevanceAssignedPermissionOff,userCriteriaParam.get("RSK_310_ENT_NUM"));
			setRadioGroup(userRelevanceSodViolationsOn,userRelevanceSodViolationsOff,userCriteriaParam.get("RSK_320_PER_SOD"));
			
			// Ent Criteria Value
			BeanList<AACriteriaParamBean> entCriteriaParamBeanList = analysis.getHashParam().get(42);
			HashMap<String,String> entCriteriaParam = this.conv2Map(entCriteriaParamBeanList);
			setRadioGroup(entRelevanceAssignedActivitisOn,entRelevanceAssignedActivitisOff,entCriteriaParam.get("RSK_410_BA_NUM"));
			setRadioGroup(entRelevanceSodConstraintsOn,entRelevanceSodConstraintsOff,entCriteriaParam.get("RSK_420_ENT_SOD"));

			// Assign Criteria Value
			BeanList<AACriteriaParamBean> assignCriteriaParamBeanList = analysis.getHashParam().get(43);
			HashMap<String,String> assignCriteriaParam = this.conv2Map(assignCriteriaParamBeanList);
			setRadioGroup(assRelevanceSimilarityDivOn,assRelevanceSimilarityDivOff,assignCriteriaParam.get("RSK_510_SIM_DIV"));
			setRadioGroup(assRelevanceLastCertOn,assRelevanceLastCertOff,assignCriteriaParam.get("RSK_520_LST_CER"));
		}

	}
	
	/**
	 * Indexes parameters by name, keeping the last value when a name repeats; an empty list yields
	 * an empty map.
	 */
	private HashMap<String,String> conv2Map(BeanList<AACriteriaParamBean> paramList) {
		HashMap<String,String> toReturn = new HashMap<String,String>();
		
		for (AACriteriaParamBean current : paramList) {
			toReturn.put(current.getName(), current.getValue());
		}
		
		return toReturn;
	}

	/**
	 * Suffixes appended to the parameter name to form the two action commands; the pair listener
	 * tells On from Off with endsWith on these.
	 */
	private final String ON = "_ON";
	private final String OFF = "_OFF";

	/**
	 * Wires one parameter row: two single-button groups, action commands name+"_ON" and
	 * name+"_OFF", and the initial state from value. It then adds both groups to the grid after
	 * the row label that the caller has already added.
	 */
	private void addRadioGroup(
			final DetailGrid gridParameters,
			ButtonGroup.RadioButton radioON,
			ButtonGroup.RadioButton radioOFF,
			String name,
			String value) {
	
			final ButtonGroup groupRadioOn = new ButtonGroup();
			final ButtonGroup groupRadioOff = new ButtonGroup();
			radioON.setActionCommand(name + ON);
			groupRadioOn.addButton(radioON);
			radioON.setGroup(groupRadioOn);
			radioOFF.setActionCommand(name + OFF);
			groupRadioOff.addButton(radioOFF);
			radioOFF.setGroup(groupRadioOff);
			radioON.setStyleName("Default.Radio.Bold.11");
			radioON.setEnabled(true);
			radioOFF.setStyleName("Default.Radio.Bold.11");
			radioOFF.setEnabled(true);
			// Only the On button gets the parameter name as id, and readHashParams depends on this
			// to name each saved parameter.
			radioON.setId(name);
	
			// Runs after both buttons have their groups set, because setRadioGroup clears the
			// opposite group through getGroup.
			this.setRadioGroup(radioON,radioOFF,value);
	
			gridParameters.add(groupRadioOn);
			gridParameters.add(groupRadioOff);
	
			// the two buttons sit in separate groups, so selecting one clears the other by hand
			ActionListener listener = new ActionListener() {
	
				@Override
				public void actionPerformed(ActionListener.ActionEvent e) {
					String command = e.getActionCommand();
					// Commands without either suffix are ignored; a null command returns early so
					// endsWith is never called on it.
					if (command == null) {
						return;
					}
					if (command.endsWith(ON)) {
						groupRadioOff.setValue(null);
					} else if (command.endsWith(OFF)) {
						groupRadioOn.setValue(null);
					}
				}
			};
	
			groupRadioOn.addActionListener(listener);
			groupRadioOff.addActionListener(listener);
		}
	
		/**
		 * Only the exact string "1" selects On; any other value, including null and "0", selects
		 * Off. The opposite group is cleared by hand, because the two buttons do not share a
		 * group.
		 */
		private void setRadioGroup(ButtonGroup.RadioButton radioON,	ButtonGroup.RadioButton radioOFF, String value) {
			if ("1".equals(value)) {
				radioON.setSelected(true);
				radioOFF.getGroup().setValue(null);
	
			} else {
				radioON.getGroup().setValue(null);
				radioOFF.setSelected(true);
			}
		}
	
		/**
		 * Chooses between filling and blanking the widgets based on whether a bean is held; cancel
		 * and init both rely on it.
		 */
		public void refresh() {
			if (analysis!=null){
				viewDettagli();
			} else {
				clear();
			}
		}

	/**
	 * Replaces the shown bean and redraws the widgets; the argument must be an AACriteriaBean or
	 * the cast throws. Passing null blanks the pane.
	 */
	@SuppressWarnings("rawtypes")
	public void init(AbstractBean ab) {
		analysis = (AACriteriaBean) ab;
		refresh();
	}

	/**
	 * Empties the text widgets and sets every parameter pair to Off, matching what setRadioGroup
	 * shows for a missing value.
	 */
	public void clear() {
		fieldNome.setText("");
		fieldCreationUser.setText("");
		fieldCreationDate.setText("");
		fieldDescription.setText("");

		userRelevanceAssignedPermissionOn.setSelected(false);
		userRelevanceAssignedPermissionOff.setSelected(true);
		userRelevanceSodViolationsOn.setSelected(false);
		userRelevanceSodViolationsOff.setSelected(true);
		entRelevanceAssignedActivitisOn.setSelected(false);
		entRelevanceAssignedActivitisOff.setSelected(true);
		entRelevanceSodConstraintsOn.setSelected(false);
		entRelevanceSodConstraintsOff.setSelected(true);
		assRelevanceSimilarityDivOn.setSelected(false);
		assRelevanceSimilarityDivOff.setSelected(true);
		assRelevanceLastCertOn.setSelected(false);
		assRelevanceLastCertOff.setSelected(true);
	}

	/**
	 * Toggles the editable text fields along with the pane's buttons; the creator and date labels
	 * are never editable.
	 */
	public void enableButtons(boolean b) {
		fieldNome.setEnabled(b);
		fieldDescription.setEnabled(b);
		setAllButtonsEnabled(b);
	}

	/**
	 * Returns the list reloaded by the last successful save, or the initial empty list if no save
	 * has succeeded yet.
	 */
	public BeanList getModifiedList() {
		return blist;
	}

	/**
	 * Always true, so this pane asks for its buttons to be placed at the top.
	 */
	public boolean isPlaceButtonsOnTop() {
		return true;
	}

}
