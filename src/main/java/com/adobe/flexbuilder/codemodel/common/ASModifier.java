/*
 * Keeps one shared instance per ActionScript modifier keyword, each with its own power-of-two id,
 * and maps keyword text back to that instance.
 */
package com.adobe.flexbuilder.codemodel.common;

import java.util.HashMap;

/**
 * Used to keep track of AS modifiers
 */
public class ASModifier
{

	/**
	 * Filled by the constructor as each constant is created, so this field must stay declared
	 * above the constants, or they would register into a null map.
	 */
	private static HashMap<String, ASModifier> fLookup = new HashMap<String, ASModifier>(6);
	
	private int fType;
	private String fValue;
	
	private ASModifier(int type, String string)
	{
		fType = type;
		fValue = string;
		fLookup.put(string, this);
	}
	
	public String toString()
	{
		return fValue;
	}

	public int getId()
	{
		return fType;
	}

	public static final String DYNAMIC_ = IASKeywordConstants.DYNAMIC;
	public static final String FINAL_ = IASKeywordConstants.FINAL;
	public static final String NATIVE_ = IASKeywordConstants.NATIVE;
	public static final String OVERRIDE_ = IASKeywordConstants.OVERRIDE;
	public static final String STATIC_ = IASKeywordConstants.STATIC;
	
	/**
	 * Ids are distinct bits (2, 4, 8, 16, 32), so modifiers can be OR-ed into one int; FINAL plus
	 * STATIC gives 36.
	 */
	public static final ASModifier DYNAMIC = new ASModifier(2, DYNAMIC_);
	public static final ASModifier FINAL = new ASModifier(4, FINAL_);
	public static final ASModifier NATIVE = new ASModifier(8, NATIVE_);
	public static final ASModifier OVERRIDE = new ASModifier(16, OVERRIDE_);
	public static final ASModifier STATIC = new ASModifier(32, STATIC_);
	
	public static final ASModifier[] MODIFIERS =
		new ASModifier[]{ DYNAMIC, FINAL, NATIVE, OVERRIDE, STATIC };
	
	/**
	 * Returns null for any text not registered above, and matching is case-sensitive.
	 */
	public static ASModifier getASModifier(String modifier)
	{
		return fLookup.get(modifier);
	}
}
