/*
 * Shows the users found by an environment comparison in a paged table, below a search form for
 * organizational unit, hierarchy flag, identity filter, DN and conflict state. The form's search
 * action builds a fresh UserBean from the fields, hands the chosen unit and hierarchy flag to the
 * compare model through initOu, and then starts the table search with that bean; refresh repeats
 * this with the stored bean. The unit is held in the ou field, which is first set to the root unit
 * while the form is built and can be replaced through a modal unit picker. Rows are drawn by
 * ConflictingUserPaneRenderer over the NAME, SURNAME and CODE columns.
 */
package com.ibm.igi.engiweb.rpd.web.component.reportenvironment.micro.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.engiweb.rpd.web.component.interfaces.ICompareModel;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.HashMap;

public class ConflictingUserPane extends DefaultPMPaneTable <UserBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * Two-column form grid, assigned inside createMainScreen; the constructor sizes the main
	 * screen from its component count.
	 */
	protected Grid griglia;
	private final static String EVENT_OU = "ou";
	private final static String EVENT_REFRESHOU  = "refreshou";
	private Label fieldOU;
	private CheckBox checkHierOU;
	private TextField fieldIdentity;
	private TextField fieldDN;
	private Label searchType;
	private SelectField sfSearchType;
	/**
	 * Maps each localized conflict-state label to its code from 0 to 4; getListType fills it while
	 * the form is built, and the search action reads it to turn the selected label into a code.
	 */
	private HashMap hashType;
	
	private Button buttonOU;
	
	 public OrgUnitPane ouPane ;
	 protected Ctrl ctrl;
	 /**
	  * Search bean of the last search or the bean passed to init; refresh reuses it.
	  */
	 private UserBean userRicerca;
	 /**
	  * Selected unit bean. Its initializer runs before the constructor body, so the root unit that
	  * createMainScreen stores through getOURootName is not reset afterwards.
	  */
	 private AbstractBean ou   			= null;

	 private final ICompareModel mdIncompUser;
	public ConflictingUserPane(Ctrl ctrl, ICompareModel mdUser){
		super(mdUser);
		
		this.ctrl = ctrl;
		this.mdIncompUser = mdUser;
		
		// mainActionProcessor is an instance field initializer, so it is already set here even
		// though it is declared below the constructor.
		setBottonRow(mainActionProcessor, 0, true);
		// createMainScreen runs first as the argument, so griglia exists when it is counted; the
		// form adds ten components, giving an extent of 10 × 15 = 150.
		setMainScreen(createMainScreen(), new Extent( griglia.getComponentCount() * 15 ));

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME");
		colTable.addColumn("SURNAME");
		colTable.addColumn("CODE");
		disabilitaAdd();
		disabilitaRemove();
		setSuffisso("table.header.utenti.");
		IdeasTableModel tabModel 	= new  IdeasTableModel(colTable, null, null);
		setTable(tabModel, new ConflictingUserPaneRenderer() , null);
	}
	
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -8148313054438260608L;

		public void actionPerformed(ActionEvent e) {
			 String command = e.getActionCommand();
            if (command.equals(EVENT_OU)) {
                ricercaOU();
            }
            if (command.equals(EVENT_REFRESHOU)) {
            	// getOURootName also resets ou to the first root unit, so this drops any unit
            	// picked earlier.
            	fieldOU.setText(getOURootName());
            }
            if (command.equals("ricerca")) {
            	// A new bean per search keeps filters from a previous search from carrying over;
            	// unit attributes are set only when a unit is known.
            	userRicerca = new UserBean();
                if(ou != null){
					userRicerca.setAttribute("ORGANIZATIONAL_UNIT", ou.getAttribute("ID"), AbstractBean.EQUALS);
					userRicerca.setAttribute("ORGANIZATIONAL_UNIT_NAME", normalizedString(fieldOU.getText()), AbstractBean.EQUALS);
					if(checkHierOU.isSelected()) 
						userRicerca.setAttribute("ORGANIZATIONAL_UNIT_HIER_SEARCH", "1", AbstractBean.EQUALS);
					else 
						userRicerca.setAttribute("ORGANIZATIONAL_UNIT_HIER_SEARCH", "0", AbstractBean.EQUALS);
                
                }
				// The identity filter is applied only for non-empty text; a DN that is not empty
				// becomes a LIKE filter.
				if (fieldIdentity.getText() != null && !fieldIdentity.getText().equals(""))
					userRicerca.setGenericFilter(fieldIdentity.getText());
				if (!"".equals(fieldDN.getText())) {
					userRicerca.setAttribute("DN", 
							normalizedString(fieldDN.getText()), AbstractBean.LIKE);
				}
				
				// Example: selecting the "better" label looks up 3, and the preselected first
				// entry, all, gives 0.
				String sfSelItem = (String) sfSearchType.getSelectedItem();
				Integer selTypeInt = (Integer) hashType.get(sfSelItem);
				userRicerca.setIncompEnvDiff(selTypeInt);		
                
				// The model gets the unit and hierarchy flag before start runs the search.
				mdIncompUser.initOu(ou, checkHierOU.isSelected());
				start(userRicerca);
            }
            }
         };
	/**
	 * Builds the form as label and field pairs in the two-column grid; the empty Label keeps the
	 * hierarchy checkbox in the field column. It must run before any search action, since it
	 * creates the fields and fills hashType.
	 */
	protected Component createMainScreen() {
		griglia = new Grid(2);
		griglia.setColumnExpandRatio(1, 1.0f);
		Label lblOU = new Label(Messages.getString("ou.label"));
		lblOU.setStyleName("display-label-bold");
		lblOU.setWidth("150px");
		griglia.add(lblOU);
		
		Row rowOU = new Row();
		rowOU.setWidth("100%");
		rowOU.setSpacing(true);
		griglia.add(rowOU);
		
		fieldOU = new Label();
		fieldOU.setText(getOURootName());
		fieldOU.setStyleName("display-label-bold");
		rowOU.add(fieldOU);
		
		buttonOU = new Button();
		buttonOU.setStyleName("borderless v-button-borderless");
		buttonOU.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonOU.setDisabledIcon( Styles.IMG_SEARCH_DIS_VAADIN );
		buttonOU.setDescription( Messages.getString("ou.ricerca") );
		buttonOU.setActionCommand( EVENT_OU );
		buttonOU.addActionListener( mainActionProcessor );
		rowOU.add(buttonOU);
		
		griglia.add(new Label(""));
		
		checkHierOU = new CheckBox(Messages.getString("gerarchia"));
		checkHierOU.setStyleName("display-label-bold");
		checkHierOU.setSelected(true);
		griglia.add(checkHierOU);
		
		Label lblNome= new Label(Messages.getString("utente.dettaglio.uniquefilter"));
		lblNome.setStyleName("display-label-bold");
		griglia.add(lblNome);
		
		fieldIdentity = new TextField();
		fieldIdentity.setStyleName("Default.TextField");
		fieldIdentity.setWidth(new Extent(100 , Extent.PERCENT));
		griglia.add(fieldIdentity);
		
		Label dn = new Label(Messages.getString("utenti.ricerca.dn"));
		dn.setStyleName("display-label-bold");
		griglia.add(dn);
		
		fieldDN = new TextField();
		fieldDN.setStyleName("Default.TextField");
		fieldDN.setWidth(new Extent(100 , Extent.PERCENT));
		griglia.add(fieldDN);
		
		searchType = new Label(Messages.getString("environment.compare.conflicting.state"));
		searchType.setStyleName("display-label-bold");
		griglia.add(searchType);
		
		sfSearchType = new SelectField(getListType());
		sfSearchType.setStyleName("Default.SelectField");
		sfSearchType.setWidth(new Extent(100 , Sizeable.Unit.PERCENTAGE));
		sfSearchType.setSelectedIndex(0);
		griglia.add(sfSearchType);
		
		return griglia;
	}
	
	/**
	 * Opens a modal picker over fresh unit models, with add, remove, move and root actions
	 * disabled.
	 */
	private void ricercaOU() {
		MdOUNavigator mdOUNavigator = new MdOUNavigator();
		MdOUSearch mdOUSearch = new MdOUSearch();
		ouPane = new OrgUnitPane(ctrl, mdOUNavigator, mdOUSearch);
		ouPane.setModifiable(false);
		ouPane.disabilitaAdd();
		ouPane.disabilitaRemove();
		ouPane.disabilitaMove();
		ouPane.disabilitaRoot();

		MD2 md = new MD2(Messages.getString("ou.ricerca.titolo"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane) {

			// Without a selection, OK keeps the current unit and label; either way the picker's
			// models are reset and the dialog is closed, while KO closes without resetting them.
			public void OK() {
				AbstractBean orgU = ouPane.getSelectedBean();

				if (orgU != null) {
					ou = orgU;
					String ouS = ((String) orgU
							.getAttribute("NAME"))
							+ "["
							+ ((String) orgU
									.getAttribute("CODE"))
							+ "]";
					fieldOU.setText(ouS);
				}
				mdOUSearch.init(null);
				mdOUNavigator.init(null);
				close();
			}

			public void KO() {
				close();
			}

		};
		md.setWidth(600);
		md.setHeight(500);
		md.setModal(true);
		md.show();
	}
	
	/**
	 * Queries the unit navigator with no filter and stores the first result in ou; a failed or
	 * empty query keeps the current ou. A unit named Sales with code S01 gives "Sales[S01]", and
	 * no known unit gives an empty string.
	 */
	private String getOURootName() {
		String ouS;
			MdOUNavigator modOu = new MdOUNavigator();
			try{
				BeanList bl = modOu.find(null, null);
				if (bl != null && !bl.isEmpty())
					ou = (AbstractBean) bl.get(0);
			}catch( ExceptionConsole console){
				
			}
		if(ou != null) {
			ouS = ((String) ou.getAttribute("NAME")) + "["
					+ ((String) ou
							.getAttribute("CODE"))+"]";
		} else {
			ouS = "";
		}
		return ouS;
	}
	@Override
	public void clear() {
		super.clear();
	}
	
	public void init(AbstractBean ab){
		// Only stores the bean, which must be a UserBean for the cast; the search runs on the next
		// refresh.
		userRicerca = (UserBean) ab;
	}   

	public void refresh(){
		clear();
		// Uses the form's current unit and checkbox together with the stored bean, which may have
		// been built from other form values.
		mdIncompUser.initOu(ou, checkHierOU.isSelected());
		start(userRicerca);
	}

	public void navigator_Select(){
		ctrl.execute("ConflictingUserPane_Select");
	}
	
	@Override
	protected Paging updateNavigationTable(Paging paging) {
		// The EnvComparison_Search command runs before the superclass updates the page.
		ctrl.execute("EnvComparison_Search");
		return super.updateNavigationTable(paging);
	}
	
	/**
	 * Labels map to codes in list order: all 0, unvaried 1, varied 2, better 3, worst 4. If two
	 * translations are equal, the map keeps the later code for that label.
	 */
	private DefaultListModel getListType() {
		String all = Messages.getString("environment.compare.conflicting.all");
		String unvaried = Messages.getString("environment.compare.conflicting.unvaried");
		String varied = Messages.getString("environment.compare.conflicting.varied");
		String better = Messages.getString("environment.compare.conflicting.better");
		String worst= Messages.getString("environment.compare.conflicting.worst");
		
		hashType= new HashMap();
		hashType.put(all, 0);
		hashType.put(unvaried, 1);
		hashType.put(varied, 2);
		hashType.put(better, 3);
		hashType.put(worst, 4);
		
		String[] sincro = { all, unvaried, varied, better, worst};
		return new DefaultListModel(sincro);
	}
}
