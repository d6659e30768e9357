/*
 * Runs a parameter's external queries against the data source named on the parameter. findEntries
 * handles a single lookup: it parses the template through the shared ExtSqlParser cache, binds
 * each named argument to the typed value of the matching input level, and builds one entry per
 * result row from the inputs followed by the converted output columns. fetchMatrixExt instead runs
 * the in-memory query with no arguments, and ExtRowCallbackHandler loads every row into the
 * parameter. Each call opens a new MiniJdbcTemplate with the shared connection interceptor.
 */
package pl.dormezo.hyperon.runtime.provider.external;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.parameter.ParameterEntry;
import org.tordetra.engine.core.type.ValueHolder;

import pl.dormezo.hyperon.runtime.core.extdatasource.ExternalDataSourceProvider;
import pl.dormezo.hyperon.runtime.dao.MiniJdbcTemplate;
import pl.dormezo.hyperon.runtime.dao.util.ConnectionInterceptor;
import pl.dormezo.hyperon.runtime.helper.TypeConverter;
import pl.dormezo.hyperon.runtime.model.MpLevel;
import pl.dormezo.hyperon.runtime.model.MpParameter;
import pl.dormezo.hyperon.runtime.model.MpParameterEntry;

/**
 * Dokonuje skanowania tresci zewnetrznego zapytania i wypelnia
 * parametry aby zapytanie bylo mozliwe do uruchomienia.
 */
public class ExtSqlExecutor {

    private static final Logger log = LoggerFactory.getLogger(ExtSqlExecutor.class);

    /** Rozmiar domyślny fetcha. */
    private static final int DEFAULT_FETCH_SIZE = 100;

    /** Rozmiar fetcha przy wczytywaniu całej macierzy parametru. **/
    private static final int MATRIX_FETCH_SIZE = 500;

    private final TypeConverter typeConverter = new TypeConverter();

    private final ExternalDataSourceProvider dataSourceProvider;

    private final ConnectionInterceptor connectionInterceptor;

    /**
     * Tworzy nową instancję klasy {@code ExtSqlExecutor}.
     * @param dataSourceProvider dostawca źródeł danych
     * @param connectionInterceptor interceptor połączeń
     */
    public ExtSqlExecutor(ExternalDataSourceProvider dataSourceProvider, ConnectionInterceptor connectionInterceptor) {
        this.dataSourceProvider = dataSourceProvider;
        this.connectionInterceptor = connectionInterceptor;
    }

    /**
     * Wykonuje zewnętrzne zapytanie parametru dla podanych wartości wejściowych.
     *
     * @param def definicja parametru
     * @param inputValues wejściowe wartości poziomów parametru podane jako tekstowe reprezentacje
     *
     * @return set rekordów {@linkplain ParameterEntry}.
     */
    public Set<ParameterEntry> findEntries(MpParameter def, String[] inputValues) {

        if (log.isDebugEnabled()) {
            log.debug("enter findEntries, param={}, input={}", def.getName(), Arrays.toString(inputValues));
        }

        // Read once into a local, so the binding loop and the row callback test a boolean instead
        // of asking the logger each time.
        boolean trace = log.isTraceEnabled();

        // wykonuje zewnetrzne zapytanie
        String template = def.getExternalNonMemQuery();
        log.trace("using ext non-mem query: {}", template);

        ExtSql ext = ExtSqlParser.parse(template);

        int argCnt = ext.getArgs().size();
        Object[] args = new Object[argCnt];

        // Argument names select input levels, not positions: for a template ':code ... :date' the
        // first '?' gets inputValues at the level index of 'code'. A name that appears twice in
        // the template is bound twice.
        for (int i = 0; i < argCnt; i++) {
            // dobiera odpowiednie in params
            String argName = ext.getArg(i);

            int levelIx = def.getInputLevelIndex(argName);

            MpLevel level = def.getLevel(levelIx);

            // inputValues must be indexed the same way as the parameter's levels, because the
            // level index is used directly as the array index.
            String textValue = inputValues[levelIx];

            Object argValue = castArgToType(textValue, level);

            if (trace) {
                log.trace("binding arg: {} ({}) -> {} ({})", argName, level.getType(), argValue, className(argValue));
            }

            args[i] = argValue;
        }

        final Set<ParameterEntry> result = new HashSet<>(8);

        // Only the first outCnt columns of each row are read, so the query must return the output
        // levels first and in the order def.getOutputLevel uses.
        final int outCnt = def.getOutputLevels();

        DataSource dataSource = dataSourceProvider.getDataSource(def.getExternalDataSource());
        MiniJdbcTemplate jdbc = new MiniJdbcTemplate(dataSource, connectionInterceptor);
        jdbc.setFetchSize(DEFAULT_FETCH_SIZE);

        jdbc.query(ext.getSql(), args, rs -> {
            String[] out = new String[outCnt];

            // skanuje wiersz wynikow i konwertuje do stringow
            for (int i = 0; i < outCnt; i++) {
                // indeksowanie od 1
                Object obj = rs.getObject(i + 1);

                String text = null;

                if (obj != null) {
                    MpLevel level = def.getOutputLevel(i);
                    text = typeConverter.toHolder(obj, level.getType()).getString();
                }

                out[i] = text;

                if (trace) {
                    log.trace("reading out[{}]: {} ({}) -> {} (String)", i, obj, className(obj), text);
                }
            }

            // laczy in+out parameters w jedna tabele
            String[] row = merge(inputValues, out);

            result.add(new MpParameterEntry(row));
        });

        log.debug("leave get, result = {}", result);
        return result;
    }

    /**
     * Loads the whole parameter matrix in one query with the larger fetch size. The callback
     * appends rows to p itself, so the size logged at the end is the entry count after loading.
     */
    public void fetchMatrixExt(MpParameter p) {
        log.debug("enter fetchMatrixExt, p={}", p);

        long pid = p.getId();

        String sql = p.getExternalInMemQuery();
        DataSource dataSource = dataSourceProvider.getDataSource(p.getExternalDataSource());

        log.trace("using datasource: {}", dataSource);
        log.trace("using query: {}", sql);

        MiniJdbcTemplate jdbc = new MiniJdbcTemplate(dataSource, connectionInterceptor);
        jdbc.setFetchSize(MATRIX_FETCH_SIZE);
        jdbc.query(sql, new ExtRowCallbackHandler(p));

        log.debug("leave fetchMatrixExt, pid={}, size={}", pid, p.getEntries().size());
    }

    /**
     * Copies both arrays in order into a new array of length first.length + second.length; for
     * example, lengths 2 and 1 give 3.
     */
    final String[] merge(String[] first, String[] second) {
        final String[] merged = new String[first.length + second.length];

        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);

        return merged;
    }

    private String className(Object obj) {
        return obj != null ? obj.getClass().getSimpleName() : null;
    }

    /**
     * Null, empty or whitespace-only input binds as SQL NULL; any other text is parsed by the
     * level's type, and the raw value is bound.
     */
    private Object castArgToType(String textValue, MpLevel level) {
        if (StringUtils.isBlank(textValue)) {
            return null;
        }
        String type = level.getType();
        ValueHolder holder = typeConverter.toHolder(textValue, type);
        return holder.getValue();
    }
}
