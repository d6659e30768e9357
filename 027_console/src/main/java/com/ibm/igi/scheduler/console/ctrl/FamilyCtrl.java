/*
 * Runs the family screen: a search table and a view/edit detail pane sit side by side in a
 * TwoVerticalPane inside the ColumnPane that getPane returns. The table pane, the edit pane and
 * the read-only view pane all share one MdFamily model. Commands named familyTablePane_* come from
 * the table, and the current selection decides whether the detail pane, the remove button and the
 * timer shortcut are enabled. Removal goes through a confirmation whose answer comes back as
 * familyRemove_OK or familyRemove_KO, and shortcutTimer forwards to the main controller.
 */
package com.ibm.igi.scheduler.console.ctrl;

import com.norterix.scheduler.common.frontendbean.TimerBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.scheduler.console.component.family.FamilyDetailPane;
import com.ibm.igi.scheduler.console.component.family.FamilyTablePane;
import com.ibm.igi.scheduler.console.model.MdFamily;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.ColumnPane;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.Component;

import java.util.ArrayList;

public class FamilyCtrl extends Ctrl {
	
	public final static String COPYRIGHT = 
	         "Licensed Materials - Property of IBM\n"  +
	         "5725-T18\n"                              +
	         "(C)Copyright IBM Corp. 2014-2016.\n"     +
	         "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
		
	private static final long serialVersionUID = -1379494097998275798L;

	private final MdFamily model;
    private final FamilyTablePane search;
    /**
     * Edit-mode detail pane; a second, read-only instance is built inline for the view side, and
     * familyDetail_Save reads the modified beans from this one.
     */
    private FamilyDetailPane detailPane;
    private final DefaultViewEditPane detail;
    private final TwoVerticalPane twoVerticalPane;
    private ColumnPane columnPane;
    /**
     * The single selected bean, or null when none or several rows are selected.
     */
    private AbstractBean selected;
    private final Ctrl mainCtrl;

    public FamilyCtrl(Ctrl mainCtrl) {
        logger = LogConsole.getLogger();
        this.mainCtrl = mainCtrl;
        model = new MdFamily();
        detailPane = new FamilyDetailPane(true, model, this);
        search = new FamilyTablePane(model, this);
        GenericSingleTabPane searchTab = new GenericSingleTabPane(this, Messages.getString("family.search.title"), search);
        detail = new DefaultViewEditPane(this, Messages.getString("family.detail.title"), new FamilyDetailPane(false, model, this), detailPane);
        // Stays disabled until exactly one row is selected or an add starts.
        detail.setEnabled(false);
        GenericSingleTabPane detailTab = new GenericSingleTabPane(this, Messages.getString("family.detail.title"), detail);
		// The last argument tells the pane whether mainCtrl's locale is right-to-left.
		twoVerticalPane = new TwoVerticalPane(searchTab,detailTab, BIDIUtils.isRTLLocale(mainCtrl.getLocale()));
		searchTab.setStyleName("context-list");
        detailTab.setStyleName("context-details");
        twoVerticalPane.setSizeFull();
		columnPane = new ColumnPane();
		columnPane.add(twoVerticalPane);
		columnPane.setSizeFull();
        searchTab.setSizeFull();
        detailTab.setSizeFull();
		// Loads the table once so the screen opens with results.
		search.refresh();
    }
    
	public Component getPane() {
		return columnPane;
	}
	
	/*
	 * postcondition:
	 * - shortcut called
	 */
	public void shortcutTimer(TimerBean bean, Boolean select) {
		// Packs the bean and then the select flag in that order, which matches
		// MainCtrl.shortcutTimer(TimerBean, Boolean).
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(bean);
		params.add(select);
		mainCtrl.execute("shortcutTimer", params);
	}

	/**
	 * Needs both MODIFY_TIMER and EXECUTE_TIMER; if either is missing, or the check throws, the
	 * unauthorised message is shown. When both rights are granted the method does nothing else.
	 */
	public void EDIT() {
		try {
			if (!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_TIMER")
					|| !Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER")) {
				Util.showMessageDialog(Messages
						.getString("family.unauthorized.modify.message"));
				return;
			}
		} catch (Exception e) {
			Util.showMessageDialog(Messages
					.getString("family.unauthorized.modify.message"));
			logger.error(e.getMessage(), e);
		}
	}
	
    /**
     * A new search clears any selection, so the remove button, the shortcut and the detail pane
     * are reset.
     */
    public void familyTablePane_Search(){
    	selected = null;
    	search.enableRemove(false);
    	search.setShortcutTimerEnabled(false);
    	detail.clear();
    }
    
    /**
     * Resets everything first, then goes by the selection size. With 0 rows the detail pane stays
     * disabled and the method returns. With 1 row the bean is kept and the shortcut and detail are
     * enabled. With 2 or more rows, selected stays null and the detail stays disabled, but remove
     * is enabled so several rows can be deleted at once.
     */
    public void familyTablePane_Select(){
    	selected = null;
    	search.enableRemove(false);
    	search.setShortcutTimerEnabled(false);
    	BeanList<?> bl = search.getSelectedBeans();
    	detail.setEnabled(false);
    	if (bl == null || bl.isEmpty()) {
    		detail.setEnabled(false);
			return;
		}
    	if (bl.size() == 1) {
			selected = search.getSelectedBean();
			search.setShortcutTimerEnabled(true);
			detail.setEnabled(true);
		}
		search.enableRemove(true);
		detail.init(selected);
		InspectEdit.setEdit(false);
    }

    /**
     * Reloads the table and opens the edit side with no bean loaded, ready for a new entry.
     */
    public void familyTablePane_Add(){
    	search.refresh();
    	detail.setEditPane();
		detail.setEnabled(true);
	}
    
    /**
     * The "familyRemove" prefix names the callbacks: confirming calls familyRemove_OK and
     * cancelling calls familyRemove_KO.
     */
    public void familyTablePane_Remove() {
		if (search.getSelectedBeans() == null
				|| search.getSelectedBeans().isEmpty()) {
			Util.showMessageDialog(Messages
					.getString("family.message.notselected"));
			return;
		}
		String msg = Messages.getString("family.message.remove.confirmation");
		Util.showConfirmMessage(Messages.getString("family.message.remove"),
				msg, "familyRemove", -1, 195, 340, this);
	}

	/**
	 * Deletes every selected bean in one call. If it fails, the error is shown and the table is
	 * not reloaded, so the selection stays.
	 */
	public void familyRemove_OK() {
		try {
			model.deleteBL(search.getSelectedBeans());
		} catch (ExceptionConsole e1) {
			Util.showExceptionDialog(e1);
			return;
		}
		search.refresh();
	}
	
	public void familyRemove_KO() {
		Util.showOperazioneCancelDialog();
	}
	
	/**
	 * Reloads first and then selects the beans the edit pane changed, so the selection is applied
	 * to the reloaded rows.
	 */
	public void familyDetail_Save() {
		search.refresh();
		InspectEdit.setEdit(false);
		search.setSelectedBeans(detailPane.getModifiedList());
	}

}
