/*
 * Renders one cell of an entitlement tree table as a new Label, chosen by column index. Column 0
 * shows the name with a parent or child icon and colour, column 1 a type icon and description,
 * column 2 the application name, and any other column an empty label.
 */
package com.ibm.norterix.igi.aa.console.component.upload.entitlement;

import com.norterix.aa.common.bean.frontendbean.upload.AAEntitlementBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.norterix.igi.aa.console.resource.AAStyles;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;

public class TreeCellRendererEntitlement extends DefaultTreeCellRenderer
{
	private static final long serialVersionUID = 3917586701358981685L;
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	@Override
	public Object getTreeCellRendererComponent(AbstractBean currentBean, int column,
			Object value)
	{
		AAEntitlementBean rmProfile = (AAEntitlementBean) currentBean;
		Label l = new Label();
		switch(column)
		{
		// An isParent of 1 gives dark grey text and the green down icon, 0 gives red text and the
		// red up icon, and an opened row also gets the light grey style. Any other value,
		// including null, keeps the empty icon and no colour.
		case 0:
			l.setText(rmProfile.getName());
			l.setIcon(AAStyles.IMG_EMPTY);
			if("1".equals(rmProfile.getIsParent()))
			{
				l.addStyleName(Styles.COLOR_GREY_DARK_STR);
				if(rmProfile.getOpened())
					l.addStyleName(Styles.COLOR_GREY_LIGHT_STR);

				l.setIcon(AAStyles.IMG_GREEN_DOWN);
			}
			else if("0".equals(rmProfile.getIsParent()))
			{
				l.addStyleName(Styles.COLOR_RED_STR);
				if(rmProfile.getOpened())
					l.addStyleName(Styles.COLOR_GREY_LIGHT_STR);

				l.setIcon(AAStyles.IMG_RED_UP);
			}
			return l;

		case 1:
			// The null check must come before the switch, which would otherwise fail when
			// unboxing. Codes 1 to 3 pick an icon; other codes get no icon but still a description
			// keyed by the code, e.g. type 2 looks up entitlement.entitlementType.2.
			if (rmProfile.getEntitlementType()!=null){
			    switch (rmProfile.getEntitlementType()){
			    case 1: l.setIcon(Styles.IMG_PROFILE);break;
			    case 2: l.setIcon(Styles.IMG_IT_ROLE);break;
			    case 3: l.setIcon(Styles.IMG_ROLE);break;
			    }
				l.setDescription(Messages.getString("entitlement.entitlementType."+rmProfile.getEntitlementType()));
			}
			return l;

		case 2:
			// A missing application name leaves the label empty.
			if(rmProfile.getApplication_name() != null){
				l.setText(rmProfile.getApplication_name());
			}
			return l;

		default:
			return l;
		}
	}
}
