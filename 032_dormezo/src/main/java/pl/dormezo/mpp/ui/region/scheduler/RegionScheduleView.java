/*
 * Panel view with two grids side by side: regions on the left at 0.4 of the width and the selected
 * region's schedule entries on the right at 0.6. Selecting a region stores its id in regionId,
 * enables Add when the presenter reports write access, and reloads the schedule through the
 * presenter; refresh reloads both grids. The first schedule entry loaded is kept as versionToOmmit
 * and feeds the add popup, which leaves that version out of its list and uses its validFrom as the
 * minimum date. Row buttons delete a schedule or run extension actions, and both a deletion and a
 * successful add reload the schedule grid.
 */
package pl.dormezo.mpp.ui.region.scheduler;

import com.vaadin.data.ValueProvider;
import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.event.selection.SelectionListener;
import com.vaadin.icons.VaadinIcons;
import com.vaadin.shared.data.sort.SortDirection;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.StyleGenerator;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.Grids;
import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionScheduleDto;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.UITheme;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;
import pl.dormezo.mpp.ui.extension.ScheduleExtensionComponentProvider;
import pl.dormezo.mpp.ui.extension.component.button.ExtensionButtonDetails;
import pl.dormezo.mpp.util.ui.CaptionGenerator;
import pl.dormezo.mpp.util.ui.grid.presentation.DatePresentationProvider;

/**
 * This is main view that manage Region schedule for Version.
 */
public class RegionScheduleView extends AbstractPanelView {
	private static final long serialVersionUID = -406324024485997689L;

	/**
	 * All data loading, deletion, permission checks and extension actions in this view go through
	 * the presenter.
	 */
	private transient RegionSchedulePresenter presenter;

	private VerticalLayout mainLayout;

	/**
	 * Provider for table with region list.
	 */
	private ListDataProvider<RegionDto> regionDataProvider;

	/**
	 * Button to add schedule for specified version.
	 */
	private Button add;

	/**
	 * Provider for table with schedule.
	 */
	private ListDataProvider<RegionVersionScheduleDto> scheduleDataProvider;

	/**
	 * Selected region id.
	 */
	private Integer regionId;

	/**
	 * First scheduled version of the selected region; it is left out of the list in the add popup.
	 */
	private transient RegionVersionScheduleDto versionToOmmit;

	/**
	 * initLayout must run before addComponent, because mainLayout is only created inside
	 * initLayout.
	 */
	RegionScheduleView(RegionSchedulePresenter presenter) {
		super(Messages.message("treeMenu.region.schedule"));
		this.presenter = presenter;
		setSizeFull();
		initLayout();
		addComponent(mainLayout);
	}

	/**
	 * Refresh all data in view.
	 */
	public void refresh() {
		// Clears and refills the provider's own item collection, so the grid keeps the same
		// provider; refreshAll then tells the grid to redraw.
		regionDataProvider.getItems().clear();
		regionDataProvider.getItems().addAll(presenter.getRegions());
		regionDataProvider.refreshAll();

		// Uses the stored selection, so the schedule of the region that is still selected is
		// reloaded; with no selection the schedule grid is emptied.
		refreshSchedule(regionId);
	}

	/**
	 * Returns early while the schedule grid does not exist yet, because initLayout builds the
	 * region grid before the schedule grid.
	 */
	private void refreshSchedule(Integer regionId) {
		if (scheduleDataProvider == null) {
			return;
		}
		scheduleDataProvider.getItems().clear();
		List<RegionVersionScheduleDto> scheduledVersion = new ArrayList<>();
		// With no region selected the list stays empty, so versionToOmmit becomes null and the add
		// popup gets no minimum date and no excluded version.
		if (regionId != null) {
			scheduledVersion = presenter.getRegionSchedule(regionId);
		}
		if (!scheduledVersion.isEmpty()) {
			// Takes the first entry in the order the presenter returned. For example, if the
			// presenter returns [A, B], the popup lists every version except A's regionVersionId
			// and uses A's validFrom as the minimum.
			versionToOmmit = scheduledVersion.get(0);
		} else {
			versionToOmmit = null;
		}
		scheduleDataProvider.getItems().addAll(scheduledVersion);
		scheduleDataProvider.refreshAll();
	}

