/*
 * Pairs a required integer id with optional operation details, and Jackson builds it through the
 * annotated two-argument constructor. Equality and hash code both use id and details, so two
 * entries with the same id but different details are distinct.
 */
package pl.dormezo.mpp.integration.model.plugin;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import javax.validation.constraints.NotNull;

public class PushDto {

    /**
     * Checked only when bean validation runs, for example through the cascaded operations list of
     * the push request.
     */
    @NotNull
    private Integer id;

    private OperationDto details;

    @JsonCreator
    public PushDto(@JsonProperty("id") Integer id,
                   @JsonProperty("details") OperationDto details) {
        this.id = id;
        this.details = details;
    }

    /**
     * Leaves details null; equals and hashCode handle that through Objects.
     */
    public PushDto(Integer id) {
        this.id = id;
    }


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public OperationDto getDetails() {
        return details;
    }

    public void setDetails(OperationDto details) {
        this.details = details;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PushDto that = (PushDto) o;
        if (!Objects.equals(id, that.id)) return false;
        return Objects.equals(details, that.details);

    }

    @Override
    public int hashCode() {
        int result = Objects.hashCode(id);
        result = 31 * result + Objects.hashCode(details);
        return result;
    }

    @Override
    public String toString() {
        return "PushOperationDto{" +
                "id=" + id +
                ", details=" + details +
                '}';
    }
}
