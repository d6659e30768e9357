/*
 * Shows a fixed-size, headerless popup that lists MenuColumnBean entries in a one-column grid,
 * where the user can reorder entries by drag and drop and press Reset or Apply, whose action
 * commands go to the listener given to the constructor. The bean list is shared: the grid's data
 * provider reads it, and the drop and drag-end listeners edit it in place and then refresh the
 * provider, so getSelectedColumns later reads the reordered list. show rebuilds the grid and
 * buttons on every call, and a click anywhere in the UI closes the popup. Drag state passes from
 * the drag-start listener to the drop and drag-end listeners through two fields.
 */
package com.ibm.igi.toolkit.web.component.vaadin.table;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.CommonWebLogger;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.layout.WindowPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.table.sort.SortableTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.json.java.JSONObject;
import com.vaadin.data.ValueProvider;
import com.vaadin.data.provider.DataProvider;
import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.event.MouseEvents;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.Registration;
import com.vaadin.shared.ui.dnd.DropEffect;
import com.vaadin.shared.ui.dnd.EffectAllowed;
import com.vaadin.shared.ui.grid.DropLocation;
import com.vaadin.shared.ui.grid.DropMode;
import com.vaadin.shared.ui.grid.HeightMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.UI;
import com.vaadin.ui.components.grid.GridDragEndListener;
import com.vaadin.ui.components.grid.GridDragSource;
import com.vaadin.ui.components.grid.GridDragStartListener;
import com.vaadin.ui.components.grid.GridDropListener;
import com.vaadin.ui.components.grid.GridDropTarget;
import com.vaadin.ui.components.grid.GridSelectionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ColumnSelector extends WindowPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Holdings\n" + "5725-T18\n"
			+ "(C)Copyright Acme Holdings 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Holdings.\n\n";
	private static final long serialVersionUID = -2819811275062050352L;
	public static final int MDPOPUP_WIDTH = 350;
	public static final int MDPOPUP_HEIGHT = 150;

	/**
	 * The list behind the grid's data provider; drag and drop reorder this same list object, so a
	 * caller holding the reference sees the new order.
	 */
	private List<MenuColumnBean> menuColumnsList;

	protected transient ILogger logger = CommonWebLogger.getLogger();
	private GridSelectionModel gridSelectionModel;
	private int windowWidth;
	private int windowHeight;

	private DefaultPMPaneTable.SelectionBehavior selectionBehavior;

	public List<MenuColumnBean> getMenuColumnsList() {
		return menuColumnsList;
	}

	/**
	 * Returns null until setTable has run, because the selection model is only stored there.
	 */
	public Set getSelectionItems() {
		if (gridSelectionModel != null)
			return gridSelectionModel.getSelectedItems();
		return null;
	}

	public void setMenuColumnsList(List<MenuColumnBean> temp) {
		this.menuColumnsList = temp;
	}

	public ColumnSelector(List masterList, ActionListener mainActionProcessor) {
		super(true);

		int xPos = 300;

		menuColumnsList = masterList;

		setPaneSize(masterList);
		setPosition(xPos, 256);

		// The grid and buttons are not built here; show builds them each time the popup opens.
		this.removeAll();
		this.mainActionProcessor = mainActionProcessor;

		this.setMovable(false);
		this.setClosable(false);
		this.addStyleName("noheader");
	}

	/**
	 * Height is an 80 px base plus 20 px per entry, fixed at 310 px above 10 entries; for example
	 * 5 entries give 80 + 100 = 180 px. Width stays 200 px.
	 */
	private void setPaneSize(List masterList) {
		int count = masterList.size();
		windowHeight = 400;
		windowWidth = 200;
		if (count > 10) {
			windowHeight = 310;
		} else {
			windowHeight = 80 + (20 * count);
		}
		setWidth(windowWidth, Sizeable.Unit.PIXELS);
		setHeight(windowHeight, Sizeable.Unit.PIXELS);
	}

	public void setTable(List masterList) {
		// create the table, insert the columns and add the listeners
		setTable(masterList, DefaultPMPaneTable.SelectionBehavior.CHECKBOX_SELECTION, null);
	}

	/**
	 * Builds the grid over masterList and binds it to menuColumnsList, then lays out the grid
	 * above a row holding Reset and Apply, each half the 200 px window width.
	 */
	private void setTable(List masterList, DefaultPMPaneTable.SelectionBehavior behavior,
			HeaderRenderer headerRenderer) {
		updateDragGrid(masterList);
		updateDataset();

		Button applyBtn = new Button();
		applyBtn.setStyleName("security-primary-color");
		applyBtn.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		applyBtn.setToolTipText(IdeasMessages.getCommonString("button.tooltip.apply"));
		applyBtn.setText(IdeasMessages.getCommonString("button.apply"));
		applyBtn.setActionCommand("COL_APPLY_BTN");
		applyBtn.setDisableOnClick(false);
		applyBtn.addActionListener(mainActionProcessor);
		applyBtn.setWidth(windowWidth / 2, Extent.PX);
		applyBtn.setHeight(30, Extent.PX);

		Button resetBtn = new Button();
		resetBtn.setStyleName("borderless v-button-borderless");
		resetBtn.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		resetBtn.setToolTipText(IdeasMessages.getCommonString("button.tooltip.reset"));
		resetBtn.setText(IdeasMessages.getCommonString("button.reset"));
		resetBtn.setActionCommand("COL_RESET");
		resetBtn.setDisableOnClick(false);
		resetBtn.addActionListener(mainActionProcessor);
		resetBtn.setWidth(windowWidth / 2, Extent.PX);
		resetBtn.setHeight(30, Extent.PX);

		// With selection mode NONE, clicking a row does not select it; the stored model is what
		// getSelectionItems reads.
		gridSelectionModel = setSelectionMode(Grid.SelectionMode.NONE, draggedGrid);
		addDragSourceExtension(draggedGrid, menuColumnsList);
		addDropTargetExtension(draggedGrid, DropMode.BETWEEN, menuColumnsList);

		TwoHorizontalPane t = new TwoHorizontalPane();
		t.setWidth(100, Extent.PERCENT);

		// the separator moves down as the list gets longer, leaving room for the buttons
		float separatePos = 90;
		// Percentage of the pane height given to the grid; for example 4 entries give 74 + 4 = 78,
		// 8 entries give 80 + 8 - 1 = 87, and 10 or more keep 90.
		if (masterList.size() < 3) {
			separatePos = 73 + masterList.size();
		} else if (masterList.size() < 5) {
			separatePos = 74 + masterList.size();
		} else if (masterList.size() < 7) {
			separatePos = 77 + masterList.size();
		} else if (masterList.size() < 10) {
			separatePos = 80 + masterList.size() - 1;
		}
		t.setSeparatorPosition(separatePos, Extent.PERCENT);
		t.setSeparatorVisible(false);
		t.setTopPane(draggedGrid);

		Row r = new Row();
		r.setWidth(100, Extent.PERCENT);
		r.setSpacing(false);
		r.addComponent(resetBtn);
		r.addComponent(applyBtn);
		t.setBottomPane(r);

		add(t);
	}

	/**
	 * Reads the pane that setTable added first to the content, so setTable must have run; the grid
	 * is put back into it and given fresh drag and drop extensions.
	 */
	public void updatePane() {

		TwoHorizontalPane t = (TwoHorizontalPane) content.getComponent(0);
		t.setTopPane(draggedGrid);
		addDragSourceExtension(draggedGrid, menuColumnsList);
		addDropTargetExtension(draggedGrid, DropMode.BETWEEN, menuColumnsList);
	}

	private SortableTable<MenuColumnBean> draggedGrid;

	/**
	 * Makes a new grid on each call; its single column shows the component that
	 * ColumnSelectPaneRenderer builds for each bean, and its height in rows equals the list size.
	 */
	private void updateDragGrid(List masterList) {
		ColumnSelectPaneRenderer cr = new ColumnSelectPaneRenderer();

		draggedGrid = new SortableTable<MenuColumnBean>();
		draggedGrid.setSizeFull();
		draggedGrid.setHeaderVisible(false);
		draggedGrid.setCellRenderer(cr);
		draggedGrid.addComponentColumn(((ValueProvider & Serializable) menuBean -> {
			Component checkBoxComp = cr.getComponent((AbstractBean) menuBean, null);
			return checkBoxComp;
		}));

		draggedGrid.setHeightMode(HeightMode.ROW);
		draggedGrid.setHeightByRows(masterList.size());
		draggedGrid.setWidth(100, Sizeable.Unit.PERCENTAGE);

		// Only fills the list when none is set, so a list given earlier wins over masterList.
		if (this.menuColumnsList == null)
			this.menuColumnsList = masterList;
	}

	public void updateDataset() {

		// ofCollection keeps this list as its backing store, so in-place edits by the drop
		// listeners appear after refreshAll.
		ListDataProvider<MenuColumnBean> dataProvider = DataProvider
				.ofCollection(this.menuColumnsList);

		try {
			// Builds the grid if updateDataset runs before setTable; any failure is printed and
			// the grid keeps its previous provider.
			if (draggedGrid == null)
				updateDragGrid(this.menuColumnsList);
			draggedGrid.setDataProvider(dataProvider);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public GridSelectionModel setSelectionMode(Grid.SelectionMode selectionMode, Grid gg)
			throws IllegalArgumentException {
		GridSelectionModel model = gg.setSelectionMode(selectionMode);
		return model;
	}

	public Set<MenuColumnBean> getDraggedItems() {
		return draggedItems;
	}

	public Grid<MenuColumnBean> getDraggedGrid() {
		return draggedGrid;
	}

	private Set<MenuColumnBean> draggedItems;

	private Grid<MenuColumnBean> dragSourceGrid;

	private GridDragSource<MenuColumnBean> addDragSourceExtension(Grid<MenuColumnBean> source,
			List<MenuColumnBean> items) {
		GridDragSource<MenuColumnBean> dragSource = null;

		dragSource = new GridDragSource(source);

		dragSource.setEffectAllowed(EffectAllowed.MOVE);

		dragSource.addGridDragStartListener(
				(GridDragStartListener<MenuColumnBean> & Serializable) event -> {
					// Keeps the dragged items in drag order and records the source grid, so the
					// drop listener can tell a move within this grid from one coming from another
					// grid.
					draggedItems = new java.util.LinkedHashSet<MenuColumnBean>(event.getDraggedItems());
					dragSourceGrid = source;
				});

		dragSource.addGridDragEndListener(
				(GridDragEndListener<MenuColumnBean> & Serializable) event -> {
					// A drop on the same grid has already cleared dragSourceGrid, so this returns
					// instead of removing the reordered items.
					if (event.getDropEffect() == DropEffect.MOVE) {
						if (dragSourceGrid == null)
							return;
						// When the items were moved into another grid, they are taken out of this
						// grid's list here, since that target has already inserted them.
						items.removeAll(draggedItems);
						source.getDataProvider().refreshAll();
						draggedItems = null;
						dragSourceGrid = null;
					}
				});
		return dragSource;

	}

	ActionListener mainActionProcessor = null;

	public void show(int x, int y) {

		// In left-to-right locales x moves left by the 200 px window width, so the popup opens to
		// the left of the point; x = 600 places it at 400.
		if (!BIDIUtils.isRTLLocale(Console.getApp().getLocale())) {
			x = x - 200;
		}
		this.setPosition(x, y);
		UI ui = UI.getCurrent();

		if (ui != null) {
			// Removes the listener from an earlier show so repeated calls do not stack click
			// listeners.
			if (registration != null) {
				registration.remove();
			}
			registration = ui.addClickListener(new MouseEvents.ClickListener() {
				public void click(MouseEvents.ClickEvent event) {

					// A UI click while the popup is visible closes it and removes this listener.
					if (ColumnSelector.this.isVisible()) {
						ColumnSelector.this.close();

						if (registration != null) {
							registration.remove();

						}

					}

				}
			});

		}
		// Rebuilds grid and buttons from the current list, so an order set by earlier drags is
		// kept.
		this.removeAll();
		setTable(menuColumnsList);
		super.show();
	}

	private GridDropTarget<MenuColumnBean> addDropTargetExtension(final Grid<MenuColumnBean> target,
			DropMode dropMode, final List<MenuColumnBean> items) {
		GridDropTarget<MenuColumnBean> dropTarget = new GridDropTarget(target, dropMode);
		dropTarget.setDropEffect(DropEffect.MOVE);

		dropTarget.addGridDropListener(((GridDropListener<MenuColumnBean> & Serializable) event -> {

			// A drop with no target row appends at the end of the list.
			int index = items.size();

			if (event.getDropTargetRow().isPresent()) {
				index = items
						.indexOf(event.getDropTargetRow().get())
						+ (event.getDropLocation() == DropLocation.BELOW ? 1 : 0);
			}

			// Within the same grid, the dragged items that sit before index are counted, since
			// removing them shifts the insert point down; for [A,B,C,D] with A dropped below C,
			// index is 2 + 1 = 3, offset is 1, removal gives [B,C,D], and inserting at 2 gives
			// [B,C,A,D].
			if (dragSourceGrid == target) {
				int finalIndex = index;
				int offset = (int) draggedItems.stream().filter(d -> items.indexOf(d) < finalIndex)
						.count();
				try {
					items.removeAll(draggedItems);
					items.addAll(index - offset, draggedItems);
					// The drag state is cleared only after the move succeeds, which also makes the
					// drag-end listener return early.
					draggedItems = null;
					dragSourceGrid = null;
				} catch (Exception e) {

				}
			} else {
				// Items from another grid are inserted here and the drag state is left set, so the
				// source's drag-end listener removes them from its own list.
				items.addAll(index, draggedItems);
			}
			target.getDataProvider().refreshAll();

		}));
		return dropTarget;
	}

	/**
	 * Ignores the argument: the pane is always modal.
	 */
	@Override
	public void setModal(boolean newValue) {
		super.setModal(true);
	}

	/**
	 * Ignores the argument: the pane is always resizable.
	 */
	@Override
	public void setResizable(boolean newValue) {
		super.setResizable(true);
	}

	@Override
	public void setMovable(boolean newValue) {
		super.setMovable(newValue);
	}

	@Override
	public void setStyleName(String value) {
		super.setStyleName(value);
	}

	boolean isEditorEnabled = true;
	private Registration registration;
	private Registration rowClickRegistration;

	/**
	 * Returns the names of selected beans in current list order, so the order set by dragging
	 * carries into the result; an empty list comes back when no list is set.
	 */
	public List getSelectedColumns() {
		JSONObject jsonMap = null;
		List selectedList = new ArrayList();
		if (this.getMenuColumnsList() != null) {

			Iterator iterator;
			for (iterator = this.getMenuColumnsList().iterator(); iterator
					.hasNext();) {
				MenuColumnBean menuBean = (MenuColumnBean) iterator.next();
				if (menuBean.isSelected()) {
					selectedList.add(menuBean.getName());
				}

			}

		}
		return selectedList;

	}

}
