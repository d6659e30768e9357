package com.ibm.igi.norterix.certification.component.attestation;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.enumeration.CampaignStatus;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * This class contains the search campaigns panel.The panel is organized in two section: the search section contains a set of fields that are the search conditions.
 * The list section contains the list of the campaigns that respect the search conditions.
 * </p>
 * 
 * @see DefaultPMPaneTable
 *
 */
public class AttestationSearchPane extends DefaultPMPaneTable<AttestationBean> {
	public static final String		COPYRIGHT			= "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	private static final long serialVersionUID = 3966601355899023184L;
	/**
	 * The dispatcher compares against these constants, so only the string values must match
	 * setActionCommand; EVENT_LAUNCH and EVENT_CLOSE carry values unlike their names.
	 */
	private static final String EVENT_LAUNCH = "EVENT_START";
	private static final String EVENT_PREVIEW = "EVENT_PREVIEW";
	private static final String EVENT_ACTIVE = "EVENT_ACTIVE";
	private static final String EVENT_SUSPEND = "EVENT_SUSPEND";
	private static final String EVENT_CLOSE = "EVENT_END";
	private static final String EVENT_COPY = "EVENT_COPY";
	private final Ctrl ctrl;
	private TextField fieldNome;
	private final Button buttonStart;
	private final Button buttonStartAsPreview;
	private final Button buttonCopy;
	private final Button buttonActive;
	private final Button buttonSuspend;
	private final Button buttonEnd;
	protected AttestationBean attBean;
	private final String activeTooltip = Messages.getString("campaign.tooltip.active");
	private final String suspendTooltip = Messages.getString("campaign.tooltip.suspend");
	private final String activeTxt = Messages.getString("button.campaign.active");
	private final String suspendTxt = Messages.getString("button.campaign.suspend");
	
