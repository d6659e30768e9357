/*
 * Shows the report menu hierarchy as a Vaadin tree of ReportBean nodes. An information label sits
 * above the tree, a bottom row holds add, localize and remove buttons, and leaf nodes have a
 * right-click menu. refresh loads the root (id 1) and its direct children from
 * MdMenuTreeNavigator, and deeper levels are fetched only when a node is expanded. User actions
 * are not saved here: they are passed to MainCtrl as named commands such as "Tree_Remove",
 * "Tree_DirSave", "Tree_LeafSave" or "Localization_Save". treeReport mirrors the model's report
 * tree and limits which nodes expandMenuTree will open, while localizationCode keeps edited
 * messages across localize dialogs.
 */
package com.ibm.igi.norterix.report.console.component.menu;

import com.ibm.igi.crossideas.report.console.component.menu.MenuTreeCellRenderer;
import com.norterix.crossreport.common.bean.I18nMessageBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.enums.ReportStatus;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.crossideas.report.console.component.report.wizard.ReportDetailStepPane;
import com.ibm.igi.norterix.report.console.component.report.wizard.property.ReportLanguagePane;
import com.ibm.igi.norterix.report.console.ctrl.MainCtrl;
import com.ibm.igi.norterix.report.console.model.configuration.MdLanguage;
import com.ibm.igi.norterix.report.console.model.menu.MdMenuTreeNavigator;
import com.ibm.igi.norterix.report.console.model.report.MdLocalization;
import com.ibm.igi.crossideas.report.console.model.report.MdReport;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultMenuModel;
import com.ibm.igi.toolkit.model.DefaultOptionModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.vaadin.ContextMenu;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.event.ContextClickEvent;
import com.vaadin.event.ExpandEvent;
import com.vaadin.ui.Component;
import com.vaadin.ui.Tree;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Classe definente un widget ad albero per la gestione dei MENU di ReportDesigner.
 * 
 */
public class ReportMenuTreePane extends DefaultCustomPane
{

	public static final String	COPYRIGHT			= "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
															"5725-T18\n" + //$NON-NLS-1$
															"(C)Copyright IBM Corp. 2014-2016.\n" + //$NON-NLS-1$
															"US Government Users Restricted Rights - Use, duplication or\n"
															+ //$NON-NLS-1$
															"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	/**
	 * <code>serialVersionUID</code>
	 */
	private static final long	serialVersionUID	= -2789894653954763866L;

	/** costanti usate per i comportamenti del widget <code>EVENT_ADD_DIR</code>. */
	protected static final String	EVENT_ADD_DIR		= "add_directory";

	/**
	 * Command strings shared by the buttons and the context-menu options, so one dispatcher serves
	 * both.
	 */
	public static final String	EVENT_REMOVE		= "remove";
	
	public static final String	EVENT_INSERT_TEXT	= "localize";

	public static final String	EVENT_DETAILS		= "DETAILS";

	/** Conteiene il riferimento al Ctrl. */
	protected MainCtrl			ctrl;

	/** Contiene il riferimento al modello. */
	protected MdMenuTreeNavigator	mdModel;

	/** dichiarazione dell' albero. */
	protected com.ibm.igi.toolkit.web.component.vaadin.extended.Tree<ReportBean> albero;

	private DefaultMenuModel		menuModel;

	/**
	 * Bean under the last right-click; canOpen sets it even when the menu then refuses to open,
	 * and the popup listeners read it.
	 */
	private AbstractBean			contextMenuBean;

	/**
	 * Parent of the last clicked item, taken from the tree container; null until the first click
	 * or when the root is clicked.
	 */
	private ReportBean			parentBean;

	protected Button				buttonRemove;

	protected Button				buttonAdd;

	protected Button				buttonInsertText;

	/**
	 * Replaced by initRoot with the model's full report tree and emptied by clear. addLeaf rejects
	 * beans already in it, and expandMenuTree deselects instead of expanding beans that are not in
	 * it.
	 */
	private BeanList<ReportBean>	treeReport			= new BeanList<ReportBean>();
	
	/**
	 * Messages chosen in the localize dialog, keyed by localization code. The whole map is sent on
	 * every save, so entries from earlier dialogs are sent again.
	 */
	private final HashMap<String,BeanList<I18nMessageBean>> localizationCode = new HashMap<String,BeanList<I18nMessageBean>>();

