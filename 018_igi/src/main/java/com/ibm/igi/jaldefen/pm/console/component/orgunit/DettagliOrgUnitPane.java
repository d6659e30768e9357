/*
 * A detail form for an organizational unit held as a GroupBean. It builds a two-column grid of
 * fields and fills them from the bean in viewDettagliOrgUnit. When the "salva" command fires, it
 * writes the fields back into that same bean and runs the controller action
 * "DettagliOrgUnitPane_Save". The OU type select and the list hashTipo are rebuilt together by
 * getListTipoOU, and they share one index order. The owner, the OU type list and the SOD hierarchy
 * flag are changed through popups that write into the pane's fields. Nothing is saved until init
 * or clear has set ouBean.
 */
package com.ibm.igi.jaldefen.pm.console.component.orgunit;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.OUTypeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.scelta.SceltaSodOUPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUType;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUser;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.jaldefen.pm.utility.component.type.TypeManagePane;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.TreeModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;

@SuppressWarnings({"serial","unchecked"})
public class DettagliOrgUnitPane extends DefaultDetailPane {

	public static final String COPYRIGHT="Licensed Materials - Property of Sample Vendor\n" + 
			"5725-T18\n" + 
			"(C)Copyright Sample Vendor 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n" + 
			"\n";
	private static final long serialVersionUID = 3247266824686593630L;

	// Set as the select's command, but its listener selectfieldEvent has an empty body, so
	// choosing a type changes nothing until save reads the index.
	private static final String EVENT_SELECT_TIPO = "seleziona";
	private final String EVENT_OWNER="owner";

	private final String EVENT_OWNER_CLEAR="owner_clear";

	private static final String EVENT_OU_TYPE="outype";

	private static final String EVENT_SOD="sod_hier";
	private Button buttonUser, buttonUser_clear;
	private SelectField selectTipoOU;
	private Button buttonOUType;
	private TextField fieldNome;
	private TextField fieldCode;
	private TextArea fieldDescrizione;
	private CheckBox cbSODEnabled;
	private TextField tfOwner;
	// Holds the last model built by getListTipoOU; it is replaced on every reload of the type
	// list.
	private com.ibm.igi.toolkit.model.DefaultListModel listModel;
	private GroupBean ouBean;
	private final Ctrl ctrl;
	private final TreeModel model;
	private final IModel modelType;
	// Parallel to the select's entries: slot i holds the type bean shown at select index i, or the
	// blank placeholder. SortList reorders it together with the names, so the save code can look
	// up the chosen type by the select index.
	private ArrayList hashTipo;

	private Label parentOuLabel;
	// The chosen owner; null means no owner. Save copies only its id into ouBean.
	private UserBean userBean;

	// Set only by the SOD choice popup and exposed through isSodHier; it keeps its last value
	// until that popup is confirmed again.
	private boolean isHier=false;
	// The SOD flag as last loaded from the bean. The SOD handler compares the checkbox against it
	// to decide whether a change was made.
	private boolean previousCbState=false;

	// The type-management popup, kept as a field so the nested warning popup in its KO can close
	// it too.
	private MD2 md;

	// The shared InspectEdit flag as it was when the type popup opened; it is restored on every
	// way out of that popup.
	private boolean hasEdits=false;



	// Instance field initializers run after super returns, so mainActionProcessor already exists
	// when setBottonRow receives it. The model fields must be assigned before
	// createDettagliOrgUnit, because that calls getListTipoOU, which queries modelType.
	public DettagliOrgUnitPane(Ctrl ct,TreeModel mod,IModel modOuType,boolean isEditable){
		super(isEditable);
		this.ctrl=ct;
		this.model=mod;
		this.modelType = modOuType;
		this.setBottonRow(mainActionProcessor, 0, true);
		this.setMainScreen(createDettagliOrgUnit());
	}


	// One dispatcher shared by the bottom row, the type button, both owner buttons and the SOD
	// checkbox; it picks the branch by the command string.
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 1939095219612677668L;

		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();

