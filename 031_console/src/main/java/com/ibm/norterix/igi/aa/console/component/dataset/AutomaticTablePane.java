/*
 * Shows a read-only, multi-select table of dataset blacklist/whitelist values, filtered by a key
 * text field, a type selector and an organization-unit depth selector. Changing the type or the
 * depth builds a fresh AADatasetBlackWhiteBean from the three controls and passes it to init,
 * which stores it as the initial bean and restarts the table through refresh. The level selector's
 * labels are mapped to depths through hashLevels. getLevels fills that map while the form is built
 * in the constructor, so it exists before any selector event is handled.
 */
package com.ibm.norterix.igi.aa.console.component.dataset;

import com.norterix.aa.common.bean.frontendbean.AADatasetBlackWhiteBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.norterix.igi.aa.console.model.MdDatasetBlackWhite;
import com.ibm.norterix.igi.aa.console.model.dimensions.MdOrganizationUnit;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * <h1>AutomaticTablePane.java</h1>
 * <p>
 * La classe implementa la tabella a pagina dei blacklist/whitelist.
 * </p>
 */
public class AutomaticTablePane extends DefaultPMPaneTable {

    private static final long serialVersionUID = -8819841248497907162L;

    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor\n\n";

    /**
     * Action command for the type selector; that branch also shows or hides the depth controls,
     * while the depth selector sends the literal "ricerca" instead.
     */
    private static final String EVENT_MODFILTERS_AND_SEARCH = "EVENT_MODFILTERS_AND_SEARCH";

    private TextField fieldNameTemplate;

    private SelectField selectTypesTemplate;

    private SelectField selectLevelsTemplate;

    private IModel mdTemplate;

    /**
     * Maps each numeric level label to its depth, for example "2" to 2; the "max.levels" entry has
     * no key, so selecting it yields a null depth.
     */
    private HashMap<String, Integer> hashLevels;

    private Label levelTemplate;

    /**
     * Field initializers run before this body, so renderer and mainActionProcessor are already set
     * when they are passed below.
     */
    public AutomaticTablePane(final IModel model, final String suffix) {
        super(model, AADatasetBlackWhiteBean.class);
        mdTemplate = model;
        // Add, remove, save and cancel are all switched off, so the pane only searches and
        // displays rows.
        disabilitaAdd();
        disabilitaRemove();

        setSaveButtonVisible(false);
        setCancelButtonVisible(false);

        // The same listener handles the button row and both selectors, dispatching on the action
        // command.
        setBottonRow(mainActionProcessor, 0, true);

        setMainScreen(createMainScreen(), new Extent(60));
        final PMTableColumns colTable = new PMTableColumns();
        colTable.addColumn("value");
        // The suffix is applied only when given, before the table model is built.
        if (suffix != null) {
            setSuffisso(suffix);
        }
        final IdeasTableModel tabModel = new IdeasTableModel(colTable);
        tabModel.setMessages(Messages.class);
        setTable(tabModel, this.renderer, null);
        // Several rows can be selected at once.
        setSelezioneMultipla(true);
    }

    /**
    * Blocco tabella
    */

    private final BasicTableCellRenderer renderer = new BasicTableCellRenderer() {

        private static final long serialVersionUID = 6058071773047472675L;

        @Override
        public Renderer getColumnRenderer(final String columnName) {
            // A column whose upper-cased name is in the crafted set is drawn with a
            // ComponentRenderer, so the Label built by getComponent is shown; any other column
            // falls back to the default renderer.
            return this.getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer() : super.getColumnRenderer(columnName);
        }

        // Names are upper case because getColumnRenderer upper-cases the column name before
        // looking it up.
        public java.util.Set<String> craftedValueColumns() {
            final HashSet<String> craftedColumns = new HashSet<String>();
            craftedColumns.add("VALUE");
            return craftedColumns;
        }

        // Only the "value" column gets a component; any other column returns null.
        protected Component getComponent(final AbstractBean bean, final String columnName) {

            final AADatasetBlackWhiteBean currentBean = (AADatasetBlackWhiteBean) bean;
            if (columnName.equalsIgnoreCase("value")) {

                final Label label = new Label();
                // Rows of type key "default.type.0" show the organization unit and the value, for
                // example ouName "Sales" and value "42" give "Sales[42]"; other types show the
                // value alone.
                if (currentBean.getTypeName().equals("default.type.0")) {
                    label.setText(currentBean.getOuName() + "[" + currentBean.getValue() + "]");
                } else {
                    label.setText(currentBean.getValue());
                }
                return label;
            }
            return null;
        }

    };

