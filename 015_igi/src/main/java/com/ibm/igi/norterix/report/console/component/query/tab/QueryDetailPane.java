/*
 * Edits one query. A form with name, description and SQL text fills the first accordion element,
 * and a JRQueryFieldPane for the query's fields fills the second. init stores the bean, or a new
 * one, and hands it to the column pane. refresh copies the bean into the form, and getQueryDetail
 * copies the form back into that same bean. Button actions go through mainActionProcessor to the
 * MainCtrl commands "Query_Select" and "Query_Test". InspectEdit's edit flag, cleared at
 * construction, decides whether "annulla" shows a confirmation and whether a tab change inspects
 * the previous tab.
 */
package com.ibm.igi.norterix.report.console.component.query.tab;

import com.ibm.igi.toolkit.web.resource.Styles;
import com.norterix.crossreport.common.bean.QueryBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.report.console.component.query.jrproperty.JRQueryFieldPane;
import com.ibm.igi.norterix.report.console.ctrl.MainCtrl;
import com.ibm.igi.norterix.report.console.model.query.MdQueryProperty;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.accordion.internal.vaadin.AccordionElement;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.data.HasValue;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.TabSheet;

import java.io.Serializable;

public class QueryDetailPane extends DefaultQueryPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 4877534342980203444L;
	private TextArea fieldDescrizione;
	private TextField fieldNome;
	private TextArea fieldSqlQuery;
	/**
	 * Bean backing the form. init replaces it, and getQueryDetail updates it in place.
	 */
	private QueryBean query = new QueryBean();
	private final Button buttonSql = new Button();
	private String paneTitle;
	ActionListener externalActionListener;
	Column col;

	private DefaultAccordionPane accordionDetailPane;
	
	private final String queryTitle = Messages.getString("pane.query.detailpane.title");
	private final String queryColumnTitle = Messages.getString("pane.query.properties.detailpane.title");
	private static final String EVENT_TESTSQL = "sql_test";
	private final String QUERY_ID = "QUERY";
	private final String COLUMN_ID = "COLUMN";
	private final MainCtrl ctrl;
	private final IModel model;
	/**
	 * Position of the selected accordion tab, set by the tab change listener.
	 */
	private int activeTabIndex;
	/**
	 * Position of the tab selected before the latest change. It starts at 0, the query element,
	 * because that element is added first.
	 */
	private int prevTabIndex;
	private AccordionElement element;
	/**
	 * When false, the column pane is built without its table buttons. createMainScreen reads it,
	 * so it must be set before that runs.
	 */
	private boolean isEditable = true;
	
	public QueryDetailPane(Ctrl ctrl, IModel model) {
		this(ctrl, model, true);
	}
	
	/**
	 * Order matters here. isEditable is assigned before createMainScreen reads it.
	 * mainActionProcessor is declared below but is a field initializer, so it is already set when
	 * passed to setBottonRow. The cast throws ClassCastException unless ctrl is a MainCtrl.
	 */
	public QueryDetailPane(Ctrl ctrl, IModel model, boolean isEditable) {
		InspectEdit.setEdit(false);
		disableTitleBar();
		this.ctrl = MainCtrl.class.cast(ctrl); 
		this.model = model;
		this.isEditable = isEditable;
		setBottonRow(mainActionProcessor, 0, false);
		// the button that tests the query's SQL (EVENT_TESTSQL below)
		buttonSql.setStyleName("borderless v-button-borderless");
		buttonSql.setIcon(Styles.IMG_CONNECT);
		buttonSql.setActionCommand(EVENT_TESTSQL);
		buttonSql.addActionListener(mainActionProcessor);
		buttonSql.setDescription(Messages.getString("pane.button.query.testsql.tooltip"));
		detailPaneButtonRow.addComponent(buttonSql);
		setMainScreen(createMainScreen());
	}

	protected ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -1519713742740379329L;

		@Override
		public void actionPerformed(final ActionEvent e) {
			final String command = e.getActionCommand();
	
			// With no pending edit this command does nothing here. With one, a yes/no warning
			// popup lets OK run "Query_Select", clear the edit flag and close, while KO only
			// closes.
			if (command.equalsIgnoreCase("annulla")) {
				if (InspectEdit.checkEdit()) {
					Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
					msg.setLineWrap(true);
					MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {
						public void OK() {
							ctrl.execute("Query_Select");
							InspectEdit.setEdit(false);
							close();
						}

						public void KO() {
							close();
						}
					};
					md.setWidth(300);
					md.setHeight(200);
					md.show();
				}
			} else if (command.equalsIgnoreCase("salva")) {
			} else if (command.equalsIgnoreCase(EVENT_TESTSQL)) {
				// A separate bean carrying only the cleaned SQL goes to "Query_Test", so testing
				// leaves the edited query bean untouched.
				QueryBean q = new QueryBean();
				q.setSql(getSQLQueryText());
				ctrl.executeParams("Query_Test", q);
			}
		}
	};
	
	/**
	 * Removes every semicolon outside quoted literals; for example "select ';' from t;" becomes "select ';' from t".
	 * Null passes through unchanged.
	 */
	private String getSQLQueryText(){
		String sql = fieldSqlQuery.getText();
		if(sql != null){
			// The lookahead keeps a semicolon only when an odd number of single quotes follows it.
			// In a';'b; the first semicolon has one quote after it and stays, while the last has
			// none and is removed.
			sql = sql.replaceAll(";(?=(?:[^']*'[^']*')*[^']*$)", "");
		}
		return sql;
	}
	
	private Component createMainScreen() {
		col = new Column();
		col.setSpacing(true);
		col.setMargin(true);
		// The grid holds three label/field pairs added in order. Expand ratios 10 and 79 give the
		// field column almost eight times the spare width of the label column.
		Grid detailGrid = new Grid(2, 3);
		detailGrid.setStyleName("Default.LayoutGrid");
		detailGrid.setWidth(95, Extent.PERCENT);
		detailGrid.setColumnExpandRatio(0, 10);
		detailGrid.setColumnExpandRatio(1, 79);
		Label labelName = new Label(Messages.getString("label.name"));
		labelName.setWidthUndefined();
		labelName.setStyleName("display-label-bold");
		detailGrid.add(labelName);
		detailGrid.setComponentAlignment(labelName, Alignment.MIDDLE_CENTER);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(90, Extent.PERCENT);
		detailGrid.add(fieldNome);
		Label labelDesc = new Label(Messages.getString("label.description"));
		labelDesc.setWidthUndefined();
		labelDesc.setStyleName("display-label-bold");
		detailGrid.add(labelDesc);
		detailGrid.setComponentAlignment(labelDesc, Alignment.MIDDLE_CENTER);

		fieldDescrizione = new TextArea();
		fieldDescrizione.setWidth(90, Extent.PERCENT);
		fieldDescrizione.setHeight(new Extent(60, Extent.PX));
		fieldDescrizione.setStyleName("Default.TextArea");
		detailGrid.add(fieldDescrizione);

		Label labelQuery = new Label(Messages.getString("label.sql.query"));
		labelQuery.setStyleName("display-label-bold");
		labelQuery.setWidthUndefined();
		detailGrid.add(labelQuery);
		detailGrid.setComponentAlignment(labelQuery, Alignment.MIDDLE_CENTER);
		fieldSqlQuery = new TextArea();
		fieldSqlQuery.setStyleName("Default.TextArea");
		fieldSqlQuery.setWidth(90, Extent.PERCENT);
		fieldSqlQuery.setHeight(new Extent(200, Extent.PX));
		// Sets no practical cap on the SQL length.
		fieldSqlQuery.setMaximumLength(Integer.MAX_VALUE);
		// Only the SQL area gets the "LTR" style, and only when the application locale is
		// right-to-left.
		if (BIDIUtils.isRTLLocale(Console.getApp().getLocale())) {
			fieldSqlQuery.addStyleName("LTR");
		}
		// Any change to the SQL text enables the column pane. columnPane is looked up when the
		// event fires, after this method has assigned it below.
		fieldSqlQuery.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
			getColumnPane().setEnabled(true);
		});
		detailGrid.add(fieldSqlQuery);
		
		col.add(detailGrid);
		AssignListenerUtil.addListeners(col);
		
		// Elements are keyed by QUERY_ID and COLUMN_ID, the same keys that expandFirstElement and
		// expanSecondElement use.
		accordionDetailPane = new DefaultAccordionPane(false);
		accordionDetailPane.addComponent(QUERY_ID, col, Messages.getString("pane.query.detailpane.title"));

		columnPane = new JRQueryFieldPane(ctrl, new MdQueryProperty());
		columnPane.setTrackNavigationTableEdits(false);
		// All table buttons are removed from the column pane when isEditable is false.
		if(!isEditable) {
			columnPane.removeAllTableButtons();
		}
		accordionDetailPane.addComponent(COLUMN_ID, columnPane, Messages.getString("pane.query.properties.detailpane.title"));
		
		accordionDetailPane.accordion.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
			private static final long serialVersionUID = 7794907163514365093L;

			// Records the new tab position and the selected element. When InspectEdit reports
			// pending edits and the tab really changed, it takes the previous tab's
			// AccordionElement. If that element's content is a DefaultPMPaneTable, it calls
			// getModifiedBeans on it. Example: with prevTabIndex 0 and the column element
			// selected, activeTabIndex becomes 1, so tab 0 is inspected.
			public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
				TabSheet accordion = event.getTabSheet();
				activeTabIndex = accordion.getTabPosition(accordion.getTab(accordion.getSelectedTab()));
				if (accordion != null) { 
					element = (AccordionElement) accordion.getSelectedTab();
				}
				if (InspectEdit.checkEdit()) {
					if (activeTabIndex != prevTabIndex) {
						AccordionElement ae = (AccordionElement) accordion.getTab(prevTabIndex).getComponent();
						if (ae.getComponent() instanceof DefaultPMPaneTable<?>) {
							((DefaultPMPaneTable<?>) ae.getComponent()).getModifiedBeans();
						}
					}
				}
				// Updated last so the next change is compared against this selection.
				prevTabIndex = activeTabIndex;
			}
		});
		
		return accordionDetailPane;
	}

	public TextArea getFieldSqlQuery() {
		return fieldSqlQuery;
	}

	@Override
	public void setViewMode() {
	}

	@Override
	public void clear() {
		// Only the widgets and the column pane are blanked. The query bean keeps its values, so a
		// following refresh() would put them back.
		fieldNome.setText(null);
		fieldDescrizione.setText(null);
		fieldSqlQuery.setText(null);
		columnPane.clear();
	}

	@Override
	public void init(final AbstractBean bean) {		
		// A null bean starts a new query. Otherwise the bean must be a QueryBean or the cast
		// throws. The column pane gets the same bean (or null), and then refresh fills the form.
		if (bean == null) {
			query = new QueryBean();
			getColumnPane().init(null);
		} else {
			query = QueryBean.class.cast(bean);
			getColumnPane().init(bean);
		}
		refresh();
	}

	@Override
	public QueryBean getQueryDetail() {
		// Writes into the bean held since init, so the object passed to init is itself updated.
		query.setName(fieldNome.getText());
		query.setDescription(fieldDescrizione.getText());
		query.setSql(getSQLQueryText());
		// If reading the column beans fails, the error is logged and null is returned. Name,
		// description and SQL have already been written to the bean by then, so callers must
		// handle a null result.
		try {
			query.setQueryFields(columnPane.getAllBeans());
		} catch (Exception e) {
			logger.error("Error during recover query columns", e);
			return null;
		}
		return query;
	}

	@Override
	public void refresh() {
		// One-way copy from the bean to the form. The column pane is not touched here, because
		// init handles it.
		fieldNome.setText(query.getName());
		fieldDescrizione.setText(query.getDescription());
		fieldSqlQuery.setText(query.getSql());
	}

	/**
	 * Assigned in createMainScreen during construction.
	 */
	private JRQueryFieldPane columnPane;

	public void expandFirstElement() {
		accordionDetailPane.expandElement(QUERY_ID);
	}

	public void expanSecondElement() {
		accordionDetailPane.expandElement(COLUMN_ID);
	}
	
	public DefaultAccordionPane getAccordionPane() {
		return accordionDetailPane;
	}
	
	public JRQueryFieldPane getColumnPane() {
		return columnPane;
	}
	
	public Column getCol() {
		return col;
	}
}
