/*
 * Presenter of the version schedule screen. It passes schedule reads and deletions to the region
 * service. After a deletion or a reset, it makes the region take the version the schedule gives
 * and reloads the version cache. It also fronts the optional extension providers, which add a
 * status label and action buttons to schedule rows.
 */
package pl.dormezo.mpp.ui.region.scheduler;

import com.vaadin.server.Page;
import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionScheduleDto;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.extension.ScheduleExtensionComponentProvider;
import pl.dormezo.mpp.ui.extension.component.button.ExtensionButtonDetails;
import pl.dormezo.mpp.ui.region.AbstractRegionPresenter;

/**
 * The schedule of a region's versions: from which moment which version is the active one.
 */
@SpringComponent
@UIScope
@Navigateable("/regions/schedule")
public class RegionSchedulePresenter extends AbstractRegionPresenter {

    /**
     * The field is not required, so with no provider beans it keeps the empty list and both
     * has...Extension methods return false. When provider beans exist, Spring injects all of them
     * as this list.
     */
    @Autowired(required = false)
    private List<ScheduleExtensionComponentProvider> extensions = Collections.emptyList();

    @Override
    public void showView(ShowEventParameters parameters) {
        UIUtils.setMainContent(new RegionScheduleView(this));
    }

    RegionService getService() {
        return regionService;
    }

    List<RegionVersionScheduleDto> getRegionSchedule(Integer regionId) {
        return regionService.getRegionSchedule(regionId);
    }

    /**
     * The versions of the region other than the one given (the latest scheduled one).
     */
    List<RegionVersionDto> getRegionVersionListWithoutOne(Integer regionId, Integer versionToOmit) {
        // Objects.equals compares the ids by value, so a null versionToOmit removes nothing and
        // Integer identity plays no part.
        return regionService.getRegionVersion(regionId).stream()
                .filter(version -> !Objects.equals(version.getId(), versionToOmit))
                .collect(Collectors.toList());
    }

    boolean isActiveVersion(int regionVersionId) {
        return !regionService.isNotActiveVersion(regionVersionId);
    }

    void deleteSchedule(int scheduleId, Integer regionId) {
        // The order matters. The schedule entry is removed first, then the active version is
        // computed from the entries that remain, then the cache is reloaded so screens see the new
        // version.
        regionService.deleteSchedule(scheduleId);
        regionService.activateScheduledVersion(regionId);
        versionService.reloadVersionCache();
    }

    /**
     * After the schedule changed, the region's active version is the one it gives for now.
     */
    void resetSystemVersion(Integer regionId) {
        regionService.activateScheduledVersion(regionId);
        versionService.reloadVersionCache();
    }

    boolean hasStatusLabelExtension() {
        return !extensions.isEmpty();
    }

    Optional<ScheduleExtensionComponentProvider.StatusDetails> getLabelResponseDetails(RegionVersionScheduleDto schedule) {
        // Providers are asked in list order and the first non-empty answer wins. findFirst ends
        // the stream, so later providers are not asked once one has answered.
        return extensions.stream().map(extension -> extension.getStatusDetails(schedule))
                .filter(Optional::isPresent).map(Optional::get).findFirst();
    }

    boolean hasActionExtension() {
        return !extensions.isEmpty();
    }

    boolean isActionExtensionVisible(RegionVersionScheduleDto schedule) {
        return extensions.stream().anyMatch(extension -> extension.isActionVisible(schedule));
    }

    List<ExtensionButtonDetails> getActionExtensionButtons() {
        return extensions.stream().flatMap(extension -> extension.getActionButtons().stream()).collect(Collectors.toList());
    }

    void redirect(String url) {
        Page.getCurrent().open(url, "_blank");
    }

    void exchange(ExtensionButtonDetails button, RegionVersionScheduleDto schedule) {
        // Every provider receives the click together with the button, not only the provider that
        // supplied that button.
        extensions.forEach(extension -> extension.exchange(button, schedule));
    }
}