	/**
	 * costruttore.
	 * 
	 * @param ctrl Contiene l'oggetto binder di riferimento
	 */
	public ReportMenuTreePane(Ctrl ctrl, ATreeModel model, ReportBean root)
	{
		// Field initializers such as mainActionProcessor run before this body, so the buttons get
		// a non-null listener. The tree stays empty until refresh or refreshTree is called.
		super();
		treeReport = new BeanList<ReportBean>();
		this.ctrl = MainCtrl.class.cast(ctrl);
		mdModel = MdMenuTreeNavigator.class.cast(model);

		boolean isVisible = true;
		initBottonRow(isVisible);
		setBottonRow(mainActionProcessor, false);

		setMainScreen(null);
		this.setHeight("95%");
		setCustomComponent(createMainScreen());
		getCustomComponent().setSizeFull();

	}

	/**
	 * Set the bottom rows.
	 * 
	 * @param mainActionProcessor The Action Processor
	 * @param def The key for the default button
	 */
	public void setBottonRow(final ActionListener mainActionProcessor, boolean def)
	{
		// Every caller gets the fixed middle argument 40.
		super.setBottonRow(mainActionProcessor, 40, def);
	}

	/**
	 * costruttore.
	 * 
	 * @param ctrl Contiene l'oggetto binder di riferimento
	 */
	public ReportMenuTreePane(Ctrl ctrl, ATreeModel model)
	{
		super();
		treeReport = new BeanList<ReportBean>();
		this.ctrl = MainCtrl.class.cast(ctrl);
		mdModel = MdMenuTreeNavigator.class.cast(model);

		boolean isVisible = true;
		initBottonRow(isVisible);
		setBottonRow(mainActionProcessor, false);

		setMainScreen(null);
		this.setHeight("95%");
		setCustomComponent(createMainScreen());
		getCustomComponent().setSizeFull();

	}

	/**
	 * Returns the first top-level item only if its id is 1, otherwise null. An empty tree makes
	 * the array index throw, and a null id fails at longValue.
	 */
	public AbstractBean getRootNode()
	{
		Collection<?> children = albero.rootItemIds();
		ReportBean rootReport = (ReportBean) children.toArray()[0];
		if (rootReport.getId().longValue() == 1)
		{
			return rootReport;
		}

		return null;
	}
	
	/**
	 * Returns the live map, so changes made by callers are included in the next
	 * "Localization_Save".
	 */
	public HashMap<String,BeanList<I18nMessageBean>> getLocalizationCodeList()
	{
		return localizationCode;
	}
	
	

	/**
	 * Queries the model with a filter of id 1, leaf 0 and no parent, and returns the first match.
	 * An empty result shows a BackendException dialog, and a model error is logged and shown; both
	 * return null.
	 */
	private ReportBean getRootBean()
	{
		ReportBean rootFilter = new ReportBean();
		rootFilter.setLeaf(Long.valueOf(0));
		rootFilter.setParent_id(null);
		rootFilter.setId(Long.valueOf(1));

		try
		{
			BeanList<ReportBean> reportList = mdModel.find(rootFilter, new Paging(1));
			if (reportList != null && !reportList.isEmpty())
			{
				rootFilter = reportList.get(0);
			}
			else
			{

				Util.showExceptionDialog(new BackendException(0));
				return null;
			}

			return rootFilter;

		}
		catch (ExceptionConsole e)
		{
			logger.error("Error during find root report tree " + rootFilter, e);
			Util.showExceptionDialog(e);
		}

		return null;
	}

	/**
	 * Does not remove existing items, so callers that rebuild clear the tree first, as the
	 * localize dialog does. Only the first level is added here; treeExpandEvent loads deeper
	 * levels.
	 */
	private void initRoot(ReportBean reportRoot)
	{
		try
		{
			ReportBean reportRootChildren = new ReportBean();
			reportRootChildren.setParent_id(reportRoot.getId());
			reportRootChildren.setLeaf(null);

			// Leaf is left null here, unlike the root filter, which sets it to 0.
			BeanList<ReportBean> list = mdModel.find(reportRootChildren, new Paging());

			treeReport = new BeanList<ReportBean>();
			// Refreshed at each rebuild, because expandMenuTree and addLeaf test membership
			// against this list.
			treeReport.addAll(mdModel.getReportTree());

			albero.addItem(null, reportRoot);
			if (list != null && !list.isEmpty())
			{
				for (Iterator<ReportBean> it = list.iterator(); it.hasNext();)
				{
					ReportBean item = it.next();
					albero.addItem(reportRoot, item);
				}
			}

		}
		catch (ExceptionConsole e)
		{
			logger.error("Error during init root", e);
			Util.showExceptionDialog(e);
		}

	}

