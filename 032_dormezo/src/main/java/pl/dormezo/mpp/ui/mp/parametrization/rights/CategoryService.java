package pl.dormezo.mpp.ui.mp.parametrization.rights;

import java.util.List;

import org.springframework.stereotype.Component;

import pl.dormezo.mpp.domain.SystemRights;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.service.category.CategoryManagementService;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;

/**
 * Tags as the function screens need them: the tags to choose from, and whether the user may change functions with
 * given tags.
 */
@Component
public class CategoryService {

    private final CategoryManagementService categories;

    public CategoryService(CategoryManagementService categories) {
        this.categories = categories;
    }

    public List<CategoryDto> getActiveCategories() {
        return categories.getAllActiveCategories();
    }

    /**
     * The FUN_W right and, for each access-controlled tag, the right named like the tag.
     */
    public boolean isWriteAccess(List<CategoryDto> functionCategories) {
        return UserRoleChecker.hasRight(SystemRights.FUN_W) && (functionCategories == null || functionCategories.stream()
                .filter(CategoryDto::isAccessControl).allMatch(category -> UserRoleChecker.hasRight(category.getName())));
    }

    public boolean hasWriteAccessForFunctions(List<Integer> functionIds) {
        return isWriteAccess(categories.findCategories(MpElementType.FUNCTION, functionIds));
    }
}
