/*
 * Two gender constants whose strings are read through Value(), capitalised unlike the other enums.
 */
package com.valteren.newchat.enumeration;

public enum GenderType {
	MALE("male"),
	WOMAN("woman");

	private String value;

	GenderType(String type) {
		this.value = type;
	}

	public String Value(){
		return value;
	}
}
