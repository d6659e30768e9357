/*
 * Keeps, for one user, the version chosen per region. setVersion replaces any earlier choice for
 * the same region, and getVersion returns null for a region never set.
 */
package pl.dormezo.hyperon.runtime.dev.perspective;

import java.util.HashMap;
import java.util.Map;

public class RuntimeUserView {

	private final String user;
	
	private final Map<String, String> userVersions = new HashMap<>();

	public RuntimeUserView(String user) {
		this.user = user;
	}
	
	public void setVersion(String region, String version) {
		userVersions.put(region, version);
	}
	
	public String getVersion(String region) {
		return userVersions.get(region);
	}
	
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("RuntimeUserView[");
		sb.append(user);
		sb.append(", versions=").append(userVersions);
		sb.append(']');
		return sb.toString();
	}

}
