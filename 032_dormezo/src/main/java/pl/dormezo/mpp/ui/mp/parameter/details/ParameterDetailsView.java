/*
 * Shows one parameter's definition, levels, external source and entry rows, and rebuilds the whole
 * screen from four pieces of state: parameter, rows, edited and entriesEdited. Each action (edit,
 * save, cancel, switching entry editing) first updates that state and then calls build(), which
 * creates a fresh binder, a fresh local event bus and new sections. The sections get a reference
 * to the view and read or change the state through its package-private methods. All reading,
 * storing, access checks and navigation go through the presenter.
 */
package pl.dormezo.mpp.ui.mp.parameter.details;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.vaadin.data.Binder;
import com.vaadin.data.ValidationResult;
import com.vaadin.data.ValueProvider;
import com.vaadin.server.Setter;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Panel;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.hyperon.ui.event.RefreshParameterDetailsDefinitionEvent;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.ParameterLevelDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.OpenElementDto;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;
import pl.dormezo.mpp.ui.mp.function.details.history.ParametrizationHistoryWindow;
import pl.dormezo.mpp.ui.mp.parameter.CategoryListComponent;
import pl.dormezo.mpp.ui.mp.parameter.ParameterCloneWindow;
import pl.dormezo.mpp.ui.mp.parameter.export.CSVParameterToFileProcessor;
import pl.dormezo.mpp.ui.mp.parameter.export.ParameterExporterProgressWindow;
import pl.dormezo.mpp.ui.mp.parameter.imports.ParameterCSVImporterProgressWindow;
import pl.dormezo.mpp.ui.region.selection.RegionAttachDetach;
import pl.dormezo.mpp.util.ui.AccordionSection;
import pl.dormezo.mpp.util.ui.exportimport.ImportResultHandlerGUI;
import pl.dormezo.mpp.utils.validation.ParFunValidationUtils;
import pl.dormezo.mpp.utils.validation.ValidationException;

/**
 * A parameter's screen: its definition (code, label, description, flags, tags, region, sort,
 * master), its levels and its rows. Viewing is read-only; "edit" takes the parameter into the
 * user's work session and opens the definition for changes, "save" stores them there. The rows are
 * edited on their own (the entries section's edit button), and stored when their editing ends.
 */
public class ParameterDetailsView extends AbstractPanelView {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(ParameterDetailsView.class);

    /**
     * Serves every read, save, access check and navigation step of the screen; the view keeps no
     * service of its own apart from the region service it gets from here.
     */
    private final transient ParameterDetailsPresenter presenter;

    /**
     * Replaced by the work-session copy when editing starts, by the stored result after a save and
     * by a fresh read on cancel. The binder writes field edits straight into this object.
     */
    private transient ParameterDto parameter;

    /**
     * Each row is an array indexed by level position. The entries grid edits, adds and removes
     * rows in this same list, which is later passed to presenter.save.
     */
    private transient List<String[]> rows;

    /**
     * Created anew by each build before any field is bound, so fields of an earlier build are no
     * longer tied to the bean.
     */
    private transient Binder<ParameterDto> binder;

    /**
     * Created anew by each build and shared with the levels and sort sections; the sort section's
     * replacement layouts reach onRefreshDefinition through it.
     */
    private transient EventBus localBus;

    /**
     * True while the definition is open for changes; it starts true for a new parameter, so that
     * screen opens straight in edit mode. It decides the header buttons and which fields are
     * read-only.
     */
    private boolean edited;

    /**
     * Flipped by the entries section; while true, the definition's edit button is disabled and the
     * grid edits cells in place.
     */
    private boolean entriesEdited;

    private LevelsComponent levelsComponent;

    private EntryComponent entryComponent;

    /**
     * Wraps the sort section so that its content can be swapped without rebuilding the screen.
     */
    private CssLayout sortHolder;

    ParameterDetailsView(ParameterDetailsPresenter presenter, ParameterDto parameter, List<String[]> rows) {
        super(title(parameter));
        this.presenter = presenter;
        this.parameter = parameter;
        this.rows = rows;
        // A new parameter has nothing to view, so it opens for editing at once.
        this.edited = isNew();
        build();
    }

