package pl.dormezo.mpp.mp.api.dto.worksession;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionStatus;

/**
 * A user's work session: the uncommitted changes to parameters and functions, published or
 * rejected as a whole. A remote (backend) session ends at its end date.
 */
@Getter
@Setter
@ToString
public class WorkSession {

    private int id;

    private String userName;

    private WorkSessionStatus status;

    private Date startDate;

    private Date endDate;

    private String description;

    private boolean remote;

    private List<WorkSessionElement> elements = new ArrayList<>();
}
