/*
 * Builds a search pane for entitlement profiles: a filter form with application, functionality
 * type and name, above a results table whose columns depend on the running console application and
 * its multi-language setting. Every button routes through the single listener mainActionProcessor,
 * which dispatches on action-command strings to open selector popups, clear selections, run the
 * search or hand "add" to the controller. The chosen application and type live in appBean and
 * typeBean. start combines them with the name field into a new EntitlementBean filter for the
 * superclass, and clear resets them.
 */
package com.ibm.igi.jaldefen.rpd.web.component.domain.profile;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.FunctionalityTypeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.component.application.ApplicationSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.ProfilePaneRenderer;
import com.ibm.igi.jaldefen.rpd.web.component.type.FunTypeSearchPane;
import com.ibm.igi.jaldefen.rpd.web.model.MdApplication;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.ArrayList;

public class ProfilePane extends DefaultPMPaneTable<EntitlementBean> {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$
	private static final String EVENT_POP_APPL = "EVENT_POP_APPL";
	private static final String EVENT_POP_CLEAN = "EVENT_POP_CLEAN";
	private static final String EVENT_POP_TYPE = "EVENT_POP_TYPE";
	private static final String EVENT_POP_TYPE_CLEAN = "EVENT_POP_TYPE_CLEAN";
	private TextField fieldNome;
	private TextField tfApplication;
	private Button btnPopAppl;
	private Row rInnerApp;

	private TextField tfType;
	private Button btnPopType;
	private Row rInnerType;

	/**
	 * Null means "no type filter"; set only by the type popup's OK and cleared by the type clear
	 * button or clear().
	 */
	private FunctionalityTypeBean typeBean = null;
	/**
	 * Null means "no application filter"; set by the application popup, setApplication, or reset
	 * by the clear button and clear().
	 */
	private ApplicationBean appBean = null;
	EntitlementBean profileBean;
	private final Ctrl ctrl;

	/**
	 * Costruttore
	 *
	 */

	public ProfilePane(Ctrl c, IModel model) {
		super(model);
		ctrl = c;

		// The listener field is initialized after super(model) returns and before this line runs,
		// so a live listener is passed here.
		setBottonRow(mainActionProcessor, 0, true);

		// Must run in the constructor because start reads fieldNome, which createMainScreen
		// creates.
		setMainScreen(createMainScreen(), new Extent(80));

		PMTableColumns colTable = new PMTableColumns();

		// Under the SAP console the raw NAME column is shown; elsewhere the localized NAMEI18N
		// column is shown.
		if (Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName())) {
			colTable.addColumn("NAME");
		} else {
			colTable.addColumn("NAMEI18N");
		}

