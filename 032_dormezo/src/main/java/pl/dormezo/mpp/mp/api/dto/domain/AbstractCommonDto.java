package pl.dormezo.mpp.mp.api.dto.domain;

import pl.dormezo.mpp.mp.api.dto.sxtd.AbstractModelElementDto;

/**
 * A part of the domain (a type, collection, attribute or element) as the screens show it.
 */
public abstract class AbstractCommonDto extends AbstractModelElementDto {

    private static final long serialVersionUID = 1L;
}
