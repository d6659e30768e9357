/*
 * Shows the scopes of one query in a table pane and lets the user open a detail popup for any
 * scope. init stores a QueryBean, or a fresh one for null, and refresh loads it into the table.
 * getQueryDetail copies the table's beans back into that same bean and returns it. One
 * ActionListener handles the commands: "annulla" clears the table, and the detail command opens
 * the popup for the scope whose id matches the clicked button. Confirming that popup rebuilds the
 * table pane, so a reference taken earlier from getQueryScopeTablePane no longer points at the
 * table on screen.
 */
package com.ibm.igi.norterix.report.console.component.query.tab;

import com.norterix.crossreport.common.bean.QueryBean;
import com.norterix.crossreport.common.bean.ScopeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.FrontendBean;
import com.ibm.igi.norterix.report.console.component.query.tab.scopes.QueryScopeTablePane;
import com.ibm.igi.norterix.report.console.component.query.tab.scopes.ScopeDetailPane;
import com.ibm.igi.norterix.report.console.ctrl.MainCtrl;
import com.ibm.igi.norterix.report.console.model.query.MdQueryScope;
import com.ibm.igi.norterix.report.console.model.query.MdScope;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

public class QueryScopePane extends DefaultQueryPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Holdings"
			+ "\n5725-T18"
			+ "\n(C)Copyright Example Holdings 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Example Holdings.\n\n";

	private static final long serialVersionUID = -780516969212599441L;

	private final MainCtrl ctrl;
	private final MdScope mdScope;
	private QueryBean query = new QueryBean();
	private final BeanList<ScopeBean> scopeBeanList = new BeanList<ScopeBean>();
	protected static final String EVENT_SCOPE_DETAIL = "vis_detail";
	protected static final String EVENT_ADD = "vis_add";
	protected static final String EVENT_CHECK_SELECT = "check_selected";
	private QueryScopeTablePane queryScopeTablePane;
	private boolean isEditable = true;

	public QueryScopePane(Ctrl ctrl, IModel model, boolean isEditable) {
		super();
		disableTitleBar();
		// A controller or model of another type makes the constructor throw ClassCastException.
		this.ctrl = MainCtrl.class.cast(ctrl);
		this.mdScope = MdScope.class.cast(model);
		this.isEditable = isEditable;
		// mainActionProcessor is a field initializer, so it is already assigned when this runs
		// after super().
		setBottonRow(mainActionProcessor, 0, false);
		// createMainScreen reads ctrl and isEditable, so it must come after they are set; the
		// table holds no query until init or refresh supplies one.
		setMainScreen(createMainScreen());
	}

	public QueryScopePane(Ctrl ctrl, IModel model) {
		this(ctrl, model, true);
	}

	private Component createMainScreen() {
		// Each call builds a new table pane with its own MdQueryScope model and replaces the
		// field, so the previous table's contents are lost unless they were read first.
		queryScopeTablePane = new QueryScopeTablePane(ctrl, new MdQueryScope(), this.isEditable);
		queryScopeTablePane.enableButtonInfo(false);
		return queryScopeTablePane;
	}

	protected ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -1519713742740379329L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equalsIgnoreCase(EVENT_ADD)) {
				// non viene usato
			} else if (command.equalsIgnoreCase("annulla")) {
				clear();
			} else if (command.equalsIgnoreCase(EVENT_SCOPE_DETAIL)) {
				// Popup con il dettaglio dello scope
				Button b = (Button) e.getSource();
				// The button id is compared case-insensitively with the decimal string of each
				// scope id, e.g. a button with id "12" matches the scope whose getId() prints as
				// 12.
				String id = b.getId();
				for (Object vbean : queryScopeTablePane.getAllBeans()) {
					ScopeBean sbean = ScopeBean.class.cast(vbean);
					if (String.valueOf(sbean.getId()).equalsIgnoreCase(id)) {
						final ScopeDetailPane scopeDetailPane = new ScopeDetailPane(ctrl, mdScope);
						scopeDetailPane.removeAllDetailPaneButtons();
						try {
							// The popup shows the full scope fetched through mdScope, not the row
							// bean; on failure the error is logged, a generic message is shown and
							// the whole handler returns without opening anything.
							scopeDetailPane.init(mdScope.getCompleteScopeBean(sbean));
						} catch (ExceptionConsole e1) {
							logger.error("Error during init detail scope", e1);
							Util.showExceptionDialog(Messages.getString("ERROR_0"));
							return;
						}

						MD2 md = new MD2(Messages.getString("label.sql.query") + " " + sbean.getName(),
								MD2.POPUP_TYPE.TYPE_CLOSE, null, scopeDetailPane) {

							private static final long serialVersionUID = 7666312368679431241L;

							@Override
							public void OK() {
								// Scopes are read from the current table before createMainScreen
								// replaces it; in the other order the query would be filled from
								// the replacement table. refresh then loads the new table from the
								// updated query.
								QueryScopePane.this.getQueryDetail();
								QueryScopePane.this.setMainScreen(createMainScreen());
								QueryScopePane.this.refresh();
								close();
							}

							@Override
							public void KO() {
								close();
							}
						};
						md.setWidth(500);
						md.setHeight(430);
						md.setResizable(true);
						md.setClosable(false);
						md.show();
					}
				}

			}
		}
	};

	@Override
	public void clear() {
		queryScopeTablePane.clear();

	}

	@Override
	public void init(AbstractBean bean) {
		if (bean == null) {
			// A null bean resets the pane to an empty query instead of keeping the previous one.
			query = new QueryBean();
		} else {
			this.query = QueryBean.class.cast(bean);
		}
		refresh();
	}

	@Override
	public void refresh() {
		queryScopeTablePane.init(this.query);
	}

	@Override
	public void setViewMode() {

	}

	@Override
	public QueryBean getQueryDetail() {
		// The returned object is the pane's own query, not a copy; its scopes are overwritten with
		// whatever the table holds now.
		query.setScopes(new BeanList<ScopeBean>());
		query.setScopes(queryScopeTablePane.getAllBeans());
		return query;
	}

	public QueryScopeTablePane getQueryScopeTablePane() {
		return queryScopeTablePane;
	}
}
