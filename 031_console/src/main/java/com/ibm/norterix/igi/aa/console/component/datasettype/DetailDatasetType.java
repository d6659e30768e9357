/*
 * Shows one dataset-type bean in a two-column form, with an editable name and description and
 * read-only creation user and date. The constructor builds the widgets and button row, and init
 * then stores the bean and calls refresh, so fields exist before they are filled. refresh fills
 * the fields from the bean, or hides the details column when no bean is set. The "salva" action
 * writes the field text back into that same bean, hands it to mod.modify and, only on success,
 * tells ctrl to run "DettaglioTemplateType_Save". The "annulla" action reloads the fields from the
 * bean.
 */
package com.ibm.norterix.igi.aa.console.component.datasettype;

import com.norterix.aa.common.bean.frontendbean.AADatasetTypeBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.norterix.igi.aa.console.model.MdDatasetType;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

public class DetailDatasetType extends DefaultPMPane {
	
	private static final long serialVersionUID = 2648952323247960860L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
 
	private Column colDetails;
//	Dettagli
	private TextField fieldNome;
	private Label 	  fieldCreationUser;
	private Label 	  fieldCreationDate;
	private TextArea  fieldDescription;
	
	/**
	 * The bean shown and edited here; it stays null until init is called.
	 */
	private AADatasetTypeBean template;
	private MdDatasetType mod;
	
	private Ctrl ctrl;

	public DetailDatasetType(Ctrl ctrl, MdDatasetType mod) {
		this.ctrl = ctrl;
		this.mod = mod;
		// mainActionProcessor is a field initializer, so it is already set when the constructor
		// body passes it here.
		setBottonRow(mainActionProcessor, 0, true);//Prima riga della bottoniera
		setMainScreen(createDettagliPane());	
	}
	
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 1863045272972134774L;

		/**
		 * Class_Label_on_Bottoniera_Actions
		 */
		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("salva")) {
				try {
					// The bean is changed in place before modify runs, so after a failure it still
					// holds the typed values.
					template.setName(fieldNome.getText());
					template.setDescription(fieldDescription.getText());
					mod.modify(template);
				} catch (ExceptionConsole e1) {
					// On failure the method returns early, so neither the OK dialog nor the ctrl
					// command runs.
					logger.error(e1);
					Util.showExceptionDialog(e1);
					return;
				}
				Util.showOperazioneOKDialog();
				// Runs only after modify returned without an ExceptionConsole.
				ctrl.execute("DettaglioTemplateType_Save");
			}

			if (command.equals("annulla"))
				refresh();
		}
	};
	
	private Component createDettagliPane() {
		// Main Grid
		Grid gMain = new Grid(1);		
		
		// Main Grid Columns
		colDetails = new Column();
		// The single outer column holds the details group, so clear can hide the whole form by
		// hiding this column.
		gMain.add(colDetails);

		// Dettagli - Group
		Group detailGroup = new Group();
		detailGroup.setTitle(Messages.getString("group.details"));
		detailGroup.setStyleName("DefaultGroup");
		colDetails.add(detailGroup);

		// Widgets are added in label and value pairs, so changing the add order changes which
		// label sits beside which value.
		Grid gridDetails = new Grid(2);
		gridDetails.setStyleName("Default.LayoutGrid");
		gridDetails.setColumnWidth(0, new Extent(150));
		gridDetails.setColumnWidth(1, new Extent(300));
		detailGroup.add(gridDetails);

		// Nome
		Label nome = new Label(Messages.getString("template.dettaglio.nome"));
		nome.setStyleName("display-label-bold");
		gridDetails.add(nome);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(250));
		gridDetails.add(fieldNome);

		// creationUser
		Label creationUser = new Label(Messages.getString("template.dettaglio.creationUser"));
		creationUser.setStyleName("display-label-bold");
		gridDetails.add(creationUser);

		fieldCreationUser = new Label();
		fieldCreationUser.setStyleName("Default-Label");
		gridDetails.add(fieldCreationUser);
		
		// creationDate
		Label creationDate = new Label(Messages.getString("template.dettaglio.creationDate"));
		creationDate.setStyleName("display-label-bold");
		gridDetails.add(creationDate);

		fieldCreationDate = new Label();
		fieldCreationDate.setStyleName("Default-Label");
		gridDetails.add(fieldCreationDate);

		// Description
		Label description = new Label(Messages.getString("template.dettaglio.description"));
		description.setStyleName("display-label-bold");
		gridDetails.add(description);

		fieldDescription = new TextArea();
		fieldDescription.setStyleName("Default.TextArea");
		fieldDescription.setWidth(new Extent(250));
		fieldDescription.setHeight(new Extent(40));
		gridDetails.add(fieldDescription);
		
		return gMain;
	}
	
	private void viewDettagli() {
		// Undoes a previous clear, which hid this column.
		colDetails.setVisible(true);

		// Nome
		String appo = "";
		if (template.getName() != null)
			appo = "" + template.getName();
		else
			appo = "";
		fieldNome.setText(appo);

		// creationUser
		if (template.getCreationUser() != null)
			appo = "" + template.getCreationUser();
		else
			appo = "";
		fieldCreationUser.setText(appo);
		
		// creationDate
		if (template.getCreationDate() != null)
			appo = "" + template.getCreationDate();
		else
			appo = "";
		fieldCreationDate.setText(appo);

		// Description
		if (template.getDescription() != null)
			appo = "" + template.getDescription();
		else
			appo = "";
		fieldDescription.setText(appo);
	}
	
	public void refresh() {
		if (template != null) {
			viewDettagli();
		} else 
			clear();
	}
	
	public void init(AbstractBean ab) {
		template = (AADatasetTypeBean) ab;
		refresh();
	}
	
	public void clear() {
		// Only hides the column. The field values and template stay as they were until the next
		// viewDettagli.
		colDetails.setVisible(false);
	}
	
	public void enableButtons(boolean b) {
		// Only name and description are toggled, because the creation user and date are shown in
		// labels.
		fieldNome.setEnabled(b);
		fieldDescription.setEnabled(b);
		
		setAllButtonsEnabled(b);
	}

}
