/*
 * Shows a searchable table of PwdCfgBean rows, with a search grid (a name text field and a select
 * of password policy names) above it and a button row below. One listener, mainActionProcessor,
 * handles every button command. "ricerca" builds a fresh filter bean from the two fields and
 * passes it to start. Other commands, and row selection, deselection and page changes, go to the
 * Ctrl as named event strings. The configurazione field holds the current filter, which the search
 * handler, init, clear and refresh all share.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd;

import com.jaldefen.passwordservice.common.bean.PwdPolicyBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.pwdsynccfg.MdPwdSyncCfg;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Page;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ConfigAccountPane extends DefaultPMPaneTable<PwdCfgBean> {

public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n"
			+ "5725-T18\n"
			+ "(C)Copyright Example Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$

private static final long serialVersionUID = -6214304200954556687L;
	
	/**
	 * Action command that links btnSyncNow to the EVENT_ALIGN_NOW branch of mainActionProcessor.
	 */
	private final String EVENT_ALIGN_NOW = "EVENT_ALIGN_NOW"; //$NON-NLS-1$

	private final Ctrl ctrl;

	private TextField fieldNome;
	private SelectField fieldPwdSync;
	/**
	 * Current search filter; refresh replaces null with an empty bean before passing it to start.
	 */
	private PwdCfgBean configurazione;
	private Button btnSyncNow;
	
	public ConfigAccountPane(final Ctrl ctrl, IModel model) {
		super(model);
		this.ctrl = ctrl;

		btnSyncNow = new Button();
		btnSyncNow.setStyleName("Icon-Button-TextOnly");
		// mainActionProcessor is a field initializer, so it is already assigned here: Java runs
		// field initializers after super(model) and before the constructor body.
		btnSyncNow.addActionListener(mainActionProcessor);
		btnSyncNow.setActionCommand(EVENT_ALIGN_NOW);
		btnSyncNow.setText(Messages.getString("cfgpwd.align.now"));
		addButton(btnSyncNow, true);

		// The button row gets the same listener as btnSyncNow, so both go through one command
		// dispatch.
		setBottonRow(mainActionProcessor, 10, true);
		// Builds fieldNome and fieldPwdSync, which the "ricerca" branch reads, so this must run
		// before any search event.
		setMainScreen(getSearchComponent(), new Extent(80));
		
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("name"); //$NON-NLS-1$
		colTable.addColumn("pwdpolicy_name",PMTableColumns.ORDER_OPTION.DISABLE_ORDER,true); //$NON-NLS-1$
		// Header keys are this prefix plus the column name, e.g.
		// "cfgpwd.table.header.column.pwdpolicy_name", the same key the search label uses.
		setSuffisso("cfgpwd.table.header.column."); //$NON-NLS-1$
		IdeasTableModel tableModel = new IdeasTableModel(colTable);
		setTable(tableModel, null, null);
		
		setTableCellRenderer(new BasicTableCellRenderer() {
			// The tooltip is the cell's own value cast to String.
			public String getCellToolTip(AbstractBean currentBean, String columnPropertyName, Object value) {
				return (String)value;
			}
			
			@Override
			protected String getStyle(AbstractBean currentBean, String columnName) {
				// The column name is matched ignoring case, and the style is swapped only when the
				// current browser reports itself as IE.
				if("description".equalsIgnoreCase(columnName) && Page.getCurrent().getWebBrowser().isIE()) {
					return "config-acc-max-width"; //$NON-NLS-1$
				}
				return super.getStyle(currentBean, columnName);
			}
		});

		initColumnSizing();
		
		addStyleName("accounts-table"); //$NON-NLS-1$
		
	}
	
	private void initColumnSizing() {
		setWidth("100%"); //$NON-NLS-1$
		setColumnMaxWidth("description", 300); //$NON-NLS-1$
	}
	
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 4483676361670730621L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			
			// A new bean is built on each search, so no earlier filter value carries over.
			if (command.equals("ricerca")) { //$NON-NLS-1$
				
				configurazione = new PwdCfgBean();

				configurazione.setName(normalizedString(fieldNome.getText()));
				String pwdsync_name = fieldPwdSync.getSelectedItem().toString();
				// The blank first entry from getAllPwdSync has length 0, so choosing it leaves the
				// policy name unset.
				if(pwdsync_name != null && pwdsync_name.length() > 0) {
					configurazione.setPwdPolicy_name(normalizedString(pwdsync_name));
				}
				if (configurazione == null) {
					return;
				}
				
				start(configurazione);
				
				return;
			}
			if (command.equals("aggiungi")) { //$NON-NLS-1$
				ctrl.execute("ConfigAccountPane_Add"); //$NON-NLS-1$
				return;
			}
			if (command.equals("cancella")) { //$NON-NLS-1$
				ctrl.execute("ConfigAccountPane_Remove"); //$NON-NLS-1$
				return;
			}
			if(command.equals(EVENT_ALIGN_NOW)) {
				ctrl.execute("ConfigAccountPane_AlignNow");
				return;
			}
		}
	};
	
	private Component getSearchComponent() {
		Column col = new Column();

		// With two columns, the label and field pairs added below fill two rows: name, then
		// password policy.
		Grid layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid"); //$NON-NLS-1$
		col.add(layoutGrid);

		Label lblNome = new Label(Messages
				.getString("nome")); //$NON-NLS-1$
		lblNome.setStyleName("display-label-bold");
		layoutGrid.add(lblNome);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldNome.setWidth(new Extent(95, Extent.PERCENT));
		layoutGrid.add(fieldNome);
		
		Label lblPwdSync = new Label(Messages.getString("cfgpwd.table.header.column.pwdpolicy_name"));
		lblPwdSync.setStyleName("display-label-bold");
		layoutGrid.add(lblPwdSync);
		
		fieldPwdSync = new SelectField(getAllPwdSync());
		fieldPwdSync.setId("cfgpwd.search.selectfield.pwdsynccfg");
		fieldPwdSync.setStyleName("Default.SelectField");
		fieldPwdSync.setWidth(95, Extent.PERCENT);
		layoutGrid.add(fieldPwdSync);
		
		layoutGrid.setWidth(99, Sizeable.Unit.PERCENTAGE);
		// Ratios 24 and 75 give the label column about a quarter of the grid width.
		layoutGrid.setColumnExpandRatio(0, 24);
		layoutGrid.setColumnExpandRatio(1, 75);
		return col;
	}
	
	
	@SuppressWarnings("unchecked")
	private DefaultListModel getAllPwdSync() {
	
		MdPwdSyncCfg md = new MdPwdSyncCfg();
		List<String> list = new ArrayList<String>();
		// The blank entry stays first and stands for no policy filter. If the lookup fails, it may
		// be the only entry.
		list.add("");
		try {
			PwdPolicyBean bean = new PwdPolicyBean();
			BeanList<PwdPolicyBean> bl = md.find(bean, null);
			Iterator<PwdPolicyBean> iterator = bl.iterator();
			while(iterator.hasNext() == true) {
				PwdPolicyBean pBean = iterator.next();
				list.add(pBean.getName());
			}
		} catch(Exception e) {
			logger.error("Error during find password sync groups.", e);
			Util.showMessageDialog(Messages.getString("cfgpwd.pwdsync.find.error"));
		}

		return new DefaultListModel(list.toArray());
	}

	public void navigator_Select() {
		ctrl.execute("ConfigAccountPane_Select"); //$NON-NLS-1$
	}

	/**
	 * Azione da intraprendere sulla deselezione della riga.
	 * 
	 * @param removed Elementi deselezionati con la nuova selezione.
	 */
	public void navigator_Deselect(Set<PwdCfgBean> removed) {
		// Deselection sends the same event as selection.
		ctrl.execute("ConfigAccountPane_Select");
	}
	
	@Override
	public void clear() {
		// Resets the filter to an empty bean, then refresh reruns the search with it.
		super.clear();
		configurazione = new PwdCfgBean();
		refresh();
	}
	
	/**
	 * Stores the filter without searching; a later refresh uses it.
	 */
	public void init(AbstractBean ab) {
		if(ab == null) {
			configurazione = new PwdCfgBean(); 
		}else {
			configurazione = (PwdCfgBean)ab;
		}
	}
	
	@Override
	public void refresh() {
		if(configurazione == null) {
			configurazione = new PwdCfgBean();
		}
		
		start(configurazione);
	}
	
	public AbstractBean getSelected() {
		return getSelectedBean();
	}

	protected void isPageChanged() {
		// A page change goes through the Ctrl instead of calling start directly.
		ctrl.execute("ConfigAccountPane_Search"); //$NON-NLS-1$

	}
	
	public void enableSyncrhonizeButton(boolean flag) {
		// Used to enable or disable the align-now button.
		btnSyncNow.setEnabled(flag);
	}
}
