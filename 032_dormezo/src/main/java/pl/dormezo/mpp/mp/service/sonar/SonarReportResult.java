package pl.dormezo.mpp.mp.service.sonar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * The outcome of the code check of a function: its findings; "OK" when there are none.
 */
@Getter
public class SonarReportResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String type;

    private final String code;

    private final List<SonarValidationMessage> messages = new ArrayList<>();

    public SonarReportResult(String type, String code) {
        this.type = type;
        this.code = code;
    }

    public boolean isSuccess() {
        return messages.isEmpty();
    }

    public int getIssuesCount() {
        return messages.size();
    }

    /**
     * "OK", "ERR" when a finding is an error, else "WARN".
     */
    public String getStatus() {
        if (isSuccess()) {
            return "OK";
        }
        return messages.stream().anyMatch(m -> SonarService.ERROR.equals(m.getValidationResult())) ? "ERR" : "WARN";
    }
}
