/*
 * Builds a single-tab page that lists the reset flags from MdResetFlags and lets the user run a
 * reset through the detail component. The flag list is loaded when the page opens and loaded again
 * after an execution finishes. Confirming starts the run, and cancelling only shows a message. A
 * lookup failure is logged and shown to the user.
 */
package com.ibm.igi.norterix.rm.console.ctrl;

import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.norterix.rm.console.component.resetflags.ResetFlagsDetail;
import com.ibm.igi.norterix.rm.console.main.RMCtrl;
import com.ibm.igi.norterix.rm.console.model.MdResetFlags;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.ContentPaneBordered;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.AbstractLayout;

/**
 * The Class CtrlResetFlags 
 *         Controller for resetting all the flags.
 *  
 */
public class CtrlResetFlags extends RMCtrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n" +
			"5725-T18\n" +
			"(C)Copyright Examplesoft 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n\n";

	private static final long serialVersionUID = 8118173471009936844L;

	/**
	 * One model instance serves both lookups and is also handed to the detail component, so the
	 * page and the detail read from the same model.
	 */
	private MdResetFlags mdResetFlags = new MdResetFlags();
  private ResetFlagsDetail dettaglio;

	/**
	 * Loads every flag row using an empty filter bean. If the lookup fails, the error is
	 * logged and shown to the user, and initBL receives null.
	 */
	public CtrlResetFlags(AbstractLayout comp) {

	  BeanList<RMParamBean> bl = null;
	  
	  try {
      bl = mdResetFlags.find(new RMParamBean(), null);
    } catch (ExceptionConsole e) {
      logger.error(e);      
      Util.showExceptionDialog(e);
    }

	  dettaglio  = new ResetFlagsDetail(this, mdResetFlags);
	  dettaglio.initBL(bl);
	  
	  GenericSingleTabPane ricercaDetail = new GenericSingleTabPane(this, Messages.getString("report.dettaglio.titolo"), dettaglio); //$NON-NLS-1$
	    
	  // Wraps the tab in a full-size bordered pane with margins, which then replaces everything in
	  // comp.
	  ContentPaneBordered cpb = new ContentPaneBordered();
    cpb.setMargin(true);
    cpb.setSizeFull();

    cpb.add(ricercaDetail);

    comp.removeAllComponents();

    comp.addComponent(cpb);
	}

	public void ricercaReport_Search() {
		// Refreshes the existing detail instead of rerunning the flag lookup.
		dettaglio.refresh();
	}

	public void dettaglioReport_Execute_OK() {
	  // Confirming only starts the reset; the list is reloaded afterwards in
	  // dettaglioReport_Executed, not here.
	  dettaglio.startUpload();
	}
  
  public void dettaglioReport_Executed() {
    // Repeats the constructor's lookup so the list reflects the flags after the run; on failure bl
    // stays null and is still passed to initBL.
    BeanList<RMParamBean> bl = null;
    
    try {
      bl = mdResetFlags.find(new RMParamBean(), null);
    } catch (ExceptionConsole e) {
      logger.error(e);      
      Util.showExceptionDialog(e);
    }

    dettaglio.initBL(bl);
  }
  
  public void dettaglioReport_Execute_KO() {
    // Cancelling changes nothing and only reports that the operation was cancelled.
    Util.showMessageDialog(Messages.getString("message.annulla.operazione")); //$NON-NLS-1$
  }
}
