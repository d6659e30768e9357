/*
 * Lets a user choose how an attribute's lookup is presented and which lookup supplies its values,
 * and writes both choices into the PwdCfgAttrKeyBean passed to init. The two select fields show
 * localized labels. Helper methods map a label back to its LookupType or InternalLookup by
 * comparing localized strings case-insensitively, and one shared listener turns selections into
 * bean values. init must run before any selection change, because the listener writes into the
 * bean it stores. init then either restores the bean's saved choices through setSelectFields or
 * seeds the bean from the default selections through initialize.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetattr;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;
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

public class AccountLookupOptionsPopup extends DefaultPMPane  {
	
	public static final String COPYRIGHT  =
            "Licensed Materials - Property of Example Corp\n" +
            "5725-T18\n" +
            "(C)Copyright Example Corp. 2014-2016.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n"+
            "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	private static final long serialVersionUID = -1627089394191583707L;
	/**
	 * Ids given to the lookup-type and lookup select fields.
	 */
	public final String LOOKUP_TYPE = "lookup_type";
	public final String LOOKUP = "lookup";
	private SelectField selectLookupType;
	private SelectField selectLookup;
	private PwdCfgAttrKeyBean pwdCfgAttrKeyBean;

	public AccountLookupOptionsPopup(){
		setMainScreen(createMainScreen());
		setBottonRow(null,0,false);
	}
	

	private Component createMainScreen() {
		Column col = new Column();
		
		Grid layoutGrid = new Grid();
		layoutGrid.setStyleName("Default.LayoutGrid");		
		
		// Both fields start at index 0, so the first type and the first lookup are shown before
		// init runs.
		selectLookupType = new SelectField(getListLookupType());
		selectLookupType.setId(LOOKUP_TYPE);
		selectLookupType.setStyleName("Default.SelectField");
		selectLookupType.setSelectedIndex(0);
		selectLookupType.addActionListener(listener);
		selectLookupType.setWidth(new Extent(250, Extent.PX));
		layoutGrid.add(selectLookupType);
		
		selectLookup = new SelectField(getListLookup());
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
	 * Three presentation types are offered for single-valued attributes; init swaps in the
	 * one-entry list below when the attribute is multi-valued.
	 */
	private DefaultListModel getListLookupType(){
		String items[] = {
			Messages.getCommonString(LookupType.POPUP.getLocalizationKey()),
			Messages.getCommonString(LookupType.SELECTFIELD.getLocalizationKey()),
			Messages.getCommonString(LookupType.RADIO.getLocalizationKey())
		};
		return new DefaultListModel(items);
	}
	
	private DefaultListModel getMultipleValueListLookupType() {
		String items[] = {
			Messages.getCommonString(LookupType.LISTBOX.getLocalizationKey())
		};
		return new DefaultListModel(items);
	}
	
	private ActionListener listener = new ActionListener() {

		// The event source decides the branch; each branch returns without touching the bean when
		// its field has no selection.
		public void actionPerformed(ActionEvent e) {
			SelectField sf = (SelectField) e.getSource();
			if (sf.equals(selectLookupType)){
				Object obj = selectLookupType.getSelectedItem();
				if (obj == null)
					return;
				String item =  (String)obj;
				// Choosing popup or select field reloads the lookup list from the store; the radio
				// type leaves the current list in place.
				if (Messages.getCommonString(LookupType.POPUP.getLocalizationKey()).equalsIgnoreCase(item) || 
						Messages.getCommonString(LookupType.SELECTFIELD.getLocalizationKey()).equalsIgnoreCase(item)){
					selectLookup.setModel(getListLookup());
				}
				// A label that matches no LookupType leaves the bean unchanged.
				LookupType enumLookupType =  getLookupTypeFromLocalized(item);
				if (enumLookupType == null)
					return;
				Long lookupType = enumLookupType.getValue();
				pwdCfgAttrKeyBean.setLookupType(lookupType);
				// The lookup is re-read after the type is stored, so the bean matches what is now
				// shown: an internal lookup label is stored as its enum name, any other label as
				// it reads, and with nothing selected the bean's lookup becomes null.
				String selLookup = (String)selectLookup.getSelectedItem();
				InternalLookup selInternalLookup = getInternalLookupFromLocalized(selLookup);
				if (selInternalLookup != null)
					selLookup = selInternalLookup.getName();
				pwdCfgAttrKeyBean.setLookup(selLookup);
			}
			if (sf.equals(selectLookup)){
				Object obj = selectLookup.getSelectedItem();
				if (obj == null)
					return;
				// Example: a label matching an InternalLookup is stored as that constant's name,
				// while an external lookup's content text is stored unchanged.
				String lookup =  (String)obj;
				InternalLookup enumInternalLookup = getInternalLookupFromLocalized(lookup);
				if (enumInternalLookup != null)
					lookup = enumInternalLookup.getName();
				pwdCfgAttrKeyBean.setLookup(lookup);
			}
		}
	};		
	
	/**
	 * Queries lookup records with a null filter and a fresh Paging and lists each record's content
	 * text. On a console exception it shows the error dialog and returns an empty list instead of
	 * failing.
	 */
	private DefaultListModel getListLookup() {
		BeanList<RightsLookupBean> result = null;
		MdContentLookup mdContentLookup = new MdContentLookup();
		
		try{
			result = mdContentLookup.find(null, new Paging());
		} catch (ExceptionConsole e){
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

	public PwdCfgAttrKeyBean getPwdCfgAttrKeyBean() {
		return pwdCfgAttrKeyBean;
	}
	
	/******** tool methods ********/
	
	public InternalLookup getInternalLookupFromLocalized(String localized) {
		// Linear search over every constant; the first case-insensitive label match wins, and null
		// comes back when none matches or the label is null.
		InternalLookup[] list = InternalLookup.values();
		for (int i = 0;i < list.length; i ++) {
			if (Messages.getCommonString(list[i].getLocalizationKey()).equalsIgnoreCase(localized)) {
				return list[i];
			}
		}	
		return null;
	}
	
	public LookupType getLookupTypeFromLocalized(String localized) {
		// Same search as above over LookupType labels, returning null when nothing matches.
		LookupType[] list = LookupType.values();
		for (int i = 0;i < list.length; i ++) {
			if (Messages.getCommonString(list[i].getLocalizationKey()).equalsIgnoreCase(localized)) {
				return list[i];
			}
		}	
		return null;
	}
	
	/**
	 * Seeds the bean from what the fields currently show when it has no saved lookup. It stops
	 * without writing anything when the type is unselected or unknown, and sets only the type when
	 * no lookup is selected.
	 */
	private void initialize(){
		// lookupType
		Object objLookupType = selectLookupType.getSelectedItem();
		if (objLookupType==null)
			return;
		String itemLookupType = (String) objLookupType;
		LookupType enumLookupType = getLookupTypeFromLocalized(itemLookupType);
		if (enumLookupType == null)
			return;
		Long lookupType = enumLookupType.getValue();
		pwdCfgAttrKeyBean.setLookupType(lookupType);
		// lookup
		Object objLookup = selectLookup.getSelectedItem();
		if (objLookup==null)
			return;
		String lookup = (String) objLookup;
		InternalLookup enumInternalLookup = getInternalLookupFromLocalized(lookup);
		if (enumInternalLookup != null)
			lookup = enumInternalLookup.getName();
		pwdCfgAttrKeyBean.setLookup(lookup);
	}

	@Override
	public void clear() {
		return;
	}

	@Override
	public void init(AbstractBean ab) {
		// The cast requires a PwdCfgAttrKeyBean; this stored bean is the one the listener writes
		// and getPwdCfgAttrKeyBean returns.
		this.pwdCfgAttrKeyBean = (PwdCfgAttrKeyBean) ab;
		
		// A saved choice counts as present when the bean already has a lookup, or when both its
		// data lookup type and lookup type are set.
		Boolean isLookupSettedUp = false;
		Long dataLookupType = pwdCfgAttrKeyBean.getDataLookupType();
		if (pwdCfgAttrKeyBean.getLookup() != null) {
			isLookupSettedUp = true;
		} else if (pwdCfgAttrKeyBean.getDataLookupType() !=null && pwdCfgAttrKeyBean.getLookupType() !=null){// auto popup case
			isLookupSettedUp = true;
		}
			
		boolean isMultiValued = false;
		if (pwdCfgAttrKeyBean.getAttr2() !=null) {
			Long multi = null;
			try {
				// attr2 holds the multi-value flag as text, and only the value 1 marks the
				// attribute multi-valued. A non-numeric value is logged and init returns at once,
				// so nothing is restored or seeded and the lookup field stays visible.
				multi = Long.valueOf(pwdCfgAttrKeyBean.getAttr2());
				isMultiValued = (multi != null && multi.equals(1L));
			} catch (NumberFormatException e) {
				logger.error("Error parsing the multivalue flag:" + e);		
				return;
			}
			
			if (isMultiValued) {
				// Multi-valued attributes get the single list-box type, locked so it can be
				// neither changed nor cleared.
				selectLookupType.setModel(getMultipleValueListLookupType());
				selectLookupType.setEnabled(false);
				selectLookupType.setNullSelectionAllowed(false);
				selectLookupType.setSelectedIndex(0);
			}
		}
		
		// Restoring replays the listener, which rewrites the bean from the shown labels; seeding
		// reads the current defaults instead.
		if (isLookupSettedUp){
			setSelectFields();
		} else {
			initialize();
		}
		// hide lookup combo when values are automatically displayed
		if ((dataLookupType != null) && (1L == dataLookupType || 2L == dataLookupType))
			selectLookup.setVisible(false);
	}
	
	/**
	 * Shows the bean's saved type and lookup in the fields and replays the listener for each, so
	 * the bean is rewritten exactly as a user selection would rewrite it. Example: a saved POPUP
	 * type selects its label, the listener reloads the lookup list, then the saved internal
	 * lookup's label is selected and stored back as its enum name.
	 */
	public void setSelectFields(){
		// lookupType
		Long lookupType = pwdCfgAttrKeyBean.getLookupType();
		// lookup
		String lookup = pwdCfgAttrKeyBean.getLookup();
		
		// lookupType
		if (LookupType.get(lookupType) != null){
			LookupType lkType = LookupType.get(lookupType);
			selectLookupType.setSelectedItem(Messages.getCommonString(lkType.getLocalizationKey()));
			listener.actionPerformed(new ActionListener.ActionEvent(selectLookupType, ""));
		}
		
		// lookup
		if (InternalLookup.get(lookup) != null){
			selectLookup.setSelectedItem(Messages.getCommonString(InternalLookup.get(lookup).getLocalizationKey()));
			listener.actionPerformed(new ActionListener.ActionEvent(selectLookup, ""));
		}else { // External lookup
			// An external lookup is selected by its raw text and written back only when the field
			// accepted that text; otherwise the bean keeps what the type replay stored.
			selectLookup.setSelectedItem(lookup);
			if (selectLookup.getSelectedItem() == null)
				return;
			pwdCfgAttrKeyBean.setLookup(lookup);
		}
		
	}

	@Override
	public void refresh() {
		return;
	}

}
