/*
 * Lists applications in a searchable table with one name filter, and marks each row's relation to
 * a role. The constructor builds the button row, a filter grid holding a label and a text field,
 * and a two-column table whose cells are drawn as HTML. The "ricerca" action rebuilds the search
 * bean from the text field and starts the query; refresh() adds ordering by name before starting.
 * Rows are coloured from the role passed to setRole and from each row's isInRole flag. Row
 * selection and page changes are forwarded to the controller as named commands.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining.person;

import com.norterix.rm.common.bean.frontendbean.RMRoleBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMApplicationBean;
import com.norterix.rm.common.bean.mapbean.ApplicationMapBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RicercaPersonApplication extends DefaultPMPaneTable {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
        + "5725-T18\n"
        + "(C)Copyright IBM Corp. 2014-2016.\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
        + "\n";
    
    private static final long serialVersionUID = 2974163921474689967L;

    private Grid layoutGrid;

    private TextField fieldNome;
    
    private RMApplicationBean applicazioniRicerca = new RMApplicationBean();
    
    private Ctrl ctrl;
    
    private AbstractBean role ;

    private final String colIll = Styles.COLOR_ORANGE_STR;

    private String coll = Styles.COLOR_GREY_DARK_STR;

    public AbstractBean getRole() {
        return role;
    }

    public void setRole(AbstractBean role) {
        this.role = role;
    }

    public RicercaPersonApplication(Ctrl ctrl,IModel mdApplicazioni) {
        super(mdApplicazioni, RMApplicationBean.class);
        this.ctrl = ctrl;
        // mainActionProcessor is an instance field initializer, which Java runs right after
        // super() and before this body, so the listener is already non-null here.
        setBottonRow(mainActionProcessor, 100, true);
        disabilitaAdd();
        disabilitaRemove();
        // Java evaluates createMainScreen() before building the Extent, so layoutGrid is assigned
        // by the time getRows() is read; the panel height is 34 per grid row.
        setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows() * 34)); 
        
        // Gestione Tabella
        List<Object> colTable = new ArrayList<>();
        // These keys are matched without regard to case against "ISINROLE" and "NAME" in the
        // renderer below, so renaming one here means renaming it there too.
        colTable.add("isInRole"); 
        colTable.add("name"); 

        List<Object> colType = new ArrayList<>();
        colType.add("String");
        colType.add("String");

        setSuffisso("table.header.applicazioni.");
        IdeasTableModel tabModel = new IdeasTableModel(colTable, colType, null);
        tabModel.setMessages(Messages.class);
        
        setTable(tabModel, new BasicTableCellRenderer() {

            private static final long serialVersionUID = -95835463518486986L;

            public Set<String> craftedValueColumns() {
                Set<String> craftedColumns = new HashSet<String>();
                craftedColumns.add("ISINROLE");
                craftedColumns.add("NAME");
                return craftedColumns;
            }

            @Override
            protected Class getColumnType(String columnName) {
                return super.getColumnType(columnName);
            }

            @Override
            public Renderer getColumnRenderer(String columnName) {
                if ("ISINROLE".equalsIgnoreCase(columnName)) {
                    return new HtmlRenderer();
                } else if ("NAME".equalsIgnoreCase(columnName)) {
                    return new HtmlRenderer();
                }
                return super.getColumnRenderer(columnName);
            }

            @Override
            protected  Object getColumnValue(AbstractBean bean, String columnName) {
                // isInRole cells show an icon with a tooltip; any other column is coloured text.
                RMApplicationBean currentBean = (RMApplicationBean) bean;
                String label = null;
                String imagePath = null;
                String tooltip = "";
                if(columnName.equalsIgnoreCase("isInRole")){

                    // Only the exact string "0" counts as not involved; any other value, including
                    // null, takes the involved icon.
                    if ("0".equals(currentBean.getIsInRole())) {
                        imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DELETE_VAADIN;
                        tooltip = Messages.getString("label.notInvolved");
                    } else {
                        imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT_VAADIN;
                        tooltip = Messages.getString("label.involved");
                    }
                    return getMarkup(imagePath, label, "", tooltip);

                }else {
                    // Colour precedence: dark grey by default, orange when the role holds this
                    // application, and red whenever isInRole is "0", which overrides orange.
                    String style = coll;
                    if (role != null){
                        // setRole must receive an RMRoleBean, or this cast fails. The row id must
                        // be non-null. Membership is tested by wrapping the id in a new
                        // ApplicationMapBean, so it depends on that class's equality.
                        if (((RMRoleBean) role).getRoleApplicationsKeys().contains(new ApplicationMapBean(currentBean.getId().intValue()))){
                            style = colIll;
                        }
                    }
                    if ("0".equals(currentBean.getIsInRole())) {
                        style = Styles.COLOR_RED_STR;
                    }
                    if (columnName.equalsIgnoreCase("NAME")){
                        String l = currentBean.getName();
                        // The name serves as both the visible label and the tooltip.
                        return getMarkup(null, l, style, l);
                    }
                    return super.getColumnValue(currentBean, columnName);
                }
            
            }
            
        }, null);
    }
    
    ActionListener mainActionProcessor = new ActionListener() {

        private static final long serialVersionUID = -15819532741938089L;

        @Override
        public void actionPerformed(ActionEvent e) {

            String command = e.getActionCommand();
            if (command.equals("ricerca")) {
                // A fresh bean drops the previous criteria, including any ordering clause that
                // refresh() added.
                applicazioniRicerca = new RMApplicationBean();
                // An empty field leaves the name unset, so the search then has no name filter.
                if (!("".equals(fieldNome.getText()))) {
                    applicazioniRicerca.setName(normalizedString(fieldNome.getText()));
                }
                refreshForSearch();
            } 
        }
    };
    
    private Component createMainScreen() {
        Column col = new Column();

        layoutGrid = new Grid(2);
        layoutGrid.setStyleName("Default.LayoutGrid");

        Label nome = new Label(Messages.getString("applicazioni.ricerca.nome"));
        nome.setStyleName("display-label-bold");

        layoutGrid.add(nome);
        fieldNome = new TextField();
        fieldNome.setStyleName("Default.TextField");
        fieldNome.setWidth(new Extent(124, Extent.PX));
        layoutGrid.add(fieldNome);

        col.add(layoutGrid);

        return col;
    }

    /**
     * Only the text field is cleared; applicazioniRicerca keeps its last criteria until the next
     * search.
     */
    public void clearFilter() {
        fieldNome.setText("");
    }


    @Override
    public void clear() {
        super.clear();
    }
        
    public void init(AbstractBean ab) {
    }

    @Override
    public void refresh() {
        String appo = "";
        if (applicazioniRicerca.getName() != null) {
            appo = applicazioniRicerca.getName();
        } else {
            appo = "";
        }
        /* Ordinamento delle applicazioni per nome */
        applicazioniRicerca.addOrderByClause("name", 1);
        // The bean is reused across refreshes, so the name filter from the last search still
        // applies here.
        start(applicazioniRicerca);
    }

    public void refreshForSearch() {
        // Unlike refresh(), this starts the search without adding the name ordering.
        start(applicazioniRicerca);
    }

    public void navigator_Select() {
        // Row selection is handled by the controller under this fixed command name.
        ctrl.execute("ricercaPersonApplication_Select");
    }
    
    public void isPageChanged() {
        ctrl.execute("ricercaPersonApplication_Search");
    }
}
