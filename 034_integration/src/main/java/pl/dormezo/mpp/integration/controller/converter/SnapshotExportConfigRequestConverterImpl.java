/*
 * Turns a snapshot-export request into a SnapshotConfiguration that holds one ElementConfiguration
 * per import root element. getSnapshotConfiguration first checks whether the request is null or
 * selects nothing, meaning no tags, no profile and no parameters, functions or domain section. In
 * that case every import root element gets a default configuration; otherwise buildElementConfig
 * decides element by element. Both paths start each element's configuration from one
 * ProfileFilter, built once per call. Its profiles come from the codes the request names, else the
 * logged-in profile, else all profiles known to DomainProfileService.
 */
package pl.dormezo.mpp.integration.controller.converter;

import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.integration.model.snapshot.export.SnapshotExportConfigRequestDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;
import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.configuration.exp.ElementConfiguration;
import pl.dormezo.mpp.snapshot.configuration.exp.SnapshotConfiguration;
import pl.dormezo.mpp.snapshot.configuration.exp.item.CanDeleteElementsConfigurationItem;
import pl.dormezo.mpp.snapshot.configuration.exp.item.ContextExportConfiguration;
import pl.dormezo.mpp.snapshot.configuration.exp.item.FromSessionFilter;
import pl.dormezo.mpp.snapshot.configuration.exp.item.ProfileFilter;
import pl.dormezo.mpp.snapshot.configuration.exp.item.StartWithCodeFilter;

@Component
class SnapshotExportConfigRequestConverterImpl implements SnapshotExportConfigRequestConverter {

    /**
     * Passed to ContextExportConfiguration for the PROFILE element in both the default path and
     * the request-driven path.
     */
    private static final boolean DEFAULT_EXPORT_WITH_CONTEXT_FLAG = true;

    private final DomainProfileService profileService;

    /**
     * The profile service is injected through the constructor and is queried on every conversion
     * for the profile codes present in the system.
     */
    SnapshotExportConfigRequestConverterImpl(DomainProfileService profileService) {
        this.profileService = profileService;
    }

    @Override
    public SnapshotConfiguration getSnapshotConfiguration(SnapshotExportConfigRequestDto requestConfig) {
        // A null request, or one that selects no element section, falls back to a configuration
        // covering every root element rather than an empty one.
        if (isMissingConfiguration(requestConfig)) {
            return provideDefaultConfiguration(requestConfig);
        }
        return buildSnapshotConfigFrom(requestConfig);
    }

    /**
     * Adds only the elements for which buildElementConfig returns a value, so elements the request
     * did not select are absent from the result. requestConfig is non-null here because
     * getSnapshotConfiguration sends null to the default path.
     */
    private SnapshotConfiguration buildSnapshotConfigFrom(@NotNull SnapshotExportConfigRequestDto requestConfig) {
        ProfileFilter globalProfileFilter = getGlobalProfileFilter(requestConfig);
        SnapshotConfiguration snapshotConfiguration = new SnapshotConfiguration();
        for (SnapshotElement element : SnapshotElement.getImportRootElements()) {
            buildElementConfig(requestConfig, globalProfileFilter, element)
                    .ifPresent(elementConf -> snapshotConfiguration.addConfiguration(element, elementConf));
        }
        return snapshotConfiguration;
    }

    /**
     * Returns a configuration only when the request enables the element. DOMAIN, FUNCTION and
     * PARAM need a non-null section, while PROFILE and TAG need their boolean flags; any other
     * element gives empty. Every returned configuration starts with the shared profile filter.
     */
    private Optional<ElementConfiguration> buildElementConfig(
            SnapshotExportConfigRequestDto requestConfig,
            ProfileFilter globalProfileFilter,
            SnapshotElement element
    ) {
        ElementConfiguration elementConfiguration = buildDefaultElementConfig(globalProfileFilter);
        if (element == SnapshotElement.DOMAIN && requestConfig.getDomain() != null) {
            // The domain gets only a session-only filter: no code-prefix filter and no deletion
            // item.
            elementConfiguration.addSingleConfigurationItem(new FromSessionFilter(requestConfig.shouldExportFromSessionOnlyFor(element)));
            return Optional.of(elementConfiguration);
        } else if (element == SnapshotElement.PROFILE && requestConfig.isProfile()) {
            elementConfiguration.addSingleConfigurationItem(new ContextExportConfiguration(DEFAULT_EXPORT_WITH_CONTEXT_FLAG));
            return Optional.of(elementConfiguration);
        } else if (element == SnapshotElement.TAG && requestConfig.isTags()) {
            return Optional.of(elementConfiguration);
        } else if (isFunctionConfig(requestConfig, element) || isParameterConfig(requestConfig, element)) {
            elementConfiguration.addSingleConfigurationItem(new FromSessionFilter(requestConfig.shouldExportFromSessionOnlyFor(element)));
            Collection<String> codesStartWithFor = requestConfig.getCodesStartWithFor(element);
            // The StartWithCodeFilter is attached only when at least one prefix entry was sent.
            if (!CollectionUtils.isEmpty(codesStartWithFor)) {
                StartWithCodeFilter startWithCodeFilter = getStartWithCodeFilter(codesStartWithFor);
                elementConfiguration.addSingleConfigurationItem(startWithCodeFilter);
            }
            // For functions and parameters the deletion item is always attached, carrying true or
            // false as the request states for this element.
            elementConfiguration.addSingleConfigurationItem(new CanDeleteElementsConfigurationItem(requestConfig.isRemoveElementNotInSnapshotFor(element)));
            return Optional.of(elementConfiguration);
        }

        return Optional.empty();
    }

