/*
 * Collects the names of the rights the signed-in user lacks to change the given function, in order
 * of discovery and without repeats. FUN_W comes first when it is missing, followed by the name of
 * each access-controlled tag of the function that the user does not hold. An empty set means
 * nothing is missing.
 */
package pl.dormezo.mpp.mp.service.category;

import java.util.LinkedHashSet;
import java.util.Set;

import org.springframework.stereotype.Service;

import pl.dormezo.mpp.domain.SystemRights;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;

/**
 * The rights the signed-in user lacks to change an element.
 */
@Service
public class CategoryAuthFacade {

    public Set<String> getUserMissingRightsToModifyFunction(FunctionDto function) {
        Set<String> missing = new LinkedHashSet<>();
        if (!UserRoleChecker.hasRight(SystemRights.FUN_W)) {
            missing.add(SystemRights.FUN_W.name());
        }
        for (CategoryDto category : function.getCategories()) {
            if (category.isAccessControl() && !UserRoleChecker.hasRight(category.getName())) {
                missing.add(category.getName());
            }
        }
        return missing;
    }
}
