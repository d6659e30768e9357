/*
 * Builds a single-selection table pane over an IModel. The constructor sets up the bottom row,
 * declares one column per name in colTable, attaches the optional messages class to the table
 * model and loads data with start(null). The add and remove buttons are disabled, the navigator,
 * refresh and init hooks are left empty, and a search command from the bottom row reloads the
 * table.
 */
package com.ibm.igi.wizardlib.component.field.table;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;

import java.util.List;

public class CustomTable extends DefaultPMPaneTable {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -3452977560911975146L;

	public CustomTable(IModel imodel, @SuppressWarnings("rawtypes") Class messages, List<String> colTable, AbstractBean initialBean) {
		super(imodel, initialBean);
		// mainActionProcessor is already set here because field initializers run right after super
		// returns, before the rest of the constructor body.
		setBottonRow(mainActionProcessor, 20, true);
		setMainScreen(new Column(), new Extent(0));
        
		PMTableColumns columns = new PMTableColumns();

		//colonne della tabella con cui istanziare che preleveremo dal model
			for(String string:colTable){
				columns.addColumn(string);
			}
        

		@SuppressWarnings("unchecked")
		IdeasTableModel tabModel = new IdeasTableModel<AbstractBean>(columns);
		if (messages != null)
			tabModel.setMessages(messages);
		
		setTable(tabModel, null, null);
		
		setSelezioneMultipla(false);
		disabilitaAdd();
		disabilitaRemove();
		start(null);
	}

	@Override
	public void navigator_Select() {
		// non usato
	}

	@Override
	public void refresh() {
		// non usato
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void init(AbstractBean ab) {
		// non usato
	}

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -7480178650264921430L;

		@Override
		public void actionPerformed(ActionEvent arg0) {
			String command = arg0.getActionCommand();
			// Only the ricerca command reloads the data; any other command is ignored.
			if (command.equals("ricerca"))
				CustomTable.this.start(null);
		}
	};
}
