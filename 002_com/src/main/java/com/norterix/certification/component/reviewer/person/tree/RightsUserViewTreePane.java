/*
 * Shows one reviewed user's entitlements in a tree table and lets the reviewer filter them.
 * initColumns sets up the table columns, and each cell is filled by the shared renderer through
 * ColumnValueProvider. createFilterScreen builds the filter controls and keeps them in fields.
 * readFilters later reads those fields into a new EmploymentReviewBean and an
 * EmploymentReviewOption, which it passes to the model. Because of this, readFilters depends on
 * createFilterScreen having run first. Both methods also share state held in reviewCommons, such
 * as the chosen application and the redirected-by-me search flag.
 */
package com.norterix.certification.component.reviewer.person.tree;

import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.enumeration.RedirectionStatus;
import com.norterix.certification.common.util.EmploymentReviewOption;
import com.norterix.certification.component.reviewer.person.tree.common.RightsReviewTreeTablePane;
import com.norterix.certification.model.rights.MdRightsReview;
import com.norterix.certification.model.rights.MdRightsReviewInspect;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.data.ValueProvider;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.AbstractRenderer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pane specialisation for the per-user view, adding user-specific columns and filters to the
 * shared rights-review tree table.
 */
public class RightsUserViewTreePane extends RightsReviewTreeTablePane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n"+
			"US Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 8818143021566568599L;
	
	/**
	 * Review-status filter; its selected index is translated to a status code through
	 * reviewCommons.getHmReviewStatus() when the filters are read.
	 */
	private SelectField sfReviewStatus;
	
	/**
	 * Redirection filter; the code it maps to also decides whether reviewCommons searches for
	 * items redirected by the current reviewer.
	 */
	private SelectField sfRedirectionStatus;
	
	private SelectField sfPreviouslyReviewed;
	
	private TextField fieldEnt;
	
	private SelectField sfType;
	
	/**
	 * When ticked, the filter asks for visibility violations with the value 1; when unticked the
	 * option is left null.
	 */
	private CheckBox cbViolations;
	
	private SelectField sfHierarchy;
	
	
	
	/**
	 * The superclass takes selectionBehavior before readOnly, the reverse of this constructor's
	 * parameter order, and receives a fixed true as its sixth argument.
	 */
	public RightsUserViewTreePane (Ctrl parent, MdRightsReview modelInit, UserReviewBean uBean, boolean readOnly, DefaultPMPaneTable.SelectionBehavior selectionBehavior, Button buttonClose) {
		super(parent, modelInit, uBean, selectionBehavior, readOnly, true, buttonClose);
	}
	
	/**
	 * Supplies a column's cell value by asking the shared renderer to build the cell for this tree
	 * table, the row bean and the column id, so one class serves every column.
	 */
	public class ColumnValueProvider<T> implements ValueProvider<AbstractBean, T> {
		private static final long serialVersionUID = 1L;
		private String colName;

		public ColumnValueProvider( String colName ){
            this.colName = colName;
        }

        @Override
        public T apply( AbstractBean ol ){
            // The cast to T is unchecked, so the column's value type is whatever generateCell
            // returns for that column id.
            return (T) renderer.generateCell( treeTable, ol, colName);
        }

    }
	
	/**
	 * Columns appear in the order of listColumns. A column gets a value renderer only if
	 * craftedValueColumnsRender has one for its id; otherwise it is added as a component column.
	 * Each header text is looked up by prefixing the id, e.g.
	 * "table.header.user.column.APPLICATION_NAME".
	 */
	@Override
	protected void initColumns() {
		ArrayList<String> listColumns = new ArrayList<String>();
		listColumns.add("BUTTONS3");
		listColumns.add("APPLICATION_NAME");
		listColumns.add("ENTITLEMENT_NAME");
		// The entitlement code column is added only for multi-language installations; otherwise it
		// is absent from both the columns and the visible list.
		if(Console.getApp().getAuth().isMultiLanguage())
			listColumns.add("ENTITLEMENT_CODE");
		listColumns.add("GROUP_NAME_CODE");
		listColumns.add("HIERARCHY_NAME");
		listColumns.add("ENTITLEMENT_DESCRIPTION");
		listColumns.add("ENTITLEMENT_DETAILS");
		listColumns.add("VISIBILITYVIOLATION");
		HashMap<String, AbstractRenderer> renderes = this.renderer.craftedValueColumnsRender();
		for(String column : listColumns) {
			AbstractRenderer colRenderer = renderes.get(column);
			if(colRenderer != null) {
				this.treeTable.addColumn(new ColumnValueProvider<>(column), colRenderer).setId(column);
			} else {
				this.treeTable.addComponentColumn(new ColumnValueProvider<>(column)).setId(column);
			}
			//definisco le intestazioni
			this.treeTable.setColumnHeader(column, Messages.getString("table.header.user.column." + column));
		}
		// Tree expand controls are drawn in the entitlement name column; the id must match one of
		// the ids added above.
		this.treeTable.setHierarchyColumn("ENTITLEMENT_NAME");
		this.treeTable.setVisibleColumns(listColumns.toArray());
		
	}
	
	
	/**
	 * Lays out a four-cell outer grid at 25% per cell. The first three cells hold two-column
	 * label/control grids split 30/70, and an empty label fills the fourth. The controls are
	 * stored in fields so readFilters can read them later.
	 */
	@Override
	protected Component createFilterScreen() {
		Grid filterGrid = new Grid(4);
		filterGrid.setColumnWidth(0, new Extent(25, Extent.PERCENT));
		filterGrid.setColumnWidth(1, new Extent(25, Extent.PERCENT));
		filterGrid.setColumnWidth(2, new Extent(25, Extent.PERCENT));
		filterGrid.setColumnWidth(3, new Extent(25, Extent.PERCENT));
		filterGrid.setHeight(60, Sizeable.Unit.PIXELS);
		filterGrid.setWidth("90%");
		
		Grid firstGrid = new Grid(2);
		firstGrid.setColumnWidth(0, new Extent(30, Extent.PERCENT));
		firstGrid.setColumnWidth(1, new Extent(70, Extent.PERCENT));
		
		//applicazione
		Label lblApp = new Label(Messages.getString("campaign.reviewers.application"));
		lblApp.setStyleName("display-label-bold");
		firstGrid.add(lblApp);
		// The application selector row is built and handled by reviewCommons, and the chosen
		// application is read back later through reviewCommons.getApplicationBean().
		Row appGrid = reviewCommons.createFilterApplication(mainActionProcessor);
		firstGrid.add(appGrid);
		
		//entitlement
		Label lblEnt = new Label(Messages.getString("entitlement.panel.filter.searchentity"));
		lblEnt.setStyleName("display-label-bold");
		firstGrid.add(lblEnt);
		fieldEnt = new TextField();
		fieldEnt.setStyleName("Default.TextField");
		fieldEnt.setWidthOverride(new Extent(150));
		firstGrid.add(fieldEnt);
		
		//Tipo Entitlement
		Label lblType = new Label(Messages.getCommonString("entitlement.type"));
		lblType.setStyleName("display-label-bold");
		firstGrid.add(lblType);
		sfType = new SelectField(reviewCommons.getListType());
		sfType.setCellRenderer(new EntitlementTypeRender());
		sfType.setStyleName("Default.SelectField");
		sfType.setWidthOverride(new Extent(155));
		sfType.setTextInputAllowed(false);
		// Preselecting the first type matters because readFilters calls getCode on the selected
		// type without checking it.
		sfType.setSelectedIndex(0);
		firstGrid.add(sfType);
		
		Grid secondGrid = new Grid(2);
		secondGrid.setColumnWidth(0, new Extent(30, Extent.PERCENT));
		secondGrid.setColumnWidth(1, new Extent(70, Extent.PERCENT));
		
		//Review status
		Label lblStatus = new Label(Messages.getString("campaign.reviewers.status"));
		lblStatus.setStyleName("display-label-bold");
		sfReviewStatus = new SelectField();
		sfReviewStatus.setStyleName("Default.SelectField");
		sfReviewStatus.setWidthOverride(new Extent(150));
		sfReviewStatus.setModel(reviewCommons.getReviewStatusModel());
		// The blank " " item acts as the null selection, letting the reviewer clear the status
		// choice.
		sfReviewStatus.setNullSelectionItemId(" ");
		sfReviewStatus.setNullSelectionAllowed(true);
		sfReviewStatus.setTextInputAllowed(false);
		secondGrid.add(lblStatus);
		secondGrid.add(sfReviewStatus);
		
		//Redirection status
		Label lblOwnerStatus = new Label(Messages.getString("campaign.reviewers.owner"));
		lblOwnerStatus.setStyleName("display-label-bold");
		sfRedirectionStatus = new SelectField();
		sfRedirectionStatus.setStyleName("Default.SelectField");
		sfRedirectionStatus.setWidthOverride(new Extent(150));
		sfRedirectionStatus.setModel(reviewCommons.getRedirectionStatusModel());
		// Index 0 is preselected and null selection is disabled, so the redirection lookup always
		// receives a chosen index.
		sfRedirectionStatus.setSelectedIndex(0);
		sfRedirectionStatus.setNullSelectionAllowed(false);
		sfRedirectionStatus.setTextInputAllowed(false);
		secondGrid.add(lblOwnerStatus);
		secondGrid.add(sfRedirectionStatus);
		
		//Gerarchie
		Label lblHierarchy = new Label(Messages.getString("campaign.reviewers.hierarchy"));
		lblHierarchy.setStyleName("display-label-bold");
		sfHierarchy = new SelectField();
		sfHierarchy.setStyleName("Default.SelectField");
		sfHierarchy.setWidthOverride(new Extent(150));
		// The hierarchy choices are built from the reviewed user's bean, so that bean must be
		// available when the filter screen is created.
		sfHierarchy.setModel(reviewCommons.getInvolvedHierarchyModel(getUserReviewBean()));
		sfHierarchy.setNullSelectionAllowed(false);
		sfHierarchy.setTextInputAllowed(false);
		sfHierarchy.setCellRenderer(new ListCellRenderer() {
			private static final long serialVersionUID = -3615037618344328313L;

			public String getListCellRendererComponent(Object value) {
				HierarchyBean bean = HierarchyBean.class.cast(value);
				// Every list value is cast to HierarchyBean, and a hierarchy without a name shows
				// as empty text.
				return (bean.getName() == null ? "" : bean.getName() );
			}
			
		});
		secondGrid.add(lblHierarchy);
		secondGrid.add(sfHierarchy);
		
		Grid thirdGrid = new Grid(2);
		thirdGrid.setColumnWidth(0, new Extent(30, Extent.PERCENT));
		thirdGrid.setColumnWidth(1, new Extent(70, Extent.PERCENT));
		
		//reviewed
		Label lblPreviouslyReviewed = new Label(Messages.getString("campaign.reviewers.reviewed"));
		lblPreviouslyReviewed.setStyleName("display-label-bold");
		sfPreviouslyReviewed = new SelectField();
		sfPreviouslyReviewed.setStyleName("Default.SelectField");
		sfPreviouslyReviewed.setWidthOverride(new Extent(150));
		sfPreviouslyReviewed.setModel(reviewCommons.getFormerlyReviewedModel());
		sfPreviouslyReviewed.setNullSelectionItemId(" ");
		sfPreviouslyReviewed.setNullSelectionAllowed(true);
		sfPreviouslyReviewed.setTextInputAllowed(false);
		thirdGrid.add(lblPreviouslyReviewed);
		thirdGrid.add(sfPreviouslyReviewed);
		
		//Violations
		cbViolations = new CheckBox(Messages.getString("campaign.reviewers.visibility"));
		cbViolations.setStyleName("display-label-bold");
		cbViolations.setSelected(false);
		// The empty label occupies the label column so the checkbox lines up with the controls
		// above it.
		thirdGrid.add(new Label(""));
		thirdGrid.add(cbViolations);
		
		filterGrid.add(firstGrid);
		filterGrid.add(secondGrid);
		filterGrid.add(thirdGrid);
		filterGrid.add(new Label(""));
		return filterGrid;
	}
	
	@Override
	public void init(AbstractBean ab) {
		// The cast throws ClassCastException for any bean other than UserReviewBean.
		UserReviewBean bean = UserReviewBean.class.cast(ab);
		initUserReviewerBean(bean);
	}

	/**
	 * Each call starts from a new EmploymentReviewBean, so values from a previous search do not
	 * carry over. Selected indices are turned into codes through the reviewCommons maps, and an
	 * index missing from a map gives null for that option. The finished option is handed to the
	 * model through setInit.
	 */
	@Override
	protected void readFilters() {
		this.employmentReviewBean = new EmploymentReviewBean();
		// The free-text entitlement filter is set, after normalizedString, only when the field
		// holds non-empty text.
		if(this.fieldEnt.getText() != null && !this.fieldEnt.getText().equals(""))
			this.employmentReviewBean.setEntitlement_genericFilter(normalizedString(this.fieldEnt.getText()));
		EntitlementType type = (EntitlementType)this.sfType.getSelectedItem();
		this.employmentReviewBean.setEntitlement_type(type.getCode());
		this.employmentReviewBean.setPersonToReview_code(getUserReviewBean().getCode());
		this.employmentReviewBean.setPersonToReview_id(getUserReviewBean().getId());
		// Application id and name are filtered only when an application has been chosen.
		if(reviewCommons.getApplicationBean() != null) {	
			this.employmentReviewBean.setApplication_id(reviewCommons.getApplicationBean().getId());
			this.employmentReviewBean.setApplication_name(reviewCommons.getApplicationBean().getName());
		}
		Integer previouslyReviewed = reviewCommons.getHmPreviouslyReviewed().get(sfPreviouslyReviewed.getSelectedIndex());
		EmploymentReviewOption reviewOption = new EmploymentReviewOption();
		reviewOption.setPreviouslyReviewed(previouslyReviewed);
		reviewOption.setReviewState(reviewCommons.getHmReviewStatus().get(sfReviewStatus.getSelectedIndex()));
		Integer redirectionStatus = reviewCommons.getHmRedirectionStatus().get(sfRedirectionStatus.getSelectedIndex());
		// The flag is reset before the test so a true value from an earlier search does not
		// persist when another status is chosen.
		reviewCommons.setSearchRedirectedByMe(false);
		// The null check comes first because comparing the int code with the Integer unboxes it.
		if(redirectionStatus != null && RedirectionStatus.REDIRECTED_BY_ME.getCode() == redirectionStatus) {
			reviewCommons.setSearchRedirectedByMe(true);
		}
		reviewOption.setRedirected(redirectionStatus);
		reviewOption.setVisibilityViolation((cbViolations.isSelected()) ? 1 : null);
		HierarchyBean hierarchyBean = (HierarchyBean) sfHierarchy.getSelectedItem();
		// A selected hierarchy whose id is null leaves the option's hierarchy unset, so no
		// hierarchy filter is applied.
		if(hierarchyBean!=null && hierarchyBean.getId()!=null) {
			reviewOption.setHierarchyBean(hierarchyBean);
		}
		((MdRightsReviewInspect)this.model).setInit(reviewOption);
	}

}
