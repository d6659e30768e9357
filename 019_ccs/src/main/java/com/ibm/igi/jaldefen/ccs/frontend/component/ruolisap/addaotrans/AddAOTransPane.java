/*
 * Collects an authorization object field entry for the role passed to init: transaction and
 * authorization object with their descriptions, plus a field name and min and max values. init
 * stores the role, initializes the model with it, and refresh shows the role's name in a label.
 * Two search buttons open popups listing transactions or authorization objects for the console's
 * current application, and confirming copies the chosen row's NAME and DESCRIPTION into the form.
 * The "salva" action and getFieldBean both copy the text fields and the role's application id and
 * name into the one shared fieldBean. Both do nothing when the role has no application name.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.ruolisap.addaotrans;

import com.jaldefen.ccs.common.bean.AuthObjBean;
import com.jaldefen.ccs.common.bean.FieldBean;
import com.jaldefen.ccs.common.bean.TransactionBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.common.model.cnm.MdAuthObj;
import com.ibm.igi.jaldefen.ccs.common.model.cnm.MdTransaction;
import com.ibm.igi.jaldefen.ccs.frontend.component.cnmApplication.TransactionAppPane;
import com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.AO.AOPane;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

public class AddAOTransPane extends DefaultPMPane {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n"
			+ "(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	
	private static final long serialVersionUID = -409913575633990746L;

	private static final String EVENT_POP_TYPE = "EVENT_POP_TYPE";
	private static final String EVENT_POP_CLEAN = "EVENT_POP_CLEAN";

	protected static final String EVENT_FIND_TRANSACTION = "EVENT_FIND_TRANSACTION";
	protected static final String EVENT_FIND_AUTH_OBJ = "EVENT_FIND_AUTH_OBJ";

	/**
	 * The single bean filled by salva and getFieldBean and returned by getAbstractBean; only clear
	 * swaps it for a new instance.
	 */
	private FieldBean fieldBean = new FieldBean();
	/**
	 * Starts as an empty bean and is replaced by whatever init receives, null included; salva,
	 * getFieldBean and viewDettagli all read it.
	 */
	private EntitlementBean sapRoleBean = new EntitlementBean();

	private final Ctrl ctrl;
	private Label lblSelectedSAPRole;
	private TextField fieldNameTransaction, fieldDescrTransaction;
	private TextField fieldAuthObjectName, fieldAuthObjectDescr, fieldAuthObjectField;
	private TextField fieldMinValue, fieldMaxValue;

	private Button buttonSearchTransField, buttonSearchAoField;
	private IModel model;

	public AddAOTransPane(final Ctrl ctrl, IModel mdAoTrans2SapRole) {
		this.model = mdAoTrans2SapRole;
		this.ctrl = ctrl;
		// mainActionProcessor is already set here because field initializers run before the
		// constructor body.
		this.setBottonRow(this.mainActionProcessor, 0, false);
		// Creates every text field and both search buttons; the handler, refresh and getFieldBean
		// read them, so this call has to come before any of those runs.
		setMainScreen(getSearchComponent());
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 8703425863506035643L;

		public void actionPerformed(final ActionEvent e) {
			final String command = e.getActionCommand();
			if (command.equals("salva")) {
				// Without a role application name the click is ignored with no message, and
				// fieldBean keeps its previous values.
				if (sapRoleBean == null || sapRoleBean.getApplication_name() == null)
					return;
				fieldBean.setAuthObj_name(fieldAuthObjectName.getText());
				fieldBean.setAuthObj_description(fieldAuthObjectDescr.getText());
				fieldBean.setTransaction_name(fieldNameTransaction.getText());
				fieldBean.setTransaction_description(fieldDescrTransaction.getText());
				fieldBean.setName(fieldAuthObjectField.getText());
				fieldBean.setMinValue(fieldMinValue.getText());
				fieldBean.setMaxValue(fieldMaxValue.getText());
				fieldBean.setApplication_id(sapRoleBean.getApplication_id());
				fieldBean.setApplication_name(sapRoleBean.getApplication_name());

				// The confirmation is raised with this class's name and the controller; this
				// method itself stores nothing beyond fieldBean.
				Util.showConfirmMessage(Messages.getString("message.info"),
						Messages.getString("message.operazione.ok"), AddAOTransPane.class.getName(), ctrl);
			}				
			if (command.equals("annulla")) {
				// refresh only rewrites the role label, so cancelling keeps the typed values.
				refresh();
			}
			if (command.equals(EVENT_FIND_TRANSACTION)) {
				// The lookup pane gets its own model bound to the logged-in user's working realm.
				MdTransaction mdTrans = new MdTransaction(Console.getApp().getAuth().getWorkingRealm());
				TransactionAppPane transAppPane = new TransactionAppPane(ctrl, mdTrans);
				transAppPane.init(CCSConsole.getApp().getApplicationBean());
				// Add and remove are switched off so the popup serves only to pick an existing
				// transaction.
				transAppPane.disabilitaRemove();
				transAppPane.disabilitaAdd();
				transAppPane.refresh();
				
				MD2 pop = new MD2(Messages.getString("applicazione.popup.title"),
						MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, transAppPane) {
					@Override
					public void OK() {
						// With no row selected, OK just closes and the form keeps its text.
						TransactionBean trans = (TransactionBean) transAppPane.getSelectedBean();
						if (trans != null) {
							fieldNameTransaction.setText((String) transAppPane.getSelectedBean().getAttribute("NAME"));
							fieldDescrTransaction.setText((String) transAppPane.getSelectedBean().getAttribute("DESCRIPTION"));
						}
						close();
					}

					public void KO() {
						close();
					}
				};

				// Both lookup popups use the same fixed 500 by 500 size.
				pop.setWidth(500);
				pop.setHeight(500);
				pop.show();
				// Returning here skips the authorization object branch below.
				return;
				}
			if (command.equals(EVENT_FIND_AUTH_OBJ))  {
				MdAuthObj objAuthMod = new MdAuthObj();
				// The model is initialized after the pane is built but before refresh, which loads
				// rows for the console's current application.
				AOPane objAuthPane = new AOPane(ctrl, objAuthMod, "", true);
				objAuthMod.init(CCSConsole.getApp().getApplicationBean());
				objAuthPane.disabilitaRemove();
				objAuthPane.disabilitaAdd();
				objAuthPane.refresh();
				
				MD2 pop = new MD2(Messages.getString("applicazione.popup.title"),
						MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, objAuthPane) {
					@Override
					public void OK() {
						AuthObjBean trans = (AuthObjBean) objAuthPane.getSelectedBean();
						if (trans != null) {
							fieldAuthObjectName.setText((String) objAuthPane.getSelectedBean().getAttribute("NAME"));
							fieldAuthObjectDescr.setText((String) objAuthPane.getSelectedBean().getAttribute("DESCRIPTION"));
						}
						close();
					}

					public void KO() {
						close();
					}
				};
				pop.setWidth(500);
				pop.setHeight(500);
				pop.show();
			}
			return;
		}
	};

	private Component getSearchComponent() {
		// Labels and inputs are added in pairs, so each label lines up with its field or its
		// field-plus-search row.
		final Grid layoutGrid = new Grid();
		layoutGrid.setStyleName("Default.LayoutGrid");
		Column col = new Column();
		{
			// The grid is wrapped in a column, and the column is what this method returns.
			col.add(layoutGrid);
		}

		Label staticLabel = new Label(Messages.getString("itrole.Selected") + Messages.getCommonString("colon.text"));
		staticLabel.setStyleName("display-label-bold");
		lblSelectedSAPRole = new Label();
		lblSelectedSAPRole.setStyleName("display-label-bold");

		layoutGrid.add(staticLabel);
		layoutGrid.add(lblSelectedSAPRole);
		
		Row row = new Row();
		Label lblNome = new Label(Messages.getString("ruoli.oggetti.compatibilita.transazione"));
		lblNome.setStyleName("display-label-bold");
		layoutGrid.add(lblNome);
		fieldNameTransaction = new TextField();
		fieldNameTransaction.setStyleName("Default.TextField");
		fieldNameTransaction.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldNameTransaction);
		buttonSearchTransField = new Button();
		buttonSearchTransField.setStyleName("Icon-Button-TextOnly");
		buttonSearchTransField.setActionCommand(EVENT_FIND_TRANSACTION);
		buttonSearchTransField.setText(Messages.getString("button.tooltip.ricerca"));
		buttonSearchTransField.addActionListener(mainActionProcessor);
		row.add(fieldNameTransaction);
		row.add(buttonSearchTransField);
		layoutGrid.add(row);

		Label lblTransDescr = new Label(Messages.getString("ruoli.oggetti.compatibilita.transazione.descrizione"));
		lblTransDescr.setStyleName("display-label-bold");
		layoutGrid.add(lblTransDescr);
		fieldDescrTransaction = new TextField();
		fieldDescrTransaction.setStyleName("Default.TextField");
		fieldDescrTransaction.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldDescrTransaction);
		
		Row aoRow = new Row();
		Label lblAuthObject = new Label(Messages.getString("AuthObjTransaction.label.authObj"));
		lblAuthObject.setStyleName("display-label-bold");
		layoutGrid.add(lblAuthObject);
		fieldAuthObjectName = new TextField();
		fieldAuthObjectName.setStyleName("Default.TextField");
		fieldAuthObjectName.setWidth(new Extent(200, Extent.PX));
		buttonSearchAoField = new Button();
		buttonSearchAoField.setStyleName("Icon-Button-TextOnly");
		buttonSearchAoField.setActionCommand(EVENT_FIND_AUTH_OBJ);
		buttonSearchAoField.setText(Messages.getString("button.tooltip.ricerca"));
		buttonSearchAoField.addActionListener(mainActionProcessor);
		aoRow.add(fieldAuthObjectName);
		aoRow.add(buttonSearchAoField);
		layoutGrid.add(aoRow);
		
		Label lblAuthObjectDescr = new Label(Messages.getString("AuthObjTransaction.label.authObj.description"));
		lblAuthObjectDescr.setStyleName("display-label-bold");
		layoutGrid.add(lblAuthObjectDescr);
		fieldAuthObjectDescr = new TextField();
		fieldAuthObjectDescr.setStyleName("Default.TextField");
		fieldAuthObjectDescr.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldAuthObjectDescr);

		Label lblAuthObjField = new Label(Messages.getString("AuthObjField.tooltip.titolo"));
		lblAuthObjField.setStyleName("display-label-bold");
		layoutGrid.add(lblAuthObjField);
		fieldAuthObjectField = new TextField();
		fieldAuthObjectField.setStyleName("Default.TextField");
		fieldAuthObjectField.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldAuthObjectField);

		Label lblMinValue = new Label(Messages.getString("AuthObjField.label.min"));
		lblMinValue.setStyleName("display-label-bold");
		layoutGrid.add(lblMinValue);
		fieldMinValue = new TextField();
		fieldMinValue.setStyleName("Default.TextField");
		fieldMinValue.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldMinValue);

		Label lblMaxValue = new Label(Messages.getString("AuthObjField.label.max"));
		lblMaxValue.setStyleName("display-label-bold");
		layoutGrid.add(lblMaxValue);
		fieldMaxValue = new TextField();
		fieldMaxValue.setStyleName("Default.TextField");
		fieldMaxValue.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldMaxValue);
		return col;
	}

	public void clear() {
		// A new bean drops the earlier values; the text fields are not emptied, since refresh only
		// sets the role label.
		fieldBean = new FieldBean();
		refresh();
	}

	public void init(AbstractBean bean) {
		// Any bean that is not an EntitlementBean fails this cast; null is accepted, skips model
		// init and leads to an empty label.
		this. sapRoleBean = (EntitlementBean)bean;
		if (bean != null)
			this.model.init(sapRoleBean);
		refresh();
	}

	public void refresh() {
		viewDettagli();
	}

	public AbstractBean getAbstractBean() {
		// Returned as is, without reading the text fields; getFieldBean is the method that copies
		// them in.
		return fieldBean;
	}

	private void viewDettagli() {
		String appo = "";
		// A null role and a role without a name both show an empty label.
		String sapRoleSelected = sapRoleBean != null ? sapRoleBean.getName() : null;
		if (sapRoleSelected != null)
			appo = sapRoleSelected;
		else
			appo = "";
		lblSelectedSAPRole.setText(appo);
	}

	public void enableFieldTransaction(boolean isEnabled) {		
		// Only the description field and its search button are toggled; the transaction name field
		// stays editable.
		fieldDescrTransaction.setEnabled(isEnabled);
		buttonSearchTransField.setEnabled(isEnabled);
	}
	
	public FieldBean getFieldBean() {
		// Callers get null when no role is set or the role has no application name.
		if (sapRoleBean == null || sapRoleBean.getApplication_name() == null)
			return null;
		fieldBean.setAuthObj_name(fieldAuthObjectName.getText());
		fieldBean.setAuthObj_description(fieldAuthObjectDescr.getText());
		fieldBean.setTransaction_name(fieldNameTransaction.getText());
		fieldBean.setTransaction_description(fieldDescrTransaction.getText());
		fieldBean.setName(fieldAuthObjectField.getText());
		fieldBean.setMinValue(fieldMinValue.getText());
		fieldBean.setMaxValue(fieldMaxValue.getText());
		// Each call overwrites and returns the same instance, so a reference returned earlier also
		// sees later edits.
		fieldBean.setApplication_id(sapRoleBean.getApplication_id());
		fieldBean.setApplication_name(sapRoleBean.getApplication_name());
		return fieldBean;
	}
}
