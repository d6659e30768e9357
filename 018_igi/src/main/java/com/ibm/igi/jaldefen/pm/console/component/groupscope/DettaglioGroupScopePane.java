/*
 * Builds and runs a detail form for editing a HierarchyBean (a group scope), covering name,
 * description, configuration type (manual, simple or advanced), scope value type, separator,
 * user-ID options, business role and rule flow. The constructor builds every widget once and loads
 * the column, role and flow lists from the model classes, keeping the role and flow beans in lists
 * that line up with their select fields. Callers must call init to store a bean and then refresh
 * to copy it into the widgets; refresh reads hierarchyBean without a null check, so it must not
 * run before init or clear. One shared ActionListener handles save, cancel and widget events. On
 * save it validates, writes the widget state back into the same bean and hands control to ctrl;
 * getModifiedBean then returns that bean. A chain of enable helpers keeps the editable fields in
 * step with the selected radio and value type.
 */
package com.ibm.igi.jaldefen.pm.console.component.groupscope;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ExternalMappingBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.RepositoryBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.enumerations.GroupScopeType;
import com.jaldefen.profilemanager.common.enumerations.HierarchyBehaviuor;
import com.jaldefen.profilemanager.common.enumerations.HierarchyConfType;
import com.jaldefen.ruleengine.backend.enumerations.FlowEventType;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.administrative.entitlement.MdAdmEntitlementFlat;
import com.ibm.igi.jaldefen.pm.console.model.groupscope.MdRuleFlow;
import com.ibm.igi.jaldefen.pm.console.model.setup.MdRepository;
import com.ibm.igi.jaldefen.pm.console.model.setup.MdTabellaCustom;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.data.HasValue;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * DefaultDetailPane per mostrare group details.
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class DettaglioGroupScopePane extends DefaultDetailPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n"+ "5725-T18" + "\n" + "(C)Copyright IBM Corp. 2014-2016."+ "\n" + "US Government Users Restricted Rights - Use, duplication or" + "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";
	private static final long serialVersionUID = -1200546843025872945L;

	// Action command strings sent through mainActionProcessor; each must match the value passed to
	// setActionCommand on the widget that raises it.
	private static final String EVENT_SELECT_VALUE="select_value";
	private static final String EVENT_CHECK_USERID="CHECK_USERID";
	private static final String EVENT_RADIO_CONFIG="EVENT_RADIO_CONFIG";

	// Receives the "DettaglioGroupScopePane_Save" command once the save branch has copied the form
	// into hierarchyBean.
	private Ctrl ctrl;

	private TextField fieldName;
	private TextArea fieldDescription;

	private SelectField selectCampo;
	private SelectField selectValue;
	private TextField fieldSeparator;

	private CheckBox checkUserID;
	private SelectField selectUserIDRole;
	private CheckBox checkUserIDHier;

	// Each of these three radios sits alone in its own ButtonGroup, so they do not exclude each
	// other on their own; manageButtonGroup clears the other groups when one is chosen.
	private ButtonGroup.RadioButton radioManual;
	private ButtonGroup.RadioButton radioSimple;
	private ButtonGroup.RadioButton radioAdvanced;

	private ArrayList<ButtonGroup> radioGroupList; // lista dei buttonGroup collegati a degli elementi (simple, advanced, etc)
	private HashMap<String, String> radioLblToIdHash; // hashtable one-to-one label bottone - id bottone
	
	private SelectField selectAdvanced;
	// Behaviour radios for the advanced mode; they share one separate ButtonGroup, which is left
	// out of radioGroupList.
	private ButtonGroup.RadioButton radioAuto;
	private ButtonGroup.RadioButton radioOnce;

	private Grid gridAdvanced;
	private Grid gridSimple;

	// Holds role beans in the same positions as the names in selectUserIDRole, so the save branch
	// can turn the selected index into an EntitlementBean; getListRole replaces it.
	private ArrayList hashRole;
	// Holds FlowBeans in the same positions as the names in selectAdvanced; getListAdvanced
	// replaces it and the advanced save path indexes it.
	private ArrayList hashFlow;
	// Bean being edited; it stays null until init or clear, and the save branch creates an empty
	// one if it is still null.
	private HierarchyBean hierarchyBean;


	// Instance field initializers run after super returns, so mainActionProcessor is already built
	// when it is handed to setBottonRow and to the widgets in createDettagliGroupScope.
	public DettaglioGroupScopePane(Ctrl ctrl, boolean isEditable) {
		super(isEditable);
		this.ctrl = ctrl;
		setBottonRow(mainActionProcessor, 50, true);
		setMainScreen(this.createDettagliGroupScope());
	}

	// Single dispatcher for the button row and every widget that has an action command; it
	// branches on the command string.
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -525758849931032773L;
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("salva")) {
				// Creates a bean so that pressing save before init or clear does not fail on a
				// null bean.
				if (hierarchyBean == null) {
					hierarchyBean = new HierarchyBean();
				}
				// The name is mandatory; if it is empty, only a warning appears and the bean is
				// left untouched.
				if (fieldName.getText()==null || fieldName.getText().length()==0) {
					Util.showMessageDialog(Messages.getString("message.warning"),Messages.getString("groupscope.dettaglio.nome.notsetted"),null,null);
				} else {
					hierarchyBean.setName(fieldName.getText());
					hierarchyBean.setDescription(fieldDescription.getText());

					
					// The column name is stored whatever configuration type is selected, even when
					// gridSimple is disabled.
					String colName = ((String)selectCampo.getSelectedItem());
					
					String appo = "";
					hierarchyBean.setColumnName(colName);
					
					// The separator is required only for a non-SINGLEVALUE scope outside manual
					// mode; the return stops the save after name, description and column name have
					// already been written to the bean.
					if (!radioManual.isSelected()) { // con la conf manual il separatore non è obbligatorio
						if (((GroupScopeType)selectValue.getSelectedItem())!=null && ((GroupScopeType)selectValue.getSelectedItem())!=GroupScopeType.SINGLEVALUE) {
							if (fieldSeparator.getText()==null || fieldSeparator.getText().equals("")) {
								appo = Messages.getString("groupscope.dettaglio.separator.mandatory");
								Util.showMessageDialog(appo);
								return;
							}
						}
					}
					// The type is written only when a value is selected, so a null selection keeps
					// the bean's previous type.
					if (((GroupScopeType)selectValue.getSelectedItem())!=null) {
						hierarchyBean.setType(((GroupScopeType)selectValue.getSelectedItem()).getValue());
					}
					// The separator is copied even while the field is disabled, so any earlier
					// text is saved as is.
					hierarchyBean.setSeparator(fieldSeparator.getText());
					// Checkbox states are stored as Long flags, 1 for checked and 0 for unchecked;
					// viewDettagliGroupScope treats only 1 as checked.
					if (checkUserID.isSelected()) {
						hierarchyBean.setEnableUserID(1l);
					} else {
						hierarchyBean.setEnableUserID(0l);
					}

					// The select's index is used directly as an index into hashRole, which relies
					// on both being in the same order; an index of -1 or one past the end gives
					// null, and the bean then keeps its previous entitlement.
					int posizione = selectUserIDRole.getSelectedIndex();
					EntitlementBean aBEnt = (posizione>=0 && posizione<hashRole.size()) ? (EntitlementBean)hashRole.get(posizione) : null;
					if (aBEnt!=null) {
						hierarchyBean.setEntitlement_id(aBEnt.getId());
						hierarchyBean.setEntitlement_name(aBEnt.getName());
					}

					if (checkUserIDHier.isSelected()) {
						hierarchyBean.setUseridHierarchy(1l);
					} else {
						hierarchyBean.setUseridHierarchy(0l);
					}
					
					// The configuration code comes from whichever of the three radios is selected;
					// manual and simple force behaviour 0, and only advanced reads the auto/once
					// radios through getBehaviour.
					if (radioManual.isSelected()) {
						hierarchyBean.setConfType(HierarchyConfType.MANUAL.getCode());
						hierarchyBean.setBehaviour(0);
					} else if (radioSimple.isSelected()) {
						hierarchyBean.setConfType(HierarchyConfType.SIMPLE.getCode());
						hierarchyBean.setBehaviour(0);
					} else if (radioAdvanced.isSelected()) { 
						hierarchyBean.setConfType(HierarchyConfType.ADVANCED.getCode());
						hierarchyBean.setBehaviour(getBehaviour());
						// Advanced mode needs at least one flow in the list; this checks the list
						// size, not whether an item is selected.
						if (selectAdvanced.getSize()==0) {
							appo = Messages.getString("groupscope.dettaglio.conftype.advanced.rule.notSelected");
							Util.showWarningDialog(appo);
							return;
						}
						// Maps the selected flow index into hashFlow, which getListAdvanced keeps
						// aligned with the names shown in selectAdvanced.
						int pos = selectAdvanced.getSelectedIndex();
						FlowBean flow = (FlowBean)hashFlow.get(pos);
						if (flow!=null) {
							hierarchyBean.setFlow_id(flow.getId());							
							hierarchyBean.setFlow_name(flow.getName());
						}
					}
					ctrl.execute("DettaglioGroupScopePane_Save");
				}
			} else if (command.equals("annulla")) {
				// The cancel command goes to the inherited cancel handling, and nothing is copied
				// into the bean.
				cancel();
			} else if (command.equals(EVENT_SELECT_VALUE)) {
				enableSelectValue();
			} else if (command.equals(EVENT_CHECK_USERID)) {
				enableSelectUserIDRole();
			} else if (command.equals(EVENT_RADIO_CONFIG)) {
				enableRadioConf();
			}
		}
	};



	// Stacks three blocks: a name and description grid, the configuration-type group, and a grid
	// with value type, separator and user-ID options, each row laid out as label then field.
	private Component createDettagliGroupScope() {
		final Column colDetail = new Column();
		colDetail.setSpacing(true);
		colDetail.setHeightUndefined();

		Grid grid = new Grid(2);
		grid.setWidth(95, Sizeable.Unit.PERCENTAGE);
		grid.setColumnExpandRatio(0, 10);
		grid.setColumnExpandRatio(1, 79);
		Label lblNome = new Label(Messages.getString("groupscope.dettaglio.nome"));
		lblNome.setWidthUndefined();		
		lblNome.setStyleName("display-label-bold");
		lblNome.setWidthUndefined();		
		grid.add(lblNome);
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(98.0f,Sizeable.Unit.PERCENTAGE);
		grid.add(fieldName);
		Label lblDescrizione = new Label(Messages.getString("groupscope.dettaglio.descrizione"));
		lblDescrizione.setWidthUndefined();		
		lblDescrizione.setStyleName("display-label-bold");
		lblDescrizione.setWidthUndefined();		
		grid.add(lblDescrizione);
		fieldDescription = new TextArea();
		fieldDescription.setStyleName("Default.TextArea");
		fieldDescription.setWidth(98.0f,Sizeable.Unit.PERCENTAGE);
		grid.add(fieldDescription);
		grid.setMargin(new MarginInfo(false,false,true,false));
		
		colDetail.add(grid);
		// groupbox radio per configurazioni avanzate, semplici, manuali, etc
		Column colConf = new Column();	
		colConf.setWidth(94.0f,Sizeable.Unit.PERCENTAGE);
		colConf.add(getConfTypeComponent());
		colDetail.add(colConf);

		Grid grid2 = new Grid(2);
		grid2.setColumnExpandRatio(0,25);			
		grid2.setColumnExpandRatio(1,74);
		grid2.setSizeFull();
		grid2.setMargin(new MarginInfo(true,false,false,false));
		Label lblValue = new Label(Messages.getString("groupscope.dettaglio.value"));
		lblValue.setWidthUndefined();		
		lblValue.setStyleName("display-label-bold");
		grid2.add(lblValue);
		// Lists every GroupScopeType and selects index 0, so enableSelectValue sees a non-null
		// item from the start.
		selectValue = new SelectField(getListValue());
		selectValue.setTrackEdits(true);
		selectValue.setSelectedIndex(0);
		selectValue.setStyleName("Default.SelectField");
		selectValue.setWidthOverride(new Extent(150, Extent.PX));
		selectValue.setActionCommand(EVENT_SELECT_VALUE);
		selectValue.addActionListener(mainActionProcessor);
		// Shows each enum through the message key "groupscope.dettaglio.value." followed by its
		// getValue, instead of the enum's own text.
		selectValue.setCellRenderer(new ListCellRenderer(){
			private static final long serialVersionUID = -1872445927024488530L;
			public String getListCellRendererComponent(Object value) {
				GroupScopeType status = (GroupScopeType) value;
				return Messages.getString("groupscope.dettaglio.value." + status.getValue());
			}
		});
		grid2.add(selectValue);		

		Label lblSeparator = new Label(Messages.getString("groupscope.dettaglio.separator"));
		lblSeparator.setWidthUndefined();		
		lblSeparator.setStyleName("display-label-bold");
		grid2.add(lblSeparator);
		fieldSeparator = new TextField();
		fieldSeparator.setStyleName("Default.TextField");
		fieldSeparator.setWidthOverride(new Extent(150, Extent.PX));
		grid2.add(fieldSeparator);
		// The separator starts disabled; only enableSelectValue enables it, for a non-SINGLEVALUE
		// type.
		abilitaFieldSeparator(false);

		Label lVuota = new Label("  "); // spazio vuoto solo per l'estetica
		grid2.add(lVuota);

		checkUserID = new CheckBox(Messages.getString("groupscope.dettaglio.check.userid"));
		checkUserID.setStyleName("display-label-bold");
		checkUserID.setActionCommand(EVENT_CHECK_USERID);
		checkUserID.addActionListener(mainActionProcessor);
		grid2.add(checkUserID);

		Label lblUserIDRole = new Label(Messages.getString("groupscope.dettaglio.userid.role"));
		lblUserIDRole.setWidthUndefined();		
		lblUserIDRole.setStyleName("display-label-bold");
		grid2.add(lblUserIDRole);
		// getListRole also fills hashRole as a side effect, which the save branch later indexes
		// with this select's position.
		selectUserIDRole = new SelectField(getListRole());
		selectUserIDRole.setTrackEdits(true);
		selectUserIDRole.setStyleName("Default.SelectField");
		selectUserIDRole.setWidthOverride(new Extent(150, Extent.PX));
		grid2.add(selectUserIDRole);


		Label lVuota2 = new Label("  "); // spazio vuoto solo per l'estetica
		grid2.add(lVuota2);
		checkUserIDHier = new CheckBox(Messages.getString("groupscope.dettaglio.check.userid.hier"));
		checkUserIDHier.setStyleName("display-label-bold");
		// This checkbox raises no action; its state is read only on save and is changed by
		// enableSelectValue.
		grid2.add(checkUserIDHier);

		colDetail.add(grid2);

		AssignListenerUtil.addListeners(colDetail);
		
		return colDetail;
	}

	// Builds the configuration group: manual radio, simple radio with its column grid, advanced
	// radio with its flow grid and auto/once radios, each top-level radio in its own ButtonGroup.
	private Component getConfTypeComponent() {
		Column col=new Column();
		col.setSpacing(true);
		ButtonGroup radioGroupManual=new ButtonGroup();
		ButtonGroup radioGroupSimple=new ButtonGroup();
		ButtonGroup radioGroupAdvancedMAin=new ButtonGroup();
		
		// stesso listener per tutti i buttonGroup: se seleziono un bottone deseleziono quelli degli altri gruppi
		radioGroupManual.addValueChangeListener(new HasValue.ValueChangeListener(){
			private static final long serialVersionUID = -349232175614808667L;
			public void valueChange(HasValue.ValueChangeEvent event) {
				manageButtonGroup(event);
			}});
		radioGroupSimple.addValueChangeListener(new HasValue.ValueChangeListener(){
			private static final long serialVersionUID = -349232175614808667L;
			public void valueChange(HasValue.ValueChangeEvent event) {
				manageButtonGroup(event);				
			}});
		radioGroupAdvancedMAin.addValueChangeListener(new HasValue.ValueChangeListener(){
			private static final long serialVersionUID = -349232175614808667L;
			public void valueChange(HasValue.ValueChangeEvent event) {
				manageButtonGroup(event);
			}});
		
		// Radio clicks reach mainActionProcessor with EVENT_RADIO_CONFIG, which calls
		// enableRadioConf to switch the grids and parameters.
		radioGroupManual.addActionListener(mainActionProcessor);
		radioGroupSimple.addActionListener(mainActionProcessor);
		radioGroupAdvancedMAin.addActionListener(mainActionProcessor);
		
		col.add(radioGroupManual);
		col.add(radioGroupSimple);
		
		radioManual = new ButtonGroup.RadioButton(Messages.getString("groupscope.dettaglio.conftype.advanced.manual"));
		radioManual.setGroup(radioGroupManual);
		radioGroupManual.setStyleName("display-label-bold");
		radioManual.setActionCommand(EVENT_RADIO_CONFIG);
		// The ids "0", "1" and "2" are also stored against each localized label in
		// radioLblToIdHash, because manageButtonGroup receives the label as the event value and
		// looks the id up from it.
		radioManual.setId("0");
		radioLblToIdHash=new HashMap<String, String>();
		radioLblToIdHash.put(Messages.getString("groupscope.dettaglio.conftype.advanced.manual"), "0");
		radioGroupManual.addButton(radioManual);
		radioSimple = new ButtonGroup.RadioButton(Messages.getString("groupscope.dettaglio.conftype.simple"));
		radioSimple.setGroup(radioGroupSimple);
		radioGroupSimple.setStyleName("display-label-bold");
		// Simple is the default mode; clear selects it again.
		radioSimple.setSelected(true);
		radioSimple.setActionCommand(EVENT_RADIO_CONFIG);
		radioSimple.setId("1");
		radioLblToIdHash.put(Messages.getString("groupscope.dettaglio.conftype.simple"), "1");
		radioGroupSimple.addButton(radioSimple);

		gridSimple=new Grid(2);
		gridSimple.setColumnExpandRatio(0,10);			
		gridSimple.setColumnExpandRatio(1,79);
		Label lblCampo = new Label(Messages.getString("groupscope.dettaglio.campo"));
		lblCampo.setWidthUndefined();		
		lblCampo.setStyleName("display-label-bold");
		gridSimple.add(lblCampo);
		selectCampo = new SelectField(getListCampo());
		selectCampo.setTrackEdits(true);
		selectCampo.setStyleName("Default.SelectField");
		selectCampo.setWidthOverride(new Extent(150, Extent.PX));
		gridSimple.add(selectCampo);
		
		gridSimple.setSizeFull();
		col.add(gridSimple);

		radioAdvanced = new ButtonGroup.RadioButton(Messages.getString("groupscope.dettaglio.conftype.advanced"));
		radioGroupAdvancedMAin.setStyleName("display-label-bold");
		radioAdvanced.setGroup(radioGroupAdvancedMAin);
		radioAdvanced.setActionCommand(EVENT_RADIO_CONFIG);
		radioAdvanced.setId("2");		
		radioLblToIdHash.put(Messages.getString("groupscope.dettaglio.conftype.advanced"), "2");
		
		radioGroupAdvancedMAin.addButton(radioAdvanced);
		// Only the three mode groups are listed, so manageButtonGroup never clears the auto/once
		// group.
		radioGroupList=new ArrayList<ButtonGroup>();
		radioGroupList.add(radioGroupManual);
		radioGroupList.add(radioGroupSimple);
		radioGroupList.add(radioGroupAdvancedMAin);
		col.add(radioGroupAdvancedMAin);


		gridAdvanced = new Grid(2);
		gridAdvanced.setColumnExpandRatio(0,10);			
		gridAdvanced.setColumnExpandRatio(1,79);

		Label lblVuota = new Label("     ");
		lblVuota.setStyleName("display-label-bold");

		Label lblRule = new Label(Messages.getString("groupscope.dettaglio.conftype.advanced.rule"));
		lblRule.setWidthUndefined();		
		lblRule.setStyleName("display-label-bold");
		gridAdvanced.add(lblRule);
		selectAdvanced = new SelectField(getListAdvanced());
		selectAdvanced.setTrackEdits(true);
		selectAdvanced.setStyleName("Default.SelectField");
		selectAdvanced.setWidthOverride(new Extent(150, Extent.PX));
		gridAdvanced.add(selectAdvanced);

		lblVuota = new Label("     ");
		lblVuota.setStyleName("display-label-bold");

		// The filler takes the first column of the next row, so the auto/once column lines up
		// under the flow select in the second column.
		gridAdvanced.add(lblVuota);


		Column colRadioAdvanced = new Column();
		ButtonGroup radioGroupAdvanced=new ButtonGroup();
		colRadioAdvanced.add(radioGroupAdvanced);
		radioAuto = new ButtonGroup.RadioButton(Messages.getString("groupscope.dettaglio.conftype.advanced.auto"));
		radioGroupAdvanced.setStyleName("display-label-bold");
		radioAuto.setGroup(radioGroupAdvanced);
		// Auto is the default behaviour, which matches the fallback in getBehaviour and in
		// viewDettagliGroupScope.
		radioAuto.setSelected(true);				
		radioGroupAdvanced.addButton(radioAuto);
		radioOnce = new ButtonGroup.RadioButton(Messages.getString("groupscope.dettaglio.conftype.advanced.once"));
		radioGroupAdvanced.setStyleName("display-label-bold");
		radioOnce.setGroup(radioGroupAdvanced);
		radioGroupAdvanced.addButton(radioOnce);



		gridAdvanced.add(colRadioAdvanced);
		gridAdvanced.setSizeFull();
		col.add(gridAdvanced);

		Group groupConf = new Group();
		groupConf.setStyleName("DefaultGroup");
		groupConf.setTitle(Messages.getString("groupscope.dettaglio.conftype"));
		groupConf.add(col);

		return groupConf;
	}

	// Copies hierarchyBean into the widgets: null strings become empty text, and list selections
	// are matched by displayed text.
	private void viewDettagliGroupScope() {
		String appo = "";
		String tmp = hierarchyBean.getName();
		if (tmp!=null) {
			appo = tmp;
		} else {
			appo = "";
		}
		fieldName.setText(appo);

		tmp = hierarchyBean.getDescription();
		if (tmp!=null) {
			appo = tmp;
		} else {
			appo = "";
		}
		fieldDescription.setText(appo);

		// A null configuration code is treated as MANUAL, and the default branch also selects
		// manual.
		Integer confTypeValue = hierarchyBean.getConfType();
		HierarchyConfType confType = HierarchyConfType.get(
				(( confTypeValue == null ) ? HierarchyConfType.MANUAL.getCode() : confTypeValue.intValue()) ); 
		switch(confType){
		case MANUAL:
			radioManual.setSelected(true);
			break;
		case ADVANCED:
			radioAdvanced.setSelected(true);
			break;
		case SIMPLE:
			radioSimple.setSelected(true);
			break;
		default:
			radioManual.setSelected(true);
			break;			
		}

		tmp = hierarchyBean.getColumnName();
		appo = tmp;
		if (tmp!=null) {
			appo = tmp;
		} else {
			appo = "";
		}
		// Finds the column name among the list entries, ignoring case; for example, with entries
		// ["Mail","Dept"] and a bean value "DEPT", index 1 is selected, and no match falls back to
		// index 0.
		boolean found = false;
		String str = "";
		int i = 0;
		for (i=0; i<selectCampo.getSize(); i++) {
			str = selectCampo.getObjectAtIndex(i).toString();
			if (str.equalsIgnoreCase(appo)) {
				selectCampo.setSelectedIndex(i);
				found = true;				
				break;
			}
		}
		if (!found) {
			selectCampo.setSelectedIndex(0);
		}

		// A null behaviour code is read as AUTO, so the auto radio is selected.
		Integer behaviourValue = hierarchyBean.getBehaviour();
		HierarchyBehaviuor behaviour = HierarchyBehaviuor.get(
				(( behaviourValue == null ) ? HierarchyBehaviuor.AUTO.getCode() : behaviourValue.intValue()) ); 
		switch(behaviour){
		case AUTO:
			radioAuto.setSelected(true);
			break;
		case ONCE:
			radioOnce.setSelected(true);
			break;
		default:
			radioAuto.setSelected(true);
			break;			
		}

		// A null flow name is left as null; String.equalsIgnoreCase(null) is false, so no entry
		// matches and index 0 is selected.
		tmp = hierarchyBean.getFlow_name();
		appo = tmp;
		if (tmp!=null) {
			appo = tmp;
		}
		found = false;
		str = "";
		for (i=0; i<selectAdvanced.getSize(); i++) {
			str = selectAdvanced.getObjectAtIndex(i).toString();
			if (str.equalsIgnoreCase(appo)) {
				selectAdvanced.setSelectedIndex(i);
				found = true;				
				break;
			}
		}
		if (!found) {
			selectAdvanced.setSelectedIndex(0);
		}

		// The value select is changed only when the bean has a type; otherwise it keeps its
		// current selection.
		Long tL = hierarchyBean.getType(); 
		if (tL!=null) {
			GroupScopeType type = GroupScopeType.get(tL);
			selectValue.setSelectedItem(type);
		}

		tmp = hierarchyBean.getSeparator();
		if (tmp!=null) {
			appo = tmp;
		} else {
			appo = "";
		}
		fieldSeparator.setText(appo);

		// Only a stored value of exactly 1 checks the box; null, 0 or any other number leaves it
		// unchecked.
		Long enable = hierarchyBean.getEnableUserID();
		if (enable!=null && enable.equals(1l)) {
			checkUserID.setSelected(true);
		} else {
			checkUserID.setSelected(false);
		}

		// Matches the entitlement name against the role names, with the same null and no-match
		// fallback to index 0 as the flow lookup.
		tmp = hierarchyBean.getEntitlement_name();
		appo = tmp;
		if (tmp!=null) {
			appo = tmp;
		}
		found = false;
		str = "";
		for (i=0; i<selectUserIDRole.getSize(); i++) {
			str = selectUserIDRole.getObjectAtIndex(i).toString();
			if (str.equalsIgnoreCase(appo)) {
				selectUserIDRole.setSelectedIndex(i);
				found = true;				
				break;
			}
		}
		if (!found) {
			selectUserIDRole.setSelectedIndex(0);
		}

		Long hier = hierarchyBean.getUseridHierarchy();
		if (hier!=null && hier.equals(1l)) {
			checkUserIDHier.setSelected(true);
		} else {
			checkUserIDHier.setSelected(false);
		}

		// Enablement is recomputed only after every widget is set; through enableParams and
		// enableSelectValue this can uncheck the hierarchy box that was just restored when the
		// type is not SINGLEVALUE.
		enableSelectUserIDRole();
		enableRadioConf();
	}

	// Only the name and description fields get the disabled-colour style here.
	@Override
	public void setViewMode(){
		fieldName.addStyleName(color_dis);
		fieldDescription.addStyleName(color_dis);
	}

	// Returns the same instance that init stored and the save branch filled in, not a copy.
	public AbstractBean getModifiedBean(){
		return hierarchyBean;
	}

	/**
	 * Scrive nei campi i dati del bean
	 */
	public void refresh() {
		viewDettagliGroupScope();
	}
	/**
	 * Inizializza il tab con i dati del bean
	 * 
	 * @param ab AbstractBean
	 */
	@Override
	public void init(AbstractBean ab) { 
		// Only stores the bean; refresh must be called afterwards to show its values.
		this.hierarchyBean=(HierarchyBean)ab;
	}

	/**
	 * Reimposta il tab
	 */
	public void clear() { 
		// Starts a new empty bean and resets the text fields and radios; the select fields and
		// checkboxes keep their current state.
		hierarchyBean = new HierarchyBean();
		fieldName.setText("");
		fieldDescription.setText("");
		fieldSeparator.setText("");

		radioSimple.setSelected(true);
		radioAuto.setSelected(true);		
		enableRadioConf();
	}

	// Turns the external column labels into a list model, and gives an empty model when
	// getExternalData returns null.
	private DefaultListModel getListCampo() {
		ArrayList<String> lista = getExternalData();
		if (lista==null) return new DefaultListModel();

		String[] campo = new String[lista.size()];
		for (int i=0; i<lista.size();i++){
			campo[i] = lista.get(i);
		}
		return new DefaultListModel(campo);
	}

	// Looks up the repository by its fixed name, initializes MdTabellaCustom with the first match
	// and collects one display string per mapping; it returns null when nothing matches or when
	// the lookup throws, after showing the exception.
	private ArrayList<String> getExternalData() {
		RepositoryBean repBean;
		try {
			repBean = new RepositoryBean();
			repBean.setName("UserErc");
			MdRepository mdRepository = new MdRepository();
			BeanList repBeanL = mdRepository.find(repBean, null);
			if(repBeanL!=null&&!repBeanL.isEmpty()){
				MdTabellaCustom mdCustom = new MdTabellaCustom();
				mdCustom.init((RepositoryBean)repBeanL.get(0));
				BeanList<ExternalMappingBean> lista = mdCustom.find(null, null);
				ArrayList<String> res = new ArrayList<String>();
				for (ExternalMappingBean exBean : lista) {
					// The label is used when it is present, otherwise the name; for example, a
					// mapping with label "" and name "DEPT_ID" adds "DEPT_ID".
					if (exBean.getLabel()!=null && !exBean.getLabel().equals("")) {
						res.add(exBean.getLabel());
					} else {
						res.add(exBean.getName());
					}
				}

				return res;
			}			
			return null;
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}		
	}

	// Entries follow GroupScopeType.values() order, and viewDettagliGroupScope selects them by
	// enum instance.
	private DefaultListModel getListValue() {
		return new DefaultListModel(GroupScopeType.values());
	}

	private void abilitaFieldSeparator(boolean flag) {
		this.fieldSeparator.setEnabled(flag);
	}

	// Queries business-role entitlements and builds a parallel array of their NAME attributes plus
	// the bean list; save indexes hashRole by the select position, so it relies on getKeyOrd and
	// getListOrd returning names and beans in matching positions.
	private DefaultListModel getListRole() {

		MdAdmEntitlementFlat mdAdmEnt = new MdAdmEntitlementFlat();
		hashRole = new ArrayList<AbstractBean>();
		BeanList lista;
		try {
			EntitlementBean entBean = new EntitlementBean();
			entBean.setType(EntitlementType.BUSINESS_ROLE.getCode());
			lista = mdAdmEnt.find(entBean, null);
			// se la lista è vuota c'è nulla da inserire nel select field
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}
		if (lista!=null && lista.size()!=0) {
			String[] ruoli = new String[lista.size()];
			for (int i=0; i<lista.size(); i++) {
				AbstractBean aB = (AbstractBean)lista.get(i);
				ruoli[i] = (String)aB.getAttribute("NAME");
				hashRole.add(aB);
			}
			SortList sL = new SortList(ruoli, hashRole);
			hashRole = sL.getListOrd();
			ruoli = sL.getKeyOrd();
			return new DefaultListModel(ruoli);
		} else {
			return new DefaultListModel();
		}
	}

	// Works like getListRole for rule flows found with FlowEventType.EMPTY, filling hashFlow; a
	// failed query shows the exception and gives an empty model.
	private DefaultListModel getListAdvanced() {
		BeanList<FlowBean> blFlow = new BeanList();
		MdRuleFlow mdFlow = new MdRuleFlow();
		hashFlow = new ArrayList<AbstractBean>();
		try {
			blFlow = mdFlow.findFlow(FlowEventType.EMPTY, null);
			// se la lista è vuota c'è nulla da inserire nel select field
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return new DefaultListModel();
		}
		if (blFlow!=null && blFlow.size()!=0) {
			String[] flow = new String[blFlow.size()];
			for (int i=0; i<blFlow.size(); i++) {
				AbstractBean aB = (AbstractBean)blFlow.get(i);
				flow[i] = (String)aB.getAttribute("NAME");
				hashFlow.add(aB);
			}
			SortList sL = new SortList(flow, hashFlow);
			hashFlow = sL.getListOrd();
			flow = sL.getKeyOrd();
			return new DefaultListModel(flow);
		} else {
			return new DefaultListModel();
		}

	}

	// The role select is editable only while the user-ID box is checked; the constructor does not
	// call this, but refresh and the checkbox action do.
	private void enableSelectUserIDRole () {
		selectUserIDRole.setEnabled(checkUserID.isSelected());
	}

	// Enables only the grid for the chosen mode; when neither manual nor simple is selected,
	// including when no radio is selected, the advanced grid is enabled.
	private void enableRadioConf () {
		if (radioManual.isSelected()) {
			gridSimple.setEnabled(false);
			gridAdvanced.setEnabled(false);			
		} else if (radioSimple.isSelected()) {
			gridSimple.setEnabled(true);
			gridAdvanced.setEnabled(false);
		} else {
			gridSimple.setEnabled(false);
			gridAdvanced.setEnabled(true);
		}
		enableParams();
	}
	
	public Integer getBehaviour() {
		if (radioAuto.isSelected()) {
			return HierarchyBehaviuor.AUTO.getCode();
		} else if (radioOnce.isSelected()) {
			return HierarchyBehaviuor.ONCE.getCode();
		}
		return HierarchyBehaviuor.AUTO.getCode();
		
	}

	// Net effect: manual disables value, user-ID and hierarchy; simple enables value and user-ID;
	// advanced enables value and user-ID but disables hierarchy before enableSelectValue runs. For
	// example, advanced with SINGLEVALUE ends with hierarchy enabled again, because
	// enableSelectValue re-enables it.
	private void enableParams() {
		boolean newValue = true;
		if (radioManual.isSelected() || radioAdvanced.isSelected()) { // se la confType è manual o advanced disabilito i params
			newValue = false;
		}

		selectValue.setEnabled(newValue);
		checkUserID.setEnabled(newValue);

		if (radioManual.isSelected() || radioAdvanced.isSelected()) {
			selectValue.setEnabled(false);
			checkUserID.setEnabled(false);
			checkUserIDHier.setEnabled(false);
		}
		
		if (radioAdvanced.isSelected()) {
			checkUserID.setEnabled(true);
			selectValue.setEnabled(true);			
			checkUserIDHier.setEnabled(false);
		} 

		if (!radioManual.isSelected()) {
			enableSelectValue(); // se non è selzionata la radiobutton manuale devo abilitare/disabilitare secondo quanto previsto dal single value/multivalue
		}
	}

	// A non-SINGLEVALUE type unchecks and disables the hierarchy box and enables the separator,
	// while SINGLEVALUE does the reverse; a null selection changes nothing.
	private void enableSelectValue () {
		GroupScopeType scopeT = (GroupScopeType)selectValue.getSelectedItem();
		if (scopeT!=null) {
			if (scopeT!=GroupScopeType.SINGLEVALUE) {
				checkUserIDHier.setSelected(false); // with multi value doesnt exists hierarchy
				checkUserIDHier.setEnabled(false);
				abilitaFieldSeparator(true);
			} else {
				checkUserIDHier.setEnabled(true);
				abilitaFieldSeparator(false);
			}	
		}
	}
	
    // Resolves the chosen label to its id and walks every mode group, setting a group's value to
    // null when its button id differs, so only the chosen mode's group stays selected. Each reset
    // fires this listener again with a null value, which has no id in the map and stops there.
    protected void manageButtonGroup(HasValue.ValueChangeEvent event ) {
		if (event!=null) {
			String id = radioLblToIdHash.get(event.getValue());
			if (id!=null) {
				for (ButtonGroup bg : radioGroupList) {
					for (ButtonGroup.RadioButton radioButton : bg.getButtons()) {
						if (id!=radioButton.getId()) {
							bg.setValue(null);
						}
					}
				}
			}
		}		
	}


}
