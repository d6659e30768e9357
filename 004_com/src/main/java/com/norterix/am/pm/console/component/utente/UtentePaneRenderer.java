/*
 * Draws the user table's cells for NAME, ORGANIZATIONALUNIT_CODE and SODMAX and leaves other
 * columns to BasicTableCellRenderer. NAME and SODMAX become LabelState values carrying an icon
 * chosen from the bean, drawn by LabelIconRenderer. The unit column returns plain text, which is
 * why getColumnType and getColumnRenderer list only the two label columns.
 */
package com.norterix.am.pm.console.component.utente;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

/**
 * Class for customization cells.
 *
 */
public class UtentePaneRenderer extends BasicTableCellRenderer {
	public final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";

	private static final long serialVersionUID = -6883163557513354810L;

	public Set<String> craftedValueColumns() {
		Set<String> craftedColumns = new HashSet<String>();
		craftedColumns.add("NAME");
		craftedColumns.add("ORGANIZATIONALUNIT_CODE");
		craftedColumns.add("SODMAX");
		return craftedColumns;
	}

	/**
	 * @return LabelState which can include a style and an icon
	 */
	@Override
	protected Class getColumnType(String columnName) {
		if (columnName.equalsIgnoreCase("NAME"))
			return LabelState.class;
		
		if (columnName.equalsIgnoreCase("SODMAX"))
			return LabelState.class;
		else
			return super.getColumnType(columnName);
	}

	@Override
	public Renderer getColumnRenderer(String columnName) {
		if (columnName.equalsIgnoreCase("NAME")) 
			return new LabelIconRenderer();
		if (columnName.equalsIgnoreCase("SODMAX")) 
			return new LabelIconRenderer();		 
		else return super.getColumnRenderer(columnName);	
	}
	
	@Override
	protected Object getColumnValue(AbstractBean cBean, String columnName) {
		UserBean currentBean =  (UserBean)cBean;
		LabelState l = new LabelState();
		if (columnName.equalsIgnoreCase("NAME")) 	{
			// getImage picks the icon from the password-management flag and the master id; the
			// text is the bean's NAME attribute.
			ThemeResource img = getImage(currentBean);
			if (img!=null)
				l.resources.put("icon", ResourceReference.create(img, null, "icon"));
			
			l.text = (String)currentBean.getAttribute("NAME");
			return l;
		}
		else 
			if (columnName.equalsIgnoreCase("ORGANIZATIONALUNIT_CODE")) 
			{
				// Reads lower-case attribute names, unlike the column name. "Sales" and "S01" give
				// "Sales [S01]". A missing or empty code leaves the cell empty, while a missing
				// name still prints, as in "null [S01]".
				String ouName = (String) currentBean.getAttribute("organizationalunit_name");
				String ouCode = (String) currentBean.getAttribute("organizationalunit_code");
				if (ouCode == null || ouCode.equalsIgnoreCase(""))
					return null;
				else {
					String s = new String();
					s = ouName + " [" + ouCode + "]";
					return s;
				}
			}
				else
					if (columnName.equalsIgnoreCase("SODMAX")) {
						int sod = currentBean.getSodMax();
						// 2 gives a red dot, 1 yellow and 0 blue; any other value leaves the label
						// without an icon. The label carries no text, only the dot.
						ThemeResource image = sod==2?Styles.IMG_DOT_RED_VAADIN:
							                          sod==1?Styles.IMG_DOT_YELLOW_VAADIN:
							                          		sod==0?Styles.IMG_DOT_BLU_VAADIN:
							                                       null;

						if (image!=null)
							l.resources.put("icon", ResourceReference.create(image, null, "icon"));
						
						return l;
					}

			else return super.getColumnValue(cBean, columnName);
	}
	
	private ThemeResource getImage(AbstractBean aB)
	{
		UserBean userBean = (UserBean)aB;		

		// Only a stored value of 1 marks the user as disabled; null or any other value counts as
		// enabled.
		Boolean disable = Boolean.FALSE; 
		if (userBean.getPwdmanagement_disabled() != null)
			disable = userBean.getPwdmanagement_disabled().longValue()==1?Boolean.TRUE:Boolean.FALSE;
		
		// A non-null master id selects the UME icons, giving four cases: enabled or disabled, each
		// with or without a master id.
		Long masterId = userBean.getMaster_id();
		
		if (disable)
		{ // If user is disabled, ume or user.
			if (masterId==null)
				return Styles.IMG_USER_DIS_VAADIN;
			else
				return Styles.IMG_UME_DISABLED_VAADIN;
		}
		
		if (masterId != null)
			return Styles.IMG_UME_VAADIN;
		else
			return Styles.IMG_USER_VAADIN;
	}
}
