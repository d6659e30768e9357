/*
 * Shows a table of EntitlementBean rows with multiple selection enabled, with columns taken from
 * the ENTITLEMENT column configuration and cells built by
 * EntitlementDependenciesDetailCellRenderer. The constructor sets up the bottom row with
 * mainActionProcessor, attaches Messages to the table model and hides the title bar. refresh then
 * starts the pane with no bean, and init keeps nothing from the bean it receives.
 */
package com.norterix.provisioning.component.entitlement.dependencies;

import com.norterix.ap.backend.util.enums.frontend.TableHeaderEntity;
import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.norterix.provisioning.component.util.ColumnReader;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class EntitlementDependenciesDetailPane extends DefaultMinimalPMPaneTable<EntitlementBean> {

    public static final java.lang.String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" +

            "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" +

            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";
    private static final long serialVersionUID = 691937314902684673L;

    public EntitlementDependenciesDetailPane(Ctrl ctrl, IModel model) {
        super(model);

        BeanList<CfgDisplayEntityFieldBean> columns = ColumnReader.getColumns(TableHeaderEntity.ENTITLEMENT);
        // mainActionProcessor is set by a field initializer, which runs before this constructor
        // body, so the bottom row receives a non-null listener.
        setBottonRow(mainActionProcessor, 20, true);
        setMainScreen(null, new Extent(0));

        PMTableColumns colTable = new PMTableColumns();
        for (CfgDisplayEntityFieldBean column : columns)
            colTable.addColumn(column.getName());

        setSuffisso("table.header.entitlement.dependencies.column.");

        IdeasTableModel tabModel = new IdeasTableModel(colTable);
        tabModel.setMessages(Messages.class);

        // Each pane creates its own renderer instance here instead of sharing one.
        setTable(tabModel, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION, new EntitlementDependenciesDetailCellRenderer(), null);
        setSelezioneMultipla(true);
        disableTitleBar();
    }


    ActionListener mainActionProcessor = new ActionListener() {
        private static final long serialVersionUID = 5270930355155484803L;

        @Override
        public void actionPerformed(ActionEvent e) {
            e.getActionCommand();
        }
    };


    public void navigator_Select() {
    }


    @Override
    public void refresh() {
        // Always starts with null, because init stores no bean; DependenciesTablePane instead
        // passes the bean given to its init.
        start(null);
    }


    public void init(AbstractBean bean) {
    }

}
