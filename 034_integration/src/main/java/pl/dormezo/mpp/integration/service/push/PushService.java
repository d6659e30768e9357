/*
 * Contract for applying a batch of pushed operations to a work session and reporting results for
 * them.
 */
package pl.dormezo.mpp.integration.service.push;

import java.util.Collection;

import pl.dormezo.mpp.integration.model.plugin.PushDto;
import pl.dormezo.mpp.integration.model.plugin.PushResponseDto;

@FunctionalInterface
public interface PushService {
	Collection<PushResponseDto> addElementsToWorkSession(Collection<PushDto> operations);
}
