/*
 * Shows a search pane of entitlements that can be narrowed by an application and by a name text,
 * and lets the user select several rows. The application is picked in a popup or set through
 * setApplication. Behaviour depends on whether the console is the SAP edition, found by comparing
 * its name case-insensitively to the ACCESSRISKCONTROLS4SAP name. That choice changes the table
 * columns, how the name text is applied and whether the application can be cleared. The search
 * button is passed to ctrl as a named command, while refresh and start build a new EntitlementBean
 * from the field text and appBean and pass it to the inherited start. The filter reads appBean,
 * not the disabled application text field.
 */
package com.ibm.igi.jaldefen.rpd.web.component.domain.profile;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.component.application.ApplicationSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.ProfilePaneRenderer;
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

public class ProfileDomainPane extends DefaultPMPaneTable<EntitlementBean> {

	public final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private static final String EVENT_POP_APPL = "EVENT_POP_APPL";
	private static final String EVENT_POP_CLEAN = "EVENT_POP_CLEAN";

	private final Ctrl ctrl;

	private TextField tfApplication;
	private TextField fieldNome;

	/**
	 * The selected application; null means no application filter. setApplication and the popup's
	 * OK set it, and the clear button empties it outside the SAP edition.
	 */
	private ApplicationBean appBean;
	EntitlementBean profileBean;

	private Button btnPopAppl;

	public ProfileDomainPane(Ctrl ctrl, IModel model) {
		super(model);

		this.ctrl = ctrl;
		// ------------
		// set botton
		setBottonRow(mainActionProcessor, 0, true);

		// ------------
		// setting main screen
		setMainScreen(createMainScreen(), new Extent(45));

		// ------------
		// setting table
		PMTableColumns colTable = new PMTableColumns();
		// In the SAP edition the table shows NAME and never CODE. Other editions show NAMEI18N,
		// plus CODE when multi-language, so the table has three or four columns.
		if (Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName()))
			colTable.addColumn("NAME");
		else
			colTable.addColumn("NAMEI18N");
		if (Console.getApp().getAuth().isMultiLanguage() && !Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName()))
			colTable.addColumn("CODE");
		colTable.addColumn("FUNCTIONALITYTYPE_NAME");
		colTable.addColumn("APPLICATION_NAME");
		setSuffisso("table.header.entitlement.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		ProfilePaneRenderer renderer = new ProfilePaneRenderer();
		setTable(tabModel, renderer, null);
		setSelezioneMultipla(true);
	}

	/**
	 * create profile search screen
	 * 
	 * @return screen
	 */
	private Component createMainScreen() {
		// Two columns, label and input, with the second column taking the extra width.
		final Grid grid = new Grid(2);
		grid.setColumnExpandRatio(1, 1);

		Label applicazione = new Label(Messages.getString("profili.ricerca.applicazione"));
		applicazione.setStyleName("display-label-bold");
		applicazione.setWidth("150px");
		grid.add(applicazione);

		Row row = new Row();
		row.setWidth("100%");
		row.setSpacing(true);
		
		tfApplication = new TextField();
		tfApplication.setStyleName("Default.TextField");
		// The field is display-only: the search button chooses the application and the clear
		// button empties it.
		tfApplication.setEnabled(false);
		tfApplication.setWidth(new Extent(100, Extent.PERCENT));
		row.add(tfApplication);
		row.setExpandRatio(tfApplication, 1);
		
		btnPopAppl = new Button();
		btnPopAppl.setStyleName("borderless v-button-borderless");
		btnPopAppl.setActionCommand(EVENT_POP_APPL);
		btnPopAppl.addActionListener(mainActionProcessor);
		btnPopAppl.setDescription(Messages.getString("button.tooltip.setapplication"));
		btnPopAppl.setIcon(Styles.IMG_SEARCH);
		btnPopAppl.setEnabled(true);
		
		Button buttonClear = new Button();
		buttonClear.setIcon(Styles.IMG_CLEAR_VAADIN);
		buttonClear.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		buttonClear.setStyleName("borderless v-button-borderless");
		buttonClear.addActionListener(mainActionProcessor);
		buttonClear.setActionCommand(EVENT_POP_CLEAN);
		
		Row r = new Row();
		r.add(btnPopAppl);
		r.add(buttonClear);
		
		row.add(r);
		
		grid.add(row);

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

	public void setApplication(ApplicationBean applicationBean) {
		this.appBean = applicationBean;
		tfApplication.setText(appBean.getName());
		// Disabling the picker fixes the application for this pane. The clear button stays
		// enabled, so outside the SAP edition the application can still be emptied.
		btnPopAppl.setEnabled(false);
	}

	ActionListener mainActionProcessor = new ActionListener() {

		public void actionPerformed(ActionListener.ActionEvent e) {
			final String command = e.getActionCommand();

			if (command.equals("ricerca")) {
				// Search is passed to ctrl instead of calling start here, unlike refresh.
				ctrl.execute("ProfileDomainPane_Search");
				return;
			}
			if (command.equals("aggiungi")) {
				ctrl.execute("ProfileDomainPane_Add");
			}
			if (command.equals("cancella")) {
				ctrl.execute("ProfileDomainPane_Remove");
			}
			if (command.equals(EVENT_POP_APPL)) {
				final ApplicationSearchPane applicationSearchPane = new ApplicationSearchPane(ctrl, new MdApplication());

				applicationSearchPane.disabilitaRemove();
				applicationSearchPane.disabilitaAdd();
				// The popup pane has add and remove disabled, and it is loaded with refresh before
				// it is shown.
				applicationSearchPane.refresh();

				MD2 pop = new MD2(Messages.getString("applicazione.popup.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, applicationSearchPane) {
					public void OK() {
						// With no row selected, appBean becomes null and the text empties, which
						// removes the application filter. Otherwise the NAME attribute of the
						// selection is shown.
						appBean = (ApplicationBean) applicationSearchPane.getSelectedBean();
						if (appBean != null)
							tfApplication.setText((String) applicationSearchPane.getSelectedBean().getAttribute("NAME"));
						else
							tfApplication.setText("");
						setVisible(false);
					}

					// Cancel only hides the popup, and the previous appBean stays.
					public void KO() {

						setVisible(false);
					}
				};

				pop.setWidth(500);
				pop.setHeight(500);

				pop.show();

			}
			if (command.equals(EVENT_POP_CLEAN)) {
				// the application filter cannot be cleared in the SAP edition
				if (!Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName())) {
					// With appBean null, the next start sends a null application id.
					appBean = null;
					tfApplication.setText("");
				}
			}
		}

	};

	public void navigator_Select() {
	}

	public void init(AbstractBean bean) {
		profileBean = (EntitlementBean) bean;
	}

	public void refresh() {
		// start ignores its argument, so passing null is fine; each call rebuilds the filter from
		// the current field and appBean.
		start(null);
	}
	
	@Override
	public void start(EntitlementBean initialBean) {
		profileBean = new EntitlementBean();

		profileBean.setType(1L);
		
		profileBean.setAdministrative(0L);
		// The SAP edition matches on the name after normalizedString, while other editions use the
		// text as a generic filter.
		if(Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName()))
			profileBean.setName(normalizedString(fieldNome.getText()));
		else
			profileBean.setGenericFilter(fieldNome.getText());
		
		// An application sets both the id and the name on the filter; without one, only the id is
		// set, to null.
		if (appBean != null) {
			profileBean.setApplication_id(appBean.getId());
			profileBean.setApplication_name(appBean.getName());
		} else
			profileBean.setApplication_id(null);

		super.start(profileBean);
	}

}