    private boolean isParameterConfig(SnapshotExportConfigRequestDto requestConfig, SnapshotElement element) {
        return element == SnapshotElement.PARAM && requestConfig.getParameters() != null;
    }

    private boolean isFunctionConfig(SnapshotExportConfigRequestDto requestConfig, SnapshotElement element) {
        return element == SnapshotElement.FUNCTION && requestConfig.getFunctions() != null;
    }

    /**
     * Each call creates a new ElementConfiguration, so item lists are never shared, though all of
     * them hold the same ProfileFilter instance.
     */
    private ElementConfiguration buildDefaultElementConfig(ProfileFilter globalProfileFilter) {
        ElementConfiguration elementConfiguration = new ElementConfiguration();
        elementConfiguration.addSingleConfigurationItem(globalProfileFilter);
        return elementConfiguration;
    }

    /**
     * Trims each entry and drops null or blank ones, then collects into a set so duplicates
     * collapse; for example [" ab", "ab", "  "] becomes {"ab"}. If every entry is blank, the
     * filter gets an empty set.
     */
    private StartWithCodeFilter getStartWithCodeFilter(Collection<String> codes) {
        Set<String> codesFilters = codes.stream()
                .map(StringUtils::trim)
                .filter(StringUtils::isNotBlank)
                .collect(Collectors.toSet());
        return new StartWithCodeFilter(codesFilters);
    }

    /**
     * Default path: every import root element is included with only the profile filter, and
     * PROFILE also gets the context flag. requestConfig may be null here, which
     * getProfilesToExport checks for.
     */
    private SnapshotConfiguration provideDefaultConfiguration(SnapshotExportConfigRequestDto requestConfig) {
        ProfileFilter globalProfileFilter = getGlobalProfileFilter(requestConfig);

        SnapshotConfiguration snapshotConfiguration = new SnapshotConfiguration();
        for (SnapshotElement element : SnapshotElement.getImportRootElements()) {
            ElementConfiguration elementConfiguration = buildDefaultElementConfig(globalProfileFilter);
            if (element == SnapshotElement.PROFILE) {
                elementConfiguration.addSingleConfigurationItem(new ContextExportConfiguration(DEFAULT_EXPORT_WITH_CONTEXT_FLAG));
            }
            snapshotConfiguration.addConfiguration(element, elementConfiguration);
        }
        return snapshotConfiguration;
    }

    private boolean isMissingConfiguration(SnapshotExportConfigRequestDto requestConfig) {
        return requestConfig == null || isNothingConfiguredForElements(requestConfig);
    }

    /**
     * Tags and profile are boolean switches, while parameters, functions and domain count as
     * selected whenever their sections are non-null, even if those sections are empty.
     */
    private boolean isNothingConfiguredForElements(SnapshotExportConfigRequestDto requestConfig) {
        return !requestConfig.isTags() &&
                !requestConfig.isProfile() &&
                areParametersFunctionsAndDomainConfigsNotDefined(requestConfig);
    }

    private boolean areParametersFunctionsAndDomainConfigsNotDefined(SnapshotExportConfigRequestDto requestConfig) {
        return requestConfig.getParameters() == null &&
                requestConfig.getFunctions() == null &&
                requestConfig.getDomain() == null;
    }

    private ProfileFilter getGlobalProfileFilter(SnapshotExportConfigRequestDto requestConfig) {
        return new ProfileFilter(getProfilesToExport(requestConfig));
    }

    /**
     * Chooses profiles in priority order. First comes the request's non-empty list, after checking
     * that every code exists in the system. Otherwise it uses the current login profile when that
     * is not blank, and otherwise every profile code the service returns. For example, requesting
     * [A, X] when the system has {A, B} throws IllegalArgumentException naming [A, X].
     */
    private Set<String> getProfilesToExport(SnapshotExportConfigRequestDto requestConfig) {
        Set<String> profilesInTheSystem = getProfilesCodes();

        if (requestConfig != null && !CollectionUtils.isEmpty(requestConfig.getProfiles())) {
            if (!profilesInTheSystem.containsAll(requestConfig.getProfiles())) {
                throw new IllegalArgumentException(String.format("Some of given profiles does not exist in the system: %s", requestConfig.getProfiles()));
            }
            // Copying into an ImmutableSet also removes duplicate codes in the requested list.
            return ImmutableSet.copyOf(requestConfig.getProfiles());
        }

        String currentProfileCode = LoginHelper.getCurrentProfileCode();
        if (StringUtils.isNotBlank(currentProfileCode)) {
            return ImmutableSet.of(currentProfileCode);
        }

        return ImmutableSet.copyOf(profilesInTheSystem);
    }

    /**
     * Runs a fresh service query on each call; the set serves both to validate requested codes and
     * as the last fallback.
     */
    private Set<String> getProfilesCodes() {
        return profileService.getAll().stream().map(DomainProfileDto::getCode).collect(Collectors.toSet());
    }
}
