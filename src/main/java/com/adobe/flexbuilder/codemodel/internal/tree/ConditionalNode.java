/*
 * A statement made of a condition expression and a contents block, opened by a keyword token. The
 * constructor can move the node's start back to the keyword, and setChildren lists the condition
 * before the contents that the base class adds. Serialization appends the condition after the base
 * statement data.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import antlr.Token;

import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IConditionalNode;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * This node represents a statement with a conditional expression.
 */
public class ConditionalNode extends BaseStatementNode implements IConditionalNode
{
    /**
     * Expression targeted by the conditional.
     */
    protected ExpressionNode fConditionalNode;

    public ConditionalNode(ASScope scope, IASToken keyword)
    {
        super(scope);

        // When given, the keyword token becomes the node's start, so the span covers it. The
        // IASToken must also be an antlr Token for this cast to work.
        if (keyword != null)
            startBefore((Token) keyword);
    }

    /**
     * May be set to null. getConditional and getConditionalNode return this same field with
     * different declared types.
     */
    public void setConditionalExpression(ExpressionNode conditional)
    {
        fConditionalNode = conditional;
    }

    public IExpressionNode getConditional()
    {
        return fConditionalNode;
    }
    
    public ExpressionNode getConditionalNode()
    {
        return fConditionalNode;
    }

    public void readObjectData(ObjectInputStream anInputStream) throws Exception
    {
        super.readObjectData(anInputStream);
        fConditionalNode = (ExpressionNode)Serializer.getSerializer().deserializeObject(anInputStream);
    }

    public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
    {
        super.writeObjectData(anOutputStream);

        // Written even when null, so readObjectData always reads one object after the base data.
        Serializer.getSerializer().serializeObject(fConditionalNode, anOutputStream);
    }
    
    protected int getInitialChildCount()
    {
        // Sized for the condition and the contents.
        return 2;
    }

    protected void setChildren()
    {
        // Added first, so the condition comes before the contents in child order.
        addChildInOrder(fConditionalNode);
        super.setChildren();
    }

    protected String getLabelForChild(IASNode child)
    {
        if (child == fContentsNode)
            return "Contents";
        else if (child == fConditionalNode)
            return "Conditional";

        // Nothing matched.
        return super.getLabelForChild(child);
    }
}
