/*
 * Presenter for the configuration parameters. showView puts a new list view into the main content,
 * and that view calls back here to read all parameters and to ask whether the current user may
 * edit. It also calls back to save a list of changes under the current user's name.
 */
package pl.dormezo.mpp.ui.authorization.configparams;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.domain.SystemRights;
import pl.dormezo.mpp.mp.api.dto.domain.ConfigParamsDto;
import pl.dormezo.mpp.mp.service.domain.ConfigParamsService;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;

/**
 * The configuration parameters (area, code, value), changed only with the CONF_PARAMS_W right.
 */
@SpringComponent
@UIScope
@Navigateable("/settings/config-params")
public class ConfigParamsPresenter implements ShowablePresenter {

    @Autowired
    private ConfigParamsService configParamsService;

    @Override
    public void showView(ShowEventParameters parameters) {
        UIUtils.setMainContent(new ConfigParamsListView(this));
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }

    boolean isEditingAllowed() {
        // The right is checked again at each call, so the answer matches what the user holds when
        // the view asks.
        return UserRoleChecker.hasRight(SystemRights.CONF_PARAMS_W);
    }

    List<ConfigParamsDto> getAllConfigParams() {
        return configParamsService.getAll();
    }

    void save(List<ConfigParamsDto> params) {
        // The whole list goes to the service in one call, together with the login name of the user
        // saving it.
        configParamsService.saveAll(params, LoginHelper.getCurrentUserName());
    }
}