	/**
	 * crea i pulsanti della barra inferiore.
	 * 
	 * @param isVisible visibilita' dei pulsanti
	 */
	private void initBottonRow(boolean isVisible)
	{

		// Each button sends its command to mainActionProcessor, and the order of the addButton
		// calls sets their order in the row.
		buttonAdd = new Button();
		buttonAdd.setStyleName("Icon-Button-TextOnly");
		buttonAdd.setActionCommand(EVENT_ADD_DIR);
		buttonAdd.addActionListener(mainActionProcessor);
		buttonAdd.setDescription(Messages.getString("button.tooltip.dir.add"));
		buttonAdd.setText(Messages.getString("button.tooltip.dir.add.text"));

		addButton(buttonAdd, isVisible);
		
		buttonInsertText = new Button();
		buttonInsertText.setStyleName("Icon-Button-TextOnly");
		buttonInsertText.setActionCommand(EVENT_INSERT_TEXT);
		buttonInsertText.addActionListener(mainActionProcessor);
		buttonInsertText.setDescription(Messages.getString("pane.report.end.+message.tooltip"));
		buttonInsertText.setText(Messages.getString("pane.report.end.+message.tooltip.text"));

		addButton(buttonInsertText, isVisible);

		buttonRemove = new Button();
		buttonRemove.setStyleName("Icon-Button-TextOnly");
		buttonRemove.setActionCommand(EVENT_REMOVE);
		buttonRemove.addActionListener(mainActionProcessor);
		buttonRemove.setDescription(Messages.getCommonString("button.tooltip.remove"));
		buttonRemove.setText(Messages.getCommonString("button.tooltip.remove"));

		addButton(buttonRemove, isVisible);
	}

	/**
	 * Lets the controller turn the action on or off, for example to follow the current selection.
	 */
	public void enableButtonRemove(boolean enable)
	{
		buttonRemove.setEnabled(enable);
	}
	
	public void enableButtonLocalization(boolean enable)
	{
		buttonInsertText.setEnabled(enable);
	}

	/**
	 * Passed to the cell renderer. It expands the path to the right-clicked bean but, unlike
	 * popUpActionListner, does not select it, so the chosen action works on the current selection.
	 * When the bean is not in treeReport, expandMenuTree clears the selection, and remove,
	 * localize and details then do nothing.
	 */
	ActionListener		popupActionProcessor	= new ActionListener()
												{
													private static final long	serialVersionUID	= 4483675361670730621L;

													@Override
													public void actionPerformed(ActionEvent e)
													{
														String command = e.getActionCommand();
														ContextMenu contextMenu = (ContextMenu) e.getSource();
														AbstractBean current = contextMenuBean;
														expandMenuTree(ReportBean.class.cast(current));

														if (command.equals(EVENT_REMOVE))
														{
															ActionRemoveNode();
															return;
														}
														else if (command.equals(EVENT_INSERT_TEXT))
														{
															ActionLocalize();
															return;
														}
														else if (command.equals(EVENT_DETAILS))
														{
															ActionDetails();
															return;
														}

													}
												};

	/**
	 * Gestione degli eventi di tipo <code>ActionEvent</code>.
	 */
	protected ActionListener	mainActionProcessor		= new ActionListener()
															{
																private static final long	serialVersionUID	= -8556344724562789791L;

																@Override
																public void actionPerformed(ActionEvent e)
																{
																	String command = e.getActionCommand();

																	if (command.equals(EVENT_ADD_DIR))
																	{
																		ctrl.execute("Tree_add");
																		return;
																	}
																	else if (command.equals(EVENT_REMOVE))
																	{
																		ActionRemoveNode();
																		return;
																	}
																	else if (command.equals("salva"))
																	{
																		ctrl.execute("Tree_Save");
																		return;
																	}
																	else if (command.equals(EVENT_INSERT_TEXT))
																	{
																		ActionLocalize();
																		return;
																	}
																	else if (command.equals(EVENT_DETAILS))
																	{
																		ActionDetails();

																		return;
																	}

																}
															};

