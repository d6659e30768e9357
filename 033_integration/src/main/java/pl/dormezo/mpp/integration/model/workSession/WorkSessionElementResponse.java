/*
 * Mutable bean for one element of a work session, with Lombok getters and setters; sessionId ties
 * it to the id of its session.
 */
package pl.dormezo.mpp.integration.model.workSession;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;

/**
 * One element changed in a work session: what was changed and how.
 */
@Getter
@Setter
@ToString
public class WorkSessionElementResponse {
	private int id;
	private int sessionId;
	private Date createDate;
	private Date operationDate;
	private MpElementType elementType;
	private MpOperation operation;
	private String elementCode;
	private int elementId;
	/**
	 * Boxed Integer, unlike the int ids, so these three can hold null, while the int fields
	 * default to 0.
	 */
	private Integer regionVersionId;
	private String region;
	private Integer baseElementId;
	private Integer groupId;
}
