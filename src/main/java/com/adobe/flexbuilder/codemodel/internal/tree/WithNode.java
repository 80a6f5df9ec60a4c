/*
 * Represents a with statement by reusing ConditionalNode: the conditional expression slot holds
 * the with target, which getTargetExpression returns and which is labelled "Target" among the
 * children.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.IWithStatementNode;

public class WithNode extends ConditionalNode implements IWithStatementNode
{
  public WithNode(ASScope parentScope, IASToken token)
  {
    super(parentScope, token);
  }
  
  public WithNode(ASScope parentScope, ExpressionNode expression)
  {
    // No keyword token is passed, so the node gets no start position from one; the given
    // expression becomes the target.
    super(parentScope, null);

    setConditionalExpression(expression);
  }

  public IExpressionNode getTargetExpression()
  {
    return this.fConditionalNode;
  }
  
  @Override
  protected String getLabelForChild(IASNode child)
  {
    // Identity comparison: only the exact target node gets the "Target" label, and every other
    // child falls back to the superclass label.
    if(child == fConditionalNode)
    {
      return "Target";
    }
    
    return super.getLabelForChild(child);
  }
}
