/*
 * Shows organizational units as a single-column, lazily loaded tree with a button row for add,
 * remove, move and an administrator toggle. Expanding a node points the shared TreeModel at that
 * node and adds whatever it finds as children, while refresh uses the model's path for currentBean
 * to reopen the tree at that bean. Button clicks and selection changes go through
 * mainActionProcessor and handleSelection, which mostly forward named events such as className +
 * "_sel_ou_changed" to the Ctrl. Moving a unit takes up to two popups: beanToMove holds the unit
 * being moved, an embedded OrgUnitPane picks the new parent, and the choice is sent to the Ctrl as
 * OrgUnitTreePane_SpostaOU.
 */
package com.ibm.igi.jaldefen.pm.console.component.orgunit.tmp;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rolemining.model.MdAnalytics;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.component.scelta.SceltaCancellaSeConAssegnazioni;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOURole;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.pm.utility.component.tree.CustomizedOUTreeCellRenderer;
import com.ibm.igi.toolkit.model.TreeDataProviderLocal;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.PMTreeModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.TreeModel;
import com.vaadin.event.ExpandEvent;
import com.vaadin.event.selection.SelectionEvent;
import com.vaadin.event.selection.SelectionListener;
import com.vaadin.ui.Grid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * T is the bean type of the tree items; the name column casts each item to GroupBean, so the items
 * rendered must be GroupBean instances.
 */
public class TreePane<T extends AbstractBean> extends DefaultCustomPane {

	public final static String	COPYRIGHT	= "Licensed Materials - Property of Example Corp\n" + //
											"5725-T18\n" + //
											"(C)Copyright Example Corp. 2014-2016.\n" + //
											"US Government Users Restricted Rights - Use, duplication or\n" + //
											"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long	serialVersionUID		= -1358942497105734423L;

	/**
	 * Action commands compared by mainActionProcessor against the clicked button's action command;
	 * EVENT_ADD, EVENT_REMOVE, EVENT_SHOW_ADMIN, EVENT_MOVE and EVENT_CHECK_INCOMP each have a
	 * branch there.
	 */
	protected static final String		EVENT_RICERCA		= "ricerca";

	protected static final String		EVENT_ADD			= "aggiungi";

	protected static final String		EVENT_REMOVE		= "cancella";

	protected static final String		EVENT_MOVE			= "sposta";

	protected static final String		EVENT_ENABLE_SOD	= "enableSod";

	protected static final String		EVENT_SHOW_ADMIN	= "showAdmin";

	protected static final String		EVENT_CHECK_INCOMP	= "EVENT_CHECK_INCOMP";

	/**
	 * Unit picked for moving, set by the move button and cleared by resetBeanToMove. While it is
	 * non-null, handleSelection also sends OrgUnitTreePane_SpostaOU on each selection change.
	 */
	protected AbstractBean				beanToMove			= null;

	/**
	 * New parent chosen in the move popup's OK; cleared together with beanToMove.
	 */
	protected AbstractBean				beanParent			= null;

	/**
	 * Bean that refresh reopens the tree at; set by the admin toggle and by refreshTree, and
	 * refresh does nothing while it is null.
	 */
	protected AbstractBean currentBean = null;

	private final BasicTableCellRenderer				tableCellRenderer;

	/**
	 * May be null; most event sends check for that first, so the pane still works without a
	 * controller but fires nothing from those paths.
	 */
	protected Ctrl						ctrl;

	protected boolean					firstrender;

	protected boolean					firstCall;

	protected static int				counter				= 0;

	protected static int				beanCount			= 0;

	protected static BeanList			tmpList;

	/**
	 * Shared navigation model: init picks the parent whose children find returns, getPath supplies
	 * the nodes refresh opens, and initAdmin switches the admin mode.
	 */
	protected TreeModel					model;

	/**
	 * Built in createComponent, so the methods that touch it need that call to have run first.
	 */
	protected TreeTable				albero;

	protected Button					buttonRemove;

	protected Button					buttonMove;

	protected Button					buttonShowAdmin;

	protected Button					buttonAdd;

	/**
	 * Prefix for the selection event name; the default gives OrgUnitPane_sel_ou_changed.
	 */
	private String						className;

	/**
	 * Current state of the administrator toggle; the button style and model.initAdmin are kept in
	 * step with it.
	 */
	private boolean showButtonPressed = false;

