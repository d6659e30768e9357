/*
 * Shows an application's properties as a two-column table of PropertyBean rows (NAME and VALUE),
 * with Save and Verify buttons. init stores the application, initializes the model with it and
 * reloads the table through start. Non-password values render as editable text fields. The
 * PASSWORD row renders as a button that opens a popup with two password fields. On save, every row
 * is collected, any PASSWORD row takes checkedPWD once that has moved off its initial marker, and
 * the list goes to model.modifyBL before the controller runs
 * "dettagliProprietaCCSApplicationPane_Save". Verify casts the model to MdApplicationProperties
 * and checks the SAP connection for the stored application.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.cnmApplication;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.common.model.application.MdApplicationProperties;
import com.ibm.igi.jaldefen.ccs.frontend.resource.CCSStyles;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.PasswordField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import common.errorhandling.PMSecurityException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *
 * @category GUI
 */
public class ProprietaCCSApplicationPane extends DefaultPMPaneTable<PropertyBean> {

	private static final String EVENT_VERIFY = "VERify_SAP_CONNECTION";
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	/** Model. */
	IModel model;

	/**
	 * The same bean instance is passed to start on every refresh.
	 */
	AbstractBean property = new PropertyBean();

	private IdeasTableModel tableModel;

	private ApplicationBean application = null; // application passata

	private Ctrl ctrl;

	/**
	 * Initial marker value. The save handler compares against this same literal and replaces
	 * PASSWORD rows only after setCheckedPWD has set something else.
	 */
	private String checkedPWD = "~#\ufffd\ufffd_\ufffd\ufffd#~";

	private PasswordField pwd_1;
	private PasswordField pwd_2;

	public String getCheckedPWD() {
		return checkedPWD;
	}

	public void setCheckedPWD(String checkedPWD) {
		this.checkedPWD = checkedPWD;
	}

	/**
	 * pwd_1 and pwd_2 are created only when the popup is built, so these getters need the popup to
	 * have been opened at least once.
	 */
	public String getPwd_1() {
		return pwd_1.getText();
	}

	public String getPwd_2() {
		return pwd_2.getText();
	}

	/**
	 * Costruttore.
	 *
	 * @param ct
	 *            Controller
	 * @param uModel
	 *            Unit Model
	 */
	public ProprietaCCSApplicationPane(final Ctrl ct, IModel uModel) {

		// Instance field initializers run before this body, so mainActionProcessor is already set
		// when the buttons below register it.
		super(uModel);

		model = uModel;
		ctrl = ct;

		// aggiungo il pulsante di salvataggio
		Button buttonSave = new Button();
		buttonSave.setStyleName("Icon-Button-TextOnly");
		buttonSave.setActionCommand("salva");
		buttonSave.addActionListener(mainActionProcessor);
		buttonSave.setText(Messages.getString("button.tooltip.save"));
		buttonSave.setEnabled(true);
		buttonSave.setVisible(true);
		addButton(buttonSave, true);

		// aggiungo il pulsante di verifica della connessione SAP
		Button buttonVerifySAPConnection = new Button();
		buttonVerifySAPConnection.setStyleName("Icon-Button-TextOnly");
		buttonVerifySAPConnection.setActionCommand(EVENT_VERIFY);
		buttonVerifySAPConnection.addActionListener(mainActionProcessor);
		buttonVerifySAPConnection
				.setText(Messages.getString("button.tooltip.verify"));
		buttonVerifySAPConnection.setEnabled(true);
		buttonVerifySAPConnection.setVisible(true);
		addButton(buttonVerifySAPConnection, true);

		// creo il pannello principale
		setMainScreen(null, new Extent(1));

		List<String> colTable = new ArrayList<String>();
		colTable.add("NAME");
		colTable.add("VALUE");

		disabilitaAdd();
		disabilitaRemove();

		removeNavigationRow();

		tableModel = new IdeasTableModel(colTable);

		setTable(tableModel, new BasicTableCellRenderer() {

			@SuppressWarnings("unchecked")
			@Override
			public Renderer getColumnRenderer(String columnName) {
				// The column name is upper-cased before the lookup, so "name" or "Value" still get
				// a ComponentRenderer, like NAME and VALUE.
				return this.getCraftedColumns().contains(columnName
						.toUpperCase()) ? new ComponentRenderer()
						: super.getColumnRenderer(columnName);
			}

			@Override
			public Set<String> craftedValueColumns() {
				HashSet<String> craftedColumns = new HashSet<String>();

				craftedColumns.add("NAME");
				craftedColumns.add("VALUE");

				return craftedColumns;
			}

			@Override
			protected Component getComponent(AbstractBean currentBean,
					String columnName) {

				PropertyBean propertyBean = (PropertyBean) currentBean;

				// Rows without a key name render an empty label in both columns.
				if (propertyBean.getPropertyKey_name() == null)
					return new Label();

				if (columnName.equalsIgnoreCase("VALUE")) {
					Component value = null;

					if (!(propertyBean.getPropertyKey_name()
							.equalsIgnoreCase("PASSWORD"))) {
						value = new TextField();
						TextField.class.cast(value)
								.setWidth(new Extent(100, Extent.PERCENT));
						TextField.class.cast(value)
								.setText(propertyBean.getValue());
						TextField.class.cast(value)
								.setStyleName("Default.TextField");
						TextField.class.cast(value)
								.setEnabled(true);

						// Wraps the field so that reading the cell returns its current text rather
						// than the original property value.
						EditableComponent pmC = new EditableComponent(value) {
							@Override
							public Object getValue() {
								return ((TextField) component).getText();
							}

						};

						return pmC;
					}

					// The PASSWORD row never shows its stored value. The button sends the
					// "PASSWORD" command to the same listener as the toolbar buttons.
					Button password = new Button();
					password.setText(Messages
							.getString("cnmApplication.sap.password"));
					password.addActionListener(mainActionProcessor);
					password.setActionCommand("PASSWORD");
					password.setIcon(CCSStyles.IMG_AUTHOBJ);
					password.setHeight(new Extent(95, Extent.PERCENT));

					return password;
				}

				Label key = new Label();
				key = new Label();
				key.setStyleName("Default-Label");
				key.setText(propertyBean.getPropertyKey_name());
				key.setEnabled(true);

				return key;
			}
		}, null);
	}

