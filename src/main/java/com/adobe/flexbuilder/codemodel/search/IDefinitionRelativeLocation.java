package com.adobe.flexbuilder.codemodel.search;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

/**
 * A location based that is described by the definition which was found
 * along with a container definition (and its package).
 * Containers are defined as the definition that holds the definition
 * which has the current occurrence.
 * Example:
 * <code>
 * public class Q
 * {
 *   private var foo:String;
 * }
 * If we search for "Q" this occurrence will refer to a definition Q
 * with the same path as var foo. Then the
 * container is just the same Class Q found with the search. But
 * if a reference to Q is found in the definition of the 
 * base class for Q:
 * public class Base extends com.minor.Q
 * {
 *   private var foo:String;
 * }
 * The occurrence of Q points to com.minor.Q, the base class name
 * is in the same package and the container is the definition Base.
 * The container, can contain a location, but it not meant to.
 * It may or may not be the same as the one in the occurrence.
 * 
 * 
 */
public interface IDefinitionRelativeLocation
{
    /**
     * The container of the synthetic node is somewhere
     * in the AST.
     */
    public IASNode getNode();
    
    /**
     * The container of the synthetic node is somewhere
     * in the AST. This class is a synthetic node
     * and has a pointer to that node if it is one
     * of the Implicit subclasses (which the codemodel hides).
     */
    public IDefinition getContainer();
    
	/**
	 * Sets the container.
	 * @param container
	 * The container of the synthetic node is somewhere
	 * in the AST.
	 */
    public void setContainer(IDefinition container);
    
    /**
     * The definition for the fully qualified type on which
     * this synthetic node is contained in the AST. is somewhere
     * in the AST. This is usually the container()'s definition, but
     * in the case of a function that's in an interface, the containing
     * definition is the interface and the container is the function
     * definition.
     */
    public IDefinition getContainingDefinition();
    
    /**
     * Sets the containing definition.
     * @param definition
     * The definition for the fully qualified type on which
     * this synthetic node is contained in the AST. is somewhere
     * in the AST.
     */
    public void setContainingDefinition(IDefinition definition);
    /**
     * Get's the package of the container definition or type.
     * May not be valid for non-codemodel nodes, e.g. fully qualified
     * values.
     * 
     * @return The package for this location, may be a default package
     * in which the current definition sits.
     */
	public String getPackage();
}