	/**
	 * A node whose NAME equals this value is expanded with model.init(null) instead of with the
	 * node itself.
	 */
	protected static String				fakeRootName		= "____$$def_root$____";

	public TreePane(Ctrl ctrl, TreeModel model, BasicTableCellRenderer tableCellRenderer) {
		this(ctrl, model, tableCellRenderer, null);
	}


	/**
	 * The locale is taken from ctrl only when one is given. mainActionProcessor is a field
	 * initializer, so it already exists here when initBottonRow registers it on the buttons and
	 * when it is passed to setBottonRow.
	 */
	public TreePane(Ctrl ctrl, TreeModel model, BasicTableCellRenderer tableCellRenderer, String className) {
		super(null);
		if (ctrl != null) {
			this.setLocale(ctrl.getLocale());
		}
		this.tableCellRenderer = tableCellRenderer;
		this.ctrl = ctrl;
		this.model = model;
		firstrender = true;
		if (className == null) {
			this.className = "OrgUnitPane";
		} else {
			this.className = className;
		}
		initBottonRow();
		setBottonRow(mainActionProcessor, 100, false);
	}

	/**
	 * Creates the four buttons in the order admin toggle, move, add, remove, each wired to
	 * mainActionProcessor through its action command; only buttonAdd is also put into authMod.
	 */
	private void initBottonRow() {
		buttonShowAdmin = new Button();
		buttonShowAdmin.setText(Messages.getString("button.administrator.show"));
		buttonShowAdmin.setActionCommand(EVENT_SHOW_ADMIN);
		buttonShowAdmin.addActionListener(mainActionProcessor);
		buttonShowAdmin.setDescription(Messages.getString("utente.administrator.tooltip"));
		addButton(buttonShowAdmin, true);
		// The toggle starts in its off style, matching the initial showButtonPressed value of
		// false.
		buttonShowAdmin.setStyleName("Icon.Button.Toggle.Off");

		// Bottone di spostamento OrgUnit
		buttonMove = new Button();
		buttonMove.setText(Messages.getString("button.ou.move"));
		buttonMove.setActionCommand(EVENT_MOVE);
		buttonMove.addActionListener(mainActionProcessor);
		buttonMove.setDescription(Messages.getString("button.tooltip.ou.move"));
		addButton(buttonMove, true);

		// Bottone Add
		buttonAdd = new Button();
		buttonAdd.setText(Messages.getCommonString("button.add"));
		buttonAdd.setActionCommand(EVENT_ADD);
		buttonAdd.addActionListener(mainActionProcessor);
		buttonAdd.setDescription(Messages.getCommonString("button.tooltip.add"));
		addButton(buttonAdd, true);
		authMod.add(buttonAdd);

		// Bottone Remove
		buttonRemove = new Button();
		buttonRemove.setText(Messages.getCommonString("button.remove"));
		buttonRemove.setActionCommand(EVENT_REMOVE);
		buttonRemove.addActionListener(mainActionProcessor);
		buttonRemove.setDescription(Messages.getCommonString("button.tooltip.remove"));
		addButton(buttonRemove, true);
	}

	/**
	 * Builds the tree as a single-selection table with one name column; selection changes go to
	 * actionSelection and expansions to actionExpansion.
	 */
	protected ContentPane createComponent() {
		albero = new TreeTable(true);
		albero.setSizeFull();
		albero.addStyleName("borderless");
		albero.addStyleName("no-horizontal-lines");
		albero.addStyleName("igi-table-footer-borderless");
		albero.addStyleName("group-treetable");
		albero.setSelectionEnabled(true);
		albero.setSelectionMode(Grid.SelectionMode.SINGLE);
		albero.addSelectionListener(actionSelection);
		albero.addExpandListener(actionExpansion);
		// getValueAt casts each row bean to GroupBean, so any other bean type fails when its name
		// is rendered.
		PMTreeModel pmTreeModel = new PMTreeModel() {

			@Override
			public String getColumnName(int column) {
				return Messages.getString("nome");
			}

			@Override
			public int getColumnCount() {
				return 1;
			}

			@Override
			public Object getValueAt(AbstractBean userObject, int column) {
				return ((GroupBean) userObject).getName();
			}
		};
		// The customized renderer is given a reference to the tree it draws.
		if (tableCellRenderer instanceof CustomizedOUTreeCellRenderer) {
			((CustomizedOUTreeCellRenderer) tableCellRenderer).setTree(albero);
		}
		albero.setCellRenderer(tableCellRenderer);
		albero.setTableModel(pmTreeModel);

		ContentPane pane = new ContentPane();
		pane.add(albero);
		pane.addStyleName("v-scrollable");

		return pane;
	}

