/*
 * Links a function argument through a link to its enclosing function plus the argument's name and
 * declared type. resolveLink resolves the function link and scans that function's current argument
 * list for an entry with the same name and type. The three fields are written after the base
 * project path, each behind a presence flag, and read back in the same order. Equality and hashing
 * use only these fields, not the project spec.
 */
package com.adobe.flexbuilder.codemodel.internal.definitions.links;

import com.adobe.flexbuilder.codemodel.definitions.IArgument;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.internal.tree.FunctionNode;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A definition link for arguments in a function
 *
 */
public class FunctionArgumentLink extends BaseDefinitionLink
{
  private IDefinitionLink	fFunctionLink;
  private String 					fVarType;
  private String          fName;
  
  /**
   * Deserializing constructor: fSpec and all three fields come only from the stream, through the
   * overridable readObjectData.
   */
  public FunctionArgumentLink(ObjectInputStream anInputStream) throws Exception
  {
    this.readObjectData(anInputStream);
  }
  
  FunctionArgumentLink(IVariable def)
  {
    super(def);

    // If the variable is not an argument or has no enclosing FunctionNode, all fields stay null
    // and resolveLink returns null.
    if (def.getVariableClassification() == IVariable.VariableClassification.ARGUMENT)
    {
      IASNode functionNode = def.getAncestorOfType(FunctionNode.class);
      if (functionNode != null)
      {
        // The function link comes from the factory, so it may be a cached link already stored on
        // the function node.
        fFunctionLink = DefinitionLinkFactory.createLink((IDefinition)functionNode);
        fVarType = def.getVariableType();
        fName = def.getName();
      }
    }
  }
  
  public void 	readObjectData(ObjectInputStream anInputStream) throws Exception
  {
    super.readObjectData(anInputStream);
    
    // Order must match writeObjectData: name, type, then the nested function link, each preceded
    // by a boolean saying whether it is present.
    if (anInputStream.readBoolean())
      fName = anInputStream.readUTF();
    
    if (anInputStream.readBoolean())
      fVarType = anInputStream.readUTF();
    
    if (anInputStream.readBoolean())
      fFunctionLink = (IDefinitionLink)Serializer.getSerializer().deserializeObject(anInputStream);
  }
  
  public void 	writeObjectData(ObjectOutputStream anOutputStream) throws Exception
  {
    super.writeObjectData(anOutputStream);
    
    anOutputStream.writeBoolean((fName != null));
    if (fName != null)
      anOutputStream.writeUTF(fName);
    
    anOutputStream.writeBoolean((fVarType != null));
    if (fVarType != null)
      anOutputStream.writeUTF(fVarType);
    
    anOutputStream.writeBoolean((fFunctionLink != null));
    if (fFunctionLink != null)
      Serializer.getSerializer().serializeObject(fFunctionLink, anOutputStream);
  }
  
  public IDefinition resolveLink()
  {
    if (fFunctionLink == null)
      return null;
    
    IDefinition theFunction = fFunctionLink.resolveLink();
    if (theFunction instanceof IFunction)
    {
     IArgument[] args = ((IFunction)theFunction).getArguments();
     for (int i = 0; i < args.length; i++)
     {
       // The first argument with equal name and type wins; a function whose argument was renamed
       // or retyped yields null.
       if(args[i].getName().compareTo(fName) == 0 && args[i].getVariableType().compareTo(fVarType) == 0)
         return args[i];
     }
    }
    return null;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    // Combines, with the usual multiplier of 31, the same three fields that equals compares, null
    // counting as 0, so equal links hash alike.
    result = prime * result + ((fFunctionLink == null) ? 0 : fFunctionLink.hashCode());
    result = prime * result + ((fName == null) ? 0 : fName.hashCode());
    result = prime * result + ((fVarType == null) ? 0 : fVarType.hashCode());
    return result;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (!(obj instanceof FunctionArgumentLink))
      return false;
    FunctionArgumentLink other = (FunctionArgumentLink)obj;
    if (fFunctionLink == null)
    {
      if (other.fFunctionLink != null)
        return false;
    }
    else if (!fFunctionLink.equals(other.fFunctionLink))
      return false;
    if (fName == null)
    {
      if (other.fName != null)
        return false;
    }
    else if (!fName.equals(other.fName))
      return false;
    if (fVarType == null)
    {
      if (other.fVarType != null)
        return false;
    }
    else if (!fVarType.equals(other.fVarType))
      return false;
    return true;
  }
}
