package com.adobe.flexbuilder.codemodel.definitions;

import com.adobe.flexbuilder.codemodel.common.ASModifier;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import org.eclipse.core.runtime.IAdaptable;

/**
 * This is the root interface for any object that can have a <i>definition</i>.
 * Any INamedPart in the AST can be described by an IDefinition.
 * 
 * When promoting nodes to ones that have IDefinition's, they extend this interface.
 */
public interface IDefinition extends IAdaptable, IASNode
{	
	/**
	 * Gets the name of the definition without any file/package/other qualifiers
	 * @return The unqualified/short name of the definition, empty String if no name is found
	 */
	public String getName();
	
	/**
	 * This method retrieves the path of the file in which this definition is located.
	 * This can be a FileReference path or a ClassLibrary/PlayerGlobal.swc path.
	 * @return The path of the file that contains the definition, empty string if no path is found
	 */
	public String getContainingFilePath();
	
	/**
	 * This method returns the source file path of the Definition, if possible.
	 * The behavior of this list follows:
	 * <p>
	 * <ul>
	 * <li>If the Definition is an internal definition such as Object or Class, this will return
	 * "builtin.as$0" or "playerglobal.swc"</li>
	 * <li>If the Definition is part of the SDK, the return will be a path to a frameworks source file
	 * such as C:/frameworks/src/mx/core/Window.as</li>
	 * <li>If not part of the SDK, the return is the same as getContainingFilePath</li>
	 * </ul>
	 * @return The most relevant path of the definition, empty string if no path is found
	 */
	public String getContainingSourceFilePath();
	
	/**
	 * Gets the start offset of the name of the definition in that file.
	 * <p>
	 * These values crudely represent the following for an ActionScript file:
	 * <ul>
	 * <li>IPackage objects: The start of the name once the syntactical keyword "package" is encountered</li>
	 * <li>IClass objects: The start of the name once the syntactical keyword "class" is encountered</li>
	 * <li>INamespace objects: The start of the name once the syntactical keyword "namespace" is encountered</li>
	 * <li>IFunction objects without a name like getters, setters, and anonymous functions: The start of
	 * the name is the start of the signature once the syntactical keyword "function" is encountered</li>
	 * <li>IFunction objects with a name: The start of the name once the syntactical keyword "function" is encountered</li>
	 * <li>Other definitions such as variables, BindableVariables and function arguments: The start of the name once
	 * the loop scanning the left hand side until the syntactical keyword of ":" is encountered</li>
	 * </ul>
	 * @return The start offset of the name of the definition in that file. Returns -1 if not applicable
	 */
	public int getNameStart();
	
	/**
	 * Gets the end offset of the name of the definition in that file.
	 * <p>
	 * These values crudely represent the following for an ActionScript file:
	 * <ul>
	 * <li>IPackage objects: The end of the name once the full qualified name is parsed</li>
	 * <li>IClass objects: The end of the name once the full qualified name is parsed</li>
	 * <li>INamespace objects: The end of the name once the  name is parsed</li>
	 * <li>IFunction objects without a name like getters, setters, and anonymous functions: The end of
	 * the name is the end of signature's closing ")" character when parsed</li>
	 * <li>IFunction objects with a name: The end of the name once the name is parsed</li>
	 * <li>Other definitions such as variables, BindableVariables and function arguments:
	 * The end of the name once the ":" is parsed, or the initialization value if no name is found</li>
	 * </ul>
	 * @return The end offset of the name of the definition in that file. Returns -1 if not applicable
	 */
	public int getNameEnd();

	/**
	 * Gets the package name that this resides in.
	 * @return The name of the package this definition belongs to, the empty String if at the global package
	 */
	public String getPackageName();

	/**
	 * Gets the full "xxx.yyy.zzz" name of this definition.
	 * Example: In the package foo.bar, the fully qualified name of the dummy class would be the
	 * following: foo.bar.dummy
	 * @return The fully qualified name of the definition
	 */
	public String getQualifiedName();

	/**
	 * Get the name without any package or other qualifiers
	 * @return The unqualified/short name of the definition, empty String if no name is found
	 */
	public String getShortName();

	/**
	 * Indicates if the definition has been marked with this modifier (i.e. public/private/etc)
	 * @param modifier The API ASModifier to check for
	 * @return True, if the definition has been marked
	 */
	public boolean hasModifier(ASModifier modifier);
	
	/**
	 * Indicates if the definition is in the provided namespace
	 * @param namespace The namespace to check against
	 * @return True, if this definition is in the namespace provided
	 */
	public boolean hasNamespace(String namespace);
	
	/**
	 * @return The namespace of this definition, e.g. "foo" for foo::bar, "public" for public function m(), "" for <b>var</b> x
	 */
	public String getNamespace();
	
	/**
	 * Resolves the namespace reference of this definition
	 * @return A non-null INamespace which represents this definition's namespace reference
	 */
	public INamespace resolveNamespace();

    /**
     * Returns if the definition is implicitly added from the FCS
     * @return True, if the definition is implicit
     */
    public boolean isImplicit();
    
    /**
     * Retrieves the IMetaTags associated with this definition
     * @return The non-null implementation of the IMetaTags employed by this definition
     */
    public IMetaTags getMetaTags();
}
