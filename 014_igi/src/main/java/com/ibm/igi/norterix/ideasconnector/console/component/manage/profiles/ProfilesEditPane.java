/*
 * Builds an edit form for one profile bean. The constructor stores the bean, initEditPane lays out
 * four label and field pairs in a grid, and initEdit then fills them from the bean, so the fields
 * must exist before initEdit runs. IB profiles get a looked-up localized description, and their
 * description and type fields are locked; the entity field is always read-only. getModifiedBean
 * reads the edited fields back into a fresh ClassNameBean. Both the type options and the initial
 * type choice come from driver-type queries made through getProfileTypeNames.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.profiles;

import com.norterix.ideasconnector.common.bean.ClassNameBean;
import com.norterix.ideasconnector.common.bean.DriverTypeBean;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.ideasconnector.console.model.classname.MdClassName;
import com.ibm.igi.norterix.ideasconnector.console.model.classname.MdDriverType;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.shared.ui.MarginInfo;

import java.util.ArrayList;

public class ProfilesEditPane extends ContentPane {
    public ProfilesEditPane(AbstractBean ab) {
	// The cast fails with a ClassCastException for any other AbstractBean subtype. The stored bean
	// is the source for initEdit and for getModifiedBean's fallback values.
	selectedBean = ((ClassNameBean) ab);
	
	initEditPane();
    }
    
    private void initEditPane() {

	Column col = new Column();

	// grid with labels and fields
	layoutGrid = new Grid(2, 1);

	// Only the second grid column, the one holding the fields, absorbs extra width, so labels keep
	// their natural size and fields stretch across the pane.
	layoutGrid.setColumnExpandRatio(1, 1.0f);
	layoutGrid.setWidth(new Extent(100, Extent.PERCENT));
	layoutGrid.setMargin(new MarginInfo(true, false, true, false));

	layoutGrid.setStyleName("Default.LayoutGrid");

	col.add(layoutGrid);
	col.setExpandRatio(layoutGrid, 1.0f);


	// name
	labelName = new Label(Messages.getString("manage.profiles.column.name"));
	labelName.setWidthUndefined();
	labelName.setStyleName("display-label-bold");
	// Cells fill the grid in the order they are added, so each label must be added directly before
	// its field to stay on the same row.
	layoutGrid.add(labelName);
	fieldName = new TextField();
	fieldName.setWidth(new Extent(100, Extent.PERCENT));
	fieldName.setStyleName("Default.TextField");
	layoutGrid.add(fieldName);
	

	// description
	labelDescription = new Label(Messages.getString("manage.profiles.column.description"));
	labelDescription.setWidthUndefined();
	labelDescription.setStyleName("display-label-bold");
	layoutGrid.add(labelDescription);
	fieldDescription = new TextField();
	fieldDescription.setWidth(new Extent(100, Extent.PERCENT));
	fieldDescription.setStyleName("Default.TextField");
	layoutGrid.add(fieldDescription);

	
	// entity
	labelEntity = new Label(Messages.getString("manage.profiles.column.entity"));
	labelEntity.setWidthUndefined();
	labelEntity.setStyleName("display-label-bold");
	layoutGrid.add(labelEntity);
	fieldEntity = new TextField();
	fieldEntity.setWidth(new Extent(100, Extent.PERCENT));
	fieldEntity.setStyleName("Default.TextField");
	layoutGrid.add(fieldEntity);
	

	// profile type
	labelType = new Label(Messages.getString("manage.profiles.column.drivertype_name"));
	labelType.setWidthUndefined();
	labelType.setStyleName("display-label-bold");
	layoutGrid.add(labelType);
	// The options come from a driver-type query made at construction, and initEdit queries again
	// to find the selected index, so the two lists come from separate find calls.
	fieldType = new SelectField(getProfileTypeNames());
	fieldType.setWidth(new Extent(100, Extent.PERCENT));
	fieldType.setStyleName("Default.SelectField");
	layoutGrid.add(fieldType);
	
	add(col);
	
	// perform initial setup
	initEdit();
    
    }
    
    private void initEdit() {
	// Name stays editable for every profile, IB profiles included.
	fieldName.setText((String) selectedBean.getAttribute("name"));
	fieldName.setEnabled(true);
	
	// check if is an Identity Brokerage Profile
	if (selectedBean.isIBProfile()) {
	    // For IB profiles the description is looked up by IB profile name in the current locale
	    // instead of read from the stored attribute.
	    fieldDescription.setText(getIBProfileDescription(selectedBean.getIBProfileName()));
	    fieldDescription.setEnabled(false);
	    fieldType.setEnabled(false);
	} else {
	    fieldDescription.setText((String) selectedBean.getAttribute("description"));
	    fieldDescription.setEnabled(true);
	    fieldType.setEnabled(true);
	}

	// Entity text is built from the two flags. With both flags at 1 it is the account text, then
	// ", ", then the user text; with only isUser at 1 it is the user text with no leading comma;
	// with neither it stays empty.
	String entityType = "";

	if (selectedBean.getIsAccount() == 1L) {
	    entityType += Messages.getString("manage.profiles.column.entity.account");
	}
	if (selectedBean.getIsUser() == 1L) {
	    if (!entityType.isEmpty()) {
		entityType += ", ";
	    }
	    entityType += Messages.getString("manage.profiles.column.entity.user");
	}

	fieldEntity.setText(entityType);
	fieldEntity.setEnabled(false);

	DefaultListModel listProfiles = getProfileTypeNames();
	// Matching the name against a list from the same query as the select field's options keeps the
	// index aligned with the displayed items.
	int profileIndex = listProfiles.indexOf(selectedBean.getAttribute("driverType_name"));
	fieldType.setSelectedIndex(profileIndex);
	
    }
    
    private DefaultListModel getProfileTypeNames() {
	// get supported driver types
	MdDriverType mdDriverType = new MdDriverType();

	BeanList<DriverTypeBean> listDriverTypes = new BeanList<DriverTypeBean>();
	try {
	    listDriverTypes = mdDriverType.find(new DriverTypeBean(), null);
	} catch (ExceptionConsole e) {
	    // On lookup failure the error is logged and an empty model is returned, so the select
	    // field opens with no options instead of the pane failing to build.
	    logger.error("Error finding driver types.", e);
	    return new DefaultListModel(new ArrayList<String>().toArray());
	}

	ArrayList<String> types = new ArrayList<String>();
	for (DriverTypeBean driverTypeBean : listDriverTypes) {
	    // Only names are kept, in the order find returned them, so the select items are plain
	    // strings and the driver-type ids are dropped.
	    types.add(driverTypeBean.getName());
	}

	return new DefaultListModel(types.toArray());
    }


    public ClassNameBean getModifiedBean() {
	// A fresh bean gets only the name, the description (for non-IB profiles) and the driver type;
	// no other attribute of selectedBean is copied.
	ClassNameBean modifiedBean = new ClassNameBean();
	
	// set name in modified bean
	String modifiedName = fieldName.getText();
	// Trims the name and collapses each run of whitespace to one space, so "  Sales   Team "
	// becomes "Sales Team". A null text passes through as null.
	if (modifiedName != null) {
	    modifiedName = modifiedName.trim();
	    modifiedName = modifiedName.replaceAll("\\s+", " ");
	}
	modifiedBean.setName(modifiedName);
	
	// set description in modified bean if the profile is not an IB profile
	if (!selectedBean.isIBProfile()) {
	    modifiedBean.setDescription(fieldDescription.getText());
	}
	
	// set drivertype_name in modified bean
	// With no option selected, the profile keeps its current driver type name.
	Object selectedType = fieldType.getSelectedItem();
	modifiedBean.setDriverType_name(selectedType != null ? selectedType.toString()
		: (String) selectedBean.getAttribute("driverType_name"));
	
	return modifiedBean;
    }
    
    /**
     * Gets the description for the specified Identity Brokerage profile name.
     */
    private String getIBProfileDescription(String profileName) {
	// toLanguageTag gives a tag such as "en-US" for a US English locale. The table renderer uses
	// the same lookup, so the table and the form show the same text.
	String locale = Console.getApp().getLocale().toLanguageTag();
	return mdClassName.getIBProfileDescription(profileName, locale);
    }
    
    public static final String COPYRIGHT="Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = -1429339798504019447L;
    /**
     * Transient, so it is excluded when the pane is serialized.
     */
    protected transient ILogger logger = LogConsole.getLogger();
    
    private MdClassName mdClassName = new MdClassName();
    
    private Grid layoutGrid;
    private ClassNameBean selectedBean;
    private Label labelName;
    private Label labelDescription;
    private Label labelEntity;
    private Label labelType;
    private TextField fieldName;
    private TextField fieldDescription;
    private TextField fieldEntity;
    private SelectField fieldType;

}
