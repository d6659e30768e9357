/*
 * Spring presenter, scoped to the UI and bound to the "/parameters" route, that drives the
 * parameter listing view and backs its filters. showView checks read rights, creates the view
 * lazily, refreshes it and then acts on any extra navigation data. Other methods serve the view's
 * actions: opening details, importing, deleting, exporting and checking write rights. The
 * presenter fires local and global event-bus events so other views learn of changes. Lookups that
 * need a work session bind one around the call and unbind it in a finally block. Paged fetch and
 * count calls for the grid are passed to the injected ParameterDataProvider.
 */
package pl.dormezo.mpp.ui.mp.parameter.listing;

import com.vaadin.data.provider.QuerySortOrder;
import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.exports.processor.ExcelParameterToFileProcessor;
import pl.dormezo.mpp.imports.parameter.ParameterImportFacade;
import pl.dormezo.mpp.mp.api.dto.ParameterFilterDto;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.worksession.OpenElementDto;
import pl.dormezo.mpp.mp.api.service.MpService;
import pl.dormezo.mpp.mp.facade.MppFacade;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.service.ParameterExcelImportService;
import pl.dormezo.mpp.mp.service.ParameterManager;
import pl.dormezo.mpp.mp.service.category.CategoryAuthService;
import pl.dormezo.mpp.mp.service.category.CategoryManagementService;
import pl.dormezo.mpp.mp.service.parameter.ParameterFilterService;
import pl.dormezo.mpp.mp.service.perspective.PerspectiveProvider;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.mp.service.user.UserManagementService;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.superpack.export.ReportToFileProcessor;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.EventBusGlobal;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;
import pl.dormezo.mpp.ui.filter.data.FilterDataProvider;
import pl.dormezo.mpp.ui.filter.property.PropertyFilterable;
import pl.dormezo.mpp.ui.mp.parameter.details.ParameterDetailsPresenter;
import pl.dormezo.mpp.ui.mp.parameter.export.ExtractParametersToFileProcessor;
import pl.dormezo.mpp.ui.mp.parameter.filter.FilterSerializator;
import pl.dormezo.mpp.ui.mp.parameter.filter.ParameterFilters;
import pl.dormezo.mpp.ui.mp.parameter.imports.ExtractImportHandler;
import pl.dormezo.mpp.ui.mp.parameter.imports.ParameterImporterProgressWindow;
import pl.dormezo.mpp.ui.mp.parametrization.WorkingSet;
import pl.dormezo.mpp.util.ui.exportimport.ImportResultHandlerGUI;
import pl.dormezo.mpp.util.ui.model.NotificationDto;

@SpringComponent
@UIScope
@Navigateable("/parameters")
public class ParameterPresenter implements ShowablePresenter, FilterDataProvider {
    private static final Logger LOGGER = LoggerFactory.getLogger(ParameterPresenter.class);

    @Autowired
    private MpService mpService;

    @Autowired
    private ParameterFilterService parameterFilterService;

    @Autowired
    private FilterSerializator filterSerializator;

    @Autowired
    private EventBus eventBus;

    @Autowired
    private RegionService regionService;

    @Autowired
    private ParameterManager parameterManager;

    @Autowired
    private ParameterExcelImportService excelImportService;

    @Autowired
    private CategoryManagementService categoryManagementService;

    @Autowired
    private CategoryAuthService categoryAuthService;

    @Autowired
    private WorkSessionService workSessionService;

    @Autowired
    private UserManagementService userService;

    @Autowired
    private EventBusGlobal eventBusGlobal;

    @Autowired
    private MppFacade mppFacade;

    @Autowired
    private WorkingSet workingSet;

    @Autowired
    private PerspectiveProvider perspectiveProvider;

    @Autowired
    private ParameterImportFacade parameterImportFacade;

    @Autowired
    private ParameterDataProvider dataProvider;

    /**
     * Created on the first allowed showView and reused after that; refreshListView and
     * showParameterFiltered assume it already exists.
     */
    private ParameterView view;

