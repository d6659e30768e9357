/*
 * Drives the parameter details screen and the cloning of parameters. showView checks read rights,
 * turns a saved filter into the single parameter it names, loads the chosen element or builds a
 * blank one, and gives the view the parameter with its rows. The openElement field records which
 * element is shown and which one is active; isArchive compares the two, while beginEdit and save
 * set both to the same id. Edit start, save, delete, clone and region change all fire the same two
 * global events through fireChanged. The remaining methods give the view lookups into masters,
 * dictionaries, history and the facade.
 */
package pl.dormezo.mpp.ui.mp.parameter.details;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.imports.parameter.ParameterImportFacade;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.ParameterFilterDto;
import pl.dormezo.mpp.mp.api.dto.ParameterLevelDto;
import pl.dormezo.mpp.mp.api.dto.Trackable;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.OpenElementDto;
import pl.dormezo.mpp.mp.service.ParameterExcelImportService;
import pl.dormezo.mpp.mp.service.ParameterManager;
import pl.dormezo.mpp.mp.service.category.CategoryAuthService;
import pl.dormezo.mpp.mp.service.category.CategoryManagementService;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIToolKit;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.EventBusGlobal;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;
import pl.dormezo.mpp.ui.filter.property.EqualPropertyFilter;
import pl.dormezo.mpp.ui.filter.property.PropertyFilterable;
import pl.dormezo.mpp.ui.mp.parameter.ParFunCloneService;
import pl.dormezo.mpp.ui.mp.parameter.filter.FilterSerializator;
import pl.dormezo.mpp.ui.mp.parameter.filter.ParameterFilters;
import pl.dormezo.mpp.ui.mp.parameter.listing.ParameterPresenter;
import pl.dormezo.mpp.ui.worksession.elements.history.HistoryDataProvider;

/**
 * A parameter's screen: its definition, levels and rows. Opened with the element to show (a version
 * from its history is shown as archive, read-only), with a saved filter naming one parameter, or
 * with nothing for a new parameter. Every change goes to the user's work session.
 */
