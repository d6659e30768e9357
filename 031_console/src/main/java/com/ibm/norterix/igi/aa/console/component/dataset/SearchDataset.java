/*
 * Search pane for datasets: a filter form with a name text field and a dataset-type select sits
 * above a result table with name, creation date, state and type columns, and buttons below. The
 * search criteria live in templateBean: init replaces it, refresh copies it into the form and runs
 * start, and the search command rebuilds it from the form before running start again. Every
 * button, including the extra automatic button, reports to the one mainActionProcessor. Apart from
 * search, each command is passed on to the Ctrl as a fixed event name, so the work for add,
 * remove, automatic, select and page change happens outside this class.
 */
package com.ibm.norterix.igi.aa.console.component.dataset;

import com.norterix.aa.common.bean.frontendbean.AADatasetBean;
import com.norterix.aa.common.bean.frontendbean.AADatasetTypeBean;
import com.norterix.aa.common.enums.Status;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.norterix.igi.aa.console.model.MdDataset;
import com.ibm.norterix.igi.aa.console.model.MdDatasetType;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;

public class SearchDataset extends DefaultPMPaneTable {

    private static final long serialVersionUID = -844557639340239963L;

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
        "5725-T18\n" +
        "(C)Copyright IBM Corp. 2014-2016.\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
        "\n";

    private Grid layoutGrid;
    private TextField fieldNome;
    private SelectField selectTypes;

    private static final String EVENT_AUTOMATIC = "EVENT_AUTOMATIC";
    private Button buttonAutomatic;

    private Ctrl ctrl;
    
    private AADatasetBean templateBean = new AADatasetBean();

