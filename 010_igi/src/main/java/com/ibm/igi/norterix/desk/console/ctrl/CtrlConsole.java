/*
 * Supplies the application menu for the working realm with every tag flagged for end users left
 * out, so these tags complement CtrlEndUser's. Before the inherited tab-change handling runs, it
 * logs the working realm. The menu layout is filled by the base class.
 */
package com.ibm.igi.norterix.desk.console.ctrl;

import com.norterix.configuration.backend.desk.utils.ApplicationTag;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.vaadin.ui.Layout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CtrlConsole extends CtrlMainApplication {
   public final static String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
   private static final long serialVersionUID = 4295005040076071869L;

   public CtrlConsole(Layout comp) {
      super(comp);
   }

   @SuppressWarnings("unlikely-arg-type")
   @Override
   public List<ApplicationTag> getApplicationTag() {
      // Removal happens on a new ArrayList, which leaves the list returned by getAllApplicationTag
      // untouched.
      List<ApplicationTag> applicationList = new ArrayList(getAllApplicationTag());

      // Removing through the iterator avoids a ConcurrentModificationException. A list of A(end
      // user) and B(not) returns [B].
      Iterator<ApplicationTag> it = applicationList.iterator(); // $codepro.audit.disable certainProblemInForLoop
      while (it.hasNext()) {
         ApplicationTag applicationTag = it.next();
         if (applicationTag.isEndUser())
            it.remove();
      }
      return applicationList;
   }

   @Override
   public void DO_TabChange() {
      // Segnalo in console il realm utilizzato
      logger.info(this.getClass().getName() + " " + Console.getApp().getAuth().getWorkingRealm());
      // The parent's handling runs after the log line.
      super.DO_TabChange();
   }

}
