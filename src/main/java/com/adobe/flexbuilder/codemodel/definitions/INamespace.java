package com.adobe.flexbuilder.codemodel.definitions;

import com.adobe.flexbuilder.codemodel.asdoc.IDocumentableDefinition;

/**
 * This represents an IDefinition that defines a namespace. Namespaces will typically be as follows:
 * <pre>
 * // LOCAL
 * function r():void
 * {
 *   ns123::foo(); // <-- LOCAL namespace
 *   namespace ns::foo = "baz";
 * }
 * 
 * // CLASS_MEMBER
 * class foo {
 *   baz_ns namespace baz; } // CLASS_MEMBER
 * class baz
 * {
 *   baz_ns::foo(); // <-- CLASS_MEMBER namespace
 * 
 *   function b():void
 *   {
 *     bar_ns::baz(); // <-- Closure CLASS_MEMBER namespace
 *   }
 * }
 * 
 * // FILE_MEMBER
 * baz_ns::foo(); // <-- FILE_MEMBER namespace
 * 
 * function b():void
 * {
 *   bar_ns::baz(); // <-- Closure FILE_MEMBER namespace
 * }
 * 
 * // PACKAGE_MEMBER
 * package namespaceOverloading
 * {
 *   public  namespace bar_ns;
 *   private namespace baz_ns;
 * 
 *   use namespace bar_ns;
 *   use namespace baz_ns;
 * 
 *   baz_ns::foo(); 	
 *   bar_ns::baz(); // <-- PACKAGE_MEMBER namespaces
 * 
 *   function b():void
 *   {
 *     bar_ns::baz(); // <-- Closure PACKAGE_MEMBER namespace
 *     baz_ns::foo();
 *   }
 * }</pre>
 * Also contained within the IDefinition are LANGUAGE namespaces. These represent the
 * implicit "public", "private", "internal", "protected" and "AS3" namespaces employed by ActionScript.
 */
public interface INamespace extends IDefinition, IDocumentableDefinition
{		
	/**
	 * @return Retrieves the URI for the namespace
	 */
	public String getURI();
	
	/**
	 * ActionScript allows for namespaces at the local, package, file, and class level
	 */
	public static enum NamespaceClassification { LOCAL, PACKAGE_MEMBER, CLASS_MEMBER, FILE_MEMBER, LANGUAGE }
	
	/**
	 * This returns the nature of the definition. A PACKAGE_MEMBER is found at package level, a CLASS_MEMBER is found within a class,
	 * the LANGUAGE namespaces of public, private, protected, internal, and AS3 are implicit namespaces according to the ActionScript
	 * spec, and namespaces in a local declaration Scope are LOCAL.
	 * Note also that namespaces within an application-level script file scope are FILE_MEMBER and not LOCAL
	 * @return The classification of the definition
	 */
	public NamespaceClassification getNamespaceClassification();
}
