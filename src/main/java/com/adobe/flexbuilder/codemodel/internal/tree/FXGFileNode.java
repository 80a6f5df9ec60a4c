/*
 * Marks a source file as FXG while reusing the MXML file node's construction, both from a source
 * path and from a serialized stream. The only addition is an FXG version, reported as a fixed
 * value.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.internal.tree.mxml.MXMLFileNode;
import com.adobe.flexbuilder.codemodel.tree.IFXGFileNode;

import java.io.ObjectInputStream;

import org.osgi.framework.Version;

public class FXGFileNode
    extends MXMLFileNode
    implements IFXGFileNode
{

  public FXGFileNode(String aSourcePath)
  {
    super(aSourcePath);
  }

  private static final long serialVersionUID = 6013411852830750796L;

  public FXGFileNode(ObjectInputStream anInputStream)
      throws Exception
  {
    super(anInputStream);
  }

  //--------------------------------------------------------------------------
  //
  // Implementation of IFXGFileNode
  //
  //--------------------------------------------------------------------------

  public Version getFXGVersion()
  {
    // A new Version object with the same value is made on every call, whatever the file contains.
    return new Version(1,0,0);
  }

}
