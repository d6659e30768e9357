/*
 * A person search pane: a filter form with code, last name, first name and organization unit
 * fields sits above a results table whose columns come from the person metadata model. The
 * "ricerca" command copies the filled-in form fields into a new AAPersonBean, and refresh() writes
 * that bean back into the form before passing it to start() to load the results. The other buttons
 * and the navigation hooks hand work to the controller under operation names built from
 * prefissoOperazione plus a fixed suffix. The organization unit is picked in a modal popup that
 * hosts a TabOrganizationUnit, or it is reset to the root of the unit tree.
 */
package com.ibm.norterix.igi.aa.console.component.upload.person;

import com.norterix.aa.common.bean.frontendbean.upload.AAOrgUnitBean;
import com.norterix.aa.common.bean.frontendbean.upload.AAPersonBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.norterix.igi.aa.console.component.upload.orgunit.TabOrganizationUnit;
import com.ibm.norterix.igi.aa.console.component.utility.AATableModel;
import com.ibm.norterix.igi.aa.console.model.dimensions.MdOrganizationUnit;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class SearchUser extends DefaultPMPaneTable
{
    
    private static final long serialVersionUID = 8440169621904892118L;

    public static final String COPYRIGHT =
            "Licensed Materials - Property of Northwind Labs\n" + "5725-T18\n"
                    + "(C)Copyright Northwind Labs Corp. 2014-2016.\n"
                    + "US Government Users Restricted Rights - Use, duplication or\n"
                    + "disclosure restricted by GSA ADP Schedule Contract with Northwind Labs Corp.\n\n";
                    
    /**
     * Action commands for the magnifier and clear buttons beside the organization unit field;
     * mainActionProcessor dispatches on them.
     */
    private static final String EVENT_POP_OU = "EVENT_POP_OU";
    private static final String EVENT_POP_CLEAN_OU = "EVENT_POP_CLEAN_OU";
    /**
     * Shared by the popup pane built in ricercaOU and by the root lookup in setOURootName.
     */
    private MdOrganizationUnit mdOrgUnit = new MdOrganizationUnit();
    private TabOrganizationUnit ouPane;
    /**
     * Currently chosen organization unit; when it is null the search bean gets no organization
     * unit filter at all.
     */
    private AAOrgUnitBean ou = null;
    private TextField fieldOU;
    private CheckBox checkHierOU;
    
    private static final String EVENT_PERSON = "EVENT_PERSON";
    private Button buttonLink;
    private static final String EVENT_UP = "EVENT_UP";
    private Button buttonUp;
    
    private Grid layoutGrid;
    
    private TextField fieldCode;
    private TextField fieldNome;
    private TextField fieldCognome;
    
    /**
     * Prepended to every controller operation name; with the empty default the names are used as
     * is, e.g. "ricercaPerson_Add".
     */
    private String prefissoOperazione = "";
    
    private Ctrl ctrl;
    
    /**
     * Current search criteria: replaced by each search and by init, and read by refresh to refill
     * the form and run the query.
     */
    private AAPersonBean personRicerca = new AAPersonBean();
    
    /*
     * costruttore controller della pagina, metadato,
     * booleani per visualizzare colonne personalizzate,
     * titoli colonne attributi personalizzati
    */
    public SearchUser(Ctrl ctrl, IModel mdPerson, Boolean[] visible,
            String[] attrTitles, boolean accessAnalytics)
    {
        
        super(mdPerson, AAPersonBean.class);
        
        this.ctrl = ctrl;
        
        // mainActionProcessor is an instance field initializer, which runs after super() returns,
        // so it is already non-null when the buttons register it here.
        gestioneBottoni();
        
        setBottonRow(mainActionProcessor, 170, true);
        
        // Arguments are evaluated left to right, so createMainScreen builds layoutGrid before
        // getRows() reads it; the height is 27 px per grid row, e.g. 5 rows give 135.
        setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows() * 27));
        
        // Three parallel lists (property name, header text, type) stay aligned because each column
        // adds exactly one entry to each list.
        PMTableColumns colTable = new PMTableColumns();
        List<String> colNames = new ArrayList<String>();
        List<Object> colType = new ArrayList<Object>();
        
        colTable.addColumn("code");
        colNames.add(Messages.getString("table.header.utenti.code"));
        colType.add("String");
        
        colTable.addColumn("lastname");
        colNames.add(Messages.getString("table.header.utenti.lastname"));
        colType.add("String");
        
        colTable.addColumn("name");
        colNames.add(Messages.getString("table.header.utenti.name"));
        colType.add("String");
        
        colTable.addColumn("orgUnit_name");
        colNames.add(Messages.getString("table.header.utenti.orgUnit_name"));
        colType.add("String");
        
        // visible and attrTitles are indexed together, so attrTitles must be at least as long as
        // visible and no element of visible may be null, since it is unboxed; e.g.
        // {true,false,true} adds columns attr0 and attr2 titled attrTitles[0] and attrTitles[2].
        for (int i = 0; i < visible.length; i++)
        {
            if (visible[i])
            {
                colTable.addColumn("attr" + i);
                colNames.add(attrTitles[i]);
                colType.add("String");
            }
        }
        
        // The two count columns are added only in access analytics mode and are typed Long rather
        // than String.
        if (accessAnalytics)
        {
            colTable.addColumn("permissionCnt");
            colNames.add(Messages.getString("table.header.utenti.permissionCnt"));
            colType.add("Long");
            colTable.addColumn("sodCnt");
            colNames.add(Messages.getString("table.header.utenti.sodCnt"));
            colType.add("Long");
        }
        
        setSuffisso("table.header.utenti.");
        IdeasTableModel tabModel = new AATableModel(colTable, colType, null, colNames);
        tabModel.setMessages(Messages.class);
        setTable(tabModel, null, null);
        
    }
    
    /**
     * A null prefix is ignored, so the previous prefix (initially empty) stays in effect.
     */
    public void setPrefissoOperazione(String prefisso)
    {
        if (prefisso != null)
        {
            this.prefissoOperazione = prefisso;
        }
    }
    
    /**
     * One listener serves every button; each command is checked by its own if, and since the
     * command strings all differ, at most one branch runs per event.
     */
    ActionListener mainActionProcessor = new ActionListener()
    {
        
        private static final long serialVersionUID = 7454879985793010039L;
        
        @Override
        public void actionPerformed(ActionEvent e)
        {
            String command = e.getActionCommand();
            
            if (command.equals("ricerca"))
            {
                // A fresh bean keeps criteria from the previous search from carrying over; an
                // empty field leaves its property unset instead of storing an empty string.
                personRicerca = new AAPersonBean();
                
                if (!"".equals(fieldNome.getText()))
                {
                    personRicerca.setName(normalizedString(fieldNome.getText()));
                }
                if (!"".equals(fieldCode.getText()))
                {
                    personRicerca.setCode(normalizedString(fieldCode.getText()));
                }
                if (!"".equals(fieldCognome.getText()))
                {
                    personRicerca.setLastname(normalizedString(fieldCognome.getText()));
                }
                // The unit filter is sent only when a unit is chosen, with the hierarchy flag
                // encoded as "1" when the checkbox is ticked and "0" otherwise.
                if (ou != null)
                {
                    personRicerca.setOrgUnit_id(ou.getId());
                    personRicerca.setOrgUnit_name(ou.getName());
                    if (checkHierOU.isSelected())
                    {
                        personRicerca.setOrgUnitHierSearch("1");
                    }
                    else
                    {
                        personRicerca.setOrgUnitHierSearch("0");
                    }
                }
                
                // aggiorna la tabella dei risultati
                refresh();
                
            }
            
            // These commands do no work here; they only ask the controller to run the prefixed
            // operation.
            if (command.equals(EVENT_PERSON))
            {
                ctrl.execute(prefissoOperazione + "ricercaPerson_Link");
            }
            
            if (command.equals(EVENT_UP))
            {
                ctrl.execute(prefissoOperazione + "ricercaPerson_Up");
            }
            
            if (command.equals("aggiungi"))
            {
                ctrl.execute(prefissoOperazione + "ricercaPerson_Add");
            }
            
            if (command.equals("cancella"))
            {
                ctrl.execute(prefissoOperazione + "ricercaPerson_Remove");
            }
            
            if (command.equals(EVENT_POP_OU))
            {
                ricercaOU();
            }
            
            if (command.equals(EVENT_POP_CLEAN_OU))
            {
                setOURootName();
            }
        }
    };
    
    /**
     * Builds a new organization unit pane on each call, with its add and remove buttons removed
     * and Up disabled, then shows it in a 600 by 500 modal dialog.
     */
    private void ricercaOU()
    {
        
        ouPane = new TabOrganizationUnit(ctrl, mdOrgUnit);
        ouPane.removeAddButton();
        ouPane.removeRemoveButton();
        ouPane.init(null);
        ouPane.setPrefissoOperazione(this.prefissoOperazione);
        ouPane.enableUp(false);
        
        MD2 md = new MD2(Messages.getString("ou.ricerca.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL,
                null, ouPane)
        {
            
            private static final long serialVersionUID = 1289592982539266364L;
            
            public void OK()
            {
                // With nothing selected, OK keeps the previous unit and still closes the dialog.
                AAOrgUnitBean orgU = (AAOrgUnitBean) ouPane.getSelectedBean();
                if (orgU != null)
                {
                    ou = orgU;
                    // The display text is name followed by code in brackets, e.g. "Sales[S01]";
                    // the field is disabled, so only this popup and the clear button change it.
                    fieldOU.setText(orgU.getName() + "[" + orgU.getCode() + "]");
                }
                close();
                
            }
            
            public void KO()
            {
                close();
                
            }
        };
        
        md.setWidth(600);
        md.setHeight(500);
        md.setModal(true);
        md.show();
        
    }
    
    /**
     * Only valid after ricercaOU has created ouPane. Tab index 1 clears the search component's
     * selection and disables Up; any other tab reloads the tree and enables Up.
     */
    public void ricercaOU_Select()
    {
        if (ouPane.getActiveTabIndex() == 1)
        {
            ouPane.getSearchComponent().setSelectedBean(null);
            ouPane.enableUp(false);
        }
        else
        {
            ouPane.getTreeComponent().refreshTree(null);
            ouPane.enableUp(true);
        }
    }
    
    /**
     * Resets the filter to the root unit. If the root lookup throws, the error is logged, ou
     * becomes null (so no unit filter is sent) and the field shows the "all units" text; either
     * way the hierarchy checkbox ends up ticked.
     */
    private void setOURootName()
    {
        try {
            ou = mdOrgUnit.getRoot();
            fieldOU.setText(ou.getName() + "[" + ou.getCode() + "]");
        }
        catch (Exception e)
        {
            logger.error(e);
            ou = null;
            fieldOU.setText(Messages.getString("request.dettaglio.orgunit.tutte"));
        }
        checkHierOU.setSelected(true);
    }
    
    /**
     * Adds the Up and Link buttons to the pane's button row, each routed through
     * mainActionProcessor under its own command.
     */
    private void gestioneBottoni()
    {
        
        buttonUp = new Button();
        buttonUp.setText(Messages.getString("button.visualizzaalbero"));
        buttonUp.setActionCommand(EVENT_UP);
        buttonUp.addActionListener(mainActionProcessor);
        buttonUp.setDescription(Messages.getString("button.visualizzaalbero"));
        addButton(buttonUp, true);
        
        buttonLink = new Button();
        buttonLink.setText(Messages.getString("utenti.button.link"));
        buttonLink.setActionCommand(EVENT_PERSON);
        buttonLink.addActionListener(mainActionProcessor);
        buttonLink.setDescription(Messages.getString("utenti.button.link"));
        addButton(buttonLink, true);
        
    }
    
    public void setUpEnabled(boolean enabled)
    {
        buttonUp.setEnabled(enabled);
    }
    
    public void setLinkEnabled(boolean enabled)
    {
        buttonLink.setEnabled(enabled);
    }
    
    /**
     * Hides the Link button; this class has no call that shows it again.
     */
    public void disabilitaLink()
    {
        if (buttonLink.isVisible())
        {
            buttonLink.setVisible(false);
        }
    }
    
    /**
     * Lays the filters out as label and field pairs in a two-column grid. The unit row nests a
     * three-column grid holding the field and its two buttons, and an empty label fills the first
     * column so the checkbox lines up under the fields.
     */
    private Component createMainScreen()
    {
        Column column = new Column();
        column.setSpacing(true);
        
        layoutGrid = new Grid(2);
        
        Label pri = new Label(Messages.getString("utenti.ricerca.code"));
        pri.setStyleName("display-label-bold");
        
        layoutGrid.add(pri);
        fieldCode = new TextField();
        fieldCode.setStyleName("Default.TextField");
        fieldCode.setWidthOverride(new Extent(250, Extent.PX));
        layoutGrid.add(fieldCode);
        
        Label cognome = new Label(Messages.getString("utenti.ricerca.cognome"));
        cognome.setStyleName("display-label-bold");
        
        layoutGrid.add(cognome);
        fieldCognome = new TextField();
        fieldCognome.setStyleName("Default.TextField");
        fieldCognome.setWidthOverride(new Extent(250, Extent.PX));
        layoutGrid.add(fieldCognome);
        
        Label nome = new Label(Messages.getString("utenti.ricerca.nome"));
        nome.setStyleName("display-label-bold");
        layoutGrid.add(nome);
        
        fieldNome = new TextField();
        fieldNome.setStyleName("Default.TextField");
        fieldNome.setWidth(new Extent(250, Extent.PX));
        layoutGrid.add(fieldNome);
        
        checkHierOU = new CheckBox(Messages.getString("assignment.ricerca.ou.hier"));
        checkHierOU.setStyleName("Default.Check.Bold.11");
        checkHierOU.setSelected(true);
        
        Label ouL = new Label(Messages.getString("assignment.ricerca.ou"));
        ouL.setStyleName("display-label-bold");
        layoutGrid.add(ouL);
        Grid gOU = new Grid(3);
        gOU.setStyleName("Default.LayoutGrid");
        
        fieldOU = new TextField();
        fieldOU.setStyleName("Default.TextField");
        fieldOU.setWidthOverride(new Extent(195, Extent.PX));
        
        // setOURootName is called here and needs both fieldOU and checkHierOU, which is why the
        // checkbox is created before this point.
        fieldOU.setEnabled(false);
        setOURootName();
        gOU.add(fieldOU);
        
        Button btnPopOU = new Button();
        btnPopOU.setStyleName("borderless v-button-borderless");
        btnPopOU.setIcon(Styles.IMG_SEARCH);
        btnPopOU.setDisabledIcon(Styles.IMG_SEARCH_DIS);
        btnPopOU.setActionCommand(EVENT_POP_OU);
        btnPopOU.addActionListener(mainActionProcessor);
        btnPopOU.setEnabled(true);
        gOU.add(btnPopOU);
        
        Button ouClean = new Button();
        ouClean.setIcon(Styles.IMG_CLEAR);
        ouClean.setStyleName("borderless v-button-borderless");
        ouClean.setDisabledIcon(Styles.IMG_CLEAR_DIS);
        ouClean.setActionCommand(EVENT_POP_CLEAN_OU);
        ouClean.addActionListener(mainActionProcessor);
        ouClean.setEnabled(true);
        gOU.add(ouClean);
        
        layoutGrid.add(gOU);
        layoutGrid.add(new Label(""));
        layoutGrid.add(checkHierOU);
        
        column.add(layoutGrid);
        return column;
        
    }
    
    /**
     * Empties the text filters and resets the unit to the root, but leaves personRicerca unchanged
     * and does not rerun the search.
     */
    public void clearFilter()
    {
        fieldCode.setText("");
        fieldNome.setText("");
        fieldCognome.setText("");
        setOURootName();
    }
    
    @Override
    public void clear()
    {
        super.clear();
    }
    
    /**
     * The bean must be an AAPersonBean. ou is rebuilt holding only the unit id, so its name stays
     * unset until a new unit is picked.
     */
    public void init(AbstractBean bean)
    {
        personRicerca = (AAPersonBean) bean;
        ou = new AAOrgUnitBean();
        ou.setId(personRicerca.getOrgUnit_id());
        
    }
    
    /**
     * Writes the criteria back into the form, showing each null property as an empty string, then
     * calls start() with them to load the table. When no unit id is set, the unit filter falls
     * back to the root. A missing hierarchy flag counts as hierarchical, e.g. null or "1" tick the
     * box and "0" clears it.
     */
    @Override
    public void refresh()
    {
        String appo = "";
        if (this.personRicerca.getCode() != null)
        {
            appo = this.personRicerca.getCode();
        }
        else
        {
            appo = "";
        }
        fieldCode.setText(appo);
        
        if (this.personRicerca.getName() != null)
        {
            appo = this.personRicerca.getName();
        }
        else
        {
            appo = "";
        }
        fieldNome.setText(appo);
        
        if (this.personRicerca.getLastname() != null)
        {
            appo = this.personRicerca.getLastname();
        }
        else
        {
            appo = "";
        }
        fieldCognome.setText(appo);
        
        if (this.personRicerca.getOrgUnit_id() != null
                && !"".equals(this.personRicerca.getOrgUnit_id()))
        {
            if (this.personRicerca.getOrgUnit_name() != null)
            {
                appo = this.personRicerca.getOrgUnit_name();
            }
            else
            {
                appo = "";
            }
            fieldOU.setText(appo);
            
            if (this.personRicerca.getOrgUnitHierSearch() != null)
            {
                if ("1".equals(this.personRicerca.getOrgUnitHierSearch()))
                {
                    checkHierOU.setSelected(true);
                }
                else
                {
                    checkHierOU.setSelected(false);
                }
            }
            else
            {
                checkHierOU.setSelected(true);
            }
        }
        else
        {
            setOURootName();
        }
        
        this.start(personRicerca);
        
    }
    
    /**
     * Navigation hooks: a row selection and a page change are both passed to the controller as
     * prefixed operations.
     */
    public void navigator_Select()
    {
        ctrl.execute(prefissoOperazione + "ricercaPerson_Select");
        
    }
    
    public void isPageChanged()
    {
        ctrl.execute(prefissoOperazione + "ricercaPerson_Search");
    }
    
}
