/*
 * Reads, stores and deletes licences in the license table through JdbcTemplate. save parses the
 * key with the extractor and verifies its signature. It then inserts the fields plus the signature
 * as Base64 and sets the new row's id on the licence. Every read uses one shared select and the
 * mapLicense row mapper, which rebuilds the licence details and decodes the signature.
 */
package pl.dormezo.mpp.ui.mp.license;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Base64;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.runtime.license.HyperonLicenseDetailsDto;
import pl.dormezo.hyperon.runtime.license.HyperonLicenseDto;
import pl.dormezo.hyperon.runtime.license.LicenseSignatureService;
import pl.dormezo.hyperon.runtime.license.LicenseSignatureServiceImpl;
import pl.dormezo.mpp.domain.license.LicenseExtractor;
import pl.dormezo.mpp.domain.license.MalformedLicenseException;
import pl.dormezo.mpp.mp.dao.Rows;

/**
 * The stored licences (table license). Only a key whose signature verifies is stored.
 */
@Component
public class LicenseManager {

    /**
     * The column list every query here shares; callers append their where or order clause.
     */
    private static final String SELECT = "select id, signature, validfrom, validto, licensenumber, licensee, permittedcpucores,"
            + " specialconditions from license";

    private final JdbcTemplate jdbc;

    private final LicenseExtractor extractor = new LicenseExtractor();

    private final LicenseSignatureService signatureService = new LicenseSignatureServiceImpl();

    public LicenseManager(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    public List<HyperonLicenseDto> getAll() {
        return jdbc.query(SELECT + " order by id", LicenseManager::mapLicense);
    }

    /**
     * The licence stored last, or null.
     */
    public HyperonLicenseDto getLatest() {
        // The subquery picks the highest id; on an empty table it yields null, no row matches, and
        // null is returned.
        List<HyperonLicenseDto> licenses = jdbc.query(SELECT + " where id = (select max(id) from license)", LicenseManager::mapLicense);
        return licenses.isEmpty() ? null : licenses.get(0);
    }

    public HyperonLicenseDto get(int id) {
        // An unknown id gives an empty list and so null.
        List<HyperonLicenseDto> licenses = jdbc.query(SELECT + " where id = ?", LicenseManager::mapLicense, id);
        return licenses.isEmpty() ? null : licenses.get(0);
    }

    /**
     * Stores the licence of the key and returns it with its id; a malformed key, or one whose signature does not
     * verify, is refused.
     */
    public HyperonLicenseDto save(String key) {
        HyperonLicenseDto license;
        try {
            // A malformed key is rethrown as IllegalArgumentException with its cause kept, so both
            // refusals surface as the same exception type.
            license = extractor.extract(key);
        } catch (MalformedLicenseException e) {
            throw new IllegalArgumentException("malformed licence key", e);
        }
        // Nothing is written unless the signature verifies.
        if (!signatureService.verify(license)) {
            throw new IllegalArgumentException("the licence key does not verify");
        }
        // The signature bytes are stored as Base64 text, and the id that Rows.insert returns is
        // set on the licence returned to the caller.
        license.setId(Rows.insert(jdbc, "license", new MapSqlParameterSource()
                .addValue("licensenumber", license.getLicenseNumber())
                .addValue("licensee", license.getLicensee())
                .addValue("validfrom", license.getValidFrom())
                .addValue("validto", license.getValidTo())
                .addValue("permittedcpucores", license.getPermittedCpuCores())
                .addValue("specialconditions", license.getSpecialConditions())
                .addValue("signature", Base64.getEncoder().encodeToString(license.getSignature()))));
        return license;
    }

    public void delete(List<Integer> ids) {
        // One delete runs per id; an id with no row deletes nothing, and an empty list runs no
        // statement.
        for (Integer id : ids) {
            jdbc.update("delete from license where id = ?", id);
        }
    }

    private static HyperonLicenseDto mapLicense(ResultSet rs, int row) throws SQLException {
        // Read as Object because getInt would turn SQL NULL into 0; any numeric type the driver
        // returns is narrowed with intValue.
        Object cores = rs.getObject("permittedcpucores");
        HyperonLicenseDetailsDto details = new HyperonLicenseDetailsDto.Builder()
                .from(rs.getDate("validfrom"))
                .to(rs.getDate("validto"))
                .licenseNumber(rs.getString("licensenumber"))
                .licensee(rs.getString("licensee"))
                .permittedCpuCores(cores != null ? ((Number) cores).intValue() : null)
                .specialConditions(rs.getString("specialconditions"))
                .build();
        String signature = rs.getString("signature");
        // The MIME decoder reads the basic Base64 that save writes and also tolerates line breaks;
        // a null signature stays null.
        return new HyperonLicenseDto(rs.getInt("id"), signature != null ? Base64.getMimeDecoder().decode(signature) : null, details);
    }
}
