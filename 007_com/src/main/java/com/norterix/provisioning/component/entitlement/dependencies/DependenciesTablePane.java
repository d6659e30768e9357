/*
 * Shows a table of entitlements, one row per SwimEntitlementBean, where each row has a single
 * action button that moves that entitlement into or out of a pending add list or a pending remove
 * list held by EntitlementData. The constructor builds the columns from the ENTITLEMENT column
 * configuration and installs dependencyCellRenderer, which builds the crafted cells and binds the
 * ACTION button to actionListener. A click passes from actionListener to mainActionProcessor,
 * which updates entitlementData and the bean's operation, redraws the row and then runs the
 * EntitlementUserPane_manage command through ctrl. initEntitlementData has to be called before
 * rows are drawn or clicked, and init supplies the bean that refresh passes to start.
 */
package com.norterix.provisioning.component.entitlement.dependencies;

import com.norterix.ap.backend.util.enums.EntityRequestOperation;
import com.norterix.ap.backend.util.enums.frontend.TableHeaderEntity;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.norterix.provisioning.component.util.ColumnReader;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.resource.APStyle;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.vaadin.shared.ui.button.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class DependenciesTablePane extends DefaultMinimalPMPaneTable<SwimEntitlementBean> {

    public static final java.lang.String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" +

            "(C)Copyright IBM Corp. 2014-2016.\n" +

            "US Government Users Restricted Rights - Use, duplication or\n" +

            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +"\n";
	private static final long serialVersionUID = -6701891637987160414L;
	
	private SwimEntitlementBean swimEntBean;
	 
	private EntitlementData entitlementData;
	 
	private EntitlementType entTypeToManage = null;
	/**
	 * Set once in the constructor: true gives every row an EVENT_ADD button checked against the
	 * to-add list, and false gives an EVENT_REMOVE button checked against the to-remove list.
	 */
	private boolean isAdd = false;

    private final Ctrl ctrl;
	
	/**
	 * These two values serve both as the button id in the ACTION cell and as the action command
	 * that mainActionProcessor compares.
	 */
	private final static String EVENT_ADD = "EVENT_ADD";
	private final static String EVENT_REMOVE = "EVENT_REMOVE";


	IdeasTableModel tabModel;

	public DependenciesTablePane(Ctrl ctrl, IModel imodel, EntitlementType roleToManage, boolean isAdd) {
		super( imodel );
		
		this.entTypeToManage = roleToManage;
		this.isAdd = isAdd;
        this.ctrl = ctrl;

		BeanList<CfgDisplayEntityFieldBean> columns = ColumnReader.getColumns(TableHeaderEntity.ENTITLEMENT);

		setMainScreen(null, new Extent(0));

		PMTableColumns colTable = new PMTableColumns();
		for (CfgDisplayEntityFieldBean column : columns) 
			colTable.addColumn(column.getName());

		tabModel = new IdeasTableModel(colTable);

		// dependencyCellRenderer is built by a field initializer, so it is already set here: Java
		// runs all instance initializers after super(imodel) returns and before the rest of this
		// constructor body.
		setTable(tabModel, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION, dependencyCellRenderer, null);

		this.removeNavigationRow();
		
	}

    /**
     * Must be called before any row is rendered or clicked, because both the ACTION cell and the
     * click handler read entitlementData without a null check.
     */
    public void initEntitlementData(EntitlementData entData) {
        this.entitlementData = entData;
    }

    public void navigator_Select() {}
	
	@Override
	public void refresh() {
	   // Passes the bean stored by the last non-null init call, or null if init never received
	   // one.
	   start(swimEntBean);		
	}

	public void init(AbstractBean bean) {
		// A null bean is ignored, so the previously stored bean stays in place for refresh.
		if(bean != null) {
			swimEntBean = (SwimEntitlementBean) bean;
		
		}
	}
	
	BasicTableCellRenderer dependencyCellRenderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = 1512415313210931350L;

		// The returned names are exactly the columns that getColumnValue builds itself; every
		// other column falls through to the superclass.
		public Set<String> craftedValueColumns() {
			Set<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("ACTION");
			craftedColumns.add("NAMEI18N");
			craftedColumns.add("DESCRIPTIONI18N");
			craftedColumns.add("VISIBILITYVIOLATION");
			craftedColumns.add("OU_DESC");
			craftedColumns.add("OU_OWNER");
			craftedColumns.add("OWNER_CODE");
			
			return craftedColumns;
		}

		// ACTION is typed as LabelButtonsState and the three label columns as LabelState, pairing
		// with the renderers that getColumnRenderer picks for the same names.
		@Override
		protected Class getColumnType(String columnName) {
			
			if( columnName.equalsIgnoreCase("ACTION")) {
				return LabelButtonsState.class;
			}
			if( columnName.equalsIgnoreCase("NAMEI18N")) {
				return LabelState.class;
			}
			if( columnName.equalsIgnoreCase("DESCRIPTIONI18N")) {
				return LabelState.class;
			}
			if( columnName.equalsIgnoreCase("VISIBILITYVIOLATION")) {
				return LabelState.class;
			}
			
			return super.getColumnType(columnName);
		}

		@Override
		public Renderer getColumnRenderer(String columnName) {

			if( columnName.equalsIgnoreCase("ACTION")) {
				// The button renderer is bound to actionListener, which is how a click in this
				// column reaches mainActionProcessor.
				return new LabelButtonsRenderer(actionListener);
			}
			if( columnName.equalsIgnoreCase("NAMEI18N")) {
				return new LabelIconRenderer();
			}
			if( columnName.equalsIgnoreCase("DESCRIPTIONI18N")) {
				return new LabelIconRenderer();
			}
			if( columnName.equalsIgnoreCase("VISIBILITYVIOLATION")) {
				return new LabelIconRenderer();
			}
			
			return super.getColumnRenderer(columnName);
		}
		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {
				SwimEntitlementBean swimEntBean = (SwimEntitlementBean) currentBean;

				if( columnName.equalsIgnoreCase("ACTION") ) {
					LabelButtonsState labelButtons = new LabelButtonsState();

					ButtonState button = new ButtonState();
					button.styles = new ArrayList<String>();
					button.styles.add("Icon-Button-TextOnly");

					// the button is colored when the entitlement is already marked for the operation
					if(isAdd) {
						button.id = EVENT_ADD;
						// Membership is looked up by a key made of id, group id and employment id
						// joined by underscores, for example id 12, group 4 and employment 7 give
						// 12_4_7; mainActionProcessor rebuilds the same key.
						if(entitlementData.getToAdd().containsKey(swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId())) {
							button.styles.add(Styles.COLOR_GREEN_DARK_STR);
						}
					}else {
						button.id = EVENT_REMOVE;
						if(entitlementData.getToRemove().containsKey(swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId())) {
							button.styles.add(Styles.COLOR_RED_STR);
						}
					}

					// The button id stored here is the value that actionListener later compares
					// against EVENT_ADD and EVENT_REMOVE.
					labelButtons.setLabelButtonState(button.id, null, button);

					return labelButtons;
				}					

				if( columnName.equalsIgnoreCase("NAMEI18N") ) {
					LabelState entitlement = new LabelState();
					EntitlementType.get(swimEntBean.getType());
					entitlement.resources.put("icon",ResourceReference.create(DeskStyles.getImage(Styles.getEntitlementTypeImagePath(swimEntBean, true)), null, "icon"));
					entitlement.text = swimEntBean.getNameI18n();

					entitlement.styles = new ArrayList<String>();
					entitlement.styles.add(Styles.getAttrPermRequiredColor(swimEntBean));

					return entitlement;
				}

				if( columnName.equalsIgnoreCase("DESCRIPTIONI18N") ) {
					LabelState l = new LabelState();
					l.text = swimEntBean.getDescriptionI18n();
					return l;
				}
				if( columnName.equalsIgnoreCase("OWNER_CODE") ) {
					// Stays null when the person code is null or empty; otherwise it becomes
					// surname, name and code, e.g. surname B, name A and code 42 give "B A [42]",
					// and a missing name leaves two spaces before the bracket.
					String owner = null;

					if(swimEntBean.getPerson_code() != null  && !"".equalsIgnoreCase(swimEntBean.getPerson_code())){
						String name = swimEntBean.getPerson_name() != null ? swimEntBean.getPerson_name() : "";
						String surname = swimEntBean.getPerson_surname() != null ? swimEntBean.getPerson_surname() : "";
						owner = surname + " "+name+" ["+swimEntBean.getPerson_code()+"]";
					}

					return owner;
				}
				if( columnName.equalsIgnoreCase("OU_DESC") ) {
					return swimEntBean.getGroup_description();
				}
				if( columnName.equalsIgnoreCase("OU_OWNER") ) {
					return swimEntBean.getGroup_owner();
				}
				if( columnName.equalsIgnoreCase("VISIBILITYVIOLATION") ) {
					LabelState l = new LabelState();
					// A value of 1 shows the exclamation mark image, any other non-null value
					// shows a blank transparent image, and null leaves the label without an icon.
					if (swimEntBean.getVisibilityViolation() != null) {
						Boolean vv = swimEntBean.getVisibilityViolation() == 1 ? Boolean.TRUE : Boolean.FALSE;
						if (vv != null) {
							ThemeResource image = vv ? Styles.IMG_EXCLAMATION_MARK_VAADIN : APStyle.IMG_BLANK_TRANSPARENT_VAADIN;
							if (image != null)
							{
								l.resources.put("icon",ResourceReference.create(Styles.getExternalImage(image), null, "icon"));
							}
						}
					}
					return l;
				}


			return super.getColumnValue(currentBean, columnName);
		}
	};

	/**
	 * Forwards the clicked widget id as the action command; ids other than the two event constants
	 * pass through unchanged, and mainActionProcessor then does nothing with them.
	 */
	private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() {

		public void click(MultiClickableRenderer.RendererMultiClickEvent event) {
			String eventName = event.getClickedWidgetId();
			if(event.getClickedWidgetId().equals(EVENT_ADD)) {
				eventName = DependenciesTablePane.EVENT_ADD;
			} else if (event.getClickedWidgetId().equals(EVENT_REMOVE)) {
				eventName = DependenciesTablePane.EVENT_REMOVE;
			}
			try {
				mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, eventName));
			} catch (RuntimeException re) {
				// The exception is logged with the command name and then rethrown, so the caller
				// still sees the failure.
				logger.error("Exception while handeling event: " + eventName, re);
				throw re;
			}
			
		}
	};



	ActionListener mainActionProcessor = new ActionListener() {      

		private static final long serialVersionUID = -3269292478937960418L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// The clicked row comes from the grid and the renderer click it wraps.
			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
			
			if ((command.equals(EVENT_ADD))) {   // add
				// Each click toggles the entry: a bean already in the to-add list is taken out and
				// its operation cleared, otherwise it gets the ADD operation and is put in.
				if(entitlementData.getToAdd().containsKey(swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId())) {
					entitlementData.removeFromToAdd(swimEntBean);

					swimEntBean.setOperation(null);
				} else {
					swimEntBean.setOperation(EntityRequestOperation.ADD.getValue());
                    entitlementData.setToAdd(swimEntBean);
				}
				// The row is drawn again, its button coloured from entitlementData.
				refreshRow(swimEntBean);
                // Runs only after entitlementData and the row have been updated, in both the add
                // and the remove branch.
                ctrl.execute("EntitlementUserPane_manage");
				return;
			} else if(command.equals(EVENT_REMOVE)) {
				// The same toggle as the add branch, applied to the to-remove list with the REMOVE
				// operation.
				if(entitlementData.getToRemove().containsKey(swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId())) {
                    entitlementData.removeFromToRemove(swimEntBean);

					swimEntBean.setOperation(null);
				} else {
					swimEntBean.setOperation(EntityRequestOperation.REMOVE.getValue());
                    entitlementData.setToRemove(swimEntBean);
                }
				refreshRow(swimEntBean);
                ctrl.execute("EntitlementUserPane_manage");
                return;
            }
		}     
	};



	
}
