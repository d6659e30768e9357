/*
 * Drives the password-recovery screen. The constructor takes user, realm and locale from the
 * request parameters. execute logs that user in to the realm, checks that the challenge-response
 * service is enabled and that the user has security questions, then shows ForgotPasswordPane in
 * the start pane's right split. Every failure goes through challengResponseError, which redirects
 * to a login error page and closes the UI. The user's challenges are fetched lazily and cached in
 * userChallenges once a non-null list comes back, so hasChallenges and showContent share one
 * fetch.
 */
package com.ibm.igi.norterix.desk.console.ctrl;

import com.jaldefen.passwordservice.common.bean.ChallengeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.igi.crossideas.desk.console.ctrl.ForgotPasswordCtrl;
import com.ibm.igi.crossideas.desk.console.ctrl.ForgotPwdUtil;
import com.ibm.igi.norterix.desk.console.mngmnt.ForgotPasswordPane;
import com.ibm.igi.norterix.desk.console.model.MdForgotPassword;
import com.ibm.igi.crossideas.desk.console.resource.localization.Messages;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.login.internal.PasswordRecoveryUtils;
import com.ibm.igi.toolkit.web.gestione.Auth;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.start.AuthInfo;
import com.ibm.igi.toolkit.web.gestione.start.loginctrl.ALoginCtrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.OpenIDConfig;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

public class CtrlForgotPassword extends ALoginCtrl {

   public final static String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

   private static final long serialVersionUID = 3034630402843601264L;

   private String userId;
   private AbstractLayout comp;
   private ForgotPasswordPane prPane;
   private StartPane sP;
   private Locale browserLocale;
   private String realm;

   private BeanList<ChallengeBean> userChallenges = null;


   /**
    * Appended to the "error.login." key in the error URL, giving error.login.1.
    */
   private static final int ERROR_INVALID_CREDENTIALS = 1;


   public CtrlForgotPassword(AuthInfo authInfo, Window window, StartPane sP, Map<String, String> paramsMap) {
      super(authInfo, window, sP);
      this.sP = sP;
      this.userId = paramsMap.get("user");
      this.realm = paramsMap.get("realm");
      // The locale parameter must be present. "en-US" splits into Locale("en","US"), and "fr"
      // gives Locale("fr").
      String[] locale = paramsMap.get("locale").split("-");
      if (locale.length > 1) {
         this.browserLocale = new Locale(locale[0], locale[1]);
      } else {
         this.browserLocale = new Locale(locale[0]);
      }
      logger.debug("CtrlForgotPassword userId: " + this.userId);
      logger.debug("CtrlForgotPassword realm: " + this.realm);
   }

   @Override
   public int execute() throws Exception {
      // A fresh Auth is created on each execute, replacing any earlier one.
      auth = new Auth();
      try {
         auth.getSecCtx().loginUserId(userId, realm);
      } catch (BackendException e) {
         // The backend's error code becomes the error key suffix. The early return is needed
         // because the UI is being closed.
         challengResponseError(e.getErrorCode());
         return 0;
      }
      boolean isCREnabled = PasswordRecoveryUtils.isPasswordServiceEnabled(realm);
      // Check Challenge/Response is enabled
      if (!isCREnabled) {
         logger.error("Error: Challenge Response feature is disabled.");
         challengResponseError(ERROR_INVALID_CREDENTIALS);
      } else {
         // check user has challenges
         if (!hasChallenges()) {
            logger.error("Error: User does not have any security questions.");
            challengResponseError(ERROR_INVALID_CREDENTIALS);
         } else {
            // The window content is reset before showContent fills the start pane's split
            // component.
            window.setContent(new ContentPane());
            showContent();
         }
      }
      return 0;
   }

   @Override
   public int changeRealm() {
      // Changing realm is not supported on this screen, so the call has no effect.
      return 0;

   }

