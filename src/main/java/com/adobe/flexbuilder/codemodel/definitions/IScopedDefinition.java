package com.adobe.flexbuilder.codemodel.definitions;

import com.adobe.flexbuilder.codemodel.tree.IScopedNode;

/**
 * This represents an IDefinition that introduces a scope.
 * Globals, classes, local definitions within a function and other scenarios within ActionScript 
 * introduce a "scope" that can be opened by the code.
 * <code>
 * class Foo
 * {
 *   public var a:int;				 // Definition a of type int
 *   public function foo():void
 *   {
 *     var a2:int;					 // Definition a2 of type variable
 *     foo2(a, a); 					 // Expressions "a" and "a"
 *     var foo2 = function():void	 // Definition foo2 of type function
 *     { 
 *       foo(); 	                 // Calls Foo.foo(). Note the Scoping to access member a 
 *       a=9;                        // Sets Foo.a (if within "this" context)
 *       foo3();                     // Expression "foo3"
 *       a2++; 						 // Note the Scope lexicality 
 *       					         // Expressions "a2" and "a2"
 * 	   };
 * 	 }
 * }
 * </code>
 * Statements, expressions and class members all exist within valid {@link IScopedDefinition}s
 */
public interface IScopedDefinition extends IDefinition 
{	
    /**
     * Gets the scope node for the IScopedDefinition
     * @return The scope readily available or null if none is found
     */
    public IScopedNode getScope();
}
