package com.adobe.flexbuilder.codemodel.internal.parsing.abc;

import com.adobe.flexbuilder.codemodel.common.ASModifier;
import com.adobe.flexbuilder.codemodel.common.INamespaceConstants;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FunctionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.InterfaceNode;
import com.adobe.flexbuilder.codemodel.internal.tree.MemberedNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ModifiersSet;
import com.adobe.flexbuilder.codemodel.internal.tree.NamespaceIdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.VariableNode;
import com.adobe.flexbuilder.codemodel.internal.tree.parts.SparseFunctionContentsPart;

import macromedia.abc.DecoderException;
import macromedia.abc.MultiName;
import macromedia.abc.QName;

import org.osgi.framework.Version;

/**
 * A TypeVisitor is a visitor that will visit all of the Variables and
 * Functions contained inside of the Class initialization method. In addition,
 * it will also traverse the instance info class looking for any initialized
 * functions or variables. If there is any information that needs to be 
 * gathered from the stream to determine what the proper hierarchy is
 * this may be stored here.
 * 
 */
public class TypeVisitor extends ABCToASNodeVisitor
{
	private IdentifierNode fTypeName;
	private MemberedNode fNode;
	private FunctionNode fConstructorNode;
	
	/**
	 * Constructor
	 * @param context
	 * @param decoder
	 * @param visitor
	 * @param swcVersion
	 * @param typeName
	 */
	public TypeVisitor(DecoderContext context, NSAwareDecoder decoder, IASNodeVisitor visitor, Version swcVersion, IdentifierNode typeName)
	{
	    super(context, decoder, visitor, swcVersion);
	    fTypeName = typeName;
	}
	
	/**
	 * Interfaces don't have namespaces like classes do for their members. 
	 */
	@Override
	public NamespaceIdentifierNode getNamespace(int name)
	{
	    if (fNode instanceof InterfaceNode)
	    {
	        NamespaceIdentifierNode nsName = new NamespaceIdentifierNode(INamespaceConstants.public_);
	        nsName.span(-1, -1, -1);
	        return nsName;
	    }
	    return super.getNamespace(name);
	}
	
	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.internal.parsing.abc.ABCToASNodeVisitor#shouldProcessFunction(macromedia.abc.QName)
	 */
	@Override
	protected boolean shouldProcessFunction(QName name)
	{
		return true;
	}
	
	/**
	 * Sets flags on the current node to indicate if it's final or dynamic
	 */
	@Override
	public void startInstance(int nameID, int superNameID, boolean isDynamic,
		boolean isFinal, boolean isInterface, int[] interfaceIDs,
		int iinitID, int protectedNamespace)
		throws DecoderException
	{
		QName superName = fNSDecoder.decoder.constantPool.getQName(superNameID);
		
		fNode = null;
		
		if (isInterface)
		{
		    fNode = new InterfaceNode(fTypeName);
		}
		else
		{
		    ClassNode typeNode = new ClassNode(fTypeName);
		    
    		ModifiersSet modNode = new ModifiersSet();
    		if (isDynamic)
    		{
    			modNode.addModifier(ASModifier.DYNAMIC);
    		}
    		if (isFinal)
    		{
    			modNode.addModifier(ASModifier.FINAL);
    		}
    		if (modNode.hasModifiers())
    		{
    			typeNode.setModifiers(modNode);
    		}
    		
    		if (superName != null && !isInterface)
    		{
    		    addImport(superName);
    			typeNode.setBaseClass(new IdentifierNode(superName.getLocalPart()));
    		}
    		
			// make a fake constructor node for ABC classes
			FunctionNode node = new FunctionNode(new IdentifierNode(fTypeName.getName()), new SparseFunctionContentsPart());
			NamespaceIdentifierNode pub = new NamespaceIdentifierNode(INamespaceConstants.public_);
			pub.span(-1, -1, -1);
			node.setNamespace(pub);
    
			// parse the initializer to get the parameters
			fCurrentNode = node;
			try
			{
			    fParsingConstructor = true;
			    fNSDecoder.decoder.methodInfo.decode(iinitID, this);
			    fVisitor.functionNode(node, null);
			}
			finally
			{
			    fParsingConstructor = false;
			}
			
			fConstructorNode = node;
			fNode = typeNode;
		}
		
		// and then set all of the base interfaces
		if (interfaceIDs != null)
		{
			for (int j = 0; j < interfaceIDs.length; j++)
			{
				MultiName mn = fNSDecoder.decoder.constantPool.getMultiName(interfaceIDs[j]);
				if (fNode instanceof ClassNode)
				{
					((ClassNode)fNode).addInterface(new IdentifierNode(mn.localPart));
				}
				else if (fNode instanceof InterfaceNode)
				{
					((InterfaceNode)fNode).addBaseInterface(new IdentifierNode(mn.localPart));
				}
				addImport(new QName(mn.namespaceURI[0], mn.localPart));
			}
		}
	}
	
	/**
	 * Returns the node that is associated with the class or interface 
	 * @return
	 */
	public MemberedNode getTypeNode()
	{
	    return fNode;
	}
	
	public FunctionNode getConstructor()
	{
	    return fConstructorNode;
	}
	
	/**
	 * TypeVisitors are for class info, since interfaces can't have variables
	 * we don't use the variable visitor. Just because we didn't find a type
	 * doesn't mean that a variable is being initializing it may be another
	 * variable, etc. 
	 */
	@Override
	protected boolean hasVariable(QName name)
	{
		return false;
	}
	
	@Override
	protected void passVariableToVisitor(VariableNode node, QName name)
	{
		fVisitor.variableNode(node, name.getNamespace());
	}
}
