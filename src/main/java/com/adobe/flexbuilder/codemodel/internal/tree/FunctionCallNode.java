/*
 * Represents a call or `new` expression in the syntax tree, made of an optional `new` keyword, a
 * callee expression and a container of argument expressions. The child accessors expose these
 * three parts in a fixed order (keyword, name, arguments) and skip any that are null.
 * fillInDefinitionInformation works out what the call evaluates to and stores the result in the
 * ASDefinitionCache under this node, and for constructor calls also under the name node, where
 * resolveCalledFunction later looks. writeObjectData and readObjectData move the same fields
 * through a stream in the same order.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.common.IASKeywordConstants;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.ITypedClass;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.IFunctionCallExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.IIdentifierNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class FunctionCallNode extends ExpressionNode implements IFunctionCallExpressionNode
{
    /**
     * Null unless the node was built as a `new` expression; isNewExpression reports only whether
     * this field is set.
     */
    private KeywordNode fNewKeywordNode;
    private ExpressionNode fNameNode;
    private ContainerNode fArgumentsNode;

    public FunctionCallNode(ExpressionNode nameNode)
    {
        fNewKeywordNode = null;
        fNameNode = nameNode;
        fArgumentsNode = new ContainerNode(2);
    }

    /**
     * All fields are filled by readObjectData, so the stream must be positioned at data produced
     * by writeObjectData.
     */
    public FunctionCallNode(ObjectInputStream in) throws Exception
    {
        this.readObjectData(in);
    }

    public FunctionCallNode(IASToken optionalNew, ExpressionNode nameNode)
    {
        // A KeywordNode is created here whatever token is passed, so any node built with this
        // constructor reports isNewExpression as true.
        fNewKeywordNode = new KeywordNode(optionalNew);
        fNameNode = nameNode;
        fArgumentsNode = new ContainerNode(2);
    }

    public ExpressionNode getNameNode()
    {
        return fNameNode;
    }

    /**
     * Keeps only children of the argument container that are IExpressionNode and drops any other
     * kind. Returns an empty array when there are no arguments or the container is null.
     */
    public IExpressionNode[] getParameters()
    {
        ArrayList<IExpressionNode> retVal = new ArrayList<IExpressionNode>();

        if (fArgumentsNode != null)
        {
            IASNode[] children = fArgumentsNode.getChildren();
            
            for (int i = 0; i < children.length; i++)
            {
                if (children[i] instanceof IExpressionNode)
                {
                    retVal.add((IExpressionNode) children[i]);
                }
            }
        }

        return retVal.toArray(new IExpressionNode[0]);
    }

    public String getFunctionName()
    {
        // A callee that is not a plain identifier yields the empty string instead of a name.
        return (fNameNode instanceof IIdentifierNode) ? ((IIdentifierNode) fNameNode).getName() : ""; //$NON-NLS-1$
    }

    public boolean isNewExpression()
    {
        if (fNewKeywordNode != null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public ContainerNode getArgumentsNode()
    {
        return fArgumentsNode;
    }

    public KeywordNode getNewKeywordNode()
    {
        return fNewKeywordNode;
    }

    @Override
    protected void setChildren()
    {
        // Points each part that is present back at this node as its parent.
        if (fNewKeywordNode != null)
        {
        	fNewKeywordNode.setParent(this);
        }
        if (fNameNode != null)
        {
        	fNameNode.setParent(this);
        }
        if (fArgumentsNode != null)
        {
        	fArgumentsNode.setParent(this);
        }
    }
    
    /**
     * Indexes count only the non-null parts, in the order keyword, name, arguments. For example,
     * without a `new` keyword, index 0 is the name and index 1 is the argument container.
     */
    public IASNode getChild(int i)
    {
    	// An index past the child count yields null instead of throwing. A negative index falls
    	// through to the final null.
    	if (i >= this.getChildCount())
    	{
    		return null;
    	}
    	
    	if (i == 0)
    	{
    		if (fNewKeywordNode != null)
    		{
    			return fNewKeywordNode;
    		}
    		else
    		{
    			// With no keyword and no name, index 0 goes straight to the argument container.
    			return fNameNode != null ? fNameNode : fArgumentsNode;
    		}
    	}
    	else if (i == 1)
    	{
    		return fNewKeywordNode != null ? fNameNode : fArgumentsNode;
    	}
    	else if (i == 2)
    	{
    		return fArgumentsNode;
    	}
    	return null;
    }
    
    /**
     * Counts the same non-null parts that getChildren returns, so the two always agree.
     */
    public int getChildCount()
    {
    	int count = 0;
        if (fNewKeywordNode != null)
        {
            count++;
        }
        if (fNameNode != null)
        {
            count++;
        }
        if (fArgumentsNode != null)
        {
            count++;
        }
        return count;
    }
    
    public IASNode[] getChildren()
    {
        ArrayList<IASNode> nodes = new ArrayList<IASNode>(3);
        if (fNewKeywordNode != null)
        {
            nodes.add(fNewKeywordNode);
        }
        if (fNameNode != null)
        {
            nodes.add(fNameNode);
        }
        if (fArgumentsNode != null)
        {
            nodes.add(fArgumentsNode);
        }
        return nodes.toArray(new IASNode[0]);
    }
    
    @Override
    protected String getLabelForChild(IASNode child)
    {
      // The `new` keyword falls through to the superclass label.
      if (child == fNameNode)
        return "Name"; //$NON-NLS-1$
      else if (child == fArgumentsNode)
        return "Arguments"; //$NON-NLS-1$
      else
        return super.getLabelForChild(child);
    }
    
    /**
     * Tries the definition of the whole call first, then falls back to the cached definition of
     * the name node. For class and `super` calls, fillInDefinitionInformation stores the
     * constructor under the name node. Returns null when neither lookup gives a function.
     */
    public IFunction resolveCalledFunction(ASDefinitionCache definitionCache)
    {
        if (definitionCache == null)
        {
            // Without a cache supplied, a fresh empty one is used, so this lookup shares no
            // results with other lookups.
            definitionCache = new ASDefinitionCache();
        }
        
        IDefinition definition = this.getDefinition(definitionCache);

        if (definition instanceof IFunction)
        {
            return (IFunction) definition;
        }
        else
        {
            definition = definitionCache.getDefinition(fNameNode);

            if (definition instanceof IFunction)
            {
                return (IFunction) definition;
            }
        }

        return null;
    }
    
    @Override
	public IDefinition fillInDefinitionInformation(ASDefinitionCache definitionCache, IASScope scope, ASDefinitionFilter filter, IASNode caller)
    {
        // A definition already cached for this call is returned without resolving the callee
        // again.
        IDefinition definition = definitionCache.getDefinition(this);

        if (definition != null)
        {
            return definition;
        }
        // This first pass resolves the callee using a filter that admits only functions.
        IDefinition nameDefinition = fNameNode == null ? null : fNameNode.fillInDefinitionInformation(definitionCache, scope, ASDefinitionFilter.createAllFunctionsFilter(caller), caller);
        if (nameDefinition != null)
        {
            // Calling a function gives its return type. For example, if foo returns String, then
            // foo() resolves to the definition of String.
            if (nameDefinition instanceof FunctionNode)
            {
                FunctionNode function = (FunctionNode) nameDefinition;
                definition = function.resolveReturnType(definitionCache);
                definitionCache.setDefinition(this, definition);
                return definition;
            }
            else if (nameDefinition instanceof VariableNode)
            {
                // Calling through a variable gives the variable's declared type.
                VariableNode variable = (VariableNode) nameDefinition;
                definition = variable.resolveVariableType(definitionCache);
                definitionCache.setDefinition(this, definition);
                return definition;
            }
            else if (nameDefinition instanceof ITypedClass)
            {
                definitionCache.setDefinition(this, nameDefinition);
                return nameDefinition;
            }
            else if (nameDefinition instanceof IClass)
            {
                // A class used as the callee, as in `new Foo()`, resolves to the class itself. Its
                // constructor is the member whose name equals the class's short name, and it is
                // cached under the name node so resolveCalledFunction can find it.
                IClass classNode = (IClass) nameDefinition;
                IDefinition constructorDefinition = classNode.getMemberByName(classNode.getShortName(), ASDefinitionFilter.createAllFunctionsFilter(caller));

                definitionCache.setDefinition(fNameNode, constructorDefinition);
                definitionCache.setDefinition(this, classNode);
                return classNode;
            }
        }
        else if ((this.fNameNode instanceof IIdentifierNode))
        {
            // This branch is reached only when the function-only pass found nothing for the name.
            if (((IIdentifierNode) fNameNode).getName().equals(IASKeywordConstants.SUPER))
            {
                // super(...) call: resolve to the base class and its constructor
                ClassNode containingClass = (ClassNode) this.getAncestorOfType(ClassNode.class);
                if (containingClass != null)
                {
                    // The base class is cast to ClassNode, so this branch handles only base
                    // classes that are ClassNode instances.
                    ClassNode baseClass = (ClassNode)containingClass.getBaseClassDefinition(new RecursionGuard());
                    if (baseClass != null)
                    {
                        IDefinition constructorDefinition = baseClass.getMemberByName(baseClass.getShortName(), ASDefinitionFilter.createAllFunctionsFilter(caller));

                        definitionCache.setDefinition(fNameNode, constructorDefinition);
                        definitionCache.setDefinition(this, baseClass);
                        return baseClass;
                    }
                }
            }
        }

        // The second pass uses the caller's own filter in place of the function-only one, so it
        // can find callees the first pass excluded.
        nameDefinition = fNameNode == null ? null : fNameNode.fillInDefinitionInformation(definitionCache, scope, filter, caller);

        if (nameDefinition != null)
        {
            if (nameDefinition instanceof VariableNode)
            {
                VariableNode variable = (VariableNode) nameDefinition;
                definition = variable.resolveVariableType(definitionCache);

                // Only a variable whose type is Class is cached for this call. Any other variable
                // is returned uncached, and the result is the variable itself, not its type.
                if (definition != null && definition.getQualifiedName().equals("Class")) //$NON-NLS-1$
                {
                    definitionCache.setDefinition(this, variable);
                }

                return variable;
            }
        }

        // Records a null definition for this node before giving up.
        definitionCache.setDefinition(this, null);
        return null;
    }
	
	@Override
	public String toString() 
	{
		ExpressionNode nameNode = getNameNode();
		String name = ""; //$NON-NLS-1$
		if (nameNode instanceof IIdentifierNode)
		{
			name = ((IIdentifierNode)nameNode).getName();
		}
		// Produces, for example, the node kind followed by ": foo" for a call to foo, or just the
		// kind and ": " when the callee is not an identifier.
		return this.getNodeKind() + ": " + name; //$NON-NLS-1$
	}

   	@Override
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		// Superclass fields are read first; every read below must match the order used in
		// writeObjectData.
		super.readObjectData(anInputStream);
		
		// A fresh, empty container is created so that deserialized arguments can be appended to
		// it.
		fArgumentsNode = new ContainerNode(2);
		// This flag matches the boolean that writeObjectData writes before the optional keyword
		// data.
		boolean hasNewKeyWord = anInputStream.readBoolean();
		if(hasNewKeyWord)
		{
			fNewKeywordNode = new KeywordNode(anInputStream);
		}
		
		fNameNode = (ExpressionNode )Serializer.getSerializer().deserializeObject(anInputStream);
		
        // The argument count is followed by exactly that many serialized expressions.
        int argumentCount = anInputStream.readInt();
		for (int i = 0; i < argumentCount; i++)
		{
            ExpressionNode argument = (ExpressionNode)Serializer.getSerializer().deserializeObject(anInputStream);
			fArgumentsNode.addChild(argument);
		}
	}
	
	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		// Superclass fields are written first so that readObjectData can consume them before this
		// class's fields.
		super.writeObjectData(anOutputStream);
		
		anOutputStream.writeBoolean(fNewKeywordNode != null);
		if(fNewKeywordNode != null)
		{
			fNewKeywordNode.writeObjectData(anOutputStream);
		}
		
		Serializer.getSerializer().serializeObject(fNameNode, anOutputStream);

        // Only ExpressionNode children are counted, so the count matches the number of objects
        // written below. For example, children [expr, other, expr] write 2 and then two
        // expressions.
        int argumentCount = 0;
        for (int i = 0; i < fArgumentsNode.getChildCount(); i++)
        {
            if (fArgumentsNode.getChild(i) instanceof ExpressionNode)
            {
                argumentCount++;
            }
        }
        anOutputStream.writeInt(argumentCount);
		// This second pass writes the same filtered children in their container order, which is
		// the order readObjectData adds them back.
		for(int i = 0; i < fArgumentsNode.getChildCount(); i++)
		{
            if (fArgumentsNode.getChild(i) instanceof ExpressionNode)
            {
                Serializer.getSerializer().serializeObject((ExpressionNode)fArgumentsNode.getChild(i), anOutputStream);
            }
		}
	}
}
