/*
 * Computes a checksum string from a function's type, argument names and body. The class has no
 * state and cannot be instantiated.
 */
package pl.dormezo.mpp.mp.api.helper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.stream.Collectors;

import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionImplDto;
import pl.dormezo.mpp.mp.api.dto.function.GroovyFunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.RhinoFunctionDto;

/**
 * Checksum of a function's definition, so a client can tell whether its copy is current.
 */
public final class FunctionChecksumHelper {

    private FunctionChecksumHelper() {
    }

    /**
     * MD5 (hex) of the function's type, argument names and body.
     */
    public static String checksum(FunctionDto function) {
        FunctionImplDto impl = function.getImpl();
        // Only Groovy and Rhino implementations yield a body; any other implementation, or none,
        // gives null, which the concatenation writes as "null".
        String body = impl instanceof GroovyFunctionDto ? ((GroovyFunctionDto) impl).getBody()
                : impl instanceof RhinoFunctionDto ? ((RhinoFunctionDto) impl).getBody() : null;
        // Three lines: type, comma-joined argument names, body. For example, type T with arguments
        // a and b and body x gives "T\na,b\nx", so argument order changes the result.
        String definition = function.getType() + "\n"
                + FunctionImplDto.getArguments(function).stream().map(FunctionFormalArgumentDto::getName).collect(Collectors.joining(","))
                + "\n" + body;
        try {
            // The UTF-8 bytes of the definition are hashed and the 16-byte digest is written as 32
            // lowercase hex characters.
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(definition.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so the checked exception is wrapped rather
            // than declared.
            throw new IllegalStateException(e);
        }
    }
}