    private Component createMainScreen() {
        final Column col = new Column();
        final Grid layoutGridTemplate = new Grid(2);
        layoutGridTemplate.setSizeUndefined();

        layoutGridTemplate.setStyleName("Default.LayoutGrid");

        final Label nomeTemplate = new Label(Messages.getString("dataset.automatic.key"));
        nomeTemplate.setStyleName("display-label-bold");
        layoutGridTemplate.add(nomeTemplate);
        this.fieldNameTemplate = new TextField();
        this.fieldNameTemplate.setWidth(200, Sizeable.Unit.PIXELS);
        this.fieldNameTemplate.setStyleName("Default.TextField");
        layoutGridTemplate.add(this.fieldNameTemplate);

        final Label typeTemplate = new Label(Messages.getString("type"));
        typeTemplate.setStyleName("display-label-bold");
        layoutGridTemplate.add(typeTemplate);
        // The type options come from the model's findTypes, so the model passed to the constructor
        // must be an MdDatasetBlackWhite or this cast fails.
        this.selectTypesTemplate = new SelectField(new DefaultListModel(((MdDatasetBlackWhite) this.mdTemplate).findTypes()));
        this.selectTypesTemplate.setStyleName("Default.SelectField");
        this.selectTypesTemplate.setActionCommand(EVENT_MODFILTERS_AND_SEARCH);
        this.selectTypesTemplate.addActionListener(this.mainActionProcessor);
        this.selectTypesTemplate.setSelectedItem(Messages.getString("default.type.0"), true);
        layoutGridTemplate.add(this.selectTypesTemplate);

        this.levelTemplate = new Label(Messages.getString("ou.depth"));
        this.levelTemplate.setStyleName("display-label-bold");
        layoutGridTemplate.add(this.levelTemplate);

        // The level model is set after the preselection call, and setSelectedIndex(0) then picks
        // the "max.levels" label, so the first search carries no depth.
        this.selectLevelsTemplate = new SelectField();
        this.selectLevelsTemplate.setStyleName("Default.SelectField");
        this.selectLevelsTemplate.setSelectedItem(Messages.getString("default.type.0"), true);
        // getLevels also fills hashLevels, which both action branches read.
        this.selectLevelsTemplate.setModel(getLevels());
        this.selectLevelsTemplate.setActionCommand("ricerca");
        this.selectLevelsTemplate.addActionListener(this.mainActionProcessor);
        this.selectLevelsTemplate.setSelectedIndex(0, true);
        layoutGridTemplate.add(this.selectLevelsTemplate);

        col.add(layoutGridTemplate);

        return col;
    }