		// mostro il code solo se sono abilitati più linguaggi
		if (Console.getApp().getAuth().isMultiLanguage()
				&& !Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName())) {
			colTable.addColumn("CODE");
		}

		colTable.addColumn("FUNCTIONALITYTYPE_NAME");
		colTable.addColumn("APPLICATION_NAME");

		setSuffisso("table.header.entitlement.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		ProfilePaneRenderer renderer = new ProfilePaneRenderer();
		setTable(tabModel, renderer, null);
		disabilitaRemove();

	}

	private Component createMainScreen() {

		// Controls are added as label/control pairs, giving two columns: a fixed 150px label and a
		// field in column 1, which takes the spare width.
		Grid grid = new Grid(2);
		grid.setColumnExpandRatio(1, 1.0f);
		Label applicazione = new Label(Messages.getString("profili.ricerca.applicazione"));
		applicazione.setStyleName("display-label-bold");
		applicazione.setWidth("150px");
		grid.add(applicazione);
		Row appRow = getApplicationRow();
		grid.add(appRow);
		Label tipoFunzionalita = new Label(Messages.getString("profili.ricerca.tipoFunzionalita"));
		tipoFunzionalita.setStyleName("display-label-bold");
		tipoFunzionalita.setWidth("150px");
		grid.add(tipoFunzionalita);
		Row typeRow = getTypeRow();
		grid.add(typeRow);

		Label lblNome = new Label(Messages.getString("permission.panel.filter.searchentity"));
		lblNome.setStyleName("display-label-bold");
		lblNome.setWidth("150px");
		grid.add(lblNome);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(fieldNome);

		return grid;
	}

	private Row getApplicationRow() {

		Row r = new Row();
		r.setWidth("100%");
		r.setSpacing(true);
		tfApplication = new TextField();
		tfApplication.setStyleName("Default.TextField");
		tfApplication.setWidth(new Extent(100, Extent.PERCENT));
		// Disabled so the application can only be set through the popup or setApplication, keeping
		// appBean and the displayed name in step.
		tfApplication.setEnabled(false);
		r.add(tfApplication);
		r.setExpandRatio(tfApplication, 1f);

		btnPopAppl = new Button();
		btnPopAppl.setIcon(Styles.IMG_SEARCH);
		btnPopAppl.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		btnPopAppl.setDescription(Messages.getString("applicazione"));
		btnPopAppl.setActionCommand(EVENT_POP_APPL);
		btnPopAppl.addActionListener(mainActionProcessor);
		btnPopAppl.setEnabled(true);

		Button cleanApp = new Button();
		cleanApp.setIcon(Styles.IMG_CLEAR);
		cleanApp.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		cleanApp.setActionCommand(EVENT_POP_CLEAN);
		cleanApp.addActionListener(mainActionProcessor);
		cleanApp.setDescription(Messages.getCommonString("button.tooltip.annulla"));
		cleanApp.setEnabled(true);

		// Kept in a field so the type clear handler can re-enable these buttons.
		rInnerApp = new Row();
		rInnerApp.add(btnPopAppl);
		rInnerApp.add(cleanApp);
		r.add(rInnerApp);
		return r;
	}

	private Row getTypeRow() {

		Row r = new Row();
		r.setWidth("100%");
		r.setSpacing(true);
		tfType = new TextField();
		tfType.setStyleName("Default.TextField");
		tfType.setWidth(new Extent(100, Extent.PERCENT));
		// Read-only for the same reason as the application field: typeBean is set only through the
		// popup.
		tfType.setEnabled(false);
		r.add(tfType);
		r.setExpandRatio(tfType, 1f);

		btnPopType = new Button();
		btnPopType.setIcon(Styles.IMG_SEARCH);
		btnPopType.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		btnPopType.setDescription(Messages.getString("button.tooltip.setprofiletype"));
		btnPopType.setActionCommand(EVENT_POP_TYPE);
		btnPopType.addActionListener(mainActionProcessor);
		btnPopType.setEnabled(true);

		Button cleanType = new Button();
		cleanType.setIcon(Styles.IMG_CLEAR);
		cleanType.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		cleanType.setActionCommand(EVENT_POP_TYPE_CLEAN);
		cleanType.addActionListener(mainActionProcessor);
		cleanType.setDescription(Messages.getCommonString("button.tooltip.annulla"));
		cleanType.setEnabled(true);

		// Kept in a field so the application clear handler can re-enable these buttons.
		rInnerType = new Row();
		rInnerType.add(btnPopType);
		rInnerType.add(cleanType);
		r.add(rInnerType);
		return r;
	}

	/**
	 * Locks the application to aB, which must be non-null because its name is read, and disables
	 * both search buttons. typeBean is left unchanged, so the type filter in start still depends
	 * on it, not on the displayed text.
	 */
	public void setApplication(ApplicationBean aB) {
		appBean = aB;
		tfApplication.setText(appBean.getName());
		btnPopAppl.setEnabled(false);
		tfType.setText("SAP_AUTHORIZATION");
		btnPopType.setEnabled(false);

	}

	/**
	 * Single dispatcher for the bottom-row commands "ricerca" and "aggiungi" and the four popup
	 * and clear commands defined above.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				// start ignores its argument and builds its own filter, so null is enough here.
				start(null);
				return;
			}

			if (command.equals("aggiungi")) {
				// This branch has no return, but none of the later commands can match "aggiungi".
				ctrl.execute("ProfiliPane_Add");
			}
			if (command.equals(EVENT_POP_APPL)) {
				// A new selector is built on each click, with add and remove disabled so the popup
				// is only used for picking, and refreshed so it opens with data loaded.
				ApplicationSearchPane aP = new ApplicationSearchPane(ctrl, new MdApplication());
				aP.disabilitaRemove();
				aP.disabilitaAdd();
				aP.refresh();

				MD2 pop = new MD2(Messages.getString("applicazione.popup.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, aP) {
					@Override
					public void OK() {
						// Confirming with no row selected leaves appBean null and blanks the
						// field, which drops any earlier application filter.
						appBean = (ApplicationBean) aP.getSelectedBean();
						if (appBean != null) {
							tfApplication.setText((String) aP.getSelectedBean().getAttribute("NAME"));
						} else {
							tfApplication.setText("");
						}
						setVisible(false);
					}

					@Override
					public void KO() {
						setVisible(false);
					}
				};

				pop.setWidth(500);
				pop.setHeight(500);
				pop.show();

				return;
			}
			if (command.equals(EVENT_POP_CLEAN)) {
				// Ignored under the SAP console, so the application there can only change through
				// the popup or setApplication.
				if (!Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName())) {
					appBean = null;
					tfApplication.setText("");
					// Re-enables the type buttons that setApplication may have disabled through
					// its button, though this resets only the application.
					rInnerType.setEnabled(true);
				}

				return;
			}
			if (command.equals(EVENT_POP_TYPE)) {

				ArrayList<String> list = new ArrayList<String>();
				list.add("NAME");
				list.add("DESCRIPTION");

				// Like the application popup, a new type selector is created and refreshed on
				// every click.
				final FunTypeSearchPane ricercaPane = new FunTypeSearchPane(ctrl);
				ricercaPane.init(new FunctionalityTypeBean());
				ricercaPane.refresh();

				MD2 pop = new MD2(Messages.getString("funzionalita.tipo.popup.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ricercaPane) {
					@Override
					public void OK() {
						typeBean = (FunctionalityTypeBean) ricercaPane.getSelectedBean();
						if (typeBean != null) {
							tfType.setText(typeBean.getName());
						}
						setVisible(false);
					}

					@Override
					public void KO() {
						setVisible(false);
					}
				};
				pop.setWidth(500);
				pop.setHeight(500);
				pop.show();

				return;
			}
			if (command.equals(EVENT_POP_TYPE_CLEAN)) {
				// Ignored under the SAP console, matching the application clear rule.
				if (!Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName())) {
					typeBean = null;
					tfType.setText("");
					rInnerApp.setEnabled(true);

				}
				return;
			}

		}
	};

	public void navigator_Select() {
	}

	public void init(AbstractBean ab) {
	}

	/**
	 * Re-runs the search with the current filter state.
	 */
	public void refresh() {
		start(null);
	}

	@Override
	public void start(EntitlementBean initialBean) {
		// A new filter bean is built on every search, so no values from an earlier search carry
		// over.
		profileBean = new EntitlementBean();
		// The fixed type value 1 is always sent with the filter.
		profileBean.setType(1L);
		// The SAP console matches on a normalized name; other consoles pass the raw text as a
		// generic filter.
		if (Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName())) {
			profileBean.setName(normalizedString(fieldNome.getText()));
		} else {
			profileBean.setGenericFilter(fieldNome.getText());
		}
		// A null selection maps to null ids and names, so that criterion is not applied.
		if (appBean != null) {
			profileBean.setApplication_id(appBean.getId());
			profileBean.setApplication_name(appBean.getName());
		} else {
			profileBean.setApplication_id(null);
			profileBean.setApplication_name(null);
		}
		if (typeBean != null) {
			profileBean.setFunctionalityType_id(typeBean.getId());
		} else {
			profileBean.setFunctionalityType_id(null);
		}
		super.start(profileBean);
	}

	@Override
	public void clear() {
		// Under the SAP console appBean survives clearing, so an application fixed by
		// setApplication stays in force; typeBean and profileBean are always reset, while the text
		// fields are not touched.
		if (!Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName())) {
			appBean = null;
		}
		typeBean = null;
		profileBean = null;
	}
}
