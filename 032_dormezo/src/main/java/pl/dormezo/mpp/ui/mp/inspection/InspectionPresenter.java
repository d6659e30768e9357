/*
 * Builds a code check report for every function head and serves the reports to the inspection
 * view, sorted with the most issues first. showView runs refreshQuery before creating the view, so
 * the list is filled before the view asks for data. The view pages through the reports with fetch
 * and sizes itself with getIssuesTotal. Both apply the same filters to the cached list, so results
 * change only when refreshQuery runs again.
 */
package pl.dormezo.mpp.ui.mp.inspection;

import com.vaadin.data.provider.QuerySortOrder;
import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.service.FunctionManager;
import pl.dormezo.mpp.mp.service.sonar.SonarReportResult;
import pl.dormezo.mpp.mp.service.sonar.SonarService;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;
import pl.dormezo.mpp.ui.filter.property.PropertyFilterable;

/**
 * Inspection: the code check of every function the user sees, worst first. The checks run once per refresh.
 */
@SpringComponent
@UIScope
@Navigateable("/tools/inspection")
public class InspectionPresenter implements ShowablePresenter {

    @Autowired
    private FunctionManager functionManager;

    @Autowired
    private WorkSessionService workSessionService;

    @Autowired
    private SonarService sonarService;

    /**
     * Null until refreshQuery first runs, so refreshQuery must come before fetch or
     * getIssuesTotal.
     */
    private List<SonarReportResult> reports;

    @Override
    public void showView(ShowEventParameters parameters) {
        refreshQuery();
        UIUtils.setMainContent(new InspectionView(this));
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }

    /**
     * Checks every function again.
     */
    void refreshQuery() {
        try {
            WorkSession session = workSessionService.getWorkSession(false);
            // The work session stays bound for the whole read and is unbound in finally, even when
            // a report fails, so the binding does not outlive this call.
            SessionManager.bind(session);
            // Comparing b before a sorts in descending order: issue counts 2, 9, 0 come out as 9,
            // 2, 0.
            reports = functionManager.getAllHeads(true).map(sonarService::createFunctionReport)
                    .sorted((a, b) -> Integer.compare(b.getIssuesCount(), a.getIssuesCount()))
                    .collect(Collectors.toList());
        } finally {
            SessionManager.unbind();
        }
    }

    Stream<SonarReportResult> fetch(int offset, int limit, List<QuerySortOrder> sortOrders, Collection<PropertyFilterable<?>> filters) {
        // Paging happens after filtering: offset 20 with limit 10 yields the 21st to 30th matching
        // reports.
        return filtered(filters).skip(offset).limit(limit);
    }

    int getIssuesTotal(Collection<PropertyFilterable<?>> filters) {
        return (int) filtered(filters).count();
    }

    private Stream<SonarReportResult> filtered(Collection<PropertyFilterable<?>> filters) {
        return reports.stream().filter(report -> PropertyFilterable.matchesAll(report, filters));
    }
}