			// Saving needs a loaded bean and a non-empty name. An empty name shows a message and
			// leaves the bean untouched.
			if(command.equals("salva") && ouBean!=null){
				if(fieldNome.getText()!=null && !"".equalsIgnoreCase(fieldNome.getText())){
					ouBean.setName(fieldNome.getText());
					ouBean.setCode(fieldCode.getText());
					ouBean.setDescription(fieldDescrizione.getText());

					// Index 0 is the blank entry and -1 means nothing is selected; both clear the
					// three type attributes.
					int index = selectTipoOU.getSelectedIndex();
					if(index<1){
						ouBean.setOrganizationalunittype_id(null);
						ouBean.setOrganizationalunittype_name(null);
						ouBean.setOrganizationalunittype_description(null);
					}
					else{

						// An index beyond hashTipo, for example after a failed reload left it
						// empty, also clears the type instead of reading it.
						if(hashTipo!=null && !hashTipo.isEmpty() && index < hashTipo.size() ){
							// Reads NAME, ID and DESCRIPTION from the type bean at the same
							// position as the selected entry.
							AbstractBean aB_tipo = (AbstractBean)hashTipo.get(index);
							ouBean.setOrganizationalunittype_name((String)aB_tipo.getAttribute("NAME"));
							ouBean.setOrganizationalunittype_id((Long)aB_tipo.getAttribute("ID"));
							ouBean.setOrganizationalunittype_description((String)aB_tipo.getAttribute("DESCRIPTION"));
						}
						else{
							ouBean.setOrganizationalunittype_name(null);
							ouBean.setOrganizationalunittype_id(null);
							ouBean.setOrganizationalunittype_description(null);
						}
					}

					// The SOD flag is stored as 1L when checked and 0L otherwise.
					if(cbSODEnabled.isSelected()){
						ouBean.setEnableSOD(1L);
					}else{
						ouBean.setEnableSOD(0L);
					}

					// Only the person id is written for a chosen owner; the name, code and email
					// attributes keep whatever they held. With no owner, all person attributes are
					// nulled.
					if(userBean!=null){
						ouBean.setPerson_id(userBean.getId());
					}
					else{
						ouBean.setPerson_id(null);
						ouBean.setPerson_name(null);
						ouBean.setPerson_code(null);
						ouBean.setPerson_surname(null);
						ouBean.setPerson_email(null);


					}

					// Runs only after every field has been copied into ouBean, so the controller
					// action sees the edited bean.
					ctrl.execute("DettagliOrgUnitPane_Save");
				}
				else{
					Util.showMessageDialog(Messages.getString("ou.name.notSpecified"));
				}
			}
			else{

				if(command.equals(EVENT_OWNER)){
					//fase di inserimento owner
					searchUser();
				}
				else{
					// Clears only the pane's owner state; ouBean's person attributes change only
					// on the next save.
					if(command.equals(EVENT_OWNER_CLEAR)){
						userBean=null;
						tfOwner.setText("");
					}
					else{
						if (command.equals("annulla")) {
							DettagliOrgUnitPane.this.cancel();
						}
						else{

							if(command.equals(EVENT_OU_TYPE)){
								//fase di gestione dei tipi di OU
								searchOUType();
							}
							else{

								// The popup opens only when the checkbox differs from the loaded
								// state. For example, a bean loaded with 0 gives previousCbState
								// false: ticking gives true, which differs, so the popup shows.
								// Unticking back gives false, which matches, so no popup appears
								// and isHier keeps its last value.
								if(command.equals(EVENT_SOD)){

									Boolean currentState = cbSODEnabled.getValue();
									if ( currentState.booleanValue() == previousCbState ){
										isInsert = false;
									}else{
										isInsert = true;
									}

									if(isInsert){

										// This local md is separate from the field md. Its OK
										// copies the hierarchy choice from SceltaSodOUPane into
										// isHier.
										MD2 md = new MD2(Messages.getString("button.tooltip.ou.enablesod"), MD2.POPUP_TYPE.TYPE_OK, null, new SceltaSodOUPane()){

											private static final long serialVersionUID = -5119160342232059455L;

										public void OK() {

											SceltaSodOUPane sgou = (SceltaSodOUPane) getPanel();
											isHier = sgou.getHier();
											close();
										}
										};

										md.setWidth(270);
										md.setHeight(180);
										md.setResizable(false);
										md.show();
										// isInsert is set back to false once the popup is shown.
										isInsert = false;

									}

								}

							}

						}
					}
				}
			}
		}
	};


	// Grid(2) fills cells left to right, so the order of the add calls pairs each right-aligned
	// label in column 0 with its control in column 1. Inserting or removing a single add would
	// shift every following pair.
	private Component createDettagliOrgUnit(){

		//LABEL NODO PADRE

		Grid grid = new Grid(2);
		grid.setWidth(99, Extent.PERCENT);
		grid.setMargin(true);
		grid.setHeightUndefined();

		// Splits the width 20:69 between the label column and the control column.
		grid.setColumnExpandRatio(0, 20);
		grid.setColumnExpandRatio(1, 69);

		Label lblPadre = new Label(Messages.getString("ou.parent"));
		lblPadre.setStyleName("display-label-bold");
		lblPadre.setWidthUndefined();
		grid.add(lblPadre);
		grid.setComponentAlignment(lblPadre, Alignment.MIDDLE_RIGHT);
		parentOuLabel = new Label();

		parentOuLabel.setStyleName("display-label-bold");
		parentOuLabel.setWidthUndefined();
		parentOuLabel.setLineWrap(false);
		grid.add(parentOuLabel);

		//TIPO ORG UNIT
		Label lblTipo =  new Label(Messages.getString("ou.dettaglio.tipo"));
		lblTipo.setStyleName("display-label-bold");
		lblTipo.setWidthUndefined();
		grid.add(lblTipo);
		grid.setComponentAlignment(lblTipo, Alignment.MIDDLE_RIGHT);

		Row rowOUType = new Row();
		rowOUType.setWidth(95, Extent.PERCENT);
		rowOUType.setSpacing(true);
		// Building the select also rebuilds hashTipo, so the two start out aligned.
		selectTipoOU = new SelectField(getListTipoOU());
		// Edit tracking is switched off around programmatic reloads of the model in searchOUType
		// and then switched back on.
		selectTipoOU.setTrackEdits(true);
		selectTipoOU.setWidth(100, Extent.PERCENT);
		selectTipoOU.setStyleName("Default.SelectField");
		selectTipoOU.setActionCommand(EVENT_SELECT_TIPO);
		selectTipoOU.addActionListener(selectfieldEvent);

		rowOUType.add(selectTipoOU);

		Row rowInnerType = new Row();
		buttonOUType = new Button();
		buttonOUType.setIcon(Styles.IMG_SEARCH);
		buttonOUType.setDisabledIcon(Styles.IMG_SEARCH_DIS);
		buttonOUType.setStyleName("borderless v-button-borderless");
		buttonOUType.setActionCommand(EVENT_OU_TYPE);
		buttonOUType.setDescription(Messages.getString("ou.dettaglio.tipo.modify"));
		buttonOUType.addActionListener(mainActionProcessor);

		rowInnerType.add(buttonOUType);
		rowInnerType.setWidth(100, Extent.PERCENT);
		rowOUType.add(rowInnerType);

		rowOUType.setExpandRatio(selectTipoOU, 95);
		rowOUType.setExpandRatio(rowInnerType, 5);

		grid.add(rowOUType);

		//NOME ORGUNIT
		Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setWidthUndefined();
		lblNome.setStyleName("display-label-bold");
		grid.add(lblNome);
		grid.setComponentAlignment(lblNome, Alignment.MIDDLE_RIGHT);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(90, Extent.PERCENT);

		grid.add(fieldNome);

		//CODE
		Label lblCode = new Label(Messages.getString("ou.dettaglio.identificativo"));
		lblCode.setStyleName("display-label-bold");
		lblCode.setWidthUndefined();
		grid.add(lblCode);
		grid.setComponentAlignment(lblCode, Alignment.MIDDLE_RIGHT);

		fieldCode = new TextField();
		fieldCode.setWidth(90, Extent.PERCENT);
		fieldCode.setStyleName("Default.TextField");

		grid.add(fieldCode);

		// A blank label fills column 0 so that the checkbox lands in column 1.
		Label lcbSOD = new Label("   ");
		lcbSOD.setStyleName("display-label-bold");
		lcbSOD.setWidthUndefined();

		grid.add(lcbSOD);

		cbSODEnabled = new CheckBox(Messages.getString("applicazione.sod.enabled"));
		cbSODEnabled.setEnabled(true);
		cbSODEnabled.setStyleName("display-label-bold");
		cbSODEnabled.setWidth(100, Extent.PERCENT);

		cbSODEnabled.setActionCommand(EVENT_SOD);
		cbSODEnabled.addActionListener(mainActionProcessor);

		grid.add(cbSODEnabled);

		Label lOwner = new Label(Messages.getString("ruoli.owner"));
		lOwner.setStyleName("display-label-bold");
		lOwner.setWidthUndefined();
		grid.add(lOwner);
		grid.setComponentAlignment(lOwner, Alignment.MIDDLE_RIGHT);

		Row row = new Row();

		tfOwner = new TextField();
		tfOwner.setStyleName("Default.TextField");
		tfOwner.setWidth(100, Extent.PERCENT);
		// The owner text is read-only; the owner changes only through the search and clear
		// buttons.
		tfOwner.setEnabled(false);
		row.add(tfOwner);

		buttonUser = new Button();
		buttonUser.setIcon(Styles.IMG_SEARCH);
		buttonUser.setDisabledIcon(Styles.IMG_SEARCH_DIS);
		buttonUser.setStyleName("borderless v-button-borderless");
		buttonUser.setActionCommand(EVENT_OWNER);
		buttonUser.setDescription(Messages.getString("utente.titolo"));
		buttonUser.addActionListener(mainActionProcessor);
		buttonUser.setEnabled(true);

		buttonUser_clear = new Button();
		buttonUser_clear.setIcon(PMCStyle.IMG_CLEAR);	
		buttonUser_clear.setDisabledIcon(PMCStyle.IMG_CLEAR_DIS);
		buttonUser_clear.setStyleName("borderless v-button-borderless");
		buttonUser_clear.setActionCommand(EVENT_OWNER_CLEAR);	
		buttonUser_clear.setDescription(Messages.getString("ruoli.clearfield"));		
		buttonUser_clear.addActionListener(mainActionProcessor);

		Row innerRow = new Row();

		innerRow.add(buttonUser);
		innerRow.add(buttonUser_clear);

		row.add(innerRow);
		row.setWidth(600, Extent.PX);

		grid.add(row);

		//DESCRIZIONE ORG UNIT
		Label lblDescrizione = new Label(Messages.getString("descrizione"));
		lblDescrizione.setStyleName("display-label-bold");
		lblDescrizione.setWidthUndefined();
		grid.add(lblDescrizione);
		grid.setComponentAlignment(lblDescrizione, Alignment.MIDDLE_RIGHT);

		fieldDescrizione = new TextArea();
		fieldDescrizione.setStyleName("Default.TextArea");
		fieldDescrizione.setWidth(80, Extent.PERCENT);
		fieldDescrizione.setHeight(new Extent(70,Extent.PX));

		grid.add(fieldDescrizione);

		AssignListenerUtil.addListeners(grid);

		return grid;
	}

	// Queries all OU types and builds a list of names with a blank first slot, plus hashTipo in
	// the same order. For example, types B and A give names ["", B, A] and hashTipo ["", beanB,
	// beanA]. SortList then reorders both with one permutation. On ExceptionConsole it shows a
	// dialog and returns null, leaving hashTipo empty.
	private DefaultListModel getListTipoOU() {
		hashTipo = new ArrayList();
		//inizializza la lista di tipi di OU con la lista presa al server
		BeanList lista;
		try {
			lista = modelType.find(new OUTypeBean(), null);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}
		// One extra slot holds the blank "no type" entry at position 0.
		String[] tipi = new String[lista.size()+1];
		tipi[0]="";
		hashTipo.add("");
		for(int i=0;i<lista.size();i++){
			AbstractBean aB = (AbstractBean)lista.get(i);
			tipi[i+1] = (String) aB.getAttribute("NAME");
			hashTipo.add(aB);
		}
		// Sorting keys and values together keeps index i of the names matched with index i of
		// hashTipo.
		SortList sL =  new SortList(tipi,hashTipo);
		hashTipo = sL.getListOrd();
		tipi = sL.getKeyOrd();

		listModel = new com.ibm.igi.toolkit.model.DefaultListModel(tipi);
		return listModel;
	}

	// Copies the bean into the fields, turning null into an empty string.
	public void viewDettagliOrgUnit(){
		String appo ="";
		String ouName = ouBean.getName();
		if(ouName !=null)appo =ouName;
		else appo ="";
		fieldNome.setText(appo);


		String ouDesc = ouBean.getDescription();
		if(ouDesc !=null)appo =ouDesc;
		else appo ="";
		fieldDescrizione.setText(appo);

		String ouCode = ouBean.getCode();
		if(ouCode !=null)appo =ouCode;
		else appo ="";
		fieldCode.setText(appo);

		appo = ouBean.getOrganizationalunittype_name();
		if(appo ==null)
			appo="";
		logger.debug("type="+appo);

		// The type name is matched case-insensitively. The loop does not stop, so the last match
		// wins. A null type name becomes "" and so can match the blank entry; with no match at
		// all, index 0 is selected.
		boolean found=false;
		//ciclo sul tipo ou
		for(int i=0;i<selectTipoOU.getSize();i++){
			String str = selectTipoOU.getObjectAtIndex(i).toString();
			if(str.equalsIgnoreCase(appo)){
				selectTipoOU.setSelectedIndex(i);
				found=true;
			}
		}

		if(!found)selectTipoOU.setSelectedIndex(0);

		Boolean enableSod = null;

		// Any stored value other than 1 shows the box as unchecked. A null value resets
		// previousCbState to false.
		if(ouBean.getEnableSOD()!=null){
			enableSod = ouBean.getEnableSOD().longValue()==1?Boolean.TRUE:Boolean.FALSE;
			if(fieldNome.getText()!=null){
				previousCbState = enableSod;
			}
		}

		if(enableSod!=null){
			cbSODEnabled.setSelected(ouBean.getEnableSOD().longValue()==1?Boolean.TRUE:Boolean.FALSE);
		}else{
			previousCbState =false;
			cbSODEnabled.setSelected(false);
		}

		// The owner appears as "surname name [code]" only when the person code is non-null. The
		// user search popup writes "name surname [code]" instead.
		if(ouBean.getPerson_code()!=null){
			userBean = new UserBean();
			userBean.setId(ouBean.getPerson_id());
			String name= ouBean.getPerson_name()!=null?ouBean.getPerson_name():"";
			String surname = ouBean.getPerson_surname()!=null? ouBean.getPerson_surname():"";

			tfOwner.setText(surname+" "+name+" ["+ouBean.getPerson_code()+"]");
		}
		else{
			tfOwner.setText(null);
			userBean=null;
		}

		// Clears the shared edit flag after the fields have been filled from the bean.
		InspectEdit.setEdit(false);
	}


	// Shows the parent as "NAME [CODE]", or "---" when there is no parent.
	private void setParent(AbstractBean parent){
		if(parent!=null){
			String tmp =(String)parent.getAttribute("NAME")+" ["+(String) parent.getAttribute("CODE")+"]";
			parentOuLabel.setText(tmp);
		}
		else{
			parentOuLabel.setText("---");
		}
	}

	// The cast requires a GroupBean; any other AbstractBean subtype throws ClassCastException
	// here.
	@Override
	public void init(AbstractBean ouBean) {

		this.ouBean = (GroupBean) ouBean;
		refresh();
	}

	// Does nothing for a null or empty bean. Otherwise it reloads the type list before the fields
	// are filled, so type matching runs against the current list.
	@Override
	public void refresh() {
		if(ouBean != null && !ouBean.isEmpty()){

			selectTipoOU.setModel(getListTipoOU());

			setParent(this.model.getInit());

			//aggiorna dettagli ou
			viewDettagliOrgUnit();
		}
	}

	// Resets to a fresh GroupBean with no owner and no parent, then fills the form from it
	// directly.
	@Override
	public void clear() {
		ouBean=new GroupBean();
		userBean=null;

		selectTipoOU.setModel(getListTipoOU());

		AbstractBean nullBean=null;

		setParent(nullBean);

		//aggiorna dettagli ou
		viewDettagliOrgUnit();
	}

	// Returns the same instance that save edits in place, as getModifiedBean does too.
	public AbstractBean getCurrent() {
		return this.ouBean;
	}

	@Override
	public AbstractBean getModifiedBean() {
		return this.ouBean;
	}

	// Marks only the five input fields with the disabled style; the checkbox and the buttons are
	// left as they are.
	@Override
	public void setViewMode() {
		selectTipoOU.addStyleName(color_dis);
		fieldNome.addStyleName(color_dis);
		fieldCode.addStyleName(color_dis);
		fieldDescrizione.addStyleName(color_dis);
		tfOwner.addStyleName(color_dis);

	}


	// Opens a user search in single selection mode, since the final setSelezioneMultipla call is
	// false. OK with no selection leaves the current owner unchanged.
	private void searchUser(){
		ModUser mdUser = new ModUser();

		final UtentePane utentiPane = new UtentePane(null, mdUser);
		utentiPane.setSelezioneMultipla(true);
		utentiPane.disabilitaAdd();
		utentiPane.disabilitaRemove();
		utentiPane.disabilitaAssociati();
		utentiPane.setSelezioneMultipla(false);

		utentiPane.refresh();

		MD2 md = new MD2(Messages.getString("utente.titolo.ricerca"), MD2.POPUP_TYPE.TYPE_YES_CANCEL,null,utentiPane){
			private static final long serialVersionUID = -5332857377192407336L;

		public void OK() {
			UtentePane uP = (UtentePane)getPanel();
			UserBean utente=(UserBean)uP.getSelectedBean();
			if(utente!=null){
				String name = utente.getName()!=null?utente.getName():"";
				String surname = utente.getSurname()!=null ? utente.getSurname():"";
				tfOwner.setText(name+" "+surname+" ["+utente.getCode()+"]");
				userBean=utente;
			}
			close();
		}

		};

		md.setWidth(600);
		md.setHeight(500);
		md.show();

	}

	// Opens the type-management table in a popup. The caller's edit flag is saved in hasEdits and
	// cleared while the popup is open.
	private void searchOUType(){

		MdOUType modOuType = new MdOUType();

		final TypeManagePane typePane = new TypeManagePane(ctrl, modOuType, OUTypeBean.class);
		typePane.init(new OUTypeBean());

		hasEdits = InspectEdit.checkEdit();
		if ( hasEdits ) {
			InspectEdit.setEdit(false);
		}

		typePane.setAddInSameTable(true);
		typePane.getNavigationTable().setRenderedInMD2(false);
		typePane.getNavigationRow().setRenderedInMD2(false);
		typePane.refresh();
		GenericSingleTabPane pane = new GenericSingleTabPane(Messages.getString("ou.dettaglio.tipo"), typePane);

		md = new MD2(Messages.getString("title.type.search"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, pane) {
			private static final long serialVersionUID = 3089636416295889058L;

		@Override
		public void OK() {

			// Any changed type name longer than 64 characters stops the save: a message is shown,
			// nothing is stored, and the popup stays open. For example, a 65-character name is
			// rejected.
			BeanList<OUTypeBean> bl = typePane.getModifiedBeans();			

			for ( OUTypeBean ouType : bl ) {
				if ( ouType.getName() != null && 
						ouType.getName().length() > 64 ) {

					Util.showMessageDialog(Messages.getString("generic.field.lenght.exceeded"));
					return;
				}
			}

			// If storing fails, a dialog is shown, but the list is still reloaded and the popup
			// still closes.
			try {
				modOuType.modifyBL(bl);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
			}
			// Tracking is off during the reload so that replacing the model is not counted as a
			// user edit.
			selectTipoOU.setTrackEdits(false);
			selectTipoOU.setModel(getListTipoOU());

			selectTipoOU.setTrackEdits(true);
			close();
			if ( hasEdits ) {
				InspectEdit.setEdit(true);
			}else {
				InspectEdit.setEdit(false);
			}
		}

		@Override
		public void KO() {

			// If there are pending edits in the popup, a warning asks first. Yes discards them,
			// reloads the list and closes both popups; No closes only the warning.
			if ( InspectEdit.checkEdit() ) {
				Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
				msg.setLineWrap(true);

				MD2 mdPopup = new MD2(IdeasMessages.getCommonString("caution.title"),MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {
					@Override
					public void OK() {
						InspectEdit.setEdit(false);

						selectTipoOU.setTrackEdits(false);
						selectTipoOU.setModel(getListTipoOU());
						selectTipoOU.setTrackEdits(true);
						if ( hasEdits ) {
							InspectEdit.setEdit(true);
						}else {
							InspectEdit.setEdit(false);
						}
						close();
						md.close();
					};

					@Override
					public void KO() {
						close();
					}
				};

				mdPopup.setWidth(300);
				mdPopup.setHeight(200);
				mdPopup.show();
			}else {
				selectTipoOU.setTrackEdits(false);
				selectTipoOU.setModel(getListTipoOU());
				selectTipoOU.setTrackEdits(true);
				close();
				if ( hasEdits ) {
					InspectEdit.setEdit(true);
				}else {
					InspectEdit.setEdit(false);
				}
			}
		}
		// Every path out of the popup passes through here, so an edit flag that was set before
		// opening is restored.
		@Override
		public void close() {
			if ( hasEdits )
				InspectEdit.setEdit(true);
			super.close();
		};

		};
		md.setWidth(500);
		md.setHeight(500);
		md.show();
	}


	// Returns the last hierarchy choice confirmed in the SOD popup; it is false until that popup
	// is confirmed.
	public Boolean isSodHier(){
		return isHier;
	}

	// selection changes are read only when saving
	ActionListener selectfieldEvent = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		}
	};


}
