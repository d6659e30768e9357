/*
 * Shows and loads one group of default parameters as a form of ten attribute rows, each a caption,
 * a "used" checkbox and a name text field, with a fourth text column when the bean's type is 5.
 * init stores the selected bean and calls refresh, which rebuilds the grid for that type and then
 * calls viewDettagli to load the stored values for the same type from the model. Each rebuild
 * replaces componentsMap, which links parameter names from Parameters to the checkbox or text
 * field that shows them; viewDettagli uses that map to route every loaded value. Until a non-null
 * bean is given, only an empty ContentPane sits under the button row.
 */
package com.ibm.igi.norterix.rm.console.component.parameters;

import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import com.norterix.rm.common.utility.Parameters;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.rm.console.model.MdDefaultParameter;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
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

/**
 * Holds one RMParamBean at a time; every init or refresh throws away the previous grid together
 * with the components and map entries built for it.
 */
public class DetailParametersRM extends DefaultPMPane{

	
	private static final long serialVersionUID = -6044332115483895359L;

    public static final String   COPYRIGHT      = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
                                                        + "US Government Users Restricted Rights - Use, duplication or\n"
                                                        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	
	/**
	 * Used only through a cast to MdDefaultParameter in viewDettagli, so it must be that type by
	 * the time a non-null bean reaches init, or the cast fails.
	 */
	IModel model;
	Ctrl ctrl;
	/**
	 * Points at the ContentPane built most recently by either create method; each build replaces
	 * it.
	 */
	private ContentPane col;

	/**
	 * Null until init. While it is null, refresh shows the empty pane. Its type chooses the layout
	 * and is the only filter in the lookup.
	 */
	RMParamBean rmParamBean;
	

	// Attribute components
	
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
	 * Both create methods reassign all ten checkUsage and fieldName components, so after the first
	 * build they refer to the grid built last. Index i matches row i and the keys
	 * Parameters.attributesFlgUsage[i] and Parameters.attributesName[i].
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
	 * Assigned only by createUserAttributesPane under the keys Parameters.attributesUserErc[i].
	 * After a three-column build they still hold the components of an earlier type-5 grid, or stay
	 * null if none was built.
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
					
	
	protected Boolean[] user_flg_usage = {false, false, false, false, false, false, false, false, false, false};
	
	protected String[] user_name = new String[10];		
	
	protected Boolean[] entitlement_flg_usage = {false, false, false, false, false, false, false, false, false, false};
	
	protected String[] entitlement_name = new String[10];		
	
	/**
	 * Maps a parameter name to the CheckBox or TextField that displays it. Each create method
	 * recreates it, so keys from the previous layout do not survive a rebuild. viewDettagli treats
	 * any entry that is not a CheckBox as a TextField.
	 */
	HashMap<String, Object> componentsMap;		

	

	
	/**
	 * Nothing is shown until init supplies a bean. The button row sends "salva" and "annulla":
	 * DetailParametersRMActionListener handles them.
	 */
	public DetailParametersRM(Ctrl ctrl, IModel model) {
		this.model = model;
		this.ctrl = ctrl;
		// The listener gets this pane and is created once, so the same listener serves every grid
		// that refresh builds later.
		setBottonRow(new DetailParametersRMActionListener(this),-40, true);
		// Placeholder until init is called; refresh also falls back to a fresh empty pane whenever
		// rmParamBean is null.
		setMainScreen(createEmptyPane());
	}

	private Component createEmptyPane() {
		return new ContentPane();
	}

	
	/**
	 * Every command falls through without doing anything.
	 */
	ActionListener mainActionProcessor = new ActionListener(){

		@Override
		public void actionPerformed(ActionEvent e) {
			switch(e.getActionCommand()){

			default:
				break;
			}
			
		}
		
	};

	/**
	 * Reads the type directly from rmParamBean, so init must first have been given a non-null
	 * bean.
	 */
	public Integer getParametersType() {
		return rmParamBean.getType();
	}
	
