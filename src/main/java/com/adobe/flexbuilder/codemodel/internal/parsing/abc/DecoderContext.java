/*
 * Collects state shared during decoding: a table from namespace URI to short name, seeded with one
 * built-in URI mapped to public, and sets of class, function and variable QNames that callers add
 * to and test by membership. clear empties all four collections and then reseeds the built-in
 * entry, so that entry is present both after construction and after each clear.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing.abc;

import com.adobe.flexbuilder.codemodel.common.INamespaceConstants;
import com.adobe.flexbuilder.codemodel.internal.tree.NamespaceNode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import macromedia.abc.QName;

/**
 * The DecoderContext class will hold information that will be used
 * to help decode the abc into something recognizable to the user.
 * 
 */
public class DecoderContext
{
   private Map<String, String> fNamespace;

   private Set<QName> fClassNames;
   private Set<QName> fFunctions;
   private Set<QName> fVariables;
   
   /**
    * Namespace nodes whose short name equals this are skipped by addNamespace, so no URI is ever
    * mapped to the short name AS3.
    */
   private final String AS3 = "AS3";
   
   public DecoderContext()
   {
      fNamespace = new HashMap<String, String>(10);
      fNamespace.put("http://adobe.com/AS3/2006/builtin", INamespaceConstants.public_);
      
      fClassNames = new HashSet<QName>(1000);
      fFunctions = new HashSet<QName>(1000);
      fVariables = new HashSet<QName>(1000);
   }
   
   public void clear()
   {
      fNamespace.clear();
      fClassNames.clear();
      fFunctions.clear();
      fVariables.clear();
      
      // put the hard-coded AS3 in
      fNamespace.put("http://adobe.com/AS3/2006/builtin", INamespaceConstants.public_);
   }
   
   public void addNamespace(NamespaceNode node)
   {
      if (node.getShortName().equals(AS3))
      {
         return; // we don't want to add AS3 in
      }
      
      // A later node with the same URI replaces the short name stored earlier.
      fNamespace.put(node.getURI(), node.getShortName());
   }
   
   public void addClassName(QName name)
   {
      fClassNames.add(name);
   }
   
   public boolean hasClassName(QName name)
   {
      return fClassNames.contains(name);
   }
   
   public void addFunctionName(QName name)
   {
      fFunctions.add(name);
   }
   
   public boolean hasFunctionName(QName name)
   {
      return fFunctions.contains(name);
   }
   
   public void addVariableName(QName name)
   {
      fVariables.add(name);
   }
   
   public boolean hasVariableName(QName name)
   {
      return fVariables.contains(name);
   }
   
   /**
    * Returns null for any URI that was never added, apart from the seeded built-in one.
    */
   public String getNamespaceForURI(String uri)
   {
      return fNamespace.get(uri);
   }
}
