/*
 * Resolves Hyperon parameter identifiers against the parameter cache, either to read a parameter
 * or to obtain the id of an editable copy inside a work session. Every public entry first checks
 * that the code exists in the cache and throws otherwise. Reads without a session go to the
 * group's head, chosen by an explicit or derived version identifier; reads with a session bind it
 * to SessionManager and ask the perspective provider. Modification binds a new EntityManager to
 * the thread for the call, then reuses a parameter already marked for update or creates,
 * optionally fills and activates a temporary copy of the head.
 */
package pl.dormezo.mpp.integration.service.parameter;

import java.util.Iterator;
import java.util.Objects;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.jpa.EntityManagerHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.support.TransactionSynchronizationManager;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.integration.model.objects.HyperonElementIdentifier;
import pl.dormezo.mpp.integration.model.objects.HyperonVersionIdentifier;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.manager.ParamCacheManager;
import pl.dormezo.mpp.mp.manager.ParameterGroup;
import pl.dormezo.mpp.mp.manager.Session;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.manager.VersionCacheManager;
import pl.dormezo.mpp.mp.manager.model.VersionData;
import pl.dormezo.mpp.mp.service.MpCrudService2;
import pl.dormezo.mpp.mp.service.ParameterManager;
import pl.dormezo.mpp.mp.service.perspective.PerspectiveProvider;

@Service
public class ParameterResolver {
    
    private static final Logger log = LoggerFactory.getLogger(ParameterResolver.class);
    
    /**
     * The collaborators are set once by the constructor and never reassigned afterward.
     */
    private EntityManagerFactory entityManagerFactory;
    private MpCrudService2 mpCrudService;
    private ParameterManager parameterManager;
    private ParamCacheManager paramCacheManager;
    private VersionCacheManager versionCacheManager;
    private PerspectiveProvider perspectiveProvider;
    
    @Autowired
    public ParameterResolver(EntityManagerFactory entityManagerFactory,
                             MpCrudService2 mpCrudService,
                             ParameterManager parameterManager,
                             ParamCacheManager paramCacheManager,
                             VersionCacheManager versionCacheManager,
                             PerspectiveProvider perspectiveProvider) {
        this.entityManagerFactory = entityManagerFactory;
        this.mpCrudService = mpCrudService;
        this.parameterManager = parameterManager;
        this.paramCacheManager = paramCacheManager;
        this.versionCacheManager = versionCacheManager;
        this.perspectiveProvider = perspectiveProvider;
    }

    /**
     * This overload always copies the head's rows into the new copy.
     */
    public int obtainPidForModification(WorkSession workSession, HyperonElementIdentifier param) {
        return obtainPidForModification(workSession, param, true);
    }

    public int obtainPidForModification(WorkSession workSession, HyperonElementIdentifier param, boolean copyRows) {
        // Only the work session is null-checked; the identifier is dereferenced right after, so a
        // null identifier fails with a NullPointerException on getCode.
        Objects.requireNonNull(workSession);
    
        if (!codeExistsInCache(param.getCode()))
            throw new HyperonRuntimeException("no parameter found with code " + param.getCode());
        
        // A fresh EntityManager is bound to the thread as a resource keyed by the factory, so
        // Spring-managed JPA access on this thread can pick it up. Spring's bindResource throws if
        // that key is already bound on the thread. The finally block closes the manager and
        // unbinds it, and it must stay paired with this bind, or later work on the thread would
        // find a closed holder.
        EntityManager em = entityManagerFactory.createEntityManager();
        try {
            TransactionSynchronizationManager
                .bindResource(entityManagerFactory, new EntityManagerHolder(em));
            String code = param.getCode();
            ParameterGroup group = paramCacheManager.getGroup(code);
            log.trace("found group: {}", group);
    
            // The region comes from a parameter with this code already marked for update in the
            // session, if there is one, and otherwise from the group's head region.
            RegionDto region = getRegion(workSession, group);
            log.trace("found region: {}", region);
    
            String ver = null;
            String profile = null;
            // Without a region, both version and profile stay null and the head is looked up with
            // nulls. With a region, an explicit version must match it, and otherwise the active
            // version is used.
            if (region != null) {
                ver = getVersion(param.getVersion(), region.getCode(), region.getProfileCode());
                profile = region.getProfileCode();
            }
    
            ParameterDto head = group.getHead(region, ver, profile);
    
            if (head == null)
                log.trace("no head found in current perspective: {}", code);
    
            Session session = paramCacheManager.getSession(workSession.getId());
            ParameterDto result;
            // The order of checks matters. A parameter already marked for update under this code
            // and version is reused rather than copied again. One marked for deletion aborts the
            // call, and only otherwise is a new temporary copy made.
            if (session.isParamMarkedToUpdate(code, ver)) {
                result = session.getParams().getToUpdate(code, ver);

            } else if (session.isParamMarkedToDelete(code, ver)) {
                throw new HyperonRuntimeException("paramIdentifier marked for deletion");    
            } else {
                // The temporary copy is built from the head, and its rows are copied only when
                // requested. It is then activated in the work session under the same code and
                // stored in the cache with its index invalidated.
                ParameterDto tempParameter = mpCrudService.createTempParameter(head);
                if (copyRows)
                    mpCrudService.copyRows(head, tempParameter, null, null);                
                result = mpCrudService.activateParameter(workSession, tempParameter.getId(), code);
                paramCacheManager.putAndInvalidateIndex(result);
            }
            // Runs on both paths, reused or newly activated, before the id is returned.
            parameterManager.reloadIfNeeded(result.getId());
            return result.getId();
        } finally {
            em.close();
            TransactionSynchronizationManager
                .unbindResourceIfPossible(entityManagerFactory);
        }
    }

