/*
 * Form for editing a custom filter: a name, a description and an SQL query that is checked for the
 * aliases "as KEY" and "as NAME". init loads a FilterBean, and refresh copies it into the fields,
 * filling in the model's default SQL when the bean has none. The save command runs
 * getCustomFilterToSave, which checks the fields and validSqlQuery before sending
 * "CustomFilter_Save" to the controller. A help button opens a key tree popup whose selection is
 * written into the SQL text. A key of a system schema replaces the default schema placeholder
 * instead of being appended. Cancel with pending edits asks for confirmation and then reloads the
 * fields from the bean.
 */
package com.ibm.igi.norterix.report.console.component.query.tab.customfilters;

import com.norterix.crossreport.common.bean.EntityBean;
import com.norterix.crossreport.common.bean.FilterBean;
import com.norterix.crossreport.common.bean.KeyBean;
import com.norterix.crossreport.common.bean.QueryBean;
import com.norterix.crossreport.common.enums.Entities;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.report.console.component.query.treekey.TreeKeysPane;
import com.ibm.igi.norterix.report.console.ctrl.MainCtrl;
import com.ibm.igi.norterix.report.console.model.query.MdCustomFilter;
import com.ibm.igi.norterix.report.console.model.query.MdTreeNavigator;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;

import java.util.regex.Matcher;

import org.apache.commons.lang.StringEscapeUtils;

