package pl.dormezo.mpp.mp.api.dto.category;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A tag (category) that parameters and functions can carry; tags are told apart by name.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "name")
public class CategoryDto {

    private Integer id;

    private String name;

    private String description;

    /**
     * Whether changing the elements carrying the tag needs the right of the tag's name.
     */
    private boolean accessControl;
}
