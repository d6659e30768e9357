/*
 * Builds flat metadata lists from the domain model: profile codes from DomainProfileService,
 * regions with their non-archived versions read through JPA, and function summaries with checksums
 * from the function parameterization service. Region data is read inside one transaction. Function
 * data is read with a work session bound to SessionManager, which a finally block releases. Calls
 * share nothing beyond the injected collaborators.
 */
package pl.dormezo.mpp.integration.service;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.domain.DomainProfile;
import pl.dormezo.mpp.domain.region.Region;
import pl.dormezo.mpp.domain.region.RegionVersion;
import pl.dormezo.mpp.integration.model.metadata.HyperonApiFunctionDto;
import pl.dormezo.mpp.integration.model.metadata.HyperonApiRegionDto;
import pl.dormezo.mpp.integration.model.metadata.HyperonApiVersionDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.api.helper.FunctionChecksumHelper;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;
import pl.dormezo.mpp.mp.service.parameterization.ParameterizationService;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

@Service
public class MetadataApiServiceImpl implements MetadataApiService {
    private static final Logger log = LoggerFactory.getLogger(MetadataApiServiceImpl.class);

    @Autowired
    private DomainProfileService domainProfileService;

    @Autowired
    private WorkSessionService workSessionService;

    @Autowired
    private ParameterizationService<FunctionDto> functionService;

    @PersistenceContext
    private EntityManager em;

    @Override
    public List<String> getProfiles() {
        // Codes keep the order returned by getAll; no profiles give an empty list.
        List<DomainProfileDto> all = domainProfileService.getAll();

        List<String> codes = new ArrayList<>();
        for (DomainProfileDto dto : all) {
            codes.add(dto.getCode());
        }

        return codes;
    }

    /**
     * Runs in one transaction, so the profiles from the JPQL query and the regions and versions
     * reached from them are read in the same persistence context. Each active profile region
     * yields one DTO tagged with its profile code.
     */
    @Override
    @Transactional
    public List<HyperonApiRegionDto> getRegions() {
        List<HyperonApiRegionDto> regions = new ArrayList<>();

        List<DomainProfile> profiles = em.createQuery("select p from DomainProfile p", DomainProfile.class).getResultList();

        for (DomainProfile p : profiles) {
            String profileCode = p.getCode();

            for (Region r : p.getActiveProfileRegions()) {
                HyperonApiRegionDto region = new HyperonApiRegionDto(r.getId(), r.getCode());
                region.setProfile(profileCode);

                // The first version's number is the fallback active version, even when that
                // version is archived and so left out of the version list. With no versions, the
                // active version is not set.
                if (!r.getRegionVersions().isEmpty()) {
                    region.setActiveVersion(r.getRegionVersions().get(0).getNumber());
                }

                for (RegionVersion rv : r.getRegionVersions()) {
                    if (!rv.isArchive()) {
                        region.addVersion(new HyperonApiVersionDto(rv.getId(), rv.getNumber()));

                        // A later active, non-archived version overrides the fallback. Example:
                        // versions [1 archived, 2 active, 3] give the list [2, 3] and active
                        // version 2; if none were active, it would stay 1.
                        if (rv.isActive()) {
                            region.setActiveVersion(rv.getNumber());
                        }
                    }
                }

                regions.add(region);
            }
        }

        return regions;
    }

    @Override
    public List<HyperonApiFunctionDto> getFunctions() {
        String user = currentUser();
        log.debug("find all function instances, current user: {}", user);
        long t = System.currentTimeMillis();

        List<HyperonApiFunctionDto> result;

        try {
            // The session is bound before getAllHeads, and the stream is collected inside the try,
            // so both loading and convert run with it bound. The unbind in finally removes it even
            // when either step fails.
            WorkSession session = workSessionService.getWorkSession(false);
            SessionManager.bind(session);

            result = functionService.getAllHeads(true).map(this::convert).collect(Collectors.toList());
        } finally {
            SessionManager.unbind();
        }

        log.debug("found {} function instances, time = {}", result.size(), System.currentTimeMillis() - t);
        return result;
    }

    private HyperonApiFunctionDto convert(FunctionDto src) {
        HyperonApiFunctionDto d = new HyperonApiFunctionDto();
        d.setId(src.getId());
        d.setCode(src.getCode());
        d.setType(src.getType());
        d.setRegionId( src.getRegion()!= null? src.getRegion().getId() : null);
        d.setVersion(src.getRegionVersionNumber());
        d.setChecksum(checksum(src));

        return d;
    }

    private String checksum(FunctionDto f) {
        return FunctionChecksumHelper.checksum(f);
    }

    private static String currentUser() {
        return LoginHelper.getCurrentUserName();
    }
}
