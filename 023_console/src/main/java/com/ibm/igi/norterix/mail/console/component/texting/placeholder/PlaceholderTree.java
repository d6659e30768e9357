/*
 * Shows the placeholder keys of one email template type as a flat, multi-select tree and returns
 * the names of the selected items. initTemplateType chooses the type, STATIC by default, and
 * refresh must then be called to rebuild the items from EmailPlaceholders for that type. Each key
 * is wrapped in a TreeBean whose toString is its name. The caption and tooltip generators use that
 * name to build localized description lookups.
 */
package com.ibm.igi.norterix.mail.console.component.texting.placeholder;

import com.norterix.email.backend.common.enums.EmailPlaceholders;
import com.norterix.email.backend.common.enums.EmailTemplateType;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.tree.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.event.ExpandEvent;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.ItemCaptionGenerator;
import com.vaadin.ui.components.grid.DescriptionGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@SuppressWarnings("serial")
public class PlaceholderTree extends DefaultCustomPane {

	private static final long serialVersionUID = 613776935618244352L;
	private final Ctrl ctrl;
	private final IModel model;

	private Tree albero;

	private Locale locale;

	private EmailTemplateType templateType = EmailTemplateType.STATIC;

	private TreeBean fakeRoot;

	protected static String fakeRootName = "____$$def_root$____";

	public PlaceholderTree(Ctrl ctrl, IModel model) {
		this.ctrl = ctrl;
		this.model = model;

		setBottonRow(mainActionProcessor, 90, false);
		setMainScreen(null, new Extent(0));
		setCustomComponent(createComponent());
	}

	/**
	 * Tree node holding only a placeholder key. toString returns the name, so string concatenation
	 * with an item yields "placeholder.description." followed by the key.
	 */
	protected class TreeBean extends AbstractBean {
		private String name = null;

		public String getName() {
			return name;
		}

		public void setName(String value) {
			name = value;
		}

		public String toString() {
			return name;
		}
	}

	private Component createComponent() {
		albero = new Tree(TreeBean.class, new DefaultTreeCellRenderer(), null, null, null);
		// MULTI selection lets getSelectedPlaceholders return several keys at once.
		albero.setSelectionMode(Grid.SelectionMode.MULTI);
		// altri settings
		albero.setItemCaptionGenerator((ItemCaptionGenerator<AbstractBean> & Serializable) (item) -> {
			if (item instanceof TreeBean) {
				return ((TreeBean) item).getName();
			}
			// Only items that are not TreeBean reach here; they get a localized description
			// instead of a raw name.
			return Messages.getString("placeholder.description." + item);
		});

		albero.setItemDescriptionGenerator((DescriptionGenerator<AbstractBean> & Serializable) (item) -> Messages.getString("placeholder.description." + item));
		albero.addExpandListener(new ExpandEvent.ExpandListener<AbstractBean>() {
			public void itemExpand(ExpandEvent<AbstractBean> event) {
			}
		});
		return albero;
	}

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -7870760326206244944L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

		}
	};

	@Override
	public void clear() {
	}

	@Override
	public void init(AbstractBean ab) {
	}

	public void initLocale(Locale locale) {
		this.locale = locale;
	}

	public void initTemplateType(EmailTemplateType templateCode) {
		this.templateType = templateCode;
	}

	@Override
	public void refresh() {
		// Clears the previous type's items so that switching types never mixes placeholder sets.
		albero.removeAllItems();

		List<EmailPlaceholders> values = EmailPlaceholders.get(this.templateType);
		for (EmailPlaceholders placeholder : values) {
			TreeBean tb = new TreeBean();
			tb.setName(placeholder.getKey());
			// A null parent adds every key as a root item, so the tree has one level.
			albero.getTreeData().addItem(null, tb);
		}

		// Needed so the view re-reads the changed TreeData.
		albero.getDataProvider().refreshAll();
	}

	/**
	 * Propagates the state to the tree as well as to the pane itself.
	 */
	public void setEnabled(boolean arg0) {
		super.setEnabled(arg0);
		albero.setEnabled(arg0);
	}

	/**
	 * Returns an empty list when nothing is selected; order follows the set returned by the tree.
	 */
	public ArrayList<String> getSelectedPlaceholders() {
		ArrayList<String> result = new ArrayList<>();
		Set<TreeBean> paths = albero.getSelectedItems();
		for (TreeBean path : paths) {
			result.add(path.getName().toString());
		}
		return result;
	}

}
