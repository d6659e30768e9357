/*
 * A wizard step that shows and edits one process's name, code, context, description, type and
 * status. init stores the bean and calls refresh, which copies the bean into the widgets, fills in
 * missing defaults and rebuilds the status and type lists. getCurrentBean copies the widgets back
 * into that same bean. A status pick goes through mainActionProcessor, which allows only some
 * transitions and may ask for confirmation before passing the process to ctrl as
 * "changeProcessStatus". The static InspectEdit flag is shared by the constructor, refresh and the
 * confirmation popup.
 */
package com.ibm.igi.jaldefen.swim.console.component.process.wizard;

import com.norterix.ap.backend.util.enums.AuthorizationMode;
import com.norterix.ap.backend.util.enums.ProcessStatus;
import com.norterix.ap.backend.util.enums.ProcessType;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.FrontendBean;
import com.ibm.igi.jaldefen.swim.console.model.MdProcess;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.BorderPane;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.server.Resource;
import com.vaadin.ui.Component;

public class ProcessDetailStepPane extends WizardStepPane
{
	public static final String COPYRIGHT="Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"+"US Government Users Restricted Rights - Use, duplication or\n"+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 8754611406548884393L;


	/**
	 * Action commands given to the two select fields, so actionPerformed can tell which one fired.
	 */
	private String EVENT_PROCESS_TYPE = "EVENT_PROCESS_TYPE";
	private String EVENT_PROCESS_STATUS = "EVENT_PROCESS_STATUS";
	
	/**
	 * The bean being edited, visible to subclasses. init replaces it, refresh can write default
	 * status and type into it, and getCurrentBean overwrites its fields from the widgets.
	 */
	protected CfgProcessBean process = new CfgProcessBean(); 
	
	protected TextArea fieldDescrizione;
	protected TextField fieldNome;
	protected TextField fieldCode;
	protected Label fieldContext;
	protected SelectField selectStatus;
	protected SelectField selectProcessType;
	
	private Column mainColumn = new Column();
	
