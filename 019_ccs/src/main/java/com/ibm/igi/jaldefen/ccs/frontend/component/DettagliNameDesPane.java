/*
 * Detail pane for editing the NAME and DESCRIPTION attributes of a bean. Save writes both text
 * fields into the bean, persists it through the model and then tells the controller with the
 * "DettagliNameDesPane_Save" event; cancel reloads the fields from the bean. The constructor does
 * not fill the fields, so init (or refresh) must be called to show a bean's values, and clear
 * switches to a new empty bean.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

public class DettagliNameDesPane extends DefaultPMPane {
	
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Example Corp\n"+ 
		"5725-T18\n"+ 
		"(C)Copyright Example Corp. 2014-2016.\n"+ 
		"US Government Users Restricted Rights - Use, duplication or\n"+
		"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	private static final long serialVersionUID = 6562826735067035266L;
	
	private TextField fieldName;
	private TextField fieldDescription;
	/**
	 * The bean being edited; init replaces it and clear swaps in a new AbstractBean.
	 */
	private AbstractBean bean;
	private Ctrl ctrl;
	private IModel model;

	public DettagliNameDesPane(Ctrl ct, IModel mod, AbstractBean aB) {
		ctrl = ct;
		model = mod;
		bean = aB;
		
		// Field initializers run before the constructor body, so mainActionProcessor is already
		// set here.
		this.setBottonRow(mainActionProcessor, 0, true);
		this.setMainScreen(createDettaglio());
	}
	
	
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 8703425863506035643L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			logger.debug("[DettaglioPane] -Event_SALVA-" + command);
			// Save is ignored for a null or empty bean; if modify fails, the dialog is shown and
			// the controller is not notified.
			if (command.equals("salva")) {
				if (bean != null && !bean.isEmpty()) {
					bean.setAttribute("NAME", fieldName.getText());
					bean.setAttribute("DESCRIPTION", fieldDescription.getText());
					try {
						model.modify(bean);
					} catch (ExceptionConsole e1) {
						Util.showExceptionDialog(e1);
						return;
					}
					ctrl.execute("DettagliNameDesPane_Save");
				}
			}
			// Cancel discards unsaved edits by reloading the fields from the bean.
			if (command.equals("annulla")) {
				refresh();
			}

		}
	};

	private Component createDettaglio() {
		Column col = new Column();
		
		Grid layoutGrid = new Grid();
		layoutGrid.setStyleName("Default.LayoutGrid");
		col.add(layoutGrid);
		
        Label lblName = new Label(Messages.getString("nome"));
        lblName.setStyleName("display-label-bold");
        layoutGrid.add(lblName);
        
        fieldName = new TextField();
        fieldName.setStyleName("Default.TextField");
        fieldName.setWidth(new Extent(200, Extent.PX));
        layoutGrid.add(fieldName);
        
        Label lblDescription = new Label(Messages.getString("descrizione"));
        lblDescription.setStyleName("display-label-bold");
        layoutGrid.add(lblDescription);
        
        fieldDescription = new TextField();
        fieldDescription.setStyleName("Default.TextField");
        fieldDescription.setWidth(new Extent(400, Extent.PX));
        layoutGrid.add(fieldDescription);
	        
        return col;
	}

	/**
	 * A null attribute is shown as an empty string, so the fields never keep an older value.
	 */
	private void viewDettagli() {
		String appo = "";

		if (bean.getAttribute("NAME") != null) {
			appo = (String) bean.getAttribute("NAME");
		} else {
			appo = "";
		}
		fieldName.setText(appo);

		if (bean.getAttribute("DESCRIPTION") != null) {
			appo = (String) bean.getAttribute("DESCRIPTION");
		} else {
			appo = "";
		}
		fieldDescription.setText(appo);
	}
	
	
	/**
	 * With a null or empty bean the text fields are left as they are.
	 */
	public void refresh() {
		if(bean != null && (!bean.isEmpty())){
			viewDettagli();
		}
	}

	public void init(AbstractBean ab) {
		bean = ab;
		refresh();
	}

	/**
	 * Shows the new bean's attributes, blank where they are null; a later save is ignored while
	 * that bean stays empty.
	 */
	public void clear() {
		bean = new AbstractBean();
		viewDettagli();
	}



}
