package com.ibm.igi.scheduler.console.component.family;

import com.norterix.scheduler.common.frontendbean.FamilyBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.scheduler.console.model.MdFamily;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

/**
 * Create a pane containing the fields for editing a family
 * 
 */
public class FamilyDetailPane extends DefaultDetailPane {
	/** Copyright */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * long
	 */
	private static final long serialVersionUID = -950342212222944044L;
	/**
	 * Controller
	 */
	private Ctrl ctrl;
	 
	private MdFamily modelFamily;

	/**
	 * Starts as an empty bean so the pane has a value before init is called.
	 */
	private FamilyBean  familyBean=new FamilyBean();
	
	/* ---------- JAVA DOC COMPONENTS -------------- */
	
	/** family name label */
	private Label name;
	/** family name field */
	private TextField fieldName;
	

	/** description TextArea */
	private TextArea areaDescrizione;
	
	
	// Label necessaria per stabilire il vero y della textArea (poiche lements didiscrizioni li avra questa)
	/** label di riempimento */
	private Label fakeLabelForName; 
	
	/** errore nella modifica del nome della label */
	private Label nameMissingLabel;
	

	/** List of MD objects. */
	private BeanList<FamilyBean> bl = new BeanList<FamilyBean>();

	/**
	 * Create a pane containing the details for editing families.
	 * 
	 * @param viewEditFlag Indica la modalita di editing o visualizzazione
	 * @param model MdFamily
	 * @param aCtrl Ctrl
	 */
	public FamilyDetailPane(boolean viewEditFlag,  MdFamily model, Ctrl aCtrl) {
		super(viewEditFlag);
		
		this.modelFamily = model;

		// controller
		ctrl = aCtrl;
		
		setBottonRow(mainActionListener, 0, true);
		
		MarginInfo mInfo=new MarginInfo(false, true, true, true);
		// No top margin; right, bottom and left margins are kept.
		detailPaneButtonRow.setMargin(mInfo);
		
		
		//Abilito/disabilito pulsanti in base ai permessi
		try {
			// Save and cancel stay enabled if the user holds at least one of the two rights.
			if (!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_TIMER") &&
				!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER")){
				enableButtonSave(false);
				enableButtonCancel(false);
			}
		} catch (Exception e) {
			// If the rights cannot be checked, both buttons are disabled.
			enableButtonSave(false);
			enableButtonCancel(false);
			logger.error(e.getMessage(), e);
		}
		
		VerticalLayout vl=new VerticalLayout();
		vl.addComponent(createDettagliPane());
		
		setMainScreen(vl);
	}

