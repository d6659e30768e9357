/*
 * Panel view of the user's own region versions: one grid row per region, showing the visible and
 * switched version. Rows whose item is not the system version get the style "myVersion". Clicking
 * a row opens a version-choice window. A toolbar button resets to the system version and is
 * enabled only while the presenter reports that the current version is not the system one. The
 * button's state is re-read after each refresh, reset and window opening. Rows live in one
 * ListDataProvider, whose backing list is cleared and refilled in place on refresh instead of
 * being replaced.
 */
package pl.dormezo.mpp.ui.region;

import com.vaadin.data.ValueProvider;
import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.icons.VaadinIcons;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Grid;
import com.vaadin.ui.StyleGenerator;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.components.grid.ItemClickListener;

import java.io.Serializable;
import java.util.List;

import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.Grids;
import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionMyViewDto;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;
import pl.dormezo.mpp.util.ui.CaptionGenerator;

class RegionMyViewView extends AbstractPanelView {
	private static final long serialVersionUID = -3738550210665614210L;

	/**
	 * Transient, so it is left out when the view is serialized.
	 */
	private transient RegionMyViewPresenter presenter;
	private VerticalLayout mainLayout;
	/**
	 * Created once by createDataSource while the grid is built; refreshProvider mutates its items,
	 * so refresh works only after addGrid has run.
	 */
	private ListDataProvider<RegionMyViewDto> regionMyViewDataProvider;
	/**
	 * Kept as a field so refresh, reset and openWindow can update its enabled state later.
	 */
	private Button systemVersionButton;

	RegionMyViewView(RegionMyViewPresenter presenter) {
		super(Messages.message("treeMenu.region.myView"));
		this.presenter = presenter;
		this.setSizeFull();
		initLayout();
		addComponent(mainLayout);
	}

	private void initLayout() {
		this.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
		mainLayout = new VerticalLayout();
		mainLayout.setSizeFull();
		mainLayout.setSpacing(false);
		mainLayout.setMargin(false);
		addButtons();
		addGrid();
	}

	private void addButtons() {
		systemVersionButton = createSystemVersionButton();
		addButton(systemVersionButton);

		addButton(createRefreshButton());

		buildButtons();
	}

	private Button createSystemVersionButton() {
		Button button = Buttons.basicButton(Messages.message("region.version.resetToSystemVersion"));
		button.setDescription(button.getCaption(), ContentMode.HTML);
		button.setIcon(VaadinIcons.COG);
		button.addClickListener((Button.ClickListener & Serializable) event -> resetToSystemVersion());
		// Starts enabled only when the presenter reports a non-system version.
		button.setEnabled(presenter.isNotSystemVersion());
		return button;
	}

	private Button createRefreshButton() {
		Button refreshButton = PanelButtons.createBasicRefreshButton((Button.ClickListener & Serializable) event -> refresh());
		refreshButton.setDescription(refreshButton.getCaption(), ContentMode.HTML);
		return refreshButton;
	}

	private void resetToSystemVersion() {
		// The presenter resets first, so the reload that follows shows the new visible versions.
		presenter.resetToSystemVersion();
		refresh();

		systemVersionButton.setEnabled(presenter.isNotSystemVersion());
	}

	/**
	 * Reloads the rows and then re-evaluates the reset button against the reloaded state.
	 */
	void refresh() {
		refreshProvider();
		systemVersionButton.setEnabled(presenter.isNotSystemVersion());
	}

	private void refreshProvider() {
		// getItems is the provider's own backing collection, so the list returned by
		// getRegionMyViewList at construction must be modifiable, or clear throws
		// UnsupportedOperationException.
		regionMyViewDataProvider.getItems().clear();
		List<RegionMyViewDto> list = presenter.getRegionMyViewList();
		regionMyViewDataProvider.getItems().addAll(list);
		// Without refreshAll the grid would not learn that the backing collection changed and
		// would keep showing the old rows.
		regionMyViewDataProvider.refreshAll();
	}

	private void addGrid() {
		Grid<RegionMyViewDto> grid = Grids.nestedHyperonGrid();
		grid.setSizeFull();
		grid.addStyleName("with-hoover");
		grid.setDataProvider(createDataSource());
		// The style generator is applied per row through getStyle.
		grid.setStyleGenerator((StyleGenerator<RegionMyViewDto> & Serializable) dto -> getStyle(dto));

		grid.setSelectionMode(Grid.SelectionMode.SINGLE);
		generateColumns(grid);
		mainLayout.addComponent(grid);
		mainLayout.setExpandRatio(grid, 1.0f);
	}

	private void generateColumns(Grid<RegionMyViewDto> grid) {
		// Reuses the region id provider as a raw type for these rows.
		grid.addColumn(new RegionListViewIdProvider()).setCaption(CaptionGenerator.generateCaptionWithUpperCase("region.id")).setId("id").setExpandRatio(1);
		grid.addColumn((ValueProvider<RegionMyViewDto, String> & Serializable) dto -> dto.getCode()).setCaption(CaptionGenerator.generateCaptionWithUpperCase("region.code")).setId("code").setExpandRatio(10);
		grid.addColumn((ValueProvider<RegionMyViewDto, String> & Serializable) dto -> dto.getDescription()).setCaption(CaptionGenerator.generateCaptionWithUpperCase("region.desc")).setId("description").setExpandRatio(35);
		// The raw ValueProvider casts each row to RegionDto; with no presentation provider, the
		// grid displays the date value's string form.
		grid.addColumn((ValueProvider & Serializable) dto -> ((RegionDto) dto).getCreatedDate()).setCaption(CaptionGenerator.generateCaptionWithUpperCase("region.createdDate")).setId("createdDate").setExpandRatio(3);
		grid.addColumn((ValueProvider<RegionMyViewDto, String> & Serializable) dto -> dto.getCreatedBy()).setCaption(CaptionGenerator.generateCaptionWithUpperCase("region.createdBy")).setId("createdBy").setExpandRatio(10);
		// Ratios 1, 10, 35, 3, 10, 1 and 1 sum to 61, so description takes 35 of 61 shares of the
		// width.
		grid.addColumn((ValueProvider<RegionMyViewDto, String> & Serializable) dto -> dto.getVisibleVersion()).setCaption(CaptionGenerator.generateCaptionWithUpperCase("region.visible")).setId("visibleVersion").setExpandRatio(1);
		grid.addColumn((ValueProvider<RegionMyViewDto, String> & Serializable) dto -> dto.getSwitchedVersion()).setCaption(CaptionGenerator.generateCaptionWithUpperCase("region.switch")).setId("switchedVersion").setExpandRatio(1);
		grid.addItemClickListener((ItemClickListener<RegionMyViewDto> & Serializable) event -> openWindow(event.getItem()));
	}

	private ListDataProvider<RegionMyViewDto> createDataSource() {
		regionMyViewDataProvider = new ListDataProvider<>(presenter.getRegionMyViewList());
		return regionMyViewDataProvider;
	}

	private void openWindow(RegionMyViewDto bean) {
		// The window gets the presenter and the clicked row; the title message is filled with the
		// region code.
		new RegionVersionWindow(Messages.message("region.version.choosePopup.title", bean.getCode()), presenter, bean).open();
		// Re-read as soon as open returns.
		systemVersionButton.setEnabled(presenter.isNotSystemVersion());
	}

	private String getStyle(RegionMyViewDto regionMyViewDto) {
		// A null row or a system version gets no extra style, because null is returned.
		if (regionMyViewDto != null && regionMyViewDto.isNotSystemVersion()) {
			return "myVersion";
		}
		return null;
	}
}
