/*
 * Edits one task in a two-column grid holding parent, name, code, description and owner, and hands
 * saves to the controller. init stores the incoming bean in taskBean, resolves the parent through
 * the model, then refresh copies the bean into the fields or clears them. On the "salva" command
 * the shared listener copies the fields back into taskBean, or into a new bean when there is none,
 * takes the parent from the model's init bean and runs "DettaglioAttivita_Save". The owner is
 * picked in a popup user search that sets userBean, and the clear button drops it; taskBean and
 * userBean are the state shared by all these steps.
 */
package com.ibm.igi.jaldefen.rpd.web.component.task;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUser;
import com.ibm.igi.jaldefen.rpd.web.model.task.MdTask;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;

import java.util.HashMap;

public class TaskDetailPane extends DefaultDetailPane 
{
	public static final java.lang.String COPYRIGHT = "Licensed Materials - Property of IBM\n"
		       + "5725-T18\n"
		       + "(C)Copyright IBM Corp. 2014-2016.\n"
		       + "US Government Users Restricted Rights - Use, duplication or\n"
		       + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
		       +"\n";

	private static final long serialVersionUID = 468716344906621227L;
	private Label parentTaskLabel;
	private TextField fieldNome;
	private TextField fieldCode;
	private TextArea  fieldDescrizione;
	private HashMap<String, String> hashTaskProfileLevel;
	
	private final String EVENT_OWNER="owner";
	private final String EVENT_OWNER_CLEAR="owner_clear";
	private Button buttonUser, btnClean;
	private UserBean userBean;
	private TextField tfOwner;
	private Grid layoutGrid;
	private TaskBean taskBean;
	private final IModel model;
	private final Ctrl ctrl;
	
	/**
	 * The default constructor of the TaskDetailPane class
	 * @param ctrl a reference to the controller that control the GUI actions 
	 * @param model the model related to this 
	 * @param isEditable true if the GUI is editable
	 */
	
	public TaskDetailPane(Ctrl ctrl,IModel model,boolean isEditable) 
	{
		super(isEditable);
		this.model=model;
		this.ctrl=ctrl;
		
		// mainActionProcessor is a field initializer, and those run after super() returns but
		// before this body, so it is already non-null here even though it is declared further
		// down.
		this.setBottonRow(mainActionProcessor,40,true);
		this.setMainScreen(createDettagliPane());
	}
	
	/**
	 * One listener serves the bottom-row buttons and the two owner buttons, and tells them apart
	 * by their action command.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -4818650562117710289L;
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("salva")) {
				// A null or empty name shows a message and returns before taskBean is created or
				// changed, so nothing is saved.
				if((fieldNome.getText()==null) ||("".equals(fieldNome.getText()))) 
				{
					Util.showMessageDialog(Messages.getString("gestioneattivita.inserimento.noname"));					
					return;
				}
				if (taskBean == null) 
				{
					taskBean = new TaskBean();
				}
				
				// Code and description are copied as typed, so empty fields are saved as they are;
				// only the name is required.
				taskBean.setCode(fieldCode.getText());
				taskBean.setName(fieldNome.getText());
				taskBean.setDescription(fieldDescrizione.getText());
				// With an owner, only the id is set, because userBean loaded in viewDettagli
				// carries only the id. Without one, every person field is nulled so no stale owner
				// data stays on the bean.
				if(userBean!=null){
					taskBean.setPerson_id(userBean.getId());
				} else {
					taskBean.setPerson_id(null);
					taskBean.setPerson_name(null);
					taskBean.setPerson_code(null);
					taskBean.setPerson_surname(null);
					taskBean.setPerson_email(null);
				}
				//Setto il padre
				TaskBean parentTask=(TaskBean)((MdTask)model).getInit();
				if(parentTask!=null) {
					taskBean.setParent(parentTask.getId());
				}
				// The updated bean stays in taskBean, which getCurrent and getModifiedBean return.
				ctrl.execute("DettaglioAttivita_Save");
				
			}else if(command.equals(EVENT_OWNER)){//ricerco la persona da associare all'attività
				searchUser();
				
			}else if(command.equals(EVENT_OWNER_CLEAR)){//pulisco la persona da associare all'attività
				// With userBean null, the next save nulls all the person fields on the task.
				userBean = null;
				tfOwner.setText("");
					
			}else if (command.equals("annulla")) {
				cancel();
			}
		}
	};
		

	/**
	 * Builds the grid with the task detail fields (parent, name, code, description, owner)
	 * @return the grid component
	 */