	/**
	 * Returns the first root item only when its hierarchy id is 1, otherwise null; with no root
	 * items at all the array index throws.
	 */
	public GroupBean getRoot() {
		Collection<?> children = albero.rootItemIds();
		GroupBean rootOU = (GroupBean) children.toArray()[0];
		if (rootOU.getHierarchy_id().longValue() == 1) {
			return rootOU;
		}
		return null;
	}

	/**
	 * Each selection change is handed to checkEditsAndTakeAction rather than handled here.
	 */
	protected SelectionListener actionSelection = new SelectionListener() {

		private static final long	serialVersionUID	= -5141459761795058361L;

		@Override
		public void selectionChange(SelectionEvent event) {
			checkEditsAndTakeAction(event);
		}

	};

	/**
	 * Passes the expanded item to treeExpandEvent, which loads its children on demand.
	 */
	protected ExpandEvent.ExpandListener actionExpansion = new ExpandEvent.ExpandListener() {

		private static final long	serialVersionUID	= 8068534244270573756L;

		@Override
		public void itemExpand(ExpandEvent event) {
			treeExpandEvent(event.getExpandedItem());
		}

	};

	/**
	 * Loads a node's children on demand. The model is pointed at the node, or at nothing for the
	 * fake root, before find runs, so find(null, null) returns that node's children. An
	 * ExceptionConsole from the model is logged and shown in a dialog, and the node's collapsed
	 * state is then left unchanged.
	 */
	protected void treeExpandEvent(Object object) {
		AbstractBean ab = (AbstractBean) object;
		Long id = null;
		if (ab == null) {
			return;
		}
		// placeholder nodes are never expanded
		if (ab.getAttribute("ATTR1") != null && ((String) ab.getAttribute("ATTR1")).equals("-999")) {
			return;
		}
		// Example: a node named fakeRootName calls model.init(null), so its children become the
		// model's top-level units.
		if (ab.getAttribute("NAME") != null && ab.getAttribute("NAME").equals(fakeRootName)) {
			model.init(null);
		} else {
			model.init(ab);
		}
		try {
			final List<T> inMemoryChild = albero.getTreeData().getChildren(ab);
			// Children are fetched only when none are already in memory. Expanding a loaded node
			// again just re-opens it without querying the model, so stale children stay until they
			// are removed from the tree data, as refreshTree does.
			if (inMemoryChild==null || inMemoryChild.size()==0) {
				((TreeDataProviderLocal)albero.getDataProvider()).expandedItem(ab);
				// find uses the parent set by model.init above, and each returned bean is added as
				// a child of ab in the order the list gives.
				final BeanList<T> bl = (BeanList<T>) model.find(null, null);
				final Iterator it = bl.iterator();
				while (it.hasNext()) {
					final AbstractBean item = (AbstractBean) it.next();
					albero.addItem(ab, item);
				}
			}
			// Runs even when the children were already loaded, so a second expansion only reopens
			// the node and redraws it.
			albero.setCollapsed(ab, false);
			albero.getDataProvider().refreshAll();
		} catch (ExceptionConsole e1) {
			logger.error(e1.getMessage(), e1);
			Util.showExceptionDialog(e1);
		}
	}

