/*
 * Plain result holding an integer code, whose named values are SUCCESS (1) and ERROR (0), plus a
 * message string; nothing checks the code against those constants.
 */
package pl.dormezo.mpp.integration.model.objects;

public class MpServiceResult {

    public static final int SUCCESS = 1;
    public static final int ERROR = 0;


    private int result;
    private String messages;


    public MpServiceResult() {
    }

    public MpServiceResult(int result, String messages) {
        this.result = result;
        this.messages = messages;
    }

    public int getResult() {
        return result;
    }

    public String getMessages() {
        return messages;
    }
}
