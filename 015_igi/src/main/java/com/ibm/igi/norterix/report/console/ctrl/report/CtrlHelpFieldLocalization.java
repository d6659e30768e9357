/*
 * Controller for a split screen that searches localizations on the left and edits the chosen one
 * on the right. The constructor creates the language, report and localization models, builds the
 * table pane from the localization model and starts its search. The right side begins as an empty
 * pane. Each selection replaces it with a new detail pane built from the language and report
 * models. The refresh and default-language handlers act on that shared detail pane and language
 * model.
 */
package com.ibm.igi.norterix.report.console.ctrl.report;

import com.norterix.crossreport.common.bean.I18nMessageBean;
import com.norterix.crossreport.common.bean.LanguageBean;
import com.norterix.crossreport.common.enums.LanguageStatus;
import com.ibm.igi.norterix.report.console.component.configuration.LocalizationDataPane;
import com.ibm.igi.norterix.report.console.component.configuration.LocalizationTablePane;
import com.ibm.igi.norterix.report.console.ctrl.MainCtrl;
import com.ibm.igi.norterix.report.console.ctrl.exception.ReportException;
import com.ibm.igi.norterix.report.console.model.configuration.MdLanguage;
import com.ibm.igi.norterix.report.console.model.report.MdLocalization;
import com.ibm.igi.crossideas.report.console.model.report.MdReport;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;

public class CtrlHelpFieldLocalization extends MainCtrl{
    
    public static final String COPYRIGHT = 
                "Licensed Materials - Property of Example Corp.\n5725-T18\n" +
                "(C)Copyright Example Corp. 2014-2016.\n"+ 
                "US Government Users Restricted Rights - Use, duplication or\n"+ 
                "disclosure restricted by GSA ADP Schedule Contract with Example Corp." +
                "\n\n";

    private static final long serialVersionUID = -3726484685188748393L;
	
	private ContentPane contentPane;
	
	private MdLanguage mdLanguage;
	private MdLocalization mdLocalization;
	private MdReport mdReport;

    private TwoVerticalPane twoVerticalPane;
    private LocalizationTablePane localizationTablePane;
    /**
     * Stays null until LocalizationPane_Select has run with a row selected; afterwards it points
     * to the detail pane currently shown on the right.
     */
    private LocalizationDataPane localizationDataPane;

    /**
     * 
     * @param comp the pane the controller content is added to
     * @param toStart the localization used to initialise the search
     */
    public CtrlHelpFieldLocalization(ContentPane comp, I18nMessageBean toStart)
	{		
		super();
		contentPane=comp;
		try
		{
			mdLanguage = new MdLanguage();
			mdReport = new MdReport();
			mdLocalization = new MdLocalization(); 
		}
		catch (Exception e)
		{
		    logger.error("Error during "+this.getClass()+" creation", e );
            Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR.SYSTEM")));
			// Returning here leaves the table and split panes unbuilt, so nothing is added to
			// comp.
			return;
		}

        localizationTablePane = new LocalizationTablePane(this,mdLocalization);
        localizationTablePane.initForSearch(toStart);
        
        // An empty ContentPane fills the right side until a row is selected; the pane order
        // follows whether comp's locale is right-to-left.
        twoVerticalPane = new TwoVerticalPane(localizationTablePane, new ContentPane(), BIDIUtils.isRTLLocale(comp.getLocale()));
        contentPane.add(twoVerticalPane);
	}

    /**
     * @return the localization selected in the table
     */
    public I18nMessageBean getSelectedLocalization()
    {
        // Class.cast passes null through unchanged but throws ClassCastException if the selected
        // bean is of another type.
        return I18nMessageBean.class.cast(localizationTablePane.getSelectedBean());
    }

    /**
     * Reload the languages of the open localization detail pane
     */
    public void Language_PaneRefresh(){

        // Nothing to refresh before the first selection has created a detail pane.
        if (localizationDataPane == null) return;
        if (localizationDataPane.getLanguagePane() != null) {
            localizationDataPane.getLanguagePane().initLanguages();
        }
    }
    
    /**
     * Makes defaultL the DEFAULT language and demotes oldDefault to ACTIVE, saving both through
     * the language model.
     */
    public void LanguagePane_DafaultSave(LanguageBean defaultL, LanguageBean oldDefault){
        
        logger.debug("LanguagePane_Save "+this.getClass() );

        // Both beans are required, because the swap changes two statuses together.
        if (defaultL == null || oldDefault == null) {
            return;
        }
        
        try{
            defaultL.setStatus(LanguageStatus.DEFAULT.getCode());
            oldDefault.setStatus(LanguageStatus.ACTIVE.getCode());

            // The old default is saved first. If that save throws, the new default is not saved,
            // although both beans already carry their changed statuses in memory.
            mdLanguage.saveLanguage(oldDefault);
            mdLanguage.saveLanguage(defaultL);
        } 
        catch (ExceptionConsole consoleException)
        {
            logger.error("LanguagePane_Save - error: ", consoleException);
            Util.showExceptionDialog(consoleException);
        }
        catch (Throwable fatalException)
        {
            logger.error("LanguagePane_Save - fatal error: ", fatalException);
            Util.showExceptionDialog( new ReportException(Messages.getCommonString("ERROR_0")));
        }
            
    }

    /**
     * Handles a row selection by building a new detail pane for that localization and placing it
     * on the right.
     */
    public void LocalizationPane_Select(){
        
        //Retrieve the selected localization and language
        I18nMessageBean selectedBean =(I18nMessageBean) localizationTablePane.getSelectedBean();
        // With no row selected, the current right pane is kept.
        if (selectedBean == null) {
            return;
        }
        LanguageBean selectedLanguage = localizationTablePane.getSelectedLanguage();
        
        //Set the new selected data in the localization edit pane
        localizationDataPane = new LocalizationDataPane(this, mdLanguage, mdReport);
        localizationDataPane.removeAllDetailPaneButtons();
        // The detail pane is initialised from a new bean that carries only the selected row's code
        // and id, not its other fields.
        I18nMessageBean i18nMBean = new I18nMessageBean();
        i18nMBean.setLocalization_code(selectedBean.getLocalization_code());
        i18nMBean.setLocalization_id(selectedBean.getLocalization_id());
        localizationDataPane.addExtendedLanguage(selectedLanguage);
        localizationDataPane.init(i18nMBean);
        
        
        // Replaces whatever detail pane was shown before; the field assigned above now refers to
        // this one.
        twoVerticalPane.setRightPane(localizationDataPane);
    }
	

}
