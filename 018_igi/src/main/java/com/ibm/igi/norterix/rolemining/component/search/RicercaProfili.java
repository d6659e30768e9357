/*
 * Shows a profile search form above a results table and runs searches by passing an RMProfile
 * filter bean to the inherited start method. The constructor builds the form first, then sizes the
 * main screen from the form grid, then declares the columns: three fixed ones plus one for each
 * true flag in b. The anonymous renderer picks a colour, icon and tooltip for each row from
 * PERSON_COVERAGE and PERSON_CNT. The field profiliRicerca holds the current filter: the listener
 * rebuilds it on "ricerca", init replaces it, and refresh and setSelectFields read it back into
 * the form. appBean holds the application chosen in the popup until the next search copies it into
 * the filter.
 */
package com.ibm.igi.norterix.rolemining.component.search;

import com.norterix.rolemining.common.bean.RMApplication;
import com.norterix.rolemining.common.bean.RMProfile;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rolemining.model.MdProfile;
import com.ibm.igi.norterix.rolemining.model.MdRoleApplication;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RicercaProfili extends DefaultPMPaneTable
{
  private static final long serialVersionUID = 4262211573102850258L;

  public static final String COPYRIGHT =
      "Licensed Materials - Property of IBM\n" +
          "5725-T18\n" +
          "(C)Copyright IBM Corp. 2014-2016.\n" +
          "US Government Users Restricted Rights - Use, duplication or\n" +
          "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  // Constants
  private static final String EVENT_POP_APPL              = "EVENT_POP_APPL";
  private static final String EVENT_POP_CLEAN_APPL        = "EVENT_POP_CLEAN_APPL";

  private Button btnPopAppl;
  /**
   * Application picked in the popup or rebuilt by init; null means no application criterion is
   * added on search.
   */
  private RMApplication appBean = null;
  private Button applClean;
  private TextField selectApplicazione;
  /**
   * Prepended to the ctrl command names; stays "" unless setPrefissoOperazione gets a non-null
   * value.
   */
  private String prefissoOperazione = "";
  
  private Grid layoutGrid;
  private Ctrl ctrl;
  
  private TextField fieldNome;
  /**
   * Stays null unless addType is called, and every type-related step checks for that.
   */
  private SelectField selectType;
  /**
   * Current filter; refresh and setSelectFields read it, so it must never be set to null.
   */
  private AbstractBean profiliRicerca = new RMProfile();
  
  private IModel model;
  private NumberFormat nf;
  /**
   * Colour style shared by all rows: each render call overwrites it before reading it.
   */
  private String coll = Styles.COLOR_GREY_DARK_STR;
   
  public RicercaProfili(Ctrl ctrl, IModel mdProfili, Boolean[] b, String[] s)
  {
    super(mdProfili, RMProfile.class);
    
    this.ctrl = ctrl;
    this.model = mdProfili;
 
    // Field initializers run after the super call and before this body, so mainActionProcessor is
    // already set here even though it is declared further down.
    setBottonRow(mainActionProcessor, 130, true);
    disabilitaAdd();
    disabilitaRemove();
    
    // createMainScreen must run first because it assigns layoutGrid; the height is 15 per row, so
    // a grid reporting 2 rows gives 30. Rows added later by addType do not change this height.
    setMainScreen(createMainScreen(), new Extent((layoutGrid.getRows()*15)));
    
    PMTableColumns colTable = new PMTableColumns();
    List<Object>colType = new ArrayList<Object>();
    List<String>colNames = new ArrayList<String>();

    colTable.addColumn("PERSON_COVERAGE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
    colNames.add(Messages.getString("table.header.profili.PERSON_COVERAGE"));
    colType.add("Double");
    colTable.addColumn("NAME");
    colNames.add(Messages.getString("table.header.profili.NAME"));
    colType.add("String");
    colTable.addColumn("APPLICATION_NAME");
    colNames.add(Messages.getString("table.header.profili.APPLICATION_NAME"));
    colType.add("String");
    
    // b and s are parallel: s must be at least as long as b, and each b element must be non-null
    // because comparing it to true unboxes it. With b = {false, true}, only PROFILE_ATTR1 is
    // added, labelled s[1].
    for(int i = 0; i < b.length; i++)
    {
      if(b[i] == true)
      {
        colTable.addColumn("PROFILE_ATTR" + i);
        colNames.add(s[i]);
        colType.add("String");
      }
    }

    nf = NumberFormat.getInstance(Console.getActive().getLocale());
    // Setting both minimum and maximum to two gives exactly two decimals in the active locale, so
    // 12.5 becomes 12.50 and 3.456 becomes 3.46.
    nf.setMaximumFractionDigits(2);
    nf.setMinimumFractionDigits(2);
    
    setSuffisso("table.header.profili.");
    
    IdeasTableModel tabModel = new IdeasTableModel(colTable, colType, null);
    setTable(tabModel, new BasicTableCellRenderer()
    {
      private static final long serialVersionUID = -9008434878636532717L;
      
      // HtmlRenderer shows a string value as HTML, and ComponentRenderer shows a Vaadin Component
      // value.
      public HashMap<String, Renderer> craftedValueColumnsRender()
      {
        HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();

        craftedColumns.put("PERSON_COVERAGE", new HtmlRenderer());
        craftedColumns.put("NAME", new HtmlRenderer());
        craftedColumns.put("APPLICATION_NAME", new ComponentRenderer());
        return craftedColumns;
      }

      @Override
      protected Object getColumnValue(AbstractBean bean, String columnName)
      {
        RMProfile currentBean = (RMProfile)bean;

        String coverage = null;

        // PERSON_CNT is read only when coverage is non-null and zero, because && stops evaluating
        // at the first false test.
        if(currentBean.getPERSON_COVERAGE() != null && currentBean.getPERSON_COVERAGE().doubleValue() == 0.0
            && currentBean.getPERSON_CNT().intValue() == 0)
        {
          //RED
          coll = Styles.COLOR_RED_STR;
        }
        else if(currentBean.getPERSON_COVERAGE() != null && currentBean.getPERSON_COVERAGE() >= 100.0)
        {
          //GRAY
          coll = Styles.COLOR_GREY_DARK_STR;
        }
        else
        {
          //GRAY WITH COVERAGE
          coll = Styles.COLOR_GREY_DARK_STR;
          coverage = "coverage-0-100";
        }

        String label = null;
        String imagePath = null;
        String tooltip = "";
        String styles = coll;

        // The same three-way test is repeated here to choose the image and the localized tooltip
        // for the coverage cell.
        if(columnName.equals("PERSON_COVERAGE"))
        {
          styles +="cr-component-cell ";
          if(currentBean.getPERSON_COVERAGE() != null && currentBean.getPERSON_COVERAGE().doubleValue() == 0.0
              && currentBean.getPERSON_CNT().intValue() == 0)
          {
            //RED
            imagePath = "/VAADIN/themes/igi/" + PMCStyle.IMG_OUT_OF_ROLE;
            tooltip = Messages.getString("permission.NOT_INVOLVED");
          }
          else if(currentBean.getPERSON_COVERAGE() != null && currentBean.getPERSON_COVERAGE() >= 100.0)
          {
            //GRAY
            imagePath =  "/VAADIN/themes/igi/" + PMCStyle.IMG_COVERED;
            tooltip = Messages.getString("permission.COVERED");
          }
          else
          {
            //GRAY WITH COVERAGE
            imagePath = "/VAADIN/themes/igi/" + PMCStyle.IMG_INVOLVED;
            tooltip = Messages.getString("permission.INVOLVED");
          }

          // getMarkup combines image, text, styles and tooltip; in this branch label is still
          // null, so only the icon is shown.
          return getMarkup(imagePath, label, styles, tooltip);

        }
        else if(columnName.equals("NAME"))
        {
          // The entitlement icon and tooltip are added only when INT_TYPE is set; otherwise the
          // image is null and the tooltip stays empty.
          label = currentBean.getNAME();

          Integer entitType = currentBean.getINT_TYPE();
          if(entitType != null)
          {
             // The Integer type code is widened to long for the EntitlementType lookup.
             Long type = entitType.longValue();
             EntitlementType eType = EntitlementType.get(type);
             imagePath = Styles.getEntitlementTypeImagePath(eType);
             tooltip = Messages.getCommonString(eType.getLocalizationCode());
          }

          return getMarkup(imagePath, label, styles, tooltip);
        }

        // Columns other than PERSON_COVERAGE and NAME get null from this method.
        return label;
      }

      @Override
      protected Component getComponent(AbstractBean bean, String columnName)
      {
        RMProfile currentBean = (RMProfile)bean;

        String coverage = null;

        if(currentBean.getPERSON_COVERAGE() != null && currentBean.getPERSON_COVERAGE().doubleValue() == 0.0
            && currentBean.getPERSON_CNT().intValue() == 0)
        {
          //RED
          coll = Styles.COLOR_RED_STR;
        }
        else if(currentBean.getPERSON_COVERAGE() != null && currentBean.getPERSON_COVERAGE() >= 100.0)
        {
          //GRAY
          coll = Styles.COLOR_GREY_DARK_STR;
        }
        else
        {
          //GRAY WITH COVERAGE
          coll = Styles.COLOR_GREY_DARK_STR;
          coverage = "coverage-0-100";
        }

        if(columnName.equals("PERSON_COVERAGE"))
        {
          Label label = new Label();

          if(currentBean.getPERSON_COVERAGE() != null && currentBean.getPERSON_COVERAGE().doubleValue() == 0.0
              && currentBean.getPERSON_CNT().intValue() == 0)
          {
            //RED
            label.setIcon(PMCStyle.IMG_OUT_OF_ROLE);
            label.setDescription(Messages.getString("permission.NOT_INVOLVED"));

          }
          else if(currentBean.getPERSON_COVERAGE() != null && currentBean.getPERSON_COVERAGE() >= 100.0)
          {
            //GRAY
            label.setIcon(PMCStyle.IMG_COVERED);
            label.setDescription(Messages.getString("permission.COVERED"));
          }
          else
          {
            //GRAY WITH COVERAGE
            label.setIcon(PMCStyle.IMG_INVOLVED);
            label.setDescription(Messages.getString("permission.INVOLVED"));
          }

          // The red or grey style is set after the icon, so the coverage cell always carries the
          // current row's colour.
          label.setStyleName(coll);

          return label;

        }
        else if(columnName.equals("NAME"))
        {
          // The Row gets the entitlement icon label first and the name text second, so the icon
          // appears before the name.
          Row r = new Row();

          Label lText = new Label();
          Label label = new Label();

          lText.setText(currentBean.getNAME());
          lText.addStyleName(coll);

          Integer entitType = currentBean.getINT_TYPE();
          // Without an INT_TYPE, the icon label is still added but has no icon or description.
          if(entitType != null)
          {
             Long type = entitType.longValue();
             EntitlementType eType = EntitlementType.get(type);
             label.setIcon(Styles.getEntitlementTypeImage(eType, true));
             label.setDescription(Messages.getCommonString(eType.getLocalizationCode()));
          }

          r.add(label);
          r.add(lText);
          return r;
        }
        else
        {
          Label label = new Label();
          if(columnName.equalsIgnoreCase("APPLICATION_NAME"))
          {
            // The attribute must be a String or null, because the cast fails on any other type;
            // this covers APPLICATION_NAME and every PROFILE_ATTRn column.
            label.setText((String)currentBean.getAttribute(columnName));
            label.setStyleName(coll);
          }
          else
          {
            label.setText((String)currentBean.getAttribute(columnName));
            label.setStyleName(coll);
          }

          return label;
        }
      }

      
    }, null);
  }
  
  public void setPrefissoOperazione(String s)
  {
    // A null argument is ignored and the previous prefix is kept. For example, the prefix "x"
    // makes navigator_Select run "xricercaProfili_Select".
    if(s != null)
    {
      prefissoOperazione = s;
    }
  }
  
  /**
   * Handles three commands: "ricerca" runs a search, EVENT_POP_APPL opens the application picker,
   * and EVENT_POP_CLEAN_APPL clears the chosen application. The two popup buttons share this
   * listener and are told apart by their action command.
   */
  ActionListener mainActionProcessor = new ActionListener()
  {
    private static final long serialVersionUID = 6689394584261723830L;

    @Override
    public void actionPerformed(com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener.ActionEvent e)
    {
      String command = e.getActionCommand();
   
      if(command.equals("ricerca"))
      {
        // A new bean each time means criteria from the previous search are dropped; the new bean
        // stays in profiliRicerca for later refresh calls.
        profiliRicerca = new RMProfile();
        if(appBean != null)
        {
          // Both the application ID and its name go into the filter, so refresh can show the name
          // again without another lookup.
          profiliRicerca.setAttribute("APPLICATION", appBean.getID());
          profiliRicerca.setAttribute("APPLICATION_NAME", appBean.getNAME());
        }
        // An empty name adds no name criterion; otherwise the normalized text is matched with
        // LIKE.
        if(!"".equals(fieldNome.getText()))
        {
          profiliRicerca.setAttribute("NAME", normalizedString(fieldNome.getText()), AbstractBean.LIKE);
        }
        if(selectType != null)
        {
          // Only a non-null, non-empty type selection becomes a COVERAGE_TYPE criterion.
          if(selectType.getSelectedItem() != null && !selectType.getSelectedItem().equals(""))
          { 
            profiliRicerca.setAttribute("COVERAGE_TYPE", selectType.getSelectedItem());
          }
        }
        start(profiliRicerca);
      }
      
      if(command.equals(EVENT_POP_APPL))
      {
        MdRoleApplication mdSelect = new MdRoleApplication();
        // The picker is seeded with the profiles of this panel's model, which must be an MdProfile
        // or the cast fails.
        mdSelect.initProfiles(((MdProfile)model).getProfiles());
        
        final RicercaApplicazioni rS = new RicercaApplicazioni(ctrl, mdSelect);
        
        rS.disabilitaRemove();
        rS.disabilitaAdd();
        rS.refresh();

        MD2 pop = new MD2(Messages.getString("select.ricerca.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, rS)
        {            
         
          private static final long serialVersionUID = 4309880974650048610L;

          // Only a non-null selection replaces appBean and the field text, and the popup closes
          // either way. The choice reaches the filter only at the next "ricerca".
          public void OK()
          {
            RMApplication selected = (RMApplication)rS.getSelectedBean();
            if(selected != null)
            {
              appBean = selected;
              selectApplicazione.setText(selected.getNAME());
            }
            close();
          }

          public void KO()
          {
            close();
          }
        };
        pop.setWidth(500);
        pop.setHeight(500);
        pop.show();
        return;
      }

      if(command.equals(EVENT_POP_CLEAN_APPL))
      {
        // Clears only the form and appBean; no search is run until the next "ricerca".
        appBean = null;
        selectApplicazione.setText("");
        return;
      }
    }
  };
  
  private Component createMainScreen()
  {
    Column col = new Column();
    col.setSpacing(true);
    
    // Two-column grid in which each label is followed by its field, one pair per row.
    layoutGrid = new Grid(2);
    layoutGrid.setStyleName("Default.LayoutGrid");
    
    Label nome = new Label(Messages.getString("profili.ricerca.nome"));
    nome.setStyleName("display-label-bold");
    layoutGrid.add(nome);
    
    fieldNome = new TextField();
    fieldNome.setStyleName("Default.TextField");
    fieldNome.setWidth(new Extent(200, Extent.PX));
    
    layoutGrid.add(fieldNome);
    
    Label applicazione = new Label(Messages.getString("profili.ricerca.applicazione"));
    applicazione.setStyleName("display-label-bold");
    layoutGrid.add(applicazione);
    
    //Pop-up selezione applicazione
    Row rAppl = new Row();
    selectApplicazione = new TextField();
    selectApplicazione.setStyleName("Default.TextField");
    selectApplicazione.setWidth(new Extent(190, Extent.PX));
    // The field is read-only, so the application can be set only through the popup button and
    // removed only with the clear button.
    selectApplicazione.setEnabled(false);
    rAppl.add(selectApplicazione);
    btnPopAppl = new Button();
    btnPopAppl.setIcon(Styles.IMG_SEARCH);
    btnPopAppl.setDisabledIcon(Styles.IMG_SEARCH_DIS);
    btnPopAppl.setActionCommand(EVENT_POP_APPL);
    btnPopAppl.addActionListener(mainActionProcessor);
    btnPopAppl.setEnabled(true);
    rAppl.add(btnPopAppl);

    applClean = new Button();
    applClean.setIcon(Styles.IMG_CLEAR);
    applClean.setDisabledIcon(Styles.IMG_CLEAR_DIS);
    applClean.setActionCommand(EVENT_POP_CLEAN_APPL);
    applClean.addActionListener(mainActionProcessor);
    applClean.setEnabled(true);
    rAppl.add(applClean);
    layoutGrid.add(rAppl);
    
    col.add(layoutGrid);

    return col;
  }
  
  /**
   * Adds a type label and select as a further grid row and creates selectType; until this runs,
   * searches ignore the type.
   */
  public void addType()
  {
    Label type = new Label(Messages.getString("profili.ricerca.type"));
    type.setStyleName("display-label-bold");
    layoutGrid.add(type);
    
    selectType = new SelectField();
    selectType.setStyleName("Default.SelectField");
    selectType.setWidth(new Extent(204, Extent.PX));
    layoutGrid.add(selectType);
  }
  
  public void setSelectFields()
  {
    if(selectType != null)
    {
      // Reloads the options from the model, then selects the saved COVERAGE_TYPE if there is one,
      // or else the first entry.
      selectType.setModel(((MdProfile)model).findTypes());
      
      if(profiliRicerca.getAttribute("COVERAGE_TYPE") != null)
      {
        selectType.setSelectedItem(profiliRicerca.getAttribute("COVERAGE_TYPE"));
      }
      else
      {
        selectType.setSelectedIndex(0);
      }
    }
  }
  
  /**
   * Resets only the form widgets and appBean; profiliRicerca is kept, so a later refresh shows the
   * old criteria again.
   */
  public void clearFilter()
  {
    appBean = null;
    selectApplicazione.setText("");
    fieldNome.setText("");
    if(selectType != null)
    {
      selectType.setSelectedItem("");
    }
  }
  
  @Override
  public void clear()
  {
    super.clear();
  }
  
  /**
   * Adopts the given bean as the filter and rebuilds appBean from its APPLICATION_NAME and
   * APPLICATION attributes. appBean is non-null afterwards even when those attributes are missing,
   * in which case its ID and name are null.
   */
  public void init(AbstractBean ab)
  {
    profiliRicerca = ab;
    appBean = new RMApplication();
    appBean.setNAME((String)ab.getAttribute("APPLICATION_NAME"));
    appBean.setID((String)ab.getAttribute("APPLICATION"));
  }
  
  /**
   * Copies the saved filter back into the application field and the type select, then searches
   * again with the same bean.
   */
  @Override
  public void refresh()
  {   
    String appo = "";
    
    if(profiliRicerca.getAttribute("APPLICATION_NAME") != null)
    {
      appo = (String)profiliRicerca.getAttribute("APPLICATION_NAME");
    }
    else
    {
      appo = "";
    }
    selectApplicazione.setText(appo);
    
    if(profiliRicerca.getAttribute("NAME") != null)
    {
      appo = (String)profiliRicerca.getAttribute("NAME");
    }
    else
    {
      appo = "";
    }
    
    if(selectType != null)
    {
      if(profiliRicerca.getAttribute("COVERAGE_TYPE") != null)
      {
        appo = (String)profiliRicerca.getAttribute("COVERAGE_TYPE");
      }
      else
      {
        appo = "";
      }
      // With no saved COVERAGE_TYPE, "" is selected.
      selectType.setSelectedItem(appo);
    }

    start(profiliRicerca);
  }
  
  public void navigator_Select()
  {
    ctrl.execute(prefissoOperazione + "ricercaProfili_Select");
  }
  
  public void isPageChanged()
  {
    // The type options are reloaded before the search command so the select matches the current
    // filter.
    setSelectFields();
    ctrl.execute(prefissoOperazione + "ricercaProfili_Search");
  }
}
