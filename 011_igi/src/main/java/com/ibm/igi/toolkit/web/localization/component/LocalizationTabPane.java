/*
 * Builds one tab per supported locale, each holding a LocalizationPane, with titles shown in the
 * console's current locale. The constructor fetches the locales through MdLocalization and creates
 * the tabs. init then loads each pane with an empty bean, or with the stored bean whose language
 * matches. getModifiedLanguages merges the panes' edits back into the stored list, and
 * checkInsertAllLanguage validates and normalises that list. Tabs are added in activeLanguages
 * order, and init relies on this when it pairs getComponent(i) with mapBean.get(i).
 */
package com.ibm.igi.toolkit.web.localization.component;

import com.jaldefen.localizationservice.common.bean.I18nMessageBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.enums.IAMSupportedLanguage;
import com.ibm.igi.toolkit.web.component.language.LanguageUtils;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.localization.model.MdLocalization;

import java.util.List;
import java.util.Locale;

public class LocalizationTabPane extends DefaultTabPane
{
   public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" + "5725-T18\n" + "(C)Copyright Acme Ltd. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

   private static final long    serialVersionUID = 4683197574038827492L;

   /**
    * Holds one empty bean per active locale, in the same order as the tabs.
    */
   private BeanList<I18nMessageBean>    mapBean;
   /**
    * Holds the stored messages given to init; getModifiedLanguages edits this same list in place
    * and returns it.
    */
   private BeanList<I18nMessageBean>    mapFoundBean;
   private List<Locale> activeLanguages;
   private String               localizationLabel;

   public LocalizationTabPane(Ctrl ctrl, String localizationLabel)
   {
      super(ctrl);
      this.localizationLabel = localizationLabel;
      initComponent();
   }

   private void initComponent()
   {
      MdLocalization md = new MdLocalization();
      // If the backend call fails this list is empty, and no tabs are created.
      activeLanguages = md.getAllSupportedLocale();
      createLocalizationPane();
   }

   public void createLocalizationPane()
   {
      Locale displayLocale = Console.getApp().getLocale(); // è la lingua corrente
      displayLocale.getLanguage();

      for(int i = 0; i < activeLanguages.size(); i++)
      {
         LocalizationPane pane = new LocalizationPane(activeLanguages.get(i), localizationLabel);
         // The tab title is the pane locale's name rendered in the display locale.
         String tabTitle = LanguageUtils.getDisplayName(activeLanguages.get(i), displayLocale);
         addTab(tabTitle, pane, "");
      }

   }

   public void init(BeanList<I18nMessageBean> mapFoundBean)
   {

      this.mapFoundBean = mapFoundBean;

      // Replacing null with an empty list lets the matching loop below and getModifiedLanguages
      // iterate without a null check.
      if(this.mapFoundBean == null)
         this.mapFoundBean = new BeanList<I18nMessageBean>();

      mapBean = new BeanList<I18nMessageBean>();

      for(int j = 0; j < activeLanguages.size(); j++)
      {
         // Copies only the country and language, leaving the message unset, so a locale with no
         // stored text starts with an empty pane.
         I18nMessageBean i18nB = new I18nMessageBean();
         i18nB.setLanguage_country(activeLanguages.get(j).getCountry());
         i18nB.setLanguage_code(activeLanguages.get(j).getLanguage());
         mapBean.add(i18nB);

      }

      for(int i = 0; i < getComponentCount(); i++)
      {

         // Each pane first gets its empty bean; a matching stored bean found below replaces it,
         // and if several stored beans match, the last one wins.
         LocalizationPane pane = (LocalizationPane) getComponent(i);
         pane.init((AbstractBean) mapBean.get(i));
         // setto tutti i bean "vuoti" come bean iniziali.
         // In tal modo il pannello potrà ricevere i bean relativi alle lingue mancanti come null
         // qualora mapFoundBeans sia null

         Locale l = pane.getLanguage(); // lingua del pannello

         for(I18nMessageBean currentI18nBean : this.mapFoundBean)
         {

            String langCode = currentI18nBean.getLanguage_code();
            String langCountry = currentI18nBean.getLanguage_country();
            String stringLocale = "";

            // Rebuilds a language tag from the stored codes. For example, "it" and "IT" give
            // "it-IT", while a null or empty country gives just "it". Locale.equals then requires
            // an exact match, so "it-IT" does not match a pane whose locale is plain "it".
            if(langCountry != null && !langCountry.equals(""))
               stringLocale = langCode + "-" + langCountry;
            else
               stringLocale = langCode;

            Locale i18nLocale = Locale.forLanguageTag(stringLocale);
            if(i18nLocale.equals(l))
            {
               pane.init(currentI18nBean);
            }
         }

      }
   }

   /**
    * Each pane's bean either replaces the stored bean with the same locale or is appended to the
    * list. init must run first so that mapFoundBean is set. When a pane already holds the stored
    * bean, removing it and adding it again moves it to the end of the list.
    */
   public BeanList<I18nMessageBean> getModifiedLanguages()
   {
      for(int i = 0; i < getComponentCount(); i++)
      {
         LocalizationPane pane = (LocalizationPane) getComponent(i);

         Locale l = pane.getLanguage();
         I18nMessageBean modified = pane.getModifiedBean();

         if(modified != null)
         {
            boolean found = false;

            for(I18nMessageBean currentI18nBean : mapFoundBean)
            {
               String langCode = currentI18nBean.getLanguage_code();
               String langCountry = currentI18nBean.getLanguage_country();
               String stringLocale = "";

               if(langCountry != null && !langCountry.equals(""))
                  stringLocale = langCode + "-" + langCountry;
               else
                  stringLocale = langCode;

               Locale i18nLocale = Locale.forLanguageTag(stringLocale);
               if(i18nLocale.equals(l))
               {
                  // The loop breaks right after changing the list, so the for-each iterator is
                  // never advanced past the change.
                  mapFoundBean.remove(currentI18nBean);
                  mapFoundBean.add(modified);
                  found = true;
                  break;
               }
            }

            // For a locale with no stored message, the bean from init, now carrying the pane's
            // text or null, is added to the list.
            if(!found)
               mapFoundBean.add(modified);

         }

      }


      return mapFoundBean;
   }

   /**
    * Il messaggio in lingua inglese, se presente, non deve essere vuoto.
    * I messaggi vuoti delle altre lingue vengono impostati a null.
    *
    * return false se il messaggio inglese è vuoto
    */
   public boolean checkInsertAllLanguage()
   {
      // Reads the list built by getModifiedLanguages. An English bean whose message is blank
      // returns false at once, and beans after it are left un-normalised. The language code is
      // compared case-insensitively and the country is ignored.
      for(I18nMessageBean i18nB : mapFoundBean)
      {
         if(i18nB.getLanguage_code().equalsIgnoreCase(IAMSupportedLanguage.ENGLISH.getLanguage()))
         {
            if(i18nB.getMessage() == null || i18nB.getMessage().trim().equals(""))
               return false;
         }
         if(i18nB.getMessage() == null || i18nB.getMessage().trim().equals(""))
            i18nB.setMessage(null);

      }

      return true;
   }

   @Override
   public void setEnabled(boolean flag)
   {
      // Applies the flag to every tab, so getEnabled can report the state of the first pane alone.
      for(int i = 0; i < getComponentCount(); i++)
      {
         LocalizationPane pane = (LocalizationPane) getComponent(i);
         pane.setEnabled(flag);

      }
   }

   public boolean getEnabled()
   {
      LocalizationPane pane = (LocalizationPane) getComponent(0);
      return pane.getEnabled();
   }

}
