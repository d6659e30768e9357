/*
 * Shows entitlement review history as a table, with an optional search form that filters by
 * entitlement name and application name. The constructor chooses the columns: the entitlement and
 * application columns appear only when firstPage is true, and the entitlement code column appears
 * only when the console is multi-language. The search action writes the form text into an
 * MdEntitlementHistory model, reloads the table and asks the Ctrl to reset notes. Selecting a row
 * sends the chosen bean to the Ctrl as a detail request. historyCellRenderer turns each row bean
 * into cell components or text. It uses live entitlement fields when an entitlement id is present
 * and the historical _h fields when it is not.
 */
package com.norterix.certification.component.reviewer.entitlement;

import com.norterix.certification.common.bean.EntitlementReviewHistoryBean;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.model.entitlement.MdEntitlementHistory;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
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
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class EntitlementHistoryPane extends DefaultPMPaneTable<EntitlementReviewHistoryBean> {
  
  public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme.\n\n";
  private static final long serialVersionUID = 8087017163240921885L;

  /**
   * Created by getSearchComponent only when the filter is shown, and read by the search action.
   */
  private TextField fieldEntitlement;
  private TextField fieldApplication;

  /**
   * Receives the notes-reset and detail-view commands issued by this pane.
   */
  private final Ctrl ctrl;

  public EntitlementHistoryPane(Ctrl ctrl, IModel mod, boolean firstPage, boolean showFilter) {
    super(mod);
    this.ctrl=ctrl;
    // mainActionProcessor is an instance field, so it is initialised after super(mod) returns and
    // before this line runs, and it is non-null when the button row is wired to it.
    setBottonRow(mainActionProcessor, 0, true);
    disabilitaAdd();
    disabilitaRemove();
    // Without the filter, the search area gets zero height and the button and navigation rows are
    // removed, leaving only the table; with the filter, the search grid gets a 40-unit area.
    if(!showFilter) {
      setMainScreen(null, new Extent(0));
      hideButtonRow(true);
      removeNavigationRow();
    } else {
      setMainScreen(getSearchComponent(), new Extent(40));
    }
    
    // Columns are added in display order. For example, firstPage in multi-language mode gives
    // seven columns: ENTITLEMENT_NAME, ENTITLEMENT_CODE, APPLICATION_NAME, REVIEWER, REVDATE,
    // STATUS and ATTESTATION_NAME. With firstPage false, only the last four appear.
    PMTableColumns colTable = new PMTableColumns();
    if(firstPage) {
      colTable.addColumn("ENTITLEMENT_NAME");
      if(Console.getApp().getAuth().isMultiLanguage())
        colTable.addColumn("ENTITLEMENT_CODE");
      colTable.addColumn("APPLICATION_NAME");
    }
    colTable.addColumn("REVIEWER");
    colTable.addColumn("REVDATE");
    colTable.addColumn("STATUS");
    colTable.addColumn("ATTESTATION_NAME");

    IdeasTableModel tabModel = new IdeasTableModel(colTable);
    setSuffisso("history.table.header.column.");
    setTable(tabModel, historyCellRenderer, null);
    // Single selection means getSelectedBean in navigator_Select refers to one row.
    setSelezioneMultipla(false);
  }

  ActionListener mainActionProcessor = new ActionListener() {
    private static final long serialVersionUID = 52195108971921009L;

    @Override
    public void actionPerformed(ActionEvent e) {
      String command = e.getActionCommand();
      // Only the "ricerca" command is handled; every other command is ignored.
      if (command.equals("ricerca")) {
        IModel model = getModel();
        // Filters are written only into an MdEntitlementHistory model; any other model is reloaded
        // without changes.
        if (model instanceof MdEntitlementHistory) {
          ((MdEntitlementHistory) model).setEntitlementName(normalizedString(fieldEntitlement.getText()));
          ((MdEntitlementHistory) model).setApplicationName(normalizedString(fieldApplication.getText()));
        }
        // start(null, null) reloads without the current paging, unlike refresh, and the notes
        // reset is requested after the reload.
        setModel(model);
        start(null, null);
        ctrl.execute("Note_reset");
      }
    }
  };

  private Component getSearchComponent() {
    // Two grid columns put each label beside its field, giving two label/field rows.
    Grid grid = new Grid(2);
    grid.setStyleName("Default.LayoutGrid");
    Label lblEntitlement = new Label(Messages.getString("entitlement.name"));
    lblEntitlement.setStyleName("display-label-bold");
    grid.add(lblEntitlement);
    fieldEntitlement = new TextField();
    fieldEntitlement.setStyleName("Default.TextField");
    fieldEntitlement.setWidth(new Extent(200, Extent.PX));
    grid.add(fieldEntitlement);
    Label lblNome = new Label(Messages.getString("application.name"));
    lblNome.setStyleName("display-label-bold");
    grid.add(lblNome);
    fieldApplication = new TextField();
    fieldApplication.setStyleName("Default.TextField");
    fieldApplication.setWidth(new Extent(200, Extent.PX));
    grid.add(fieldApplication);
    return grid;
  }

  @Override
  public void clear() {
    // After the inherited clear, the table reloads at its current paging through refresh.
    super.clear();
    refresh();
  }

  public void init(AbstractBean ab) {
  }

  @Override
  public void refresh() {
    // Passes the table model's current paging so the same page is reloaded, whereas the search
    // action passes null.
    start(null, this.getTableModel().getPaging());
  }

  public void navigator_Select() {
    // The selected bean is wrapped in a one-item list, which is the shape the Note_ViewDetail
    // command receives.
    EntitlementReviewHistoryBean empRevBean = (EntitlementReviewHistoryBean)this.getSelectedBean();
    ArrayList<EntitlementReviewHistoryBean> l = new  ArrayList<EntitlementReviewHistoryBean>();
    l.add(empRevBean);
    ctrl.executeParams("Note_ViewDetail", new Object[] { l });
  }
  
  BasicTableCellRenderer historyCellRenderer = new BasicTableCellRenderer() {

    private static final long serialVersionUID = 1534101794236160540L;

    // Lists all seven column names the constructor can add, including ENTITLEMENT_CODE, which is
    // only present in multi-language mode.
    public Set<String> craftedValueColumns() {
      Set<String> craftedColumns = new HashSet<String>();
      craftedColumns.add("ENTITLEMENT_NAME");
      craftedColumns.add("ENTITLEMENT_CODE");
      craftedColumns.add("APPLICATION_NAME");
      craftedColumns.add("REVIEWER");
      craftedColumns.add("REVDATE");
      craftedColumns.add("STATUS");
      craftedColumns.add("ATTESTATION_NAME");
      return craftedColumns;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Renderer getColumnRenderer(String columnName) {
      // ENTITLEMENT_NAME and STATUS are built as components by getComponent; every other column is
      // rendered as plain text from getColumnValue.
      if(columnName.equalsIgnoreCase("ENTITLEMENT_NAME")
         || columnName.equalsIgnoreCase("STATUS") ) {
        return new ComponentRenderer();
      }
      
      return new TextRenderer();
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected Class getColumnType(String columnName) {
      // The two component columns report LabelState as their type, which matches the component
      // renderer chosen above.
      if(columnName.equalsIgnoreCase("ENTITLEMENT_NAME")) {
        return LabelState.class;
      }
      if(columnName.equalsIgnoreCase("STATUS")) {
        return LabelState.class;
      } 
      
      return super.getColumnType(columnName);
    }

    @Override
    protected Component getComponent(AbstractBean currentBean, String columnName) {
      EntitlementReviewHistoryBean entRevBean = (EntitlementReviewHistoryBean) currentBean;
      if (columnName.equalsIgnoreCase("STATUS")) {
        // The numeric review state selects both the message key and the colour. For example, state
        // 2 reads campaign.reviewers.status.2. The approved code gets dark green and the revoked
        // code gets red.
        int status = entRevBean.getReviewState();
        Label l = new Label(Messages.getString("campaign.reviewers.status." + status));
        if(status == ReviewStatus.APPROVED.getCode()) {
          l.addStyleName(Styles.COLOR_GREEN_DARK_STR);
        }
        if(status == ReviewStatus.REVOKED.getCode() || status == ReviewStatus.REVOKED.getCode()){
          l.addStyleName(Styles.COLOR_RED_STR);
        }
        return l;
      }
      if (columnName.equalsIgnoreCase("ENTITLEMENT_NAME")) {
        Label lText = new Label();
        Label lIcon = new Label();
        Row eNameRow = new Row();
        eNameRow.setSpacing(true);
        // live entitlement data when it still exists, otherwise the historical copy
        if(entRevBean.getEntitlement_id()!=null) {
          // On this branch the name comes from the localized field, and the type and flags come
          // from the live entitlement fields.
          lText.setText(entRevBean.getEntitlement_nameI18n());
          EntitlementType eType  = EntitlementType.get(entRevBean.getEntitlement_type());
          // The flags are Long values, and only exactly 1 counts as true, so null or 0 means
          // false. Both flags help choose the icon, and when both are true the name is also
          // coloured brown.
          boolean isAttributeBased = entRevBean.getEntitlement_attributeBased()!=null && entRevBean.getEntitlement_attributeBased().longValue()==1L;
          boolean isRequired = entRevBean.getEntitlement_required()!=null && entRevBean.getEntitlement_required().longValue()==1L;
          lIcon.setIcon(DeskStyles.getImage(Styles.getEntitlementTypeImagePath(eType, true, isAttributeBased, isRequired)));
          if(isAttributeBased && isRequired) {
            lText.addStyleName(Styles.COLOR_BROWN_STR);
          }
        } else {
          // On this branch the name, type and flags come from the _h fields stored with the
          // history row, and the same icon and colour rules apply.
          lText.setText(entRevBean.getEntitlement_name_h());
          EntitlementType eType  = EntitlementType.get(entRevBean.getEntitlement_type_h());
          boolean isAttributeBased = entRevBean.getEntitlement_attributeBased_h()!=null && entRevBean.getEntitlement_attributeBased_h().longValue()==1L;
          boolean isRequired = entRevBean.getEntitlement_required_h()!=null && entRevBean.getEntitlement_required_h().longValue()==1L;
          lIcon.setIcon(DeskStyles.getImage(Styles.getEntitlementTypeImagePath(eType, true, isAttributeBased, isRequired)));
          if(isAttributeBased && isRequired) {
            lText.addStyleName(Styles.COLOR_BROWN_STR);
          }
        }
        
        // The icon is added before the text, so it appears to the left of the name in the spaced
        // row.
        eNameRow.add(lIcon);
        eNameRow.add(lText);
        return eNameRow;
      }
      
      return super.getComponent(currentBean, columnName);
    }

    @Override
    protected Object getColumnValue(AbstractBean currentBean, String columnName) {
      EntitlementReviewHistoryBean entRevBean = (EntitlementReviewHistoryBean)currentBean;
      if (columnName.equalsIgnoreCase("APPLICATION_NAME")) {
        // Uses the same live-versus-historical choice as the name column, based on the entitlement
        // id.
        if(entRevBean.getEntitlement_id()!=null)
          return entRevBean.getApplication_name(); 
        else 
          return entRevBean.getApplication_name_h();
      }else if (columnName.equalsIgnoreCase("DESCRIPTION")) {
        if(entRevBean.getEntitlement_id()!=null)
          return entRevBean.getEntitlement_description(); 
        else 
          return entRevBean.getEntitlement_description_h();
        
      } else if(columnName.equalsIgnoreCase("REVDATE") ){  
        Date d = entRevBean.getReviewDate();
        if(d!=null) {
          // Formats the date as a two-digit day, a two-digit month and a four-digit year separated
          // by slashes; a missing date leaves the cell null.
          SimpleDateFormat sdf = new SimpleDateFormat( "dd/MM/yyyy");
          return sdf.format(entRevBean.getReviewDate());
        }
        return null;
        
      } else if(columnName.equalsIgnoreCase("REVIEWER") ) {
        Long certFirstOwnerId = entRevBean.getCertFirstOwner_id();
        if(certFirstOwnerId != null ) {
          // Missing name parts become empty strings, so name A with no surname and code U1 gives
          // "A  [U1]"; a null code is printed as "null" inside the brackets by string
          // concatenation.
          String name = (entRevBean.getCertFirstOwner_name() != null ? entRevBean.getCertFirstOwner_name() : "");
          String surname = (entRevBean.getCertFirstOwner_surname() != null ? entRevBean.getCertFirstOwner_surname() : "");
          return name+" "+surname+" ["+entRevBean.getCertFirstOwner_code()+"]";
          
        }
        return null;
        
      }

      // Columns not handled here, such as ATTESTATION_NAME, go to the inherited value lookup.
      return super.getColumnValue(currentBean, columnName);
    }
  };
}
