/*
 * Immutable holder of four uid parts: two strings (code, version) and two ints (sid, mid), set
 * once by the constructor and read only through getters.
 */
package pl.dormezo.hyperon.runtime.helper.uid;

/**
 * Holder of uid parts: code, version, sid and mid.
 */
public class Uid {

	private final String code;

	private final String version;

	private final int sid;

	private final int mid;


	/**
	 * No validation is done, so a null code or version is stored as given.
	 */
	public Uid(String code, String version, int sid, int mid) {
		this.code = code;
		this.version = version;
		this.sid = sid;
		this.mid = mid;
	}

    public String getCode() {
        return code;
    }

    public int getSid() {
        return sid;
    }

    public String getVersion() {
        return version;
    }

    public int getMid() {
        return mid;
    }

}
