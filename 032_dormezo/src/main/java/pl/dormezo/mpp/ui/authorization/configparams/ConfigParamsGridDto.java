/*
 * Row model for a configuration parameter; area, code and value carry bean-validation limits that
 * the grid's binders enforce. Identity, used by the grid's maps and by list removal, rests only on
 * creation date and modifying user, so editing the text fields does not change a row's hash.
 */
package pl.dormezo.mpp.ui.authorization.configparams;

import java.util.Date;
import java.util.Objects;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.mpp.utils.Messages;

@Data
public class ConfigParamsGridDto {

    private static final String EMPTY_CONFIG_PARAMS = "settings.configParams.empty";

    private Integer id;

    @NotNull
    @Size(min = 1, max = 20)
    private String area;

    @NotNull
    @Size(min = 1, max = 100)
    private String paramCode;

    @NotNull
    @Size(min = 1, max = 150)
    private String paramValue;

    private Date createdDate;
    private String modifiedBy;
    private Date modifiedDate;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConfigParamsGridDto gridDto = (ConfigParamsGridDto) o;
        return Objects.equals(createdDate, gridDto.createdDate) &&
                Objects.equals(modifiedBy, gridDto.modifiedBy);
    }

    @Override
    public int hashCode() {

        return Objects.hash(createdDate, modifiedBy);
    }

    /**
     * Null or empty parts become the localized empty text, giving area/code:value with that text
     * in each blank slot.
     */
    public String getInfo() {
        return StringUtils.defaultIfEmpty(getArea(), Messages.message(EMPTY_CONFIG_PARAMS)) +
                "/" + StringUtils.defaultIfEmpty(getParamCode(), Messages.message(EMPTY_CONFIG_PARAMS)) +
                ":" + StringUtils.defaultIfEmpty(getParamValue(), Messages.message(EMPTY_CONFIG_PARAMS));
    }
}