	/**
	 * Buttons come first so they sit above the grids; the tables layout then takes all remaining
	 * height.
	 */
	private void initLayout() {
		setWidth(100, Unit.PERCENTAGE);

		mainLayout = new VerticalLayout();
		mainLayout.setSizeFull();
		mainLayout.setSpacing(false);
		mainLayout.setMargin(false);
		// Creates the add button that the region grid's selection listener later enables or
		// disables.
		addButtons();

		HorizontalLayout tablesLayout = createTableLayout();
		addRegionGrid(tablesLayout);
		addRegionScheduleGrid(tablesLayout);

		mainLayout.addComponent(tablesLayout);
		mainLayout.setExpandRatio(tablesLayout, 1.0f);
	}

	private void addRegionScheduleGrid(HorizontalLayout tableLayout) {
		Grid<RegionVersionScheduleDto> grid = Grids.nestedHyperonGrid();
		grid.setSizeFull();
		grid.addStyleNames("schedule-grid");

		scheduleDataProvider = createScheduleDataProvider();
		grid.setDataProvider(scheduleDataProvider);

		// The status cell shows the extension's label when the presenter reports a status label
		// extension, and otherwise a green or white bullet. The column id is the enum constant
		// name.
		grid.addComponentColumn((ValueProvider<RegionVersionScheduleDto, Component> & Serializable) item -> {
			RegionVersionScheduleDto dto = item;
			if (presenter.hasStatusLabelExtension()) {
				return createCustomStatusComponentProvider(dto);
			} else {
				return createDefaultStatusComponentProvider(dto.getRegionVersionId());
			}
		}).setWidth(42).setId(ScheduleExtensionComponentProvider.Column.STATUS.name());

		// Each lambda is cast with & Serializable so the grid and its columns can be serialized
		// together with the view.
		grid.addColumn((ValueProvider<RegionVersionScheduleDto, Object> & Serializable) item -> item.getNumber())
				.setCaption(CaptionGenerator.generateCaptionWithUpperCase("region.number"));
		grid.addColumn((ValueProvider<RegionVersionScheduleDto, Object> & Serializable) item -> item.getDescription())
				.setCaption(CaptionGenerator.generateCaptionWithUpperCase("region.desc")).setExpandRatio(1);
		// The three date columns use DatePresentationProvider, a fixed width of 151 and centered
		// cells.
		grid.addColumn((ValueProvider<RegionVersionScheduleDto, Object> & Serializable) item -> item.getValidFrom(),
				new DatePresentationProvider()).setWidth(151d).setCaption(CaptionGenerator.generateCaptionWithUpperCase("region.schedule.validFrom"))
				.setStyleGenerator((StyleGenerator<RegionVersionScheduleDto> & Serializable) dto -> "align-center");
		grid.addColumn((ValueProvider<RegionVersionScheduleDto, Object> & Serializable) item -> item.getValidTo(),
				new DatePresentationProvider()).setWidth(151d).setCaption(CaptionGenerator.generateCaptionWithUpperCase("region.schedule.validTo"))
				.setStyleGenerator((StyleGenerator<RegionVersionScheduleDto> & Serializable) dto -> "align-center");
		grid.addColumn((ValueProvider<RegionVersionScheduleDto, Object> & Serializable) item -> item.getEditableTo(),
				new DatePresentationProvider()).setWidth(151d).setCaption(CaptionGenerator.generateCaptionWithUpperCase("region.schedule.editableTo"))
				.setStyleGenerator((StyleGenerator<RegionVersionScheduleDto> & Serializable) dto -> "align-center");

		// Each row's action cell is built by createActionComponentProvider; the column width
		// adapts to its content.
		grid.addComponentColumn((ValueProvider<RegionVersionScheduleDto, Component> & Serializable) item ->
				createActionComponentProvider(grid, item))
				.setCaption("x").setMinimumWidthFromContent(true).setStyleGenerator((StyleGenerator<RegionVersionScheduleDto> & Serializable) dto -> "align-center")
				.setId(ScheduleExtensionComponentProvider.Column.ACTION.name()).setWidth(40d);
		tableLayout.addComponent(grid);
		tableLayout.setExpandRatio(grid, 0.6f);

	}

