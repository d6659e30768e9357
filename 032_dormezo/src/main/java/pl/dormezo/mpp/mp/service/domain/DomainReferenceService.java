package pl.dormezo.mpp.mp.service.domain;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectImpl;
import pl.dormezo.mpp.mp.api.dto.domain.AbstractCommonDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto;

/**
 * References between domain elements: an element shows another (at a path) in one of its
 * collections.
 */
@Service
public class DomainReferenceService {

    private final JdbcTemplate jdbc;

    private final DomainElementService elements;

    private final DomainCacheService cache;

    public DomainReferenceService(JdbcTemplate jdbc, DomainElementService elements, DomainCacheService cache) {
        this.jdbc = jdbc;
        this.elements = elements;
        this.cache = cache;
    }

    /**
     * The references pointing at the element or at an element below it (the id of each is the
     * reference's, its path the path of the element holding it, its code the code of the element
     * pointed at).
     */
    public List<DomainReferenceDto> findReferencesOf(AbstractCommonDto element, String profileCode) {
        List<DomainReferenceDto> found = new ArrayList<>();
        if (element == null || element.isNew()) {
            return found;
        }
        String path = elements.pathOf(element.getId());
        if (path == null) {
            return found;
        }
        for (Map<String, Object> row : jdbc.queryForList("select r.id, r.parent_id, r.collection_id, r.elementpath from domainreference r"
                + " join domainelement d on d.id = r.parent_id where d.archive = 0 and d.profile_code = ? and r.elementpath like ?",
                profileCode, path + "/%")) {
            DomainReferenceDto reference = new DomainReferenceDto();
            reference.setId(((Number) row.get("id")).intValue());
            reference.setParentId(((Number) row.get("parent_id")).intValue());
            reference.setCollectionId(((Number) row.get("collection_id")).intValue());
            String target = (String) row.get("elementpath");
            HyperonDomainObjectImpl pointed = cache.getElement(target);
            reference.setCode(pointed == null ? target : pointed.getCode());
            reference.setParentPath(elements.pathOf(reference.getParentId()));
            reference.setPath(reference.getParentPath());
            found.add(reference);
        }
        return found;
    }

    @Transactional
    public void removeReferences(List<DomainReferenceDto> references) {
        for (DomainReferenceDto reference : references) {
            elements.removeReference(reference.getId());
        }
    }

    /**
     * The elements a collection may refer to: elements of the collection's element type anywhere in
     * the domain (the id of each is the element's, its path the element's path).
     */
    public List<DomainReferenceDto> findCandidates(int collectionId) {
        List<DomainReferenceDto> found = new ArrayList<>();
        List<Integer> types = jdbc.queryForList("select collectiontype_id from domaintypecollection where id = ?", Integer.class, collectionId);
        if (types.isEmpty()) {
            return found;
        }
        collect(cache.getElement("/"), types.get(0), found);
        return found;
    }

    private void collect(HyperonDomainObjectImpl parent, int typeId, List<DomainReferenceDto> found) {
        if (parent == null) {
            return;
        }
        for (HyperonDomainObjectImpl child : parent.getChildren()) {
            if (parent.getId() != null && !parent.isRealChild(child.getId())) {
                continue;
            }
            if (child.getCollection() instanceof pl.dormezo.hyperon.runtime.model.HyperonDomainObjectTypeImpl
                    && ((pl.dormezo.hyperon.runtime.model.HyperonDomainObjectTypeImpl) child.getCollection()).getCollectionType() == typeId) {
                found.add(new DomainReferenceDto(child.getId(), child.getCode(), child.getName(), child.getPath()));
            }
            collect(child, typeId, found);
        }
    }
}