	ActionListener mainActionListener =new ActionListener() {
		private static final long serialVersionUID = -6344554189983718441L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command=e.getActionCommand();
			if(command.equals("salva")) {
				// A null result means validation failed: the name is missing or already used.
				FamilyBean clonedBean=(FamilyBean) getModifiedBean();
				if(getModifiedBean()!=null) {
					// A bean without an id is new and is inserted; otherwise the existing family
					// is modified.
					if(null==clonedBean.getId()) {
						try {
							// messo il fontend bean clonato per avere un ID e poter fare l'insert
							modelFamily.insert(clonedBean);
							// The list is reloaded from the model so getModifiedList returns the
							// saved rows.
							bl = modelFamily.find(clonedBean,null);
						} catch (ExceptionConsole e1) {
							clonedBean=null;
							Util.showExceptionDialog(e1);
							return;
						}
					} else {
						try {
							modelFamily.modify(clonedBean);
							bl = modelFamily.find(clonedBean,null);
						} catch (ExceptionConsole e1) {
							Util.showExceptionDialog(e1);
							return;
						}
					}
					// The controller is notified only after a successful save; every failure path
					// returns first.
					ctrl.execute("familyDetail_Save");
				}
			} else if(command.equals("annulla")) {
				cancel();
			}
		} //fine metodo
	};
	
	/**
	 * Create the dettaglio panel.
	 * 
	 * @return the panel
	 */
	private Component createDettagliPane() {

		// Two columns by three rows: name and field, filler and error message, description label
		// and text area.
		Grid leftGrid = new Grid(2, 3);
		leftGrid.setStyleName("Default.LayoutGrid");
		leftGrid.setHeight(35, Sizeable.Unit.PERCENTAGE);
		leftGrid.setMargin(true);
		leftGrid.setWidth(98, Sizeable.Unit.PERCENTAGE);
		
		// main RESOURCE name
		name = new Label(Messages.getString("family.name"));
		name.setStyleName("display-label-bold");
		leftGrid.add(name);
		leftGrid.setComponentAlignment(name, Alignment.TOP_LEFT);
		
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(100, Extent.PERCENT);
		leftGrid.add(fieldName);
		leftGrid.setComponentAlignment(fieldName, Alignment.TOP_LEFT);
		
		// label di riempimento
		fakeLabelForName = new Label();
		// The filler sits in the first column of the error row and is shown and hidden together
		// with the error label, so that row appears and disappears as a whole.
		fakeLabelForName.setVisible(false);
		leftGrid.add(fakeLabelForName);
		
		// label di errore nel nome
		nameMissingLabel = new Label(Messages.getString("family.insert.name.missing"));
		nameMissingLabel.setVisible(false);
		nameMissingLabel.setStyleName("display-label-bold");
		nameMissingLabel.addStyleName("error");
		leftGrid.add(nameMissingLabel);
		leftGrid.setComponentAlignment(nameMissingLabel, Alignment.TOP_LEFT);

		//FAMILY DESCRIPTION
		Label descrizione = new Label(Messages.getString("family.description"));
		descrizione.addStyleName("display-label-bold");
		leftGrid.add(descrizione);
		
		areaDescrizione = new TextArea();
		areaDescrizione.setStyleName("Default.TextArea");
		areaDescrizione.setWidth(100, Extent.PERCENT);
		areaDescrizione.setHeight(70, Extent.PX);
		leftGrid.add(areaDescrizione);
		leftGrid.setComponentAlignment(areaDescrizione, Alignment.TOP_LEFT);

		// Labels take one sixth of the width, input fields five sixths.
		leftGrid.setColumnExpandRatio(0, 1f);
		leftGrid.setColumnExpandRatio(1, 5f);		
		
		AssignListenerUtil.addListeners(leftGrid);		
		return leftGrid;
	}

	@Override
	public void init(AbstractBean ab) {
		familyBean = (FamilyBean) ab;

		// A null or empty bean clears the fields instead of showing them.
		refresh();
	}

	public void viewDetail() {
		// Null name or description is shown as empty text.
		String tmp = "";
		if (familyBean.getName()!=null)
			tmp = familyBean.getName();
		else
			tmp = "";
		fieldName.setText(tmp);
		
		if (familyBean.getDescription()!=null)
			tmp = familyBean.getDescription();
		else
			tmp = "";
		areaDescrizione.setText(tmp);
		
		// nascondo tutti i warning
		setNameMissingWarningVisible(false);
	}

	

	public FamilyBean getFamilyBean() {
		return familyBean;
	}
	
	public void setFamilyBean(FamilyBean familyBean1) {
		familyBean = familyBean1;
	}

	public void refresh() {
		if (familyBean != null && !familyBean.isEmpty())
			viewDetail();
		else
			clear();
	}

	public void clear() {
		setNameMissingWarningVisible(false);
		// With no current bean, the next getModifiedBean starts from a new bean and the name check
		// takes the insert path.
		familyBean = null;
		fieldName.setText("");
		areaDescrizione.setText("");
	}

	@Override
	public void setViewMode() {}

	@Override
	public AbstractBean getModifiedBean() {
		// Valore dei componenti
		boolean keyUsed = false; // variabile di controllo
		FamilyBean clonedBean=new FamilyBean();
		// valore delle label dei campi modificati
		if (familyBean!=null)
			clonedBean =FamilyBean.cloneBean(familyBean);

		if(fieldName.getText()!= null || !"".equals(fieldName.getText())){
			clonedBean.setName(fieldName.getText());
			// SEGNALO IL CAMPO OBBLIGATORIO MANCANTE
			boolean nameWarning = (fieldName.getText()==null || "".equals(fieldName.getText())) ? true : false;
			setNameMissingWarningVisible(nameWarning);
			keyUsed = nameAlreadyExist(clonedBean,familyBean);
			// On failure null is returned before the description is copied.
			if(nameWarning || keyUsed) return null;
		}
		clonedBean.setDescription(areaDescrizione.getText());
		
		return clonedBean;
	}
	

	/***
	 * Tasti di warnings in base alla mancata inserzione di uno dei campi obbligatori
	 * @param isRed booleano che indica se il campo e' stato compilato correttamente
	 */
	public void setNameMissingWarningVisible(boolean isRed){
		// tolgo o metto la label relativa toltao/messa l'etichetta, ed aumento/diminuisco lo spazio della fakeLabel
		if(isRed) {
			fakeLabelForName.setVisible(true);
			nameMissingLabel.setVisible(true);
			setTextChangeNameColor(Messages.getString("family.insert.name.missing"), true);
		} else {
			fakeLabelForName.setVisible(false);
			nameMissingLabel.setVisible(false);
			setTextChangeNameColor("", false);
		}
	}

	/***
	 * Metodo per settare il testo e il colore della label quando viene inizializzata/modificata
	 * @param text String
	 * @param redLabel boolean, indica se la label va messa in rosso
	 */
	public void setTextChangeNameColor(String text, boolean redLabel){
		if (redLabel)
			name.setStyleName("error");
		else
			name.setStyleName("dark-grey");
		
		// setStyleName toglie il bold, quindi lo si rimette
		name.addStyleName("display-label-bold");
		nameMissingLabel.setValue(text);
	}
	
	/**
	 * Determina se vi e' una famiglia con lo stesso nome. Se il nome e' invariato
	 * (nella modifica) ritorna false, altrimenti ritorna true se il nome e' gia usato
	 * @param logicalBean di cui si vuole cambiare il nome
	 * @param fam bean che si vuole modificare
	 * @return ritorna true se l'oggetto è cambiato ma il suo nome e' gia usato
	 */
	private boolean nameAlreadyExist(FamilyBean logicalBean, FamilyBean fam) {
		FamilyBean testBean = new FamilyBean();
		boolean keyUsed = false; // metto il booleano di keyUsed a false
		if(fam!=null){
			// caso modifica
			if(fam.getName().toUpperCase().equals(logicalBean.getName().toUpperCase())){ //se non cambia non ritorno errore
				return false;
			} else {
				try{
					testBean.setName(logicalBean.getName());
					keyUsed = modelFamily.isLogicKeyUsed(testBean);
				} catch(Exception e1){
					Util.showExceptionDialog(e1);
					// A failed lookup is treated as a used name, which blocks the save.
					return true;
				}
				if(keyUsed){
					// The warning is shown first and its text then replaced; passing false turns
					// the name label back from red to dark grey for this message.
					setNameMissingWarningVisible(true);
					setTextChangeNameColor(Messages.getString("family.message.save.name_used"), false);
				}
			}
		}
		else{
			// caso inserimento
			try{
				testBean.setName(logicalBean.getName());
				keyUsed = modelFamily.isLogicKeyUsed(testBean);
			} catch(Exception e1){
				Util.showExceptionDialog(e1);
				return true;
			}
			if(keyUsed){
				setNameMissingWarningVisible(true);
				setTextChangeNameColor(Messages.getString("family.message.save.name_used"), false);
			}
		}
		return keyUsed;
	}

	/**
	 * @return the bl
	 */
	public BeanList<FamilyBean> getModifiedList() {
		// Holds the rows reloaded after the last successful save, and is empty before one.
		return bl;
	}
	
}
