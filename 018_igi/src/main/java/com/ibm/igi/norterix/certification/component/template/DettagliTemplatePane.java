/*
 * Shows and edits one campaign template: its name, description, campaign type and read-only
 * creation date, above a list of the campaigns linked to it. init or addBeanNew stores the
 * TemplateBean, and refresh either copies it into the fields or clears them, so the UI changes
 * only after refresh. The save action writes the fields back into that same bean and then sends
 * "DettagliTemplatePane_Save" to the controller, which can read the result through
 * getModifiedBean. The campaign type is turned into a localized label on display and back into an
 * AttestationTypes value on save, by matching text.
 */
package com.ibm.igi.norterix.certification.component.template;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.TemplateBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.certification.component.attestation.AttestationSearchPane;
import com.ibm.igi.norterix.certification.model.attestation.MdAttestation;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.util.Date;

public class DettagliTemplatePane extends DefaultDetailPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n5725-T18"
			+"\n(C)Copyright IBM Corp. 2014-2016."
			+"\nUS Government Users Restricted Rights - Use, duplication or"
			+"\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+"\n\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$


	protected static final long serialVersionUID = -8291449949490050571L;

	private SelectField fieldForCampaingType;
	private TextField fieldNome;
	private TextField fieldDesc;
	private Label labelCreationDate;
	/**
	 * The shared state of the pane, set only by init and changed in place by save. While it is
	 * null, save does nothing and edit shows a "not selected" message.
	 */
	private TemplateBean templateBean;
	private AttestationSearchPane attestationPane;
	/**
	 * Controller that receives the command strings sent by the action listener.
	 */
	private final Ctrl ctrl;
	/**
	 * Action command for the attributes button. This pane handles it only when no template is
	 * loaded.
	 */
	private static final String EVENT_ATTRIBUTI = "view_attributi";//$NON-NLS-1$


	public DettagliTemplatePane(Ctrl ctrl,IModel aTemplate,boolean isEditable) {
		super(isEditable);
		this.ctrl = ctrl;
		// mainActionProcessor is a field initializer, and those run after super() returns but
		// before this line, so the listener is already built here.
		setBottonRow(mainActionProcessor , 50 , true);
		// Builds every field that refresh, clear and save use later, so it must run before any of
		// them.
		setMainScreen(createDettagliTemplate());
	}


	private Component createDettagliTemplate(){

		/* Griglia all'interno della quale verranno inseriti i vari gruppi */
		Grid grid = new Grid(2);
		// Fixes the label column at 100 px. The second column takes the input widgets.
		grid.setColumnWidth(0, new Extent(100, Extent.PX));

		Label lblForCampaingType = new Label(Messages.getString("type")); //$NON-NLS-1$
		lblForCampaingType.setStyleName("display-label-bold"); //$NON-NLS-1$
		grid.add(lblForCampaingType);

		// The entries and their order come from getListType, so index 0 is the person-entitlement
		// ("campaign.type.user") label and is the default choice.
		fieldForCampaingType = new SelectField(getListType());
		fieldForCampaingType.setTrackEdits(true);
		fieldForCampaingType.setSelectedIndex(0);
		fieldForCampaingType.setStyleName("Default.SelectField"); //$NON-NLS-1$
		fieldForCampaingType.setWidth(new Extent(300, Extent.PX));
		grid.add(fieldForCampaingType);

		Label nomeTemplate = new Label(Messages.getString("nome")); //$NON-NLS-1$
		nomeTemplate.setStyleName("display-label-bold"); //$NON-NLS-1$
		grid.add(nomeTemplate);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldNome.setWidth(new Extent(300, Extent.PX));

		grid.add(fieldNome);

		Label lblDesc = new Label(Messages.getString("description")); //$NON-NLS-1$
		lblDesc.setStyleName("display-label-bold"); //$NON-NLS-1$
		grid.add(lblDesc);

		fieldDesc = new TextField();
		fieldDesc.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldDesc.setWidth(new Extent(300, Extent.PX));

		grid.add(fieldDesc);

		Label lblData = new Label(Messages.getString("creation.date")); //$NON-NLS-1$
		lblData.setStyleName("display-label-bold"); //$NON-NLS-1$
		grid.add(lblData);

		// Left empty here and filled by viewDettagliTemplate with the formatted creation date, or
		// "" when there is none.
		labelCreationDate = new Label();
		labelCreationDate.setStyleName("display-label-bold"); //$NON-NLS-1$
		grid.add(labelCreationDate);

		Label lblAttestation = new Label(Messages.getString("template.linkedcampaigns")); //$NON-NLS-1$
		lblAttestation.setStyleName("display-label-bold"); //$NON-NLS-1$

		// Only query linked campaigns once a template id is set
		attestationPane = new AttestationSearchPane(ctrl, new MdAttestation()){
			@Override
			protected Paging updateNavigationTable(Paging paging) {
				// attBean is the search bean of the superclass, set through attestationPane.init.
				// With no template id the method returns the given paging with zero results and
				// zero pages, so a new template shows an empty list.
				if (attBean != null && attBean.getTemplate_id() != null) {
					return super.updateNavigationTable(paging);
				} else {
					paging.setCount(0);
					paging.setTotNoPages(0);
					return paging;
				}
			}
		};

		attestationPane.setRenderedInMD2(true);
		attestationPane.getNavigationRow().setRenderedInMD2(true);
		attestationPane.getNavigationTable().setRenderedInMD2(true);

		// Clear buttons links and hide buttons row
		attestationPane.removeAllTableButtons();
		attestationPane.hideButtonRow(true);

		VerticalLayout splitBottom = new VerticalLayout();
		splitBottom.setSpacing(true);
		splitBottom.setSizeFull();
		splitBottom.addComponent(lblAttestation);
		splitBottom.addComponent(attestationPane);
		// Expand ratio 1 gives the campaign list all the vertical space that the label does not
		// use.
		splitBottom.setExpandRatio(attestationPane, 1);

		/* Layout verticale all'interno del quale verranno inserite le sottostrutture */
		VerticalLayout split = new VerticalLayout();
		split.setSpacing(true);
		split.setSizeFull();
		split.addComponent(grid);
		split.addComponent(splitBottom);
		// The grid keeps its natural height and the linked-campaign area fills the rest of the
		// pane.
		split.setExpandRatio(splitBottom, 1);

		AssignListenerUtil.addListeners(grid);

		return split;
	}

	/**
	 * The order of the array fixes the index of each label. Save does not use indexes: it maps the
	 * selected text back to a type value.
	 */
	private DefaultListModel getListType(){
		String[] types = new String[5];
		types[0] = Messages.getString("campaign.type.user"); //$NON-NLS-1$
		types[1] = Messages.getString("campaign.type.ou"); //$NON-NLS-1$
		types[2] = Messages.getString("campaign.type.personremediation"); //$NON-NLS-1$
		types[3] = Messages.getString("campaign.type.entitlement");  //$NON-NLS-1$
		types[4] = Messages.getString("campaign.type.account");  //$NON-NLS-1$

		DefaultListModel lm = new DefaultListModel(types);
		return lm;
	}

	/**
	 * Dispatches the buttons of the bottom row by action command: "salva", "annulla", "edit" and
	 * the attributes command.
	 */
	private final ActionListener mainActionProcessor = new ActionListener() {
		
		private static final long serialVersionUID = -8817859708717955966L;

		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {
			String actionCommand = e.getActionCommand();

			// Save is ignored silently when no template has been loaded.
			if (actionCommand.equals("salva") && templateBean!=null) {//$NON-NLS-1$
				// A null or empty name shows a warning and returns. The bean stays unchanged and
				// no save command is sent.
				if (fieldNome.getText() == null || fieldNome.getText().equals("")) {//$NON-NLS-1$
					Util.showMessageDialog(Messages.getString("message.warning"), 
							Messages.getString("template.name.missing"), //$NON-NLS-1$ //$NON-NLS-2$
							null,null);
				}
				else {
					templateBean.setName(fieldNome.getText());
					templateBean.setDescription(fieldDesc.getText());
					// The selected label is compared case-insensitively with the same Messages
					// strings used to build the list. If the "campaign.type.ou" label is selected,
					// for example, type becomes OU_ENTITLEMENT.getValue(). If no label matches,
					// type stays 0.
					String typeItem = (String) fieldForCampaingType.getSelectedItem();
					int type = 0;
					if (typeItem.equalsIgnoreCase(Messages.getString("campaign.type.ou"))) { //$NON-NLS-1$
						type = AttestationTypes.OU_ENTITLEMENT.getValue();
					}
					else if (typeItem.equalsIgnoreCase(Messages.getString("campaign.type.user"))) { //$NON-NLS-1$
						type = AttestationTypes.PERSON_ENTITLEMENT.getValue();
					}
					else if (typeItem.equalsIgnoreCase(Messages.getString("campaign.type.personremediation"))) { //$NON-NLS-1$
						type = AttestationTypes.PERSON_REMEDIATION.getValue();
					}
					else if (typeItem.equalsIgnoreCase(Messages.getString("campaign.type.entitlement"))) { //$NON-NLS-1$
						type = AttestationTypes.ENTITLEMENT.getValue();
					}
					else if (typeItem.equalsIgnoreCase(Messages.getString("campaign.type.account"))) { //$NON-NLS-1$
						type = AttestationTypes.ACCOUNT.getValue();
					}
					templateBean.setCampaign(type);

					// The bean has already been updated in place, so the command handler sees the
					// new name, description and campaign.
					ctrl.execute("DettagliTemplatePane_Save");//$NON-NLS-1$
				}
			}
			else if (actionCommand.equals("annulla")) {//$NON-NLS-1$
				// cancel is inherited from DefaultDetailPane.
				cancel();
			}
			else if (actionCommand.equals("edit")) {//$NON-NLS-1$
				if (templateBean != null){
					// Editing is turned on only when a template is loaded.
					setEditEnabled(true);
				}
				else {
					Util.showMessageDialog(Messages.getString("template.notSelected")); //$NON-NLS-1$
				}
			}
			else if (actionCommand.equals(EVENT_ATTRIBUTI) && (templateBean == null)){
				Util.showMessageDialog(Messages.getString("template.notSelected")); //$NON-NLS-1$
			}
		}
	};


	/**
	 * Returns the same instance passed to init, with any values written by save.
	 */
	public AbstractBean getModifiedBean() {
		return templateBean;
	}

	//Genera la pagina in modalita readOnly
	public void setViewMode(){
		// Only adds the inherited color_dis style to the two text fields. It does not disable
		// them.
		fieldNome.addStyleName(color_dis);	
		fieldDesc.addStyleName(color_dis);
	}

	/**
	 * Resets to the state of a new template: empty texts, empty linked list, first campaign type,
	 * and the type selector enabled again.
	 */
	public void  clear() {
		fieldNome.setText(""); //$NON-NLS-1$
		fieldDesc.setText(""); //$NON-NLS-1$
		attestationPane.clear();
		fieldForCampaingType.setSelectedIndex(0);
		fieldForCampaingType.setEnabled(true);
		labelCreationDate.setText(""); //$NON-NLS-1$
	}

	/**
	 * The cast throws ClassCastException for any other bean type. Nothing is displayed until
	 * refresh is called.
	 */
	public void init(AbstractBean ab){
		this.templateBean = (TemplateBean)ab;
	}

	@Override
	public void refresh(){
		// A null bean, or one whose isEmpty returns true, clears the form instead of showing it.
		if (templateBean!=null && !(templateBean.isEmpty())) { 
			viewDettagliTemplate();
		}else{
			clear();
		}
	}

	private void viewDettagliTemplate(){
		TemplateBean tB = templateBean;

		// A null name or description is shown as an empty field.
		String appo = ""; //$NON-NLS-1$
		String tmp = tB.getName();
		if(tmp != null){
			appo = tmp;
		}else{
			appo = ""; //$NON-NLS-1$
		}
		fieldNome.setText(appo);

		tmp = tB.getDescription();
		if(tmp != null){
			appo = tmp;
		}else{
			appo = ""; //$NON-NLS-1$
		}
		fieldDesc.setText(appo);

		Date tmpDate = tB.getCreationDate();
		if (tmpDate!=null){
			// Day/month/four-digit-year with 24-hour time down to seconds.
			SimpleDateFormat sdf = new SimpleDateFormat ("dd/MM/yyyy HH:mm:ss"); //$NON-NLS-1$
			labelCreationDate.setText(sdf.format(tmpDate).toString());
		}else{
			labelCreationDate.setText("");	 //$NON-NLS-1$
		}

		// Comparing this Integer with an int unboxes it, so the values are compared. A value that
		// matches none of the five types leaves the current selection as it is.
		Integer tmpCampaign = tB.getCampaign();

		if (tmpCampaign!=null){
			if (tmpCampaign == AttestationTypes.OU_ENTITLEMENT.getValue() ) {
				fieldForCampaingType.setSelectedItem(Messages.getString("campaign.type.ou")); //$NON-NLS-1$
			}
			else if (tmpCampaign == AttestationTypes.PERSON_ENTITLEMENT.getValue()) {
				fieldForCampaingType.setSelectedItem(Messages.getString("campaign.type.user")); //$NON-NLS-1$
			}
			else if (tmpCampaign == AttestationTypes.PERSON_REMEDIATION.getValue()) {
				fieldForCampaingType.setSelectedItem(Messages.getString("campaign.type.personremediation")); //$NON-NLS-1$
			}
			else if (tmpCampaign == AttestationTypes.ENTITLEMENT.getValue()) {
				fieldForCampaingType.setSelectedItem(Messages.getString("campaign.type.entitlement")); //$NON-NLS-1$
			}
			else if (tmpCampaign == AttestationTypes.ACCOUNT.getValue()) {
				fieldForCampaingType.setSelectedItem(Messages.getString("campaign.type.account")); //$NON-NLS-1$
			}
		}

		// An id that is null or 0 counts as not yet saved. The linked list gets no search bean, so
		// the override above returns an empty page, and the type stays selectable.
		if (tB.getId()==null || tB.getId() == 0){
			attestationPane.init(null);
			attestationPane.refresh();
			fieldForCampaingType.setEnabled(true);
		}else {
			// A saved template lists only the campaigns whose template id equals its id, and its
			// type selector is disabled.
			AttestationBean att = new AttestationBean();
			att.setTemplate_id(tB.getId());
			attestationPane.init(att);
			attestationPane.refresh();
			fieldForCampaingType.setEnabled(false);
		}
	}


	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane#addBeanNew(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void addBeanNew(AbstractBean bean) {
		// Same as calling init and then refresh.
		init(bean);
		refresh();
	}

	
}
