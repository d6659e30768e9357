/*
 * Lists the fields of one authorization object in a table with name, condition and value-preview
 * columns, under a name filter. init stores the authorization object bean that scopes each search.
 * The search command refuses to run until that bean is set, and then starts the table with a
 * FieldBean holding the normalized name and the object id. The remove, add and edit-values
 * commands pass their work to the Ctrl under named actions. clear drops the stored object, and the
 * condition column turns the numeric eqCondition code into a localized label.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.aofield;

import com.jaldefen.ccs.common.bean.AuthObjBean;
import com.jaldefen.ccs.common.bean.FieldBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class AOFieldPane extends DefaultPMPaneTable<FieldBean> {

  public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

  private static final long serialVersionUID = 5704622800663441882L;

  private static final String EVENT_EDIT_VALUES = "EVENT_EDIT_VALUES";

  private TextField fieldNome;
  /**
   * This field is final and null, so refresh always passes null to start.
   */
  private final FieldBean fieldBean = null;
  private Button buttonEditValues;

  /**
   * Set by init and reset by clear. The search command checks it before building a filter.
   */
  private AuthObjBean aoBean = null;

  private Ctrl ctrl;

  @SuppressWarnings("unused")
  private IModel model;

  public AOFieldPane(Ctrl ct, IModel modello) {
    super(modello);
    this.ctrl = ct;
    this.model = modello;

    buttonEditValues =  new Button();
    buttonEditValues.setActionCommand(EVENT_EDIT_VALUES);
    buttonEditValues.setDescription(Messages.getString("button.tooltip.riskentitlements.editfield"));
    buttonEditValues.setText(Messages.getString("button.text.riskentitlements.editfield"));
    // The edit button shares the listener with the bottom row and is told apart by
    // EVENT_EDIT_VALUES.
    buttonEditValues.addActionListener(mainActionProcessor);
    addButton(buttonEditValues, true);
    setBottonRow(mainActionProcessor, 20, true);
    // mainActionProcessor is already assigned here, because field initializers run after
    // super(modello) and before the rest of this body.
    setMainScreen(getSearchComponent(), new Extent(12));

  // TABELLA INIZIO
   PMTableColumns colTable = new PMTableColumns();
   // The eqCondition key is also the attribute name that getComponent reads from each bean, so
   // renaming it means changing both places.
   colTable.addColumn("name");
   colTable.addColumn("eqCondition");
   colTable.addColumn("valuesPreview");


    // Crea il Model con i valori da visuallizare in tabella
  IdeasTableModel tabModel = new IdeasTableModel(colTable);



  // Crea il CellRenderer per adattare i contenuti della tabella
      setTable(tabModel , new BasicTableCellRenderer() {

        @Override
        public Renderer getColumnRenderer(String columnName) {
          // The column name is upper-cased before the lookup, so crafted entries have to be stored
          // in upper case, as craftedValueColumns does with EQCONDITION.
          return (getCraftedColumns().contains(columnName.toUpperCase())) ? new ComponentRenderer() : super.getColumnRenderer(columnName);
        }

        public Set<String> craftedValueColumns() {
          Set<String>  craftedColumns = new HashSet<>();
          craftedColumns.add("EQCONDITION");
          return craftedColumns;
        }

        @Override
        protected Component getComponent(AbstractBean currentBean, String columnName) {

         // The match ignores case, so a column passed as EQCONDITION still gets the label here.
         if ("eqCondition".equalsIgnoreCase(columnName) ) {
           Label l = new Label();
           Long eqCondValue = (Long) currentBean.getAttribute("eqCondition");

          // The codes use the same order as the option list in ChangeFieldConditionPopup. For
          // example, a stored 2 shows the any.but message, the third option there.
          switch(eqCondValue.intValue() ) {
          case 0:
            l.setText(Messages.getString("any.from"));
          break;

          case 1:

            l.setText(Messages.getString("none.from"));
          break;

          case 2:

            l.setText(Messages.getString("any.but"));
          break;

          case 3:

            l.setText(Messages.getString("all.into"));
          break;

          // Any code outside 0 to 3 falls through to this message key instead of failing.
          default:
            l.setText(Messages.getString("UNKNOWN VALUE"));
           break;
          }


           return l;
         }



         // All other columns use the base renderer's component.
         return super.getComponent(currentBean, columnName);
        }
      }, null);

      setSuffisso("table.header.column.authobject.field.");

      setSelezioneMultipla(true);

      getNavigationTable().setTrackNavigationTableEdits(false);
      setRenderedInMD2(true);

  }

    ActionListener mainActionProcessor = new ActionListener() {
      private static final long serialVersionUID = -7012488423472993159L;

      public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        // Without a selected object there is nothing to scope the search to, so the user gets a
        // dialog and nothing loads.
        if (command.equals("ricerca")) {
          if (aoBean == null) {
            Util.showMessageDialog(Messages.getString("riskentitlement.authobject.notSelected"));
            return;
          }
          // This local bean shadows the final field and carries the filter. Its name is normalized
          // from the text box and its object id comes from aoBean.
          FieldBean fieldBean = new FieldBean();
          fieldBean.setName(normalizedString(fieldNome.getText()));
          fieldBean.setAuthObj_id(aoBean.getId());
          start(fieldBean);
        }
        if (command.equals("cancella")) {
          // Remove, add and edit do no work here. Each one only names an action that the Ctrl
          // runs.
          ctrl.execute("AOFieldPane_Remove");
        }
        if (command.equals("aggiungi")) {
          ctrl.execute("AOFieldPane_Add");
        }
        if (command.equals(EVENT_EDIT_VALUES)) {
          ctrl.execute("AOFieldPane_Modify");
        }
      }
    };

  /**
   * Builds a two-column grid, with the name label on the left and the text box filling the
   * expanding right column.
   */
  private Component getSearchComponent() {
    Grid layoutGrid = new Grid(2);
    layoutGrid.setColumnExpandRatio(1, 1.0f);

    Label lblNome = new Label(Messages.getString("riskentitlement.lbl.nome"));
    lblNome.setStyleName("display-label-bold");
    lblNome.setWidthUndefined();
    layoutGrid.add(lblNome);
    fieldNome = new TextField();
    fieldNome.setStyleName("Default.TextField");
    fieldNome.setWidth(new Extent(100, Extent.PERCENT));
    layoutGrid.add(fieldNome);

    return layoutGrid;
  }

  @Override
  public void clear() {
    // The object is cleared first, so a search after clear shows the not-selected dialog until
    // init runs again.
    this.aoBean = null;
    super.clear();
  }

  public void init(AbstractBean b) {
    // The cast assumes callers pass an AuthObjBean. Any other bean type throws ClassCastException
    // here.
    this.aoBean = (AuthObjBean) b;
  }

  public void refresh() {
    start(fieldBean);
  }

  public void navigator_Select() {

  }
}
