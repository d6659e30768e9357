/*
 * An immutable pair of a session id and the user name it belongs to; both are fixed in the
 * constructor and only read afterwards.
 */
package pl.dormezo.hyperon.runtime.model;

/**
 * An open work session of a user.
 */
public class MpOpenSession {

    private final int id;

    private final String userName;

    public MpOpenSession(int id, String userName) {
        this.id = id;
        this.userName = userName;
    }

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }
}
