/*
 * Pairs test argument values with the formal arguments of a function, in order of position. The
 * function is looked up through PerspectiveProvider with the signed-in user and profile, so a
 * work-session copy or the head active for the user decides which declared arguments apply.
 */
package pl.dormezo.mpp.mp.service.function.rhino;

import java.util.List;

import org.springframework.stereotype.Service;

import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionImplDto;
import pl.dormezo.mpp.mp.service.perspective.PerspectiveProvider;
import pl.dormezo.mpp.mp.test.arguments.FunctionArgumentValueSource;

/**
 * The declared arguments of functions, as the current user sees them.
 */
@Service
public class FunctionArgumentService {

    private final PerspectiveProvider perspectiveProvider;

    public FunctionArgumentService(PerspectiveProvider perspectiveProvider) {
        this.perspectiveProvider = perspectiveProvider;
    }

    /**
     * Gives each argument value the function's declared argument of its position (the context argument excepted).
     */
    public void fillArgumentsTypes(String functionName, List<FunctionArgumentValueSource> arguments) {
        FunctionDto function = perspectiveProvider.getFunction(functionName, LoginHelper.getCurrentUserName(), LoginHelper.getCurrentProfileCode());
        // When no function is visible to the user, the argument values are left unchanged.
        if (function == null) {
            return;
        }
        List<FunctionFormalArgumentDto> declared = FunctionImplDto.getArguments(function);
        // The offset skips a leading declared argument named "ctx". Example: declared (ctx, a, b)
        // gives offset 1, so value 0 gets a and value 1 gets b. Declared (a, b) gives offset 0.
        int offset = declared.isEmpty() || !"ctx".equals(declared.get(0).getName()) ? 0 : 1;
        // The loop stops at whichever list runs out first. Surplus values get no formal argument
        // set, and surplus declared arguments are ignored.
        for (int i = 0; i < arguments.size() && i + offset < declared.size(); i++) {
            arguments.get(i).setFormalArgument(declared.get(i + offset));
        }
    }
}
