/*
 * Shows and saves one page of attribute parameters, with one row per attribute index from 0 to 9
 * holding a usage checkbox and a name field, plus a third text field per row when the bean type is
 * 5. init stores the bean and calls refresh, which builds the matching grid and records every
 * input in componentsMap under its parameter key. viewDettagli then fills those inputs from the
 * records the model finds for the bean's type. On a "saveParameter" action the inner listener
 * reads the same map back into string maps, with checkboxes becoming "1" or "0", and hands them to
 * the model. componentsMap, col and the checkUsage and fieldName fields are shared by both
 * builders and replaced on each refresh, so loading and saving act on the pane built last.
 */
package com.ibm.norterix.igi.aa.console.component.parameters;

import com.norterix.aa.common.bean.frontendbean.AAParamBean;
import com.norterix.aa.common.utility.Parameters;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.norterix.igi.aa.console.model.MdDefaultParameter;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener.ActionEvent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Detail pane for editing the user and entitlement attribute parameters.
 */
public class DetailParametersAA extends DefaultPMPane {

	private static final long serialVersionUID = -6044332115483895359L;
    public static final String COPYRIGHT = 
    	    "Licensed Materials - Property of Example Vendor\n" +  //$NON-NLS-1$
    	    "5725-T18\n" +  //$NON-NLS-1$
    	    "(C)Copyright Example Vendor 2014-2016.\n" + //$NON-NLS-1$
    	    "US Government Users Restricted Rights - Use, duplication or\n" +  //$NON-NLS-1$
    	    "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";  //$NON-NLS-1$


	/**
	 * Must be an MdDefaultParameter: loading and saving cast it to that type, so any other IModel
	 * fails with ClassCastException on the first find or save.
	 */
	IModel model;

	Ctrl ctrl;

	/**
	 * Root container of the current grid; each pane builder replaces it with a fresh ContentPane.
	 */
	private ContentPane col;

	/**
	 * Bean passed to init, null until then. Its type picks the layout (5 gives the user layout)
	 * and is the search key for loading, so getParametersType and the save path need init to have
	 * run with a non-null bean.
	 */
	AAParamBean aaParamBean;
	
	/**
	 * One usage checkbox per attribute index 0 to 9; whichever pane builder ran last reassigns
	 * these fields.
	 */
	private CheckBox checkUsage0;
	private CheckBox checkUsage1;
	private CheckBox checkUsage2;
	private CheckBox checkUsage3;
	private CheckBox checkUsage4;
	private CheckBox checkUsage5;
	private CheckBox checkUsage6;
	private CheckBox checkUsage7;
	private CheckBox checkUsage8;
	private CheckBox checkUsage9;	
	/**
	 * One name field per attribute index; like the checkboxes, these are reassigned by each build.
	 */
	private TextField fieldName0;
	private TextField fieldName1;
	private TextField fieldName2;
	private TextField fieldName3;
	private TextField fieldName4;
	private TextField fieldName5;
	private TextField fieldName6;
	private TextField fieldName7;
	private TextField fieldName8;
	private TextField fieldName9;
	/**
	 * Third-column fields, created only by the user-attributes builder; an entitlement build
	 * neither replaces them nor puts them in componentsMap.
	 */
	private TextField fieldUserErc0;
	private TextField fieldUserErc1;
	private TextField fieldUserErc2;
	private TextField fieldUserErc3;
	private TextField fieldUserErc4;
	private TextField fieldUserErc5;
	private TextField fieldUserErc6;
	private TextField fieldUserErc7;
	private TextField fieldUserErc8;
	private TextField fieldUserErc9;
	
	/**
	 * Ten slots, one per attribute index, all starting as false; the matching name arrays start as
	 * ten nulls.
	 */
	protected Boolean[] user_flg_usage = {false, false, false, false, false, false, false, false, false, false};
	protected String[] user_name = new String[10];
	protected Boolean[] entitlement_flg_usage = {false, false, false, false, false, false, false, false, false, false};
	protected String[] entitlement_name = new String[10];