    /**
     * Field initializers such as mainActionProcessor and templateBean run after super returns and
     * before this body, so the listener already exists when createButtons and setBottonRow use it.
     */
    public SearchDataset(Ctrl ctrl, MdDataset model) {
        super(model, AADatasetBean.class);
        this.ctrl = ctrl;
        createButtons();
        setBottonRow(mainActionProcessor, 0, true);

        // createMainScreen is evaluated before the Extent argument, which is what makes layoutGrid
        // non-null for getRows; the pane height is 27 for each grid row.
        setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows()
            * 27));

        // Column keys must match bean property names; the two computed ones are looked up again
        // below, by case-insensitive name and as upper-case renderer keys.
        PMTableColumns colTable = new PMTableColumns();
        colTable.addColumn("name");
        colTable.addColumn("creationDate");
        colTable.addColumn("state");
        colTable.addColumn("datasetType_name");

        // setto il suffisso
        setSuffisso("table.header.template.");

        IdeasTableModel tabModel = new IdeasTableModel(colTable);
        tabModel.setMessages(Messages.class);

        // impostarel la tabella
        setTable(tabModel, new BasicTableCellRenderer() {

            private static final long serialVersionUID = 1871926899893950610L;

            // Keys are the upper-case column names: the creation date is returned as a plain
            // formatted string, and the state is returned as markup, so it needs the HTML
            // renderer.
            public HashMap<String, Renderer> craftedValueColumnsRender() {
                HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
                craftedColumns.put("CREATIONDATE", new TextRenderer());
                craftedColumns.put("STATE", new HtmlRenderer());
                return craftedColumns;
            }

            // Only state and creationDate are computed here; for every other column this returns
            // null.
            protected Object getColumnValue(AbstractBean bean,
                String columnName) {
                AADatasetBean currentBean = (AADatasetBean) bean;
                if (columnName.equalsIgnoreCase("state")) {
                    Long status = currentBean.getState();
                    
                    // If the status matches none of the five values below, imagePath stays null
                    // and only the tooltip reflects the status.
                    String imagePath = null;
                    String tooltip = "";
                    if (Status.IN_PROGRESS.getValue().equals(status)) {
                        imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT_DIS;

                    } else if (Status.COMPLETE.getValue().equals(status)) {
                        imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT;
                    }else if (Status.ERROR.getValue().equals(status)) {
                        imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DELETE;
                    }else if (Status.DELETING.getValue().equals(status)) {
                        imagePath = "/VAADIN/themes/igi/" + Styles.IMG_EXCLAMATION_MARK_DIS;
                    }else if (Status.WARNING.getValue().equals(status)) {
                        imagePath = "/VAADIN/themes/igi/" + Styles.IMG_EXCLAMATION_MARK;
                    }
                    
                    // The tooltip key is built from the raw status value, so a status of 2 looks
                    // up "request.stati.2".
                    tooltip = Messages.getString("request.stati."+status);
                    return getMarkup(imagePath, null, "", tooltip);
                } else if (columnName.equalsIgnoreCase("creationDate")) {
                    SimpleDateFormat sdf = new SimpleDateFormat(
                        com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME);
                    return sdf.format(currentBean.getCreationDate());
                }
                
                return null;

            };
        }, null);
    }

    /**
     * Builds the extra automatic button with its own action command, so mainActionProcessor can
     * tell it apart from the standard row buttons.
     */
    private void createButtons() {
        buttonAutomatic = new Button();
        buttonAutomatic.setText(Messages.getString("button.automatic"));
        buttonAutomatic.setActionCommand(EVENT_AUTOMATIC);
        buttonAutomatic.addActionListener(mainActionProcessor);
        buttonAutomatic.setDescription(Messages.getString("button.automatic.tooltip"));
        addButton(buttonAutomatic, true);
    }

    public void enableAddAutomatic(boolean b) {
        buttonAutomatic.setEnabled(b);
    }
    
    /**
     * controlloBottoni runs even when there was no button to remove.
     */
    public void removeAddAutomatic() {
        if(buttonAutomatic!=null)
            removeButton(buttonAutomatic);
       
        controlloBottoni();
    }
    
    private Component createMainScreen() {
        Column col = new Column();
        col.setSpacing(true);

        // Four cells are added in label-then-field order, so in a two-column grid each label sits
        // beside its field.
        layoutGrid = new Grid(2);
        layoutGrid.setStyleName("Default.LayoutGrid");

        Label nomeTemplate = new Label(Messages.getString("nome"));
        nomeTemplate.setStyleName("display-label-bold");
        layoutGrid.add(nomeTemplate);
        fieldNome = new TextField();
        fieldNome.setStyleName("Default.TextField");
        fieldNome.setWidth(new Extent(200, Extent.PX));
        layoutGrid.add(fieldNome);

        Label type = new Label(Messages.getString("template.ricerca.type"));
        type.setStyleName("display-label-bold");
        layoutGrid.add(type);
        selectTypes = new SelectField();
        selectTypes.setStyleName("Default.SelectField");
        selectTypes.setWidth(new Extent(200, Extent.PX));
        layoutGrid.add(selectTypes);
        col.add(layoutGrid);
        return col;
    }

    /**
     * Rebuilds the type options on every call and selects the first entry, the blank one that
     * stands for no type filter.
     */
    public void setSelectFields() {
        selectTypes.setModel(getTypes());
        selectTypes.setSelectedIndex(0);
    }

    /**
     * Returns the type names from a find with no criteria, with "" prepended as the first option;
     * for types A and B the model is ["", "A", "B"].
     */
    private DefaultListModel getTypes() {
        MdDatasetType mdDT = new MdDatasetType();
        BeanList<AADatasetTypeBean> bl = new BeanList();
        try {
            // If find throws, the error is logged and shown, and bl keeps the list created above,
            // so the blank entry is still built.
            bl = mdDT.find(null, null);
        } catch (Exception e) {
            logger.error(e);
            Util.showExceptionDialog(e);
        }
        String[] types = new String[bl.size() + 1];
        types[0] = "";
        for (int i = 0; i < bl.size(); i++) {
            types[i + 1] = bl.get(i).getName();
        }
        return new DefaultListModel(types);
    }

    public void navigator_Select() {
        ctrl.execute("ricercaTemplate_Select");
    }

    /**
     * The cast needs an AADatasetBean; the bean is only read into the form by the next refresh.
     */
    public void init(AbstractBean abstractBean) {
        templateBean = (AADatasetBean) abstractBean;

    }

    /**
     * The order matters: setSelectFields resets the select to the blank entry before the bean's
     * values are copied back into the form, and only then is the search started.
     */
    @Override
    public void refresh() {
        setSelectFields();
        String appo;
        if (templateBean.getName() != null) {
            appo = templateBean.getName();
        } else {
            appo = "";
        }
        fieldNome.setText(appo);
        if (templateBean.getDatasetType_name() != null) {
            appo = templateBean.getDatasetType_name();
        } else {
            appo = "";
        }
        selectTypes.setSelectedItem(appo);
        // When the bean's type is not among the loaded options, the selection is left unchanged,
        // so the filter is dropped from the bean and the select goes back to the blank entry.
        if (!appo.equals(selectTypes.getSelectedItem())) {
            templateBean.setDatasetType_name("");
            selectTypes.setSelectedIndex(0);
        }
        start(templateBean);
    }
    
    /**
     * Runs the search with the current templateBean without reloading the type list or touching
     * the form.
     */
    public void refreshForSearch() {
        start(templateBean);
    }
    private ActionListener mainActionProcessor = new ActionListener() {

        private static final long serialVersionUID = 443835683072466244L;

        @Override
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            // Search always starts from a new bean, so a criterion cleared in the form is not kept
            // from the previous search.
            if (command.equals("ricerca")) {
                templateBean = new AADatasetBean();
                if (!"".equals(fieldNome.getText())) {
                    templateBean.setName(normalizedString(fieldNome.getText()));
                }

                // The blank first option means no type filter, so the type is left unset.
                if (selectTypes.getSelectedItem() != null && !selectTypes.getSelectedItem().equals("")) {
                    templateBean.setDatasetType_name((String)selectTypes.getSelectedItem());
                }

                refreshForSearch();
                return;
            } else if (command.equalsIgnoreCase("aggiungi")) {
                ctrl.execute("ricercaTemplate_Add");
                return;
            } else if (command.equalsIgnoreCase("cancella")) {
                // Removal is not done here: the confirm dialog is given the remove event and the
                // Ctrl to dispatch it to.
                String msg = Messages.getString("template.remove.confirm"); //$NON-NLS-1$
                Util.showConfirmMessage(Messages
                    .getString("template.remove.titolo"), msg,
                    "ricercaTemplate_Remove", ctrl);
                return;
            }else if (command.equalsIgnoreCase(EVENT_AUTOMATIC)) {
                ctrl.execute("ricercaTemplate_Automatic");
                return;
            }
        }

    };

    /**
     * Only the form is cleared; templateBean keeps its old criteria until the next search rebuilds
     * it.
     */
    public void clearFilter() {
        fieldNome.setText("");
        selectTypes.setSelectedItem("");
    }

	public void isPageChanged() {
		 ctrl.execute("ricercaTemplate_Search");
	}
}