	/**
	 * Opens a close-only popup with a disabled ReportDetailStepPane for the selected node, so the
	 * details are read-only; both OK and KO just close it. Does nothing when no node is selected.
	 */
	private void ActionDetails()
	{
		AbstractBean selectedNode = getSelectedNode();
		if (selectedNode == null)
			return;

		ReportBean node = (ReportBean) selectedNode;

		ReportDetailStepPane detail = new ReportDetailStepPane(Messages.getString("pane.report.tab.detail.title"),
				null, null, new MdReport());

		detail.disableTitleBar();
		detail.init(node);
		detail.setEnabled(false);
		detail.setStyleName("white");

		MDTransient md = new MDTransient(Messages.getString("label.details.text"), MD2.POPUP_TYPE.TYPE_CLOSE.getValue()
				.intValue(), detail, null)
		{

			private static final long	serialVersionUID	= 3997834168960586306L;

			public void OK()
			{
				close();
			}

			public void KO()
			{
				close();
			}
		};

		md.show();

	}

	/**
	 * Edits messages for the selected node's localization code. OK stores the selection, sends the
	 * whole map to the controller, then clears and refreshes the tree, which collapses it back to
	 * the root's first level. KO only closes.
	 */
	private void ActionLocalize()
	{
		ReportBean reportBean = getSelectedNode();
		if(reportBean == null)
			return;
		I18nMessageBean bean = new I18nMessageBean();
		
		final String code = reportBean.getLocalization_code();
		bean.setLocalization_code(code);
		final ReportLanguagePane reportLanguagePane = new ReportLanguagePane(new MdLanguage(), new MdLocalization());
		reportLanguagePane.init(bean);
		// For a code that has not been edited yet this passes null.
		reportLanguagePane.initMessages(localizationCode.get(code));
		reportLanguagePane.refresh();

		MD2 mdInsertText = new MD2(Messages.getFormattedString("pane.report.localization", new String[]
		{ code }), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, reportLanguagePane, true)
		{

			private static final long	serialVersionUID	= 2265372525723954671L;

			public void OK()
			{
				// When nothing is selected, the earlier entry for this code is kept and still
				// sent.
				if(reportLanguagePane.getSelectedLocalizationBean()!=null)
					ReportMenuTreePane.this.localizationCode.put(code, reportLanguagePane.getSelectedLocalizationBean());
				ReportMenuTreePane.this.ctrl.executeParams("Localization_Save", ReportMenuTreePane.this.localizationCode);

				// clear must come before refresh because initRoot adds items without removing the
				// old ones.
				ReportMenuTreePane.this.clear();
				ReportMenuTreePane.this.refresh();
				close();
			}

			public void KO()
			{

				close();
			}
		};

		mdInsertText.setWidth(360);
		mdInsertText.setHeight(300);

		mdInsertText.show();
		mdInsertText.setResizable(true);
		// The window cannot be closed directly, so it closes only through OK or KO.
		mdInsertText.setClosable(false);
	}

	/**
	 * Only asks the controller to remove the node with "Tree_Remove"; the tree itself is not
	 * changed here. Does nothing when no node is selected.
	 */
	private void ActionRemoveNode()
	{

		AbstractBean selectedNode = getSelectedNode();
		if (selectedNode == null)
			return;

		ReportBean node = (ReportBean) selectedNode;

		ctrl.executeParams("Tree_Remove", node);

	}

