/*
 * Maps work session elements to element responses, one list at a time or through the private
 * per-element mapping. Each element's twelve values are copied one-to-one into the element
 * response builder. The work session converter calls the list method to fill the element responses
 * of a session.
 */
package pl.dormezo.mpp.integration.model.workSession;

import static pl.dormezo.mpp.integration.model.workSession.WorkSessionElementResponseBuilder.hyperonApiWorkSessionElementDto;

import java.util.ArrayList;
import java.util.List;

import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElement;
import pl.dormezo.mpp.mp.service.converter.AbstractModelConverter;

public class WorkSessionElementConverter extends AbstractModelConverter<WorkSessionElement, WorkSessionElementResponse> {

	/**
	 * Returns a new list in input order with one response per element, so an empty input gives an
	 * empty list. The input must not be null, and neither may any element, because each is
	 * dereferenced while it is converted.
	 */
	public List<WorkSessionElementResponse> toDto(List<WorkSessionElement> models) {
		List<WorkSessionElementResponse> elements = new ArrayList<>();
		for (WorkSessionElement element : models) {
			elements.add(convert(element));
		}
		return elements;
	}

	/**
	 * Reads each getter once and passes it to the matching with-method with no transformation or
	 * defaulting.
	 */
	private WorkSessionElementResponse convert(WorkSessionElement workSessionElement) {
		return hyperonApiWorkSessionElementDto().withId(workSessionElement.getId())
				.withSessionId(workSessionElement.getSessionId())
				.withCreateDate(workSessionElement.getCreateDate())
				.withOperationDate(workSessionElement.getOperationDate())
				.withOperation(workSessionElement.getOperation())
				.withElementCode(workSessionElement.getElementCode())
				.withElementId(workSessionElement.getElementId())
				.withElementType(workSessionElement.getElementType())
				.withRegionVersionId(workSessionElement.getRegionVersionId())
				.withRegion(workSessionElement.getRegion())
				.withBaseElementId(workSessionElement.getBaseElementId())
				.withGroupId(workSessionElement.getGroupId())
				.build();
	}
}
