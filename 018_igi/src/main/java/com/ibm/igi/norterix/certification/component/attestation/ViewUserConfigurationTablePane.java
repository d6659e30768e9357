/*
 * Shows a three-column table (VISIBLE, POSITION, FIELD) of AttestationViewBean rows for one
 * attestation, where every cell is a live component built by the renderer rather than plain text.
 * init must supply the attestation before refresh, which reloads the model for it and, when the
 * table comes back empty, inserts a user view through the model. The checkbox listener writes the
 * visible flag into the matching bean, and the move buttons reorder the in-memory bean list and
 * renumber positions. Neither listener saves anything; both only mark the edit state through
 * InspectEdit.setEdit(true).
 */
package com.ibm.igi.norterix.certification.component.attestation;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.AttestationViewBean;
import com.norterix.certification.common.enumeration.ViewConfiguration;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.certification.model.attestation.MdAttestationUserView;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.utils.CIAProperties;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class ViewUserConfigurationTablePane extends DefaultPMPaneTable<AttestationViewBean>{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -2862144004677977826L;

	protected static final String EVENT_MOVE_UP = "move_up";
	protected static final String EVENT_MOVE_DOWN = "move_down";
	protected static final String EVENT_VISIBLE = "visible";
	
	private IdeasTableModel tableModel;
	private final Ctrl ctrl;
	private AttestationBean attestationBean;
	private MdAttestationUserView mdAttestationUser;

	public ViewUserConfigurationTablePane(Ctrl ct, IModel model) {

		super(model);
		// Starts with no pending edits; only the checkbox and move listeners switch this back to
		// true.
		InspectEdit.setEdit(false);
		this.ctrl = ct;
		// The model must be an MdAttestationUserView, otherwise the cast throws ClassCastException
		// when the pane is built.
		this.mdAttestationUser = (MdAttestationUserView) model;
		this.setMainScreen(null, new Extent(0));
		this.setBottonRow(null, 0, false);
		PMTableColumns colTable = new PMTableColumns();
		
		colTable.addColumn("VISIBLE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("POSITION", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("FIELD", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		tableModel = new IdeasTableModel(colTable);
		// renderer and the two listeners are instance field initializers, which Java runs right
		// after super(model), so they are already non-null here.
		setTable(tableModel, renderer, null);
		removeNavigationRow();
		setEnableSorting(false);
		disabilitaRicerca();
		disabilitaRemove();
		disabilitaAdd();
		hideButtonRow(true);
		getNavigationTable().setRenderedInMD2(true);
	}

	public void navigator_Select() {

	}

	/**
	 * Reloads the table for the current attestation and creates the user view if none exists yet.
	 */
    @Override
	public void refresh() {
    	
        // Uses the attestation stored by init; if init was never called, null is passed to the
        // model.
        imodel.init(this.attestationBean);
        start(null, getTableModel().getPaging());
        checkForUserView();
	}
    
    private void checkForUserView() {
		// An empty table means no user view is stored for this attestation, so one is inserted.
		if(!this.getAllBeans().isEmpty()){// user view present? yes -> return
			return;
		}
		try {
			this.mdAttestationUser.insert(this.attestationBean);// user view present? no -> insert		
		}catch (Exception e){
			logger.error("Exception: ", e);
			Util.showExceptionDialog(e);
		}
	}

    /**
     * Sets the attestation whose user view configuration is shown.
     */
    public void init(AbstractBean ab) {
    	this.attestationBean = AttestationBean.class.cast(ab);
    }

	/**
	 * Columns whose upper-cased name is in getCraftedColumns get a ComponentRenderer, so the
	 * Component returned by getComponent is drawn in the cell.
	 */
	private final BasicTableCellRenderer renderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = 3450951960931997589L;

		@Override
		@SuppressWarnings("rawtypes")
		public Renderer getColumnRenderer(String columnName) {
			return getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer() : super.getColumnRenderer(columnName);
		}

		// The names must match the column ids added in the constructor and be upper case, because
		// getColumnRenderer upper-cases the column name before the lookup.
		public Set<String> craftedValueColumns() {
			HashSet<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("FIELD");
			craftedColumns.add("VISIBLE");
			craftedColumns.add("POSITION");
			return craftedColumns;
		}

		@Override
		protected Component getComponent(AbstractBean currentBean, String columnName) {
			if (currentBean == null) {
				return null;
			}
			
			AttestationViewBean bean = AttestationViewBean.class.cast(currentBean);
			
			if (columnName.equalsIgnoreCase("Field")){
				Label label = new Label();
				// The account UID field uses a fixed message key; every other field uses its own
				// field name as the message key.
				if (ViewConfiguration.UA_TABULAR_ACCOUNT_UID.getName().equalsIgnoreCase(bean.getField())){
					label.setText(Messages.getString("applicazione.account"));
				} else {
					label.setText(Messages.getString(bean.getField()));
				}
				return label;
			}
			
			if (columnName.equalsIgnoreCase("VISIBLE")){
				CheckBox ck = new CheckBox();
				ck.setStyleName("Default.Check");
				ck.setId(String.valueOf(bean.getId()));

				ck.setActionCommand(EVENT_VISIBLE);
				// The listener finds the bean by this "Field" attribute, not by the component id.
				ck.set("Field",bean.getField());
				// With CIA disabled, the risk score row is shown unchecked and disabled, and no
				// listener is attached, so the bean's stored visible value stays unchanged.
				if (!CIAProperties.isCiaEnabled() && bean.getField().equalsIgnoreCase("UE_DETAILS_RISK_SCORE")){
					ck.pause();
					ck.setSelected(false);
					ck.unpause();
					ck.setEnabled(false);
					return ck;
				} 
				// A null visible value counts as hidden; only 1 shows as checked, so a value of 2
				// also shows unchecked.
				ck.setSelected(bean.getVisible()!=null && bean.getVisible()==1);
				ck.addActionListener(checkListener, true);
				return ck;
			}
			
			if (columnName.equalsIgnoreCase("POSITION")) {
				Button buttonUp = new Button();
				buttonUp.setStyleName("Icon.Button.Cell");
				buttonUp.setIcon(Styles.IMG_UP_VAADIN);
  				buttonUp.setDisabledIcon(Styles.IMG_UP_DIS_VAADIN);				
  				buttonUp.setActionCommand(EVENT_MOVE_UP);
				buttonUp.addActionListener(actionProcessor);
				buttonUp.setDescription(Messages.getString("pane.query.reportfield.moveup.tooltip"));
				buttonUp.setEnabled(true);
				
				// Both buttons carry the same id and field; only the action command tells the
				// listener which direction to move.
				buttonUp.setId(String.valueOf(bean.getId()));
				buttonUp.set("Field",bean.getField());
				
				Button buttonDown = new Button();
				buttonDown.setStyleName("Icon.Button.Cell");
				buttonDown.setIcon(Styles.IMG_DOWN_VAADIN);
				buttonDown.setDisabledIcon(Styles.IMG_DOWN_DIS_VAADIN);
				buttonDown.setActionCommand(EVENT_MOVE_DOWN);
				buttonDown.addActionListener(actionProcessor);
				buttonDown.setDescription(Messages.getString("pane.query.reportfield.movedown.tooltip"));
				buttonDown.setEnabled(true);
				
				buttonDown.setId(String.valueOf(bean.getId()));
				buttonDown.set("Field",bean.getField());

				Row mainButtons = new Row();
				mainButtons.setSpacing(true);
				mainButtons.add(buttonUp);
				mainButtons.add(buttonDown);
				return mainButtons ;
			}

			return super.getComponent(currentBean, columnName);
		}
	};

	ActionListener checkListener = new ActionListener() {

		private static final long serialVersionUID = -6804829053726565424L;

		@Override
		public void actionPerformed(ActionEvent e) {
			boolean isSelected;
			CheckBox selectedCb = CheckBox.class.cast(e.getSource());
			String command = e.getActionCommand();
			AttestationViewBean selectedFieldBean = null;
			BeanList<AttestationViewBean> allFieldBeans = getAllBeans();

			// Matching is by exact, case-sensitive field name, and the first match wins if two
			// beans share a name.
			for (AttestationViewBean attViewBean : allFieldBeans) {
				if (attViewBean.getField().equals(selectedCb.get("Field"))) {
					selectedFieldBean = attViewBean;
					break;
				}
			}
			if (selectedFieldBean == null) {
				// no field selected
				Util.showMessageDialog(Messages.getString("pane.column.notselected"));
				return;
			}
			
			 if ( command.equals(EVENT_VISIBLE) ) {
				isSelected = selectedCb.isSelected();
				// Only the bean in memory changes; 1 means visible and 0 means hidden.
				selectedFieldBean.setVisible((isSelected)?1:0);
				InspectEdit.setEdit(true);
				return;
			}
		}
	};

	ActionListener actionProcessor = new ActionListener() {

		private static final long serialVersionUID = -6804829053726565424L;

		@Override
		public void actionPerformed(ActionEvent e) {
			Button selectedButton = Button.class.cast(e.getSource());
			String command = e.getActionCommand();
			AttestationViewBean selectedFieldBean = null;
			BeanList<AttestationViewBean> allFieldBeans = getAllBeans();

			for (AttestationViewBean attViewBean : allFieldBeans) {
				if (attViewBean.getField().equals(selectedButton.get("Field"))) {
					selectedFieldBean = attViewBean;
					break;
				}
			}
			if (selectedFieldBean == null) {
				// no field selected
				Util.showMessageDialog(Messages.getString("pane.column.notselected"));
				return;
			}
			// Works on list indexes, not on the beans' stored position values; the moved pair gets
			// zero-based positions taken from those indexes.
			int position = allFieldBeans.indexOf(selectedFieldBean);
			if (!command.equals(EVENT_MOVE_UP) && !command.equals(EVENT_MOVE_DOWN)) {
				return;
			} else if (command.equals(EVENT_MOVE_UP)) {
				if (position == 0) {
					return;
				}
				// Example: for [A,B,C], moving C up (index 2) removes C to give [A,B], sets B to
				// position 2 and C to 1, then inserts C at 1 to give [A,C,B].
				allFieldBeans.remove(selectedFieldBean);
				allFieldBeans.get(position - 1).setPosition(position);
				selectedFieldBean.setPosition(position - 1);
				allFieldBeans.add(position - 1, selectedFieldBean);
				InspectEdit.setEdit(true);
			} else if (command.equals(EVENT_MOVE_DOWN)) {
				// Example: for [A,B,C], moving B down (index 1) removes B to give [A,C], sets C
				// (now at index 1) to position 1 and B to 2, then inserts B at 2 to give [A,C,B].
				if (position == allFieldBeans.size() - 1) {
					return;
				}
				allFieldBeans.remove(selectedFieldBean);
				allFieldBeans.get(position).setPosition(position);
				selectedFieldBean.setPosition(position + 1);
				allFieldBeans.add(position + 1, selectedFieldBean);
				InspectEdit.setEdit(true);
			}
			// Pushes the reordered list back into the table model, then reselects the moved bean
			// so its row stays highlighted after the move.
			tableModel.setCurrentRows(allFieldBeans);

			// set selected row in table
			BeanList<AttestationViewBean> select = new BeanList<AttestationViewBean>();
			select.add(selectedFieldBean);
			setSelectedBeans(select);
		}
	};
}
