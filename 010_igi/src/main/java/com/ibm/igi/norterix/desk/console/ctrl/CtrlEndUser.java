/*
 * Supplies the application menu for the working realm with only the tags flagged for end users
 * kept. This is the exact complement of CtrlConsole, so every tag lands in one of the two lists.
 * It logs the working realm before the inherited tab-change handling.
 */
package com.ibm.igi.norterix.desk.console.ctrl;

import com.norterix.configuration.backend.desk.utils.ApplicationTag;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.vaadin.ui.Layout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CtrlEndUser extends CtrlMainApplication {
   public final static String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
   private static final long serialVersionUID = 1326952098986866288L;

   public CtrlEndUser(Layout comp) {
      super(comp);
   }

   @SuppressWarnings("unlikely-arg-type")
   @Override
   public List<ApplicationTag> getApplicationTag() {
      // Filtering is done on a new copy, so the list returned by getAllApplicationTag is not
      // modified.
      List<ApplicationTag> applicationCustomList = new ArrayList(getAllApplicationTag());

      Iterator<ApplicationTag> it = applicationCustomList.iterator(); // $codepro.audit.disable certainProblemInForLoop
      // Tags A(end user) and B(not) yield [A]. Removing through the iterator avoids a
      // ConcurrentModificationException.
      while (it.hasNext()) {
         ApplicationTag applicationTag = it.next();
         if (!applicationTag.isEndUser())
            it.remove();
      }
      return applicationCustomList;
   }
   @Override
   public void DO_TabChange() {
      // Segnalo in console il realm utilizzato
      logger.info(this.getClass().getName() + " " + Console.getApp().getAuth().getWorkingRealm());
      // The parent's handling runs after the log line.
      super.DO_TabChange();
   }

}
