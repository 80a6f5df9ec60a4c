/*
 * Represents a single name in the syntax tree and resolves it to a definition. getScopeNode
 * chooses the scope the name is looked up in, based on the kind of parent holding the identifier:
 * metadata tags, argument or variable types, base class references and catch arguments.
 * fillInDefinitionInformation first checks the definition cache. It then adjusts the filter for
 * base-class, interface, class-name and namespaced-parent positions, searches the current scope by
 * name and records the result in the cache. The node is a leaf, and serialization stores only its
 * start offset and text.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import antlr.Token;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTag;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.DefaultPropertyTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.EffectTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.EventTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.MetaTagsNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.StyleTagNode;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.ICatchNode;
import com.adobe.flexbuilder.codemodel.tree.IIdentifierNode;
import com.adobe.flexbuilder.codemodel.tree.IScopedNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * IdentifiersNodes represent a name to be resolved by the scope chain.
 * 
 * Identifiers also cache the Definitions they are associated with, which are
 * resolved through the given scope.
 */
public class IdentifierNode extends ExpressionNode implements IIdentifierNode
{
	protected String fText;

	/**
	 * Constructor for IdentifiersNode
	 * @param name - the name of the Identifier
	 */
	public IdentifierNode (String name)
	{
	    // Interning makes equal names share one String instance; a null name throws here.
	    fText = name.intern();
	}
	/**
	 * Constructor for IdentifiersNode
	 * @param name - the name of the Identifier
	 * @param token - the token associated with the Identifier
	 */
	public IdentifierNode ( String name, Token token )
	{
		fText = name.intern();
		span(token);	
	}
	/**
	 * Constructor for IdentifiersNode, reading its contents from a stream
	 * @param stream - the contents of the Identifier
	 */
	public IdentifierNode ( ObjectInputStream stream ) throws Exception
	{
		// Only the start offset and text are stored, and readObjectData derives the end from them.
		readObjectData(stream);
	}	
	
	public String getName()
	{
		return fText;
	}
	
	/**
	 * @inheritDoc 
	 */
	public void readObjectData ( ObjectInputStream anInputStream )
	    throws Exception
	{
		// The read order must mirror writeObjectData: an int start, then a UTF string.
		fStart = anInputStream.readInt();
		fText = anInputStream.readUTF().intern();
		// A start of -1 means there is no source position, so the end is -1 too; otherwise the end
		// is start plus text length, e.g. start 10 with "foo" gives end 13.
		if( fStart == -1 )
			fEnd = -1;
		else
			fEnd = fStart + fText.length();
	}
	
	/**
	 * @inheritDoc 
	 */
	public void writeObjectData ( ObjectOutputStream anOutputStream )
	    throws Exception
	{
		// The end offset is not written, so an end that differs from start plus text length does
		// not survive a round trip.
		anOutputStream.writeInt(fStart);
		anOutputStream.writeUTF(fText);
	}
    
    public IIdentifierNode.IdentifierType getIdentifierType()
    {
        return IIdentifierNode.IdentifierType.NAME;    
    }
	
	/**
	 * @inheritDoc 
	 */
	public IScopedNode getScopeNode()
	{
		IASNode parent = getParent();
		// Identifiers directly under an IterationFlowNode get no scope node at all.
		if( parent instanceof IterationFlowNode )
		{
			return null;
		}
		else if( parent instanceof DefaultPropertyTagNode )
		{
			// Children of the enclosing block are scanned in order; once the MetaTagsNode holding
			// this DefaultProperty tag is seen, the first MemberedNode at or after it supplies the
			// scope. If none is found, control falls through to super.getScopeNode.
			IASNode aNode =parent.getAncestorOfType(BlockNode.class);
			if( aNode instanceof BlockNode )
			{
				IASNode[] nodes = aNode.getChildren();
				boolean foundDefaultPropertyAnnotation = false;				
				for( int i = 0; i < nodes.length; i++ )
				{
					if( !foundDefaultPropertyAnnotation && nodes[i] instanceof MetaTagsNode )
					{
						IMetaTag[] someTags = ((MetaTagsNode)nodes[i]).getAllTags();
						for( int j =0 ; j < someTags.length; j++ )
						{
							if( someTags[j] == parent )
							{
								foundDefaultPropertyAnnotation = true;
								break;
							}
						}
					}
					if( foundDefaultPropertyAnnotation && nodes[i] instanceof MemberedNode )
					{
						return ((MemberedNode)nodes[i]).getContents().getScopeNode();
					}
				}
			}
		}		
		else if( parent instanceof EventTagNode || parent instanceof EffectTagNode || parent instanceof StyleTagNode ) //we're the "type"
		{
			// Here the identifier names a type, so it resolves inside the contents of the
			// definition the tags decorate; if that is not a MemberedNode, the superclass scope is
			// used.
			MetaTagsNode metatags = (MetaTagsNode)parent.getParent();
			IASNode decoratedDef = metatags != null ? metatags.getDecoratedDefinition() : null;
			if( decoratedDef instanceof MemberedNode )
				return ((MemberedNode)decoratedDef).getContents().getScopeNode();
		}
		else if( (parent instanceof ArgumentNode && ((ArgumentNode)parent).getTypeNode() != null && ((ArgumentNode)parent).getTypeNode().equals(this) )
		|| (parent instanceof VariableNode && ((VariableNode)parent).getTypeNode() != null && ((VariableNode)parent).getTypeNode().equals( this ) ) )
		{			
			// A type annotation resolves in the scope of the nearest enclosing MemberedNode or
			// FileNode rather than the scope of the declaring argument or variable.
			while( !(parent instanceof MemberedNode) && !(parent instanceof FileNode)) 
				parent = parent.getParent();
			return ((NodeBase)parent).getScopeNode();
		}
		else if( parent instanceof ArgumentNode && parent.getParent() instanceof ICatchNode )
		{
			// A catch argument resolves in the scope of the catch block
			return ((ICatchNode)parent.getParent()).getContents();
		}
		else if( parent instanceof ClassNode && ((ClassNode)parent).getBaseClassNode() != null
		&&        ((ClassNode)parent).getBaseClassNode().equals( this ) )
		{
			// A base class name is resolved from the nearest PackageNode or FileNode above the
			// class, not from inside the class.
			while( !(parent instanceof PackageNode) && !(parent instanceof FileNode)  ) 
				parent = parent.getParent();
			return ((NodeBase)parent).getScopeNode();
		}				
		return super.getScopeNode();
	}	
		
