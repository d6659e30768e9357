/*
 * Base controller with two popup helpers. Each wraps a component in a dialog and maps its OK and
 * NO buttons to command strings run through the inherited execute, while KO only closes the
 * dialog. Both helpers store the commands in fields, log any exception from execute and close the
 * dialog either way. addPopUp sizes the dialog after building it. addTransientPopUp passes the
 * width, height and the popup type's int value to the MDTransient constructor.
 */
package com.ibm.norterix.igi.aa.console.main;

import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.vaadin.ui.Component;

/**
 * The Class AAMainCtrl.
 * 
 */
public class AAMainCtrl extends Ctrl {

    private static final long serialVersionUID = 1L;

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /** The comp. */
    Component comp;

    /** The ok command. */
    private String stringOkCommand = null;

    /** The no command. */
    private String stringNoCommand = null;

    /**
     * Shows a popup that executes the given commands on OK and NO.
     */
    protected void addPopUp(final String title, final int buttons, final String[] apply, final Component cmp, //
            final int width, final int height, final String okCommand, final String noCommand, final boolean resiz) {

        // Each popup's buttons run the commands that popup was opened with; the fields only keep
        // the most recent ones.
        stringOkCommand = okCommand;
        stringNoCommand = noCommand;

        // The int buttons is turned into a popup type with MD2.POPUP_TYPE.valueOf before the
        // dialog is built.
        final MD2 pop = new MD2(title, MD2.POPUP_TYPE.valueOf(buttons), apply, cmp) {

            private static final long serialVersionUID = -4031356107583182043L;

            @Override
            public void OK() {
                try {
                    // The exception is caught so close still runs; a failing command never leaves
                    // the dialog open.
                    AAMainCtrl.this.execute(okCommand);
                } catch (final Exception e) {
                    AAMainCtrl.this.logger.error(e);
                }
                close();
            }

            @Override
            public void NO() {
                try {
                    AAMainCtrl.this.execute(noCommand);
                } catch (final Exception e) {
                    AAMainCtrl.this.logger.error(e);
                }
                close();
            }

            @Override
            public void KO() {
                close();
            }

        };
        // Size and resizability are set before show, so the dialog opens with them.
        pop.setWidth(width);
        pop.setHeight(height);
        pop.setResizable(resiz);

        pop.show();
    }

    protected void addTransientPopUp(final String title, final int buttons, final String[] apply, final Component cmp, //
            final int width, final int height, final String okCommand, final String noCommand, final boolean resiz) {

        stringOkCommand = okCommand;
        stringNoCommand = noCommand;

        // Differs from addPopUp in that the popup type goes in as its int value and the size goes
        // to the constructor, so no setWidth or setHeight call follows.
        final MDTransient pop = new MDTransient(title, MD2.POPUP_TYPE.valueOf(buttons).getValue(), apply, cmp, width, height) {

            private static final long serialVersionUID = 8017328849536793056L;

            @Override
            public void OK() {
                try {
                    AAMainCtrl.this.execute(okCommand);
                } catch (final Exception e) {
                    AAMainCtrl.this.logger.error(e);
                }
                close();
            }

            @Override
            public void NO() {
                try {
                    AAMainCtrl.this.execute(noCommand);
                } catch (final Exception e) {
                    AAMainCtrl.this.logger.error(e);
                }
                close();
            }

            @Override
            public void KO() {
                close();
            }

        };
        pop.setResizable(resiz);

        pop.show();
    }

}
