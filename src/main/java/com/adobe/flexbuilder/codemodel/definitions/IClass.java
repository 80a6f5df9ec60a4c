package com.adobe.flexbuilder.codemodel.definitions;

import com.adobe.flexbuilder.codemodel.asdoc.IDocumentableDefinition;
import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTag;

/**
 * This represents an IDefinition that defines a Constructor and <i>contains</i> IFunctionS.
 * This differs from a {@link IInterface} because this {@link IDefinition} explicitly defines function
 * definitions.
 * For example:
 * <code>
 * package
 * {
 *   public class Foo
 *   {
 *     public function Foo(){}											// Constructor
 *     public function bar():void 										// Class member
 *     public function baz():void { trace(this.loc); foo_ns::func();}   // Class member and Closure scope
 *     public var loc:int = 0; 											// Class member
 *     foo_ns function func():void {} 									// Namespace-qualified class member
 *   }
 * }
 * </code> 
 */
public interface IClass extends IType, IDocumentableDefinition
{
	/**
	 * This returns the entire inheritance chain of this class.
	 * Ordered from most shallow to most deep
	 * @return IClass[0] = Object, IClass[1] = TopLevelClass, ..., IClass[n] = target class
	 */
	public IClass[] getAncestry();

	/**
	 * Gets the definition for this's base class.
	 * @param rg A non-null RecursionGuard to prevent infinite recursions
	 * @return The base class type definition
	 */
	public IClass getBaseClassDefinition(RecursionGuard rg);

	/**
	 * Gets the base class name for this class.
	 * @return The name of the base class this class extends, null if it does not extend another class
	 */
	public String getBaseClassName();

	/**
	 * Gets the definitions for the <i>interfaces</i> we are implementing.
	 * @param rg A non-null RecursionGuard to prevent infinite recursions
	 * @return The array of implemented interface IType definitions
	 */
	public IInterface[] getInterfaceDefinitions(RecursionGuard rg);

	/**
	 * Gets the names of the interfaces we are implementing
	 * @return An array of the implemented interface names, null if no interfaces are implemented
	 */
	public String[] getImplementedInterfaces();
	
	/**
	 * Find all IMetaTag's with the given name on this class
	 * @param name Name to find
	 * @return An array of IMetaTag's with the specified name, can be 0 length
	 */
	public IMetaTag[] getMetaTagsByName(String name);
	
	/**
	 * This method resolves the component tag of a class definition
	 * @return The resolved component tag, null if cannot be resolved. Use XMLName.UNDEFINED to check that it is undefined
	 */
	public XMLName resolveToComponentTag();
	
	/**
	 * ActionScript allows for local/inner class definitions, which have special functionality
	 */
	public static enum ClassClassification { PACKAGE_MEMBER, INNER_CLASS }
	
	/**
	 * This returns the nature of the definition. A PACKAGE_MEMBER is found at package level, and an INNER_CLASS is defined
	 * within another definition such as a Class or a Function
	 * @return The classification of the definition
	 */
	public ClassClassification getClassClassification();
}
