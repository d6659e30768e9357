/*
 * Loads the licence row with the highest id from @license, passing the SQL through the dialect
 * template. The row becomes a details object holding the validity dates, number, licensee, CPU
 * core limit and special conditions. These details go into a licence object together with the row
 * id and the decoded signature bytes.
 */
package pl.dormezo.hyperon.runtime.dao;

import java.util.Base64;

import javax.sql.DataSource;

import pl.dormezo.hyperon.runtime.dao.util.ConnectionInterceptor;
import pl.dormezo.hyperon.runtime.license.HyperonLicenseDetailsDto;
import pl.dormezo.hyperon.runtime.license.HyperonLicenseDto;
import pl.dormezo.hyperon.runtime.sql.DialectRegistry;
import pl.dormezo.hyperon.runtime.sql.DialectTemplate;

/**
 * Reads the stored licence (@license); the signature column holds the signature in Base64.
 */
public class LicenseJdbcDao extends BaseDao {

    private final DialectTemplate dialect = DialectRegistry.getDialectTemplate();

    public LicenseJdbcDao(DataSource dataSource, ConnectionInterceptor connectionInterceptor) {
        super(dataSource, connectionInterceptor);
    }

    /**
     * The most recently stored licence, or null when none is stored.
     */
    public HyperonLicenseDto getLicense() {
        // The subquery picks the highest id, so the most recent insert wins even when older rows
        // remain. On an empty table max(id) is null, and id = null matches no row.
        String sql = dialect.parse("select id, signature, validfrom, validto, licensenumber, licensee, permittedcpucores,"
                + " specialconditions from @license where id = (select max(id) from @license)");
        return getOne(jdbcTemplate(), sql, (rs, i) -> {
            // Read as an object so that a SQL NULL stays null rather than becoming 0 as getInt
            // would; any numeric column type is narrowed to int.
            Object cores = rs.getObject("permittedcpucores");
            HyperonLicenseDetailsDto details = new HyperonLicenseDetailsDto.Builder()
                    .from(dialect.getTimestamp(rs, "validfrom"))
                    .to(dialect.getTimestamp(rs, "validto"))
                    .licenseNumber(rs.getString("licensenumber"))
                    .licensee(rs.getString("licensee"))
                    .permittedCpuCores(cores != null ? ((Number) cores).intValue() : null)
                    .specialConditions(rs.getString("specialconditions"))
                    .build();
            String signature = rs.getString("signature");
            // The MIME decoder tolerates line breaks inside the stored Base64 text. A null column
            // gives a null signature rather than an empty array.
            return new HyperonLicenseDto(rs.getInt("id"), signature != null ? Base64.getMimeDecoder().decode(signature) : null, details);
        });
    }
}
