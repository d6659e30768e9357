/*
 * Renders the NAME and VALUE columns of the attribute table as LabelState cells drawn by
 * LabelIconRenderer; RightAttributePane uses it in viewFromRequest mode. NAME always carries the
 * fixed rights icon next to the attribute name. VALUE text depends on the bean's multiple flag:
 * joined values for multi-valued attributes, the single value otherwise, and the base renderer
 * when the flag is null.
 */
package com.norterix.provisioning.component.right;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RightAttributePaneRenderer extends BasicTableCellRenderer {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Example Vendor\n5725-T18\n"
					+ "(C)Copyright Example Vendor 2014-2016.\n"
					+ "US Government Users Restricted Rights - Use, duplication or\n"
					+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	
	/**
	 * for serialization
	 */
	private static final long serialVersionUID = 629461836951692431L;

	/**
	 * Return a set of the most complex columns to be treated as string
	 *
	 * @return set of nick names
	 */
	public Set<String> craftedValueColumns(){
		Set<String> craftedColumns = new HashSet();

		craftedColumns.add("NAME");
		craftedColumns.add("VALUE");

		return craftedColumns;
	}

	protected Class getColumnType(String columnName) {
		if (columnName.equalsIgnoreCase("NAME")) {
			return LabelState.class;
		} else if (columnName.equalsIgnoreCase("VALUE")) {
			return LabelState.class;
		}  else {
			return super.getColumnType(columnName);
		}
	}

	public Renderer getColumnRenderer(String name) {

		// The inner checks in this method and in getColumnType must match the columns handled by
		// getColumnValue, or the cell type and renderer will not fit the value produced.
		if (name.equalsIgnoreCase("NAME")) {
			return new LabelIconRenderer();
		} else if (name.equalsIgnoreCase("VALUE")) {
				return new LabelIconRenderer();
		} else{
			return super.getColumnRenderer(name);
		}
	}

	/**
	 * when evaluating row elements get calculated values
	 *
	 * @param currentBean the working bean
	 * @param columnName the working column
	 * @return the object corresponding to the column
	 */
	protected Object getColumnValue( AbstractBean currentBean, String columnName ){

		ServiceAttributeBean sab = (ServiceAttributeBean)currentBean;

		final LabelState label = new LabelState();

		if (columnName.equalsIgnoreCase("NAME")) {
			label.resources.put("icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images16x16/rights.png"), null, "icon"));
			label.text = sab.getName();
			return label;
		} else if (columnName.equalsIgnoreCase("VALUE")) {

			Boolean isMultiple = null;

			// Only a multiple flag of exactly 1 selects the joined text; 0 or any other non-null
			// value shows getValue directly. When the flag is null, the base class renders VALUE.
			if (sab.getMultiple() != null) {
				isMultiple = sab.getMultiple().longValue() == 1 ? true : false;

				if (isMultiple) {

					String txt = concatenateValues(sab);

					label.text = txt;
					
					// A joined text that spells "null" in any letter case becomes a null label
					// text, so no literal "null" is displayed.
					if(txt == null || "null".equalsIgnoreCase(txt)){
						label.text = null;
					}

					return label;
				} else {
					label.text = sab.getValue();
					return label;
				}
			} else {
				return super.getColumnValue(currentBean, columnName);
			}

		} else {
			return super.getColumnValue(currentBean, columnName);
		}
	}

	/**
	 * Make a concatenated string from a list of strings
	 *
	 * @param bean bean from which {@code List<String>} is extracted
	 * @return a proper string
	 */
	private String concatenateValues(ServiceAttributeBean bean){
		String result = "";
		final List<String> values = bean.getValues();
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
					if (string != null && result.length() + string.length() > 40) {
						result = result + "...";
						return result;
					} else {
						result = result + string + ";";
					}
				}
				int i = result.lastIndexOf(";");
				if (result.length() > 0 && i != -1) {
					result = result.substring(0, i);
				}
			}
		} else {
			final String val = bean.getValue();
			if (val != null) {
				result = val;
			}
		}

		return result;
	}
}
