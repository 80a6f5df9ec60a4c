package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.indices.IIndex;
import com.adobe.flexbuilder.codemodel.indices.INamespaceNameIndex;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IProjectRootNode;
import com.adobe.flexbuilder.codemodel.tree.IScopedNode;

import java.io.ObjectInputStream;

/**
 * This IdentifierNode represents a namespace node in an attributelist.
 * That attributeList also includes the node that the namespace should match.
 * For example, {@code private var foo = 5;}
 * 		namespace = private
 *      node = the var-node representing foo
 */
public class NamespaceIdentifierNode extends IdentifierNode implements INamespaceDecorationNode 
{
    private IDefinition fDefinitionTarget = null; 
    
	public NamespaceIdentifierNode(	ObjectInputStream anInputStream ) throws Exception 
    {
    	super(anInputStream);

    }

    /**
	 * Constructor
	 * @param aName
	 */
	public NamespaceIdentifierNode( String aName )
	{
		super( aName );
	}

    /**
     * @see com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode#decorate(com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache)
     */
    @Override
    protected void decorate( ASDefinitionCache aDefinitionCache )
    {
        ExpressionNode decorationNode = getDecorationNode();
        if ( decorationNode != null )
        {
            if ( decorationNode.getScopeNode() == null )
            {
                // LangNamespaces decorate slightly differently
                resolveLanuageNamespace( aDefinitionCache );
            }
            else
                super.decorate( aDefinitionCache );
        }
    }
    
    /**
     * Resolves all of the language namespaces
     * @param aDefinitionCache ILanguage definitioncache
     * @return the language namespace with this name, or null if there is none
     */
    protected IDefinition resolveLanuageNamespace( ASDefinitionCache aDefinitionCache )
    {
        IProject project = this.getProject();
        if ( project != null )
        {
            IIndex index = project.getIndex( "namespaceIndex" );
            if ( index instanceof INamespaceNameIndex )
            {
                INamespaceNameIndex nio = (INamespaceNameIndex)index;
                INamespace lang = nio.getByQualifiedName( getName() );
                if ( lang != null )
                {
                    aDefinitionCache.setDefinition( this, lang );
                    return lang;
                }
            }
        }
        
        return null;
    }
    
	 /**
     * {@inheritDoc}
     */
    @Override
    public IDefinition fillInDefinitionInformation( 
                                                    ASDefinitionCache        aCache, 
                                                    IASScope                 aScope,
                                                    ASDefinitionFilter       aFilter, 
                                                    IASNode                  aStartNode )
    {
        IDefinition result = aCache.getDefinition( this );
        if ( result != null )
            return result;
        
        // language namespaces take precedence over scope lookups
        result = resolveLanuageNamespace( aCache );
        if ( result != null )
            return result;
        
        aFilter.setClassification( ASDefinitionFilter.ClassificationValue.NAMESPACES );
        aFilter.setFindOpenNamespacesInScope( false );
        result = aScope.findDefinitionByName( getName(), aFilter, aCache );
        aCache.setDefinition( this, result );
        
        return result;
    }
    
	public NamespaceDecorationKind getNamespaceDecorationKind()
	{
		return NamespaceDecorationKind.NAME;
	}

	 /**
     * {@inheritDoc}
     */
    @Override
    protected ExpressionNode getDecorationNode() 
    {
        return this;
    }
    
	/**
	 * This will get the scope node associated with this Node.
	 * @return The node that represents the scope that this Node is applied in.
	 */
    @Override
    public IScopedNode getScopeNode()
	{
	    IScopedNode result = ( IScopedNode )getAncestorOfType( IScopedNode.class );
    	if ( result == null )
    	{
    	    // if we don't have an ancestor, check to see if we're linked
    	    // ... to a root node - if so, our scope node is going to be the 
    	    // ... project scope.
    	    IProjectRootNode rootNode = getProjectRoot();
    	    if ( rootNode != null )
    	    {
    	        IASScope scope = rootNode.getProjectScope();
    	        if ( scope != null )
    	            result = scope.getScopeNode();
    	    }
    	}
  
    	return result;
	}

	@Override
    protected ASDefinitionFilter getDefinitionFilter( ExpressionNode aDecorationNode )
	{
	    // no modifiers can be applied to a namespace node - no need
	    // ... to really filter any
	    ASDefinitionFilter result = ASDefinitionFilter.createAllNamespacesFilter( aDecorationNode );
	    result.setPrimaryAccessRule( ASDefinitionFilter.AccessValue.PRIVATE );
	    return result;
	}
	
	/**
	 * node overload for hooking up the definition node
	 */
    @Override
    public IASNode getParent()
    {
        if( fParent == null && fDefinitionTarget != null )
        {
            return fDefinitionTarget.getParent();
        }
        return super.getParent();
    }
	
    /**
     * Returns the definition this namespace decorates.
     */
    public IDefinition getDecoratedDefinition()
    {
        return fDefinitionTarget;
    }
    
	public void setDecorationTarget( IDefinition aDecoratingParent )
	{
	    fDefinitionTarget = aDecoratingParent;
	}
	
}
