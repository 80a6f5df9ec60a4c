/*
 * Builds the ActionScript class output for an FXG file by reusing the MXML class builder, with
 * spark.core.SpriteVisualElement set as its base class at construction.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing.fxg;

import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLToASClass;

public class FXGToASClass extends MXMLToASClass {

	private static final String SPRITE_VISUAL_ELEMENT = "spark.core.SpriteVisualElement";

	public FXGToASClass(String className) {
		setClassname(className);
		setBaseClass(SPRITE_VISUAL_ELEMENT);
	}
}
