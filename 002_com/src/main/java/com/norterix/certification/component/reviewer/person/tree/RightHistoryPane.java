/*
 * Shows a table of history rows for reviewed rights (right name, old and new value, entitlement,
 * reviewer, review date, status), optionally topped by a search form. The constructor builds the
 * button row, then either the form or a bare layout, and sets up eight columns and their cell
 * renderer. The "ricerca" action copies the form values into the shared filterBean and calls
 * refresh, which hands that bean and the table's current paging to start to reload rows.
 * historyCellRenderer turns each loaded bean into cell values, with STATUS and ENTITLEMENT built
 * as LabelState objects drawn by LabelIconRenderer.
 */
package com.norterix.certification.component.reviewer.person.tree;

import com.norterix.certification.common.bean.EmploymentReviewRightHistoryBean;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.renderers.Renderer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RightHistoryPane extends DefaultPMPaneTable<EmploymentReviewRightHistoryBean> {

	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Example Corp" + "\n" +
		"5725-T18" + "\n" +
		"(C)Copyright Example Corp. 2014-2016." + "\n" +
		"US Government Users Restricted Rights - Use, duplication or" + "\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Example Corp." + 		"\n\n";
	
	private static final long serialVersionUID = 8087017163240921885L;

	/**
	 * Search criteria shared by the search handler, refresh and clear; created once in the
	 * constructor and only mutated afterwards, so every reload reuses the last values written into
	 * it.
	 */
	private EmploymentReviewRightHistoryBean filterBean;
	
	private SelectField selectStatus;
	private TextField 	fieldRight;
	private TextField 	fieldEntitlement;
	private TextField 	fieldCode;
	
	/**
	 * The controller class
	 */
	private final Ctrl ctrl;
	
	public RightHistoryPane(Ctrl ctrl, IModel mod, boolean firstPage, boolean showFilter) {
		super(mod);
		
		this.ctrl = ctrl;
		filterBean = new EmploymentReviewRightHistoryBean();
		
		//set button row
		setBottonRow(mainActionProcessor, 0, true);
		// The pane only displays history, so adding and removing rows are switched off.
		disabilitaAdd();
		disabilitaRemove();
		
		//filter visible only when requested
		if (!showFilter) {
			// Without a filter the main screen gets zero height and the button and navigation rows
			// are removed; getSearchComponent is never called, so the form fields stay null and
			// the search handler, which reads them, depends on the form having been built.
			setMainScreen(null, new Extent(0));
			hideButtonRow(true);
			removeNavigationRow();
		}
		else {
			setMainScreen(getSearchComponent(), new Extent(40));
		}
		
		//table
		PMTableColumns  colTable = new PMTableColumns();
		colTable.addColumn("rightName");
		colTable.addColumn("rightValueOld");
		colTable.addColumn("rightValueNew");
		colTable.addColumn("ENTITLEMENT");
		colTable.addColumn("entitlement_code");
		// The last three columns are marked not sortable; the first five keep the default ordering
		// option.
		colTable.addColumn("REVIEWER", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("REVDATE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("STATUS", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		
		//set table props
		setSuffisso("history.table.header.column."); //$NON-NLS-1$
		setTable(tabModel, historyCellRenderer, null);
		setSelezioneMultipla(false);
	}
	
	/**
	 * Handles only the "ricerca" command; any other command falls through and does nothing.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) { //$NON-NLS-1$
				if(filterBean!=null){
					//status
					ReviewStatus item = (ReviewStatus) selectStatus.getSelectedItem();
					// No selection clears the status criterion; a chosen status is stored by its
					// numeric code.
					filterBean.setReviewState(item !=null ? Integer.valueOf(item.getCode()) : null);

					//name
					String rightName = normalizedString(fieldRight.getText());
					filterBean.setRightName(rightName);

					//entitlement_name
					String rightEntitlementName = normalizedString(fieldEntitlement.getText());
					filterBean.setEntitlement_nameI18n(rightEntitlementName);

					//entitlement_code
					String rightEntitlementCode = normalizedString(fieldCode.getText());
					filterBean.setEntitlement_code(rightEntitlementCode);
				}
				// Reload runs after the criteria are written, so the query sees the new values.
				refresh();
				return;
			}
		}
	};


	/**
	 * Builds four label and input pairs, each in its own horizontal row, and places the rows into
	 * the four cells of a 2 by 2 grid in the order added, all aligned middle right.
	 */
	private Component getSearchComponent() {
		//row 1: right name
		Label labelRight = new Label(Messages.getString("right.name"));
		labelRight.setStyleName("display-label-bold");    

		fieldRight = new TextField();
		fieldRight.setStyleName("Default.TextField");//$NON-NLS-1$
		fieldRight.setWidthOverride(new Extent(150));

		Label labelStatus = new Label(Messages.getString("status"));
		labelStatus.setStyleName("display-label-bold");
		// Offers the statuses from getReviewStatusModel; each is shown through the message key
		// "campaign.right.status." plus its code, the same key family the STATUS column uses.
		selectStatus = new SelectField(getReviewStatusModel());
		selectStatus.setStyleName("Default.SelectField");//$NON-NLS-1$
		selectStatus.setCellRenderer(new ListCellRenderer() {
			public String getListCellRendererComponent(Object value) {
				ReviewStatus type = (ReviewStatus)value;
				return Messages.getString("campaign.right.status." + type.getCode());
			}
		});
		selectStatus.setWidthOverride(new Extent(155));
		// Allowing and starting with a null selection means the first search applies no status
		// filter; disabling text input limits choices to the listed values.
		selectStatus.setNullSelectionAllowed(true);
		selectStatus.setTextInputAllowed(false);
		selectStatus.setSelectedItem(null);

		Label labelEntitlement = new Label(Messages.getString("entitlement.name"));
		labelEntitlement.setStyleName("display-label-bold");
		fieldEntitlement = new TextField();
		fieldEntitlement.setStyleName("Default.TextField");//$NON-NLS-1$
		fieldEntitlement.setWidthOverride(new Extent(150));

		Label labelCode = new Label(Messages.getString("entitlement.detail.code"));
		labelCode.setStyleName("display-label-bold");
		fieldCode = new TextField();
		fieldCode.setStyleName("Default.TextField");//$NON-NLS-1$
		fieldCode.setWidthOverride(new Extent(150));

		//FILTER
		//first row
		HorizontalLayout rowName = new HorizontalLayout();
		rowName.setSizeUndefined();
		rowName.setSpacing(true);
		rowName.addComponent(labelRight);
		rowName.addComponent(fieldRight);

		//second row
		HorizontalLayout rowStatus = new HorizontalLayout();
		rowStatus.setSizeUndefined();
		rowStatus.setSpacing(true);
		rowStatus.addComponent(labelStatus);
		rowStatus.addComponent(selectStatus);

		//third row
		HorizontalLayout rowEntName = new HorizontalLayout();
		rowEntName.setSizeUndefined();
		rowEntName.setSpacing(true);
		rowEntName.addComponent(labelEntitlement);
		rowEntName.addComponent(fieldEntitlement);

		//fourth row
		HorizontalLayout rowEntCode = new HorizontalLayout();
		rowEntCode.setSizeUndefined();
		rowEntCode.setSpacing(true);
		rowEntCode.addComponent(labelCode);
		rowEntCode.addComponent(fieldCode);

		//layout griglia principale
		Grid mainGrid = new Grid(2, 2); 
		mainGrid.setSpacing(false);
		mainGrid.setMargin(new MarginInfo(false, true, false, false)); //right margin
		mainGrid.setSizeUndefined();
		mainGrid.setWidth("70%");
		mainGrid.addComponent(rowName);
		mainGrid.addComponent(rowStatus);
		mainGrid.addComponent(rowEntName);
		mainGrid.addComponent(rowEntCode);

		//align
		mainGrid.setComponentAlignment(rowName, Alignment.MIDDLE_RIGHT);
		mainGrid.setComponentAlignment(rowStatus, Alignment.MIDDLE_RIGHT);
		mainGrid.setComponentAlignment(rowEntName, Alignment.MIDDLE_RIGHT);
		mainGrid.setComponentAlignment(rowEntCode, Alignment.MIDDLE_RIGHT);

		return mainGrid;
	}
	
	/**
	 * Offers PENDING, REVOKED and EDITED as filter choices; APPROVED, although coloured in the
	 * table, is not among them.
	 */
	private DefaultListModel getReviewStatusModel(){
		List<ReviewStatus> status = new ArrayList<ReviewStatus>();
		
		status.add(ReviewStatus.PENDING);
		status.add(ReviewStatus.REVOKED);
		status.add(ReviewStatus.EDITED);
		
		DefaultListModel lm = new DefaultListModel(status);
		return lm;
	}
	
	@Override
	public void clear() {
		// filterBean is not reset here, so the reload after the base clear still uses the last
		// search criteria.
		super.clear();
		refresh();
	}

	public void init(AbstractBean ab) {
	}

	@Override
	public void refresh() {
		// Reloads with the shared criteria and the table model's current paging, so page settings
		// carry over between searches.
		start(filterBean, this.getTableModel().getPaging());
	}	

	public void navigator_Select() {}
	
	/**
	 * Supplies the value, type and renderer of every column; getColumnRenderer, getColumnType and
	 * getColumnValue must agree for STATUS and ENTITLEMENT, which all treat as LabelState.
	 */
	BasicTableCellRenderer historyCellRenderer = new BasicTableCellRenderer() {
		
		public Set<String> craftedValueColumns() {
			// Lists all eight columns declared in the constructor.
			final Set<String> craftedColumns = new HashSet<String>();

			craftedColumns.add("rightName");
			craftedColumns.add("rightValueOld");
			craftedColumns.add("rightValueNew");
			craftedColumns.add("ENTITLEMENT");
			craftedColumns.add("entitlement_code");
			craftedColumns.add("REVIEWER");
			craftedColumns.add("REVDATE");
			craftedColumns.add("STATUS");

			return craftedColumns;
		}
		
		@Override
		public Renderer getColumnRenderer(String columnName) {
			// Column names are matched ignoring case, as in the two methods below.
			if (columnName.equalsIgnoreCase("STATUS")) return new LabelIconRenderer();
			if (columnName.equalsIgnoreCase("ENTITLEMENT")) return new LabelIconRenderer();
			return super.getColumnRenderer(columnName);
		}
		
		@Override
		protected Class getColumnType(final String columnName) {
			if (columnName.equalsIgnoreCase("STATUS")) return LabelState.class;
			if (columnName.equalsIgnoreCase("ENTITLEMENT")) return LabelState.class;
			return super.getColumnType(columnName);
		}
		
		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {
			final EmploymentReviewRightHistoryBean employmentReviewRightHistoryBean = (EmploymentReviewRightHistoryBean) currentBean;

			if(columnName.equalsIgnoreCase("STATUS")) {
				// The code picks both the text and the colour: message key
				// "campaign.right.status." plus the code; green for APPROVED, red for REVOKED,
				// orange for EDITED, and no colour style for any other code.
				int status = employmentReviewRightHistoryBean.getReviewState();
				
				// A Vaadin state's styles list starts out null, so it is created before styles are
				// added.
				LabelState l = new LabelState(); l.styles=new ArrayList<String>();
				l.text =  Messages.getString("campaign.right.status." + status);
				
				if(status == ReviewStatus.APPROVED.getCode()) l.styles.add(Styles.COLOR_GREEN_DARK_STR);
				if(status == ReviewStatus.REVOKED.getCode() || status == ReviewStatus.REVOKED.getCode()) l.styles.add(Styles.COLOR_RED_STR);
				if(status == ReviewStatus.EDITED.getCode() || status == ReviewStatus.EDITED.getCode()) l.styles.add(Styles.COLOR_ORANGE_STR);
				
				return l;
			}

			if(columnName.equalsIgnoreCase("ENTITLEMENT")) {
				//TIPOLOGY
				EntitlementType eType = EntitlementType.get(employmentReviewRightHistoryBean.getEntitlement_type());
				// Each flag is true only for a non-null value equal to 1; null or any other number
				// counts as false.
				boolean isAttributeBased = employmentReviewRightHistoryBean.getEntitlement_attributeBased()!= null && employmentReviewRightHistoryBean.getEntitlement_attributeBased() == 1L;
				boolean isRequired = employmentReviewRightHistoryBean.getEntitlement_required()!= null && employmentReviewRightHistoryBean.getEntitlement_required() == 1L;
				
				//RETRIEVE NAME
				String entitlementName = employmentReviewRightHistoryBean.getEntitlement_nameI18n() != null ? 
											employmentReviewRightHistoryBean.getEntitlement_nameI18n() :
											employmentReviewRightHistoryBean.getEntitlement_name();
				
				
				LabelState entitlement = new LabelState();
				entitlement.text = entitlementName;
				// The icon is stored under the resource key "icon"; the style list then gets the
				// image path for the row's own entitlement type.
				entitlement.resources.put("icon", ResourceReference.create(DeskStyles.getImage(Styles.getEntitlementTypeImagePath(EntitlementType.PERMISSION, true, isAttributeBased, isRequired)), null, "icon"));
				
				entitlement.styles = new ArrayList<String>();
				entitlement.styles.add(Styles.getEntitlementTypeImagePath(eType, true, isAttributeBased, isRequired));
				// Brown is added only when the entitlement is both attribute-based and required.
				if(isAttributeBased && isRequired) entitlement.styles.add(Styles.COLOR_BROWN_STR);
				
				return entitlement;
			}
			if(columnName.equalsIgnoreCase("entitlement_code")) {
				return employmentReviewRightHistoryBean.getEntitlement_code();
			}
			
			if(columnName.equalsIgnoreCase("rightName")) return employmentReviewRightHistoryBean.getRightName();
			if(columnName.equalsIgnoreCase("rightValueOld")) return employmentReviewRightHistoryBean.getRightValueOld();
			if(columnName.equalsIgnoreCase("rightValueNew")) return employmentReviewRightHistoryBean.getRightValueNew();
			// Filled only when a first owner id exists, otherwise null; missing name parts become
			// empty strings while the code is appended unchecked, so name "Ann", no surname and
			// code "X1" give "Ann  [X1]" with two spaces.
			if(columnName.equalsIgnoreCase("REVIEWER")) {
				Long certFirstOwnerId = employmentReviewRightHistoryBean.getCertFirstOwner_id();
				if(certFirstOwnerId != null) {
					String name = employmentReviewRightHistoryBean.getCertFirstOwner_name() != null ? employmentReviewRightHistoryBean.getCertFirstOwner_name() :"";
					String surname = employmentReviewRightHistoryBean.getCertFirstOwner_surname() != null ? employmentReviewRightHistoryBean.getCertFirstOwner_surname() : "";

					return name + " " + surname + " [" + employmentReviewRightHistoryBean.getCertFirstOwner_code() + "]";
				}
				return null;
			}
			if(columnName.equalsIgnoreCase("REVDATE")) {
				Date d = employmentReviewRightHistoryBean.getReviewDate();
				// A null review date yields a null cell.
				if(d!=null){ 
					//locale-specific medium date/time pattern
					com.ibm.icu.text.SimpleDateFormat df = (com.ibm.icu.text.SimpleDateFormat) com.ibm.icu.text.SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Console.getApp().getLocale());
					//rimetto a SimpleDateFormat
					SimpleDateFormat sdf = new SimpleDateFormat(df.toPattern(), Console.getApp().getLocale());			

					// The date is formatted with that pattern in the application's current locale.
					return sdf.format(employmentReviewRightHistoryBean.getReviewDate());
				}
				else return null;
			}
				
			//default:
			return super.getColumnValue(currentBean, columnName);
		}
	};
}
