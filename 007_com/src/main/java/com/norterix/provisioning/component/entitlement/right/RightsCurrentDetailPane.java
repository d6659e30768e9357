/*
 * Read-only table that lists the values of one service attribute in a single VALUE column. The
 * constructor hides the button row, clears the main screen, and builds a one-column model with
 * ordering disabled and header keys under the table.header.attribute. prefix. It also turns off
 * row selection and multiple selection. Each cell is drawn as a plain label by rightCellRenderer.
 */
package com.norterix.provisioning.component.entitlement.right;

import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.ibm.igi.jaldefen.pm.console.component.rights.MultiValueAttributePane;
import com.ibm.igi.jaldefen.pm.console.component.rights.MultiValueAttributeTableModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

public class RightsCurrentDetailPane extends MultiValueAttributePane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -8479266878201623667L;
	private final MultiValueAttributeTableModel tableModel;

	public RightsCurrentDetailPane(IModel model, ServiceAttributeBean servAttrBean) {
		super(model, servAttrBean);

		// The field initialisers run after super returns and before the rest of this body, so
		// mainActionProcessor and rightCellRenderer are already set when passed below.
		hideButtonRow(true);
		setBottonRow(mainActionProcessor, 150, true);
		setMainScreen((com.vaadin.ui.Component)null, new Extent(0));

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("VALUE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		setSuffisso("table.header.attribute.");

		tableModel = new MultiValueAttributeTableModel(colTable);
		tableModel.setMessages(Messages.class);
		setTable((IdeasTableModel) tableModel, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION, rightCellRenderer, null);

		setSelezioneMultipla(false);

	}

	// Tabella dei grants
	private BasicTableCellRenderer rightCellRenderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = 5500185292608967932L;

		@Override
		protected Component getComponent(AbstractBean currentBean, String name) {

			// Expects the column's attribute to hold a String, and builds a new default-styled
			// label for every cell.
			String val = (String) currentBean.getAttribute(name);
			Label tf = new Label();
			tf.setStyleName("Default-Label");
			tf.setText(val);
			return tf;
		}
	};

	private final ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4509459961100720623L;

		@Override
		public void actionPerformed(ActionEvent e) {
			e.getActionCommand();
		}
	};

}