	/////////////////////////////// ADAPTABLE METHODS /////////////////////////////////////
	public String[] getAdaptableAttributes()
	{
		// Adds "name" to the inherited adaptable attributes; getAdaptableAttribute answers it with
		// getName.
		String[] attrs = { "name" };
		return NodeBase.combineAttributes(super.getAdaptableAttributes(),attrs);
	}

	public String getAdaptableAttribute(String attrName)
	{
		if("name".equals(attrName))
		{
			return getName();
		}
		else
		{
			return super.getAdaptableAttribute(attrName);
		}
	}

	/**
	 * Gathers the information about the IdentifierNode 
	 */
	public IDefinition fillInDefinitionInformation( ASDefinitionCache cache, IASScope currentScope, ASDefinitionFilter filter, IASNode aNode )
	{
		IDefinition def = cache.getDefinition( this );
		// A cached null counts as a miss, so a name that resolved to nothing is looked up again on
		// each call.
		if (def != null)
		{
			return def;
		}
		
		// Set for base class, implemented interface and base interface references; it limits the
		// search to containing scopes. The open-namespace flag is changed on the caller's filter,
		// not on a copy, so the change persists after the call.
		boolean cancelInherit = false;
		// Open namespaces are not used when resolving base class, implemented
		// interface, base interface or class name references.
		IASNode parent = getParent();
		if( parent instanceof ClassNode && this == ((ClassNode)parent).getBaseClassNode() )
		{
			filter.setFindOpenNamespacesInScope(false);
			cancelInherit = true;
		}
		if( !cancelInherit && parent instanceof ContainerNode && parent.getParent() instanceof ClassNode && parent == ((ClassNode)parent.getParent()).getInterfacesNode() )
		{
			cancelInherit = true;
			filter.setFindOpenNamespacesInScope(false);
		}
		if( !cancelInherit && parent instanceof ContainerNode && parent.getParent() instanceof InterfaceNode && parent == ((InterfaceNode)parent.getParent()).getBaseInterfacesNode() )
		{
			cancelInherit = true;
			filter.setFindOpenNamespacesInScope(false);
		}			
		// A class's own name also ignores open namespaces, but its search scope rule is left
		// unchanged.
		if( parent instanceof ClassNode && this == ((ClassNode)parent).getNameNode() )
		{
			filter.setFindOpenNamespacesInScope(false);
		}
		// The copy is made after the open-namespace flag is set, so it carries that setting; the
		// scope rule and access rule changes below affect only the copy.
		ASDefinitionFilter temp = new ASDefinitionFilter( filter );
		if( cancelInherit )
		{
			temp.setSearchScopeRule( ASDefinitionFilter.SearchScopeValue.CONTAINING_SCOPES );
		}
		// When the parent is a definition declared in a namespace, that namespace is added to the
		// primary access rule, unless namespaces are being searched for or the identifier is the
		// parent's assigned value or return type.
		if( filter.getClassification() != ASDefinitionFilter.ClassificationValue.NAMESPACES && parent instanceof IDefinition && ((IDefinition)parent).getNamespace() != null )
		{			
			boolean isChildOfAssigneeOrNsQualifiedExpression = true;
			if( parent instanceof BaseVariableNode && ((BaseVariableNode)parent).getAssignedValueExpression() == this )
				isChildOfAssigneeOrNsQualifiedExpression = false;
			if( parent instanceof FunctionNode && ((FunctionNode)parent).getReturnTypeExpression() == this )
				isChildOfAssigneeOrNsQualifiedExpression = false;
			if( isChildOfAssigneeOrNsQualifiedExpression )
			{
				INamespace ns = ((IDefinition)parent).resolveNamespace();
				if( ns != null )
				{
					temp.setPrimaryAccessRule(
							ASDefinitionFilter.AccessValue.unionAccessRules(temp.getPrimaryAccessRule(), ASDefinitionFilter.AccessValue.createAccessRule( ns ))
							);
				}
			}
		}
		def = currentScope.findDefinitionByName( getName(), temp, cache);
		// The result is stored even when null.
		cache.setDefinition( this, def );
		return def;
	}	
	@Override
	public boolean isTerminal ( )
	{
		return true;
	}
	@Override
	public IASNode getChild ( int index )
	{
	    return null;
	}
	@Override
	public int getChildCount ( )
	{
	    return 0;
	}
	@Override
	public IASNode[] getChildren ( )
	{
	    return emptyNodeArray;
	}
	@Override
	protected void normalize ( )
	{}
}
