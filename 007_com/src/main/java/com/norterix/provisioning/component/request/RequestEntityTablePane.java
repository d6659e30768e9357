/*
 * Shows the field changes of an entity request as a read-only table of EntityScopeFieldBean rows.
 * The constructor picks the columns from the request type, sets a header key prefix, and gives the
 * base table a model that uses the Messages bundle, together with an inner cell renderer. That
 * renderer turns each shown bean property into a LabelState drawn by LabelIconRenderer, so every
 * listed column appears as label text. refresh() reloads rows through start(null).
 */
package com.norterix.provisioning.component.request;

import com.norterix.ap.backend.util.enums.EntityRequestType;
import com.norterix.ap.common.bean.EntityScopeFieldBean;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class RequestEntityTablePane extends DefaultMinimalPMPaneTable<EntityScopeFieldBean> {

	static public final String COPYRIGHT =
			"Licensed Materials - Property of Sample Vendor\n"
			+"5725-T18\n"
			+"(C)Copyright Sample Vendor. 2014-2016.\n"
			+"US Government Users Restricted Rights - Use, duplication or\n"
			+"disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	private static final long serialVersionUID = 7451561052383493585L;

	public RequestEntityTablePane(Ctrl ctrl, final IModel imodel, EntityRequestType ert) {
		super(imodel);
		PMTableColumns colTable = new PMTableColumns();
		// ENTITLEMENT and ENTITLEMENT_PROPERTIES share two columns and USER gets six. Any other
		// type adds no column, and a null ert throws NullPointerException on the switch.
		switch(ert) {
		case ENTITLEMENT:
		case ENTITLEMENT_PROPERTIES:
			colTable.addColumn("field");
			colTable.addColumn("newValue");
			break;
		case USER:
			colTable.addColumn("entity");
			colTable.addColumn("localization");
			colTable.addColumn("newValue");
			colTable.addColumn("oldValue");
			colTable.addColumn("field");
			colTable.addColumn("repository");
			break;
		}
		// The prefix names the header message keys, which the model resolves through the Messages
		// class set below.
		setSuffisso("table.header.user.entityscope.column.");
		removeNavigationRow();

		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);
		// Field initializers run before this constructor body, so entityTableCellRenderer is
		// already built here even though it is declared further down.
		setTable(tabModel, entityTableCellRenderer, null);
	}

	public void navigator_Select() {
	}

	@Override
	public void refresh() {
		// Reloads the table by calling the base start with no argument.
		start(null);
	}

	public void init(AbstractBean ab) {
	}

	/**
	 * Renderer for all six column names the constructor can add, matched case-insensitively, so
	 * "newValue" also matches "NewValue".
	 */
	private final BasicTableCellRenderer entityTableCellRenderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = -6909003276648080675L;

		// Columns whose cell values are built by this renderer
		public Set<String> craftedValueColumns() {
			// A new set is built on every call, so callers may change it.
			Set<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("ENTITY");
			craftedColumns.add("LOCALIZATION");
			craftedColumns.add("NEWVALUE");
			craftedColumns.add("OLDVALUE");
			craftedColumns.add("FIELD");
			craftedColumns.add("REPOSITORY");
			return craftedColumns;
		}

		/**
		 * Specify what is the column type for column named "columnName"
		 * 
		 * @return a raw type
		 */
		@SuppressWarnings("rawtypes")
		protected Class getColumnType(String columnName) {
			// Each of the six names maps to LabelState, matching the objects getColumnValue
			// returns for them; other names fall back to the base type.
			if (columnName.equalsIgnoreCase("Entity"))
				return LabelState.class;
			if (columnName.equalsIgnoreCase("Localization"))
				return LabelState.class;
			if (columnName.equalsIgnoreCase("NewValue"))
				return LabelState.class;
			if (columnName.equalsIgnoreCase("OldValue"))
				return LabelState.class;
			if (columnName.equalsIgnoreCase("Field"))
				return LabelState.class;
			if (columnName.equalsIgnoreCase("Repository"))
				return LabelState.class;
			return super.getColumnType(columnName);
		}

		/**
		 * In case of craftedValueColumns() names, one can specify a Renderer
		 */
		@SuppressWarnings("rawtypes")
		public Renderer getColumnRenderer(String columnName) {
			// A new LabelIconRenderer is created on every call.
			if (columnName.equalsIgnoreCase("Entity"))
				return new LabelIconRenderer();
			if (columnName.equalsIgnoreCase("Localization"))
				return new LabelIconRenderer();
			if (columnName.equalsIgnoreCase("NewValue"))
				return new LabelIconRenderer();
			if (columnName.equalsIgnoreCase("OldValue"))
				return new LabelIconRenderer();
			if (columnName.equalsIgnoreCase("Field"))
				return new LabelIconRenderer();
			if (columnName.equalsIgnoreCase("Repository"))
				return new LabelIconRenderer();
			return super.getColumnRenderer(columnName);
		}

		/**
		 * Transformation of values to be consistent to the Renderer transformation
		 */
		@SuppressWarnings("rawtypes")
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {

			// Every row bean must be an EntityScopeFieldBean; any other AbstractBean makes this
			// cast throw ClassCastException.
			EntityScopeFieldBean entityScopeFieldBean = (EntityScopeFieldBean) currentBean;

			// Each cell gets a fresh label, so a branch that sets no text leaves the default text
			// of LabelState.
			LabelState l = new LabelState();
			if (columnName.equalsIgnoreCase("Entity")) {
				l.text = entityScopeFieldBean.getEntityTypeEnum().getValue();
				return l;
			}
			if (columnName.equalsIgnoreCase("Localization")) {
				l.text = entityScopeFieldBean.getLocalization();
				return l;
			}
			if (columnName.equalsIgnoreCase("NewValue")) {
				// The new value is shown only if it is non-null and not "$NULL" in any letter
				// case. For example, "$null" leaves the label text unset.
				if(entityScopeFieldBean.getNewValue() != null && !entityScopeFieldBean.getNewValue().equalsIgnoreCase("$NULL"))
					l.text = entityScopeFieldBean.getNewValue();
				return l;			
			}
			if (columnName.equalsIgnoreCase("OldValue")) {
				l.text = entityScopeFieldBean.getOldValue();
				return l;
			}
			if (columnName.equalsIgnoreCase("Field")) {
				l.text = entityScopeFieldBean.getField();
				return l;
			}
			if (columnName.equalsIgnoreCase("Repository")) {
				l.text = entityScopeFieldBean.getRepository();
				return l;
			}
			
			// Names outside the six take the base class value unchanged.
			return super.getColumnValue(currentBean, columnName);
		}
	};

}
