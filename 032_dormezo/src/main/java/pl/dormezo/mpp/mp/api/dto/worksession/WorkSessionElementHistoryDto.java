/*
 * Carries one history row and adds display getters that turn its fields into text. Each getter
 * gives an empty string when its source field is null; otherwise it gives a formatted date, a
 * message for the operation or status, or region/version.
 */
package pl.dormezo.mpp.mp.api.dto.worksession;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.mpp.utils.Messages;

/**
 * A change of an element in a work session, as its history shows it: who made it, when, what it was, whether it
 * was published.
 */
@Getter
@Setter
public class WorkSessionElementHistoryDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer elementId;

    private String elementCode;

    private String type;

    private MpOperation operation;

    private String author;

    private Date date;

    private String sessionStatus;

    private String regionCode;

    private String versionNumber;

    private boolean archive;

    private String digest;

    public String getCode() {
        return elementCode;
    }

    /**
     * A new formatter is made on each call, giving seconds precision in the JVM's default time
     * zone.
     */
    public String getDateProperFormat() {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public String getOperationValue() {
        return operation == null ? "" : Messages.enumMessage(operation);
    }

    /**
     * The message key is built from the raw status, e.g. status X gives key workSession.status.X.
     */
    public String getStatusValue() {
        return sessionStatus == null ? "" : Messages.message("workSession.status." + sessionStatus);
    }

    /**
     * Only regionCode is checked, so a null version number with region R gives "R/null".
     */
    public String getRegionAndVersionNumber() {
        return regionCode == null ? "" : regionCode + "/" + versionNumber;
    }
}
