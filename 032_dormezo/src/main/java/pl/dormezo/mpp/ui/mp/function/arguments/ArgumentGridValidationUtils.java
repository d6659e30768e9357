/*
 * Checks a proposed argument name by passing it, together with a map of every row's id and current
 * name, to ArgumentGridValidator. Spring binding errors are then turned into a
 * ValidationException.
 */
package pl.dormezo.mpp.ui.mp.function.arguments;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.validation.BindException;

import pl.dormezo.mpp.utils.validation.ArgumentGridValidator;
import pl.dormezo.mpp.utils.validation.ValidationException;

final class ArgumentGridValidationUtils {

	private static final String ARGUMENT_ID = "argumentId";
	private static final String ARGUMENT_NAME = "argumentName";

	private ArgumentGridValidationUtils() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Both maps are rebuilt on every call. If there are errors, only the first one's default
	 * message is thrown.
	 */
	static void checkArgumentName(ArgumentGridDto argumentGridDto, String name, List<ArgumentGridDto> argumentsList) throws ValidationException {
		BindException errors = new BindException(name, "name");
		ArgumentGridValidator validator = new ArgumentGridValidator(createMapByArgumentsList(argumentsList));

		validator.validate(createMapToValidate(argumentGridDto, name), errors);

		if (errors.hasErrors()) {
			throw new ValidationException(errors.getAllErrors().get(0).getDefaultMessage());
		}
	}

	/**
	 * Both values are stored as strings. For example, row id 3 proposing "x" gives
	 * {argumentId="3", argumentName="x"}.
	 */
	private static Map<String, String> createMapToValidate(ArgumentGridDto argumentGridDto, String name) {
		Map<String, String> mapToValidate = new HashMap<>();
		mapToValidate.put(ARGUMENT_ID, Integer.toString(argumentGridDto.getId()));
		mapToValidate.put(ARGUMENT_NAME, name);
		return mapToValidate;
	}

	/**
	 * The row being validated is included under its own id. Its entry still holds the previous
	 * name, because a Vaadin Binder runs validators before calling the setter.
	 */
	private static Map<Integer, String> createMapByArgumentsList(List<ArgumentGridDto> argumentsList) {
		Map<Integer, String> map = new HashMap<>();
		for (ArgumentGridDto argument : argumentsList) {
			map.put(argument.getId(), argument.getName());
		}
		return map;
	}


}