	/**
	 * Costruttore di default
	 */
	public ProcessDetailStepPane(String title,Resource img,Ctrl ctrl,IModel model) 
	{
		// The edit flag is cleared before the screen is built. mainActionProcessor is already set
		// at this point because field initializers run before the constructor body, so
		// createMainScreen can attach it.
		super(title, img, ctrl,model);	
		//Resetto l'edit di default
		InspectEdit.setEdit(false);
		
		//Creo e setto la schermata principale
		setMainScreen(createMainScreen());
	}
	
	
	/**
	 * Creo e ritorno la schermata principale
	 */
	private Component createMainScreen()
	{
		mainColumn.setSpacing(true);
		
		// Two columns, so each label followed by its field fills one row. Column 1 gets all the
		// expand ratio, so the fields take the width the labels leave.
		Grid layoutGrid = new Grid(2);
    	layoutGrid.setWidth(new Extent(100,Extent.PERCENT));
    	layoutGrid.setStyleName("Default.LayoutGrid");
    	layoutGrid.setColumnExpandRatio(1,1);

    	//Questi fields li valorizzo sempre
    	//NAME
    	Label labelName = new Label(Messages.getString("label.name"));
    	labelName.setWidthUndefined();
    	labelName.setStyleName("display-label-bold");
    	layoutGrid.add(labelName);
    	fieldNome = new TextField();
    	fieldNome.setStyleName("Default.TextField");
    	fieldNome.setWidthOverride(new Extent(100,Extent.PERCENT));
    	layoutGrid.add(fieldNome);  
    	//CODE
    	Label labelCode = new Label(Messages.getString("label.code"));
    	labelCode.setWidthUndefined();
    	labelCode.setStyleName("display-label-bold");
    	layoutGrid.add(labelCode);
    	fieldCode = new TextField();
    	fieldCode.setStyleName("Default.TextField");
    	fieldCode.setWidth(new Extent(100,Extent.PERCENT));
    	layoutGrid.add(fieldCode);     	
    	//Context
    	Label labelContext = new Label(Messages.getString("label.context"));
    	labelContext.setWidthUndefined();
    	labelContext.setStyleName("display-label-bold");
    	layoutGrid.add(labelContext);
    	fieldContext = new Label();
    	fieldContext.setWidthUndefined();
    	fieldContext.setStyleName("display-label-bold");
    	layoutGrid.add(fieldContext); 
    	//Description
    	Label labelDesc = new Label(Messages.getString("label.description"));
    	labelDesc.setWidthUndefined();
    	labelDesc.setStyleName("display-label-bold");
    	layoutGrid.add(labelDesc);
    	fieldDescrizione = new TextArea();
    	fieldDescrizione.setStyleName("Default.TextArea");
    	fieldDescrizione.setWidth(new Extent(100,Extent.PERCENT));
    	fieldDescrizione.setHeight(new Extent(150,Extent.PX));
    	//Setto la lunghezza massima
    	fieldDescrizione.setMaximumLength(2000);
    	layoutGrid.add(fieldDescrizione);     
    	
    	//PROCESS TYPE
    	Label reoprtCategoryLabel = new Label(Messages.getString("label.process.type"));
    	reoprtCategoryLabel.setWidthUndefined();
    	reoprtCategoryLabel.setStyleName("display-label-bold");
    	layoutGrid.add(reoprtCategoryLabel);
    	selectProcessType = new SelectField();
    	selectProcessType.setTrackEdits(true);
    	selectProcessType.setWidthOverride(new Extent(100,Extent.PERCENT));
    	selectProcessType.setStyleName("Default.SelectField");
    	// Every change of type is sent to mainActionProcessor under EVENT_PROCESS_TYPE, which
    	// passes it on to ctrl as "change_ProcessType".
    	selectProcessType.setActionCommand(this.EVENT_PROCESS_TYPE);
    	selectProcessType.addActionListener(mainActionProcessor);
    	selectProcessType.setCellRenderer(new ListCellRenderer()
    	{
			private static final long serialVersionUID = 2924835435444427267L;

			// The list holds ProcessType values. Each is shown through the message key
			// "process.type." plus its value.
			public String getListCellRendererComponent(Object value) 
		    {
    			ProcessType status = (ProcessType) value;
    			return Messages.getString("process.type."+status.getValue());
		    }
    	});
      	layoutGrid.add(selectProcessType);
    	//Stato del process
    	Label statusLabel = new Label(Messages.getString("label.process.status"));
    	statusLabel.setWidthUndefined();
    	statusLabel.setStyleName("display-label-bold");
    	layoutGrid.add(statusLabel);
    	selectStatus = new SelectField();
    	selectStatus.setWidthOverride(new Extent(100,Extent.PERCENT));
    	selectStatus.setStyleName("Default.SelectField");
    	selectStatus.setActionCommand(this.EVENT_PROCESS_STATUS);
    	selectStatus.addActionListener(mainActionProcessor);
    	selectStatus.setCellRenderer(new ListCellRenderer()
    	{
			private static final long serialVersionUID = 2924835435444427267L;

			// Same as the type renderer, with the key prefix "process.status.".
			public String getListCellRendererComponent(Object value) 
		    {
    			ProcessStatus status = (ProcessStatus) value;
    			return Messages.getString("process.status."+status.getValue());
		    }
    	});
      	layoutGrid.add(selectStatus);    	
    	
    	AssignListenerUtil.addListeners(layoutGrid);

    	mainColumn.add(layoutGrid);
    	
		BorderPane borderPane = new BorderPane();
		borderPane.setStyleName("DefaultBorder.Black");
		borderPane.add(mainColumn);
		
		AssignListenerUtil.addListeners(mainColumn);
		// The removal must come after addListeners on mainColumn, because that call reaches
		// selectStatus again through the grid and would add its listeners back.
		AssignListenerUtil.removeListener(selectStatus);
		
		return borderPane;
	}
	

