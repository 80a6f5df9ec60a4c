package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;

import java.io.ObjectInputStream;

/**
 * A body node for XML literals. Typically contains one {@link LiteralNode} of type
 * <code>XML</code> whose text contents is the text contents assigned to that literal.
 */
public class XMLContentNode extends BaseLiteralContainerNode
{
  public XMLContentNode()
  {
    super( new LiteralNode( IASLanguageConstants.XML, ""));
  }

  /**
   * Constructs a new <code>XMLContentNode</code> from the given input stream.
   * 
   * @param anInputStream input stream to read from
   * @throws Exception if thrown while reading from the input stream
   */
  public XMLContentNode(ObjectInputStream anInputStream) throws Exception
  {
    super(anInputStream);
  }

  public String getType()
  {
    return IASLanguageConstants.XML;
  }

}
