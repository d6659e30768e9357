/*
 * Converts between a licence DTO and its text key. extract cuts out the text between the first
 * BEGIN marker and the first END marker, collects its name=value lines into a map and builds the
 * details and the signature from that map. toKey writes the same names, one per line, leaving null
 * fields empty, and extract reads those empty fields back as null.
 */
package pl.dormezo.mpp.domain.license;

import java.text.ParseException;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.tordetra.engine.types.date.SimpleDateFormatPool;

import pl.dormezo.hyperon.runtime.license.HyperonLicenseDetailsDto;
import pl.dormezo.hyperon.runtime.license.HyperonLicenseDto;

/**
 * Reads a licence from its key and writes the key of a licence. A key is the licence's details and signature, one
 * "name=value" line each, between the lines "---- BEGIN LICENSE ----" and "---- END LICENSE ----"; dates are
 * yyyy-MM-dd, the signature is Base64.
 */
public class LicenseExtractor {

    static final String BEGIN = "---- BEGIN LICENSE ----";
    static final String END = "---- END LICENSE ----";
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * The licence of the key; its signature is not checked here.
     */
    public HyperonLicenseDto extract(String key) throws MalformedLicenseException {
        int begin = key == null ? -1 : key.indexOf(BEGIN);
        int end = key == null ? -1 : key.indexOf(END);
        // end < begin also catches a missing END (-1) and an END that comes before BEGIN.
        if (begin < 0 || end < begin) {
            throw new MalformedLicenseException("no licence between " + BEGIN + " and " + END);
        }
        Map<String, String> values = new LinkedHashMap<>();
        // \R splits on any line break, so keys with CRLF lines and keys with LF lines read the
        // same.
        for (String line : key.substring(begin + BEGIN.length(), end).split("\\R")) {
            int separator = line.indexOf('=');
            // Only the first '=' separates name from value, so a Base64 value ending in "==" keeps
            // its padding. Lines without '=', or starting with it, are skipped, and a repeated
            // name keeps its last value.
            if (separator > 0) {
                values.put(line.substring(0, separator).trim(), line.substring(separator + 1).trim());
            }
        }
        try {
            String cores = values.get("permittedCpuCores");
            // Missing, blank or literal "null" values become null for the core count and the
            // validity dates; special conditions become null only when empty or "null". A
            // non-numeric core count throws NumberFormatException, which is caught below as an
            // IllegalArgumentException.
            HyperonLicenseDetailsDto details = new HyperonLicenseDetailsDto.Builder()
                    .from(date(values.get("validFrom")))
                    .to(date(values.get("validTo")))
                    .licenseNumber(values.get("licenseNumber"))
                    .licensee(values.get("licensee"))
                    .permittedCpuCores(StringUtils.isBlank(cores) || "null".equals(cores) ? null : Integer.valueOf(cores))
                    .specialConditions(nullable(values.get("specialConditions")))
                    .build();
            String signature = values.get("signature");
            if (StringUtils.isBlank(signature)) {
                throw new MalformedLicenseException("the licence has no signature");
            }
            // The MIME decoder skips characters outside the Base64 alphabet. Malformed Base64
            // throws IllegalArgumentException, which is rewrapped below.
            return new HyperonLicenseDto(Base64.getMimeDecoder().decode(signature), details);
        } catch (ParseException | IllegalArgumentException | IllegalStateException e) {
            // Parse and decode failures surface as MalformedLicenseException, which keeps the
            // original cause.
            throw new MalformedLicenseException(e.getMessage(), e);
        }
    }

    /**
     * The key of the licence, as {@link #extract} reads it.
     */
    public String toKey(HyperonLicenseDto license) {
        StringBuilder key = new StringBuilder(BEGIN).append('\n');
        line(key, "validFrom", format(license.getValidFrom()));
        line(key, "validTo", format(license.getValidTo()));
        line(key, "licenseNumber", license.getLicenseNumber());
        line(key, "licensee", license.getLicensee());
        line(key, "permittedCpuCores", license.getPermittedCpuCores());
        line(key, "specialConditions", license.getSpecialConditions());
        // The basic encoder writes the signature on a single line, as the line-based reader needs.
        line(key, "signature", license.getSignature() == null ? "" : Base64.getEncoder().encodeToString(license.getSignature()));
        return key.append(END).toString();
    }

    private static void line(StringBuilder key, String name, Object value) {
        key.append(name).append('=').append(value == null ? "" : value).append('\n');
    }

    private static Date date(String value) throws ParseException {
        return StringUtils.isBlank(value) || "null".equals(value) ? null : SimpleDateFormatPool.get(DATE_FORMAT).parse(value.trim());
    }

    private static String format(Date date) {
        return date == null ? null : SimpleDateFormatPool.get(DATE_FORMAT).format(date);
    }

    private static String nullable(String value) {
        return StringUtils.isEmpty(value) || "null".equals(value) ? null : value;
    }
}