	//Gestione eventi
	protected ActionListener mainActionProcessor = new ActionListener() 
	{	
		private static final long serialVersionUID = -1519713742740379329L;

		@SuppressWarnings("deprecation")
		public void actionPerformed(ActionEvent e) 
		{
			String command = e.getActionCommand();
			
			if (command.equals(EVENT_PROCESS_TYPE))
			{
		     	//scateno l'evento di cambio del process type
		     	ctrl.execute("change_ProcessType");	
			}
			else if (command.equals(EVENT_PROCESS_STATUS))
			{
				//status selezionato dall'utente
				final ProcessStatus status = (ProcessStatus) selectStatus.getSelectedItem();
				
				//recupero lo status del process
				final ProcessStatus processStatus = ProcessStatus.get(process.getProcessStatus());
								
				//evita di cambiare lo stato se non e' quello giusto
				switch (status)
				{
					// Allowed moves: MAINTENANCE only from ONLINE, and ONLINE from anything. Any
					// other pick puts the old status back and stops. For example, a process in
					// OFFLINE whose user picks MAINTENANCE gets a warning and is reset to OFFLINE.
					// The same process picking OFFLINE is reset silently.
					case MAINTENANCE:
						//se lo stato e' mantamination deve venire per forza da online
						if (processStatus.getValue() != ProcessStatus.ONLINE.getValue())
						{
							logger.warn("Trying to change process status failed from status "+processStatus + " cannot become "+ status);
							//mi riporto al vecchio status
							selectStatus.setSelectedItem(processStatus);
							return;
						}
						break;
					case ONLINE: break; //ok si puo'
					default: selectStatus.setSelectedItem(processStatus); return; //non si puo e rimentto l'item
				}
								
				//chiedo conferma per la modifica (SOLO SE SONO IN MODALITA' EDIT)
				if (InspectEdit.checkEdit())
				{
					final Label l = new Label(IdeasMessages.getCommonString("caution.message"));
					l.setLineWrap(true);
					MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO,null,l) 
							{
								public void OK() 
								{									
									//confermato: applico lo stato al process
									InspectEdit.setEdit(false);
									// The edit flag is cleared before the new status is set, so
									// the close override below no longer rolls the status back.
									process.setProcessStatus(status.getValue());									
									ctrl.executeParams("changeProcessStatus",new Object[]{process});	
									close();
								}

								public void KO() 
								{
									process.setProcessStatus(processStatus.getValue());
									// The field is paused around this programmatic reselection,
									// the same way refresh selects a status.
									selectStatus.pause();
									selectStatus.setSelectedItem(processStatus);
									selectStatus.unpause();
									close();									
								}
								
								public void close() 
								{
									// Cancelling the popup without OK or KO leaves the edit flag
									// set, so this puts the old status back into the process.
									if (InspectEdit.checkEdit())
										process.setProcessStatus(processStatus.getValue());
									super.close();
								}
								
							};
					md.setWidth(300);
					md.setHeight(200);
					md.show();
					return;
				}
				
				//lo imposto semplicemente al process
				process.setProcessStatus(status.getValue());		
				// No pending edits, so the status goes to the process and ctrl at once without
				// asking.
				ctrl.executeParams("changeProcessStatus",new Object[]{process});	
			
			}
		}//actionPerformed
	};
	

	/**
	 * Metodo che inizializza il bean con cui lavorare
	 */
	public void init(AbstractBean bean)
	{
		 // A null bean gives an empty process without calling refresh, so the widgets keep
		 // whatever they showed before.
		 if (bean == null)
		 { 
			 
			 process = new CfgProcessBean();			 
		 }
	     else
	     {
	        process =CfgProcessBean.class.cast(bean);	        
	        
	        refresh();
	     }
	}
	
	public void disableFields()
	{
		fieldNome.setEnabled(false);
		// The code field stays enabled but can't be edited, while the other fields are disabled.
		fieldCode.setEditable(false);
		fieldDescrizione.setEnabled(false);
		selectProcessType.setEnabled(false);
		selectStatus.setEnabled(false);
	}
	
	// Metodo che pulisce la pagina
	public void clear() 
	{
		// Only the text widgets are emptied. The selects and the process bean are left as they
		// are.
		fieldNome.setText(null);
		fieldCode.setText(null);
		fieldContext.setText(null);
		fieldDescrizione.setText(null);
	}

	
	/**
	 * Metodo che refresha i dati a video, se necessario
	 */
	public void refresh() 
	{
		try
		{
			// The name is only rewritten when the field isn't read-only. It can be typed only
			// while the process has no id, meaning it hasn't been saved yet.
			if (!fieldNome.isReadOnly())
				fieldNome.setText(process.getName());
			fieldNome.setEditable(process.getId()==null);
			fieldCode.setText(this.process.getCode());
			// A context such as "ABC" is shown through the key "functionality.context.label.abc".
			// A null context shows nothing.
			fieldContext.setText(this.process.getFunctionalityContext() == null ? null : Messages.getString("functionality.context.label."+this.process.getFunctionalityContext().toLowerCase()));
			fieldDescrizione.setText(this.process.getDescription());
			
			// The OFFLINE default is set before the list is built, so getProcessStatusList and the
			// match loop below see a status.
			if (process.getProcessStatus()==null)
                process.setProcessStatus(ProcessStatus.OFFLINE.getValue());
			//setto tutti gli stati possibili per il process
			DefaultListModel status = getProcessStatusList();
			selectStatus.setModel(status);
			for (int i = 0; i < status.size(); i++)
			{
				if (status.get(i).equals(ProcessStatus.get(this.process.getProcessStatus())))
				{
					// The field is paused while the stored status is selected, keeping the
					// selection apart from user picks.
					selectStatus.pause();
					selectStatus.setSelectedIndex(i);
					selectStatus.unpause();
					break;
				}
			}
			//lo stato si puo' cambiare solo su un process gia' salvato
			selectStatus.setEnabled(process.getId()!=null);
			
			DefaultListModel types = getProcessTypesList();
			selectProcessType.setModel(types);
			// A new process starts as DIRECT, so the loop below always finds a type to select.
			if (process.getProcessType()==null)
                process.setProcessType(ProcessType.DIRECT.getValue());
			for (int i = 0; i < types.size(); i++)
			{
				if (types.get(i).equals(ProcessType.get(this.process.getProcessType())))
				{
					selectProcessType.setSelectedIndex(i);
					break;
				}
			}
			
			//il tipo si puo' scegliere solo su un process nuovo
			selectProcessType.setEnabled(process.getId()==null);

			//Setto il tappo a modifiche non fatte dall'utente
			InspectEdit.setEdit(false);
			
		}
		catch(Exception e)
		{
			// A failure part way through leaves the earlier widgets updated and the later ones as
			// they were.
			Util.showExceptionDialog(e);
		}
	}//refresh
	
	public AbstractBean getCurrentBean() 
	{
		process.setName(fieldNome.getText());
		process.setDescription(fieldDescrizione.getText());
        process.setCode(fieldCode.getText());
        // This needs both selects to have a selection. refresh makes one whenever the process's
        // value is in the list.
        ProcessStatus selectedProcessStatus = ProcessStatus.class.cast(selectStatus.getSelectedItem());
        process.setProcessStatus(selectedProcessStatus.getValue());
        ProcessType selectedProcessType = ProcessType.class.cast(selectProcessType.getSelectedItem());
        process.setProcessType(selectedProcessType.getValue());
        // Every process saved from this step gets SERIAL authorization mode.
        process.setAuthmode(AuthorizationMode.SERIAL.getValue());
	    
		return process;
	}	

	public BeanList<AbstractBean> getCurrentBeanList()
	{
		// This step offers only the single bean from getCurrentBean.
		return null;
	}
	
	public boolean isValidForNextStep()
	{
		// A null or empty name shows the mandatory-field warning and blocks the step. Names of
		// saved processes are not checked again.
		if (fieldNome.getText() != null && !fieldNome.getText().equalsIgnoreCase(""))
		{
			//controllo se ho immesso un nome uguale ad un process gia' esistente
			if (process.getId()==null)
			{
				try
				{
					//se sono in create cerco i process con lo stesso nome e ne verifico l'unicita'
					String processName = fieldNome.getText();
					// The query bean carries only the name, so any process that find returns for
					// it counts as a clash. One or more results show the already-in-use warning.
					CfgProcessBean p = new CfgProcessBean();
					p.setName(processName);
					//recupero il process
					BeanList<FrontendBean> processes = MdProcess.class.cast(model).find(p,null);
					if(processes.size()<=0)
						return true;
					
					//Riporting warning to the user
					Util.showWarningDialog(Messages.getFormattedString("pane.process.tab.detail.name.alreadyinuse",new String[]{processName}));
				    return false;
				}
				catch(ExceptionConsole e)
				{
					// If the lookup fails, the step is blocked too, after the error dialog.
					Util.showExceptionDialog(e);
					return false;
				}
			}
		}
		else
		{
			//Riporting warning to the user
			Util.showWarningDialog(Messages.getFormattedString("pane.mandatory.field",new String[]{Messages.getString("label.name")}));
		    return false;
		}
		return true;
	}
	
	
	public void onload()
	{
		logger.info("onload "+this.getClass());
	}
	
	protected DefaultListModel getProcessTypesList()
	{
		// Every ProcessType is offered. refresh decides whether the user can change it.
		return new DefaultListModel(ProcessType.values());
	}
	
	/**
	 * Ritorna gli stati selezionabili a partire dallo stato corrente del process
	 */
	protected DefaultListModel getProcessStatusList()
	{
        // A process not yet saved can only be OFFLINE, and the select is disabled here as well.
        if (process.getId()==null)
        {
        	this.selectStatus.setEnabled(false);	
        	return new DefaultListModel(new ProcessStatus[]{ProcessStatus.OFFLINE});
        }
		
        try
		{
			ProcessStatus processStatus = ProcessStatus.get(this.process.getProcessStatus());
			// ONLINE and MAINTENANCE each offer both of those. OFFLINE offers OFFLINE and ONLINE.
			// For example, an ONLINE process can choose MAINTENANCE, and an OFFLINE one can only
			// move to ONLINE. Any other status gets an empty list.
			switch (processStatus)
			{
				case ONLINE: return new DefaultListModel(new ProcessStatus[]{ProcessStatus.ONLINE,ProcessStatus.MAINTENANCE});
				case MAINTENANCE: return new DefaultListModel(new ProcessStatus[]{ProcessStatus.ONLINE,ProcessStatus.MAINTENANCE});
				case OFFLINE: return new DefaultListModel(new ProcessStatus[]{ProcessStatus.OFFLINE,ProcessStatus.ONLINE});
				//make an empty model
				default: return new DefaultListModel();
			}
		}
		catch(Exception e)
		{
			// Any exception ends up here, including the NullPointerException a null status would
			// raise in the switch. It is logged, shown to the user, and leaves an empty list.
			logger.error("Error during parse report status "+this.process.getProcessStatus() +" for report "+ process,e);
			Util.showExceptionDialog(e);
			return new DefaultListModel();
		}
	}
	
}
