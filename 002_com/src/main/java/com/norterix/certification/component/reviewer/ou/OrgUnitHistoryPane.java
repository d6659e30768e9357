/*
 * Shows a paged table of review-history records for an organizational unit, one
 * JobUnitReviewHistoryBean per row. The constructor picks the columns from firstPage and either
 * adds a two-field search strip or hides it together with the button row. A "ricerca" command
 * copies the entitlement and application filters into the model, reloads the table and sends
 * "Note_reset" to the controller. Selecting a row sends that one bean under "Note_ViewDetail". The
 * cell renderer reads current entitlement fields when the record has an entitlement id, and the
 * "_h" fields otherwise.
 */
package com.norterix.certification.component.reviewer.ou;

import com.norterix.certification.common.bean.JobUnitReviewHistoryBean;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.model.ouent.MdOuEntitlementHistory;
import com.norterix.certification.model.ouent.MdOuHistory;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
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
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class OrgUnitHistoryPane extends DefaultPMPaneTable<JobUnitReviewHistoryBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" + 
			"(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 8087017163240921885L;
	private TextField fieldEntitlement;
	private TextField fieldApplication;
	
	private final Ctrl ctrl;

	public OrgUnitHistoryPane(Ctrl ctrl, IModel mod, boolean firstPage, boolean showFilter) {
		super(mod);
		
		this.ctrl = ctrl;
		
		// mainActionProcessor and historyCellRenderer are field initializers, which Java runs
		// right after super(mod) returns, so both are already set when this line and setTable
		// below use them.
		setBottonRow(mainActionProcessor, 0, true);
		disabilitaAdd();
		disabilitaRemove();
		
		// With the filter off, the button row is hidden as well and the two text fields read by
		// the search handler are never created. With it on, the search strip takes an extent of
		// 40.
		if(!showFilter){			
			setMainScreen(null, new Extent(0));
			this.hideButtonRow(true);
		}else{			
			setMainScreen(getSearchComponent(), new Extent(40));
		}
		
		// Column order here is the display order. With firstPage and a multi-language setup there
		// are seven columns; without firstPage only the four review columns remain.
		PMTableColumns colTable = new PMTableColumns();
		if(firstPage){
			colTable.addColumn("APPLICATION_NAME");
			colTable.addColumn("ENTITLEMENT_NAME");
			if(Console.getApp().getAuth().isMultiLanguage())
				colTable.addColumn("ENTITLEMENT_CODE");
		}
		colTable.addColumn("REVIEWER");
		colTable.addColumn("REVDATE");
		colTable.addColumn("STATUS");
		colTable.addColumn("ATTESTATION_NAME");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setSuffisso("history.table.header.column.");
		setTable(tabModel, historyCellRenderer, null);
		setSelezioneMultipla(false);
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 52195108971921009L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// Only the "ricerca" command is handled; any other command is ignored.
			if(command.equals("ricerca") ){
				IModel model = getModel();
				// Both model types take the same two filters. A model of any other type is
				// reloaded with no filter change.
				if(model instanceof MdOuEntitlementHistory) {
					((MdOuEntitlementHistory)model).setEntitlementName(normalizedString(fieldEntitlement.getText()));
					((MdOuEntitlementHistory)model).setApplicationName(normalizedString(fieldApplication.getText()));
				} else if(model instanceof MdOuHistory) {
					((MdOuHistory)model).setEntitlementName(normalizedString(fieldEntitlement.getText()));
					((MdOuHistory)model).setApplicationName(normalizedString(fieldApplication.getText()));
				}
				// The model is set back before loading. start gets no paging, unlike refresh,
				// which passes the table's current paging. The notes are reset only after the
				// reload is started.
				setModel(model);
				start(null,null);
				ctrl.execute("Note_reset");
				return;
			}
		}	
	};

	private Component getSearchComponent(){
		Grid grid = new Grid(2);
		grid.setStyleName("Default.LayoutGrid");

		Label lblEntitlement = new Label(Messages.getString("entitlement.name"));
		lblEntitlement.setStyleName("display-label-bold");
		grid.add(lblEntitlement);
		fieldEntitlement = new TextField();
		fieldEntitlement.setStyleName("Default.TextField");
		fieldEntitlement.setWidth(new Extent(200, Extent.PX));
		grid.add(fieldEntitlement);

		Label lblNome = new Label(Messages.getString("application.name"));
		lblNome.setStyleName("display-label-bold");
		grid.add(lblNome);
		fieldApplication = new TextField();
		fieldApplication.setStyleName("Default.TextField");
		fieldApplication.setWidth(new Extent(200, Extent.PX));
		grid.add(fieldApplication);

		return grid;
	}
	
	@Override
	public void clear() {
		super.clear();
		this.refresh();
	}

	public void init(AbstractBean ab) {} 

	@Override
	public void refresh() {
		start(null, getTableModel().getPaging());
	}

	public void navigator_Select() {

		// Multiple selection is switched off in the constructor, so this is the only selected row.
		// It is wrapped in a one-element list because the command takes a list parameter.
		JobUnitReviewHistoryBean juRevBean = (JobUnitReviewHistoryBean) getSelectedBean();

		List<JobUnitReviewHistoryBean> l = new ArrayList<JobUnitReviewHistoryBean>();
		l.add(juRevBean);
		ctrl.executeParams("Note_ViewDetail", new Object[]{ l });
	}

	BasicTableCellRenderer historyCellRenderer = new BasicTableCellRenderer(){
		private static final long serialVersionUID = 812985178474277918L;

		// ENTITLEMENT_CODE and ATTESTATION_NAME have no branch in getColumnValue below, so their
		// values come from the base renderer.
		public Set<String> craftedValueColumns() {
			Set<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("ENTITLEMENT_NAME");
			craftedColumns.add("ENTITLEMENT_CODE");
			craftedColumns.add("APPLICATION_NAME");
			craftedColumns.add("REVIEWER");
			craftedColumns.add("REVDATE");
			craftedColumns.add("STATUS");
			craftedColumns.add("ATTESTATION_NAME");
			return craftedColumns;
		}

		@Override
		public Renderer getColumnRenderer(String columnName) {
			if(columnName.equalsIgnoreCase("ENTITLEMENT_NAME")){
				return new LabelIconRenderer();
			}else if(columnName.equalsIgnoreCase("STATUS")){
				return new LabelIconRenderer();
			}
			return super.getColumnRenderer(columnName);
		}

		@Override
		protected Class getColumnType(String columnName) {
			if(columnName.equalsIgnoreCase("ENTITLEMENT_NAME")){
				return LabelState.class;
			}else if(columnName.equalsIgnoreCase("STATUS")){
				return LabelState.class;
			}
			return super.getColumnType(columnName);
		}

		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {

			JobUnitReviewHistoryBean juRevBean = (JobUnitReviewHistoryBean)currentBean;

			if(columnName.equalsIgnoreCase("STATUS")){

			// The numeric review state serves twice: as the suffix of the message key for the
			// text, and in comparisons with ReviewStatus codes for the colour. APPROVED gets dark
			// green, REVOKED gets red, and any other state gets no colour style.
			int status = juRevBean.getReviewState();
			LabelState l = new LabelState();
			l.styles = new ArrayList<String>();
			l.text = Messages.getString("campaign.reviewers.status." + status);

			if(status == ReviewStatus.APPROVED.getCode()){
				l.styles.add(Styles.COLOR_GREEN_DARK_STR);
			}
			
			if(status == ReviewStatus.REVOKED.getCode() || status == ReviewStatus.REVOKED.getCode()){
				l.styles.add(Styles.COLOR_RED_STR);
			}
			
			return l;
			
			} else if(columnName.equalsIgnoreCase("APPLICATION_NAME")){

				// A non-null entitlement id selects the current application name. Without one, the
				// "_h" copy kept on the record is shown instead.
				if(juRevBean.getEntitlement_id() != null){
					return juRevBean.getApplication_name();
				}else{
					return juRevBean.getApplication_name_h();
				}

			} else if(columnName.equalsIgnoreCase("ENTITLEMENT_NAME")){				

				LabelState l = new LabelState();
				l.styles = new ArrayList<String>();
				if(juRevBean.getEntitlement_id() != null){
					l.text = juRevBean.getEntitlement_nameI18n();
					EntitlementType eType = EntitlementType.get(juRevBean.getEntitlement_type());
					
					// The flags are numbers, and only the value 1 counts as true; null or any
					// other value is false. The icon path depends on the entitlement type and both
					// flags. Only when both flags are true does the text turn brown.
					boolean isAttributeBased = juRevBean.getEntitlement_attributeBased() != null && juRevBean.getEntitlement_attributeBased().longValue() == 1;
					boolean isRequired = juRevBean.getEntitlement_required() != null && juRevBean.getEntitlement_required().longValue() == 1;
					l.resources.put("icon", ResourceReference.create(DeskStyles.getImage(Styles.getEntitlementTypeImagePath(eType, true, isAttributeBased, isRequired)), null, "icon"));
					
					if(isAttributeBased && isRequired){
						l.styles.add(Styles.COLOR_BROWN_STR);
					}
				} else {
					// This branch mirrors the one above but reads the "_h" fields kept on the
					// record, for a row without an entitlement id.
					l.text = juRevBean.getEntitlement_name_h();
					boolean isAttributeBased = juRevBean.getEntitlement_attributeBased_h() != null && juRevBean.getEntitlement_attributeBased_h().longValue() == 1;
					boolean isRequired = juRevBean.getEntitlement_required_h() != null && juRevBean.getEntitlement_required_h().longValue() == 1;
					EntitlementType eType = EntitlementType.get(juRevBean.getEntitlement_type_h());
					l.resources.put("icon", ResourceReference.create(DeskStyles.getImage(Styles.getEntitlementTypeImagePath(eType, true, isAttributeBased, isRequired)), null, "icon"));
					if(isAttributeBased && isRequired){
						l.styles.add(Styles.COLOR_BROWN_STR);
					}
				}
				return l;
				
			} else if(columnName.equalsIgnoreCase("DESCRIPTION")){

				if(juRevBean.getEntitlement_id() != null){
					return juRevBean.getEntitlement_description();
				}else{
					return juRevBean.getEntitlement_description_h();
				}

			} else if(columnName.equalsIgnoreCase("REVDATE")){
				// The date is shown as day, month and four-digit year joined by slashes, with a
				// new formatter made for each cell. A missing date leaves the cell empty.
				Date d = juRevBean.getReviewDate();
				
				if(d != null){
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					return sdf.format(juRevBean.getReviewDate());
				}else
					return null;

			} else if(columnName.equalsIgnoreCase("REVIEWER")){
				
				// A reviewer is shown only when the first-owner id is set. A missing name or
				// surname becomes an empty string. For example, a null name, surname "X" and code
				// "C1" give " X [C1]".
				Long certFirstOwnerId = juRevBean.getCertFirstOwner_id();
				
				if(certFirstOwnerId != null){
					String name = (juRevBean.getCertFirstOwner_name() != null) ? juRevBean.getCertFirstOwner_name() : "";
					String surname = (juRevBean.getCertFirstOwner_surname() != null) ? juRevBean.getCertFirstOwner_surname() : "";
					return name + " " + surname +" ["+juRevBean.getCertFirstOwner_code()+"]";
				} else
					return null;

			}
			// Columns without a branch above, including DESCRIPTION when it is not among the
			// table's columns, fall through to the base renderer.
			return super.getColumnValue(currentBean, columnName);
		}
	};

}
