/*
 * Shows a single-selection table of review rights, with entitlement, action, right name and right
 * value columns, and an optional search strip of two text fields above it. The constructor wires
 * mainActionProcessor into the bottom button row and historyCellRenderer into the table. Both are
 * instance fields, so they are set after super(mod) returns and before the constructor body uses
 * them. For each row, the renderer builds edit and revoke buttons in the ACTIONS column. A click
 * on one comes back through the renderer's click listener, which passes the clicked widget id to
 * mainActionProcessor as an action command. A search, a clear and a failed click all reload the
 * table through refresh.
 */
package com.norterix.certification.component.reviewer.person.table;

import com.norterix.certification.common.bean.EmploymentReviewRightBean;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.common.enumeration.SignoffStatus;
import com.norterix.certification.resource.ACCStyle;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BeanNotFoundException;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("serial")
public class PermissionRightsTablePane extends DefaultPMPaneTable<EmploymentReviewRightBean> {

    public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    /**
     * Assigned only inside getSearchComponent, so both fields stay null when the pane is built
     * with showFilter false.
     */
    private TextField fieldRight;
    private TextField fieldEntitlement;

    /**
     * Add and remove are switched off, so the pane only lists and searches rows. With showFilter
     * false the top area gets no component and a zero extent, and the button and navigation rows
     * are dropped. Otherwise the search strip is placed there with an extent of 40.
     */
    public PermissionRightsTablePane(Ctrl ctrl, IModel mod, boolean firstPage, boolean showFilter) {
        super(mod);
        setBottonRow(mainActionProcessor, 0, true);
        disabilitaAdd();
        disabilitaRemove();

        if (!showFilter) {
            setMainScreen(null, new Extent(0));
            hideButtonRow(true);
            removeNavigationRow();
        }  else 
        	setMainScreen(getSearchComponent(), new Extent(40));

        // Ordering is disabled on all four columns. The renderer compares column names against
        // these strings case-insensitively.
        PMTableColumns colTable = new PMTableColumns();

        colTable.addColumn("ENTITLEMENT_NAME", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        colTable.addColumn("ACTIONS", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        colTable.addColumn("rightName", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        colTable.addColumn("rightValue", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

        IdeasTableModel tabModel = new IdeasTableModel(colTable);
        // Rows go through historyCellRenderer, and multiple selection is off, so at most one row
        // is selected at a time.
        setTable(tabModel, historyCellRenderer, null);
        setSelezioneMultipla(false);

    }

    /**
     * Serves both the bottom button row and the per-row buttons, which reach it through the
     * renderer's click listener. The command must be non-null because equals is called on it. Only
     * "ricerca" is acted on, and it reloads the table.
     */
    ActionListener mainActionProcessor = new ActionListener() {

        @Override
        public void actionPerformed(ActionListener.ActionEvent e) {
            String command = e.getActionCommand();

            if (command.equals("ricerca")) {
                PermissionRightsTablePane.this.refresh();
                return;
            }

        }

    };

    /**
     * Builds two label-plus-field rows and places them in a 2x2 grid. As a side effect it stores
     * the two text fields in the pane's fields, which is why it has to run before anything reads
     * them.
     */
    private Component getSearchComponent() {

        Label labelRight = new Label(Messages.getString("right.name"));
        labelRight.setStyleName("display-label-bold");
        fieldRight = new TextField();
        fieldRight.setStyleName("Default.TextField");
        fieldRight.setWidthOverride(new Extent(150));

        Label labelEntitlement = new Label(Messages.getString("entitlement.name"));
        labelEntitlement.setStyleName("display-label-bold");
        fieldEntitlement = new TextField();
        fieldEntitlement.setStyleName("Default.TextField");
        fieldEntitlement.setWidthOverride(new Extent(150));

        HorizontalLayout rowName = new HorizontalLayout();
        rowName.setSizeUndefined();
        rowName.setSpacing(true);
        rowName.addComponent(labelRight);
        rowName.addComponent(fieldRight);

        HorizontalLayout rowEntName = new HorizontalLayout();
        rowEntName.setSizeUndefined();
        rowEntName.setSpacing(true);
        rowEntName.addComponent(labelEntitlement);
        rowEntName.addComponent(fieldEntitlement);

        Grid mainGrid = new Grid(2, 2);
        mainGrid.setSpacing(false);
        // MarginInfo takes top, right, bottom, left, so only a right margin is applied.
        mainGrid.setMargin(new MarginInfo(false, true, false, false));
        mainGrid.setSizeUndefined();
        mainGrid.setWidth("70%");

        mainGrid.addComponent(rowName);
        mainGrid.addComponent(rowEntName);

        mainGrid.setComponentAlignment(rowName, Alignment.MIDDLE_RIGHT);
        mainGrid.setComponentAlignment(rowEntName, Alignment.MIDDLE_RIGHT);

        return mainGrid;
    }

    /**
     * The base class resets first, and the reload then shows the table in its cleared state.
     */
    @Override
    public void clear() {
        super.clear();
        refresh();
    }

    public void init(AbstractBean ab) {
    }

    /**
     * Restarts loading with a null first argument and the table model's current paging, so the
     * reload keeps the same paging settings.
     */
    @Override
    public void refresh() {
        start(null, getTableModel().getPaging());

    }

    public void navigator_Select() {
    }

    /**
     * Decides, column by column, which renderer, value type and cell content the table uses.
     */
    BasicTableCellRenderer historyCellRenderer = new BasicTableCellRenderer() {

        // Returns a new set on each call, holding the same four names the constructor registers.
        public Set<String> craftedValueColumns() {
            Set<String> craftedColumns = new HashSet<String>();
            craftedColumns.add("ENTITLEMENT_NAME");
            craftedColumns.add("ACTIONS");
            craftedColumns.add("rightName");
            craftedColumns.add("rightValue");

            return craftedColumns;
        }

        @Override
        public Renderer getColumnRenderer(String columnName) {
            // ACTIONS cells get a button renderer tied to clickListener, and ENTITLEMENT_NAME gets
            // an icon-label renderer. Other columns use the base renderer.
            if (columnName.equalsIgnoreCase("ACTIONS")) {
                return new LabelButtonsRenderer(clickListener);
            } else if (columnName.equalsIgnoreCase("ENTITLEMENT_NAME")) {
                return new LabelIconRenderer();
            }
            else
                return super.getColumnRenderer(columnName);
        }

        @Override
        protected Class getColumnType(String columnName) {
            // ACTIONS and ENTITLEMENT_NAME both report LabelButtonsState as their cell type, which
            // the two custom renderers receive.
            if (columnName.equalsIgnoreCase("ACTIONS")) {
                return LabelButtonsState.class;
            } else if (columnName.equalsIgnoreCase("ENTITLEMENT_NAME")) {
                return LabelButtonsState.class;
            } else
                return super.getColumnType(columnName);
        }

        // Synchronized on the listener, so two clicks arriving together are handled one after the
        // other. The clicked widget id becomes the action command. This works because each row
        // button's id matches its action command, for example EVENT_RIGHT_EDIT.
        private MultiClickableRenderer.RendererMultiClickListener clickListener = new MultiClickableRenderer.RendererMultiClickListener() {
            private static final long serialVersionUID = 7072138333296980447L;

            @Override
            public synchronized void click(final MultiClickableRenderer.RendererMultiClickEvent event) {
                String eventName = event.getClickedWidgetId();
                try {
                    mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, eventName));
                } catch (BeanNotFoundException bnf) {
                    logger.error("Exception occurred. ", bnf);
                    PermissionRightsTablePane.this.refresh();
                }
            }

        };

        @Override
        protected Object getColumnValue(AbstractBean currentBean, String columnName) {

            // The cast runs for every column, so every row bean must be an
            // EmploymentReviewRightBean or the call throws ClassCastException.
            EmploymentReviewRightBean empRevRightBean = (EmploymentReviewRightBean) currentBean;
            empRevRightBean.getReviewState();
            empRevRightBean.getId();

            int revStateInt = 0;

            // Each button carries the row bean under the key "EmploymentReviewRightBean" and uses
            // the same string for its id and its action command.
            if (columnName.equalsIgnoreCase("ACTIONS")) {

                Button buttonEdit = new Button();
                buttonEdit.set("EmploymentReviewRightBean", empRevRightBean);
                buttonEdit.setId("EVENT_RIGHT_EDIT");                
                buttonEdit.setText(Messages.getString("campaign.button.right.edit"));
                buttonEdit.setToolTipText(Messages.getString("campaign.button.right.edit"));  
                buttonEdit.setStyleName("Icon-Button-TextOnly");
                buttonEdit.addActionListener(mainActionProcessor);
                buttonEdit.setActionCommand("EVENT_RIGHT_EDIT");

                Button buttonRevoke = new Button();
                buttonRevoke.set("EmploymentReviewRightBean", empRevRightBean);
                buttonRevoke.setId("EVENT_RIGHT_REVOKE");
                buttonRevoke.setText(Messages.getString("campaign.button.right.revoke"));
                buttonRevoke.setToolTipText(Messages.getString("campaign.button.right.revoke"));
                buttonRevoke.setStyleName("Icon-Button-TextOnly");
                buttonRevoke.addActionListener(mainActionProcessor);
                buttonRevoke.setActionCommand("EVENT_RIGHT_REVOKE");

                HorizontalLayout layoutButtons = new HorizontalLayout();
                layoutButtons.setSizeUndefined();
                layoutButtons.setSpacing(true);

                layoutButtons.addComponent(buttonEdit);
                layoutButtons.addComponent(buttonRevoke);

                // The outer layout has only a left margin (top, right, bottom, left) and
                // right-aligns the button pair.
                HorizontalLayout actionGrid = new HorizontalLayout();
                actionGrid.setSpacing(true);
                actionGrid.setMargin(new MarginInfo(false, false, false, true));
                actionGrid.setSizeUndefined();

                actionGrid.addComponent(layoutButtons);

                actionGrid.setComponentAlignment(layoutButtons, Alignment.MIDDLE_RIGHT);

                // ReviewStatus.get has to return a constant here. A null would make the switch
                // below throw NullPointerException.
                Integer rightStatus = empRevRightBean.getReviewState();
                ReviewStatus rightStatusEnum = ReviewStatus.get(rightStatus);

                // highlight the button matching the current review decision
                switch (rightStatusEnum) {
                case EDITED:
                    buttonEdit.addStyleName(Styles.COLOR_ORANGE_STR);
                    break;
                case REVOKED:
                    buttonRevoke.addStyleName(ACCStyle.COLOR_RED_STR);
                    break;
                default:
                    break;
                }

                // The signed-off code is mapped the same way. The null check before the equality
                // test keeps a code with no matching constant out of the disable condition.
                Long entId = empRevRightBean.getEntitlement_id();
                
                SignoffStatus signedOff = SignoffStatus.get(empRevRightBean.getSignedOff());

                // no actions on closed campaigns, rights without entitlement or signed-off items
                if (ACConsole.getApp().IS_CLOSED || entId == null || (signedOff != null && signedOff == SignoffStatus.SIGNED_OFF)) {
                    buttonEdit.setEnabled(false);
                    buttonRevoke.setEnabled(false);
                } 
                else {
                	// there is an entId 
                    boolean enableButton = true ;

                    buttonRevoke.setEnabled(enableButton);
				}               

                return actionGrid;
            }

            // This branch casts the same row bean to EntitlementBean, so it only succeeds for
            // beans of that type.
            if(columnName.equalsIgnoreCase("ENTITLEMENT")) {
                EntitlementBean entitlementBean = (EntitlementBean) currentBean;

                EntitlementType eType = EntitlementType.get(entitlementBean.getType());

                // A flag counts only when it is non-null and equals 1. For example, attributeBased
                // 1 with required null gives true and false.
                boolean isAttributeBased = entitlementBean.getAttributeBased() != null && entitlementBean.getAttributeBased().longValue() == 1L;
                boolean isRequired = entitlementBean.getRequired() != null && entitlementBean.getRequired().longValue() == 1L;

                Label entitlement = new Label();
                entitlement.setCaption("");
                entitlement.setText(entitlementBean.getName());
                // The icon path depends on the entitlement type and both flags. The boolean true
                // is passed for every call.
                entitlement.setIcon(DeskStyles.getImage(Styles.getEntitlementTypeImagePath(eType, true,
                        isAttributeBased, isRequired)));
                entitlement.setStyleName("Default-Label");

                FormLayout layoutRight = new FormLayout();
                layoutRight.setMargin(new MarginInfo(false, false, false, false));

                layoutRight.addComponent(entitlement);
                layoutRight.setSizeUndefined();
                layoutRight.setComponentAlignment(entitlement, Alignment.MIDDLE_CENTER);

                // Brown marks entitlements that are both attribute-based and required. With the
                // values 1 and 0 the label keeps its default style.
                if (isAttributeBased && isRequired) {
                    entitlement.addStyleName(Styles.COLOR_BROWN_STR);
                }

                return layoutRight;

            }
            else {
                return super.getColumnValue(currentBean, columnName);
            }
        }
    };
}
