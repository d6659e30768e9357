/*
 * Shows a lazily loaded Vaadin tree of organizational units with a button row, and turns
 * selection, expansion and button clicks into named commands run by the shared Ctrl. A node's
 * children are fetched from the TreeModel only when it is expanded, in treeExpandEvent, which
 * refresh and refreshTree also reuse. The model holds shared state: init sets the parent whose
 * children find returns, and initAdmin decides whether administrators are included, so
 * showButtonPressed, the button style and the model must change together. Moving a unit takes two
 * steps: the Move button records beanToMove, then a dialog holding an OrgUnitPane lets the user
 * pick the new parent before Ctrl runs the move command.
 */
package com.norterix.am.pm.console.component.orgunit.tmp;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rolemining.model.MdAnalytics;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.tree.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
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

public class TreePane extends DefaultCustomPane<OrgUnitBean>
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n" + "5725-T18\n" + "(C)Copyright Sample Vendor 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	private static final long serialVersionUID = -1358942497105734423L;
	/**
	 * Action commands compared in mainActionProcessor; only the show-admin and move commands are
	 * assigned to buttons here.
	 */
	protected static final String EVENT_RICERCA = "ricerca";
	protected static final String EVENT_ADD = "aggiungi";
	protected static final String EVENT_REMOVE = "cancella";
	protected static final String EVENT_MOVE = "sposta";
	protected static final String EVENT_ENABLE_SOD = "enableSod";
	protected static final String EVENT_SHOW_ADMIN = "showAdmin";

	/**
	 * While beanToMove is non-null a move is pending and every selection change also fires the
	 * move command; resetBeanToMove clears it together with beanParent.
	 */
	protected AbstractBean beanToMove = null;
	protected AbstractBean beanParent = null;
	/**
	 * refresh does nothing while this is null; it is set by the show-admin toggle and by
	 * refreshTree.
	 */
	protected AbstractBean currentBean = null;

	private final DefaultTreeCellRenderer tableCellRenderer;
	protected Ctrl ctrl;
	protected TreeModel model;

	protected Tree<OrgUnitBean> albero;
	protected Button buttonMove;
	protected Button buttonEnableSod;
	protected Button buttonShowAdmin;

	/**
	 * Placeholder bean with a reserved name, collapsed whenever the administrator toggle changes.
	 */
	protected OrgUnitBean fakeRoot;
	protected static String fakeRootName = "____$$def_root$____";
	/**
	 * Prefix for the selection command; with the default it yields "OrgUnitPane_sel_ou_changed".
	 */
	private String className;

	// referentiamo lo stato del bottone per la gestione del show administrator
	private boolean showButtonPressed = false;

	public TreePane(Ctrl ctrl, TreeModel model, DefaultTreeCellRenderer tableCellRenderer)
	{
		this(ctrl, model, tableCellRenderer, null);
	}

	public TreePane(Ctrl ctrl, TreeModel model, DefaultTreeCellRenderer tableCellRenderer, String className)
	{
		this.tableCellRenderer = tableCellRenderer;

		this.ctrl = ctrl;
		this.model = model;
		if (className == null)
		{
			this.className = "OrgUnitPane";
		}
		else
		{
			this.className = className;
		}
		// Buttons are added to the row before setBottonRow hands mainActionProcessor to it.
		initBottonRow();
		setBottonRow(mainActionProcessor, 100, false);
	}

	private void initBottonRow()
	{
		// Mostra Amministratori
		buttonShowAdmin = new Button();
		buttonShowAdmin.setText(Messages.getString("button.administrator.show"));
		buttonShowAdmin.setActionCommand(EVENT_SHOW_ADMIN);
		buttonShowAdmin.setToolTipText(Messages.getString("utente.administrator.tooltip"));
		addButton(buttonShowAdmin, true);
		// The style name is the only visible toggle state; starting Off matches showButtonPressed
		// being false.
		buttonShowAdmin.setStyleName("Icon.Button.Toggle.Off"); //Trovare altro modo per lo stato del bottone

		// Sposta
		buttonMove = new Button();
		buttonMove.setText(Messages.getString("button.ou.move"));
		buttonMove.setActionCommand(EVENT_MOVE);
		buttonMove.setToolTipText(Messages.getString("button.tooltip.ou.move"));
		addButton(buttonMove, true);
	}

	protected ContentPane createComponent()
	{
		fakeRoot = new OrgUnitBean();
		fakeRoot.setName(fakeRootName);

		albero = new Tree("name");
		albero.setStyleName("Default.Tree");
		// Single selection by default; setSelezioneMultipla can switch to multi.
		albero.setSelectionMode(Grid.SelectionMode.SINGLE);
		albero.addSelectionListener(actionSelection);
		albero.addExpandListener(actionExpansion);
		albero.setRenderer(tableCellRenderer);
		//Aggiungo lo scroll
		ContentPane pane = new ContentPane();
		pane.add(albero);
		pane.addStyleName("v-scrollable");
		return pane;
	}

	public OrgUnitBean getFakeRoot()
	{
		return fakeRoot;
	}

	public OrgUnitBean getRoot()
	{
		return albero.getTreeRoot();
	}

	SelectionListener actionSelection = new SelectionListener()
	{
		private static final long serialVersionUID = -2188253533546200397L;

		// Each selection change fires the prefixed changed command; if a move is pending it also
		// fires the move command, here without the parent list that the dialog's OK passes.
		public void selectionChange(SelectionEvent event)
		{
			if (ctrl != null)
			{
				ctrl.execute(className + "_sel_ou_changed");
			}
			if ((beanToMove != null) && (ctrl != null))
			{
				ctrl.execute("OrgUnitTreePane_SpostaOU");
			}
		}
	};

	protected ExpandEvent.ExpandListener actionExpansion = new ExpandEvent.ExpandListener()
	{
		private static final long serialVersionUID = 43511704491584546L;

		public void itemExpand(ExpandEvent event)
		{
			treeExpandEvent(event.getExpandedItem());
		}
	};

	// Carica i figli del nodo espanso e li aggiunge all'albero
	protected void treeExpandEvent(Object object)
	{
		AbstractBean ab = (AbstractBean) object;

		// A null expanded item is ignored, so callers may pass an empty selection.
		if (ab == null)
		{
			return;
		}
		// A bean whose NAME attribute is "def_root" loads the top level through init(null); any
		// other bean becomes the parent that find queries.
		if (ab.getAttribute("NAME").equals("def_root"))
		{
			model.init(null);
		}
		else
		{
			model.init(ab);
		}
		try
		{
			// find(null, null) returns the children of the parent set by init; items already in
			// the tree are skipped, so expanding a node with children A and B where A is already
			// loaded adds only B.
			BeanList<OrgUnitBean> bl = (BeanList<OrgUnitBean>) model.find(null, null);
			OrgUnitBean item;
			Iterator<OrgUnitBean> it = bl.iterator();
			while (it.hasNext())
			{
				item = it.next();
				if (!albero.getTreeData().contains(item))
				{
					albero.getTreeData().addItem((OrgUnitBean) ab, item);
				}
			}
			// per ogni nodo vuoto lo nascondo
			if (bl.size() == 0)
			{
				albero.setAsLeafNode(ab);
			}
		}
		catch (ExceptionConsole e1)
		{
			// A failing find is logged and shown in a dialog; children added before the failure
			// stay in the tree.
			logger.error(e1.getMessage(), e1);
			Util.showExceptionDialog(e1);
		}
	}

	protected ActionListener mainActionProcessor = new ActionListener()
	{
		private static final long serialVersionUID = -8556344724562789791L;

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Commands that match no branch are ignored.
			String command = e.getActionCommand();
			if (command.equals(EVENT_ADD))
			{
				if (ctrl != null)
				{
					ctrl.execute("Tree_add");
				}
			}
			else if (command.equals(EVENT_REMOVE))
			{
				if (ctrl != null)
				{
					ctrl.execute("Tree_remove");
				}
			}
			else if (command.equals(EVENT_SHOW_ADMIN))
			{
				// Flag, button style and model admin setting flip together; after Tree_ShowAdmin
				// runs, a selected unit causes the fake root to collapse and refresh to reload the
				// root items' children with the new setting.
				if (showButtonPressed == false)
				{
					showButtonPressed = true;
					buttonShowAdmin.setStyleName("Icon.Button.Toggle.On"); //Trovare altro modo per lo stato del bottone
					model.initAdmin(true);
				}
				else
				{
					showButtonPressed = false;
					model.initAdmin(false);
					buttonShowAdmin.setStyleName("Icon.Button.Toggle.Off"); //Trovare altro modo per lo stato del bottone
				}

				if (ctrl != null)
				{
					ctrl.execute("Tree_ShowAdmin");
				}

				OrgUnitBean ou = (OrgUnitBean) getSelectedBean();
				if (ou != null)
				{
					albero.collapse(fakeRoot);
					currentBean = ou;
					refresh();
				}
			}
			else if (command.equals(EVENT_MOVE))
			{
				// Move needs a selected node; without one a message is shown and no state changes.
				Object tp = albero.getValue();
				if (tp == null)
				{
					Util.showMessageDialog(Messages.getString("ou.notSelected"));
					return;
				}
				beanToMove = (OrgUnitBean) tp;

				new MdAnalytics();
				moveOUStart();
			}
			else if (command.equals(EVENT_ENABLE_SOD))
			{
				ctrl.execute("Tree_enablesod");
			}
		}
	};

	private void checkAssignmentBeforeDelete()
	{
		OrgUnitBean ou = (OrgUnitBean) beanToMove;
		if (ou == null)
		{
			Util.showMessageDialog(Messages.getString("ou.notSelected"));
			return;
		}

		MD2 md = new MD2(Messages.getString("sposta.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, null)
		{
			private static final long serialVersionUID = 2233311027279379745L;

			public void OK()
			{
				moveOUStart();
				close();
			}
		};
		md.setWidth(270);
		md.setHeight(180);
		md.setResizable(false);
		md.show();
	}

	/**
	 * The HierarchyBean is built from beanToMove's hierarchy id and name so the navigator and
	 * search both stay within that hierarchy; beanToMove must be non-null here.
	 */
	private void moveOUStart()
	{
		String ouName = ((OrgUnitBean) beanToMove).getName();
		String ouCode = ((OrgUnitBean) beanToMove).getCode();

		String tmp = Messages.getFormattedString("ou.move.nextStep", new String[]
		{ ouName, ouCode });
		// Utilizzo Hierarchy Bean per il caricamento della OU
		HierarchyBean hB = new HierarchyBean();
		hB.setId(((OrgUnitBean) beanToMove).getHierarchy_id());
		hB.setName(((OrgUnitBean) beanToMove).getHierarchy_name());
		MdOUNavigator modNavigator = new MdOUNavigator();
		modNavigator.initHierarchy(hB);

		MdOUSearch modSearch = new MdOUSearch();
		modSearch.initHierarchy(hB);
		// The picker pane is reduced to single selection on its first tab, with add, remove and
		// move removed and the root filter lifted.
		final OrgUnitPane ouPane = new OrgUnitPane(ctrl, modNavigator, modSearch);
		ouPane.disabilitaAdd();
		ouPane.disabilitaRemove();
		ouPane.disabilitaMove();
		ouPane.setActiveTabIndex(0);
		ouPane.getSearchComponent().removeRootFilter(true);
		ouPane.setSelezioneMultipla(false);

		MD2 md = new MD2(tmp, MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane)
		{
			private static final long serialVersionUID = 1786028179699417957L;

			// OK stores the chosen parent in beanParent, closes the dialog, then passes the parent
			// as a one-element list; Cancel leaves beanToMove set until resetBeanToMove is called.
			public void OK()
			{
				beanParent = ouPane.getSelectedBean();
				close();
				ArrayList list = new ArrayList<>();
				list.add(ouPane.getSelectedBean());

				if (ctrl != null)
				{
					ctrl.execute("OrgUnitTreePane_SpostaOU", list);
				}
			}
		};
		md.setWidth(400);
		md.setHeight(450);
		md.setResizable(true);
		md.show();
	}

	public void clear()
	{

	}

	public void init(AbstractBean ab)
	{

	}

	public AbstractBean getSelectedBean()
	{
		return albero.getValue();
	}

	@SuppressWarnings("unchecked")
	public BeanList getSelectedBeans()
	{
		// Copies the current selection into a new BeanList; an empty selection gives an empty
		// list.
		BeanList list = new BeanList();
		for (Object item : albero.getSelectedItems())
			list.add((AbstractBean) item);
		return list;
	}

	public void refresh()
	{
		if (currentBean == null)
			return;

		// Only root items are re-expanded, so deeper nodes keep the children they already loaded.
		model.getPath(currentBean);
		OrgUnitBean it;
		Collection<OrgUnitBean> cl = albero.rootItemIds();
		Iterator<OrgUnitBean> it2 = cl.iterator();
		while (it2.hasNext())
		{
			it = it2.next();
			treeExpandEvent(it);
		}
	}

	public void refreshTree()
	{
		OrgUnitBean parentNode = albero.getValue();
		// The children are copied into an ArrayList before removal so the loop does not walk the
		// collection it is changing; then the node's children are reloaded from the model.
		for (OrgUnitBean child : new ArrayList<>(albero.getTreeData().getChildren(parentNode)))
		{
			albero.getTreeData().removeItem(child);
		}
		treeExpandEvent(parentNode);

		albero.setEnabled(false);
		albero.setEnabled(true);

		// Reselecting the node and storing it as currentBean gives a later refresh a starting
		// point.
		albero.setValue(parentNode);
		albero.select(parentNode);
		currentBean = parentNode;

	}

	@Override
	public void setEnabled(boolean arg0)
	{
		// The tree is enabled and disabled together with the pane.
		super.setEnabled(arg0);
		albero.setEnabled(arg0);
	}

	public AbstractBean getBeanToMove()
	{
		return beanToMove;
	}

	/**
	 * Each disabilita method removes its button from the row and then calls controlloBottoni.
	 */
	public void disabilitaShowAdmin()
	{
		// disabilito l'azione
		removeButton(buttonShowAdmin);
		controlloBottoni();
	}

	public void resetBeanToMove()
	{
		beanToMove = null;
		beanParent = null;
	}

	public void disabilitaMove()
	{
		// disabilito l'azione
		removeButton(buttonMove);
		controlloBottoni();
	}

	public void disabilitaRemove()
	{
		// disabilito l'azione
		removeButton(buttonRemove);
		controlloBottoni();
	}

	public void disabilitaAdd()
	{
		// disabilito l'azione
		removeButton(buttonAdd);
		controlloBottoni();
	}

	public void removeShowAdministartor()
	{
		// Only hides the button; setVisibleShowAdministrator can show it again.
		buttonShowAdmin.setVisible(false);
	}

	public void enableShowAdministrator(boolean enable)
	{
		buttonShowAdmin.setEnabled(enable);
	}

	public void setVisibleShowAdministrator(boolean enable)
	{
		buttonShowAdmin.setVisible(enable);
	}

	/**
	 * Same state change as the toggle branch, but the button is also re-enabled and neither
	 * Tree_ShowAdmin nor a refresh is run.
	 */
	public void setShowAdministratorPressed(boolean enable)
	{
		buttonShowAdmin.setEnabled(true);
		if (enable == true)
		{
			showButtonPressed = true;
			buttonShowAdmin.setStyleName("Icon.Button.Toggle.On"); //Trovare altro modo per lo stato del bottone
			model.initAdmin(true);
		}
		else
		{
			showButtonPressed = false;
			model.initAdmin(false);
			buttonShowAdmin.setStyleName("Icon.Button.Toggle.Off"); //Trovare altro modo per lo stato del bottone
		}
	}

	public void setSelezioneMultipla(boolean flag)
	{
		albero.setSelectionMode(flag ? Grid.SelectionMode.MULTI : Grid.SelectionMode.SINGLE);
	}

	public void setEnabledButtonMove(boolean enable)
	{
		// The null check lets this run even if the field was never assigned; buttonRemove and
		// buttonAdd come from the superclass.
		if (buttonMove != null)
		{
			buttonMove.setEnabled(enable);
		}
	}

	public void setEnabledButtonRemove(boolean enable)
	{
		if (buttonRemove != null)
		{
			buttonRemove.setEnabled(enable);
		}
	}

	public void setEnabledButtonAdd(boolean enable)
	{
		if (buttonAdd != null)
		{
			buttonAdd.setEnabled(enable);
		}
	}
}
