/*
 * Read-only wizard step that shows a report's name, code, description and category. init stores
 * the given WebReportBean and, for a non-null bean, pushes its values into the labels and text
 * area through refresh, while clear blanks them. The step supplies no bean or bean list of its own
 * and never blocks moving forward.
 */
package com.ibm.igi.norterix.reportwizard.component;

import com.norterix.crossreport.common.bean.webreport.WebReportBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;

public class ReportDetailStepPane extends WizardStepPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 8754611406548884393L;

	private WebReportBean report = new WebReportBean();
	
	private TextArea fieldDescrizione;
	private Label fieldNome;
	private Label fieldCode;
	private Label selectReportCategory;
	

	public ReportDetailStepPane(String title, ThemeResource img, Ctrl ctrl, IModel model) {
		super(title, img, ctrl, model);

		removeAllDetailPaneButtons();
		disableTitleBar();

		setMainScreen(createMainScreen());
	}

	/**
	 * Although it is declared after the constructor, this field is initialized as soon as super
	 * returns and before the constructor body goes on, so createMainScreen finds it ready.
	 */
	private Column mainColumn = new Column();

	private Component createMainScreen() {

		mainColumn.setSpacing(true);

		// The grid gets four label/value pairs in order, label first. The expand ratios give the
		// label column 0.2 and the value column 0.8 of the spare width.
		Grid layoutGrid = new Grid(2, 4);
		layoutGrid.setStyleName("Default.LayoutGrid");
		layoutGrid.setWidth(new Extent(99, Extent.PERCENT));
		layoutGrid.setColumnExpandRatio(0, 0.2f);
		layoutGrid.setColumnExpandRatio(1, 0.8f);

		Label labelName = new Label(Messages.getString("generic.name"));
		labelName.setStyleName("display-label-bold");
		layoutGrid.add(labelName);
		fieldNome = new Label();
		fieldNome.setWidthUndefined();
		fieldNome.setStyleName("Default-Label");
		layoutGrid.add(fieldNome);

		Label labelCode = new Label(Messages.getString("generic.code"));
		labelCode.setStyleName("display-label-bold");
		layoutGrid.add(labelCode);
		fieldCode = new Label();
		fieldCode.setWidthUndefined();
		fieldCode.setStyleName("Default-Label");
		layoutGrid.add(fieldCode);

		Label labelDesc = new Label(Messages.getString("generic.description"));
		labelDesc.setStyleName("display-label-bold");
		layoutGrid.add(labelDesc);
		fieldDescrizione = new TextArea();
		fieldDescrizione.setStyleName("Default.TextArea");
		fieldDescrizione.setHeight(new Extent(150, Extent.PX));
		fieldDescrizione.setWidth(100, Extent.PERCENT);
		// The description box is display only: editing is off and it carries the disabled_text
		// style, with text capped at 2000 characters.
		fieldDescrizione.setMaxLength(2000);
		fieldDescrizione.setEditable(false);
		fieldDescrizione.addStyleName("disabled_text");
		layoutGrid.add(fieldDescrizione);

		Label reoprtCategoryLabel = new Label(Messages.getString("report.wizard.detail.category"));
		reoprtCategoryLabel.setStyleName("display-label-bold");
		layoutGrid.add(reoprtCategoryLabel);

		selectReportCategory = new Label();
		selectReportCategory.setWidthUndefined();
		selectReportCategory.setStyleName("Default-Label");
		layoutGrid.add(selectReportCategory);


		mainColumn.add(layoutGrid);

		return mainColumn;
	}







	@Override
	public void init(AbstractBean bean) {
		// A null bean only swaps in an empty report and does not call refresh, so the widgets keep
		// their current text until refresh or clear runs.
		if (bean == null) {		
			report = new WebReportBean();
		} else {
			// Class.cast throws ClassCastException when the bean is not a WebReportBean.
			report = WebReportBean.class.cast(bean);
			refresh();
		}
	}

	public void clear() {

		fieldNome.setText(null);
		fieldDescrizione.setText(null);
		fieldCode.setText(null);
		selectReportCategory.setText(null);
	}

	public void refresh() {

		fieldNome.setText(report.getTitle());
		fieldCode.setText(report.getCode());

		// A missing description is shown as an empty string and a missing category as a dash.
		// Title and code are passed through unchanged.
		String description = report.getDescription();
		if (description == null)
			description = "";
		fieldDescrizione.setText(description, true);

		selectReportCategory.setText(report.getReportCategoryName() == null ? "-" : report.getReportCategoryName());
	}

	@Override
	public AbstractBean getCurrentBean() {
		return null;
	}

	@Override
	public boolean isValidForNextStep() {
		return true;
	}

	public void onload() {
		logger.info("onload " + getClass());

	}

	@Override
	public BeanList<AbstractBean> getCurrentBeanList() {
		return null;
	}

	
	
}
