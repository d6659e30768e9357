package pl.dormezo.mpp.mp.facade;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

/**
 * Entry point of the studio's multi-step operations.
 */
@Service
public class MppFacade {

    private final WorkSessionService workSessionService;

    private RegionService regionService;

    public MppFacade(WorkSessionService workSessionService) {
        this.workSessionService = workSessionService;
    }

    @Autowired
    public void setRegionService(RegionService regionService) {
        this.regionService = regionService;
    }

    /**
     * A new version of the source's region (the number and description given) holding copies of the parameters,
     * functions and domain elements of the source version (its id).
     */
    public void cloneRegionVersion(RegionVersionDto source, ProcessProgressListener listener) {
        regionService.cloneVersion(source.getId(), source.getNumber(), source.getDescription(), listener);
    }

    /**
     * The function no longer belongs to a region version.
     */
    public void detachRegionFromFunction(Integer functionId, ProcessProgressListener listener) {
        regionService.detach(MpElementType.FUNCTION, functionId, listener);
    }

    /**
     * The parameter no longer belongs to a region version.
     */
    public void detachRegionFromParameter(Integer parameterId, ProcessProgressListener listener) {
        regionService.detach(MpElementType.PARAMETER, parameterId, listener);
    }

    /**
     * Publishes the work session, reporting each published element to the listener (if any).
     */
    public void publishWorkSession(int sid, ProcessProgressListener listener) {
        workSessionService.publishWorkSessionTx(sid, null, listener);
    }
}
