/*
 * Holds one license's details with no setters and turns them into the key=value text that the
 * signature service hashes, signs and verifies. Instances come only from the nested Builder: build
 * checks the required fields, then the private constructor copies the builder's values. Equality,
 * hashing and the text form all cover the same six fields.
 */
package pl.dormezo.hyperon.runtime.license;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.tordetra.engine.types.date.SimpleDateFormatPool;

/**
 * Data object that holds all data connected with Hyperon license
 */
public class HyperonLicenseDetailsDto {

    /**
     * Placed between pairs in getDetailsAsKeyValueString. Changing it changes the signed text, so
     * signatures made before the change would no longer verify.
     */
    public static final String STRING_SEPARATOR = ":";

    private Date validFrom;

    /**
     * Optional end date. Null means the license has no end, and the text form writes it as
     * validTo=null.
     */
    private Date validTo;

    private String licenseNumber;

    private String licensee;

    private Integer permittedCpuCores;

    private String specialConditions;

    /**
     * Reachable only through Builder.build, so every instance has passed its checks.
     */
    private HyperonLicenseDetailsDto(Builder builder) {
        this.validFrom = builder.from;
        this.validTo = builder.to;
        this.licenseNumber = builder.licenseNumber;
        this.licensee = builder.licensee;
        this.permittedCpuCores = builder.permittedCpuCores;
        this.specialConditions = builder.specialConditions;
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public Date getValidTo() {
        return validTo;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public String getLicensee() {
        return licensee;
    }

    public Integer getPermittedCpuCores() {
        return permittedCpuCores;
    }

    public String getSpecialConditions() {
        return specialConditions;
    }

    /**
     * Returns all details as one string, with format:
     * {@code key=value} split with {@code STRING_SEPARATOR}
     *
     * @return string representation of object
     */
    public String getDetailsAsKeyValueString() {
        // Dates enter the text as the day only. Two licenses that differ only in time of day
        // therefore produce the same signed text.
        SimpleDateFormat dateFormat = SimpleDateFormatPool.get("yyyy-MM-dd");
        // Field order and formatting here define the exact text that gets signed, so reordering or
        // reformatting makes existing signatures fail. Example with no end date, cores or
        // conditions:
        // validFrom=<day>:validTo=null:licenseNumber=<number>:licensee=<name>:permittedCpuCores=null:specialConditions=null.
        String details = "validFrom=" + dateFormat.format(validFrom) + STRING_SEPARATOR;
        // Only validTo is null-checked, because build guarantees validFrom. Concatenating a null
        // gives the literal text null.
        details += "validTo=" + (validTo == null ? null : dateFormat.format(validTo)) + STRING_SEPARATOR;
        details += "licenseNumber=" + licenseNumber + STRING_SEPARATOR;
        details += "licensee=" + licensee + STRING_SEPARATOR;
        details += "permittedCpuCores=" + permittedCpuCores + STRING_SEPARATOR;
        details += "specialConditions=" + specialConditions;

        return details;
    }

    /**
     * The chained setters do no checking; all validation happens once, in build.
     */
    public static class Builder {
        private Date from;

        private Date to;

        private String licenseNumber;

        private String licensee;

        private Integer permittedCpuCores;

        private String specialConditions;

        public Builder from(Date from) {
            this.from = from;
            return this;
        }

        public Builder to(Date to) {
            this.to = to;
            return this;
        }

        public Builder licenseNumber(String licenseNumber) {
            this.licenseNumber = licenseNumber;
            return this;
        }

        public Builder licensee(String licensee) {
            this.licensee = licensee;
            return this;
        }

        public Builder permittedCpuCores(Integer cores) {
            this.permittedCpuCores = cores;
            return this;
        }

        public Builder specialConditions(String specialConditions) {
            this.specialConditions = specialConditions;
            return this;
        }

        /**
         * Throws IllegalStateException for a missing start date, a missing licensee, or a license
         * number that is null or not exactly 8 characters (a 7-character number fails). The end
         * date, core count and special conditions may stay null.
         */
        public HyperonLicenseDetailsDto build() {
            if (from == null) {
                throw new IllegalStateException("validFrom date cannot be null");
            }
            if (licenseNumber == null || licenseNumber.length() != 8) {
                throw new IllegalStateException("licenseNumber cannot be null and must contain 8 characters");
            }
            if (licensee == null) {
                throw new IllegalStateException("licensee cannot be null");
            }

            return new HyperonLicenseDetailsDto(this);
        }
    }

    /**
     * Equality is based on all license details.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        HyperonLicenseDetailsDto that = (HyperonLicenseDetailsDto) o;

        // Each field is compared null-safely: both null counts as equal, exactly one null as
        // different.
        if (validFrom != null ? !validFrom.equals(that.validFrom) : that.validFrom != null) {
            return false;
        }
        if (validTo != null ? !validTo.equals(that.validTo) : that.validTo != null) {
            return false;
        }
        if (licenseNumber != null ? !licenseNumber.equals(that.licenseNumber) : that.licenseNumber != null) {
            return false;
        }
        if (licensee != null ? !licensee.equals(that.licensee) : that.licensee != null) {
            return false;
        }
        if (permittedCpuCores != null ? !permittedCpuCores.equals(that.permittedCpuCores) : that.permittedCpuCores != null) {
            return false;
        }
        return specialConditions != null ? specialConditions.equals(that.specialConditions) : that.specialConditions == null;

    }

    @Override
    public int hashCode() {
        // Mixes the same fields as equals with multiplier 31, using 0 for null, so equal objects
        // hash alike.
        int result = validFrom != null ? validFrom.hashCode() : 0;
        result = 31 * result + (validTo != null ? validTo.hashCode() : 0);
        result = 31 * result + (licenseNumber != null ? licenseNumber.hashCode() : 0);
        result = 31 * result + (licensee != null ? licensee.hashCode() : 0);
        result = 31 * result + (permittedCpuCores != null ? permittedCpuCores.hashCode() : 0);
        result = 31 * result + (specialConditions != null ? specialConditions.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Uses Date.toString with the time of day and only feeds logging. It is never hashed or
        // signed.
        return "HyperonLicenseDetailsDto{" + "validFrom=" + validFrom + ", validTo=" + validTo + ", licenseNumber='" + licenseNumber + '\''
                + ", licensee='" + licensee + '\'' + ", permittedCpuCores=" + permittedCpuCores + ", specialConditions='" + specialConditions
                + '\'' + '}';
    }
}
