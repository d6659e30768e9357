/*
 * Shows a panel for building, running and saving a package of test cases: a toolbar of file and
 * package actions, a name and tolerance form, a filterable and reorderable table of cases with
 * their results, and run and stop controls with a progress bar. User actions are forwarded to the
 * TestCasesRunnerPresenter. The presenter calls back through the package-private view-interface
 * methods to replace, add or refresh rows and to report progress. A BeanContainer of
 * TestCaseWithResult beans is shared by the table, the result filters, row removal and the
 * drag-and-drop handler. Starting a run switches the controls into running mode, and
 * executionEnded switches them back.
 */
package pl.dormezo.mpp.ui.test;

import com.google.common.collect.Collections2;
import com.vaadin.event.ShortcutAction;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.event.dd.DropHandler;
import com.vaadin.event.dd.acceptcriteria.AcceptAll;
import com.vaadin.event.dd.acceptcriteria.AcceptCriterion;
import com.vaadin.server.FileDownloader;
import com.vaadin.server.FontAwesome;
import com.vaadin.server.Sizeable;
import com.vaadin.server.StreamResource;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinResponse;
import com.vaadin.shared.ui.dd.VerticalDropLocation;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Label;
import com.vaadin.v7.data.Container;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.util.BeanContainer;
import com.vaadin.v7.data.util.BeanItem;
import com.vaadin.v7.data.util.filter.And;
import com.vaadin.v7.data.util.filter.Compare;
import com.vaadin.v7.data.util.filter.IsNull;
import com.vaadin.v7.data.util.filter.Or;
import com.vaadin.v7.ui.AbstractSelect;
import com.vaadin.v7.ui.CheckBox;
import com.vaadin.v7.ui.HorizontalLayout;
import com.vaadin.v7.ui.ProgressBar;
import com.vaadin.v7.ui.Table;
import com.vaadin.v7.ui.TextField;
import com.vaadin.v7.ui.VerticalLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.mp.api.dto.test.TestDescriptor;
import pl.dormezo.mpp.mp.service.test.TestCaseReaderWriterConfig;
import pl.dormezo.mpp.mp.test.TestCaseWithResult;
import pl.dormezo.mpp.mp.test.TestResultType;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.UIToolKit;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;
import pl.dormezo.mpp.ui.test.results.TestCasesResultCellGenerator;
import pl.dormezo.mpp.util.ui.RedesignedComponentsFactory;
import pl.dormezo.mpp.util.ui.popup.PickableDataManager;
import pl.dormezo.mpp.utils.FileName;

class TestCasesRunnerView extends AbstractPanelView {
    private static final String PROPERTY_ID = "id";
    private static final String PROPERTY_NAME = "name";

    private static final String PROPERTY_STATUS = "status";
    private static final String PROPERTY_ACTIONS = "actions";

    private static final long serialVersionUID = 3436871602715202510L;

    private static final String PROPERTY_FAILURE_COUNT = "failureCount";

    private static final String PROPERTY_ERROR_COUNT = "errorCount";

    private static final String PROPERTY_EVALUATION_TIME = "evaluationTime";

    private static final String PROPERTY_RESULT = "result";

    private static final String PROPERTY_TEST_RESULT = "testResult";
    /**
     * These nested property ids point into the bean's testResult. They are registered on the
     * container in initTestCasesSection so that the result-type filters can compare the error and
     * failure counts directly.
     */
    private static final String PROPERTY_NESTED_ERRORS_COUNT = PROPERTY_TEST_RESULT + ".errorsCount";
    private static final String PROPERTY_NESTED_FAILURES_COUNT = PROPERTY_TEST_RESULT + ".failuresCount";

    protected transient TestCasesRunnerPresenter presenter;

    protected VerticalLayout mainLayout;

    private TextField nameField;