	/**
	 * Dispatches on the action command; each matching branch returns, and a command that matches
	 * none of them does nothing.
	 */
	protected ActionListener mainActionProcessor	= new ActionListener() {

														private static final long	serialVersionUID	= -8556344724562789791L;

														@Override
														public void actionPerformed(ActionEvent e) {
															String command = e.getActionCommand();
															// Add and remove only forward Tree_add and
															// Tree_remove to the Ctrl; the tree itself is not
															// changed here.
															if (command.equals(EVENT_ADD)) {
																if (ctrl != null) {
																	ctrl.execute("Tree_add");
																}
																return;
															}
															if (command.equals(EVENT_REMOVE)) {
																if (ctrl != null) {
																	ctrl.execute("Tree_remove");
																}
																return;
															}
															// Flips the toggle, its style and the model's admin
															// mode, tells the Ctrl, then reopens the tree at the
															// selected unit so the reloaded children follow the
															// new mode. With no selection the tree is left as it
															// is.
															if (command.equals(EVENT_SHOW_ADMIN)) {
																if (!showButtonPressed) 	{
																	TreePane.this.showButtonPressed = true ;
																	TreePane.this.buttonShowAdmin.setStyleName("Icon.Button.Toggle.On");
																	TreePane.this.model.initAdmin(true);
																} else {
																	TreePane.this.showButtonPressed = false;
																	TreePane.this.model.initAdmin(false);
																	TreePane.this.buttonShowAdmin.setStyleName("Icon.Button.Toggle.Off");
																}
																if (ctrl != null) {
																	ctrl.execute("Tree_ShowAdmin");
																}
																GroupBean ou = null;
																// In multi-select mode the first selected bean is
																// used; an empty selection leaves ou null.
																if (albero.isMultiSelect()) {
																	BeanList blist = getSelectedBeans();
																	if (! blist.isEmpty()) {
																		ou = (GroupBean)blist.get(0);
																	}
																} else {
																	ou = (GroupBean) getSelectedBean();
																}
																if (ou != null) {
																	albero.collapseAll();
																	currentBean = ou;
									    								refresh();
																}
																return;
															}
															// refreshOnMove is sent before the selection is
															// checked, so it fires even when no unit is
															// selected.
															if (command.equals(EVENT_MOVE)) {
																if (ctrl != null) {
																	ctrl.execute("refreshOnMove");
																}
																Object tp = albero.getValue();
																if (tp==null) {
																	Util.showMessageDialog(Messages.getString("ou.notSelected"));
																} else {
																	beanToMove = (GroupBean)tp;
																	final MdAnalytics mdAnalytics = new MdAnalytics();
																	// A unit that checkEmptyOU reports as not empty
																	// needs confirmation first; an empty one goes
																	// straight to choosing the new parent.
																	if (!mdAnalytics.checkEmptyOU((GroupBean)beanToMove, true)) {
																		checkAssignmentBeforeDelete();
																	} else {
																		moveOUStart();
																	}
																}
																return;
															}
															// Runs the incompatibility check for the unit whose
															// id the clicked button carries under GROUP_ID. When
															// InspectEdit.checkEdit reports pending edits, a
															// yes/no warning comes first and only its OK
															// discards them and goes on.
															if (command.equals(EVENT_CHECK_INCOMP)) {
																if (InspectEdit.checkEdit()) {																
																	final Label l = new Label(IdeasMessages.getCommonString("caution.message"));
																	l.setLineWrap(true);
																	MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, l) {
																		public void OK() {
																			InspectEdit.setEdit(false);
																			// This path sends OrgUnitPane_sel_ou_changed, not
																			// the name built from className.
																			TreePane.this.ctrl.execute("OrgUnitPane_sel_ou_changed");
																			Button b = (Button) e.getSource();
																			Long groupId = (Long) b.get("GROUP_ID");
																			if (groupId == null) {
																				Util.showMessageDialog(IdeasMessages.getString("ou.notSelected"));
																				return;
																			}
																			GroupBean abGroup = new GroupBean();
	
																			abGroup.setId(groupId);
																			try {
																				MdOURole mdRisk = new MdOURole();
																				RiskInfo riskInfo = mdRisk.checkBeanIncomp(abGroup);
																				// A RiskInfo with a nonzero risk number opens the
																				// risk popup; a null result or zero risks shows the
																				// no-conflicts message instead.
																				if (riskInfo != null && riskInfo.getRiskNumber() != 0) {
																					visualizzaSodRiskInfo(riskInfo);
																				} else {
																					Util.showMessageDialog(Messages.getString("message.noconflicts"));
																				}
																			} catch (ExceptionConsole ex) {
																				// Error code 360 gets a dedicated warning dialog and
																				// any other code the generic exception dialog; the
																				// return skips close, so the warning popup stays
																				// open after an error.
																				if (ex.getErrorCode() == 360) {
																					String title = Messages.getCommonString("generic.warning");
																					String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
																					Util.showWarningDialog(title, msg, 4, null, null);
																				} else {
																					Util.showExceptionDialog(ex);
																				}
																				return;
																			}
																			InspectEdit.setEdit(false);
																			close();
																		}
	
																		public void KO() {
																			close();
																		}
																	};
																	md.setWidth(300);
																	md.setHeight(200);
																	md.show();
																} else {
																	// Without pending edits the same check runs
																	// directly, with no popup to close afterwards.
																	Button b = (Button) e.getSource();
																	Long groupId = (Long) b.get("GROUP_ID");
																	if (groupId == null) {
																		Util.showMessageDialog(IdeasMessages.getString("ou.notSelected"));
																		return;
																	}
																	GroupBean abGroup = new GroupBean();
															
																	abGroup.setId(groupId);
																	try {
																		MdOURole mdRisk = new MdOURole();
																		RiskInfo riskInfo = mdRisk.checkBeanIncomp(abGroup);
																		if (riskInfo != null && riskInfo.getRiskNumber() != 0) {
																			visualizzaSodRiskInfo(riskInfo);
																		} else {
																			Util.showMessageDialog(Messages.getString("message.noconflicts"));
																		}
																	} catch (ExceptionConsole ex) {
																		if (ex.getErrorCode() == 360) {
																			String title = Messages.getCommonString("generic.warning");
																			String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
																			Util.showWarningDialog(title, msg, 4, null, null);
																		} else {
																			Util.showExceptionDialog(ex);
																		}
																	}	
																}
																return;
															}
														}
													};

	private boolean popUpAlreadyExists;

	/**
	 * Asks whether to move a unit that still has assignments; OK goes on to choosing the new
	 * parent, cancel clears the pending move.
	 */
	private void checkAssignmentBeforeDelete() {
		GroupBean ou = (GroupBean) beanToMove;
		if (ou == null) {
			Util.showMessageDialog(Messages.getString("ou.notSelected"));
			return;
		}

		MD2 md = new MD2(Messages.getString("sposta.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, (new SceltaCancellaSeConAssegnazioni(true, Messages.getString("ou.sposta.withassignments")))) {
			private static final long serialVersionUID = 2233311027279379745L;

			@Override
			public void OK() {
				// The pane is marked as rendered in a popup before the next popup opens; the OK
				// and KO of moveOUStart set it back to false.
				TreePane.this.setRenderedInMD2(true);
				moveOUStart();
				close();
			}

			@Override
			public void KO() {
				resetBeanToMove();
				close();
			}
		};
		md.setWidth(270);
		md.setHeight(180);
		md.setResizable(false);
		md.show();
	}

	/**
	 * Opens an OrgUnitPane limited to beanToMove's hierarchy, with add, remove and move taken
	 * away, single selection and the first tab active, so the user can only pick a target unit.
	 * beanToMove must be a GroupBean here.
	 */
	private void moveOUStart() {

		String ouName = ((GroupBean) beanToMove).getName();
		String ouCode = ((GroupBean) beanToMove).getCode();
		// The popup title is the ou.move.nextStep message filled with the moving unit's name and
		// code.
		String tmp = Messages.getFormattedString("ou.move.nextStep", new String[] { ouName, ouCode });
		
		HierarchyBean hB = new HierarchyBean();
		hB.setId(((GroupBean) beanToMove).getHierarchy_id());
		hB.setName(((GroupBean) beanToMove).getHierarchy_name());
		MdOUNavigator modNavigator = new MdOUNavigator();
		modNavigator.initHierarchy(hB);
		MdOUSearch modSearch = new MdOUSearch();
		modSearch.initHierarchy(hB);
		// Navigator and search model share one HierarchyBean, so browsing and searching stay in
		// the hierarchy of the unit being moved.
		OrgUnitPane ouPane = new OrgUnitPane(ctrl, modNavigator, modSearch);
		ouPane.getRicercaOU().setRenderedInMD2(true);
		NavigationTable navigationTable = ouPane.getRicercaOU().getNavigationTable();
		if (navigationTable != null) {
			navigationTable.setRenderedInMD2(true);
		}
		ouPane.setRenderedInMD2(true);
		ouPane.disabilitaAdd();
		ouPane.disabilitaRemove();
		ouPane.disabilitaMove();
		ouPane.setActiveTabIndex(0);
		ouPane.getSearchComponent().removeRootFilter(true);
		ouPane.setSelezioneMultipla(false);

		MD2 md = new MD2(tmp, MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane) {

			private static final long	serialVersionUID	= 1786028179699417957L;

			@Override
			public void OK() {
				// OK records the chosen parent and sends it as a one-element list with
				// OrgUnitTreePane_SpostaOU; beanToMove is not reset on this path.
				TreePane.this.beanParent = ouPane.getSelectedBean();
				close();
				ArrayList list = new ArrayList();
				list.add(ouPane.getSelectedBean());
				TreePane.this.setRenderedInMD2(false);
				if (TreePane.this.ctrl != null) {
					TreePane.this.ctrl.execute("OrgUnitTreePane_SpostaOU", list);
				}

			}

			@Override
			public void KO() {
				// Cancelling ends move mode, restores normal rendering and re-fires the selection
				// event so dependent panes resync.
				close();
				TreePane.this.setRenderedInMD2(false);
				resetBeanToMove();
				if (TreePane.this.ctrl != null) {
					TreePane.this.ctrl.execute(className + "_sel_ou_changed");
				}
			}
		};
		md.setWidth(400);
		md.setHeight(450);
		md.setResizable(true);
		md.show();
	}

	/**
	 * clear and init do nothing in this pane.
	 */
	@Override
	public void clear() {}

	public void init(AbstractBean ab) {}

	public AbstractBean getSelectedBean() {
		AbstractBean b = albero.getValue();
		return b;
	}

	/**
	 * Builds a new BeanList from the selected items, so later changes to the returned list do not
	 * touch the tree's selection.
	 */
	public BeanList<AbstractBean> getSelectedBeans() {
		BeanList<AbstractBean> ret = new BeanList<AbstractBean>();
		for (Object item : albero.getSelectedItems()) {
			ret.add((AbstractBean)item);
		}
		return ret;
	}

	/**
	 * Reopens the tree at currentBean. With a path from the model, its first element is added as a
	 * root, every node on it is expanded and currentBean is selected. With no path it looks for
	 * the root item whose CODE matches currentBean's, ignoring case: CODE abc matches a root with
	 * ABC, which is expanded and selected, and the search stops at the first match.
	 */
	public void refresh() {
		if (currentBean==null) return;
		final BeanList<T> bl = model.getPath(currentBean);
		T root = null;
		albero.collapseAll();

		if (bl == null || bl.size() == 0) {
			final Collection<?> rootids = albero.rootItemIds();
			String code = (String)currentBean.getAttribute("CODE");
			for (Object itemId : rootids) {
				String codeTmp = (String) ((AbstractBean)itemId).getAttribute("CODE");
				if (codeTmp != null && codeTmp.equalsIgnoreCase(code)) {
					treeExpandEvent(itemId);
					albero.select((AbstractBean) itemId);
					break;
				}
			}
		} else {

			root = bl.get(0);
			// The path's first element is added with no parent, that is as a root item.
			albero.addItem(null, root);
			for (T node : bl) {
				albero.setCollapsed(node, false);
			}
			albero.select(currentBean);
		}
	}

	/**
	 * Reloads the selected node by removing its children from the tree data and running the expand
	 * logic on it again. The selection and currentBean are then set back to that same bean.
	 */
	public void refreshTree() {
		// The children are copied into a new list first, because removing items while iterating
		// the tree data's own child list would change the list being walked.
		final T parentNode = (T)albero.getValue();
		for (Object child : new ArrayList<Object>(albero.getTreeData().getChildren(parentNode))) {
			albero.getTreeData().removeItem(child);
		}
		// With the children gone, treeExpandEvent finds none in memory and fetches them again from
		// the model.
		treeExpandEvent(parentNode);
		albero.setEnabled(false);
		albero.setEnabled(true);
		// The same bean is set back as value, selection and currentBean, so a later refresh
		// reopens the tree here.
		albero.setValue(parentNode);
		albero.select(parentNode);
		currentBean = parentNode;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		albero.setEnabled(enabled);
	}

	public AbstractBean getBeanToMove() {
		return beanToMove;
	}

	public void resetBeanToMove() {
		beanToMove = null;
		beanParent = null;
	}

	/**
	 * Each disabilita method takes its button out of the row instead of greying it out, then calls
	 * controlloBottoni.
	 */
	public void disabilitaMove() {
		removeButton(buttonMove);
		controlloBottoni();
	}

	public void disabilitaShowAdmin() {
		removeButton(buttonShowAdmin);
		controlloBottoni();
	}

	@Override
	public void disabilitaRemove() {
		removeButton(buttonRemove);
		controlloBottoni();
	}

	@Override
	public void disabilitaAdd() {
		removeButton(buttonAdd);
		controlloBottoni();
	}

	/**
	 * Hides the toggle but leaves it in the button row, unlike disabilitaShowAdmin, which removes
	 * it.
	 */
	public void removeShowAdministartor() {
		buttonShowAdmin.setVisible(false);
	}

	public void enableShowAdministrator(boolean enable) {
		buttonShowAdmin.setEnabled(enable);
	}

	public void setVisibleShowAdministrator(boolean enable) {
		buttonShowAdmin.setVisible(enable);
	}

	/**
	 * Sets the toggle state, style and model admin mode the way a click does, but sends no
	 * Tree_ShowAdmin and does no refresh; the button is also enabled.
	 */
	public void setShowAdministratorPressed(boolean enable) {
		buttonShowAdmin.setEnabled(true);
		if (enable) {
			showButtonPressed = true ;
			buttonShowAdmin.setStyleName("Icon.Button.Toggle.On");
			model.initAdmin(true);
		} else {
			showButtonPressed = false;
			model.initAdmin(false);
			buttonShowAdmin.setStyleName("Icon.Button.Toggle.Off");
		}
	}

	public void setShowAdministratorEnabled(boolean enable) {
		buttonShowAdmin.setEnabled(enable);
	}

	public void setMoveEnabled(boolean enable) {
		buttonMove.setEnabled(enable);
	}

	public void setSelezioneMultipla(boolean flag) {
		albero.setMultiSelect(flag);
	}

	/**
	 * These setters check for null before using the button.
	 */
	public void setEnabledButtonMove(boolean enable) {
		if (buttonMove != null) {
			buttonMove.setEnabled(enable);
		}
	}

	public void setEnabledButtonRemove(boolean enable) {
		if (buttonRemove != null) {
			buttonRemove.setEnabled(enable);
		}
	}

	public void setEnabledButtonAdd(boolean enable) {
		if (buttonAdd != null) {
			buttonAdd.setEnabled(enable);
		}
	}

	/**
	 * SodRiskCtrl is given riskPane and riskInfo, and only the pane is kept and shown in a
	 * resizable popup whose single action closes it.
	 */
	private void visualizzaSodRiskInfo(RiskInfo riskInfo) {
		ContentPane riskPane = new ContentPane();
		riskPane.setSizeFull();
		new SodRiskCtrl(riskPane, riskInfo);
		MD2 m = new MD2(Messages.getString("utente.ruolo.illegal.incompinfo"), MD2.POPUP_TYPE.TYPE_CLOSE, null, riskPane) {
			private static final long	serialVersionUID	= 939674090395434019L;

			public void KO() {
				close();
			}
		};
		m.setResizable(true);
		m.setWidth(600);
		m.setHeight(500);
		m.show();
	}

	/**
	 * Placeholder units are not reported: the selection moves to their parent or, for a
	 * placeholder with no parent, to the root whose id is 1, and no event is sent for the
	 * placeholder. Any other selection sends className + "_sel_ou_changed" and, while a move is
	 * pending, OrgUnitTreePane_SpostaOU without a list.
	 */
	protected void handleSelection(SelectionEvent event) {
		final T itemId = (T) albero.getValue();
		if (itemId != null && itemId instanceof GroupBean) {
			GroupBean o = (GroupBean) itemId;
			// placeholder nodes are not selectable: move the selection to the parent or to the root
			if (o != null && o.getAttr1() != null && o.getAttr1().equals("-999")) {
				final T parent = (T) albero.getParent(itemId);
				if (parent != null) {
					albero.setValue(parent);
				} else {
					final Collection<?> rootids = albero.rootItemIds();
					for (Object id : rootids) {
						if (id != null && id instanceof GroupBean) {
							GroupBean b = (GroupBean) id;
							if (b.getId().equals(1L)) {
								albero.setValue(id);
								return;
							}
						}
					}
				}
				return;
			}
		}
		if (ctrl != null) {
			ctrl.execute(className + "_sel_ou_changed");
		}

		if (beanToMove != null && ctrl != null) {
			ctrl.execute("OrgUnitTreePane_SpostaOU");
		}
	}
	
	@Override
	public TreeTable<T> getTreeTable() {
		return albero;
	}
}
