/*
 * Builds a console pane where the user picks which users fall within an activity's scope, using
 * radio buttons split over four button groups, an optional hierarchy checkbox for the fixed and
 * admin choices, and dialogs that pick an organisational unit or a group hierarchy. The checkbox
 * listener makes the four groups act as one: a click in any group clears the others and then
 * re-enables the dependent checkboxes, buttons and labels. The public getters turn the widget
 * state into a UserScopeTypes value and configuration beans. The setters restore a saved
 * configuration and should run in order: scope first, then the fixed OU, because setOUFixed
 * branches on which radio is selected. The field ouSelected is shared by the fixed-OU and
 * hierarchy paths.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity.contract;

import com.norterix.ap.backend.util.enums.UserScopeTypes;
import com.norterix.pd.common.bean.activity.CfgOUTypeBean;
import com.norterix.pd.common.bean.activity.CfgUserFixedScopeBean;
import com.norterix.pd.common.bean.activity.CfgUserTypeBean;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.OUTypeBean;
import com.jaldefen.profilemanager.common.bean.UserTypeBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.swim.console.component.activity.hier.GroupsHierSearchPane;
import com.ibm.igi.jaldefen.swim.console.model.MdActivity;
import com.ibm.igi.jaldefen.swim.console.model.MdOrgUnit;
import com.ibm.igi.jaldefen.swim.console.model.hier.MdGroupScope;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;
import com.vaadin.ui.Panel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("serial")
public class UserScopePane extends ContentPane {

	private static final long serialVersionUID = -4163590051237399845L;

	/**
	 * Transient, so it is not serialized with the pane; it is set again by the initializer only
	 * when a new instance is built.
	 */
	protected transient ILogger logger = LogConsole.getLogger();
	
	/**
	 * Action commands carried by the radio buttons; checkEventProcessor matches any of these five
	 * to recompute which hierarchy controls are enabled.
	 */
	protected static final String EVENT_FULL = "full";
	protected static final String EVENT_FIXED = "fixed";
	protected static final String EVENT_ACTOR = "actor";
	protected static final String EVENT_PUNCTUAL = "punctual";
	
	protected static final String EVENT_HIERARCHY = "hier";
	
	/**
	 * Commands of the two search buttons, handled by buttonEventProcessor to open the OU tree or
	 * the hierarchy picker.
	 */
	protected static final String EVENT_OUTREE_VIEW = "outree_view";
	protected static final String EVENT_OU_HIERARCHY = "ou_hier";
	
	/**
	 * Commands of the two checkboxes in the user-type section, handled by checkEventProcessor.
	 */
	protected static final String CHECK_TYPE_USER = "check_type_user";
	protected static final String CHECK_TYPE_OU = "check_type_ou";
	
	protected ButtonGroup.RadioButton		radioBFull;
	protected ButtonGroup.RadioButton		radioBFixed;
	protected ButtonGroup.RadioButton		radioBAdmin;
	protected ButtonGroup.RadioButton		radioBPunctual;
	protected ButtonGroup.RadioButton		radioBHier;
	
	protected Button btnBHier;
	protected Label	lblOUHierSelected;
	protected CheckBox checkFixHier;
	protected CheckBox checkAdminHier;
	protected Column colCheck;
	protected Row rigaAdminHierarchy;
	protected Row rigaFixHierarchy;
	protected Button btnOUTree;
	protected Label	lblOUSelected;
	/**
	 * Holds the unit chosen through either the OU tree or the hierarchy dialog; getSelectedOU
	 * returns it, and abilitaFixedHier sets it to null when the fixed radio is off.
	 */
	protected GroupBean ouSelected;
	
	protected CheckBox checkUserType;
	protected ListBox	fieldUserType;
	protected CheckBox checkUserOUType;
	protected SelectField fieldUserOUType;
	
	/**
	 * Gruppo di radio button per limitare la selezione contemporanea di un solo radio button  
	 */
	ButtonGroup groupRadio = new ButtonGroup();
	/**
	 * Gruppo di radio button per limitare la selezione contemporanea di un solo radio button Fixed 
	 */
	ButtonGroup groupFixedRadio = new ButtonGroup();
	/**
	 * Gruppo di radio button per limitare la selezione contemporanea di un solo radio button Admin 
	 */
	ButtonGroup groupAdminRadio = new ButtonGroup();
	/**
	 * Gruppo di radio button per limitare la selezione contemporanea di un solo radio button Hierarchy 
	 */
	ButtonGroup groupHierRadio = new ButtonGroup();
	
	/**
	 * Passed on to the OU tree and hierarchy search panes that the button dialogs create.
	 */
	protected Ctrl ctrl;
	
	/**
	 * Builds every widget before styling the pane, so the fields used by the listeners and setters
	 * exist once construction ends.
	 */
	public UserScopePane (Ctrl ctrl) {
		this.ctrl = ctrl;
		initComponent();
		setStyleName("content-box");
		setHeightUndefined();
	}
	
	/**
	 * Gestisce gli eventi legati ai pulsanti di tipo Button 
	 */
	protected ActionListener buttonEventProcessor = new ActionListener() {
		private static final long serialVersionUID = -1196786175566893509L;

		public void actionPerformed(ActionListener.ActionEvent e){
			String command = e.getActionCommand();

			// Opens a new OU tree with its tree and table buttons removed; when an OU was already
			// picked, the tree is cleared and positioned on it, so reopening starts from the
			// current choice.
			if (command.equals(EVENT_OUTREE_VIEW)){
				OrgUnitPane ouTree = new OrgUnitPane(ctrl, new MdOUNavigator(), new MdOUSearch(), null, false);
				ouTree.getTreeComponent().removeAllTreeButton(true);
				ouTree.getSearchComponent().removeAllTableButtons();
				if (ouSelected != null) {
					ouTree.getTreeComponent().clear();
					ouTree.getTreeComponent().setCurrentOU(ouSelected);
				}
				
				
				MDTransient md = new MDTransient(Messages.getString("ou.select"), 7, ouTree, null){ //$NON-NLS-1$
					private static final long serialVersionUID = 6423746468862645383L;

					@Override
					public void OK() {
						// Returning before close() keeps the dialog open, so OK with nothing
						// selected only shows a warning.
						if (ouTree.getSelectedBean()==null){
							Util.showMessageDialog(Messages.getString("ou.notnull")); //$NON-NLS-1$
							return;
						}
						else {
							setOUSelected((GroupBean)ouTree.getSelectedBean());
						}

						close();
					}
					@Override
					public void KO() {
						close();
					}
				};
				md.show();
			} else if (command.equals(EVENT_OU_HIERARCHY)){
				MdGroupScope mdGroupScope = new MdGroupScope();
				final GroupsHierSearchPane hierPane = new GroupsHierSearchPane(ctrl, mdGroupScope);
				hierPane.refresh();
				hierPane.setSelezioneMultipla(false);

				MDTransient md = new MDTransient(Messages.getString("group.scope.select"), 7, hierPane, null){ //$NON-NLS-1$

					private static final long serialVersionUID = 1L;

					@Override
					public void OK() {
						if (hierPane.getSelectedBean()==null){
							Util.showMessageDialog(Messages.getString("group.scope.notnull")); //$NON-NLS-1$
							return;
						}
						else {
							// The hierarchy bean is copied into a GroupBean carrying its id and,
							// in the code field, its name, so setHierSelected's label shows the
							// hierarchy name and getSelectedOU returns a GroupBean on both paths.
							HierarchyBean gsBean = (HierarchyBean)hierPane.getSelectedBean();
							GroupBean ouBean = new GroupBean();
							ouBean.setId(gsBean.getId());
							ouBean.setCode(gsBean.getName());
							setHierSelected(ouBean);
						}

						close();					}

					@Override
					public void KO() {
						close();
					}
				};
				md.show();
			} 
		}
	};
 
	/**
	 * Gestisce gli eventi legati alle checkbox
	 */
	ActionListener checkEventProcessor = new ActionListener() {

		private static final long serialVersionUID = 7451748121993482331L;

		@SuppressWarnings("unchecked")
		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {
			String command = e.getActionCommand();

			// deseleziona i gruppi diversi da quello che ha generato l'evento
			if(e.getSource() instanceof ButtonGroup){
				ButtonGroup buttongroup = (ButtonGroup)e.getSource();
				if (buttongroup != groupRadio){
					groupRadio.setValue(null);
				}
				if (buttongroup != groupFixedRadio){
					groupFixedRadio.setValue(null);
				}
				if (buttongroup != groupAdminRadio){
					groupAdminRadio.setValue(null);
				}
				if (buttongroup != groupHierRadio){
					groupHierRadio.setValue(null);
				}
			}
			
			// Any radio change re-syncs both hierarchy rows; abilitaFixedHier also enables or
			// disables the OU tree and hierarchy buttons and labels.
			if (command.equals(EVENT_FULL) || command.equals(EVENT_FIXED) || command.equals(EVENT_ACTOR) || command.equals(EVENT_PUNCTUAL) || command.equals(EVENT_HIERARCHY)) {
				if (radioBFixed != null) {
					abilitaFixedHier(radioBFixed.isSelected());
				}
			
				if (radioBAdmin != null) {
					abilitaAdminHier(radioBAdmin.isSelected());
				}
			} 
			else if (command.equals(CHECK_TYPE_USER)){
				// Unchecking resets the list to its first entry before disabling it, so a stale
				// choice is not left on screen.
				if (!checkUserType.isSelected()) {
					fieldUserType.setSelectedIndex(0,false);
				}
				fieldUserType.setEnabled(checkUserType.isSelected());
			} 
			else if (command.equals(CHECK_TYPE_OU)){
				// Same reset-then-disable rule for the OU type select field.
				if (!checkUserOUType.isSelected()) {
					fieldUserOUType.setSelectedIndex(0);
				}
				fieldUserOUType.setEnabled(checkUserOUType.isSelected());
			} 
		}
	};
	
	/**
	 * The user-type section is built but hidden, so its getters return null unless a setter ticks
	 * its checkboxes. Both sections go into the column before AssignListenerUtil.addListeners is
	 * applied to it.
	 */
	private void initComponent(){
		Column col = initVisibilityComponent();
		Component grid = initUserTypeComponent();
		grid.setVisible(false);
		Column column = new Column();
		column.add(col);
		column.add(grid);
		AssignListenerUtil.addListeners(column);
		add(column);						   
	}
	
	/**
	 * Aggiunge il componente per scegliere la tipologia di utenti che rientrano attivit&agrave;
	 * @return il componente contenente la parte grafica
	 */
	private Column initVisibilityComponent(){
		// A top-only margin separates the bold title from what sits above it.
		Column col = new Column();
		col.setMargin(new MarginInfo(true, false, false, false));
		col.setSpacing(true);

		Label lblGroupVisibility = new Label(Messages.getString("activity.scope.user.visibility"));
		lblGroupVisibility.setStyleName("display-label-bold");
		col.add(lblGroupVisibility);
    
		colCheck = new Column();
		
		groupRadio.setStyleName("display-label-bold");
		groupFixedRadio.setStyleName("display-label-bold");
		groupAdminRadio.setStyleName("display-label-bold");
		groupHierRadio.setStyleName("display-label-bold");

		// Full and Punctual share groupRadio; the Fixed, Admin and Hierarchy radios each get a
		// group of their own, and the shared listener makes all of them exclusive.
		radioBFull =  new ButtonGroup.RadioButton(Messages.getString("activity.scope.user.full"));
		radioBFull.setGroup(groupRadio);	
		radioBFull.setActionCommand(EVENT_FULL);
		groupRadio.addButton(radioBFull);
		
		radioBPunctual =  new ButtonGroup.RadioButton(Messages.getString("activity.scope.user.punctual"));
		radioBPunctual.setGroup(groupRadio);	
		radioBPunctual.setActionCommand(EVENT_PUNCTUAL);
		groupRadio.addButton(radioBPunctual);
		
		//fixedRow
		Row rowFixed = new Row();
		rowFixed.setSpacing(true);
		// The Fixed row holds its radio group, the OU tree search button and the label that shows
		// the chosen unit.
		radioBFixed =  new ButtonGroup.RadioButton(Messages.getString("activity.scope.user.fixed"));
		radioBFixed.setGroup(groupFixedRadio);
		radioBFixed.setActionCommand(EVENT_FIXED);
		groupFixedRadio.addButton(radioBFixed);
		rowFixed.add(groupFixedRadio);
		
//      Inserisce Tasto
        btnOUTree = new Button();
        btnOUTree.setDescription(Messages.getString("button.userscope.viewou.tooltip"));
        btnOUTree.setIcon(Styles.IMG_SEARCH);
        btnOUTree.setDisabledIcon(Styles.IMG_SEARCH_DIS);
        btnOUTree.setActionCommand(EVENT_OUTREE_VIEW);
        btnOUTree.addActionListener(buttonEventProcessor);
        // Disabled until Fixed is selected; abilitaFixedHier switches it on.
        btnOUTree.setEnabled(false);
        rowFixed.add(btnOUTree);
        
        //Etichetta selezione org Unit
		lblOUSelected = new Label();
		lblOUSelected.setStyleName("display-label-bold");
		rowFixed.add(lblOUSelected);

		//Riga hierarchy Fixed
		rigaFixHierarchy = new Row();
		// A left-only margin indents the hierarchy checkbox under its Fixed radio.
		rigaFixHierarchy.setMargin(new MarginInfo(false,false,false,true));
		rigaFixHierarchy.setSpacing(true);

		
		checkFixHier = new CheckBox(Messages.getString("activity.scope.hierarchy"));	
		checkFixHier.setStyleName("display-label-bold");
		// Starts disabled; only abilitaFixedHier(true) enables it.
		checkFixHier.setEnabled(false);
		rigaFixHierarchy.add(checkFixHier);
		
		//AdminRadio
		radioBAdmin =  new ButtonGroup.RadioButton(groupRadio, Messages.getString("activity.scope.user.admin"));
		radioBAdmin.setGroup(groupAdminRadio);	
		radioBAdmin.setActionCommand(EVENT_ACTOR);
		groupAdminRadio.addButton(radioBAdmin);

	
		rigaAdminHierarchy = new Row();
		rigaAdminHierarchy.setMargin(new MarginInfo(false,false,false,true));
		rigaAdminHierarchy.setSpacing(true);

 		// Starts disabled like the fixed checkbox; abilitaAdminHier controls it.
 		checkAdminHier = new CheckBox(Messages.getString("activity.scope.hierarchy"));	
		checkAdminHier.setStyleName("display-label-bold");
		checkAdminHier.setEnabled(false);
		rigaAdminHierarchy.add(checkAdminHier);		
				
		//Riga Hierarchy
		Row rowHier = new Row();
		rowHier.setSpacing(true);
		// As with Admin, the radio is built with groupRadio and then moved into groupHierRadio.
		radioBHier =  new ButtonGroup.RadioButton(groupRadio, Messages.getString("activity.scope.user.hier"));
		radioBHier.setGroup(groupHierRadio);
		radioBHier.setActionCommand(EVENT_HIERARCHY);
		groupHierRadio.addButton(radioBHier);
		rowHier.add(groupHierRadio);

//      Inserisce Tasto
        btnBHier = new Button();
        btnBHier.setDescription(Messages.getString("button.userscope.viewou.hier.tooltip"));
        btnBHier.setIcon(Styles.IMG_SEARCH);
        btnBHier.setDisabledIcon(Styles.IMG_SEARCH_DIS);
        btnBHier.setActionCommand(EVENT_OU_HIERARCHY);
        btnBHier.addActionListener(buttonEventProcessor);
        // Disabled until the Hierarchy radio is selected.
        btnBHier.setEnabled(false);
        rowHier.add(btnBHier);
        
        //Etichetta selezione org Unit
		lblOUHierSelected = new Label();
		lblOUHierSelected.setStyleName("display-label-bold");
		rowHier.add(lblOUHierSelected);

		// The order of adds sets the visual order: Full and Punctual, Fixed with its hierarchy
		// row, Admin with its hierarchy row, then Hierarchy.
		colCheck.add(groupRadio);
		colCheck.add(rowFixed);
		colCheck.add(rigaFixHierarchy);
		colCheck.add(groupAdminRadio);
		colCheck.add(rigaAdminHierarchy);
		colCheck.add(rowHier);
		
		// All four groups report to the same listener, so a click in any group can clear the
		// others.
		groupRadio.addActionListener(checkEventProcessor);
		groupFixedRadio.addActionListener(checkEventProcessor);
		groupAdminRadio.addActionListener(checkEventProcessor);
		groupHierRadio.addActionListener(checkEventProcessor);
		
		colCheck.setMargin(true);
		
		// Wrapping the radio column in a full-size panel with expand ratio 1 lets it take the
		// space left below the title.
		Panel panel = new Panel(colCheck);
		panel.setSizeFull();
		col.add(panel);
		col.setExpandRatio(panel, 1.0f);
		
 		return col;
	}

	/**
	 * Punctual is also the value getSelectedUserScope returns when no radio is selected.
	 */
	public void setDefaultOption(){
		radioBPunctual.setSelected(true);	
	}
	
	/**
	 * Aggiunge il componente per scegliere la tipologia di utenti ai quali &egrave; associato un gruppo di attivit&agrave;
	 *
	 * @return il componente contenente la parte grafica
	 */
	private Component initUserTypeComponent(){
		Column col = new Column();
		col.setSpacing(true);
		Label lblType = new Label(Messages.getString("activity.scope.user.type"));
		lblType.setStyleName("display-label-bold");
		col.add(lblType);
    
		Column c = new Column();
		// Two columns: each checkbox sits in the 100-wide first column and its list or select
		// field fills the second.
		Grid grid = new Grid(2);
		grid.setColumnWidth(0, new Extent(100));
		c.add(grid);
		
		col.add(c);
		
		checkUserType = new CheckBox(Messages.getString("activity.scope.user.typeuser"));	
		checkUserType.setStyleName("display-label-bold");
		checkUserType.setActionCommand(CHECK_TYPE_USER);
		checkUserType.addActionListener(checkEventProcessor);
		grid.add(checkUserType);
		
		// The model comes from getListUserType, so if the backend fails the list holds one
		// placeholder entry.
		fieldUserType = new ListBox(getListUserType());
		fieldUserType.setWidth(new Extent(100, Extent.PERCENT));
		fieldUserType.setStyleName("Default.ListBox");
		fieldUserType.setMultiSelect(false);
		// Starts disabled, because the checkbox starts unticked.
		fieldUserType.setEnabled(checkUserType.isSelected());
		fieldUserType.setCellRenderer(new ListCellRenderer(){

			private static final long serialVersionUID = 1L;

			@Override
			public String getListCellRendererComponent(Object value) {
				UserTypeBean ut = UserTypeBean.class.cast(value);
				return ut.getName();
			}
			
		});
		
		grid.add(fieldUserType);

		checkUserOUType = new CheckBox(Messages.getString("activity.scope.user.outypeuser"));	
		checkUserOUType.setStyleName("display-label-bold");
		checkUserOUType.setActionCommand(CHECK_TYPE_OU);
		checkUserOUType.addActionListener(checkEventProcessor);		
		grid.add(checkUserOUType);
		
		// Single-choice select for OU types, filled from getListUserOUType and enabled only while
		// its checkbox is ticked.
		fieldUserOUType = new SelectField(getListUserOUType());
		fieldUserOUType.setWidth(new Extent(100, Extent.PERCENT));
		fieldUserOUType.setStyleName("Default.SelectField");
		fieldUserOUType.setEnabled(checkUserOUType.isSelected());
		fieldUserOUType.setCellRenderer(new ListCellRenderer(){

			private static final long serialVersionUID = 1L;

			@Override
			public String getListCellRendererComponent(Object value) {
				OUTypeBean ut = OUTypeBean.class.cast(value);
				return ut.getName();
			}
			
		});
		grid.add(fieldUserOUType);
 		
		return col;
	}
	
	/**
	 * Enables the admin hierarchy checkbox and clears it when disabling, so a disabled checkbox
	 * never stays ticked; the row swaps the gray and black style classes to match. Does nothing if
	 * the row has not been built.
	 */
	protected void abilitaAdminHier(boolean flag) {
		if (checkAdminHier!=null && rigaAdminHierarchy!=null){
  			checkAdminHier.setEnabled(flag);
			if(!flag) {
  				checkAdminHier.setSelected(flag);
			}
  			if (!flag) {
				rigaAdminHierarchy.removeStyleName(Styles.COLOR_BLACK_STR);
				rigaAdminHierarchy.addStyleName("background-gray");
			} else {
				rigaAdminHierarchy.removeStyleName("background-gray");
				rigaAdminHierarchy.addStyleName(Styles.COLOR_BLACK_STR);
			}
		} 
	}

	/**
	 * Does the same for the fixed hierarchy checkbox. It then ties the OU tree button and label to
	 * the Fixed radio and the hierarchy button and label to the Hierarchy radio, independent of
	 * the flag.
	 */
	protected void abilitaFixedHier(boolean flag) {
		if (checkFixHier!=null && rigaFixHierarchy!=null){
  			checkFixHier.setEnabled(flag);
			if(!flag) {
  				checkFixHier.setSelected(flag);
			}
  			if (!flag) {
  				rigaFixHierarchy.removeStyleName(Styles.COLOR_BLACK_STR);
  				rigaFixHierarchy.addStyleName("background-gray");
			} else {
				rigaFixHierarchy.removeStyleName("background-gray");
				rigaFixHierarchy.addStyleName(Styles.COLOR_BLACK_STR);
			}
		} 
		// When Fixed is off, the label text and the shared ouSelected are cleared as well as
		// hidden, so getSelectedOU returns null.
		if (radioBFixed !=null) {
			btnOUTree.setEnabled(radioBFixed.isSelected());
			lblOUSelected.setEnabled(radioBFixed.isSelected());
			lblOUSelected.setVisible(radioBFixed.isSelected());
			if (!radioBFixed.isSelected()) {
				lblOUSelected.setText(null);
				ouSelected = null;
			}
		}
  		// Same show-and-hide rule for the hierarchy label, whose text is reset whenever the
  		// Hierarchy radio is off.
  		if (radioBHier !=null) {
  			btnBHier.setEnabled(radioBHier.isSelected());
  			lblOUHierSelected.setEnabled(radioBHier.isSelected());
  			lblOUHierSelected.setVisible(radioBHier.isSelected());
  			if (!radioBHier.isSelected()) {
  				lblOUHierSelected.setText(null);
  				ouSelected = null;
  			}
  		}
		
	}

	/**
	 * Loads user types through MdActivity. On any failure it logs, shows an error dialog and
	 * returns a one-item model whose bean has an empty name, so the list is never empty and the
	 * renderer has a name to show.
	 */
	private DefaultListModel<UserTypeBean> getListUserType() {
		try {
			MdActivity mdActivity = new MdActivity();
			BeanList<UserTypeBean> map = mdActivity.findUserType();
			return new DefaultListModel(map.toArray());
		} catch (ExceptionConsole e) {
			logger.error("Error during get user list ",e);		
			Util.showExceptionDialog(e);
			UserTypeBean u = new UserTypeBean();
			u.setName("");
			return new DefaultListModel<UserTypeBean>(new UserTypeBean[] {u});
		} catch (Throwable t) {
			logger.error("Fatal Error during get user list ",t);		
			Util.showExceptionDialog(new BackendException(0));
			UserTypeBean u = new UserTypeBean();
			u.setName("");
			return new DefaultListModel<UserTypeBean>(new UserTypeBean[] {u});
		}
		
	}

	/**
	 * Same load-or-placeholder pattern for OU types, using a raw DefaultListModel.
	 */
	private DefaultListModel getListUserOUType() {
		try {
			MdActivity mdActivity = new MdActivity();
			BeanList<OUTypeBean> map = mdActivity.findUserOUType();
			return new DefaultListModel(map.toArray());
		} catch (ExceptionConsole e) {
			logger.error("Error during get OU user list ",e);		
			Util.showExceptionDialog(e);
			OUTypeBean u = new OUTypeBean();
			u.setName("");
			return new DefaultListModel(new OUTypeBean[] {u});
		} catch (Throwable t) {
			logger.error("Fatal Error during get OU user list ",t);		
			Util.showExceptionDialog(new BackendException(0));
			OUTypeBean u = new OUTypeBean();
			u.setName("");
			return new DefaultListModel(new OUTypeBean[] {u});
		}
		
	}

	/**
	 * Checks radios in a fixed order: Full, Admin, Fixed, Punctual, Hierarchy. Fixed selected with
	 * checkFixHier ticked gives FIXED_WITH_HIERARCHY; with no radio selected the result is
	 * PUNCTUAL.
	 */
	public UserScopeTypes getSelectedUserScope(){	
		if (radioBFull != null && radioBFull.isSelected()) {
			  return UserScopeTypes.FULL;
		} else if (radioBAdmin != null && radioBAdmin.isSelected()) {
			if (checkAdminHier != null && checkAdminHier.isSelected()) {
				return UserScopeTypes.ADMIN_WITH_HIERARCHY;
			}
			return UserScopeTypes.ADMIN;
		} else if (radioBFixed != null && radioBFixed.isSelected()) {
			if (checkFixHier != null && checkFixHier.isSelected()) {
				return UserScopeTypes.FIXED_WITH_HIERARCHY;
			}
			return UserScopeTypes.FIXED;
		} else if (radioBPunctual != null && radioBPunctual.isSelected()) {
			  return UserScopeTypes.PUNCTUAL;
		} else if (radioBHier != null && radioBHier.isSelected()) {
			  return UserScopeTypes.HIERARCHY;
		}
		return UserScopeTypes.PUNCTUAL;
	}
	
	/**
	 * Returns null, not an empty list, when the checkbox is off. Otherwise it makes one
	 * CfgUserTypeBean per selected value, copying id and name; the list is single-select, so there
	 * is usually one.
	 */
	public List<CfgUserTypeBean> getSelectedUserType(){
		if (checkUserType != null && checkUserType.isSelected()) {
			List<CfgUserTypeBean> result = new ArrayList<CfgUserTypeBean>();
			for (int i = 0; i < fieldUserType.getSelectedValues().length; i++)
			{
				CfgUserTypeBean ubean = new CfgUserTypeBean();
				ubean.setUserTypeId(UserTypeBean.class.cast(fieldUserType.getSelectedValues()[i]).getId());
				ubean.setUserTypeName(UserTypeBean.class.cast(fieldUserType.getSelectedValues()[i]).getName());
				result.add(ubean);
			}
			return result;
		} 
		return null;
	}

	/**
	 * Returns null when the checkbox is off or the field has no selected item; otherwise copies
	 * the type's name and id.
	 */
	public CfgOUTypeBean getSelectedUserOUType() {
		if (checkUserOUType != null && checkUserOUType.isSelected()) {
			CfgOUTypeBean bean = new CfgOUTypeBean();
			OUTypeBean ouType = OUTypeBean.class.cast(fieldUserOUType.getSelectedItem());
			if (ouType!=null){
				bean.setOuTypeName(ouType.getName());
				bean.setOuTypeId(ouType.getId());
				return bean;
			}
		} 
		return null;
	}

	public GroupBean getSelectedOU() {
		return ouSelected;
	}

	/**
	 * A null code leaves the widgets untouched. Each case selects its radio directly and then
	 * calls both enable helpers to set the hierarchy rows.
	 */
	public void setUserScope(Long userscope){	
		if (userscope == null){
			return;
		}
		UserScopeTypes us = UserScopeTypes.get(userscope.longValue());
		
		switch (us) {
		case FULL:
			radioBFull.setSelected(true);
			abilitaFixedHier(false);
			abilitaAdminHier(false);
			break;
		case FIXED:
			radioBFixed.setSelected(true);
			abilitaFixedHier(true);
			abilitaAdminHier(false);
			break;
		// The checkbox is ticked before abilitaFixedHier(true); the helper clears it only for
		// false, so it stays ticked.
		case FIXED_WITH_HIERARCHY:
			radioBFixed.setSelected(true);
			checkFixHier.setSelected(true);
			abilitaFixedHier(true);
			abilitaAdminHier(false);
			break;
		case ADMIN:
			radioBAdmin.setSelected(true);
			abilitaFixedHier(false);
			abilitaAdminHier(false);
			break;
		// Admin-with-hierarchy ticks checkAdminHier and then enables its row, mirroring the fixed
		// case.
		case ADMIN_WITH_HIERARCHY:
			radioBAdmin.setSelected(true);
			checkAdminHier.setSelected(true);
			abilitaFixedHier(false);
			abilitaAdminHier(true);
			break;
		case PUNCTUAL:
			radioBPunctual.setSelected(true);
			abilitaFixedHier(false);
			abilitaAdminHier(false);
			break;
		case HIERARCHY:
			radioBHier.setSelected(true);
			abilitaFixedHier(false);
			abilitaAdminHier(false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * A null or empty list leaves the section as it is. Otherwise the checkbox is ticked and each
	 * model entry whose name matches a saved type name, ignoring case, is selected; names with no
	 * match are skipped.
	 */
	public void setUserType(ArrayList<?> type){
		if (type == null || type.isEmpty()) {
			return;
		}
		checkUserType.setSelected(false);
		
		// The set drops entries matched more than once; for example, two saved beans named
		// "Manager" and "manager" select the one model entry once.
		Set<UserTypeBean> addedItems = new HashSet<UserTypeBean>();
	
		checkUserType.setSelected(true);
		DefaultListModel<UserTypeBean> listM = (DefaultListModel<UserTypeBean>)fieldUserType.getModel();
		
		for (int i = 0; i<listM.size(); i++){	
			for (int j = 0; j < type.size(); j++)
			{
				if (CfgUserTypeBean.class.cast(type.get(j)).getUserTypeName().equalsIgnoreCase(UserTypeBean.class.cast(listM.get(i)).getName())){
					addedItems.add(listM.get(i));
				}
			}
		}
		fieldUserType.updateSelection(addedItems, null);
		fieldUserType.setEnabled(checkUserType.isSelected());
	}
	
	/**
	 * Unboxes each element into the new array in list order; a null element throws
	 * NullPointerException.
	 */
	protected int[] toIntArray(List<Integer> list)  {
		int[] intArray = new int[list.size()];
		int i=0;
		for (Integer integer : list) {
			intArray[i++] = integer;
		}
		return intArray;
	}
	
	/**
	 * Ticks and enables the OU type section and selects the first entry whose name equals the
	 * saved name, ignoring case; with no match the current selection is kept.
	 */
	public void setUserOUType(CfgOUTypeBean outype){
		if (outype != null){
			checkUserOUType.setSelected(true);
			fieldUserOUType.setEnabled(checkUserOUType.isSelected());
			DefaultListModel listM = (DefaultListModel) fieldUserOUType.getModel();
			for (int i = 0; i<listM.size(); i++){	
				if (OUTypeBean.class.cast(listM.get(i)).getName().equalsIgnoreCase(outype.getOuTypeName())){
					fieldUserOUType.setSelectedIndex(i);
					break;
				}
			}
		}
	}
	
	/**
	 * Only the first bean of the list is read. If the Hierarchy radio is selected, its id and code
	 * go straight to the hierarchy label; otherwise the full unit is fetched with MdOrgUnit so the
	 * label can show its name.
	 */
	public void setOUFixed(BeanList<?> ou){
		if (ou == null || ou.size() == 0){
			return;
		}
		CfgUserFixedScopeBean ouf = (CfgUserFixedScopeBean)ou.get(0);
		GroupBean orgU = new GroupBean();
		orgU.setId(ouf.getOuId());
		orgU.setCode(ouf.getOuCode());
		
		if (radioBHier != null && radioBHier.isSelected()) {
			setHierSelected(orgU);
			return;
		}
		
		GroupBean ouSel = null;
		try {
			MdOrgUnit mdOrgUnit = new MdOrgUnit();
			ouSel =  mdOrgUnit.findOU(orgU);
		} catch (ExceptionConsole e) {
			logger.error("Error during OU selection ",e);
			Util.showExceptionDialog(e);
			return;
		} catch (Throwable t) {
			logger.error("Fatal Error during OU selection ",t);
			Util.showExceptionDialog(new BackendException(0));
			return;
		}
		setOUSelected(ouSel);
	}
	
	/**
	 * Null is ignored; the label shows only the code, which for dialog picks holds the hierarchy
	 * name.
	 */
	protected void setHierSelected(GroupBean ou) {
		if (ou == null) {
			return;
		}
		ouSelected = ou;
		lblOUHierSelected.setText(ouSelected.getCode());
	}
	
	/**
	 * Null is ignored. The label shows name and code, for example name "Sales" with code "S01"
	 * gives "Sales[S01]".
	 */
	protected void setOUSelected(GroupBean ou) {
		if (ou == null) {
			return;
		}
		ouSelected = ou;
		lblOUSelected.setText(ouSelected.getName()+"["+ouSelected.getCode()+"]");
	}
}
