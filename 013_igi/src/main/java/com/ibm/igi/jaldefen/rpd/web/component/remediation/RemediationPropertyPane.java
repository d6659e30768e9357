/*
 * Lists name/value properties through MdRemediationProperty in a table with checkbox selection,
 * where every cell is an editable text field. The button commands call the model directly and then
 * reload the table through refresh, which calls start with an empty PropertyBean. Adding goes
 * through a popup that requires a name and rejects a name the model already finds. Deleting works
 * on the checked rows, and saving sends the edited rows back after each name is checked. init and
 * clear pass the context bean, or null, to the model.
 */
package com.ibm.igi.jaldefen.rpd.web.component.remediation;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.property.InsertPropertyPane;
import com.ibm.igi.jaldefen.rpd.web.model.remediation.MdRemediationProperty;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class RemediationPropertyPane extends DefaultPMPaneTable<PropertyBean> {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM\n"+
			"5725-T18\n"+
			"(C)Copyright IBM Corp. 2014-2016.\n"+
			"US Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"+
			"\n";

	/**
	 * Kept so the listeners can call findProperty, modify, deleteBL, modifyBL and init directly.
	 */
	private final MdRemediationProperty model;
	private final IdeasTableModel tableModel;

	public RemediationPropertyPane(Ctrl ctrl,MdRemediationProperty model) {
		super(model);

		this.model = model;

		setBottonRow(mainActionProcessor, 20, true);
		setMainScreen(null, null);

		List<String> colTable = new ArrayList<String>();
		colTable.add("NAME");
		colTable.add("VALUE");

		tableModel = new IdeasTableModel(colTable);

		setTable(tableModel, DefaultPMPaneTable.SelectionBehavior.CHECKBOX_SELECTION, tableCellRenderer, null);
		// The navigation row is removed, so the properties are shown without page controls.
		removeNavigationRow();
	}

	BasicTableCellRenderer tableCellRenderer = new BasicTableCellRenderer() {
		//ogni cella della tabella è un campo di testo modificabile
		protected Component getComponent(AbstractBean currentBean,
				String columnName) {

			TextField tf = new TextField ();
			tf = new TextField();
			tf.setStyleName("Default.TextField");
			tf.setWidth(new Extent (95,Extent.PERCENT));

			// The attribute must be a String or null, or the cast fails when the cell is drawn.
			tf.setText((String) currentBean.getAttribute(columnName));


			tf.setEnabled(true);

			// getValue reads the text at call time, so edits typed into a cell are what the table
			// reports as the cell value.
			EditableComponent pmC = new EditableComponent(tf)
			{
				public Object getValue() {
					return  ((TextField)component).getText();
				}};

				return pmC;
		}
	};	

	private final ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -43597425281806569L;

		public void actionPerformed(final ActionEvent e) {

			String command = e.getActionCommand();

			if (command.equals("aggiungi")) {
				MD2 md = new MD2(Messages.getString("proprieta.inserimento"),MD2.POPUP_TYPE.TYPE_YES_CANCEL,null,
						new InsertPropertyPane()) {

					public void OK() {

						InsertPropertyPane inserPropPane = (InsertPropertyPane) getPanel();
						String name = inserPropPane.getNome();
						String value = inserPropPane.getValore();

						// A null or empty name stops the insert, and the popup stays open.
						if (name == null || name.equals("")){
							Util.showMessageDialog(Messages.getString("error.mandatory.propertyName"));
							return;
						}


						PropertyBean propBean = new PropertyBean();

						//controllo che non esista già una property con lo stesso nome
						try{
							PropertyBean pB = new PropertyBean();
							pB.setName(name);
							// Looks up existing properties by name only. A null list ends the
							// insert silently, and any match counts as a duplicate.
							BeanList bl = model.findProperty(pB, null);

							if (bl == null)
								return;

							if (bl.size() > 0){
								Util.showMessageDialog(Messages.getString ("error.mandatory.duplicateProperty"));
								return;
							}
						}catch(ExceptionConsole exc){
							Util.showExceptionDialog(exc);
							return;
						}

						propBean.setName(name);
						propBean.setValue(value);

						try {
							// The new bean carries only name and value. If the model throws, the
							// error is shown and the popup is not closed.
							model.modify(propBean);
						}catch(ExceptionConsole exc){
							Util.showExceptionDialog(exc);
							return;
						}

						// Runs only after a successful insert, closing the popup and reloading the
						// table.
						close();
						refresh();
					}
				};

				md.setWidth(300);
				md.setHeight(200);
				md.setResizable(false);
				md.show();
			}

			if (command.equals("cancella")) {

				BeanList propSel = getSelectedBeans();
				// No checked rows means nothing to delete, so only a message is shown.
				if (propSel == null || propSel.size() == 0){
					Util.showMessageDialog (Messages.getString("proprieta.notSelected"));
					return;
				}

				try {
					model.deleteBL(propSel);
				}catch(ExceptionConsole ex){
					Util.showExceptionDialog(ex);
					return;
				}
				refresh();
			}
			if (command.equals("ricerca")) {
				// Resets the model context to null before reloading the table.
				init(null);
				refresh();
				return;
			}

			if (command.equals("salva")) {
				BeanList<AbstractBean> bl = getModifiedBeans();
				// When no row was edited, the save ends without a message.
				if (bl == null || bl.size() == 0)
					return;

				PropertyBean pB = null;
				
				for (AbstractBean ab: bl){
					PropertyBean propBean = (PropertyBean) ab;
					// One row with a blank name aborts the whole save before any row is written.
					if (propBean.getName() == null || propBean.getName().equals("")){
						Util.showMessageDialog(Messages.getString("error.mandatory.propertyName"));
						return;
					}
				}

				try{
					model.modifyBL(bl);
					// The success dialog appears only if modifyBL returns without throwing.
					Util.showOperazioneOKDialog();
				}catch(ExceptionConsole ex){
					Util.showExceptionDialog(ex);
					return;
				}	
			}
		}
	};


	/**
	 * Selecting a row does nothing in this pane.
	 */
	public void navigator_Select() {
	}



	public void clear() {
		super.clear();
		model.init(null);
		// Default buttons stay disabled until the next refresh turns them back on.
		setDefaultButtonEnabled(false);
	}


	public void init(AbstractBean ab) {
		model.init(ab);
	}

	public void refresh() {

		// Loads the table with an empty PropertyBean as the filter. The model context set by init
		// decides which properties appear.
		start(new PropertyBean());
		setDefaultButtonEnabled (true);
	}

}
