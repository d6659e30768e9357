/*
 * Renders each table cell of a DriverBean row as a styled Label, chosen by the column name
 * ignoring case. Text columns copy one bean field into the label. "multitarget" and "state" show
 * an icon with a tooltip description instead of text. A null bean or an unmatched column name
 * yields null.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.driver;

import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.enums.ConnectorStatus;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

public class DriverTablePaneRender extends BasicTableCellRenderer {
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n" +
	"5725-T18\n" +
	"(C)Copyright Sample Vendor 2014-2016.\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	private static final long serialVersionUID = 6250364809183185226L;

	@Override
	protected Component getComponent(AbstractBean currentBean,
			String columnName) {
		if (currentBean == null) {
			return null;
		}
		// Every row bean must be a DriverBean, or this cast throws ClassCastException.
		DriverBean bean = DriverBean.class.cast(currentBean);
		if (columnName.equalsIgnoreCase("className")) {
			Label lab = new Label();
			lab.setStyleName("Default-Label");
			lab.setText(bean.getClassName());
			return lab;
		} else if (columnName.equalsIgnoreCase("multitarget")) {
			Label lab = new Label();
			lab.setStyleName("Default-Label");
			// true gives the default icon with the "is multitarget" text; false gives the delete
			// icon with the "no multitarget" text.
			if(bean.getMultitarget()){
				lab.setIcon(Styles.IMG_DEFAULT12);
				lab.setDescription(Messages.getString("driver.is.multitarget"));
			}else{
				lab.setIcon(Styles.IMG_DELETE12);
				lab.setDescription(Messages.getString("driver.no.multitarget"));
			}
			return lab;
		}  else if (columnName.equalsIgnoreCase("driverType_name")) {
			Label lab = new Label();
			lab.setStyleName("Default-Label");
			lab.setText(bean.getDriverType_name());
			return lab;
		}  else if (columnName.equalsIgnoreCase("name")) {
			Label lab = new Label();
			lab.setStyleName("Default-Label");
			lab.setText(bean.getName());
			return lab;
		}  else if (columnName.equalsIgnoreCase("value")) {
			Label lab = new Label();
			lab.setStyleName("Default-Label");
			lab.setText(bean.getValue());
			return lab;
		} else if (columnName.equalsIgnoreCase("state")) {
			Label lab = new Label();
			lab.setStyleName("Default-Label");
			// Only a state equal to the ENABLED code gets the default icon. Every other code shows
			// the delete icon and the "no enabled" text.
			if(bean.getState().intValue() == ConnectorStatus.ENABLED.getCode()){
				lab.setIcon(Styles.IMG_DEFAULT12);
				lab.setDescription(Messages.getString("driver.is.enabled"));
			}else{
				lab.setIcon(Styles.IMG_DELETE12);
				lab.setDescription(Messages.getString("driver.no.enabled"));
			}
			return lab;
		}
		// Any column name not matched above, compared without case, gets no component.
		return null;

	}
}
