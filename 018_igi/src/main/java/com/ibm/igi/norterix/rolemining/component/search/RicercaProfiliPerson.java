/*
 * Builds a person search panel: name, surname and org-unit filters above a results table with five
 * fixed person columns plus any extra PERSON_ATTR columns flagged visible by the caller. One
 * shared action listener dispatches button commands: "ricerca" rebuilds the filter bean
 * personRicerca and hands it to start, the search icon opens a modal org-unit picker built from
 * the units of the persons passed to initPersons, and the clear icon resets the unit to the
 * hierarchy root. refresh copies personRicerca back into the fields and reruns it, so the last
 * filter survives redisplay. Cells are escaped HTML, red when IS_IN_ROLE is "0", and rows of
 * persons in the role set through setRole get the pale-yellow colour.
 */
package com.ibm.igi.norterix.rolemining.component.search;

import com.norterix.rolemining.common.bean.RMOrgUnit;
import com.norterix.rolemining.common.bean.RMPerson;
import com.norterix.rolemining.common.bean.RMRole;
import com.norterix.rolemining.common.bean.mapbean.OrgUnitMapBean;
import com.norterix.rolemining.common.bean.mapbean.UserMapBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import com.jaldefen.rm.algorithms.utilities.Tree;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rolemining.component.tabpane.OrgUnitPopUpTabPane;
import com.ibm.igi.norterix.rolemining.model.MdOrgUnit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Filter state lives in fields shared by the listener, the popup callbacks and refresh:
 * personRicerca is the last filter run, ou is the chosen unit or null for none, and coll is the
 * text colour of the cell being rendered.
 */
@SuppressWarnings("serial")
public class RicercaProfiliPerson extends DefaultPMPaneTable {
        private static final long serialVersionUID = -6167070336506888998L;

        /**
         * @ibm-not-translate
         */
        public final static String COPYRIGHT =
                "Licensed Materials - Property of IBM\n" + "5725-T18\n" +
                  "(C)Copyright IBM Corp. 2014-2016.\n" +
                  "US Government Users Restricted Rights - Use, duplication or\n" +
                  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

        /**
         * Action commands set on the buttons; mainActionProcessor compares each event's command
         * against these and the literal "ricerca".
         */
        private static final String EVENT_UP = "EVENT_UP";

        private static final String EVENT_OU = "OU";
        private static final String EVENT_REFRESHOU = "refreshou";

        private MdOrgUnit mdOrgUnit;
        /**
         * Replaced by a new pane on every ricercaOU call; the ricercaOU_Select and
         * ricercaOU_Search handlers act on whichever pane was built last.
         */
        private OrgUnitPopUpTabPane ouPane;

        /**
         * Unit used to restrict the search; null adds no unit filter, and setOURootName sets it to
         * null when the root lookup fails.
         */
        private AbstractBean ou = null;

        /**
         * Disabled field showing the unit as NAME[CODE]; on search its text is stored as
         * ORG_UNIT_NAME so refresh can show it again.
         */
        private TextField selectOrgUnits;

        private CheckBox checkHierOU;

        private Button buttonUp;

        /**
         * Handed to each org-unit popup pane; the setter keeps it non-null.
         */
        private String prefissoOperazione = "";

        /**
         * Its row count sizes the main screen at 15 units per row.
         */
        private Grid layoutGrid;

        private TextField fieldNome;
        private TextField fieldCognome;

        private Ctrl ctrl;

        /**
         * Starts as an empty bean so refresh can run before any search, reading every null
         * attribute as an empty field or as no unit.
         */
        private AbstractBean personRicerca = new RMPerson();

        /**
         * When set it is cast to RMRole in getRowColor, so it must be an RMRole.
         */
        private AbstractBean role;

        /**
         * colIll is the row highlight; coll is overwritten on every getColumnValue call before it
         * is read.
         */
        private final String colIll = Styles.COLOR_PALE_YELLOW_STR;
        private String coll = Styles.COLOR_GREY_DARK_STR;