    /**
     * A null code marks an unsaved parameter, which gets the generic "new" title instead of its
     * code.
     */
    private static String title(ParameterDto parameter) {
        return parameter.getCode() == null ? Messages.message("parametrization.parameters.new")
                : Messages.message("parametrization.parameters.parameter") + ": " + parameter.getCode();
    }

    private boolean isNew() {
        // An id of 0 marks a parameter that has never been stored.
        return parameter.getId() == 0;
    }

    /**
     * Full rebuild, called by the constructor and after every state change. The title is reset
     * too, because a save can give a new parameter its code.
     */
    private void build() {
        removeAllComponents();
        getButtons().clear();
        setTitle(title(parameter));
        binder = new Binder<>();
        localBus = new EventBus();
        localBus.register(this);
        addHeaderButtons();
        buildButtons();
        // the sections stack in a scrolled body of their own heights
        VerticalLayout body = new VerticalLayout();
        body.setWidth(100, Unit.PERCENTAGE);
        body.setMargin(false);
        body.addComponent(buildDefinition());
        VerticalLayout levelsBody = new VerticalLayout();
        levelsBody.setMargin(false);
        levelsComponent = new LevelsComponent(this, localBus);
        levelsComponent.setWidth(100, Unit.PERCENTAGE);
        levelsBody.addComponent(levelsComponent);
        body.addComponent(new AccordionSection(levelsBody, Messages.message("parametrization.parameters.levels"), true));
        ExternalSourceComponent external = new ExternalSourceComponent(this, new VerticalLayout(),
                Messages.message("parametrization.parameters.external.source"), parameter.getExternalDataSource() != null);
        external.setWidth(100, Unit.PERCENTAGE);
        external.setHeightUndefined();
        body.addComponent(external);
        // A new parameter has no entries section; its rows go to presenter.save together with the
        // first save of its definition.
        if (!isNew()) {
            VerticalLayout entriesBody = new VerticalLayout();
            entriesBody.setMargin(false);
            entriesBody.setHeight(450, Unit.PIXELS);
            entryComponent = new EntryComponent(this, entriesBody, Messages.message("parametrization.parameters.entries"));
            entryComponent.refresh();
            entryComponent.setWidth(100, Unit.PERCENTAGE);
            entryComponent.setHeight(540, Unit.PIXELS);
            body.addComponent(entryComponent);
        }
        Panel scroll = new Panel(body);
        scroll.setSizeFull();
        scroll.addStyleName("borderless");
        addComponent(scroll);
        setContentRatio(scroll, 1.0f);
        // Runs last, after buildDefinition has bound every field, so all of them get their values;
        // from here on, field edits write into parameter.
        binder.setBean(parameter);
    }

    private void addHeaderButtons() {
        // In edit mode only save and cancel are shown; the other actions come back after the next
        // build in view mode.
        if (edited) {
            addButton(PanelButtons.createDefaultSaveButton((Button.ClickListener & Serializable) event -> saveDefinition()));
            addButton(PanelButtons.createDefaultCancelButton((Button.ClickListener & Serializable) event -> cancel()));
            return;
        }
        Button edit = PanelButtons.createDefaultEditButton((Button.ClickListener & Serializable) event -> startEditing());
        // Kept off while the entries are being edited, so the definition and the rows are never
        // open for changes at the same time.
        edit.setEnabled(hasWriteAccess() && !entriesEdited);
        addButton(edit);
        Button clone = PanelButtons.createDuplicateButton((Button.ClickListener & Serializable) event -> openClone());
        clone.setEnabled(hasWriteAccess());
        addButton(clone);
        addButton(PanelButtons.createHistoryButton((Button.ClickListener & Serializable) event -> openHistory()));
        Button remove = PanelButtons.createRemoveButton((Button.ClickListener & Serializable) event -> delete());
        remove.setEnabled(hasWriteAccess());
        addButton(remove);
        addButton(PanelButtons.createLinkButton((Button.ClickListener & Serializable) event -> presenter.back(),
                Messages.message("common.back"), null));
    }

