package com.ibm.igi.jaldefen.pm.console.component.target;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.TargetBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.utente.account.ConfTablePane;
import com.ibm.igi.jaldefen.pm.console.model.application.ModPwdCfg;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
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
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Finestra di dettaglio di Target
 */
public class DettagliTargetPane extends DefaultDetailPane {
	public static final String	COPYRIGHT							= "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private static final long			serialVersionUID					= 4382037833663414005L;
	private com.jaldefen.profilemanager.common.bean.PwdCfgBean selCfgBean = new com.jaldefen.profilemanager.common.bean.PwdCfgBean();


	private static final String EVENT_SELECT_SINCRO = "select_sincro";
	private static final String EVENT_POP_CONFIG = "EVENT_POP_CONFIG";

	private TextField fieldNome;
	private TextArea fieldDescrizione;
	private TextField fieldValue;
	private SelectField  selectSincro;
	private SelectField selectConnector;
	private LinkedHashMap<String, String> hashConnector;
	private TargetBean targetBean;
	private ArrayList<String> connectorValueList;
	private HashMap hashTipoSincro;

	private final Ctrl ctrl; // serve per la connessione allo strato applicativo

	private TextField tfConfig;
	private Button btnPopCfg;
	private boolean targetImpostato;

	public DettagliTargetPane(Ctrl ct, IModel pwdCfg, boolean  isEditable) {
		super(isEditable); //richiamata pane dettaglio
		this.ctrl = ct; //Controllore del modello per accedere ai dati
		setBottonRow(mainActionProcessor, 0, true); //creare una bottoniera e la spalma
		Component detailComp = creaDettagliApplicazioni();
		setMainScreen(detailComp);
		}

	/**
	 * Gestore degli eventi generati dalla bottoniera
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 7936974839980421490L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("salva")) {
				if (targetBean != null) {
					setTarget();
					if (targetImpostato) {
						ctrl.execute("DettagliApplicazioniPane_Save");
					}
				}
			} else if (command.equals("annulla")) {
				refresh();
			} else if (command.equals(EVENT_POP_CONFIG)) {
				final ConfTablePane confPane = new ConfTablePane();
				confPane.disabilitaRemove();
				confPane.disabilitaAdd();
				confPane.refresh();

				MD2 pop = new MD2(Messages.getString("utente.configurazione.popup.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, confPane) { //$NON-NLS-1$
					private static final long serialVersionUID = 625321303396832948L;

					@Override
					public void OK() {
						if (confPane.getSelectedBean() != null) {
							tfConfig.setText((String) confPane.getSelectedBean().getAttribute("NAME")); //$NON-NLS-1$
							selCfgBean.setName((String) confPane.getSelectedBean().getAttribute("NAME")); //$NON-NLS-1$
							selCfgBean.setId((Long) confPane.getSelectedBean().getAttribute("ID")); //$NON-NLS-1$
						}
						setVisible(false);
					}

					@Override
					public void KO() {
						setVisible(false);
					}
				};
				pop.setWidth(500);
				pop.setHeight(500);
				pop.show();
			}
		}
	};

	/**
	 * metodo che setta il target con i dati della pagina, messi nei text field.
	 * Chiamato dal save (uno dei bottoni)
	 */
	private void setTarget() {
		targetImpostato = false;

		targetBean.setName(fieldNome.getText()); // nome
		targetBean.setDescription(fieldDescrizione.getText());
		targetBean.setConnector(hashConnector.get(selectConnector.getSelectedItem()));
		targetBean.setValue(fieldValue.getText());
		// se non è stata selezionata una configurazione uso quella di default (id 1)
		if (selCfgBean.getId() == null) {
			com.jaldefen.profilemanager.common.bean.PwdCfgBean cfgDefault = new com.jaldefen.profilemanager.common.bean.PwdCfgBean();
			cfgDefault.setId(1l);
			
			com.jaldefen.pm.entity.BeanList bl = null;
			try {
				ModPwdCfg mod = new ModPwdCfg();
				bl = mod.find(cfgDefault, null);
			} catch (ExceptionConsole e2) {
				Util.showExceptionDialog(e2);
				return;
			}
			if (bl == null || bl.isEmpty()) {
				Util.showMessageDialog(Messages.getString("cfgpwd.dettagli.notSelected"));
				return;
			}
			selCfgBean = (com.jaldefen.profilemanager.common.bean.PwdCfgBean) bl.get(0);
		}

		//poi setto il bean
		targetBean.setPwdcfg_id(selCfgBean.getId());
		targetBean.setPwdcfg_name(selCfgBean.getName());
		
		targetBean.setSync(selectSincro.getSelectedIndex()+"");
		targetImpostato = true;
	}

