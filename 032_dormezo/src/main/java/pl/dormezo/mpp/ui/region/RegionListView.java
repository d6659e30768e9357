/*
 * Panel view that lists regions in a single-selection grid, with refresh, add, export and import
 * buttons above it. The constructor builds the buttons first and then the grid, and the grid is
 * filled from the presenter before its columns are created. Clicking a row passes that region to
 * presenter.showSelected. The add button passes null to the same method. Write access, read from
 * the presenter, enables add, import and the delete button in each row. Export is not gated by it,
 * and export failures are logged and shown as an error notification.
 */
package pl.dormezo.mpp.ui.region;

import com.vaadin.data.ValueProvider;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.data.sort.SortDirection;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Grid;
import com.vaadin.ui.Notification;
import com.vaadin.ui.StyleGenerator;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.components.grid.ItemClickListener;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.ui.component.factory.Grids;
import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;
import pl.dormezo.mpp.ui.region.export.RegionExporterProgressWindow;
import pl.dormezo.mpp.util.ui.CaptionGenerator;
import pl.dormezo.mpp.util.ui.grid.presentation.DatePresentationProvider;

public class RegionListView extends AbstractPanelView {
	private static final long serialVersionUID = -3738550210665614210L;

	private static final Logger LOGGER = LoggerFactory.getLogger(RegionListView.class);

	/**
	 * Transient, so it is left out when the view is serialized.
	 */
	private transient RegionListPresenter presenter;
	private VerticalLayout mainLayout;
	private Grid<RegionDto> grid;

	/**
	 * The caption goes to the panel first; the layout is then built at once, so the grid exists
	 * before any refresh call.
	 */
	RegionListView(RegionListPresenter presenter) {
		super(Messages.message("treeMenu.region.list"));
		this.presenter = presenter;
		setSizeFull();
		initLayout();
	}

	/**
	 * Replaces all grid items with the presenter's current region list; grid must already have
	 * been created by addGrid.
	 */
	public void refresh() {
		grid.setItems(presenter.getRegions());
	}

	private void initLayout() {
		setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
		mainLayout = new VerticalLayout();
		mainLayout.setSizeFull();
		mainLayout.setSpacing(false);
		mainLayout.setMargin(false);
		addButtons();
		addGrid();
		// The main layout is attached only after the grid has been placed in it.
		addComponent(mainLayout);
	}

	private void addButtons() {
		//refresh button
		Button refresh = PanelButtons.createBasicRefreshButton((Button.ClickListener & Serializable) event -> refresh());
		// The tooltip repeats the caption, rendered as HTML.
		refresh.setDescription(refresh.getCaption(), ContentMode.HTML);
		addButton(refresh);
		//add button
		Button add = PanelButtons.createBasicAddButton((Button.ClickListener & Serializable) event -> presenter.showSelected(null));
		add.setDescription(add.getCaption(), ContentMode.HTML);
		// Import below uses the same check, while refresh and export stay enabled for every user.
		add.setEnabled(hasRightsToEdit());
		addButton(add);
		//export button
		Button export = PanelButtons.createExportButton((Button.ClickListener & Serializable) event -> export());
		export.addStyleName("mpp-button");
		addButton(export);
		//import button
		Button importXls = PanelButtons.createImportButton((Button.ClickListener & Serializable) event -> presenter.runImport());
		importXls.setEnabled(hasRightsToEdit());
		importXls.addStyleName("mpp-button");
		addButton(importXls);
		//build buttons
		buildButtons();
	}

	private void export() {
		RegionExporterProgressWindow progressBar = new RegionExporterProgressWindow(presenter.getToFileProcessor());
		try {
			// Any exception from starting the export is logged with its stack trace and reported
			// to the user instead of propagating.
			progressBar.start();
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			Notification.show(Messages.message("common.error"), Messages.message("region.export.error"),
					Notification.Type.ERROR_MESSAGE);
		}
	}

	private boolean hasRightsToEdit() {
		return presenter.isHyperonStudioModificationAndWriteAccess();
	}

	private void addGrid() {
		grid = Grids.nestedHyperonGrid();
		grid.setSizeFull();
		grid.addStyleName("with-hoover");
		grid.setSelectionMode(Grid.SelectionMode.SINGLE);
		// Items are loaded before the columns exist; the columns added next read their values from
		// these items.
		refresh();
		createColumns();
		//nasłuchiwanie przy klikaniu na wiersz
		grid.addItemClickListener((ItemClickListener<RegionDto> & Serializable) region -> presenter.showSelected(region.getItem()));
		HeaderForActionCell.center(grid);

		// Sorting looks the column up by the id "code" that createColumns set, so it has to run
		// after createColumns.
		grid.sort(grid.getColumn("code"), SortDirection.ASCENDING);
		mainLayout.addComponent(grid);
		// Ratio 1 lets the grid take all the height the layout has left.
		mainLayout.setExpandRatio(grid, 1.0f);
	}

	private void createColumns() {
		// Expand ratios are relative weights: 1, 15, 33, 2 and 15 sum to 66, so description gets
		// 33 of 66 shares, half of the flexible width, while the action column stays fixed at 40
		// pixels.
		grid.addColumn(new RegionListViewIdProvider()).setCaption(CaptionGenerator.generateCaptionWithUpperCase("region.id")).setId("id").setExpandRatio(1);
		grid.addColumn((ValueProvider<RegionDto, String> & Serializable) dto -> dto.getCode()).setCaption(CaptionGenerator.generateCaptionWithUpperCase("region.code")).setId("code").setExpandRatio(15);
		grid.addColumn((ValueProvider<RegionDto, String> & Serializable) dto -> dto.getDescription()).setCaption(CaptionGenerator.generateCaptionWithUpperCase("region.desc")).setId("description").setExpandRatio(33);
		// The raw ValueProvider with a cast lets the date value be passed through
		// DatePresentationProvider for display.
		grid.addColumn((ValueProvider & Serializable) dto -> ((RegionDto) dto).getCreatedDate(), new DatePresentationProvider()).setCaption(CaptionGenerator.generateCaptionWithUpperCase("region.createdDate")).setId("createdDate").setExpandRatio(2);
		grid.addColumn((ValueProvider<RegionDto, String> & Serializable) dto -> dto.getCreatedBy()).setCaption(CaptionGenerator.generateCaptionWithUpperCase("region.createdBy")).setId("createdBy").setExpandRatio(15);
		// The rights flag is read once here and passed as a boolean, so the row delete buttons
		// keep the state they had when the view was built.
		grid.addComponentColumn(new RegionListViewActionCellProvider(presenter, hasRightsToEdit())).setCaption("x").setId("x").setStyleGenerator((StyleGenerator<RegionDto> & Serializable) dto -> "align-center").setWidth(40);
	}
}