	/**
	 * <p>
	 * This constructor creates a new <code>AttestationSearchPane</code> object.
	 * </p>
	 *
	 * @param ctrl
	 * @param model
	 */
	public AttestationSearchPane(final Ctrl ctrl, final IModel model) {
		// mainActionProcessor is a field initializer, which Java runs right after super(...)
		// returns, so it is already set when the buttons below register it.
		super(model, AttestationBean.class, ctrl.getLocale());
		this.ctrl = ctrl;
		
		//Active button
		buttonActive = new Button();
		buttonActive.setText(activeTxt);
		buttonActive.setDescription(activeTooltip);
		buttonActive.setActionCommand(EVENT_ACTIVE);
		buttonActive.addActionListener(mainActionProcessor);
		addButton(buttonActive, 0, false);
		
		//Suspend button
		buttonSuspend = new Button();
		buttonSuspend.setText(suspendTxt);
		buttonSuspend.setDescription(suspendTooltip);
		buttonSuspend.setActionCommand(EVENT_SUSPEND);
		buttonSuspend.addActionListener(mainActionProcessor);
		addButton(buttonSuspend, 1, false);
		
		//Copy button
		buttonCopy = new Button();
		buttonCopy.setText(Messages.getString("button.campaign.copy"));
		buttonCopy.setDescription(Messages.getString("campaign.copy"));
		buttonCopy.setActionCommand(EVENT_COPY);
		buttonCopy.addActionListener(mainActionProcessor);
		addButton(buttonCopy, 2, false);		
		
		//Launch preview button
		buttonStartAsPreview = new Button();
		buttonStartAsPreview.setText(Messages.getString("button.campaign.launch.preview"));
		buttonStartAsPreview.setDescription(Messages.getString("campaign.launch.preview"));
		buttonStartAsPreview.setActionCommand(EVENT_PREVIEW);
		buttonStartAsPreview.addActionListener(mainActionProcessor);
		addButton(buttonStartAsPreview, 3, false);
		
		//Launch button
		buttonStart = new Button();
		buttonStart.setText(Messages.getString("button.campaign.launch"));
		buttonStart.setDescription(Messages.getString("campaign.launch"));
		buttonStart.setActionCommand(EVENT_LAUNCH);
		buttonStart.addActionListener(mainActionProcessor);
		addButton(buttonStart, 4, false);
		
		//Close button
		buttonEnd = new Button();
		buttonEnd.setText(Messages.getString("button.campaign.close"));
		buttonEnd.setDescription(Messages.getString("campaign.close"));
		buttonEnd.setActionCommand(EVENT_CLOSE);
		buttonEnd.addActionListener(mainActionProcessor);
		addButton(buttonEnd, 5, false);
		
		setBottonRow(mainActionProcessor, 20, true);
		setMainScreen(getSearchComponent(), new Extent(30));

		final PMTableColumns colTable = new PMTableColumns();
		// These column keys must match the keys in AttestationTableCellRenderer; a key it does not
		// handle renders as an empty string.
		colTable.addColumn("STATE");
		colTable.addColumn("TYPE");
		colTable.addColumn("NAME");
		colTable.addColumn("STARTDATE");
		colTable.addColumn("ENDDATE");

		setSuffisso("table.header.certification.column.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);

		setTable(tabModel, new AttestationTableCellRenderer(), null);
		

		// Nothing is selected yet, so every action starts disabled; only a selection change or
		// refresh() sets them again.
		buttonActive.setEnabled(false);
		buttonSuspend.setEnabled(false);
		buttonCopy.setEnabled(false);
		buttonStartAsPreview.setEnabled(false);
		buttonStart.setEnabled(false);
		buttonEnd.setEnabled(false);
		buttonRemove.setEnabled(false);
		// Multiple selection is what lets buttonForMultiSelection receive more than one row.
		setSelezioneMultipla(true);
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 52195108971921009L;

		@Override
		public void actionPerformed(final ActionEvent e) {
			String command = e.getActionCommand();
			// A search builds a fresh bean from the name field only and keeps it in attBean, so
			// refresh() repeats the same search.
			if (command.equals("ricerca")) {
				attBean = new AttestationBean();
				attBean.setName(normalizedString(fieldNome.getText()));
				start(attBean, null);
			} else if (command.equals(EVENT_ACTIVE)) {
				ctrl.execute("AttestationSearchPane_Active");
			} else if (command.equals(EVENT_SUSPEND)) {
				ctrl.execute("AttestationSearchPane_Suspend");
			} else if (command.equals("aggiungi")) {
				ctrl.execute("AttestationSearchPane_Add");
			} else if (command.equals("cancella")) {
				ctrl.execute("AttestationSearchPane_Remove");
			} else if (command.equals(EVENT_LAUNCH)) {
				// Launch and preview go to the same controller command and differ only in this one
				// Boolean argument: FALSE here, TRUE for preview.
				final ArrayList al = new ArrayList();
				al.add(Boolean.FALSE);
				ctrl.execute("AttestationSearchPane_Launch", al);
			} else if (command.equals(EVENT_PREVIEW)) {
				final ArrayList al = new ArrayList();
				al.add(Boolean.TRUE);
				ctrl.execute("AttestationSearchPane_Launch", al);
			} else if(command.equals(EVENT_COPY)){
				final ArrayList al = new ArrayList();
				al.add("");
				ctrl.execute("AttestationSearchPane_Copy", al);
			} else if (command.equals(EVENT_CLOSE)) {
				ctrl.execute("AttestationSearchPane_Close");
			}
		} 
	};

	/**
	 * <p>
	 * This method gets the search component.
	 * </p>
	 *
	 * @return component
	 */
	private Component getSearchComponent() {
		Column col = new Column();
		// Two columns at 30% and 70%, so the label and the field share one row.
		Grid grid = Grid.provideGrid(2, new float[] { .3f, .7f });
		grid.setWidth(100, Sizeable.Unit.PERCENTAGE);
		grid.setStyleName("Default.LayoutGrid");
		col.add(grid);
		Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setStyleName("display-label-bold");
		grid.add(lblNome);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(90, Extent.PERCENT));
		grid.add(fieldNome);
		
		return col;
	}

	/**
	 * <p>
	 * This method is called in response to the user's selection of one or more campaigns in the table.
	 * The state of the action buttons is updated according to the selection.
	 * </p>
	 *
	 */
	public void navigator_Select() {
		ctrl.execute("AttestationSearchPane_Select");
		updateActionsOnSelectionChange();
	}
	