	/**
	 * Metodo che crea la pagina dei dettagli del target
	 */
	private Component creaDettagliApplicazioni() {
		final Grid layoutGrid = new Grid();

		/** Stile di default */
		layoutGrid.setStyleName("Default.LayoutGrid");

		{
			/** Creo la label per il campo nome */
			Label lblNome = new Label(Messages.getString("nome")); //$NON-NLS-1$
			lblNome.setStyleName("display-label-bold"); //$NON-NLS-1$
			layoutGrid.add(lblNome);

			/** Creo il campo di testo per il nome del target */
			fieldNome = new TextField();
			fieldNome.setStyleName("Default.TextField");
			fieldNome.setWidth(new Extent(200, Extent.PX));
			layoutGrid.add(fieldNome);
		}

		{
			/** Creo la label per il Value */
			Label lblValue = new Label(Messages.getString("target.detail.value"));
			lblValue.setStyleName("display-label-bold");
			layoutGrid.add(lblValue);
			/** Creo il campo di testo per il value del target */
			fieldValue = new TextField();
			fieldValue.setStyleName("Default.TextField");
			fieldValue.setWidth(new Extent(200, Extent.PX));
			layoutGrid.add(fieldValue);
		}

		{
			/** Creo la label per il Connector */
			Label lblConnector = new Label(Messages.getString("target.detail.connector"));
			lblConnector.setStyleName("display-label-bold");
			layoutGrid.add(lblConnector);
			/** Creo la select per il connector del target */
			selectConnector = new SelectField(getListConnector());
			selectConnector.setActionCommand(EVENT_SELECT_SINCRO);
			selectConnector.setStyleName("Default.SelectField");
			selectConnector.setWidth(new Extent(200,Extent.PX));
			layoutGrid.add(selectConnector);
		}


		

		

		{
			/** Creo la label per il campo 'Configurazione'*/
			Label lblConfigurazione = new Label(Messages.getString("configurazione"));
			lblConfigurazione.setStyleName("display-label-bold");
			layoutGrid.add(lblConfigurazione);
			tfConfig = new TextField();
			tfConfig.setStyleName("Default.TextField");
			tfConfig.setWidth(new Extent(200, Extent.PX));
			tfConfig.setEnabled(false);

			Row r = new Row();
			r.add(tfConfig);
			btnPopCfg = new Button();
			btnPopCfg.setStyleName("borderless v-button-borderless");
			btnPopCfg.setIcon(Styles.IMG_SEARCH);
			btnPopCfg.setDisabledIcon(Styles.IMG_SEARCH_DIS);
			btnPopCfg.setActionCommand(EVENT_POP_CONFIG);
			btnPopCfg.addActionListener(mainActionProcessor);
			btnPopCfg.setDescription(Messages.getString("cfgpwd.configuration"));
			btnPopCfg.setEnabled(true);
			r.add(btnPopCfg);
			layoutGrid.add(r);
			

		}

		
		{
			/** Creo la label per il campo 'Sincronizzata' */
			Label lblSincronizzata = new Label(Messages.getString("target.detail.sincro"));
			lblSincronizzata.setStyleName("display-label-bold");
			layoutGrid.add(lblSincronizzata);
			/** Creo la select per il 'Sincronizzata' del target */
			selectSincro = new SelectField(getListSincro());
			selectSincro.setActionCommand(EVENT_SELECT_SINCRO);
			selectSincro.setStyleName("Default.SelectField");
			selectSincro.setWidth(new Extent(200,Extent.PX));
			layoutGrid.add(selectSincro);
		}

		
		{
			/** Creo la label per il campo descrizione */
			Label lblDescrizione = new Label(Messages.getString("descrizione")); //$NON-NLS-1$
			lblDescrizione.setStyleName("display-label-bold"); //$NON-NLS-1$
			layoutGrid.add(lblDescrizione);

			/** Creo il campo di testo per la descrizione del target */
			fieldDescrizione = new TextArea();
			fieldDescrizione.setStyleName("Default.TextArea");
			layoutGrid.add(fieldDescrizione);
		}
		
		return layoutGrid;

	}

