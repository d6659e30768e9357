/*
 * Builds a reviewer's review screen: a header strip with the reviewer's link, and a tab pane
 * holding a tabular tab when the application shows tabular views and a detail tab when it shows
 * detail views. Both tables are built from models initialised with the reviewer's bean. The header
 * strip is registered with the controller on construction and removed on cleanUp. One listener
 * handles back navigation and the reviewer detail popup; refresh and selection queries always go
 * to the detail table, even when its tab is not added.
 */
package com.norterix.certification.component.reviewer.person;

import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.component.common.PersonDetailPane;
import com.norterix.certification.model.multiview.MdTotalReview;
import com.norterix.certification.model.userent.MdUserToReview;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

public class PersonReviewPane extends ContentPane {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
            "5725-T18\n" +
            "(C)Copyright IBM Corp. 2014-2016.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    private static final long serialVersionUID = 2446722045078449575L;

    /**
     * Always created, so refresh, getSelectedBean and getAllBeans work whichever tabs are shown.
     */
    private PersonReviewTablePane		personTable;

    private String EVENT_BACK   		= "EVENT_BACK";
    private String EVENT_USERINFO   = "EVENT_USERINFO";

    /**
     * bBack goes to the detail table and bBack1 to the tabular table; both send EVENT_BACK to the
     * same listener.
     */
    private Button bBack, bBack1;
    private Ctrl ctrl;

    private PersonMultiViewTabPane mainPersonTabPane;

    HorizontalLayout hl;

    public PersonReviewPane(Ctrl ctrl, UserBean userReviewerBean, boolean viewMode) {
        // Uses showActivity false for the detail table.
        this(ctrl, userReviewerBean, viewMode, false);
    }

    public PersonReviewPane(Ctrl ctrl, UserBean userReviewerBean, boolean viewMode, boolean showActivity, boolean metaData){
        // Builds as the four-argument constructor does, then removes the header strip it just
        // registered.
        this(ctrl, userReviewerBean, viewMode, showActivity);
        removeMetaDataOnBack();
    }

    public PersonReviewPane(Ctrl ctrl, UserBean userReviewerBean, boolean viewMode, boolean showActivity) {
        this.ctrl = ctrl;

        bBack = new Button(Messages.getString("campaign.reviewers.button.back"));
        bBack.setActionCommand(EVENT_BACK);
        bBack.addActionListener(mainActionProcessor);
        bBack.setStyleName("security-primary-color");

        Label lCert = new Label();
        lCert.setStyleName("label_metadata");
        lCert.setText(Messages.getString("campaign.reviewers.certifying"));
        lCert.setWidth(80, Sizeable.Unit.PIXELS);
        lCert.setSizeUndefined();

        Button bUser = new Button();
        // Null names become empty strings; unlike the inspect pane, the link stays enabled when
        // both are empty.
        String name = userReviewerBean.getName()!=null?userReviewerBean.getName():"";
        String surname = userReviewerBean.getSurname()!=null?userReviewerBean.getSurname():"";
        bUser.setText(Messages.getFormattedString("userFullNameWithCode", new String[]{name, surname, userReviewerBean.getCode()}));
        bUser.setToolTipText(Messages.getString("campaign.reviewers.button.info"));
        bUser.set("UserReviewBean", userReviewerBean);
        bUser.setActionCommand(EVENT_USERINFO);
        bUser.addActionListener(mainActionProcessor);
        bUser.setStyleName("v-button-hyperlink");

        IModel mdUserReview = new MdUserToReview();
        mdUserReview.init(userReviewerBean);

        // The detail table allows no row selection, while the tabular table below uses line
        // selection.
        personTable = new PersonReviewTablePane(ctrl, mdUserReview, viewMode, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION, showActivity, bBack);

        personTable.initReviewer(userReviewerBean);

        mainPersonTabPane = new PersonMultiViewTabPane(this.ctrl);
        // Added first, this tab is index 0 when tabular views are on, which cleanUp relies on to
        // find and cast the tabular table.
        if(ACConsole.getApp().SHOW_TABULAR_VIEW){
            //prima tab
            MdTotalReview mdTotalReview = new MdTotalReview(); 
            //passo il bean reviewer e non quello revisionato
            mdTotalReview.init(userReviewerBean);

            bBack1 = new Button(Messages.getString("campaign.reviewers.button.back"));
            bBack1.setActionCommand(EVENT_BACK);
            bBack1.addActionListener(mainActionProcessor);
            bBack1.setStyleName("security-primary-color");

            PersonMultiViewTablePane personMultiViewTable = new PersonMultiViewTablePane(this.ctrl, mdTotalReview, viewMode, DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION, bBack1);

            personMultiViewTable.initReviewer(userReviewerBean);
            mainPersonTabPane.addTab(Messages.getString("campaign.ent.tabular.view"), personMultiViewTable, "PersonView_Tabular_Supervisor");
        }
        if(ACConsole.getApp().SHOW_DETAIL_VIEW)
            mainPersonTabPane.addTab(Messages.getString("campaign.user.view"), personTable, "PersonView_Detail_Supervisor");


        Label seperator 	= new Label("|");

        hl = new HorizontalLayout();
        hl.addComponents(seperator, lCert, bUser);
        hl.setComponentAlignment(seperator, Alignment.MIDDLE_CENTER);
        hl.setComponentAlignment(lCert, Alignment.MIDDLE_CENTER);
        hl.setComponentAlignment(bUser, Alignment.MIDDLE_CENTER);

        // Unlike the inspect pane, the strip is only shown, not cached for later restoring.
        this.ctrl.executeParams("updateMetaDataHorizontalLayout", hl);

        add(mainPersonTabPane);
    }

