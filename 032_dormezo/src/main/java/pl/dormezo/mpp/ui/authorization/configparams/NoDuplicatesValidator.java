/*
 * Duplicate finder over config grid rows that uses each row itself as its comparison key through
 * an identity function.
 */
package pl.dormezo.mpp.ui.authorization.configparams;

import java.util.Collection;

import pl.dormezo.mpp.util.ui.duplicates.DuplicatesFinderImpl;

class NoDuplicatesValidator extends DuplicatesFinderImpl<ConfigParamsGridDto, ConfigParamsGridDto> {

  NoDuplicatesValidator(Collection<ConfigParamsGridDto> configParams) {
    super(configParams, input -> input);
  }
}
