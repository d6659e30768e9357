/*
 * Search pane that lists entitlements in a table, filtered by a role-family select list and a name
 * text field. The family list is loaded once at construction, one page of up to 500 families, and
 * its options are kept index-aligned with the beans in hashFamilyRole. The "ricerca" command
 * builds a new EntitlementBean from the filters and passes it to the inherited start method.
 * "aggiungi" and "cancella" are passed to the controller by command name.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente.deleghe;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.JobRoleFamilyBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementAccountCellRenderer;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdFamilyRole;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;

public class RuoliUtenteDelegatoPane extends DefaultPMPaneTable<EntitlementBean> {
  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
		  + "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
  private static final long serialVersionUID = 2751376777053784412L;

  private TextField fieldNome;
  private TextField fieldDesc;
  private EntitlementBean ruoliRicerca;
  private SelectField sfFamilyRole;
  /**
   * List parallel to the select options. Index 0 holds a placeholder string, and each later index
   * holds the family bean shown at that option position.
   */
  private ArrayList hashFamilyRole;
  private final Ctrl ctrl;
  public RuoliUtenteDelegatoPane(Ctrl c, IModel imodel) {
    super(imodel);
    ctrl = c;
    setBottonRow(mainActionProcessor, 0, true);
    // Builds the filter fields; the pane itself shows no main screen
    getSearchComponent();
    setMainScreen(null, null);
    PMTableColumns colTable = new PMTableColumns();
    colTable.addColumn("VISIBILITYVIOLATION");
    colTable.addColumn("NAMEI18N");
    // The CODE column is added only in multi-language mode, so the table has 10 columns there and
    // 9 otherwise.
    if(Console.getApp().getAuth().isMultiLanguage())
      colTable.addColumn("CODE");
    colTable.addColumn("GROUP_NAME");
    colTable.addColumn("GROUP_CODE");
    colTable.addColumn("HIERARCHY_NAME");
    colTable.addColumn("ACCOUNT");
    // The application name column is shown but cannot be sorted.
    colTable.addColumn("APPLICATION_NAME", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
    colTable.addColumn("STARTDATE");
    colTable.addColumn("ENDDATE");
    IdeasTableModel tabModel = new IdeasTableModel(colTable);
    setTable(tabModel, SelectionBehavior.LINE_SELECTION, new EntitlementAccountCellRenderer(ctrl), null);
  }
  ActionListener mainActionProcessor = new ActionListener() {
	private static final long serialVersionUID = -7012488423472993159L;

	public void actionPerformed(ActionEvent e) {
      String command = e.getActionCommand();
      if(command.equals("ricerca")) {
        // A new bean is built on every search, so a family chosen earlier is dropped once the
        // selection returns to the placeholder.
        ruoliRicerca = new EntitlementBean();
        ruoliRicerca.setGenericFilter(fieldNome.getText());
        int pos = (sfFamilyRole.getSelectedIndex());
        // Position 0 is the blank placeholder, so only a real family adds filter attributes. For
        // example, choosing the third option gives pos 2 and reads the bean at hashFamilyRole
        // index 2. This assumes the placeholder is still at index 0 after sorting.
        if(pos > 0){
          AbstractBean aB = (AbstractBean) hashFamilyRole.get(pos);
          ruoliRicerca.setAttribute("jobrolefamily_id", aB.getAttribute("id"));
          ruoliRicerca.setAttribute("jobrolefamily_name", aB.getAttribute("name"));
        }
        start(ruoliRicerca);
      }

      if (command.equals("aggiungi")) {
        ctrl.execute("RuoliPane_Add");
      }

      if (command.equals("cancella")) {
        ctrl.execute("RuoliPane_Remove");
      }
    }
  };
  private Component getSearchComponent() {
    Grid griglia = Grid.provideGrid(2, new float[] {0.3f, 0.7f});
    griglia.setWidth(new Extent(95,Extent.PERCENT));
    Label lblFamRole = new Label(Messages.getString("ruoli.famiglia.titolo"));
    lblFamRole.setStyleName("display-label-bold");
    griglia.add(lblFamRole);
    sfFamilyRole = new SelectField(getListFamilyRole());
    sfFamilyRole.setStyleName("Default.SelectField");
    griglia.add(sfFamilyRole);

    // Part 1 - Nome Ruolo
    Label lblNome = new Label(Messages.getString("entitlement.panel.filter.searchentity"));
    lblNome.setStyleName("display-label-bold");
    griglia.add(lblNome);
    fieldNome = new TextField();
    fieldNome.setStyleName("Default.TextField");
    fieldNome.setWidth(new Extent(90, Extent.PERCENT));
    griglia.add(fieldNome);

    // Part 2 - Description
    Label lblDesc = new Label(Messages.getString("descrizione"));
    lblDesc.setStyleName("display-label-bold");
    griglia.add(lblDesc);
    fieldDesc = new TextField();
    fieldDesc.setStyleName("Default.TextField");
    fieldDesc.setWidth(new Extent(90, Extent.PERCENT));
    griglia.add(fieldDesc);

    return griglia;
  }
  private DefaultListModel getListFamilyRole() {
    hashFamilyRole = new ArrayList();
    BeanList lista;
    Paging paging=new Paging();
    // A single page of at most 500 families is requested, so only those reach the select list.
    paging.setPageSize(500);
    try {
      MdFamilyRole modelFamRole = new MdFamilyRole();
      lista = modelFamRole.find(new JobRoleFamilyBean(),paging);
    }
    catch (ExceptionConsole e) {
      Util.showExceptionDialog(e);
      return null;
    }
    String[] fam;
    // With no families, the select shows one blank option and hashFamilyRole stays empty. pos can
    // then only be 0, so the family branch is never reached.
    if(lista==null||lista.size()==0){
      String[] fam1={"            "};
      return new DefaultListModel(fam1);
    }
    // The array gets one extra slot for the placeholder. Three families give four entries: blank
    // first, then the names at indexes 1 to 3.
    fam = new String[lista.size()+1];
    fam[0]="          ";
    hashFamilyRole.add("");
    for (int i=0;i<lista.size();i++) {
      AbstractBean aB = (AbstractBean) lista.get(i);
      fam[i+1]=(String) aB.getAttribute("name");
      hashFamilyRole.add(aB);
    }
    // Names and beans are sorted together, and both fields take the ordered results. This keeps
    // each option index pointing at its own bean, as the search command needs.
    SortList sL =new SortList(fam, hashFamilyRole);
    hashFamilyRole= sL.getListOrd();
    fam= sL.getKeyOrd();
    return new DefaultListModel(fam);
  }
  /**
   * Resets the filter without rerunning the search. The next refresh queries with the empty bean.
   */
  public void clear() {
    super.clear();
    ruoliRicerca = new EntitlementBean();
  }
  /**
   * null is replaced by an empty bean, so refresh never passes a null filter to start.
   */
  public void init(AbstractBean ab) {
    if(ab==null)
      ab =new EntitlementBean();
    ruoliRicerca = (EntitlementBean) ab;
  }
  public void refresh() {
    start(ruoliRicerca);
  }
  /**
   * Selecting this pane through the layered navigator triggers no action.
   */
  public void navigator_Select() {
  }
  /**
   * Enables or disables the pane's default buttons together through the inherited method.
   */
  public void setButtonEnabled(boolean flag) {
      setDefaultButtonEnabled(flag);
    }
}
