/*
 * Lists display entities by name in a table with sorting, search and per-row buttons turned off,
 * and hands row selection to the controller. The single "name" column and a plain renderer are set
 * up in the constructor. init only stores the bean that refresh later passes to start.
 */
package com.ibm.igi.jaldefen.swim.console.component.display.entities;

import com.norterix.ap.common.bean.display.CfgDisplayEntityBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class DisplayEntityTablePane extends DefaultMinimalPMPaneTable<CfgDisplayEntityBean>
 {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	private static final long serialVersionUID = -7881245388542573635L;
	protected Ctrl ctrl;
	
	public static final String EVENT_MOVE_UP="move_up";
	public static final String EVENT_MOVE_DOWN="move_down";
	
	public DisplayEntityTablePane(Ctrl ctrl,IModel model) {
		super(model);
		this.ctrl=ctrl;
		// mainActionProcessor is initialised as a field before this body runs, so the listener
		// passed here is not null.
		setBottonRow(mainActionProcessor, 30, true);
		
		 PMTableColumns colTable = new PMTableColumns();	 
		 colTable.addColumn("name");		
		
		IdeasTableModel tabModel=new  IdeasTableModel(colTable);
		setSuffisso("table.display.header.column.");
		
		setTable(tabModel, new DisplayEntityTablePaneRender(), null);
		removeAllTableButtons();
		setEnableSorting(false);
		
		disabilitaRicerca();
	}

	 protected ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4483675361670730621L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("ricerca"))
				EVENT_RICERCA();
			else if (command.equals("aggiungi")) { }
			else if (command.equals("cancella")) { }
			
		}
	};
	
	/**
	 * Searches with a fresh empty bean, while refresh uses initialBean.
	 */
	protected void EVENT_RICERCA() {
		CfgDisplayEntityBean bean=new CfgDisplayEntityBean();
		start(bean);
	}
	
	/**
	 * Row selection is forwarded to the controller as "DisplayEntity_Select".
	 */
	public void navigator_Select(){
		ctrl.execute("DisplayEntity_Select");
	}

	/**
	 * Only records the criteria bean, with a null argument giving an empty one. The table is
	 * already built by the constructor.
	 */
	public void init(AbstractBean abstractBean) {
		if (abstractBean != null)
			initialBean = CfgDisplayEntityBean.class.cast(abstractBean);
		else 
			initialBean = new CfgDisplayEntityBean();
	}
	
	public void refresh() {	
		start(initialBean);
	}
}
