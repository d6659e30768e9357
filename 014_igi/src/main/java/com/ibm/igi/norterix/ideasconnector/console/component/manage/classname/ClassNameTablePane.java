/*
 * Lists class names in a paged table filtered by a name field, and turns the search, add and
 * remove buttons into controller events. A search builds new criteria from the field, loads the
 * table with them, and then sends classNameTablePane_Search. The used column is drawn as an icon
 * with a tooltip. Search is enabled by either the find or the modify right, while add and remove
 * need the modify right.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.classname;

import com.norterix.ideasconnector.common.bean.ClassNameBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

/**
 * Pannello della tabella per la classe MdClassName
 */
@SuppressWarnings("serial")
public class ClassNameTablePane extends DefaultPMPaneTable {
	
   public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + '\n' + "5725-T18" + '\n' + 
       "(C)Copyright IBM Corp. 2014-2016." + '\n' + "US Government Users Restricted Rights - Use, duplication or" + 
       '\n' + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + '\n' + '\n';

    private static final long serialVersionUID = 2590138010002796223L;
    private Grid layoutGrid;
    private TextField fieldName;
    /**
     * Search criteria; only the name comes from the form. init replaces this bean, and refresh
     * reads its name, so it must be set whenever refresh runs.
     */
    private ClassNameBean serchBean = new ClassNameBean();
    private Ctrl ctrl;

    public ClassNameTablePane(IModel imodel, Ctrl aCtrl) {

        super(imodel);
        
        // Initial Controller
        ctrl = aCtrl;
        
        // Set Action Listener Button
        setBottonRow(mainActionListner, 0, true);
        
        // Auth authorization check
        try {
            // Search is disabled only when the user has neither the find right nor the modify
            // right; either one is enough to keep it enabled.
            if (!Console.getApp().getAuth().isProcessModifyAuth("Connectors/FIND_CONNECTOR")
                    && !Console.getApp().getAuth().isProcessModifyAuth("Connectors/MODIFY_CONNECTOR")) {
                enableRicerca(false);
            }
        } catch (Exception e) {
            enableRicerca(false);
            logger.error(e.getMessage(), e);
        }

        // Auth authorization check
        try {
            // Adding and removing need the modify right, and a failed lookup disables both.
            if (!Console.getApp().getAuth().isProcessModifyAuth("Connectors/MODIFY_CONNECTOR")) {
                enableAdd(false);
                enableRemove(false);
            }
        } catch (Exception e) {
            enableAdd(false);
            enableRemove(false);
            logger.error(e.getMessage(), e);
        }


        // createMainScreen runs first in this argument list, so layoutGrid is set before it is
        // counted. The grid holds a name label and a field, so the height is 2 × 18 = 36.
        setMainScreen(createMainScreen(), new Extent(layoutGrid.getComponentCount()*18));
        
        
        // List to set the header table
        final List<String> colTable = new ArrayList<String>();
        colTable.add("used");
        colTable.add("name");
        setSuffisso("classname.");
        
        // Create the table
        setTable(new IdeasTableModel(colTable), new BasicTableCellRenderer() {
            private static final long serialVersionUID = 6034958546286894779L;

            @Override
            protected Component getComponent(AbstractBean currentBean, String columnName) {
                // Only the used column is built here, as an icon whose tooltip says whether the
                // class name is in use; for every other column this renderer returns null.
                if (columnName.equals("used")) {
                    Label label = new Label();
                    // Icon and tooltip
                    if ((Boolean) currentBean.getAttribute("used")) {
                        label.setIcon(Styles.IMG_DEFAULT12);
                        label.setDescription(Messages.getString("classname.used"));
                    } else {
                        label.setIcon(Styles.IMG_DELETE12);
                        label.setDescription(Messages.getString("classname.used.not"));
                    }
                    return label;
                }
                return null;
            }
        }, null);
        
    }

    /**
     * ActionListner corrispondono ai bottoni sulla tabella ricerca aggiungi rimuovi
     */
    private final ActionListener mainActionListner = new ActionListener() {
        private static final long serialVersionUID = 7557779580801139158L;

        public void actionPerformed(ActionEvent actionEvent) {
            final String command = actionEvent.getActionCommand();
            if (command.equals("ricerca")) {
                // PUT IN THE BEAN SHOWED IN THE TABLE
                // METTE NEL BEAN VISUALIZZATO CON LA TABLE
                serchBean = new ClassNameBean();
                serchBean.setName(normalizedString(fieldName.getText()));
                refresh();
                isPageChanged();
                return;
            } else if (command.equals("aggiungi")) {
                // Add and remove only forward events; the controller does the actual work.
                ctrl.execute("classNameTablePane_Add");
                return;
            } else if (command.equals("cancella")) {
                ctrl.execute("classNameTablePane_Remove");
                return;
            }
        }
    };

    /**
     * Create the main screen
     * 
     * @return the main screen
     */
    private Component createMainScreen() {

        layoutGrid = new Grid();
        layoutGrid.setStyleName("Default.LayoutGrid");
        layoutGrid.setColumnWidth(0, new Extent(100));

        // add labels
        Label name = new Label(Messages.getString("classname.name"));
        name.setStyleName("display-label-bold");
        layoutGrid.add(name); // Gestione auto add a Grid

        // add fields
        fieldName = new TextField();
        fieldName.setStyleName("Default.TextField");
        fieldName.setWidth(new Extent(140, Extent.PX));
        layoutGrid.add(fieldName); // Gestione auto add a Grid
        
        return layoutGrid;
    }

    @Override
    public void init(AbstractBean ab) {
        serchBean = (ClassNameBean) ab;
        
    }

    /**
     * refresh method
     */
    @Override
    public void refresh() {

        // Writes the criteria name back into the field, so after a search the field shows the
        // normalized text. It then starts the table load with the same bean.
        String appo = "";
        if (serchBean.getName() != null)
            appo = serchBean.getName();
        else
            appo = "";
        fieldName.setText(appo);

        start(serchBean);
    }

    /**
     * navigatorActionListener
     */
    @Override
    public void isPageChanged() {
        // Called after each search and, as its override suggests, on page changes; it lets the
        // controller react to the new result page.
        ctrl.execute("classNameTablePane_Search");
    }

    /**
     * NavigatorActionListener
     */
    public void navigator_Select() {
        // Forwards a row selection to the controller as classNameTablePane_Select.
        ctrl.execute("classNameTablePane_Select");
    }

}