    private Component buildDefinition() {
        VerticalLayout definition = new VerticalLayout();
        definition.setMargin(false);
        definition.addStyleName("parameter-definition");

        TextField code = new TextField(Messages.message("parametrization.parameters.properties.code"));
        code.setWidth(400, Unit.PIXELS);
        code.setRequiredIndicatorVisible(isNew());
        // A null code is shown as an empty field, and input is trimmed with blank stored as null:
        // "  AB " becomes "AB" and "   " becomes null.
        binder.forField(code)
                .withValidator((value, context) -> validateCode(value))
                .bind((ValueProvider<ParameterDto, String> & Serializable) p -> StringUtils.defaultString(p.getCode()),
                        (Setter<ParameterDto, String> & Serializable) (p, value) -> p.setCode(StringUtils.trimToNull(value)));
        // A stored parameter's code stays fixed; only a new one can have its code set.
        code.setReadOnly(!isNew());
        TextField label = new TextField(Messages.message("parametrization.parameters.properties.label"));
        label.setWidth(400, Unit.PIXELS);
        binder.forField(label).bind((ValueProvider<ParameterDto, String> & Serializable) p -> StringUtils.defaultString(p.getLabel()),
                (Setter<ParameterDto, String> & Serializable) (p, value) -> p.setLabel(StringUtils.trimToNull(value)));
        label.setReadOnly(!edited);
        HorizontalLayout firstRow = new HorizontalLayout(code, label);

        TextArea description = new TextArea(Messages.message("parametrization.parameters.properties.description"));
        description.setWidth(100, Unit.PERCENTAGE);
        description.setRows(2);
        binder.forField(description).bind((ValueProvider<ParameterDto, String> & Serializable) p -> StringUtils.defaultString(p.getDescription()),
                (Setter<ParameterDto, String> & Serializable) (p, value) -> p.setDescription(StringUtils.trimToNull(value)));
        description.setReadOnly(!edited);

        CheckBox nullable = new CheckBox(Messages.message("parametrization.parameters.properties.nullable"));
        binder.forField(nullable).bind((ValueProvider<ParameterDto, Boolean> & Serializable) ParameterDto::isNullable,
                (Setter<ParameterDto, Boolean> & Serializable) ParameterDto::setNullable);
        CheckBox cacheable = new CheckBox(Messages.message("parametrization.parameters.properties.cacheable"));
        binder.forField(cacheable).bind((ValueProvider<ParameterDto, Boolean> & Serializable) ParameterDto::isCacheable,
                (Setter<ParameterDto, Boolean> & Serializable) ParameterDto::setCacheable);
        // A change of the cacheable flag redraws the levels section. The null check covers the
        // case where no levels section has been created yet.
        cacheable.addValueChangeListener(event -> {
            if (levelsComponent != null) {
                levelsComponent.refresh();
            }
        });
        CheckBox distinct = new CheckBox(Messages.message("parametrization.parameters.properties.distinct"));
        binder.forField(distinct).bind((ValueProvider<ParameterDto, Boolean> & Serializable) ParameterDto::isDistinct,
                (Setter<ParameterDto, Boolean> & Serializable) ParameterDto::setDistinct);
        // The flags can be switched only in edit mode.
        nullable.setEnabled(edited);
        cacheable.setEnabled(edited);
        distinct.setEnabled(edited);
        HorizontalLayout flags = new HorizontalLayout(nullable, cacheable, distinct);

        CategoryListComponent tags = new CategoryListComponent(presenter.getAllCategories(), parameter.getCategories(), 400, edited);
        tags.setCaption(Messages.message("parametrization.tags"));

        HorizontalLayout secondRow = new HorizontalLayout(tags);
        // Region attachment applies only to a stored parameter. The suppliers are read each time
        // they are called, so they report the current edit state rather than the state at build
        // time.
        if (!isNew()) {
            secondRow.addComponent(new RegionComponent(new VisibilityInfoProvider(() -> edited, this::isNew,
                    this::isArchivedParameter, this::hasWriteAccess), regionString(), event -> regionAction()));
        }
        sortHolder = new CssLayout();
        // The sort section is given the local bus, so it can send a new layout back to this view.
        sortHolder.addComponent(new SortComponent(this, localBus).build());
        secondRow.addComponent(sortHolder);

        definition.addComponents(firstRow, description, flags, secondRow);
        // Only a slave parameter shows the section about its master.
        if (isSlaveParameter()) {
            definition.addComponent(new MasterComponent(this).build());
        }
        return definition;
    }

