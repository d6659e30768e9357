/*
 * Shows a supervisor's view of the current attestation campaign: a details grid with name, type,
 * dates, sign-off mode and a progress bar, above a SupervisorTablePane built on the given model.
 * Campaign data comes from the application-wide AttestationBean. It is read in the constructor and
 * again in refresh, so refresh reflects changes made to that bean elsewhere. The campaign name
 * button is handed to the controller rather than added here, and its clicks open an attestation
 * info popup through the shared listener. Selection is delegated to the table pane.
 */
package com.norterix.certification.component.supervisor;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.ctrl.attestation.AttestationInfoCtrl;
import com.norterix.certification.resource.localization.Messages;
import com.norterix.certification.utils.CertificationUtils;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.progressbar.vaadin.StaticProgressBar;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;

public class SupervisorDetailPane extends ContentPane
{
	//---> InitService
	public static final String COPYRIGHT=
			  "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	//<--- InitService

	/** Campo serialVersionUID */
	
	private static final long serialVersionUID = 2142883775980737956L;
	
	/**
	 * Shared campaign bean taken from ACConsole; refresh and getSignOffType read this same
	 * instance again.
	 */
	private AttestationBean attBean;
	
	private SupervisorTablePane personTable;
	
	/**
	 * Kept so refresh can update the bar without rebuilding the grid.
	 */
	private StaticProgressBar pB;
	private IModel model;

	public SupervisorDetailPane(Ctrl ctrl, IModel model) 
	{
		super();
		attBean = ACConsole.getApp().getAttestationBean();		
		this.model = model;
		
		Grid detailsGrid = new Grid(4);
		detailsGrid.setWidth(80, Extent.PERCENT);
		detailsGrid.setStyleName("Default.LayoutGrid");

		Label lName = new Label(Messages.getString("campaign.name"));
		lName.setStyleName("display-label-bold");
		detailsGrid.add(lName);
		
		CertificationUtils certUtils = new CertificationUtils();
		// The button fires EVENT_INFO into mainActionProcessor, which is already set because field
		// initializers run before this constructor body.
		Button rowName = certUtils.createCampaignRow(mainActionProcessor,"EVENT_INFO",attBean.getName());
		rowName.setStyleName("v-campaign-name-hyperlink");

		// The name button is not added to detailsGrid; it is passed to the controller under this
		// command name instead.
		ctrl.executeParams("getButtonForSupervisor", rowName);
		
		Row rowType = new Row();
		rowType.setSpacing(true);
		Label lType = new Label();
		lType.setStyleName("display-label-bold");
		lType.setText(Messages.getString("campaign.type"));
		detailsGrid.add(lType);
		detailsGrid.setComponentAlignment(lType, Alignment.MIDDLE_LEFT);
		Label lTypeTxt = new Label();
		lTypeTxt.setStyleName("Default.Label.10");
		// The type value selects the message key; type 1, for example, reads campaign.type.1.
		lTypeTxt.setText(Messages.getString("campaign.type." + attBean.getType()));
		detailsGrid.add(lTypeTxt);
		detailsGrid.setComponentAlignment(lTypeTxt, Alignment.MIDDLE_LEFT);
		
		Row rowStart = new Row();
		rowStart.setSpacing(true);
		Label lStart = new Label();
		lStart.setStyleName("display-label-bold");
		lStart.setText(Messages.getString("campaign.startdate"));
		detailsGrid.add(lStart);
		detailsGrid.setComponentAlignment(lStart, Alignment.MIDDLE_LEFT);
		Label lStartTxt = new Label();
		lStartTxt.setStyleName("Default.Label.10");
		// The same formatter is reused for the end date below, so both dates share the
		// day/month/year pattern.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		lStartTxt.setText(sdf.format(attBean.getStartDate()));
		detailsGrid.add(lStartTxt);
		detailsGrid.setComponentAlignment(lStartTxt, Alignment.MIDDLE_LEFT);

		Row rowEnd = new Row();
		rowEnd.setSpacing(true);
		Label lEnd = new Label();
		lEnd.setStyleName("display-label-bold");
		lEnd.setText(Messages.getString("campaign.enddate"));
		detailsGrid.add(lEnd);
		detailsGrid.setComponentAlignment(lEnd, Alignment.MIDDLE_LEFT);
		Label lEndTxt = new Label();
		lEndTxt.setStyleName("Default.Label.10");
		// A null end date marks a campaign with no end, which is shown with the continuous label
		// instead of a date.
		if(attBean.getEndDate() != null)
			lEndTxt.setText(sdf.format(attBean.getEndDate()));
		else
			lEndTxt.setText(Messages.getString("campaign.details.continuous"));
		detailsGrid.add(lEndTxt);
		detailsGrid.setComponentAlignment(lEndTxt, Alignment.MIDDLE_LEFT);

		Row rowSignOff = new Row();
		rowSignOff.setSpacing(true);
		Label lSignoff = new Label();
		lSignoff.setStyleName("display-label-bold");
		lSignoff.setText(Messages.getString("campaign.signoff"));
		detailsGrid.add(lSignoff);
		detailsGrid.setComponentAlignment(lSignoff, Alignment.MIDDLE_LEFT);
		Label lSignoffTxt = new Label(Messages.getString("campaign.signoff"));
		lSignoffTxt.setStyleName("Default.Label.10");
		// Replaces the text set in the Label constructor with the sign-off description.
		lSignoffTxt.setText(getSignOffType(attBean.getSignOff()));
		detailsGrid.add(lSignoffTxt);
		detailsGrid.setComponentAlignment(lSignoffTxt, Alignment.MIDDLE_LEFT);

		
		Label lProgress = new Label();
		lProgress.setSizeUndefined();
		lProgress.setStyleName("display-label-bold");
		lProgress.setText(Messages.getString("campaign.reviewers.percentcomplete"));
		detailsGrid.add(lProgress);
		detailsGrid.setComponentAlignment(lProgress, Alignment.MIDDLE_LEFT);

		Row progressBar = new Row();
		progressBar.setSpacing(true);
		// The bar starts from the signed-off count against the total, as refresh later sets it.
		int workedEntity = attBean.getCertifierSignedOff();
		int totalEntity = attBean.getCertifierTotal();
		// The bar holds the counts from construction time and moves again only when refresh is
		// called.
		pB = new StaticProgressBar(workedEntity, totalEntity);
		progressBar.addComponent(pB);
		progressBar.setComponentAlignment(pB, Alignment.MIDDLE_LEFT);
		Label lUsers = new Label(Messages.getString("campaign.users"));
		lUsers.setStyleName("Default.Label.10");
		lUsers.setSizeFull();
		progressBar.addComponent(lUsers);
		detailsGrid.add(progressBar);
		detailsGrid.setComponentAlignment(progressBar, Alignment.MIDDLE_LEFT);

		
		// TABLE PANE
		personTable = new SupervisorTablePane(ctrl, model);
		// The table is loaded once here so it has rows before it is first displayed.
		personTable.refresh();

	    Grid dGrid = new Grid(1);
	    dGrid.setWidth(100, Extent.PERCENT);
	    dGrid.add(detailsGrid);
	    dGrid.setComponentAlignment(detailsGrid, Alignment.MIDDLE_CENTER);

	    // The details grid and the table share one two-part pane; the hidden 1-pixel separator
	    // means no visible divider is drawn between them.
	    TwoHorizontalPane topPane = new TwoHorizontalPane(dGrid,personTable,100);
	    topPane.setSeparatorVisible(false);
	    topPane.setSeparatorPosition(1, Sizeable.Unit.PIXELS);
	    add(topPane);
}

