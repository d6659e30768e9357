/*
 * Builds a search pane that lists users by code, name and surname above a filter form with a
 * free-text user filter, a read-only organizational-unit field, a unit-picker button and a
 * hierarchy checkbox. One shared action listener serves the bottom buttons and the picker button.
 * A "ricerca" command builds a UserBean filter, pushes the chosen unit and checkbox state into the
 * model when it is an MdReviewersForRedirect, and then calls start. The fields ou and userRicerca
 * are shared by the form, the picker popup's OK callback and refresh, so whatever unit was picked
 * last applies to later searches. Rows and icons are styled from each user's state,
 * password-management flag and master id.
 */
package com.norterix.certification.component.reviewer.common;

import com.norterix.certification.model.attestation.MdReviewersForRedirect;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

/**
 * 
 * Admin Attestation (Reviewers) SEARCH LIST
 * 
 */
public class ReviewerSearchPane extends DefaultPMPaneTable<UserBean> {

	public static final java.lang.String COPYRIGHT =  "Licensed Materials - Property of Acme Software\n"
	        + "5725-T18\n"
	        + "(C)Copyright Acme Software 2014-2016.\n"
	        + "US Government Users Restricted Rights - Use, duplication or\n"
	        + "disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n"
	        + "\n";

	private static final long serialVersionUID = 6610213386927545374L;

	private static final String EVENT_OU = "ou";

	private TextField fieldUser;
	private TextField fieldOU;
	private CheckBox checkHierOU;

	private final Ctrl controllore;

	private UserBean userRicerca = null;

	private GroupBean ou = null;

	/**
	 * Field initializers for mainActionProcessor and inspectCellRenderer run as soon as
	 * super(null) returns, so both are non-null when setBottonRow and setTable use them below.
	 * createMainScreen assigns fieldUser, fieldOU and checkHierOU, and through getOURootName it
	 * also sets the initial ou.
	 */
	public ReviewerSearchPane(Ctrl ct, IModel mdRedirect) {
		super(null);

		this.setModel(mdRedirect);
		controllore = ct;
		this.setBottonRow(mainActionProcessor, 0, true);
		this.setMainScreen(createMainScreen(), new Extent(60));

		this.disabilitaAdd();
		this.disabilitaRemove();

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("CODE");
		colTable.addColumn("NAME");
		colTable.addColumn("SURNAME");

		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		this.setTable(tabModel, SelectionBehavior.LINE_SELECTION,
		        inspectCellRenderer, null);
		removeNavigationRow();
	}

	/**
	 * Only a state of exactly 1 gives the light red background; a null state or any other value
	 * gives no style. The null check keeps longValue from being called on null.
	 */
	protected String getRowStyle(AbstractBean currentBean) {
        if (((UserBean) currentBean).getState() != null
                && ((UserBean) currentBean).getState().longValue() == 1)
			return Styles.COLOR_BACKGROUND_LIGHT_RED;
		return null;
	}

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 4483675361670730621L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			// Adding is handed to the controller under a fixed command name, and this pane does
			// nothing else.
			if (command.equals("aggiungi")) {
				controllore.execute("ReviewerSearchPane_Add");
				return;
			}

			if (command.equals(EVENT_OU)) {
				ricercaOU();
				return;
			}

