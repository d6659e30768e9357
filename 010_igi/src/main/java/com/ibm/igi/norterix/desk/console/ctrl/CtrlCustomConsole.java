/*
 * Supplies the application menu for the working realm with only the tags marked custom kept. It
 * logs the working realm before the inherited tab-change handling. The class is deprecated, and
 * the menu layout is built by the base class from what getApplicationTag returns.
 */
package com.ibm.igi.norterix.desk.console.ctrl;

import com.norterix.configuration.backend.desk.utils.ApplicationTag;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.vaadin.ui.Layout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Deprecated
public class CtrlCustomConsole extends CtrlMainApplication {
    public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
    @SuppressWarnings("javadoc")
    private static final long serialVersionUID = 5676490294897578779L;

    public CtrlCustomConsole(Layout comp) {
        super(comp);
    }

    @SuppressWarnings("unlikely-arg-type")
    @Override
    public List<ApplicationTag> getApplicationTag() {
        // Copying into a new list first keeps the source list from getAllApplicationTag unchanged
        // while tags are removed.
        List<ApplicationTag> applicationCustomList = new ArrayList<ApplicationTag>(getAllApplicationTag());

        Iterator<ApplicationTag> it = applicationCustomList.iterator(); // $codepro.audit.disable certainProblemInForLoop
        // Every tag that is not custom is dropped through the iterator. Tags A(custom) and B(not)
        // yield [A], and a list with no custom tags yields an empty menu.
        while (it.hasNext()) {
            ApplicationTag applicationTag = it.next();
            if (!applicationTag.isCustom())
                it.remove();
        }
        return applicationCustomList;
    }

    @Override
    public void DO_TabChange() {
        // Segnalo in console il realm utilizzato
        logger.info(this.getClass().getName() + " " + Console.getApp().getAuth().getWorkingRealm());
        // The parent's handling runs after the realm has been logged.
        super.DO_TabChange();
    }

}
