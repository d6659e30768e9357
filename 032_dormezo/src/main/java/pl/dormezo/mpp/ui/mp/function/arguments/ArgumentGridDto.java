/*
 * Wraps a FunctionFormalArgumentDto for the argument grid and forwards name, data type and
 * class-name reads and writes to it. Each wrapper also gets a sequential int id that the grid uses
 * as its row key. Equality and hash code follow the wrapped argument rather than the id.
 */
package pl.dormezo.mpp.ui.mp.function.arguments;

import java.io.Serializable;
import java.util.Objects;

import pl.dormezo.mpp.domain.mp.functions.FunctionArgumentDataType;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;

public class ArgumentGridDto implements Serializable {
	private static final long serialVersionUID = -170818400953009923L;
	/**
	 * The counter is shared by all instances in the JVM and the first id is 1. The synchronized
	 * block keeps two constructors running at the same time from getting the same id.
	 */
	private static int counter = 0;

	/**
	 * The id stays fixed while edits to the wrapped argument change equals and hashCode, which is
	 * why the grid keys its maps on it.
	 */
	private final int id;
	private final transient FunctionFormalArgumentDto argumentDto;

	ArgumentGridDto(FunctionFormalArgumentDto argumentDto) {
		synchronized (ArgumentGridDto.class) {
			this.id = ++counter;
		}
		this.argumentDto = argumentDto;
	}

	int getId() {
		return id;
	}

	FunctionFormalArgumentDto getArgumentDto() {
		return argumentDto;
	}

	FunctionArgumentDataType getDataType() {
		return argumentDto.getDataType();
	}

	void setDataType(FunctionArgumentDataType dataType) {
		this.argumentDto.setDataType(dataType);
	}

	String getSpecifiedClassCanonicalName() {
		return argumentDto.getSpecifiedClassCanonicalName();
	}

	void setSpecifiedClassCanonicalName(String specifiedClassCanonicalName) {
		argumentDto.setSpecifiedClassCanonicalName(specifiedClassCanonicalName);
	}

	public String getName() {
		return argumentDto.getName();
	}

	public void setName(String name) {
		argumentDto.setName(name);
	}

	/**
	 * Two wrappers around equal arguments count as equal even when their ids differ.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		ArgumentGridDto that = (ArgumentGridDto) o;
		return Objects.equals(argumentDto, that.argumentDto);
	}

	@Override
	public int hashCode() {
		return argumentDto.hashCode();
	}
}
