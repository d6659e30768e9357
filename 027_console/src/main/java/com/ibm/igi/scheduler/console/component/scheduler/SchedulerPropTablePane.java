/*
 * Builds a three-column property table (name, value, description) with Save and Cancel buttons and
 * leaves saving to the controller. init stores the bean that refresh later passes to start, so the
 * table loads that bean only after init has run; before that it loads an empty one. Save opens a
 * confirmation dialog tied to the controller action "schedulerPropTablePane_Save". Cancel acts
 * only when InspectEdit reports pending edits, and its warning reloads the table when confirmed.
 */
package com.ibm.igi.scheduler.console.component.scheduler;

import com.norterix.scheduler.common.frontendbean.SchedulerPropBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class SchedulerPropTablePane extends DefaultPMPaneTable<SchedulerPropBean> {
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n"
			+ "5725-T18\n" + "(C)Copyright Sample Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	private static final long serialVersionUID = -6168775204657123436L;
	/**
	 * Starts as an empty bean so refresh has something to pass to start even if init was never
	 * called.
	 */
	private SchedulerPropBean initialBean = new SchedulerPropBean();
	private Ctrl ctrl;
	private IModel model;
	/**
	 * Kept as a field because refresh re-enables it and the cell renderer receives it in the
	 * constructor.
	 */
	private Button btnSalva;

	public SchedulerPropTablePane(Ctrl ctrl, IModel model) {
		super(model);

		this.ctrl = ctrl;
		this.model = model;

		// Must run before setTable below, since the renderer takes btnSalva and the field is still
		// null until initButtons creates it.
		initButtons();
		setBottonRow(mainActionListner, 100, true);
		setMainScreen(null, new Extent(0));
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("name", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("value", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("description", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

		IdeasTableModel pmTable = new IdeasTableModel(colTable);
		setTable(pmTable, new SchedulerPropTableCellRenderer(btnSalva), null);
		setSuffisso("schedulerprop.");
	}

	/**
	 * Inizializzazione dei pulsanti
	 */
	protected void initButtons() {
		btnSalva = new Button();
		btnSalva.setText(Messages.getCommonString("button.save"));
		btnSalva.setActionCommand("salva");
		btnSalva.addActionListener(mainActionListner);
		btnSalva.setDescription(Messages.getCommonString("button.tooltip.save"));
		btnSalva.setEnabled(true);
		addButton(btnSalva, 0, false);

		Button btnAnnulla = new Button();
		btnAnnulla.setText(Messages.getCommonString("button.annulla"));
		btnAnnulla.setActionCommand("annulla");
		btnAnnulla.addActionListener(mainActionListner);
		btnAnnulla.setDescription(Messages.getCommonString("button.tooltip.annulla"));
		addButton(btnAnnulla, 1, false);
		
		this.hideActionMenu();
	}

	@Override
	public void navigator_Select() {
	}

	@Override
	public void init(AbstractBean bean) {
		// Any bean that is not a SchedulerPropBean fails this cast with a ClassCastException; the
		// stored bean is what every later refresh reloads.
		this.initialBean=(SchedulerPropBean)bean;
	}

	@Override
	public void refresh() {
		start(initialBean);
		// Each reload leaves Save clickable again, whatever state it was in before.
		btnSalva.setEnabled(true);
	}

	/**
	 * Listener dei pulsanti
	 */
	private final ActionListener mainActionListner = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			String command = actionEvent.getActionCommand();
			if (command.equals("salva")) {
				String msg=Messages.getString("scheduler.props.comfirmation");
				Util.showConfirmMessage(Messages.getString("scheduler.props.save"),msg, "schedulerPropTablePane_Save", ctrl);
			} else if (command.equals("annulla")){
				// With no pending edit, Cancel does nothing at all.
				if(InspectEdit.checkEdit()){
					Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
					MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {
						private static final long serialVersionUID = -2929770389815340555L;

						public void OK() {
							// Yes reloads from initialBean, discarding the edits, then clears the
							// edit flag so a second Cancel does not prompt again.
							SchedulerPropTablePane.this.refresh();
							InspectEdit.setEdit(false);
							close();
						}

						public void KO() {
							close();
						}
					};
					md.setWidth(300);
					md.setHeight(200);
					md.show();
				}
			} 
		}
	};
}
