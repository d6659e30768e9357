/*
 * Builds the search form for hierarchy-based visibilities: a select of hierarchies loaded from the
 * model, plus a group name field, with surname and code fields created but hidden. Searching
 * copies the entered name and the chosen hierarchy's id into the pane's bean and starts the query
 * with it. refresh reruns that same search, so the table reflects the current form values.
 */
package com.ibm.igi.norterix.reportwizard.component.visibilities.hierarchy;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.ibm.igi.norterix.reportwizard.component.select.GenericTablePane;
import com.ibm.igi.norterix.reportwizard.model.hier.MdGroupScope;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.List;

public class VisibilityHierarchyPane extends GenericTablePane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public VisibilityHierarchyPane(IModel model, List<String> columnLeftName, ActionListener al) {
		super(model, columnLeftName, al);
	}

	public VisibilityHierarchyPane(IModel model, List<String> columnLeftName, AbstractBean bean, ActionListener al) {
		super(model, columnLeftName, bean, al);
	}

	@Override
	protected Component createMainScreen() {

		Grid grid = new Grid();
		grid.setStyleName("Default.LayoutGrid");

		Label lblHierarchies = new Label(Messages.getString("generic.hierarchy.name"));
		lblHierarchies.setStyleName("Default.Label.Bold");
		grid.add(lblHierarchies);

		// Options come from getListGroups and are shown by hierarchy name; each entry must be a
		// HierarchyBean for the cast in the renderer.
		fieldHierarchies = new SelectField(getListGroups());
		fieldHierarchies.setStyleName("Default.SelectField");
		fieldHierarchies.setCellRenderer(new ListCellRenderer() {
			private static final long serialVersionUID = 2924835435444427267L;

			public String getListCellRendererComponent(Object value) {
				HierarchyBean status = (HierarchyBean) value;
				return status.getName();
			}
		});
		grid.add(fieldHierarchies);

		Label lblNome = new Label(Messages.getString("generic.group.name"));
		lblNome.setStyleName("display-label-bold");
		grid.add(lblNome);

		field = new TextField();
		field.setStyleName("Default.TextField");
		field.setWidth(new Extent(200, Extent.PX));
		grid.add(field);

		Label lblSurname = new Label(Messages.getCommonString("user.surname"));
		lblSurname.setStyleName("display-label-bold");
		grid.add(lblSurname);

		field1 = new TextField();
		field1.setStyleName("Default.TextField");
		field1.setWidth(new Extent(200, Extent.PX));
		grid.add(field1);
		// The surname and code controls are added to the grid but hidden, and EVENT_SEARCH reads
		// neither of them.
		lblSurname.setVisible(false);
		field1.setVisible(false);

		Label lblCode = new Label(Messages.getString("generic.code"));
		lblCode.setStyleName("display-label-bold");
		grid.add(lblCode);

		fieldCode = new TextField();
		fieldCode.setStyleName("Default.TextField");
		fieldCode.setWidth(new Extent(200, Extent.PX));
		grid.add(fieldCode);
		lblCode.setVisible(false);
		fieldCode.setVisible(false);

		return grid;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private DefaultListModel getListGroups() {
		try {
			// The model must be an MdGroupScope, and an empty HierarchyBean is passed as the
			// search criteria.
			BeanList hierList = MdGroupScope.class.cast(imodel).findHierarchy(new HierarchyBean());
			return new DefaultListModel(hierList.toArray());
		} catch (ExceptionConsole e) {
			// On failure the user sees the exception, and the method returns null instead of a
			// list model.
			Util.showExceptionDialog(e);
		}
		return null;
	}

	@Override
	protected void EVENT_SEARCH() {
		String name = field.getText();
		// Blank or whitespace-only input is stored as null, so "  " and "" both set NAME to null,
		// while " abc " is kept untrimmed.
		if (name != null && name.trim().equalsIgnoreCase(""))
			name = null;
		bean.setAttribute("NAME", name);

		// A hierarchy must be selected here; the item is cast to HierarchyBean and its id becomes
		// the hierarchy_id filter.
		bean.setAttribute("hierarchy_id", HierarchyBean.class.cast(fieldHierarchies.getSelectedItem()).getId());

		start(bean);
	}

	@Override
	public void refresh() {
		// Refreshing reruns the form search rather than reloading earlier results, so any edits
		// made to the fields take effect.
		EVENT_SEARCH();
	}
}
