/*
 * Runs the class name management screen: a search table on the left and a two-tab pane on the
 * right, split at 300. Tab 0 holds a view/edit detail pane, and tab 1 lists the connectors tied to
 * the selected class name through MdClassNameDriver. Table events update the shared field
 * selected, and the tab methods then read it, so selection must happen before info or work can
 * show a bean. Edit, info and work are gated by Console permission checks. A class name whose
 * getUsed() is true can be neither removed nor fully edited.
 */
package com.ibm.igi.norterix.ideasconnector.console.ctrl.manage;

import com.norterix.ideasconnector.common.bean.ClassNameBean;
import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.classname.ClassNameDetailPane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.classname.ClassNameTabPane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.classname.ClassNameTablePane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.connector.ConnectorTablePane;
import com.ibm.igi.norterix.ideasconnector.console.model.classname.MdClassName;
import com.ibm.igi.norterix.ideasconnector.console.model.classname.MdClassNameDriver;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

public class CtrlClassName extends Ctrl
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n" + "(C)Copyright Example Vendor 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	// -----
	// java serial version
	// -----
	private static final long serialVersionUID = -7237525885514507668L;

	// ------- Fields
	private final MdClassName model;

	// ----- Search
	private final ClassNameTablePane search;

	// ---- Details
	private final DefaultViewEditPane detail;
	/**
	 * Read-only detail pane (first constructor argument false); detailEdit below is the editable
	 * one (true).
	 */
	private final ClassNameDetailPane detailView;
	private final ClassNameDetailPane detailEdit;

	// --- Two Vertical Pane
	private final TwoVerticalPane twoVerticalPane;
	/**
	 * Right-hand tab pane; its tab 0 and tab 1 are filled on demand by classNameTabPane_Info and
	 * classNameTabPane_Work.
	 */
	private final ClassNameTabPane tabPane;

	// --- Work Tab
	private final MdClassNameDriver modelClassNameWork;
	/**
	 * Read-only connector list for the work tab; the constructors turn off add, remove, import and
	 * export on it.
	 */
	private final ConnectorTablePane workTablePane;

	// --- Vars
	private ClassNameBean selected;

	private final Ctrl mainCtrl;

	// Component Ctrl - No Filter
	public CtrlClassName(Ctrl mainCtrl)
	{
		this.mainCtrl = mainCtrl;

		// Retrieve Model
		model = new MdClassName();

		// Init Search Pane
		search = new ClassNameTablePane(model, this);
		// Wraps the search table in a single-tab container so it can sit in the left half of the
		// split pane.
		GenericSingleTabPane searchTab = new GenericSingleTabPane(this, Messages.getString("classname.search.title"), search);

		// Init Detail Panes
		detailView = new ClassNameDetailPane(false, model, this);
		detailEdit = new ClassNameDetailPane(true, model, this);

		// Init Detail Pane
		detail = new DefaultViewEditPane(this, Messages.getString("classname.detail.title"), detailView, detailEdit);

		// Init Multi Action Pane
		tabPane = new ClassNameTabPane(this);

		// Init Two Vertical Panes
		twoVerticalPane = new TwoVerticalPane(searchTab, tabPane);
		// Places the split separator at 300.
		twoVerticalPane.setSeparatorPosition(new Extent(300));

		// Model
		modelClassNameWork = new MdClassNameDriver();
		workTablePane = new ConnectorTablePane(this, modelClassNameWork, ConnectorBean.class);

		// Disable Add/Remove buttons
		workTablePane.disabilitaAdd();
		workTablePane.disabilitaRemove();
		workTablePane.enableExportButton(false);
		workTablePane.enableImportButton(false);

		// Init Fields Value
		search.refresh();
	}

	// Component Ctrl - Filter by Field Type
	public CtrlClassName(Ctrl mainCtrl, String fieldType)
	{
		this.mainCtrl = mainCtrl;

		// Retrieve Model
		model = new MdClassName();

		// Init Search Pane
		search = new ClassNameTablePane(model, this);
		// A non-empty fieldType seeds the search with a bean holding only that driver type, so the
		// first refresh below is already filtered by it; null or "" leaves the search unfiltered
		// as in the other constructor.
		if (fieldType != null && !fieldType.equals(""))
		{
			ClassNameBean classNameBean = new ClassNameBean();
			classNameBean.setDriverType_name(fieldType);
			search.init(classNameBean);
		}
		GenericSingleTabPane searchTab = new GenericSingleTabPane(this, Messages.getString("classname.search.title"), search);

		// Init Detail Panes
		detailView = new ClassNameDetailPane(false, model, this, fieldType, true);
		// Both detail panes also get the fieldType and the flag true.
		detailEdit = new ClassNameDetailPane(true, model, this, fieldType, true);

		// Init Detail Pane
		detail = new DefaultViewEditPane(this, Messages.getString("classname.detail.title"), detailView, detailEdit);

		// Init Multi Action Pane
		tabPane = new ClassNameTabPane(this);

		// Init Two Vertical Panes
		twoVerticalPane = new TwoVerticalPane(searchTab, tabPane);
		twoVerticalPane.setSeparatorPosition(new Extent(300));

		// Model
		modelClassNameWork = new MdClassNameDriver();
		workTablePane = new ConnectorTablePane(this, modelClassNameWork, ConnectorBean.class);

		// Disable Add/Remove buttons
		workTablePane.disabilitaAdd();
		workTablePane.disabilitaRemove();
		workTablePane.enableExportButton(false);
		workTablePane.enableImportButton(false);

		// Init Fields Value
		search.refresh();
	}

	public Component getPane()
	{
		return twoVerticalPane;
	}

	public void VIEW()
	{
		// View mode simply disables the detail pane.
		detail.setEnabled(false);
	}

	public void EDIT()
	{
		try
		{
			// Editing needs the MODIFY_CONNECTOR process permission; an exception from the auth
			// check is treated the same as a denial, with the same message.
			if (!Console.getApp().getAuth().isProcessModifyAuth("Connectors/MODIFY_CONNECTOR"))
			{
				Util.showMessageDialog(Messages.getString("classname.unauthorized.modify.message"));
				return;
			}
		}
		catch (Exception e)
		{
			Util.showMessageDialog(Messages.getString("classname.unauthorized.modify.message"));
			logger.error(e.getMessage(), e);
			return;
		}

		// Edit mode is enabled for a selected bean; when its getUsed() is true, its fields are
		// locked.
		if (selected != null)
		{
			detail.setEnabled(true);
			if (selected.getUsed())
			{
				detailEdit.lockFields();
			}
		}
	}

	// ------------------------
	// ---- TABLE PANE
	// ------------------------
	public void classNameTablePane_Search()
	{
		// A new search invalidates the old selection, so selected is cleared and remove is
		// disabled before anything else. The open tab's action is then re-run so it reflects the
		// empty selection; with no open tab, tab 0 is activated.
		selected = null;
		search.enableRemove(false);
		if (tabPane.getCurrentTabActionCommand() != null)
		{
			execute(tabPane.getCurrentTabActionCommand());
		}
		else
		{
			tabPane.setActiveTabIndex(0);
		}
	}

	public void classNameTablePane_Select()
	{
		selected = null;
		search.enableRemove(false);
		// Only a single-row selection sets selected. For example, picking three rows leaves
		// selected null and remove disabled, yet the detail pane is still enabled and the current
		// tab re-executed.
		BeanList<?> bl = search.getSelectedBeans();
		if (bl != null && !bl.isEmpty())
		{
			if (bl.size() == 1)
			{
				selected = (ClassNameBean) search.getSelectedBean();
				// Removal is offered only for class names not in use.
				if (!selected.getUsed())
				{
					search.enableRemove(true);
				}
			}
			detail.setEnabled(true);
			if (tabPane.getCurrentTabActionCommand() != null)
			{
				execute(tabPane.getCurrentTabActionCommand());
			}
			else
			{
				tabPane.setActiveTabIndex(0);
			}
		}
		else
		{
			Util.showMessageDialog(Messages.getString("classname.message.notselected"));
		}
	}

	public void classNameTablePane_Add()
	{
		// Puts the detail pane into tab 0 and initialises it through classNameTabPane_Info, which
		// uses whatever selected currently holds.
		search.refresh();
		tabPane.setTabPane(detail, 0);
		tabPane.setActiveTabIndex(0);
		classNameTabPane_Info();
		detail.setEnabled(true);
	}

	public void classNameTablePane_Remove()
	{
		// Both the stored selection and the table's live selection must be present, because the
		// table may have changed since classNameTablePane_Select ran.
		if (selected == null || search.getSelectedBeans() == null || search.getSelectedBeans().isEmpty())
		{
			Util.showMessageDialog(Messages.getString("classname.message.notselected"));
		}
		else
		{
			// In-use class names are refused here as well as by the disabled remove button.
			if (selected.getUsed())
			{
				Util.showMessageDialog(Messages.getString("classname.message.remove.used"));
				return;
			}
			String msg = Messages.getString("classname.message.remove.confirmation");
			// The dialog is tied to the prefix classNameRemove, and classNameRemove_OK and
			// classNameRemove_KO below handle the two answers.
			Util.showConfirmMessage(Messages.getString("classname.message.remove"), msg, "classNameRemove", this);
		}
	}

	public void classNameRemove_OK()
	{
		try
		{
			// Deletes the bean kept in selected; on failure the error is shown and the list is not
			// refreshed.
			model.delete(selected);
		}
		catch (ExceptionConsole e1)
		{
			Util.showExceptionDialog(e1);
			return;
		}
		search.refresh();
	}

	public void classNameRemove_KO()
	{
		Util.showOperazioneCancelDialog();
	}

	// ------------------------
	// ---- TAB PANE
	// ------------------------
	public void classNameTabPane_Info()
	{

		try
		{
			// Viewing details needs either the FIND_CONNECTOR or the MODIFY_CONNECTOR permission.
			// A denial or an exception falls through to the empty ContentPane at the end, which
			// replaces any detail previously in tab 0.
			if (Console.getApp().getAuth().isProcessModifyAuth("Connectors/FIND_CONNECTOR") || Console.getApp().getAuth().isProcessModifyAuth("Connectors/MODIFY_CONNECTOR"))
			{

				detail.setEnabled(true);
				// selected may be null here, for instance after a search or a multi-row selection.
				detail.init(selected);
				tabPane.setTabPane(detail, 0);
				return;
			}
			else
			{
				Util.showMessageDialog(Messages.getString("unauthorized.message"));
			}
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
		}
		tabPane.setTabPane(new ContentPane(), 0);
	}

	public void classNameDetail_Save()
	{
		// After a detail save, the search list is reloaded so it shows the stored values.
		search.refresh();
	}

	public void classNameTabPane_Work()
	{

		try
		{
			if (Console.getApp().getAuth().isProcessModifyAuth("Connectors/FIND_CONNECTOR") || Console.getApp().getAuth().isProcessModifyAuth("Connectors/MODIFY_CONNECTOR"))
			{
				// Points the work model at the selected class name before refreshing, so the list
				// shows only its connectors. It uses the same permission rule and empty-pane
				// fallback as classNameTabPane_Info, but for tab 1.
				modelClassNameWork.setClassName(selected);
				workTablePane.refresh();
				tabPane.setTabPane(workTablePane, 1);
				return;
			}
			else
			{
				Util.showMessageDialog(Messages.getString("unauthorized.message"));
			}
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
		}
		tabPane.setTabPane(new ContentPane(), 1);
	}

	public ClassNameBean getClassNameBean()
	{
		return selected;
	}
}
