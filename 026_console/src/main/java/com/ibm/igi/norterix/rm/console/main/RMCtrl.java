/*
 * Adds to the toolkit controller two ways of opening a modal popup around a component. The two
 * differ only in the popup class used, MD2 or MDTransient, and in how size and type are passed. In
 * both, the OK and NO buttons run a command name through the inherited execute, log any failure,
 * and always close. KO only closes.
 */
package com.ibm.igi.norterix.rm.console.main;

import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.vaadin.ui.Component;

public class RMCtrl extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n"
			+ "5725-T18\n"
			+ "(C)Copyright Examplesoft Inc. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n";

    private static final long serialVersionUID = 3595294728337556673L;

    /**
     * Both popup kinds record the most recently requested commands in these fields.
     * Each popup's buttons run the commands that popup was opened with.
     */
    private String stringOkCommand = null;
    private String stringNoCommand = null;

    /**
     * The type is converted through MD2.POPUP_TYPE.valueOf, and width and height are applied after
     * construction, before show.
     */
    protected void addPopUp(String title, int type, String[] labels, Component cmp, int width, int height, final String okCommand,
            final String noCommand, boolean resizable) {
        stringOkCommand = okCommand;
        stringNoCommand = noCommand;

        MD2 pop = new MD2(title, MD2.POPUP_TYPE.valueOf(type), labels, cmp) {
            private static final long serialVersionUID = -4031356107583182043L;

            public void OK() {
                try {
                    // A failing command is only logged and the popup still closes, so the user
                    // sees no error dialog from here.
                    RMCtrl.this.execute(okCommand);
                } catch (Exception e) {
                    RMCtrl.this.logger.error(e);
                }
                close();
            }

            public void NO() {
                try {
                    RMCtrl.this.execute(noCommand);
                } catch (Exception e) {
                    RMCtrl.this.logger.error(e);
                }
                close();
            }

            public void KO() {
                close();
            }
        };
        pop.setWidth(width);
        pop.setHeight(height);
        pop.setResizable(resizable);
        pop.show();
    }

    /**
     * Unlike addPopUp, the size goes to the constructor and the type is passed as the enum's
     * value. Callers such as the request screen use this variant.
     */
    protected void addTransientPopUp(String title, int type, String[] labels, Component cmp, int width, int height, final String okCommand,
            final String noCommand, boolean resizable) {
        stringOkCommand = okCommand;
        stringNoCommand = noCommand;

        MDTransient pop = new MDTransient(title, MD2.POPUP_TYPE.valueOf(type).getValue(), labels, cmp, width, height) {
            private static final long serialVersionUID = -4031356107583182043L;

            public void OK() {
                try {
                    RMCtrl.this.execute(okCommand);
                } catch (Exception e) {
                    RMCtrl.this.logger.error(e);
                }
                close();
            }

            public void NO() {
                try {
                    RMCtrl.this.execute(noCommand);
                } catch (Exception e) {
                    RMCtrl.this.logger.error(e);
                }
                close();
            }

            public void KO() {
                close();
            }
        };
        pop.setResizable(resizable);
        pop.show();
    }

}
