package pl.dormezo.mpp.mp.api.service;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.ParameterEntryDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.dao.filter.MatrixFilter;
import pl.dormezo.mpp.mp.manager.FunctionCacheManager;
import pl.dormezo.mpp.mp.manager.ParamCacheManager;
import pl.dormezo.mpp.mp.service.parameter.entry.crud.ParameterEntryCrudService;

/**
 * Reads of parameter entries.
 */
@Service
public class MpService {

    private final ParameterEntryCrudService entries;

    private FunctionCacheManager functions;

    private JdbcTemplate jdbc;

    private ParamCacheManager params;

    public MpService(ParameterEntryCrudService entries) {
        this.entries = entries;
    }

    @Autowired
    public void setFunctions(FunctionCacheManager functions) {
        this.functions = functions;
    }

    @Autowired
    public void setJdbc(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    /**
     * The function row of this id as stored, or null.
     */
    public FunctionDto getFunctionDefinitionFromDB(Integer functionId) {
        return functions.get(functionId);
    }

    /**
     * The names of the input levels of the current parameters, each once, in alphabetical order.
     */
    public List<String> getInputLevels() {
        return jdbc.queryForList("select distinct l.name from parameterlevel l join parameter p on p.id = l.parameter_id"
                + " where p.archive = 0 and l.levelorder <= p.inputlevels order by l.name", String.class);
    }

    /**
     * The parameter's entries that match the filter, in row order; one page of them when a page is
     * given.
     */
    public List<ParameterEntryDto> find(int parameterId, MatrixFilter filter, Pageable page) {
        List<ParameterEntryDto> found = entries.read(parameterId).stream()
                .filter(entry -> filter.matches(entry.getRow()))
                .collect(Collectors.toList());
        if (page == null) {
            return found;
        }
        int from = (int) Math.min(page.getOffset(), found.size());
        return found.subList(from, Math.min(from + page.getPageSize(), found.size()));
    }

    @Autowired
    public void setParams(ParamCacheManager params) {
        this.params = params;
    }

    /**
     * The parameter definition (head or session copy) with this id, or null.
     */
    public ParameterDto getParameter(int parameterId) {
        return params.get(parameterId);
    }

    /**
     * All rows of the parameter, a value per level.
     */
    public List<String[]> getRows(int parameterId) {
        return entries.read(parameterId).stream().map(ParameterEntryDto::getRow).collect(Collectors.toList());
    }
}
