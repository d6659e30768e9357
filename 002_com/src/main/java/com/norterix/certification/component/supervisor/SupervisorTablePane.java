/*
 * Shows a supervisor's users as a paged table, with a filter bar for organizational unit, identity
 * text and a hierarchy checkbox above it. refresh copies the filter widgets into a search bean and
 * the supervisor model, then starts the paged query. Clicks from row buttons, the filter bar and
 * per-row expand buttons all reach mainActionProcessor, which dispatches on the action command.
 * The session attribute "SELECTED_SUSERBEAN" holds the id of the one row whose progress bars were
 * expanded. That attribute is cleared on construction and on sort, and read by the cell renderer
 * for every row.
 */
package com.norterix.certification.component.supervisor;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.component.common.PersonDetailPane;
import com.norterix.certification.component.supervisor.common.ChartPane;
import com.norterix.certification.logger.ApplicationLogger;
import com.norterix.certification.model.supervisor.common.MdSupervisorCommon;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ConfigurationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.pm.console.model.setup.MdSetup;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BeanNotFoundException;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.OverFlowListener;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.server.WrappedSession;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The primary control panel for the Supervisors User List.
 * 
 * This class uses the PM Vaadin Control and Paging Scheme to display
 * navigation requested user info.
 * 
 */
public class SupervisorTablePane extends DefaultPMPaneTable<UserReviewBean> {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	private static final long serialVersionUID = 337378747153169112L;
	
	/**
	 * Transient, so the logger is left out when the pane is serialized.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();
	
	/**
	 * Runs the "InspectSupervisor" command and is handed to the organizational unit picker.
	 */
	protected Ctrl controllore; 
	
	protected final String EVENT_SEARCHOU="EVENT_SEARCHOU";
	protected final String EVENT_INFO = "EVENT_INFO";
	protected final String EVENT_INSPECT = "EVENT_INSPECT";
	protected final String EVENT_STATS = "EVENT_STATS";
	/**
	 * The value differs from the constant's name; it is the command set on each row's expand
	 * button in getComponent and matched in mainActionProcessor.
	 */
	protected final String EVENT_SUPERVISOR_STATS_PROGRESS_BAR="SUPERVISOR_STATS_PROGRESSBAR";
	
	/**
	 * These three widgets are created in createMainScreen and read by readFilters on every
	 * refresh.
	 */
	protected TextField fieldIdentity;
	protected TextField fieldOU;
	protected CheckBox cbHierarchy;
	
	private OverFlowListener ofl;
	
	/**
	 * The same model object that is passed to super, kept under its concrete type so findStats,
	 * find and setInit can be called on it.
	 */
	private final MdSupervisorCommon mdSupervisor;

	/**
	 * Constructor for the primary SupervisorPane.
	 */