	/**
	 *<p>
	 *This method is called in response to the user's deselection of one or more table elements.
	 * The state of the action buttons is updated according to the remaining selection.
	 *</p>
	 *
	 * @param removed
	 */
	public void navigator_Deselect(final Set<AttestationBean> removed) {
		ctrl.execute("AttestationSearchPane_Deselect");
		
		updateActionsOnSelectionChange();
	}
	
	/**
	 * Enables every action first and then each status rule only disables, so a button stays on
	 * only if no applicable rule turns it off. buttonAdd is set on here and no branch of this
	 * method turns it off.
	 */
	private void updateActionsOnSelectionChange(){
		buttonActive.setEnabled(true);
		buttonSuspend.setEnabled(true);
		buttonCopy.setEnabled(true);
		buttonStartAsPreview.setEnabled(true);
		buttonStart.setEnabled(true);
		buttonEnd.setEnabled(true);
		buttonRemove.setEnabled(true);
		buttonAdd.setEnabled(true);

		// check the state of the selected campaigns 
		BeanList<AttestationBean> listAb = (BeanList <AttestationBean>)getSelectedBeans(); 
		// A null and an empty selection both take the branch that disables everything except Add.
		if(listAb != null && !listAb.isEmpty()){
			// at least one campaign is selected
			if (listAb.size() == 1){
				AttestationBean aB = listAb.get(0);
				CampaignStatus status = CampaignStatus.get(aB.getState());
				manageButtons(status);
			}
			else {
				buttonForMultiSelection(listAb);
			}
		}
		else{
			// no selection is present --> the buttons are disabled 
			buttonActive.setEnabled(false);
			buttonSuspend.setEnabled(false);
			buttonCopy.setEnabled(false);
			buttonStartAsPreview.setEnabled(false);
			buttonStart.setEnabled(false);
			buttonEnd.setEnabled(false);
			buttonRemove.setEnabled(false);
		}
	}
	
	/**
	 * Manages state of the campaign's buttons for single selection
	 * 
	 * @param status
	 */
	private void manageButtons(final CampaignStatus status){
		// status must be non-null, since a switch on a null enum throws NullPointerException. Copy
		// is never disabled here, so a single selection always allows it; Remove is disabled only
		// for LAUNCHED.
		switch(status){
		case LAUNCHED:
			// only the copy action remains available
			buttonActive.setEnabled(false);
			buttonSuspend.setEnabled(false);
			buttonStartAsPreview.setEnabled(false);
			buttonStart.setEnabled(false);
			buttonEnd.setEnabled(false);
			buttonRemove.setEnabled(false);
			break;
		case PREVIEW:
			// the preview must not be available because the campaign is in Preview
			// the suspend must not be available
			buttonSuspend.setEnabled(false);
			buttonStartAsPreview.setEnabled(false);
			buttonStart.setEnabled(false);
			break;
		case ACTIVE:
			// the preview must not be available because the campaign is in Active state
			// the active must not be available because the campaign is in Active state
			buttonActive.setEnabled(false);
			buttonStartAsPreview.setEnabled(false);
			buttonStart.setEnabled(false);
			break;
		// Only Copy and Remove stay available.
		case CLOSED:
			buttonSuspend.setEnabled(false);
			buttonActive.setEnabled(false);
			buttonEnd.setEnabled(false);
			buttonStartAsPreview.setEnabled(false);
			buttonStart.setEnabled(false);
			break;
		// Active, Copy, Close and Remove stay available.
		case SUSPENDED:
			buttonSuspend.setEnabled(false);
			buttonStartAsPreview.setEnabled(false);
			buttonStart.setEnabled(false);
			break;
		// Both launch actions, Copy and Remove stay available.
		case NEW:
			buttonSuspend.setEnabled(false);
			buttonActive.setEnabled(false);
			buttonEnd.setEnabled(false);
			break;
		case SCHEDULED:
			// the preview must not be available because the campaign is in Scheduled state
			// the active must not be available because the campaign is in scheduled state
			// the suspend must not be available because the campaign is in scheduled state
			// the launch actions must not be available because the campaign is in scheduled state
			// the close actions must not be available because the campaign is in scheduled state
			buttonActive.setEnabled(false);
			buttonSuspend.setEnabled(false);
			buttonStartAsPreview.setEnabled(false);
			buttonStart.setEnabled(false);
			buttonEnd.setEnabled(false);
			
			break;
		// Any status not listed above leaves only Copy and Remove available.
		default:
			buttonStartAsPreview.setEnabled(false);
			buttonStart.setEnabled(false);
			buttonActive.setEnabled(false);
			buttonSuspend.setEnabled(false);
			buttonSuspend.setEnabled(false);
			buttonEnd.setEnabled(false);
			
			break;	
		}
	}
	