	private Component createDettagliPane() 
	{
		// Components added in turn fill the two columns, label then value, giving one row per
		// property; column 1 takes all extra width.
		layoutGrid = new Grid(2);
		layoutGrid.setColumnExpandRatio(1, 1.0f);

		layoutGrid.setSizeFull();
		layoutGrid.setMargin(new MarginInfo(false, true, false, true));
	
		layoutGrid.setHeight(50, Sizeable.Unit.PERCENTAGE);

		//---------------------- Padre ----------------------------
		Label lblPadre = new Label(Messages.getString("gestioneattivita.padre"));
		lblPadre.setStyleName("display-label-bold");
		lblPadre.setWidthUndefined();
		layoutGrid.add(lblPadre);
		
		parentTaskLabel= new Label("---");
		parentTaskLabel.setStyleName("Default-Label");
		// il wrap a false evita che il testo vada a capo
		parentTaskLabel.setLineWrap(false);
		layoutGrid.add(parentTaskLabel);
		//---------------------- Nome -------------------------
		Label nome = new Label(Messages.getString("gestioneattivita.nome"));
		nome.setStyleName("display-label-bold");
		nome.setWidthUndefined();
		layoutGrid.add(nome);
		
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(100,Extent.PERCENT));
		layoutGrid.add(fieldNome);
		
		//---------------------- Code -------------------------
		Label lblCode = new Label(Messages.getString("gestioneattivita.ricerca.code"));
		lblCode.setStyleName("display-label-bold");
		lblCode.setWidthUndefined();
		layoutGrid.add(lblCode);
		
		fieldCode = new TextField();
		fieldCode.setStyleName("Default.TextField");
		fieldCode.setWidth(new Extent(100,Extent.PERCENT));
		layoutGrid.add(fieldCode);
		//---------------------- Descrizione ----------------------------
		Label descrizione = new Label(Messages.getString("gestioneattivita.descrizione"));
		descrizione.setStyleName("display-label-bold");
		descrizione.setWidthUndefined();
		layoutGrid.add(descrizione);

		
		fieldDescrizione = new TextArea();
		fieldDescrizione.setStyleName("Default.TextArea");
		fieldDescrizione.setWidth(new Extent(100,Extent.PERCENT));
		// Caps the description at 3999 characters.
		fieldDescrizione.setMaxLength(3999);
		layoutGrid.add(fieldDescrizione);

		//-------------------- Owner -----------------------------------
		Label lOwner = new Label(Messages.getString("ruoli.owner"));
		lOwner.setStyleName("display-label-bold");
		lOwner.setWidthUndefined();
		layoutGrid.add(lOwner);
		
		Row rowOwner = new Row();
		rowOwner.setWidth("100%");
		rowOwner.setSpacing(true);
		
        tfOwner = new TextField();
		tfOwner.setStyleName("Default.TextField");
		tfOwner.setWidth(new Extent(100,Extent.PERCENT));
		// Disabled so the owner text can only be set by the search popup or emptied by the clear
		// button; the typed text is never read back.
		tfOwner.setEnabled(false);
		rowOwner.add(tfOwner);
		
