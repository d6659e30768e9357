/*
 * Shows RightsLookupBean rows in a two-column VALUE and DESCRIPTION table with no navigation row.
 * Header texts come from the given suffix, and table messages come from the Messages class. The
 * constructor wires the table model, a renderer that keeps the base cell components and a button
 * row, and refresh reloads rows through start(null, null).
 */
package com.ibm.igi.jaldefen.pm.console.component.rights;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

public class RightsTablePane extends DefaultMinimalPMPaneTable<RightsLookupBean> {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n"+
			"(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 7339483309975348873L;

	public RightsTablePane(Ctrl ctrl, IModel model, String suffix) {
		// Passes a null itemType; the four-argument constructor does not use itemType.
		this(ctrl, model, null, suffix);
	}
	public RightsTablePane(Ctrl ctrl, IModel model, Class<? extends AbstractBean> itemType, String suffix) {
		super(model, RightsLookupBean.class);

		PMTableColumns colTable = new PMTableColumns();

		colTable.addColumn("VALUE");
		colTable.addColumn("DESCRIPTION");

		// A null suffix leaves the base class's header prefix unchanged.
		if(suffix!=null)
			setSuffisso(suffix);

		removeNavigationRow();
		
		IdeasTableModel tabModel = new IdeasTableModel(colTable); 
		tabModel.setMessages(Messages.class);

		// rightCellRenderer and mainActionProcessor are field initializers, which run after
		// super(...) and before this body, so both are non-null when handed over here and below.
		setTable(tabModel , this.rightCellRenderer, null);
		
		setBottonRow(mainActionProcessor , 0, true);

		setMainScreen(null, new Extent(0));

	}

	BasicTableCellRenderer rightCellRenderer = new BasicTableCellRenderer(){

		private static final long serialVersionUID = 3153575328725564319L;

		// Returns the base component unchanged, so cells look as the base renderer makes them.
		@Override
		protected Component getComponent( AbstractBean currentBean,final String columnName) {
			return super.getComponent(currentBean, columnName);
		} 

	};
	
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 1479613578368085823L;

		@Override
		public void actionPerformed( ActionEvent e) {
			e.getActionCommand();
		}
	};

	public void navigator_Select()
	{
	}

	public void init(AbstractBean ab)
	{
	}

	public void refresh() {
		start(null, null);
	}

}