    private TableWithCheckbox<Integer> table;
    /**
     * Holds one bean per test case, keyed by the bean's Integer id property. The table,
     * filterResultTypes, removeSelected and TableDropHandler all read or change this container.
     */
    private BeanContainer<Integer, TestCaseWithResult> container;

    /**
     * Maps each result type to the container filter that matches it. It is built once in the
     * constructor, and filterResultTypes combines its entries.
     */
    private transient Map<TestResultType, Container.Filter> allResultTypeFilters;

    private Button executionStartButton;
    private Button executionStopButton;
    private ProgressBar executionProgressBar;

    private ToleranceComponent toleranceComponent;

    /**
     * Components are built before the filter map, but filters are only used when the failures
     * checkbox changes, which cannot happen before the constructor returns.
     */
    TestCasesRunnerView(TestCasesRunnerPresenter presenter) {
        super(Messages.message("test.runner.title"));
        this.presenter = presenter;

        mainLayout = new VerticalLayout();
        mainLayout.setSizeFull();
        mainLayout.setSpacing(true);
        mainLayout.setMargin(true);

        // add components
        initComponents();
        addComponent(mainLayout);

        // init dynamic data
        initResultTypeFiltersRepository();
    }

    private void initComponents() {
        initTitleSection();
        initTestCasesSection();
        initRunTestsSection();
    }

    private void initTitleSection() {
        initToolbarAsButtons();

        // A four-column by two-row grid: labels go in column 0 and inputs in column 1. Row 0 holds
        // the package name and row 1 holds the verification and tolerance settings.
        GridLayout formLayout = new GridLayout(4, 2);
        formLayout.setSpacing(true);

        Label label = new Label(Messages.message("test.runner.packageName"));
        label.setWidth(120, Sizeable.Unit.PIXELS);
        formLayout.addComponent(label, 0, 0);

        nameField = new TextField();
        nameField.setWidth(100, Sizeable.Unit.PERCENTAGE);
        // A null value is shown as empty text, so setName(null) leaves the field blank.
        nameField.setNullRepresentation("");
        formLayout.addComponent(nameField, 1, 0);

        label = new Label(Messages.message("test.runner.verifyResult"));
        label.setWidth(120, Sizeable.Unit.PIXELS);
        formLayout.addComponent(label, 0, 1);

        toleranceComponent = new ToleranceComponent();
        formLayout.addComponent(toleranceComponent, 1, 1);

        mainLayout.addComponent(formLayout);
    }

    /**
     * All buttons must be added with addButton before buildButtons lays them out, and they appear
     * in the order they are added here.
     */
    protected void initToolbarAsButtons() {
        addButton(createImportButton());
        addButton(createFileDownloaderButton());
        addButton(createRemoveAllButton());
        addButton(createRemoveSelectedButton());
        addButton(createAddCaseButton());
        addButton(createSavePackageButton());
        addButton(createOpenPackageButton());
        buildButtons();
    }

    private Button createImportButton() {
        return PanelButtons.createImportButtonWithMppButtonStyle(Messages.message("superpack.exp.load.button"),
                (Button.ClickListener & Serializable) event -> importTestCasesFromFile());
    }

    private Button createFileDownloaderButton() {
        Button fileDownloaderButton = UIToolKit.newButton()
                .withCaption(Messages.message("common.exportToXLSx"))
                .withIcon(FontAwesome.UPLOAD)
                .build();

        // One resource instance serves every download; its file name is set again on each request
        // by GeneratedFileDownloader.
        FileDownloader fileDownloader = new GeneratedFileDownloader(new GeneratedFileResource());

        Button exportButton = PanelButtons.createExportButtonWithMppButtonStyle((Button.ClickListener & Serializable) event ->
                new GeneratedFileResource());
        // The downloader goes on the button shown in the toolbar.
        fileDownloader.extend(exportButton);
        return exportButton;
    }

    private Button createRemoveAllButton() {
        Button button = PanelButtons.createRemoveButtonWithShortcut(
                Messages.message("test.runner.cases.removeAll"),
                (Button.ClickListener & Serializable) event -> presenter.clearTestCasesList());
        button.addStyleName("mpp-button");
        return button;
    }

