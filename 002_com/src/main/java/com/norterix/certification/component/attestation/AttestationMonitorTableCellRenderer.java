/*
 * Supplies the attestation monitor grid with column-specific value providers, renderers, value
 * types, cell values and cell components, and passes every other column to the base renderer. The
 * type column turns the bean's integer type into an image Resource, which is drawn by
 * ImageRenderer. The status and supervisor columns produce a String[] of label, icon URL and
 * tooltip, which is drawn by LabelButtonRenderer. The percentComplete and signoffComplete columns
 * produce Vaadin components, and what they show depends on the session attribute "SELECTED" and on
 * the pane's view-stats flag. Supervisor cell clicks and stats button clicks both end up at the
 * same mainActionProcessor, so getColumnRenderer, getColumnType and getColumnValue must agree
 * column by column.
 */
package com.norterix.certification.component.attestation;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.enumeration.CampaignStatus;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.ValueProvider;
import com.vaadin.server.Resource;
import com.vaadin.server.WrappedSession;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.ImageRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Renderer per la tabella di monitoraggio delle attestation della campagna.
 *
 */
@SuppressWarnings({"rawtypes" , "unchecked"})
public class AttestationMonitorTableCellRenderer extends BasicTableCellRenderer {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016." +
			"\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	// Receives the stats button actions and, through SupervisorClickListener, the supervisor
	// clicks; it is package-visible so that listener can read it directly.
	ActionListener mainActionProcessor;
	
	// Source of the view-stats flag, the event command names and the stats components used in
	// getComponent.
	AttestationMonitor monitorPane;
	
	/*TYPE IMAGE*/
	protected static ValueProvider<AttestationBean, Resource> typeConverter = 
			(ValueProvider<AttestationBean, Resource> & Serializable) 
				bean -> typeResource(bean);
	
	// This initializer runs before the constructor body, so the listener holds this renderer
	// before mainActionProcessor and monitorPane are assigned; that works only because it reads
	// them at click time. One instance is shared by every supervisor renderer created below.
	protected final ClickableRenderer.RendererClickListener supervisorClickListener = new SupervisorClickListener(this); 

	/**
	 * Constructor
	 * @param pane
	 * @param mainActionProcessor
	 */
	public AttestationMonitorTableCellRenderer(AttestationMonitor pane, ActionListener mainActionProcessor) {
		super();
		
		this.mainActionProcessor = mainActionProcessor;
		this.monitorPane = pane;
	}
	
	// Returns a new set on each call, in upper case; the other methods compare column names
	// ignoring case, so "STATUS" here matches "status" there.
	public Set<String> craftedValueColumns() {
		Set<String> craftedColumns = new HashSet<>();
		craftedColumns.add("STATUS");  	//STATUS è una label + Image
		craftedColumns.add("SUPERVISOR"); //Supervisor è una label + Image
		craftedColumns.add("PERCENTCOMPLETE"); //Abbiamo una sessione a cui legare il componente
		craftedColumns.add("SIGNOFFCOMPLETE"); //Abbiamo una sessione a cui legare il componente
		
		return craftedColumns;
	}
	
	@Override
	protected String getSortPropertyName(String property) {
		// Sorting the status column sorts on "state", the same value getColumnValue reads through
		// getState().
		if (property.equalsIgnoreCase("status")) {
			return "state";
		}
		return super.getSortPropertyName(property);
	}

	@Override
	public ValueProvider getValueProvider(String columnName) {
		// verifica del campo. e gestione delle property particolari.
		if (columnName.equalsIgnoreCase("type")) {
			// Only the type column gets the static converter; its Resource result is what the
			// ImageRenderer returned by getColumnRenderer expects.
			return typeConverter;
		}
		return super.getValueProvider(columnName);
	}
	
	@Override
	public Renderer getColumnRenderer(String columnName) {
		// A new renderer is built on each call; the value type of each column must match what
		// getColumnType returns for it.
		if ("type".equalsIgnoreCase(columnName)) {
			return new ImageRenderer();
		}
		if ("status".equalsIgnoreCase(columnName)) {
			return new LabelButtonRenderer();
		}
		if ("percentComplete".equalsIgnoreCase(columnName)) {
			return new ComponentRenderer();
		}
		if ("signoffComplete".equalsIgnoreCase(columnName)) {
			return new ComponentRenderer();
		}
		if ("supervisor".equalsIgnoreCase(columnName)) {
			// Only supervisor cells are clickable; the status LabelButtonRenderer gets no
			// listener.
			return new LabelButtonRenderer(supervisorClickListener);
		}
		return super.getColumnRenderer(columnName);
	}
	
