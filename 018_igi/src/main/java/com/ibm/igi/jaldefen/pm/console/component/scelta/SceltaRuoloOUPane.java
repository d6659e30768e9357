/*
 * Builds a form for choosing how roles are applied to an organizational unit: a Default choice, an
 * optional visibility-violation choice, an Enabled choice and a hierarchy checkbox. The
 * constructor scans the given roles to decide whether the visibility-violation field exists and
 * which options it offers. It then lays the fields out in either the add-style or the
 * management-style grid. Every select field starts hidden, and abilitaDefault must be called to
 * show them and optionally preset mandatory values. Callers read the answers back through
 * getDefault, getEnabled, getVisibilityViolation and getGerarchia, which turn the selected
 * localized text into an enum or Boolean.
 */
package com.ibm.igi.jaldefen.pm.console.component.scelta;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;

import java.util.HashSet;

public class SceltaRuoloOUPane extends ContentPane {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM"+"\n"+
					"5725-T18"+"\n"+
					"(C)Copyright IBM Corp. 2014-2016."+"\n"+
					"US Government Users Restricted Rights - Use, duplication or"+"\n"+
					"disclosure restricted by GSA ADP Schedule Contract with IBM Corp."+"\n"+"\n";

	private static final long serialVersionUID = 501512497396042172L;

	/**
	 * Created by both build methods, so getGerarchia can read it after any constructor.
	 */
	private CheckBox checkGerarchia;

	/**
	 * Stays null when showVV is false, which is why hideVisibilityViolation and
	 * getVisibilityViolation test it before use.
	 */
	private SelectField sfVisibilityViolation;
	private SelectField sfEnabled;
	private SelectField sfDefault;

	private Label lblDefault;
	private Label lblEnabled;
	private Label lblVisibilityViolation;

	/**
	 * Starts true so that an empty role list still gets the visibility-violation field; the
	 * constructor loop overwrites it for each role it reads.
	 */
	private boolean showVV = true;
	/**
	 * Options for the visibility-violation field, settled by the constructor before either build
	 * method reads them.
	 */
	private String[] vvComboElements = new String[]{};

	/**
	 * When true, every option list drops its leading blank entry, so index 0, the initial
	 * selection, is "no" instead of blank.
	 */
	private boolean addOperation = false;

	/**
	 * The name of YES_AND_ALIGN_USERS doubles as a message key, both when the Default list is
	 * built and when getDefault matches it, so renaming the constant changes that lookup.
	 */
	public static enum DefaultRole {
		NO,
		YES,
		YES_AND_ALIGN_USERS;
	};

	/**
	 * Empty role list, so showVV stays true and the visibility-violation field offers blank, no
	 * and si.
	 */
	public SceltaRuoloOUPane() {
		this(new BeanList<EntitlementBean>(), false, false);
	}

	public SceltaRuoloOUPane(boolean addOperation) {
		this(new BeanList<EntitlementBean>(), false, addOperation);
	}

