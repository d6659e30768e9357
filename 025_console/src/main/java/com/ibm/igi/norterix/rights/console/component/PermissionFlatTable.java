/*
 * Shows a searchable, read-only list of entitlements, with a label and text field above a table of
 * name, optional code and application columns. Pressing search copies the text into a fresh filter
 * bean, reloads the table with it and then notifies the controller. The same bean is kept so that
 * refresh can repeat the last search. Add and remove are disabled, and selection, add and remove
 * are passed to the controller as named commands.
 */
package com.ibm.igi.norterix.rights.console.component;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.rights.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.Renderer;

public class PermissionFlatTable extends DefaultPMPaneTable<EntitlementBean>  {

	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Software\n"
			+ "5725-T18\n"
			+ "(C)Copyright Northwind Software 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Northwind Software.\n" + "\n";
	private static final long serialVersionUID = -1931619353625205777L;
	/**
	 * Controller that receives the PermissionFlat_* commands; it is set once in the constructor.
	 */
	private Ctrl ctrl;
	private TextField fieldNome;
	/**
	 * Filter from the last search; it stays null until the first search, so a refresh before any
	 * search calls start with null.
	 */
	private EntitlementBean initialBean;
	
	public PermissionFlatTable (Ctrl ctrl, IModel model)
	{
		super(model);
		this.ctrl = ctrl;
		
		// mainActionProcessor is declared below, but as an instance field initializer it is
		// already assigned once super returns, so it is not null here.
		setBottonRow(mainActionProcessor, 30,true);
		setMainScreen(this.getSearchComponent(),new Extent(20));
		
		PMTableColumns col = new PMTableColumns();
		col.addColumn("NAMEI18N", true);

		// The CODE column exists only when the application is multi-language, so the column list
		// has two or three entries.
		if (Console.getApp().getAuth().isMultiLanguage())
			col.addColumn("CODE", true);

		col.addColumn("APPLICATION_NAME", true);
		
		setSuffisso("table.header.entitlement.column."); // questa è la chiave a cui vengono aggiunti i suffissi
		IdeasTableModel tabModel = new IdeasTableModel(col);
		
		setTable(tabModel, new BasicTableCellRenderer() {
			
			private static final long serialVersionUID = 2390759665639272938L;

			@Override
			public Renderer getColumnRenderer(String columnName){
				// NAMEI18N cells get a label-button renderer, which goes with the String[] column
				// type and the two-element value built below.
				if ("NAMEI18N".equalsIgnoreCase(columnName)) {
					
					LabelButtonRenderer br = new LabelButtonRenderer();
					return br;
				}			
				return super.getColumnRenderer(columnName);
			}
				
			protected Class getColumnType(String columnName) {
				if ("NAMEI18N".equalsIgnoreCase(columnName)) {
					return String[].class;
				}
				return super.getColumnType(columnName);
			}
		
			protected Object getColumnValue(AbstractBean currentBean,
					String columnName) {
				
				if (columnName.equalsIgnoreCase("NAMEI18N")) {
					if (currentBean != null
							&& currentBean instanceof EntitlementBean) {
						EntitlementBean eBean = (EntitlementBean) currentBean;
						String presentation = eBean.getNameI18n();
						
						String iconUri = com.ibm.igi.desk.utils.DeskStyles.getImage(
								Styles
										.getEntitlementTypeImagePath(eBean, true))
								.getURL();
						// The icon path is first looked up with true and is replaced by the false
						// variant when the entitlement is not fulfilled, so each row shows one of
						// two icons.
						if (!eBean.isFulFilled()) {
							iconUri = com.ibm.igi.desk.utils.DeskStyles.getImage(
									Styles.getEntitlementTypeImagePath(eBean,
											false)).getURL();
						}
						// Element 0 is the displayed name and element 1 is the icon URL.
						return new String[] { presentation, iconUri };
					}
				} else if (columnName.equalsIgnoreCase("CODE")) {
					if (currentBean != null
							&& currentBean instanceof EntitlementBean) {
						EntitlementBean eBean = (EntitlementBean) currentBean;
						return eBean.getCode();
					}
				} else if (columnName.equalsIgnoreCase("APPLICATION_NAME")) {
					if (currentBean != null
							&& currentBean instanceof EntitlementBean) {
						EntitlementBean eBean = (EntitlementBean) currentBean;
						return eBean.getApplication_name();
					}

				}
				
				// Reached for every other column, and for beans that are not EntitlementBean
				// instances, including null.
				return super.getColumnValue(currentBean, columnName);
				
			}
		}, null);

		disabilitaAdd();
		disabilitaRemove();
		// The first load uses an empty filter bean, before any search text is entered.
		start(new EntitlementBean());
		
	}
	
	private Component getSearchComponent() {
		Grid griglia = new Grid(2);
		griglia.setColumnExpandRatio(1, 1f);
		
		Label lblNome = new Label(Messages.getString("entitlement.panel.filter.searchentity"));
		lblNome.setWidthUndefined();
		lblNome.setStyleName("display-label-bold");
		griglia.add(lblNome); 

		fieldNome = new TextField();
		fieldNome.setStyleName ("Default.TextField");
		fieldNome.setWidth(new Extent(100, Extent.PERCENT));

		griglia.add( fieldNome);

		
		return griglia;
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -4915920899413668918L;

		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();
			
			if (command.equals("ricerca")) {

				// A new bean is built on every search rather than reused, and it is stored so that
				// refresh repeats this filter.
				initialBean = new EntitlementBean();
				initialBean.setGenericFilter(fieldNome.getText());
				start(initialBean);
				// The table is reloaded before the controller is told about the search.
				ctrl.execute("PermissionFlat_Search");
			}
			
			if (command.equals("aggiungi")) {
				ctrl.execute("PermissionFlat_Add");
			}
			if (command.equals("cancella")) {
				ctrl.execute("PermissionFlat_Remove");
			}
		}
	};

	@Override
	public void navigator_Select() {
		ctrl.execute("PermissionFlat_Select");
		
	}

	@Override
	public void init(AbstractBean ab) {
		
		
	}

	@Override
	public void refresh() {
		start(initialBean);
	}
}