    /**
     * Both branches build the same filter bean; only the type branch also toggles the visibility
     * of the depth label and selector.
     */
    ActionListener mainActionProcessor = new ActionListener() {

        private static final long serialVersionUID = -5507735950396439128L;

        public void actionPerformed(final ActionEvent e) {
            final String command = e.getActionCommand();

            if (command.equals("ricerca")) {
                final AADatasetBlackWhiteBean temp = new AADatasetBlackWhiteBean();
                // Here the name text goes through normalizedString, as in the type-change branch.
                temp.setValue(AutomaticTablePane.this.normalizedString(AutomaticTablePane.this.fieldNameTemplate.getText()));
                temp.setTypeName((String) AutomaticTablePane.this.selectTypesTemplate.getSelectedItem());
                String type = null;
                // The localized label of each known type is mapped back to its message key,
                // because the cell renderer compares typeName with the raw key "default.type.0".
                // Any other selected item is passed through as displayed.
                if (Messages.getString("default.type.0").equals((String) AutomaticTablePane.this.selectTypesTemplate.getSelectedItem()))
                    type = "default.type.0";
                else if (Messages.getString("default.type.2").equals((String) AutomaticTablePane.this.selectTypesTemplate.getSelectedItem()))
                    type = "default.type.2";
                else
                    type = (String) AutomaticTablePane.this.selectTypesTemplate.getSelectedItem();
                temp.setTypeName(type);
                // A depth is sent only for type "default.type.0"; it is looked up by the selected
                // label, so "max.levels" or an unmapped label gives null.
                if (Messages.getString("default.type.0").equals(AutomaticTablePane.this.selectTypesTemplate.getSelectedItem())) {
                    temp.setOuDistance(AutomaticTablePane.this.hashLevels.get(AutomaticTablePane.this.selectLevelsTemplate.getSelectedItem()));
                } else {
                    temp.setOuDistance(null);
                }
                // init replaces the stored initial bean, so a later refresh repeats this filter.
                AutomaticTablePane.this.init(temp);
            }

            if (command.equals(EVENT_MODFILTERS_AND_SEARCH)) {
                final AADatasetBlackWhiteBean temp = new AADatasetBlackWhiteBean();
                temp.setValue(AutomaticTablePane.this.normalizedString(AutomaticTablePane.this.fieldNameTemplate.getText()));
                temp.setTypeName((String) AutomaticTablePane.this.selectTypesTemplate.getSelectedItem());
                String type = null;
                if (Messages.getString("default.type.0").equals((String) AutomaticTablePane.this.selectTypesTemplate.getSelectedItem()))
                    type = "default.type.0";
                else if (Messages.getString("default.type.2").equals((String) AutomaticTablePane.this.selectTypesTemplate.getSelectedItem()))
                    type = "default.type.2";
                else
                    type = (String) AutomaticTablePane.this.selectTypesTemplate.getSelectedItem();
                temp.setTypeName(type);
                // The depth controls matter only for the "default.type.0" type, so they are hidden
                // for every other type and the depth is cleared.
                if (Messages.getString("default.type.0").equals(AutomaticTablePane.this.selectTypesTemplate.getSelectedItem())) {
                    AutomaticTablePane.this.levelTemplate.setVisible(true);
                    AutomaticTablePane.this.selectLevelsTemplate.setVisible(true);
                    temp.setOuDistance(AutomaticTablePane.this.hashLevels.get(AutomaticTablePane.this.selectLevelsTemplate.getSelectedItem()));
                } else {
                    AutomaticTablePane.this.levelTemplate.setVisible(false);
                    AutomaticTablePane.this.selectLevelsTemplate.setVisible(false);
                    temp.setOuDistance(null);
                }
                AutomaticTablePane.this.init(temp);
            }
        }
    };

    /**
     * Builds the depth selector's items, a "max.levels" label followed by each level from 0 up to
     * the highest level found by MdOrganizationUnit.
     */
    private DefaultListModel getLevels() {
        final MdOrganizationUnit modA = new MdOrganizationUnit();
        Integer level = 0;
        // The map is replaced before the try, so it exists even when the lookup fails, but it is
        // left empty in that case.
        this.hashLevels = new HashMap<String, Integer>();
        String[] levels = null;
        try {
            level = modA.findMaxLevel();
            // Two extra slots hold the label and level 0; for example, a maximum of 3 gives five
            // items: the label, "0", "1", "2" and "3".
            levels = new String[level + 2];

            levels[0] = Messages.getString("max.levels");
            for (int i = 0; i < level + 1; i++) {
                levels[i + 1] = String.valueOf(i);
                this.hashLevels.put(String.valueOf(i), i);
            }
        } catch (final Exception e) {
            levels = new String[1];
            levels[0] = Messages.getString("max.levels");
        }
        return new DefaultListModel(levels);
    }

    public void navigator_Select() {

    }

    @Override
    public void refresh() {
        // Restarts the table with the last bean given to init.
        this.start(this.initialBean);
    }

    /**
     * Every filter change goes through here, and the stored bean becomes the one refresh uses.
     */
    public void init(final AbstractBean ab) {
        this.initialBean = ab;
        refresh();
    }

}
