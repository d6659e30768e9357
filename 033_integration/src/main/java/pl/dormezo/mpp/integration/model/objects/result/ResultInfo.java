/*
 * One message tagged with a ResultStatus.
 */
package pl.dormezo.mpp.integration.model.objects.result;

public class ResultInfo {

    private ResultStatus type;
    private String message;


    public ResultInfo() {
    }



    /**
     * Package-private, so outside this package instances are built through the no-argument
     * constructor and setters.
     */
    ResultInfo(ResultStatus type, String message) {
        this.type = type;
        this.message = message;
    }


    public ResultStatus getStatus() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * setType and setStatus both write the same field.
     */
    public void setType(ResultStatus type) {
        this.type = type;
    }

    public void setStatus(ResultStatus status) {
        this.type = status;
    }

    @Override
    public String toString() {
        // e.g. (WARN), message=disk low.
        return "(" + type + "), message=" + message;
    }
}