    @Override
    public void showView(ShowEventParameters parameters) {
        // Without any parameter read right, the navigation is flagged as forbidden and the method
        // returns before a view is created or shown.
        if (!UserRoleChecker.hasAnyParamReadRight()) {
            Notification.show(Messages.message("authentication.login.accessDenied"), Notification.Type.WARNING_MESSAGE);
            parameters.setNavigationForbiden(true);
            return;
        }
        if (view == null) {
            view = new ParameterView(this);
        }
        UIUtils.setMainContent(view);
        // Only navigation from the menu resets filters; other navigations keep the filters the
        // user had.
        if (isFiredFromMenu(parameters)) {
            view.clearFilters();
        }
        view.refreshData();
        // Handled after the refresh, so a filter DTO can still replace the view's filters or
        // navigate on to the details screen.
        resolveExtraData(parameters.getOther());
    }

    private boolean isFiredFromMenu(ShowEventParameters parameters) {
        // A menu flag counts only when the event also names a presenter class.
        return parameters.getPresenterClass() != null && parameters.isFireFromMenu();
    }

    /**
     * Any other type, including null, is ignored because instanceof fails for it.
     */
    private void resolveExtraData(Object other) {
        if (other instanceof ParameterFilterDto) {
            showParameterFiltered((ParameterFilterDto) other);
        } else if(other instanceof NotificationDto) {
            showNotification((NotificationDto) other);
        }
    }

    void addNewParam() {
        LOGGER.debug("Adding new parameter");
        // A null payload opens the details presenter with no element, the path used here for
        // creating a parameter.
        eventBus.fireEvent(Event.newShowEvent(ParameterDetailsPresenter.class, (Object) null));
    }


    /**
     * A filter naming one parameter opens its details directly; otherwise the listing's filters
     * are replaced with the deserialized set.
     */
    private void showParameterFiltered(ParameterFilterDto filterDto) {
        ParameterFilters activeFilter = filterSerializator.deserializeParam(filterDto.getFilter());
        if (activeFilter.getSingleParameter() != null) {
            // drop the listing entry from history so back navigation does not pass through it again
            eventBus.removeLastHistory();
            eventBus.fireEvent(Event.newShowEvent(ParameterDetailsPresenter.class, filterDto));
        } else {
            view.updateFilter(activeFilter.getManyParameters());
        }
    }

    private void showNotification(NotificationDto notification) {
        Notification.show(notification.getCaption(), notification.getType());
    }

    @Override
    public Collection<String> getUsers() {
        return userService.getUsersToFilter();
    }

    @Override
    public Set<String> getVersions() {
        // The filter's version choices are the region codes returned for the current user.
        return regionService.getMyRegionsCodes();
    }

    @Override
    public Collection<CategoryDto> getTags() {
        return categoryManagementService.getAllActiveCategories();
    }

    @Override
    public FilterSerializator getFilterSerializator() {
        return  filterSerializator;
    }

    public MpService getMpService() {
        return mpService;
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        // Showing the listing never changes the navigation tree path.
        return UpdateTreeParameters.createUnchangedPath();
    }

    /**
     * After an import finishes, the listing is refreshed and two global events announce the change
     * to other views.
     */
    void showImportWindow() {
        ParameterImporterProgressWindow importProgress = new ParameterImporterProgressWindow(parameterImportFacade, excelImportService,
                ImportResultHandlerGUI.wrap(status -> {
            refreshListView();
            eventBusGlobal.fireEvent(Event.parFunChanged(LoginHelper.getCurrentUserName()));
            eventBusGlobal.fireEvent(Event.newWSElementChange());
        }));
        UI.getCurrent().addWindow(importProgress);
    }

    /**
     * howMany counts the codes processed, so three selected codes give a message reporting 3. An
     * empty collection still fires both events and reports 0. The events are fired once, after the
     * loop, not per parameter.
     */
    void deleteParameters(Collection<String> selectedCodes) {
        LOGGER.debug("enter deleteParameters: {}", selectedCodes);
        int howMany = 0;
        for (String parameterCode : selectedCodes) {
            howMany++;
            parameterManager.markParameterToDelete(getParameterId(parameterCode));
            workingSet.removeParameter(parameterCode);
        }
        eventBusGlobal.fireEvent(Event.parFunChanged(LoginHelper.getCurrentUserName()));
        eventBusGlobal.fireEvent(Event.newWSElementChange());
        String msg = Messages.message("parametrization.parameters.deletedNParameters", howMany);
        Notification.show(msg);
    }

