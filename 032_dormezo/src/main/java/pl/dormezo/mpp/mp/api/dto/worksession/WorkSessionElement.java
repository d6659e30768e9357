package pl.dormezo.mpp.mp.api.dto.worksession;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * One element a work session changes: the session's copy (elementId) of the element with this code,
 * and the head it was taken from (baseElementId).
 */
@Getter
@Setter
@ToString
public class WorkSessionElement {

    private int id;

    private int sessionId;

    private Date createDate;

    private Date operationDate;

    private MpElementType elementType;

    private MpOperation operation;

    private String elementCode;

    private int elementId;

    private Integer regionVersionId;

    private String region;

    private Integer baseElementId;

    private Integer groupId;
}
