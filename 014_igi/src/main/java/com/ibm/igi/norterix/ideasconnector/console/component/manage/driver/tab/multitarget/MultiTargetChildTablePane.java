/*
 * A multi-select, paged table of drivers with two text filters (name and target name), whose
 * actions go to a Ctrl controller. The DataModel given to the constructor sets the mode.
 * DRIVERS_BY_TYPE disables the remove button and DRIVER_CHILDS disables add, and the mode also
 * picks which controller command runs on page change and on row selection. The "ricerca" action
 * writes the filter text into the shared initialBean and passes it to start, so a later refresh
 * repeats the last search.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.driver.tab.multitarget;

import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.DriverTypeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.driver.DriverTablePaneRender;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdDriver;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.vaadin.ui.Component;

import java.util.ArrayList;

public class MultiTargetChildTablePane extends DefaultPMPaneTable {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -3803711132953534682L;
	private final Ctrl ctrl;
	private TextField fieldName, fieldTargetName;
	private final DataModel dataModel;

	/**
	 * Each value selects one family of controller commands ("...Search" and "...Selected") and
	 * which bottom-row button is disabled.
	 */
	public static enum DataModel {
		DRIVERS_BY_TYPE,
	    DRIVER_CHILDS;
	}
	
	public MultiTargetChildTablePane(Ctrl ctrl, IModel imodel, DataModel dataModel) {
		super(imodel);

		this.ctrl = ctrl;
		this.imodel = imodel;
		this.dataModel = dataModel;

		// mainActionProcessor is a field initializer, so it has already been assigned by this
		// point: instance initializers run right after super(imodel) returns, before this body.
		setBottonRow(mainActionProcessor, 30, true);

		setMainScreen(createMainScreen(), new Extent(60));

		// The modes exclude each other: the by-type list can only add drivers and the child list
		// can only remove them.
		if (dataModel.equals(DataModel.DRIVERS_BY_TYPE)) {
			disabilitaRemove();
		}
		else if (dataModel.equals(DataModel.DRIVER_CHILDS)) {
			disabilitaAdd();
		}
		
		// The two columns match the two fields the search filters set on DriverBean: name, and
		// value, which holds the target name.
		ArrayList<String> colTable = new ArrayList<String>();
		colTable.add("name");
		colTable.add("value");
		setSuffisso("table.header.column.target.");

		// initialBean is the search template: "ricerca" fills it in place and refresh reuses it as
		// it stands.
		initialBean = new DriverBean();

		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, new DriverTablePaneRender(), null);
		setSelezioneMultipla(true);
	}

	private Component createMainScreen() {
		Grid grid = new Grid();
		grid.setStyleName("Default.LayoutGrid");
		grid.setColumnWidth(0, new Extent(100));

		// Campo di Filtro Nome
		Label nameLabel = new Label(Messages.getString("targettablepane.name"));
		nameLabel.setStyleName("display-label-bold");
		grid.add(nameLabel);

		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(200));
		grid.add(fieldName);
		
		// Campo di Filtro Target Name
		Label targetNameLabel = new Label(Messages.getString("targettablepane.targetname"));
		targetNameLabel.setStyleName("display-label-bold");
		grid.add(targetNameLabel);

		fieldTargetName = new TextField();
		fieldTargetName.setStyleName("Default.TextField");
		fieldTargetName.setWidth(new Extent(200));

		grid.add(fieldTargetName);
		
		return grid;
	}

	/**
	 * Requires imodel to be an MdDriver, or the cast throws. The result always starts with an
	 * empty entry, followed by each type name in lookup order; for types A and B the list is "",
	 * "A", "B". If the lookup fails, the error is logged and the list holds only the empty entry.
	 */
	public DefaultListModel getFieldTypes() {
		MdDriver model = (MdDriver) imodel;
		BeanList<DriverTypeBean> listDriverType = new BeanList<DriverTypeBean>();

		try {
			listDriverType = model.findDriverTypes(new DriverTypeBean());
		} catch (ExceptionConsole e) {
			logger.error("Error during find driver types.", e);
			return new DefaultListModel(new String[] { "" });
		}

		ArrayList<String> types = new ArrayList<String>();
		types.add("");
		for (DriverTypeBean driverTypeBean : listDriverType) {
			types.add(driverTypeBean.getName());
		}

		DefaultListModel driverTypeList = new DefaultListModel(types.toArray());

		return driverTypeList;
	}

	protected ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -2884164033669951899L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("ricerca")) {
				// The cast returns the same object, not a copy, so the filters are stored in
				// initialBean itself and kept for refresh.
				DriverBean driverBean = DriverBean.class.cast(initialBean);

				driverBean.setName(getNameFilter());
				driverBean.setValue(getFieldTargetName());

				start(driverBean);
				return;
			} else if (command.equals("aggiungi")) {
				// Add and remove do nothing locally; the controller command does the work.
				// Commands other than these three are ignored.
				ctrl.execute("MultiDriver_Add");
				return;
			} else if (command.equals("cancella")) {
				ctrl.execute("MultiDriver_Remove");
				return;
			}
		}

	};

	/**
	 * The two checks are independent, but dataModel holds one value, so at most one search command
	 * runs per page change.
	 */
	protected void isPageChanged() {
		if (dataModel.equals(DataModel.DRIVERS_BY_TYPE)) {
			ctrl.execute("MultiTargetDriverByType_Search");
		}
		if (dataModel.equals(DataModel.DRIVER_CHILDS)) {
			ctrl.execute("MultiTargetDriverChilds_Search");
		}
	}

	public void navigator_Select() {
		if (dataModel.equals(DataModel.DRIVERS_BY_TYPE)) {
			ctrl.execute("MultiTargetDriverByType_Selected");
		}
		if (dataModel.equals(DataModel.DRIVER_CHILDS)) {
			ctrl.execute("MultiTargetDriverChilds_Selected");
		}
	}

	public void refresh() {
		start(initialBean);
	}

	public void init(AbstractBean ab) {
		imodel.init(ab);
	}

	private String getNameFilter() {
		return normalizedString(fieldName.getText());
	}

	/**
	 * Both filter getters read the field text at call time, so a search uses whatever is typed
	 * when it is triggered.
	 */
	public String getFieldTargetName() {
		return normalizedString(fieldTargetName.getText());
	}
}
