package pl.dormezo.mpp.mp.api.dto.search.global;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;

/**
 * An element a search found: its kind, id, code and region version, where the phrase was found in it (its code,
 * body, a level's source or a row) and the text that holds it.
 */
@Getter
@AllArgsConstructor
@ToString
public class GlobalSearchResultDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private MpElementType type;

    private int id;

    private String code;

    private String region;

    private String foundIn;

    private String text;
}