	/**
	 * Builds the three-column layout used for every type other than 5. The grid places each added
	 * component in the next free cell, so the order of the add calls fixes the positions. A blank
	 * corner and two headings form the first row; then each attribute i adds its caption, checkbox
	 * and name field. That gives 33 cells in 11 rows and up to 20 map entries.
	 */
	private Component createEntitlementAttributePane() {
		int widthTextfield = 200;
		col = new ContentPane();

		// The add override centres captions and checkboxes in their cells as they are added; text
		// fields keep the grid's default alignment.
		Grid newGridParameter = new Grid(3){
			@Override
			public void add(Component component) {
				super.add(component);
				if(component instanceof Label	|| component instanceof CheckBox) 
					setComponentAlignment(component, Alignment.MIDDLE_CENTER);					
			}
		};
		newGridParameter.setStyleName("Default.LayoutGrid");
		// Expand ratios of 25, 25 and 50 give the name-field column half of any spare width and
		// split the rest evenly between the caption and checkbox columns.
		newGridParameter.setColumnExpandRatio(0,(float)25);
		newGridParameter.setColumnExpandRatio(1,(float)25);
		newGridParameter.setColumnExpandRatio(2,(float)50);
		
		componentsMap=new HashMap<String, Object>();
		
		newGridParameter.add(new Label("")); // initial empty area

		
		Label lUsed = new Label(Messages.getString("parameters.attributes.used"));
		// A fixed 25-pixel width keeps the "used" heading as narrow as the checkbox column below
		// it.
		lUsed.setWidth(25,Sizeable.Unit.PIXELS);
		lUsed.setStyleName("display-label-bold  heading-label");
		newGridParameter.add(lUsed);
		
		Label lName = new Label(Messages.getString("parameters.attributes.name"));
		lName.setStyleName("display-label-bold  heading-label");
		newGridParameter.add(lName);
		
		Label lAttr0 = new Label();
		lAttr0.setStyleName("display-label-bold credits-list");
		// The same key Parameters.attributesFlgUsage[i] serves twice: as the message key for the
		// row caption and as the parameter name that finds the row's checkbox in componentsMap.
		lAttr0.setText(Messages.getString(Parameters.attributesFlgUsage[0]));
		newGridParameter.add(lAttr0);
		
		checkUsage0 = new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[0], checkUsage0);
		newGridParameter.add(checkUsage0);
				
