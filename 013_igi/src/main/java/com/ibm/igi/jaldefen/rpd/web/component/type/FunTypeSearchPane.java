/*
 * A search pane for functionality types. It puts a one-field name form above a NAME/DESCRIPTION
 * table that allows only single selection and has add and remove turned off. The "ricerca" command
 * builds a new criteria bean with a LIKE match on the normalized name and passes it to start. That
 * bean is kept, so refresh can run the same search again and clear can put its name back into the
 * field.
 */
package com.ibm.igi.jaldefen.rpd.web.component.type;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.FunctionalityTypeBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.model.MdFunctionalityType;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

public class FunTypeSearchPane extends DefaultPMPaneTable<FunctionalityTypeBean> {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM\n"				                                        +
			"5725-T18\n"			                  	  											        +
			"(C)Copyright IBM Corp. 2014-2016.\n" 			        									    +	
			"US Government Users Restricted Rights - Use, duplication or\n"				                    +			
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"							+
			"\n";																								


	/**
	 * Built by createMainScreen. Its component count sets the height of the main screen.
	 */
	private Grid layoutGrid;

	private	TextField fieldNome;

	/**
	 * The last search criteria, set by "ricerca" or init and reused by refresh and clear.
	 */
	private FunctionalityTypeBean funTypeBean;
	
	public FunTypeSearchPane(Ctrl ctrl) {
		// The superclass gets no model, and the model is attached with setModel once it has been
		// configured.
		super(null);
		MdFunctionalityType model = new MdFunctionalityType();
		// The application name is compared ignoring case. Only for ACCESSRISKCONTROLS is the model
		// told not to include administrative entries as well.
		if(Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS.getName()))
			model.setAlsoAdministrative(false);
		setModel(model);
				
		this.setBottonRow(mainActionProcessor,0,true);	
		// Java evaluates arguments left to right, so createMainScreen assigns layoutGrid before
		// its count is read. Two components, a label and a field, give an extent of 2*16 = 32.
		this.setMainScreen(createMainScreen(), new Extent(layoutGrid.getComponentCount()*16));
		PMTableColumns colTable= new PMTableColumns();
		colTable.addColumn("NAME");
		colTable.addColumn("DESCRIPTION");

		IdeasTableModel tabModel=new IdeasTableModel(colTable,null);
			
		this.setTable(tabModel, null,null);
		// With single selection and add and remove disabled, the table is only for searching and
		// picking.
		setSelezioneMultipla(false);
		disabilitaAdd();
		disabilitaRemove();
		
	}

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 3887486355471239777L;

		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				funTypeBean = new FunctionalityTypeBean();	
				// A new bean is built for each search, so no criteria carry over from the previous
				// one.
				funTypeBean.setAttribute("NAME", normalizedString(fieldNome.getText()),AbstractBean.LIKE);
				start(funTypeBean);
			}
		}
        
    };
	
    // Initialize text fields component
    private Component createMainScreen(){
    	layoutGrid = new Grid(2);
    	layoutGrid.setSizeFull();
    	layoutGrid.setSpacing(true);
    	layoutGrid.setColumnExpandRatio(1, 1.0f);
    	Label lblNome = new Label(Messages.getString("name"));
    	lblNome.setStyleName("display-label-bold");
    	lblNome.setWidthUndefined();
    	layoutGrid.add(lblNome);
    	layoutGrid.setComponentAlignment(lblNome, Alignment.MIDDLE_LEFT);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(100, Extent.PERCENT));
		
		layoutGrid.add(fieldNome);
		return layoutGrid;
    }
    
	@Override
	public void clear(){
		String appo="";
		// Shows the NAME stored in the last criteria bean, or an empty string when there is no
		// bean or no NAME. This is the normalized form, which may differ from what was typed.
		if(funTypeBean!=null && funTypeBean.getAttribute("NAME")!=null)
			appo=(String)funTypeBean.getAttribute("NAME");
		else 
			appo="";		
		fieldNome.setText(appo);		
		super.clear();
	}
	
	public void init(AbstractBean ab) {
		// The cast throws ClassCastException for any other bean type, while null is accepted.
		funTypeBean=(FunctionalityTypeBean)ab;
	}

	public void refresh() {
		// Runs the last criteria again. If neither a search nor init has happened, it passes null.
		start(funTypeBean);
	}


	public void navigator_Select() {
		
	}
	

}
