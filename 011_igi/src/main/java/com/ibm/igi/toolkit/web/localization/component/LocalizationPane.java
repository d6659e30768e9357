/*
 * Shows an editable message for one locale: a bold label and a text area laid out in a one-row,
 * two-column grid. The locale is fixed when the pane is built. init loads a message bean and
 * copies its text into the text area. getModifiedBean writes the text back into that same bean, so
 * it needs an earlier init with a non-null bean. Enabling and disabling act only on the text area.
 */
package com.ibm.igi.toolkit.web.localization.component;

import com.jaldefen.localizationservice.common.bean.I18nMessageBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.vaadin.shared.ui.MarginInfo;

import java.util.Locale;

public class LocalizationPane extends ContentPane
{
   public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" + "5725-T18\n" + "(C)Copyright Acme Ltd. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

   private static final long    serialVersionUID = 4987386692018541515L;

   /**
    * Holds the message text being edited for this pane's locale.
    */
   private TextArea             fieldLanguagesChallenge;
   /**
    * Set by init and updated in place by getModifiedBean, which returns this same object.
    */
   private I18nMessageBean      bean;
   /**
    * Fixed at construction; LocalizationTabPane matches stored messages against it through
    * getLanguage.
    */
   private Locale               localization;
   private String               localizationLabel;

   public LocalizationPane(Locale language, String localizationLabel)
   {
      localization = language;
      this.localizationLabel = localizationLabel;
      initComponent();
   }

   private void initComponent()
   {
      Column col = new Column();

      // Puts the label in column 0 and the text area in column 1, and the expand ratio gives
      // column 1 all spare width. MarginInfo takes top, right, bottom, left, so only vertical
      // margins are set.
      Grid grid = new Grid(1, 2);
      grid.setMargin(new MarginInfo(true, false, true, false));
      grid.setWidth("100%");
      grid.setColumnExpandRatio(1, 1);

      /**
       * se viene inserita una localizzazione con etichetta viene visualizzata quest'ultima
       */
      if(localizationLabel == null || localizationLabel.equalsIgnoreCase(""))
         localizationLabel = IdeasMessages.getCommonString("localization.name");

      // At this point localizationLabel holds either the caller's text or the common fallback,
      // because the check above overwrites the field itself.
      Label lblLanguagesName = new Label();
      lblLanguagesName.setText(localizationLabel);
      lblLanguagesName.setStyleName("display-label-bold");
      grid.add(lblLanguagesName);

      fieldLanguagesChallenge = new TextArea();
      fieldLanguagesChallenge.setWidth("100%");
      fieldLanguagesChallenge.setStyleName("Default.TextArea");
      fieldLanguagesChallenge.setHeight(new Extent(40));
      grid.add(fieldLanguagesChallenge);

      AssignListenerUtil.addListeners(grid);

      col.add(grid);
      add(col);

   }

   public void init(AbstractBean bean)
   {
      // A bean that is not an I18nMessageBean fails the cast. A null bean is stored as null and
      // leaves the text area unchanged.
      this.bean = (I18nMessageBean) bean;
      if(this.bean != null)
         fieldLanguagesChallenge.setText(this.bean.getMessage());
   }

   public I18nMessageBean getModifiedBean()
   {
      // Blank or whitespace-only text becomes null, and any other text is kept untrimmed. For
      // example, "  " is stored as null and " Hi " stays " Hi ".
      if(fieldLanguagesChallenge.getText() == null || fieldLanguagesChallenge.getText().trim().equals(""))
         bean.setMessage(null);
      else
         bean.setMessage(fieldLanguagesChallenge.getText());

      return bean;
   }

   /**
    * Only the text area is toggled, and super.setEnabled is not called, so the pane's own state is
    * left as it was.
    */
   @Override
   public void setEnabled(boolean flag)
   {

      fieldLanguagesChallenge.setEnabled(flag);

   }

   public boolean getEnabled()
   {
      return fieldLanguagesChallenge.isEnabled();
   }

   public Locale getLanguage()
   {
      return localization;
   }

}
