/*
 * Holds the project specification shared by every definition link and uses it to re-find
 * definitions in the current project model. The spec is captured from a definition's project or
 * from a project, written to a stream as the project path string, and recovered on read by
 * matching that string against the manager's projects. Subclasses supply resolveLink, equals and
 * hashCode. The two findNewestDefinition helpers look up a top-level definition by qualified name
 * and exact class in the file at a path, so a link can follow a file that has been reparsed.
 */
package com.adobe.flexbuilder.codemodel.internal.definitions.links;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;

import org.eclipse.core.runtime.Path;

abstract class BaseDefinitionLink implements IDefinitionLink {

  /**
   * Casts to NodeBase, so the definition must be a tree node; with no project, fSpec stays null
   * and resolveProject later yields null.
   */
  BaseDefinitionLink(IDefinition def)
  {
    IProject proj = ((NodeBase)def).getProject();
    if (proj != null)
      fSpec = proj.getSpecification();
  }

  BaseDefinitionLink()
  {
    super();
  }
  
  
  protected void updateProject(IDefinition def)
  {
    IProject proj = ((NodeBase)def).getProject();
    if (proj != null)
      fSpec = proj.getSpecification();    
  }
  
  
  protected void  updateProject(IProject proj)
  {
    if (proj != null)
      this.fSpec = proj.getSpecification();    
  }
  
  
  protected IProject resolveProject()
  {
    if (this.fSpec != null)
      return CMFactoryInternal.getManager().getProjectFor(this.fSpec);
    return null;
  }
  
  
  /**
   * Returns null unless the project resolves to a Project, the path is non-null and the file is
   * found; a match needs an equal qualified name and the exact runtime class, not a subclass.
   */
  protected IDefinition findNewestDefinition(String qualifedName, String path, Class<? extends IDefinition> classType)
  {
    IProject proj = resolveProject();
    
    if (!(proj instanceof Project))
      return null;
    
    if (path == null)
      return null;
    
    IFileNode fileNode = proj.findFileNodeInProject(new Path(path));
    if (fileNode != null)
    {
      IDefinition[] defs = fileNode.getAllTopLevelDefinitions(true, true);
      for (int i = 0; i < defs.length; i++)
      {
        if (defs[i].getQualifiedName().compareTo(qualifedName) == 0 && defs[i].getClass().equals(classType))
          return defs[i];
      }
    }    
    
    return null;
  }
  
  
  protected IDefinition findNewestDefinition(String qualifedName, IDefinition def)
  {
    if (def != null)
    {
      String path = def.getContainingFilePath();
      
      IProject proj = resolveProject();
      if (!(proj instanceof Project))
        return def;
      
      if (path == null)
        return def;
      
      IFileNode fileNode = proj.findFileNodeInProject(new Path(path));
      // If the file node found is the one def already sits in, def is current and is returned as
      // is; otherwise the fresh file node is searched, and no match there gives null rather than
      // the stale def.
      if (fileNode != null && (fileNode != def.getAncestorOfType(IFileNode.class)))
      {
        IDefinition[] defs = fileNode.getAllTopLevelDefinitions(true, true);
        for (int i = 0; i < defs.length; i++)
        {
          if (defs[i].getQualifiedName().compareTo(qualifedName) == 0 && defs[i].getClass().equals(def.getClass()))
            return defs[i];
        }
        
        // no matching top level definition in the current file node
        return null;
      }
    }
    
    return def;
  }  
  

  public void readObjectData(ObjectInputStream anInputStream) throws Exception
  {
    String oss = anInputStream.readUTF();
    
    // There is no break, so if several projects share the path the last one wins; with no match
    // fSpec keeps its prior value.
    Iterator<Project> projects = CMFactoryInternal.getManager().getProjects();
    while (projects.hasNext()) 
    {
      IProjectSpecification spec = projects.next().getSpecification();
      if (spec != null)
      {
        if (spec.getPath().toOSString().compareTo(oss) == 0)
          this.fSpec = spec;
      }
    }
  }


  public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
  {
    anOutputStream.writeUTF((fSpec != null? fSpec.getPath().toOSString() : ""));
  }  
  
  
  protected IProjectSpecification fSpec;
  
  
  @Override
  public abstract int hashCode();

  @Override
  public abstract boolean equals(Object obj);

}