	/**
	 * crea il contenuto principale del pannello: l'etichetta informativa e l'albero dei menu.
	 */
	protected Component createMainScreen()
	{
		// The label gets the top 10% of the column and the tree the rest.
		TwoHorizontalPane treeColumn = new TwoHorizontalPane();
		treeColumn.setSizeFull();

		treeColumn.setSeparatorPosition(10.0f, Extent.PERCENT);
		treeColumn.setSeparatorVisible(false);

		// The override keeps directories expandable, which matters when treeExpandEvent finds no
		// children. It reads the field albero, which is assigned only after this constructor
		// returns.
		albero = new com.ibm.igi.toolkit.web.component.vaadin.extended.Tree<ReportBean>(ReportBean.class, new MenuTreeCellRenderer(popupActionProcessor))
		{
			@Override
			public void setAsLeafNode(Object itemId)
			{
				// le directory (leaf == 0) restano espandibili anche se vuote
				if (itemId instanceof ReportBean && ((ReportBean)itemId).getLeaf().longValue() == 0)
					((com.ibm.igi.toolkit.web.component.vaadin.extended.Tree)albero).setChildrenAllowed(itemId, true);
				else
					super.setAsLeafNode(itemId);
			}
		};
		

		albero.setSizeFull();
		albero.setNullSelectionAllowed(false);
		initOptionsContextMenu(albero);
		albero.setMultiSelect(false);

		// A click reports the item to the controller, and an expansion loads the item's children
		// through treeExpandEvent.
		albero.addItemClickListener(actionSelection);
		// The lambda is cast to include Serializable so the listener can be serialized along with
		// the component.
		albero.addExpandListener((ExpandEvent.ExpandListener & Serializable) event -> treeExpandEvent((AbstractBean)event.getExpandedItem()));

		Label infoMenu = new Label(Messages.getString("label.info.menu"));
		infoMenu.setStyleName("display-label-bold");
		infoMenu.setLineWrap(true);

		treeColumn.setTopPane(infoMenu);
		treeColumn.setBottomPane(albero);
		return treeColumn;

	}

	/**
	 * The option ids equal the event constants, so popUpActionListner can pass the events on to
	 * mainActionProcessor unchanged.
	 */
	private ContextMenu initOptionsContextMenu(com.ibm.igi.toolkit.web.component.vaadin.extended.Tree component)
	{
		final DefaultMenuModel menuModel = new DefaultMenuModel();

		menuModel.addItem(new DefaultOptionModel(EVENT_DETAILS, Messages.getString("label.details.text"), null));
		menuModel.addItem(new DefaultOptionModel(EVENT_INSERT_TEXT,
				Messages.getString("pane.report.end.+message.tooltip.text"), null));

		menuModel.addItem(new DefaultOptionModel(EVENT_REMOVE, Messages.getCommonString("button.tooltip.remove"), null));

		ContextMenu popup = new ContextMenu(component, menuModel, new ContextMenu.Handler()
		{
			public boolean canOpen(ContextClickEvent event)
			{
				Tree.TreeContextClickEvent treeCickEvent = Tree.TreeContextClickEvent.class.cast(event);

				com.ibm.igi.toolkit.web.component.vaadin.extended.Tree tree = com.ibm.igi.toolkit.web.component.vaadin.extended.Tree.class.cast(treeCickEvent.getComponent());

				ReportBean bean = (ReportBean) treeCickEvent.getItem();
				
				// Stored before the checks below, so it holds the clicked bean even when the menu
				// is refused.
				contextMenuBean = bean;
				if (bean == null || tree.getValue() == null)
					return false;

				
				// Opens only for leaves (leaf 1), and only when the tree already has a selection;
				// directories (leaf 0) get no menu.
				if (bean.getLeaf().longValue() == 1)
				{
					return true;
				}

				return false;
			}
		});

		popup.addActionListener(popUpActionListner);

		popup.setEnabled(true);

		return popup;

	}

	/**
	 * Expands the path to the right-clicked bean and selects it, then reuses mainActionProcessor,
	 * so remove, localize and details act on that bean.
	 */
	protected ActionListener	popUpActionListner	= new ActionListener()
														{
															private static final long	serialVersionUID	= -3705827508708621408L;

															@Override
															public void actionPerformed(ActionEvent e)
															{

																e.getActionCommand();

																AbstractBean current = contextMenuBean;
																expandMenuTree(ReportBean.class.cast(current));

																albero.select((ReportBean) current);
																mainActionProcessor.actionPerformed(e);
															}
														};

	/**
	 * Records the clicked item's parent and sends the item to the controller as "Tree_Select";
	 * clicks without an item are ignored.
	 */
	Tree.ItemClickListener				actionSelection		= new Tree.ItemClickListener()
															{
																private static final long	serialVersionUID	= -6984960426907557785L;

																public void itemClick(Tree.ItemClick event)
																{

																	ReportBean reportBean = (ReportBean) event.getItem();

																	if (reportBean != null)
																	{

																		parentBean = albero
																				.getParent(reportBean);
																		ctrl.executeParams("Tree_Select", reportBean);
																	}
																}

															};

