/*
 * Lists the supported script languages; each constant's code is its lower-case name, and of
 * matches that code ignoring case, throwing IllegalArgumentException for unknown or null input.
 */
package pl.dormezo.hyperon.runtime.function;

public enum FunctionType {

	RHINO, GROOVY;
	
	private final String code = name().toLowerCase();
	
	public String code() {
		return code;
	}
	
	@Override
	public String toString() {
		return code();
	}
	
	public static FunctionType of(String type) {
		for (FunctionType funType : values()) {
			if (funType.toString().equalsIgnoreCase(type)) {
				return funType;
			}
		}
		
		throw new IllegalArgumentException("Illegal argument for FunctionType: " + type);
	}
	
}
