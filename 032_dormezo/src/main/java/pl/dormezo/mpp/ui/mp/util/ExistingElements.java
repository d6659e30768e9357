/*
 * Registers two Spring beans, one for functions and one for parameters, each a lambda that
 * implements the single method of the lookup interface. Each lambda asks the perspective provider
 * for the element of the given code under the current user name and profile, then wraps the result
 * in an ExistenceStatus.
 */
package pl.dormezo.mpp.ui.mp.util;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.service.perspective.PerspectiveProvider;

/**
 * Whether a function or parameter of a code exists, as the current user sees them.
 */
@Configuration
public class ExistingElements {

    @Bean
    public GetsExistingGroupElement.GetsExistingFunction getsExistingFunction(PerspectiveProvider perspectiveProvider) {
        // The user and profile are read on every call, not when the bean is created, so one bean
        // answers for whoever is logged in when it runs.
        return code -> {
            FunctionDto function = perspectiveProvider.getFunction(code, LoginHelper.getCurrentUserName(), LoginHelper.getCurrentProfileCode());
            // A null from the provider means the element is not found: the status is false and
            // carries no region version.
            return new ExistenceStatus(function != null, function == null ? null : function.getRegionVersion());
        };
    }

    @Bean
    public GetsExistingGroupElement.GetsExistingParameter getsExistingParameter(PerspectiveProvider perspectiveProvider) {
        return code -> {
            ParameterDto parameter = perspectiveProvider.getParameter(code, LoginHelper.getCurrentUserName(), LoginHelper.getCurrentProfileCode());
            return new ExistenceStatus(parameter != null, parameter == null ? null : parameter.getRegionVersion());
        };
    }
}
