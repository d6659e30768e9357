/*
 * Editor for localized messages: a table over MdLocalization on the left and, on the right, a
 * LocalizationDataPane that works with MdLanguage and MdReport. The right side starts as a
 * disabled blank data pane. Selecting a row replaces it with a new data pane seeded from that row,
 * and saving writes the data pane's message list back and reselects it in the table. It also
 * stores a change of default language and refreshes the data pane's language list.
 * localizationDataPane is shared by these handlers and refers to the pane built last.
 */
package com.ibm.igi.norterix.report.console.ctrl.configuration;

import com.norterix.crossreport.common.bean.I18nMessageBean;
import com.norterix.crossreport.common.bean.LanguageBean;
import com.norterix.crossreport.common.enums.LanguageStatus;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.norterix.report.console.component.configuration.LocalizationDataPane;
import com.ibm.igi.norterix.report.console.component.configuration.LocalizationTablePane;
import com.ibm.igi.norterix.report.console.ctrl.exception.ReportException;
import com.ibm.igi.norterix.report.console.model.configuration.MdLanguage;
import com.ibm.igi.norterix.report.console.model.report.MdLocalization;
import com.ibm.igi.crossideas.report.console.model.report.MdReport;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;

public class CtrlConfigurationLocalization extends Ctrl  {

	public static final String COPYRIGHT = "Licensed Materials - Property of ExampleSoft" + "\n"
			  			+ "5725-T18" + "\n" 
			  			+ "(C)Copyright ExampleSoft 2014-2016." + "\n"
			  			+ "US Government Users Restricted Rights - Use, duplication or" + "\n"
			  			+ "disclosure restricted by GSA ADP Schedule Contract with ExampleSoft." +
			  			"\n\n";
	private static final long serialVersionUID = -3726484685188748393L;
	private ContentPane contentPane;
	
	private MdLanguage mdLanguage;
	
	private MdLocalization mdLocalization;
	
	private MdReport mdReport;
	
	private TwoVerticalPane twoVerticalPane;
	
	private LocalizationTablePane localizationTablePane;
	
	private LocalizationDataPane localizationDataPane;