	/**
	 * A null sign-off falls back to key campaign.signoff.0; otherwise the key suffix comes from
	 * attBean's sign-off, so 2 gives campaign.signoff.2. The constructor passes that same bean
	 * value, so both read the same number.
	 */
	private String getSignOffType(Integer signOff)
	{
		if(signOff == null)
			return Messages.getString("campaign.signoff.0");
		
		return Messages.getString("campaign.signoff." + attBean.getSignOff());
	}
	
	public void refresh()
	{
		// Re-reads both counts from the shared bean, so after more sign-offs the bar might move to
		// 5 of 20, for example, and then reloads the table.
		pB.setBarPercentage(attBean.getCertifierSignedOff(), attBean.getCertifierTotal());
		personTable.refresh();
	}
	
	public AbstractBean getSelectedBean()
	{
		return personTable.getSelectedBean();
	}
	
	/**
	 * Listener degli eventi
	 */
	ActionListener mainActionProcessor=new ActionListener()
	{
		private static final long serialVersionUID = 5518468460194220988L;

		public void actionPerformed(ActionEvent e) 
		{
			String command=e.getActionCommand();
						
			// Only EVENT_INFO is handled; any other command does nothing.
			if (command.equals("EVENT_INFO")) 
			{
				ContentPane window = new ContentPane();
				// AttestationInfoCtrl fills the window while it is being built; the instance is
				// not kept.
				new AttestationInfoCtrl(window);
				MD2 md = new MD2(Messages.getString("campaign.info"), MD2.POPUP_TYPE.TYPE_CLOSE, null, window){
					private static final long serialVersionUID = -7911194510283357400L;
					
					public void OK()
					{
						close();
					}
				};
				
				md.setWidth(900);
				md.setHeight(800);
				
				md.show();
				return;
			}
			
		}
	}; 

}
