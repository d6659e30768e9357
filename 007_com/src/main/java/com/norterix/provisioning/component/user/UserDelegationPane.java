/*
 * Shows a searchable, multi-select table of users for a delegation step, filtered by user type and
 * a free-text filter. The filter widgets built in createMainScreen are read by readFilters into
 * the shared userRicerca bean, which start uses to run the search. refresh and the search command
 * both go through that path. Row buttons send their commands to mainActionProcessor, which opens a
 * user detail popup, toggles a user in the blToRemove map, or opens an organisational unit picker.
 * The user type list and hashType are filled together so that a selected index maps to its
 * UserTypeBean.
 */
package com.norterix.provisioning.component.user;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.backend.util.enums.frontend.TableHeaderEntity;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.norterix.provisioning.component.user.detail.UserDetailCompletePane;
import com.norterix.provisioning.component.util.ColumnReader;
import com.norterix.provisioning.model.user.MdUser;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.UserTypeBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;

public class UserDelegationPane extends DefaultPMPaneTable<UserBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";
	private static final long serialVersionUID = 1565286885121279666L;
	
	private TextField fieldUser;
	private SelectField sfType;	
	private TextField fieldOU; 
	private Button buttonOU;
	private CheckBox checkHierOU;
	/**
	 * Holds the bean for each user type entry in the same order as the type names shown in sfType,
	 * with an empty string for the no-type choice.
	 */
	private ArrayList<Object> hashType;	

	/**
	 * Search filter shared by readFilters, refresh, clear and init; readFilters leaves a bean that
	 * has an id set as it is.
	 */
	private UserBean userRicerca = null;
	private final IdeasTableModel tableModel;
	private final Ctrl ctrl;
	private Button buttonCheck;
	private Button buttonRemove;
	private final String EVENT_CHECK = "CHECK";
	private final String EVENT_INFO = "EVENT_INFO";
	private final String EVENT_OU = "EVENT_OU";
	private static final String EVENT_CLEAR = "EVENT_CLEAR";
	/**
	 * Zero adds the extra BUTTONS2 column to the table.
	 */
	private final int delegationMode;
    private OrgUnitBean orgUnitBean;
	/**
	 * Users marked for removal, keyed by id, so a second click on the same user unmarks it.
	 */
	private final HashMap<Long, SwimUserBean> blToRemove = new HashMap<Long, SwimUserBean>();
	
	public UserDelegationPane(final Ctrl ct, final IModel model,final SelectionBehavior behaviour, int delegationMode) {
		super(model);
		this.ctrl = ct;
		this.delegationMode = delegationMode;
		final BeanList<CfgDisplayEntityFieldBean> columns = ColumnReader.getColumns(TableHeaderEntity.USER);
		// mainActionProcessor and inspectCellRenderer are field initialisers, so they are already
		// set here after super returns, even though they are declared further down.
		setBottonRow(mainActionProcessor, 20, true);
		setMainScreen(createMainScreen(), new Extent(40));
		// Column order is ACTIONS, then the configured user columns, then SODMAX, then BUTTONS2 in
		// mode 0. For example, three configured columns give six columns in mode 0 and five
		// otherwise.
		final PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("ACTIONS");
		for (final CfgDisplayEntityFieldBean column : columns) {
			colTable.addColumn(column.getName());
		}
		colTable.addColumn("SODMAX");
		if(this.delegationMode == 0)
			colTable.addColumn("BUTTONS2");
		// Prefix for the column header message keys.
		setSuffisso("table.header.user.column.");
		tableModel = new IdeasTableModel(colTable, null);
		setTable(tableModel, behaviour, inspectCellRenderer, null);
		setSelezioneMultipla(true);
		disableTitleBar();
		disabilitaAdd();
		disabilitaRemove();
	}
	
	
	
	/**
	 * Renderer with no overrides, so cells use the base rendering.
	 */
	BasicTableCellRenderer inspectCellRenderer = new BasicTableCellRenderer() {
		private static final long serialVersionUID = -2283728518679614645L;
	};
	
	/**
	 * Replaces all rows with the given users, in list order.
	 */
	public void init(BeanList<SwimUserBean> blUserBean) {
		tableModel.clear();
		for (final SwimUserBean userBean : blUserBean) {
			tableModel.addRow(userBean, 0);
		}
	}

	
	
	ActionListener mainActionProcessor = new ActionListener() {
        private static final long serialVersionUID = 4483675361670730621L;

		@Override
        public void actionPerformed(final ActionEvent e) {
            final String command = e.getActionCommand();
            // Search command: the filters are re-read before each search so the current field
            // values apply.
            if (command.equals("ricerca")) {
            	readFilters();
            	start(userRicerca);
            	return;
            }
            if (command.equals(EVENT_INFO)) {
            	// Row buttons carry their user under the key SwimUserBean.
            	Button button = (Button) e.getSource();
            	SwimUserBean swimUserBean = (SwimUserBean) button.get("SwimUserBean");
            	SwimConverter2PM converter = new SwimConverter2PM();
            	UserBean userBean = null;
				try {
					userBean = converter.SwimUserBean2UserBean(swimUserBean);
				} catch (BackendException e1) {
					// A failed conversion is only logged, and no popup opens.
					logger.error("Error executing SwimUserBean to UserBean conversion", e1);
					return;
				}
            	UserDetailCompletePane udcp = new UserDetailCompletePane(ctrl, userBean);
            	// The popup offers only a close action, and OK just closes it.
            	MD2 md = new MD2(Messages.getString("user.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, udcp) {
            		private static final long serialVersionUID = -1487034035945355750L;
					@Override
					public void OK() {
            			close();
            		}
                };
                md.setWidth(500);
                md.setHeight(400);
                md.show(); 
            	return;
            }
		if (command.equals("cancella")) {
            	Button button = (Button) e.getSource();
            	SwimUserBean swimUserBean = (SwimUserBean) button.get("SwimUserBean");
            	// toggles the user in the removal list
            	if(blToRemove.containsKey(swimUserBean.getId())) {
            		// Second click: unmarks the user and drops the red style.
            		blToRemove.remove(swimUserBean.getId());
            		button.removeStyleName(Styles.COLOR_RED_STR);
            	}
            	else {
            		// First click: queues the user and marks its button red, so the red style
            		// follows membership in blToRemove.
            		blToRemove.put(swimUserBean.getId(),swimUserBean);
            		button.addStyleName(Styles.COLOR_RED_STR);
            	}
            	return;
            }
            if (command.equals(EVENT_OU)) {
                MdOUNavigator modNavigator = new MdOUNavigator();
                MdOUSearch   modSearch = new MdOUSearch();
                OrgUnitBean ou = null;
               	// The picker always starts from the unit with id 1.
               	ou = new OrgUnitBean();
               	ou.setId(1L);
                
                modSearch.init(ou);
                final OrgUnitPane ouPane = new OrgUnitPane(ctrl, modNavigator, modSearch);
                // The picker is read-only: add, remove and move are turned off.
                ouPane.disabilitaAdd();
                ouPane.disabilitaRemove();
                ouPane.disabilitaMove();
                ouPane.setActiveTabIndex(0);
                ouPane.getTreeComponent().clear();
                ouPane.getTreeComponent().setCurrentOU(ou);

                final MD2 md = new MD2(Messages.getString("utente.sposta.title"),
                        MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane) {
                	private static final long serialVersionUID = 2246989925721422301L;
                	@Override
                    public void OK() {
                    	// Keeps the chosen unit and shows it in the OU field as name then code in
                    	// brackets; name X with code 7 shows as X [7].
                    	orgUnitBean = (OrgUnitBean) ouPane.getSelectedBean();
                        fieldOU.setText(orgUnitBean.getName()+" ["+orgUnitBean.getCode()+"]");
                    	close();
                    }
                    public void KO() {
                    	close();
                    }
                };
                md.setWidth(400);
                md.setHeight(450);
                md.setResizable(true);
                md.show();
                return;
            }
            if (command.equals(EVENT_CLEAR)) {
            	// Clears only the displayed unit text; orgUnitBean keeps the last chosen unit.
            	fieldOU.setText(null);
            }
        }
    };
    
	private void readFilters() {
    	// A new filter is built only when none exists or it has no id, so a bean given to init
    	// with an id keeps its own criteria and the text field is ignored.
    	if ((userRicerca == null) || (userRicerca.getId() == null)) {
            userRicerca= new SwimUserBean();
            // The text filter is set only when the field is non-empty.
            if ((fieldUser.getText() != null) && !(fieldUser.getText().equals(""))) userRicerca.setGenericFilter(fieldUser.getText());
        }
        if (userRicerca == null) return;
        
        int posizione = sfType.getSelectedIndex();
        // Index 0 is the empty entry and a negative index means no selection; both clear the type
        // filter. Index 2, for example, reads hashType.get(2), the bean shown at that position.
        if (posizione < 1) userRicerca.setPersontype_id(null);
        else {
        	UserTypeBean userType= (UserTypeBean)hashType.get(posizione);
        	userRicerca.setPersontype_id(userType.getId());
        }
    }

	private Component createMainScreen() {
		// Two-column grid: each row is a label followed by its input.
		final Grid griglia = new Grid(2);
	    griglia.setStyleName("Default.LayoutGrid");
	    griglia.setWidth(new Extent(30, Extent.PERCENT));
	    Label lblType = new Label(Messages.getString("user.detail.usertype")); //$NON-NLS-1$
	    lblType.setStyleName("display-label-bold");
	    griglia.add(lblType);
	    sfType = new SelectField(getListType());
	    sfType.setStyleName("Default.SelectField");
	    // Starts on the first entry, which readFilters treats as no type filter.
	    sfType.setSelectedIndex(0);
	    griglia.add(sfType);
	    Label lblUser = new Label(Messages.getString("user.detail.uniquefilter")); //$NON-NLS-1$
	    lblUser.setStyleName("display-label-bold");
	    griglia.add(lblUser);
	    fieldUser = new TextField();
	    fieldUser.setStyleName("Default.TextField");
	    griglia.add(fieldUser);
	    return griglia;
	}
	
	@SuppressWarnings("unchecked")
	private DefaultListModel getListType() {
    	BeanList userTypes;
    	hashType= new ArrayList<Object>();
        Paging paging = new Paging();
        // At most 500 user types are loaded, in one page.
        paging.setPageSize(500);
        try {
        	MdUser modelUser = new MdUser();
        	userTypes = modelUser.findUserType(null,paging);
        } catch (ExceptionConsole ec) {
            // On failure the dialog is shown and null is returned as the list model.
            Util.showExceptionDialog(ec);
            return null;
        }
        if ((userTypes == null) || (userTypes.size() == 0)) {
        	// With no user types the list holds just the empty choice and hashType stays empty.
        	// Only index 0 can then be picked, and readFilters never looks that index up.
        	String[] typeNames= {""};
        	return(new DefaultListModel(typeNames));
        }
        // first entry is the empty choice, kept aligned with hashType
        String[] typeNames= new String[userTypes.size()+1];
        // The empty entry goes first in both arrays, so the type bean for name i+1 sits at the
        // same index as its name.
        typeNames[0]= "";
        hashType.add("");
        for (int i=0; i<userTypes.size(); i++) {
        	AbstractBean bean= (AbstractBean)userTypes.get(i);
        	typeNames[i+1]= (String)bean.getAttribute("name");
        	hashType.add(bean);
        }
        // Both arrays are passed to SortList together and read back from it, so the name at each
        // index still lines up with the bean that readFilters fetches at that index.
        SortList sortedList = new SortList(typeNames,hashType);
        hashType = sortedList.getListOrd();
        typeNames = sortedList.getKeyOrd();
        return(new DefaultListModel(typeNames));
	}
	
	
	public AbstractBean getUserFiltriRicerca() {
		return userRicerca;
	}

	@Override
	public void clear() {
		super.clear();
		// A fresh filter drops any criteria set by init; refresh then re-reads the fields and
		// searches again.
		userRicerca= new SwimUserBean();
		refresh();
	}

	public void init(final AbstractBean ab) {
		// The bean must be a SwimUserBean, or the cast throws ClassCastException.
		userRicerca = (SwimUserBean) ab;
	}

	/**
	 * Refresh the table with the content of this selection pane
	 */
	@Override
	public void refresh() {
		readFilters();
		start(userRicerca);
	}

	public void navigator_Select() {
        // The command name is built from the runtime class, so a subclass sends its own class name
        // followed by _Select.
        ctrl.execute(this.getClass().getName() + "_Select");
    }
	

	
}
