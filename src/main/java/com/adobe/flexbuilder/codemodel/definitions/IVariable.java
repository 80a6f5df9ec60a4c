package com.adobe.flexbuilder.codemodel.definitions;

import com.adobe.flexbuilder.codemodel.asdoc.IDocumentableDefinition;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;

/**
 * This is the interface for variables, including but not limited to the following examples:
 * <pre>
 * // LOCAL variable i
 * function foo():void
 * {
 *   var i:int = 9;
 * } // The "i" variable is referenced elsewhere in the file, so it exists in the definition hierarchy
 * 
 * // FILE_MEMBER field1
 * var field1:int = 9;
 * 
 * // PACKAGE_MEMBER field1
 * public static var field1:int;
 * 
 * // CLASS_MEMBER field1
 * class a {public var field1:int = -1;}
 * 
 * // CLASS_MEMBER MXML field1
 * <--- File scoped --->
   <mx:Canvas>
 *   <mx:Button id="test" label="FOO" click="{(this.enabled = true)};"/>
   </mx:Canvas>
 * 
 * [Bindable]
 * public class dummy extends Window
 * {
 *   protected var enabled:Boolean = false;
 * }
 * <--- File scoped --->
 * 
 * // ARGUMENT rest
 * foo(...rest){rest;} // <--- The reference to rest
 * </pre>
 * The goal of IVariable is to represent any Definitions that have the "var" keyword within the ActionScript language. 
**/
public interface IVariable extends IDefinition, IDocumentableDefinition
{     
	/**
	 * @return The full qualified name of the variableType, "" if none
	 */
    public String getVariableType();
    
    /**
	 * @param aFactory The ASDefinitionCache to use
	 * @return The variableType's IDefinition, null if none or could not resolve
	 */
	public IType resolveVariableType(ASDefinitionCache aFactory);

	/**
	 * @return The variableType's IExpressionNode, null if none
	 */
    public IExpressionNode getVariableTypeExpression();

    /**
     * @return The IExpressionNode that represents the assigned initialization value for this variable
     * null if the variable is not initialized
     */
    public IExpressionNode getAssignedValueExpression();

	/**
	 * ActionScript allows for local, argument, class-member, package-member, file-member and MXML id variables.
	 */
	public static enum VariableClassification { LOCAL, ARGUMENT, CLASS_MEMBER, PACKAGE_MEMBER, FILE_MEMBER, MXML_ID }
	
	/**
	 * This returns the nature of the definition. A PACKAGE_MEMBER is found at package level, a CLASS_MEMBER is found within a class,
	 * a FILE_MEMBER is found at file level, an ARGUMENT is a function argument, an MXML_ID is declared by an MXML id,
	 * and a LOCAL variable is found within a function.
	 * @return The classification of the definition
	 */
	public VariableClassification getVariableClassification();
	
	/**
	 * This indicates if the variable is a <code>const</code>, which is a special type of variable
	 * @return True, if the variable is a <code>const</code>
	 */
	public boolean isConst();
}