	    buttonUser = new Button();
        buttonUser.setIcon(com.ibm.igi.toolkit.web.resource.Styles.IMG_SEARCH_VAADIN);
        buttonUser.setDisabledIcon(com.ibm.igi.toolkit.web.resource.Styles.IMG_SEARCH_DIS_VAADIN);
        buttonUser.setStyleName("borderless v-button-borderless");
        buttonUser.setActionCommand(EVENT_OWNER);
        buttonUser.setDescription(Messages.getString("utente.titolo"));
        buttonUser.addActionListener(mainActionProcessor);
        
        btnClean = new  Button();
        btnClean.setIcon(Styles.IMG_CLEAR_VAADIN);
        btnClean.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
        btnClean.setStyleName("borderless v-button-borderless");
        btnClean.setActionCommand(EVENT_OWNER_CLEAR);
        btnClean.addActionListener(mainActionProcessor);     
        btnClean.setEnabled(true);
        
        Row rowInner = new Row();
        rowInner.add(buttonUser);
        rowInner.add(btnClean);
		rowOwner.add(rowInner);
		
		layoutGrid.add(rowOwner);
		
		AssignListenerUtil.addListeners(layoutGrid);

		return layoutGrid;
	}


	
	private DefaultListModel getListTaskProfileLevel() 
	{
		String no=Messages.getString("gestioneattivita.profilo.livello.no");
		String complete=Messages.getString("gestioneattivita.profilo.livello.completo");
		hashTaskProfileLevel=new HashMap<>();
		hashTaskProfileLevel.put(no, "0");
		hashTaskProfileLevel.put(complete, "1");
		
		String[] level={no,complete};
		return new DefaultListModel(level);
    }
	
	private  DefaultListModel getListCritical() 
	{
    	String yes=Messages.getString("gestioneattivita.critical.yes");
    	String no=Messages.getString("gestioneattivita.critical.no");
    	String[] list={yes,no};
    	return new DefaultListModel(list);
    }
	
	
	
	/**
	 * Shows the parent in the label. For a new task that is the model's init bean. For an existing
	 * task it asks the model for the task's parent and stores it as the init bean, which the save
	 * step then uses as parent id. If getParent throws, parentTask stays null, so the init bean
	 * becomes null and the label shows "---".
	 */
	public void setParent() {
		// se il task bean è null il padre è quello passato al modello con init
		if(this.taskBean==null) {
			TaskBean parentTask=(TaskBean)((MdTask)model).getInit();
			parentTaskLabel.setText(parentTask!=null ? parentTask.getName() : "---");
			return;
		}else{
			TaskBean parentTask=null;
			try {
				parentTask=(TaskBean)((MdTask)model).getParent(this.taskBean);
			} catch (ExceptionConsole e) {
				e.printStackTrace();
			}
			model.init(parentTask);
			if(parentTask!=null) {
				parentTaskLabel.setText(parentTask.getName());
			}else{
				parentTaskLabel.setText("---");
			}
		}
		
	}
	/**
	 * Fills the detail fields from the current task bean
	 */
	
	private void viewDettagli() 
	{
		// Null name and description show as empty text rather than the string "null".
		String appo="";
		if(taskBean.getName()!= null)
			appo +=taskBean.getName();
		fieldNome.setText(appo);
		
		appo="";
		if(taskBean.getDescription()!= null)
			appo +=taskBean.getDescription();
		fieldDescrizione.setText(appo);
		
		
		Long taskProfile=taskBean.getProfileTask();
		if(taskProfile==null)
			taskProfile=new Long(0);
		
		int posizione=0;
		try {
			posizione=taskProfile.intValue();
		} catch (Exception e) 
		{}
		
		if(posizione>1)
		   posizione=0;
		
		String taskCode=taskBean.getCode();
		if(taskCode!= null)
			appo=taskCode;
		else
			appo="";
		fieldCode.setText(appo);
		
		// The owner counts as set only when person_code is non-null, even if person_id is present.
		// Example: surname "B", name "A", code "X1" gives "B A [X1]"; a null name or surname
		// becomes an empty string.
		if (taskBean.getPerson_code() != null) {
			// Only the id is kept, which is all the save step reads from userBean.
			userBean = new UserBean();
			userBean.setId(taskBean.getPerson_id());
			String name=(taskBean.getPerson_name() != null ? taskBean.getPerson_name() : "");
			String surname=(taskBean.getPerson_surname() != null ? taskBean.getPerson_surname() : "");
			tfOwner.setText(surname + " " + name + " [" + taskBean.getPerson_code() + "]");
		} else {
			userBean = null;
			tfOwner.setText(null);
		}
	}
	
	@Override
	public void refresh() 
	{
		// A null taskBean means a new task, so the fields are emptied by clear instead of filled.
		if(taskBean!=null)
		{
			viewDettagli();// settare i vari valori
		}
		else
		{
			clear();
		}
		InspectEdit.setEdit(false);
	}

	@Override
	public void init(AbstractBean ab) 
	{
		if(ab!=null)
		{
			// A bean without an "ID" attribute is treated as no task at all, so the pane switches
			// to new-task mode just as it does for null.
			if(ab.getAttribute("ID") != null)
				taskBean=(TaskBean)ab;
			else
			{
				taskBean=null;
				parentTaskLabel.setText("---");

			}	
		}else{
			taskBean=null;
			parentTaskLabel.setText("---");
		}
		setParent();
		refresh();
		
	}

	@Override
    public void clear() 
	{
		// Also drops both beans, so a later save builds a new TaskBean with no owner.
		fieldNome.setText("");
		fieldDescrizione.setText("");
		fieldCode.setText("");
		parentTaskLabel.setText("---");
		taskBean = null;
		userBean = null;
		tfOwner.setText("");

	}
	
	public AbstractBean getCurrent() 
	{
		return taskBean;
	}
	
	public void setButtonEnabled(boolean b) {
		// Each component in the button row must be a Button; any other component type would throw
		// ClassCastException here.
		for (int i=0; i<detailPaneButtonRow.getComponentCount(); i++) {
			Button button = (Button) detailPaneButtonRow.getComponent(i);
			button.setEnabled(b);
		}	
	}
	
	@Override
	public AbstractBean getModifiedBean() 
	{
		return taskBean;
	}


	@Override
	public void setViewMode() 
	{
		// Only adds the color_dis style; the fields stay enabled and the style is never removed
		// here.
		fieldNome.addStyleName(color_dis);
		fieldCode.addStyleName(color_dis);
		fieldDescrizione.addStyleName(color_dis);
		tfOwner.addStyleName(color_dis);

	}
	
	private void searchUser() {
		ModUser mdUser = new ModUser();		
		// A fresh ModUser backs the user list; refresh below loads it before the popup opens.
		final UtentePane utentiPane = new UtentePane(ctrl, mdUser);
		utentiPane.setSelezioneMultipla(true);
		utentiPane.disabilitaAdd();
		utentiPane.disabilitaRemove();
		utentiPane.disabilitaAssociati();
		// The last call wins, so the list allows one selection, which getSelectedBean returns in
		// OK.
		utentiPane.setSelezioneMultipla(false);	
		utentiPane.refresh();
		
		MD2 md = new MD2(Messages.getString("utente.titolo.ricerca"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, utentiPane) {
			private static final long serialVersionUID = -5332857377192407336L;

			@Override
			public void OK() {
				UtentePane uP = (UtentePane)this.getPanel();
				UserBean utente = (UserBean) uP.getSelectedBean();
				// If nothing is selected, the popup still closes and the current owner is kept.
				if (utente != null) {
					String name=(utente.getName() != null ? utente.getName() : "");
					String surname=(utente.getSurname() != null ? utente.getSurname() : "");
					tfOwner.setText(surname + " " + name + " [" + utente.getCode() + "]");
					userBean = utente;
				}
				this.close();
			}
			
			@Override
			public void KO() {
				this.close();
			}
		};
		md.setWidth(450);
		md.setHeight(500);
		md.show();
	}
	
}