        private Tree<OrgUnit> tree;

        /**
         * Source of the units offered by ricercaOU; initPersons must set it before the unit search
         * button is used.
         */
        private BeanList<RMPerson> persons;

        public AbstractBean getRole() {
                return this.role;
        }

        public void setRole(AbstractBean role) {
                this.role = role;
        }

        @SuppressWarnings({ "serial", "rawtypes", "unchecked" })
        public RicercaProfiliPerson(Ctrl ctrl, IModel mdPerson, MdOrgUnit mdOrgUnit, Boolean[] visible, String[] labels) {
                super(mdPerson, RMPerson.class);

                this.ctrl = ctrl;
                this.mdOrgUnit = mdOrgUnit;

                gestioneBottoni();

                // mainActionProcessor is already assigned here, because field initializers run
                // before the constructor body after super returns.
                setBottonRow(mainActionProcessor, 170, true);

                // The panel only searches, so the inherited add and remove actions are switched
                // off.
                disabilitaAdd();
                disabilitaRemove();

                // Arguments evaluate left to right, so createMainScreen creates layoutGrid before
                // getRows is read; swapping them would dereference a null grid.
                setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows() * 15));

                // Three parallel lists, one entry per column at the same index: attribute key,
                // header text and type.
                List<Object> colTable = new ArrayList<Object>();
                List<String> colNames = new ArrayList<String>();
                List<Object> colType = new ArrayList<Object>();

                colTable.add("IS_IN_ROLE");
                colNames.add(Messages.getString("table.header.utenti.IS_IN_ROLE"));
                colType.add("String");

                colTable.add("SURNAME");
                colNames.add(Messages.getString("table.header.utenti.SURNAME"));
                colType.add("String");

                colTable.add("NAME");
                colNames.add(Messages.getString("table.header.utenti.NAME"));
                colType.add("String");

                colTable.add("CODE");
                colNames.add(Messages.getString("table.header.utenti.CODE"));
                colType.add("String");

                colTable.add("ORG_UNIT_NAME");
                colNames.add(Messages.getString("table.header.utenti.ORG_UNIT_NAME"));
                colType.add("String");

                // visible and labels are parallel, and labels must be at least as long as visible.
                // For visible {true, false, true} the columns PERSON_ATTR0 and PERSON_ATTR2 are
                // added with headers labels[0] and labels[2], giving seven columns.
                for (int i = 0; i < visible.length; i++) {
                        if (visible[i]) {
                                colTable.add("PERSON_ATTR" + i);
                                colNames.add(labels[i]);
                                colType.add("String");
                        }
                }

                setSuffisso("table.header.utenti.");

                IdeasTableModel tabModel = new IdeasTableModel(colTable, colType, null) {
                        private static final long serialVersionUID = 7716034915528160324L;

                        // Header text comes straight from colNames by index and the suffix is
                        // ignored, so the extra columns show the caller's labels rather than
                        // localized keys.
                        @Override
                        public String getLocalizatedColumnName(String suffix, int column) {
                                return colNames.get(column);
                        }
                };

                setTable(tabModel, new BasicTableCellRenderer() {

                        private static final long serialVersionUID = 5065069202217870318L;

                        @SuppressWarnings({ "unused" })
                        public HashMap<String, Renderer> craftedValueColumnsRender() {
                                HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();

                                craftedColumns.put("IS_IN_ROLE", new HtmlRenderer());

                                craftedColumns.put("SURNAME", new HtmlRenderer());

                                craftedColumns.put("NAME", new HtmlRenderer());

                                craftedColumns.put("CODE", new HtmlRenderer());

                                craftedColumns.put("ORG_UNIT_NAME", new HtmlRenderer());

                                return craftedColumns;
                        }

                        @Override
                        protected Object getColumnValue(AbstractBean currentBean, String columnName) {

                                // coll is set on every call before any branch reads it, so no
                                // colour carries over from the previous bean: IS_IN_ROLE "0" gives
                                // red text, anything else including null gives dark grey.
                                if ("0".equals(currentBean.getAttribute("IS_IN_ROLE"))) {

                                        coll = Styles.COLOR_RED_STR;

                                } else {

                                        coll = Styles.COLOR_GREY_DARK_STR;
                                }

                                if (columnName.equals("IS_IN_ROLE")) {

                                        Label myLab = new Label();

                                        String toImage = null;
                                        String toTooltip = "";

                                        // The image and tooltip are set only when IS_IN_ROLE is
                                        // not "0"; for "0" getMarkup receives a null image and an
                                        // empty tooltip.
                                        if (!"0".equals(currentBean.getAttribute("IS_IN_ROLE"))) {

                                                toImage = "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT;
                                                toTooltip = Messages.getString("label.involved");

                                        }

                                        return getMarkup(toImage, null, "", toTooltip);

                                }

                                if (columnName.equalsIgnoreCase("SURNAME")) {

                                        // Concatenating with "" turns a null attribute into the
                                        // text "null". Escaping is needed because this column uses
                                        // HtmlRenderer, and the escaped value doubles as the
                                        // tooltip.
                                        String value = escapeHtml("" + currentBean.getAttribute("SURNAME"));

                                        return getMarkup(null, value, coll, value);
                                }

                                if (columnName.equalsIgnoreCase("NAME")) {

                                        String value = escapeHtml("" + currentBean.getAttribute("NAME"));

                                        return getMarkup(null, value, coll, value);
                                }

                                if (columnName.equalsIgnoreCase("CODE")) {

                                        String value = escapeHtml("" + currentBean.getAttribute("CODE"));

                                        return getMarkup(null, value, coll, value);
                                }

                                if (columnName.equalsIgnoreCase("ORG_UNIT_NAME")) {

                                        String value = escapeHtml("" + currentBean.getAttribute("ORG_UNIT_NAME"));

                                        return getMarkup(null, value, coll, value);
                                }

                                return null;
                        }

                        protected String getRowColor(AbstractBean currentBean) {

                                if (role != null) {

                                        if (((RMRole) role).getRolePersonsKeys().contains(
                                                new UserMapBean(Integer.parseInt((String) currentBean.getAttribute("PERSON"))))) {

                                                return colIll;
                                        }
                                }
                                return null;
                        }
                }, null);

        }

        /**
         * This replaces the five HTML-special characters with entities and copies everything else.
         * For example, O'Neil & Co becomes O&#39;Neil &amp; Co. s must not be null.
         */
        private static String escapeHtml(String s) {
                StringBuilder sb = new StringBuilder(s.length());
                for (char c : s.toCharArray()) {
                        switch (c) {
                        case '&':
                                sb.append("&amp;");
                                break;
                        case '<':
                                sb.append("&lt;");
                                break;
                        case '>':
                                sb.append("&gt;");
                                break;
                        case '"':
                                sb.append("&quot;");
                                break;
                        case '\'':
                                sb.append("&#39;");
                                break;
                        default:
                                sb.append(c);
                        }
                }
                return sb.toString();
        }

        public void setPrefissoOperazione(String s) {
                // A null argument is ignored, so the prefix stays "" or its previous value.
                if (s != null) {
                        this.prefissoOperazione = s;
                }
        }

        /**
         * Every button in the panel shares this listener; each command is tested on its own, and
         * an unknown command does nothing.
         */
        ActionListener mainActionProcessor = new ActionListener() {

                private static final long serialVersionUID = -2403172136672751065L;

                @Override
                public void actionPerformed(ActionEvent e) {

                        String command = e.getActionCommand();

                        if (command.equals("ricerca")) {
                                // A fresh bean per search keeps filters from the previous search
                                // from lingering; an empty text field adds no attribute.
                                personRicerca = new RMPerson();

                                if (!"".equals(fieldNome.getText())) {

                                        personRicerca.setAttribute("NAME", normalizedString(fieldNome.getText()), AbstractBean.LIKE);
                                }

                                if (!"".equals(fieldCognome.getText())) {

                                        personRicerca.setAttribute("SURNAME", normalizedString(fieldCognome.getText()),
                                                AbstractBean.LIKE);
                                }

                                // The unit filter is added only when a unit is chosen; the
                                // hierarchy flag is "1" when the checkbox is ticked and "0"
                                // otherwise.
                                if (ou != null) {

                                        personRicerca.setAttribute("ID_ORG_UNIT", ou.getAttribute("ID"));
                                        personRicerca.setAttribute("ORG_UNIT_NAME", normalizedString(selectOrgUnits.getText()));

                                        if (checkHierOU.isSelected()) {
                                                personRicerca.setAttribute("ORGANIZATIONAL_UNIT_HIER_SEARCH", "1", AbstractBean.EQUALS);

                                        } else {
                                                personRicerca.setAttribute("ORGANIZATIONAL_UNIT_HIER_SEARCH", "0", AbstractBean.EQUALS);
                                        }
                                }

                                start(personRicerca);

                        }

                        if (command.equals(EVENT_UP)) {
                                ctrl.execute("ricercaProfiliPerson_Up");
                        }

                        if (command.equals(EVENT_OU)) {
                                ricercaOU();
                        }

                        if (command.equals(EVENT_REFRESHOU)) {
                                setOURootName();

                        }

                };
        };

        /**
         * Associa al componente il tree delle org unit e la lista delle persone.
         */
        public void initPersons(Tree<OrgUnit> tree, BeanList<RMPerson> persons) {

                this.tree = tree;
                this.persons = persons;

        }

        /**
         * Collects each distinct unit of the loaded persons, keyed by unit id, feeds them to the
         * org-unit model and opens the picker as a modal dialog. For persons in units 5, 5 and 7
         * the map gets two entries. An error from initOUs is shown in a dialog, but the popup
         * still opens.
         */
        private void ricercaOU() {

                HashMap<OrgUnit, RMOrgUnit> ouMap = new HashMap<OrgUnit, RMOrgUnit>();

                // persons must have been set by initPersons, and every person's ID_ORG_UNIT must
                // parse as an integer.
                for (RMPerson person : persons) {

                        if (!ouMap.containsKey(new OrgUnitMapBean(Integer.parseInt(person.getID_ORG_UNIT())))) {

                                RMOrgUnit ou = new RMOrgUnit();

                                ou.setID(person.getID_ORG_UNIT());
                                ou.setCODE(person.getORG_UNIT_CODE());
                                ou.setNAME(person.getORG_UNIT_NAME());

                                ouMap.put(new OrgUnitMapBean(Integer.parseInt(person.getID_ORG_UNIT())), ou);
                        }

                }

                try {

                        mdOrgUnit.initOUs(ouMap);

                } catch (Exception e) {

                        Util.showExceptionDialog(e);
                }

                mdOrgUnit.init(null);

                // The pane is rebuilt each time, with add, remove and Up disabled and the tree and
                // search views initialised before the dialog shows it.
                ouPane = new OrgUnitPopUpTabPane(ctrl, mdOrgUnit);

                ouPane.disabilitaAdd();
                ouPane.disabilitaRemove();

                ouPane.setPrefissoOperazione(prefissoOperazione);

                ouPane.setUpEnabled(false);

                ouPane.initTreeComponent();
                ouPane.refreshSearchComponent();

                MD2 md = new MD2(Messages.getString("ou.ricerca.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane) {

                        private static final long serialVersionUID = -3462598281820307809L;

                        public void OK() {
                                // Only a non-null selection replaces ou and the displayed text,
                                // for example a unit named Sales with code S01 shows as
                                // Sales[S01]; the dialog closes either way.
                                AbstractBean orgU = ouPane.getSelectedBean();

                                if (orgU != null) {

                                        ou = orgU;
                                        String ouS = (String) orgU.getAttribute("NAME") + "[" + (String) orgU.getAttribute("CODE") + "]";
                                        selectOrgUnits.setText(ouS);

                                }

                                close();
                        }

                        public void KO() {
                                close();
                        }

                };

                md.setWidth(600);
                md.setHeight(500);
                md.setModal(true);

                md.show();

        }

        /**
         * Depends on ouPane from an earlier ricercaOU call. On tab index 1 the search selection is
         * cleared and Up disabled; on any other tab the tree is refreshed and Up enabled.
         */
        public void ricercaOU_Select() {
                if (ouPane.getActiveTabIndex() == 1) {
                        ouPane.getSearchComponent().setSelectedBean(null);
                        ouPane.setUpEnabled(false);

                } else {
                        ouPane.getTreeComponent().refreshTree(null);
                        ouPane.setUpEnabled(true);
                }

        }

        public void ricercaOU_Search() {

                ouPane.setUpEnabled(false);
        }

        /**
         * Takes the first element of findHier as the root unit. Any exception, including one from
         * an empty list, clears ou and shows the "all units" label instead, and the hierarchy
         * checkbox is ticked in both cases.
         */
        private void setOURootName() {

                mdOrgUnit.init(null);

                try {

                        ou = (AbstractBean) mdOrgUnit.findHier().get(0);
                        String ouS = (String) ou.getAttribute("NAME") + "[" + (String) ou.getAttribute("CODE") + "]";

                        selectOrgUnits.setText(ouS);

                } catch (Exception ex) {
                        ou = null;
                        selectOrgUnits.setText(Messages.getString("request.dettaglio.orgunit.tutte"));
                }
                checkHierOU.setSelected(true);

        }

        /**
         * Creates the Up button, which the listener turns into the controller command
         * "ricercaProfiliPerson_Up".
         */
        private void gestioneBottoni() {

                buttonUp = new Button();
                buttonUp.setText(Messages.getString("button.visualizzaalbero"));
                buttonUp.setActionCommand(EVENT_UP);
                buttonUp.addActionListener(mainActionProcessor);
                buttonUp.setDescription(Messages.getString("button.visualizzaalbero"));

                addButton(buttonUp, true);

        }

        public void setUpEnabled(boolean b) {

                buttonUp.setEnabled(b);
        }

        private Component createMainScreen() {
                Column col = new Column();
                col.setSpacing(true);

                // Labels and inputs are added in pairs, so each label sits beside its control.
                layoutGrid = new Grid(2);
                layoutGrid.setStyleName("Default.LayoutGrid");

                // NOME
                Label nome = new Label(Messages.getString("utenti.ricerca.nome"));
                nome.setStyleName("display-label-bold");
                layoutGrid.add(nome);

                fieldNome = new TextField();
                fieldNome.setStyleName("Default.TextField");
                fieldNome.setWidth(new Extent(200, Extent.PX));
                layoutGrid.add(fieldNome);

                // COGNOME
                Label cognome = new Label(Messages.getString("utenti.ricerca.cognome"));
                cognome.setStyleName("display-label-bold");
                layoutGrid.add(cognome);

                fieldCognome = new TextField();
                fieldCognome.setStyleName("Default.TextField");
                fieldCognome.setWidth(new Extent(200, Extent.PX));
                layoutGrid.add(fieldCognome);

                checkHierOU = new CheckBox(Messages.getString("utenti.ricerca.uo.hier"));
                checkHierOU.setStyleName("Default.Check.Bold.11");
                checkHierOU.setSelected(true);

                // ORGANIZATIONAL UNIT
                Label ouL = new Label(Messages.getString("utenti.ricerca.uo"));
                ouL.setStyleName("display-label-bold");

                layoutGrid.add(ouL);

                Row rOU = new Row();

                selectOrgUnits = new TextField();
                selectOrgUnits.setStyleName("Default.TextField");
                selectOrgUnits.setWidth(new Extent(190, Extent.PX));
                selectOrgUnits.setEnabled(false);

                // Must come after checkHierOU and selectOrgUnits are created above, since
                // setOURootName writes to both.
                setOURootName();
                rOU.add(selectOrgUnits);

                Button btnPopOU = new Button();
                btnPopOU.setIcon(Styles.IMG_SEARCH);
                btnPopOU.setDisabledIcon(Styles.IMG_SEARCH_DIS);
                btnPopOU.setActionCommand(EVENT_OU);
                btnPopOU.addActionListener(mainActionProcessor);
                btnPopOU.setEnabled(true);
                rOU.add(btnPopOU);

                Button ouClean = new Button();
                ouClean.setIcon(Styles.IMG_CLEAR);
                ouClean.setDisabledIcon(Styles.IMG_CLEAR_DIS);
                ouClean.setActionCommand(EVENT_REFRESHOU);
                ouClean.addActionListener(mainActionProcessor);
                ouClean.setEnabled(true);
                rOU.add(ouClean);

                rOU.add(checkHierOU);

                rOU.setComponentAlignment(btnPopOU, Alignment.MIDDLE_CENTER);
                rOU.setComponentAlignment(ouClean, Alignment.MIDDLE_CENTER);
                rOU.setComponentAlignment(checkHierOU, Alignment.MIDDLE_CENTER);

                layoutGrid.add(rOU);

                col.add(layoutGrid);

                return col;
        }

        public void clearFilter() {

                fieldNome.setText("");
                fieldCognome.setText("");
                setOURootName();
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

                if (personRicerca.getAttribute("NAME") != null) {
                        appo = (String) personRicerca.getAttribute("NAME");
                } else {
                        appo = "";
                }
                fieldNome.setText(appo);

                if (personRicerca.getAttribute("SURNAME") != null) {
                        appo = (String) personRicerca.getAttribute("SURNAME");
                } else {
                        appo = "";
                }

                fieldCognome.setText(appo);

                // An ID_ORG_UNIT that is null or "" counts as no unit chosen, and the root is
                // restored instead.
                if (personRicerca.getAttribute("ID_ORG_UNIT") != null && !"".equals(personRicerca.getAttribute("ID_ORG_UNIT"))) {

                        if (personRicerca.getAttribute("ORG_UNIT_NAME") != null) {
                                appo = (String) personRicerca.getAttribute("ORG_UNIT_NAME");
                        } else {
                                appo = "";
                        }
                        selectOrgUnits.setText(appo);

                        // The rebuilt unit carries only ID, which is the only attribute the next
                        // search reads from ou.
                        AbstractBean restoredOu = new RMOrgUnit();
                        restoredOu.setAttribute("ID", personRicerca.getAttribute("ID_ORG_UNIT"));
                        ou = restoredOu;

                        // A missing hierarchy flag defaults to ticked, matching the initial state
                        // of the checkbox.
                        if (personRicerca.getAttribute("ORGANIZATIONAL_UNIT_HIER_SEARCH") != null) {
                                if ("1".equals(personRicerca.getAttribute("ORGANIZATIONAL_UNIT_HIER_SEARCH"))) {
                                        checkHierOU.setSelected(true);
                                } else {
                                        checkHierOU.setSelected(false);
                                }
                        } else {
                                checkHierOU.setSelected(true);
                        }
                } else {
                        setOURootName();
                }

                start(personRicerca);
        }

        public void navigator_Select() {

                ctrl.execute("ricercaProfiliPerson_Select");
        }

        /**
         * Forwards a page change to the controller command "ricercaProfiliPerson_Search".
         */
        public void isPageChanged() {
                ctrl.execute("ricercaProfiliPerson_Search");

        }

}