    /**
     * Binds the work session only for the perspective lookup. The finally block unbinds it even
     * when the lookup throws, so the binding does not outlive the call.
     */
    private int getParameterId(String parameterCode) {
        try {
            SessionManager.bind(workSessionService.getWorkSession(false));
            return perspectiveProvider.getParameter(parameterCode).getId();
        } finally {
            SessionManager.unbind();
        }
    }

    /**
     * Reads the working set's parameter ids at call time, so the export covers the current
     * selection.
     */
    ExcelParameterToFileProcessor getExcelParameterToFileProcessor() {
        return new ExcelParameterToFileProcessor(workingSet.getParameterIds(), mpService);
    }

    private void refreshListView() {
        view.refreshData();
    }

    public boolean isNavigateBackPossible() {
        return eventBus.isBackNavigation();
    }

    /**
     * Does nothing when the event bus reports no back navigation.
     */
    public void processBack() {
        if (isNavigateBackPossible()){
            eventBus.fireBack();
        }
    }

    public RegionService getRegionService() {
        return regionService;
    }

    /**
     * Rights are checked against the categories of the selected parameters, not against the
     * parameters themselves.
     */
    boolean hasRightsForCategoriesFor(List<Integer> selectedIds) {
        List<CategoryDto> categories = categoryManagementService.findCategoriesByParametersIds(selectedIds);
        return categoryAuthService.checkParWriteRight(categories);
    }

    boolean hasRightsForTags(Collection<CategoryDto> tags) {
        return categoryAuthService.checkParWriteRight(tags);
    }

    public boolean isWriteAccess() {
        // The raw List cast fixes the compile-time type of the null argument and so decides which
        // checkParWriteRight signature receives it.
        return categoryAuthService.checkParWriteRight((List) null);
    }

    /**
     * Uses the same bind-then-unbind work-session pattern as getParameterId.
     */
    boolean parametersWithRegion(List<Integer> selectedCheckBoxIds) {
        try {
            SessionManager.bind(workSessionService.getWorkSession(false));
            return parameterManager.isAnyParameterWithRegionAssign(selectedCheckBoxIds);
        } finally {
            SessionManager.unbind();
        }
    }


    ReportToFileProcessor getExcelExtractParameterToFileProcessor() {
        return new ExtractParametersToFileProcessor(workingSet.getParameterIds(),parameterManager,mpService);
    }


    ExtractImportHandler getExtractImportHandler() {
        return new ExtractImportHandler(eventBus, filterSerializator,ParameterPresenter.class,false);
    }

    public List<String> getLevels(){
        return mpService.getInputLevels();
    }


    public WorkSessionService getWorkSessionService() {
        return workSessionService;
    }

    CategoryManagementService getCategoryManagementService() {
        return categoryManagementService;
    }

    MppFacade getMppFacade() {
        return mppFacade;
    }

    public ParameterManager getParameterManager() {
        return parameterManager;
    }

    void showParameter(ParameterListingDto selectedItem) {
        // The listing row's id is passed as both the first and the third argument of
        // OpenElementDto.
        eventBus.fireEvent(Event.newShowEvent(ParameterDetailsPresenter.class, new OpenElementDto(selectedItem.getId(), selectedItem.getCode(), selectedItem.getId())));
    }

    WorkingSet getWorkingSet() {
        return workingSet;
    }

    public ParameterFilterService getParameterFilterService() {
        return parameterFilterService;
    }

    /**
     * The selection means the working set's parameter codes, not rows highlighted in the grid.
     */
    boolean noElementsSelected() {
        return workingSet.getParameterCodes().isEmpty();
    }

    CategoryDto getTag(String code) {
        return categoryManagementService.getByName(code);
    }

    /**
     * This method and countAllEntries back the view's lazy grid; paging, sorting and filtering are
     * all passed to dataProvider unchanged.
     */
    Collection<ParameterListingDto> fetch(int offset, int limit, List<QuerySortOrder> sortOrders, Collection<PropertyFilterable<?>> filters) {
        return dataProvider.fetch(offset, limit, sortOrders, filters);
    }

    Integer countAllEntries(Collection<PropertyFilterable<?>> filters) {
        return dataProvider.count(filters);
    }

}
