package pl.dormezo.mpp.mp.api.dto.worksession;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

/**
 * The element a details screen opens: the one selected (e.g. a version from its history), its code, and the element
 * that is current (the one edits go to).
 */
@Getter
@AllArgsConstructor
@ToString
public class OpenElementDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private int selectedElementId;

    private String code;

    private int activeElementId;
}