    private Button createRemoveSelectedButton() {
        // Besides the usual remove shortcut, the G key is bound to removing the checked rows.
        Button button = PanelButtons.createRemoveButtonWithExtraShortcut(
                ShortcutAction.KeyCode.G, "G",
                Messages.message("test.runner.cases.removeSelected"),
                (Button.ClickListener & Serializable) event -> removeSelected());
        button.addStyleName("mpp-button");
        return button;
    }

    private Button createAddCaseButton() {
        return PanelButtons
                .createAddButton((Button.ClickListener & Serializable) event -> addSavedTestCase(),
                        Messages.message("test.runner.cases.add"));
    }

    private Button createSavePackageButton() {
        return PanelButtons
                .createSimpleSaveButton((Button.ClickListener & Serializable) event -> save(),
                        Messages.message("test.runner.cases.save"));
    }

    private Button createOpenPackageButton() {
        return PanelButtons
                .createOpenButton((Button.ClickListener & Serializable) event -> open(),
                        Messages.message("test.runner.cases.open"));
    }

    private void initTestCasesSection() {
        HorizontalLayout sectionTitleLine = new HorizontalLayout();
        sectionTitleLine.setDefaultComponentAlignment(Alignment.MIDDLE_LEFT);
        Label sectionLabel = UIHelper.createSectionLabel(Messages.message("test.runner.cases.list"));
        sectionTitleLine.addComponent(sectionLabel);

        CheckBox filterFailures = new CheckBox(Messages.message("test.runner.cases.filterFailures"));
        // Checked gives {ERROR, FAILURE}; unchecked gives every type, which filterResultTypes
        // treats as "show all" and answers by clearing the filters.
        filterFailures.addValueChangeListener((Property.ValueChangeListener & Serializable) event ->
                filterResultTypes(filterFailures.getValue() ?
                        EnumSet.of(TestResultType.ERROR, TestResultType.FAILURE) :
                        EnumSet.allOf(TestResultType.class)));
        sectionTitleLine.addComponent(filterFailures);
        sectionTitleLine.setComponentAlignment(filterFailures, Alignment.MIDDLE_RIGHT);
        sectionTitleLine.setWidth(100, Sizeable.Unit.PERCENTAGE);
        mainLayout.addComponent(sectionTitleLine);

        // setup container
        container = new BeanContainer<>(TestCaseWithResult.class);
        // Item ids come from each bean's id property, so getSelectedIds and indexOfId work with
        // these Integer values.
        container.setBeanIdProperty(PROPERTY_ID);
        // Registering the nested counts lets Compare filters read testResult.errorsCount and
        // testResult.failuresCount as plain container properties.
        container.addNestedContainerProperty(PROPERTY_NESTED_ERRORS_COUNT);
        container.addNestedContainerProperty(PROPERTY_NESTED_FAILURES_COUNT);

        // setup table
        table = new TableWithCheckbox<>(null, container);
        // The row header shows each row's position, which drag-and-drop moves change.
        table.setRowHeaderMode(Table.RowHeaderMode.INDEX);

        CollumnGenerator cellGenerator = new CollumnGenerator();

        // Name and evaluation time get no generator and are passed null. Status, the two counts,
        // result and actions are rendered by the shared CollumnGenerator.
        table.withColumn(PROPERTY_NAME, 300, null)
                .withColumn(PROPERTY_STATUS, 60, cellGenerator)
                .withColumn(PROPERTY_FAILURE_COUNT, 70, cellGenerator)
                .withColumn(PROPERTY_ERROR_COUNT, 70, cellGenerator)
                .withColumn(PROPERTY_EVALUATION_TIME, 70, null)
                .withColumn(PROPERTY_RESULT, -1, cellGenerator)
                .withColumn(PROPERTY_ACTIONS, 30, cellGenerator);

        setupTableDragAndDrop();

        mainLayout.addComponent(table);
        mainLayout.setExpandRatio(table, 1);
    }

