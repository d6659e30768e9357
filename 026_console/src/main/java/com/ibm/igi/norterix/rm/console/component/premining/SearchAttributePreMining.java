/*
 * Shows pre-mining beans in a paged table, with an optional name-filter row above it and two
 * buttons, "request all" and "up". The constructor builds the buttons, the optional filter row and
 * a six-column table whose state and minability cells are formatted by a cell renderer. Button and
 * search commands go to one shared listener, which either reloads the table, opens a confirmation
 * dialog or runs a ctrl operation. The filter bean given to init is reused by every refresh, so
 * init must run before the first refresh or search. Navigation and paging hooks run ctrl
 * operations whose names start with an optional prefix.
 */
package com.ibm.igi.norterix.rm.console.component.premining;

import com.norterix.rm.common.bean.frontendbean.RMPreMiningBean;
import com.norterix.rm.common.enums.Status;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchAttributePreMining extends DefaultPMPaneTable<RMPreMiningBean>{

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor" + "\n" 
			+ "5725-T18" + "\n"
			+ "(C)Copyright Example Vendor 2014-2016." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or" + "\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor" + "\n\n";

	private static final long serialVersionUID = -133914366209172112L;

	/**
	 * Action commands set on the two buttons and matched in mainActionProcessor.
	 */
	private static final String EVENT_REQUEST = "EVENT_REQUEST";
	private static final String EVENT_UP = "EVENT_UP";
	
	private Button						buttonRequest;
	private Button						buttonUp;
	
	
	private Grid layoutGrid;

	private TextField fieldName;	
	
	/**
	 * Filter bean stored by init. The search command writes the typed name into it, and refresh
	 * passes it to start.
	 */
	private RMPreMiningBean attributeRicerca;
	
	private Ctrl ctrl;
	
	/**
	 * Prepended to the operation names sent by navigator_Select and isPageChanged. When empty, the
	 * names go out unprefixed.
	 */
	private String prefissoOperazione = "";
	/**
	 * Inserted into the confirmation text shown for the request-all command.
	 */
	private String title;
	
	
	public SearchAttributePreMining(Ctrl ctrl, IModel mdGestione){
		this(ctrl, mdGestione, false);
	}
	
	@SuppressWarnings("serial")
	public SearchAttributePreMining(Ctrl ctrl, IModel mdGestione, boolean disabilitaRicerca){
		// mainActionProcessor is a field initializer, so it is already set when gestioneBottoni
		// registers it. When disabilitaRicerca is true, no filter row is built and fieldName stays
		// null.
		super(mdGestione);
		this.ctrl = ctrl;
		this.gestioneBottoni();
		this.setBottonRow(mainActionProcessor, 140, true);
		this.disabilitaAdd();
		this.disabilitaRemove();
		
		if (disabilitaRicerca){
			setMainScreen(null, new Extent(0));
		}
		else {
			setMainScreen(	createMainScreen(), new Extent(35));
		}
		
		// Field names of the columns, in display order. getColumnValue below matches "state" and
		// "minability" against these names.
		List<Object> colTable = new ArrayList<Object>();
		colTable.add("name");
		colTable.add("minability");
		colTable.add("personCnt");
		colTable.add("entitlementCnt");
		colTable.add("assignmentCnt");
		colTable.add("state");
		
		setSuffisso("table.header.premining.");
		IdeasTableModel tabMod = new IdeasTableModel(colTable);

		tabMod.setMessages(Messages.class);
		
		this.setTable(tabMod, new BasicTableCellRenderer(){

			private static final long serialVersionUID = 3416608959345494277L;
			
			// These names are upper case, while getColumnRenderer compares column names ignoring
			// case.
			public Set<String> craftedValueColumns() {
				Set<String> craftedColumns = new HashSet<String>();
				craftedColumns.add("STATE");
				craftedColumns.add("MINABILITY");

				return craftedColumns;
			}
			
			@Override
			@SuppressWarnings({ "rawtypes", "unchecked" })
			protected Class getColumnType(String col) {
				return super.getColumnType(col);
			}
			
			@Override
			public Renderer getColumnRenderer(String column) {
				
				// The state cell holds HTML markup from getMarkup, so it needs an HTML renderer.
				if ("STATE".equalsIgnoreCase(column)) {
					return new HtmlRenderer();
				}
				else {
					return super.getColumnRenderer(column);
				}
			}
			
			@Override
			protected Object getColumnValue(AbstractBean bean, String field) {
				
				RMPreMiningBean currentBean = (RMPreMiningBean) bean;
				
				// A known status picks an icon. An unknown status gets no image but still gets a
				// tooltip. A null status gives no image and an empty tooltip. The label is always
				// null.
				if (field.equals("state")) {
										
					String label = null;
					String imagePath = null;
					String tooltip = "";
					
					ThemeResource icon = null;

					Long status =	currentBean.getState();

					if (status != null) {
						if(Status.IN_PROGRESS.getValue().equals(status)){
							icon = Styles.IMG_DEFAULT_DIS_VAADIN;
						}
						else if(Status.COMPLETE.getValue().equals(status)){
							icon = Styles.IMG_DEFAULT_VAADIN;
						}
						else if(Status.ERROR.getValue().equals(status)){
							icon = Styles.IMG_DELETE_VAADIN;
						}
						else if(Status.DELETING.getValue().equals(status)){
							icon = Styles.IMG_EXCLAMATION_MARK_DIS_VAADIN;
						}
						else if(Status.WARNING.getValue().equals(status)){
							icon = Styles.IMG_EXCLAMATION_MARK_VAADIN;
						}
							
						if (icon != null) {
							imagePath = "/VAADIN/themes/igi/" + icon;
						}
						
						tooltip = Messages.getString("request.stati."+status);
								
					}
						
					return getMarkup(imagePath, label, "", tooltip);	
					
				}
				
				else if (field.equals("minability")) {
					// Percent format with no fraction digits. For example, 0.456 becomes 46% in an
					// English locale. A null minability gives an empty cell.
					NumberFormat nf = NumberFormat.getPercentInstance(Console.getActive().getLocale());
					
					nf.setGroupingUsed(true);
					nf.setMaximumFractionDigits(0);
					nf.setMinimumFractionDigits(0);
					
					
					return currentBean.getMinability() != null ? "" + nf.format(currentBean.getMinability()): "";
				}
				
				return super.getColumnValue(currentBean, field);
						
			}

		}, null);
		
	}
	
	public void setTitleWithoutGetString(String title) {
		this.title = title;
	}
	
	public void setTitle(String itemTitle) {
		
		title = Messages.getString(itemTitle);
	}

	
	/**
	 * A null prefix is ignored, so the previous prefix is kept.
	 */
	public void setPrefissoOperazione(String prefix){
		if (null != prefix){
			prefissoOperazione = prefix;
		}
	}

	ActionListener mainActionProcessor = new ActionListener() {
		
		private static final long serialVersionUID = -15819532741938089L;

		public void actionPerformed(ActionEvent e) {
			
			String command = e.getActionCommand();
			
			// Copies the filter text into the bean only when the filter row exists, then reloads
			// the table.
			if (command.equals("ricerca")){
				
				if (fieldName!=null){
					attributeRicerca.setName(normalizedString(fieldName.getText()));
				}
				refresh();
			}
			else if (command.equals(EVENT_REQUEST)) {

				// The confirmation dialog is given the operation name
				// "ricercaAttributePremining_Request" and ctrl, along with fixed size numbers.
				Util.showConfirmMessage(Messages.getString("message.warning.request.title")
						, Messages.getFormattedString("message.warning.request.massive", new Object[] {title})
						,"ricercaAttributePremining_Request"
						,7
						,150
						,400
						,ctrl);
			}
			else if (command.equals(EVENT_UP)) {

				// The up command sends a fixed operation name without the prefix.
				ctrl.execute("RicercaOrgUnit_UP");
				
			}
		}
	};

	private void gestioneBottoni() {
		
		buttonRequest = new Button();
		buttonRequest.setText(Messages.getString("button.insert.request.all"));
		buttonRequest.setActionCommand(EVENT_REQUEST);
		buttonRequest.addActionListener(mainActionProcessor);
		buttonRequest.setToolTipText(Messages.getString("button.insert.request.all"));
		
		addButton(buttonRequest,true);

		try {
			// For admins, the enabled state comes from the first element of the "RCAdmin" entry.
			// Non-admins are always enabled. Any exception, such as a missing entry or a failed
			// cast, is logged and leaves the button disabled.
			if (Console.getApp().getAuth().getSecCtx().isAdmin()) {
				boolean[] admins = (boolean[]) Console.getApp().getAuth().isStartAuth().get("RCAdmin");

				buttonRequest.setEnabled(admins[0]);
			}
			else {
				buttonRequest.setEnabled(true);
			}

		} catch (Exception e) {

			logger.error(e);

			buttonRequest.setEnabled(false);
		}
		
		buttonUp = new Button();
		buttonUp.setText(Messages.getString("button.showtree"));
		buttonUp.setActionCommand(EVENT_UP);
		buttonUp.addActionListener(mainActionProcessor);
		buttonUp.setToolTipText(Messages.getString("button.showtree"));
		
		addButton(buttonUp,true);
	}
	
	public void setUpEnabled(boolean enable) {
		
		buttonUp.setEnabled(enable);
		
	}

	public void setDisabilitaUp() {

		if (buttonUp.isVisible()) {
			buttonUp.setVisible(false);
		}
	}
	
	public void setRequestEnabled(boolean enable) {
		
		buttonRequest.setEnabled(enable);
		
	}

	public void setDisabilitaRequest() {

		if (buttonRequest.isVisible()) {
			buttonRequest.setVisible(false);
		}
	}
	
	
	
	private Component createMainScreen() {

		Column col = new Column();

		// A three-column grid. Only the label and the text field are added to it.
		layoutGrid = new Grid(3);
		layoutGrid.setStyleName("Default.LayoutGrid");

		Label name = new Label(Messages.getString("premining.ricerca.name"));
		name.setStyleName("display-label-bold");
		layoutGrid.add(name);
    	
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(125,Extent.PX));
		layoutGrid.add(fieldName);

		col.add(layoutGrid);
		
		return col;
	}
	
	
	/**
	 * Needs the filter row built by the constructor.
	 */
	public void clearFilter() {
		
		fieldName.setText("");

	}
	
	
	public void clear() {
		super.clear();
	}
	

	public void init(AbstractBean entityBean) {

		attributeRicerca = (RMPreMiningBean) entityBean;
	}


	public void refresh() {

		this.start(attributeRicerca);
		
	}

	public void navigator_Select() {
		
		// Both this hook and isPageChanged put prefissoOperazione in front of the operation name,
		// so different hosts can route the same pane's events to different operations.
		ctrl.execute(prefissoOperazione + "ricercaAttributePreMining_Select");
	}

	public void isPageChanged() {
		ctrl.execute(prefissoOperazione + "ricercaAttributePreMining_Search");
	}

}
