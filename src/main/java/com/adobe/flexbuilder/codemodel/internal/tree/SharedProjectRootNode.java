/*
 * Root tree node shared by a SharedProject. It owns one ProjectUnitNode child for each project
 * source key and delegates scope lookups to whichever ProjectRootNode is currently installed.
 * getOrAddUnit creates units on demand and keeps the synchronized map and the child list in step.
 * removeUnit closes a unit before dropping it from both. close(false) keeps units whose keys are
 * still a source of some Project in the ProjectManager, while close(true) removes every unit.
 * getProject, getScope and getProjectScope resolve through the parent's current project or root at
 * each call, so their results change when those are swapped.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.project.BaseProjectSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.FileSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.internal.project.ProjectManager;
import com.adobe.flexbuilder.codemodel.internal.project.ProjectSource;
import com.adobe.flexbuilder.codemodel.internal.project.SharedProject;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.project.IProjectManager;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;
import com.adobe.flexbuilder.codemodel.tree.IImportNode;
import com.adobe.flexbuilder.codemodel.tree.IProjectRootNode;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Hybrid of BaseProjectRootNode and ProjectRootNode. Presents both
 * ProjectUnitNode and ProjectRootNode functionality at once. As a node, it
 * contains all ProjectUnits, and as the root, it contains all members from the
 * old root.
 */
public class SharedProjectRootNode extends BaseProjectRootNode
{
    /** Project this belongs to. */
    protected SharedProject fParentProject;

    /** The current ProjectRootNode for this SharedProject. */
    protected ProjectRootNode fCurrentProjectRoot;

    /**
     * Maps a ProjectSource key to its unit. The map is synchronized only for single calls;
     * check-then-put sequences lock on this node instead.
     */
    protected Map<String, ProjectUnitNode> fUnits;

    public SharedProjectRootNode(SharedProject parentProject)
    {
        fParentProject = parentProject;
        fCurrentProjectRoot = null;
        fUnits = Collections.synchronizedMap(new HashMap<String, ProjectUnitNode>());
    }

    /**
     * The Project that this belongs to.
     * 
     * @return Project that this belongs to.
     */
    @Override
    public Project getProject()
    {
        // When using this, make sure you have locked onto the SharedProject so
        // that calls to getProject.getSpecification() will
        // not be permanently directed to a different Project.
        if (fParentProject != null)
            return fParentProject.getCurrentProject();

        return null;
    }

    /**
     * An argument that is neither a ProjectRootNode nor null is ignored and the previous root
     * stays in place; null clears the root.
     */
    public void setCurrentProjectRoot(IProjectRootNode currentProjectRoot)
    {
        if (currentProjectRoot instanceof ProjectRootNode || currentProjectRoot == null)
            fCurrentProjectRoot = (ProjectRootNode) currentProjectRoot;
    }

    public ProjectRootNode getCurrentProjectRoot()
    {
        return fCurrentProjectRoot;
    }

    @Override
    public IASScope getProjectScope()
    {
        if (fCurrentProjectRoot != null)
            return fCurrentProjectRoot.getProjectScope();
        else
            return null;
    }

    /**
     * Both import collectors leave the passed collection unchanged.
     */
    @Override
    public void getAllImportNodes(Collection<IImportNode> imports)
    {
    }

    @Override
    public void getAllImports(Collection<String> imports)
    {
    }

    @Override
    public IASScope getScope()
    {
        if (fCurrentProjectRoot != null)
            return fCurrentProjectRoot.getScope();
        else
            return null;
    }

    @Override
    public IFileNode findFileNode(String sPathName)
    {
        // Searches only when the parent has a BaseProjectSpecification. The unit is looked up
        // through a FileSpecification built from the path, and the file search is delegated to
        // that unit. A missing unit yields null.
        if (fParentProject != null
                && fParentProject.getSpecification() instanceof BaseProjectSpecification)
        {
            FileSpecification spec = new FileSpecification(sPathName);
            ProjectUnitNode unit = spec.getProjectUnitForFile(fParentProject, false);
            return unit != null ? unit.findFileNode(sPathName) : null;
        }
        return null;
    }

    @Override
    public ProjectUnitNode getOrAddUnit(ProjectSource source)
    {
        String key = source.getKey();

        // Locking on this node makes containsKey-then-put atomic, so two threads asking for the
        // same key get one unit instead of two children. The lock also serializes this with
        // removeUnit.
        synchronized (this)
        {
            if (fUnits.containsKey(key))
                return fUnits.get(key);

            ProjectUnitNode node = new ProjectUnitNode(source, true);
            fUnits.put(key, node);

            // The unit becomes a tree child at the same moment it enters the map, which keeps the
            // two in step.
            addChild(node);

            return node;
        }
    }

    private void removeUnit(String key)
    {
        ProjectUnitNode unit = fUnits.get(key);

        if (unit != null)
        {
            // close runs before the lock is taken; only the map and child removal happen while
            // holding this node's monitor.
            unit.close();

            synchronized (this)
            {
                fUnits.remove(key);
                removeChild(unit);
            }
        }
    }

    @Override
    public void close(boolean allClosing)
    {
        // Stays empty when allClosing is true, which makes every unit eligible for removal.
        HashSet<String> keptSourcePaths = new HashSet<String>();

        if (!allClosing)
        {
            IProjectManager imanager = CMFactoryInternal.getManager();

            if (imanager instanceof ProjectManager)
            {
                ProjectManager manager = (ProjectManager) imanager;

                // Collects keys from every Project the manager holds, not only this node's
                // project, so a source still used by any project keeps its unit.
                for (Iterator<Project> projects = manager.getProjects(); projects.hasNext();)
                {
                    IProject iproject = projects.next();
                    if (iproject instanceof Project)
                    {
                        Project project = (Project) iproject;
                        IProjectSpecification ispec = project.getSpecification();
                        if (ispec instanceof BaseProjectSpecification)
                        {
                            BaseProjectSpecification spec = (BaseProjectSpecification) ispec;
                            ProjectSource[] sources = spec.getAllSources();
                            for (int i = 0; i < sources.length; i++)
                                keptSourcePaths.add(sources[i].getKey());
                        }
                    }
                }
            }
        }

        // Keys are copied to an array first because removeUnit changes fUnits during the loop;
        // iterating the live key set would then fail.
        for (String key : fUnits.keySet().toArray(new String[0]))
            if (!keptSourcePaths.contains(key))
                removeUnit(key);
    }
}
