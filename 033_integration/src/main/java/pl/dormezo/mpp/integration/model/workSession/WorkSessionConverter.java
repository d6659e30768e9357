/*
 * Turns a work session model into a response by copying its scalar fields into the fluent builder.
 * Its elements are handed to a new element converter, whose list becomes the response's element
 * responses.
 */
package pl.dormezo.mpp.integration.model.workSession;

import static pl.dormezo.mpp.integration.model.workSession.HyperonApiWorkSessionResponseBuilder.hyperonApiWorkSessionResponse;

import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.service.converter.AbstractModelConverter;

public class WorkSessionConverter extends AbstractModelConverter<WorkSession, HyperonApiWorkSessionResponse> {

	@Override
	public HyperonApiWorkSessionResponse toDto(WorkSession model) {
		// A null model gives a null response. A non-null model needs a non-null element list,
		// since the element converter loops over it without a check.
		if (model == null) {
			return null;
		}
		return hyperonApiWorkSessionResponse().withId(model.getId())
				.withStartDate(model.getStartDate())
				.withEndDate(model.getEndDate())
				.withUserName(model.getUserName())
				.withDescription(model.getDescription())
				.withRemote(model.isRemote())
				.withStatus(model.getStatus())
				.withWorkSessionElementResponses(new WorkSessionElementConverter().toDto(model.getElements()))
				.build();
	}
}
