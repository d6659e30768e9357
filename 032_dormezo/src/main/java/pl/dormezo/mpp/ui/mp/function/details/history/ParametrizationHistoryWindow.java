/*
 * Dialog listing the work-session history of a parameter or function in a lazily loaded grid. The
 * constructor stores its inputs, builds the grid into the body layout and sizes the window, wider
 * for parameters, which also get a digest column. Rows are fetched page by page from the history
 * data provider with the given filters. A row can be opened by clicking it or its eye button,
 * unless it is the currently selected element, a delete, or an archive entry. Opening closes the
 * window and fires a show event to the parameter or function details presenter, chosen by element
 * type.
 */
package pl.dormezo.mpp.ui.mp.function.details.history;

import com.vaadin.data.ValueProvider;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.StyleGenerator;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.components.grid.ItemClickListener;

import java.io.Serializable;
import java.util.Collection;

import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.LabelsIcon;
import pl.dormezo.hyperon.ui.component.icon.Icon;
import pl.dormezo.hyperon.ui.component.v8.InfoDialogBox;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;
import pl.dormezo.mpp.mp.api.dto.worksession.OpenElementDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElementHistoryDto;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.filter.property.PropertyFilterable;
import pl.dormezo.mpp.ui.mp.function.details.FunctionDetailsPresenter;
import pl.dormezo.mpp.ui.mp.parameter.details.ParameterDetailsPresenter;
import pl.dormezo.mpp.ui.worksession.elements.history.HistoryDataProvider;

public class ParametrizationHistoryWindow extends InfoDialogBox {

    private static final long serialVersionUID = -4621758547370883260L;
    /**
     * Id of the marker column; both setColumnOrder calls list it, so it must match the id set in
     * addDefaultColumns.
     */
    private static final String PROPERTY_ACTIVE = "...";
    /**
     * Element the window was opened for: its selected id marks the active row and blocks reopening
     * that row, and its active id is carried into the next details view.
     */
    private transient OpenElementDto sourceElement;

    /**
     * PARAMETER selects the wider window, the digest column and the parameter presenter; every
     * other value takes the function path.
     */
    private MpElementType elementType;

    private transient EventBus eventBus;
    private transient HistoryDataProvider dataProvider;
    private transient Collection<PropertyFilterable<?>> filters;
    /**
     * Assigned in initBodyComponent; initGrid adds the grid to it, so that override must already
     * have run when initGrid is called.
     */
    private VerticalLayout currentBody;

    public ParametrizationHistoryWindow(String title, HistoryDataProvider dataProvider,
            Collection<PropertyFilterable<?>> filters, OpenElementDto sourceElement, MpElementType elementType,
            EventBus eventBus) {
        setCaption(title);
        this.dataProvider = dataProvider;
        this.filters = filters;

        this.sourceElement = sourceElement;
        this.elementType = elementType;
        this.eventBus = eventBus;

        initGrid();

        // 1200 px leaves room for the extra digest column of parameters; every other type gets 840
        // px.
        setWidth(elementType == MpElementType.PARAMETER ? 1200f : 840f, Sizeable.Unit.PIXELS);
        setHeight(500f, Sizeable.Unit.PIXELS);
    }

    @Override
    protected Component initBodyComponent() {
        currentBody = new VerticalLayout();
        return currentBody;
    }

    private void initGrid() {
        final Grid<WorkSessionElementHistoryDto> grid = new Grid<>();
        grid.setSizeFull();
        // Fixes the grid height to 11 rows whatever the number of items.
        grid.setHeightByRows(11);
        grid.addStyleNames("hyperon-grid", "with-hoover");
        addDefaultColumns(grid);

        grid.addItemClickListener((ItemClickListener<WorkSessionElementHistoryDto> & Serializable) event -> {
            WorkSessionElementHistoryDto dto = event.getItem();
            Integer elementId = dto.getElementId();
            // Rows that cannot be selected ignore clicks, matching the absence of an eye button in
            // buildDisplayButton.
            if (itemCannotBeSelected(elementId, dto)) {
                return;
            }
            showSelected(elementId, dto.getElementCode());
        });

        // Columns must all exist before setColumnOrder, so the digest column is added before the
        // parameter ordering is applied.
        if (elementType == MpElementType.PARAMETER) {
            addParameterProperties(grid);
        } else {
            setDefaultColumnOrder(grid);
        }

        // Lazy loading: the grid supplies offset and limit, sortOrders are not used, and count
        // uses the same filters so the total matches what fetch pages through.
        grid.setDataProvider((Grid.FetchItemsCallback<WorkSessionElementHistoryDto>) (sortOrders, offset, limit) ->
                dataProvider.fetch(offset, limit, filters),
                () -> dataProvider.count(filters));

        currentBody.addComponent(grid);
    }

