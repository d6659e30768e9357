package pl.dormezo.mpp.integration.model.objects;

/**
 * Optional message sent with a publish or reject of a work session.
 */
public class SessionMessage {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