    public PersonMultiViewTabPane getMultiViewTabPane() {
        return mainPersonTabPane;
    }

    public void refresh() {
        personTable.refresh();
    }

    public AbstractBean getSelectedBean() {
        return personTable.getSelectedBean();
    }

    public BeanList<AbstractBean> getAllBeans() {
        return personTable.getAllBeans();
    }

    public void removeMetaDataOnBack(){
        ctrl.executeParams("removeMetaDataHorizontalLayout", hl);
    }

    /**
     * With tabular views on, only the tab-0 table is cleaned; the detail table is cleaned only
     * when tabular views are off and detail views are on.
     */
    public void cleanUp() {
        removeMetaDataOnBack();

        if(ACConsole.getApp().SHOW_TABULAR_VIEW){
            PersonMultiViewTabPane personMultiViewTabPane = getMultiViewTabPane();
            if(personMultiViewTabPane!=null && personMultiViewTabPane.getTab(0)!=null){
                PersonMultiViewTablePane personMultiViewTable = (PersonMultiViewTablePane)personMultiViewTabPane.getTab(0).getComponent();
                if(personMultiViewTable!=null)
                    personMultiViewTable.cleanUp();
            }
        }
        else if(ACConsole.getApp().SHOW_DETAIL_VIEW)
            personTable.cleanUp();
    }

    ActionListener mainActionProcessor = new ActionListener() {
        private static final long serialVersionUID = 4483675361670730621L;
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();

            if (command.equals(EVENT_BACK)) {
                cleanUp();
                // Cleanup removes the strip before the controller goes back with no parameter.
                ctrl.execute("Back");
                return;
            }

            if (command.equals(EVENT_USERINFO)) {
                UserReviewBean userBean = (UserReviewBean)((Button)e.getSource()).get("UserReviewBean");
                // A button with no bean attached shows a "not selected" message and no popup
                // opens.
                if (userBean == null){
                    Util.showMessageDialog(Messages.getString("user.notSelected"));
                    return;
                }

                // Shows the bean in a PersonDetailPane inside a 650 by 450 popup that closes on
                // OK.
                PersonDetailPane pd = new PersonDetailPane(userBean, false);

                MD2 md = new MD2(Messages.getString("user.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, pd) {
                    private static final long serialVersionUID = -7591981138272267727L;

                    public void OK() {
                        close();
                    }
                };
                md.setWidth(650);
                md.setHeight(450);

                md.show();

                return;
            }
        }
    };
}