	/**
	 * Action listener associato ai bottoni contenuti in questa vista
	 */
	@SuppressWarnings("unchecked")
	private final ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -43597425281806569L;

		@Override
		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();

			if (command.equals("salva")) {

				// Includes PASSWORD rows, whose value is overwritten in the loop below only when
				// checkedPWD differs from its initial literal.
				BeanList<AbstractBean> bl = getAllBeans();

				for (AbstractBean bean : bl) {
					String name = ((PropertyBean) bean).getPropertyKey_name();
					if (name != null && name.equalsIgnoreCase("PASSWORD")
							&& !checkedPWD.equals("~#\ufffd\ufffd_\ufffd\ufffd#~")) {
						((PropertyBean) bean).setValue(checkedPWD);
					}
				}

				try {
					// Initializing the model with the stored application before modifyBL ties the
					// changed rows to it. If ExceptionConsole is thrown, the dialog is shown and
					// the controller save is skipped.
					model.init(application);
					model.modifyBL(bl);

					// controllo da richiamare sul salvataggio dei dati
					// dell'application e delle property
					ctrl.execute
							("dettagliProprietaCCSApplicationPane_Save");

				} catch (ExceptionConsole ex) {
					Util.showExceptionDialog(ex);
					return;
				}
			}

			if (command.equals(EVENT_VERIFY)) {

				// controllo da richiamare sulla verifica della connessione con
				// SAP
				try {
					((MdApplicationProperties) model)
							.checkSAPConnection(application);
					// Any failure, including the cast of model or the connection check itself,
					// goes to the catch and shows an exception dialog instead of this message.
					Util.showMessageDialog(
							Messages.getString("cnmApplication.sap.connection.OK"));
				} catch (Exception ex) {
					Util.showExceptionDialog(ex);
				}
			}

			if (command.equals("PASSWORD")) {

				// inserimento password
				ContentPane c = new ContentPane();
				// A new popup pane is built on each click, replacing pwd_1 and pwd_2, so the
				// getters read the fields of the most recent popup.
				c.add(buildPasswordPopupPane());
				try {

					MD2 md = new MD2(Messages.getString("cnmApplication.sap.password"),
							MD2.POPUP_TYPE.TYPE_OK, null, null);
					md.setCtrl(ctrl);

					md.setPanel(c, ProprietaCCSApplicationPane.class
							.getSimpleName(), 180, 450);
					md.show();

				} catch (Exception ex) {
					Util.showExceptionDialog(ex);
				}

			}

		}
	};

	/**
	 * Pulisce i campi
	 */
	@Override
	public void clear() {
		super.clear();
	}

	/**
	 * Carica Bean ricevuto da controller e compila la tabella con le
	 * proprieta'
	 *
	 * @param ab
	 *            the new application
	 */
	@Override
	public void init(AbstractBean ab) {

		if (ab == null) {
			PMSecurityException exp = new PMSecurityException("NOOO");
			Util.showExceptionDialog(exp);
		}

		// The order matters: the application and the model must be set before refresh reloads the
		// table.
		application = (ApplicationBean) ab;
		model.init(ab);


		refresh();
	}

	@Override
	public void refresh() {

		this.start((PropertyBean) property);

	}

	@Override
	public void navigator_Select() {

	}

	/**
	 * Costruisce il pannello popup che gestira' l'inserimento delle password
	 * ricevendole come input
	 *
	 * @return pannello popup
	 */
	private Component buildPasswordPopupPane() {

		Grid layoutGrid = new Grid(2);
		layoutGrid.setColumnExpandRatio(1, 1);
		layoutGrid.setSizeFull();
		// Unlike the detail pane, margins are applied on all four sides.
		layoutGrid.setMargin(true);

		Label lblNome = new Label(Messages.getString("cnmApplication.sap.password"));
		lblNome.setStyleName("display-label-bold");
		lblNome.setWidthUndefined();
		layoutGrid.add(lblNome);

		pwd_1 = new PasswordField();
		pwd_1.setStyleName("Default.TextField");
		pwd_1.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(pwd_1);

		Label lblNome2 = new Label(Messages.getString("cnmApplication.sap.conferma.password"));
		lblNome2.setStyleName("display-label-bold");
		lblNome2.setWidthUndefined();
		layoutGrid.add(lblNome2);

		pwd_2 = new PasswordField();
		pwd_2.setStyleName("Default.TextField");
		pwd_2.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(pwd_2);

		return layoutGrid;
	}

}