	/**
	 * Loads the children of an expanded node. The root is skipped by comparing names with
	 * getRootBean, which queries the model on every expansion, because initRoot already loaded the
	 * root's children.
	 */
	protected void treeExpandEvent(AbstractBean dmTreeNode)
	{

		ReportBean ab = (ReportBean) dmTreeNode;

		if (ab == null)
			return;

		try
		{

			// A node whose NAME attribute is null is also skipped.
			if (ab.getAttribute("NAME") != null && !ab.getAttribute("NAME").equals(getRootBean().getName()))
			{
				mdModel.initParent(ab);
			}
			else
			{
				ab = null;
			}

			if (ab == null)
				return;

			// If expandNode returns null, the fallback below searches the model by parent id with
			// leaf left null; a bean with a null id gets an empty list.
			BeanList bl = mdModel.expandNode(ab);
			if (bl == null)
			{
				bl = new BeanList();

				if (ab instanceof ReportBean)
				{

					if (ReportBean.class.cast(ab).getId() == null)
						bl = new BeanList();
					else
					{

						ReportBean children = new ReportBean();
						children.setLeaf(null);
						children.setParent_id(ReportBean.class.cast(ab).getId());
						bl = mdModel.find(children, null);
					}

				}

			}
			// With no children the node goes through setAsLeafNode, which keeps it expandable if
			// it is a directory.
			if (bl.size() == 0)
				albero.setAsLeafNode(ab);
			for (Iterator it = bl.iterator(); it.hasNext();)
			{
				AbstractBean item = (AbstractBean) it.next();
				albero.addItem(ab, item);

			}
			// Expanded explicitly after the children are added, so they show without a second
			// click.
			albero.expandItem(ab);
		}
		catch (ExceptionConsole e1)
		{
			logger.error("Error during treeExpandEvent ", e1);
			Util.showExceptionDialog(e1);
		}

	}

	@Override
	public void clear()
	{
		
		// Emptying treeReport makes expandMenuTree deselect instead of expanding until refresh
		// repopulates it.
		treeReport = new BeanList<ReportBean>();
		albero.removeAllItems();
		
		super.clear();
	}

	public void init(AbstractBean ab)
	{

	}

	public void refresh()
	{
		// If the root lookup fails, nothing is added; getRootBean has already shown the error.
		ReportBean root = getRootBean();
		if (root != null)
			initRoot(root);
	}

	public ReportBean getSelectedNode()
	{
		return (ReportBean) albero.getSelectedBean();
	}

	/**
	 * The parent is read from the tree container, not the model, so only loaded nodes have one;
	 * the root's parent is null.
	 */
	public ReportBean getSelectedTreeNodeFather(ReportBean itemId)
	{
		return albero.getParent(itemId);
	}

	/**
	 * Returns false, saving nothing, when the bean is already in treeReport or its parent directory
	 * lookup fails. Otherwise the leaf is
	 * saved and true is returned.
	 */
	public boolean addLeaf(ReportBean reportBean)
	{

		// Checked before anything is saved, so a bean already in the tree sends no save command.
		if (treeReport.contains(reportBean))
			return false;

		// This reads the same selection as getSelectedNode.
		AbstractBean selectedNode = getSelectedTreeNode();

		if (selectedNode == null)
		{
			// With nothing selected, a new directory is requested under the root. The leaf's
			// parent becomes the root's child of the name of the directory saved, which the save
			// selects. Any failure in that lookup is logged and the leaf is not saved.
			if (addDir())
			{
				ReportBean root = (ReportBean) getRootNode();
				try
				{

					ReportBean children = new ReportBean();
					children.setParent_id(root.getId());
					children.setLeaf(null);
					children.setName(getSelectedTreeNode().getName());

					BeanList bl = mdModel.find(children, null);
					reportBean.setParent_id(((ReportBean) bl.get(0)).getId());

				}
				catch (Exception e)
				{
					logger.error("Error during add leaf " + reportBean, e);
					return false;
				}
			}

		}
		else
			reportBean.setParent_id(((ReportBean) selectedNode).getId());

		// Only parent_id is set here; the leaf is saved by the controller, as directories are.
		ctrl.executeParams("Tree_LeafSave", reportBean);

		return true;
	}

