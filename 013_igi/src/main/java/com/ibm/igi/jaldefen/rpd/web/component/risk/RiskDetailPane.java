/*
 * Builds and drives a form for viewing and editing one risk record: name, description, type,
 * level, impact, likelihood, tolerance, trend, acceptance rationale, owner and creation date. The
 * constructor lays out the grid once, refresh() then either loads the held RiskBean into the
 * widgets or blanks them, and the "salva" command copies the widgets back into that bean and hands
 * off to the controller. Risk types are loaded from a model into two parallel lists, the select's
 * labels and hashRiskType, which must stay in step because saving maps the selected position
 * straight into the list. Owners and risk types are picked or edited through popup dialogs that
 * write back into the form's shared fields.
 */
package com.ibm.igi.jaldefen.rpd.web.component.risk;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.bean.RiskTypeBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUser;
import com.ibm.igi.jaldefen.rpd.web.component.risk.type.RiskTypeTablePane;
import com.ibm.igi.jaldefen.rpd.web.model.risk.MdRiskType;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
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
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;

public class RiskDetailPane extends DefaultDetailPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Labs\n"
			+ "5725-T18\n"
			+ "(C)Copyright Northwind Labs 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Northwind Labs.\n\n";
	
	/**
	 * Controller that receives the save request and is handed to the popup panes.
	 */
	private Ctrl ctrl;
	/**
	 * Source of the risk types offered in the type select; getListRiskType queries it on every
	 * rebuild.
	 */
	private IModel modelRiskType;

	/**
	 * Action commands for the owner search button, the owner clear button and the risk type edit
	 * button; mainActionProcessor compares incoming commands against these strings.
	 */
	private final String EVENT_OWNER = "owner";
	private final String EVENT_OWNER_CLEAR = "owner_clear";
	private final String EVENT_RISK_TYPE = "risk_type";
	
	private SelectField selectRiskType;
	private TextField fieldName;
	private TextArea fieldDescription;
	private SelectField selectLivello;
	private Button buttonUser;
	private Button btnClean;
	/**
	 * Owner chosen for the risk; null means no owner, and save then clears every person field on
	 * the bean.
	 */
	private UserBean userBean;
	private TextField tfOwner;

	private TextField fieldImpact;
	private TextField fieldLikelihood;
	private TextField fieldTolerance;
	private TextField fieldTrend;
	private TextField fieldAcceptRational;
	
	private Label labelCreationDate;
	
	/**
	 * Bean being edited; null means a new risk, and save then creates a fresh RiskBean.
	 */
	private RiskBean riskBean;

	/**
	 * RiskTypeBean objects in the same order as the labels in selectRiskType, so list position i
	 * and select position i name the same type; rebuilt each time getListRiskType runs.
	 */
	private ArrayList hashRiskType;

	/**
	 * The model parameter is not stored; only modelRiskType and ctrl are kept.
	 */
	public RiskDetailPane(Ctrl ctrl, IModel model, IModel modelRiskType, boolean isEditable) {
		super(isEditable);

		// Must be set before createDettagliPane runs, because building the type select queries
		// this model.
		this.modelRiskType = modelRiskType;

		this.ctrl = ctrl;

		// mainActionProcessor is a field initializer, so it is already assigned when this line
		// runs after super().
		setBottonRow(mainActionProcessor, 40, true);
		
		setMainScreen(createDettagliPane());

		InspectEdit.setEdit(false);
	}

	/**
	 * Routes commands from the buttons: "salva" validates and writes the form into riskBean,
	 * "annulla" cancels, and the owner and type commands open or clear the related popups.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		public void actionPerformed(ActionListener.ActionEvent e) {

			String command = e.getActionCommand();
			if (command.equals("salva")) {

				// A null or empty name blocks the save entirely and only shows a message.
				if(fieldName.getText() != null && !"".equals(fieldName.getText())){
					
					if(riskBean == null){
						riskBean = new RiskBean();
					}
					
					// The bean is updated in place, so name and description already written here
					// stay on it if a later check returns early.
					riskBean.setName(fieldName.getText());	
					riskBean.setDescription(fieldDescription.getText());		
					int index = selectRiskType.getSelectedIndex();
					// An empty type list or no selection stops the save; otherwise the selected
					// position indexes hashRiskType directly, e.g. index 1 picks the second bean
					// returned by SortList.
					if(hashRiskType.size()==0 || index < 0){
						Util.showMessageDialog(Messages.getString("risk.inserimento.notype"));
						return;
					}				
					AbstractBean aB_tipo = (AbstractBean) hashRiskType.get(index);
					riskBean.setRiskType_id((Long) aB_tipo.getAttribute("ID"));
					riskBean.setRiskType_name((String) aB_tipo.getAttribute("NAME"));

					try{
						if(selectLivello.getSelectedIndex() < 0){
							Util.showMessageDialog(Messages.getString("risk.level.notValid"));
							return;
						}
						// The stored level is the position in the level select, so the three
						// entries map to 0, 1 and 2; choosing the third label saves level 2.
						Long livello = new Integer(selectLivello.getSelectedIndex()).longValue();
						riskBean.setRiskLevel(livello);
					}catch (NumberFormatException e1) {
						Util.showMessageDialog(Messages.getString("risk.level.notValid"));
						return;
					}

					riskBean.setImpact(fieldImpact.getText());
					riskBean.setLikelihood(fieldLikelihood.getText());
					riskBean.setTolerance(fieldTolerance.getText());
					riskBean.setTrend(fieldTrend.getText());
					riskBean.setAcceptRational(fieldAcceptRational.getText());
					
		    		// With an owner chosen only the person id is set, leaving the other person
		    		// fields as they were; without one all person fields are nulled.
		    		if(userBean != null){
		    			riskBean.setPerson_id(userBean.getId());
					}else{
						riskBean.setPerson_id(null);
						riskBean.setPerson_name(null);
						riskBean.setPerson_code(null);
						riskBean.setPerson_surname(null);
						riskBean.setPerson_email(null);
					}

					// Hands the save to the controller under this command name; getModifiedBean
					// returns the same riskBean instance filled above.
					ctrl.execute("RiskDetailPane_Save");
				}else{
					Util.showMessageDialog(Messages.getString("error.mandatory.riskName"));
				}
			} else if (command.equals(EVENT_OWNER)) {
				searchUser();
			} else if (command.equals(EVENT_OWNER_CLEAR)) {
				// Clearing only drops the chosen owner from the form; the bean is changed on the
				// next save.
				userBean = null;
				tfOwner.setText("");
			} else if (command.equals("annulla")) {
				cancel();
			} else if (command.equals(EVENT_RISK_TYPE)) {
				searchRiskType();
			}

		}
	};

	/**
	 * Lays out label and widget pairs in a two-column grid, where column 1 stretches to fill the
	 * width and the grid takes 70 percent of the height.
	 */
	private Component createDettagliPane() {
		// Padre
		Grid grid = new Grid(2);

		grid.setColumnExpandRatio(1, 1f);
		grid.setSizeFull();
		grid.setMargin(new MarginInfo(false, true, false, true));
		grid.setHeight(70, Sizeable.Unit.PERCENTAGE);

		Label nome = new Label(Messages.getString("risk.name"));
		nome.setStyleName("display-label-bold");
		nome.setWidthUndefined();
		grid.add(nome);
		
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(fieldName);
		
		Label descrizione = new Label(Messages.getString("risk.description"));
		descrizione.setStyleName("display-label-bold");
		descrizione.setWidthUndefined();
		grid.add(descrizione);
		grid.setComponentAlignment(descrizione, Alignment.MIDDLE_LEFT);

		fieldDescription = new TextArea();
		fieldDescription.setStyleName("Default.TextArea");
		fieldDescription.setWidth(new Extent(100, Extent.PERCENT));
		
		grid.add(fieldDescription);

    	Label lblRiskType = new Label(Messages.getString("risk.type"));
		lblRiskType.setStyleName("display-label-bold");
		lblRiskType.setWidthUndefined();
		grid.add(lblRiskType);

		Row rowRiskType = new Row();
		rowRiskType.setWidth("100%");
		rowRiskType.setSpacing(true);
		
		// Filling the select also rebuilds hashRiskType, so the two start out aligned.
		selectRiskType = new SelectField(getListRiskType());
		
		selectRiskType.setTrackEdits(true);
		selectRiskType.setStyleName("Default.SelectField");
		selectRiskType.setWidth(new Extent(100, Extent.PERCENT));
		// selectFieldEvent is a field initialized before the constructor body calls this method,
		// so it is non-null here.
		selectRiskType.addActionListener(selectFieldEvent);
		
		rowRiskType.add(selectRiskType);
		
		Button buttonRiskType = new Button();
		buttonRiskType.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonRiskType.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		buttonRiskType.setStyleName("borderless v-button-borderless");
		buttonRiskType.setActionCommand(EVENT_RISK_TYPE);
		buttonRiskType.setDescription(Messages.getString("risk.type.modify"));
		buttonRiskType.addActionListener(mainActionProcessor);
		rowRiskType.add(buttonRiskType);
		
		grid.add(rowRiskType);

    	Label livello = new Label(Messages.getString("risk.level"));
		livello.setStyleName("display-label-bold");
		livello.setWidthUndefined();
		grid.add(livello);

		selectLivello = new SelectField(getListRiskLevel());
		
		selectLivello.setTrackEdits(true);
		selectLivello.setWidth(new Extent(100, Extent.PERCENT));
		selectLivello.setStyleName("Default.SelectField");
		grid.add(selectLivello);

		Label lblImpact = new Label(Messages.getString("risk.impact"));
		lblImpact.setStyleName("display-label-bold");
		lblImpact.setWidthUndefined();
		grid.add(lblImpact);
		
		fieldImpact = new TextField();
		fieldImpact.setStyleName("Default.TextField");
		fieldImpact.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(fieldImpact);

		Label lblLikelihood = new Label(Messages.getString("risk.likelihood"));
		lblLikelihood.setStyleName("display-label-bold");
		lblLikelihood.setWidthUndefined();
		grid.add(lblLikelihood);
		
		fieldLikelihood = new TextField();
		fieldLikelihood.setStyleName("Default.TextField");
		fieldLikelihood.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(fieldLikelihood);

		Label lblTolerance = new Label(Messages.getString("risk.tolerance"));
		lblTolerance.setStyleName("display-label-bold");
		lblTolerance.setWidthUndefined();
		grid.add(lblTolerance);
		
		fieldTolerance = new TextField();
		fieldTolerance.setStyleName("Default.TextField");
		fieldTolerance.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(fieldTolerance);

		Label lblTrend = new Label(Messages.getString("risk.trend"));
		lblTrend.setStyleName("display-label-bold");
		lblTrend.setWidthUndefined();
		grid.add(lblTrend);
		
		fieldTrend = new TextField();
		fieldTrend.setStyleName("Default.TextField");
		fieldTrend.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(fieldTrend);

		Label lblAcceptRational = new Label(Messages.getString("risk.acceptance.rational"));
		lblAcceptRational.setStyleName("display-label-bold");
		lblAcceptRational.setWidthUndefined();
		grid.add(lblAcceptRational);
		
		fieldAcceptRational = new TextField();
		fieldAcceptRational.setStyleName("Default.TextField");
		fieldAcceptRational.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(fieldAcceptRational);

		Label lOwner = new Label(Messages.getString("ruoli.owner"));
		lOwner.setStyleName("display-label-bold");
		lOwner.setWidthUndefined();
		grid.add(lOwner);
		
		buttonUser = new Button();
		buttonUser.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonUser.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		buttonUser.setStyleName("borderless v-button-borderless");
		buttonUser.setActionCommand(EVENT_OWNER);
		buttonUser.setDescription(Messages.getString("utente.titolo"));
		buttonUser.addActionListener(mainActionProcessor);
		buttonUser.setEnabled(true);
		
		btnClean = new Button();
		btnClean.setIcon(Styles.IMG_CLEAR_VAADIN);
		btnClean.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		btnClean.setStyleName("borderless v-button-borderless");
		btnClean.setActionCommand(EVENT_OWNER_CLEAR);
		btnClean.addActionListener(mainActionProcessor);
		btnClean.setEnabled(true);

		Row row = new Row();
		row.setWidth("100%");
		row.setSpacing(true);
		
		Row rowInner = new Row();
		rowInner.add(buttonUser);
		rowInner.add(btnClean);

		tfOwner = new TextField();
		tfOwner.setStyleName("Default.TextField");
		tfOwner.setWidth(new Extent(100, Extent.PERCENT));
		// The owner text box is read-only; its value changes only through the search popup, the
		// clear button or viewDettagli.
		tfOwner.setEnabled(false);

		row.add(tfOwner);
		row.add(rowInner);

		grid.add(row);
		
		Label lblCreationDate = new Label(Messages.getString("creation.date"));
		lblCreationDate.setStyleName("display-label-bold");
		lblCreationDate.setWidthUndefined();
		grid.add(lblCreationDate);

		labelCreationDate = new Label();
		labelCreationDate.setStyleName("display-label-bold");
		grid.add(labelCreationDate);
		
		// GESTIONE ASSOCIAZIONE COLORE E EVENT LISTENER PER EVIDENZIARE I
		// CAMPI IN MODIFICA
		AssignListenerUtil.addListeners(grid);

		return grid;
	}

	/**
	 * Resets the form to a new, empty risk: dropping riskBean makes the next save create a new
	 * bean, and dropping userBean leaves it without an owner.
	 */
	public void clear() {
		riskBean = null;
		fieldName.setText("");
		fieldDescription.setText("");
		selectLivello.setSelectedItem(null);
		selectRiskType.setSelectedItem(null);
		fieldImpact.setText("");
		fieldLikelihood.setText("");
		fieldTolerance.setText("");
		fieldTrend.setText("");
		fieldAcceptRational.setText("");
		tfOwner.setText("");
		userBean = null;
		labelCreationDate.setText("");
	}

	/**
	 * A null argument leaves the previously held bean in place rather than clearing it.
	 */
	public void init(AbstractBean ab) {
		if (ab != null) {
			this.riskBean= (RiskBean) ab;
		}
	}

	/**
	 * Reloads the type list first so that viewDettagli matches the bean's type name against
	 * current entries.
	 */
	public void refresh() {
		selectRiskType.setModel(getListRiskType());
		if(riskBean != null)
			viewDettagli();
		else
			clear();
	}

	/**
	 * Copies riskBean into the widgets, turning null values into empty text.
	 */
	private void viewDettagli() {

		String appo = "";

		if (riskBean.getName() != null) {
			appo = "" + riskBean.getName();
		} else
			appo = "";
		fieldName.setText(appo);

		if (riskBean.getDescription() != null) {
			appo = "" + riskBean.getDescription();
		} else
			appo = "";
		fieldDescription.setText(appo);

		if (riskBean.getRiskLevel() != null) {
			appo = "" + riskBean.getRiskLevel();
		} else
			appo = "";

		// A null level selects the first entry, index 0; otherwise the level number is the select
		// position, e.g. level 1 selects the second label.
		if (appo != null && !appo.equals("")) {
			int appoInt = new Integer(appo).intValue();
			selectLivello.setSelectedIndex(appoInt);
		} else
			selectLivello.setSelectedIndex(0);

		appo = riskBean.getRiskType_name();

		if (appo == null)
			appo = "";
		boolean found = false;
		// Matches the bean's type by label ignoring case; the loop does not stop at a hit, so with
		// duplicate names the last match wins, and with no match the first entry is selected.
		for (int i = 0; i < selectRiskType.getSize(); i++) {
			String str = selectRiskType.getObjectAtIndex(i).toString();
			if (str.equalsIgnoreCase(appo)) {
				selectRiskType.setSelectedIndex(i);
				found = true;
			}
		}

		if (!found) {
			selectRiskType.setSelectedIndex(0);
		}

		if (riskBean.getImpact() != null) {
			appo = "" + riskBean.getImpact();
		} else
			appo = "";
		fieldImpact.setText(appo);

		if (riskBean.getLikelihood() != null) {
			appo = "" + riskBean.getLikelihood();
		} else
			appo = "";
		fieldLikelihood.setText(appo);

		if (riskBean.getTolerance() != null) {
			appo = "" + riskBean.getTolerance();
		} else
			appo = "";
		fieldTolerance.setText(appo);

		if (riskBean.getTrend() != null) {
			appo = "" + riskBean.getTrend();
		} else
			appo = "";
		fieldTrend.setText(appo);

		if (riskBean.getAcceptRational() != null) {
			appo = "" + riskBean.getAcceptRational();
		} else
			appo = "";
		fieldAcceptRational.setText(appo);

		// The owner is shown only when a person code is present; the rebuilt UserBean carries just
		// the id, which is all save reads from it.
		if (riskBean.getPerson_code() != null) {
			userBean = new UserBean();
			userBean.setId(riskBean.getPerson_id());

			String name = "";
			String surname = "";
			if (riskBean.getPerson_name() != null)
				name = riskBean.getPerson_name();
			if (riskBean.getPerson_surname() != null)
				surname = riskBean.getPerson_surname();
			// Text reads surname, name, then code in brackets, e.g. "Doe Jo [X1]"; a missing name
			// or surname leaves an empty part around the space.
			tfOwner.setText(surname+ " " + name + " [" + riskBean.getPerson_code() + "]");
		} else {
			userBean = null;
			tfOwner.setText(null);
		}

		// When the bean has no creation date the label is left as it was, not blanked.
		if (riskBean.getCreationDate() != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			labelCreationDate.setText(sdf.format(riskBean.getCreationDate()).toString());
		}

	}
	
	/**
	 * Queries every risk type, records the names and beans in parallel, and lets SortList reorder
	 * both; the reordered names become the select model and the reordered beans replace
	 * hashRiskType.
	 */
	private DefaultListModel getListRiskType() {
		String tipi[] = null;
		// hashRiskType is reset before the query, so after a failure it is empty rather than
		// stale.
		hashRiskType = new ArrayList();

		BeanList lista = null;
		
		try {
			lista = modelRiskType.find(new RiskTypeBean() , null);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			// On a query error the dialog is shown and null is returned as the model.
			return null;

		}

		if (lista != null && lista.size() != 0) {
			tipi = new String[lista.size()];
			for (int i = 0; i < lista.size(); i++) {
				RiskTypeBean aB = (RiskTypeBean) lista.get(i);
				tipi[i] = aB.getName();
				hashRiskType.add(aB);
			}
			
			SortList sL = new SortList(tipi, hashRiskType);
			hashRiskType = sL.getListOrd();
			tipi = sL.getKeyOrd();
			
			return new DefaultListModel(tipi);
		}
		
		// No types yields an empty model, which save rejects through the size check on
		// hashRiskType.
		return new DefaultListModel();
	}
    
	/**
	 * Three localized level labels; each label's position is the numeric level that gets saved and
	 * restored.
	 */
	private DefaultListModel getListRiskLevel() {
		String livelli[] = new String[] { Messages.getString("livelli.0"), Messages.getString("livelli.1"), Messages.getString("livelli.2") };
	
		return new DefaultListModel(livelli);
	}

	/**
	 * Returns the same instance the form edits, or null if nothing has been loaded or saved yet.
	 */
	public AbstractBean getModifiedBean() {
		return riskBean;
	}

	/**
	 * Applies the inherited color_dis style to each input; it changes styling only and does not
	 * disable the widgets.
	 */
	public void setViewMode() {
		
		selectRiskType.addStyleName(color_dis);
		fieldName.addStyleName(color_dis);
		fieldDescription.addStyleName(color_dis);
		selectLivello.addStyleName(color_dis);
		fieldImpact.addStyleName(color_dis);
		fieldLikelihood.addStyleName(color_dis);
		fieldTolerance.addStyleName(color_dis);
		fieldTrend.addStyleName(color_dis);
		fieldAcceptRational.addStyleName(color_dis);
		tfOwner.addStyleName(color_dis);

	}
	
	/**
	 * Opens a single-selection user search with add, remove and associated-user actions turned
	 * off.
	 */
	private void searchUser() {
		ModUser mdUser = new ModUser();
		
		// single-selection user search popup
		UtentePane utentiPane = new UtentePane(ctrl, mdUser);
		utentiPane.disabilitaAdd();
		utentiPane.disabilitaRemove();
		utentiPane.disabilitaAssociati();
		utentiPane.setSelezioneMultipla(false);
		utentiPane.refresh();
		MD2 md = new MD2(Messages.getString("utente.titolo.ricerca"),MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, utentiPane){
			private static final long serialVersionUID = -5332857377192407336L;

			@Override
			public void OK() {
				
				UtentePane uP = (UtentePane) this.getPanel();
				UserBean utente = (UserBean)uP.getSelectedBean();
				if(utente != null){
					
	    			String name = "";
	    			String surname = "";
	    			if(utente.getName() != null)
	    				name = utente.getName();
	    			if(utente.getSurname() != null)
	    				surname = utente.getSurname();
	    			tfOwner.setText(surname+ " " + name + " [" + utente.getCode() + "]");
	    			// Stores the full selected UserBean; save later reads only its id.
	    			userBean = utente;
				}
				
				close();

			}
			
		};
		md.setWidth(450);
		md.setHeight(500);
		md.show();
	}
	
	/**
	 * Three localized scope type labels in fixed positions 0 to 2.
	 */
	private DefaultListModel getScopeType() {
		String lista[] = new String[3];
		lista[0] = Messages.getString("risk.scopetype.0");
		lista[1] = Messages.getString("risk.scopetype.1");
		lista[2] = Messages.getString("risk.scopetype.2");

		return new DefaultListModel(lista);

	}
	
	/**
	 * Opens the risk type table in a popup where types can be edited; confirming writes the
	 * changed beans through MdRiskType.
	 */
	private void searchRiskType() {
		
		MdRiskType mdRiskType = new MdRiskType();
		
		final RiskTypeTablePane typePane = new RiskTypeTablePane(ctrl, mdRiskType);
		typePane.setRenderedInMD2(true);
		typePane.init(new RiskTypeBean());
		typePane.refresh();
		
		GenericSingleTabPane pane = new GenericSingleTabPane(Messages.getString("risk.type.title"),typePane );
		MD2 md = new MD2(null,MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, pane){
			
			@Override
			public void OK() {
				
				BeanList bl = typePane.getModifiedBeans();
				//Iter aggiornamento DB
				try {
					// A failed write only shows the error dialog; the list is still reloaded and
					// the popup still closed.
					mdRiskType.modifyBL(bl);
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
				}
				
				// Reloading replaces the select model and rebuilds hashRiskType, keeping the two
				// aligned with the stored types after edits.
				selectRiskType.setModel(getListRiskType());
				
				close();
			}
			
			@Override
			public void KO() {
				// Cancel also reloads, so the select matches the stored types whatever happened in
				// the table.
				selectRiskType.setModel(getListRiskType());
				close();
			}
		};
		md.setWidth(500);
		md.setHeight(500);
		md.show();
		
	}
	
	/**
	 * Attached to the type select but does nothing; the selected type is read only when "salva"
	 * runs.
	 */
	private final ActionListener selectFieldEvent = new ActionListener() {
		
		private static final long serialVersionUID = -8231011062587285485L;

		@Override
		public void actionPerformed(ActionEvent evt) {
			
		}
	};
}
