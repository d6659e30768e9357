/*
 * Tree table of entitlements loaded through MdClusterChildTreeTable and drawn by
 * RoleHierarchyTreePaneRenderer, with a name search field above and a button row below. The
 * "ricerca" button builds a filter bean from the typed name and reloads with start. init stores a
 * filter bean, and refresh reruns start with it. roleChild is the shared filter state, and clear
 * resets it together with the search field.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.user;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.common.model.user.MdClusterChildTreeTable;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMTreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

public class RoleHierarchyTreePane extends DefaultPMTreeTable<AbstractBean> {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" +
    "(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n"+
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 4504548528217639318L;
    private final Ctrl ctrl;

    public RoleHierarchyTreePane(Ctrl ctrl, ATreeModel imodel, Class<? extends AbstractBean> itemType) {
        // The raw cast lets any AbstractBean subclass be passed as the item type to the generic
        // superclass.
        super(imodel, (Class) itemType);
        this.ctrl = ctrl;

        // mainActionProcessor is an instance field initialised before this body runs, so the
        // button row receives a non-null listener.
        this.setBottonRow(mainActionProcessor, 50, true);
        // Builds fieldNome, which the search listener reads, so no search can work before this
        // line.
        this.setMainScreen(this.getSearchComponent(), new Extent(40));
        this.setTreeTable(new MdClusterChildTreeTable(), new RoleHierarchyTreePaneRenderer());
    }

    @Override
    protected void buildTableInstance() {
        System.out.println("V8: SapRoleTreePane: buildTableInstance: verify usage");
        super.buildTableInstance();
    }

    ActionListener mainActionProcessor = new ActionListener() {

        private static final long serialVersionUID = -8012488423472972859L;

        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();

            // Commands other than "ricerca" are ignored.
            if (command.equals("ricerca")) {
                // A search always replaces the stored filter with a new bean holding only the
                // name, discarding anything set by init.
                roleChild = new EntitlementBean();
                roleChild.setAttribute("NAME", normalizedString(fieldNome.getText()), 3);
                start(roleChild);
            }
        }
    };

    private EntitlementBean roleChild = null;
    private TextField fieldNome;

    private Component getSearchComponent() {
        Grid layoutGrid = new Grid(2);
        // Column 1 gets all spare width, so the field (100 percent) stretches while the label
        // stays 80 px wide and right-aligned.
        layoutGrid.setColumnExpandRatio(1, 1f);

        Label lblNome = new Label(Messages.getString("nome"));
        lblNome.setStyleName("display-label-bold");
        lblNome.setWidth("80px");
        layoutGrid.add(lblNome);
        layoutGrid.setComponentAlignment(lblNome, Alignment.MIDDLE_RIGHT);

        fieldNome = new TextField();
        fieldNome.setStyleName("Default.TextField");
        fieldNome.setWidth(new Extent(100, Extent.PERCENT));
        layoutGrid.add(fieldNome);

        return layoutGrid;
    }

    public void init(AbstractBean ab) {
        roleChild = (EntitlementBean) ab;
    }

    public void refresh() {
        start(roleChild);
    }

    @Override
    public void clear() {
        // The filter and the field are emptied before super.clear, so a later refresh reloads with
        // a null filter.
        roleChild = null;
        fieldNome.clear();
        super.clear();
    }

    public void navigator_Select() {
    }
}
