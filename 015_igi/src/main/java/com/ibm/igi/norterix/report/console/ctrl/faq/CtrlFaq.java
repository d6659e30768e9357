/*
 * Controller for the FAQ view that keeps the component it is given and creates an MdFaq model when
 * constructed; if creating the model throws, the error is logged with the inherited logger, a
 * generic system error dialog is shown, and mdFaq stays null.
 */
package com.ibm.igi.norterix.report.console.ctrl.faq;

import com.ibm.igi.norterix.report.console.ctrl.MainCtrl;
import com.ibm.igi.norterix.report.console.model.faq.MdFaq;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

public class CtrlFaq extends MainCtrl   {
	/**
	 * <p> Contiene il codice;
	 */
	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
			"\n" ;

    private static final long serialVersionUID = 5754963254444671084L;

    //--------------------------
    /**
     * Il pannello principale
     */
	private Component component;
	private MdFaq mdFaq;


	public CtrlFaq(Component comp){
		component=comp;
		try {
			mdFaq=new MdFaq();
		} catch (Exception e) {
			logger.error("Error during "+this.getClass()+" creation",e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR.SYSTEM")));
		}
	}
	

}
