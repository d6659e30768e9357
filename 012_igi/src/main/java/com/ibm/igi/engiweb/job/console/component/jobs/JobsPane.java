/*
 * Shows jobs in a multi-select table and turns button and cell actions into controller commands
 * named as className plus a suffix such as _Download, _Remove, _Stop or _Select. Columns are
 * either a default set or a caller list in which state, operation and percent-complete are marked
 * as generated. The refresh button reloads at once and toggles an automatic mode in which two
 * UpdateTask timers run: a fast one that only advances the progress bar and a slower one that also
 * reloads the table with the stored filter job. Both timers call doUpdate, and the shared
 * refreshTable flag tells it which timer fired.
 */
package com.ibm.igi.engiweb.job.console.component.jobs;

import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.job.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.server.FileDownloader;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.gestione.UpdateTask;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.components.grid.DescriptionGenerator;
import com.vaadin.ui.renderers.ClickableRenderer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Pannello jobsPane.
 *
 */
public class JobsPane extends DefaultPMPaneTable<JobBean>  {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Systems\n"
			+ "5725-T18\n"
			+ "(C)Copyright Northwind Systems 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.\n\n";
	
	private static final long serialVersionUID = -7439460922345731037L;
	
	protected final Ctrl ctrl;
	
	
	private final ProgressBar bar;
	private UpdateTask updateTaskBar;
	private UpdateTask updateTask;
	private final AbstractBean selBean = null;
	
	public static final String EVENT_REFRESH = "refresh";
	private final String EVENT_STOP = "EVENT_STOP";
	
	/**
	 * The table-reload period is five times the progress bar period.
	 */
	private static final int UPDATE_TIME = 5000;
	private static final int UPDATE_BAR_TIME = 1000;
	/**
	 * True only while the two timers run; only the refresh command changes it.
	 */
	private boolean automaticUpdate = false;
	private final Button btnRefresh;
	/**
	 * Each timer listener sets this just before calling doUpdate, so it records which timer fired.
	 */
	private boolean refreshTable;

	protected final IModel model;
	
	protected JobBean filterJob;
	
	protected final String className;
	
	private final Button btnStop;
	
	
	
