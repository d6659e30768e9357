/*
 * Edits a report category's name in a single text field and, on the salva command, passes the bean
 * to the controller under the Category_Save action. The pane holds one bean: init replaces it with
 * a new one, refresh copies its name into the field, and getBeanToSave writes the field back into
 * that same bean.
 */
package com.ibm.igi.norterix.report.console.component.report.wizard.property;

import com.norterix.crossreport.common.bean.ReportCategoryBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

/**
 * This class is responsible to display a detailed pane of report category
 * beans.
 * 
 * 
 */
public class ReportCategoryDetailPane extends DefaultPMPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 7256250543891670819L;

	private Ctrl ctrl;

	private IModel model;

	private TextField fieldDescrizione;

	private TextField fieldNome;

	private ReportCategoryBean bean = new ReportCategoryBean();

	public ReportCategoryDetailPane(Ctrl ctrl, IModel model) {
		this.ctrl = ctrl;
		this.model = model;
		setMainScreen(createMainScreen());
		// The listener is an initialized field, so it is already set when setBottonRow receives it
		// here.
		setBottonRow(mainActionProcessor, 0, false);
	}

	protected ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -1519713742740379329L;

		public void actionPerformed(ActionEvent e) {
			final String command = e.getActionCommand();

			// The command is matched ignoring case. A null bean means validation failed and its
			// warning has already been shown, so nothing is sent.
			if (command.equalsIgnoreCase("salva")) {
				final ReportCategoryBean filterBean = getBeanToSave();
				if (filterBean != null)
					ctrl.executeParams("Category_Save", new Object[] { filterBean });
				return;
			}
		}
	};

	private Component createMainScreen() {
		Column col = new Column();
		Component component = null;
		Grid layoutGrid = new Grid(2, 1);
		layoutGrid.setStyleName("Default.LayoutGrid");

		Label labelName = new Label(Messages.getString("label.name"));
		labelName.setStyleName("display-label-bold");
		layoutGrid.add(labelName);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldNome);

		col.add(layoutGrid);

		component = col;
		return component;
	}

	public void clear() {
	}

	public void init(AbstractBean ab) {
		// The argument is not used; each init starts over from a new bean, and refresh then shows
		// that bean's name.
		bean = new ReportCategoryBean();
		refresh();
	}

	public void refresh() {
		fieldNome.setText(bean.getName());
		// the description field is not part of the screen yet
		if (fieldDescrizione != null)
			fieldDescrizione.setText(bean.getDescription());
	}

	/**
	 * A null or empty name shows the mandatory-field warning for the name label and returns null.
	 * Otherwise the name is set on the held bean and that same instance is returned, so later
	 * edits in this pane change it too.
	 */
	public ReportCategoryBean getBeanToSave() {

		if (fieldNome.getText() == null || fieldNome.getText().equalsIgnoreCase("")) {
			Util.showWarningDialog(Messages.getFormattedString("pane.mandatory.field",
					new String[] { Messages.getString("label.name") }));
			return null;
		}

		bean.setName(fieldNome.getText());

		return bean;
	}
}
