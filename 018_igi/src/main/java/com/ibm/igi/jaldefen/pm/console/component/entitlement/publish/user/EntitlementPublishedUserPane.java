/*
 * Shows a paged table of entitlements under a filter form with an optional group field, a type
 * field, an application field and free text. refresh loads the application and group lists from
 * their models and then runs start. start reads the form into a new EntitlementBean, hands it to
 * the inherited start, and asks the controller to run this pane's search command. All buttons
 * report to one listener, which either opens a hierarchy popup itself or passes a command built
 * from paneName to the controller. hashApp must stay index-aligned with the application field,
 * because readFilter looks up the chosen bean by the field's selected index.
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement.publish.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.hier.EntitlementParentHierPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementAccountCellRenderer;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.group.GroupListCellRenderer;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementChild;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserRole;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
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
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class EntitlementPublishedUserPane extends DefaultPMPaneTable<EntitlementBean>{
	private static final long serialVersionUID = 7124992465360093978L;

public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" 
	    + "5725-T18\n" 
	    + "(C)Copyright IBM Corp. 2014-2016.\n" 
	    + "US Government Users Restricted Rights - Use, duplication or\n" 
	    + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
  
  /**
   * Action commands for the four buttons built in the constructor, matched in mainActionProcessor.
   */
  private final String EVENT_HIER = "EVENT_HIER";
  
  private final String EVENT_ADD_DELEGATED = "EVENT_ADD_DELEGATED";
  
  private final String EVENT_VIEW_DELEGATED = "EVENT_VIEW_DELEGATED";
  
  private final String EVENT_DETAIL = "EVENT_DETAIL";
  
  private static final String EVENT_TYPE = "EVENT_TYPE";
    
  private final Ctrl ctrl;  
  
  private TextField fieldName;

  private SelectField sfType;

  private final String paneName;

  private final Button btnAddDelegated;
  
  private final Button btnDetailDelegated;
  
  private final Button btnHier;
  
  private final Button btnDetail;
  
  private EntitlementBean entitlementBean;
  
  private SelectField sfApplication;
  
  // beans backing the application select field, index-aligned with its entries
  private ArrayList<Object> hashApp;
  
  /**
   * Model queried by getListApplication to fill the application filter; it is the constructor's
   * mdProfileRole argument.
   */
  private IModel mdUserEntPubApp;
  
  /**
   * Optional group model. When it is null there is no group filter field, no group columns and
   * sfGroup stays null.
   */
  private IModel mdUserGroup;
  
  private SelectField sfGroup;

  /**
   * Same as the full constructor with viewRepresented and showDelegated off and no group model.
   */
  public EntitlementPublishedUserPane(Ctrl ctrl, IModel model, IModel mdProfileRole, String paneName, SelectionBehavior selectionBehavior) {
    this(ctrl, model, mdProfileRole, paneName, selectionBehavior,false,false);
  }
  
  
  public EntitlementPublishedUserPane(Ctrl ctrl, IModel model, IModel mdProfileRole, String paneName, SelectionBehavior selectionBehavior, boolean viewRepresented, boolean showDelegated) {
	this(ctrl,model,mdProfileRole,paneName,selectionBehavior,viewRepresented,showDelegated,null);
  }

  /**
   * mdUserGroup is assigned before createMainScreen runs, because that method reads it to decide
   * whether to build the group row.
   */
  public EntitlementPublishedUserPane(Ctrl ctrl, IModel model, IModel mdProfileRole, String paneName, SelectionBehavior selectionBehavior, boolean viewRepresented, boolean showDelegated,IModel mdUserGroup) {
    super(model);
    
    this.ctrl = ctrl;
    
    mdUserEntPubApp = mdProfileRole;
    this.paneName = paneName;
    this.mdUserGroup = mdUserGroup;
     
 // bottoni per la visualizzazione
    btnAddDelegated = new Button();
    btnAddDelegated.setText(Messages.getString("button.entitlement.delegated.add"));
    btnAddDelegated.setDescription(Messages.getString("button.tooltip.entitlement.delegated.add"));
    btnAddDelegated.setActionCommand(EVENT_ADD_DELEGATED);
    btnAddDelegated.addActionListener(mainActionProcessor);
    if(showDelegated)addButton(btnAddDelegated,true);
    
    btnDetailDelegated = new Button();
    btnDetailDelegated.setText(Messages.getString("button.entitlement.delegated.view"));
    btnDetailDelegated.setDescription(Messages.getString("button.tooltip.entitlement.delegated.view"));
    btnDetailDelegated.setActionCommand(EVENT_VIEW_DELEGATED);
    btnDetailDelegated.addActionListener(mainActionProcessor);
    if(showDelegated)addButton(btnDetailDelegated,false);
    
    btnHier = new Button();
    btnHier.setText(Messages.getString("button.hierarchy"));
    btnHier.setDescription(Messages.getString("entitlement.hier.titolo"));
    btnHier.setActionCommand(EVENT_HIER);
    btnHier.addActionListener(mainActionProcessor);
    addButton(btnHier,false);
    
    btnDetail = new Button();
    btnDetail.setText(Messages.getString("cfgpwd.dettaglio.group.application.fulfillment"));
    btnDetail.setDescription(Messages.getString("cfgpwd.dettaglio.group.application.fulfillment"));
    btnDetail.setActionCommand(EVENT_DETAIL);
    btnDetail.addActionListener(mainActionProcessor);
    addButton(btnDetail,false);
    
    // The bottom row reports to the same listener, which also handles "ricerca", "aggiungi" and
    // "cancella", commands that no button in this class sets.
    setBottonRow(mainActionProcessor, 0, true);

    setMainScreen(createMainScreen(), new Extent(80));
    PMTableColumns colTable = new PMTableColumns();
    colTable.addColumn("VISIBILITYVIOLATION");
    colTable.addColumn("NAMEI18N");
    // The code column only appears in multi-language installs.
    if(Console.getApp().getAuth().isMultiLanguage()) {
      colTable.addColumn("CODE");
    }
    colTable.addColumn("APPLICATION_NAME", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
    // Group columns are added only together with the group filter field, so both depend on the
    // same optional model.
    if(mdUserGroup != null) {
        colTable.addColumn("GROUP_NAME");
        colTable.addColumn("GROUP_CODE");
        colTable.addColumn("HIERARCHY_NAME");
    }
    colTable.addColumn("ACCOUNT");

    colTable.addColumn("STARTDATE");
    colTable.addColumn("ENDDATE");
    colTable.addColumn("CREATIONDATE");
    colTable.addColumn("ATTR4");
    // REPRESENTED_CODE is shown only when the caller asks for represented entitlements.
    if(viewRepresented){
		colTable.addColumn("REPRESENTED_CODE");
     }
    IdeasTableModel tabModel = new IdeasTableModel(colTable);
    tabModel.setMessages(Messages.class);
    
    
    setTable(tabModel, selectionBehavior, new EntitlementAccountCellRenderer(this.ctrl), null);
    
  }

  /**
   * A field initializer runs before the constructor body after super(model), so this listener
   * already exists when the buttons are wired to it.
   */
  ActionListener mainActionProcessor = new ActionListener() {

    private static final long serialVersionUID = -4003859307175461283L;

    public void actionPerformed(ActionEvent e) {
      String command = e.getActionCommand();
      // Reruns the search with whatever the filter form currently holds.
      if(command.equals("ricerca")) {
        start();
      }
      else if(command.equals(EVENT_HIER)) {
    	  
    	// Checks run in order: first that a row is selected, then that it has an id, and only then
    	// is the hierarchy built.
    	EntitlementBean eB = (EntitlementBean) getSelectedBean();
        if(eB == null) {
          Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
        }
        else if(eB.getId() == null){
        	Util.showMessageDialog(Messages.getString("entitlement.detail.notavailable"));
        } 
        else {
        	
        	// The child model is set up with the selected entitlement as its parent, and the tree
        	// is rooted at that same bean and refreshed before the popup shows it.
        	MdEntitlementChild mdHierParent = new MdEntitlementChild();
        	mdHierParent.initParent(eB);
        	
        	EntitlementParentHierPane hierPane = new EntitlementParentHierPane(ctrl, mdHierParent);
        	hierPane.setRootVisible(true);
        	hierPane.setRoot(eB);
        	hierPane.refresh();
    	
        	// A close-only popup whose KO just closes it; nothing is written back.
        	MD2 mdDate = new MD2(Messages.getString("entitlement.hier"), MD2.POPUP_TYPE.TYPE_CLOSE, null, hierPane) {
				private static final long serialVersionUID = 8294270878024411502L;
        		public void KO(){
	
        			this.close();
        		}
			};

			mdDate.setWidth(600);
			mdDate.setHeight(400);
			mdDate.setResizable(true);

			mdDate.show();
        }
      }
      else if(command.equals("aggiungi")) {        
        // Controller commands are the pane name plus a suffix. For example, paneName
        // "RuoliUtentePane" gives "RuoliUtentePane_Add".
        ctrl.execute(paneName + "_Add");
      }
      else if(command.equals("cancella")) {
        ctrl.execute(paneName + "_Remove");
      }
      else if(command.equals(EVENT_ADD_DELEGATED)) {        
        ctrl.execute(paneName + "_AddDelegated");
      }
      else if(command.equals(EVENT_VIEW_DELEGATED)) {
        ctrl.execute(paneName + "_ViewDelegated");
      }
      else if(command.equals(EVENT_DETAIL)) {
        ctrl.execute(paneName + "_EntitlementDetail");
      }
    }
  };

  /**
   * Builds a two-column grid with each label in column 0 and its field in column 1, in a width
   * ratio of 13 to 86.
   */
  private Component createMainScreen() {
    Grid grid = new Grid(2);
    grid.setStyleName("Default.LayoutGrid");
    grid.setColumnExpandRatio(0, 13);
    grid.setColumnExpandRatio(1, 86);

    Label lblType;
    if(this.mdUserGroup != null) {
    	Label lblGroup = new Label(Messages.getString("entitlement.group"));
    	lblGroup.setStyleName("display-label-bold");
    	grid.add(lblGroup);	

    	sfGroup = new SelectField();
    	sfGroup.setStyleName("Default.SelectField");
    	sfGroup.setSelectedIndex(0);
    	sfGroup.setCellRenderer(new GroupListCellRenderer());
    	sfGroup.setTextInputAllowed(false);
    	sfGroup.setNullSelectionAllowed(true);
    	grid.add(sfGroup);
    }
    lblType = new Label(Messages.getCommonString("entitlement.type"));
    lblType.setWidthUndefined();
    lblType.setStyleName("display-label-bold");
    grid.add(lblType);

    // The type list comes from MdEntitlement, and its first entry is preselected. readFilter
    // treats NOOP as no type filter.
    sfType = new SelectField(getListType());  
    sfType.setCellRenderer(new EntitlementTypeRender());
    sfType.setStyleName("Default.SelectField");
    sfType.setSelectedIndex(0);
    sfType.setTextInputAllowed(false);
    grid.add(sfType);
    
    Label lblApp = new Label(Messages.getString("applicazione"));
    lblApp.setWidthUndefined();
    lblApp.setStyleName("display-label-bold");
    grid.add(lblApp);

    // Starts with no entries. refresh fills it through getListApplication.
    sfApplication = new SelectField();
    sfApplication.setStyleName("Default.SelectField");
    sfApplication.setSelectedIndex(0);
    sfApplication.setTextInputAllowed(false);
    grid.add(sfApplication);
    
    Label lblNome = new Label(Messages.getString("entitlement.panel.filter.searchentity"));
    lblNome.setWidthUndefined();
    lblNome.setStyleName("display-label-bold");
    grid.add(lblNome);

    fieldName = new TextField();
    fieldName.setStyleName("Default.TextField");
    fieldName.setWidth("100%");
    grid.add(fieldName);
    
    return grid;
  }

  /**
   * Wraps every EntitlementType returned by MdEntitlement in a list model for the type field.
   */
  private DefaultListModel getListType() {
    MdEntitlement mdEntitlement = new MdEntitlement();
    List<EntitlementType> listTypes = mdEntitlement.getEntitlementType();
    
    DefaultListModel lm = new DefaultListModel(listTypes.toArray());
    return lm;
  }

  /**
   * Loads every application in one page of Integer.MAX_VALUE rows. It builds a name array with a
   * leading "" entry and fills hashApp with a matching "" placeholder plus each bean, so name i
   * and bean i describe the same row. If the lookup fails, it shows the error and returns null.
   */
  private DefaultListModel getListApplication() {
    BeanList lista;
    hashApp = new ArrayList<Object>();
    try {
      lista = mdUserEntPubApp.find(null, new Paging(Integer.MAX_VALUE));
    }
    catch(ExceptionConsole e) {
    	Util.showExceptionDialog(e);
      return null;
    }

    // With no applications the list holds only the blank entry and hashApp stays empty. This is
    // harmless because readFilter only reads hashApp for index 1 or higher.
    if(lista == null || lista.size() == 0) {
      String[] fam = new String[] { "" };
      DefaultListModel lm = new DefaultListModel(fam);
      return lm;
    }

    String[] fam = new String[lista.size() + 1];
    fam[0] = "";
    hashApp.add("");

    for(int i = 0; i < lista.size(); i++) {
      AbstractBean aB = (AbstractBean) lista.get(i);
      fam[i + 1] = (String) aB.getAttribute("name");
      hashApp.add(aB);
    }

    // Both arrays go into SortList and both are replaced by its results, so the displayed order
    // and hashApp keep the same indexing.
    SortList sL = new SortList(fam, hashApp);
    hashApp = sL.getListOrd();
    fam = sL.getKeyOrd();

    DefaultListModel lm = new DefaultListModel(fam);
    return lm;
  }

  /**
   * Does nothing when no row is selected. An ApplicationBean row disables all four buttons, and
   * any other row enables hierarchy and detail. For an EntitlementBean, isDirect true enables
   * add-delegated and disables view-delegated, while false or null does the reverse. The
   * controller is then told about the selection.
   */
  public void navigator_Select() {
    AbstractBean aB = getSelectedBean();

    if(aB != null) {
      if(aB instanceof ApplicationBean) {
    	btnHier.setEnabled(false);
    	btnAddDelegated.setEnabled(false);
    	btnDetailDelegated.setEnabled(false);
        btnDetail.setEnabled(false);
      }
      else{
    	btnHier.setEnabled(true);
    	btnDetail.setEnabled(true);
      }
      if (aB instanceof EntitlementBean && ((EntitlementBean)aB).isDirect() != null && ((EntitlementBean)aB).isDirect()) {
    	btnAddDelegated.setEnabled(true);
      	btnDetailDelegated.setEnabled(false);
      } else if (aB instanceof EntitlementBean) {
      	btnAddDelegated.setEnabled(false);
      	btnDetailDelegated.setEnabled(true);
      }
      ctrl.execute("EntitlementPublishedUserPane_Select");
    }
  }

  public void init(AbstractBean arg0) {
  }

  /**
   * Lists are reloaded before start, so the search uses fresh application and group choices.
   */
  public void refresh() {
    sfApplication.setModel(getListApplication());
    if(sfGroup != null) {
    	sfGroup.setModel(getListGroup());
    }
    start();
  }

  /**
   * A new filter bean is built on each search, so earlier filter values never carry over.
   */
  private void readFilter() {
	entitlementBean = new EntitlementBean();
	entitlementBean.setGenericFilter(fieldName.getText());

    
    EntitlementType type = (EntitlementType) sfType.getSelectedItem();
    switch (type) {
	case NOOP:
		break;
	default:
		entitlementBean.setType(type.getCode());
		break;
	}
    // Index 0 is the blank entry and means no application filter. A higher index picks the bean at
    // the same position in hashApp.
    int posFT = sfApplication.getSelectedIndex();

    // index 0 is the empty entry
    if(posFT >= 1) {
      AbstractBean aB = (AbstractBean) hashApp.get(posFT);
      entitlementBean.setApplication_id((Long) aB.getAttribute("ID"));
      entitlementBean.setApplication_name((String)aB.getAttribute("NAME"));
    }
    // A group counts only if it has both an id and a hierarchy id. Such a group is pushed into the
    // model as a filter and its id is also set on initialBean. Any other choice clears the model's
    // group filter with null.
    if(sfGroup!=null) {
    	GroupBean aB = (GroupBean)sfGroup.getSelectedItem();
    	IModel mod = getModel();
    	
    	if(aB != null  && mod instanceof MdUserRole &&  aB.getId()!=null && aB.getHierarchy_id()!=null) {
    		((MdUserRole) mod).initFilterGroup(aB);
    	} else {
    		((MdUserRole)mod).initFilterGroup(null);
    	}
    	if(aB != null && initialBean!=null  && aB.getId()!=null && aB.getHierarchy_id()!=null){
			initialBean.setGroup_id((Long)aB.getAttribute("ID"));
		}
    }
    
  }
  
  /**
   * Shows or hides the hierarchy button. The next two methods hide the hierarchy button and show
   * or hide the detail button.
   */
  public void abilitaBtnHierarchy(boolean flag){
		btnHier.setVisible(flag);
	}
	
	public void disabilitaMoreButton(){
		btnHier.setVisible(false);
	}


	public void abilitaBtnDetail(boolean flag){
		btnDetail.setVisible(flag);
	}
  
  /**
   * Index 0 holds an empty GroupBean that stands for no group. If the group model is missing or
   * any exception occurs, the list holds only that placeholder.
   */
  private DefaultListModel getListGroup(){
	  if(mdUserGroup==null){
		  return new DefaultListModel(new GroupBean[]{new GroupBean()});
	  }
	  
	  BeanList<GroupBean> groups = new BeanList<GroupBean>();
	  
	  try {
		groups = (BeanList<GroupBean>)mdUserGroup.find(new GroupBean(), null);
		groups.add(0, new GroupBean());
	} catch (Exception e) {
		return new DefaultListModel(new GroupBean[]{new GroupBean()});
	}
	  
	  return new DefaultListModel(groups.toArray());
  }

  /**
   * The filter must be read before the inherited start receives it and before the controller runs
   * the search.
   */
  private void start() {
	readFilter();
    start(entitlementBean, null);
    ctrl.execute(paneName + "_Search");
  }

  /**
   * Changing the page reruns the controller search without rereading the filter form.
   */
  protected void isPageChanged() {
    ctrl.execute(paneName + "_Search");
  }

}