	/**
	 * Returns a disabled icon button. If the presenter returns no details for this entry, the
	 * button is left with no icon and no tooltip.
	 */
	private Component createCustomStatusComponentProvider(RegionVersionScheduleDto scheduleDto) {
		Button statusLabel = createIconButton();
		presenter.getLabelResponseDetails(scheduleDto).ifPresent((details) -> {
			statusLabel.setIcon(StatusIconResolver.getIcon(details.getColor()));
			statusLabel.setDescription(details.getCaption());
		});
		return statusLabel;
	}

	/**
	 * Asks the presenter once for each row whether this region version is active, and uses the
	 * result to choose both the icon and the tooltip.
	 */
	private Component createDefaultStatusComponentProvider(int regionVersionId) {
		Button statusLabel = createIconButton();

		boolean active = presenter.isActiveVersion(regionVersionId);
		statusLabel.setIcon(active ? UITheme.ICON_BULLET_GREEN : UITheme.ICON_BULLET_WHITE);
		statusLabel.setDescription(active ? Messages.message("region.schedule.status.active")
				: Messages.message("region.schedule.status.not.active"));

		return statusLabel;
	}

	/**
	 * Disabled, so clicks have no effect; the button only carries an icon and a tooltip.
	 */
	private Button createIconButton() {
		Button statusLabel = new Button();
		statusLabel.setEnabled(false);
		statusLabel.addStyleName("borderless");
		statusLabel.addStyleName("tiny");
		return statusLabel;
	}

	/**
	 * A row can have no buttons, a remove button, extension buttons, or both. Remove appears only
	 * for open-ended entries whose validTo is null.
	 */
	private Component createActionComponentProvider(Grid<RegionVersionScheduleDto> grid, RegionVersionScheduleDto scheduleDto) {
		HorizontalLayout layout = new HorizontalLayout();
		layout.setSpacing(false);
		if (Objects.isNull(scheduleDto.getValidTo())) {
			Button remove = createRemoveScheduleGridButton(scheduleDto.getId());
			layout.addComponent(remove);
		}

		if (presenter.hasActionExtension() && presenter.isActionExtensionVisible(scheduleDto)) {
			addExtensionActionButtons(layout, scheduleDto);
		}

		// The number of buttons differs from row to row, so the column widths are recalculated
		// each time a cell is built.
		grid.recalculateColumnWidths();

		return layout;
	}

	/**
	 * The schedule id is captured in the listener, so each button deletes only its own row's
	 * entry.
	 */
	private Button createRemoveScheduleGridButton(int scheduleId) {
		Button remove = Buttons.inTableBtn(VaadinIcons.CLOSE);
		remove.setDescription(Messages.message("region.schedule.deleteTooltip"));
		remove.addClickListener((Button.ClickListener & Serializable) event -> {
			this.removeSchedule(scheduleId);
		});
		return remove;
	}

	/**
	 * Deletes the entry for the currently selected region and then reloads the grid, which also
	 * resets versionToOmmit.
	 */
	private void removeSchedule(int scheduleId) {
		presenter.deleteSchedule(scheduleId, regionId);
		this.refreshSchedule(regionId);
	}

	private void addExtensionActionButtons(HorizontalLayout layout, RegionVersionScheduleDto scheduleDto) {
		// Adds one button for each details object, in the order the presenter returns them.
		presenter.getActionExtensionButtons().forEach(buttonDetails -> {
			layout.addComponent(createButton(buttonDetails, scheduleDto));
		});
	}

	/**
	 * A click sends redirect actions to their URL through the presenter; every other action is
	 * passed to presenter.exchange together with this row's DTO.
	 */
	private Button createButton(ExtensionButtonDetails buttonDetails, RegionVersionScheduleDto scheduleDto) {
		Button button = Buttons.inTableBtn(buttonDetails.getIcon());
		button.addClickListener((Button.ClickListener & Serializable) event -> {
			if (buttonDetails.isRedirectAction()) {
				redirect(buttonDetails.getActionUrl());
			} else {
				exchangeAction(buttonDetails, scheduleDto);
			}
		});

		return button;
	}

	private void redirect(String url) {
		presenter.redirect(url);
	}

	private void exchangeAction(ExtensionButtonDetails buttonDetails, RegionVersionScheduleDto scheduleDto) {
		presenter.exchange(buttonDetails, scheduleDto);
	}

