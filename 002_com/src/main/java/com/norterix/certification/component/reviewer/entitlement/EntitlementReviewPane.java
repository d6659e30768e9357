/*
 * Wraps an EntitlementReviewTablePane for one reviewed user and adds a header strip to the
 * console's metadata area. The constructor builds a back button and a user link. It creates an
 * MdEntitlementReview model initialised from the user bean and passes the back button to the table
 * pane. The strip, made of a separator, a label and the user link, is sent to the Ctrl through
 * updateMetaDataHorizontalLayout and is removed through removeMetaDataHorizontalLayout with the
 * same hl instance. mainActionProcessor handles the back command by cleaning up before asking the
 * Ctrl to go back. It also opens close-only popups for user details and campaign details.
 */
package com.norterix.certification.component.reviewer.entitlement;

import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.component.common.PersonDetailPane;
import com.norterix.certification.component.reviewer.common.CampaignDetailsPane;
import com.norterix.certification.model.entitlement.MdEntitlementReview;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

public class EntitlementReviewPane extends ContentPane {

  public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme.\n\n";
  private static final long serialVersionUID = 6399784497120711054L;
  private EntitlementReviewTablePane entReviewTable;
  private String EVENT_BACK = "EVENT_BACK";
  private String EVENT_USERINFO = "EVENT_USERINFO";
  private Button bBack;
  private Ctrl ctrl;
  /**
   * Holds the metadata strip so removeMetaDataOnBack can ask the Ctrl to remove the same layout
   * that was added.
   */
  HorizontalLayout hl;

  /**
   * After the full build, this variant immediately asks the Ctrl to remove the strip that the
   * other constructor has just added.
   */
  public EntitlementReviewPane(Ctrl ctrl, UserReviewBean userReviewerBean, boolean viewMode, boolean metaData) {
    this(ctrl, userReviewerBean, viewMode);
    removeMetaDataOnBack();
  }
  
  public EntitlementReviewPane(Ctrl ctrl, UserReviewBean userReviewerBean, boolean viewMode) {
    this.ctrl = ctrl;
    bBack = new Button(Messages.getString("campaign.reviewers.button.back"));
    bBack.setActionCommand(EVENT_BACK);
    // mainActionProcessor is an instance field initialised before this constructor body runs, so
    // it is ready to attach here.
    bBack.addActionListener(mainActionProcessor);
    bBack.setStyleName("security-primary-color");            

    Label lCert = new Label();
    lCert.setStyleName("label_metadata");
    lCert.setText(Messages.getString("campaign.reviewers.certifying"));
    lCert.setWidth(80, Sizeable.Unit.PIXELS);
    lCert.setSizeUndefined();
    Button bUser = new Button();
    String name = userReviewerBean.getName()!=null?userReviewerBean.getName():"";
    String surname = userReviewerBean.getSurname()!=null?userReviewerBean.getSurname():"";
    bUser.setText(Messages.getFormattedString("userFullNameWithCode", new String[] {name, surname, userReviewerBean.getCode()}));
    bUser.setToolTipText(Messages.getString("campaign.reviewers.certifying"));
    bUser.setStyleName("v-button-hyperlink");          
    // The user bean is stored on the button so the action handler can read it back from the event
    // source.
    bUser.set("UserReviewBean", userReviewerBean);
    bUser.setActionCommand(EVENT_USERINFO);
    bUser.addActionListener(mainActionProcessor);
     
    // The model is initialised with the user before the table pane is built on it; the table is
    // then given the user and refreshed to load its rows.
    IModel mdToReview = new MdEntitlementReview();
    mdToReview.init(userReviewerBean);
    entReviewTable = new EntitlementReviewTablePane(ctrl, mdToReview, viewMode, bBack);
    entReviewTable.initUser(userReviewerBean);
    entReviewTable.refresh();
    
    Label seperator = new Label("|");
    hl = new HorizontalLayout();
    hl.addComponents(seperator, lCert, bUser);
    hl.setComponentAlignment(seperator, Alignment.MIDDLE_CENTER);
    hl.setComponentAlignment(lCert, Alignment.MIDDLE_CENTER);
    hl.setComponentAlignment(bUser, Alignment.MIDDLE_CENTER);
    // The strip is handed to the Ctrl instead of being added to this pane; only the table is added
    // here.
    this.ctrl.executeParams("updateMetaDataHorizontalLayout", new Object[] {hl});
    add(entReviewTable);
  }
  
  public void cleanUp() {
    // Removes the strip first, then cleans up the table pane if it exists.
    removeMetaDataOnBack();
    if(entReviewTable!=null)
      entReviewTable.cleanUp();
  }
  
  public void refresh() {
    entReviewTable.refresh();
  }
  
  public AbstractBean getSelectedBean() {
    return entReviewTable.getSelectedBean();
  }
  
  public BeanList<AbstractBean> getAllBeans() {
    return entReviewTable.getAllBeans();
  }
  
  public void removeMetaDataOnBack() {
    this.ctrl.executeParams("removeMetaDataHorizontalLayout", new Object[] {hl});
  }
  
  ActionListener mainActionProcessor = new ActionListener() {
    private static final long serialVersionUID = 2310446313505322915L;

    public void actionPerformed(ActionEvent e) {
      String command = e.getActionCommand();
      if (command.equals(EVENT_BACK)) {
        // Cleanup runs before navigation, so the strip is removed before the Ctrl goes back.
        cleanUp();
        ctrl.execute("Back");
      }else if (command.equals(EntitlementReviewPane.this.EVENT_USERINFO)) {
        UserReviewBean userBean = (UserReviewBean)((Button)e.getSource()).get("UserReviewBean");
        // If the button carries no bean, a message is shown instead of the detail popup.
        if(userBean==null) {
          Util.showMessageDialog(Messages.getString("user.notSelected"));
        } else {
          PersonDetailPane pd = new PersonDetailPane(userBean, false);
          
          // OK only closes the popup, so the 650 by 450 user-detail dialog is view-only.
          MD2 md = new MD2(Messages.getString("user.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, pd) {
            private static final long serialVersionUID = -7591981138272267727L;

            public void OK() {
              close();
              return;
            }
          };
          md.setWidth(650);
          md.setHeight(450);
          md.show();
        }
      } else if (command.equals("EVENT_CAMP_DETAILS")) {
        // The campaign details pane is refreshed before being shown in a popup of the same size
        // that also only closes.
        CampaignDetailsPane campaignViewPane = new CampaignDetailsPane(false);
        campaignViewPane.refresh();
        MD2 md = new MD2(Messages.getString("campaign.info"), MD2.POPUP_TYPE.TYPE_CLOSE, null, campaignViewPane) {
          private static final long serialVersionUID = -7911194510283357400L;

          public void OK() {
            close();
            return;
          }
        };
        md.setWidth(650);
        md.setHeight(450);
        md.show();
      } 
    }
  };

}
