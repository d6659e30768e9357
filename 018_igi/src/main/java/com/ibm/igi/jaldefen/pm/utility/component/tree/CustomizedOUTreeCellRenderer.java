/*
 * Renders the NAME and CODE cells of a tree table as a row holding an icon and the bean's name,
 * with its code as tooltip. Groups with a getSodMax of 0 to 2 also get a dot button. Group names
 * gain their first administrator, while an attr1 of "-999" blanks the name and swaps the icon for
 * a dot. Clicking the row selects its bean in a single-select tree, so setTree must be called
 * before rows are clicked. The dot button appears only when an action listener is set.
 */
package com.ibm.igi.jaldefen.pm.utility.component.tree;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.SecurityHandler;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.event.LayoutEvents;
import com.vaadin.server.Resource;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class CustomizedOUTreeCellRenderer extends DefaultTreeCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	/**
	 * Action command carried by the dot button, which also stores the group id under "GROUP_ID"
	 * for the listener.
	 */
	protected static final String EVENT_CHECK_INCOMP = "EVENT_CHECK_INCOMP";
	private ActionListener listener = null;
	private TreeTable tree;

	private static final long serialVersionUID = 7778421073080429147L;


	public CustomizedOUTreeCellRenderer() {
		this(null);
	}

	public CustomizedOUTreeCellRenderer(ActionListener listener) {
		this.listener = listener;

	}

	public void setActionListener(ActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns a new set each call, holding the raw keys rather than the localized headers that
	 * getColumnRenderer compares against.
	 */
	public Set<String> craftedValueColumns() {
		Set<String> craftedColumns = new HashSet<String>();
		craftedColumns.add("NAME");
		craftedColumns.add("CODE");

		return craftedColumns;
	}

	@Override
	public Renderer getColumnRenderer(String columnName) {
		// Headers match the localized NAME and CODE strings case-insensitively; these columns need
		// ComponentRenderer because getComponent returns a layout, not text.
		if (columnName.equalsIgnoreCase(Messages.getString("NAME"))
				|| columnName.equalsIgnoreCase(Messages.getString("CODE"))) {
			return new ComponentRenderer();
		} else {
			return super.getColumnRenderer(columnName);
		}
	}

	@Override
	public Component getComponent(AbstractBean currentBean, String columnName) {

		boolean stopTree = false;

		Label l = new Label();
		AbstractBean ab = currentBean;

		String name = (String) ab.getAttribute("NAME");
		String code = (String) ab.getAttribute("CODE");

		if (ab instanceof GroupBean) {
			GroupBean ouBean = (GroupBean) ab;
			BeanList<UserBean> userBeanList = ouBean.getAdminList();
			// Only the first administrator is shown: name X, code C, surname S and first name N
			// give "X  <administered.by text> [ C - S  N ]". When there are several
			// administrators, " ..." goes before the bracket. A null name or surname becomes a
			// single space.
			if (userBeanList != null && userBeanList.size() > 0) {
				UserBean userBean = userBeanList.get(0);
				String nome = " ";
				if (userBean.getName() != null)
					nome = userBean.getName();
				String cognome = " ";
				if (userBean.getSurname() != null)
					cognome = userBean.getSurname();
				name = name + "  " + Messages.getCommonString("administered.by") + " [ " + userBean.getCode() + " - "
						+ cognome + "  " + nome;
				if (userBeanList.size() > 1)
					name = name + " ...";
				name = name + " ]";

			}
			// This check runs after the administrator text, so "-999" discards that text and
			// leaves an empty label.
			if (ouBean.getAttr1() != null && ouBean.getAttr1().equals("-999")) {
				name = "";
				stopTree = true;
			}
		}
		l.setText(name);
		l.setDescription(SecurityHandler.normalizeStringForSecurity(code));

		Label lblImage = new Label();
		lblImage.setIcon(getTreeImage(true, stopTree, ab));

		final Row rowLabel = new Row();
		rowLabel.addLayoutClickListener(new LayoutEvents.LayoutClickListener() {
			public void layoutClick(LayoutEvents.LayoutClickEvent event) {
				if (!tree.isMultiSelect())
					tree.select(ab);
			}
		});
		rowLabel.setSpacing(true);
		rowLabel.add(lblImage);
		rowLabel.add(l);

		// checkSOD returns null for non-group beans, for other levels and when no listener is set,
		// leaving just icon and label.
		Button b = checkSOD(ab);
		if (b != null)
			rowLabel.add(b);
		return rowLabel;
	}

	/**
	 * isExpanded does not change the result: both branches pick the dot image when stopTree is set
	 * and the generic OU image otherwise. A null bean gets IMG_OU_GEN instead.
	 */
	private Resource getTreeImage(boolean isExpanded, boolean stopTree, AbstractBean ab) {
		if (ab != null) {
			if (isExpanded) {
				if (stopTree)
					return Styles.IMG_DOT_TREE_VAADIN;
				return Styles.IMG_OU_GEN_VAADIN;
			} else {
				if (stopTree)
					return Styles.IMG_DOT_TREE_VAADIN;
				return Styles.IMG_OU_GEN_VAADIN;
			}
		}
		return Styles.IMG_OU_GEN;
	}

	private Button checkSOD(AbstractBean ab) {
		if (ab instanceof GroupBean) {
			int sod = ((GroupBean) ab).getSodMax();
			// A getSodMax of 2 maps to red, 1 to yellow and 0 to blue; any other value yields no
			// button.
			Resource image = sod == 2 ? Styles.IMG_DOT_RED_VAADIN
					: (sod == 1 ? Styles.IMG_DOT_YELLOW : (sod == 0 ? Styles.IMG_DOT_BLU : null));
			if (image != null) {
				if (listener != null) {
					Button btn = new Button();
					btn.setIcon(image);
					btn.setActionCommand(EVENT_CHECK_INCOMP);
					btn.set("GROUP_ID", ((GroupBean) ab).getId());
					btn.addActionListener(listener);
					return btn;
				} else {
					return null;
				}
			} else {
				return null;
			}

		} else {
			return null;
		}
	}

	public void setTree(TreeTable t) {
		this.tree = t;
	}

}