    private void setupTableDragAndDrop() {
        // ROW mode lets a whole row be dragged; TableDropHandler turns the drop into a presenter
        // move instead of reordering the container here.
        table.setDragMode(Table.TableDragMode.ROW);
        table.setDropHandler(new TableDropHandler());
    }

    private void filterResultTypes(Set<TestResultType> testResultTypes) {
        // Existing filters are always cleared first, so each call replaces the previous filter
        // instead of stacking on it.
        container.removeAllContainerFilters();

        // Asking for every result type means no filtering, so the container stays unfiltered.
        if (testResultTypes.equals(EnumSet.allOf(TestResultType.class))) {
            //ignore!
            return;
        }

        // Collections2.transform returns a lazy view; each type is looked up in
        // allResultTypeFilters only when toArray runs below.
        Collection<Container.Filter> chosenFilters = Collections2.transform(testResultTypes,
                (TestResultType resultType) -> allResultTypeFilters.get(resultType));

        // Cases that have not run yet have a null testResult; this keeps them visible in any
        // filtered view.
        Container.Filter testResultIsNull = new IsNull(PROPERTY_TEST_RESULT);

        // For {ERROR, FAILURE} the filter reads: testResult is null OR (errorsCount > 0 OR
        // failuresCount > 0). A case with 0 errors and 2 failures stays; a case with 0 and 0 is
        // hidden.
        Container.Filter chosenOrNotRun = new Or(new Container.Filter[]{
                testResultIsNull,
                new Or(chosenFilters.toArray(new Container.Filter[chosenFilters.size()]))
        });

        container.addContainerFilter(chosenOrNotRun);
    }

    private void initResultTypeFiltersRepository() {
        // A successful result is one whose error count and failure count are both exactly zero.
        And and = new And(new Container.Filter[]{
                new Compare.Equal(PROPERTY_NESTED_ERRORS_COUNT, 0),
                new Compare.Equal(PROPERTY_NESTED_FAILURES_COUNT, 0)
        });
        // A result with both counts above zero matches both the ERROR and FAILURE filters.
        Compare.Greater errorsGreater = new Compare.Greater(PROPERTY_NESTED_ERRORS_COUNT, 0);
        Compare.Greater failuresGreater = new Compare.Greater(PROPERTY_NESTED_FAILURES_COUNT, 0);

        allResultTypeFilters = new HashMap<>();
        this.allResultTypeFilters.put(TestResultType.SUCCESS, and);
        this.allResultTypeFilters.put(TestResultType.ERROR, errorsGreater);
        this.allResultTypeFilters.put(TestResultType.FAILURE, failuresGreater);
    }

    private void initRunTestsSection() {
        HorizontalLayout bodyLayout = new HorizontalLayout();
        bodyLayout.setSpacing(true);
        bodyLayout.setWidth("100%");
        // start button
        executionStartButton = UIToolKit.newButton()
                .withDefaultWidth()
                .withCaption(Messages.message("common.run"))
                .withToolTip(Messages.message("test.runner.tooltips.run"))
                .withClickListener((Button.ClickListener & Serializable) event -> startTestCasesExecution())
                .build();
        bodyLayout.addComponent(executionStartButton);
        executionStartButton.setVisible(true);
        // Ctrl+U triggers the run button like a click.
        executionStartButton.setClickShortcut(ShortcutAction.KeyCode.U, new int[]{ShortcutAction.ModifierKey.CTRL});
        bodyLayout.setComponentAlignment(executionStartButton, Alignment.MIDDLE_LEFT);
        // stop button
        executionStopButton = UIToolKit.newButton()
                .withDefaultWidth()
                .withCaption(Messages.message("common.stop"))
                .withToolTip(Messages.message("test.runner.tooltips.stop"))
                .withClickListener((Button.ClickListener & Serializable) event -> stopTestCasesExecution())
                .build();
        bodyLayout.addComponent(executionStopButton);
        // The stop button and progress bar stay hidden until startTestCasesExecution shows them.
        executionStopButton.setVisible(false);
        // progress
        executionProgressBar = new ProgressBar();
        bodyLayout.addComponent(executionProgressBar);
        executionProgressBar.setSizeFull();
        bodyLayout.setExpandRatio(executionProgressBar, 1);
        executionProgressBar.setVisible(false);

        mainLayout.addComponent(bodyLayout);
    }

