/*
 * Search pane for campaign templates: filter fields for name, description and creation date, above
 * a paged table with NAME and DESCRIPTION columns. The "ricerca" action builds a new TemplateBean
 * from the filters and passes it to the inherited start, and refresh runs start again with the
 * last stored bean. Selection, deselection, add, remove and page changes are not handled here:
 * each one is sent to the controller as a command string.
 */
package com.ibm.igi.norterix.certification.component.template;

import com.norterix.certification.common.bean.TemplateBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.Calendar;
import java.util.Set;

public class TemplatePane extends DefaultPMPaneTable<TemplateBean>{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n5725-T18"
			+"\n(C)Copyright IBM Corp. 2014-2016."
			+"\nUS Government Users Restricted Rights - Use, duplication or"
			+"\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+"\n\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	private static final long serialVersionUID = 1503422584690277382L;
	private final Ctrl ctrl;
	private Label nomeTemplate;
	private TextField fieldNome;
	private EngiDateField fieldData;
	private TemplateBean templateBean;
	private TextField fieldDesc;
	/**
	 * Prefix of the second command sent on selection. An empty value given to the constructor
	 * becomes "Info".
	 */
	private String className;
	/**
	 * When true, a search also sends "TemplatePane_Search" to the controller.
	 */
	private boolean refreshOnSearch = false;

	public TemplatePane(Ctrl mainCtrl, IModel model) {
		// Defaults: the controller is told about searches, and className "" becomes "Info".
		this(mainCtrl, model, true, "");
	}

	public TemplatePane(Ctrl ctrl, IModel model, boolean refreshOnSearch, String className){
		super(model, ctrl.getLocale());

		this.refreshOnSearch = refreshOnSearch;
		if(className != null && className.equals("")){ //$NON-NLS-1$
			this.className = "Info"; //$NON-NLS-1$
		}else{
			this.className = className;
		}
		this.ctrl = ctrl;
		setBottonRow(mainActionProcessor , 20 , true);
		setMainScreen(createMainScreen() , new Extent(80));

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME"); //$NON-NLS-1$
		colTable.addColumn("DESCRIPTION"); //$NON-NLS-1$
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		// TemplateTableCellRenderer gives the NAME column an icon plus HTML and leaves DESCRIPTION
		// to the base renderer.
		setTable(tabModel, new TemplateTableCellRenderer(), null);
	}

	private Component createMainScreen(){

		/* Griglia all'interno della quale verranno inseriti i vari gruppi */
		Grid griglia  = new Grid(2);
		griglia.setWidth(100, Sizeable.Unit.PERCENTAGE);

		nomeTemplate = new Label(Messages.getString("nome")); //$NON-NLS-1$
		nomeTemplate.setStyleName("display-label-bold"); //$NON-NLS-1$
		griglia.add(nomeTemplate);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldNome.setWidthOverride(new Extent(200, Extent.PX));

		griglia.add(fieldNome);

		Label lblDesc = new Label(Messages.getString("description")); //$NON-NLS-1$
		lblDesc.setStyleName("display-label-bold"); //$NON-NLS-1$
		griglia.add(lblDesc);

		fieldDesc = new TextField();
		fieldDesc.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldDesc.setWidthOverride(new Extent(200, Extent.PX));

		griglia.add(fieldDesc);

		Label lblData = new Label(Messages.getString("creation.date")); //$NON-NLS-1$
		lblData.setStyleName("display-label-bold"); //$NON-NLS-1$
		griglia.add(lblData);

		fieldData = new EngiDateField(); 
		fieldData.setInputWidth(new Extent(200, Extent.PX));
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.YEAR, 0);
		griglia.add(fieldData);

		return griglia;
	}

	@Override
	public void navigator_Select() {
		// Sends two commands in order, first the generic one and then the one built from
		// className. With className "Info" these are "TemplatePane_Select" and then "Info_Select".
		ctrl.execute("TemplatePane_Select"); //$NON-NLS-1$
		ctrl.execute(className+"_Select"); //$NON-NLS-1$
	}

	public void navigator_Deselect(Set<TemplateBean> removed) {
		ctrl.execute("TemplatePane_DeSelect"); //$NON-NLS-1$
	}

	public void init(AbstractBean abstractBean) {
		// Stores the filter that the next refresh will search with.
		templateBean = (TemplateBean)abstractBean;
	}


	@Override
	public void refresh() {
		// Runs the search again with the last filter stored by init or by the search action.
		start(templateBean);
	}

	public String getClassName(){
		return className;
	}

	public void setClassName(String className){
		this.className = className;
	}

	private final ActionListener mainActionProcessor = new ActionListener() {


		private static final long serialVersionUID = 8317426673481202005L;


		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {			

			String command = e.getActionCommand();
			if (command.equals("ricerca")) {//$NON-NLS-1$
				// Each search replaces the stored filter with a new bean, so earlier criteria are
				// not kept. normalizedString is inherited.
				templateBean = new TemplateBean();

				templateBean.setName(normalizedString(fieldNome.getText()));
				templateBean.setDescription(normalizedString(fieldDesc.getText()));

				// The creation date is added to the filter only when one is picked.
				if (fieldData.getDate() != null && ! fieldData.getDate().equals("")) { //$NON-NLS-1$
					templateBean.setCreationDate(fieldData.getDate());
				}

				// Searches locally first, and only then, if refreshOnSearch is set, notifies the
				// controller.
				start(templateBean);
				if(refreshOnSearch){
					ctrl.execute("TemplatePane_Search"); //$NON-NLS-1$
				}
				return;
			}else if (command.equalsIgnoreCase("aggiungi")) { //$NON-NLS-1$
				ctrl.execute("DettagliTemplatePane_Add"); //$NON-NLS-1$        
				return;
			}else if (command.equalsIgnoreCase("cancella")) { //$NON-NLS-1$
				ctrl.execute("DettagliTemplatePane_Remove"); //$NON-NLS-1$        
				return;
			}
		}
	};

	@Override
	protected void isPageChanged(){
		ctrl.execute("TemplatePane_Search"); //$NON-NLS-1$
	}    


}