	/**
	 * Set from Parameters.attributesParams in viewDettagli and only tested for null there; a null
	 * result stops the load with an error dialog.
	 */
	private Object[][] parametersValues;
	
	// input components keyed by parameter name
    HashMap<String, Object> componentsMap;
	
	/**
	 * Installs the button row with its own listener and an empty content pane, so the pane has
	 * something to show before init supplies a bean.
	 */
	public DetailParametersAA(Ctrl ctrl, IModel model) {
		this.model = model;
		this.ctrl = ctrl;
		// The button row sends "salva" and "annulla": DetailParametersAAActionListener handles them.
		this.setBottonRow(new DetailParametersAAActionListener(this), -40, true);
		this.setMainScreen(createEmptyPane());
	}

	/**
	 * Placeholder shown before init and whenever refresh finds no bean.
	 */
	private Component createEmptyPane() {
		return new ContentPane();
	}

	/**
	 * Handles the "saveParameter" command, where saving returns an error text or null. Any other
	 * command leaves the message null and so goes straight to clear(), as does a successful save;
	 * a failure shows the message in an error dialog and leaves the inputs as typed.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
	
		public void actionPerformed(ActionEvent e) {
			
			String actionCommand = e.getActionCommand();
			String sErrorMessage = null;
			
			if (actionCommand.equals("saveParameter")) {
				sErrorMessage = saveParam();
			}			
			
			if (sErrorMessage != null) {
				Util.showErrorDialog(sErrorMessage);
			} else {
				clear();
			}				
		}

		// Builds two maps from the current inputs and writes them through the model, returning the
		// exception message on failure or null on success. Text is trimmed and checkboxes become
		// "1" or "0"; a ticked box and a field holding "  Dept " give "1" and "Dept". The
		// entitlement map takes only the usage and name keys from the first map.
		private String saveParam() {

			// Hashtable rejects null values, so every key the second loop copies must have a
			// component in componentsMap; both builders register all ten usage keys and all ten
			// name keys.
			Map<String, String> processingParamsUser = new Hashtable<String, String>();
			Map<String, String> processingParamsEntitlement = new Hashtable<String, String>();
			String sErrorMessage = null;
			
			// Reads whichever map the last refresh built, so the values saved are those of the
			// pane currently shown.
			HashMap<String, Object> map = componentsMap;
			
			for (Entry<String, Object> entry : map.entrySet()) {
		 
				// Anything that is not a TextField is treated as a CheckBox, since the builders
				// put only these two kinds into the map.
				if(entry.getValue() instanceof TextField){
					String value = ((TextField)entry.getValue()).getText().trim();
					processingParamsUser.put(entry.getKey(), value);
				}else{
					boolean value = ((CheckBox)entry.getValue()).isSelected();
					if(value){
						processingParamsUser.put(entry.getKey(), "1");
					}else{
						processingParamsUser.put(entry.getKey(), "0");
					}
				}	
			}
			
			// Walks the usage keys by index and pairs each with the name key at the same index, so
			// attributesName must be at least as long as attributesFlgUsage.
			for (int indexEntitlement = 0; indexEntitlement < Parameters.attributesFlgUsage
	 				.length; indexEntitlement++) {
	 			processingParamsEntitlement.put(
						Parameters.attributesFlgUsage[indexEntitlement],
						processingParamsUser
								.get(Parameters.attributesFlgUsage[indexEntitlement]));
	 
	 			processingParamsEntitlement
	 					.put(Parameters.attributesName[indexEntitlement],
								processingParamsUser
										.get(Parameters.attributesName[indexEntitlement]));
	 		}
			
			try {
				
				// The entitlement map is always saved first, under TYPE_ALL; if that save throws,
				// the second save is skipped.
				AAParamBean param = new AAParamBean();
				param.setType(Parameters.TYPE_ALL);
				((MdDefaultParameter)model).saveUpdateParameters(processingParamsEntitlement, param);
				
				// Only a bean of type TYPE_ALL triggers the second save, which sends the whole
				// first map, third-column keys included, under TYPE_USER.
				if(aaParamBean.getType().equals(Parameters.TYPE_ALL )){
					param = new AAParamBean();
					param.setType(Parameters.TYPE_USER);
					((MdDefaultParameter)model).saveUpdateParameters(processingParamsUser, param);	
				}
			} catch (ExceptionConsole ex) {
				// Only ExceptionConsole is caught: it is logged and its message becomes the return
				// value that actionPerformed shows.
				logger.error(ex);
				sErrorMessage = ex.getMessage();
			}
			return sErrorMessage;
		}
		
	};

	
	/**
	 * Returns the type of the bean given to init; with no bean set this call throws
	 * NullPointerException.
	 */
	public Integer getParametersType() {
		return aaParamBean.getType();
	}

	
	/**
	 * Builds the three-column layout of label, usage checkbox and name field for the ten attribute
	 * indices, registering each input in a new componentsMap under its Parameters key. Rows come
	 * from adding components in order: a header triple first, then one triple per index.
	 */
	private Component createEntitlementAttributePane() {
		
		int widthTextfield = 200;
		
		final Label lChk0;
		final Label lChk1;
		final Label lChk2;
		final Label lChk3;
		final Label lChk4;
		final Label lChk5;
		final Label lChk6;
		final Label lChk7;
		final Label lChk8;
		final Label lChk9;
		
		col = new ContentPane();
		// This add right-aligns every Label and CheckBox as it is added; headers meant to be
		// centred are realigned right after adding.
		Grid newGridParameter = new Grid(3){

			@Override
			public void add(Component c) {
				super.add(c);			
				if (c instanceof Label ||  c instanceof CheckBox){					
					setComponentAlignment(c, Alignment.MIDDLE_RIGHT);					
				}
			} 			
		}; 
		newGridParameter.setStyleName("Default.LayoutGrid");
		
		// A fresh map per build drops the inputs of any earlier pane, including the third-column
		// fields, so those are neither loaded nor saved here.
		componentsMap = new HashMap<String, Object>();
		// Empty cell over the label column keeps the two headers above the checkbox and name
		// columns.
		newGridParameter.add(new Label(""));
		
		Label lUsed = new Label(Messages.getString("parameters.attributes.used"));		
		lUsed.setWidth(25, Sizeable.Unit.PIXELS);
		lUsed.setStyleName("display-label-bold  heading-label");
		newGridParameter.add(lUsed);
		// Replaces the right alignment the overridden add has just applied to this label.
		newGridParameter.setComponentAlignment(lUsed, Alignment.MIDDLE_CENTER);
		
		Label lName = new Label(Messages.getString("parameters.attributes.name"));
		lName.setStyleName("display-label-bold  heading-label");
		newGridParameter.add(lName);
		newGridParameter.setComponentAlignment(lName, Alignment.MIDDLE_CENTER);
		
		// The row label's message key is the usage key itself; only this first label gets a fixed
		// width.
		lChk0 = new Label(Messages.getString(Parameters.attributesFlgUsage[0]));
		lChk0.setWidth(110, Sizeable.Unit.PIXELS);
		lChk0.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lChk0);	
		
