package pl.dormezo.mpp.mp.api.dto.test;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;
import pl.dormezo.mpp.mp.api.picker.Pickable;

/**
 * A stored test case or test package: its id, name and when it was saved.
 */
@Getter
@AllArgsConstructor
@ToString
public class TestDescriptor implements Pickable, Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private String name;

    private Date modifiedDate;

    private String modifiedBy;
}
