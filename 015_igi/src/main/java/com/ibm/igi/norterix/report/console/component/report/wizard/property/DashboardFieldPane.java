/*
 * Specialises the report field table for the dashboard grouping step: it sets its own header key
 * prefix and hides the inherited order-by button. Its inner renderer gives the CHECK, NAME and
 * LOCALIZATION_CODE columns a component renderer and leaves every other column to the parent
 * renderer; step validation is the parent's unchanged.
 */
package com.ibm.igi.norterix.report.console.component.report.wizard.property;

import com.norterix.crossreport.common.bean.ReportFieldBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class DashboardFieldPane extends ReportFieldPane {


	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -3213497100550644181L;

	public DashboardFieldPane(Ctrl ct, IModel iModel, PMTableColumns columns) {
		super(ct, iModel, columns, null);
		// Column headers of this table are looked up under the dashboard grouping prefix rather
		// than the parent's.
		setSuffisso("table.dashboard.grouping.header.column.");
		//remove Order by button
		super.btnOrderBy.setVisible(false);
	}


	/**
	 * Empty body: a navigator selection causes no action in this pane.
	 */
	@Override
	public void navigator_Select() {
		
	}

	@SuppressWarnings("rawtypes")
	class DashboardFieldRender extends ReportFieldPane.ReportFieldRender {

		private static final long serialVersionUID = 1L;

		DashboardFieldRender() {
			super();
		}

		/**
		 * Get the renderer per column.
		 */
		@Override
		public Renderer getColumnRenderer(String columnName) {
			// The column name is upper-cased before the lookup, so "check" becomes "CHECK", is
			// found and gets a ComponentRenderer, while "orderBy" becomes "ORDERBY", is not found
			// and goes to the parent renderer.
			return getCraftedColumns().contains(columnName.toUpperCase()) ? (Renderer) (Object) new ComponentRenderer() : super.getColumnRenderer(columnName);
		}
		
		/**
		 * List of crafted columns. For these ones there is no value render and the method {@link #getComponent(AbstractBean, String)} is used to get the renderer
		 * component.
		 */
		@Override
		public Set<String> craftedValueColumns() {

			// A new set is built on every call; its entries are upper-case so they match the
			// upper-cased names tested in getColumnRenderer.
			HashSet<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("CHECK");
			craftedColumns.add("NAME");
			craftedColumns.add("LOCALIZATION_CODE");
			return craftedColumns;
		}

		/**
		 * Returns the component of the parent renderer for the given bean and column.
		 */
		@Override
		protected Component getComponent(AbstractBean currentBean, String columnName) {
			// A missing bean yields no component rather than an error.
			if (currentBean == null) {
				return null;
			}
			// Any bean that is not a ReportFieldBean makes this cast throw ClassCastException.
			ReportFieldBean bean = ReportFieldBean.class.cast(currentBean);
			Extent extent = new Extent(150, Extent.PX);
			TextField txt = new TextField();
			txt.setStyleName("Default.TextField");
			txt.setWidthOverride(extent);

			// The component actually returned comes from the parent renderer for the same bean and
			// column.
			return super.getComponent(currentBean, columnName);
		}
	}


	/**
	 * Gives exactly the parent's validation result.
	 */
	@Override
	public boolean isValidForNextStep() {
		if(super.isValidForNextStep()) {
			return true;
		}else {
			return false;
		}
	}
}