		checkUsage0 = new CheckBox();
		// The usage key is also the map key under which saveParam and viewDettagli find this
		// checkbox.
		componentsMap.put(Parameters.attributesFlgUsage[0], checkUsage0);
		newGridParameter.add(checkUsage0);
			
		fieldName0 = new TextField();
		fieldName0.setStyleName("Default.TextField");
		fieldName0.setWidthOverride(new Extent(widthTextfield,Extent.PX));	
		// Registered under the name key of the same index, which is how saveParam pairs it with
		// the checkbox in the entitlement map.
		componentsMap.put(Parameters.attributesName[0], fieldName0);
		newGridParameter.add(fieldName0);		

		lChk1 = new Label((Messages.getString(Parameters.attributesFlgUsage[1])));	
		lChk1.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lChk1);

		checkUsage1 = new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[1], checkUsage1);
		newGridParameter.add(checkUsage1);		
		
		fieldName1 = new TextField();
		fieldName1.setStyleName("Default.TextField");
		fieldName1.setWidthOverride(new Extent(widthTextfield,Extent.PX));
		componentsMap.put(Parameters.attributesName[1], fieldName1);
		newGridParameter.add(fieldName1);

		lChk2 = new Label((Messages.getString(Parameters.attributesFlgUsage[2])));	
		lChk2.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lChk2);		

		checkUsage2= new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[2], checkUsage2);	
		newGridParameter.add(checkUsage2);
		
		fieldName2 = new TextField();
		fieldName2.setStyleName("Default.TextField");
		fieldName2.setWidthOverride(new Extent(widthTextfield,Extent.PX));
		componentsMap.put(Parameters.attributesName[2], fieldName2);
		newGridParameter.add(fieldName2);
	
		lChk3 = new Label((Messages.getString(Parameters.attributesFlgUsage[3])));	
		lChk3.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lChk3);		
		
		
		checkUsage3= new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[3], checkUsage3);
		newGridParameter.add(checkUsage3);
		
		fieldName3 = new TextField();
		fieldName3.setStyleName("Default.TextField");
		fieldName3.setWidthOverride(new Extent(widthTextfield,Extent.PX));
		componentsMap.put(Parameters.attributesName[3], fieldName3);
		newGridParameter.add(fieldName3);
		
		lChk4 = new Label((Messages.getString(Parameters.attributesFlgUsage[4])));	
		lChk4.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lChk4);
		
		
		checkUsage4= new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[4], checkUsage4);
		newGridParameter.add(checkUsage4);
		
		fieldName4 = new TextField();
		fieldName4.setStyleName("Default.TextField");
		fieldName4.setWidthOverride(new Extent(widthTextfield,Extent.PX));
		componentsMap.put(Parameters.attributesName[4], fieldName4);
		newGridParameter.add(fieldName4);
		
		lChk5 = new Label((Messages.getString(Parameters.attributesFlgUsage[5])));	
		lChk5.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lChk5);
		
		checkUsage5= new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[5], checkUsage5);
		newGridParameter.add(checkUsage5);
		
		fieldName5 = new TextField();
		fieldName5.setStyleName("Default.TextField");
		fieldName5.setWidthOverride(new Extent(widthTextfield,Extent.PX));
		componentsMap.put(Parameters.attributesName[5], fieldName5);
		newGridParameter.add(fieldName5);

		lChk6 = new Label((Messages.getString(Parameters.attributesFlgUsage[6])));	
		lChk6.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lChk6);
		
		checkUsage6= new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[6], checkUsage6);
		newGridParameter.add(checkUsage6);
		
		fieldName6 = new TextField();
		fieldName6.setStyleName("Default.TextField");
		fieldName6.setWidthOverride(new Extent(widthTextfield,Extent.PX));
		componentsMap.put(Parameters.attributesName[6], fieldName6);
		newGridParameter.add(fieldName6);		
		
		lChk7 = new Label((Messages.getString(Parameters.attributesFlgUsage[7])));	
		lChk7.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lChk7);
		
		checkUsage7= new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[7], checkUsage7);
		newGridParameter.add(checkUsage7);
		
		fieldName7 = new TextField();
		fieldName7.setStyleName("Default.TextField");
		fieldName7.setWidthOverride(new Extent(widthTextfield,Extent.PX));
		componentsMap.put(Parameters.attributesName[7], fieldName7);
		newGridParameter.add(fieldName7);
		
		lChk8 = new Label((Messages.getString(Parameters.attributesFlgUsage[8])));	
		lChk8.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lChk8);
		
		checkUsage8= new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[8], checkUsage8);
		newGridParameter.add(checkUsage8);
		
		fieldName8 = new TextField();
		fieldName8.setStyleName("Default.TextField");
		fieldName8.setWidthOverride(new Extent(widthTextfield,Extent.PX));
		componentsMap.put(Parameters.attributesName[8], fieldName8);
		newGridParameter.add(fieldName8);
		
		lChk9 = new Label((Messages.getString(Parameters.attributesFlgUsage[9])));	
		lChk9.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lChk9);
		
		checkUsage9= new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[9], checkUsage9);
		newGridParameter.add(checkUsage9);
		
		fieldName9 = new TextField();
		fieldName9.setStyleName("Default.TextField");
		fieldName9.setWidthOverride(new Extent(widthTextfield,Extent.PX));
		componentsMap.put(Parameters.attributesName[9], fieldName9);
		newGridParameter.add(fieldName9);		
		
		// The listener helper runs only after the grid is inside col, so it is handed the complete
		// content.
		col.add(newGridParameter);
		AssignListenerUtil.addListeners(col);
		
		return col;
	}

	/**
	 * Same construction as the entitlement layout but four columns wide, adding one text field per
	 * index under the attributesUserErc key. Its grid centres labels and checkboxes and is given a
	 * width of 540.
	 */
	private Component createUserAttributesPane() {
		
		int widthTextfield = 200;
		
		final Label lChk0;
		final Label lChk1;
		final Label lChk2;
		final Label lChk3;
		final Label lChk4;
		final Label lChk5;
		final Label lChk6;
		final Label lChk7;
		final Label lChk8;
		final Label lChk9;
		
		col = new ContentPane();
		// Here add centres labels and checkboxes, so the explicit header alignment below repeats
		// what add already did.
		Grid newGridParameter = new Grid(4){

			@Override
			public void add(Component c) {
				super.add(c);			
				if (c instanceof Label ||  c instanceof CheckBox){					
					setComponentAlignment(c, Alignment.MIDDLE_CENTER);					
				}
			} 			
		}; 
		newGridParameter.setStyleName("Default.LayoutGrid");
		newGridParameter.setWidth(new Extent(540));
		
		componentsMap = new HashMap<String, Object>();
		// Empty corner cell keeps the three headers above the checkbox, name and third-field
		// columns.
		newGridParameter.add(new Label(""));
		
		Label lUsed = new Label(Messages.getString("parameters.attributes.used"));
		lUsed.setStyleName("display-label-bold  heading-label");
		lUsed.setWidth(25, Sizeable.Unit.PIXELS);
		newGridParameter.add(lUsed);
		newGridParameter.setComponentAlignment(lUsed, Alignment.MIDDLE_CENTER);
		
		Label lName = new Label(Messages.getString("parameters.attributes.name"));
		lName.setStyleName("display-label-bold  heading-label");
		newGridParameter.add(lName);
		
		// Header of the fourth column, whose fields are the only inputs this layout adds over the
		// entitlement one.
		Label lUserErc = new Label(Messages.getString("parameters.attributes.usererc"));
		lUserErc.setStyleName("display-label-bold  heading-label");
		newGridParameter.add(lUserErc);
		
		lChk0 = new Label(Messages.getString(Parameters.attributesFlgUsage[0]));		
		lChk0.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lChk0);	
		
		checkUsage0 = new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[0], checkUsage0);
		newGridParameter.add(checkUsage0);
			
		fieldName0 = new TextField();
		fieldName0.setStyleName("Default.TextField");
		fieldName0.setWidthOverride(new Extent(widthTextfield,Extent.PX));	
		componentsMap.put(Parameters.attributesName[0], fieldName0);
		newGridParameter.add(fieldName0);
		
		fieldUserErc0 = new TextField();
		fieldUserErc0.setStyleName("Default.TextField");
		fieldUserErc0.setWidthOverride(new Extent(widthTextfield,Extent.PX));	
		// This key exists only in this layout's map; saveParam carries it in the user map but
		// never copies it into the entitlement map.
		componentsMap.put(Parameters.attributesUserErc[0], fieldUserErc0);
		newGridParameter.add(fieldUserErc0);

		lChk1 = new Label((Messages.getString(Parameters.attributesFlgUsage[1])));	
		lChk1.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lChk1);

		checkUsage1 = new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[1], checkUsage1);
		newGridParameter.add(checkUsage1);		
		
		fieldName1 = new TextField();
		fieldName1.setStyleName("Default.TextField");
		fieldName1.setWidthOverride(new Extent(widthTextfield,Extent.PX));
		componentsMap.put(Parameters.attributesName[1], fieldName1);
		newGridParameter.add(fieldName1);
		
		fieldUserErc1 = new TextField();
		fieldUserErc1.setStyleName("Default.TextField");
		fieldUserErc1.setWidthOverride(new Extent(widthTextfield,Extent.PX));	
		componentsMap.put(Parameters.attributesUserErc[1], fieldUserErc1);
		newGridParameter.add(fieldUserErc1);

		lChk2 = new Label((Messages.getString(Parameters.attributesFlgUsage[2])));	
		lChk2.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lChk2);		

		checkUsage2= new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[2], checkUsage2);	
		newGridParameter.add(checkUsage2);
		
		fieldName2 = new TextField();
		fieldName2.setStyleName("Default.TextField");
		fieldName2.setWidthOverride(new Extent(widthTextfield,Extent.PX));
		componentsMap.put(Parameters.attributesName[2], fieldName2);
		newGridParameter.add(fieldName2);
		
		fieldUserErc2 = new TextField();
		fieldUserErc2.setStyleName("Default.TextField");
		fieldUserErc2.setWidthOverride(new Extent(widthTextfield,Extent.PX));	
		componentsMap.put(Parameters.attributesUserErc[2], fieldUserErc2);
		newGridParameter.add(fieldUserErc2);
	
		lChk3 = new Label((Messages.getString(Parameters.attributesFlgUsage[3])));	
		lChk3.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lChk3);		
		
		checkUsage3= new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[3], checkUsage3);
		newGridParameter.add(checkUsage3);
		
		fieldName3 = new TextField();
		fieldName3.setStyleName("Default.TextField");
		fieldName3.setWidthOverride(new Extent(widthTextfield,Extent.PX));
		componentsMap.put(Parameters.attributesName[3], fieldName3);
		newGridParameter.add(fieldName3);
		
		fieldUserErc3 = new TextField();
		fieldUserErc3.setStyleName("Default.TextField");
		fieldUserErc3.setWidthOverride(new Extent(widthTextfield,Extent.PX));
		componentsMap.put(Parameters.attributesUserErc[3], fieldUserErc3);
		newGridParameter.add(fieldUserErc3);
		
		lChk4 = new Label((Messages.getString(Parameters.attributesFlgUsage[4])));	
		lChk4.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lChk4);
		
		checkUsage4= new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[4], checkUsage4);
		newGridParameter.add(checkUsage4);
		
		fieldName4 = new TextField();
		fieldName4.setStyleName("Default.TextField");
		fieldName4.setWidthOverride(new Extent(widthTextfield,Extent.PX));
		componentsMap.put(Parameters.attributesName[4], fieldName4);
		newGridParameter.add(fieldName4);
		
		fieldUserErc4 = new TextField();
		fieldUserErc4.setStyleName("Default.TextField");
		fieldUserErc4.setWidthOverride(new Extent(widthTextfield,Extent.PX));
		componentsMap.put(Parameters.attributesUserErc[4], fieldUserErc4);
		newGridParameter.add(fieldUserErc4);
		
		lChk5 = new Label((Messages.getString(Parameters.attributesFlgUsage[5])));	
		lChk5.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lChk5);
		
		checkUsage5= new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[5], checkUsage5);
		newGridParameter.add(checkUsage5);
		
		fieldName5 = new TextField();
		fieldName5.setStyleName("Default.TextField");
		fieldName5.setWidthOverride(new Extent(widthTextfield,Extent.PX));
		componentsMap.put(Parameters.attributesName[5], fieldName5);
		newGridParameter.add(fieldName5);
		
		fieldUserErc5 = new TextField();
		fieldUserErc5.setStyleName("Default.TextField");
		fieldUserErc5.setWidthOverride(new Extent(widthTextfield,Extent.PX));
		componentsMap.put(Parameters.attributesUserErc[5], fieldUserErc5);
		newGridParameter.add(fieldUserErc5);

		lChk6 = new Label((Messages.getString(Parameters.attributesFlgUsage[6])));	
		lChk6.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lChk6);
		
		checkUsage6= new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[6], checkUsage6);
		newGridParameter.add(checkUsage6);
		
		fieldName6 = new TextField();
		fieldName6.setStyleName("Default.TextField");
		fieldName6.setWidthOverride(new Extent(widthTextfield,Extent.PX));
		componentsMap.put(Parameters.attributesName[6], fieldName6);
		newGridParameter.add(fieldName6);
		
		fieldUserErc6 = new TextField();
		fieldUserErc6.setStyleName("Default.TextField");
		fieldUserErc6.setWidthOverride(new Extent(widthTextfield,Extent.PX));
		componentsMap.put(Parameters.attributesUserErc[6], fieldUserErc6);
		newGridParameter.add(fieldUserErc6);
		
		lChk7 = new Label((Messages.getString(Parameters.attributesFlgUsage[7])));	
		lChk7.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lChk7);
		
		checkUsage7= new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[7], checkUsage7);
		newGridParameter.add(checkUsage7);
		
		fieldName7 = new TextField();
		fieldName7.setStyleName("Default.TextField");
		fieldName7.setWidthOverride(new Extent(widthTextfield,Extent.PX));
		componentsMap.put(Parameters.attributesName[7], fieldName7);
		newGridParameter.add(fieldName7);
		
		fieldUserErc7 = new TextField();
		fieldUserErc7.setStyleName("Default.TextField");
		fieldUserErc7.setWidthOverride(new Extent(widthTextfield,Extent.PX));
		componentsMap.put(Parameters.attributesUserErc[7], fieldUserErc7);
		newGridParameter.add(fieldUserErc7);
		
		lChk8 = new Label((Messages.getString(Parameters.attributesFlgUsage[8])));	
		lChk8.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lChk8);
		
		checkUsage8= new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[8], checkUsage8);
		newGridParameter.add(checkUsage8);
		
		fieldName8 = new TextField();
		fieldName8.setStyleName("Default.TextField");
		fieldName8.setWidthOverride(new Extent(widthTextfield,Extent.PX));
		componentsMap.put(Parameters.attributesName[8], fieldName8);
		newGridParameter.add(fieldName8);
		
		fieldUserErc8 = new TextField();
		fieldUserErc8.setStyleName("Default.TextField");
		fieldUserErc8.setWidthOverride(new Extent(widthTextfield,Extent.PX));
		componentsMap.put(Parameters.attributesUserErc[8], fieldUserErc8);
		newGridParameter.add(fieldUserErc8);
		
		lChk9 = new Label((Messages.getString(Parameters.attributesFlgUsage[9])));	
		lChk9.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lChk9);
		
		checkUsage9= new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[9], checkUsage9);
		newGridParameter.add(checkUsage9);
		
		fieldName9 = new TextField();
		fieldName9.setStyleName("Default.TextField");
		fieldName9.setWidthOverride(new Extent(widthTextfield,Extent.PX));
		componentsMap.put(Parameters.attributesName[9], fieldName9);
		newGridParameter.add(fieldName9);
		
		fieldUserErc9 = new TextField();
		fieldUserErc9.setStyleName("Default.TextField");
		fieldUserErc9.setWidthOverride(new Extent(widthTextfield,Extent.PX));
		componentsMap.put(Parameters.attributesUserErc[9], fieldUserErc9);
		newGridParameter.add(fieldUserErc9);
				
		// As in the entitlement builder, listeners are assigned once the grid holds every input.
		col.add(newGridParameter);
		AssignListenerUtil.addListeners(col);
		
		return col;
	}
	
	/**
	 * Parameter definitions come from a static table in Parameters, not from the model.
	 */
	private Object[][] getParamValues() {	
		return Parameters.attributesParams;
	}
	
	/**
	 * Loads stored values for the bean's type into the inputs of the current pane. It needs
	 * componentsMap already built, which refresh ensures by creating the pane before calling it.
	 */
	private void viewDettagli() {

		parametersValues = getParamValues();
		
		// A null table shows an error and returns before the model is queried, leaving the inputs
		// at their defaults.
		if (parametersValues == null){
			Util.showExceptionDialog(Messages.getString("algorithm.type.error"));
			return;
		}

		BeanList<?> bL = new BeanList<AAParamBean>();
		AAParamBean param = null;
		// The search bean is given only the current bean's type, which is all it carries into
		// find.
		AAParamBean typeToSearch = new AAParamBean();
		Integer type = aaParamBean.getType();
		
		typeToSearch.setType(type);
		
		try {	
            int i;
            
			bL = ((MdDefaultParameter)model).find(typeToSearch, null);
				
			// Records whose name has no component in the current map are skipped, such as
			// third-column names when the entitlement pane is shown; a repeated name simply
			// overwrites the earlier value.
			for (i = 0; i < bL.size(); i++) {
				param = (AAParamBean) bL.get(i);
				String defName = param.getName();
				String defValue = param.getValue();
				
				if ((defName != null) && (componentsMap.get(defName) != null)) {
					
					// Only the exact text "1" ticks a checkbox; "0", "true" or null leave it
					// cleared.
					if(componentsMap.get(defName) instanceof CheckBox){
						((CheckBox)componentsMap.get(defName)).setSelected(defValue != null && defValue.equals("1") ? true : false);
					}else{
						((TextField)componentsMap.get(defName)).setText(defValue);
					}	
				}
			}		
			
		} catch (ExceptionConsole e) {
			// Inputs filled before the failure keep their loaded values; the rest keep their
			// defaults.
			logger.error(e);
			Util.showExceptionDialog(e);
		}
	}


	/**
	 * Rebuilds the whole pane on each call so the layout follows the current bean's type, then
	 * reloads the stored values, discarding any unsaved edits.
	 */
	public void refresh() {
		if (aaParamBean != null) {

			// type 5 holds the user attributes
			if (aaParamBean.getType().equals(5)){
				setMainScreen(createUserAttributesPane());
			} else {
				setMainScreen(createEntitlementAttributePane());
			}

			viewDettagli();
		} else
			setMainScreen(createEmptyPane());
	}

	/**
	 * Any AbstractBean that is not an AAParamBean fails this cast; null is accepted and leads to
	 * the empty pane.
	 */
	public void init(AbstractBean ab) {
		aaParamBean = (AAParamBean) ab;
		refresh();
	}

	/**
	 * Empty, so after a successful save the inputs keep the values just saved.
	 */
	public void clear() {
	}


	/**
	 * Enables or disables every button of the pane at once through the base class.
	 */
	public void setButtonEnabled(boolean b) {
		setAllButtonsEnabled(b);
	}

	/**
	 * Returns true for every instance; nothing here varies it.
	 */
	public boolean isPlaceButtonsOnTop() {
		return true;
	}

}
