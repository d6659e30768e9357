package pl.dormezo.mpp.mp.api.dto.sxtd;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * How an attribute's values are suggested: the provider (a bean name; none: no suggestions) and
 * its settings.
 */
@Getter
@Setter
public class SuggestedValueConfigurationDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer attributeId;

    private String valueProviderName;

    private Map<String, String> valueProviderSettings = new LinkedHashMap<>();
}
