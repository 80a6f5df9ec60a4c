/*
 * Represents a while or do-while loop on top of ConditionalNode. The constructor decides the loop
 * kind from the keyword token. setChildren uses that kind to order condition and body as they
 * appear in source. The kind is serialized by enum name after the superclass data, so reading must
 * follow the same order.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import antlr.Token;

import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASTokenTypes;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IWhileLoopNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class WhileLoopNode extends ConditionalNode implements IWhileLoopNode
{
  protected WhileLoopKind fKind;

  public WhileLoopNode(ASScope aParentScope, IASToken whileOrDoKeywordToken)
  {
    super(aParentScope, whileOrDoKeywordToken);
    
    if(whileOrDoKeywordToken != null)
    {
      // The loop's start position is taken from the keyword token, which is only possible when a
      // token exists.
      startBefore((Token) whileOrDoKeywordToken);
          
      // TOKEN_KEYWORD_WHILE is the token type of the 'while' keyword
      this.fKind = whileOrDoKeywordToken.getType() == ASTokenTypes.TOKEN_KEYWORD_WHILE ? WhileLoopKind.WHILE : WhileLoopKind.DO;
    }
    else // no keyword token: default to a do loop
    {
      // With no token there is nothing to classify, so the loop is treated as a do loop.
      this.fKind = WhileLoopKind.DO;
    }
  }
  
    

  @Override
  protected void setChildren()
  {
    // A do loop's body precedes its condition in source, so children are added body first; a while
    // loop adds the condition first.
    if (this.fKind == WhileLoopKind.DO)
    {
      addChildInOrder(fContentsNode);
      addChildInOrder(fConditionalNode);
    }
    else
    {
      addChildInOrder(fConditionalNode);
      addChildInOrder(fContentsNode);
    }
  }
  
  public WhileLoopKind getKind()
  {
    return this.fKind;
  }

  @Override
  public void readObjectData(ObjectInputStream anInputStream) throws Exception
  {
    super.readObjectData(anInputStream);
    
    // Must mirror writeObjectData: superclass data first, then the kind name. valueOf throws on
    // any name that is not a WhileLoopKind constant.
    this.fKind = WhileLoopKind.valueOf(anInputStream.readUTF());
  }
  
  @Override
  public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
  {
    super.writeObjectData(anOutputStream);
    
    anOutputStream.writeUTF(this.fKind.name());
  }
  
}
