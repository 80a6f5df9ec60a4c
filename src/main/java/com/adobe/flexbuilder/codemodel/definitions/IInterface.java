package com.adobe.flexbuilder.codemodel.definitions;

import com.adobe.flexbuilder.codemodel.asdoc.IDocumentableDefinition;

/**
 * This represents an IDefinition that declares functions, but does NOT <i>define</i> them.
 * This differs from a {@link IClass} because this {@link IDefinition} does not explicitly define function
 * definitions.
 * For example:
 * <code>
 * package
 * {
 *   public interface IAimable
 *   {
 *     function aim(x:Number, y:Number, z:Number):void;
 *     function unaim():void;
 *     function deploy():void;
 *   }
 * }
 * </code> 
 */
public interface IInterface extends IType, IDocumentableDefinition
{	
	/**
	 * Gets the definitions of the interfaces extended by this interface
	 * @param rg A non-null RecursionGuard to prevent infinite recursions
	 * @return The array of inherited IInterface definitions
	 */
    public IInterface[] getBaseInterfaceDefinitions(RecursionGuard rg);
        
	/**
	 * Gets the names of the interfaces that are being extended by this interface
	 * @return A String array containing the names of the extended interfaces. Can be null if no interfaces are extended
	 */
    public String[] getExtendedInterfaces();
    
	/**
	 * ActionScript allows for local/inner interface definitions, which have special functionality
	 */
	public static enum InterfaceClassification { PACKAGE_MEMBER, INNER_INTERFACE }
	
	/**
	 * This returns the nature of the definition. A PACKAGE_MEMBER is found at package level, and an INNER_INTERFACE is 
	 * defined within another definition such as a Class or a Function
	 * @return The classification of the definition
	 */
	public InterfaceClassification getInterfaceClassification();
}
