/*
 * Records errors for a function form on the given Errors and returns nothing: a blank name, a
 * missing body, and each blank or repeated argument name.
 */
package pl.dormezo.mpp.mp.api.dto.function;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

import pl.dormezo.mpp.utils.Messages;

/**
 * Checks a function before it is saved: it has a name and code, and its arguments have names, each once.
 */
@Component
public class FunctionDtoValidator {

    public void validate(FunctionDto function, Errors errors) {
        if (StringUtils.isBlank(function.getName())) {
            errors.rejectValue("name", Messages.message("parametrization.functions.validation.name.empty"));
        }
        // A missing body ends the check here, so such a form shows at most the name error and the
        // body error, and no argument errors.
        if (function.getImpl() == null || StringUtils.isBlank(function.getImpl().body())) {
            errors.rejectValue("impl", Messages.message("parametrization.functions.validation.body.empty"));
            return;
        }
        // Holds the names seen so far; add returns false on a repeat. For arguments a, b, a one
        // duplicate error for a is recorded, and a third a adds another. Names are compared
        // exactly, so "A" and "a" both pass.
        Set<String> names = new HashSet<>();
        for (FunctionFormalArgumentDto argument : function.getImpl().getArguments()) {
            if (StringUtils.isBlank(argument.getName())) {
                errors.rejectValue("impl", Messages.message("parametrization.functions.validation.argument.empty"));
            } else if (!names.add(argument.getName())) {
                errors.rejectValue("impl", Messages.message("parametrization.functions.validation.argument.duplicated", argument.getName()));
            }
        }
    }
}