	public SupervisorTablePane(Ctrl ctrl, IModel imodel) {

		// The field initializers (mainActionProcessor, inspectCellRenderer, ou = null) run right
		// after this call and before the lines below, so those listeners already exist when they
		// are wired in.
		super(imodel, UserReviewBean.class);
		this.controllore = ctrl;
		// Wires the shared dispatcher to the inherited bottom row, so commands from that row reach
		// the same handler as row clicks.
		this.setBottonRow(this.mainActionProcessor, 0, true);

		// The cast throws ClassCastException if the model is not a MdSupervisorCommon.
		this.mdSupervisor = (MdSupervisorCommon) imodel;
		// createMainScreen calls getOURootName, which sets ou to the root unit; ou's null
		// initializer has already run, so this value stays as the default filter.
		this.setMainScreen(this.createMainScreen(), new Extent(30));

		// The inherited add and remove actions are turned off, so rows can only be viewed,
		// inspected or expanded.
		this.disabilitaAdd();
		this.disabilitaRemove();

		
		/*depending if sign off is active, define different column structure
		 */
		this.setViewStatsFlag("SELECTED_SUSERBEAN");
		// These column keys are the names every method of inspectCellRenderer switches on; ACTIONS
		// and the progress columns cannot be sorted.
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("ACTIONS", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("CODE");
		colTable.addColumn("NAME");
		colTable.addColumn("SURNAME");
		colTable.addColumn("ORGANIZATIONALUNIT_NAME");
		colTable.addColumn("REVIEW_PROGRESS", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		
		//add sign off column if sing off allow
		AttestationBean attBean = ACConsole.getApp().getAttestationBean();
		//get status if attestation and sign off true
		if(attBean.getSignOff().intValue()==1)
			colTable.addColumn("SIGNOFF_PROGRESS", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		
		// SIGNOFF_PROGRESS is added only when the campaign's sign-off value is 1, so the table has
		// five or six columns.
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		this.setTable(tabModel, this.inspectCellRenderer, null);

		final String campaignName = attBean.getName();
		// The header is labelled with the current campaign's name.
		this.updateHeader(tabModel, campaignName, null);
		this.initColumnSizing();
		
		this.ofl = new OverFlowListener();
		this.addStyleName("AC-supervisor-detail-table");
	}


	/**
	 * Removing the attribute collapses any row expanded with its stats button, so after the sort
	 * only the global progress-bar flag decides whether bars are drawn.
	 */
	@Override
	protected void sort(BeanList items) {
		//reset session property
		WrappedSession session = Console.getActive().getSession().getSession();		
		session.removeAttribute("SELECTED_SUSERBEAN");
		super.sort(items);
	}
	
	
	/**
	 * Loads all setup beans and returns the first one, or null when the list is empty; a failed
	 * find is logged and also yields null.
	 */
	protected ConfigurationBean getConfiguration() {
		MdSetup mdSetup = new MdSetup();
		BeanList bl = new BeanList();
		try {
			bl = mdSetup.find(null, null);
		}
		catch(Exception ex) {
			logger.error(ex);
		}
		ConfigurationBean bean = bl.isEmpty() ? null : (ConfigurationBean)bl.get(0);
		return bean;
	}

	/**
	 * ACTIONS has a fixed 80 pixel width, while the progress columns get expand ratio 2 against 1
	 * for the text columns, twice their share.
	 */
	private void initColumnSizing() {
		this.setWidth("100%");
		this.setColumnWidth("ACTIONS", 80);
		this.setColumnExpandRatio("CODE", 1);
		this.setColumnExpandRatio("NAME", 1);
		this.setColumnExpandRatio("SURNAME", 1);
		this.setColumnExpandRatio("ORGANIZATIONALUNIT_NAME", 1);
		this.setColumnExpandRatio("REVIEW_PROGRESS", 2);
		this.setColumnExpandRatio("SIGNOFF_PROGRESS", 2);
	}

	/**
	 * Lays out the filter bar as three columns at 35, 35 and 30 percent: the unit cell, then the
	 * identity cell, then a blank label filling the last column.
	 */
	private Component createMainScreen() {
		Grid filterGrid = new Grid(3);
		filterGrid.setColumnWidth(0, new Extent(35, Extent.PERCENT));
		filterGrid.setColumnWidth(1, new Extent(35, Extent.PERCENT));
		filterGrid.setColumnWidth(2, new Extent(30, Extent.PERCENT));

		Grid identityGrid = new Grid(2);
		
		Label lblIdentity = new Label(Messages.getString("campaign.reviewers.identity"));
		lblIdentity.setStyleName("display-label-bold");		
		identityGrid.add(lblIdentity);
		fieldIdentity = new TextField();
		fieldIdentity.setStyleName("Default.TextField");
		fieldIdentity.setWidthOverride(new Extent(150));
		fieldIdentity.setEditable(true);
		identityGrid.add(fieldIdentity);
		
		Grid ouGrid = new Grid(3);
		ouGrid.setColumnWidth(0,new Extent(120,Extent.PX));
		ouGrid.setColumnWidth(1,new Extent(120,Extent.PX));
		Label lblOU= new Label(Messages.getString("campaign.reviewers.ou"));
		lblOU.setStyleName("display-label-bold");
		ouGrid.add(lblOU);
		
		fieldOU= new TextField();
		fieldOU.setStyleName("Default.TextField");
		fieldOU.setWidthOverride(new Extent(150));
		// Besides returning the text, getOURootName stores the root unit in ou, which readFilters
		// later hands to the model.
		fieldOU.setText(getOURootName());
		ouGrid.add(fieldOU);
		Button defaultButton= new Button();
		defaultButton.setStyleName("borderless v-button-borderless");
		defaultButton.setIcon(Styles.IMG_SEARCH_VAADIN);
		// The search icon sends EVENT_SEARCHOU, which mainActionProcessor routes to ricercaOU.
		defaultButton.setActionCommand(EVENT_SEARCHOU);
		defaultButton.addActionListener(mainActionProcessor);
		ouGrid.add(defaultButton);		
		// In the three-column grid the empty label takes the first cell of the second row, so the
		// checkbox lines up under the unit text field.
		Label lGhost = new Label("");
		ouGrid.add(lGhost);		
		cbHierarchy = new CheckBox(Messages.getString("campaign.reviewers.ou.hierarchy"));
		cbHierarchy.setStyleName("display-label-bold");
		// Checked by default, so readFilters passes true to setInit until the user clears it.
		cbHierarchy.setSelected(true);
		ouGrid.add(cbHierarchy);
		
		filterGrid.add(ouGrid);
		filterGrid.add(identityGrid);
		filterGrid.add(new Label(""));

		return filterGrid;
	}

	/**
	 * Copies the application's progress-bar setting into the inherited viewStatsBarFlag and into
	 * the attestation bean, then clears the given session attribute so no row starts expanded.
	 */
	protected void setViewStatsFlag(String attrName) {
		
		ConfigurationBean configbean = null;		
		configbean = getConfiguration();
		viewStatsBarFlag = ACConsole.getApp().SHOW_CERTIFICATION_PROGRESSBAR;
		// Appending an empty string turns the flag into the text form the bean setter takes.
		ACConsole.getApp().getAttestationBean().setShowProgressBar(viewStatsBarFlag+"");
		//reset flag for supervisor row bar
		WrappedSession session = Console.getActive().getSession().getSession();		
		session.removeAttribute(attrName);
	}

	/**
	 * Single dispatcher for every command in the pane; synchronized, so events reaching this
	 * listener are handled one at a time, and unknown commands fall through with no effect.
	 */
	protected ActionListener mainActionProcessor= new ActionListener () {

		private static final long serialVersionUID = 4483675361670730621L;

		@Override

		public synchronized void actionPerformed(ActionListener.ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals(EVENT_STATS)) {
				// The row bean is found from the clicked grid item, so the event must come from a
				// NavigationTable and wrap a RendererClickEvent, as the multi-click listener below
				// provides.
				final UserReviewBean userBean  = (UserReviewBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				
				if(userBean==null) {
					Util.showMessageDialog( Messages.getString("user.notSelected"));
					return;
				}
				HashMap<String,Integer> stats = null;
				try {
					
					stats = mdSupervisor.findStats(userBean);
				} catch (ExceptionConsole e1) {
					logger.error("Error in getting stats for user", e1);
					// A failed lookup leaves stats null, which skips the popup below.
					stats = null;
				}
				// The chart dialog is 640 pixels wide only when the sign-off value is 2; any other
				// value, for example 1, widens it to 1200.
				int width =640;
				AttestationBean attBean = ACConsole.getApp().getAttestationBean();
				int signOff=attBean.getSignOff().intValue();
				if(signOff!=2)
					width = 1200;
				// A null or empty stats map opens no dialog and shows no message.
				if( stats!=null && !stats.isEmpty()) {
					ChartPane chartPane = new ChartPane(stats);
					MD2 md = new MD2(Messages.getString("supervisor.stats"), MD2.POPUP_TYPE.TYPE_CLOSE, null,
							chartPane) {

						private static final long serialVersionUID = 856925850471042544L;

						public void OK() {
							close();
						}
					};
					md.setWidth(width);
					md.setHeight(500);
					md.show();
				}

			}
			else if (command.equals(EVENT_INSPECT)) {
				// The inspect command receives a list holding just the clicked row's bean.
				final ArrayList<UserReviewBean> toPass = new ArrayList<UserReviewBean>();
				final UserReviewBean userReviewBean = (UserReviewBean) ((NavigationTable) e
						.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e
								.getWrappedEvent()).getItem());				
				toPass.add(userReviewBean);
				controllore.execute("InspectSupervisor",
						toPass);
			}
			else if (command.equals("ricerca")) {
				// The "ricerca" command reruns the query with the current filter values.
				refresh();
			}
			else if (command.equals(EVENT_INFO)) {

				UserReviewBean userBean  = (UserReviewBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				
				if(userBean==null) {
					Util.showMessageDialog( Messages.getString("user.notSelected"));
					return;
				}
				PersonDetailPane pd = new PersonDetailPane(userBean,false);
				MD2 md = new MD2(Messages.getString("user.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null,
						pd) {
					private static final long serialVersionUID = -7591981138272267727L;
					public void OK() {
						close();
					}
				};
				md.setWidth(500);
				md.setHeight(350);
				md.show();
			}
			else if (command.equals(EVENT_SEARCHOU)) {

				ricercaOU();
			}
			else if (command.equals(EVENT_SUPERVISOR_STATS_PROGRESS_BAR)) {				

				
				// The source is the expand button built in getComponent, which carries its row
				// bean under the key "SVUserReviewBean".
				Button btn = (Button)e.getSource();
				UserReviewBean suserRBean = (UserReviewBean)btn.get("SVUserReviewBean");

				//set value to pass back to renderer (for progress bar)
				WrappedSession session = Console.getActive().getSession().getSession();		
				// Only one id is stored, so expanding row 57 after row 42 means a later redraw of
				// row 42 shows its expand button again.
				String strBeanKey =suserRBean.getId()+"";
				session.setAttribute("SELECTED_SUSERBEAN",strBeanKey);

				suserRBean.setShowProgressBar("true");
				
				//get all the stats 
				suserRBean= getAllStats(suserRBean);
				//update table row
				refreshRow(suserRBean);
			}
		}
	};

	protected MdOUSearch mdOUSearch;
	protected OrgUnitPane ouPane;
	protected MdOUNavigator mdOUNavigator;
	/**
	 * Holds the chosen unit filter; set from the root unit at construction and replaced when the
	 * picker's OK has a selection.
	 */
	protected GroupBean ou = null;
	/**
	 * The search bean built by readFilters and handed to start on each refresh.
	 */
	protected UserReviewBean userRicerca;

	/**
	 * opens a modaldialog for OU search
	 */
	private void ricercaOU() {
		
		// New navigator and search models are made each time the picker opens, and the picker is
		// made read-only: administrator display removed, editing and add, remove and move
		// disabled.
		mdOUNavigator = new MdOUNavigator();
		mdOUSearch = new MdOUSearch();
				
		ouPane= new OrgUnitPane(controllore,mdOUNavigator,mdOUSearch);
		ouPane.removeShowAdministartor();
		ouPane.setModifiable(false);
		ouPane.disabilitaAdd();
		ouPane.disabilitaRemove();
		ouPane.disabilitaMove();

		MD2 md = new MD2(Messages.getString("ou.ricerca"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
				ouPane) {
			private static final long serialVersionUID = -7591981138272267727L;
			// With no selection, OK keeps the previous unit and text; either way both picker
			// models are reset before closing, and the new unit takes effect only on the next
			// refresh.
			public void OK() {
				OrgUnitPane pane = (OrgUnitPane)this.getPanel();
				GroupBean orgU = (GroupBean)pane.getSelectedBean();

				if(orgU!=null) {
					ou=orgU;
					// The field shows the unit as name then code in brackets, for example
					// "Sales[S01]".
					String ouS= orgU.getName()+"["+orgU.getCode()+"]";
					fieldOU.setText(ouS);
				}
				mdOUSearch.init(null);
				mdOUNavigator.init(null);
				close();
			}
		};
		md.setWidth(600);
		md.setHeight(450);
		md.show();
	}

	/**
	 * Recovery root OU
	 */
	private String getOURootName() {

		// Takes the first bean of an unfiltered navigator search as the root unit and stores it in
		// ou; if the search fails or returns nothing, ou is left as it was and the text is empty.
		MdOUNavigator modOu = new MdOUNavigator();
		try {
			
			BeanList<GroupBean> bl = modOu.find(null, null);
			if(bl!=null && !bl.isEmpty())
				ou = bl.get(0);			
		}catch(ExceptionConsole ex) {
			logger.error("Error recovery OU root="+ex.getMessage());
		}

		String ouS="";
		if(ou!=null)
			ouS= ou.getName()+"["+ou.getCode()+"]";
		else
			ouS="";

		return ouS;
	}
	
	public void navigator_Select() {
	}

	/**
	 * readFilters must run first because start takes the userRicerca bean it builds; the table's
	 * own paging object is reused for the query.
	 */
	@Override
	public synchronized void refresh() {
		readFilters();
		this.start(userRicerca, getTableModel().getPaging());
	}

	/**
	 * Reads filter data
	 */
	protected void readFilters() {
		userRicerca = new UserReviewBean();
		// Blank identity text leaves the generic filter unset, so the query is not narrowed by
		// identity.
		if(fieldIdentity.getText()!=null && !fieldIdentity.getText().equals("")) {
			userRicerca.setGenericFilter(fieldIdentity.getText());
		}		
		// The unit and hierarchy choice go to the model, not the search bean; ou is null when no
		// root was found and nothing was picked.
		mdSupervisor.setInit(ou, cbHierarchy.isSelected());

	}

	public void init(AbstractBean ab) {
	}

	/*utility method at the end of action on bar graph
	 * 
	 */
	private UserReviewBean getAllStats(UserReviewBean userBean) {
		
		// Queries only when the stats flag is null or "false", so an already loaded bean is
		// returned as is. The bean serves as the search example with Paging(1); the last returned
		// bean replaces the argument and is marked "true". An empty result shows a warning and an
		// exception shows an error dialog, and both return the original bean.
		try {
			if(userBean.getStatsRetrievedFlag()==null ||  userBean.getStatsRetrievedFlag().equalsIgnoreCase("false")) {
				userBean.setShowProgressBar("true");			
				BeanList userBeans = mdSupervisor.find(userBean, new Paging(1));		
				if (userBeans.isEmpty()) {
					Util.showWarningDialog(IdeasMessages
							.getString("ERROR_0"));
				} else {
					for (final Iterator it = userBeans.iterator(); it.hasNext();) {
						UserReviewBean userRBean = (UserReviewBean) it.next();
						userBean = userRBean;
						userBean.setStatsRetrievedFlag("true");									
					}
				}							
			}		

		} 
		catch (ExceptionConsole e) {
			e.printStackTrace();
			logger.error("Error in getting stats for user", e);
			Util.showExceptionDialog(e);
		}
		return userBean;
	}

	/**
	 * Builds the sign-off bar from reviewers with every entitlement signed off over all reviewers;
	 * percentD, a fraction from 0 to 1, and the percent text go to the inherited
	 * generateProgressBar.
	 */
	public Component generateStatsSignOff(UserReviewBean userRevBean) {

		int signedOffEntity=0;
		int totalEntityToSignOff=0;

		signedOffEntity = userRevBean.getUserReviewerWithAllEntSignedOff();
		totalEntityToSignOff = userRevBean.getUserReviewerTot();

		String percentText = "0";
		double percentD = 0;

		if(totalEntityToSignOff!=0) {

			// Both counts are ints, so the floating-point divisor keeps the division from truncating to 0.
			// For example, 3 of 7 gives about 0.4286, which formats as "42.8" because "##.#" with
			// RoundingMode.DOWN cuts rather than rounds. A zero total skips this block and shows
			// "0%".
			percentD = signedOffEntity/(totalEntityToSignOff*1.0);
			DecimalFormat df = new DecimalFormat("##.#");
			df.setRoundingMode(RoundingMode.DOWN);
			percentText= df.format(signedOffEntity*100.0/totalEntityToSignOff);		

		}
		
		String labelEntities="";
		// The count label, for example " [3/7]", is added only when the total is positive, so a
		// zero total shows just "0%".
		if(totalEntityToSignOff>0)
			labelEntities=" ["+signedOffEntity+"/"+totalEntityToSignOff + "]";


		//now generate layout for progress bar

		Grid hl = generateProgressBar(percentD, percentText+"%",labelEntities);

		return hl;
	}

	/**
	 * Same math as generateStatsSignOff using worked reviewers; 5 of 8 gives 0.625 and "62.5%", 2
	 * of 3 cuts 66.66 down to "66.6", and the counts are always shown, so a zero total reads "0%"
	 * with "[0/0]".
	 */
	public Component generateStatsPercentage(UserReviewBean userRevBean) {

		int workedEntity=0;
		int totalEntity=0;

		workedEntity = userRevBean.getUserReviewerWithAllEntWorked();
		totalEntity = userRevBean.getUserReviewerTot();

		String percentText = "0";
		double percentD = 0;

		if(totalEntity!=0) {

			percentD = workedEntity/(totalEntity*1.0);
			DecimalFormat df = new DecimalFormat("##.#");
			df.setRoundingMode(RoundingMode.DOWN);
			percentText= df.format(workedEntity*100.0/totalEntity);		

		}
		String currentTotalStr = "["+workedEntity+"/"+totalEntity + "]";
		Double value = percentD;
		String valueStr = percentText+"%";

		Grid hl = generateProgressBar(value, valueStr,currentTotalStr);

		return hl;
	}

	/**
	 * Supplies cell content for all seven column keys: getColumnRenderer picks the renderer,
	 * getColumnType the value type, getColumnValue the button and label states, and getComponent
	 * the progress widgets.
	 */
	protected BasicTableCellRenderer inspectCellRenderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = -8759445680876427559L;

		public Set<String> craftedValueColumns() {
			Set<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("ACTIONS");
			craftedColumns.add("CODE");
			craftedColumns.add("NAME");
			craftedColumns.add("SURNAME");
			craftedColumns.add("ORGANIZATIONALUNIT_NAME");
			craftedColumns.add("REVIEW_PROGRESS");
			craftedColumns.add("SIGNOFF_PROGRESS");
			return craftedColumns;
		}

		@Override
		public Renderer getColumnRenderer(String columnName) {

			// ACTIONS and CODE share one renderer whose clicks carry the clicked widget's id,
			// which becomes the dispatcher's command.
			if (columnName.equalsIgnoreCase("ACTIONS") || columnName.equalsIgnoreCase("CODE")) {
				return new LabelButtonsRenderer(this.actionListener);
			}
			else if (columnName.equalsIgnoreCase("REVIEW_PROGRESS")
					|| columnName.equalsIgnoreCase("SIGNOFF_PROGRESS")) {
				// The progress columns hold whole components: an expand button, an empty label or
				// a progress bar.
				return new ComponentRenderer();
			}
			else if (columnName.equalsIgnoreCase("ORGANIZATIONALUNIT_NAME")) {
				// The unit column holds markup from getMarkup, so it is rendered as HTML.
				return new HtmlRenderer();
			}
			return super.getColumnRenderer(columnName);
		}

		@Override
		protected Component getComponent(AbstractBean currentBean, String columnName) {
			// A row counts as expanded when the session id matches its own. If neither it nor the
			// global flag is set, sign-off shows an empty label and review shows an expand button.
			// Otherwise both columns draw bars. For example, with the flag off and "42" stored,
			// row 42 shows bars and row 43 shows the button.
			UserReviewBean userBean = ((UserReviewBean) currentBean);

			//read attribute set to draw progress bar per user
			WrappedSession session = Console.getActive().getSession().getSession();			
			String selectedBean = (String)session.getAttribute("SELECTED_SUSERBEAN");			
			//read if flag is active
			boolean showProgressBarFlag=false;
			String strBeanKey =userBean.getId()+"";

			SupervisorTablePane pane = SupervisorTablePane.this;
			
			if(selectedBean!=null && selectedBean.equalsIgnoreCase(strBeanKey))
				showProgressBarFlag=true;	

			if(!showProgressBarFlag && !pane.isViewStatsBarFlag() && 
					"SIGNOFF_PROGRESS".equalsIgnoreCase(columnName)){
				Label emptyLabel = new Label();
				return emptyLabel;
			}
			else if(columnName.equalsIgnoreCase("REVIEW_PROGRESS") &&
					(!showProgressBarFlag && !pane.isViewStatsBarFlag() )) {

				Button buttonStats = new Button();
				// The bean rides on the button, so the handler can find the row without a grid
				// item lookup.
				buttonStats.set("SVUserReviewBean", currentBean);
				buttonStats.setActionCommand(pane.EVENT_SUPERVISOR_STATS_PROGRESS_BAR);
				buttonStats.addActionListener(SupervisorTablePane.this.mainActionProcessor);
				buttonStats.setDescription(Messages.getString("campaign.progressbar.show"));
				buttonStats.setStyleName("borderless v-button-borderless");
				buttonStats.setIcon(Styles.IMG_STATS_EXPAND_VAADIN);
				return buttonStats;
			}
			else if(showProgressBarFlag || pane.isViewStatsBarFlag()) {
				userBean.setShowProgressBar("true");
				if(columnName.equalsIgnoreCase("SIGNOFF_PROGRESS")) {					
					Component tmp = null;				
					tmp = pane.generateStatsSignOff(userBean);
					return tmp;
				}	
				else if(columnName.equalsIgnoreCase("REVIEW_PROGRESS")) {					
					Component tmp = null;				
					tmp = pane.generateStatsPercentage(userBean);
					return tmp;
				}	
			}
			// Reached for every other column.
			return super.getComponent(currentBean, columnName);
		}

		@Override
		protected Class getColumnType(String columnName) {
			// Matches the LabelButtonsState objects returned by getColumnValue for these two
			// columns.
			if (columnName.equalsIgnoreCase("ACTIONS") || columnName.equalsIgnoreCase("CODE")) {
				return LabelButtonsState.class;
			}
			else if (columnName.equalsIgnoreCase("REVIEW_PROGRESS")
					|| columnName
					.equalsIgnoreCase("SIGNOFF_PROGRESS"))
				return String[].class;
			return super.getColumnType(columnName);
		}

		// Turns a renderer click into an action event whose command is the clicked widget id:
		// EVENT_STATS, EVENT_INSPECT or EVENT_INFO.
		private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() {

			private static final long serialVersionUID = 7122958370263069230L;

			public synchronized void click(MultiClickableRenderer.RendererMultiClickEvent event) {				

				String eventName = event.getClickedWidgetId();
				try {					
					SupervisorTablePane.this.mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, eventName));
				} catch (BeanNotFoundException bnf) {
					logger.error("Exception occurred. ", bnf);
					SupervisorTablePane.this.refresh();
				}
			}
		};

		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {
			UserReviewBean userRevBean = (UserReviewBean) currentBean;

			if (columnName.equalsIgnoreCase("ACTIONS")) {

				// The button ids double as the commands mainActionProcessor matches: the pie icon
				// opens the stats chart and the inspect icon runs the inspect command.
				final ButtonState bStats = new ButtonState();
				bStats.id = EVENT_STATS;
				bStats.description = Messages.getString("campaign.stats");
				bStats.styles = new ArrayList<String>();
				bStats.styles.add("borderless v-button-borderless");
				bStats.resources.put("icon",
						ResourceReference.create(Styles.IMG_STATS_PIE_ATT_VAADIN, null, "icon"));

				final ButtonState bInspect = new ButtonState();
				bInspect.id = EVENT_INSPECT;
				bInspect.description = Messages.getString("campaign.reviewers.button.inspect");
				bInspect.styles = new ArrayList<String>();
				bInspect.styles.add("borderless v-button-borderless");
				bInspect.resources.put("icon",
						ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_inspect.png"), null, "icon"));

				final LabelButtonsState actionGrid = new LabelButtonsState();
				actionGrid.setLabelButtonState(bStats.id, null, bStats);
				actionGrid.setLabelButtonState(bInspect.id, null, bInspect);							

				return actionGrid;
			}			
			else if (columnName.equalsIgnoreCase("NAME")) {
				return userRevBean.getName();
			}
			//Name link
			else if (columnName.equalsIgnoreCase("CODE")) {
				// The code is shown as a hyperlink-styled label with id EVENT_INFO, so clicking it
				// opens the person detail dialog.
				final LabelState name = new LabelState();
				name.id = EVENT_INFO;
				name.text = userRevBean.getCode();
				name.styles = new ArrayList<String>();
				name.styles.add("display-label-hyperlink");

				final LabelButtonsState nameGrid = new LabelButtonsState();
				nameGrid.setLabelButtonState(name.id, name, null);

				return nameGrid;
			}
			else if(columnName.equalsIgnoreCase("ORGANIZATIONALUNIT_NAME")){

				// Both values are read by lower-case attribute key; a missing code becomes an
				// empty string in the "ouCode" message.
				String ouName = (String)currentBean.getAttribute("organizationalunit_name");
				String ouCode = (String)currentBean.getAttribute("organizationalunit_code");
				String appo = ouCode!=null  ? ouCode:"";
				return  getMarkup(null, ouName, null, Messages.getFormattedString("ouCode",new String[] {appo}));
			

			}		
			else  {
				// Columns with no case here, such as SURNAME, fall back to the inherited value
				// lookup.
				return super.getColumnValue(currentBean, columnName);
			} 
		}

	};



}