    /**
     * Action listener for the remove-selected button. Removes selected items from the list of test cases.
     */
    private void removeSelected() {
        // The checked rows come from TableWithCheckbox, which is separate from the table's own
        // selection.
        Set<Integer> ids = table.getSelectedIds();
        Set<TestCaseWithResult> cases = new HashSet<>();

        for (Integer id : ids) {
            // Ids already gone from the container are skipped, so they are neither sent to the
            // presenter nor unchecked.
            if (container.containsId(id)) {
                // The bean is read before removeItem, because after removal the container no
                // longer returns the item.
                cases.add(container.getItem(id).getBean());
                container.removeItem(id);
                table.removeSelected(id);
            }
        }

        // The presenter is called even when nothing was selected, with an empty set.
        presenter.removeTestCases(cases);
    }

    /**
     * Action listener to {@link #executionStartButton}
     */
    private void startTestCasesExecution() {
        // With an invalid tolerance nothing happens: the controls stay as they are and the
        // presenter is not called.
        if (toleranceComponent.isValidTolerance()) {
            // UI polling is turned on for the duration of the run and turned off again in
            // executionEnded.
            UIHelper.enableUIPoll();
            executionProgressBar.setValue(0.0f);
            executionStartButton.setVisible(false);
            executionStopButton.setVisible(true);
            executionProgressBar.setVisible(true);

            // Passes whether results are verified and the tolerance to use, both read from the
            // form at the moment Run is clicked.
            presenter.startTestCasesExecution(toleranceComponent.isVerificationActive(),
                    toleranceComponent.getSimulationTolerance());
        }
    }

    /**
     * Action listener to executionStopButton
     */
    private void stopTestCasesExecution() {
        presenter.stopTestCasesExecution();
    }

    private void addSavedTestCase() {
        // An adapter that routes the picker's list and delete actions to the presenter.
        // selectAction does nothing, because the choice is handled in confirm below.
        PickableDataManager<TestDescriptor> dataManager = new PickableDataManager<TestDescriptor>() {
            @Override
            public Collection<TestDescriptor> getItems() {
                return presenter.getAvailableTestCases();
            }

            @Override
            public void removeItem(TestDescriptor item) {
                presenter.removeTestCase(item);
            }

            @Override
            public void selectAction(TestDescriptor item) {

            }
        };

        new TestWindowPicker.TestCaseWindowPicker(dataManager) {
            @Override
            protected void confirm(TestDescriptor element) {
                // The picker closes before the chosen saved case is added to the package.
                close();
                presenter.addTestCaseFromSaved(element);
            }
        }.open();
    }

    private void importTestCasesFromFile() {
        FileTestCaseImporterWindow importerView = new FileTestCaseImporterWindow(presenter);

        importerView.open();
        // The presenter is handed the importer window after it is opened.
        presenter.importerWindowOpened(importerView);
    }

    void setName(String name) {
        nameField.setValue(name);
    }

    private void save() {
        final String name = nameField.getValue();
        // A blank name only shows a warning. A name that already exists saves only after the user
        // confirms overwriting. Any other name saves at once.
        if (StringUtils.isBlank(name)) {
            UIToolKit.showWarning(Messages.message("common.missingInput"),
                    Messages.message("test.runner.package.emptyName"));
        } else if (presenter.existWithName(name)) {
            ConfirmDialogBox.openConfirmSmallDialog(Messages.message("common.savePopup.title"),
                    Messages.message("test.runner.package.overwriteConfirmation"), result -> {
                        if (result) {
                            presenter.save(name);
                        }
                    });
        } else {
            presenter.save(name);
        }
    }

