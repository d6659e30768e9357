/*
 * Collects the per-code comparison statuses produced by an extract import and counts them by
 * status. When the import finishes cleanly, it opens a dialog that lets the user narrow the codes
 * by status and open a presenter filtered to them. addStatus feeds three pieces of shared state:
 * the counters, the comparisonResult list shown in the grid, and the selected code set.
 * handleResult has to come after all addStatus calls, because the dialog reads the counters when
 * it is built. The dialog's checkboxes rebuild selected, and accept turns it into a
 * ParameterFilterDto sent through the event bus.
 */
package pl.dormezo.mpp.ui.mp.parameter.imports;

import com.vaadin.data.HasValue;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.shared.ui.window.WindowMode;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.StyleGenerator;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.ui.component.factory.Grids;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.imports.ImportResultHandler;
import pl.dormezo.mpp.imports.ImportStatus;
import pl.dormezo.mpp.mp.api.dto.ParameterFilterDto;
import pl.dormezo.mpp.mp.api.dto.extract.ComparisonStatus;
import pl.dormezo.mpp.mp.api.dto.extract.ExtractComparisonStatus;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.util.ui.filter.MultiCodeFilterComponent;
import pl.dormezo.mpp.ui.mp.parameter.filter.FilterSerializator;
import pl.dormezo.mpp.ui.mp.parameter.filter.JsonFunctionFilterSerializator;
import pl.dormezo.mpp.util.ui.ResizeTools;
import pl.dormezo.mpp.util.ui.filter.ParameterFilterComponent;

import static pl.dormezo.mpp.utils.Messages.enumMessage;

