/*
 * Pairs a set of license details with the signature bytes made over them and an integer id.
 * Delegating getters expose the details' fields directly. The signature service checks the
 * signature against the details' key=value text, and equality compares the id, the signature
 * contents and the details.
 */
package pl.dormezo.hyperon.runtime.license;

import java.util.Arrays;
import java.util.Date;

/**
 * Object representing Hyperon project License
 */
public class HyperonLicenseDto {

    /**
     * Stays 0 when the two-argument constructor is used, until setId is called.
     */
    private int id;

    /**
     * Compared and hashed by content, not by array identity.
     */
    private byte[] signature;

    private HyperonLicenseDetailsDto licenseDetails;

    public HyperonLicenseDto(int id, byte[] signature, HyperonLicenseDetailsDto licenseDetails) {
        this.id = id;
        this.signature = signature;
        this.licenseDetails = licenseDetails;
    }

    public HyperonLicenseDto(byte[] signature, HyperonLicenseDetailsDto licenseDetails) {
        this.signature = signature;
        this.licenseDetails = licenseDetails;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public HyperonLicenseDetailsDto getLicenseDetails() {
        return licenseDetails;
    }

    public void setLicenseDetails(HyperonLicenseDetailsDto licenseDetails) {
        this.licenseDetails = licenseDetails;
    }

    public byte[] getSignature() {
        return signature;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    /**
     * These delegating getters dereference licenseDetails directly, so they require it to be set.
     */
    public Date getValidFrom() {
        return licenseDetails.getValidFrom();
    }

    public Date getValidTo() {
        return licenseDetails.getValidTo();
    }

    public String getLicenseNumber() {
        return licenseDetails.getLicenseNumber();
    }

    public String getLicensee() {
        return licenseDetails.getLicensee();
    }

    public Integer getPermittedCpuCores() {
        return licenseDetails.getPermittedCpuCores();
    }

    public String getSpecialConditions() {
        return licenseDetails.getSpecialConditions();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        HyperonLicenseDto that = (HyperonLicenseDto) o;

        if (id != that.id) {
            return false;
        }
        if (!Arrays.equals(signature, that.signature)) {
            return false;
        }
        // Calls equals on licenseDetails without a null check, so this comparison assumes details
        // are present.
        return licenseDetails.equals(that.licenseDetails);

    }

    @Override
    public int hashCode() {
        int result = id;
        // Arrays.hashCode matches the content comparison done by Arrays.equals, which keeps
        // hashCode consistent with equals.
        result = 31 * result + Arrays.hashCode(signature);
        result = 31 * result + licenseDetails.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "HyperonLicenseDto{" + "id=" + id + ", signature=" + Arrays.toString(signature) + ", licenseDetails=" + licenseDetails + '}';
    }
}