public class CustomFilterDetailPane extends DefaultPMPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Holdings"
			+ "\n5725-T18"
			+ "\n(C)Copyright Example Holdings 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Example Holdings.\n\n";
	
	private static final long serialVersionUID = 7256250543891670819L;
	private static final String EVENT_TESTSQL = "sql_test";
	private static final String EVENT_INFOSQL = "info_sql";

	private final MainCtrl ctrl;
	private final MdCustomFilter model;
	
	private TextField fieldDescrizione;
	private TextField fieldNome;
	private TextArea fieldSqlQuery;
	/**
	 * Starts as an empty FilterBean and is replaced by init; saving writes the edited values into
	 * this same instance and returns it.
	 */
	private FilterBean bean = new FilterBean();

	public CustomFilterDetailPane(Ctrl ctrl, IModel model) {
		super();
		this.ctrl = MainCtrl.class.cast(ctrl);
		this.model = MdCustomFilter.class.cast(model);

		// ctrl and model must be set first because createMainScreen reads the default SQL from the
		// model; mainActionProcessor already exists as a field initializer when the buttons are
		// wired below.
		setMainScreen(createMainScreen());
		setMargin(true);

		addInfoQueryButton(mainActionProcessor);
		setBottonRow(mainActionProcessor, 60, true);

		setSaveButtonVisible(false);
	}

	/**
	 * Adds a borderless icon button that fires EVENT_TESTSQL on the shared listener; the
	 * constructor does not call this method.
	 */
	public void addSqlButton(ActionListener mainActionProcessor) {
		Button buttonSql = new Button();
		buttonSql.setStyleName("borderless v-button-borderless");
		buttonSql.setIcon(Styles.IMG_CONNECT);
		buttonSql.setActionCommand(EVENT_TESTSQL);
		buttonSql.addActionListener(mainActionProcessor);
		buttonSql.setDescription(Messages.getString("pane.button.query.testsql.tooltip"));
		detailPaneButtonRow.addComponent(buttonSql);
	}

	public void addInfoQueryButton(ActionListener mainActionProcessor) {
		Button buttonInfoSql = new Button();
		buttonInfoSql.setStyleName("Icon-Button-TextOnly");
		buttonInfoSql.setActionCommand(EVENT_INFOSQL);
		buttonInfoSql.addActionListener(mainActionProcessor);
		buttonInfoSql.setDescription(Messages.getString("pane.button.query.help.tooltip"));
		buttonInfoSql.setText(Messages.getString("pane.button.query.help.tooltip.text"));
		addButton(buttonInfoSql, false);
	}

	protected ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -1519713742740379329L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equalsIgnoreCase("salva")) {
				// getCustomFilterToSave shows its own warning and returns null at the first failed
				// check, so the save command is sent only for a bean that passed every check.
				FilterBean filterBean = getCustomFilterToSave();
				if (filterBean != null) {
					ctrl.executeParams("CustomFilter_Save", filterBean);
				}
			} else if (command.equalsIgnoreCase("annulla")) {
				// Without pending edits cancel does nothing; with them, confirming reloads the
				// fields from the stored bean, which discards typed text, and clears the edit
				// flag.
				if (InspectEdit.checkEdit()) {
					Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
					msg.setLineWrap(true);
					MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"),
							MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {

						public void OK() {
							CustomFilterDetailPane.this.refresh();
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
			} else if (command.equalsIgnoreCase(EVENT_TESTSQL)) {
				// Only the SQL text now in the area is sent, in a fresh QueryBean; name and
				// description play no part and nothing is saved.
				QueryBean q = new QueryBean();
				q.setSql(fieldSqlQuery.getText());
				ctrl.executeParams("Query_Test", q);
			} else if (command.equalsIgnoreCase(EVENT_INFOSQL)) {
				EntityBean filter = new EntityBean();
				filter.setName(Entities.SYSTEM.name());
				// The tree is started from the SYSTEM entity and set to use the entity list, so
				// the user can pick a system schema or another key.
				final TreeKeysPane tree = new TreeKeysPane(ctrl, new MdTreeNavigator(), filter);
				tree.setUsedListEntities(true);
				MDTransient md = new MDTransient(Messages.getString("pane.query.keys.tablepane.title"),
						MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue().intValue(), tree, null) {

					private static final long serialVersionUID = 3865174221224903376L;

					@Override
					public void OK() {
						KeyBean key = tree.getSelectedBean();
						if (key != null) {
							// A key of the SYSTEM entity is treated as a schema and replaces the
							// default schema placeholder; any other key is appended after a space,
							// wrapped in the same start and end characters.
							if (key.getEntity_name().equalsIgnoreCase(Entities.SYSTEM.name())) {
								//recupera schema selezionato in TreeKeysPane
								String systemSchema = TreeKeysPane.startChar + key.getName() + TreeKeysPane.endChar;
								//inserirlo nel campo sql e sostituire con quello selezionato
								fieldSqlQuery.setText(replaceSelectedSystemSchema(systemSchema));
							} else
								fieldSqlQuery.setText(fieldSqlQuery.getText() + " " + TreeKeysPane.startChar + key.getName() + TreeKeysPane.endChar);
						}
						// With nothing selected the popup just closes and the SQL stays as it was.
						close();
					}

					@Override
					public void KO() {
						close();
					}
				};
				md.show();

			}
		}
	};

	/**
	 * If the default schema placeholder is absent, the schema is appended after a space. Otherwise
	 * only its first occurrence is replaced. replaceFirst reads the placeholder as a regular
	 * expression; the schema is quoted so it is inserted literally.
	 */
	private String replaceSelectedSystemSchema(String systemSchema) {
		String sqlDefault = fieldSqlQuery.getText();

		//controllo se nella query sql esiste lo schema di default con cui ho inizializzato la text area
		if (sqlDefault.indexOf(MdCustomFilter.DEFAULT_INIT_SCHEMA) == -1) {
			//non esiste devo aggiungerlo in tutti gli altri casi
			fieldSqlQuery.setText(fieldSqlQuery.getText() + " " + systemSchema);
		} else {
			//esiste devo sostiturlo	
			sqlDefault = sqlDefault.replaceFirst(MdCustomFilter.DEFAULT_INIT_SCHEMA , Matcher.quoteReplacement(systemSchema));
			fieldSqlQuery.setText(sqlDefault);
		}
		// The caller writes this text back into the area, which already holds it, so both branches
		// end with the same field contents.
		return fieldSqlQuery.getText();
	}

	private Component createMainScreen() {
		Column col = new Column();
		col.setSpacing(true);
		col.setMargin(true);

		// *****************************************************************
		// Parametri.
		// *****************************************************************
		Grid layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");
		layoutGrid.setWidth(95, Extent.PERCENT);
		// Weights of 10 and 79 give the field column about eight times the label column's share of
		// the free width.
		layoutGrid.setColumnExpandRatio(0, 10);
		layoutGrid.setColumnExpandRatio(1, 79);

		Label labelName = new Label(Messages.getString("label.name"));
		labelName.setStyleName("display-label-bold");
		labelName.setWidthUndefined();
		layoutGrid.add(labelName);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(90, Extent.PERCENT);
		layoutGrid.add(fieldNome);

		Label labelDesc = new Label(Messages.getString("label.description"));
		labelDesc.setStyleName("display-label-bold");
		labelDesc.setWidthUndefined();
		layoutGrid.add(labelDesc);

		fieldDescrizione = new TextField();
		fieldDescrizione.setStyleName("Default.TextField");
		fieldDescrizione.setWidth(90, Extent.PERCENT);
		layoutGrid.add(fieldDescrizione);

		Label sqlLabel = new Label(Messages.getString("label.sql.query"));
		sqlLabel.setStyleName("display-label-bold");
		sqlLabel.setWidthUndefined();
		layoutGrid.add(sqlLabel);

		fieldSqlQuery = new TextArea();
		fieldSqlQuery.setStyleName("Default.TextArea");
		fieldSqlQuery.setWidth(90, Extent.PERCENT);
		fieldSqlQuery.setHeight(new Extent(180, Extent.PX));
		fieldSqlQuery.setMaximumLength(4000);
		// Until init is called the area shows the model's default SQL; init and refresh overwrite
		// it.
		fieldSqlQuery.setText(model.getSqlDefault());
		//gestione sql area in RTL -----------------------------------------
		if(BIDIUtils.isRTLLocale(Console.getApp().getLocale()) ) {
			// SQL stays left to right even when the application locale is right to left.
			fieldSqlQuery.addStyleName("LTR");
		}
		//------------------------------------------------------------------
		layoutGrid.add(fieldSqlQuery);

		col.add(layoutGrid);

		AssignListenerUtil.addListeners(col);
		return col;
	}

	public void clear() {
		// Only the fields are emptied; the bean keeps its values, so a later refresh brings them
		// back.
		fieldNome.setText("");
		fieldDescrizione.setText("");
		fieldSqlQuery.setText("");
	}

	@Override
	public void init(AbstractBean ab) {
		bean = FilterBean.class.cast(ab);
		refresh();
	}

	@Override
	public void refresh() {
		fieldNome.setText(bean.getName());
		fieldDescrizione.setText(bean.getDescription());
		// When the bean has no SQL, the model default is stored into the bean itself before it is
		// shown.
		if (bean.getSqlQuery() == null)
			bean.setSqlQuery(model.getSqlDefault());
		fieldSqlQuery.setText(bean.getSqlQuery());
	}

	public FilterBean getCustomFilterToSave() {
		// Name must be non-null and non-empty, but description only non-null, so an empty
		// description passes. Each value is written to the bean as it passes, so if the SQL check
		// then fails the bean already holds the new name and description but not the new SQL.
		if (fieldNome.getText() != null && !fieldNome.getText().equalsIgnoreCase("")) {
			bean.setName(fieldNome.getText());
		} else {
			Util.showWarningDialog(Messages.getFormattedString("pane.mandatory.field",
					new String[] { Messages.getString("label.name") }));
			return null;
		}

		if (fieldDescrizione.getText() != null) {
			bean.setDescription(fieldDescrizione.getText());
		} else {
			Util.showWarningDialog(Messages.getFormattedString("pane.mandatory.field",
					new String[] { Messages.getString("label.description") }));
			return null;
		}
		boolean isValidQuery = validSqlQuery();
		if (!isValidQuery)
			return null;
		bean.setSqlQuery(fieldSqlQuery.getText());
		return bean;

	}

	/**
	 * The aliases appear in warnings in this case and are lowercased for matching against the
	 * lowercased SQL; e.g. "select id As Key" becomes "select id as key" and is checked against
	 * "as key".
	 */
	private final String aliasKey = "as KEY";
	private final String aliasName = "as NAME";
	private boolean validSqlQuery() {
		if (fieldSqlQuery.getText() != null && !fieldSqlQuery.getText().equalsIgnoreCase("")) {
			// Checks run in order (schema placeholder, table placeholder, KEY alias, NAME alias)
			// and stop at the first failure, so the user sees one warning at a time.
			String sql = fieldSqlQuery.getText().toLowerCase();
			if (sql.indexOf(MdCustomFilter.DEFAULT_INIT_SCHEMA) != -1) {
				// The leftover placeholder is shown in brackets after the field label; in a
				// right-to-left locale that text is HTML-escaped and passed through BIDIUtils with
				// RTL direction before it is shown.
				String schemaStr = " [" + MdCustomFilter.DEFAULT_INIT_SCHEMA + "]";
				//codifica a tutela del bidi RTL SOLO 
				if(BIDIUtils.isRTLLocale(getLocale()) ) {
					schemaStr = BIDIUtils.enforceTextDirOnStringWithBdi(StringEscapeUtils.escapeHtml(schemaStr), "RTL");
				}
				Util.showWarningDialog(Messages.getFormattedString(
						"pane.format.notvalid",
						new String[] { Messages.getString("label.sql.query") + schemaStr }));
				return false;
			}
			if (sql.indexOf(MdCustomFilter.DEFAULT_INIT_TABLE) != -1) {
				String tableStr = " [" + MdCustomFilter.DEFAULT_INIT_TABLE + "]";
				//codifica a tutela del bidi RTL SOLO 
				if(BIDIUtils.isRTLLocale(getLocale()) ) {
					tableStr = BIDIUtils.enforceTextDirOnStringWithBdi(StringEscapeUtils.escapeHtml(tableStr), "RTL");
				}
				Util.showWarningDialog(Messages.getFormattedString(
						"pane.format.notvalid",
						new String[] { Messages.getString("label.sql.query") + tableStr }));
				return false;
			}
			
			if (!model.matchFilterSyntaxQuery(sql, aliasKey.toLowerCase())) {
				Util.showWarningDialog(Messages.getFormattedString("pane.format.notvalid",
						new String[] { Messages.getString("label.sql.query") }) + "\n"
						+ Messages.getFormattedString("pane.mandatory.query.alias",
								new String[] { aliasKey }));
				return false;
			}
			if (!model.matchFilterSyntaxQuery(sql, aliasName.toLowerCase())) {
				Util.showWarningDialog(Messages.getFormattedString("pane.format.notvalid",
						new String[] { Messages.getString("label.sql.query") }) + "\n"
						+ Messages.getFormattedString("pane.mandatory.query.alias",
								new String[] { aliasName }));
				return false;
			}
			
		} else {
			// Null or empty SQL is reported as a missing mandatory field, not as an invalid
			// format.
			Util.showWarningDialog(Messages.getFormattedString("pane.mandatory.field",
					new String[] { Messages.getString("label.sql.query") }));
			return false;
		}

		return true;
	}

	@Override
	public boolean isPlaceButtonsOnTop() {
		return true;
	}
}