@SpringComponent
@UIScope
@Navigateable("/parameters/details")
public class ParameterDetailsPresenter implements ShowablePresenter, ParFunCloneService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ParameterDetailsPresenter.class);

    @Autowired
    private ParameterImportFacade facade;

    @Autowired
    private ParameterManager parameterManager;

    @Autowired
    private ParameterExcelImportService excelImportService;

    @Autowired
    private CategoryManagementService categoryManagementService;

    @Autowired
    private CategoryAuthService categoryAuthService;

    @Autowired
    private RegionService regionService;

    @Autowired
    private FilterSerializator filterSerializator;

    @Autowired
    private HistoryDataProvider historyDataProvider;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private EventBus eventBus;

    @Autowired
    private EventBusGlobal eventBusGlobal;

    private ParameterDetailsView view;

    /**
     * Null for a new parameter; otherwise it holds the element shown (selected) and the one edits
     * go to (active).
     */
    private OpenElementDto openElement;

    @Override
    public void showView(ShowEventParameters parameters) {
        // Without any read right the navigation is refused before anything is loaded.
        if (!UserRoleChecker.hasAnyParamReadRight()) {
            Notification.show(Messages.message("authentication.login.accessDenied"), Notification.Type.WARNING_MESSAGE);
            parameters.setNavigationForbiden(true);
            return;
        }
        Object other = parameters.getOther();
        String levelFilter = null;
        if (other instanceof ParameterFilterDto) {
            // A saved filter must name a single parameter; its code is looked up and, when found,
            // opened as its own active element.
            ParameterFilters filters = filterSerializator.deserializeParam(((ParameterFilterDto) other).getFilter());
            ParameterDto found = filters.getSingleParameter() == null ? null : facade.find(filters.getSingleParameter());
            other = found == null ? null : new OpenElementDto(found.getId(), found.getCode(), found.getId());
            levelFilter = filters.getValue();
            // An unknown code, or a saved filter naming no single parameter, shows a warning and
            // refuses navigation.
            if (found == null) {
                Notification.show(Messages.message("parametrization.parameters.notFound"), Notification.Type.WARNING_MESSAGE);
                parameters.setNavigationForbiden(true);
                return;
            }
        }
        ParameterDto parameter;
        if (other instanceof OpenElementDto) {
            openElement = (OpenElementDto) other;
            // The selected id is loaded, and it may differ from the active one.
            parameter = facade.load(openElement.getSelectedElementId());
            if (parameter == null) {
                Notification.show(Messages.message("parametrization.parameters.notFound"), Notification.Type.WARNING_MESSAGE);
                parameters.setNavigationForbiden(true);
                return;
            }
        } else {
            // Anything else, including no payload at all, opens a blank parameter and clears the
            // previous element.
            openElement = null;
            parameter = newParameter();
        }
        // Id 0 marks an unsaved parameter, which has no rows to read.
        view = new ParameterDetailsView(this, parameter, parameter.getId() == 0 ? new ArrayList<>() : facade.readRows(parameter.getId()));
        UIUtils.setMainContent(view);
        if (levelFilter != null) {
            LOGGER.debug("opened with level filter {}", levelFilter);
        }
    }

    private static ParameterDto newParameter() {
        // A new parameter starts nullable and cacheable; being cacheable is what enables the
        // external checkbox in the output levels grid.
        ParameterDto parameter = new ParameterDto();
        parameter.setNullable(true);
        parameter.setCacheable(true);
        return parameter;
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }

    /**
     * A version from the history (not the one edits go to) or an archived one.
     */
    boolean isArchive(ParameterDto parameter) {
        // For example, opened with selected 12 and active 15 it counts as archive; once the two
        // ids are equal, only the stored archive flag counts.
        return parameter.isArchive()
                || (openElement != null && openElement.getSelectedElementId() != openElement.getActiveElementId());
    }

    boolean hasWriteAccess(ParameterDto parameter) {
        // Both the general parameter write right and the write right on the parameter's categories
        // are needed.
        return UserRoleChecker.hasAnyParamWriteRight() && categoryAuthService.checkParWriteRight(parameter.getCategories());
    }

    /**
     * Takes the parameter into the user's work session; the view then shows the session's copy.
     */
    ParameterDto beginEdit(ParameterDto parameter) {
        // openElement is pointed at the work-session copy's id as both selected and active, so the
        // copy is not treated as a history version.
        ParameterDto copy = facade.beginEdit(parameter.getCode());
        openElement = new OpenElementDto(copy.getId(), copy.getCode(), copy.getId());
        fireChanged();
        return copy;
    }

    /**
     * Stores the definition (with these rows, or keeping the stored ones when null); returns the
     * stored copy.
     */
    ParameterDto save(ParameterDto parameter, List<String[]> rows) {
        // After storing, openElement points at the stored id and the parameter is read again, so
        // the caller gets what the facade stored rather than its own object.
        ParameterDto stored = facade.save(parameter, rows);
        openElement = new OpenElementDto(stored.getId(), stored.getCode(), stored.getId());
        fireChanged();
        return facade.load(stored.getId());
    }

    List<String[]> readRows(int parameterId) {
        return facade.readRows(parameterId);
    }

    ParameterDto reload(int parameterId) {
        return facade.load(parameterId);
    }

    void delete(ParameterDto parameter) {
        // This only marks the parameter for deletion, then tells listeners and returns to the
        // parameter list.
        parameterManager.markParameterToDelete(parameter.getId());
        fireChanged();
        eventBus.fireEvent(Event.newShowEvent(ParameterPresenter.class));
    }

    boolean isCodeTaken(String code) {
        return facade.find(code) != null;
    }

    private void fireChanged() {
        // Two global events: one naming the current user for parameter and function changes, one
        // for the work-session element list.
        eventBusGlobal.fireEvent(Event.parFunChanged(LoginHelper.getCurrentUserName()));
        eventBusGlobal.fireEvent(Event.newWSElementChange());
    }

    void showParameter(String code, int id) {
        // Navigates through the bus with the same id as selected and active, so the parameter
        // opens as the current version.
        eventBus.fireEvent(Event.newShowEvent(ParameterDetailsPresenter.class, new OpenElementDto(id, code, id)));
    }

    /**
     * Opens the master of a slave parameter.
     */
    void showMaster(ParameterDto parameter) {
        // The master is looked up by name; if none is found a warning shows and the screen stays
        // as it is.
        ParameterDto master = facade.find(parameter.getMasterName());
        if (master == null) {
            Notification.show(Messages.message("parametrization.parameters.notFound"), Notification.Type.WARNING_MESSAGE);
        } else {
            showParameter(master.getCode(), master.getId());
        }
    }

    /**
     * The parameters sharing the master's matrix with this one (itself included).
     */
    List<ParameterDto> getSiblingAliases(ParameterDto parameter) {
        // A parameter without a master has no siblings and gets an empty list.
        return parameter.getMasterName() == null ? new ArrayList<>() : facade.findSlaves(parameter.getMasterName());
    }

    /**
     * The level codes of the master of a slave parameter.
     */
    List<String> getMasterLevelCodes(ParameterDto parameter) {
        ParameterDto master = parameter.getMasterName() == null ? null : facade.find(parameter.getMasterName());
        // Gives the codes of all master levels in the order getAllLevels returns them; no master
        // name, or no such master, gives an empty list.
        return master == null ? new ArrayList<>()
                : master.getAllLevels().stream().map(ParameterLevelDto::getCode).collect(Collectors.toList());
    }

    /**
     * The label of the master's level with this code (its code when it has none).
     */
    String getMasterLevelLabel(ParameterDto parameter, String levelCode) {
        ParameterDto master = parameter.getMasterName() == null ? null : facade.find(parameter.getMasterName());
        if (master != null) {
            for (ParameterLevelDto level : master.getAllLevels()) {
                if (level.getCode().equals(levelCode)) {
                    // The first level with a matching code wins; a missing master or code returns
                    // levelCode itself.
                    return level.getLabel() == null ? level.getCode() : level.getLabel();
                }
            }
        }
        return levelCode;
    }

    /**
     * What an input level may read from besides a context path: "$f" and a function's code, "$p" and
     * a parameter's code.
     */
    Collection<String> getFuncParamDictionary() {
        // A TreeSet sorts the entries and drops duplicates, and only rows with archive = 0 are
        // read; a function named calc appears as "$f calc".
        Collection<String> values = new TreeSet<>();
        jdbc.queryForList("select distinct name from function where archive = 0", String.class).forEach(name -> values.add("$f " + name));
        jdbc.queryForList("select distinct name from parameter where archive = 0", String.class).forEach(name -> values.add("$p " + name));
        return values;
    }

    /**
     * The context paths the sandbox types define.
     */
    Collection<String> getSandboxPaths() {
        // Distinct non-null level sources, leaving out those starting with $ (the function and
        // parameter references); in LIKE the $ is an ordinary character.
        return new TreeSet<>(jdbc.queryForList("select distinct l.source from parameterlevel l where l.source is not null"
                + " and l.source not like '$%'", String.class));
    }

    List<CategoryDto> getAllCategories() {
        return categoryManagementService.getAllActiveCategories();
    }

    ParameterExcelImportService getExcelImportService() {
        return excelImportService;
    }

    ParameterImportFacade getFacade() {
        return facade;
    }

    RegionService getRegionService() {
        return regionService;
    }

    EventBus getEventBus() {
        return eventBus;
    }

    HistoryDataProvider getHistoryDataProvider() {
        return historyDataProvider;
    }

    Collection<PropertyFilterable<?>> getHistoryFilters(String code) {
        // Narrows the history to this code and to parameter elements only.
        Collection<PropertyFilterable<?>> filters = new ArrayList<>(2);
        filters.add(new EqualPropertyFilter<>("code", code));
        filters.add(new EqualPropertyFilter<>("type", MpElementType.PARAMETER.name()));
        return filters;
    }

    OpenElementDto getOpenElement() {
        return openElement;
    }

    void back() {
        // Goes back when the bus has somewhere to go back to, otherwise to the parameter list.
        if (eventBus.isBackNavigation()) {
            eventBus.fireBack();
        } else {
            eventBus.fireEvent(Event.newShowEvent(ParameterPresenter.class));
        }
    }

    void refreshAfterRegionChange() {
        fireChanged();
        // A new, unsaved parameter has no element to reopen.
        if (openElement != null) {
            showParameter(openElement.getCode(), openElement.getSelectedElementId());
        }
    }

    @Override
    public boolean isDuplicate(String code) {
        // A clone's code counts as a duplicate when the facade already finds a parameter with it.
        return isCodeTaken(code);
    }

    /**
     * Stores the copy (the element carries the new code) with the rows of the parameter shown, and
     * opens it.
     */
    @Override
    public void saveClone(Trackable element, ProcessProgressListener listener) {
        ParameterDto clone = (ParameterDto) element;
        // The rows come from the shown (selected) version; with no parameter shown the clone gets
        // no rows.
        List<String[]> rows = openElement == null ? new ArrayList<>() : facade.readRows(openElement.getSelectedElementId());
        ParameterDto stored = facade.save(clone, rows);
        UI ui = UI.getCurrent();
        // Listeners are told first, then the new copy opens.
        Runnable show = () -> {
            fireChanged();
            showParameter(stored.getCode(), stored.getId());
        };
        // With no current UI the follow-up runs directly; otherwise it is handed to
        // UIToolKit.repaint together with that UI.
        if (ui != null) {
            UIToolKit.repaint(show, ui);
        } else {
            show.run();
        }
    }
}
