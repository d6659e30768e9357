/*
 * Shows the user's jobs in a multi-select table with a refresh button that can switch on automatic
 * refresh. Clicks and commands arrive at mainActionProcessor, which either reloads the model and
 * table or hands off to controller commands named className plus "_Download", "_Remove" or
 * "_Select". The first refresh click reloads and runs someInitMethod, which starts two
 * UpdateTasks. A one-second task advances the progress bar, and a five-second task also reloads
 * the table. Both tasks call doUpdate and first set refreshTable to say which one fired. The next
 * click runs someDisposeMethod, which stops both tasks and resets the bar, so init and dispose
 * always alternate.
 */
package com.ibm.igi.engiweb.job.console.component.report;

import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.job.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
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
import com.vaadin.ui.renderers.ClickableRenderer;

import java.util.List;
import java.util.Set;

@SuppressWarnings("serial")
public class ReportTablePane extends DefaultPMPaneTable<JobBean> {

    public static final String COPYRIGHT =
            "Licensed Materials - Property of Example Corp\n"
                    + "5725-T18\n"
                    + "(C)Copyright Example Corp. 2014-2016.\n"
                    + "US Government Users Restricted Rights - Use, duplication or\n"
                    + "disclosure restricted by GSA ADP Schedule Contract with Example Corp."
                    + "\n\n";   
	
	private static final long serialVersionUID = 5639508514407068142L;

	private final Ctrl ctrl;
	
	private final ProgressBar bar;
	
	/**
	 * Both tasks stay null until someInitMethod runs; someDisposeMethod calls stop on them, so it
	 * needs an earlier init.
	 */
	private UpdateTask updateTaskBar;
	private UpdateTask updateTask;
	
	private final AbstractBean selBean = null;

	/**
	 * Evento di aggiornamento automatico tabella.
	 */
	public static final String EVENT_REFRESH = "refresh";

	
	/**
	 * Intervallo di aggiornamento della tabella.
	 */
	private static final int UPDATE_TIME = 5000;
	
	/**
	 * Intervallo di avanzamento della barra di stato.
	 */
	private static final int UPDATE_BAR_TIME= 1000;
	
	/**
	 * Flag per automatic refresh.
	 */
	private boolean automaticUpdate = false;
	
	private final Button btnRefresh;
		
	/**
	 * Set to true by the five-second task and to false by the one-second task, just before each
	 * calls doUpdate; doUpdate reloads the table only when it is true.
	 */
	private boolean refreshTable;
	private final IModel model;
	private final String className;
	
	/**
	 * Lista dei servizi schedulati dall'utente.
	 * 
	 * @param ctrl
	 *            controller Applicativo
	 * @param bar
	 *            bar.
	 * @param model
	 *            modello di riferimento
	 */
	
	public ReportTablePane(List<String> colTable, BasicTableCellRenderer renderer, Ctrl ctrl,IModel model, ProgressBar bar,String className) {
		// Passes a null prefix, so the default header prefix is used.
		this(colTable,null,renderer,ctrl,model,bar,className);
		
	}
	
