/*
 * Extends the entitlement table renderer with an ACCOUNT column. For each entitlement with an id,
 * it shows a disabled text field listing the accounts as "account [config]" pairs and, when a Ctrl
 * is supplied, a search button. Clicking that button passes the row's EntitlementBean to the Ctrl
 * through the "EntitlementAccountCellRenderer_manageAccount" call. The cell is wrapped in an
 * EditableComponent whose value is the field's text. All other columns are handled by the parent
 * renderer.
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement.render;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class EntitlementAccountCellRenderer extends EntitlementTableCellRenderer {

	public static final String	COPYRIGHT = "Licensed Materials - Property of Example Corp\n" + "5725-T18\n"
			+ "(C)Copyright Example Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final String EVENT_MANAGE_ACCOUNT = "manage_account";

	/**
	 * May be null. In that case no button is built and the listener does nothing.
	 */
	private Ctrl ctrl;

	public EntitlementAccountCellRenderer(Ctrl ctrl) {
		this.ctrl = ctrl;

	}

	@Override
	public HashMap<String, Renderer> craftedValueColumnsRender() {
		HashMap<String, Renderer> craftedColumns = super.craftedValueColumnsRender();
		// Added to the parent's map, so every parent column keeps its HtmlRenderer while ACCOUNT
		// gets a ComponentRenderer for the layout built below.
		craftedColumns.put("ACCOUNT", new ComponentRenderer());
		return craftedColumns;
	}

	@Override
	protected Component getComponent(AbstractBean currentBean, String columnName) {
		if (columnName.equalsIgnoreCase("ACCOUNT")) {
			// For the ACCOUNT column the bean must be an EntitlementBean. Rows with a null id fall
			// through to the parent instead of getting an account cell.
			EntitlementBean entitlementBean = (EntitlementBean) currentBean;
			if (entitlementBean.getId() != null) {
				HorizontalLayout layout = new HorizontalLayout();
				TextField t = new TextField();
				String accounts = renderAccount(entitlementBean.getAccountMap());
				t.setText(accounts);
				// The full string is also set as the tooltip, because a long list may not fit in
				// the field.
				t.setDescription(accounts);
				t.setStyleName("Default.TextField");
				t.setEnabled(false);
				layout.addComponent(t);
				// The field takes all spare width, leaving the button at its natural size.
				layout.setExpandRatio(t, 1.0f);
				if (ctrl != null) {
					Button buttonAdd = new Button();
					buttonAdd.setIcon(Styles.IMG_SEARCH);
					buttonAdd.setDisabledIcon(Styles.IMG_SEARCH_DIS);
					buttonAdd.setActionCommand(EVENT_MANAGE_ACCOUNT);
					buttonAdd.addActionListener(mainActionListener);
					buttonAdd.setStyleName("borderless v-button-borderless");
					buttonAdd.setEnabled(true);
					// The bean travels with the button so the shared listener knows which row was
					// clicked.
					buttonAdd.setData(entitlementBean);
					layout.addComponent(buttonAdd);
				}
				EditableComponent eC = new EditableComponent(layout) {

					private static final long serialVersionUID = 7414324661475961300L;

					public Object getValue() {
						// Relies on the TextField being the first child added to the layout;
						// adding anything before it would break this cast.
						HorizontalLayout grid = (HorizontalLayout) component;
						TextField field = (TextField) grid.getComponent(0);
						return field.getText();
					}

				};
				return eC;
			}
		}
		return super.getComponent(currentBean, columnName);
	}

	private String renderAccount(Map<String, String> accountMap) {
		// -1 marks a null or empty map, which yields null. For example, {cfgA=u1} gives "u1
		// [cfgA]", and {cfgA=u1, cfgB=u2} gives "u1 [cfgA]; u2 [cfgB]" in the map's iteration
		// order.
		int size = (accountMap == null || accountMap.isEmpty()) ? -1 : accountMap.size();
		if (size == 1) {
			Map.Entry<String, String> entry = accountMap.entrySet().iterator().next();
			String config = entry.getKey();
			String account = entry.getValue();
			return account + " [" + config + "]";
		} else if (size > 1) {
			List<String> listToRender = new ArrayList<String>();
			for (Map.Entry<String, String> entry : accountMap.entrySet()) {
				String config = entry.getKey();
				String account = entry.getValue();
				listToRender.add(account + " [" + config + "]");
			}
			return StringUtils.join(listToRender, "; ");

		}
		return null;
	}

	/**
	 * One listener instance serves every button this renderer creates. It reads ctrl when an event
	 * fires, so it sees the value set in the constructor. Any other command is ignored.
	 */
	protected ActionListener mainActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();
			/** MANAGE ACCOUNT BUTTON */
			if (command.equals(EVENT_MANAGE_ACCOUNT)) {
				if (ctrl != null) {
					Button button = (Button) e.getSource();
					ctrl.executeParams("EntitlementAccountCellRenderer_manageAccount", new Object[] { button.getData() });
					return;
				}
			}
		}
	};

}
