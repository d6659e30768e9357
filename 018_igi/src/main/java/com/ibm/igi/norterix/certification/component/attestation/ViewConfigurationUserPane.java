/*
 * Edits how one attestation is shown to users with a "show detail" check box and an embedded field
 * table pane. The check box enables or disables that table. On save it decides whether the table's
 * rows are sent. The constructor stores the controller, bean and properties before building the
 * screen, because building it creates the table pane from those values. refresh fills the controls
 * from the attestation and its SHOW_DETAIL_VIEW property. When the pane is not editable, refresh
 * also disables both controls. Saving sends a three-item list to the controller command
 * "saveUserAttestationViewAndProps".
 */
package com.ibm.igi.norterix.certification.component.attestation;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.AttestationPropBean;
import com.norterix.certification.common.bean.AttestationViewBean;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.certification.model.attestation.MdAttestationUserView;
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

/**
 * The Class ViewConfigurationUserPane.
 */

public class ViewConfigurationUserPane extends DefaultDetailPane
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    private static final long serialVersionUID = 8678301289109670471L;

    /** The logger. */
    protected transient ILogger logger = LogConsole.getLogger();
    /**
     * Created in createMainScreen; its state decides both the saved SHOW_DETAIL_VIEW value and
     * whether the table is enabled.
     */
    private CheckBox checkDetail;
    private boolean isEditable;
    protected final Ctrl ctrl;
    protected static final String EVENT_CHECKDETAIL_SELECT = "checkdetail_selected";
    protected AttestationBean attestationBean;
    private Label lblTabularViewColumnDetail = null;
    protected ViewUserConfigurationTablePane viewConfigurationTablePane;
    /**
     * Property beans keyed by name; viewAttestationDetail reads SHOW_DETAIL_VIEW from it, so it
     * must be non-null when a type 1 attestation is shown.
     */
    private HashMap<String, AttestationPropBean> attestationProps;

    public ViewConfigurationUserPane(Ctrl ct, AttestationBean attestationBean, HashMap<String, AttestationPropBean> attestationProps, boolean isEditable)
    {
        super(isEditable);
        InspectEdit.setEdit(false);
        ctrl = ct;
        this.isEditable = isEditable;
        this.attestationProps = attestationProps;
        this.attestationBean = attestationBean;
        // mainActionProcessor is already assigned here, since field initializers run right after
        // super(isEditable).
        setBottonRow(mainActionProcessor, 0, true);
        // Must come after ctrl and attestationBean are set, because
        // createTablularViewConfiguration uses both.
        setMainScreen(createMainScreen());
    }

    /**
     * The action processor.
     */
    protected ActionListener mainActionProcessor = new ActionListener()
    {
        private static final long serialVersionUID = -6994824014464540305L;

        @Override
        public void actionPerformed(ActionEvent e)
        {
            String command = e.getActionCommand();
            if (command.equals("salva"))
            {
                BeanList<AttestationPropBean> propBean = new BeanList<AttestationPropBean>();

                Boolean showDetail = checkDetail.isSelected();
                // The item order is attestation, view bean list, property list, and it matches in
                // both save branches.
                ArrayList<Object> toSave = new ArrayList<Object>(3);
                // The only property saved is SHOW_DETAIL_VIEW, stored as "1" when checked and "0"
                // otherwise.
                propBean.add(new AttestationPropBean("SHOW_DETAIL_VIEW", (checkDetail.isSelected()) ? "1" : "0"));
                // With detail off, an empty view list is sent, so the table's rows are not saved
                // at all.
                if (!showDetail)
                {
                    toSave.add(attestationBean);
                    toSave.add(new BeanList<AttestationViewBean>());
                    toSave.add(propBean);
                    ctrl.execute("saveUserAttestationViewAndProps", toSave);
                    return;
                }
                BeanList<AttestationViewBean> attViewBeanList = viewConfigurationTablePane.getAllBeans();
                boolean isAttrVisible = false;
                if (showDetail)
                {
                    for (AttestationViewBean attViewBean : attViewBeanList)
                    {
                        // Comparing from Integer.valueOf(1) treats a null visible flag as not
                        // visible and never throws.
                        if (Integer.valueOf(1).equals(attViewBean.getVisible()))
                        {
                            isAttrVisible = true;
                            break;
                        }
                    }
                    // Saving with detail on needs at least one visible field; otherwise a message
                    // is shown and nothing is sent.
                    if (!isAttrVisible)
                    {
                        Util.showMessageDialog(Messages.getString("attestation.view.configuration.selection.message"));
                        return;
                    }
                }
                {
                    toSave.add(attestationBean);
                    toSave.add(attViewBeanList);
                    toSave.add(propBean);
                    ctrl.execute("saveUserAttestationViewAndProps", toSave);
                    return;
                }
            }
            else if (command.equals("annulla"))
            {
                // The "annulla" command cancels; any other command does nothing.
                cancel();
            }
        }
    };

    /**
     * This method will construct main screen of detail view
     * 
     * @return
     */
    private Component createMainScreen()
    {
        // Single-column grid of fixed 60 pixel height holding only the detail check box.
        Grid chartMain = new Grid(1);
        chartMain.setWidth(100, Sizeable.Unit.PERCENTAGE);
        chartMain.setHeight(60, Sizeable.Unit.PIXELS);
        chartMain.setStyleName("Default.LayoutGrid");
        checkDetail = new CheckBox(Messages.getString("campaign.details.view.detail"));
        checkDetail.setStyleName("display-label-bold");
        checkDetail.setActionCommand(EVENT_CHECKDETAIL_SELECT);
        checkDetail.addActionListener(checkEventProcessor);
        // Starts unchecked; viewAttestationDetail sets the stored value later.
        checkDetail.setSelected(false);
        chartMain.add(checkDetail);
        AssignListenerUtil.addListeners(chartMain);

        VerticalLayout entitlementContents = new VerticalLayout();
        entitlementContents.setSizeFull();
        entitlementContents.setMargin(new MarginInfo(false, false, false, true));
        lblTabularViewColumnDetail = new Label(Messages.getString("campaign.user.view.column.detail"));
        lblTabularViewColumnDetail.setStyleName("display-label-bold");
        entitlementContents.addComponent(lblTabularViewColumnDetail);
        Component compo = createTablularViewConfiguration();
        // The table starts disabled and is enabled only by checkEventProcessor when the box is
        // checked.
        compo.setEnabled(false);
        entitlementContents.addComponent(compo);
        entitlementContents.setExpandRatio(compo, 1);
        // Add both the fields together
        VerticalLayout vl = new VerticalLayout();
        vl.setSizeFull();
        vl.addComponent(chartMain);
        vl.addComponent(entitlementContents);
        // The table area takes all remaining height below the check box grid.
        vl.setExpandRatio(entitlementContents, 1);
        return vl;
    }

    private ActionListener checkEventProcessor = new ActionListener()
    {
        private static final long serialVersionUID = -641288574712577639L;

        @Override
        public void actionPerformed(ActionEvent e)
        {
            String command = e.getActionCommand();
            if (command.equals(EVENT_CHECKDETAIL_SELECT))
            {
                CheckBox ckb = CheckBox.class.cast(e.getSource());
                // Enabled state follows the check box, so unchecking greys the table out again.
                viewConfigurationTablePane.setVisible(true);
                viewConfigurationTablePane.setEnabled(ckb.isSelected());
            }
        }
    };

    /**
     * This method will create Table View Column
     * 
     * @return
     */
    protected Component createTablularViewConfiguration()
    {
        // The table pane gets its own model, and init runs before refresh so the first load uses
        // this attestation.
        viewConfigurationTablePane = new ViewUserConfigurationTablePane(ctrl, new MdAttestationUserView());
        viewConfigurationTablePane.init(attestationBean);
        viewConfigurationTablePane.refresh();
        return viewConfigurationTablePane;
    }

    /**
     * This method will reset the attestation bean
     */
    public void clear()
    {
        // Replaces the bean with a new one instead of setting it to null, so later null checks
        // still pass.
        attestationBean = new AttestationBean();

    }

    public void init(AbstractBean bean)
    {
        attestationBean = AttestationBean.class.cast(bean);
    }

    /**
     * Shows the attestation detail and disables the controls when the pane is not editable.
     */
    @Override
    public void refresh()
    {

        // The detail is loaded only for a non-null, non-empty attestation; the read-only lock
        // below applies either way.
        if (attestationBean != null && !attestationBean.isEmpty())
        {
            viewAttestationDetail();
        }
        if (!isEditable)
        {
            isEditableMode();
        }
    }

    /**
     * This method will called when not editable mode
     */
    private void isEditableMode()
    {
        // Disables both controls, which overrides any state set by viewAttestationDetail or the
        // check box listener.
        checkDetail.setEnabled(false);
        viewConfigurationTablePane.setEnabled(false);
    }

    /**
     * This method will called when display only mode
     */
    public void setViewMode()
    {
        // Adds the disabled-color style only; the controls stay enabled unless refresh disables
        // them.
        checkDetail.addStyleName(color_dis);
        viewConfigurationTablePane.addStyleName(color_dis);
    }

    public AbstractBean getModifiedBean()
    {
        // Returns the same attestation bean that save sends, with no changes made here.
        return attestationBean;
    }

    /**
     * This method will generate view detail of an attestation
     */
    public void viewAttestationDetail()
    {

        if (attestationBean == null)
        {
            return;
        }

        Integer type = attestationBean.getType();
        // Only type 1 attestations get a working editor; a null or any other type disables the
        // whole pane.
        if (type != null && type == 1)
        {
            viewConfigurationTablePane.refresh();
            checkDetail.setEnabled(true);
            AttestationPropBean showDetail = attestationProps.get("SHOW_DETAIL_VIEW");
            checkDetail.setSelected(false);
            // The box is checked only when the stored value is exactly "1"; a missing property or
            // any other value leaves it unchecked.
            if (showDetail != null && showDetail.getValue() != null && showDetail.getValue().equals("1"))
            {
                checkDetail.setSelected(true);
            }
            AttestationPropBean showTabular = attestationProps.get("SHOW_TABULAR_VIEW");
            if (showDetail != null && showDetail.getValue() != null && showDetail.getValue().equals("1"))
            {
                checkDetail.setSelected(true);
            }
        }
        else
        {
            setEnabled(false);
        }

    }

    /**
     * Reports the live check box state, which can differ from the stored property until save runs.
     */
    public boolean isUserSelected()
    {
        return checkDetail.isSelected();
    }
}
