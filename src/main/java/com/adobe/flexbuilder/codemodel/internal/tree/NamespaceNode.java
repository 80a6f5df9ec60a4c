package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.common.ASModifier;
import com.adobe.flexbuilder.codemodel.common.IImportTarget;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.IPackage;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.internal.common.ASImportTarget;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.internal.definitions.links.DefinitionLinkFactory;
import com.adobe.flexbuilder.codemodel.internal.parsing.SemanticError;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IScopedNode;
import com.adobe.flexbuilder.codemodel.tree.ISemanticError;
import com.adobe.flexbuilder.codemodel.tree.ISyntaxError;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;

/**
 * This representation of namespace is a node in the AST.
 * This actually represents a namespace definition, declaring the namespace, not just
 * a namespace reference.
 * <p>
 * Here is an example of the this node in an AST tree:
 * <pre>
 *  +-- ROOT
 *      +-- NAMESPACE DECLARATION
 *          +-- Modifiers
 *              +-- ID MODIFIER NODE
 *                  +-- "public"
 *          +-- "namespace"
 *          +-- "X"
 *          +-- BINARY ASSIGN
 *              +-- "="
 *              +-- "foo"
 *  </pre>
 */
public class NamespaceNode extends BaseDefinitionNode implements INamespace, ISerializable
{

	/**
     * The URI for this namespace.
     */
    private ExpressionNode fURI;
    
    // ------------------------------------
    // Constructors
    // ------------------------------------
    /**
     * Constructor
     */
    public NamespaceNode( ExpressionNode anName )
    {
        super();
            
        // Set value:
        fURI = null;
        init( ( IdentifierNode ) anName );
    }
    
    public NamespaceNode( ObjectInputStream anInputStream ) throws Exception
    {
        readObjectData( anInputStream );
    }

    // ------------------------------------
    // Package Methods
    // ------------------------------------

    /**
     * This should only be set by the parser.
     * @param anURI The representation of the URI for this namespace.
     */
    public void setURI( ExpressionNode anURI )
    {
        fURI = anURI;
    }

    /**
     * @return the literal URI of this namespace, or an empty string if it is not a literal
     */
    public String getURI()
    {
        return ( fURI instanceof LiteralNode ) ? ( ( LiteralNode )fURI ).getValue() : "";
    }

    // ------------------------------------
    // Interface Methods
    // ------------------------------------
    
    @Override
    protected void analyze(Collection<ISyntaxError> errors) {

        if (this
                .getNamespaceClassification() == NamespaceClassification.PACKAGE_MEMBER) {
            analyzeTopLevelDefinition(errors);
        }
        // here, we check to see if we're locally scoped (i.e. inside of a
        // function); a local namespace declaration may not carry a
        // namespace attribute, so flag a separate error for it
        else if (this
                .getNamespaceClassification() == NamespaceClassification.LOCAL) {

            INamespaceDecorationNode node = getNamespaceNode();

            if (node != null) {
                errors.add(new SemanticError(this.getNamespaceNode(),
                        ISemanticError.SemanticErrorKind.ILLEGAL_NAMESPACE,
                        getContainingFilePath()));
            }
        }
        
        if (fURI == null)
            errors.add(new SemanticError(getNameNode(), ISemanticError.SemanticErrorKind.MISSING_NAMESPACE_URI, getContainingFilePath()));

        super.analyze(errors);
    }
    
   
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean matches( BaseDefinitionNode aDefinition )
    {
        boolean result = super.matches( aDefinition );
        if ( !result )
            return result;
        
        // check /our/ characteristics
        NamespaceNode nNode = ( NamespaceNode )aDefinition;
        if ( nNode.getURI().compareTo( getURI() ) != 0 )
            return false;
        
        NamespaceClassification classification = nNode.getNamespaceClassification();
        if ( classification != getNamespaceClassification() )
            return false;
        
        if (    classification == NamespaceClassification.LOCAL ||
                classification == NamespaceClassification.FILE_MEMBER )
        {
            // we don't need to compare the parent ...
            // ... we merely need to check to see if all of our
            // ... name decl stuff is the same
            if ( nNode.getNameStart() != getNameStart() ||
                 nNode.getNameEnd() != getNameEnd() )
                return false;
        }
        else if ( classification == NamespaceClassification.CLASS_MEMBER )
        {
            // if there's a class-match, then we are good ...
            // ... though, this is only valid if both namespaces are members
            // ... of classes.. that's the only way that we'll actually know
            // ... which class is the hosting class
        	IASNode ourClass = nNode.getAncestorOfType( IClass.class );
            IASNode theirClass = getAncestorOfType( IClass.class );
            
            if (    ourClass instanceof BaseDefinitionNode &&
                    theirClass instanceof BaseDefinitionNode )
            {
                return ( ( BaseDefinitionNode )ourClass ).matches( ( BaseDefinitionNode )theirClass );
            }
            
            return ( ourClass == theirClass );
        }
        else if ( classification == NamespaceClassification.PACKAGE_MEMBER )
        {
            // if there's a package-match, then we are good ...
            // ... though, this is only valid if both namespaces are members
            // ... of packages.. that's the only way that we'll actually know
            // ... which package is the hosting package
        	IASNode ourPackage = nNode.getAncestorOfType( IPackage.class );
            IASNode theirPackage = getAncestorOfType( IPackage.class );
          
            if (    ourPackage instanceof BaseDefinitionNode &&
                    theirPackage instanceof BaseDefinitionNode )
            {
                return ( ( BaseDefinitionNode )ourPackage ).matches( ( BaseDefinitionNode )theirPackage );
            }
            
            return ( ourPackage == theirPackage );
        }
        
        return true;
    }
    