		fieldName0 = new TextField();
		fieldName0.setStyleName("Default.TextField");
		// Every name field asks for widthTextfield, 200 pixels, whatever the column's expand
		// ratio.
		fieldName0.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesName[0], fieldName0);
		newGridParameter.add(fieldName0);
		
		Label lAttr1 = new Label(Messages.getString(Parameters.attributesFlgUsage[1]));
		lAttr1.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lAttr1);
		
		checkUsage1 = new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[1], checkUsage1);
		newGridParameter.add(checkUsage1);
				
		fieldName1 = new TextField();
		fieldName1.setStyleName("Default.TextField");
		fieldName1.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesName[1], fieldName1);
		newGridParameter.add(fieldName1);

		Label lAttr2 = new Label(Messages.getString(Parameters.attributesFlgUsage[2]));
		lAttr2.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lAttr2);
		
		checkUsage2 = new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[2], checkUsage2);
		newGridParameter.add(checkUsage2);
		
		fieldName2 = new TextField();
		fieldName2.setStyleName("Default.TextField");
		fieldName2.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesName[2], fieldName2);
		newGridParameter.add(fieldName2);

		Label lAttr3 = new Label(Messages.getString(Parameters.attributesFlgUsage[3]));
		lAttr3.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lAttr3);
		
		checkUsage3 = new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[3], checkUsage3);
		newGridParameter.add(checkUsage3);
				
		fieldName3 = new TextField();
		fieldName3.setStyleName("Default.TextField");
		fieldName3.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesName[3], fieldName3);
		newGridParameter.add(fieldName3);

		Label lAttr4 = new Label(Messages.getString(Parameters.attributesFlgUsage[4]));
		lAttr4.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lAttr4);
		
		checkUsage4 = new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[4], checkUsage4);
		newGridParameter.add(checkUsage4);
				
		fieldName4 = new TextField();
		fieldName4.setStyleName("Default.TextField");
		fieldName4.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesName[4], fieldName4);
		newGridParameter.add(fieldName4);

		Label lAttr5 = new Label(Messages.getString(Parameters.attributesFlgUsage[5]));
		lAttr5.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lAttr5);
		
		checkUsage5 = new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[5], checkUsage5);
		newGridParameter.add(checkUsage5);
				
		fieldName5 = new TextField();
		fieldName5.setStyleName("Default.TextField");
		fieldName5.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesName[5], fieldName5);
		newGridParameter.add(fieldName5);

		Label lAttr6 = new Label(Messages.getString(Parameters.attributesFlgUsage[6]));
		lAttr6.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lAttr6);
		
		checkUsage6 = new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[6], checkUsage6);
		newGridParameter.add(checkUsage6);
				
		fieldName6 = new TextField();
		fieldName6.setStyleName("Default.TextField");
		fieldName6.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesName[6], fieldName6);
		newGridParameter.add(fieldName6);

		Label lAttr7 = new Label(Messages.getString(Parameters.attributesFlgUsage[7]));
		lAttr7.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lAttr7);
		
		checkUsage7 = new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[7], checkUsage7);
		newGridParameter.add(checkUsage7);
				
		fieldName7 = new TextField();
		fieldName7.setStyleName("Default.TextField");
		fieldName7.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesName[7], fieldName7);
		newGridParameter.add(fieldName7);

		Label lAttr8 = new Label(Messages.getString(Parameters.attributesFlgUsage[8]));
		lAttr8.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lAttr8);
		
		checkUsage8 = new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[8], checkUsage8);
		newGridParameter.add(checkUsage8);
				
		fieldName8 = new TextField();
		fieldName8.setStyleName("Default.TextField");
		fieldName8.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesName[8], fieldName8);
		newGridParameter.add(fieldName8);

		Label lAttr9 = new Label(Messages.getString(Parameters.attributesFlgUsage[9]));
		lAttr9.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lAttr9);
		
		checkUsage9 = new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[9], checkUsage9);
		newGridParameter.add(checkUsage9);
				
		fieldName9 = new TextField();
		fieldName9.setStyleName("Default.TextField");
		fieldName9.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesName[9], fieldName9);
		newGridParameter.add(fieldName9);

		// Called only after the last row is added, so it runs on the finished 33-cell grid.
		AssignListenerUtil.addListeners(newGridParameter);
		
		col.add(newGridParameter);
		
		return col;
	}	

	/**
	 * Builds the layout for type 5: the same ten rows as the three-column pane, plus a
	 * fieldUserErc text field in a fourth column. The header is a blank cell and three headings,
	 * so the grid holds 4 + 10 × 4 = 44 cells in 11 rows, and componentsMap gets up to 30 entries,
	 * the extra ten under Parameters.attributesUserErc[i].
	 */
	private Component createUserAttributesPane() {
		int widthTextfield = 200;
		col = new ContentPane();

		Grid newGridParameter = new Grid(4){
			@Override
			public void add(Component component) {
				super.add(component);
				if(component instanceof Label	|| component instanceof CheckBox) 
					setComponentAlignment(component, Alignment.MIDDLE_CENTER);					
			}
		};
		newGridParameter.setStyleName("Default.LayoutGrid");
		// Unlike the three-column grid, this one sets a fixed width of 540 and no column expand
		// ratios, while each of its two text columns asks for 200 pixels.
		newGridParameter.setWidth(new Extent(540));
		
		// A new map, so entries registered by an earlier three-column build are dropped and
		// lookups reach only this grid's components.
		componentsMap=new HashMap<String, Object>();
		
		newGridParameter.add(new Label("")); // initial empty area

		Label lUsed = new Label(Messages.getString("parameters.attributes.used"));
		lUsed.setStyleName("display-label-bold  heading-label");
		lUsed.setWidth(25,Sizeable.Unit.PIXELS);
		newGridParameter.add(lUsed);
		
		Label lName = new Label(Messages.getString("parameters.attributes.name"));
		lName.setStyleName("display-label-bold  heading-label");
		newGridParameter.add(lName);

		Label lUserErc = new Label(Messages.getString("parameters.attributes.usererc"));
		lUserErc.setStyleName("display-label-bold  heading-label");
		newGridParameter.add(lUserErc);

		
		Label lAttr0 = new Label(Messages.getString(Parameters.attributesFlgUsage[0]));
		lAttr0.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lAttr0);
		
		checkUsage0 = new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[0], checkUsage0);
		newGridParameter.add(checkUsage0);
				
		fieldName0 = new TextField();
		fieldName0.setStyleName("Default.TextField");
		fieldName0.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesName[0], fieldName0);
		newGridParameter.add(fieldName0);
		
		fieldUserErc0 = new TextField();
		fieldUserErc0.setStyleName("Default.TextField");
		fieldUserErc0.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesUserErc[0], fieldUserErc0);
		newGridParameter.add(fieldUserErc0);

		Label lAttr1 = new Label(Messages.getString(Parameters.attributesFlgUsage[1]));
		lAttr1.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lAttr1);
		
		checkUsage1 = new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[1], checkUsage1);
		newGridParameter.add(checkUsage1);
				
		fieldName1 = new TextField();
		fieldName1.setStyleName("Default.TextField");
		fieldName1.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesName[1], fieldName1);
		newGridParameter.add(fieldName1);

		fieldUserErc1 = new TextField();
		fieldUserErc1.setStyleName("Default.TextField");
		fieldUserErc1.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesUserErc[1], fieldUserErc1);
		newGridParameter.add(fieldUserErc1);

		
		
		Label lAttr2 = new Label(Messages.getString(Parameters.attributesFlgUsage[2]));
		lAttr2.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lAttr2);
		
		checkUsage2 = new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[2], checkUsage2);
		newGridParameter.add(checkUsage2);
		
		fieldName2 = new TextField();
		fieldName2.setStyleName("Default.TextField");
		fieldName2.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesName[2], fieldName2);
		newGridParameter.add(fieldName2);

		fieldUserErc2 = new TextField();
		fieldUserErc2.setStyleName("Default.TextField");
		fieldUserErc2.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesUserErc[2], fieldUserErc2);
		newGridParameter.add(fieldUserErc2);


		
		Label lAttr3 = new Label(Messages.getString(Parameters.attributesFlgUsage[3]));
		lAttr3.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lAttr3);
		
		checkUsage3 = new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[3], checkUsage3);
		newGridParameter.add(checkUsage3);
				
		fieldName3 = new TextField();
		fieldName3.setStyleName("Default.TextField");
		fieldName3.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesName[3], fieldName3);
		newGridParameter.add(fieldName3);

		fieldUserErc3 = new TextField();
		fieldUserErc3.setStyleName("Default.TextField");
		fieldUserErc3.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesUserErc[3], fieldUserErc3);
		newGridParameter.add(fieldUserErc3);


		Label lAttr4 = new Label(Messages.getString(Parameters.attributesFlgUsage[4]));
		lAttr4.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lAttr4);
		
		checkUsage4 = new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[4], checkUsage4);
		newGridParameter.add(checkUsage4);
				
		fieldName4 = new TextField();
		fieldName4.setStyleName("Default.TextField");
		fieldName4.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesName[4], fieldName4);
		newGridParameter.add(fieldName4);

		fieldUserErc4 = new TextField();
		fieldUserErc4.setStyleName("Default.TextField");
		fieldUserErc4.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesUserErc[4], fieldUserErc4);
		newGridParameter.add(fieldUserErc4);


		Label lAttr5 = new Label(Messages.getString(Parameters.attributesFlgUsage[5]));
		lAttr5.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lAttr5);
		
		checkUsage5 = new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[5], checkUsage5);
		newGridParameter.add(checkUsage5);
				
		fieldName5 = new TextField();
		fieldName5.setStyleName("Default.TextField");
		fieldName5.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesName[5], fieldName5);
		newGridParameter.add(fieldName5);

		fieldUserErc5 = new TextField();
		fieldUserErc5.setStyleName("Default.TextField");
		fieldUserErc5.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesUserErc[5], fieldUserErc5);
		newGridParameter.add(fieldUserErc5);

		
		Label lAttr6 = new Label(Messages.getString(Parameters.attributesFlgUsage[6]));
		lAttr6.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lAttr6);
		
		checkUsage6 = new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[6], checkUsage6);
		newGridParameter.add(checkUsage6);
				
		fieldName6 = new TextField();
		fieldName6.setStyleName("Default.TextField");
		fieldName6.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesName[6], fieldName6);
		newGridParameter.add(fieldName6);

		fieldUserErc6 = new TextField();
		fieldUserErc6.setStyleName("Default.TextField");
		fieldUserErc6.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesUserErc[6], fieldUserErc6);
		newGridParameter.add(fieldUserErc6);


		Label lAttr7 = new Label(Messages.getString(Parameters.attributesFlgUsage[7]));
		lAttr7.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lAttr7);
		
		checkUsage7 = new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[7], checkUsage7);
		newGridParameter.add(checkUsage7);
				
		fieldName7 = new TextField();
		fieldName7.setStyleName("Default.TextField");
		fieldName7.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesName[7], fieldName7);
		newGridParameter.add(fieldName7);

		fieldUserErc7 = new TextField();
		fieldUserErc7.setStyleName("Default.TextField");
		fieldUserErc7.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesUserErc[7], fieldUserErc7);
		newGridParameter.add(fieldUserErc7);

		Label lAttr8 = new Label(Messages.getString(Parameters.attributesFlgUsage[8]));
		lAttr8.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lAttr8);
		
		checkUsage8 = new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[8], checkUsage8);
		newGridParameter.add(checkUsage8);
				
		fieldName8 = new TextField();
		fieldName8.setStyleName("Default.TextField");
		fieldName8.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesName[8], fieldName8);
		newGridParameter.add(fieldName8);

		fieldUserErc8 = new TextField();
		fieldUserErc8.setStyleName("Default.TextField");
		fieldUserErc8.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesUserErc[8], fieldUserErc8);
		newGridParameter.add(fieldUserErc8);



		Label lAttr9 = new Label(Messages.getString(Parameters.attributesFlgUsage[9]));
		lAttr9.setStyleName("display-label-bold credits-list");
		newGridParameter.add(lAttr9);
		
		checkUsage9 = new CheckBox();
		componentsMap.put(Parameters.attributesFlgUsage[9], checkUsage9);
		newGridParameter.add(checkUsage9);
				
		fieldName9 = new TextField();
		fieldName9.setStyleName("Default.TextField");
		fieldName9.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesName[9], fieldName9);
		newGridParameter.add(fieldName9);

		fieldUserErc9 = new TextField();
		fieldUserErc9.setStyleName("Default.TextField");
		fieldUserErc9.setWidthOverride(new Extent(widthTextfield, Extent.PX));
		componentsMap.put(Parameters.attributesUserErc[9], fieldUserErc9);
		newGridParameter.add(fieldUserErc9);

		
		// Called only after all 44 cells are added, as in the three-column build.
		AssignListenerUtil.addListeners(newGridParameter);
		
		col.add(newGridParameter);
		
		return col;
	}	



	/**
	 * Loads the stored values for the bean's type and copies them into the current grid. It
	 * queries the model with a probe RMParamBean that holds only the type, passing null as the
	 * second argument. It then walks the results: a bean whose name is null or missing from
	 * componentsMap is skipped, and for a matching name the value goes to that component. When two
	 * beans share a name, the later one wins. It must run after a create method, so that the map
	 * matches the grid on screen.
	 */
	@SuppressWarnings("unchecked")
	private void viewDettagli() {
		// The raw BeanList is why unchecked warnings are suppressed; each element is cast to
		// RMParamBean as it is read.
		BeanList<?> beans = new BeanList();
		int index;
		RMParamBean typeToSearch = new RMParamBean();
		Integer type = rmParamBean.getType();
		typeToSearch.setType(type);
		try {
			beans = ((MdDefaultParameter) model).find(typeToSearch, null);
		} catch (ExceptionConsole e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;
		}
		
		// fill the components registered under each parameter name
		for (index=0; index<beans.size(); index++){
			String defName = ((RMParamBean) beans.get(index)).getName();
			String defValue = ((RMParamBean) beans.get(index)).getValue();
			
			if (defName != null && componentsMap.get(defName) != null){
				// A checkbox is ticked only when the value is exactly "1". For example, a bean
				// named Parameters.attributesFlgUsage[3] with value "1" ticks checkUsage3, while
				// "0", "true" or null leave it unticked. Any other mapped component receives the
				// raw value as its text.
				if (componentsMap.get(defName) instanceof CheckBox){
					((CheckBox)componentsMap.get(defName)).setSelected(defValue!=null?defValue.equals("1"):false);
				}else{
					((TextField)componentsMap.get(defName)).setText(defValue);
				}
			}
		}
						

	}
	
	/**
	 * Rebuilds the whole main screen from rmParamBean, so any edits not yet saved in the old grid
	 * are lost.
	 */
	public void refresh() {
		if (rmParamBean != null) {
			// Integer.equals compares values after boxing 5, so a type of 5 picks the four-column
			// grid and any other non-null type the three-column one. getType must not return null
			// at this point.
			if (rmParamBean.getType().equals(5)) 
				setMainScreen(createUserAttributesPane());
			else
				setMainScreen(createEntitlementAttributePane());
			// Runs after setMainScreen, so the loaded values go into the components of the grid
			// just created, which componentsMap now refers to.
			viewDettagli();
		}
		else
			setMainScreen(createEmptyPane());

	}

	/**
	 * Casts the given bean to RMParamBean, so any other AbstractBean subtype fails with a
	 * ClassCastException. A null bean is accepted and leads to the empty pane.
	 */
	public void init(AbstractBean bean) {
		rmParamBean=(RMParamBean) bean;
		refresh();
	}


	public void clear() {
	}


	/**
	 * Turns every button in the button row on or off together, through the pane's own
	 * setAllButtonsEnabled.
	 */
	public void setButtonEnabled(boolean enabled) {
		this.setAllButtonsEnabled(enabled);
	}
	
    /**
     * Returns true unconditionally, so this pane always reports that its buttons go on top.
     */
    public boolean isPlaceButtonsOnTop() {
        return true;
    }


}
