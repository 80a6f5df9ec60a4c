/*
 * Fully qualified names of framework classes and interfaces that MXML handling checks types
 * against, drawn from mx.core, mx.states, mx.controls, spark and flash.display.
 */
package com.adobe.flexbuilder.codemodel.mxml;

public interface IMXMLTypeConstants
{
	String Container = "mx.core.Container"; //$NON-NLS-1$
	String Repeater = "mx.core.Repeater"; //$NON-NLS-1$
	String IUIComponent = "mx.core.IUIComponent"; //$NON-NLS-1$
	String HaloRadioButtonGroup = "mx.controls.RadioButtonGroup"; //$NON-NLS-1$
	String MovieClip = "flash.display.MovieClip"; //$NON-NLS-1$
	String IDeferredInstance = "mx.core.IDeferredInstance"; //$NON-NLS-1$
	String IOverride = "mx.states.IOverride"; //$NON-NLS-1$
	String Transition = "mx.states.Transition"; //$NON-NLS-1$
	String State = "mx.states.State"; //$NON-NLS-1$
	String AddChild = "mx.states.AddChild"; //$NON-NLS-1$
	
	String IVisualElement = "mx.core.IVisualElement"; //$NON-NLS-1$
	String GroupBase = "spark.components.supportClasses.GroupBase"; //$NON-NLS-1$
	/**
	 * SparkApplication and HaloApplication share the short name Application; the prefixes tell the
	 * spark class from the mx.core one, and the same goes for HaloWindowedApplication.
	 */
	String SparkApplication = "spark.components.Application"; //$NON-NLS-1$
	String HaloWindowedApplication = "mx.core.WindowedApplication";
	String SpriteVisualElement = "spark.core.SpriteVisualElement";
	String FlexGlobals = "mx.core.FlexGlobals";
	String IFactory = "mx.core.IFactory";
	String HaloApplication = "mx.core.Application";
	String IID = "mx.core.IID"; //$NON-NLS-1$
	
	String IContainer = "mx.core.IContainer"; //$NON-NLS-1$
	
}
