/*
 * Wraps the localization REST service for the web console. Each call gets an ILocalizationServices
 * client from RestClientFactory and passes the session token and client info from
 * Console.getApp().getAuth(). The result is then taken out of the RestResponse. On a
 * BackendException every method logs it and rethrows it as ExceptionConsole, except
 * getAllSupportedLocale, which returns an empty list. The IModel methods are empty, and find
 * returns null, so callers use the specific methods.
 */
package com.ibm.igi.toolkit.web.localization.model;

import com.jaldefen.localizationservice.common.bean.I18nMessageBean;
import com.jaldefen.localizationservice.common.bean.LanguageBean;
import com.jaldefen.localizationservice.common.bean.LocalizationBean;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.enums.IAMSupportedLanguage;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.ibm.interfaces.ILocalizationServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MdLocalization implements IModel
{
   public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" + "5725-T18\n" + "(C)Copyright Acme Ltd. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
   /**
    * Used by every catch block to record the backend error before it is rethrown or swallowed.
    */
   protected ILogger logger  = LogConsole.getLogger();

   public MdLocalization()
   {
   }

   /**
    * Parses each tag string the server returns with Locale.forLanguageTag, so "pt-BR" becomes
    * pt_BR. The server's order is kept, and this order becomes the tab order in
    * LocalizationTabPane.
    */
   public List<Locale> getAllSupportedLocale()
   {
      ILocalizationServices clientRest = RestClientFactory.getClient(ILocalizationServices.class);
      try
      {
         RestResponse<List<String>> response = clientRest.getAllSupportedLocale(Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfo());
         List<String> res = response.getResponse();
         List<Locale> resLocale = new ArrayList<Locale>();
         Locale locale = null;
         for(String string : res)
         {
            locale = Locale.forLanguageTag(string);
            resLocale.add(locale);

         }
         return resLocale;
      }
      catch(BackendException e)
      {
         logger.error(e);
         // Returns an empty list instead of throwing, so a backend failure leaves the tab pane
         // with no tabs rather than stopping its construction.
         return new ArrayList<Locale>();
      }

   }

   /**
    * Searches using the localization's code, id and application copied into a fresh filter, and
    * the server returns every message language for that localization. A new default Paging object
    * is sent with the request.
    */
   public BeanList<I18nMessageBean> findAllLocalizedMessages(LocalizationBean localizationBean) throws ExceptionConsole
   {
      try
      {
         ILocalizationServices clientRest = RestClientFactory.getClient(ILocalizationServices.class);
         I18nMessageBean filter = new I18nMessageBean();
         filter.setLocalization_code(localizationBean.getCode());
         filter.setLocalization_id(localizationBean.getId());
         filter.setIdeasApplication(localizationBean.getIdeasApplication());
         RestResponse<BeanList<I18nMessageBean>> response = clientRest.findMessages(filter, new Paging(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfo());
         return response.getResponse();
      }
      catch(BackendException e)
      {
         logger.error(e);
         throw new ExceptionConsole(e);
      }

   }

   /**
    * Sends the caller's filter unchanged; localizationBean is not used in the request.
    */
   public BeanList<I18nMessageBean> findLocalizedMessages(I18nMessageBean filter, LocalizationBean localizationBean) throws ExceptionConsole
   {
      try
      {
         ILocalizationServices clientRest = RestClientFactory.getClient(ILocalizationServices.class);
         RestResponse<BeanList<I18nMessageBean>> response = clientRest.findMessages(filter, new Paging(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfo());
         return response.getResponse();
      }
      catch(BackendException e)
      {
         logger.error(e);
         throw new ExceptionConsole(e);
      }

   }

   public BeanList<LocalizationBean> findLocalization(LocalizationBean localizationBean) throws ExceptionConsole
   {
      try
      {
         ILocalizationServices clientRest = RestClientFactory.getClient(ILocalizationServices.class);
         RestResponse<BeanList<LocalizationBean>> response = clientRest.findLocalization(localizationBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfo());
         return response.getResponse();
      }
      catch(BackendException e)
      {
         logger.error(e);
         throw new ExceptionConsole(e);
      }
   }

   /**
    * Sends the localization and its messages in one call and returns the message list from the
    * server's response.
    */
   public BeanList<I18nMessageBean> createLocalization(LocalizationBean localizationBean, BeanList<I18nMessageBean> messagesBl) throws ExceptionConsole
   {
      try
      {
         ILocalizationServices clientRest = RestClientFactory.getClient(ILocalizationServices.class);
         RestResponse<BeanList<I18nMessageBean>> response = clientRest.createLocalization(localizationBean, messagesBl, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfo());
         return response.getResponse();
      }
      catch(BackendException e)
      {
         logger.error(e);
         throw new ExceptionConsole(e);
      }
   }

   /**
    * Writes the messages through insertI18nMessages; the response is discarded, so only an
    * exception signals failure.
    */
   public void updateLocalization(LocalizationBean localizationBean, BeanList<I18nMessageBean> messagesBl) throws ExceptionConsole
   {
      try
      {
         ILocalizationServices clientRest = RestClientFactory.getClient(ILocalizationServices.class);

         clientRest.insertI18nMessages(localizationBean, messagesBl, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfo());
      }
      catch(BackendException e)
      {
         logger.error(e);
         throw new ExceptionConsole(e);
      }
   }

   /**
    * Asks the server for the language record matching the given code and country.
    */
   public LanguageBean resolveLanguage(String languageCode, String languageCountry) throws ExceptionConsole
   {
      try
      {
         ILocalizationServices clientRest = RestClientFactory.getClient(ILocalizationServices.class);
         RestResponse<LanguageBean> response = clientRest.resolveLanguage(languageCode, languageCountry, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfo());
         return response.getResponse();
      }
      catch(BackendException e)
      {
         logger.error(e);
         throw new ExceptionConsole(e);
      }
   }

   /**
    * Returns null and does no lookup.
    */
   @Override
   public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole
   {
      return null;
   }

   @Override
   public void modify(AbstractBean bean) throws ExceptionConsole
   {

   }

   @Override
   public void delete(AbstractBean bean) throws ExceptionConsole
   {

   }

   @Override
   public void insert(AbstractBean bean) throws ExceptionConsole
   {

   }

   @Override
   public void init(AbstractBean bean)
   {

   }

   @Override
   public void modifyBL(BeanList<?> beanList) throws ExceptionConsole
   {

   }

   @Override
   public void deleteBL(BeanList<?> beanList) throws ExceptionConsole
   {

   }

   @Override
   public void insertBL(BeanList<?> beanList) throws ExceptionConsole
   {

   }

   /**
    * Looks up the message text for a key's localization id, in the current application and the
    * given language. If that search finds nothing, it searches again with the English language id.
    * It returns null when the key has no localization id, or when both searches come back empty.
    */
   public String findLocalizeMessage(PwdCfgAttrKeyBean key, LanguageBean langBean) throws ExceptionConsole
   {
      if(key.getLocalization() != null)
      {
         // with localization
         I18nMessageBean filter = new I18nMessageBean();
         filter.setLocalization_id(key.getLocalization());
         filter.setIdeasApplication(Console.getApp().getIdeasApplications());
         filter.setLanguage_id(langBean.getId());
         try
         {
            ILocalizationServices clientRest = RestClientFactory.getClient(ILocalizationServices.class);
            RestResponse<BeanList<I18nMessageBean>> response = clientRest.findMessages(filter, new Paging(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfo());
            BeanList<I18nMessageBean> messages = response.getResponse();
            if(messages == null || messages.isEmpty())
            {
               // fall back to the English message
               filter.setLanguage_id(IAMSupportedLanguage.ENGLISH.getValue());
               response = clientRest.findMessages(filter, new Paging(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfo());
               messages = response.getResponse();
            }
            // When several messages match, only the first one's text is returned.
            if(messages != null && messages.size() > 0)
               return messages.get(0).getMessage();
         }
         catch(BackendException e)
         {
            logger.error(e);
            throw new ExceptionConsole(e);
         }
      }
      // without localization
      return null;
   }

}