    // ------------------------------------
    // Interface Methods
    // ------------------------------------
    /**
     * This method will retrieve the external documentation tags for this definition.
     * @return The external documentation tags.
     */
    @Override
    public IMetaTags getMetaTags()
    {
        return null;
    }
 
    /**
     * Returns the fully qualified name of this definition
     * @return Fully qualified definition name
     */
    public String getQualifiedName()
    {
        assert ( CMFactoryInternal.hasLockObject() );
        String result = null;
        
        if ( getNamespaceClassification() == NamespaceClassification.PACKAGE_MEMBER )
        {
            IImportTarget target = ASImportTarget.buildImportFromPackageName( getPackageName() );
            result = target.getQualifiedName( getName() );
        }
        
        if ( result == null )
            result = getName();
        
        return result;
    }
  
    @Override
    public boolean hasCachedDefinitionLink()
    {
        if ( fDecorationPart.getDefinitionLink() != null )
            return true;
        
        return false;
    }
    
    /**
     * This will give the adaptable interface a reference to this node,
     * if they want to build their own decorator.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Object getAdapter( Class adapter )
    {
        if ( IDefinitionLink.class.equals( adapter ) )
        {
            IDefinitionLink referer = fDecorationPart.getDefinitionLink();
            if ( referer == null )
            {
                referer = DefinitionLinkFactory.createLink( this );
                fDecorationPart.setDefinitionLink( referer );
                fDecorationPart.compact();
            }
            else
                DefinitionLinkFactory.refreshDefinitionLink( referer, this );
            
            return referer;
        }
        
        return super.getAdapter( adapter );
    }
    
    /**
     * Returns the short name of this definition, which for a namespace
     * is its name.
     * @return Short name of this definition
     */
    public String getShortName()
    {
        return getName();
    }
	   
	@Override
    public boolean hasModifier( ASModifier aModifier )
    {
        return false;
    }
	
	/**
	 * Indicates whether or not this definition was implicitly created
	 * @return always false
	 */
    public boolean isImplicit()
	{
	    return false;
	}
    
    @Override
    protected void populateScope(ASScope anInitialScope)
    {
        super.populateScope( anInitialScope );
        anInitialScope.addDefinition( this );
    }
    
    /**
     * Set up the children of the node
     */
    @Override
    protected void setChildren()
    {
        INamespaceDecorationNode id = fDecorationPart.getNamespace();
        if ( id != null )
            ((IDecorationNode) id).setDecorationTarget(this);
    	
        addChildInOrder( fNameNode );
        
        // check out namespace uri/literal
        if (fURI != null) {
            addChildInOrder(fURI);
        }
    }
    
    // ------------------------------------
    // Interface Methods
    // ------------------------------------
	 
    @Override
    public void readObjectData( ObjectInputStream anInputStream ) throws Exception
    {
        if ( anInputStream.readBoolean() )
            fURI = new LiteralNode( anInputStream );
            
        super.readObjectData( anInputStream );
    }
    
    @Override
    public void writeObjectData( ObjectOutputStream anOutputStream ) throws Exception
    {
        anOutputStream.writeBoolean( fURI instanceof LiteralNode );
        
        if ( fURI instanceof LiteralNode )
            ( ( LiteralNode )fURI ).writeObjectData( anOutputStream );
        
        super.writeObjectData( anOutputStream );
    }
    
    /**
     * Overridden so that both the static array and our dynamic name can be chained
     */
    @Override
    public String[] getAdaptableAttributes()
    {
        String [] adaptAttr = { "name", "uri" };
        return NodeBase.combineAttributes( super.getAdaptableAttributes(), adaptAttr );
    }
    
    /**
     * Overriden namespace is dependent on:
     *      - name
     *      - uri
     */
    @Override
    public String getAdaptableAttribute( String anInput )
    {
        if ( "name".equals( anInput ) )
            return getName();
        else if ( "uri".equals( anInput ) )
            return ( getURI() == null ) ? "" : getURI();
            
        return super.getAdaptableAttribute( anInput );
    }
    
    public INamespace.NamespaceClassification getNamespaceClassification() {
        IScopedNode scopeNode = this.getScopeNode();
        IASNode definitionNode = scopeNode;
        
        while (definitionNode.getParent() instanceof PackageNode) {
            return INamespace.NamespaceClassification.PACKAGE_MEMBER;
        }
        
        while (definitionNode.getParent() instanceof IClass) {
            return INamespace.NamespaceClassification.CLASS_MEMBER;
        }
        
        if (definitionNode instanceof FileNode) {
        	return INamespace.NamespaceClassification.FILE_MEMBER;
        }

        return INamespace.NamespaceClassification.LOCAL;
    }
    

}