    /**
     * Checks only apply to new parameters. The order is blank check, then the code syntax check on
     * the trimmed value, then the presenter's duplicate lookup, so the lookup runs only for a code
     * that is well formed. The exception's message is used as a message key.
     */
    private ValidationResult validateCode(String value) {
        if (!isNew()) {
            return ValidationResult.ok();
        }
        if (StringUtils.isBlank(value)) {
            return ValidationResult.error(Messages.message("parametrization.parameters.validation.emptyCode"));
        }
        try {
            ParFunValidationUtils.checkCode(value.trim());
        } catch (ValidationException e) {
            return ValidationResult.error(Messages.message(e.getMessage()));
        }
        if (presenter.isCodeTaken(value.trim())) {
            return ValidationResult.error(Messages.message("parametrization.parameters.validation.duplicateCode", value.trim()));
        }
        return ValidationResult.ok();
    }

    private String regionString() {
        // Formats the attached region as code/number, e.g. region "R1" version 3 gives "R1/3";
        // null means no region is attached.
        return parameter.getRegionVersion() == null ? null
                : parameter.getRegionVersion().getRegionCode() + "/" + parameter.getRegionVersion().getNumber();
    }

    /**
     * Without a region it starts attaching this one parameter id; with a region it detaches the
     * parameter through the region service. In both cases the screen is refreshed only when the
     * action reports success.
     */
    private void regionAction() {
        if (parameter.getRegionVersion() == null) {
            List<Integer> ids = new ArrayList<>();
            ids.add(parameter.getId());
            RegionAttachDetach.attachRegionParameter(ids, hasWriteAccess(), false, presenter.getRegionService(), result -> {
                if (result) {
                    presenter.refreshAfterRegionChange();
                }
            });
        } else {
            new RegionAttachDetach().detachRegionParameter((RegionAttachDetach.RegionDetachAction & Serializable)
                            (Integer id, ProcessProgressListener listener) -> presenter.getRegionService().detach(MpElementType.PARAMETER, id, listener),
                    parameter.getId(), result -> {
                        if (result) {
                            presenter.refreshAfterRegionChange();
                        }
                    });
        }
    }

    @Subscribe
    public void onRefreshDefinition(RefreshParameterDetailsDefinitionEvent event) {
        sortHolder.removeAllComponents();
        sortHolder.addComponent(event.getLayout());
    }

    private void startEditing() {
        // Access is checked again here, in addition to the button's enabled state, before anything
        // is taken into the work session.
        if (!hasWriteAccess()) {
            Notification.show(Messages.message("authentication.login.accessDenied"), Notification.Type.WARNING_MESSAGE);
            return;
        }
        takeIntoWorkSession();
        edited = true;
        build();
    }

    /**
     * Makes the shown parameter the work session's copy (taking it there when it is not yet).
     */
    private void takeIntoWorkSession() {
        // The head version, or a parameter without a session id, is swapped for the session copy
        // that beginEdit returns, and its rows are read again under the new id. A copy already in
        // the session is kept as it is.
        if (parameter.isHead() || parameter.getSessionId() == null) {
            parameter = presenter.beginEdit(parameter);
            rows = presenter.readRows(parameter.getId());
        }
    }

