/*
 * A full-size tab pane carrying an id, a free key/value map and a companion component. Once bound
 * with setTab, it mirrors its visibility and caption onto that TabSheet tab.
 */
package com.ibm.igi.toolkit.web.component.layout;

import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;
import com.vaadin.ui.TabSheet;

import java.util.HashMap;
import java.util.Map;

public class AuthTab extends ContentPane {

	private Map<String, Object> attrs = new HashMap<String, Object>();

	private static final long serialVersionUID = -7350764345862585181L;

	
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Vendor\n"
			+ "5725-T18\n"
			+ "(C)Copyright Acme Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Vendor.\n\n";

	String myId;
	private Component pane;

	public AuthTab(String myId) {
		this.setSizeFull();
		// MarginInfo order is top, right, bottom, left, so only the top margin is on.
		this.setMargin(new MarginInfo(true, false, false, false));
		this.myId = myId;
		super.add(new ContentPane());
	}

	public String getMyId() {
		return myId;
	}

	// tab of the sheet this pane belongs to, kept in sync with visibility and caption
	private TabSheet.Tab tab = null;

	public void setTab(TabSheet.Tab tab) {
		this.tab = tab;
	}

	@Override
	public void setVisible(boolean visible) {
		// The tab takes isVisible() after the super call rather than the argument, so both end in
		// the same state.
		super.setVisible(visible);
		if (tab != null) {
			tab.setVisible(this.isVisible());
		}
	}

	public void set(String key, Object value) {
		attrs.put(key, value);
	}

	public Object get(String key) {
		return attrs.get(key);
	}

	@Override
	public void setCaption(String title) {
		// Before setTab is called, only the pane's own caption changes.
		if (tab != null) {
			tab.setCaption(title);
		}

		super.setCaption(title);
	}

	public void setPane(Component c) {
		pane = c;

	}

	public Component getPane() {

		return pane;
	}

}
