/*
 * Holds the region actions that region screens share: deleting a region after a confirmation,
 * listing the current profile's regions and a region's versions, and checking write access.
 * Deletion runs in steps. removeAction builds a button, the click opens the confirmation in
 * remove(code, id), and only a positive answer reaches remove(id). That method deletes the region
 * and reloads the version cache, and the region list is then shown through the event bus.
 * Subclasses get the four services by field injection and use them directly.
 */
package pl.dormezo.mpp.ui.region;

import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Button;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.service.domain.AccessByProfileService;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.mp.service.region.VersionService;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;

public abstract class AbstractRegionPresenter implements ShowablePresenter {

    /**
     * Built from getClass(), so log entries carry the concrete subclass name rather than this
     * abstract class.
     */
    private final Logger log = LoggerFactory.getLogger(getClass());

    @Autowired
    protected RegionService regionService;
    @Autowired
    protected VersionService versionService;
    @Autowired
    protected AccessByProfileService accessService;
    @Autowired
    protected EventBus eventBus;

    /**
     * Region screens keep the navigation tree path as it is.
     */
    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }

    public void remove(Integer id) {
        log.info("removing region by id: {}", id);
        regionService.removeRegionBy(id);
        // Reloaded right after the delete so later version lookups from the cache are based on
        // data without the removed region.
        versionService.reloadVersionCache();
    }

    List<RegionVersionDto> getRegionVersionList(Integer regionId) {
        return regionService.getRegionVersion(regionId);
    }

    /**
     * The button is hidden unless the service reports the region as deletable. A click only opens
     * the confirmation and never deletes directly. The listener is cast to Serializable as well,
     * so the button can be serialized with the session.
     */
    Button removeAction(String code, Integer id) {
        Button edit = PanelButtons.createRemoveButton((Serializable & Button.ClickListener) event -> remove(code, id));
        edit.setDescription(edit.getCaption(), ContentMode.HTML);
        edit.setVisible(regionService.isRegionDeleteEnable(id));
        return edit;
    }

    /**
     * The code is HTML-escaped because the message is shown as HTML. The dialog is 350 by 130.
     * Nothing is deleted unless the answer is true, and after deletion the region list is shown.
     */
    public void remove(String code, Integer id) {
        ConfirmDialogBox.openConfirmWithCaptionAsHtml(
                Messages.message("region.deletePopup.title"),
                Messages.message("region.deletePopup.confirmationMessage", StringEscapeUtils.escapeHtml4(code)),
                350,
                130,
                (result) -> {
                    if (result) {
                        remove(id);
                        eventBus.fireEvent(Event.newShowEvent(RegionListPresenter.class));
                    }
                }
        );
    }

    /**
     * Limited to regions visible to the profile of the logged-in user.
     */
    public List<RegionDto> getRegions() {
        return regionService.getAllRegions(LoginHelper.getCurrentProfileCode());
    }

    public boolean isHyperonStudioModificationAndWriteAccess() {
        return accessService.containsHyperonStudioModificationAndWriteRights(LoginHelper.getCurrentProfileCode());
    }


}