	/**
	 * A null report falls back to the model's root. Items are added without removing existing
	 * ones, then the path to the current selection is expanded; with no selection, expandMenuTree
	 * receives null and, unless treeReport holds null, only clears the selection.
	 */
	public void refreshTree(ReportBean report)
	{
		if (report == null)
			report = getRootBean();

		initRoot(report);

		AbstractBean root = getSelectedNode();

		expandMenuTree((ReportBean) root);

	}

	/**
	 * Builds a new directory with leaf 0 and status NEW. Its name is "dir" plus the text of the
	 * double sum of Math.random() and the current millisecond time. For such large values
	 * Double.toString uses exponent notation, so the name looks like "dir1.7…E12". The same text
	 * is used as the localization code.
	 */
	public synchronized boolean addDir()
	{

		AbstractBean node = getSelectedNode();
		if (node == null)
			node = getRootNode();
		ReportBean dir = new ReportBean();
		dir.setLeaf(Long.valueOf(0));

		dir.setStatus(Long.valueOf(ReportStatus.NEW.getCode()));

		ReportBean selectedReport = (ReportBean) node;
		// addDir(ReportBean) sets parent_id again from the selection, so this value is
		// overwritten.
		dir.setParent_id(selectedReport.getId());
		dir.setName("dir" + (Math.random() + System.currentTimeMillis()));
		dir.setLocalization_code(dir.getName());
		return addDir(dir);

	}

	/**
	 * Sets the parent to the selected node, or to the model's root bean when nothing is selected,
	 * then sends "Tree_DirSave". Returns true in every case, so addLeaf always continues with its
	 * lookup.
	 */
	public synchronized boolean addDir(ReportBean reportDir)
	{
		AbstractBean selectedTreeNode = getSelectedNode();

		ReportBean selectedReportNode = null;

		if (selectedTreeNode == null)
		{
			selectedReportNode = getRootBean();
			selectedTreeNode = getRootNode();
		}
		else
		{
			selectedReportNode = (ReportBean) selectedTreeNode;
		}
		reportDir.setParent_id(selectedReportNode.getId());

		ctrl.executeParams("Tree_DirSave", reportDir);

		return true;
	}

	public void deselectTree()
	{
		albero.clearSelection();
	}

	/**
	 * Opens every ancestor returned by the model, then the node itself, so a deep node becomes
	 * visible. Nodes not in treeReport clear the selection instead. A model error is shown without
	 * being logged and leaves the tree unchanged.
	 */
	public void expandMenuTree(ReportBean field)
	{
		if (!treeReport.contains(field))
		{
			deselectTree();
			return;
		}
		BeanList<ReportBean> path = null;
		try
		{
			path = mdModel.getPath(field);
		}
		catch (ExceptionConsole e)
		{
			Util.showExceptionDialog(e);
			return;
		}
		getRootNode();

		if (path != null)
			for (ReportBean item : path)
				albero.expandItem(item);
		albero.expandItem(field);

	}

	public ReportBean getSelectedTreeNode()
	{
		return (ReportBean) albero.getSelectedBean();
	}

	/**
	 * @return the treeReport
	 */
	public BeanList<ReportBean> getTreeReport()
	{
		return treeReport;
	}

	/**
	 * @param tree the treeReport to set
	 */
	public void setTreeReport(BeanList<ReportBean> tree)
	{
		// Replacing the list has the same effect until the next initRoot or clear.
		this.treeReport = tree;
	}

	/**
	 * @return the albero
	 */
	public com.ibm.igi.toolkit.web.component.vaadin.extended.Tree getTree()
	{
		return albero;
	}

	/**
	 * @return the parentBean
	 */
	public ReportBean getParentBean()
	{
		return parentBean;
	}

	/**
	 * E' presente almeno un figlio
	 * 
	 * @param item
	 * @return true se il nodo ha almeno un figlio
	 */
	public boolean hasChildren(ReportBean item)
	{
		// Only parent_id is set on the filter. A model error, or a null result that fails at
		// isEmpty, is logged and returns false, so a failure and having no children look the same
		// to the caller.
		ReportBean reportChild = new ReportBean();
		reportChild.setParent_id(item.getId());

		try
		{

			BeanList<ReportBean> bl = (mdModel).find(reportChild, null);
			if (bl.isEmpty())
			{
				return false;
			}
			else
				return true;

		}
		catch (Exception e)
		{
			LogConsole.getLogger().error(e);
		}

		return false;
	}
}
