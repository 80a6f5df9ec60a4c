/*
 * Statement node for a throw statement. The superclass handles construction from a token or from a
 * stream and holds the expression that getThownExpression returns.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.IThrowStatementNode;

import java.io.ObjectInputStream;

public class ThrowsStatementNode extends BaseStatementExpressionNode implements IThrowStatementNode
{
    public ThrowsStatementNode(IASToken thrownExpression)
    {
        super(thrownExpression);

    }

    public ThrowsStatementNode(ObjectInputStream inputStream) throws Exception
    {
        super(inputStream);
    }

    public IExpressionNode getThownExpression()
    {
        return fExpressionNode;
    }
}
