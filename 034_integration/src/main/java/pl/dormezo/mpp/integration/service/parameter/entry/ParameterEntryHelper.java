/*
 * Connects the integration layer to the parameter-entry services. Search turns a map of level
 * codes to values, plus paging settings, into a filter and a page request for MpService. Insert,
 * update, truncate and delete pass straight through to the CRUD service, after their arguments are
 * wrapped in criteria objects where needed. The class holds no state besides the two injected
 * services.
 */
package pl.dormezo.mpp.integration.service.parameter.entry;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.integration.model.parameterentry.SearchConfiguration;
import pl.dormezo.mpp.integration.model.util.Page;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.ParameterEntryDto;
import pl.dormezo.mpp.mp.api.service.MpService;
import pl.dormezo.mpp.mp.dao.filter.MatrixFilter;
import pl.dormezo.mpp.mp.service.parameter.entry.crud.ParameterEntryCrudService;
import pl.dormezo.mpp.mp.service.parameter.entry.crud.impl.ParameterEntryModificationCriteria;
import pl.dormezo.mpp.mp.service.parameter.entry.crud.impl.ParameterEntryUpdateResult;
import pl.dormezo.mpp.mp.service.parameter.entry.crud.impl.ParameterEntryUpdateValuesHolder;
import pl.dormezo.mpp.mp.service.parameter.entry.search.ParameterEntrySearchCriteria;

@Component
class ParameterEntryHelper {

    private ParameterEntryCrudService parameterEntryCrudService;
    private MpService mpService;

    ParameterEntryHelper(ParameterEntryCrudService parameterEntryCrudService, MpService mpService) {
        this.parameterEntryCrudService = parameterEntryCrudService;
        this.mpService = mpService;
    }

    List<ParameterEntryDto> search(ParameterDto parameter, Map<String, String> levelMapping, SearchConfiguration searchConfiguration) {
        // The filter and the page are built from the request first, and whatever MpService.find
        // returns for the parameter's id is handed back unchanged.
        List<ParameterEntryDto> parameters = mpService.find(parameter.getId(),
                createSearchFilter(parameter, levelMapping, searchConfiguration.isLikeSearch()),
                convertPage(searchConfiguration.getPage()));
        return parameters;
    }

    private MatrixFilter createSearchFilter(ParameterDto parameter, Map<String, String> levelMapping, boolean likeSearch) {
        // There is one slot per level of the parameter, and levels missing from the mapping stay
        // null. Level numbers start at 1, hence the minus one. With three levels and the mapping
        // {b=x}, where b is level 2, the array becomes [null, x, null]. Every key must be a level
        // code of the parameter, because the slot index comes from getLevelNo.
        String[] levels = new String[parameter.getLevelCount()];
        for (String levelCode : levelMapping.keySet()){
            levels[parameter.getLevelNo(levelCode)-1] = levelMapping.get(levelCode);
        }
        return new MatrixFilter(levels).withLikeSearch(likeSearch);
    }

    private PageRequest convertPage(Page page) {
        // A null page gives a null PageRequest, which is passed on to find as is. Spring's
        // PageRequest counts pages from zero, so page 2 with size 20 asks for the third block of
        // twenty rows.
        return page == null ? null : PageRequest.of(page.getPage(), page.getSize());
    }

    int insert(int parameterId, Collection<String[]> entries) {
        return parameterEntryCrudService.insert(parameterId, entries);
    }

    ParameterEntryUpdateResult update(int parameterId, int levelsCount, String[] entryKey, Collection<String[]> newValues) {
        // The same key and level count feed both the criteria that pick the rows and the holder of
        // the new values, which also receives the key length.
        return parameterEntryCrudService.update(
                new ParameterEntryModificationCriteria(entryKey, parameterId, levelsCount),
                new ParameterEntryUpdateValuesHolder(levelsCount, entryKey.length, newValues));
    }

    void truncate(int parameterId) {
        parameterEntryCrudService.truncate(parameterId);
    }

    int delete(int parameterId, String[] filterKey, int parameterLevelsCount) {
        return parameterEntryCrudService.delete(new ParameterEntrySearchCriteria(filterKey, parameterId,
                parameterLevelsCount, true, true));
    }
}
