/*
 * Search screen for keys, with a name filter, an entity select fixed to SYSTEM, and a table of
 * name and entity_name. The "ricerca" action copies both filters into initialBean and starts a
 * search with it. Add, remove and row selection are passed to the controller as "EntityKey_*"
 * commands. refresh reruns the search with initialBean and clears the edit flag. init only
 * replaces initialBean; the search itself waits for the next refresh.
 */
package com.ibm.igi.norterix.report.console.component.configuration.entities;

import com.norterix.crossreport.common.bean.EntityBean;
import com.norterix.crossreport.common.bean.KeyBean;
import com.norterix.crossreport.common.enums.Entities;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.report.console.model.configuration.MdKeys;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class EntityKeyTablePane extends DefaultPMPaneTable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Corp. 2014-2016.\n"
            								+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

	private static final long serialVersionUID = -7881245388542573635L;
	private final Ctrl ctrl;
	private TextField keyName;
	private SelectField entityName;

	public EntityKeyTablePane(Ctrl ctrl, IModel imodel) {
		super(imodel, new KeyBean(), KeyBean.class);
		this.ctrl = ctrl;
		// For a subclass, field initializers run after super() returns, so mainActionProcessor is
		// already set at this point.
		setBottonRow(mainActionProcessor, 0, true);
		// The screen has to be built here, before getEntityFilter is called below, because that
		// call reads the entityName select that createMainScreen creates.
		setMainScreen(createMainScreen(), new Extent(40));

		initialBean = new KeyBean();
		// The initial search bean carries the preselected entity, so the first refresh lists only
		// keys for that entity.
		KeyBean.class.cast(initialBean).setEntity_name(getEntityFilter());

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("name");
		colTable.addColumn("entity_name");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);

		setTable(tabModel, null, null);
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4483675361670730621L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("ricerca")) {
				KeyBean bean = KeyBean.class.cast(initialBean);
				bean.setName(getNameFilter());
				bean.setEntity_name(getEntityFilter());
				// Remove is turned off before each new search.
				enableRemove(false);
				start(bean);
			} else if (command.equals("aggiungi")) {
				ctrl.execute("EntityKey_Add");
			} else if (command.equals("cancella")) {
				ctrl.execute("EntityKey_Remove");
			}
		}
	};

	private Component createMainScreen() {
		Grid griglia = new Grid(2, 2);
		griglia.setWidth(new Extent(95, Extent.PERCENT));
		griglia.setColumnExpandRatio(0, 20);
		griglia.setColumnExpandRatio(1, 69);

		Label msgLabel = new Label(Messages.getString("label.name"));
		msgLabel.setStyleName("display-label-bold");
		msgLabel.setWidthUndefined();
		griglia.add(msgLabel);
		griglia.setComponentAlignment(msgLabel, Alignment.MIDDLE_CENTER);
		
		keyName = new TextField();
		keyName.setStyleName("Default.TextField");
		keyName.setWidth(90,Extent.PERCENT);
		griglia.add(keyName);

		Label typeLabel = new Label(Messages.getString("label.entity"));
		typeLabel.setStyleName("display-label-bold");
		typeLabel.setWidthUndefined();
		griglia.add(typeLabel);
		griglia.setComponentAlignment(typeLabel, Alignment.MIDDLE_CENTER);
				
		entityName = new SelectField(getEntityList());
		entityName.setWidth(90,Extent.PERCENT);
		entityName.setStyleName("Default.SelectField");
		// The select starts on "SYSTEM" and is disabled, so the entity filter cannot change; this
		// matches because the entries are upper-cased in getEntityList.
		entityName.setSelectedItem(Entities.SYSTEM.name());
		entityName.setEnabled(false);
		griglia.add(entityName);

		return griglia;
	}

	private List<EntityBean> lista = new ArrayList<EntityBean>();

	/**
	 * Builds the select's entries from the model's entities. With no entities it returns a single
	 * blank entry, and if the lookup throws it returns an empty list.
	 */
	private DefaultListModel getEntityList() {
		ArrayList<String> entity = null;
		try {
			lista = MdKeys.class.cast(imodel).getEntities(new EntityBean(), null);
			if (lista.isEmpty())
				return new DefaultListModel(new String[] { " " });
			entity = new ArrayList<String>();
			int systemIndex = -1;
			for (int i = 0; i < lista.size(); i++) {
				String name = lista.get(i).getName();
				// Names are upper-cased, so "system" becomes "SYSTEM" and matches
				// Entities.SYSTEM.name().
				entity.add(name.toUpperCase());
			}
		} catch (Exception e) {
			entity = new ArrayList<String>();
		}
		DefaultListModel listmodel = new DefaultListModel(entity.toArray());
		return listmodel;

	}

	public void navigator_Select() {
		ctrl.execute("EntityKey_Select");
	}

	/**
	 * A null argument resets the search to a blank bean.
	 */
	public void init(AbstractBean ab) {
		if (ab != null) {
			initialBean = (KeyBean) ab;
		} else {
			initialBean = new KeyBean();
		}
	}

	@Override
	public void refresh() {
		start(initialBean);
		InspectEdit.setEdit(false);
	}

	/**
	 * An empty name field returns null, meaning no name filter; any other text is passed through
	 * normalizedString.
	 */
	private String getNameFilter() {
		if (keyName.getText().equalsIgnoreCase(""))
			return null;
		return normalizedString(keyName.getText());
	}

	/**
	 * Returns the selected entry cast to String, or null when nothing is selected.
	 */
	public String getEntityFilter() {
		return (String) entityName.getSelectedItem();
	}

}
