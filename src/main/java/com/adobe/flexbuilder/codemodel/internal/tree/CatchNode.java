/*
 * A catch clause whose argument node and contents block form its two children. populateScope fills
 * the block's own scope and then adds the caught argument to it, so the argument becomes a
 * definition of the catch body. Serialization stores the argument behind a presence flag, after
 * the base statement data.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.definitions.IArgument;
import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.ICatchNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CatchNode extends BaseStatementNode implements ICatchNode
{
    protected ArgumentNode fArgumentNode;
    
    public CatchNode(ASScope scope, ArgumentNode argNode)
    {
        super(scope);
        fArgumentNode = argNode;
    }
    
    public IArgument getCatchClause()
    {
        return fArgumentNode;
    }
    
    protected int getInitialChildCount()
    {
        // Matches the two children that setChildren adds: the argument, then the contents.
        return 2;
    }
    
    protected void setChildren()
    {
        addChildInOrder(fArgumentNode);
        addChildInOrder(fContentsNode);
    }
    
    protected String getLabelForChild(IASNode child)
    {
        if (child == fContentsNode)
        {
            return "Contents";
        }
        else if (child == fArgumentNode)
        {
            return "Argument";
        }

        // Nothing matched.
        return super.getLabelForChild(child);
    }
    
    /* (non-Javadoc)
     * @see com.adobe.flexbuilder.codemodel.internal.tree.ContainerNode#populateScope(com.adobe.flexbuilder.codemodel.internal.definitions.ASScope)
     */
    @Override
    public void populateScope(ASScope scope)
    {
        // The passed-in scope is unused. Without a contents block nothing is registered, not even
        // the argument.
        if (this.fContentsNode != null)
        {
            this.fContentsNode.populateScope(fContentsNode.getASScope());
            // The argument goes into the block's scope only after the block's own children have
            // registered there.
            this.fContentsNode.getASScope().addDefinition(this.fArgumentNode);
        }
    }
    public void readObjectData(ObjectInputStream anInputStream) throws Exception
    {
        super.readObjectData(anInputStream);
        // This flag, written by writeObjectData, says whether an argument node follows. When it is
        // false, fArgumentNode keeps its prior value.
        boolean argNodeWritten = anInputStream.readBoolean();
        if (argNodeWritten)
            fArgumentNode = new ArgumentNode(anInputStream);
    }

    public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
    {
        super.writeObjectData(anOutputStream);
        anOutputStream.writeBoolean(fArgumentNode != null);
        if (fArgumentNode != null)
            fArgumentNode.writeObjectData(anOutputStream);
    }
}
