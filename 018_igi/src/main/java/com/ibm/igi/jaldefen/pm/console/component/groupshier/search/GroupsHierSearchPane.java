/*
 * Lists groups in a multi-select table, filtered by a typed name and, when the scope combo box is
 * shown, by a group scope (a HierarchyBean). The scope choices come from one of two sources: the
 * groups of a user given through initUser, reduced to their distinct hierarchies, or all
 * hierarchies through MdGroupScope. hashGroup keeps the matching beans at the same indexes as the
 * combo entries. Buttons and the combo report to mainActionProcessor, which updates the search
 * state and hands named commands to the Ctrl. refreshSearch pushes the chosen scope into the model
 * and starts the search with a GroupBean carrying the name.
 */
package com.ibm.igi.jaldefen.pm.console.component.groupshier.search;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.groupscope.MdGroupScope;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserResource;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class GroupsHierSearchPane extends DefaultPMPaneTable<GroupBean>{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 6220982110440769647L;
	
	private static final String EVENT_TREEVIEW = "EVENT_TREEVIEW";
	private static final String EVENT_HIERARCHY = "EVENT_HIERARCHY";
	private final Ctrl ctrl;
	private final Button buttonTreeView;
	private TextField fieldName;
	private SelectField sfGroupScope;
	private GroupBean groupBean;
	private HierarchyBean hierarchyBean;
	
	private ArrayList hashGroup;
	private final IModel model;
	private UserBean user;
	boolean viewScopeComboBox;
	
	public GroupsHierSearchPane(Ctrl ctrl, IModel model,ActionListener treeView) {
		this(ctrl, model, treeView, true);
	}
	
	public GroupsHierSearchPane(Ctrl ctrl, IModel model,ActionListener treeView, boolean viewScopeComboBox) {
		super(model, ctrl.getLocale());
		// Assigned before createMainPane runs, because that method reads it to decide whether the
		// scope label and combo are added.
		this.viewScopeComboBox=viewScopeComboBox;
		this.ctrl = ctrl;
		this.model = model;
		// imposta il bottone per la treeview
		buttonTreeView = new Button();
		buttonTreeView.setText(Messages.getString("button.ou.view.tree"));
		buttonTreeView.setActionCommand(EVENT_TREEVIEW);
		buttonTreeView.addActionListener(treeView);
		if (treeView != null)
			addButton(buttonTreeView, false);
		setBottonRow(mainActionProcessor, 20, true);
		setMainScreen(createMainPane(), new Extent(60));
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME");//0
		colTable.addColumn("HIERARCHY_NAME");//1
		setSuffisso("table.header.groupscope.hier.column.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);
		setTable(tabModel, null, null);
		setSelezioneMultipla(true);
		
	}
	
	/**
	 * A field initializer, so it already exists when the constructor body passes it to
	 * setBottonRow and createMainPane wires it to the combo.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -8346291914233696875L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// Search first refreshes the model and the filter bean, then asks the controller to
			// run the search.
			if (command.equals("ricerca")) {
				refreshSearch();
				ctrl.execute("GroupsHier_Search");
			}
			if (command.equals("aggiungi")) {
				ctrl.execute("GroupScopeHierPane_Add");
			}
			if (command.equals("cancella")) {
				// Remove is dispatched only when at least one row is selected.
				if (getSelectedBeans() != null && !getSelectedBeans().isEmpty()) {
					ctrl.execute("GroupScopeHierPane_Remove");
				}
			}
			if (command.equals(EVENT_HIERARCHY)) {
				refresh();
			}
		}
	};
	
	public Component createMainPane(){
		Grid griglia = new Grid(2);
		griglia.setStyleName("Default.LayoutGrid");
		
		Label lblGroup = new Label(Messages.getString("groupscope"));
		lblGroup.setStyleName("display-label-bold");
		if (viewScopeComboBox)
			griglia.add(lblGroup);
		
		// The combo is created even when it is hidden, since init sets its model regardless of
		// viewScopeComboBox.
		sfGroupScope = new SelectField(this.getGroupScope());
		sfGroupScope.setWidthOverride(new Extent(200));
		sfGroupScope.setStyleName("Default.SelectField");
		sfGroupScope.setActionCommand(EVENT_HIERARCHY);
		sfGroupScope.addActionListener(mainActionProcessor);
		if (viewScopeComboBox)
			griglia.add(sfGroupScope);
	
		Label lblName = new Label(Messages.getString("groups.hier.dettaglio.name"));
		lblName.setStyleName("display-label-bold");
		griglia.add(lblName);
		
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidthOverride(new Extent(200));
		griglia.add(fieldName);
		
		return griglia;
	}
		  
	public void navigator_Select() {
		ctrl.execute("GroupsHierSearchPane_Select");
	}
	
	public void clear() {
		super.clear();
	}

	public void refresh() {
		refreshSearch();
	}
	
	/**
	 * Stores the search template bean and reloads the scope list; call initUser first so the list
	 * reflects that user's groups.
	 */
	public void init(AbstractBean ab) {
		groupBean = (GroupBean) ab;
		sfGroupScope.setModel(this.getGroupScope());
	}
	
	public void initUser(UserBean user) {
		this.user=user;
	} 
	
	private void refreshSearch() {
		if (groupBean == null) 
			groupBean = new GroupBean();		
		if (viewScopeComboBox == true) {
			
			hierarchyBean = getSelectedScope();
			
			// -1 means no entry is selected; the search then stops without touching the model or
			// starting.
			int pos = sfGroupScope.getSelectedIndex();
			if (pos == -1) {
				return;
			}
			if (model instanceof MdUserResource) {
				// With a user set, the blank entry (pos 0) passes null instead of the empty
				// HierarchyBean from getSelectedScope; pos 2, for example, passes hashGroup.get(2)
				// whether a user is set or not.
				if (user==null || pos>0)
					((MdUserResource)model).initGroupsBean(hierarchyBean);
				else
					((MdUserResource)model).initGroupsBean(null);
			} else {
				model.init(hierarchyBean);
			}
		} else {
				model.init(hierarchyBean);
		}
		groupBean.setName(normalizedString(fieldName.getText()));
		start(groupBean);
		
	}
	
	private DefaultListModel getGroupScope() {		
		BeanList lista = null ;
		hashGroup = new ArrayList();
		lista = this.findGroupScope();	
		if (lista != null && lista.size() != 0) {
			// One extra slot for a leading blank entry: with scopes B and A, listaScope is [" ",
			// B, A] and hashGroup is ["", beanB, beanA] before sorting.
			String[] listaScope = new String[lista.size()+1];			
			listaScope[0] = " ";
			hashGroup.add("");
			for (int i = 0; i < lista.size(); i++) {
				AbstractBean aB = (AbstractBean)lista.get(i);
				listaScope[i+1] = (String) aB.getAttribute("NAME");
				hashGroup.add(aB);
			}
			// Keys and beans are reordered here, and later lookups index hashGroup by combo
			// position, so the two must stay aligned.
			SortList sL = new SortList(listaScope, hashGroup);
			hashGroup = sL.getListOrd();
			listaScope = sL.getKeyOrd();
			return new DefaultListModel(listaScope);
		} else {						
			return new DefaultListModel();
		}
	}
	
		
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private BeanList<HierarchyBean> findGroupScope(){		
		// The user path requires the model to be an MdUserResource, as the casts below assume.
		if(user!=null){
			((MdUserResource)model).initUser(user);
			try {				
				BeanList<GroupBean> bl =((MdUserResource)model).find(new GroupBean(), null);

				BeanList result = new BeanList();
				// Keyed by hierarchy id, so each hierarchy appears once even when the user belongs
				// to several of its groups; the last group seen supplies the name. HashMap order
				// is unspecified, and getGroupScope sorts the result afterwards.
				HashMap<Long,HierarchyBean> map = new HashMap();
				for (GroupBean groupBean : bl) {
					Long id = groupBean.getHierarchy_id();
					String name = groupBean.getHierarchy_name();					
					HierarchyBean hB = new HierarchyBean();
					hB.setId(id);
					hB.setName(name);
					 map.put(id,hB);
				}
				Iterator<Long> i = map.keySet().iterator();
				while (i.hasNext()) {
					Long key =i.next();
					result.add(map.get(key));
				}
				return result;

				
			} catch (ExceptionConsole e) {
				return null;
			}
		}
		else{
			try {
				MdGroupScope mod=new MdGroupScope();
				return mod.find(new HierarchyBean(),null);
			} catch (ExceptionConsole e) {
				return null;
			}
		}
	}
	
	/**
	 * Hides the tree view button, then lets controlloBottoni recompute the button row.
	 */
	public void disabilitaTreeView() {
		this.buttonTreeView.setVisible(false);
		controlloBottoni();
	}
	

			
	/**
	 * Without the combo, stores the scope and drops the template bean, so the next refreshSearch
	 * builds a fresh GroupBean. With the combo, the first entry whose text equals the scope name
	 * (ignoring case) decides: it is selected only if its id also matches, and the loop stops
	 * there either way.
	 */
	public void setSelectedScope(HierarchyBean scope) {		
		if (!viewScopeComboBox) {
			hierarchyBean=scope;
			groupBean=null;
		} else {
			for (int i = 0; i < sfGroupScope.getSize(); i++) {
				String str = sfGroupScope.getItemAtIndex(i).toString();
				if (str.equalsIgnoreCase(scope.getName())) {
					long id = ((HierarchyBean)hashGroup.get(i)).getId();
					if (id == scope.getId()) {
						sfGroupScope.setSelectedIndex(i);
					}
					return;
				}
			}
		}
	}
	
	/**
	 * Maps the combo position to a scope: 0, the blank entry, gives a new empty HierarchyBean; a
	 * positive index gives the bean stored in hashGroup; -1 gives null.
	 */
	public HierarchyBean getSelectedScope() {
		if (!viewScopeComboBox) return hierarchyBean;
		int pos = sfGroupScope.getSelectedIndex();
		HierarchyBean scopeBean = null;
		if (pos == 0) {
			scopeBean = new HierarchyBean();
		}
		if (pos > 0) {
			scopeBean = ((HierarchyBean)hashGroup.get(pos));
		}
		return scopeBean;
	}

	
}