	public SceltaRuoloOUPane(BeanList<EntitlementBean> roleList, boolean isManagement, boolean addOperation) {
		this.addOperation = addOperation;
		HashSet<Boolean> hSetEnabled = new HashSet<Boolean>();
		HashSet<Boolean> hSetDefault = new HashSet<Boolean>();

		// Abilito il visibility violation solo se almeno un ruolo lo ha
		for (EntitlementBean entitlementBean : roleList) {
			// The first role with visibility violation 1 forces the field on with only blank and
			// no, and stops the scan, so roles after it are not added to the enabled or default
			// sets.
			if(entitlementBean.getVisibilityViolation()!=null && (entitlementBean.getVisibilityViolation()==1)){
				showVV = true;
				vvComboElements = new String[]{"", Messages.getString("no")};
				break;
			}
			// Any role without visibility violation 1 turns the field off, but a later role with 1
			// turns it back on before the loop ends.
			showVV = false;

			Long enabled = entitlementBean.getEnabled();
			// A null enabled value counts as 0, so it and any value other than 1 are recorded as
			// FALSE.
			if(enabled == null) {
				enabled = 0l;
			}
			hSetEnabled.add(enabled==1?Boolean.TRUE:Boolean.FALSE);
			if(entitlementBean.getDefaultOption()!=null) {
				hSetDefault.add(entitlementBean.getDefaultOption());
			}
		}

		// True only for an empty role list. Example: no roles with addOperation true gives no and
		// si; with addOperation false it gives blank, no and si.
		if(vvComboElements.length==0 && showVV) {
			if(this.addOperation) {
				vvComboElements = new String[]{Messages.getString("no"), Messages.getString("si")};
			} else {
				vvComboElements = new String[]{"", Messages.getString("no"), Messages.getString("si")};
			}
		}

		// isManagement picks the layout; both builds assign the same fields, so the getters work
		// either way.
		if(!isManagement) {
			createPane();
		} else {
			createPaneForManagement(hSetEnabled, hSetDefault);
		}
	}

	/**
	 * Builds the pane from roleList and isManagement, with addOperation false.
	 */
	public SceltaRuoloOUPane(BeanList<EntitlementBean> roleList, boolean isManagement) {
		this(roleList, isManagement, false);
	}

	/**
	 * Creazione pannello per quando non ho modalita' di management (= aggiungo)
	 */
	private void createPane(){
		Column col = new Column();
		// Two columns split 45/55, filled by alternating label and field so each label sits beside
		// its field.
		Grid layoutGrid = Grid.provideGrid(2, new float[]{0.45f, 0.55f});
		layoutGrid.setStyleName("Default.LayoutGrid");
		col.add(layoutGrid);

		lblDefault = new Label(Messages.getString("default"));
		lblDefault.setStyleName("display-label-bold");
		layoutGrid.add(lblDefault);
		String[] elements1 = null;
		if(addOperation) {
			elements1 = new String[] {Messages.getString("no"), Messages.getString("si"), Messages.getString(DefaultRole.YES_AND_ALIGN_USERS.name())};
		} else {
			elements1 = new String[] {"", Messages.getString("no"), Messages.getString("si"), Messages.getString(DefaultRole.YES_AND_ALIGN_USERS.name())};
		}

		DefaultListModel defaultListModel = new DefaultListModel(elements1);
		sfDefault = new SelectField(defaultListModel);
		sfDefault.setWidth(new Extent(90, Extent.PERCENT));
		sfDefault.setStyleName("Default.SelectField");

		// Index 0 is the blank entry unless addOperation is set, in which case it is "no".
		sfDefault.setSelectedIndex(0);
		// Hidden along with its label until abilitaDefault is called.
		sfDefault.setVisible(false);
		lblDefault.setVisible(false);
		layoutGrid.add(sfDefault);

		// The field and label are only created here when showVV is true; otherwise both stay null.
		if(showVV) {
			lblVisibilityViolation = new Label(Messages.getString("visibilityViolation"));
			lblVisibilityViolation.setStyleName("display-label-bold");
			layoutGrid.add(lblVisibilityViolation);
			DefaultListModel enabledListModel1 = new DefaultListModel(vvComboElements);
			sfVisibilityViolation = new SelectField(enabledListModel1);
			sfVisibilityViolation.setWidth(new Extent(90, Extent.PERCENT));
			sfVisibilityViolation.setStyleName("Default.SelectField");

			sfVisibilityViolation.setSelectedIndex(0);
			sfVisibilityViolation.setVisible(false);
			lblVisibilityViolation.setVisible(false);
			layoutGrid.add(sfVisibilityViolation);
		}

		lblEnabled = new Label(Messages.getString("enabled"));
		lblEnabled.setStyleName("display-label-bold");
		layoutGrid.add(lblEnabled);
		String[] elements2 = null;
		if(addOperation) {
			elements2 = new String[] {Messages.getString("no"), Messages.getString("si")};
		} else {
			elements2 = new String[] {"", Messages.getString("no"), Messages.getString("si")};
		}

		DefaultListModel enabledListModel = new DefaultListModel(elements2);
		sfEnabled = new SelectField(enabledListModel);
		sfEnabled.setWidth(new Extent(90, Extent.PERCENT));
		sfEnabled.setStyleName("Default.SelectField");

		sfEnabled.setSelectedIndex(0);
		sfEnabled.setVisible(false);
		lblEnabled.setVisible(false);
		layoutGrid.add(sfEnabled);

		// A blank label fills the label cell so the checkbox lands in the field column.
		Label lblNome = new Label(" ");
		lblNome.setStyleName("display-label-bold");
		layoutGrid.add(lblNome);
		checkGerarchia = new CheckBox(Messages.getString("gerarchia"));
		checkGerarchia.setStyleName("display-label-bold");
		layoutGrid.add(checkGerarchia);

		add(col);

	}

