package com.adobe.flexbuilder.codemodel.definitions;

/**
 * This represents a <i>type</i> from the FCS.
 * This is basically the type of an IDefinition.
 * Simple examples of this in ActionScript would be as follows:
 * <pre>
 * class Foo
 * {
 *   public var a:Number; 			// The type of a is Number
 *   public var b:int; 				// The type of b is int
 *   public var c:uint;				// The type of c is uint
 *   public var d:Object;			// The type of d is Object
 *   public var e:String;			// The type of e is String
 * } 
 * </pre>
 */
public interface IType extends IScopedDefinition 
{
    /**
	 * Indicates if the type is an instance of the qualified name provided
	 * @param qualifiedName The qualified name of the Type, or one of its ancestors
	 * @return True if the qualified name provided can be found in the type's ancestry
	 */
	public boolean isInstanceOf(String qualifiedName);
	
	/**
	 * Gets the type member with the given name by searching all symbol tables in the type's scope
	 * @param name The name of the member to find
	 * @param filter An ASDefinitionFilter to use in the search
	 * @return An IDefinition with the given name. Null when it is not found in the type
	 */
    public IDefinition getMemberByName(String name, ASDefinitionFilter filter);
    
	/**
	 * Gets all type members by searching all symbol tables in the type's scope
	 * @param filter An ASDefinitionFilter to use in the search
	 * @return An array of IDefinition objects within the type
	 */
    public IDefinition[] getAllMembers(ASDefinitionFilter filter);
}