	/**
	 * Visualizzo il target selezionato
	 */
	public void viewDettagliTarget() {
		String appo = ""; //$NON-NLS-1$
		if (this.targetBean.getName() != null) { //se il nome non è nullo lo prendo dal bean
			appo = this.targetBean.getName();
		}
		fieldNome.setText(appo); //setto il testo dell'attributo nome al valore tipizzato da appo
		appo = ""; //$NON-NLS-1$

		if (this.targetBean.getDescription() != null) { //lo stesso fo per la descrizione
			appo = this.targetBean.getDescription();
		}





		fieldDescrizione.setText(appo);

		appo = ""; //$NON-NLS-1$

		if (this.targetBean.getValue() != null) { //lo stesso fo per il valore
			appo = this.targetBean.getValue();
		}

		fieldValue.setText(appo);

		appo = ""; //$NON-NLS-1$

		if (this.targetBean.getConnector() != null) { //lo stesso fo per il connettore
			appo = this.targetBean.getConnector();
			selectConnector.setSelectedIndex(connectorValueList.indexOf(appo));
		}

		appo = ""; //$NON-NLS-1$
		if (this.targetBean.getPwdcfg_name() != null) {
			appo = this.targetBean.getPwdcfg_name();
		}
		selCfgBean.setName(targetBean.getPwdcfg_name());
		selCfgBean.setId(targetBean.getPwdcfg_id());
		tfConfig.setText(appo);

		appo = ""; //$NON-NLS-1$
		if (this.targetBean.getSync() != null) {
			appo = this.targetBean.getSync();
			if(appo!=null && !appo.equals("")) {
				selectSincro.setSelectedIndex(Integer.valueOf(appo));
			}
		}

	} // viewDettagliTarget

	/**
	 * @return DefaultListModel contenente le possibili sincro del target
	 */
	private DefaultListModel getListSincro() {
		String no = Messages.getString("applicazione.dettaglio.sincro.no");
		String manual = Messages.getString("applicazione.dettaglio.sincro.manual");
		String auto = Messages.getString("applicazione.dettaglio.sincro.auto");

		hashTipoSincro = new HashMap();
		hashTipoSincro.put(no, "0");
		hashTipoSincro.put(manual, "1");
		hashTipoSincro.put(auto, "2");

		String[] sincro = new String[] { no, manual, auto };

		return new DefaultListModel(sincro);

	}

	/**
	 * @return DefaultListModel con le due tipologie di connettori su Target
	 */
	private DefaultListModel getListConnector() {
		String ideas = Messages.getString("target.detail.provisioning.ideas");
		String other = Messages.getString("target.detail.provisioning.other");

		hashConnector = new LinkedHashMap<>();
		hashConnector.put(ideas, "NORTERIX");
		hashConnector.put(other, "OTHER");
	
		connectorValueList = new ArrayList<>(2);
		connectorValueList.add("NORTERIX");
		connectorValueList.add("OTHER");
		return new DefaultListModel(hashConnector.keySet().toArray());
	}

	/**
	 * Ricarica i dati del target se presente
	 */
	@Override
	public void refresh() {
		if (this.targetBean != null && !this.targetBean.isEmpty()) {
			viewDettagliTarget();
		}
	}

	/**
	 * Imposta il target selezionato
	 */
	@Override
	public void init(AbstractBean ab) {
		this.targetBean = (TargetBean) ab;
	}

	/**
	 * Metodo che ripulisce la pagina di dettaglio target
	 */
	@Override
	public void clear() {
		this.targetBean = new TargetBean();

		viewDettagliTarget();
	}

	public AbstractBean getAbstractBean() {
		return this.targetBean;
	}

	@Override
	public AbstractBean getModifiedBean() {
		return this.targetBean;
	}

	@Override
	public void setViewMode() {
		fieldNome.addStyleName(color_dis);
		fieldDescrizione.addStyleName(color_dis);
		selectSincro.addStyleName(color_dis);
		tfConfig.addStyleName(color_dis);
	}

} // class
