package com.adobe.flexbuilder.codemodel.definitions;

/**
 * This class represents function arguments. Function arguments are special; they have special scopes that are
 * separate from Class, File, Package, and Local definitions. They also have the restriction
 * of being accessible only within the function they are defined for.
 */
public interface IArgument extends IVariable
{
	/**
	 * Indicates if this argument is a "rest" argument
	 * @return True if this is rest argument
	 */
    public boolean isRest();

    /**
     * The String representation of the default initializer value for this argument
     * @return The default initializer value for the argument, null if no value is set
     */
    public String getDefaultValue();
}
