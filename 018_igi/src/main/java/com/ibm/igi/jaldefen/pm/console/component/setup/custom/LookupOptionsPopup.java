/*
 * Lets the user choose how an external mapping resolves its values. The choice is made in two
 * drop-downs: a lookup type, then a lookup. Choices are written into the ExternalMappingBean
 * handed to init. Choosing a type rebuilds the second list, either from the fixed internal lookups
 * or from contents returned by MdContentLookup, and resets it to its first entry. Both drop-downs
 * share one listener, and setSelectFields drives that same listener to show a bean that is already
 * configured. Localized labels are turned back into enum values by case-insensitive matching, so
 * the bean stores enum values and names rather than display text.
 */
package com.ibm.igi.jaldefen.pm.console.component.setup.custom;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ExternalMappingBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.enumerations.InternalLookup;
import com.jaldefen.profilemanager.common.enumerations.LookupType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rights.console.model.definition.MdContentLookup;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

public class LookupOptionsPopup extends DefaultPMPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" + "5725-T18\n" + "(C)Copyright Example Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long serialVersionUID = -1627089394191583707L;

	/**
	 * Component ids given to the two drop-downs.
	 */
	public final String LOOKUP_TYPE = "lookup_type";
	public final String LOOKUP = "lookup";

	private SelectField selectLookupType;
	private SelectField selectLookup;

	/**
	 * Set by init and written by the listener, initialize and setSelectFields. init has to run
	 * before any selection event, because those paths call setters on this bean.
	 */
	private ExternalMappingBean emBean;

	public LookupOptionsPopup() {
		setMainScreen(createMainScreen());
		setBottonRow(null, 0, false);
	}

	private Component createMainScreen() {
		Column col = new Column();
		Grid layoutGrid = new Grid();
		layoutGrid.setStyleName("Default.LayoutGrid");

		// TipoDropDown
		selectLookupType = new SelectField(getListLookupType());
		selectLookupType.setId(LOOKUP_TYPE);
		selectLookupType.setStyleName("Default.SelectField");
		// Index 0 is the INTERNAL label, which matches the internal list loaded into the second
		// drop-down below.
		selectLookupType.setSelectedIndex(0);
		selectLookupType.addActionListener(listener);
		selectLookupType.setWidth(new Extent(250, Extent.PX));
		layoutGrid.add(selectLookupType);

		// PropietDropDown
		selectLookup = new SelectField(getListInternalLookup());
		selectLookup.setId(LOOKUP);
		selectLookup.setStyleName("Default.SelectField");
		selectLookup.setSelectedIndex(0);
		selectLookup.addActionListener(listener);
		selectLookup.setWidth(new Extent(250, Extent.PX));
		layoutGrid.add(selectLookup);

		col.add(layoutGrid);
		return col;
	}

	/**
	 * Offers exactly three types: INTERNAL, POPUP and SELECTFIELD. The listener compares against
	 * the same three localized labels.
	 */
	private DefaultListModel getListLookupType() {
		String[] labels = { Messages.getCommonString(LookupType.INTERNAL.getLocalizationKey()), Messages.getCommonString(LookupType.POPUP.getLocalizationKey()),
				Messages.getCommonString(LookupType.SELECTFIELD.getLocalizationKey()) };
		return new DefaultListModel(labels);
	}

	private DefaultListModel getListInternalLookup() {
		String[] labels = { Messages.getCommonString(InternalLookup.OU.getLocalizationKey()), Messages.getCommonString(InternalLookup.OUTYPE.getLocalizationKey()),
				Messages.getCommonString(InternalLookup.PERSON.getLocalizationKey()), Messages.getCommonString(InternalLookup.PERSONTYPE.getLocalizationKey()) };
		return new DefaultListModel(labels);
	}

	private ActionListener listener = new ActionListener() {
		
		private static final long serialVersionUID = 2486623127911201554L;

		@Override
		public void actionPerformed(ActionEvent e) {
			// One listener serves both drop-downs, so the event source decides which branch runs.
			SelectField sf = (SelectField) e.getSource();
			if (sf.equals(selectLookupType)) {
				// Set the Lookup combo list based on the Lookup type
				// INTERNAL or else
				Object obj = selectLookupType.getSelectedItem();
				if (obj == null) {
					return;
				}
				String item = (String) obj;
				if (Messages.getCommonString(LookupType.INTERNAL.getLocalizationKey()).equalsIgnoreCase(item)) {
					selectLookup.setModel(getListInternalLookup());
				}
				if (Messages.getCommonString(LookupType.POPUP.getLocalizationKey()).equalsIgnoreCase(item) || Messages.getCommonString(LookupType.SELECTFIELD.getLocalizationKey()).equalsIgnoreCase(item)) {
					selectLookup.setModel(getListLookup());
				}

				// After any type change the second list goes back to its first entry, and that
				// entry is what gets written to the bean below.
				selectLookup.setSelectedIndex(0);

				// set bean propierty
				LookupType enumLookupType = getLookupTypeFromLocalized(item);

				// Only a label that maps back to a LookupType changes the bean. An unmatched label
				// leaves both bean fields as they were.
				if (enumLookupType == null) {
					return;
				}
				Long lookupType = enumLookupType.getValue();
				emBean.setLookupType(lookupType);

				String firstLookup = (String) selectLookup.getSelectedItem();
				InternalLookup firstInternalLookup = getInternalLookupFromLocalized(firstLookup);
				// An internal lookup is stored by its enum name, and any other entry by its
				// displayed content. For example, the localized OU label becomes
				// InternalLookup.OU.getName().
				emBean.setLookup(firstInternalLookup != null ? firstInternalLookup.getName() : firstLookup);

			}

			if (sf.equals(selectLookup)) {
				// Set the Lookup
				Object obj = selectLookup.getSelectedItem();
				if (obj == null) {
					return;
				}
				String lookup = (String) obj;

				InternalLookup enumInternalLookup = getInternalLookupFromLocalized(lookup);
				if (enumInternalLookup != null) {
					lookup = enumInternalLookup.getName();
				}

				emBean.setLookup(lookup);
			}
		}
	};


	@SuppressWarnings({ "unchecked" })
	private DefaultListModel getListLookup() {
		BeanList<RightsLookupBean> result = null;
		MdContentLookup mdContentLookup = new MdContentLookup();
		try {
			result = mdContentLookup.find(null, new Paging());
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return new DefaultListModel();
		}
		String[] lookup = new String[result.size()];
		for (int i = 0; i < result.size(); i++) {
			RightsLookupBean rlBean = result.get(i);
			lookup[i] = rlBean.getContent();
		}
		return new DefaultListModel(lookup);
	}

	public ExternalMappingBean getExternalMappingBean() {
		return emBean;
	}

	
	/**
	 * Scans every InternalLookup and compares its localized label with the argument, ignoring
	 * case. The first match wins. Null comes back when nothing matches, which includes a null
	 * argument, since equalsIgnoreCase(null) is false.
	 */
	public InternalLookup getInternalLookupFromLocalized(String localized) {
		InternalLookup[] list = InternalLookup.values();
		for (int i = 0; i < list.length; i++) {
			if (Messages.getCommonString(list[i].getLocalizationKey()).equalsIgnoreCase(localized)) {
				return list[i];
			}
		}
		return null;
	}

	/**
	 * Same scan for LookupType labels. Callers treat a null result as "leave the bean alone".
	 */
	public LookupType getLookupTypeFromLocalized(String localized) {
		LookupType[] list = LookupType.values();
		for (int i = 0; i < list.length; i++) {
			if (Messages.getCommonString(list[i].getLocalizationKey()).equalsIgnoreCase(localized)) {
				return list[i];
			}
		}
		return null;
	}

	/**
	 * Copies the current selections into a bean that has no lookup yet. Right after construction
	 * both drop-downs sit on index 0, so the bean gets LookupType.INTERNAL's value and
	 * InternalLookup.OU's name. It stops at the first null selection or unmatched type label,
	 * writing nothing further.
	 */
	private void initialize() {

		Object objLookupType = selectLookupType.getSelectedItem();
		if (objLookupType == null) {
			return;
		}
		String itemLookupType = (String) objLookupType;
		LookupType enumLookupType = getLookupTypeFromLocalized(itemLookupType);
		if (enumLookupType == null) {
			return;
		}
		Long lookupType = enumLookupType.getValue();
		emBean.setLookupType(lookupType);

		Object objLookup = selectLookup.getSelectedItem();
		if (objLookup == null) {
			return;
		}
		String lookup = (String) objLookup;

		InternalLookup enumInternalLookup = getInternalLookupFromLocalized(lookup);
		if (enumInternalLookup != null) {
			lookup = enumInternalLookup.getName();
		}

		emBean.setLookup(lookup);
	}

	public void clear() {
		
		
	}

	public void init(AbstractBean ab) {
		this.emBean = (ExternalMappingBean) ab;

		Boolean isLookupSettedUp = false;

		// A lookup counts as set up only with a non-null bean, a non-null type and a non-empty
		// lookup string. Otherwise initialize pushes the default selections into the bean.
		isLookupSettedUp = emBean != null && emBean.getLookupType() != null && emBean.getLookup() != null && !emBean.getLookup().equals("");

		if (isLookupSettedUp) {
			setSelectFields();
		} else {
			initialize();
		}
	}

	/**
	 * Shows the bean's stored type and lookup by selecting their labels and running the shared
	 * listener by hand. The type must come first. Its branch rebuilds the second list and
	 * overwrites the bean's lookup with that list's first entry, which the lookup step then
	 * replaces.
	 */
	public void setSelectFields() {
		Long lookupType = emBean.getLookupType();
		String lookup = emBean.getLookup();

		if (LookupType.get(lookupType) != null) {
			LookupType lkType = LookupType.get(lookupType);
			selectLookupType.setSelectedItem(Messages.getCommonString(lkType.getLocalizationKey()));
			listener.actionPerformed(new ActionListener.ActionEvent(selectLookupType, ""));
		}
		if (InternalLookup.get(lookup) != null) {
			selectLookup.setSelectedItem(Messages.getCommonString(InternalLookup.get(lookup).getLocalizationKey()));
			listener.actionPerformed(new ActionListener.ActionEvent(selectLookup, ""));
		} else {
			// A non-internal lookup is selected by its raw content. The bean is set back to it
			// only if the field then reports a selection; otherwise the bean keeps the first entry
			// written by the type step.
			selectLookup.setSelectedItem(lookup);
			if (selectLookup.getSelectedItem() != null) {
				emBean.setLookup(lookup);
			}

		}
	}

	public void refresh() {	
	}

}