    /**
     * Without a work session, this falls back to the head lookup, which repeats the cache
     * existence check. With a session, the profile is taken from the identifier's version, or is
     * null when no version was given.
     */
    public ParameterDto getParameter(WorkSession workSession, HyperonElementIdentifier param){

        if (!codeExistsInCache(param.getCode()))
            throw new HyperonRuntimeException("no parameter found with code " + param.getCode());
    
        if(workSession == null){
            return getHeadParameter(param);
        }
        
        String profile = param.getVersion() == null ? null : param.getVersion().getProfile();
    
        // The session is bound to SessionManager only around the perspective call and unbound in
        // finally, so it does not outlive this call on the thread, even when the provider throws.
        try {
            SessionManager.bind(workSession);
            log.trace("getting parameter:{} with profile:{}", param.getCode(), profile);
            ParameterDto parameter = perspectiveProvider.getParameter(param.getCode(), LoginHelper.getCurrentUserName(), profile);
            log.trace("received parameter:{}", parameter);
            return parameter;
        } finally {
            SessionManager.unbind();
        }
    }

    public ParameterDto getHeadParameter(HyperonElementIdentifier paramIdentifier){
    
        if (!codeExistsInCache(paramIdentifier.getCode()))
            throw new HyperonRuntimeException("no parameter found with code " + paramIdentifier.getCode());
    
        ParameterGroup group = paramCacheManager.getGroup(paramIdentifier.getCode());
        log.trace("found group: {}", group);
    
        // With no explicit version, the identifier is derived from the group's head region and
        // that region's active version. If the group has no head region, the identifier is null
        // and the group's default head is returned instead.
        ParameterDto head = getHead(
                getVersionIdentifier(paramIdentifier.getVersion(), group),
                group);
    
        if (head == null)
            log.trace("no head found in current perspective: {}", paramIdentifier.getCode());
        else
            log.trace("received parameter:{}", head);
        return head;
    }
    
    private HyperonVersionIdentifier getVersionIdentifier(HyperonVersionIdentifier versionIdentifier, ParameterGroup group) {
        if(versionIdentifier == null){
            return getVersionIdentifierFromGroup(group);
        }else{
            return versionIdentifier;
        }
    }
    
    private HyperonVersionIdentifier getVersionIdentifierFromGroup(ParameterGroup group){
        RegionDto regionDto = getRegion(group);
        log.trace("found region: {}", regionDto);
    
        if (regionDto != null) {
            // Arguments are profile, region code and version number, the same three parts getHead
            // later passes back to the group. For example, a head region with code R and profile P
            // yields profile P, region R and the active version of R for the current user and P.
            return new HyperonVersionIdentifier(
                    regionDto.getProfileCode(),
                    regionDto.getCode(),
                    getVersion(null, regionDto.getCode(), regionDto.getProfileCode())
            );
        }
        return null;
    }
    
    private ParameterDto getHead(HyperonVersionIdentifier versionIdentifier, ParameterGroup group){
        if(versionIdentifier == null) {
            return group.getHead();
        }else{
            return group.getHead(
                    versionIdentifier.getRegion(),
                    versionIdentifier.getVersion(),
                    versionIdentifier.getProfile());
        }
    }
    
    private boolean codeExistsInCache(String code){
        return paramCacheManager.exists(code);
    }
    
    private RegionDto getRegion(ParameterGroup group) {
        return getRegion(null, group);
    }
    
    // A parameter already marked for update in the session overrides the head region.
    private RegionDto getRegion(WorkSession session, ParameterGroup group) {
        String code = group.getCode();
        RegionDto region = group.getHeadRegion();
        // With a null session, as on the head-lookup path, the head region is kept unchanged.
        // Otherwise the first pending update with the same code wins and the scan stops there.
        if (session != null) {
            int sid = session.getId();
            Iterator iterator = paramCacheManager.getSession(sid).getParamsToUpdate().iterator();
            while (iterator.hasNext()) {
                ParameterDto par = (ParameterDto) iterator.next();
                if (par.getCode().equals(code)) {
                    region = par.getRegion();
                    break;
                }
            }
        }
        return region;
    }
    
    /**
     * Without an explicit version, the version cache supplies the active version for the region,
     * current user and profile. With one, its region must equal the parameter's region: a region
     * code R against a version naming R passes, while against S it throws. The version label is
     * then resolved to its number, throwing when the cache does not know it. regionCode must be
     * non-null, since equals is called on it; both callers reach this only with a region present.
     */
    private String getVersion(HyperonVersionIdentifier version, String regionCode, String profileCode) {
        if(version == null){
            return versionCacheManager.getActiveVersion(
                    regionCode,
                    LoginHelper.getCurrentUserName(),
                    profileCode
            );
        }else{
            if (!regionCodeMatchesVersionRegionCode(regionCode, version.getRegion())) {
                throw new HyperonRuntimeException("parameter region doesn't match");
            }
            VersionData versionData = versionCacheManager.get(regionCode, version.getVersion());
            if (versionData == null) {
                throw new HyperonRuntimeException("no such version");
            }
            log.trace("found active version: {}", versionData);
            return versionData.getNumber();    
        }
    }
    
    private boolean regionCodeMatchesVersionRegionCode(String regionCode, String versionRegionCode){
        return regionCode.equals(versionRegionCode);
    }
}