	/**
	 * Creazione pannello per quando ho modalita' di management (= modifico)
	 */
	private void createPaneForManagement(HashSet<Boolean> hSetEnabled, HashSet<Boolean> hSetDefault){
		Column col = new Column();
		// Uses a plain Grid and fixed 60 px fields, and labels the checkbox with the
		// apply.hierarchicaly key instead of gerarchia.
		Grid layoutGrid = new Grid();
		layoutGrid.setStyleName("Default.LayoutGrid");
		col.add(layoutGrid);

		lblDefault = new Label(Messages.getString("default"));
		lblDefault.setStyleName("display-label-bold");
		layoutGrid.add(lblDefault);
		String[] elements1 = null;
		if(addOperation) {
			elements1 = new String[3];
			elements1[0] = Messages.getString("no");
			elements1[1] = Messages.getString("si");
			elements1[2] = Messages.getString(DefaultRole.YES_AND_ALIGN_USERS.name());
		} else {
			elements1 = new String[4];
			elements1[0] = "";
			elements1[1] = Messages.getString("no");
			elements1[2] = Messages.getString("si");
			elements1[3] = Messages.getString(DefaultRole.YES_AND_ALIGN_USERS.name());
		}

		DefaultListModel defaultListModel = new DefaultListModel(elements1);
		sfDefault = new SelectField(defaultListModel);
		sfDefault.setSelectedIndex(0);
		sfDefault.setWidth(new Extent(60, Extent.PX));
		sfDefault.setStyleName("Default.SelectField");

		sfDefault.setVisible(false);
		lblDefault.setVisible(false);
		layoutGrid.add(sfDefault);

		if(showVV) {
			lblVisibilityViolation = new Label(Messages.getString("visibilityViolation"));
			lblVisibilityViolation.setStyleName("display-label-bold");
			layoutGrid.add(lblVisibilityViolation);
			DefaultListModel enabledListModel1 = new DefaultListModel(vvComboElements);
			sfVisibilityViolation = new SelectField(enabledListModel1);
			sfVisibilityViolation.setWidth(new Extent(60, Extent.PX));
			sfVisibilityViolation.setStyleName("Default.SelectField");

			sfVisibilityViolation.setSelectedIndex(0);
			sfVisibilityViolation.setVisible(false);
			lblVisibilityViolation.setVisible(false);
			layoutGrid.add(sfVisibilityViolation);
		}

		lblEnabled = new Label(Messages.getString("enabled"));
		lblEnabled.setStyleName("display-label-bold");
		layoutGrid.add(lblEnabled);
		String[] elements2 = null;
		if(addOperation) {
			elements2 = new String[2];
			elements2[0] = Messages.getString("no");
			elements2[1] = Messages.getString("si");
		} else {
			elements2 = new String[3];
			elements2[0] = "";
			elements2[1] = Messages.getString("no");
			elements2[2] = Messages.getString("si");
		}

		DefaultListModel enabledListModel = new DefaultListModel(elements2);
		sfEnabled = new SelectField(enabledListModel);
		sfEnabled.setSelectedIndex(0);
		sfEnabled.setWidth(new Extent(60, Extent.PX));
		sfEnabled.setStyleName("Default.SelectField");

		sfEnabled.setVisible(false);
		lblEnabled.setVisible(false);
		layoutGrid.add(sfEnabled);

		Label lblNome = new Label(" "); lblNome.setStyleName("display-label-bold");layoutGrid.add(lblNome);
		checkGerarchia = new CheckBox(Messages.getString("apply.hierarchicaly"));
		checkGerarchia.setStyleName("display-label-bold");
		layoutGrid.add(checkGerarchia);

		add(col);
	}

