package com.adobe.flexbuilder.codemodel.definitions;

import com.adobe.flexbuilder.codemodel.asdoc.IDocumentableDefinition;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;

/**
 * Basically a close representation of the following in ActionScript:
 * <pre>
 * function foo(a:Object, ...b):int { var f:Function = function():int {return 9;}; return f(); } // local function
 * function get baz():int; // file scope function
 * package foo
 * {
 *   function bar():void; // global package function
 * }
 * class Foo
 * {
 *   function foo(){}
 *   function baz():void; // interface function
 *   override function bar():void{} // class function
 * }
 * </pre>
 */
public interface IFunction extends IScopedDefinition, IDocumentableDefinition
{
	/**
	 * Function signature.
	 * Think of this in the following terms:
	 * <pre>
	 * int = foo(i,j,k);
	 *    ^  ^ ^^^^^^^
	 *    |  | |
	 *    |  | The arguments
	 *    |  The identifier
	 *    The type
	 * </pre>
	 * @return The arguments of the Function
	 */
    public IArgument[] getArguments();
    
    /**
	 * @return The full qualified name of the return type, "" if none
	 */
    public String getReturnType();
    
    /**
	 * @param aFactory The ASDefinitionCache to use
	 * @return The returnType's IDefinition, null if none or could not resolve
	 */
    public IType resolveReturnType(ASDefinitionCache aFactory);
    
	/**
	 * @return The returnType's IExpressionNode, null if none
	 */
    public IExpressionNode getReturnTypeExpression();
    
    /**
     * Indicates if the function is a constructor
     * @return True, if this function is a constructor
     */
    public boolean isConstructor();
    
    /**
     * Indicates if the function is a cast function, which is only for ActionScript
     * @return True, if the function is a cast function
     */
    public boolean isCastFunction();
    
	/**
	 * ActionScript allows for local functions and closures
	 */
	public static enum FunctionClassification { LOCAL, CLASS_MEMBER, INTERFACE_MEMBER, PACKAGE_MEMBER, FILE_MEMBER }
	
	/**
	 * This returns the nature of the definition. A PACKAGE_MEMBER is found at package level, a CLASS_MEMBER is found within a class,
	 * an INTERFACE_MEMBER method is just a method defined within an interface, a FILE_MEMBER is found at file level,
	 * and a LOCAL function is found within a function.
	 * @return The classification of the definition
	 */
	public FunctionClassification getFunctionClassification();
    
    /**
     * Indicates if the function is a Getter
     * @return True, if the function is a Getter
     */
    public boolean isGetter();
    
    /**
     * Indicates if the function is a Setter
     * @return True, if the function is a Setter
     */
    public boolean isSetter();
    
    /**
     * Indicates if the function overrides another function
     * @return True, if the function is overriding another function
     */
    public boolean isOverride();
    
    /**
     * Resolves the function that is being overridden
     * @return The overridden function, null if cannot resolve or if the function is not overriding another function
     */
    public IFunction resolveOverriddenFunction();
    
    /**
     * Indicates if the function implements an interface function
     * @return True, if the function is implementing an interface function
     */
    public boolean isImplementation();
	
	/**
	 * Resolves the function that is being implemented
	 * @return The implemented function, null if it is not implementing an interface function or if it cannot be resolved
	 */
	public IFunction resolveImplementedFunction();
}
