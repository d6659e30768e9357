/*
 * Runs the search screen across the parametrization. showView takes a search from the show event,
 * or builds a default like-search over parameters and functions. It then builds the view and runs
 * the search at once when a phrase is present. The view calls search with what the form holds and
 * open with a clicked result. open shows that element's details screen through the event bus.
 */
package pl.dormezo.mpp.ui.search.global;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Notification;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.mp.api.dto.search.global.GlobalSearchDto;
import pl.dormezo.mpp.mp.api.dto.search.global.GlobalSearchResultDto;
import pl.dormezo.mpp.mp.api.dto.search.global.OpenGlobalSearchDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.OpenElementDto;
import pl.dormezo.mpp.mp.service.search.GlobalSearchService;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;
import pl.dormezo.mpp.ui.mp.function.details.FunctionDetailsPresenter;
import pl.dormezo.mpp.ui.mp.parameter.details.ParameterDetailsPresenter;
import pl.dormezo.mpp.ui.search.global.util.GlobalSearchUtil;

/**
 * The search across the parametrization: opened with a search (e.g. the usages of a function), it lists what the
 * phrase is found in; the phrase, the kind of search and the kinds of elements searched can be changed and searched
 * again, and a result opens in its own screen.
 */
@SpringComponent
@UIScope
public class GlobalSearchPresenter implements ShowablePresenter {

    @Autowired
    private GlobalSearchService globalSearchService;

    @Autowired
    private EventBus eventBus;

    /**
     * Replaced on every showView, so results always go to the screen shown last.
     */
    private GlobalSearchView view;

    @Override
    public void showView(ShowEventParameters parameters) {
        // Only an OpenGlobalSearchDto carries a search to start from. Any other payload, or none,
        // gives an empty like-search over the basic kinds.
        GlobalSearchDto search = parameters.getOther() instanceof OpenGlobalSearchDto ? ((OpenGlobalSearchDto) parameters.getOther()).getSearch()
                : new GlobalSearchDto.Builder().likeSearch(true).categoriesConfiguration(GlobalSearchUtil.getBasicGlobalSearchConfiguration()).build();
        view = new GlobalSearchView(this, search);
        UIUtils.setMainContent(view);
        // A blank phrase opens the form alone, without the warning search would show.
        if (StringUtils.isNotBlank(search.getSearchPhrase())) {
            search(search);
        }
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }

    /**
     * Checks happen here, not in the view, so a blank phrase or no kinds checked warn the user and
     * leave the earlier results in place.
     */
    void search(GlobalSearchDto search) {
        if (StringUtils.isBlank(search.getSearchPhrase())) {
            Notification.show(Messages.message("global.search.emptyPhrase"), Notification.Type.WARNING_MESSAGE);
            return;
        }
        if (search.getCategoriesConfiguration().isEmpty()) {
            Notification.show(Messages.message("global.search.noCategory"), Notification.Type.WARNING_MESSAGE);
            return;
        }
        List<GlobalSearchResultDto> found = globalSearchService.search(search);
        view.showResults(found);
        // The count of results shows in the tray after the grid is filled.
        Notification.show(Messages.message("global.search.found", found.size()), Notification.Type.TRAY_NOTIFICATION);
    }

    void open(GlobalSearchResultDto result) {
        OpenElementDto open = new OpenElementDto(result.getId(), result.getCode(), result.getId());
        // A parameter opens in the parameter details screen. Every other result type opens in the
        // function details screen.
        eventBus.fireEvent(Event.newShowEvent(result.getType() == MpElementType.PARAMETER ? ParameterDetailsPresenter.class
                : FunctionDetailsPresenter.class, open));
    }
}
