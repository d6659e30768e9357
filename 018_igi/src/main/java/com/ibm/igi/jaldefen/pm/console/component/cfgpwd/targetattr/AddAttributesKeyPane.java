/*
 * Builds a two-column form of label and input pairs for defining an account attribute: required,
 * visible and editable flags, a name, a multi-value flag and a UI rendering type. getModifiedBean
 * reads the current inputs into a new PwdCfgAttrKeyBean on each call, turning the flags into
 * numbers and the rendering label back into its DataType value. A listener on the multi-value
 * checkbox resets and disables the rendering choice while the box is ticked.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetattr;

import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;
import com.jaldefen.profilemanager.common.enumerations.DataType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.vaadin.ui.Component;

public class AddAttributesKeyPane extends ContentPane{
	
	public static final String COPYRIGHT  =
            "Licensed Materials - Property of Example Corp\n" +
            "5725-T18\n" +
            "(C)Copyright Example Corp. 2014-2016.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n"+
            "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	private static final long serialVersionUID = -8666691674233396664L;
	private TextField fieldName;
	private SelectField sfUIRendering;
	private CheckBox ckVisible;
	private CheckBox ckRequired;
	private CheckBox ckEditable;
	private CheckBox ckMultivalue;
	/**
	 * Action command set on the multi-value checkbox and checked by the listener to select its
	 * branch.
	 */
	protected static final String EVENT_MULTIVALUE = "EVENT_MULTIVALUE";
	
	public AddAttributesKeyPane() {
		add(initComponent());
	}

	private Component initComponent() {
		
		// Two equal columns; components are added in label, input order so each label sits beside
		// its control.
		Grid grid = Grid.provideGrid(2, new float[]{0.5f, 0.5f});
		grid.setHeight(80f,Extent.PERCENT);
		
		Label lblRequired = new Label();
		lblRequired.setText(Messages.getString("cfgpwd.account.attributes.required"));
		lblRequired.setStyleName("display-label-bold");
		grid.addComponent(lblRequired);
		
		ckRequired = new CheckBox();
		ckRequired.setStyleName("Default.Check");
		grid.addComponent(ckRequired);
		
		Label lblVisible = new Label();
		lblVisible.setText(Messages.getString("cfgpwd.account.attributes.visible"));
		lblVisible.setStyleName("display-label-bold");
		grid.addComponent(lblVisible);
		
		ckVisible = new CheckBox();
		ckVisible.setStyleName("Default.Check");
		// Visible and editable start ticked, while required and multi-value start unticked.
		ckVisible.setSelected(true);
		grid.addComponent(ckVisible);
		
		Label lblEditable = new Label();
		lblEditable.setText(Messages.getString("cfgpwd.account.attributes.editable"));
		lblEditable.setStyleName("display-label-bold");
		grid.addComponent(lblEditable);
		
		ckEditable = new CheckBox();
		ckEditable.setStyleName("Default.Check");
		ckEditable.setSelected(true);
		grid.addComponent(ckEditable);
		
		Label lblName = new Label();
		lblName.setText(Messages.getString("nome"));
		lblName.setStyleName("display-label-bold");
		grid.add(lblName);
		
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(230, Extent.PX));
		grid.add(fieldName);
		
		Label lblMulti = new Label();
		lblMulti.setText(Messages.getString("cfgpwd.account.attributes.multivalue"));
		lblMulti.setStyleName("display-label-bold");
		grid.addComponent(lblMulti);
		
		ckMultivalue = new CheckBox();
		ckMultivalue.setStyleName("Default.Check");
		ckMultivalue.setSelected(false);
		ckMultivalue.setActionCommand(EVENT_MULTIVALUE);
		ckMultivalue.addActionListener(checkboxListener);
		grid.addComponent(ckMultivalue);
		
		Label lblUIRendering = new Label();
		lblUIRendering.setText(Messages.getString("cfgpwd.account.attributes.uirendering"));
		lblUIRendering.setStyleName("display-label-bold");
		grid.add(lblUIRendering);
		
		sfUIRendering = new SelectField(getDataType());
		sfUIRendering.setStyleName("Default.SelectField");
		sfUIRendering.setWidth(new Extent(230, Extent.PX));
		// Index 0 is the blank entry, meaning no rendering chosen.
		sfUIRendering.setSelectedIndex(0);
		grid.add(sfUIRendering);
		
		return grid;
	}

	public PwdCfgAttrKeyBean getModifiedBean() {
		
		// A new bean is built on each call and holds only what the inputs show at that moment.
		PwdCfgAttrKeyBean attrBean = new PwdCfgAttrKeyBean();
		
		attrBean.setName(fieldName.getText());
		
		{
			Object obj = sfUIRendering.getSelectedItem();
			if (obj != null) {
				String rendering = (String) obj;
				// The blank entry leaves the rendering unset; a label with no matching DataType
				// sets it to null through getFromLocalized.
				if (! rendering.equals(""))
					attrBean.setUiRendering(getFromLocalized(rendering));
			}
		}
		
		// Flags become numbers: visible and editable map to 1 or 0, required to 2 or 0, and
		// multi-value goes into attr2 as the text "1" or "0", the form
		// AccountLookupOptionsPopup.init parses.
		attrBean.setVisible(ckVisible.isSelected()? 1L:0L);
		attrBean.setRequired(ckRequired.isSelected()? 2L:0L);
		attrBean.setEditable(ckEditable.isSelected()?1L:0L);
		attrBean.setAttr2(ckMultivalue.isSelected()?String.valueOf(1L):String.valueOf(0L));
		
		return attrBean;
	}
	
	/***********Tools methods*********/
	
	private DefaultListModel getDataType() {
		// A blank first entry followed by seven rendering labels; getFromLocalized maps a chosen
		// label back to its value.
		String items[] = {
			"",
			Messages.getCommonString(DataType.TEXTFIELD.getLocalizationKey()),
			Messages.getCommonString(DataType.TEXTAREA.getLocalizationKey()),
			Messages.getCommonString(DataType.CHECKBOX.getLocalizationKey()),
			Messages.getCommonString(DataType.CHECKBOX01.getLocalizationKey()),
			Messages.getCommonString(DataType.PASSWORDFIELD.getLocalizationKey()),
			Messages.getCommonString(DataType.DATE.getLocalizationKey()),
			Messages.getCommonString(DataType.DATETIME.getLocalizationKey())
		};
		
		return new DefaultListModel(items);
	}
	
	
	/**
	 * Case-insensitive search through every DataType's localized label, returning the first
	 * match's value, or null when none matches.
	 */
	public Long getFromLocalized(String localized){
		
		DataType[] list = DataType.values();
		for(int i=0;i<list.length;i++){
			if (Messages.getCommonString(list[i].getLocalizationKey()).equalsIgnoreCase(localized)){
				return list[i].getValue();
			}
		}
		return null;
	}

	/******************
	 * LISTENER
	 *******************/
	
	protected ActionListener checkboxListener=new ActionListener(){
		// Ticking multi-value selects the blank rendering and disables the field; unticking
		// enables it again but keeps the blank choice until the user changes it.
		public void actionPerformed(ActionEvent e) {
			
			String command = e.getActionCommand();
			
			if (command.equals(EVENT_MULTIVALUE)) {
				boolean isSelected = ckMultivalue.isSelected();
				
				sfUIRendering.setEnabled(!isSelected);

				if (isSelected)
					sfUIRendering.setSelectedIndex(0);
			}
		}
	};	
}