    public CtrlConfigurationLocalization (ContentPane comp) {
    	contentPane=comp;

		//crea il model
		try { 
			// If any model fails, the constructor returns before building panes, leaving the
			// table, split pane and data pane null and contentPane empty.
			mdLanguage = new MdLanguage();
			mdReport=new MdReport();
			mdLocalization = new MdLocalization();
		} catch (Exception e) {
			logger.error("Error during " + this.getClass() + " creation", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR.SYSTEM")));
			return;
		}
		//creo il tabPane associato
		//TABELLA PER LE LOCALIZATION
	 	localizationTablePane=new LocalizationTablePane(this, mdLocalization);
		GenericSingleTabPane singleLocalizationTabPane=new GenericSingleTabPane(this,
				Messages.getString("pane.localization.tablepane.title"), 
				localizationTablePane );

	 	// The split starts with an empty right side, which DO_TabChange below replaces with the
	 	// blank data pane.
	 	twoVerticalPane = new TwoVerticalPane(singleLocalizationTabPane, new ContentPane(), 520, BIDIUtils.isRTLLocale(comp.getLocale()));
    
        contentPane.add(twoVerticalPane);	

        DO_TabChange();
        // Resets the InspectEdit edit flag once the initial panes exist.
        InspectEdit.setEdit(false);
    }
    
    /**
     * Builds the placeholder shown when no message is selected and stores it in
     * localizationDataPane, so later handlers see this pane. The pane, its save button and its
     * languages button are all disabled.
     */
    private Component createBlankLanguageDataPane() {
    	
        localizationDataPane = new LocalizationDataPane(this, mdLanguage,mdReport);
    	localizationDataPane.setCancelButtonVisible(true);   
    	localizationDataPane.enableButtonLanguages(false);
    	localizationDataPane.enableButtonSave(false);
    	
        localizationDataPane.setEnabled(false);
        
        return localizationDataPane;
    }
    
    public void LocalizationPane_Save(){
    	logger.debug("LocalizationPane_Save " + this.getClass());
 
    	BeanList<I18nMessageBean> messages = localizationDataPane.getI18nMessages();

        // A null or empty list saves nothing and gives no feedback.
        if(messages == null || messages.isEmpty()) {
            return;
        }
        
    	try {
    		mdLocalization.saveOrUpdateLocalization(messages);
	        // The table is refreshed before the saved messages are reselected, so the selection
	        // applies to the reloaded rows.
	        localizationTablePane.refresh();
	        InspectEdit.setEdit(false);
	        localizationTablePane.setSelectedBeans(messages);
	    } catch (ExceptionConsole exConsole) {
			logger.error("LocalizationPane_Save - fatal error: ", exConsole);
			Util.showExceptionDialog(exConsole);
        } catch (Throwable ex) {
            logger.error("LocalizationPane_Save - fatal error: ", ex);
            Util.showExceptionDialog(new ReportException(Messages.getCommonString("ERROR_0")));
        }
    }

    public void LocalizationPane_Select() {
 
        I18nMessageBean selectedBean = (I18nMessageBean) localizationTablePane.getSelectedBean();
        if(selectedBean == null) {
            return;
        }

        localizationDataPane = new LocalizationDataPane(this, mdLanguage, mdReport);
        localizationDataPane.setCancelButtonVisible(true);
        
        // Only the localization code and id of the selected row are copied into a fresh bean for
        // init; the row's other fields are not passed on. Unlike the table, the data pane is set
        // directly as the right pane without a GenericSingleTabPane wrapper.
        I18nMessageBean i18nMBean=new I18nMessageBean();
        i18nMBean.setLocalization_code(selectedBean.getLocalization_code());
        i18nMBean.setLocalization_id(selectedBean.getLocalization_id());
     
        localizationDataPane.init(i18nMBean);
        
        twoVerticalPane.setRightPane(localizationDataPane);
        InspectEdit.setEdit(false);
    }

    public void Language_PaneRefresh()  {
    	// The data pane itself is assumed present. Its language pane may be null, and in that case
    	// nothing is refreshed.
    	if(localizationDataPane.getLanguagePane() != null) {
        	localizationDataPane.getLanguagePane().initLanguages();
    	}
    }

    public void LanguagePane_DafaultSave(LanguageBean defaultL,LanguageBean oldDefault) {
    	logger.debug("LanguagePane_Save " + this.getClass());
    	
        // Both the new and the old default are required; if either is null nothing changes.
        if(defaultL==null || oldDefault==null) {
            return;
        }
        
        try {
        	// Statuses are set on both beans before any save, and the old default is stored as
        	// ACTIVE before the new one is stored as DEFAULT. If the first save throws, neither is
        	// stored, though both bean objects keep their new status. If the second save throws,
        	// only the old default has been demoted.
        	defaultL.setStatus(LanguageStatus.DEFAULT.getCode());
			oldDefault.setStatus(LanguageStatus.ACTIVE.getCode());
        	mdLanguage.saveLanguage(oldDefault);
        	mdLanguage.saveLanguage(defaultL);
        } catch (ExceptionConsole exConsole) {
			logger.error("LanguagePane_Save - error: ", exConsole);
			Util.showExceptionDialog(exConsole);
        } catch (Throwable ex) {
            logger.error("LanguagePane_Save - fatal error: ", ex);
            Util.showExceptionDialog(new ReportException(Messages.getCommonString("ERROR_0")));
        }
    }
    
    /**
     * Also runs from the constructor. initForSearch with an empty bean resets the table search to
     * no criteria, and then the right side gets a fresh disabled placeholder.
     */
    public void DO_TabChange() {
        
        logger.info("DO_TabChange " + this.getClass().getName());

        localizationTablePane.initForSearch(new I18nMessageBean());
        
        twoVerticalPane.setRightPane(createBlankLanguageDataPane());

    }

}
