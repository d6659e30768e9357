/*
 * Shows a person's review history as a table of EmploymentReviewHistoryBean rows, with an optional
 * entitlement and application filter and a column set chosen by the constructor flags. The
 * historyCellRenderer turns each bean into plain values, icon labels or an account row with a
 * search button. That button and the filter's search command both go to the shared
 * mainActionProcessor. The renderer stores the row bean on the button under ofl.BEAN_KEY so the
 * listener can read it back and open the account history popup. Search, reset and row selection
 * are handed to the controller through named commands.
 */
package com.norterix.certification.component.reviewer.person;

import com.norterix.certification.common.bean.EmploymentReviewHistoryBean;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.model.userent.MdEmpAccountHistory;
import com.norterix.certification.model.userent.MdUserEntitlementHistory;
import com.norterix.certification.model.userent.MdUserHistory;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.OverFlowListener;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class PersonHistoryPane extends DefaultPMPaneTable<EmploymentReviewHistoryBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private static final long serialVersionUID = 8087017163240921885L;

	// =========== CAMPI
	private TextField fieldEntitlement, fieldApplication;
	/**
	 * Receives the Note_reset and Note_ViewDetail commands and is passed on to the account history
	 * pane opened from a row.
	 */
	private final Ctrl ctrl;
	
	/**
	 * Only its BEAN_KEY is used here, as the shared key under which the renderer stores a row's
	 * bean on the account button and the listener reads it back.
	 */
	private OverFlowListener ofl;

	// =========== EVENTI
	protected static final String EVENT_EMPLOYMENT_ACCOUNT_INFO = "EVENT_EMPLOYMENT_ACCOUNT_INFO";



	// =========== COSTRUTTORI
	
	/**
	 * Costruttore 
	 * 
	 * @param ctrl controller 
	 * @param mod model
	 * @param firstPage Se true, visualizza i dettagli dell'entitlement 
	 * @param showFilter se true, visualizza i filtri  
	 * @param showAccount se true, visualizza gli account 
	 */
	public PersonHistoryPane(Ctrl ctrl, IModel mod, boolean firstPage, boolean showFilter, boolean showAccount) {
		// Field initializers such as mainActionProcessor and historyCellRenderer run after this
		// call and before the rest of the body, so both are already set when setBottonRow and
		// setTable use them.
		super(mod);
		this.ctrl = ctrl;
		
	     ofl = new OverFlowListener();

		// definisco il main action processor
		setBottonRow(mainActionProcessor, 0, true);
		// //////// disabilito pulsanti
		disabilitaAdd();
		disabilitaRemove();
		// ///////Extent(0) nasconde il filtro , Extent(40) visualizza il filtro
		if (!showFilter){
		setMainScreen(null, new Extent(0));
			hideButtonRow(true);
		removeNavigationRow();
		} else {
			setMainScreen(getSearchComponent(), new Extent(40));
		}

		// //////// definisco le colonne della tabella
		PMTableColumns colTable = new PMTableColumns();

		// Columns appear in the order they are added below; with every flag true and
		// multi-language on there are eight, with none of them only the four from REVIEWER on.
		if (firstPage) {
			
			colTable.addColumn("APPLICATION_NAME");

			colTable.addColumn("ENTITLEMENT_NAME");
			

			// The entitlement code column is added only when the application runs in
			// multi-language mode.
			if (Console.getApp().getAuth().isMultiLanguage())
				colTable.addColumn("ENTITLEMENT_CODE");
		}
		
		
		
		if (showAccount) {
			colTable.addColumn("EMPLOYMENT_ACCOUNT");
		}

		colTable.addColumn("REVIEWER");

		colTable.addColumn("REVDATE");

		colTable.addColumn("STATUS");

		colTable.addColumn("ATTESTATION_NAME");
		
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		
		setSuffisso("history.table.header.column.");
		setTable(tabModel, historyCellRenderer, null);
		// Single selection keeps getSelectedBean to one row, which navigator_Select then wraps in
		// a list.
		setSelezioneMultipla(false);
	}

	// =========== GESTIONE EVENTI
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 52195108971921009L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// Filter search: copies both text fields into whichever history model type is in use,
			// reloads the table passing no paging, then sends Note_reset to the controller.
			if (command.equals("ricerca")) {
				IModel model = getModel();

				// Any other model type is set and reloaded unchanged, without the filter values.
				if (model instanceof MdUserEntitlementHistory) {
					((MdUserEntitlementHistory)model).setEntitlementName(normalizedString(fieldEntitlement.getText()));
					((MdUserEntitlementHistory)model).setApplicationName(normalizedString(fieldApplication.getText()));
				}

				else if (model instanceof MdUserHistory) {
					((MdUserHistory)model).setEntitlementName(normalizedString(fieldEntitlement.getText()));
					((MdUserHistory)model).setApplicationName(normalizedString(fieldApplication.getText()));
				}

				setModel(model);
				start(null, null);

				ctrl.execute("Note_reset");
				return;
			} else if (command.equals(EVENT_EMPLOYMENT_ACCOUNT_INFO)) {
 
				// getComponent attached the bean under this same key, so this is the row whose
				// button was clicked.
				EmploymentReviewHistoryBean empRevHistoryBean = (EmploymentReviewHistoryBean) ((Button)e.getSource()).get((ofl.BEAN_KEY));
				String list = empRevHistoryBean.getEmpRevAccountList();
				// With accounts present, an account history model is built from the row and shown
				// in a closable popup; otherwise a message names the person and the entitlement.
				if(list!=null && !list.isEmpty()){
					MdEmpAccountHistory mdECH = new MdEmpAccountHistory();
					mdECH.init(empRevHistoryBean);
					PersonAccountHistoryPane empAccHistoryPane = new PersonAccountHistoryPane(ctrl, mdECH);
					empAccHistoryPane.refresh();
					MD2 md = new MD2(Messages.getString("user.account.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, empAccHistoryPane) {
						private static final long serialVersionUID = -5173618211507487922L;
						// The popup has only a close action, so OK simply closes it.
						public void OK() {
							close();
						}
					};
					md.setWidth(1070);
					md.setHeight(600);
					md.show();
				} else {
					// Null name parts become empty strings, so name Ann with no surname and code
					// X1 is shown as Ann  [X1] with a trailing space.
					String entName = (empRevHistoryBean.getEntitlement_name() != null ? empRevHistoryBean.getEntitlement_name() :"");
					String name = (empRevHistoryBean.getPersonToReview_name() != null ? empRevHistoryBean.getPersonToReview_name() :"");
					String surname = (empRevHistoryBean.getPersonToReview_surname() != null ? empRevHistoryBean.getPersonToReview_surname() :"");
					Util.showMessageDialog(Messages.getFormattedString("entitlements.account.empty",new String[] {name +" "+surname + " ["+empRevHistoryBean.getPersonToReview_code()+"] ", entName }));
				}
				return;
			} 
		}
	};

	/**
	 * Builds the two-column filter grid, with the label column fixed and the field column taking
	 * the spare width, and creates the two text fields the search command reads.
	 */
	private Component getSearchComponent() {

		Grid grid = new Grid(2);
		grid.setStyleName("Default.LayoutGrid");
		
		grid.setColumnExpandRatio(0,0.0f);
		grid.setColumnExpandRatio(1, 1f);
		Label lblEntitlement = new Label(Messages.getString("entitlement.name") );
		lblEntitlement.setStyleName("display-label-bold");
		grid.add(lblEntitlement);
		grid.setComponentAlignment(lblEntitlement,  Alignment.MIDDLE_CENTER);
		
		fieldEntitlement = new TextField();
		fieldEntitlement.setStyleName("Default.TextField");
		fieldEntitlement.setWidth(new Extent(200, Extent.PX));
		grid.add(fieldEntitlement);
		grid.setComponentAlignment(fieldEntitlement,  Alignment.MIDDLE_LEFT);

		Label lblNome = new Label(Messages.getString("application.name"));
		lblNome.setStyleName("display-label-bold");
		grid.add(lblNome);
		grid.setComponentAlignment(lblNome,  Alignment.MIDDLE_CENTER);

		fieldApplication = new TextField();
		fieldApplication.setStyleName("Default.TextField");
		fieldApplication.setWidth(new Extent(200, Extent.PX));
		grid.add(fieldApplication);
		grid.setComponentAlignment(fieldApplication,  Alignment.MIDDLE_LEFT);

		return grid;
	}
	@Override
	public void clear() {
		// The base clear runs first, then refresh reloads the table with the current paging.
		super.clear();
		refresh();
	}

	public void init(AbstractBean ab) {

	}

	@Override
	public void refresh() {
		// Keeps the table model's current paging, unlike the search command, which starts again
		// with none.
		start(null, getTableModel().getPaging());
	}

	 

	/**
	 * Opens the detail view for the selected row by passing it to Note_ViewDetail as a one-element
	 * list.
	 */
	public void navigator_Select() {
	
		EmploymentReviewHistoryBean empRevBean = (EmploymentReviewHistoryBean) getSelectedBean();
		ArrayList<EmploymentReviewHistoryBean> l = new ArrayList<>();
		l.add(empRevBean);
		ctrl.executeParams("Note_ViewDetail", new Object[] { l });
	}

		
	/**
	 * Its methods work in pairs: getColumnValue returns LabelState for name and status, which
	 * getColumnType declares and getColumnRenderer draws with LabelIconRenderer, while the account
	 * column is built by getComponent and drawn by ComponentRenderer.
	 */
	BasicTableCellRenderer historyCellRenderer = new BasicTableCellRenderer() {
			
			private static final long serialVersionUID = 5063465846779520136L;

			
			
		// Returns a new set on each call, naming the eight columns the constructor can add.
		public Set<String> craftedValueColumns() {
			Set<String> craftedColumns = new HashSet<>();
			craftedColumns.add("APPLICATION_NAME");
			craftedColumns.add("ENTITLEMENT_NAME");
			craftedColumns.add("ENTITLEMENT_CODE");
			craftedColumns.add("EMPLOYMENT_ACCOUNT");
			craftedColumns.add("REVIEWER");
			craftedColumns.add("REVDATE");
			craftedColumns.add("STATUS");
			craftedColumns.add("ATTESTATION_NAME");
			return craftedColumns;
		}
		
		@Override
		public Renderer getColumnRenderer(String columnName) {
			
			if (columnName.equalsIgnoreCase("ENTITLEMENT_NAME"))
				return new LabelIconRenderer();
			if (columnName.equalsIgnoreCase("STATUS"))
				return new LabelIconRenderer();
			if (columnName.equalsIgnoreCase("EMPLOYMENT_ACCOUNT"))
				return new ComponentRenderer();
			return super.getColumnRenderer(columnName);
		}
		
		@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
	    protected Class getColumnType(String columnName) {
		if (columnName.equalsIgnoreCase("ENTITLEMENT_NAME"))
				return LabelState.class;
		if (columnName.equalsIgnoreCase("STATUS"))
				return LabelState.class;
		
			return super.getColumnType(columnName);
			}
		
			@Override
			public Component getComponent(AbstractBean currentBean, String columnName) {
				Component c;
				EmploymentReviewHistoryBean empRevHistoryBean = (EmploymentReviewHistoryBean) currentBean;
				
				
				// Always returns a Row for this column; it stays empty when the bean has no
				// account list, so no button is offered.
				if (columnName.equalsIgnoreCase("EMPLOYMENT_ACCOUNT")) {
					Row row = new Row();
					row.setSizeUndefined();
					String list = empRevHistoryBean.getEmpRevAccountList();
					
					if (list != null && !list.isEmpty()) {
						String accounts = empRevHistoryBean.getEmpRevAccountList(); 

						// The disabled text field shows the whole account list and repeats it as
						// the tooltip for lists too long to read in the cell.
						TextField textfield = new TextField();
						textfield.setText(accounts);
						textfield.setDescription(accounts);
						textfield.setStyleName("Default.TextField");
						textfield.setEnabled(false);
						row.addComponent(textfield);
						row.setExpandRatio(textfield, 1f);

						Button account = new Button();
						account.setIcon(Styles.IMG_SEARCH);
						account.setDisabledIcon(Styles.IMG_SEARCH_DIS);
						account.setStyleName("borderless v-button-borderless");
						account.addActionListener(mainActionProcessor);
						account.setActionCommand(EVENT_EMPLOYMENT_ACCOUNT_INFO);
						// Stores this row's bean on the button so mainActionProcessor can recover
						// it from the event source.
						account.set(ofl.BEAN_KEY, empRevHistoryBean);

						row.add(account);

					}
					return row;
				}
				
				c = super.getComponent(currentBean, columnName);
				return c;
			}

		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {
			EmploymentReviewHistoryBean empRevBean = (EmploymentReviewHistoryBean) currentBean; 

			if (columnName.equalsIgnoreCase("STATUS")) {
				// The status code picks the message key, so code 2 reads
				// campaign.reviewers.status.2; approved adds dark green and revoked adds red.
				int status = empRevBean.getReviewState();
				LabelState l = new LabelState();
				l.styles = new ArrayList<String>();
				l.text = Messages.getString("campaign.reviewers.status." + status);
				if (status == ReviewStatus.APPROVED.getCode())
					l.styles.add(Styles.COLOR_GREEN_DARK_STR);
				if (status == ReviewStatus.REVOKED.getCode() || status == ReviewStatus.REVOKED.getCode())
					l.styles.add(Styles.COLOR_RED_STR);
				return l;
			}

			else if (columnName.equalsIgnoreCase("APPLICATION_NAME")) {
				
				// A non-null entitlement_id selects the current entitlement fields; otherwise the
				// history fields ending in _h are used, the same rule the name and description
				// columns follow.
				if (empRevBean.getEntitlement_id() != null)
					return empRevBean.getApplication_name();

				return empRevBean.getApplication_name_h();
			}

			else if (columnName.equalsIgnoreCase("ENTITLEMENT_NAME")) {
				LabelState l = new LabelState();
				l.styles = new ArrayList<String>();
				if (empRevBean.getEntitlement_id() != null) {
					l.text =empRevBean.getEntitlement_nameI18n();
					EntitlementType eType = EntitlementType.get((empRevBean.getEntitlement_type()));
					// The null checks come first so a missing flag counts as false instead of
					// failing on unboxing; only a value of 1 sets a flag.
					boolean isAttributeBased = (empRevBean.getEntitlement_attributeBased() != null && empRevBean.getEntitlement_attributeBased() == 1);
					boolean isRequired = (empRevBean.getEntitlement_required() != null && empRevBean.getEntitlement_required() == 1);
					// The icon path depends on the entitlement type and both flags; a row that is
					// both attribute-based and required is also coloured brown.
					l.resources.put("icon", ResourceReference.create(DeskStyles.getImage(Styles.getEntitlementTypeImagePath(eType,true,isAttributeBased,isRequired)),
							null, "icon"));
					if (isAttributeBased && isRequired) {
						l.styles.add(Styles.COLOR_BROWN_STR);
					}
				} else {
					// Same rules as the branch above, read from the history fields.
					l.text = empRevBean.getEntitlement_name_h();
					EntitlementType eType = EntitlementType.get(empRevBean.getEntitlement_type_h());
					boolean isAttributeBased = (empRevBean.getEntitlement_attributeBased_h() != null && empRevBean.getEntitlement_attributeBased_h() == 1);
					boolean isRequired = (empRevBean.getEntitlement_required_h() != null && empRevBean.getEntitlement_required_h() == 1);
					l.resources.put("icon", ResourceReference.create(DeskStyles.getImage(Styles.getEntitlementTypeImagePath(eType,true,isAttributeBased,isRequired)),
							null, "icon"));
					if (isAttributeBased && isRequired) {
						l.styles.add(Styles.COLOR_BROWN_STR);
					}
				}
				return l;
			}

			else if (columnName.equalsIgnoreCase("DESCRIPTION")) {
				if (empRevBean.getEntitlement_id() != null)
					return empRevBean.getEntitlement_description();

				return empRevBean.getEntitlement_description_h();
			}

			else if (columnName.equalsIgnoreCase("REVDATE")) {
				Date d = empRevBean.getReviewDate();
				if (d != null) {
					// Formats as day/month/four-digit year; a null review date gives a null cell
					// value instead.
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					
					return sdf.format(empRevBean.getReviewDate());
				}

				return null;

			}

			else if (columnName.equalsIgnoreCase("REVIEWER")) {
				Long certFirstOwnerId = empRevBean.getCertFirstOwner_id();
				// The reviewer cell reads name surname [code]; with no first owner id the value is
				// null.
				if (certFirstOwnerId != null ) {
					String name = (empRevBean.getCertFirstOwner_name() != null ? empRevBean.getCertFirstOwner_name() :"");
					String surname = (empRevBean.getCertFirstOwner_surname() != null ? empRevBean.getCertFirstOwner_surname() :"");
					return name + " " +surname + " ["+ empRevBean.getCertFirstOwner_code() + "]";
				}

				return null;

			}
			// Any other column, such as ATTESTATION_NAME, falls back to the base renderer.
			return super.getColumnValue(currentBean, columnName);
		};

	};
	
}
