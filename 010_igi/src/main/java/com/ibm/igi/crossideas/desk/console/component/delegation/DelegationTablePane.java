/*
 * Hosts the delegation list as a table pane over DelegationBean rows, with the button row,
 * navigation row and sorting turned off. The constructor wires the action listener into the bottom
 * row and sets an empty DelegationBean as the initial bean. Calling init replaces that bean, and
 * refresh runs start again with it. A "ricerca" command starts with a null bean instead, and
 * selecting a row passes control to the controller under "Delegation_Select".
 */
package com.ibm.igi.crossideas.desk.console.component.delegation;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.desk.console.common.bean.DelegationBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

public class DelegationTablePane extends DefaultPMPaneTable<DelegationBean> {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    private static final long serialVersionUID = 6874334475522620057L;
    private final Ctrl ctrl;
    /**
     * the model view
     */
    private final IdeasTableModel tableModel;

    public DelegationTablePane(Ctrl ctrl, IModel imodel) {
        super(imodel);

        this.ctrl = ctrl;
        // mainActionProcessor is set by a field initializer, which runs after super(imodel) and
        // before this constructor body, so it is already assigned here.
        this.setBottonRow(mainActionProcessor, 0, false);
        this.setMainScreen(createMainScreen(), new Extent(0));
        this.initialBean = new DelegationBean();

        // The four column keys; "ou" is the key that DelegationTableCellRenderer turns into "name
        // [code]".
        PMTableColumns colTable = new PMTableColumns();
        colTable.addColumn("name", null);
        colTable.addColumn("surname", null);
        colTable.addColumn("code", null);
        colTable.addColumn("ou", null);

        tableModel = new IdeasTableModel(colTable);
        hideButtonRow(true);
        getNavigationRow().setVisible(false);
        this.setEnableSorting(false);
    }

    protected ActionListener mainActionProcessor = new ActionListener() {

        private static final long serialVersionUID = 4483675361670739621L;

        @Override
        public void actionPerformed(ActionEvent e) {

            String command = e.getActionCommand();

            // Any other command is ignored. The search starts with a null bean, not with
            // initialBean.
            if (command.equals("ricerca")) {
                start(null);
                return;
            }

        }
    };

    private Component createMainScreen() {
        return new ContentPane();
    }

    public void init(AbstractBean ab) {
        // A null argument resets to a fresh empty bean, so refresh after init never starts with
        // null. A bean of another type fails the cast.
        if (ab != null) {

            this.initialBean = DelegationBean.class.cast(ab);
        } else {
            this.initialBean = new DelegationBean();
        }
    }

    public void refresh() {
        start(this.initialBean);
    }

    @Override
    public void start(DelegationBean bean) {
        super.start(bean);
    }

    public void navigator_Select() {
        ctrl.execute("Delegation_Select");
    }

}
