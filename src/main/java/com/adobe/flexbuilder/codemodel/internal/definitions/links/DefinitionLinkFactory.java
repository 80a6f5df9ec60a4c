/*
 * Picks the link class for a definition and maintains existing links. createLink first returns a
 * link cached on the definition node, refreshing its project spec. Otherwise it walks an ordered
 * chain of instanceof tests, with classification enums choosing among local, argument, language
 * and member links. retargetDefinitionLink deep-copies a link by a serialize and deserialize round
 * trip and then rebinds the copy's spec to another project. refreshDefinitionLink is the shared
 * step that rebinds a link to the project of a definition.
 */
package com.adobe.flexbuilder.codemodel.internal.definitions.links;

import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.IPackage;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.internal.common.DAByteArrayOutputStream;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.internal.mxml.MXMLLanguageTagDefinition;
import com.adobe.flexbuilder.codemodel.internal.tree.BaseDefinitionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.VectorNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.BaseDefinitionMetaTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.mxml.MxmlIdAttribute;
import com.adobe.flexbuilder.codemodel.mxml.IState;
import com.adobe.flexbuilder.codemodel.project.IProject;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A factory class for use in creating definition links
 */
public class DefinitionLinkFactory
{

  
  /**
   * Links that are not BaseDefinitionLink subclasses hold no spec here and are left untouched.
   */
  public static void refreshDefinitionLink(IDefinitionLink defLink, IDefinition def)
  {
    if (defLink instanceof BaseDefinitionLink)
    {
      ((BaseDefinitionLink)defLink).updateProject(def);
    }
  }
  
  
  /**
   * Copies the link through serialization and points the copy at the given project.
   * 
   * @param defLink the link to copy
   * @param project the project the copy should refer to
   * @return the retargeted link, or null if it could not be created
   */
  public static IDefinitionLink retargetDefinitionLink(IDefinitionLink defLink, IProject project)
  {
    // A null target project gives null without copying anything.
    if (project == null)
      return null;
    
    try
    {
      DAByteArrayOutputStream byteStream = new DAByteArrayOutputStream();
      ObjectOutputStream oos = new ObjectOutputStream(byteStream);
      
      Serializer.getSerializer().serializeObject(defLink, oos);
      oos.flush();
      oos.close();
      
      // The copy's readObjectData already sets fSpec from the stored path, but updateProject below
      // overrides it with the target project's specification.
      IDefinitionLink retVal = (IDefinitionLink)Serializer.getSerializer().deserializeObject(new ObjectInputStream(new ByteArrayInputStream(byteStream.getDirectByteArray())));
      if (!(retVal instanceof BaseDefinitionLink))
        return null;
      ((BaseDefinitionLink)retVal).updateProject(project);
      return retVal;
    }
    catch (Exception e)
    {
      // swallow exception and return null
    }    
    
    // Reached only after an exception during the serialization round trip.
    return null;
  }
  
  
  /**
   * Create a definition link for a given definition, or return the one cached by the definition.
   * 
   * @param definition the definition to link to
   * @return the link, or null if no link type applies
   */
  public static IDefinitionLink createLink(IDefinition definition)
  {  
    // Query the definition to see if it has a definition link cached. If so, return that instead of creating a new definition link.
    if (definition instanceof BaseDefinitionNode)
    {
      // A cached link on a definition node is refreshed so its spec follows the node's current
      // project before it is returned.
      if (((BaseDefinitionNode)definition).hasCachedDefinitionLink())
      {
        Object obj = definition.getAdapter(IDefinitionLink.class);
        if (obj instanceof IDefinitionLink)
        {
          refreshDefinitionLink((IDefinitionLink)obj, definition);
          return (IDefinitionLink)obj;
        }
      }
    }
    else if (definition instanceof BaseDefinitionMetaTagNode)
    {
      if (((BaseDefinitionMetaTagNode)definition).hasCachedDefinitionLink())
      {
        Object obj = definition.getAdapter(IDefinitionLink.class);
        if (obj instanceof IDefinitionLink)
        {
          refreshDefinitionLink((IDefinitionLink)obj, definition);
          return (IDefinitionLink)obj;
        }
      }
    }
    else if (definition instanceof MXMLLanguageTagDefinition)
    {
      // Unlike the two cases above, the language tag's adapter link is returned with no cache
      // check and no refresh; if it yields no link, the tests below still run.
      Object obj = ((MXMLLanguageTagDefinition)definition).getAdapter(IDefinitionLink.class);
      if (obj instanceof IDefinitionLink)
        return (IDefinitionLink)obj;
    }
	   
	// ClassNode is tested before IInterface and IFunction; inner classes get InnerClassLink, every
	// other classification a TypeLink.
	if (definition instanceof ClassNode)
	{
		IClass.ClassClassification classification = ((ClassNode) definition).getClassClassification();
		if (classification == IClass.ClassClassification.INNER_CLASS)
			return new InnerClassLink((ClassNode) definition);
	
		return new TypeLink((IType)definition);
	}
	
    if (definition instanceof VectorNode)
    {
      return new VectorLink((VectorNode)definition);
    }
        
    if (definition instanceof IInterface)
      return new TypeLink((IType)definition);
    
    if (definition instanceof IFunction)
    {
      // LOCAL and FILE_MEMBER functions get a LocalDefinitionLink; every other classification
      // falls to FunctionLink.
      IFunction.FunctionClassification classification = ((IFunction)definition).getFunctionClassification();
      switch (classification)
      {
        case LOCAL:
        case FILE_MEMBER:
          return new LocalDefinitionLink(definition);
          
        default:
          return new FunctionLink((IFunction)definition);
      }
    }
    
    if (definition instanceof IVariable)
    {
      // IState is checked before the classification switch, so a state gets a StateLink whatever
      // its variable classification.
      if(definition instanceof IState){
    	  return new StateLink((IState)definition);
      }
      
      IVariable var = (IVariable)definition;
      IVariable.VariableClassification varClass = var.getVariableClassification();
      switch (varClass)
      {
        case LOCAL:
        case FILE_MEMBER:
          return new LocalDefinitionLink(definition);
          
        // Arguments become FunctionArgumentLink, which keeps a link to the enclosing function plus
        // the argument's name and type.
        case ARGUMENT:
          return new FunctionArgumentLink((IVariable)definition);
          
        case MXML_ID:
          // MXML id attributes share one instance, so this link resolves to it directly; built
          // with the no-arg constructor, it carries no project spec, and any link resolving to
          // that same instance counts as equal.
          return new BaseDefinitionLink()
          {
            public IDefinition resolveLink()
            {
              return MxmlIdAttribute.getInstance();
            }

            @Override
            public boolean equals(Object obj)
            {
              if (obj instanceof IDefinitionLink)
                return ((IDefinitionLink)obj).resolveLink() == MxmlIdAttribute.getInstance();
              return false;
            }

            @Override
            public int hashCode()
            {
              return MxmlIdAttribute.getInstance().hashCode();
            }};
         
        default:
          return new VariableLink((IVariable)definition);
      }
    }
    if (definition instanceof INamespace)
    {
      INamespace nsDef = (INamespace)definition;
      INamespace.NamespaceClassification classification = nsDef.getNamespaceClassification();
      switch (classification)
      {
        case LOCAL:
        case FILE_MEMBER:
          return new LocalDefinitionLink(definition);
          
        // Language namespaces get their own link class; other non-local classifications use
        // NamespaceLink.
        case LANGUAGE:
          return new LanguageNamespaceLink(nsDef);
          
        default:
          return new NamespaceLink(nsDef);
      }
    }
    
    // Reached when a metadata tag node had no usable cached link and matched none of the tests
    // above.
    if (definition instanceof BaseDefinitionMetaTagNode)
    {
      return new MetaDefinitionTagLink((BaseDefinitionMetaTagNode)definition);
    }
    
    if (definition instanceof IPackage)
    {
      return new PackageLink((IPackage)definition);
    }
    
    
    // Last resort, we couldn't find an appropriate definition link to hand back.
    return null;
  }
}