    private void open() {
        new TestWindowPicker.TestPackageWindowPicker(presenter).open();
    }

    //-- View interface methods

    void resetView(List<TestCaseWithResult> cases, TestCaseReaderWriterConfig config) {
        // Replaces the whole table contents with the given cases.
        UIToolKit.repaint(() -> {
            // A null config leaves the current verification type and tolerance untouched.
            if (config != null) {
                toleranceComponent.setVerificationType(config.getVerificationType());
                toleranceComponent.setToleranceField(config.getTolerance());
            }
            container.removeAllItems();
            container.addAll(cases);
        });

    }

    void testCaseAdded(TestCaseWithResult testCase) {
        UIToolKit.repaint(() -> container.addBean(testCase));
    }

    void testCaseExecuted(int idx, int total) {
        // The cast forces float division: case 3 of 12 gives 3 / 12.0 = 0.25, where integer
        // division would give 0.
        UIToolKit.repaint(() -> executionProgressBar.setValue(idx / (float) total));
    }

    void executionStarted() {
        // Only the rows are refreshed here; the buttons were already switched in
        // startTestCasesExecution.
        refreshList();
    }

    void refreshList() {
        // refreshRowCache re-renders the generated cells, so the status, count and result columns
        // reflect beans the presenter has updated in place.
        UIToolKit.repaint(() -> table.refreshRowCache());
    }

    void executionEnded() {
        // Reverses the changes made by startTestCasesExecution and redraws the rows so the final
        // results show.
        UIToolKit.repaint(() -> {
            UIHelper.disableUIPoll();
            executionStartButton.setVisible(true);
            executionStopButton.setVisible(false);
            executionProgressBar.setVisible(false);
            table.refreshRowCache();
        });
    }

    @Override
    public void attach() {
        super.attach();
        // The presenter is told about attach only after super.attach has finished.
        presenter.onViewAttached();
    }

    @Override
    public void detach() {
        super.detach();
        presenter.onViewDetached();
    }

    /**
     * Produces the export workbook on demand, using the presenter and the enclosing view's
     * tolerance settings.
     */
    public class GeneratedFileResource implements StreamResource.StreamSource {
        private static final long serialVersionUID = 1L;

        String generateFileName() {
            // The name is built on each call, so every download gets its own name from FileName.
            return FileName.get("test-cases", null, "xlsx");
        }

        @Override
        public InputStream getStream() {
            // The whole export is written into memory and then returned as a byte stream.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            //write test cases with results to output stream
            presenter.exportTestCasesWithResults(baos,
                    new TestCaseReaderWriterConfig(toleranceComponent.getVerificationType())
                            .withTolerance(toleranceComponent.getTolerance()));
            return new ByteArrayInputStream(baos.toByteArray());
        }
    }

    public static class GeneratedFileDownloader extends FileDownloader {
        private static final long serialVersionUID = 1L;

        private GeneratedFileResource generatedFileResource;

        GeneratedFileDownloader(GeneratedFileResource resource) {
            // The file name starts empty and is filled in on each request.
            super(new StreamResource(resource, ""));
            this.generatedFileResource = resource;
        }

        @Override
        public boolean handleConnectorRequest(VaadinRequest request,
                                              VaadinResponse response, String path) throws IOException {
            // The file name is set just before the resource is served, so it is fresh for each
            // download.
            getResource().setFilename(generatedFileResource.generateFileName());
            return super.handleConnectorRequest(request, response, path);
        }

        private StreamResource getResource() {
            // dl is the key under which FileDownloader keeps its resource.
            return (StreamResource) getResource("dl");
        }
    }