	public ReportTablePane(List<String> colTable,String prefix,BasicTableCellRenderer renderer, Ctrl ctrl,IModel model, ProgressBar bar,String className) {
		
		super(model);
		this.ctrl=ctrl;
		this.model=model;
		this.className=className;
		
		
		// Field initialisers run right after super(model), so mainActionProcessor is already set
		// here and when the default renderer and the refresh button are wired to it.
		setBottonRow(mainActionProcessor,0,true);
		setMainScreen(null, new Extent(0));
			
		
		// With className "Report" and no logger the style is "Report_jobs-list-table"; a logger
		// adds its name in front.
		String tableStyle = this.className+"_"+"jobs-list-table";
		
		if(logger!=null) tableStyle = logger.getName()+"_"+this.className+"_"+"jobs-list-table";
		
		
		setStyleName(tableStyle);
		
		
		getHideCmdRowSplit().setSplitPosition(40);
		getHideCmdRowSplit().getFirstComponent().setHeight(40, Sizeable.Unit.PIXELS);
		
		
		PMTableColumns col=null;
		
		// Without a column list, eight default columns are used. state is a generated column, and
		// elapsedTime cannot be sorted because it is a computed string.
		if(colTable==null){
			col = new PMTableColumns();
		
			col.addColumn("description");
			col.addColumn("state",true);
			col.addColumn("error");
			col.addColumn("enqueueTime");
			col.addColumn("startTime");
			col.addColumn("elapsedTime",PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
			col.addColumn("fixedDate");
			col.addColumn("cronRespawn");

		}else{
			// A caller's list gets the same treatment, matched ignoring case: "state" and
			// "operation" become generated, and sorting is turned off for elapsedTime.
			col = new PMTableColumns(colTable); 
			for(PMTableColumns.TColumn c: col.getColumns()){
				if("state".equalsIgnoreCase(c.getFieldName()) || "operation".equalsIgnoreCase(c.getFieldName())){
					c.setGenerated(true);
				}
				if("elapsedTime".equalsIgnoreCase(c.getFieldName())){
					col.setDisableColumnmOrder(c);
				}
			}
		}

		// The default renderer reports its download clicks to mainActionProcessor as "DOWNLOAD"
		// events.
		if(renderer==null)renderer = new ReportPaneRender(this.mainActionProcessor,0);
		
		IdeasTableModel tabModel = new IdeasTableModel(col);
		
		tabModel.setMessages(Messages.class);
	
		setTable(tabModel, renderer, null);
		
		setSelezioneMultipla(true);
		
		
		if(prefix==null)setSuffisso("table.header.column.jobs.");
		else setSuffisso(prefix);
		
		this.bar = bar;
		
		
		btnRefresh = new Button();
		btnRefresh.setIcon(DeskStyles.getImage("/images/igi/images16x16/reload.png"));
		btnRefresh.setDisabledIcon(DeskStyles.getImage("/images/igi/images16x16/reload_dis.png"));
		btnRefresh.setActionCommand(EVENT_REFRESH);
		btnRefresh.addActionListener(mainActionProcessor);
		btnRefresh.setDescription(Messages.getCommonString("button.tooltip.refresh"));
		

		disabilitaAdd();

		super.addStyleToMenuBar("report-menubar");
		
		
		
		initColumnSizing();
		
		// The cast relies on the split's first component being a HorizontalLayout.
		HorizontalLayout hl = (HorizontalLayout)getHideCmdRowSplit().getFirstComponent();
		hl.setMargin(false);
		
	}
	
	/**
	 * description is fixed at 420 px and error is capped at 100 px. The three date columns have
	 * expand ratio 1 and share any spare width; the other columns get none.
	 */
	private void initColumnSizing() {
		this.setWidth("100%");
		this.setColumnWidth("description", 420);
		this.setColumnExpandRatio("state", 0);
		this.setColumnMaxWidth("error", 100);
		this.setColumnExpandRatio("total", 0);
		this.setColumnExpandRatio("enqueueTime", 1);
		this.setColumnExpandRatio("startTime", 1);
		this.setColumnExpandRatio("elapsedTime", 0);
		this.setColumnExpandRatio("fixedDate", 1);
		this.setColumnExpandRatio("cronRespawn", 0);
		
	}
	
	
	/*
	 * Listener catturante i clic eseguiti sui bottoni.
	 */
	protected ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 5178563174390178018L;

		@Override
		public void actionPerformed(ActionEvent e) {
			
			String command = e.getActionCommand();
			
			if(command.equals("ricerca")){
				model.init(null);
				start(null);
				
			}
			else if((command).compareToIgnoreCase("DOWNLOAD") == 0){
				// The wrapped event is the renderer click event, whose item is the row's JobBean.
				// The connector is the FileDownloader that the renderer attached, and both go to
				// the controller.
				JobBean rB = (JobBean)((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem();
				final FileDownloader downloader = (FileDownloader) e.getWrappedConnector();
				ctrl.executeParams(className+"_Download", new Object[]{rB,downloader});
				return;
			}
			else if(command.equals("cancella")){
				ctrl.execute(className+"_Remove");
			}else if(command.equals(EVENT_REFRESH)){
				// The table reloads right away, and the automatic mode is then toggled. The icon
				// and tooltip show the new mode: while automatic refresh runs, the button offers
				// to stop it.
				refresh();
				
				if (automaticUpdate){
					someDisposeMethod();
					automaticUpdate = false;
					
					btnRefresh.setIcon(DeskStyles.getImage("/images/igi/images16x16/serviceRefresh.png"));
					btnRefresh.setDescription(Messages.getString("analisi.button.refresh"));
				
				}else{
					someInitMethod();	
					automaticUpdate = true;
					
					
					btnRefresh.setIcon(DeskStyles.getImage("/images/igi/images16x16/serviceRefresh_dis.png"));
					btnRefresh.setDescription(Messages.getString("analisi.button.refresh.stop"));
					
				}
			}
		}
	};

	public void navigator_Select() {
		ctrl.execute(className+"_Select");
		
	
	}

	public void navigator_Deselect(Set<JobBean> removed) {
		// Deselection runs the same controller command as selection.
		ctrl.execute(className+"_Select");

	}

	
	public void init(AbstractBean ab) {
	}

	
	public void refresh() {
		// The model is reset before start(null) reloads the table rows.
		model.init(null);
		start(null);
	}


	public void someDisposeMethod(){
		bar.setValue(0.0f);
		updateTaskBar.stop();
		updateTask.stop();
	}

	/**
	 * Metodo richiamato ad ogni ciclo per far si che la barra avanzi per la 
	 * percentuale totale complessiva.
	 */
	private void doUpdate() {
		
		// Runs on every tick of either task. When automatic refresh is off, nothing beyond this
		// selection step happens.
		setSelectionOn();
		
		if (automaticUpdate){
			
				// Both tasks reach this call, so the bar also steps on each five-second tick.
				updateBar();
				
				
				//Se e' tempo refresho la tabella.
				if (refreshTable){
					refresh();	
				}
			
		}
	}


	/**
	 * Fa avanzare la barra di stato, riportandola a zero quando e' piena.
	 */
	public void updateBar(){
		
		// A null bar is skipped here, but someInitMethod and someDisposeMethod use the bar
		// directly.
		if(bar!=null){
			// Steps by 0.1 each second: 0, 0.1, up to 1, then back to 0 on the eleventh tick.
			if(bar.getValue()>=1.0f){
				bar.setValue(0.0f);
			}else{		
				// Math.min caps the float sum at 1.0, so a value such as 0.9999 plus 0.1 becomes
				// 1.0 and the next tick resets it.
				bar.setValue(Math.min(1.0f, bar.getValue() * 1.0f + 0.1f));	
			}
			
		}
	}
	

	/**
	 * Selezione del selBean sulla tabella.
	 */
	private void setSelectionOn(){
		if(selBean!=null){
				BeanList bl =new BeanList();
				bl.add(selBean);
				setSelectedBeans(bl);
		}
	}
	
	public void someInitMethod(){
		
		
		// The bar must be non-null here; it restarts from empty each time automatic refresh is
		// switched on.
		bar.setValue(0.0f);
			
		// The one-second task clears refreshTable, so its ticks only advance the bar.
		updateTaskBar =	new UpdateTask(UPDATE_BAR_TIME);
		updateTaskBar.addListener(new ActionListener(){
			
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				
				refreshTable=false;
				doUpdate();
				
				
			}});
		
		updateTaskBar.start();
		
		// The five-second task sets refreshTable, so its ticks also reload the table through
		// refresh().
		updateTask = new UpdateTask(UPDATE_TIME);
		updateTask.addListener(new ActionListener(){
		
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
		
			refreshTable=true;
			doUpdate();
			
			
		}
		});
		
		// Each call creates new tasks and overwrites the fields, so the toggle in
		// mainActionProcessor keeps only one pair running at a time.
		updateTask.start();
	}

	public Button getBtnRefresh(){
		return btnRefresh;
	}

}
