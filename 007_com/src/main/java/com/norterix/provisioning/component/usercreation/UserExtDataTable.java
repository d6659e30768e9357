/*
 * Builds a paged user search pane: a filter form with a user type list and a free-text field sits
 * above a grid whose columns come from the configured user table header. refresh copies the form
 * into the shared UsrErcBean search bean and passes it to start, so the form must exist before any
 * refresh; the constructor builds it through createMainScreen. getListType fills the list and
 * hashType together, so a selected list index picks the bean at the same position in hashType. A
 * click on a user code cell reaches mainActionProcessor through UserExtDataTableRenderer and opens
 * a detail popup for that user.
 */
package com.norterix.provisioning.component.usercreation;

import com.norterix.ap.backend.util.enums.frontend.TableHeaderEntity;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.EntityScopeFieldBean;
import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.norterix.provisioning.component.user.detail.UserDetailCompletePane;
import com.norterix.provisioning.component.util.ColumnReader;
import com.norterix.provisioning.model.user.MdUser;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.UserRightsBean;
import com.jaldefen.profilemanager.common.bean.UserTypeBean;
import com.jaldefen.profilemanager.common.bean.UsrErcBean;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ClickableRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for showing the User Table.
 */
public class UserExtDataTable extends DefaultPMPaneTable<AbstractBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -6750577814268520477L;

	/**
	 * Its text becomes the generic filter each time readFilters runs.
	 */
	private TextField fieldUser;
	private SelectField sfType;
	/**
	 * Runs parallel to the user type list: entry i holds the bean, or the blank string, behind
	 * list entry i. getListType rebuilds it on each call.
	 */
	private ArrayList<Object> hashType;
	/**
	 * Search bean handed to start. readFilters creates it on first use, and clear and init replace
	 * it.
	 */
	private UsrErcBean userRicerca = null;
	private IdeasTableModel tableModel;
	/**
	 * Controller handed to UserDetailCompletePane when a detail popup opens.
	 */
	private Ctrl ctrl;

	/**
	 * Command shared with the renderer: the renderer sends it on a code click and uses it as the
	 * id of the label in each code cell.
	 */
	protected final String EVENT_INFO = "EVENT_INFO";

	private BeanList<UserRightsBean> rightsList = new BeanList<UserRightsBean>();

	/**
	 * Table constructor of Users.
	 * 
	 * @param ct
	 *            the controler component.
	 * @param model
	 *            the controler page.
	 * @param behaviour
	 *            selection behavior (single/multi).
	 */

	public UserExtDataTable(Ctrl ct, IModel model, SelectionBehavior behaviour) {
		// Sorting by columns is on by default.
		this(ct, model, behaviour, true);
	}

	/**
	 * Table constructor of Users.
	 * 
	 * @param ct
	 *            the controler component.
	 * @param model
	 *            the controler page.
	 * @param behaviour
	 *            selection behavior (single/multi).
	 * @param isSortEnabled
	 *            specifies if sort by columns is enabled or not
	 */

	@SuppressWarnings("unchecked")
	public UserExtDataTable(Ctrl ct, IModel model, SelectionBehavior behaviour, boolean isSortEnabled) {
		super(model, new UsrErcBean());
		this.ctrl = ct;
		// mainActionProcessor is already assigned here, because instance field initializers run
		// right after the super call and before the rest of the constructor body.
		setBottonRow(mainActionProcessor, 20, true);
		// With no model the filter form gets a zero extent, and the navigation row and button row
		// are removed further down.
		setMainScreen(createMainScreen(), model == null ? new Extent(0) : new Extent(80));
		BeanList<CfgDisplayEntityFieldBean> columns = ColumnReader.getColumns(TableHeaderEntity.USER);
		final PMTableColumns colTable = new PMTableColumns();
		for (CfgDisplayEntityFieldBean column : columns) {

			// Each column starts from the constructor's sort flag, but the user type column below
			// always has sorting disabled.
			PMTableColumns.ORDER_OPTION order = isSortEnabled ? PMTableColumns.ORDER_OPTION.ENABLE_ORDER : PMTableColumns.ORDER_OPTION.DISABLE_ORDER;

			// Configured header names are translated to the property names the renderer reads; for
			// example NAME becomes givenName, and any name not listed here is used unchanged.
			if (column.getName().equalsIgnoreCase("PERSONTYPE_NAME")) {
				order = PMTableColumns.ORDER_OPTION.DISABLE_ORDER;
				colTable.addColumn("userType", order);
			} else if (column.getName().equalsIgnoreCase("NAME")) {
				colTable.addColumn("givenName", order);
			} else if (column.getName().equalsIgnoreCase("SURNAME")) {
				colTable.addColumn("surname", order);
			} else if (column.getName().equalsIgnoreCase("CODE")) {
				colTable.addColumn("pmCode", order);
			} else if (column.getName().equalsIgnoreCase("ORGANIZATIONALUNIT_CODE")) {
				colTable.addColumn("ou", order);
			} else {
				colTable.addColumn(column.getName(), order);
			}
		}
		// The renderer holds this pane so that its code-cell clicks can call mainActionProcessor.
		UserExtDataTableRenderer renderer = new UserExtDataTableRenderer(this);
		tableModel = new IdeasTableModel(colTable);
		// The header renderer loads its captions through remote lookups while it is being
		// constructed.
		setTable(tableModel, behaviour, renderer, new UserExtDataTableHeaderRenderer(null));
		disableTitleBar();
		disabilitaAdd();
		disabilitaRemove();
		// Without a model the pane is embedded on its own, with no navigation row and no button
		// row.
		if (model == null) {
			removeNavigationRow();
			super.hideButtonRow(true);
		}
	}

	/**
	 * @return the rightsList
	 */
	public BeanList<UserRightsBean> getRightsList() {
		return rightsList;
	}

	/**
	 * @param rightsList
	 *            the rightsList to set
	 */
	public void setRightsList(BeanList<UserRightsBean> rightsList) {
		this.rightsList = rightsList;
	}

	/**
	 * Enables or disables sorting by columns.
	 * 
	 * @param isSortable
	 *            true enables the sorting false otherwise
	 * 
	 */
	public void enableSorting(boolean isSortable) {
		setEnableSorting(isSortable);

	}

	/**
	 * Main processor.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 4483675361670730621L;

		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();

			// The search command re-reads the form and reruns the search through refresh.
			if (command.equals("ricerca")) {

				refresh();

			} else if (command.equals(EVENT_INFO)) {

				// Expects the event source to be the NavigationTable and the wrapped event to be a
				// renderer click, which lets the clicked item be turned back into its UsrErcBean.
				UsrErcBean usrErcBean = (UsrErcBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e
						.getWrappedEvent()).getItem());
				if (usrErcBean == null) {
					return;
				}
				// The UserBean handed to the detail pane carries only the user code.
				UserBean userBean = new UserBean();
				userBean.setCode(usrErcBean.getPmCode());

				UserDetailCompletePane udcp = new UserDetailCompletePane(ctrl, userBean);

				MD2 md = new MD2(Messages.getString("user.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, udcp) {

					private static final long serialVersionUID = -6487011035945372750L;

					// OK closes the popup and does nothing else.
					@Override
					public void OK() {
						close();
					}
				};

				md.setWidth(800);
				md.setHeight(600);
				md.show();

			}

		}
	};

	private void readFilters() {
		// An existing bean is reused, for example one set through init, so any field not written
		// here keeps its value.
		if (userRicerca == null) {
			userRicerca = new UsrErcBean();
		}
		// Filtro unique
		userRicerca.setGenericFilter(fieldUser.getText());
		// Filtro UserType
		int posizione = sfType.getSelectedIndex();

		// The blank entry, and -1 which means no selection, both clear the user type filter.
		// Other indexes read the bean at the same position in hashType.
		if (posizione < 0 || posizione >= hashType.size() || !(hashType.get(posizione) instanceof UserTypeBean)) {
			// Example: when no types are found the list holds only a blank entry and hashType is
			// empty, so index 0 fails the size check and the filter is cleared.
			userRicerca.setUserType(null);
		} else {
			// For example, index 2 reads hashType.get(2) and filters by that type's name.
			UserTypeBean aB_Type = (UserTypeBean) hashType.get(posizione);
			userRicerca.setUserType(aB_Type.getName());

		}
	}

	private Component createMainScreen() {
		// A two-column grid, so each label sits beside its field.
		Grid griglia = new Grid(2);
		griglia.setStyleName("Default.LayoutGrid");
		griglia.setWidth(new Extent(350, Extent.PX));
		// usertype
		Label lblType = new Label(Messages.getString("user.detail.usertype"));
		lblType.setStyleName("display-label-bold");

		griglia.add(lblType);
		// getListType also fills hashType, so it must run before any readFilters call.
		sfType = new SelectField(getListType());
		sfType.setStyleName("Default.SelectField");
		// un empty selezionato
		sfType.setSelectedIndex(0);
		griglia.add(sfType);
		Label lblUser = new Label(Messages.getString("user.detail.uniquefilter"));
		lblUser.setStyleName("display-label-bold");
		griglia.add(lblUser);
		fieldUser = new TextField();
		fieldUser.setStyleName("Default.TextField");
		griglia.add(fieldUser);
		return griglia;
	}

	/**
	 * Returns the search bean, which stays null until the first refresh or init.
	 */
	public AbstractBean getUserFiltriRicerca() {
		return userRicerca;
	}

	@Override
	public void clear() {
		super.clear();
		userRicerca = new UsrErcBean();
		refresh();
	}

	public void init(AbstractBean ab) {
		// The argument must be a UsrErcBean. Its generic filter and user type are overwritten from
		// the form on the next refresh.
		userRicerca = (UsrErcBean) ab;
	}

	@Override
	public void refresh() {
		// Reading the filters first means start always receives the bean with the current form
		// values.
		readFilters();
		start(userRicerca);
	}

	public void navigator_Select() {
	}

	private DefaultListModel getListType() {
		// Resets hashType so that its positions line up with the list model built here.
		hashType = new ArrayList<Object>();
		MdUser modelUser = new MdUser();
		// No filter on the user type lookup
		UserTypeBean filter = null;
		// Reads the activity selected in the console, whose entity fields can pin the user type.
		ActivityInfoBean activityInfoBean = ((APConsole) APConsole.getApp()).getSelectedActivityInfoBean();

		// If the activity fixes a non-editable user type, only that value is listed
		List<EntityScopeFieldBean> entityFields = activityInfoBean.getEntityFields();
		for (EntityScopeFieldBean entityScopeFieldBean : entityFields) {
			String field = entityScopeFieldBean.getField();
			String defaultValue = entityScopeFieldBean.getDefaultValue();

			// A USER_TYPE field with a default value and editable flag 0 yields a one-entry list
			// with no blank entry, so index 0 maps to that type in readFilters.
			if (field != null && field.equalsIgnoreCase("USER_TYPE") && defaultValue != null && entityScopeFieldBean.getEditable() == 0) {
				filter = new UserTypeBean();
				filter.setName(defaultValue);
				hashType.add(filter);
				return new DefaultListModel(new String[] { filter.getName() });
			}
		}

		BeanList<UserTypeBean> lista = new BeanList<UserTypeBean>();

		try {
            // filter is still null here, so all user types are requested in a single page of
            // Integer.MAX_VALUE rows.
            lista = modelUser.findUserType(filter, new Paging(Integer.MAX_VALUE));

			// On query failure an empty list model is returned
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			// hashType stays empty, so any selection clears the user type filter.
			return new DefaultListModel();
		}

		// A null or empty result gives a single blank entry and leaves hashType empty.
		if (lista == null || lista.size() == 0) {
			String[] fam = new String[] { "" };
			return new DefaultListModel(fam);
		}

		// The extra slot holds the blank entry at position 0, so type[i + 1] pairs with hashType
		// entry i + 1; three types give four entries.
		String[] type = new String[lista.size() + 1];
		type[0] = "";
		hashType.add("");
		for (int i = 0; i < lista.size(); i++) {
			AbstractBean aB = (AbstractBean) lista.get(i);
			type[i + 1] = (String) aB.getAttribute("name");
			hashType.add(aB);
		}

		// Sort the names and the beans together
		SortList sL = new SortList(type, hashType);
		// SortList reorders both arrays in step, so each name stays at the same index as its bean.
		hashType = sL.getListOrd();
		type = sL.getKeyOrd();

		return new DefaultListModel(type);
	}

}