    /**
     * Builds the cell contents for the generated columns from the TestCaseWithResult bean behind
     * each row.
     */
    public class CollumnGenerator implements Table.ColumnGenerator {
        private static final long serialVersionUID = 1L;

        @Override
        public Object generateCell(final Table source, final Object itemId, Object columnId) {
            // The bean is read through the table's own container data source rather than the
            // view's field.
            BeanContainer container = (BeanContainer) source.getContainerDataSource();

            BeanItem item = container.getItem(itemId);
            TestCaseWithResult tcwr = (TestCaseWithResult) item.getBean();

            if (PROPERTY_NAME.equals(columnId)) {
                return tcwr.getName();
            }
            if (PROPERTY_STATUS.equals(columnId)) {
                return UIHelper.prepareTestCaseResultIndicator(tcwr.getTestResult());
            }

            if (PROPERTY_FAILURE_COUNT.equals(columnId)) {
                return UIHelper.prepareTestCaseResultFailruesCount(tcwr.getTestResult());
            }

            if (PROPERTY_ERROR_COUNT.equals(columnId)) {
                return UIHelper.prepareTestCaseResultErrorsCount(tcwr.getTestResult());
            }

            if (PROPERTY_RESULT.equals(columnId)) {
                TestCasesResultCellGenerator resultCellGenerator =
                        new TestCasesResultCellGenerator(tcwr.getTestResult());
                return resultCellGenerator.getCellComponent();
            }
            // Each row gets an edit button that opens the row's underlying test case in the
            // designer.
            if (PROPERTY_ACTIONS.equals(columnId)) {
                Button edit = RedesignedComponentsFactory.inTableBtn(FontAwesome.PENCIL);
                edit.addStyleName("no-padding");
                edit.addClickListener(new Button.ClickListener() {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public void buttonClick(Button.ClickEvent event) {
                        presenter.openTestCaseInDesigner(tcwr.getTestCase());
                    }
                });

                return edit;
            }

            // Any column id not handled above gets an empty cell.
            return null;
        }
    }

    /**
     * Turns a row drop into a call to presenter.moveTestCase with the new position; the container
     * itself is not reordered here.
     */
    private final class TableDropHandler implements DropHandler {
        private static final long serialVersionUID = 2586198187419090041L;

        @Override
        public void drop(DragAndDropEvent event) {
            Table.TableTransferable transferable = (Table.TableTransferable) event.getTransferable();
            AbstractSelect.AbstractSelectTargetDetails target =
                    (AbstractSelect.AbstractSelectTargetDetails) event.getTargetDetails();
            // indexOfId returns -1 when the item under the cursor is not in the container.
            int targetIndex = container.indexOfId(target.getItemIdOver());
            Integer draggedId = (Integer) transferable.getItemId();
            int sourceIndex = container.indexOfId(draggedId);

            // Dropping on the lower half of a row means "after it", so the insertion index moves
            // down by one.
            if (target.getDropLocation() == VerticalDropLocation.BOTTOM) {
                targetIndex += 1;
            }

            // Take a row at index 2. Dropping on the top of row 2 gives 2, and dropping on the top
            // of row 3 gives 3 = 2 + 1. Both leave the row where it is, so they are ignored.
            if (droppedOnSource(targetIndex, sourceIndex)) {
                return;
            }


            // A negative index means no valid target row, so nothing is moved.
            if (targetIndex >= 0) {
                TestCaseWithResult draggedCase = container.getItem(draggedId).getBean();
                presenter.moveTestCase(draggedCase, targetIndex);
            }
        }

        /**
         * True when the insertion point is just before or just after the dragged row, where moving
         * would change nothing.
         */
        boolean droppedOnSource(int targetIndex, int sourceIndex) {
            return targetIndex == sourceIndex || targetIndex == sourceIndex + 1;
        }

        @Override
        public AcceptCriterion getAcceptCriterion() {
            // Every drag is accepted on the client; drop() decides whether a move happens.
            return AcceptAll.get();
        }
    }

}
