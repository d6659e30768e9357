/*
 * Resolves which copy of a parameter or a function a user sees. The work session bound to the
 * thread by SessionManager is tried first. After that come the published heads, filtered by the
 * region version VersionCacheManager reports as active for the user and profile. Elements the
 * session marks as deleted are hidden. The one-argument overloads fill user and profile from
 * LoginHelper.
 */
package pl.dormezo.mpp.mp.service.perspective;

import java.util.List;

import org.springframework.stereotype.Component;

import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.manager.FunctionCacheManager;
import pl.dormezo.mpp.mp.manager.ParamCacheManager;
import pl.dormezo.mpp.mp.manager.ParameterGroup;
import pl.dormezo.mpp.mp.manager.Session;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.manager.VersionCacheManager;

/**
 * The version of an element a user sees: the copy in the work session bound to the thread, else the
 * head in the version of its region the user sees (or the head without a region). An element the
 * session deletes is not seen.
 */
@Component
public class PerspectiveProvider {

    private final ParamCacheManager params;

    private final FunctionCacheManager functions;

    private final VersionCacheManager versions;

    public PerspectiveProvider(ParamCacheManager params, FunctionCacheManager functions, VersionCacheManager versions) {
        this.params = params;
        this.functions = functions;
        this.versions = versions;
    }

    public ParameterDto getParameter(String code, String user, String profile) {
        WorkSession bound = SessionManager.current();
        // A bound work session without a parameter session in the cache is treated as no session.
        Session session = bound == null ? null : params.getSession(bound.getId());
        if (session != null) {
            // A session copy with the same code wins over any head, whatever its region or
            // version.
            for (ParameterDto copy : session.getParamsToUpdate()) {
                if (copy.getCode().equals(code)) {
                    return copy;
                }
            }
        }
        ParameterGroup group = params.getGroup(code);
        RegionDto region = group.getHeadRegion();
        // Without a region the version stays null. A null profile falls back to the region's own
        // profile for the active-version lookup.
        String version = region == null ? null : versions.getActiveVersion(region.getCode(), user, profile != null ? profile : region.getProfileCode());
        // The deletion mark is checked by code and the resolved version, so it is checked only
        // after the version is known.
        if (session != null && session.isParamMarkedToDelete(code, version)) {
            return null;
        }
        return group.getHead(region, version, profile);
    }

    public FunctionDto getFunction(String code, String user, String profile) {
        WorkSession session = SessionManager.current();
        if (session != null) {
            // Session copies are function rows with head = 0 tagged with the session's id. The
            // first one found is returned.
            List<FunctionDto> copies = functions.find("f.name = ? and f.head = 0 and f.worksessionid = ?", code, session.getId());
            if (!copies.isEmpty()) {
                return copies.get(0);
            }
        }
        // Holds the head without a region as a fallback. It is returned only when no regional head
        // matches.
        FunctionDto plain = null;
        // Heads that the bound session deletes are skipped.
        for (FunctionDto head : functions.find("f.name = ? and f.head = 1 and f.archive = 0", code)) {
            if (session != null && isDeleted(session, head.getId())) {
                continue;
            }
            // If several heads lack a region, the last one iterated is kept.
            if (head.getRegion() == null) {
                plain = head;
            } else if ((profile == null || profile.equals(head.getRegion().getProfileCode()))
                    && head.getRegionVersionNumber().equals(versions.getActiveVersion(head.getRegion().getCode(), user, head.getRegion().getProfileCode()))) {
                // A regional head is returned at once when its region's profile matches the asked
                // one (or none is asked for) and its version number equals the user's active
                // version. A matching regional head therefore takes precedence over the
                // region-less one.
                return head;
            }
        }
        return plain;
    }

    private static boolean isDeleted(WorkSession session, int headId) {
        // True when the session holds a DELETE operation on a FUNCTION element with this id.
        return session.getElements().stream().anyMatch(e -> e.getElementType() == MpElementType.FUNCTION
                && e.getOperation() == MpOperation.DELETE && e.getElementId() == headId);
    }

    /**
     * The parameter as the signed-in user sees it, in the user's profile.
     */
    public ParameterDto getParameter(String code) {
        return getParameter(code, LoginHelper.getCurrentUserName(), LoginHelper.getCurrentProfileCode());
    }

    /**
     * The function as the signed-in user sees it, in the user's profile.
     */
    public FunctionDto getFunction(String code) {
        return getFunction(code, LoginHelper.getCurrentUserName(), LoginHelper.getCurrentProfileCode());
    }
}