    private void saveDefinition() {
        com.vaadin.data.BinderValidationStatus<ParameterDto> status = binder.validate();
        // Level errors are only asked for when the binder passes, so binder errors win the
        // message. The first error of either kind is shown.
        String levelsError = status.isOk() ? levelsComponent.firstError() : null;
        if (!status.isOk() || levelsError != null) {
            String first = status.getValidationErrors().isEmpty() ? levelsError : status.getValidationErrors().get(0).getErrorMessage();
            Notification.show(Messages.message("common.validation.error"), first, Notification.Type.WARNING_MESSAGE);
            return;
        }
        // A parameter needs at least one level to be saved.
        if (parameter.getLevelCount() == 0) {
            Notification.show(Messages.message("parametrization.parameters.validation.noLevels"), Notification.Type.WARNING_MESSAGE);
            return;
        }
        if (duplicateLevelCode() != null) {
            Notification.show(Messages.message("parametrization.parameters.levels.duplicateCode") + ": " + duplicateLevelCode(),
                    Notification.Type.WARNING_MESSAGE);
            return;
        }
        try {
            // Rows are sent only with a new parameter's first save; a stored parameter's rows are
            // stored through entry editing instead.
            ParameterDto stored = presenter.save(parameter, isNew() ? rows : null);
            parameter = stored;
            rows = presenter.readRows(stored.getId());
            edited = false;
            build();
            Notification.show(Messages.message("parametrization.parameters.saved", stored.getCode()));
        } catch (RuntimeException e) {
            LOGGER.warn("parameter {} not saved", parameter.getCode(), e);
            Notification.show(Messages.message("common.error"), e.getMessage(), Notification.Type.ERROR_MESSAGE);
        }
    }

    /**
     * Returns the first level code that appears a second time, in level order; for codes A, B, A
     * it returns A, and it returns null when all codes differ.
     */
    private String duplicateLevelCode() {
        List<String> codes = new ArrayList<>();
        for (ParameterLevelDto level : parameter.getAllLevels()) {
            if (codes.contains(level.getCode())) {
                return level.getCode();
            }
            codes.add(level.getCode());
        }
        return null;
    }

    private void cancel() {
        // A new parameter has nothing stored to go back to, so cancelling leaves the screen.
        if (isNew()) {
            presenter.back();
            return;
        }
        // Reading the parameter again throws away everything the binder wrote into the old object.
        parameter = presenter.reload(parameter.getId());
        rows = presenter.readRows(parameter.getId());
        edited = false;
        build();
    }

    private void delete() {
        ConfirmDialogBox.openConfirm(Messages.message("common.deletePopup.title"),
                Messages.message("parametrization.parameters.deletePopup.confirmationMessage", 1), result -> {
                    if (result) {
                        presenter.delete(parameter);
                    }
                });
    }

    private void openClone() {
        // The clone window gets a freshly read copy, not the object shown on this screen.
        ParameterDto copy = presenter.reload(parameter.getId());
        new ParameterCloneWindow(presenter, copy).open();
    }

    private void openHistory() {
        OpenElementDto open = presenter.getOpenElement();
        new ParametrizationHistoryWindow(Messages.message("parametrization.parameters.history", parameter.getCode()),
                presenter.getHistoryDataProvider(), presenter.getHistoryFilters(parameter.getCode()),
                open != null ? open : new OpenElementDto(parameter.getId(), parameter.getCode(), parameter.getId()),
                MpElementType.PARAMETER, presenter.getEventBus()).open();
    }

    // ---- what the sections ask of the screen ----

    ParameterDto getParameter() {
        return parameter;
    }

    List<String[]> getRows() {
        return rows;
    }

    boolean isEdited() {
        return edited;
    }

    Binder<ParameterDto> getBinder() {
        return binder;
    }

    boolean areEntriesEdited() {
        return entriesEdited;
    }

    boolean isSlaveParameter() {
        return parameter.isSlave();
    }

    boolean hasWriteAccess() {
        // An archived parameter is never writable, whatever the presenter's access check says.
        return !isArchivedParameter() && presenter.hasWriteAccess(parameter);
    }

    boolean isArchivedParameter() {
        // A new parameter is never treated as archived.
        return !isNew() && presenter.isArchive(parameter);
    }