    private void addDefaultColumns(Grid<WorkSessionElementHistoryDto> grid) {
        grid.addColumn((ValueProvider<WorkSessionElementHistoryDto, String>) WorkSessionElementHistoryDto::getAuthor)
                .setWidth(140d).setCaption(Messages.message("workSession.history.properties.user")).setId("author")
                .setSortable(false);

        grid.addColumn((ValueProvider<WorkSessionElementHistoryDto, String>)
                WorkSessionElementHistoryDto::getDateProperFormat)
                .setWidth(180d).setCaption(Messages.message("workSession.history.properties.modificationDate"))
                .setId("when").setSortable(false);

        grid.addColumn((ValueProvider<WorkSessionElementHistoryDto, String>)
                WorkSessionElementHistoryDto::getOperationValue)
                .setWidth(90d).setCaption(Messages.message("workSession.history.properties.operation"))
                .setId("operation").setSortable(false);

        grid.addColumn((ValueProvider<WorkSessionElementHistoryDto, String>)
                WorkSessionElementHistoryDto::getStatusValue)
                .setWidth(120d).setCaption(Messages.message("workSession.history.properties.sessionStatus"))
                .setId("status").setSortable(false);

        grid.addColumn(
                (ValueProvider<WorkSessionElementHistoryDto, String>)
                        WorkSessionElementHistoryDto::getRegionAndVersionNumber)
                .setWidth(120d)
                .setCaption(Messages.message("workSession.history.properties.region")).setId("regionAndVersionNumber")
                .setSortable(false);

        grid.addComponentColumn(
                (ValueProvider<WorkSessionElementHistoryDto, Component>) this::buildDisplayButton)
                .setWidth(70d).setStyleGenerator((StyleGenerator<WorkSessionElementHistoryDto>) t -> "v-align-center")
                .setCaption(Messages.message("common.action")).setId("action").setSortable(false);

        // Marker column without a caption, holding the green or yellow dot built by
        // buildActiveElement.
        grid.addComponentColumn((ValueProvider<WorkSessionElementHistoryDto, Component>) this::buildActiveElement).
                setWidth(55d).setId(PROPERTY_ACTIVE).setSortable(false);
    }

    private Button buildDisplayButton(WorkSessionElementHistoryDto dto) {
        Integer elementId = dto.getElementId();
        // Returns no button for rows that cannot be opened, leaving the action cell empty.
        if (itemCannotBeSelected(elementId, dto)) {
            return null;
        }
        String code = dto.getElementCode();
        Button select = Buttons.linkButton(Icon.EYE);
        select.setDescription(Messages.message("workSession.history.properties.select"));
        select.addStyleName("no-padding");
        select.addClickListener((Button.ClickListener & Serializable)event -> showSelected(elementId, code));

        return select;
    }

    private HorizontalLayout buildActiveElement(WorkSessionElementHistoryDto dto) {
        final HorizontalLayout cellLayout = new HorizontalLayout();
        final Label show;
        // Green dot for the selected element unless that row is a delete; else a yellow dot for
        // archive rows; else an empty label, so each cell still gets a component.
        if (dto.getElementId() == sourceElement.getSelectedElementId() &&
                dto.getOperation() != MpOperation.DELETE) {
            show = LabelsIcon.buildGreenDot();
            show.setDescription(Messages.message("workSession.history.properties.active"));
        } else if (dto.isArchive()) {
            show = LabelsIcon.buildYellowDot();
            show.setDescription(Messages.message("workSession.history.properties.archive"));
        } else {
            show = new Label();
        }
        show.addStyleName("no-padding");
        cellLayout.addComponent(show);
        cellLayout.setComponentAlignment(show, Alignment.MIDDLE_CENTER);
        return cellLayout;
    }

    private void addParameterProperties(Grid<WorkSessionElementHistoryDto> grid) {
        grid.addColumn((ValueProvider<WorkSessionElementHistoryDto, String>)
                WorkSessionElementHistoryDto::getDigest)
                .setCaption(Messages.message("workSession.history.properties.digest")).setId("digest");
        // Same order as the default, with digest placed between region and action.
        grid.setColumnOrder(PROPERTY_ACTIVE, "author", "when", "operation", "status", "regionAndVersionNumber",
                "digest", "action");
    }

    private void setDefaultColumnOrder(Grid<WorkSessionElementHistoryDto> grid) {
        grid.setColumnOrder(PROPERTY_ACTIVE, "author", "when", "operation", "status", "regionAndVersionNumber",
                "action");
    }

    private void showSelected(Integer elementId, String name) {
        // Closes the history window before firing, so the event opens the details view with this
        // dialog already gone.
        close();
        if (elementType == MpElementType.PARAMETER) {
            // The new OpenElementDto points at the clicked history entry while keeping the source
            // element's active id.
            eventBus.fireEvent(pl.dormezo.mpp.ui.bus.event.Event.newShowEvent(ParameterDetailsPresenter.class, new OpenElementDto(elementId,
                    name, sourceElement.getActiveElementId())));
        } else {
            eventBus.fireEvent(pl.dormezo.mpp.ui.bus.event.Event.newShowEvent(FunctionDetailsPresenter.class, new OpenElementDto(elementId,
                            name, sourceElement.getActiveElementId())));
        }
    }

    private boolean itemCannotBeSelected(Integer elementId, WorkSessionElementHistoryDto dto) {
        MpOperation operation = dto.getOperation();
        boolean archive = dto.isArchive();

        // Example: a row whose id equals the selected id, or any DELETE or archive row, returns
        // true; a non-archive, non-delete row with another id returns false and can be opened.
        return elementId == sourceElement.getSelectedElementId()
                || operation == MpOperation.DELETE
                || archive;
    }
}
