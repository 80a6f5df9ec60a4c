/*
 * Serves as the project root for an external project, which keeps no unit per source. Every file
 * node goes into one ProjectUnitNode, which is created with the root and parented to it.
 * getOrAddUnit ignores its argument and always returns that unit, and the add, remove and find
 * operations forward to it. Scope lookups go through the unit's project root, and the current
 * project root comes from the ExternalProject.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.internal.project.ExternalProject;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.internal.project.ProjectSource;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;
import com.adobe.flexbuilder.codemodel.tree.IImportNode;
import com.adobe.flexbuilder.codemodel.tree.IProjectRootNode;

import java.util.Collection;

import org.eclipse.core.runtime.Path;

public class ExternalProjectRootNode 
    extends BaseProjectRootNode
{

  private ExternalProject fExternalProject;
  /**
   * This single unit holds every file added to this root, whatever source the file comes from.
   */
  private ProjectUnitNode fProjectUnitNode = new ProjectUnitNode(new ProjectSource(
                                                                                   ProjectSource.ProjectSourceKind.TYPE_SOURCE, new Path(
                                                                                                                           ""), null),
                                                                                                                                                          false);
  public ExternalProjectRootNode(final ExternalProject anExternalProject)
  {
    // The unit is attached to this root in the constructor, before any file can be added through
    // it.
    fProjectUnitNode.setParent(this);
    fExternalProject = anExternalProject;
  }

  //--------------------------------------
  // BaseProjectRootNode
  //--------------------------------------

  @Override
  public void close(boolean aFullClose)
  {
  }

  @Override
  public ProjectUnitNode getOrAddUnit(ProjectSource aProjectSource)
  {
    // The source is ignored, so every caller shares the same unit.
    return fProjectUnitNode;
  }

  @Override
  public Project getProject()
  {
    return null;
  }
  
  public void addFileNode(FileNode aFileNode)
  {
    fProjectUnitNode.addFile(aFileNode);
  }
  
  public void removeFileNode(IFileNode aFileNode)
  {
    fProjectUnitNode.removeFile(aFileNode);
  }
  
  /**
   * Removal by name forwards to the unit, just as removal by node does.
   */
  public void removeFileNode(String aFileName)
  {
    fProjectUnitNode.removeFile(aFileName);
  }
  
  public IASNode getCurrentProjectRoot()
  {
    return fExternalProject.getCurrentProjectRoot();
  }
    
  @Override
  public IFileNode findFileNode(String aPath)
  {
    return fProjectUnitNode.findFileNode(aPath);
  }
  
  public void getAllImportNodes(Collection<IImportNode> aCollection)
  {
  }

  public void getAllImports(Collection<String> aCollection)
  {
  }

  public IASScope getScope()
  {
    // Returns null when the unit has no project root, so callers must handle a missing scope.
    if (fProjectUnitNode != null)
    {
      IProjectRootNode aNode = fProjectUnitNode.getProjectRoot();
      if (aNode != null)
        return aNode.getScope();
    }
    return null;
  }

  /**
   * Follows the same path as getScope but returns the project-level scope, and null under the same
   * conditions.
   */
  public IASScope getProjectScope()
  {
    if (fProjectUnitNode != null)
    {
      IProjectRootNode aNode = fProjectUnitNode.getProjectRoot();
      if (aNode != null)
        return aNode.getProjectScope();
    }
    return null;
  }
}
