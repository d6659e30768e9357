/*
 * Shows a searchable table of org units and colours each row by its relation to a role held in
 * this pane. The constructor builds the "up" button, the name search field and a six-column table
 * whose renderer turns every listed cell into HTML markup. A search command replaces the filter
 * bean ouRicerca from the name field and passes it to start. Row selection, page changes and the
 * up button all hand control to ctrl through named commands. The up button is enabled after a row
 * selection and disabled again after each search.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining.entitlement;

import com.norterix.rm.common.bean.frontendbean.RMRoleBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMOrgUnitBean;
import com.norterix.rm.common.bean.mapbean.OrgUnitMapBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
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
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RicercaProfiliOrgUnit extends DefaultPMPaneTable
{
	public static final java.lang.String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$	

	private static final long serialVersionUID = 2850754274820459766L;
	public static final String NAME = "name";
	public static final String CODE = "code";
	private static final String EVENT_UP = "up";
	/**
	 * Created by gestioneBottoni in the constructor, so setUpEnabled and disabilitaUp depend on
	 * construction having finished.
	 */
	private Button buttonUp;

	private Grid layoutGrid ;
	private TextField fieldNome;

	/**
	 * Filter bean passed to start; the search command replaces it with a fresh bean, so a name
	 * from an earlier search does not carry over.
	 */
	private RMOrgUnitBean ouRicerca = new RMOrgUnitBean();
	private Ctrl ctrl;
	
	
	/**
	 * Read by the renderer each time a cell is drawn; when non-null it is cast to RMRoleBean, so
	 * another AbstractBean subtype would fail at render time.
	 */
	private AbstractBean role;
	/**
	 * Highlight colour for units whose id is among the role's org unit keys; coll is the colour
	 * used otherwise.
	 */
	private final String colIll = Styles.COLOR_ORANGE_STR;
	private String coll = Styles.COLOR_GREY_DARK_STR;

	public AbstractBean getRole(){
		return role;
	}
	
	public void setRole(AbstractBean role){
		this.role = role;
	}

	/**
	 * mainActionProcessor is a field initializer, so it is already set when gestioneBottoni
	 * registers it; createMainScreen must run before any search because it creates fieldNome.
	 */
	public RicercaProfiliOrgUnit(Ctrl ctrl, IModel mdOU) {
		super(mdOU, RMOrgUnitBean.class);
		this.ctrl = ctrl;
		gestioneBottoni();
		setBottonRow(mainActionProcessor, 140, true);
		disabilitaAdd();
		disabilitaRemove();
		
		setMainScreen(createMainScreen(), new Extent(10));

		init(null);
		// colTable and colType are parallel lists: the type at index i belongs to the column at
		// index i, so "farness" is Double and "personCnt" is Long.
		List<Object> colTable = new ArrayList<Object>();
		colTable.add("isInRole");
		colTable.add(CODE);
		colTable.add(NAME);
		colTable.add("farness");
		colTable.add("coverage");
		colTable.add("personCnt");
		List<Object> colType = new ArrayList<Object>();
		colType.add(String.class.getSimpleName());
		colType.add(String.class.getSimpleName());
		colType.add(String.class.getSimpleName());
		colType.add(Double.class.getSimpleName());
		colType.add(Double.class.getSimpleName());
		colType.add(Long.class.getSimpleName());
		setSuffisso("table.header.ou.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable, colType, null);
		tabModel.setMessages(Messages.class);
		setTable(tabModel, new BasicTableCellRenderer(){
			private static final long serialVersionUID = 3914464088527057709L;

			private static final String COL_CODE = "CODE";
			private static final String COL_NAME = "NAME";
			private static final String COL_ISINROLE = "ISINROLE";
			private static final String COL_FARNESS = "FARNESS";
			private static final String COL_COVERAGE = "COVERAGE";
			private static final String COL_PERSONCNT = "PERSONCNT";
			
			
			
			// Names are upper case while the model keys are mixed case; every comparison below
			// uses equalsIgnoreCase, so "isInRole" matches "ISINROLE".
			public Set<String> craftedValueColumns() {
				Set<String> craftedColumns=new HashSet<String>();
				craftedColumns.add(COL_ISINROLE);
				craftedColumns.add(COL_CODE);
				craftedColumns.add(COL_NAME);
				craftedColumns.add(COL_FARNESS);
				craftedColumns.add(COL_COVERAGE);
				craftedColumns.add(COL_PERSONCNT);
				return craftedColumns;
			}
			
			@Override
			public Renderer getColumnRenderer(String columnName) {
				if (COL_ISINROLE.equalsIgnoreCase(columnName)) {
					return new HtmlRenderer();
				}
				if (COL_CODE.equalsIgnoreCase(columnName)) {
					return new HtmlRenderer();
				}
				if (COL_NAME.equalsIgnoreCase(columnName)) {
					return new HtmlRenderer();
				}
				if (COL_FARNESS.equalsIgnoreCase(columnName)) {
					return new HtmlRenderer();
				}
				if (COL_COVERAGE.equalsIgnoreCase(columnName)) {
					return new HtmlRenderer();
				}
				if (COL_PERSONCNT.equalsIgnoreCase(columnName)) {
					return new HtmlRenderer();
				}

				return super.getColumnRenderer(columnName);
			}
			

			@Override
			protected Component getComponent(AbstractBean bean, String columnName)
			{
				RMOrgUnitBean currentBean = (RMOrgUnitBean) bean;
				String style = coll;
				if (getRole() != null) {
					if (((RMRoleBean)getRole()).getRoleOusKeys().contains(new OrgUnitMapBean(currentBean.getId().intValue()))) {
						style = colIll;
					}
				}
			
				if ("0".equals(currentBean.getIsInRole())) {
					style = Styles.COLOR_RED_STR;
				}
			
				return super.getComponent(bean, columnName);
			}
			
			@Override
			protected Object getColumnValue(AbstractBean bean, String columnName)
			{
				RMOrgUnitBean currentBean = (RMOrgUnitBean) bean;
				// org units belonging to the role are highlighted, those not involved are shown in red
				String style = coll;
				if (getRole() != null) {
					if (((RMRoleBean)getRole()).getRoleOusKeys().contains(new OrgUnitMapBean(currentBean.getId().intValue()))) {
						style = colIll;
					}
				}
			
				if ("0".equals(currentBean.getIsInRole())) {
					style = Styles.COLOR_RED_STR;
				}
				
				
				// This column shows only an icon and tooltip, with no label and no colour; any
				// isInRole other than "0", null included, is shown as involved.
				if (columnName.equalsIgnoreCase("isInRole")) {
					
					
					
					String label = null;
					String imagePath = null;
					String tooltip = "";
					if ("0".equals(currentBean.getIsInRole())) {
						imagePath = "/VAADIN/themes/igi/"+Styles.IMG_DELETE_VAADIN;
						tooltip =	Messages.getString("label.notInvolved");
				                    
					} else {
						imagePath = "/VAADIN/themes/igi/"+Styles.IMG_DEFAULT_VAADIN;
						tooltip = Messages.getString("label.involved");
				                    
					}
					return getMarkup(imagePath,label,"",tooltip);
				}
				
				
				// Code and name are escaped before going into markup, and the escaped text also
				// serves as the tooltip.
				if (columnName.equalsIgnoreCase(COL_CODE)) {
					String l=escapeHtml(currentBean.getCode());
					return getMarkup(null,l,style,l);
				}
				
				if (columnName.equalsIgnoreCase(COL_NAME)) {
					String l=escapeHtml(currentBean.getName());
					return getMarkup(null,l,style,l);
				}
				// The three numeric columns are turned to text with String.valueOf and passed into
				// markup without escaping.
				if (columnName.equalsIgnoreCase(COL_FARNESS)) {
					
					String l=String.valueOf(currentBean.getFarness());
					return getMarkup(null,l,style,l);
					
				}
				if (columnName.equalsIgnoreCase(COL_COVERAGE)) {
					
					String l=String.valueOf(currentBean.getCoverage());
					return getMarkup(null,l,style,l);
				}
				if (columnName.equalsIgnoreCase(COL_PERSONCNT)) {
					
					String l=String.valueOf(currentBean.getPersonCnt());
					return getMarkup(null,l,style,l);
					
				}
			
				// Columns not matched above are delegated to the parent with the same bean.
				return super.getColumnValue(currentBean, columnName);
			}
			
			
		}, null);

	}

	ActionListener mainActionProcessor = new ActionListener()
	{
		private static final long serialVersionUID = -15819532741938089L;

		@Override
		public void actionPerformed(ActionEvent e)
		{
			String command = e.getActionCommand();
			// An empty field leaves the name unset on the new bean, so the search is unfiltered;
			// other text passes through normalizedString first.
			if (command.equals("ricerca"))
			{
				ouRicerca = new RMOrgUnitBean();
				if (!"".equals(fieldNome.getText()))
					ouRicerca.setName(normalizedString(fieldNome.getText())); 
				refreshForSearch();
				// A fresh result set has no selected row, so the up button stays disabled until
				// navigator_Select runs.
				setUpEnabled(false);
				return;
			}
			else if(command.equals(EVENT_UP))
			{
				// Unrecognised commands fall through and do nothing.
				ctrl.execute("RicercaProfiliOrgUnit_UP");
				return;
			}
		}
	};

	/**
	 * Code and name are written into HTML markup, so markup characters are escaped to show as
	 * text. For example, "R&D <x>" becomes "R&amp;D &lt;x&gt;". A null value stays null. Each
	 * character is handled once, so an existing "&amp;" is escaped again rather than kept.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The tooltip reuses the button text; the button is registered with the pane's button row
	 * through addButton.
	 */
	private void gestioneBottoni() {
		buttonUp = new Button();
		buttonUp.setText(Messages.getString("button.showtree"));
		buttonUp.setActionCommand(EVENT_UP);
		buttonUp.addActionListener(mainActionProcessor);
		buttonUp
				.setToolTipText(Messages.getString("button.showtree"));
		addButton(buttonUp, true);
	}

	public void setUpEnabled(boolean b) {
		buttonUp.setEnabled(b);
	}

	/**
	 * Hides the button instead of disabling it; a later setUpEnabled(true) changes only the
	 * enabled state and does not make it visible again.
	 */
	public void disabilitaUp() {
		if (buttonUp.isVisible())
			buttonUp.setVisible(false);
	}

	/**
	 * A two-column grid places the label and the text field side by side on one row.
	 */
	private Component createMainScreen() {
		Column col=new Column();
		layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");
		Label nome = new Label(Messages.getString("ou.ricerca.nome"));
		nome.setStyleName("display-label-bold");
		layoutGrid.add(nome);
		
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(124, Extent.PX));
		layoutGrid.add(fieldNome);
	
		col.add(layoutGrid);
		
		return col;
	}

	private DefaultListModel getOrdType() {
		String[] ordType = new String[2];
		ordType[0] = Messages.getString("ricerca.ordina.typeDesc");
		ordType[1] = Messages.getString("ricerca.ordina.typeAsc");
		return new DefaultListModel(ordType);
	}

	/**
	 * Only the text is cleared; ouRicerca keeps its last name until the next search command, so
	 * refresh still applies the old filter.
	 */
	public void clearFilter() {
		fieldNome.setText("");
	}

	public void clear() {
		super.clear();
	}

	public void init(AbstractBean ab)
	{
	}

	/**
	 * Re-runs start with the current filter bean, whatever the field now shows.
	 */
	public void refresh()
	{
		String appo = "";
			if (ouRicerca.getName() != null)
				appo = ouRicerca.getName();
			else
				appo = "";

			start(ouRicerca);
	}
	
	
	/**
	 * Called right after the search command rebuilds ouRicerca.
	 */
	public void refreshForSearch()
	{
			start(ouRicerca);
	}


	/**
	 * Enables the up button only after ctrl has handled the selection command.
	 */
	public void navigator_Select()
	{
		ctrl.execute("ricercaProfiliOrgUnit_Select");
		setUpEnabled(true);
	}

	/**
	 * A page change re-runs the search through ctrl rather than through start.
	 */
	public void isPageChanged()
	{
		ctrl.execute("ricercaProfiliOrgUnit_Search");
	}



}
