/*
 * Customizes table cells for delegation rows. The delegation-active column becomes a LabelState
 * carrying an icon, with a text renderer, and the ou column joins the organizational unit name and
 * code. Other columns fall back to the base renderer.
 */
package com.ibm.igi.toolkit.web.delegation;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashSet;
import java.util.Set;

public class DelegationTableCellRenderer extends BasicTableCellRenderer{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 761227028947673159L;

	@Override
	public Set<String> craftedValueColumns() {
		// Lists the two columns whose values getColumnValue builds itself.
		Set<String> c= new HashSet<String>();
		c.add("DELEGATIONACTIVE");
		c.add("OU");
		return c;
	}
	
	@Override
	protected Class getColumnType(String columnName) {
		if("DELEGATIONACTIVE".equalsIgnoreCase(columnName)){
			return LabelState.class;
		}
		return super.getColumnType(columnName);
	}
	
	@Override
	public Renderer getColumnRenderer(String columnName) {
		
		if("DELEGATIONACTIVE".equalsIgnoreCase(columnName)){
			return new TextRenderer();
		}
		return super.getColumnRenderer(columnName);
	}
	
	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		
		// Every row bean must be a DelegationBean, or the cast throws ClassCastException.
		DelegationBean bean= DelegationBean.class.cast(currentBean);

		if (columnName.equalsIgnoreCase("delegationActive")) {
			LabelState l= new LabelState();
			// Active delegations get the default image and inactive ones the delete image, and the
			// chosen theme resource is turned into an external image reference stored under the
			// key icon.
			ThemeResource icon = Styles.IMG_DELETE_VAADIN;
			if(bean.isDelegationActive()){
				icon = Styles.IMG_DEFAULT_VAADIN;
			}

			l.resources.put("icon", ResourceReference.create(Styles.getExternalImage(icon),null,"icon"));
			return l;
		}else if(columnName.equalsIgnoreCase("ou")){
			
			// For example, name Sales and code S01 give "Sales [S01]", and a null part is printed
			// as null.
			return bean.getOrganizationalunit_name() +" [" + bean.getOrganizationalunit_code() + "]";
		}
		return super.getColumnValue(currentBean, columnName);
	}
	
}