			// Each search starts from a fresh UserBean. A null or empty text leaves the generic
			// filter unset, so the search is not narrowed by text.
			if (command.equals("ricerca")) {
				userRicerca = new UserBean();
				if (fieldUser.getText() != null
				        && !fieldUser.getText().equals(""))
					userRicerca
					        .setGenericFilter(fieldUser.getText());

				if (userRicerca == null)
					return;

				// Only this model type receives the unit restriction. The checkbox value is read
				// even while the box is disabled, and ou may still be the unit set at
				// construction.
				if (imodel instanceof MdReviewersForRedirect) {
					boolean hier = checkHierOU.isSelected();
					GroupBean ouBean = ou;

					((MdReviewersForRedirect) imodel).setGroup(
					        ouBean, hier);
				}

				start(userRicerca, null);
				return;
			}

		}
	};

	/**
	 * Opens a modal unit picker whose tree can't be edited, added to, removed from or moved. The
	 * search model is seeded with the current ou.
	 */
	private void ricercaOU() {

		MdOUSearch mdOUSearch = new MdOUSearch();
		MdOUNavigator mdOUNavigator = new MdOUNavigator();

		mdOUSearch.init(ou);

		OrgUnitPane ouPane = new OrgUnitPane(controllore, mdOUNavigator,
		        mdOUSearch);
		ouPane.setModifiable(false);
		ouPane.removeShowAdministartor();
		ouPane.disabilitaAdd();
		ouPane.disabilitaRemove();
		ouPane.disabilitaMove();
		ouPane.getTreeComponent().setVisibleShowAdministrator(false);

		MD2 md = new MD2(Messages.getString("ou.ricerca"),
		        MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane) {
			private static final long serialVersionUID = 1655465620777941202L;

			// On OK with a selection, the unit becomes the new ou and is shown as name plus
			// bracketed code. For example, name "Sales" and code "S01" give "Sales[S01]". With no
			// selection, ou and the text keep their earlier values, but the hierarchy checkbox is
			// disabled.
			public void OK() {
				OrgUnitPane pane = (OrgUnitPane) getPanel();
				GroupBean orgU = (GroupBean) pane.getSelectedBean();

				if (orgU != null) {
					ou = orgU;
					String ouS = orgU.getName() + "[" + orgU.getCode() + "]";
					fieldOU.setText(ouS);
					abilitaCheckGerarchia(true);
				} else
					abilitaCheckGerarchia(false);

				this.close();
			}
		};

		md.setWidth(600);
		md.setHeight(450);
		md.show();

	}

	/**
	 * Both grey styles are removed first, so exactly one remains after any number of calls. Light
	 * grey marks the box as disabled and dark grey marks it as enabled.
	 */
	private void abilitaCheckGerarchia(boolean flag) {
		checkHierOU.setEnabled(flag);
		checkHierOU.removeStyleName(Styles.COLOR_GREY_LIGHTER_STR);
		checkHierOU.removeStyleName(Styles.COLOR_GREY_DARK_STR);
		if (!flag)
			checkHierOU.addStyleName(Styles.COLOR_GREY_LIGHTER_STR);
		else
			checkHierOU.addStyleName(Styles.COLOR_GREY_DARK_STR);

	}

	/**
	 * Supplies per-column renderers, state types and values for the table.
	 */
	BasicTableCellRenderer inspectCellRenderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = 6837109185930467595L;

		public Set<String> craftedValueColumns() {
			Set<String> craftedColumns = new HashSet<>();

			craftedColumns.add("CODE");
			craftedColumns.add("NAME");
			craftedColumns.add("SURNAME");
			craftedColumns.add("ORGANIZATIONALUNIT_CODE");

			return craftedColumns;
		}

		@SuppressWarnings("rawtypes")
		@Override
		public Renderer getColumnRenderer(String columnName) {
			if (columnName.equalsIgnoreCase("NAME"))
				return new LabelIconRenderer();

			if (columnName.equalsIgnoreCase("SODMAX"))
				return new LabelButtonsRenderer();

			if (columnName.equalsIgnoreCase("ORGANIZATIONALUNIT_CODE"))
				return new HtmlRenderer();

			return super.getColumnRenderer(columnName);
		}

		@SuppressWarnings("rawtypes")
		@Override
		protected Class getColumnType(String columnName) {
			if (columnName.equalsIgnoreCase("NAME"))
				return LabelState.class;

			if (columnName.equalsIgnoreCase("SODMAX"))
				return LabelButtonsState.class;

			return super.getColumnType(columnName);
		}

		@Override
		protected Object getColumnValue(AbstractBean currentBean,
		        String columnName) {
			UserBean userBean = (UserBean) currentBean;

			// The icon is chosen by getImage and stored under the key "icon" beside the user's
			// name.
			if (columnName.equalsIgnoreCase("NAME")) {
				ThemeResource img = ReviewerSearchPane.this.getImage(currentBean);
				LabelState user = new LabelState();
				user.text = userBean.getName();
				user.resources.put("icon",
				        ResourceReference.create(img, null,
				                "icon"));
				return user;
			}

			if (columnName
			        .equalsIgnoreCase("ORGANIZATIONALUNIT_CODE")) {

				String ouName = (String) currentBean
				        .getAttribute("organizationalunit_name");
				String ouCode = (String) currentBean
				        .getAttribute("organizationalunit_code");

				// A null unit code becomes an empty string, so the formatted "ouCode" message
				// never receives a null argument.
				String appo = ouCode != null ? ouCode : "";

				return this.getMarkup(null, ouName, null,
				        Messages.getFormattedString("ouCode",
				                new String[] { appo }));
			}

			return super.getColumnValue(currentBean, columnName);
		}

		// Uses the same state-equals-1 rule as getRowStyle, but returns a text colour style
		// instead of a background.
		protected String getRowColor(AbstractBean currentBean) {
			if (((UserBean) currentBean).getState() != null
					&& ((UserBean) currentBean).getState().longValue() == 1)
				return Styles.COLOR_RED_LIGHT_STR;
			return null;
		}

	};

	/**
	 * Picks one of four icons from two facts: whether pwdmanagement_disabled equals 1 (null counts
	 * as not disabled) and whether a master id is present. For example, a flag of 1 with master id
	 * 42 gives IMG_UME_DISABLED_VAADIN, and a flag of 0 with no master id gives IMG_USER_VAADIN.
	 */
	private ThemeResource getImage(AbstractBean aB) {
		UserBean userBean = (UserBean) aB;

		Boolean disable = Boolean.FALSE;
		if (userBean.getPwdmanagement_disabled() != null)
            disable = userBean.getPwdmanagement_disabled().longValue() == 1 ? Boolean.TRUE
		            : Boolean.FALSE;

		Long masterId = userBean.getMaster_id();

		if (disable) {
			if (masterId!=null)
				return PMCStyle.IMG_UME_DISABLED_VAADIN;
			return PMCStyle.IMG_USER_DIS_VAADIN;
		}

		if (masterId != null)
			return PMCStyle.IMG_UME_VAADIN;
		return PMCStyle.IMG_USER_VAADIN;
	}

	/**
	 * The grid has two columns and is filled in label/control pairs, so the order of the add calls
	 * sets the layout.
	 */
	private Component createMainScreen() {

		final int MAX_WIDTH = 300;

		Grid griglia = new Grid(2);
		griglia.setSizeUndefined();// Definisco automaticamente l'ampiezza
		griglia.setHeight(100, Extent.PERCENT);

		Label lblUser = new Label(Messages.getString("utente.dettaglio.uniquefilter"));
		lblUser.setDescription(Messages
		        .getString("utente.dettaglio.uniquefilter.desc"));
		lblUser.setStyleName("display-label-bold");
		griglia.add(lblUser);

		fieldUser = new TextField();
		fieldUser.setStyleName("Default.TextField");
		fieldUser.setWidth(MAX_WIDTH, Sizeable.Unit.PIXELS);
		griglia.add(fieldUser);

		griglia.setComponentAlignment(fieldUser, Alignment.TOP_LEFT);

		// Adding row
		Label lblOU = new Label(Messages.getString("ou.label"));
		lblOU.setStyleName("display-label-bold");
		griglia.add(lblOU);
		griglia.setComponentAlignment(lblOU, Alignment.MIDDLE_LEFT);

		Row rowOU = new Row();
		griglia.add(rowOU);

		fieldOU = new TextField();
		fieldOU.setStyleName("Default.TextField");
		// The unit field is disabled, so only the picker's OK callback changes its text.
		fieldOU.setEnabled(false);
		// getOURootName also sets ou as a side effect, so the first search is already limited to
		// that unit.
		fieldOU.setText(getOURootName());
		fieldOU.setWidth(MAX_WIDTH, Sizeable.Unit.PIXELS);
		rowOU.add(fieldOU);
		rowOU.setComponentAlignment(fieldOU, Alignment.MIDDLE_CENTER);

		Button buttonOU = new Button();
		buttonOU.setStyleName("borderless v-button-borderless");
		buttonOU.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonOU.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		buttonOU.setToolTipText(Messages.getString("ou.ricerca"));
		buttonOU.setActionCommand(EVENT_OU);
		buttonOU.addActionListener(mainActionProcessor);
		rowOU.add(buttonOU);
		griglia.setComponentAlignment(rowOU, Alignment.MIDDLE_LEFT);

		// The empty label fills the left cell, so the checkbox lands under the controls column.
		griglia.add(new Label(""));
		checkHierOU = new CheckBox(Messages.getString("gerarchia"));
		checkHierOU.setStyleName("display-label-bold");
		// The box starts selected, so hierarchical search is the default.
		checkHierOU.setSelected(true);
		griglia.add(checkHierOU);
		griglia.setComponentAlignment(checkHierOU, Alignment.MIDDLE_LEFT);

		return griglia;
	}

	@Override
	public void clear() {
		super.clear();
		this.userRicerca = new UserBean();
		refresh();
	}

	/**
	 * Only stores the filter for the next refresh and starts no search itself.
	 */
	public void init(AbstractBean ab) {
		userRicerca = (UserBean) ab;
	}

	@Override
	public void refresh() {
		start(userRicerca, null);
	}

	public void navigator_Select() {
	}

	/**
	 * Takes the first entry of an unfiltered navigator lookup as the starting unit. On an
	 * ExceptionConsole the error is logged and ou keeps its previous value. If ou is still null,
	 * an empty label is returned.
	 */
	private String getOURootName() {
		String ouS;
		MdOUNavigator modOu = new MdOUNavigator();
		try {
			BeanList<?> bl = modOu.find(null, null);
			if (bl != null && !bl.isEmpty())
				ou = (GroupBean) bl.get(0);
		} catch (ExceptionConsole ex) {
			logger.error("Error recovery OU root="+ex.getMessage());
		}
		if (ou != null) {
			ouS = ou.getName() + "[" + ou.getCode() + "]";
		} else {
			ouS = "";
		}

		return ouS;
	}

}
