/*
 * Shows entitlement rights in a read-only, unselectable five-column table whose rows are
 * EntitlementRightsBean objects. The constructor declares the columns with sorting disabled and
 * installs the anonymous renderer held in entRightCellRenderer. That renderer turns four of the
 * columns into icon labels built from bean fields, and leaves entitlement_code to the base
 * renderer. The right_attributes text comes from concatenateValues, which joins values with ";"
 * and cuts the text off near 40 characters. Rows are reloaded only through refresh, which calls
 * super.start(null); init, clear and navigator_Select do nothing.
 */
package com.norterix.provisioning.component.right;

import com.norterix.provisioning.resource.localization.Messages;
import com.norterix.provisioning.utils.EntitlementRightsBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EntitlementRightTablePane extends DefaultMinimalPMPaneTable<EntitlementRightsBean> {
	
	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Example Vendor\n5725-T18\n"
					+ "(C)Copyright Example Vendor 2014-2016.\n"
					+ "US Government Users Restricted Rights - Use, duplication or\n"
					+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	
	private static final long serialVersionUID = -1743373193528320837L;
	private final Ctrl ctrl;
	private final IdeasTableModel pmTableModel;

	public EntitlementRightTablePane(Ctrl ct, IModel uModel) {
		super(uModel);
		this.ctrl = ct;

		setMainScreen(null, new Extent(1));

		final PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("entitlement_name",PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("permission_name",PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("entitlement_code",PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("right_name",PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("right_attributes",PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		
		setSuffisso("table.header.entitlement.right.");
		
		pmTableModel = new IdeasTableModel(colTable);
		pmTableModel.setMessages(Messages.class);
		// entRightCellRenderer is a field initializer, so it has already been assigned when
		// super(uModel) returns and before this line runs; setTable therefore never receives null
		// here.
		setTable(pmTableModel, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION, entRightCellRenderer, null);
		setSelezioneMultipla(true);
		
		removeNavigationRow();
	}	
	
	/**
	 * Renders entitlement_name, permission_name, right_name and right_attributes as LabelState
	 * cells drawn by LabelIconRenderer. Any other column falls through to BasicTableCellRenderer
	 * in each of the three methods, so the three name checks must stay in step with one another.
	 */
	BasicTableCellRenderer entRightCellRenderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = -2283728518679614645L;

		// entitlement_code is deliberately absent here and in the two methods below, so the base
		// renderer shows its raw value.
		public Set<String> craftedValueColumns() {
			Set<String> craftedColumns = new HashSet();

			craftedColumns.add("entitlement_name");
			craftedColumns.add("permission_name");
			craftedColumns.add("right_name");
			craftedColumns.add("right_attributes");

			return craftedColumns;
		}

		protected Class getColumnType(String columnName) {
			if (columnName.equalsIgnoreCase("entitlement_name")) {
				return LabelState.class;
			} else if (columnName.equalsIgnoreCase("permission_name")) {
				return LabelState.class;
			} else if (columnName.equalsIgnoreCase("right_name")) {
				return LabelState.class;
			} else if(columnName.equalsIgnoreCase("right_attributes")){
				return LabelState.class;
			} else {
				return super.getColumnType(columnName);
			}
		}

		public Renderer getColumnRenderer(String name) {
			if (name.equalsIgnoreCase("entitlement_name")) {
				return new LabelIconRenderer();
			} else if(name.equalsIgnoreCase("permission_name")){
				return new LabelIconRenderer();
			} else if(name.equalsIgnoreCase("right_name")) {
				return new LabelIconRenderer();
			} else if(name.equalsIgnoreCase("right_attributes")) {
				return new LabelIconRenderer();
			} else{
				return super.getColumnRenderer(name);
			}
		}

		protected Object getColumnValue(AbstractBean currentBean, String columnName) {

			EntitlementRightsBean entRightBean = (EntitlementRightsBean)currentBean;

			// Each flag is true only when the Long is non-null and exactly 1, so null, 0 or 2 all
			// give false; the two flags only choose which icon variant Styles returns.
			boolean isAttributeBased = entRightBean.getEntitlement_attributeBased() != null && entRightBean.getEntitlement_attributeBased().longValue() ==1 ? true:false;
			boolean isRequired = entRightBean.getEntitlement_required() != null && entRightBean.getEntitlement_required().longValue() == 1 ? true:false;

			// the value of the label instance is populated from the column name
			LabelState l = new LabelState();

			if (columnName.equalsIgnoreCase("entitlement_name")){
				l.text = entRightBean.getEntitlement_name();
				// The icon follows the row's own entitlement type code, whereas the permission
				// column below always uses the PERMISSION icon with the same two flags.
				EntitlementType eType = EntitlementType.get(entRightBean.getEntitlement_type());
				l.resources.put("icon", ResourceReference.create(DeskStyles.getImage(Styles.getEntitlementTypeImagePath(eType, true, isAttributeBased, isRequired)), null, "icon"));
				return l;
			} else if (columnName.equalsIgnoreCase("permission_name")){
				l.text = entRightBean.getPermission_name();
				l.resources.put("icon", ResourceReference.create(DeskStyles.getImage(Styles.getEntitlementTypeImagePath(EntitlementType.PERMISSION, true, isAttributeBased, isRequired)), null, "icon"));
				return l;
			} else if(columnName.equalsIgnoreCase("right_name")){
				// right_name always shows the same fixed rights icon, whatever the bean flags are.
				l.resources.put("icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images16x16/rights.png"), null, "icon"));
				l.text = entRightBean.getRight_name();
				return l;
			} else if(columnName.equalsIgnoreCase("right_attributes")){				
				// The attribute column gets text only and no icon.
				l.text = concatenateValues(entRightBean);
				return l;
			} else {
				return super.getColumnValue(currentBean, columnName);
			}

		}
	};

	/**
	 * Returns "" when the list is null, empty or holds only nulls. A single value is returned
	 * whole, even when it is longer than 40 characters. With several values, nulls are skipped and
	 * the rest are joined with ";", so ["abc", null, "def"] gives "abc;def". Before each value is
	 * appended, the code checks whether the current length plus that value's length exceeds 40; if
	 * it does, it appends "..." and returns at once. Example: two 20-character values give a
	 * 21-character result after the first one, then 21 + 20 = 41, so the output is the first value
	 * followed by ";...".
	 */
	private String concatenateValues(EntitlementRightsBean bean){
		String result = "";
			
		final List<String> values = bean.getRight_attributes();
		if (values != null && values.size() != 0) {
			if (values.size() == 1) {
				final String val = values.get(0);
				if (val != null) {
					result = val;
				}
			} else {
				for (String string : values) {
					if(string == null){
						continue;
					}
					if (result.length() + string.length() > 40) {
						result = result + "...";
						return result;
					} else {
						result = result + string + ";";
					}
				}
				// Strips the trailing separator left by the loop; an all-null list leaves result
				// empty, so the length check keeps it "".
				int i = result.lastIndexOf(";");
				if (result.length() > 0 && i != -1) {
					result = result.substring(0, i);
				}
			}
		}

		return result;
	}
	
	public void navigator_Select() {
		
	}
	
	public void init(AbstractBean ab) {
		
	}
	
	@Override
	public void refresh() {
		// Reloads rows through the base class's start(null) instead of from a list held by this
		// pane.
		super.start(null);
	}

	@Override
	public void clear() {
		
	}

}
