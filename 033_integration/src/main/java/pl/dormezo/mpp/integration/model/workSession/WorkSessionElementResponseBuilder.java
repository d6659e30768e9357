/*
 * Fluent builder for a single work session element response. Static factory
 * hyperonApiWorkSessionElementDto creates it, then with-methods each store one value and return
 * the builder for chaining. build() creates a new response and copies all twelve stored values
 * through its setters. The builder keeps its state, so repeated build() calls give separate
 * responses with the same values. Values that are never set carry Java defaults into the response.
 */
package pl.dormezo.mpp.integration.model.workSession;

import java.util.Date;

import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;

public final class WorkSessionElementResponseBuilder {
	/**
	 * The primitive ids (id, sessionId, elementId) can't be absent. If left unset they reach the
	 * response as 0, which a reader can't tell apart from an explicit zero.
	 */
	private int id;
	private int sessionId;
	private Date createDate;
	private Date operationDate;
	private MpElementType elementType;
	private MpOperation operation;
	private String elementCode;
	private int elementId;
	/**
	 * The boxed ids (regionVersionId, baseElementId, groupId) stay null when unset or when given
	 * null. This lets the response show that an element has no region version, base element or
	 * group.
	 */
	private Integer regionVersionId;
	private String region;
	private Integer baseElementId;
	private Integer groupId;

	/**
	 * The constructor is private, so the static factory is the only way to get a builder.
	 */
	private WorkSessionElementResponseBuilder() {
	}

	public static WorkSessionElementResponseBuilder hyperonApiWorkSessionElementDto() {
		return new WorkSessionElementResponseBuilder();
	}

	public WorkSessionElementResponseBuilder withId(int id) {
		this.id = id;
		return this;
	}

	public WorkSessionElementResponseBuilder withSessionId(int sessionId) {
		this.sessionId = sessionId;
		return this;
	}

	public WorkSessionElementResponseBuilder withCreateDate(Date createDate) {
		this.createDate = createDate;
		return this;
	}

	public WorkSessionElementResponseBuilder withOperationDate(Date operationDate) {
		this.operationDate = operationDate;
		return this;
	}

	public WorkSessionElementResponseBuilder withElementType(MpElementType elementType) {
		this.elementType = elementType;
		return this;
	}

	public WorkSessionElementResponseBuilder withOperation(MpOperation operation) {
		this.operation = operation;
		return this;
	}

	public WorkSessionElementResponseBuilder withElementCode(String elementCode) {
		this.elementCode = elementCode;
		return this;
	}

	public WorkSessionElementResponseBuilder withElementId(int elementId) {
		this.elementId = elementId;
		return this;
	}

	public WorkSessionElementResponseBuilder withRegionVersionId(Integer regionVersionId) {
		this.regionVersionId = regionVersionId;
		return this;
	}

	public WorkSessionElementResponseBuilder withRegion(String region) {
		this.region = region;
		return this;
	}

	public WorkSessionElementResponseBuilder withBaseElementId(Integer baseElementId) {
		this.baseElementId = baseElementId;
		return this;
	}

	public WorkSessionElementResponseBuilder withGroupId(Integer groupId) {
		this.groupId = groupId;
		return this;
	}

	/**
	 * Setter order doesn't matter here because each setter writes one separate property. A builder
	 * with nothing set yields a response with zero ids and null dates, type, operation, code,
	 * region and boxed ids.
	 */
	public WorkSessionElementResponse build() {
		WorkSessionElementResponse workSessionElementResponse = new WorkSessionElementResponse();
		workSessionElementResponse.setId(id);
		workSessionElementResponse.setSessionId(sessionId);
		workSessionElementResponse.setCreateDate(createDate);
		workSessionElementResponse.setOperationDate(operationDate);
		workSessionElementResponse.setElementType(elementType);
		workSessionElementResponse.setOperation(operation);
		workSessionElementResponse.setElementCode(elementCode);
		workSessionElementResponse.setElementId(elementId);
		workSessionElementResponse.setRegionVersionId(regionVersionId);
		workSessionElementResponse.setRegion(region);
		workSessionElementResponse.setBaseElementId(baseElementId);
		workSessionElementResponse.setGroupId(groupId);
		return workSessionElementResponse;
	}
}