	/**
	 * Single-selection grid whose items come from presenter.getRegions when the grid is built;
	 * refresh replaces them later.
	 */
	private void addRegionGrid(HorizontalLayout tableLayout) {
		Grid<RegionDto> grid = Grids.nestedHyperonGrid();
		grid.setSizeFull();
		grid.addStyleName("with-hoover");
		grid.setSelectionMode(Grid.SelectionMode.SINGLE);
		regionDataProvider = createRegionDataProvider();
		grid.setDataProvider(regionDataProvider);

		addColumns(grid);

		grid.addSelectionListener((SelectionListener<RegionDto> & Serializable) event -> {
			// Add is enabled only with write access. Clearing the selection disables Add and sets
			// regionId to null; both paths then reload the schedule grid.
			if (event.getFirstSelectedItem().isPresent()) {
				RegionDto selectedRegionDto = event.getFirstSelectedItem().get();
				add.setEnabled(presenter.isHyperonStudioModificationAndWriteAccess());

				regionId = selectedRegionDto.getId();
			} else {
				add.setEnabled(false);
				regionId = null;
			}
			refreshSchedule(regionId);
		});

		// Sorting relies on the "code" column id set in addColumns, so addColumns must run first.
		grid.sort("code", SortDirection.ASCENDING);

		tableLayout.addComponent(grid);
		tableLayout.setExpandRatio(grid, 0.4f);
	}

	private void addColumns(Grid<RegionDto> grid) {
		grid.addColumn((ValueProvider<RegionDto, Object> & Serializable) item -> item.getCode())
				.setId("code")
				.setCaption(CaptionGenerator.generateCaptionWithUpperCase("region.code")).setExpandRatio(5);
		grid.addColumn((ValueProvider<RegionDto, Object> & Serializable) item -> item.getDescription())
				.setId("description")
				.setCaption(CaptionGenerator.generateCaptionWithUpperCase("region.desc")).setExpandRatio(8);

		grid.addColumn((ValueProvider<RegionDto, Object> & Serializable) item -> item.getCreatedDate(), new DatePresentationProvider())
				.setId("createdDate")
				.setCaption(CaptionGenerator.generateCaptionWithUpperCase("region.createdDate"))
				.setStyleGenerator((StyleGenerator<RegionDto> & Serializable) dto -> "v-align-center").setExpandRatio(1);

	}

	private HorizontalLayout createTableLayout() {
		HorizontalLayout tablesLayout = new HorizontalLayout();
		tablesLayout.setSizeFull();
		tablesLayout.setSpacing(true);
		return tablesLayout;
	}

	private void addButtons() {
		// The refresh button reloads both the region list and the schedule grid.
		Button refresh = PanelButtons.createBasicRefreshButton((Button.ClickListener & Serializable) event -> refresh());
		refresh.setDescription(refresh.getCaption(), ContentMode.HTML);
		addButton(refresh);

		add = Buttons.basicButton(Messages.message("common.add"));
		add.setDescription(add.getCaption(), ContentMode.HTML);
		add.setIcon(VaadinIcons.PLUS);
		// Each click builds a new popup from the current regionId and versionToOmmit.
		add.addClickListener((Button.ClickListener & Serializable) event ->
				openAddPopup().open());
		// Stays disabled until a region is selected.
		add.setEnabled(false);
		addButton(add);

		buildButtons();
	}

	/**
	 * Passes null as the excluded id and as the minimum date when there is no schedule yet. When
	 * the popup reports true, the presenter resets the system version for the region and the
	 * schedule grid is reloaded.
	 */
	private RegionVersionScheduleAddWindow openAddPopup() {
		return new RegionVersionScheduleAddWindow(Messages.message("region.schedule.selectVersionTitle"), presenter.getService(),
				presenter.getRegionVersionListWithoutOne(regionId, versionToOmmit != null ? versionToOmmit.getRegionVersionId() : null),
				versionToOmmit != null ? versionToOmmit.getValidFrom() : null, (result) -> {
			if (result) {
				presenter.resetSystemVersion(regionId);
				refreshSchedule(regionId);
			}
		});
	}

	private ListDataProvider<RegionDto> createRegionDataProvider() {
		return new ListDataProvider<>(presenter.getRegions());
	}

	/**
	 * Starts empty; refreshSchedule fills it when a region is selected.
	 */
	private ListDataProvider<RegionVersionScheduleDto> createScheduleDataProvider() {
		return new ListDataProvider<>(new ArrayList<>());
	}

}
