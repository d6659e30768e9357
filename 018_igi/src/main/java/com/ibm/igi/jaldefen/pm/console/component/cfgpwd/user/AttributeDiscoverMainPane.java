/*
 * Shows a table of discovered schema attributes with checkbox multi-selection and three columns:
 * name, type and required. Cell values come from AttributeDiscoverPaneRenderer. The pane keeps one
 * SchemaAttributeObjectBean, set through init or rebuilt for the target by clear. refresh passes
 * that bean to the inherited start, which loads the rows.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdTargetAttribute;
import com.ibm.igi.ib.scim.frontendbean.SchemaAttributeObjectBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class AttributeDiscoverMainPane extends DefaultPMPaneTable<SchemaAttributeObjectBean>
{

  private static final long serialVersionUID = 4359172185260147812L;
  public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor Inc.\n5725-T18\n(C)Copyright Sample Vendor Inc. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n\n";
  private final Ctrl controllore;
  private SchemaAttributeObjectBean objBean = null;
  private final MdTargetAttribute modTargetAttribute;
  /**
   * Target identifier used each time a fresh SchemaAttributeObjectBean is built in clear or
   * refresh.
   */
  private String target;
  private IdeasTableModel tabModel;

  public AttributeDiscoverMainPane(Ctrl ct, IModel model, String target)
  {
    super(model, SchemaAttributeObjectBean.class);

    this.controllore = ct;
    // The model must be an MdTargetAttribute, otherwise the constructor throws ClassCastException.
    this.modTargetAttribute = (MdTargetAttribute) model;
    this.target = target;

    // mainActionProcessor is a field initializer, so it is already assigned here: initializers run
    // right after super() and before the rest of the constructor body.
    setBottonRow(mainActionProcessor, 50, true);
    setMainScreen(null, new Extent(0));

    PMTableColumns colTable = new PMTableColumns();
    colTable.addColumn("name");
    // Only the name column can be sorted; type and required have ordering disabled.
    colTable.addColumn("type", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
    colTable.addColumn("required", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

    this.tabModel = new IdeasTableModel(colTable);
    setSuffisso("attrtopermmapping.table.header.column.");
    // The renderer supplies the type text and the read-only required checkbox for each row.
    setTable(tabModel, SelectionBehavior.CHECKBOX_SELECTION, new AttributeDiscoverPaneRenderer(), null);
    hideButtonRow(true);
    setSelezioneMultipla(true);

  }

  ActionListener mainActionProcessor = new ActionListener()
  {
    private static final long serialVersionUID = 4483675361670730621L;

    @Override
    public void actionPerformed(ActionEvent e)
    {
      e.getActionCommand();

    }
  };

  /**
   * Pulisce i campi del pannello e reimposta il bean di ricerca sul target corrente
   */
  @Override
  public void clear()
  {
    super.clear();
    // A new bean for the current target replaces any bean set by init, so the next refresh queries
    // the target's attributes again.
    objBean = new SchemaAttributeObjectBean(target);
  }

  public void init(AbstractBean ab)
  {
    // The bean must be a SchemaAttributeObjectBean or the cast throws; it becomes the argument of
    // the next refresh.
    objBean = (SchemaAttributeObjectBean) ab;

  }

  /**
   * Aggiorna il contenuto del pannello leggendo i dati dal backend
   */
  @Override
  public void refresh()
  {

    // A bean is created lazily here, so refresh also works when neither init nor clear has been
    // called.
    if (this.objBean == null)
      objBean = new SchemaAttributeObjectBean(target);
    start(objBean, null);
  }

  /**
   * Legge le righe selezionate nella tabella
   */
  public void navigator_Select()
  {

    getSelectedBeans();
  }

  protected void isPageChanged()
  {

  }

}
