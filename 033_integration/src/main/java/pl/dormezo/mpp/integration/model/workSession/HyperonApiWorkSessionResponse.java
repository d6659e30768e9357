package pl.dormezo.mpp.integration.model.workSession;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionStatus;
import pl.dormezo.mpp.integration.common.HyperonApiResponse;

/**
 * A work session with its elements, as the remote work session API returns it.
 */
@Getter
@Setter
@ToString
public class HyperonApiWorkSessionResponse extends HyperonApiResponse {
	private int id;
	private Date startDate;
	private Date endDate;
	private WorkSessionStatus status;
	private String userName;
	private String description;
	private boolean remote;
	private List<WorkSessionElementResponse> workSessionElementResponses;
}