	/**
	 * Shows the Default and Enabled fields, and the visibility-violation field when it exists. If
	 * mandatory is true it presets enabled to si, default to no and visibility violation to no.
	 * The string "no" appears in every visibility-violation option list, so that preset always has
	 * a match.
	 */
	public void abilitaDefault(boolean mandatory) {
		sfDefault.setVisible(true);
		lblDefault.setVisible(true);

		sfEnabled.setVisible(true);
		lblEnabled.setVisible(true);

		if(showVV) {
			sfVisibilityViolation.setVisible(true);
			lblVisibilityViolation.setVisible(true);
		}

		if(mandatory) {
			sfEnabled.setSelectedItem(Messages.getString("si"));
			sfDefault.setSelectedItem(Messages.getString("no"));
			if(showVV) {
				sfVisibilityViolation.setSelectedItem(Messages.getString("no"));
			}
		}
	}

	/**
	 * Safe to call when the field was never built, because of the null check.
	 */
	public void hideVisibilityViolation() {
		if(sfVisibilityViolation!=null) {
			sfVisibilityViolation.setVisible(false);
			lblVisibilityViolation.setVisible(false);
		}
	}

	public boolean getGerarchia(){
		return checkGerarchia.isSelected();
	}

	/**
	 * Compares the selected text case-insensitively with the localized si, no and
	 * YES_AND_ALIGN_USERS texts. The blank entry matches none of them and yields null. Example:
	 * with addOperation false and no change, index 0 is blank and the result is null.
	 */
	public SceltaRuoloOUPane.DefaultRole getDefault() {
		String sfDefaultItem = (String) sfDefault.getSelectedItem();
		if(Messages.getString("si").equalsIgnoreCase(sfDefaultItem)) {
			return DefaultRole.YES;
		} else if(Messages.getString("no").equalsIgnoreCase(sfDefaultItem)) {
			return DefaultRole.NO;
		} else if(Messages.getString(DefaultRole.YES_AND_ALIGN_USERS.name()).equalsIgnoreCase(sfDefaultItem)) {
			return DefaultRole.YES_AND_ALIGN_USERS;
		}

		return null;
	}

	public Boolean getEnabled() {
		String sfEnabledItem = (String) sfEnabled.getSelectedItem();
		if(Messages.getString("si").equalsIgnoreCase(sfEnabledItem)) {
			return Boolean.TRUE;
		} else if(Messages.getString("no").equalsIgnoreCase(sfEnabledItem)) {
			return Boolean.FALSE;
		}

		return null;
	}

	/**
	 * Returns null when the field was never created or blank is selected. With the blank-and-no
	 * option list it can only return FALSE or null.
	 */
	public Boolean getVisibilityViolation() {
		if(sfVisibilityViolation!=null){
			String sfEnabledItem = (String) sfVisibilityViolation.getSelectedItem();
			if(Messages.getString("si").equalsIgnoreCase(sfEnabledItem)) {
				return Boolean.TRUE;
			} else if(Messages.getString("no").equalsIgnoreCase(sfEnabledItem)) {
				return Boolean.FALSE;
			}
		}
		return null;
	}
}
