/*
 * Controller for the language tab. It builds a LanguagePane on two language models, frames it in a
 * bordered tab and adds that tab to the caller's layout. The pane's own save and cancel buttons
 * are hidden, so the only write path here is the default-language swap. That swap saves the new
 * default and the previous default together, then reloads the pane's language list.
 */
package com.ibm.igi.jaldefen.swim.console.ctrl.language;

import com.norterix.ap.backend.util.enums.LanguageStatus;
import com.norterix.pd.common.bean.localization.LanguageBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.swim.console.ctrl.util.SwimCtrl;
import com.ibm.igi.jaldefen.swim.console.model.language.MdLanguageAddRemove;
import com.ibm.igi.jaldefen.swim.console.model.language.MdLanguageAll;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.language.LanguagePane;
import com.ibm.igi.toolkit.web.component.layout.BorderPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Layout;

import java.util.ArrayList;
import java.util.List;

public class CtrlLanguage extends SwimCtrl {

  public static final String COPYRIGHT = 
      "Licensed Materials - Property of IBM\n" +   
      "5725-T18\n" + 
      "(C)Copyright IBM Corp. 2014-2016.\n" + 
      "US Government Users Restricted Rights - Use, duplication or\n" +
      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
      "\n";

  private static final long serialVersionUID = -342542484079652639L;

  /**
   * Shared by the pane, which reads languages through it, and by the default-swap save below, so
   * both work against the same model instance.
   */
  private transient MdLanguageAll mdLanguage = new MdLanguageAll();
  private transient MdLanguageAddRemove mdLanguageAddRemove = new MdLanguageAddRemove();
  private LanguagePane languagePane = null;

  public CtrlLanguage(Layout comp) {
    languagePane = new LanguagePane(this, mdLanguage, mdLanguageAddRemove, LanguageBean.class);

    // Both buttons are hidden because changes go through the default-swap handler rather than a
    // general save or cancel.
    languagePane.setSaveButtonVisible(false);
    languagePane.setCancelButtonVisible(false);

    // Fills the pane before it is placed in the tab, so the tab shows data when it first appears.
    languagePane.refresh();

    BorderPane borderPane = new BorderPane();
    borderPane.setStyleName("DefaultBorder.Blu");
    borderPane.add(languagePane);
    GenericSingleTabPane genericTabPane = new GenericSingleTabPane(this, Messages.getString("language.titolo"), borderPane);
    comp.addComponent(genericTabPane);
  }

  public void Language_PaneRefresh() {
    languagePane.initLanguages();
  }

  public void LanguagePane_DafaultSave(LanguageBean defaultL, LanguageBean oldDefault) {
    logger.debug("LanguagePane_Save " + this.getClass());
    // Both beans are required: if either is null, nothing is changed or saved.
    if (defaultL != null && oldDefault != null) {
      try {
        // The statuses are set on the beans before the save. If the save throws, the beans keep
        // the new statuses and the pane is not reloaded.
        defaultL.setLanguageStatus(LanguageStatus.DEFAULT.getValue());
        oldDefault.setLanguageStatus(LanguageStatus.ACTIVE.getValue());

        List<LanguageBean> languages = new ArrayList<LanguageBean>();
        languages.add(defaultL);
        languages.add(oldDefault);

        // Both beans go in one list and one call. For example, when the default moves from A to B,
        // the list is [B as DEFAULT, A as ACTIVE], so no state is saved with two defaults.
        mdLanguage.savaLanguage(languages);
        Language_PaneRefresh();

      } catch (ExceptionConsole e) {
        // A console exception already carries a message for the user, so it is shown as is. Any
        // other Throwable is logged and replaced by the generic ERROR_0 message.
        logger.error("LanguagePane_Save - error: ", e);
        Util.showExceptionDialog(e);
      } catch (Throwable t) {
        logger.error("LanguagePane_Save - fatal error: ", t);
        Util.showExceptionDialog(new BackendException(Messages.getCommonString("ERROR_0")));
      }
    }
  }
}
