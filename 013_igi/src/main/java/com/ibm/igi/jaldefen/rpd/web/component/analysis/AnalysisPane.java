/*
 * Shows analysis requests as a table of RequestBean rows, with a Start button, and starts or stops
 * them through the controller. Every button click goes to one shared listener, which flips which
 * button is enabled and runs a named controller command; starting also reloads the table.
 * Selecting a row sets the buttons from the selected request's state code. AnalysisTableRenderer
 * turns each bean into cell text and progress components.
 */
package com.ibm.igi.jaldefen.rpd.web.component.analysis;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RequestBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.progressbar.vaadin.StaticProgressBar;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.gestione.task.ITaskCommand;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class AnalysisPane extends DefaultPMPaneTable <RequestBean> implements ITaskCommand{

	public static final String COPYRIGHT = "Licensed Materials - Property of Example\n" + "5725-T18\n(C)Copyright Example Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	public static final String EVENT_START = "start";
	public static final String EVENT_STOP = "stop";
	public static final String EVENT_REFRESH = "refresh";

	private boolean automaticUpdate = false;
	private final Ctrl ctrl;

	private static final int UPDATE_BAR_TIME = 1000;

	private final Button btnStart;
	private final Button btnStop;
	private final StaticProgressBar bar;

	private final AnalysisTableRenderer tabRenderer;

	private boolean refreshTable;

	private AbstractBean selBean = null;

	public AnalysisPane(Ctrl ctrl,IModel model, StaticProgressBar bar){
		super(model);
		this.bar = bar;
		this.ctrl = ctrl;

		btnStart = new Button();
		btnStart.setActionCommand(EVENT_START);
		// The listener field is already set at this point, because instance initializers run after
		// super(model) returns and before the rest of this constructor body.
		btnStart.addActionListener(mainActionProcessor);
		btnStart.setDescription(Messages.getString("analisi.button.start"));
		btnStart.setText(Messages.getString("analisi.button.start"));

		addButton(btnStart, true);

		// the stop button is created but not added to the button row
		btnStop = new Button();
		btnStop.setActionCommand(EVENT_STOP);
		btnStop.addActionListener(mainActionProcessor);
		btnStop.setDescription(Messages.getString("analisi.button.stop"));
		btnStop.setText(Messages.getString("analisi.button.stop"));

		setBottonRow(mainActionProcessor, 120, false);

		setMainScreen(null, new Extent(0));

		// Column names must match the names the renderer switches on, such as STATE or COUNT, or
		// their cells come back as null.
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("OPERATION");
		colTable.addColumn("STATE");		
		colTable.addColumn("COUNT", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("STARTTIME");
		colTable.addColumn("ENDTIME");
		colTable.addColumn("ENQUEUETIME");
		colTable.addColumn("ERROR");

		setSuffisso("table.header.analisi.");


		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabRenderer = new AnalysisTableRenderer();

		setTable(tabModel, tabRenderer, null);
	}

	/**
	 * Reselects the last request recorded by navigator_Select, wrapped in a one-element BeanList;
	 * when no request has been recorded, the selection is left alone.
	 */
	private void setSelectionOn(){

		if(selBean != null){
			BeanList bl = new BeanList();
			bl.add(selBean);
			this.setSelectedBeans(bl);
		}
	}

	/**
	 * Gestione eventi
	 */
	ActionListener mainActionProcessor = new ActionListener(){

		private static final long serialVersionUID = 6335215505776928973L;

		@Override
		public void actionPerformed(ActionEvent e){

			String command = e.getActionCommand();
			// Start disables Start, enables Stop and runs the controller's start command, then
			// reloads the table so the new state shows.
			if(command.equals(EVENT_START)){
				btnStart.setEnabled(false);
				btnStop.setEnabled(true);				
				ctrl.execute("AnalisiPane_Start");
				refresh();
			}else if(command.equals(EVENT_STOP)){
				btnStart.setEnabled(true);
				btnStop.setEnabled(false);
				ctrl.execute("AnalisiPane_Stop");

			}else if(command.equals(EVENT_REFRESH)){
			}
		}
	};



	/**
	 * Reads the selected request, remembers it for setSelectionOn and sets the buttons from its
	 * state code; nothing happens when no row is selected.
	 */
	public void navigator_Select(){
		RequestBean request = (RequestBean) getSelectedBean();

		if(request == null){
			return;				
		}
		selBean = request;
		int stato = request.getState().intValue();
		
		switch(stato){
		case 0:
			btnStart.setEnabled(true);
			btnStop.setEnabled(false);
			break;
		// Only state 1, which the renderer labels as running, enables Stop; codes 0 and 2 to 5
		// enable Start, and any other code leaves both buttons as they were.
		case 1:
			btnStart.setEnabled(false);
			btnStop.setEnabled(true);
			break;
		case 2:
			btnStart.setEnabled(true);
			btnStop.setEnabled(false);
			break;
		case 3:
			btnStart.setEnabled(true);
			btnStop.setEnabled(false);
			break;
		case 4:
			btnStart.setEnabled(true);
			btnStop.setEnabled(false);
			break;
		case 5:
			btnStart.setEnabled(true);
			btnStop.setEnabled(false);
			break;
		default:
			break;
		}		

	}

	public void init(AbstractBean ab){

	}

	public void refresh(){
		// Reloads the table through the inherited start, passing a new RequestBean.
		start(new RequestBean());
	}
	
	public void executeTask() throws Exception{

	}

	public void stopTask(){

	}
}
