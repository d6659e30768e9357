/*
 * Shows one person's remediation risk in two tabs. The details tab lists the risk's name, type,
 * level and description. The history tab's content is built by InspectReviewHistoryCtrl for that
 * person and risk name. Both tabs are built once in the constructor from the bean passed in.
 */
package com.norterix.certification.component.reviewer.risk;

import com.norterix.certification.common.bean.PersonRemediationReviewBean;
import com.norterix.certification.ctrl.history.InspectReviewHistoryCtrl;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.norterix.provisioning.component.util.DynamicTabPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;

public class RiskDetailsPane extends DynamicTabPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -6010469247865274961L;

	private Label fieldDescrizione;
	private Label fieldNome;
	private Label fieldType;
	private Label fieldLevel;
	private Grid grid;

	private String riskDetails = Messages.getString("user.tab.details");
	private final String EVENT_RISK_DETAILS = "Risk_Details";

	private String riskHistory = Messages.getString("risk.tab.history");
	private final String EVENT_RISK_HISTORY = "Ent_history";

	private PersonRemediationReviewBean riskBean;

	public RiskDetailsPane(PersonRemediationReviewBean riskBean) {
		super(null);

		// riskBean must be assigned before the two init methods run, because both read it.
		this.riskBean = riskBean;

		ContentPane riskDetailsPane = initRiskDetailsPane();
		addTab(riskDetails, riskDetailsPane, EVENT_RISK_DETAILS);
		
		ContentPane riskHistoryPane = initRiskHistoryPane();
		addTab(riskHistory, riskHistoryPane, EVENT_RISK_HISTORY);

	}

	private ContentPane initRiskDetailsPane() {
		ContentPane cp = new ContentPane();
		// The MarginInfo sets only a top margin, leaving the other sides flush.
		cp.setMargin(new MarginInfo(true, false, false, false));
		cp.add(createDettagli());

		return cp;
	}
	
	private ContentPane initRiskHistoryPane() {
		ContentPane historyPane = new ContentPane();
		historyPane.setMargin(new MarginInfo(true, false, false, false));
		
		String riskName = riskBean.getRisk_name();
		
		// The new UserBean carries only the person's id, which is all that is passed to the
		// history controller here.
		Long personId = riskBean.getPersonToReview_id();
		UserBean userBean = new UserBean();
		userBean.setId(personId);
		
		// the controller fills historyPane itself
		new InspectReviewHistoryCtrl(historyPane, userBean, riskName, null);
		
		return historyPane;
	}

	private Component createDettagli() {
		// The grid has two columns at 30 and 70 percent, and labels and values are added
		// alternately, so each row is a caption followed by its value.
		grid = new Grid(2);
		grid.setColumnWidth(0, new Extent(30, Extent.PERCENT));
		grid.setColumnWidth(1, new Extent(70, Extent.PERCENT));

		Label lblNome = new Label(Messages.getString("risk.detail.name"));
		lblNome.setStyleName("display-label-bold");
		grid.add(lblNome);

		fieldNome = new Label();
		fieldNome.setStyleName("Default.Label.10");
		fieldNome.setText(riskBean.getRisk_name());
		grid.add(fieldNome);

		Label lbltype = new Label(Messages.getString("risk.detail.type"));
		lbltype.setStyleName("display-label-bold");
		grid.add(lbltype);

		fieldType = new Label();
		fieldType.setStyleName("Default.Label.10");
		fieldType.setText(riskBean.getRiskType_name());
		grid.add(fieldType);

		Label lblLevel = new Label(Messages.getString("risk.detail.level"));
		lblLevel.setStyleName("display-label-bold");
		grid.add(lblLevel);

		fieldLevel = new Label();
		fieldLevel.setStyleName("Default.Label.10");
		// The level is shown through a message key built from its number, so level 2 reads
		// "risk.detail.level.2".
		fieldLevel.setText(Messages.getString("risk.detail.level." + riskBean.getRisk_level()));
		grid.add(fieldLevel);
		
		Label lblDescrizione = new Label(Messages.getString("risk.detail.description"));
		lblDescrizione.setStyleName("display-label-bold");
		grid.add(lblDescrizione);

		fieldDescrizione = new Label();
		fieldDescrizione.setStyleName("Default.Label.10");
		fieldDescrizione.setText(riskBean.getRisk_description());
		grid.add(fieldDescrizione);

		return grid;
	}

}