public class ExtractImportHandler implements ImportResultHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(ExtractImportHandler.class);

    private final EventBus eventBus;
    private final FilterSerializator filterSerializator;
    /**
     * Presenter that accept asks the event bus to show, carrying the built filter.
     */
    private final Class<? extends ShowablePresenter> presenterToShow;
    /**
     * Every status in arrival order; the grid shows this whole list whatever the checkboxes say.
     */
    private List<ExtractComparisonStatus> comparisonResult = new ArrayList<>();

    private int equal = 0;
    private int equalDiffRegion = 0;
    private int different = 0;
    private int inList = 0;
    private int notInList = 0;
    /**
     * Codes handed on by accept. It starts as every added code and is rebuilt on each checkbox
     * change; being a TreeSet, a code added twice appears once.
     */
    private Set<String> selected = new TreeSet<>();
    /**
     * Picks the function-style filter serialization in accept instead of the parameter-style one.
     */
    private boolean function;

    public ExtractImportHandler(EventBus eventBus, FilterSerializator filterSerializator,
                                Class<? extends ShowablePresenter> presenterToShow, boolean function) {
        this.eventBus = eventBus;
        this.filterSerializator = filterSerializator;
        this.presenterToShow = presenterToShow;
        this.function = function;
    }

    /**
     * An interruption takes precedence over failures. Any file not counted as succeeded shows the
     * error notice, and only a fully successful import opens the results dialog.
     */
    @Override
    public void handleResult(ImportStatus status) {
        if (status.isInterrupted()) {
            Notification.show(Messages.message("parametrization.common.filters.extract.result.interupted"));
        } else if (status.getSucceededCount() != status.getTotalCount()) {
            Notification.show(Messages.message("parametrization.common.filters.extract.result.error"));
        } else {
            new ComparisonResults().open();
        }

    }

    /**
     * Counts the status, keeps it for the grid and preselects its code, so the dialog opens with
     * every code chosen.
     */
    public void addStatus(ExtractComparisonStatus extractComparisonStatus) {
        updateStatistic(extractComparisonStatus);
        comparisonResult.add(extractComparisonStatus);
        selected.add(extractComparisonStatus.getElementCode());
    }

    /**
     * One counter per known ComparisonStatus value. Any other value is only logged, so it counts
     * in the dialog's total (comparisonResult.size()) but in no per-status counter.
     */
    private void updateStatistic(ExtractComparisonStatus extractComparisonStatus) {
        switch (extractComparisonStatus.getStatus()) {
            case DIFF:
                different++;
                break;
            case EQUAL:
                equal++;
                break;
            case EQUAL_DIFF_REGION:
                equalDiffRegion++;
                break;
            case NOT_IN_LIST:
                notInList++;
                break;
            case ONLY_IN_LIST:
                inList++;
                break;
            default:
                LOGGER.error("unknown status");
                break;
        }
    }

    /**
     * Results dialog: a row of counts, one checkbox per status and a grid of all statuses, with
     * the first button applying the current selection.
     */
    class ComparisonResults extends ConfirmDialogBox {

        private static final long serialVersionUID = -5958402273823449225L;

        private CheckBox equalComboBox;
        private CheckBox equalDiffRegionComboBox;
        private CheckBox diffComboBox;
        private CheckBox inListComboBox;
        private CheckBox notInListComboBox;
        private Grid<ExtractComparisonStatus> grid;

        /**
         * Closes the dialog first, then wraps the selected codes in a code filter component. It
         * serializes that component with the function or parameter serializer as the flag picks,
         * and fires a show event for the target presenter carrying the filter.
         */
        @Override
        public void accept() {
            close();
            ParameterFilterDto filter = new ParameterFilterDto();
            if (function) {
                filter.setFilter(filterSerializator.serializeFunction(new JsonFunctionFilterSerializator.Builder()
                        .withValue("")
                        .withCodes(new MultiCodeFilterComponent(selected, Messages.message("parametrization.common.filters.extract.message")))));
            }else{
                filter.setFilter(filterSerializator.serialize(
                        "", new ParameterFilterComponent(), new ParameterFilterComponent(), new ParameterFilterComponent(), new ParameterFilterComponent(),
                        new pl.dormezo.mpp.util.ui.filter.MultiCodeFilterComponent(selected, Messages.message("parametrization.common.filters.extract.message")), null));
            }
            eventBus.fireEvent(pl.dormezo.mpp.ui.bus.event.Event.newShowEvent(presenterToShow, filter));
        }

        @Override
        protected void configureDialogBox() {
            super.configureDialogBox();
            setCaption(Messages.message("parametrization.common.filters.extract.result.title"));
            setResizable(true);
            setStyleName("extract-min-dialog");
            // Maximizing sizes the grid from the window height through ResizeTools, and any other
            // mode goes back to 15 rows; both listeners use grid, which is set only in
            // createResultGrid.
            addWindowModeChangeListener((Window.WindowModeChangeListener & Serializable) event -> {
                if (event.getWindowMode() == WindowMode.MAXIMIZED) {
                    grid.setHeightByRows(ResizeTools.resizeTable(event.getWindow().getHeight(), event.getWindowMode()));
                } else {
                    grid.setHeightByRows(15);
                }
            });
            // Heights above 600 pixels, the dialog's starting height, get a computed row count;
            // smaller windows keep 15 rows.
            addResizeListener((Window.ResizeListener & Serializable) event -> {
                if (event.getWindow().getHeight() > 600.0f) {
                    grid.setHeightByRows(ResizeTools.resizeTable(event.getWindow().getHeight(), null));
                } else {
                    grid.setHeightByRows(15);
                }
            });
            setWidth(650.0f, Sizeable.Unit.PIXELS);
            setHeight(600.0f, Sizeable.Unit.PIXELS);
        }

        @Override
        protected Component initBodyComponent() {
            VerticalLayout layout = new VerticalLayout();
            layout.setSizeFull();
            layout.addComponent(statisticLayout());
            layout.addComponent(filtersLayout());
            layout.addComponent(createResultGrid());
            // Has to follow createResultGrid on the line above, since that call is what assigns
            // grid; the grid then takes most of the spare height.
            layout.setExpandRatio(grid, 0.8f);
            // Renames the first dialog button, the same one checkBoxEvent enables and disables.
            getButtons().get(0).setCaption(Messages.message("parametrization.common.filters.extract.result.button"));
            return layout;
        }

        private HorizontalLayout statisticLayout() {
            HorizontalLayout statistic = new HorizontalLayout();
            // Labels render as HTML with each count filled into its message; the first shows the
            // number of all statuses received.
            statistic.addComponent(new Label(Messages.message("parametrization.common.filters.extract.result.all", comparisonResult.size()), ContentMode.HTML));
            statistic.addComponent(new Label(Messages.message("parametrization.common.filters.extract.result.equal", equal), ContentMode.HTML));
            statistic.addComponent(new Label(Messages.message("parametrization.common.filters.extract.result.equalDiffRegion", equalDiffRegion), ContentMode.HTML));
            statistic.addComponent(new Label(Messages.message("parametrization.common.filters.extract.result.diff", different), ContentMode.HTML));
            statistic.addComponent(new Label(Messages.message("parametrization.common.filters.extract.result.onlyInList", inList), ContentMode.HTML));
            statistic.addComponent(new Label(Messages.message("parametrization.common.filters.extract.result.notInList", notInList), ContentMode.HTML));
            return statistic;
        }

        private HorizontalLayout filtersLayout() {
            HorizontalLayout filter = new HorizontalLayout();
            filter.setSpacing(true);
            filter.setMargin(false);
            filter.setCaption(Messages.message("parametrization.common.filters.extract.result.filterSection"));
            createFilterComboBoxes(filter);
            return filter;
        }


        private void createFilterComboBoxes(HorizontalLayout filter) {
            equalComboBox = createCheckBox(enumMessage(ComparisonStatus.EQUAL));
            filter.addComponent(equalComboBox);

            equalDiffRegionComboBox = createCheckBox(enumMessage(ComparisonStatus.EQUAL_DIFF_REGION));
            filter.addComponent(equalDiffRegionComboBox);

            diffComboBox = createCheckBox(enumMessage(ComparisonStatus.DIFF));
            filter.addComponent(diffComboBox);

            inListComboBox = createCheckBox(enumMessage(ComparisonStatus.ONLY_IN_LIST));
            filter.addComponent(inListComboBox);

            notInListComboBox = createCheckBox(enumMessage(ComparisonStatus.NOT_IN_LIST));
            filter.addComponent(notInListComboBox);
        }

        /**
         * Every checkbox starts ticked, matching selected, which addStatus filled with all codes.
         * setValue(true) runs before the listener is attached, so no rebuild happens at creation.
         */
        private CheckBox createCheckBox(String caption) {
            CheckBox checkBox = new CheckBox(caption);
            checkBox.setValue(true);
            checkBox.addValueChangeListener((HasValue.ValueChangeListener & Serializable)
                    (event) -> checkBoxEvent());
            return checkBox;
        }

        /**
         * Disables the first button when nothing is ticked, then rebuilds selected from
         * comparisonResult, keeping codes whose status has its checkbox ticked. For example, with
         * only DIFF ticked and statuses A=EQUAL and B=DIFF, selected becomes {B}.
         */
        private void checkBoxEvent() {
            getButtons().get(0).setEnabled(isAnyCheckBoxHasValue());
            selected.clear();
            comparisonResult.stream()
                    .filter(comparisonStatus -> filterComparisonStatus(comparisonStatus.getStatus()))
                    .forEach(this::addStatusToSelected);
        }

        private boolean isAnyCheckBoxHasValue() {
            return equalComboBox.getValue() || equalDiffRegionComboBox.getValue()
                    || diffComboBox.getValue() || inListComboBox.getValue()
                    || notInListComboBox.getValue();
        }

        /**
         * A status matches only when the checkbox for that same status is ticked; each of the five
         * handled values maps to exactly one checkbox.
         */
        private boolean filterComparisonStatus(ComparisonStatus comparisonStatus) {
            if (equalComboBox.getValue() && comparisonStatus == ComparisonStatus.EQUAL) {
                return true;
            }
            if (equalDiffRegionComboBox.getValue() && comparisonStatus == ComparisonStatus.EQUAL_DIFF_REGION) {
                return true;
            }
            if (diffComboBox.getValue() && comparisonStatus == ComparisonStatus.DIFF) {
                return true;
            }
            if (inListComboBox.getValue() && comparisonStatus == ComparisonStatus.ONLY_IN_LIST) {
                return true;
            }
            return notInListComboBox.getValue() && comparisonStatus == ComparisonStatus.NOT_IN_LIST;
        }

        private void addStatusToSelected(ExtractComparisonStatus comparisonStatus) {
            selected.add(comparisonStatus.getElementCode());
        }

        private Component createResultGrid() {

            grid = Grids.nestedHyperonGrid();
            grid.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
            grid.setItems(comparisonResult);

            grid.addColumn(item -> item.getElementCode())
                    .setCaption(Messages.message("parametrization.common.filters.extract.result.code"))
                    .setId("elementCode");

            // The cell style name is the status's string form followed by "cell", giving one CSS
            // hook per status.
            grid.addColumn(item -> item.getStatusRepresentation())
                    .setCaption(Messages.message("parametrization.common.filters.extract.result.status"))
                    .setId("statusMsg")
                    .setStyleGenerator((StyleGenerator<ExtractComparisonStatus> & Serializable) item -> item.getStatus() + "cell")
                    .setWidth(155);

            return grid;
        }

    }
}
