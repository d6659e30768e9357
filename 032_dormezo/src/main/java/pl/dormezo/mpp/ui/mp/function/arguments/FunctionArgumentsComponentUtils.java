/*
 * Extracts the numeric suffix from argument names of the default "arg_N" form so the next free
 * number can be found, and returns "0" for any other name.
 */
package pl.dormezo.mpp.ui.mp.function.arguments;

import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;

final class FunctionArgumentsComponentUtils {

  /**
   * Length of "arg_", so the substring from this index keeps only the digits.
   */
  private static final int INDEX_AFTER_DEFAULT_ARGUMENT_NAME = 4;
  private static final String DEFAULT_ARGUMENT_NUMBER = "0";
  /**
   * String.matches needs the whole name to match, so only "arg_" followed by digits qualifies;
   * "arg_2x" or "ctx" yields "0".
   */
  private static final String REGEX_STARTS_WITH_DEF_ARG_NAME_AND_CONTAINS_ONLY_NUMBERS = "^(((arg_){1}\\d+){1})";

  private FunctionArgumentsComponentUtils() {
    throw new UnsupportedOperationException();
  }

  static String getArgumentNameNumber(FunctionFormalArgumentDto argument) {
    return argument.getName().matches(REGEX_STARTS_WITH_DEF_ARG_NAME_AND_CONTAINS_ONLY_NUMBERS)
        ? argument.getName().substring(INDEX_AFTER_DEFAULT_ARGUMENT_NAME)
        : DEFAULT_ARGUMENT_NUMBER;
  }

}