	/**
	 * Management of State Buttons for Multiple Selection
	 * 
	 * @param selectedRows
	 */
	private void buttonForMultiSelection(final BeanList<AttestationBean> selectedRows){
		// retrieve state of campaigns
		HashSet<CampaignStatus> al = new HashSet<CampaignStatus>();
		// The set collapses duplicates, so its size counts distinct statuses: NEW, NEW, CLOSED
		// gives {NEW, CLOSED}, size 2.
		for(AttestationBean attestationBean : selectedRows){
			al.add(CampaignStatus.get(attestationBean.getState()));
		}
		
		// One distinct status reuses the single-selection rules unchanged.
		if(al.size() == 1){
			// all campaigns selected are in the same state
			CampaignStatus cs = al.iterator().next();
			
			manageButtons(cs);
		}else{
			// Mixed statuses: each status present applies its own disables, so only actions
			// allowed by every status stay on. Example: NEW plus CLOSED leaves just Copy and
			// Remove. A status not tested here adds no restriction, unlike the default branch of
			// manageButtons.
			if (al.contains(CampaignStatus.LAUNCHED)) {
				buttonActive.setEnabled(false);
				buttonSuspend.setEnabled(false);
				buttonStartAsPreview.setEnabled(false);
				buttonStart.setEnabled(false);
				buttonEnd.setEnabled(false);
				buttonRemove.setEnabled(false);
			}
			if (al.contains(CampaignStatus.PREVIEW)) {
				buttonSuspend.setEnabled(false);
				buttonStartAsPreview.setEnabled(false);
				buttonStart.setEnabled(false);
			}
			if (al.contains(CampaignStatus.ACTIVE)) {
				buttonActive.setEnabled(false);
				buttonStartAsPreview.setEnabled(false);
				buttonStart.setEnabled(false);
			}
			if (al.contains(CampaignStatus.CLOSED)) {
				buttonSuspend.setEnabled(false);
				buttonActive.setEnabled(false);
				buttonEnd.setEnabled(false);
				buttonStartAsPreview.setEnabled(false);
				buttonStart.setEnabled(false);
			}
			if (al.contains(CampaignStatus.SUSPENDED)) {
				buttonSuspend.setEnabled(false);
				buttonStartAsPreview.setEnabled(false);
				buttonStart.setEnabled(false);
			}
			if (al.contains(CampaignStatus.SCHEDULED)) {
				buttonActive.setEnabled(false);
				buttonSuspend.setEnabled(false);
				buttonStartAsPreview.setEnabled(false);
				buttonStart.setEnabled(false);
				buttonEnd.setEnabled(false);
			}
			if (al.contains(CampaignStatus.NEW)) {
				buttonSuspend.setEnabled(false);
				buttonActive.setEnabled(false);
				buttonEnd.setEnabled(false);
			}
		}
	}
	
	/**
	 * The bean stored here is the one refresh() searches with; the next search replaces it.
	 */
	public void init(final AbstractBean ab) {
		attBean = (AttestationBean) ab;
	}
	
	/**
	 * <p>
	 * This method is called after the user executes the service 'Refresh'.
	 * </p>
	 *
	 */
	@Override
	public void refresh() {
		// Re-runs the last search on the current page, then disables every action as for an empty
		// selection; the next select or deselect turns them back on.
		start(attBean, getTableModel().getPaging());
		
		buttonActive.setEnabled(false);
		buttonSuspend.setEnabled(false);
		buttonCopy.setEnabled(false);
		buttonStartAsPreview.setEnabled(false);
		buttonStart.setEnabled(false);
		buttonEnd.setEnabled(false);
		buttonRemove.setEnabled(false);
	}

	/**
	 * <p>
	 * This method provides the search of the campaigns that respect the search conditions.
	 * </p>
	 *
	 */
	protected void isPageChanged() {
		ctrl.execute("AttestationSearchPane_Search");
	}
}
