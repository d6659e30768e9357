package pl.dormezo.mpp.ui.region;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionMyViewDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.manager.VersionCacheManager;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;

/**
 * "My view": for each region of the profile, the version the current user sees. The user may choose a version of
 * its own for a region (kept in userregionversion) or go back to the system's active versions.
 */
@SpringComponent
@UIScope
@Navigateable("/regions/myView")
public class RegionMyViewPresenter extends AbstractRegionPresenter {

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private VersionCacheManager versionCacheManager;

    private RegionMyViewView view;

    @Override
    public void showView(ShowEventParameters parameters) {
        view = new RegionMyViewView(this);
        UIUtils.setMainContent(view);
    }

    List<RegionMyViewDto> getRegionMyViewList() {
        String user = LoginHelper.getCurrentUserName();
        String profile = LoginHelper.getCurrentProfileCode();
        List<RegionMyViewDto> result = new ArrayList<>();
        for (RegionDto region : getRegions()) {
            RegionMyViewDto dto = new RegionMyViewDto();
            dto.setId(region.getId());
            dto.setCode(region.getCode());
            dto.setProfileCode(region.getProfileCode());
            dto.setDescription(region.getDescription());
            dto.setCreatedBy(region.getCreatedBy());
            dto.setCreatedDate(region.getCreatedDate());
            dto.setVisibleVersion(versionCacheManager.getActiveVersion(region.getCode(), user, profile));
            List<String> own = jdbc.queryForList("select rv.versionnumber from userregionversion u join regionversion rv"
                    + " on rv.id = u.regionversion_id where u.username = ? and rv.region_id = ?", String.class, user, region.getId());
            dto.setSwitchedVersion(own.isEmpty() ? null : own.get(0));
            result.add(dto);
        }
        return result;
    }

    /**
     * Whether the user sees a version of its own in any region.
     */
    boolean isNotSystemVersion() {
        return jdbc.queryForObject("select count(*) from userregionversion where username = ?", Integer.class,
                LoginHelper.getCurrentUserName()) > 0;
    }

    /**
     * The user sees this version of its region from now on.
     */
    void selectVersion(RegionVersionDto version) {
        String user = LoginHelper.getCurrentUserName();
        jdbc.update("delete from userregionversion where username = ? and regionversion_id in"
                + " (select id from regionversion where region_id = ?)", user, version.getRegionId());
        jdbc.update("insert into userregionversion (username, regionversion_id) values (?, ?)", user, version.getId());
        view.refresh();
        eventBus.fireEvent(Event.newRegionVersionChanged("myView"));
    }

    /**
     * The user sees the system's active versions again.
     */
    void resetToSystemVersion() {
        jdbc.update("delete from userregionversion where username = ?", LoginHelper.getCurrentUserName());
        eventBus.fireEvent(Event.newRegionVersionChanged("myView"));
    }
}
