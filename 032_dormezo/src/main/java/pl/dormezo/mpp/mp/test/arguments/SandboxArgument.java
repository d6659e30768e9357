package pl.dormezo.mpp.mp.test.arguments;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The value of a path of the context (e.g. "policy.product").
 */
@Getter
@Setter
@NoArgsConstructor
public class SandboxArgument extends TestArgument {

    private static final long serialVersionUID = 1L;

    private String path;

    public SandboxArgument(String path, String value) {
        this.path = path;
        setValue(value);
    }
}