   public void showContent() {
      comp = sP.getComponentSplitDestro();
      MdForgotPassword crModel =
            new MdForgotPassword(realm, userId, browserLocale.toLanguageTag());
      // Reuses the list cached by hasChallenges, fetching again only if that fetch failed.
      if(userChallenges == null) {
         userChallenges = getUserChallenges(crModel);
      }
      
      if (userChallenges != null) {
         ForgotPasswordCtrl forgotPwdCtrl = new ForgotPasswordCtrl(comp, crModel, browserLocale);
         prPane = new ForgotPasswordPane(forgotPwdCtrl, userChallenges, browserLocale);
         comp.removeAllComponents();
         comp.addComponent(prPane);
         String paneTitle = ForgotPwdUtil.getMessage(browserLocale, "desk.forgotpassword.title");
         // The title is HTML-escaped before being wrapped in markup because the caption is
         // rendered as HTML.
         StringBuffer sb = new StringBuffer("<font size=\"3\"><b>");
         sb.append(this.escapeHTML(paneTitle));
         sb.append("</b></font>");
         comp.setCaption(sb.toString());
         comp.setCaptionAsHtml(true);
         String topTitle = ForgotPwdUtil.getMessage(browserLocale, "desk.servicecenter.title");
         sP.setApplicationTitle(topTitle);
      } else {
         challengResponseError(ERROR_INVALID_CREDENTIALS);
      }
   }


   /**
    * Confirming returns the user to the login page of the same realm.
    */
   public void CtrlForgotPassword_OK() {
      ForgotPwdUtil.goToLogin(this.realm);
   }


   /**
    * With OIDC enabled, every "logout" in the logout URL becomes "login" and "?error=error" is
    * appended, so ".../logout" becomes ".../login?error=error". Without OIDC it builds a relative
    * URL such as "loginerror?error=error.login.1&realm=R". The browser is sent there and the UI is
    * cleared and closed.
    */
   public void challengResponseError(int errorCode) {
      String loginURL = "";
      if (IdeasEnvironments.OIDC_ENABLED.getValue().equalsIgnoreCase("true")) {
         String logoutURL = OpenIDConfig.getLogoutURL(Console.getActive().getRequestURL());
         if (logoutURL.contains("logout")) {
            loginURL = logoutURL.replace("logout", "login") + "?error=error";
         } else {
            loginURL = logoutURL + "login?error=error";
         }
      } else {
         loginURL = "loginerror" + "?" + "error" + "="
               + "error.login" + "." + errorCode + "&" + "realm"
               + "=" + this.realm;
      }

      Console.getActive().getPage().setLocation(loginURL);
      Console.getActive().clearUI();
      Console.getActive().close();

   }

   /**
    * Any exception collapses to null, which callers treat the same as having no challenges.
    */
   private BeanList<ChallengeBean> getUserChallenges(MdForgotPassword crModel) {
      try {
         return crModel.getUserAnswers();
      } catch (Exception ex) {
         return null;
      }
   }
   private boolean hasChallenges() {
      if(userChallenges == null) {
         MdForgotPassword crModel =
               new MdForgotPassword(realm, userId, browserLocale.toLanguageTag());
         userChallenges = getUserChallenges(crModel);
      }
      // Both a failed fetch and an empty list count as having no security questions.
      if (userChallenges == null || userChallenges.isEmpty()) return false;
      return true;
   }


   private void showMessageDialog() {
      // The message is looked up in the browser locale, not the server default.
      String msg =
            Messages.getString("desk.forgotpassword.error",
               this.browserLocale);//$NON-NLS-1$
      List<String> msgList = new ArrayList<String>(1);
      msgList.add(msg);
      Util.showExceptionDialog(msgList, this.getClass().getSimpleName(), this);
   }

   /**
    * Escapes HTML special characters so that text can be placed safely in HTML captions.
    */
   private String escapeHTML(String inputString) {
      String outputString = StringEscapeUtils.escapeHtml(inputString);
      return outputString;
   }
}
