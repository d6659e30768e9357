package pl.dormezo.mpp.mp.service.category;

import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Service;

import pl.dormezo.mpp.domain.SystemRights;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;

/**
 * Whether the signed-in user may change elements carrying tags: it needs the write right of the kind (PAR_W, FUN_W)
 * and, for each access-controlled tag, the right named like the tag.
 */
@Service
public class CategoryAuthService {

    public boolean checkParWriteRight(List<CategoryDto> categories) {
        return check(SystemRights.PAR_W, categories);
    }

    public boolean checkParWriteRight(Collection<CategoryDto> categories) {
        return check(SystemRights.PAR_W, categories);
    }

    public boolean checkFunWriteRight(FunctionDto function) {
        return check(SystemRights.FUN_W, function == null ? null : function.getCategories());
    }

    boolean check(SystemRights right, Collection<CategoryDto> categories) {
        return UserRoleChecker.hasRight(right) && (categories == null
                || categories.stream().filter(CategoryDto::isAccessControl).allMatch(category -> UserRoleChecker.hasRight(category.getName())));
    }
}