	@Override
	protected Component getComponent(AbstractBean currentBean, String columnName) {
		 Component component = null;
		 AttestationBean attBean = (AttestationBean) currentBean;
		 
		 // Assumes an active Console with a session; "SELECTED" holds the key of the row currently
		 // being processed, in the same id_type form built below.
		 Console activeConsole = Console.getActive();
		 WrappedSession session = activeConsole.getSession().getSession();
		 String selectedBean = (String) session.getAttribute("SELECTED");
		
		 boolean showProgressBarFlag = false;
		 
		 // For example, id 42 and type 11 give "42_11", which is compared with the session value
		 // ignoring case.
		 String strBeanKey = attBean.getId() + "_" + attBean.getType();
		 
		//Stiamo elaborando la riga corrente?
		 if(selectedBean!=null && selectedBean.equalsIgnoreCase(strBeanKey))
		 {
				 showProgressBarFlag = true;
		 }
		 
		 //Se la riga non contiene il progressbar e/o il mostra statistiche viene mostrata una label vuota
		 if (!showProgressBarFlag && !monitorPane.isViewStatsBarFlag() && "signoffComplete".equalsIgnoreCase(columnName)) {
			 // signoffComplete is blank unless this row is the selected one or stats are shown for
			 // all rows.
			 Label emptyLabel = new Label();
			 component = emptyLabel;
			 return component ;
		 }

		 //Se la riga non contiene il progressbar e/o il mostra statistiche viene mostrato un elemento cliccabile
		 if ("percentComplete".equalsIgnoreCase(columnName) && !showProgressBarFlag && !monitorPane.isViewStatsBarFlag()) {
			 // The bean is stored on the button under "AttestationBean" so the action handler can
			 // tell which row asked for its statistics.
			 Button buttonStats = new Button();
             buttonStats.set("AttestationBean", (Object) currentBean);
             buttonStats.setActionCommand(monitorPane.EVENT_STATS_PROGRESS_BAR);
             buttonStats.addActionListener(mainActionProcessor);
             buttonStats.setDescription(Messages.getString("campaign.progressbar.show"));
             buttonStats.setStyleName("borderless v-button-borderless");
             buttonStats.setIcon(Styles.IMG_STATS_EXPAND_VAADIN);
             component = buttonStats;
             return component;
		 }
		 
		 //Se la riga contiene il progressbar / mostra statistiche 
		 if (showProgressBarFlag || monitorPane.isViewStatsBarFlag()) {
			 
			 // The flag is set as the string "true" on the bean itself, so it stays on the bean
			 // after rendering.
			 attBean.setShowProgressBar("true");	
			 
			 // Any other column in this branch falls through to the base component below.
			 if (columnName.equalsIgnoreCase("signoffComplete")) {
				 component = monitorPane.generateStatsSignOff(attBean);
				 return component;
			 }
			 
			 if (columnName.equalsIgnoreCase("percentComplete")) {
				 component = monitorPane.generateStatsPercentage(attBean);
				 return component;
			 }			
		}

        // Reached by every column other than percentComplete and signoffComplete, and by those two
        // only in cases the branches above leave out.
        return super.getComponent(currentBean, columnName);
	}
	
	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {

		// The cast assumes every row of this grid is an AttestationBean.
		AttestationBean attBean = (AttestationBean) currentBean;

		/*
		 * Gestisce il supervisor mostrando da subito il primo nella lista. Se 
		 * c'è più di un supervisor mostra un'immagine al supervisor stesso.
		 */
		if (columnName.equalsIgnoreCase("supervisor")) {
			// If the supervisor list is null or empty, this branch returns nothing, and the column
			// falls through to the later checks and then to the base value.
			String supervisor = null;
			String iconUri = "";
			String tooltipText = "";
			
			ArrayList<UserBean> supervisors = attBean.getSupervisors();
			
			if (supervisors != null && supervisors.size() > 0) {
				UserBean sup = attBean.getSupervisors().get(0);
				
				String name = sup.getName() != null ? sup.getName() : "";
				String surname = sup.getSurname() != null ? sup.getSurname() : "";			
				
				// A null name or surname becomes empty: name "A", surname null and code "C7" give
				// "A  [C7]", with two spaces.
				supervisor = name + " " + surname + " [" + sup.getCode() + "]";
				
				// With a single supervisor the icon URI and tooltip stay empty strings, so the
				// multi-supervisor icon appears only when there are two or more.
				if (supervisors.size() > 1) {
					iconUri = DeskStyles.getImage("/images/igi/images/accesscertifier/icon_supervisors.png").getURL();
					
					tooltipText = Messages.getString("campaign.supervisor.list");
				}
				
				return new String[] {
						supervisor,
						iconUri,
						tooltipText
				};
			}		
		}

		if (columnName.equalsIgnoreCase("endDate")) {
			
			// A formatter is created on each call; a null end date yields a null cell value.
			SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
			
			Date date = attBean.getEndDate(); 
			
			if(date != null)
				return sdf.format(date);
			
			return null; 
		}
		
		if  (columnName.equalsIgnoreCase("status")) {
		    // The label is never set, so a status cell shows only an icon and a tooltip.
		    String label = null;
            String iconUri = null;
            String tooltipText = null;
			
			Long value = attBean.getState();

			if (value != null) {

				// CLOSED and CLOSING share the stopped icon and the "closed" tooltip.
				if (value.longValue() == CampaignStatus.CLOSED.getCode() ||	value.longValue() == CampaignStatus.CLOSING.getCode()) {
					iconUri = DeskStyles.getImage("/images/igi/images12x12/icon_StatusStopped.png").getURL();
					tooltipText = Messages.getString("campaign.closed");
				} else if (value.longValue() == CampaignStatus.PREVIEW.getCode()) {
					iconUri = DeskStyles.getImage("/images/igi/images12x12/icon_preview.png").getURL();
					tooltipText = Messages.getString("campaign.preview");
				} else if (value.longValue() == CampaignStatus.ACTIVE.getCode()) {
					iconUri = DeskStyles.getImage("/images/igi/images12x12/default.png").getURL();
					tooltipText = Messages.getString("campaign.active");
				} else if (value.longValue() == CampaignStatus.NEW.getCode()) {
					iconUri = DeskStyles.getImage("/images/igi/images12x12/new_campaign.png").getURL();
					tooltipText = Messages.getString("campaign.new");
				} else if (value.longValue() == CampaignStatus.LAUNCHED.getCode()) {
					iconUri = DeskStyles.getImage("/images/igi/images12x12/exclamation_mark.png").getURL();
					tooltipText = Messages.getString("campaign.running");
				} else if (value.longValue() == CampaignStatus.SCHEDULED.getCode()) {
					iconUri = DeskStyles.getImage("/images/igi/images12x12/icon_clock.png").getURL();
					tooltipText = Messages.getString("campaign.scheduled");
				} else if (value.longValue() == CampaignStatus.ERROR.getCode()) {
					iconUri = DeskStyles.getImage("/images/igi/images12x12/exclamation_mark_red.png").getURL();
					tooltipText = Messages.getString("campaign.error");
				} else if (value.longValue() == CampaignStatus.SUSPENDED.getCode()) {
					iconUri = DeskStyles.getImage("/images/igi/images12x12/icon_pause.png").getURL();
					tooltipText = Messages.getString("campaign.pause");
				}
			}

			// A null state, or a code matching none of the branches, gives an array with all three
			// entries null.
			return new String[]{label, iconUri, tooltipText};
		}
		
		return super.getColumnValue(currentBean, columnName);
	}
	
