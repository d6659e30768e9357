/*
 * Base for list screens. `init` builds a vertical layout with an optional title row, lets the
 * subclass fill the body, and then makes that layout the component's root. Subclasses get
 * ready-made add, export and import buttons whose clicks go to overridable no-op hooks; add and
 * import are enabled from the current user's rights. A table factory takes its data source and
 * action-column cells from further hooks, and helpers set the headers and widths of the modified
 * and created audit columns.
 */
package pl.dormezo.mpp.util.ui;

import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.v7.data.Container;
import com.vaadin.v7.ui.Table;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.ui.Messages;

@SuppressWarnings("squid:MaximumInheritanceDepth")
public abstract class AbstractListView extends CustomComponent {

    private static final Logger log = LoggerFactory.getLogger(AbstractListView.class);

    private static final long serialVersionUID = 5849032820307203178L;
    /**
     * Id of the generated action column. It serves as the column's property id and, in
     * `initActionColumn`, also as its header text.
     */
    protected static final String PROPERTY_X = "x";
    /**
     * Created anew by each `init` call. The title section and `initBody` both add to it, so it
     * must exist before either of them runs.
     */
    protected VerticalLayout mainLayout;

    /**
     * Inicjalizacja nagłówka i właściwej treści widoku
     *
     * @param title nazwa wyświetlana w górnym lewym rogu. null jeśli nie ma wyświetlać tytułu
     */
    protected void init(final String title) {
        this.setSizeFull();
        mainLayout = new VerticalLayout();

        // Order matters: the title row is added first so it sits above whatever `initBody` places
        // in `mainLayout`. `setRoot` comes last, after the layout has been filled.
        initTitleAndToolbarSection(title);
        initBody();

        setRoot();
    }

    protected void setRoot() {
        this.setCompositionRoot(mainLayout);
    }

    /**
     * Inicjalizacja komponentów widoku (tabeli, etc)
     */
    protected abstract void initBody();

    protected void initTitleAndToolbarSection(final String title) {
        // A null title skips the whole row, so no header buttons are added either.
        if (title == null) {
            return;
        }

        final HorizontalLayout container = new HorizontalLayout();
        container.setWidth(100, Unit.PERCENTAGE);

        final Label titleLabel = createTitleLabel(title);
        container.addComponent(titleLabel);
        container.setComponentAlignment(titleLabel, Alignment.MIDDLE_LEFT);

        // Called with no buttons, so the base version returns at once. An override with the same
        // one-argument signature can add a tray here, before the expand ratio is set.
        initHeaderButtons(container);

        // Only the title label has an expand ratio, so it takes all spare width and anything added
        // after it keeps its own size at the right.
        container.setExpandRatio(titleLabel, 0.3F);
        mainLayout.addComponent(container);
    }

    protected void initHeaderButtons(final HorizontalLayout container, final Button... buttons) {
        // Null or empty varargs add nothing, not even an empty tray.
        if (buttons == null || buttons.length == 0) {
            return;
        }
        final HorizontalLayout buttonsTray = new HorizontalLayout();
        // Undefined size lets the tray shrink to its buttons instead of sharing width with the
        // title.
        buttonsTray.setSizeUndefined();
        buttonsTray.addComponents(buttons);
        container.addComponent(buttonsTray);
        container.setComponentAlignment(buttonsTray, Alignment.MIDDLE_RIGHT);
    }

    protected Button createAddButton(String shortcut, int keyCode) {
        final Button addButton = PanelButtons.createLinkAddButton(this::addButtonAction, shortcut, keyCode);
        // Enabled only for users with some parameter write right. The click still goes to
        // `addButtonAction`, which does nothing unless overridden.
        addButton.setEnabled(UserRoleChecker.hasAnyParamWriteRight());
        return addButton;
    }

    protected void addButtonAction(Button.ClickEvent event) {
    }

    protected Button createExportBtn() {
        return createExportBtn(Messages.message("common.exportToXLSx"));
    }

    protected Button createExportXMLBtn() {
        return createExportBtn(Messages.message("common.exportToXML"));
    }

    private Button createExportBtn(final String caption) {
        // Export buttons, XLSX or XML caption alike, get no rights check, unlike add and import.
        return PanelButtons.createExportButton(caption, this::exportButtonAction);
    }

    protected void exportButtonAction(Button.ClickEvent event) {
    }

    protected Button createImportButton() {
        return createImportButton(Messages.message("common.importFromXlsx"));
    }

    private Button createImportButton(final String caption) {
        final Button importButton = PanelButtons.createImportButton(caption, this::importButtonAction);
        // Both import captions, XLSX and XML, pass through here, so both are gated by the studio
        // modification right.
        importButton.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
        return importButton;
    }

    protected Button createImportXMLBtn() {
        return createImportButton(Messages.message("common.importFromXML"));
    }

    protected void importButtonAction(Button.ClickEvent event) {
    }

    private Label createTitleLabel(final String title) {
        final Label label = new Label(title);
        label.setStyleName("title");
        return label;
    }

    private Table createStandardTable() {
        final Table table = new Table();
        table.setSizeFull();
        table.setSelectable(true);
        // The data source comes from the `createDataSource` hook at build time, so the subclass's
        // data must be ready when `createTableWithAction` is called.
        table.setContainerDataSource(createDataSource());
        return table;
    }

    /**
     * Tworzy standardową tabelę parametrów z kolumną akcji
     *
     * @return tabela paramterów
     */
    protected Table createTableWithAction() {
        final Table table = createStandardTable();
        // Each row's cell in column x is built by `generateTableActionCell`. The default only logs
        // a warning and returns null, so subclasses using this table override it.
        table.addGeneratedColumn(PROPERTY_X, this::generateTableActionCell);
        return table;
    }

    protected Object generateTableActionCell(Table source, Object itemId, Object columnId) {
        log.warn("standard generateTableActionCell should not be run {} {} {}", source, itemId, columnId);
        return null;
    }

    protected Container createDataSource() {
        return null;
    }

    protected void initActionColumn(final Table table, int width) {
        // The header text is the column id itself, "x"; the width is in pixels.
        table.setColumnHeader(PROPERTY_X, PROPERTY_X);
        table.setColumnAlignment(PROPERTY_X, Table.Align.CENTER);
        table.setColumnWidth(PROPERTY_X, width);
    }

    protected void addModifiedColumns(final Table table, final Object modifiedByPropertyId, final Object modifiedDatePropertyId) {
        // Headers are the localized captions in upper case. Widths are 85 and 140 pixels here; the
        // created pair below uses 80 and 140.
        table.setColumnHeader(modifiedByPropertyId, Messages.message("common.modifiedBy").toUpperCase());
        table.setColumnHeader(modifiedDatePropertyId, Messages.message("common.modifiedDate").toUpperCase());
        table.setColumnWidth(modifiedByPropertyId, 85);
        table.setColumnWidth(modifiedDatePropertyId, 140);
    }

    protected void addCreatedColumns(final Table table, final Object createdByPropertyId, final Object createdDatePropertyId) {
        table.setColumnHeader(createdByPropertyId, Messages.message("common.createdBy").toUpperCase());
        table.setColumnHeader(createdDatePropertyId, Messages.message("common.createdDate").toUpperCase());
        table.setColumnWidth(createdByPropertyId, 80);
        table.setColumnWidth(createdDatePropertyId, 140);
    }

}
