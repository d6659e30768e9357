/*
 * Stores test cases and packages in the single table testpackage, told apart by the kind column.
 * Each row holds its list of TestCase as JSON, with the time and user of the last save. A single
 * case is stored as a one-element list, so both kinds are read by the same method, and saving
 * replaces any row of the same kind and name.
 */
package pl.dormezo.mpp.mp.service.test;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.mp.api.dto.test.TestDescriptor;
import pl.dormezo.mpp.mp.dao.Rows;
import pl.dormezo.mpp.mp.test.TestCase;

/**
 * Stored test cases and test packages (named lists of test cases), kept as JSON (table testpackage, kind CASE or
 * PACKAGE).
 */
@Service
public class TestRepository {

    private static final String CASE = "CASE";
    private static final String PACKAGE = "PACKAGE";

    private final JdbcTemplate jdbc;

    private final ObjectMapper mapper = new ObjectMapper();

    public TestRepository(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    public List<TestDescriptor> getAvailableTestCases() {
        return descriptors(CASE);
    }

    public List<TestDescriptor> getAvailableTestPackages() {
        return descriptors(PACKAGE);
    }

    /**
     * Null when no row has this id; the id is looked up without regard to kind.
     */
    public TestCase getTestCaseById(Integer id) {
        List<TestCase> cases = read(id);
        return cases.isEmpty() ? null : cases.get(0);
    }

    public List<TestCase> getTestPackageById(Integer id) {
        return read(id);
    }

    /**
     * Only package names are counted; a case with the same name does not count.
     */
    public boolean existsTestPackageWithName(String name) {
        return jdbc.queryForObject("select count(*) from testpackage where kind = ? and name = ?", Integer.class, PACKAGE, name) > 0;
    }

    /**
     * Stores the package under the name, replacing one of that name.
     */
    @Transactional
    public void save(String name, List<TestCase> cases) {
        // The delete and the insert run in one transaction, and the new row gets a new id, so a
        // package's id changes on every save.
        jdbc.update("delete from testpackage where kind = ? and name = ?", PACKAGE, name);
        insert(PACKAGE, name, cases);
    }

    /**
     * Stores a single test case under its name, replacing one of that name.
     */
    @Transactional
    public void saveTestCase(TestCase testCase) {
        jdbc.update("delete from testpackage where kind = ? and name = ?", CASE, testCase.getName());
        insert(CASE, testCase.getName(), Collections.singletonList(testCase));
    }

    /**
     * Because the kind is part of the condition, an id of the other kind removes nothing.
     */
    public void removeTestCase(Integer id) {
        jdbc.update("delete from testpackage where kind = ? and id = ?", CASE, id);
    }

    public void removeTestPackage(Integer id) {
        jdbc.update("delete from testpackage where kind = ? and id = ?", PACKAGE, id);
    }

    private List<TestDescriptor> descriptors(String kind) {
        // A null modifiedby is returned as an empty string.
        return jdbc.query("select id, name, modifieddate, modifiedby from testpackage where kind = ? order by name",
                (rs, i) -> new TestDescriptor(rs.getInt(1), rs.getString(2), rs.getTimestamp(3), rs.getString(4) == null ? "" : rs.getString(4)), kind);
    }

    private void insert(String kind, String name, List<TestCase> cases) {
        try {
            Rows.insert(jdbc, "testpackage", new MapSqlParameterSource()
                    .addValue("kind", kind)
                    .addValue("name", name)
                    .addValue("modifieddate", new Timestamp(System.currentTimeMillis()))
                    .addValue("modifiedby", pl.dormezo.mpp.LoginHelper.getCurrentUserName())
                    .addValue("content", mapper.writeValueAsString(cases)));
        } catch (JsonProcessingException e) {
            throw new IllegalStateException("test cases not stored", e);
        }
    }

    private List<TestCase> read(Integer id) {
        // A missing id gives an empty list rather than an error; stored JSON that does not parse
        // as a list of TestCase raises IllegalStateException.
        List<String> content = jdbc.queryForList("select content from testpackage where id = ?", String.class, id);
        if (content.isEmpty()) {
            return Collections.emptyList();
        }
        try {
            return mapper.readValue(content.get(0), new TypeReference<List<TestCase>>() {
            });
        } catch (JsonProcessingException e) {
            throw new IllegalStateException("test cases not read", e);
        }
    }
}
