package pl.dormezo.mpp.mp.test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.mpp.mp.test.arguments.SandboxArgument;

/**
 * A test case: the context it runs in (values of paths) and the elements it checks.
 */
@Getter
@Setter
public class TestCase implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private List<SandboxArgument> context = new ArrayList<>();

    private List<TestElement> testElements = new ArrayList<>();
}
