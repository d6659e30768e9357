/*
 * Configures whether an attestation is reviewed in a tabular view and which columns that view
 * shows. It builds a SHOW_TABULAR_VIEW checkbox above a ViewConfigurationTablePane loaded for the
 * attestation given to the constructor, and toggling the checkbox enables or disables the table.
 * refresh sets the checkbox from the supplied property map for attestations of type 1 and disables
 * the pane for other types. The "salva" command requires at least one visible column when the
 * tabular view is on, then sends the attestation, the column beans and the property to the
 * controller.
 */
package com.ibm.igi.norterix.certification.component.attestation;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.AttestationPropBean;
import com.norterix.certification.common.bean.AttestationViewBean;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.certification.model.attestation.MdAttestationView;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewConfigurationPane extends DefaultDetailPane {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    
    private static final long serialVersionUID = 8678301289109670471L;

    protected transient ILogger logger = LogConsole.getLogger();

    private CheckBox checkTabular;
	private boolean isEditable;

    protected final Ctrl ctrl;

    /**
     * The action command the checkbox fires; checkEventProcessor matches on it.
     */
    protected static final String EVENT_CHECKTABULAR_SELECT = "checktabular_selected";

    protected AttestationBean attestationBean;

    private Label lblTabularViewColumnDetail = null;
    
    protected ViewConfigurationTablePane viewConfigurationTablePane;

	/**
	 * Supplied by the constructor and never reloaded; viewAttestationDetail reads it for type 1
	 * attestations, so it must be non-null then.
	 */
	private HashMap<String, AttestationPropBean> attestationProps;

    
    public ViewConfigurationPane(Ctrl ct, AttestationBean attestationBean, HashMap<String, AttestationPropBean> attestationProps, boolean isEditable) {
    	super(isEditable);

		// Resets the shared edit flag when the pane is created.
		InspectEdit.setEdit(false);

        ctrl = ct;
        this.isEditable = isEditable;
        this.attestationProps = attestationProps;
        
        // Must be assigned before createMainScreen, because createTablularViewConfiguration
        // initialises the table with this bean.
        this.attestationBean = attestationBean;
        
    	setBottonRow(mainActionProcessor, 0, true);
        setMainScreen(createMainScreen());
    }

	protected ActionListener mainActionProcessor = new ActionListener() {

			private static final long serialVersionUID = -6994824014464540305L;

			@Override
			public void actionPerformed(ActionEvent e) {

				String command = e.getActionCommand();
				if (command.equals("salva")) {
					BeanList<AttestationPropBean> propBean = new BeanList<AttestationPropBean>();
					Boolean showTabular = checkTabular.isSelected();

					
					ArrayList<Object> toSave = new ArrayList<Object>(3);
					// Stored as "1" or "0"; viewAttestationDetail checks the box only for "1".
					propBean.add(new AttestationPropBean("SHOW_TABULAR_VIEW", checkTabular.isSelected()?"1":"0"));
					    
					BeanList<AttestationViewBean> attViewBeanList = viewConfigurationTablePane.getAllBeans();
					
					if(showTabular) {
						// The column check runs only when the tabular view is on. For example,
						// columns with visible values 0, 1 and 0 pass, but all 0 or null stops the
						// save with a message; comparing with Integer.valueOf(1).equals tolerates
						// a null value.
						boolean isAttrVisible = false; 
						for(AttestationViewBean attViewBean : attViewBeanList) {
							if(Integer.valueOf(1).equals(attViewBean.getVisible())){
								isAttrVisible = true; 
								break;
							}
						}
						
						if(!isAttrVisible) {
							Util.showMessageDialog(Messages.getString("attestation.view.configuration.selection.message"));
							return; 
						}
					}
					
					
					// The order here (attestation, columns, properties) is the order the
					// controller command receives.
					toSave.add(attestationBean);
					toSave.add(attViewBeanList);
					toSave.add(propBean);
					
					ctrl.execute("saveUserEntitlementAttestationViewAndProps", toSave);
					
				} else if (command.equals("annulla")) {
					cancel();
				}
			}
	};	

	private Component createMainScreen() {
		Grid chartMain = new Grid(1);
		chartMain.setWidth(100, Sizeable.Unit.PERCENTAGE);
		chartMain.setHeight(60, Sizeable.Unit.PIXELS);
		chartMain.setStyleName("Default.LayoutGrid");
		checkTabular = new CheckBox(Messages.getString("campaign.details.view.tabular"));
		checkTabular.setStyleName("display-label-bold");
		checkTabular.setSelected(false);
		checkTabular.setActionCommand(ViewConfigurationPane.EVENT_CHECKTABULAR_SELECT);
		checkTabular.addActionListener(checkEventProcessor, true);
		chartMain.add(checkTabular);

		AssignListenerUtil.addListeners(chartMain);

		// create entitlement view details and selection pane
		VerticalLayout entitlementContents = new VerticalLayout();
		entitlementContents.setSizeFull();
		entitlementContents.setMargin(new MarginInfo(false, false, false, true));

		lblTabularViewColumnDetail = new Label(Messages.getString("campaign.tabular.view.column.detail"));
		lblTabularViewColumnDetail.setStyleName("display-label-bold");
		entitlementContents.addComponent(lblTabularViewColumnDetail);

		Component compo = createTablularViewConfiguration();
		// The table starts disabled; the checkbox listener enables it when the box is selected.
		compo.setEnabled(false);
		entitlementContents.addComponent(compo);
		entitlementContents.setExpandRatio(compo, 1.0f);

		VerticalLayout vl = new VerticalLayout();
		vl.setSizeFull();

		vl.addComponent(chartMain);
		vl.addComponent(entitlementContents);
		vl.setExpandRatio(entitlementContents, 1.0f);

		return vl;
	}

	private ActionListener checkEventProcessor = new ActionListener() {

		private static final long serialVersionUID = -641288574712577639L;

		@Override
		public void actionPerformed(ActionEvent e) {

			final String command = e.getActionCommand();

			if (command.equals(EVENT_CHECKTABULAR_SELECT)) {

				CheckBox ckb = CheckBox.class.cast(e.getSource());

				// The table stays visible either way; only its enabled state follows the checkbox.
				viewConfigurationTablePane.setVisible(true);
				viewConfigurationTablePane.setEnabled(ckb.isSelected());
			}
		}
	};
	
    protected Component createTablularViewConfiguration() {
        // Built and loaded with the constructor's attestation; later calls to init replace only
        // this pane's bean and do not reload the table.
        viewConfigurationTablePane = new ViewConfigurationTablePane(ctrl, new MdAttestationView());
        viewConfigurationTablePane.init(attestationBean);
        viewConfigurationTablePane.refresh();
        return viewConfigurationTablePane;
    }
    
	@Override
	public void clear() {
		// Only the bean is replaced; the checkbox and the table keep their current state.
		attestationBean = new AttestationBean();
	}

	@Override
	public void init(AbstractBean bean) {
        attestationBean = AttestationBean.class.cast(bean);
	}

	@Override
	public void refresh() {
		
		// An empty attestation skips the detail load, so the checkbox keeps its previous value.
		if(attestationBean!=null && !attestationBean.isEmpty()) {
        	viewAttestationDetail();
        }
		if ( !isEditable ) {
			isEditableMode();
		}
	}

	/**
	 * Read-only mode disables both the checkbox and the table.
	 */
	private void isEditableMode() {
		checkTabular.setEnabled(false);
		viewConfigurationTablePane.setEnabled(false);
	}

    @Override
    public void setViewMode() {
       checkTabular.addStyleName(color_dis);
       viewConfigurationTablePane.addStyleName(color_dis);
    }

	@Override
	public AbstractBean getModifiedBean() {
		return attestationBean;
	}

	public void viewAttestationDetail() {
		
		if ( attestationBean == null )
			return;

		Integer type = attestationBean.getType();
		// The null check comes first because comparing with the int 1 unboxes the type.
		if(type != null && type == 1) {
			checkTabular.setEnabled(true);
			AttestationPropBean tabBean = attestationProps.get("SHOW_TABULAR_VIEW");
			checkTabular.setSelected(false);
			if ( tabBean != null && tabBean.getValue() != null && tabBean.getValue().equals("1") ){
				checkTabular.setSelected(true);
			}			
		}
		else {
			// For any other type the whole pane is disabled through the inherited setEnabled.
			setEnabled(false);
		}
    }
	
	public boolean isEntitlementSelected() {
		return checkTabular.isSelected();
	}

}