    @Override
    protected Class getColumnType(String columnName) {
        // String[] goes with the LabelButtonRenderer columns and Component with the
        // ComponentRenderer columns; the type column keeps the base type.
        if ("supervisor".equalsIgnoreCase(columnName)) {
            return String[].class;
        }
        if ("percentComplete".equalsIgnoreCase(columnName)) {
            return Component.class;
        }
        if ("signoffComplete".equalsIgnoreCase(columnName)) {
            return Component.class;
        }
        if ("status".equalsIgnoreCase(columnName)) {
            return String[].class;
        }

        return super.getColumnType(columnName);
    }
	
	/**
	 * Converte il tipo di bean nell'immagine da mostrare.
	 * @param bean
	 * @return
	 */
	private static Resource typeResource(AttestationBean bean) {
		// Values 0 to 4 select the *_REVIEWER images and 10 to 14 the *_SUPERVISOR images in the
		// same order; null or any other value returns null.
		Resource presentation = null;
		
		// The null check comes first because each comparison below unboxes the Integer.
		Integer value = bean.getType();
		if (value != null) {
			if (value == 0) {
				presentation = Styles.IMG_OU_CAMPAIGN_REVIEWER;
			}
			if (value == 1) {
				presentation = Styles.IMG_USER_ASSIGNMENT_CAMPAIGN_REVIEWER;
			}
			if (value == 2) {
				presentation = Styles.IMG_ENTITLEMENT_CAMPAIGN_REVIEWER;
			}
			if (value == 3) {
				presentation = Styles.IMG_RISK_MITIGATION_CAMPAIGN_REVIEWER;
			}
			
			if (value == 4) {
				presentation = Styles.IMG_ACCOUNT_CAMPAIGN_REVIEWER;
			}
			
			if (value == 10) {
				presentation = Styles.IMG_OU_CAMPAIGN_SUPERVISOR;
			}
			if (value == 11) {
				presentation = Styles.IMG_USER_ASSIGNMENT_CAMPAIGN_SUPERVISOR;
			}
			if (value == 12) {
				presentation = Styles.IMG_ENTITLEMENT_CAMPAIGN_SUPERVISOR;
			}
			if (value == 13) {
				presentation = Styles.IMG_RISK_MITIGATION_CAMPAIGN_SUPERVISOR;
			}
			if (value == 14) {
				presentation = Styles.IMG_ACCOUNT_CAMPAIGN_SUPERVISOR;
			}
		}
		return presentation;
	}
	
	
}
