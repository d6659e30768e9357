/*
 * UI-scoped presenter that carries the logic shared by the function detail and edit views.
 * Navigation goes out as show events on the per-UI event bus: edit, details, listing and global
 * search. Changes other sessions must see go out on the global bus as work-session element changes
 * and parFunChanged. Backend calls that need a work session bind it through SessionManager and
 * unbind it in a finally block. The class keeps the tester text in step through TESTER_UPDATE
 * events. view and openElementDto are not assigned in this class, so methods that read them need
 * those fields filled first.
 */
package pl.dormezo.mpp.ui.mp.function.details;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Notification;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.access.annotation.Secured;
import org.vaadin.aceeditor.AceTheme;

import pl.dormezo.hyperon.runtime.function.FunctionType;
import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.exports.FunctionExporter;
import pl.dormezo.mpp.mp.api.dto.Trackable;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemUser;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemUserPreference;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.search.global.GlobalSearchDto;
import pl.dormezo.mpp.mp.api.dto.search.global.OpenGlobalSearchDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.OpenElementDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.api.service.MpService;
import pl.dormezo.mpp.mp.facade.MppFacade;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.service.FunctionManager;
import pl.dormezo.mpp.mp.service.function.TestInvoker;
import pl.dormezo.mpp.mp.service.function.TestResult;
import pl.dormezo.mpp.mp.service.function.rhino.suggester.RhinoSuggestion;
import pl.dormezo.mpp.mp.service.function.rhino.suggester.Suggester;
import pl.dormezo.mpp.mp.service.parameter.ParameterFilterService;
import pl.dormezo.mpp.mp.service.perspective.PerspectiveProvider;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.mp.service.user.UserManagementService;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.UIToolKit;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.EventBusGlobal;
import pl.dormezo.mpp.ui.bus.EventListener;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.filter.property.EqualPropertyFilter;
import pl.dormezo.mpp.ui.filter.property.PropertyFilterable;
import pl.dormezo.mpp.ui.mp.function.listing.Function2ListPresenter;
import pl.dormezo.mpp.ui.mp.parameter.ParFunCloneService;
import pl.dormezo.mpp.ui.mp.parameter.filter.FilterSerializator;
import pl.dormezo.mpp.ui.mp.parametrization.WorkingSet;
import pl.dormezo.mpp.ui.mp.parametrization.rights.CategoryService;
import pl.dormezo.mpp.ui.mp.util.ExistenceStatus;
import pl.dormezo.mpp.ui.mp.util.GetsExistingGroupElement;
import pl.dormezo.mpp.ui.region.selection.RegionAttachDetach;
import pl.dormezo.mpp.ui.search.global.GlobalSearchPresenter;
import pl.dormezo.mpp.ui.search.global.util.GlobalSearchUtil;
import pl.dormezo.mpp.ui.worksession.elements.history.HistoryDataProvider;
import pl.dormezo.mpp.util.ui.model.NotificationDto;

