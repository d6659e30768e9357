/*
 * Builds a console pane where the user first picks a context and then an activity, with the
 * activity list filtered by the mode, process type and chosen context held by this pane. The
 * constructor stores these filters and builds the layout at once. The context dropdown is filled
 * first because both the preset lock and the activity list read selectContext and contextMap.
 * Changing the context fires EVENT_SELECT_CONTEXT, which reloads the activity list. contextMap
 * ties each Context to its translated label, and the code uses it to turn the chosen label back
 * into a Context for the query and for getContext. The View button opens the chosen activity in a
 * popup, and the New button hands off to ctrl once a context is chosen.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity;

import com.norterix.ap.backend.util.enums.Context;
import com.norterix.ap.backend.util.enums.Mode;
import com.norterix.ap.backend.util.enums.ProcessType;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.swim.console.model.MdActivity;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.ItemCaptionGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectActivityPane extends ContentPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
   
	private static final long serialVersionUID = 1978330041934854484L;
	
	/**
	 * Marked transient, so default serialization of the pane leaves the logger out.
	 */
	protected transient ILogger logger =LogConsole.getLogger();
	
	private static final String EVENT_NEW_ACTIVITY = "new_activity";
	
	private static final String EVENT_VIEW_ACTIVITY = "view_activity";
	
	private ListBox<CfgActivityBean> selectActivity;
	
	private Ctrl ctrl;
	
	/**
	 * Also transient; the pane uses it to load contexts and activities and passes it to
	 * ActivityPane.
	 */
	private transient MdActivity model;
	
	private ArrayList<CfgActivityBean> hashActivity;
	
	private SelectField selectContext = null;
	
	private static final String EVENT_SELECT_CONTEXT = "select_context";

	private String context;
	
	private Mode modality;
	
	private ProcessType type;
	
	private Long escalationGen;
	private int maxactivitysize = 80;
	
	/**
	 * Registered on selectContext; each context change swaps in a fresh activity model built for
	 * the newly chosen context.
	 */
	ActionListener eventSelectProcessor = new ActionListener(){

		private static final long serialVersionUID = -5623381653920970499L;

		@Override
		public void actionPerformed(ActionEvent event) {
			String command = event.getActionCommand();
			if(command.equals(EVENT_SELECT_CONTEXT)){
				selectActivity.setModel(getActivityList());
			}
		}
		
	};
	
	ActionListener buttonActionProcessor = new ActionListener(){
		private static final long serialVersionUID = -288847661777872087L;

		@Override
		public void actionPerformed(ActionEvent event) {
			String command = event.getActionCommand();
			if(command.equals(EVENT_NEW_ACTIVITY)){
				// Index 0 is the blank entry that getListActivityContext puts first, so it means
				// no context is chosen and New is refused.
				if (selectContext.getSelectedIndex()==0){
					Util.showWarningDialog(Messages.getString("activity.warning.notcontext.empty"));
				}
				else{
					ctrl.execute("ActivityPane_New");
				}	
			}
			if(command.equals(EVENT_VIEW_ACTIVITY)){				 
				// The null check uses getSelectedValue, while the pane is then built from
				// getSelectedCfgActivityBean; with multi-select off both refer to the single
				// chosen row.
				if(getSelectedActivity() == null){
					Util.showMessageDialog(Messages.getString("activity.notSelected"));
				}else{	
					ActivityPane activityPane = new ActivityPane(ctrl, model);
					// The activity opens in VIEW mode and its detail-pane buttons are removed, so
					// the popup only shows it.
					activityPane.init(getSelectedCfgActivityBean(), ActivityPane.MODEVIEW.VIEW.getValue());
					activityPane.removeAllDetailPaneButtons();
					
					
					MD2 mdView = new MD2(Messages.getString("activity.titolo"), MD2.POPUP_TYPE.TYPE_CLOSE, null, activityPane){

						private static final long serialVersionUID = 6389813685497634450L;

						// KO is the popup's close handler here and just closes the dialog.
						public void KO() {
							close();
						}
					};
					// The popup takes 90% of the screen width and height.
					mdView.setWidth(Console.getApp().getRelativeScreenWith(0.9));
					mdView.setHeight(Console.getApp().getRelativeScreenHeight(0.9));
					mdView.show();
				    // The window's own close control is turned off after showing, so the dialog is
				    // dismissed through its close button, which calls KO.
				    mdView.setClosable(false);
				}
			}
		}
	};
	/**
	 * Rebuilt on each call to getListActivityContext; lookups by label scan it and stop at the
	 * first case-insensitive match.
	 */
	private Map<Context, String> contextMap;
	
	
	/**
	 * Building happens in the constructor, so modality, type and model must already be usable
	 * here.
	 */
	public SelectActivityPane(Ctrl ctrl, Mode modality, String context, ProcessType type, Long escalationGen, MdActivity model){
		this.ctrl = ctrl;
		this.modality = modality;
		this.context = context;
		this.type =type;
		this.model = model;
		this.escalationGen = escalationGen;
		initComponent();
	}
	
	/**
	 * Any failure while building, including an ExceptionConsole rethrown by
	 * getListActivityContext, is logged and swallowed, which can leave the pane partly built.
	 */
	private void initComponent(){
		try{
			Column col = new Column();
			col.setSpacing(true);
			Label lblInfo = new Label(Messages.getString("activity.select.label"));
			lblInfo.setStyleName("display-label-bold");
			col.add(lblInfo);
			// The mode label key is built from the modality value, giving the mode text shown as
			// "Mode: <text>".
			Label lblMode = new Label(Messages.getString("label.modality.text") + Messages.getCommonString("colon.text") + Messages.getString("label.message." + modality.getValue()));
			lblMode.setStyleName("display-label-bold");
			col.add(lblMode);
			
			Row riga = new Row();
			riga.setSpacing(true);
			riga.setWidth(600f, Sizeable.Unit.PIXELS);
			
			Label lblContext = new Label(Messages.getString("label.context.text"));
			lblContext.setStyleName("display-label-bold");
			riga.add(lblContext);
			
			selectContext = new SelectField();
			selectContext.setWidth("52%");  
			selectContext.setStyleName("Default.SelectField");
			selectContext.addActionListener(eventSelectProcessor);
			// Must run before the preset loop below and before getActivityList, since both read
			// contextMap and this field's selection.
			selectContext.setModel(getListActivityContext());
			// A preset context is selected and locked
			if (context != null){
				for(Map.Entry<Context, String> mapEntry: contextMap.entrySet()){
					Context contextToSelect = mapEntry.getKey();
					String contextTranslate =  mapEntry.getValue();
					// The preset is compared case-insensitively with Context.getValue(). If no
					// context matches, the field stays enabled.
					if (context.equalsIgnoreCase(contextToSelect.getValue())){
						selectContext.setSelectedItem(contextTranslate);
						selectContext.setWidth(new Extent(100,Extent.PERCENT));
						selectContext.setEnabled(false);
						break;
					}
				}
			}
			// The command is set after the preset selection; the listener only reacts to this
			// exact command.
			selectContext.setActionCommand(EVENT_SELECT_CONTEXT);
			riga.add(selectContext);
			riga.setExpandRatio(selectContext, 1f);
			
			col.add(riga);
			
			// Two columns: the activity list in column 0, which takes the spare width, and the
			// button column beside it.
			Grid grid = new Grid(2);
			grid.setWidth(new Extent(100,Extent.PERCENT));
			grid.setColumnExpandRatio(0, 1f);
			
			// The first load uses whatever context is selected now: the locked preset, or none.
			selectActivity = new ListBox<CfgActivityBean>(getActivityList());
			// The intersection cast makes the lambda Serializable so the list can be serialized
			// with the pane.
			selectActivity.setItemCaptionGenerator((ItemCaptionGenerator<CfgActivityBean> & Serializable) item -> item.getName());
			selectActivity.setNullSelectionAllowed(false);
			selectActivity.setMultiSelect(false);
			selectActivity.setHeight("200px");
			selectActivity.setWidth(new Extent(100,Extent.PERCENT));
			selectActivity.setStyleName("Default.ListBox");
			grid.add(selectActivity);
			
			Column colButton = new Column();
			colButton.setWidthUndefined();
			colButton.setSpacing(true);
			colButton.setHeightUndefined();
			
			Button btnView = new Button();
			btnView.setStyleName("Icon-Button-TextOnly");
			btnView.setText(Messages.getString("button.activity.view.text"));
			btnView.setDescription(Messages.getString("button.activity.view.tooltip"));
			btnView.setActionCommand(EVENT_VIEW_ACTIVITY);
			btnView.addActionListener(buttonActionProcessor);
			
			colButton.add(btnView);
			
			Button btnNew = new Button();
			btnNew.setStyleName("Icon-Button-TextOnly");
			btnNew.setText(Messages.getString("button.activity.new.text"));
			btnNew.setDescription(Messages.getString("button.activity.new.tooltip"));
			btnNew.setActionCommand(EVENT_NEW_ACTIVITY);
			btnNew.addActionListener(buttonActionProcessor);
			
			colButton.add(btnNew);
			
			grid.add(colButton);
			col.add(grid);
			col.setExpandRatio(grid, 1f);
			
			add(col);
		}catch(Throwable t){
			logger.error("Error during initComponent", t);
		}
	}
	
	/**
	 * Maps the selected label back to a Context through contextMap. A null or blank selection
	 * leaves ctx null, and that null is passed to findActivity4WorkFLow. Every failure shows a
	 * dialog and returns an empty model, so the list simply clears.
	 */
	private DefaultListModel<CfgActivityBean> getActivityList(){		
		hashActivity = new ArrayList<CfgActivityBean>();
		BeanList<CfgActivityBean> lista = null;
		try {
			CfgActivityBean activity = new CfgActivityBean();
			Context ctx = null;
			if ((selectContext.getSelectedItem() != null)  && (!String.valueOf(selectContext.getSelectedItem()).trim().equals(""))){
				String contextLabel = String.valueOf(selectContext.getSelectedItem());
				for(Map.Entry<Context, String> mapEntry: contextMap.entrySet()){
					Context contextToSelect = mapEntry.getKey();
					String contextTranslate =  mapEntry.getValue();
					if (contextTranslate.equalsIgnoreCase(contextLabel)){
						ctx = contextToSelect;
						break;
					}
				}
			}
			activity.setMode(modality.getValue());
			activity.setActivityType(this.type.getValue());
			lista = model.findActivity4WorkFLow(ctx, modality, this.type);
		} catch (ExceptionConsole e) {
			logger.error("Error during get activity list", e);
			Util.showExceptionDialog(e);
			return new DefaultListModel<CfgActivityBean>();
		}
		catch (Throwable t) {
			logger.error("Fatal Error during get activity list", t);
			// Errors other than ExceptionConsole show a generic BackendException with code 0.
			Util.showExceptionDialog(new BackendException(0));
			return new DefaultListModel<CfgActivityBean>();
		}
		
		return new DefaultListModel<CfgActivityBean>(lista);
		
	}
	
	/**
	 * Returns translated labels sorted alphabetically with a blank first entry; for two contexts
	 * labelled "Zeta" and "Alpha" the model is ["", "Alpha", "Zeta"]. A null or empty result gives
	 * an empty model and an empty contextMap.
	 */
	private DefaultListModel getListActivityContext() throws Exception{
		BeanList<Context> lista = new BeanList<Context>();
		contextMap = new HashMap<Context, String>();

    	try {
			lista = model.findContextByModalityAndType(modality, this.type);
		} catch (ExceptionConsole e) {
			logger.error("Error during get activity contexts", e);
			Util.showExceptionDialog(e);
			// Rethrown after the dialog, so initComponent's catch logs it and stops building.
			throw e;
		}
        if (lista != null && lista.size() != 0) {

            List<String> ctx = new ArrayList<String>();
            for (int i = 0; i < lista.size(); i++) {
            	Context contextItem = lista.get(i);
            	// Labels come from a key built from the lower-cased context value.
            	String label = Messages.getString("functionality.context.label." + contextItem.getValue().toLowerCase());
                ctx.add(label);
                contextMap.put(contextItem, label);
            }
            // Sorting happens before the blank is inserted, so the blank always stays at index 0,
            // which the New button relies on.
            Collections.sort(ctx);
            ctx.add(0, "");
            return new DefaultListModel(ctx.toArray());          
        } else {
            return new DefaultListModel();
        }
	}
	
	
	public CfgActivityBean getSelectedActivity(){
		return (CfgActivityBean) selectActivity.getSelectedValue();
	}
	
	/**
	 * Returns the first selected item, or null when the selection is null or empty.
	 */
	public CfgActivityBean getSelectedCfgActivityBean(){
		if (selectActivity.getSelectedItems() != null && selectActivity.getSelectedItems().size() != 0)
			return selectActivity.getSelectedItems().iterator().next(); 
		
		return null;
	}
	
	/**
	 * Returns the raw value of the Context whose label matches the selection, or null when nothing
	 * matches, as for the blank entry.
	 */
	public String getContext(){
		String retValue = null;
		if (selectContext.getSelectedItem() != null) {
			String contextLabel = String.valueOf(selectContext.getSelectedItem());
			for (Map.Entry<Context, String> mapEntry : contextMap.entrySet()) {
				Context contextToSelect = mapEntry.getKey();
				String contextTranslate = mapEntry.getValue();
				if (contextTranslate.equalsIgnoreCase(contextLabel)) {
					retValue = contextToSelect.getValue();
					break;
				}
			}
		}
		return retValue;
	}
}
