/*
 * Shows a resizable dialog that lists domain attributes in a multi-select grid with filterable
 * name and code columns, and returns the chosen rows as the attribute objects they wrap.
 * Construction wraps each attribute in an inner row type, builds a list data provider over those
 * rows, and adds the grid to the layout that initBodyComponent creates. The choose button is
 * enabled only while at least one row is selected. Accepting closes the dialog and then calls the
 * optional handler with true, after which callers read getSelectedAttributes. Each filter change
 * the grid reports rebuilds one case-insensitive substring predicate from both column filters.
 */
package pl.dormezo.mpp.ui.test;

import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.event.selection.SelectionListener;
import com.vaadin.server.SerializablePredicate;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.component.grid.FilterConfiguration;
import pl.dormezo.mpp.ui.component.grid.FilterGrid;
import pl.dormezo.mpp.ui.filter.component.ListingFilterable;
import pl.dormezo.mpp.ui.filter.property.PropertyFilterable;

public class AttributeSelectWindow extends ConfirmDialogBox implements ListingFilterable {

	private static final long serialVersionUID = 1510270306080396553L;

	private static final String NAME_PROP = "name";

	private static final String CODE_PROP = "code";

	private transient List<HyperonDomainAttribute> attributes;

	private transient MessageBoxResultHandler handler;

	private VerticalLayout layout;

	private ListDataProvider<MpAttribute> dataProvider;

	private FilterGrid<MpAttribute> grid;

	/**
	 * The attributes are stored before initDialogBody because createDataProvider streams over this
	 * field, so a null list fails here with NullPointerException.
	 */
	AttributeSelectWindow(String title, List<HyperonDomainAttribute> attributes) {
		setCaption(title);
		this.attributes = attributes;
		initDialogBody();
	}

	public AttributeSelectWindow withHandler(MessageBoxResultHandler handler) {
		this.handler = handler;
		return this;
	}

	/**
	 * Order matters: the data provider must exist before initGrid hands it to the grid, or the
	 * grid would receive null.
	 */
	private void initDialogBody() {
		initButtons();
		dataProvider = createDataProvider();
		initGrid();
	}

	private void initButtons() {
		// The first dialog button is taken as the confirm button and starts disabled; only the
		// selection listener in initGrid turns it on.
		Button chooseButton = getButtons().get(0);
		chooseButton.setCaption(Messages.message("common.choose"));
		chooseButton.setWidthUndefined();
		chooseButton.setEnabled(false);
    }

	@Override
	public void accept() {
		close();
		if (handler != null) {
			handler.handleResult(true);
		}
	}

	@Override
	protected void configureDialogBox() {
		super.configureDialogBox();
		setResizable(true);
		setWidth(700, Unit.PIXELS);
		setHeight(500, Unit.PIXELS);
	}

	@Override
	protected Component initBodyComponent() {
		layout = new VerticalLayout();
		layout.setMargin(false);
		layout.setWidth(100, Unit.PERCENTAGE);
		layout.setHeight(100, Unit.PERCENTAGE);
		return layout;
	}

	private void initGrid() {
		// The layout must already be set by initBodyComponent when this runs, otherwise
		// addComponent below throws NullPointerException.
		grid = new FilterGrid<>(this);
		grid.setSizeFull();
		grid.setDataProvider(dataProvider);
		grid.setSelectionMode(Grid.SelectionMode.MULTI);
		// The listener runs on every selection change, so deselecting the last row disables the
		// choose button again.
		grid.addSelectionListener((SelectionListener & Serializable) event ->
				getButtons().get(0).setEnabled(!event.getAllSelectedItems().isEmpty())
		);

		addColumns();

		// Filter column ids must match the ids set in addColumns, so the columns are added first.
		grid.addFilters(
				new FilterConfiguration.Builder().columnId(NAME_PROP).create(),
				new FilterConfiguration.Builder().columnId(CODE_PROP).create()
		);
		layout.addComponent(grid);

	}

	private void addColumns() {
		// Expand ratios 6 and 4 split the free width roughly 60/40 between name and code.
		grid.addColumn(MpAttribute::getName)
				.setCaption(Messages.message("test.designer.attribute.window.name"))
				.setExpandRatio(6)
				.setId(NAME_PROP);

		grid.addColumn(MpAttribute::getCode)
				.setCaption(Messages.message("test.designer.attribute.window.code"))
				.setExpandRatio(4)
				.setId(CODE_PROP);
	}

	private ListDataProvider<MpAttribute> createDataProvider() {
		return new ListDataProvider<>(attributes.stream()
				.map(MpAttribute::new)
				.collect(Collectors.toList()));
	}

	/**
	 * Unwraps the selected rows back to their source attributes and returns an empty list when
	 * nothing is selected.
	 */
	List<HyperonDomainAttribute> getSelectedAttributes() {
		return grid.getSelectedItems().stream()
				.map(MpAttribute::getAttribute)
				.collect(Collectors.toList());
	}

	@Override
	public void filterUpdated(String property, PropertyFilterable<?> filter) {
		filter();
	}

	@Override
	public void filterRemoved(String property) {
		filter();
	}

	/**
	 * The predicate reads both filter values each time it is evaluated, not when it is created.
	 * For example, name filter "Ab" matches an item named "xaby" because both are lower-cased
	 * first. An empty filter is contained in every string, so it matches all rows.
	 */
	private void filter() {
		dataProvider.clearFilters();
		dataProvider.setFilter((SerializablePredicate<MpAttribute> & Serializable) item -> {
			String nameFilter = normalizeValue(grid.getFilterValue(NAME_PROP));
			String codeFilter = normalizeValue(grid.getFilterValue(CODE_PROP));
			return normalizeValue(item.getName()).contains(nameFilter)
					&& normalizeValue(item.getCode()).contains(codeFilter);
		});
	}

	private String normalizeValue(String value) {
		// Null becomes "", so an item with no name matches only while the name filter is empty.
		return value == null ? "" : value.toLowerCase();
	}

	private class MpAttribute {

		private final int id;

		private final String name;

		private final String code;

		private final HyperonDomainAttribute attribute;

		MpAttribute(HyperonDomainAttribute attribute) {
			this.attribute = attribute;
			this.id = attribute.getId();
			this.name = MpElementDecorator.AttributeDecorator.attributeCodeResolver(attribute);
			// The code combines raw type and raw value with a space, e.g. type "INT" and value "5"
			// give "INT 5". The code filter can therefore match either part.
			this.code = attribute.getRawType() + " " + attribute.getRawValue();
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getCode() {
			return code;
		}

		public HyperonDomainAttribute getAttribute() {
			return attribute;
		}

	}

}
