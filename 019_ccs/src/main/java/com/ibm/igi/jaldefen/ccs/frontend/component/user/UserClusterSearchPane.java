/*
 * Builds a search form for users, with an organisational-unit picker, identity and DN filters, a
 * result-type selector and three level checkboxes, above a paged user table with the columns FSOD,
 * SOD, NAME, SURNAME, CODE and DN. A search turns the form into a UserBean of criteria and hands
 * it to the inherited start method; clear later copies that same bean back into the form. The type
 * selector swaps the table model between MdUserByApp and MdUserIncompByApp and turns the level
 * checkboxes on or off. The current unit is held in ou, starts as the first unit MdOUNavigator
 * returns, and can be changed through a modal organisational-unit popup.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.common.model.user.MdUserByApp;
import com.ibm.igi.jaldefen.ccs.common.model.user.MdUserIncompByApp;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

public class UserClusterSearchPane extends DefaultPMPaneTable<UserBean> {

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
      + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
      + "US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
      + "\n";

  /**
   * Two-column layout built by createMainScreen; it must exist before the constructor measures its
   * component count.
   */
  protected Grid griglia;
  private static final String EVENT_OU = "ou";
  private static final String EVENT_REFRESHOU = "refreshou";
  private final String EVENT_SELECT_FIELD = "EVENT_SELECT_FIELD";
  private static final String EVENT_ANALISYS = "EVENT_ANALISYS";

  private TextField fieldOU;
  private CheckBox checkHierOU;
  private TextField fieldIdentity;
  private TextField fieldDN;
  private CheckBox checkLowLevel;
  private CheckBox checkMediumLevel;
  private CheckBox checkHighLevel;
  private SelectField sfSearchType;
  private Button buttonOU;

  public OrgUnitPane ouPane;
  protected Ctrl ctrl;
  /**
   * Criteria of the last search, rebuilt on each search and read back by clear and refresh.
   */
  private UserBean userRicerca;
  /**
   * Unit currently chosen in the form; null only when no root unit could be loaded and none was
   * picked.
   */
  private AbstractBean ou = null;
  /**
   * Copy of ou taken when a search is built, so clear can restore the unit that belongs to the
   * stored criteria.
   */
  private AbstractBean ouRicerca = null;

  public UserClusterSearchPane(Ctrl ctrl, IModel mdUser) {
    super(mdUser);
    this.ctrl = ctrl;

    Button elabora = new Button();
    elabora.setId("buttonElabora");
    elabora.setActionCommand(EVENT_ANALISYS);
    elabora.setText(Messages.getString("button.text.usersviolations.performsodanalysis"));
    elabora.addActionListener(mainActionProcessor);
    this.addButton(elabora, true);
    // Field initializers run before this constructor body, so mainActionProcessor is already set
    // when passed here.
    this.setBottonRow(this.mainActionProcessor, 0, true);

    // creo il pane
    this.setMainScreen(this.createMainScreen(), new Extent(
        this.griglia.getComponentCount() * 12));

    PMTableColumns colTable = new PMTableColumns();
    colTable.addColumn("FSOD", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
    colTable.addColumn("SOD", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
    colTable.addColumn("NAME");
    colTable.addColumn("SURNAME");
    colTable.addColumn("CODE");
    colTable.addColumn("DN");

    // Users are only listed here, never added or removed, so both actions are turned off.
    this.disabilitaAdd();
    this.disabilitaRemove();

    this.setSuffisso("table.header.utenti.");
    IdeasTableModel tabModel = new IdeasTableModel(colTable);
    this.setTable(tabModel, new UserClusterSearchCellRenderer(), null);
  }

  /**
   * Builds the criteria from the form as it stands and starts the search, just as the "ricerca"
   * command does.
   */
  public void startDefaultSearch() {
    this.userRicerca = new UserBean();
    this.ouRicerca = this.ou;

    // The unit filters are added only when a unit is known; ORGANIZATIONAL_UNIT_NAME stores the
    // displayed text so clear can show it again.
    if (this.ou != null) {
      this.userRicerca.setAttribute("ORGANIZATIONAL_UNIT", this.ou.getAttribute("ID"),
          AbstractBean.EQUALS);
      this.userRicerca.setAttribute("ORGANIZATIONAL_UNIT_NAME",
          normalizedString(this.fieldOU.getText()), AbstractBean.EQUALS);

      if (this.checkHierOU.isSelected()) {
        this.userRicerca.setAttribute("ORGANIZATIONAL_UNIT_HIER_SEARCH", "1",
            AbstractBean.EQUALS);
      } else {
        this.userRicerca.setAttribute("ORGANIZATIONAL_UNIT_HIER_SEARCH", "0",
            AbstractBean.EQUALS);
      }
    }

    if (this.fieldIdentity.getText() != null
        && !this.fieldIdentity.getText().equals("")) {
      this.userRicerca.setGenericFilter(this.fieldIdentity.getText());
    }

    if (!"".equals(this.fieldDN.getText())) {
      this.userRicerca.setAttribute("DN", normalizedString(this.fieldDN.getText()),
          AbstractBean.LIKE);
    }

    // Each later checked level overwrites the flags set by an earlier block. With High and Low
    // checked and Medium not, the result is high true, medium false, low true; with only High
    // checked, medium and low are null; with none checked, no flag is set.
    if (this.checkHighLevel.isSelected()) {
      this.userRicerca.setIncompHigh(this.checkHighLevel.isSelected());
      this.userRicerca.setIncompMedium(null);
      this.userRicerca.setIncompLow(null);
    }
    if (this.checkMediumLevel.isSelected()) {
      this.userRicerca.setIncompHigh(this.checkHighLevel.isSelected());
      this.userRicerca.setIncompMedium(this.checkMediumLevel.isSelected());
      this.userRicerca.setIncompLow(null);
    }
    if (this.checkLowLevel.isSelected()) {
      this.userRicerca.setIncompHigh(this.checkHighLevel.isSelected());
      this.userRicerca.setIncompMedium(this.checkMediumLevel.isSelected());
      this.userRicerca.setIncompLow(this.checkLowLevel.isSelected());
    }

    super.start(this.userRicerca);
  }

  /**
   * Dispatches every command string this pane handles; each branch compares the whole string, so
   * an unknown command does nothing.
   */
  ActionListener mainActionProcessor = new ActionListener() {

    private static final long serialVersionUID = -8148313054438260608L;

    @Override
    public void actionPerformed(ActionEvent e) {
      String command = e.getActionCommand();
      if (command.equals(EVENT_OU)) {
        ricercaOU();
      }
      if (command.equals(EVENT_REFRESHOU)) {
        // getOURootName also resets ou to the root unit, so the text and the selected unit stay in
        // step.
        fieldOU.setText(getOURootName());
      }
      if (command.equals(EVENT_ANALISYS)) {
        // The analysis work is left to the controller, which is reached by command name.
        ctrl.execute("UserClusterSearchPane_Analysis");
      }
      // Same criteria building as startDefaultSearch, but run from the listener, which calls start
      // rather than super.start.
      if (command.equals("ricerca")) {

        UserClusterSearchPane.this.userRicerca = new UserBean();
        UserClusterSearchPane.this.ouRicerca = UserClusterSearchPane.this.ou;

        if (UserClusterSearchPane.this.ou != null) {
          UserClusterSearchPane.this.userRicerca.setAttribute("ORGANIZATIONAL_UNIT",
              UserClusterSearchPane.this.ou.getAttribute("ID"), AbstractBean.EQUALS);
          UserClusterSearchPane.this.userRicerca.setAttribute("ORGANIZATIONAL_UNIT_NAME",
              normalizedString(UserClusterSearchPane.this.fieldOU.getText()),
              AbstractBean.EQUALS);

          if (UserClusterSearchPane.this.checkHierOU.isSelected()) {
            UserClusterSearchPane.this.userRicerca.setAttribute(
                "ORGANIZATIONAL_UNIT_HIER_SEARCH", "1", AbstractBean.EQUALS);
          } else {
            UserClusterSearchPane.this.userRicerca.setAttribute(
                "ORGANIZATIONAL_UNIT_HIER_SEARCH", "0", AbstractBean.EQUALS);
          }
        }

        if (UserClusterSearchPane.this.fieldIdentity.getText() != null
            && !UserClusterSearchPane.this.fieldIdentity.getText().equals("")) {
          UserClusterSearchPane.this.userRicerca
              .setGenericFilter(UserClusterSearchPane.this.fieldIdentity.getText());
        }

        if (!"".equals(UserClusterSearchPane.this.fieldDN.getText())) {
          UserClusterSearchPane.this.userRicerca.setAttribute("DN",
              normalizedString(UserClusterSearchPane.this.fieldDN.getText()),
              AbstractBean.LIKE);
        }

        if (UserClusterSearchPane.this.checkHighLevel.isSelected()) {
          UserClusterSearchPane.this.userRicerca.setIncompHigh(UserClusterSearchPane.this.checkHighLevel.isSelected());
          UserClusterSearchPane.this.userRicerca.setIncompMedium(null);
          UserClusterSearchPane.this.userRicerca.setIncompLow(null);
        }
        if (UserClusterSearchPane.this.checkMediumLevel.isSelected()) {
          UserClusterSearchPane.this.userRicerca.setIncompHigh(UserClusterSearchPane.this.checkHighLevel.isSelected());
          UserClusterSearchPane.this.userRicerca.setIncompMedium(UserClusterSearchPane.this.checkMediumLevel.isSelected());
          UserClusterSearchPane.this.userRicerca.setIncompLow(null);
        }
        if (UserClusterSearchPane.this.checkLowLevel.isSelected()) {
          UserClusterSearchPane.this.userRicerca.setIncompHigh(UserClusterSearchPane.this.checkHighLevel.isSelected());
          UserClusterSearchPane.this.userRicerca.setIncompMedium(UserClusterSearchPane.this.checkMediumLevel.isSelected());
          UserClusterSearchPane.this.userRicerca.setIncompLow(UserClusterSearchPane.this.checkLowLevel.isSelected());
        }

        UserClusterSearchPane.this.start(UserClusterSearchPane.this.userRicerca);
      }
    }
  };

  /*** METODI PER LA CREAZIONE DEL PANE **/
  protected void gestioneBottoni() {
    this.buttonOU = new Button();
    this.buttonOU.setDescription(Messages.getString("ou.ricerca"));
    this.buttonOU.setText(Messages.getString("ou.ricerca"));
    this.buttonOU.setActionCommand(EVENT_OU);
    this.buttonOU.addActionListener(this.mainActionProcessor);
    this.addButton(this.buttonOU, false);
  }

  /**
   * creo il pane
   */
  protected Component createMainScreen() {
    // Two columns: labels go in column 0, and column 1 takes all the extra width. Each add fills
    // the next cell, so labels and fields must be added in pairs.
    this.griglia = new Grid(2);
    this.griglia.setColumnExpandRatio(1, 1f);

    /** riga numero 1 **/
    Label lblOU = new Label(Messages.getString("ou.label"));
    lblOU.setStyleName("display-label-bold");
    lblOU.setWidth("150px");
    this.griglia.add(lblOU);

    Row rowOU = new Row();
    rowOU.setWidth("100%");
    rowOU.setSpacing(true);
    this.griglia.add(rowOU);

    this.fieldOU = new TextField();
    this.fieldOU.setWidth(new Extent(100, Extent.PERCENT));
    this.fieldOU.setStyleName("Default.TextField");
    // Filling the field also sets ou to the root unit, which gives the first search a unit filter.
    this.fieldOU.setText(this.getOURootName());
    // The field is read-only; the unit can be changed only through the search button beside it.
    this.fieldOU.setEnabled(false);

    rowOU.add(this.fieldOU);
    rowOU.setExpandRatio(this.fieldOU, 1f);

    this.buttonOU = new Button();
    this.buttonOU.setStyleName("borderless v-button-borderless");
    this.buttonOU.setIcon(Styles.IMG_SEARCH_VAADIN);
    this.buttonOU.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
    this.buttonOU.setDescription(Messages.getString("ou.ricerca"));
    this.buttonOU.setActionCommand(EVENT_OU);
    this.buttonOU.addActionListener(this.mainActionProcessor);
    rowOU.add(this.buttonOU);

    /** riga numero 2 **/
    this.griglia.add(new Label(""));
    this.checkHierOU = new CheckBox(Messages.getString("gerarchia"));
    this.checkHierOU.setStyleName("display-label-bold");
    // Hierarchical search is on by default, and clear restores true whenever no saved value
    // exists.
    this.checkHierOU.setSelected(true);
    this.griglia.add(this.checkHierOU);

    /** riga numero 3 **/
    Label lblNome = new Label(Messages.getString("utente.dettaglio.uniquefilter"));
    lblNome.setStyleName("display-label-bold");
    this.griglia.add(lblNome);

    this.fieldIdentity = new TextField();
    this.fieldIdentity.setStyleName("Default.TextField");
    this.fieldIdentity.setWidth(new Extent(100, Extent.PERCENT));
    this.griglia.add(this.fieldIdentity);

    /** riga numero 4 **/
    Label dn = new Label(Messages.getString("utenti.ricerca.dn"));
    dn.setStyleName("display-label-bold");
    this.griglia.add(dn);

    this.fieldDN = new TextField();
    this.fieldDN.setStyleName("Default.TextField");
    this.fieldDN.setWidth(new Extent(100, Extent.PERCENT));
    this.griglia.add(this.fieldDN);

    // riga spaziatrice
    Label l = new Label(" ");
    this.griglia.add(l);
    Label l1 = new Label(" ");
    this.griglia.add(l1);

    /*
     * selezione del tipo di ricerca
     */
    Label lblSearchType = new Label(Messages.getString("report.entity.type"));
    lblSearchType.setStyleName("display-label-bold");
    this.griglia.add(lblSearchType);

    // Index 0 is the "all" entry, so the form opens with the level checkboxes disabled.
    this.sfSearchType = new SelectField(this.getListSeachType());
    this.sfSearchType.setStyleName("Default.SelectField");
    this.sfSearchType.setWidth(new Extent(100, Sizeable.Unit.PERCENTAGE));
    this.sfSearchType.setSelectedIndex(0);
    this.sfSearchType.setActionCommand(this.EVENT_SELECT_FIELD);
    // selectFieldEvent is a field initializer, so it is already set when this method runs from the
    // constructor.
    this.sfSearchType.addActionListener(this.selectFieldEvent);
    this.griglia.add(this.sfSearchType);

    /*
     * livelli
     */
    Label livello = new Label(Messages.getString("utenti.ricerca.livello"));
    livello.setStyleName("display-label-bold");
    this.griglia.add(livello);

    Row row = new Row();
    row.setWidth("100%");
    Row rowLivello = new Row();
    rowLivello.setSpacing(true);

    this.checkLowLevel = new CheckBox(Messages.getString("livelli.0"));
    this.checkLowLevel.setStyleName("display-label-bold");
    rowLivello.add(this.checkLowLevel);
    this.checkMediumLevel = new CheckBox(Messages.getString("livelli.1"));
    this.checkMediumLevel.setStyleName("display-label-bold");
    rowLivello.add(this.checkMediumLevel);
    this.checkHighLevel = new CheckBox(Messages.getString("livelli.2"));
    this.checkHighLevel.setStyleName("display-label-bold");
    rowLivello.add(this.checkHighLevel);
    row.add(rowLivello);

    this.griglia.add(row);

    // Chooses the same initial model and checkbox state that selectFieldEvent applies when the
    // type changes; this replaces the model passed to the constructor.
    String selectedType = (String) this.sfSearchType.getSelectedItem();
    if (selectedType
        .equalsIgnoreCase((Messages.getString("report.entity.tutti")))) {
      this.enableIncompChechbox(false);
      this.setModel(new MdUserByApp());
    } else {
      this.enableIncompChechbox(true);
      this.setModel(new MdUserIncompByApp());
    }

    return this.griglia;
  }

  /**
   * Opens a modal popup holding a read-only unit browser, with add, remove, move and root actions
   * turned off.
   */
  private void ricercaOU() {

    MdOUNavigator mdOUNavigator = new MdOUNavigator();
    MdOUSearch mdOUSearch = new MdOUSearch();
    this.ouPane = new OrgUnitPane(this.ctrl, mdOUNavigator, mdOUSearch);
    this.ouPane.setModifiable(false);
    this.ouPane.disabilitaAdd();
    this.ouPane.disabilitaRemove();
    this.ouPane.disabilitaMove();
    this.ouPane.disabilitaRoot();

    final MD2 md = new MD2(Messages.getString("ou.ricerca.titolo"),
        MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, this.ouPane) {

      @Override
      public void OK() {
        // When nothing is selected, OK keeps the previous unit and field text and only closes the
        // popup. Otherwise, a unit with NAME "Sales" and CODE "S01" is shown as "Sales[S01]".
        AbstractBean orgU = UserClusterSearchPane.this.ouPane.getSelectedBean();
        if (orgU != null) {
          UserClusterSearchPane.this.ou = orgU;

          String ouS = (String) orgU.getAttribute("NAME") + "[" + (String) orgU.getAttribute("CODE")
              + "]";
          UserClusterSearchPane.this.fieldOU.setText(ouS);
        }
        // Both unit models are reset with init(null) before closing.
        mdOUSearch.init(null);
        mdOUNavigator.init(null);
        this.close();
      }

      @Override
      public void KO() {
        this.close();
      }
    };
    md.setWidth(600);
    md.setHeight(500);
    md.setModal(true);
    md.show();

  }

  /**
   * Restituisce il nome della root delle unita' organizzative nel formato
   * NAME[CODE], memorizzandola come ou corrente
   * 
   * @return nome della root, oppure stringa vuota
   */
  private String getOURootName() {
    String ouS = "";
    MdOUNavigator modOu = new MdOUNavigator();
    try {
      // Null filters ask for the top level of units, and the first one returned becomes the
      // current unit.
      BeanList bl = modOu.find(null, null);
      if (bl != null && !bl.isEmpty()) {
        this.ou = (AbstractBean) bl.get(0);
      }

    } catch (ExceptionConsole ex) {
    }
    if (this.ou != null) {
      ouS = (String) this.ou.getAttribute("NAME") + "[" + (String) this.ou.getAttribute("CODE") + "]";
    } else
      ouS = "";
    return ouS;
  }

  ///// METODI COMUNI ALLE PANE CHE EREDITANO DA DefaultPMPaneTable

  @Override
  public void clear() {
    // Copies the last search criteria back into the form, then lets the base class clear the table
    // state. userRicerca must already be set by a search or by init.
    String appo = "";
    if (this.userRicerca.getAttribute("ORGANIZATIONAL_UNIT") != null
        && !"".equals(this.userRicerca.getAttribute("ORGANIZATIONAL_UNIT"))) {
      if (this.userRicerca.getAttribute("ORGANIZATIONAL_UNIT_NAME") != null) {
        appo = (String) this.userRicerca.getAttribute("ORGANIZATIONAL_UNIT_NAME");
      } else {
        appo = "";
      }
      this.fieldOU.setText(appo);
      // The full unit bean is restored only when the saved ID still matches the snapshot;
      // otherwise ou keeps its current value.
      if (this.ouRicerca != null && this.userRicerca.getAttribute("ORGANIZATIONAL_UNIT")
          .equals(this.ouRicerca.getAttribute("ID"))) {
        this.ou = this.ouRicerca;
      }
      if (this.userRicerca.getAttribute("ORGANIZATIONAL_UNIT_HIER_SEARCH") != null) {
        if ("1".equals(this.userRicerca
            .getAttribute("ORGANIZATIONAL_UNIT_HIER_SEARCH"))) {
          this.checkHierOU.setSelected(true);
        } else {
          this.checkHierOU.setSelected(false);
        }
      } else {
        this.checkHierOU.setSelected(true);
      }
    } else {
      // The criteria had no unit filter, so the form goes back to the root unit with hierarchy on.
      this.fieldOU.setText(this.getOURootName());
      this.checkHierOU.setSelected(true);
    }

    if (this.userRicerca.getGenericFilter() != null) {
      appo = this.userRicerca.getGenericFilter();
    } else {
      appo = "";
    }
    this.fieldIdentity.setText(appo);

    if (this.userRicerca.getAttribute("DN") != null) {
      appo = (String) this.userRicerca.getAttribute("DN");
    } else {
      appo = "";
    }
    this.fieldDN.setText(appo);

    // The level checkboxes are not set from the criteria here.
    if (this.userRicerca.getAttribute("INCOMP_LEVEL") != null) {
      appo = (String) this.userRicerca.getAttribute("INCOMP_LEVEL");
    } else {
      appo = "";
    }

    super.clear();
  }

  /**
   * Puts in criteria from outside; the bean must be a UserBean, or the cast throws
   * ClassCastException.
   */
  public void init(AbstractBean ab) {
    this.userRicerca = (UserBean) ab;
  }

  /**
   * Repeats the last search with the same criteria after the form has been refilled from them.
   */
  public void refresh() {
    this.clear();
    super.start(this.userRicerca);
  }

  public void navigator_Select() {
    this.ctrl.execute("RicercaUtenti_Select");
  }

  /**
   * The controller command runs before the base class loads the requested page.
   */
  @Override
  protected Paging updateNavigationTable(Paging navigatorData) {
    this.ctrl.execute("RicercaUtenti_Search");
    return super.updateNavigationTable(navigatorData);
  }

  /**
   * Metodi per il caricamento della select field
   */
  private DefaultListModel getListSeachType() {
    String all = Messages.getString("report.entity.tutti");
    String incomp = Messages.getString("report.entity.incomp");
    // Order matters: index 0 must be the "all" entry, since the form selects index 0 at start.
    String[] level = {all, incomp};
    return new DefaultListModel(level);
  }

  private final ActionListener selectFieldEvent = new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent e) {
      String command = e.getActionCommand();
      if (command.equals(UserClusterSearchPane.this.EVENT_SELECT_FIELD)) {
        String selectedType = (String) UserClusterSearchPane.this.sfSearchType
            .getSelectedItem();
        // Matches the selected entry by its localized text, ignoring case; any other entry counts
        // as the incompatibility search.
        if (selectedType
            .equalsIgnoreCase((Messages.getString("report.entity.tutti")))) {
          UserClusterSearchPane.this.enableIncompChechbox(false);
          UserClusterSearchPane.this.setModel(new MdUserByApp());
        } else {
          UserClusterSearchPane.this.enableIncompChechbox(true);
          UserClusterSearchPane.this.setModel(new MdUserIncompByApp());
        }
      }
    }
  };

  /**
   * Turns the three level checkboxes on or off and swaps their grey styles to match.
   */
  private void enableIncompChechbox(boolean enable) {

    this.checkHighLevel.setEnabled(enable);
    this.checkMediumLevel.setEnabled(enable);
    this.checkLowLevel.setEnabled(enable);
    // Unchecking on disable makes the isSelected checks in the search false, so no level flags are
    // set for the "all" search.
    if (!enable) {
      this.checkHighLevel.setSelected(enable);
      this.checkMediumLevel.setSelected(enable);
      this.checkLowLevel.setSelected(enable);
      this.checkHighLevel.removeStyleName(Styles.COLOR_GREY_DARK_STR);
      this.checkMediumLevel.removeStyleName(Styles.COLOR_GREY_DARK_STR);
      this.checkLowLevel.removeStyleName(Styles.COLOR_GREY_DARK_STR);
      this.checkHighLevel.addStyleName(Styles.COLOR_GREY_LIGHT_STR);
      this.checkMediumLevel.addStyleName(Styles.COLOR_GREY_LIGHT_STR);
      this.checkLowLevel.addStyleName(Styles.COLOR_GREY_LIGHT_STR);
    } else {
      this.checkHighLevel.removeStyleName(Styles.COLOR_GREY_LIGHT_STR);
      this.checkMediumLevel.removeStyleName(Styles.COLOR_GREY_LIGHT_STR);
      this.checkLowLevel.removeStyleName(Styles.COLOR_GREY_LIGHT_STR);
      this.checkHighLevel.addStyleName(Styles.COLOR_GREY_DARK_STR);
      this.checkMediumLevel.addStyleName(Styles.COLOR_GREY_DARK_STR);
      this.checkLowLevel.addStyleName(Styles.COLOR_GREY_DARK_STR);
    }
  }

}
