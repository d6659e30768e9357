/*
 * A UI-scoped presenter, reachable at /regions/regionDetail, that shows one region's detail screen
 * and serves the view's calls to RegionService. showView builds a fresh view on each call and
 * keeps it, so removeVersion can hand that view to a GUIVerRemovingController for refreshing.
 * Saving a region that had no id also creates its first version, and every save reloads the
 * version cache. Navigation goes through the event bus: a region with an id is shown again, while
 * one without goes back to the region list.
 */
package pl.dormezo.mpp.ui.region;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Notification;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;

@SpringComponent
@UIScope
@Navigateable(value = "/regions/regionDetail")
public class RegionDetailsPresenter extends AbstractRegionPresenter {
    private static final Logger log = LoggerFactory.getLogger(RegionDetailsPresenter.class);

    /**
     * Replaced on every showView; removeVersion passes whatever view was last shown.
     */
    private RegionDetailsView view;

    @Override
    public void showView(ShowEventParameters parameters) {
        RegionDto bean;
        // With no bean passed, an empty RegionDto is used; its null code makes the view open in
        // edit mode for a new region.
        if (parameters.getOther() != null) {
            bean = (RegionDto) parameters.getOther();
        } else {
            bean = new RegionDto();
        }
        view = new RegionDetailsView(this, bean);
        UIUtils.setMainContent(view);
    }

    public void save(RegionDto bean) {
        log.debug("enter save: {}", bean);
        // Taken before the save, so the first-version step depends on whether the bean had no id
        // when the call began.
        boolean brandNew = bean.getId() == null;
        regionService.save(bean);
        if (brandNew) {
            regionService.addFirstVersion(bean);
        }
        versionService.reloadVersionCache();
        Notification.show(Messages.message("region.newRegion.confirmation")); // TODO 3 sprawdzic komunikat - powinien byc sucessowy
    }

    RegionDto findByCode(String code) {
        return regionService.getByCode(code);
    }

    public void reload(RegionDto bean) {
        if (bean.getId() != null) {
            // A region with an id is shown again with this bean; one without (for example a
            // cancelled new region) leads to the region list.
            eventBus.fireEvent(Event.newShowEvent(RegionDetailsPresenter.class, bean));
        } else {
            eventBus.fireEvent(Event.newShowEvent(RegionListPresenter.class));
        }
    }

    void removeVersion(Integer id) {
        log.debug("enter removeVersion, id={}", id);
        // Each removal gets its own controller bound to the current view, which the service calls
        // back during removal.
        regionService.removeVersionBy(id, new GUIVerRemovingController(view));
    }

    boolean isActiveSession() {
        return regionService.isActiveSession();
    }

    boolean isNotActive(RegionVersionDto dto) {
        // All three must hold: the DTO flag is false, and the service confirms the version is
        // neither active nor scheduled.
        return !dto.isActive() && regionService.isNotActiveVersion(dto.getId()) && regionService.isNotScheduled(dto.getId());
    }

    public RegionService getService() {
        return regionService;
    }

    long countObjectsByVersionId(Integer id) {
        return regionService.countObjectsInVersion(id);
    }

    long countParametersByVersionId(String regionCode, String regionVersionNumber) {
        return regionService.countParametersInVersion(regionCode,regionVersionNumber);
    }

    long countFunctionByVersionId(String regionCode, String regionVersionNumber) {
        return regionService.countFunctionInVersion(regionCode,regionVersionNumber);
    }

    boolean isRegionUsed(Integer regionId) {
        return regionService.isRegionUsed(regionId);
    }
}
