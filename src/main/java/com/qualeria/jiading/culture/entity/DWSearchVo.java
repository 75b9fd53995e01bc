package com.qualeria.jiading.culture.entity;

/**
 * One walking or driving step: the route search's instruction text.
 */
public class DWSearchVo {
	private String instructions;

	public DWSearchVo(String instructions) {
		this.instructions = instructions;
	}

	public String getInstructions() {
		return instructions;
	}
}
