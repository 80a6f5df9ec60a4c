package com.adobe.flexbuilder.codemodel.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Names of the metadata tags (such as <code>[Event]</code>) and of their attributes
 * that the code model knows about.
 */
public interface IMetaAttributeConstants
{
	// Tag names.
	String ATTRIBUTE_EVENT = "Event"; //$NON-NLS-1$
	String ATTRIBUTE_EFFECT = "Effect"; //$NON-NLS-1$
	String ATTRIBUTE_STYLE = "Style"; //$NON-NLS-1$
	String ATTRIBUTE_DEFAULTPROPERTY = "DefaultProperty"; //$NON-NLS-1$
	String ATTRIBUTE_HOST_COMPONENT = "HostComponent"; //$NON-NLS-1$
	String ATTRIBUTE_INSPECTABLE = "Inspectable"; //$NON-NLS-1$
	String ATTRIBUTE_ACCESSIBILITY_CLASS = "AccessibilityClass"; //$NON-NLS-1$
	String ATTRIBUTE_ALTERNATIVE = "Alternative"; //$NON-NLS-1$
	String ATTRIBUTE_SKIN_CLASS = "SkinClass"; //$NON-NLS-1$
	String ATTRIBUTE_ARRAY_ELEMENT_TYPE = "ArrayElementType"; //$NON-NLS-1$
	String ATTRIBUTE_INSTANCE_TYPE = "InstanceType"; //$NON-NLS-1$
	String ATTRIBUTE_BINDABLE = "Bindable"; //$NON-NLS-1$
	String ATTRIBUTE_CHANGE_EVENT = "ChangeEvent"; //$NON-NLS-1$
	String ATTRIBUTE_NON_COMMITTING_CHANGE_EVENT = "NonCommittingChangeEvent"; //$NON-NLS-1$

	// Attribute names.
	String NAME_NAME = "name"; //$NON-NLS-1$
	String NAME_TYPE = "type"; //$NON-NLS-1$
	String NAME_EVENT = "event"; //$NON-NLS-1$
	String NAME_FORMAT = "format"; //$NON-NLS-1$
	String NAME_INHERIT = "inherit"; //$NON-NLS-1$
	String NAME_ENUMERATION = "enumeration"; //$NON-NLS-1$
	String NAME_ARRAY_TYPE = "arrayType"; //$NON-NLS-1$
	String NAME_STATES = "states"; //$NON-NLS-1$
	String NAME_CATEGORY = "category"; //$NON-NLS-1$
	String NAME_DEFAULT_VALUE = "defaultValue"; //$NON-NLS-1$
	String NAME_ENVIRONMENT = "environment"; //$NON-NLS-1$
	String NAME_VERBOSE = "verbose"; //$NON-NLS-1$
	String NAME_VARIABLE = "variable"; //$NON-NLS-1$
	String NAME_IMPLEMENTATION = "implementation"; //$NON-NLS-1$
	String NAME_REPLACEMENT = "replacement"; //$NON-NLS-1$

	/**
	 * Tags that an overriding getter or setter does not take over from the accessor
	 * it overrides.
	 */
	Set<String> NON_INHERITING_METATAGS = Collections.unmodifiableSet(new HashSet<String>(
			Arrays.asList(new String[] { ATTRIBUTE_DEFAULTPROPERTY })));
}
