/*
 * Shows the password configurations as a minimal table with a name column and an
 * account-cardinality column. The cardinality column is turned into localized text for none, one
 * or many accounts. Selecting a row sends a controller action. Deselecting sends another action
 * carrying the first removed configuration. init() stores the bean that refresh() later passes to
 * start.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.multiple;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;
import java.util.Set;

public class ConfigurationMinimalTablePane extends DefaultMinimalPMPaneTable<PwdCfgBean> {

	public static final String	COPYRIGHT				= "Licensed Materials - Property of Acme\n" +
    														"5725-T18\n" +
    														"(C)Copyright Acme Corp. 2014-2016.\n" +
    														"US Government Users Restricted Rights - Use, duplication or\n" +
    														"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

	private static final long  	serialVersionUID 		= 5430782014689489831L;

	private final Ctrl 			ctrl;

	private PwdCfgBean 	configurationBean;	

	@SuppressWarnings("unchecked")
	public ConfigurationMinimalTablePane(Ctrl ctrl, IModel model) {
		super(model);
		
		this.ctrl = ctrl;
		
		setBottonRow(null, 10, true);
		setMainScreen(null, new Extent(80));
		
		PMTableColumns colTable = new PMTableColumns();
		
		colTable.addColumn("NAME");
		colTable.addColumn("USERACCOUNTCARDINALITY");

		// Header texts are looked up in the messages bundle using this suffix as the key prefix.
		setSuffisso("table.header.column.minimal.conf.");

		IdeasTableModel<PwdCfgBean> tableModel = new IdeasTableModel<PwdCfgBean>(colTable);
		tableModel.setMessages(Messages.class);
		
		// The tableCellRenderer field is already initialized at this point, because field
		// initializers run before the constructor body.
		setTable(tableModel, tableCellRenderer, null);
				
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private final BasicTableCellRenderer tableCellRenderer = new BasicTableCellRenderer() {

		// Only the cardinality column has a text renderer set here; NAME is not in the map.
		public HashMap<String, Renderer> craftedValueColumnsRender() {
			
			HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
			
			craftedColumns.put("USERACCOUNTCARDINALITY", new TextRenderer());
			
			return craftedColumns;
			
		}

		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {
			
			PwdCfgBean configurationBean = (PwdCfgBean) currentBean;
			
			// A null cardinality falls through to null. Values 0 and 1 give the missing and
			// present texts, any value above 1 (for example 3) gives the multiple text, and a
			// negative value gives an empty string.
			if (columnName.equalsIgnoreCase("USERACCOUNTCARDINALITY")) {
				
				Long cardinality = configurationBean.getUserAccountCardinality();
				
				if (cardinality != null) {
					
					String message = "";
					
					if (cardinality.intValue() == 0) {
						message = Messages.getString("configuration.cardinality.missing");
					} else if (cardinality.intValue() == 1) {
						message = Messages.getString("configuration.cardinality.present");
					} else if (cardinality.intValue() > 1) {
						message = Messages.getString("configuration.cardinality.multiple");
					}
					
					return message;
										
				}

			}
			
			// Any other column, NAME included, gives null here.
			return null;
		
		}
		
	};

	public void navigator_Select() {
		ctrl.execute("ConfigurationMinimalTablePane_select");
	}	
	
	/**
	 * A null or empty set dispatches nothing; otherwise only the first configuration in the set is
	 * passed on.
	 */
	public void navigator_Deselect(Set<PwdCfgBean> removed) {
		if ((removed != null) && (!removed.isEmpty())) {
			
			ctrl.executeParams("ConfigurationMinimalTablePane_deselect", new Object[] { removed.iterator().next() });
			
		}	
		
	}	

	@Override
	public void clear() {
		
		super.clear();
	
	}

	@Override
	public void init(AbstractBean ab) {
		
		// A null argument is stored as a fresh, empty PwdCfgBean, which refresh() then passes to
		// start.
		if (ab == null) {
			this.configurationBean = new PwdCfgBean();
		} else {
			this.configurationBean = (PwdCfgBean) ab;
		}	
		
	}

	public void refresh() {
		
		start(configurationBean, null);
	
	}


}
