/*
 * Holds a 'default xml namespace' statement as a keyword node and an expression node, which
 * setChildren exposes in that order. Only the expression is serialized, so a node rebuilt from a
 * stream has no keyword node.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.internal.common.Serializer;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The DefaultXMLStatementNode class represents the default xml namespace statement. 
 * It has a single keyword node representing 'default' followed by an expression node. 
 *
 */
public class DefaultXMLStatementNode extends TreeNode
{
    protected ExpressionNode fExpression;
    protected KeywordNode fKeyword;

    public DefaultXMLStatementNode(KeywordNode key)
    {
        fKeyword = key;
    }

    public DefaultXMLStatementNode(ObjectInputStream anInputStream) throws Exception
    {
        // fKeyword stays null here, because the stream carries only the expression.
        readObjectData(anInputStream);
    }
    
    public void setExpressionNode(ExpressionNode expression)
    {
        // A null argument is ignored, and the current expression is kept.
        if (expression != null)
            this.fExpression = expression;
    }

    protected int getInitialChildCount()
    {
        // Room for the keyword and the expression.
        return 2;
    }

    protected void setChildren()
    {
        addChildInOrder(fKeyword);
        addChildInOrder(fExpression);
    }
    
    public ExpressionNode getExpressionNode()
    {
        return fExpression;
    }

    public KeywordNode getKeywordNode()
    {
        return fKeyword;
    }
    /* (non-Javadoc)
     * @see com.adobe.flexbuilder.codemodel.internal.tree.NodeBase#writeObjectData(java.io.ObjectOutputStream)
     */
    public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
    {
        // Only the expression goes to the stream, with no base-class data; readObjectData reads
        // back exactly this one object.
        Serializer.getSerializer().serializeObject(fExpression, anOutputStream);
    }
    /* (non-Javadoc)
     * @see com.adobe.flexbuilder.codemodel.internal.tree.NodeBase#readObjectData(java.io.ObjectInputStream)
     */
    public void readObjectData(ObjectInputStream anInputStream) throws Exception
    {
        fExpression = (ExpressionNode)Serializer.getSerializer().deserializeObject(anInputStream);
    }
}