    Collection<String> getMasterParameterUniqueCodes() {
        return presenter.getMasterLevelCodes(parameter);
    }

    /**
     * A new level of a slave parameter took this code of its master: it takes the master level's
     * name too.
     */
    void setSlaveParamLevelColumnNameFromMasterLevel(String levelCode) {
        // Only levels with a non-zero new temporary id, i.e. ones not yet stored, whose code is
        // null or already equal to levelCode, get the code and the master level's label.
        for (ParameterLevelDto level : parameter.getAllLevels()) {
            if (level.getNewTmpId() != 0 && (level.getCode() == null || level.getCode().equals(levelCode))) {
                level.setCode(levelCode);
                level.setLabel(presenter.getMasterLevelLabel(parameter, levelCode));
            }
        }
    }

    Collection<String> getFuncParamDictionaryType() {
        return presenter.getFuncParamDictionary();
    }

    Collection<String> getSandboxPaths() {
        return presenter.getSandboxPaths();
    }

    List<ParameterDto> getSiblingAliases() {
        return presenter.getSiblingAliases(parameter);
    }

    void showParameter(String code, int id) {
        presenter.showParameter(code, id);
    }

    void showMasterParameter() {
        presenter.showMaster(parameter);
    }

    /**
     * The data sources an external parameter may read from: the one it names, if any.
     */
    Collection<String> getExternalDataSources() {
        // The list holds zero or one entry.
        List<String> sources = new ArrayList<>();
        if (parameter.getExternalDataSource() != null) {
            sources.add(parameter.getExternalDataSource());
        }
        return sources;
    }

    void exportParameterToCSV() {
        // Exports the rows held in memory, with "|" as the separator.
        new ParameterExporterProgressWindow(new CSVParameterToFileProcessor(parameter, rows, presenter.getExcelImportService(), "|")).start();
    }

    void importParameterFromCSV() {
        if (!hasWriteAccess()) {
            Notification.show(Messages.message("authentication.login.accessDenied"), Notification.Type.WARNING_MESSAGE);
            return;
        }
        // After the import, the parameter is read again by its code and reopened, so the screen
        // shows the imported rows; nothing happens if it is no longer found.
        UI.getCurrent().addWindow(new ParameterCSVImporterProgressWindow(parameter, presenter.getExcelImportService(),
                presenter.getFacade(), ImportResultHandlerGUI.wrap(status -> {
                    ParameterDto stored = presenter.getFacade().find(parameter.getCode());
                    if (stored != null) {
                        presenter.showParameter(stored.getCode(), stored.getId());
                    }
                })));
    }

    void switchEntriesEdited() {
        // Only flips the flag; startEditingEntries acts on its new value.
        entriesEdited = !entriesEdited;
    }

    /**
     * Called after the edit button of the entries switched their editing: on, the parameter is
     * taken into the work session; off, the rows are stored there.
     */
    void startEditingEntries() {
        try {
            if (entriesEdited) {
                takeIntoWorkSession();
            } else {
                // Saves the definition together with the rows, then reads the rows back, so the
                // notice counts what was stored.
                parameter = presenter.save(parameter, rows);
                rows = presenter.readRows(parameter.getId());
                Notification.show(Messages.message("parametrization.parameters.entries.saved", rows.size()));
            }
        } catch (RuntimeException e) {
            LOGGER.warn("entries of {} not stored", parameter.getCode(), e);
            Notification.show(Messages.message("common.error"), e.getMessage(), Notification.Type.ERROR_MESSAGE);
            // A failure sets the flag back, so the screen does not show a mode that was not
            // reached. The rebuild below runs in both cases.
            entriesEdited = !entriesEdited;
        }
        build();
    }

    /**
     * Adds an empty row; returns its position.
     */
    int addRow() {
        // The new array has one slot per level, all null. The returned index is the last position,
        // which ParameterEntriesGrid.selectNewRow takes.
        rows.add(new String[parameter.getLevelCount()]);
        return rows.size() - 1;
    }

    AbstractLayout getSortHolder() {
        return sortHolder;
    }
}
