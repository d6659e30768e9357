/*
 * Shows the accounts as a minimal table with code, default, type and expire columns. A custom cell
 * renderer turns each account into display values. Selecting a row dispatches a controller action.
 * Dropping a selection puts it straight back while keep-selected is on, and clear() switches that
 * off just for its own duration. init() stores the bean that refresh() later passes to start.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.multiple;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;
import java.util.Set;

public class AccountMinimalTablePane extends DefaultMinimalPMPaneTable<AccountBean> {

	public static final String	COPYRIGHT				= "Licensed Materials - Property of Acme\n" +
    														"5725-T18\n" +
    														"(C)Copyright Acme Corp. 2014-2016.\n" +
    														"US Government Users Restricted Rights - Use, duplication or\n" +
    														"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

	private static final long  	serialVersionUID 		= 3466621529927025543L;

	private AccountBean 		accountBean;

	/**
	 * Accounts keyed by Long id; this class only stores the map, and other classes reach it
	 * through the getter and setter.
	 */
	private HashMap<Long, AccountBean> mapConfigAccounts;
	
	private final Ctrl 			ctrl;
	@SuppressWarnings("unused")
	private final IModel 		model;
	/**
	 * Header texts come from the messages bundle, using the suffix set just before as the key
	 * prefix for each column name.
	 */
	private final IdeasTableModel<AccountBean> tableModel;	

	@SuppressWarnings("unchecked")
	public AccountMinimalTablePane(Ctrl ctrl, IModel model) {
		super(model);
		
		this.ctrl             = ctrl;
		this.model            = model;
		
		this.mapConfigAccounts = new HashMap<Long, AccountBean>();

		setBottonRow(null, 0, true);
		setMainScreen(null, new Extent(70));
		
		PMTableColumns colTable = new PMTableColumns();
		
		colTable.addColumn("CODE");
		colTable.addColumn("DEFAULT");
		colTable.addColumn("TYPE");
		colTable.addColumn("EXPIRE");

		setSuffisso("table.header.column.minimal.account.");

		this.tableModel = new IdeasTableModel<AccountBean>(colTable);
		this.tableModel.setMessages(Messages.class);
		
		// The renderer field was initialized before this constructor body ran, so setTable
		// receives a non-null renderer.
		setTable(this.tableModel, tableCellRenderer, null);
		
				
	}

	@SuppressWarnings({ "unchecked" })
	private final BasicTableCellRenderer tableCellRenderer = new BasicTableCellRenderer() {

		// TYPE and EXPIRE are rendered as plain text, while DEFAULT is rendered as HTML so that
		// the image markup from getColumnValue is shown; CODE is not in the map.
		public HashMap<String, Renderer> craftedValueColumnsRender() {
			
			HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();

			craftedColumns.put("TYPE", new TextRenderer());
			craftedColumns.put("DEFAULT", new HtmlRenderer());
			craftedColumns.put("EXPIRE", new TextRenderer());
			
			return craftedColumns;
			
		}

		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {

			AccountBean accountBean = (AccountBean) currentBean;

			// DEFAULT gets markup that points to the default image only when isDefault is exactly
			// 1; a null or any other value passes a null path.
			if (columnName.equalsIgnoreCase("DEFAULT")) {

				String imagePath = null;

				if ((accountBean.getIsDefault() != null) && (accountBean.getIsDefault().longValue() == 1)) {
					imagePath = "/VAADIN/themes/igi/" + PMCStyle.IMG_DEFAULT;
				}

				return getMarkup(imagePath, null, "", "");

			} if (columnName.equalsIgnoreCase("TYPE")) {

				return accountBean.getAccountType_name();

			} else if (columnName.equalsIgnoreCase("EXPIRE")) {
				
				// A null expiry date gives an empty string; otherwise the date is formatted as
				// two-digit day, two-digit month and four-digit year, separated by slashes.
				String expireDate = "";
				
				if (accountBean.getExpire() != null) {
					
					com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat sdf = 
							new com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat("dd/MM/yyyy");
					
					expireDate = sdf.format(accountBean.getExpire()).toString();
				}

				return expireDate;
				
			}

			// Any other column, CODE included, gives null here.
			return null;
		
		}
				
		@Override
		protected com.vaadin.ui.Component getComponent(AbstractBean currentBean, String columnName) {
			
			return super.getComponent(currentBean, columnName);

		}

	};

	public void navigator_Select() {
		ctrl.execute("AccountMinimalTablePane_select");
	}	
	
	/**
	 * While keep-selected is on, the first removed account is selected again, so the user cannot
	 * clear the selection by clicking it.
	 */
	public void navigator_Deselect(Set<AccountBean> removed) {
		if ((removed != null) && !removed.isEmpty() && isKeepSelected()) {
			setSelectedBean(removed.iterator().next());			
		}		
	}	

	/**
	 * Keep-selected is switched off so that super.clear() can drop the selection without
	 * navigator_Deselect putting it back, then switched on again.
	 */
	public void clear() {
		setKeepSelected(false);
		super.clear();
		setKeepSelected(true);
	}

	/**
	 * A null argument is stored as a fresh, empty AccountBean, which refresh() then passes to
	 * start.
	 */
	@Override
	public void init(AbstractBean ab) {
		if (ab == null) {
			this.accountBean = new AccountBean();
		} else {
			this.accountBean = (AccountBean) ab;
		}		
	}

	public void refresh() {
		start(accountBean, null);
	}

	public HashMap<Long, AccountBean> getMapConfigAccounts() {
		return mapConfigAccounts;
	}

	public void setMapConfigAccounts(HashMap<Long, AccountBean> mapConfigAccounts) {
		this.mapConfigAccounts = mapConfigAccounts;
	}

}