	/**
	 * Dispatches on the action command string; the stop and refresh buttons, the bottom row and
	 * the default renderer all send their actions here.
	 */
	protected ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 5178563174390178018L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			
			// Resets the model with null and loads without a filter, leaving filterJob unchanged.
			if (command.equals("ricerca")) {
				model.init(null);
				JobsPane.this.start(null);
			}
			else if (e.getActionCommand().compareToIgnoreCase("DOWNLOAD") == 0) {
				clearSelection();
				// The renderer wraps the cell click, so the clicked row's job and the
				// FileDownloader come from the wrapped event; they go to the controller as a
				// two-item list, job first.
				JobBean rB = (JobBean) ((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem();
				FileDownloader downloader = (FileDownloader) e.getWrappedConnector();
				
				ArrayList<Object>l = new ArrayList<Object>(2);
				l.add(rB);
				l.add(downloader);
				
				ctrl.execute(className + "_Download", l);
			} 
			else if (command.equals("cancella")) {
				// No argument is passed, so the controller works from its own view of the
				// selection.
				ctrl.execute(className + "_Remove");
			}
			else if (command.equals(EVENT_REFRESH)) { 
				// The table reloads once at once, and then automatic mode is switched: the plain
				// icon means it is off, and the disabled-looking icon with a stop tooltip means it
				// is on.
				JobsPane.this.refresh();
				if (automaticUpdate) {
					// Safe to stop the timers here, since automaticUpdate is true only after
					// someInitMethod has created them.
					JobsPane.this.someDisposeMethod();
					automaticUpdate = false;
					btnRefresh.setIcon(DeskStyles.getImage("/images/igi/images16x16/serviceRefresh.png"));
					btnRefresh.setDescription(Messages.getString("analisi.button.refresh"));
				} else {
					JobsPane.this.someInitMethod();
					automaticUpdate = true;
					btnRefresh.setIcon(DeskStyles.getImage("/images/igi/images16x16/serviceRefresh_dis.png"));
					btnRefresh.setDescription(Messages.getString("analisi.button.refresh.stop"));
				}
			}
			else if (command.equals(EVENT_STOP)) {
				ctrl.execute(className + "_Stop");
			}
		}
	};
	
	
	/**
	 * The title is not used; this delegates with a null prefix, so the default header prefix
	 * applies.
	 */
	public JobsPane(String title, List<String> colTable, BasicTableCellRenderer renderer, Ctrl ctrl, IModel model, ProgressBar bar, String className) {
		this(colTable, null, renderer, ctrl, model, bar, className);
	}
	
	
	public JobsPane(List<String> colTable, String prefix, BasicTableCellRenderer renderer, Ctrl ctrl, IModel model, ProgressBar bar, String className) {
		
		super(model, new JobBean());
		
		this.ctrl = ctrl;
		this.model = model;
		this.className = className;
		
		// For className "Export" and no logger this gives "Export_jobs-list-table"; with a logger
		// its name comes first.
		String tableStyle = className + "_" + "jobs-list-table";  
		if (logger != null) {
			tableStyle = logger.getName() + "_" + className + "_" + "jobs-list-table"; 
		}
		setStyleName(tableStyle);
		
		btnStop = new Button();
		btnStop.setText(Messages.getString("button.stop"));
		btnStop.setActionCommand(EVENT_STOP);
		btnStop.addActionListener(mainActionProcessor);
		btnStop.setDescription(Messages.getCommonString("button.stop"));
		
		addButton(btnStop, true);
		setBottonRow(mainActionProcessor, 20, true);
		
		// MAIN SPLITTER PANE
		setMainScreen(new Column(), new Extent(0));
		// The command row's split sits at 40, and its first component is fixed at 40 pixels high.
		getHideCmdRowSplit().setSplitPosition(40F);
		getHideCmdRowSplit().getFirstComponent().setHeight(40F, Sizeable.Unit.PIXELS);

		PMTableColumns col = null;
		// Without a caller list, six default columns are used, and sorting on elapsedTime is
		// disabled.
		if (colTable == null) {
			col = new PMTableColumns();
			col.addColumn("operation", true);
			col.addColumn("state", true);
			col.addColumn("error");
			col.addColumn("enqueueTime");
			col.addColumn("startTime");
			col.addColumn("elapsedTime", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		} else {
			col = new PMTableColumns(colTable);
			// Names are matched ignoring case, so "STATE" and "state" are both marked generated,
			// and a count column cannot be sorted.
			for (PMTableColumns.TColumn c : col.getColumns()) {
				if ("state".equalsIgnoreCase(c.getFieldName()) || "operation".equalsIgnoreCase(c.getFieldName())) {
					c.setGenerated(true);
				}
				if ("count".equalsIgnoreCase(c.getFieldName())) {
					c.setSortingOption(PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
				} 
				if ("PERCENTCOMPLETE".equalsIgnoreCase(c.getFieldName())) {
					c.setGenerated(true);
				}
			}
		}

		// The default renderer gets this pane's listener, so its download clicks come back as
		// DOWNLOAD commands.
		if (renderer == null) renderer = new JobsPaneRenderer(mainActionProcessor, 0);
		IdeasTableModel tabModel = new IdeasTableModel(col);
		tabModel.setMessages(Messages.class);
		setTable(tabModel, renderer, null);
		
		setSelezioneMultipla(true);
		
		// The prefix is used for column header message keys.
		if (prefix == null) {
			setSuffisso("table.header.column.jobs.");
		} else {
			setSuffisso(prefix);
		}
		
		this.bar = bar;
		
		// The refresh button is not added to a layout in this class; getBtnRefresh hands it to
		// callers.
		btnRefresh = new Button();
		btnRefresh.setText(Messages.getString("button.refresh"));
		btnRefresh.setActionCommand(EVENT_REFRESH);
		btnRefresh.addActionListener(mainActionProcessor);
		btnRefresh.setDescription(Messages.getCommonString("button.tooltip.refresh"));

		disabilitaAdd();
		
		// When the table has an "error" column, its tooltip shows the job's error text.
		if (navigationTable.getColumn("error") != null) {
			navigationTable.getColumn("error").setDescriptionGenerator((DescriptionGenerator & Serializable) bean -> {
				return ((JobBean)bean).getError();			 
			});
		}
		
		HorizontalLayout hl = (HorizontalLayout)getHideCmdRowSplit().getFirstComponent();
		hl.setMargin(false);
		// The stop button stays hidden until setVisibleButtonStop(true) is called.
		setVisibleButtonStop(false);
	}
	
	public void navigator_Select() {
		ctrl.execute(className + "_Select");
	}
	
	/**
	 * Deselection sends the same _Select command as selection.
	 */
	public void navigator_Deselect(Set<JobBean> removedSet) {
		ctrl.execute(className + "_Select");
	}
	
	public void init(AbstractBean ab) {
		filterJob = (JobBean) ab;
	}
	
	
	/**
	 * Reloads with the job given to init, or with null if init was never called.
	 */
	public void refresh() {
		start(filterJob);
	}
	

	/**
	 * Resets the bar to 0 and stops both timers; it needs someInitMethod to have run first.
	 */
	public void someDisposeMethod() {
		bar.setValue(0F);
		updateTaskBar.stop();
		updateTask.stop();
	}
	

	/**
	 * While automatic mode is on, each tick moves the bar, and only the slower timer also reloads
	 * the table.
	 */
	private void doUpdate() {
		setSelectionOn();
		if (automaticUpdate) {
			updateBar();
			if(refreshTable) {
				refresh();
			}			
		}
	}
	

	public void updateBar() 
	{
		// The bar gains 0.01 per tick, so it fills after about 100 ticks and then wraps back to 0.
		if (bar.getValue() >= 1F)
			bar.setValue(0F);
		else
			bar.setValue(bar.getValue() + 0.01F);
	}

	
	private void setSelectionOn() 
	{
		if (selBean != null) {
			BeanList bl = new BeanList();
			bl.add(selBean);
			setSelectedBeans(bl);
		}
	}
	

	/**
	 * Each call creates and starts two new timers, so it must be paired with someDisposeMethod
	 * before it is called again.
	 */
	public void someInitMethod() {
		updateTaskBar = new UpdateTask(UPDATE_BAR_TIME);
		updateTaskBar.addListener(new ActionListener() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// Bar ticks clear the flag so doUpdate moves the bar without reloading the table.
				refreshTable = false;
				doUpdate();
			}
		});
		updateTaskBar.start();
		
		updateTask = new UpdateTask(UPDATE_TIME);
		updateTask.addListener(new ActionListener() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				refreshTable = true;
				doUpdate();
			}
		});
		updateTask.start();
	}
	
	public Button getBtnRefresh() {
		return btnRefresh;
	}
	
	public void setBottomRowEnable(boolean flag) {
		setBottomRowEnabled(flag);
	}
	
	public void setVisibleButtonStop(boolean flag) {
		btnStop.setVisible(flag);
	}
	
}
