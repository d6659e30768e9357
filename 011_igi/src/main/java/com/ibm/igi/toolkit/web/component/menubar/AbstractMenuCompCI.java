/*
 * Base for menu buttons that turn a selected flag into one of three visual states, with subclasses
 * naming the style for each state.
 */
package com.ibm.igi.toolkit.web.component.menubar;

import com.ibm.igi.toolkit.web.component.echo.extended.MenuButton;

public abstract class AbstractMenuCompCI extends MenuButton {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example\n" + 
			"5725-T18\n" + 
			"(C)Copyright Example Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" + 
			"\n";

	private static final long serialVersionUID = -8107173778822709452L;


	
	private boolean isEnabled = true;
	
	
	public void setSelected(boolean isSelected) {
		// Unselecting falls back to enabled or disabled according to isEnabled, which starts true.
		setState(isSelected ? STATE.selected : (isEnabled ? STATE.enabled :STATE.disabled));
	}
	

	public abstract String getSelectedStyle();
	public abstract String getDefaultStyle();
	public abstract String getDisabledStyle();
}
