/*
 * Edit form for a single key, with an entity label and fields for name, value and description,
 * plus save and cancel actions. init takes a bean, or a blank one when given null, and refresh
 * copies it into the fields. When the key's name matches an EntityParameters entry, the fields and
 * the save button are disabled. Save requires a non-empty name and value and then asks the
 * controller to run "EntityKey_Save". getKeyBeanDetail writes the field text back into the same
 * held bean. Cancel asks for confirmation only when there are pending edits, and on OK reloads the
 * fields from the bean, which discards the typed changes.
 */
package com.ibm.igi.norterix.report.console.component.configuration.entities;

import com.norterix.crossreport.common.bean.KeyBean;
import com.norterix.crossreport.common.enums.EntityParameters;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.report.console.ctrl.MainCtrl;
import com.ibm.igi.norterix.report.console.model.configuration.MdKeys;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

public class EntityKeyDetailPane extends DefaultPMPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Corp. 2014-2016.\n"
                                			+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	private static final long serialVersionUID = 4877534342980203444L;
	private TextField entityKeyName;
	private TextField entityKeyValue;
	private TextArea entityKeyDescription;
	private Label labelEntityName;

	/**
	 * The bean behind the form. init replaces it, refresh reads from it and getKeyBeanDetail
	 * writes into it.
	 */
	private KeyBean keyBean = new KeyBean();
	private MainCtrl ctrl;
	private MdKeys model;

	public EntityKeyDetailPane(Ctrl ctrl, IModel model) {
		// The casts throw ClassCastException unless the controller is a MainCtrl and the model is
		// an MdKeys.
		this.ctrl = MainCtrl.class.cast(ctrl);
		this.model = MdKeys.class.cast(model);

		// createMainScreen must run before init or refresh, because it creates the fields those
		// methods use.
		setMainScreen(createMainScreen());

		// mainActionProcessor is a field initializer and runs before this constructor body, so it
		// is already set here.
		setBottonRow(mainActionProcessor, 0, true);
	}
	
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -1519713742740379329L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("salva")) {
				// Each failing check returns early, so reaching the final test means both checks
				// passed and isNull is false.
				Boolean isNull = true;
				String name = entityKeyName.getText();
				String value = entityKeyValue.getText();

				// The name is checked before the value, so the user sees one missing-field warning
				// at a time and nothing is saved.
				if (name == null || "".equalsIgnoreCase(name)) {
					Util.showWarningDialog(Messages.getFormattedString("pane.mandatory.field", new String[]{Messages.getString("label.name")}));
					isNull = true;
					return;
				}else{
					isNull = false;
				}
				if (value == null || "".equalsIgnoreCase(value)) {
					Util.showWarningDialog(Messages.getFormattedString("pane.mandatory.field", new String[]{Messages.getString("label.value")}));
					isNull = true;
					return;
				}else{
					isNull = false;
				}
				if (!isNull) {
					ctrl.execute("EntityKey_Save");
				}
			} else if (command.equals("annulla")) {
				// When no edits are pending, cancel does nothing.
				if (InspectEdit.checkEdit()) {
					Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
					msg.setLineWrap(true);
					MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {
						public void OK() {
							// OK restores the fields from keyBean and clears the edit flag, so the
							// form matches the stored bean again.
							EntityKeyDetailPane.this.refresh();
							InspectEdit.setEdit(false);
							this.close();
						}
						
						public void KO() {
							this.close();
						}
					};
					md.setWidth(300);
					md.setHeight(200);
					md.show();
				}
			}
		}
	};

	private Component createMainScreen() {
		Column col = new Column();
		col.setSpacing(true);
		
		Grid layoutGrid = new Grid(2,4);
		layoutGrid.setStyleName("Default.LayoutGrid");
		layoutGrid.setWidth(95,Extent.PERCENT);
		// The ratios 20 and 69 make the field column about three and a half times as wide as the
		// label column; components fill the grid in add order, giving four label/field rows.
		layoutGrid.setColumnExpandRatio(0,20);
		layoutGrid.setColumnExpandRatio(1,69);

		Label labelEntity = new Label(Messages.getString("label.entity"));
		labelEntity.setStyleName("display-label-bold");
		labelEntity.setWidthUndefined();
		layoutGrid.add(labelEntity);
		layoutGrid.setComponentAlignment(labelEntity, Alignment.MIDDLE_CENTER);

		labelEntityName = new Label();
		labelEntityName.setStyleName("display-label-bold");
		labelEntityName.setWidthUndefined();
		layoutGrid.add(labelEntityName);
		layoutGrid.setComponentAlignment(labelEntityName, Alignment.MIDDLE_LEFT);

		Label labelName = new Label(Messages.getString("label.name"));
		labelName.setStyleName("display-label-bold");
		labelName.setWidthUndefined();
		layoutGrid.add(labelName);
		layoutGrid.setComponentAlignment(labelName, Alignment.MIDDLE_CENTER);
		
		entityKeyName = new TextField();
		entityKeyName.setStyleName("Default.TextField");
		entityKeyName.setWidth(90, Extent.PERCENT);
		layoutGrid.add(entityKeyName);

		Label labelValue = new Label(Messages.getString("label.value"));
		labelValue.setStyleName("display-label-bold");
		labelValue.setWidthUndefined();
		layoutGrid.add(labelValue);
		layoutGrid.setComponentAlignment(labelValue, Alignment.MIDDLE_CENTER);
		
		entityKeyValue = new TextField();
		entityKeyValue.setStyleName("Default.TextField");
		entityKeyValue.setWidth(90, Extent.PERCENT);
		layoutGrid.add(entityKeyValue);

		Label labelDesc = new Label(Messages.getString("label.description"));
		labelDesc.setStyleName("display-label-bold");
		labelDesc.setWidthUndefined();
		layoutGrid.add(labelDesc);
		layoutGrid.setComponentAlignment(labelDesc, Alignment.MIDDLE_CENTER);
		
		entityKeyDescription = new TextArea();
		entityKeyDescription.setStyleName("Default.TextArea");
		entityKeyDescription.setWidth(90, Extent.PERCENT);
		layoutGrid.add(entityKeyDescription);
		
		col.add(layoutGrid);
		AssignListenerUtil.addListeners(col);

		return col;
	}

	/**
	 * Only the fields are blanked; keyBean is not touched, so a later refresh brings back its
	 * values.
	 */
	public void clear() {
		entityKeyName.setText(null);
		entityKeyValue.setText(null);
		entityKeyDescription.setText(null);
	}

	/**
	 * A null bean leaves param null, so a new key is fully editable. Otherwise param is looked up
	 * by the key name, and a match makes the form read-only.
	 */
	public void init(AbstractBean bean) {
		EntityParameters param = null;
		if (bean == null)
			keyBean = new KeyBean();
		else {
			keyBean = KeyBean.class.cast(bean);
			param = EntityParameters.get(keyBean.getName());
		}

		// The fields are loaded before their enabled state is set, so even a read-only key shows
		// its values.
		refresh();

		entityKeyName.setEnabled(param == null);
		entityKeyValue.setEnabled(param == null);
		entityKeyDescription.setEnabled(param == null);

		this.enableButtonSave(param == null);
	}

	/**
	 * Only name, value (attr1) and description are overwritten; entity name and any other bean
	 * state stay as init left them.
	 */
	public KeyBean getKeyBeanDetail() {
		keyBean.setName(entityKeyName.getText());
		keyBean.setAttr1(entityKeyValue.getText());
		keyBean.setDescription(entityKeyDescription.getText());
		return keyBean;
	}

	public void refresh() {
		entityKeyName.setText(keyBean.getName());
		entityKeyValue.setText(keyBean.getAttr1());
		entityKeyDescription.setText(keyBean.getDescription());
		
		// The entity name, when present, is shown upper-cased.
		labelEntityName.setText(keyBean.getEntity_name() == null ? "" : keyBean.getEntity_name().toUpperCase());
	}
	
	
    /**
     * Asks for the action buttons to be placed above the form rather than below it.
     */
    public boolean isPlaceButtonsOnTop(){
    	return true;
    }

}
