/*
 * Builds a FunctionDto from a pushed FunctionValue and creates any missing region, region version
 * or category so the function can refer to them. resolveFunction sets the name and type, then
 * fills the region, the categories and the implementation, in that order. Each step reads only the
 * FunctionValue and the injected services. Lookups that find nothing lead to saves, so resolving
 * changes stored data even when a later step throws.
 */
package pl.dormezo.mpp.integration.service.push;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.integration.model.plugin.FunctionValue;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionImplDto;
import pl.dormezo.hyperon.runtime.function.FunctionType;
import pl.dormezo.mpp.mp.api.dto.function.GroovyFunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.RhinoFunctionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.service.category.CategoryManagementService;
import pl.dormezo.mpp.mp.service.region.RegionService;

@Component
class FunctionResolver {
	private static Logger log = LoggerFactory.getLogger(FunctionResolver.class);
	private RegionService regionService;
	private CategoryManagementService categoryService;

	@Autowired
	FunctionResolver(RegionService regionService, CategoryManagementService categoryService) {
		this.regionService = regionService;
		this.categoryService = categoryService;
	}

	FunctionDto resolveFunction(FunctionValue functionValue) {
		log.trace("resolving new function dto from:{}", functionValue);
		FunctionDto function = new FunctionDto();
		function.setName(functionValue.getCode());
		// The type is stored as the FunctionType's string form, while createFunctionBody switches
		// on the enum itself.
		function.setType(functionValue.getType().toString());
		resolveRegion(function, functionValue);
		resolveCategories(function, functionValue);
		resolveFunctionBody(function, functionValue);
		log.trace("resolved function:{}", function);
		return function;
	}

	/**
	 * Without a region code the function gets neither region nor version. Example: region "R1"
	 * with version 3 under profile P: R1 is looked up in P and created if absent, then version 3
	 * is looked up by R1's id and created if absent.
	 */
	private void resolveRegion(FunctionDto function, FunctionValue functionValue) {
		if (functionValue.getRegion() != null) {
			RegionDto region = regionService.getByCode(functionValue.getRegion(), functionValue.getProfile());
			if (region == null) {
				region = createNewRegion(functionValue.getRegion(), functionValue.getProfile());
			}
			RegionVersionDto regionVersion = regionService.findVersionBy(region.getId(), functionValue.getVersion());
			if (regionVersion == null) {
				regionVersion = createNewRegionVersion(functionValue, region);
			}
			function.setRegion(region);
			function.setRegionVersion(regionVersion);
		}
	}

	/**
	 * After saving, the region is read back by code and profile, so the returned object comes from
	 * the store rather than the one built here and carries the id used for the version lookup. A
	 * null profile leaves the profile code unset.
	 */
	private RegionDto createNewRegion(String regionCode, String profile) {
		RegionDto region = new RegionDto();
		region.setCode(regionCode);
		region.setCreatedBy(LoginHelper.getCurrentUserName());
		region.setCreatedDate(new Date());
		if (profile != null) {
			region.setProfileCode(profile);
		}
		regionService.save(region);
		return regionService.getByCode(regionCode, profile);
	}

	/**
	 * Unlike the region, this object is not read back: the id returned by importRegionVersion is
	 * set on it directly.
	 */
	private RegionVersionDto createNewRegionVersion(FunctionValue functionValue, RegionDto region) {
		RegionVersionDto regionVersion = new RegionVersionDto();
		regionVersion.setRegionId(region.getId());
		regionVersion.setRegionCode(region.getCode());
		regionVersion.setNumber(functionValue.getVersion());
		regionVersion.setCreatedDate(new Date());
		regionVersion.setCreatedBy(LoginHelper.getCurrentUserName());
		Integer regionVersionId = regionService.importRegionVersion(regionVersion);
		regionVersion.setId(regionVersionId);
		return regionVersion;
	}

	private void resolveCategories(FunctionDto function, FunctionValue functionValue) {
		// Null categories leave the function's categories untouched; an empty collection adds an
		// empty set.
		if (functionValue.getCategories() != null) {
			function.addCategories(getCategoryDtos(functionValue.getCategories()));
		}
	}

	/**
	 * Each code is looked up as a category name, and unknown names are added as new categories.
	 * The LinkedHashSet keeps input order and drops repeats by CategoryDto equality.
	 */
	private Set<CategoryDto> getCategoryDtos(Collection<String> categoryCodes) {
		Set<CategoryDto> categoryDtos = new LinkedHashSet<>();
		for (String categoryCode : categoryCodes) {
			CategoryDto categoryDto = categoryService.getByName(categoryCode);
			if (categoryDto == null) {
				categoryDto = new CategoryDto();
				categoryDto.setName(categoryCode);
				categoryService.add(categoryDto);
			}
			categoryDtos.add(categoryDto);
		}
		return categoryDtos;
	}

	private void resolveFunctionBody(FunctionDto function, FunctionValue functionValue) {
		function.setImpl(createFunctionBody(functionValue.getType(), functionValue.getArgs(), functionValue.getBody()));
	}

	/**
	 * Only GROOVY and RHINO build an implementation, each with the same body string and argument
	 * list. Other types throw after the region and categories have already been created.
	 */
	private FunctionImplDto createFunctionBody(FunctionType type, Collection<String> args, String body) {
		switch (type) {
			case GROOVY:
				GroovyFunctionDto groovyFunctionBody = new GroovyFunctionDto();
				groovyFunctionBody.setBody(body);
				groovyFunctionBody.setArguments(getArgumentsDtos(args));
				return groovyFunctionBody;
			case RHINO:
				RhinoFunctionDto rhinoFunctionBody = new RhinoFunctionDto();
				rhinoFunctionBody.setBody(body);
				rhinoFunctionBody.setArguments(getArgumentsDtos(args));
				return rhinoFunctionBody;
			default:
				throw new UnsupportedOperationException("not implemented type:" + type);
		}
	}

	/**
	 * argNames must not be null, since its size is read first. Each name is parsed with
	 * fromSignature and order is kept.
	 */
	private List<FunctionFormalArgumentDto> getArgumentsDtos(Collection<String> argNames) {
		List<FunctionFormalArgumentDto> argumentDtos = new ArrayList<>(argNames.size());
		for (String argName : argNames) {
			argumentDtos.add(FunctionFormalArgumentDto.fromSignature(argName));
		}
		return argumentDtos;
	}
}