@SpringComponent
@UIScope
public class CommonFunctionDetailsPresenter implements FunctionSaveThemePresenter, GetsExistingGroupElement,
        FunctionExporter, RegionAttachDetach.RegionDetachAction, SuggestionProvider, EventListener,
        ParFunCloneService {

    private static final Logger logger = LoggerFactory.getLogger(CommonFunctionDetailsPresenter.class);

    @Autowired
    protected UserManagementService userManagementService;

    @Autowired
    EventBus eventBus;

    protected AbstractFunctionView view;

    @Autowired
    protected FunctionManager functionManager;

    @Autowired
    protected PerspectiveProvider perspectiveProvider;

    @Autowired
    protected WorkSessionService workSessionService;

    @Autowired
    protected GetsExistingGroupElement.GetsExistingFunction getsExistingFunction;

    @Autowired
    protected MpService mpService;

    @Autowired
    protected MppFacade mppFacade;

    @Autowired
    protected RegionService regionService;

    @Autowired
    protected EventBusGlobal eventBusGlobal;

    @Autowired
    protected Suggester suggester;

    @Autowired
    protected WorkingSet workingSet;

    @Autowired
    protected FilterSerializator filterSerializator;

    @Autowired
    private ParameterFilterService parameterFilterService;

    @Autowired
    private HistoryDataProvider historyDataProvider;

    @Autowired
    protected CategoryService categoryService;

    /**
     * Comes from the property mpp.groovy.enabled and is true when the property is absent.
     */
    @Value("${mpp.groovy.enabled:true}")
    private Boolean groovyEnabled;

    /**
     * When true, FunctionDetails disables editing, cloning and removal and offers publishing from
     * history instead.
     */
    protected boolean archive;

    /**
     * Source of getActiveId; reading it before it is set throws NullPointerException.
     */
    OpenElementDto openElementDto;

    /**
     * Last tester input, shared through TESTER_UPDATE events so the views can show the same value.
     */
    private String testerValue;

    /**
     * One invoker per function type, filled by setTestInvokers and read by invokeTest.
     */
    private Map<FunctionType, TestInvoker> testInvokers;


    /**
     * Spring injects every TestInvoker bean; each is keyed by the type it reports. If two invokers
     * report the same type, the later one in the list replaces the earlier one.
     */
    @Autowired
    public void setTestInvokers(List<TestInvoker> invokers) {
        testInvokers = new EnumMap<>(FunctionType.class);
        for (TestInvoker invoker : invokers) {
            testInvokers.put(invoker.getType(), invoker);
        }
    }

    /**
     * Registering on the UI bus is what makes onEvent receive TESTER_UPDATE events.
     */
    @PostConstruct
    void init() {
        eventBus.register(this);
    }

    /**
     * Opens the edit presenter for the given function.
     */
    @Secured("PAR_W")
    void editFunction(FunctionDto f) {
        logger.debug("editFunction, fid={}, code={}", f.getId(), f.getCode());
        eventBus.fireEvent(Event.newShowEvent(FunctionEditPresenter.class, f));
    }

    /**
     * Fires the same edit event as editFunction but without the PAR_W annotation; FunctionDetails
     * uses it to republish an archived version.
     */
    void fetchFromHistory(FunctionDto f) {
        logger.debug("fetchFromHistory, fid={}, code={}", f.getId(), f.getCode());
        eventBus.fireEvent(Event.newShowEvent(FunctionEditPresenter.class, f));
    }

    /**
     * Does nothing when the chosen theme equals the view's last theme. Otherwise it repaints the
     * editor and stores the theme name under RHINO_EDITOR_THEME. It then refreshes the current
     * user with the saved user and its cache entry, so getUserThemePreference returns the new
     * theme.
     */
    @Override
    public void saveThemePreference(AceTheme aceTheme) {
        if (view.getLastTheme() != aceTheme) {
            view.refreshTheme(aceTheme);
            SystemUser user = userManagementService.modifyOrCreateSystemUserPreference(
                    UserRoleChecker.currentUser().getUsername(), "RHINO_EDITOR_THEME",
                    aceTheme.name());
            UserRoleChecker.currentUser().refresh(user, userManagementService.getUserCacheEntry(user.getLogin()));
        }
    }

    /**
     * A type with no registered invoker gives a null lookup, so the call throws
     * NullPointerException.
     */
    TestResult invokeTest(String body, FunctionType type) {
        return testInvokers.get(type).invoke(body);
    }

    AceTheme getUserThemePreference() {
        SystemUserPreference preference = UserRoleChecker.currentUser().getPreference("RHINO_EDITOR_THEME");
        if (preference != null) {
            // valueOf throws IllegalArgumentException if the stored text is not an AceTheme
            // constant name.
            return AceTheme.valueOf(preference.getValue());
        }
        return EditorHelper.DEFAULT_ACE_THEME;
    }

    /**
     * Marks the function for deletion by id and returns to the listing. It then signals a
     * work-session change, drops the code from the working set, confirms to the user and
     * broadcasts parFunChanged with the current user name.
     */
    public void remove(FunctionDto function) {
        functionManager.markFunctionToDelete(function.getId());
        eventBus.fireEvent(Event.newShowEvent(Function2ListPresenter.class));
        eventBusGlobal.fireEvent(Event.newWSElementChange());
        workingSet.removeFunction(function.getCode());
        Notification.show(Messages.message("parametrization.functions.deletedOneFunction", function.getCode()));
        eventBusGlobal.fireEvent(Event.parFunChanged(LoginHelper.getCurrentUserName()));
    }

    HistoryDataProvider getHistoryDataProvider() {
        return historyDataProvider;
    }

    /**
     * Two equality filters limit history entries to this code and to the FUNCTION element type.
     */
    Collection<PropertyFilterable<?>> getHistoryFilters(String code) {
        Collection<PropertyFilterable<?>> filters = new ArrayList<>(2);
        filters.add(new EqualPropertyFilter<>("code", code));
        filters.add(new EqualPropertyFilter<>("type", MpElementType.FUNCTION.name()));
        return filters;
    }

    /**
     * Runs in the current work session with a SessionManager group open. It renames by id, then
     * moves parametrization pins from the DTO's current name to newValue, then reloads the
     * function by the new value to reopen its details. On any exception it logs and shows an error
     * notification with the message. The finally block always closes the group, signals a
     * work-session change and unbinds.
     */
    void changeName(FunctionDto functionDto, String newValue) {
        logger.debug("changeName called oldName={}, newName={}", functionDto.getName(), newValue);
        try {
            WorkSession session = workSessionService.getWorkSession(true);
            SessionManager.bind(session);
            SessionManager.openGroup();
            functionManager.changeName(functionDto.getId(), newValue);
            parameterFilterService.updateParametrizationPinName(functionDto.getName(), newValue);
            FunctionDto newFunctionDto = perspectiveProvider.getFunction(newValue);
            eventBus.fireEvent(Event.newShowEvent(FunctionDetailsPresenter.class, new OpenElementDto(newFunctionDto.getId(), newFunctionDto.getCode(), newFunctionDto.getId())));
            Notification.show(Messages.message("parametrization.functions.nameChanged"));
            eventBusGlobal.fireEvent(Event.parFunChanged(LoginHelper.getCurrentUserName()));
        } catch (Exception e) {
            logger.error("", e);
            Notification.show(Messages.message("parametrization.functions.nameChange.error"), e.getMessage(), Notification.Type.ERROR_MESSAGE);
        } finally {
            SessionManager.closeGroup();
            eventBusGlobal.fireEvent(Event.newWSElementChange());
            SessionManager.unbind();
        }
    }

    /**
     * Back navigation depends entirely on the UI event bus history.
     */
    public boolean isNavigateBackPossible() {
        return eventBus.isBackNavigation();
    }

    public void processBack() {
        if (isNavigateBackPossible()) {
            eventBus.fireBack();
        }
    }

    /**
     * Reloads the function by code in the bound work session. If the current view has no such
     * function, it goes to the listing with a warning. Otherwise it reopens the details with the
     * reloaded id. bind sits inside the try, so unbind runs even if fetching the session fails.
     */
    void refreshFunction(FunctionDto functionDto) {
        try {
            WorkSession ws = workSessionService.getWorkSession(false);
            SessionManager.bind(ws);
            String codeToCheck = functionDto.getCode();

            FunctionDto function = perspectiveProvider.getFunction(codeToCheck);

            if (function == null) {
                eventBus.fireEvent(Event.newShowEvent(Function2ListPresenter.class,
                        new NotificationDto(Messages.message("parametrization.functions.region.attach.version.not.available.in.view", codeToCheck),
                                Notification.Type.WARNING_MESSAGE)));
            } else {
                eventBus.fireEvent(Event.newShowEvent(FunctionDetailsPresenter.class, new OpenElementDto(function.getId(), function.getCode(), function.getId())));
            }
        } finally {
            SessionManager.unbind();
        }
    }

    @Override
    public ExistenceStatus getStatus(String code) {
        return getsExistingFunction.getStatus(code);

    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public boolean isArchive() {
        return archive;
    }

    /**
     * Reads the active element id from openElementDto.
     */
    int getActiveId() {
        return openElementDto.getActiveElementId();

    }

    public FunctionDto getFunctionById(Integer paramId) {
        return mpService.getFunctionDefinitionFromDB(paramId);
    }

    public boolean isWriteAccess(List<CategoryDto> categories) {
        return categoryService.isWriteAccess(categories);
    }

    private MppFacade getMppFacade() {
        return mppFacade;
    }

    boolean hasRightsFor(List<Integer> ids) {
        return categoryService.hasWriteAccessForFunctions(ids);
    }

    /**
     * The region check needs a bound work session; unbind runs even when the check throws.
     */
    boolean functionsWithRegion(List<Integer> selectedCheckBoxIds) {
        try {
            SessionManager.bind(workSessionService.getWorkSession(false));
            return functionManager.isAnyFunctionWithRegionAssign(selectedCheckBoxIds);
        } finally {
            SessionManager.unbind();
        }
    }

    public RegionService getRegionService() {
        return regionService;
    }


    @Override
    public void runRegionDetach(Integer id, ProcessProgressListener listener) {
        getMppFacade().detachRegionFromFunction(id, listener);
    }

    @Override
    public List<RhinoSuggestion> getSuggestions(String word, String args, String code) {
        return suggester.getSuggestions(word, args, code);
    }

    List<CategoryDto> getActiveCategories() {
        return categoryService.getActiveCategories();
    }

    String getTesterValue() {
        return testerValue;
    }

    /**
     * Stores the value and fires TESTER_UPDATE carrying it on the UI bus.
     */
    void setTesterValue(String testerValue) {
        this.testerValue = testerValue;
        eventBus.fireEvent(Event.testerUpdate(testerValue));
    }

    /**
     * Handles only TESTER_UPDATE: it casts the parameter to String, stores it and refreshes the
     * view's tester when a view is attached.
     */
    @Override
    public void onEvent(Event event) {
        if (event.getType() == Event.Type.TESTER_UPDATE) {
            testerValue = (String) event.getParameter();
            if (view != null) view.updateTester();
        }
    }

    @Override
    public boolean isDuplicate(String newCode) {
        return functionManager.isDuplicate(newCode);
    }

    /**
     * The save returns the id of the stored clone. The bus events then run inside
     * UIToolKit.repaint, opening the details of that new id with the clone's code.
     */
    @Override
    public void saveClone(Trackable element, ProcessProgressListener listener) {
        int newId = functionManager.createOrUpdateFunction((FunctionDto) element);
        UIToolKit.repaint(() -> {
            eventBusGlobal.fireEvent(Event.newWSElementChange());
            eventBus.fireEvent(Event.newShowEvent(FunctionDetailsPresenter.class, new OpenElementDto(newId, element.getCode(), newId)));
        });
    }

    public FilterSerializator getFilterSerializator() {
        return filterSerializator;
    }

    public ParameterFilterService getParameterFilterService() {
        return parameterFilterService;
    }

    Boolean isGroovyEnabled() {
        return groovyEnabled;
    }

    /**
     * Opens global search for places that use the function currently bound in the view.
     */
    void findUsages() {
        eventBus.fireEvent(Event.newShowEvent(GlobalSearchPresenter.class, new OpenGlobalSearchDto(createGlobalSearchDto())));
    }

    /**
     * Builds a like search on the bound function's code with the basic category configuration; it
     * needs a non-null view.
     */
    private GlobalSearchDto createGlobalSearchDto() {
        return new GlobalSearchDto.Builder()
                .searchPhrase(view.getBoundedFunction().getCode())
                .likeSearch(true)
                .categoriesConfiguration(GlobalSearchUtil.getBasicGlobalSearchConfiguration())
                .build();
    }
}
