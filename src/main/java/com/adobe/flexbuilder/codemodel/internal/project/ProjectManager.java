/*
 * Keeps the workspace's code-model projects plus one shared and one external project, maps file
 * paths, documents and SWC outputs to the project that owns them, and routes file change, removal
 * and preload events into the project units that hold each file. Lookups scan fProjects in the
 * order projects were added, and the first match wins. A successful lookup also records that
 * project as the shared project's current project, and getLastProject later reads it back. A
 * one-entry cache of the last file-to-project lookup is cleared on every change to the project
 * list. Most entry points assert that the code-model lock is already held.
 */
package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.Cacher;
import com.adobe.flexbuilder.codemodel.internal.concurrent.ASParserWorkerFactory;
import com.adobe.flexbuilder.codemodel.internal.concurrent.ConcurrentParser;
import com.adobe.flexbuilder.codemodel.internal.concurrent.ReparseResultPayload;
import com.adobe.flexbuilder.codemodel.internal.concurrent.SWCLibraryWorkerFactory;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.ResourceHandlerManager.ParseResult;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.ResourceHandlerManager.ReparseResult;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.SWCFileHandler;
import com.adobe.flexbuilder.codemodel.internal.tree.FileNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ProjectUnitNode;
import com.adobe.flexbuilder.codemodel.project.IDocumentSpecification;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.project.IProjectManager;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * This class provides the structure for maintaining IProject and ProjectUnit
 * objects and linking up the proper IProject with the proper file on disk.
 */
public class ProjectManager implements IProjectManager
{

    /**
     * Kind of resource change passed to fileChanged. reparseSavedFile treats only CHANGED
     * differently: it forces a reparse even when the cached node is not older than the file. ADDED
     * and REMOVED behave the same as a null delta.
     */
    public static enum ResourceEvent
    {
        CHANGED, ADDED, REMOVED
    };

    public ProjectManager()
    {
        // The constructor always creates the shared and external projects, each with its own new
        // specification, so the unguarded uses of fExternalProject and fSharedProject elsewhere
        // rely on this.
        fProjects = new ArrayList<Project>();
        fSharedProject = new SharedProject(new SharedProjectSpecification());
        fExternalProject = new ExternalProject(new ExternalProjectSpecification());
    }

    /**
     * @see IProjectManager#getProjects()
     */
    @Override
    public Iterator<Project> getProjects()
    {
        // Returns the live iterator of the internal ArrayList, so adding or closing a project
        // while a caller is still iterating makes the iterator fail with
        // ConcurrentModificationException.
        return fProjects.iterator();
    }

    /**
     * @see IProjectManager#getCMProjectFor(IProjectSpecification)
     */
    @Override
    public Project getCMProjectFor(IProjectSpecification projectSpec)
    {
        // A null specification yields null; otherwise the lookup is done by the specification's
        // path.
        if (projectSpec != null)
        {
            return getCMProjectFor(projectSpec.getPath());
        }
        else
        {
            return null;
        }
    }

    /**
     * @see IProjectManager#getCMProjectFor(IPath)
     */
    @Override
    public Project getCMProjectFor(IPath projectSpec)
    {
        // Scans linearly for the first project whose specification path equals the given path. As
        // a side effect the match becomes the shared project's current project, which
        // getLastProject and the external-project fallback depend on.
        assert CMFactoryInternal.hasLockObject();
        if (fProjects == null || fProjects.isEmpty() || projectSpec == null)
        {
            return null;
        }
        Project proj;
        for (Iterator<Project> it = fProjects.iterator(); it.hasNext();)
        {
            proj = it.next();
            if (projectSpec.equals(proj.getSpecification().getPath()))
            {
                if (fSharedProject != null)
                {
                    fSharedProject.setCurrentProject(proj);
                }
                return proj;
            }
        }
        return null;
    }

    /**
     * @see IProjectManager#getProjectFor(IProjectSpecification)
     */
    @Override
    public IProject getProjectFor(IProjectSpecification projectSpec)
    {
        // Null guard before delegating to the code-model lookup.
        if (projectSpec == null)
        {
            return null;
        }

        return getCMProjectFor(projectSpec);
    }

    /**
     * @see IProjectManager#getProjectFor(IPath)
     */
    @Override
    public IProject getProjectFor(IPath projectSpec)
    {
        if (projectSpec == null)
        {
            return null;
        }

        return getCMProjectFor(projectSpec);
    }

    /**
     * @see IProjectManager#getProjectForFile(IPath)
     */
    @Override
    public IProject getProjectForFile(IPath absoluteFilePath)
    {
        // This guard matters: getCMProjectForFile calls absoluteFilePath.equals on the cached
        // entry, which would throw on a null path.
        if (absoluteFilePath == null)
        {
            return null;
        }

        return getCMProjectForFile(absoluteFilePath);
    }

    /**
     * This is a getCMProjectForFile function that takes extra parameters to
     * decide how to treat files in class and lib paths of the compile
     * configuration.
     */
    private IProject getCMProjectForFile(IPath absoluteFilePath,
            boolean includeClassAndLibPaths, boolean includeIllegal)
    {
        // The first project whose specification containsResource with the given flags wins, so
        // when two projects claim a path, the one added earlier is returned. A match also becomes
        // the shared project's current project.
        if (fProjects == null || fProjects.isEmpty())
        {
            return null;
        }
        IProjectSpecification spec;
        Project proj;
        for (Iterator<Project> it = fProjects.iterator(); it.hasNext();)
        {
            proj = it.next();
            spec = proj.getSpecification();
            if (spec != null
                    && spec.containsResource(absoluteFilePath,
                            includeClassAndLibPaths, includeIllegal))
            {
                if (fSharedProject != null)
                    fSharedProject.setCurrentProject(proj);

                return proj;
            }
        }
        return null;
    }

    /**
     * @see IProjectManager#getCMProjectForFile(IPath)
     */
    @Override
    public IProject getCMProjectForFile(IPath absoluteFilePath)
    {
        // Tries, in order: the cached last answer, the projects' own resources, their class and
        // library paths, the workspace projects mapped to the location, and finally the external
        // project. Only hits from the two specification scans are cached. For example, a file
        // reachable only through a project's class path returns null from the (false, false) scan,
        // then matches on the (true, false) scan and is cached.
        assert CMFactoryInternal.hasLockObject();

        // Reuse the result of the previous query for the same path.
        if (fLastQueryInfo != null && absoluteFilePath.equals(fLastQueryInfo.path))
        {
            // The cache holds the project weakly. If the project has been collected, get returns
            // null and the full lookup runs again.
            IProject project = fLastQueryInfo.project.get();
            if (project != null)
            {
                return project;
            }
        }

        IProject project = getCMProjectForFile(absoluteFilePath, false, false);
        if (project != null)
        {
            fLastQueryInfo = new LastProjectForFile(absoluteFilePath, project);

            return project;
        }

        // look up this file in the compile paths
        project = getCMProjectForFile(absoluteFilePath, true, false);
        if (project != null)
        {
            fLastQueryInfo = new LastProjectForFile(absoluteFilePath, project);

            return project;
        }

        // See if this is part of an Eclipse project
        IPath[] filesForLocation = CMFactoryInternal.getWorkspace()
                .getProjectsForLocation(absoluteFilePath);
        if (filesForLocation != null && filesForLocation.length > 0)
        {
            IPath projectPath;

            // If there are multiple resources that point to the same file,
            // we end up picking the first one.
            projectPath = filesForLocation[0];

            Project projectForResource = getCMProjectFor(projectPath);
            if (projectForResource != null)
            {
                return projectForResource;
            }

        }

        // See if it maps to an external project
        if (fExternalProject.containsFile(absoluteFilePath))
        {
            // give the external project a parent project
            IProject lastProject = getLastProject();
            if (lastProject != null)
            {
                fExternalProject.setCurrentProject(lastProject);

                return fExternalProject;
            }

            Iterator<Project> iterator = fProjects.iterator();
            if (iterator.hasNext())
            {
                fExternalProject.setCurrentProject(iterator.next());

                return fExternalProject;
            }

            // No projects at all: fall back to a dummy parent project
            if (fDummyProject == null)
            {
                // The dummy is created once and reused. It is never added to fProjects, so it does
                // not appear in getProjects and receives no file events.
                fDummyProject = new Project(new ExternalProjectSpecification());
            }
            fExternalProject.setCurrentProject(fDummyProject);

            return fExternalProject;
        }

        return null;
    }
    
    /**
     * Lazily created parent for the external project, used only when no workspace projects exist.
     */
    private Project fDummyProject = null;

    /**
     * @see IProjectManager#getProjectForSWC(IFileSpecification)
     */
    @Override
    public IProject getProjectForSWC(IFileSpecification swcFile)
    {
        // Returns the first project whose specification reports this SWC path as its output file.
        // swcFile must not be null, and unlike the other lookups this one leaves the shared
        // project's current project unchanged.
        Project proj;
        if (fProjects != null && !fProjects.isEmpty())
        {
            for (Iterator<Project> it = fProjects.iterator(); it.hasNext();)
            {
                proj = it.next();
                if (proj.getSpecification().isOutputFile(
                        new Path(swcFile.getPath())))
                {
                    return proj;
                }
            }
        }

        return null;
    }

    /**
     * @see IProjectManager#getProjectForDocument(IDocumentSpecification)
     */
    @Override
    public IProject getProjectForDocument(IDocumentSpecification doc)
    {
        // A null document yields null before any proxy lookup.
        if (doc == null)
        {
            return null;
        }

        return getCMProjectForDocument(doc);
    }

    /**
     * @see IProjectManager#getCMProjectForDocument(IDocumentSpecification)
     */
    @Override
    public IProject getCMProjectForDocument(IDocumentSpecification doc)
    {
        assert CMFactoryInternal.hasLockObject();
        // Resolves the document to a path through the code-change proxy, then reuses the full file
        // lookup, including its cache and external fallback.
        IPath path = getPathForDocument(doc);
        if (path != null)
        {
            return getCMProjectForFile(path);
        }
        return null;
    }

    /**
     * Answers with whatever the most recent successful lookup recorded. This is null when none has
     * run, or after the current project was closed or deleted.
     */
    public IProject getLastProject()
    {
        if (fSharedProject != null)
        {
            return fSharedProject.getCurrentProject();
        }

        return null;
    }

    /**
     * @see IProjectManager#getPathForDocument(IDocumentSpecification)
     */
    @Override
    public IPath getPathForDocument(IDocumentSpecification doc)
    {
        assert CMFactoryInternal.hasLockObject();
        return CMFactoryInternal.getCodeChangeProxy().getPathForDocument(doc);
    }

    /**
     * @see IProjectManager#getDocumentForPath(IPath)
     */
    @Override
    public IDocumentSpecification getDocumentForPath(IPath path)
    {
        assert CMFactoryInternal.hasLockObject();
        return CMFactoryInternal.getCodeChangeProxy().getDocumentForPath(path);
    }

    /**
     * @see IProjectManager#registerOpenDoc(IDocumentSpecification, IPath)
     */
    @Override
    public void registerOpenDoc(IDocumentSpecification document, IPath path)
    {
        assert CMFactoryInternal.hasLockObject();
        // Links the open document to its path in the code-change proxy, so getPathForDocument and
        // getDocumentForPath can map between them.
        CMFactoryInternal.getCodeChangeProxy().connect(document, path);
    }

    /**
     * This method is called when the user stops editing a file. If the
     * document was disconnected, the owning project is notified that the
     * document was closed.
     * 
     * @see IProjectManager#unregisterOpenDoc(IDocumentSpecification, IPath)
     */
    @Override
    public void unregisterOpenDoc(IDocumentSpecification document, IPath path)
    {
        assert CMFactoryInternal.hasLockObject();
        // The project is told only when the proxy reports that the disconnect happened. It
        // receives a FileDocumentSpecification pairing the OS-form path with the document.
        if (CMFactoryInternal.getCodeChangeProxy().disconnect(document, path))
        {
            Project cmProject = (Project) getProjectForFile(path);
            if (cmProject != null)
            {
                cmProject.documentClosed(new FileDocumentSpecification(path
                        .toOSString(), document));
            }
        }
    }

    public SharedProject getSharedProject()
    {
        assert CMFactoryInternal.hasLockObject();
        return fSharedProject;
    }

    public ExternalProject getExternalProject()
    {
        assert CMFactoryInternal.hasLockObject();
        return fExternalProject;
    }

    /**
     * Called when a project is added to the workspace - or opened and is in the
     * workspace.
     */
    public Project projectAdded(BaseProjectSpecification spec)
    {
        // Clears the cached lookup so the next file query rescans with the new list. The new
        // project is appended, so projects already present keep precedence in first-match scans.
        assert CMFactoryInternal.hasLockObject();
        fLastQueryInfo = null;

        Project newProj = new Project(spec);
        fProjects.add(newProj);

        return newProj;
    }

    /**
     * Called when a project is deleted from the Eclipse workspace. This should
     * only be called when a project is deleted - not when a project is closed.
     */
    public void projectDeleted(BaseProjectSpecification spec)
    {
        assert CMFactoryInternal.hasLockObject();
        fLastQueryInfo = null;

        // Resolving by specification also makes the project the shared current project; the
        // Project overload then resets that to null.
        Project project = getCMProjectFor(spec);
        if (project != null)
        {
            projectDeleted(project);
        }
    }

    /**
     * Called when a project is closed from the Eclipse workspace. This should
     * only be called when a project is closed - not when a project is deleted.
     */
    public void projectClosed(IProjectSpecification spec)
    {
        assert CMFactoryInternal.hasLockObject();
        fLastQueryInfo = null;

        Project project = getCMProjectFor(spec);
        if (project != null)
        {
            projectClosed(project);
        }
    }

    /**
     * Closes all workspace projects at once.
     */
    public void projectsClosed()
    {
        // Closes every project with close(true), empties the list, then closes the shared project
        // the same way. The external project and dummy are left as they are.
        assert CMFactoryInternal.hasLockObject();
        fLastQueryInfo = null;

        Project proj;
        for (Iterator<Project> it = fProjects.iterator(); it.hasNext();)
        {
            proj = it.next();

            proj.close(true);
        }

        fProjects.clear();
        fSharedProject.close(true);
    }

    public void projectDeleted(Project project)
    {
        // Closes the project, deletes its cache, removes it, and clears the shared current project
        // if it pointed here. The shared project is closed with close(false) even when project is
        // null.
        assert CMFactoryInternal.hasLockObject();
        fLastQueryInfo = null;

        if (project != null)
        {
            project.close(false);
            Cacher.deleteCache(project);

            fProjects.remove(project);

            if (fSharedProject.getCurrentProject() == project)
            {
                fSharedProject.setCurrentProject(null);
            }
        }

        fSharedProject.close(false);
    }

    protected void projectClosed(Project project)
    {
        // Same as deletion except the project's cache is kept, and only the Cacher call differs
        // between the two paths.
        assert CMFactoryInternal.hasLockObject();
        fLastQueryInfo = null;

        if (project != null)
        {
            project.close(false);
            fProjects.remove(project);

            if (fSharedProject.getCurrentProject() == project)
            {
                fSharedProject.setCurrentProject(null);
            }
        }

        fSharedProject.close(false);
    }

    /**
     * Find all the project units which contain this file.
     * 
     * @param fileSpec The file.
     * @return map containing project unit and all containing projects.
     * 
     */
    private HashMap<ProjectUnitNode, ArrayList<Project>> findAllProjectUnitsContaining(
            IFileSpecification fileSpec)
    {
        // Paths that begin with two slashes or two backslashes are built with an explicit null
        // device, instead of letting Path parse a device from the string.
        // preloadASLibrariesAndSource repeats the same rule.
        String path = fileSpec.getPath();
        IPath absolutePath;
        if (path.startsWith("//") || path.startsWith("\\\\"))
        {
            absolutePath = new Path(null, path);
        }
        else
        {
            absolutePath = new Path(path);
        }

        // Groups each project unit with every project that returned it. For example, a unit U
        // shared by projects A and B gives {U: [A, B]}, with projects in list order. HashMap
        // iteration order is unspecified, so callers visit the units in no defined order.
        HashMap<ProjectUnitNode, ArrayList<Project>> containingUnits = new HashMap<ProjectUnitNode, ArrayList<Project>>();

        Iterator<Project> projectIterator = fProjects.iterator();
        while (projectIterator.hasNext())
        {
            Project project = projectIterator.next();

            // The second argument tells the project whether the path ends with the SWC handler's
            // extension.
            ProjectUnitNode[] projectUnits = project
                    .getProjectUnitsForFile(absolutePath,
                            SWCFileHandler.endsWithExtension(fileSpec
                                    .getPath()));

            for (int i = 0; i < projectUnits.length; i++)
            {
                ArrayList<Project> projectsForUnit = null;

                if (containingUnits.containsKey(projectUnits[i]))
                {
                    projectsForUnit = containingUnits.get(projectUnits[i]);
                }
                else
                {
                    projectsForUnit = new ArrayList<Project>();
                }

                projectsForUnit.add(project);
                containingUnits.put(projectUnits[i], projectsForUnit);
            }
        }

        return containingUnits;
    }

    /**
     * @see IProjectManager#fileChanged(IFileSpecification)
     */
    public void fileChanged(IFileSpecification spec)
    {
        // A null delta means the file is reparsed only when its timestamp is newer than the cached
        // node.
        fileChanged(spec, null);
    }

    public void documentChanged(IDocumentSpecification spec)
    {
        // Unlike its neighbours, this method takes the lock itself instead of asserting it is
        // held, and it reaches the manager through CMFactoryInternal rather than this.
        synchronized (CMFactoryInternal.getLockObject())
        {
            ProjectManager manager = CMFactoryInternal.getManager();

            IPath path = manager.getPathForDocument(spec);
            if (path != null)
            {
                IProject codeModelProject = manager
                        .getCMProjectForFile(path);
                if (codeModelProject != null)
                {
                    // Only lookup results that are Project instances are notified of the document
                    // change.
                    if (codeModelProject instanceof Project)
                    {
                        String osPath = path.toOSString();
                        ((Project) codeModelProject)
                                .documentChanged(new FileDocumentSpecification(
                                        osPath, spec));
                    }
                }
            }
        }
    }

    public void fileChanged(IFileSpecification spec, ResourceEvent delta)
    {
        assert CMFactoryInternal.hasLockObject();

        // For each containing unit: notify every project before the change, reparse once for all
        // of them, propagate old and new definitions with includers reparsed, then re-index where
        // needed. The before hooks must run before reparsing so projects see the state prior to
        // the change.
        HashMap<ProjectUnitNode, ArrayList<Project>> containingUnits = findAllProjectUnitsContaining(spec);
        Iterator<ProjectUnitNode> projectUnitIterator = containingUnits
                .keySet().iterator();

        while (projectUnitIterator.hasNext())
        {
            ProjectUnitNode projectUnit = projectUnitIterator.next();
            ArrayList<Project> projectList = containingUnits.get(projectUnit);

            Project[] projects = projectList.toArray(new Project[projectList
                    .size()]);
            // One reparse is shared by all projects of the unit, so the file is parsed as an
            // include file if any single project considers it one.
            boolean isIncludeFile = false;

            for (int i = 0; i < projects.length; i++)
            {
                projects[i].beforeFileChanged(spec);
                if (projects[i].isIncludeFile(spec))
                {
                    isIncludeFile = true;
                }
            }

            ReparseResult reparseResult = reparseSavedFile(projectUnit, spec,
                    delta, isIncludeFile);

            propagateDefinitions(reparseResult, spec, projectUnit, projects,
                    true /* reparseIncluders */);

            // Re-indexing happens only after propagation has swapped in the new node, and only for
            // projects where the file changed or the project is still loading.
            for (int i = 0; i < projects.length; i++)
            {
                if (reparseResult.getFileChanged() || projects[i].isLoading())
                {
                    projects[i].indexableFileAdded(spec);
                }
            }
        }
    }


    /**
     * Loads AS libraries and source using the concurrent parser. Only files
     * that are not cached, or are newer than the cached node, are parsed.
     */
    public void preloadASLibrariesAndSource(IFileSpecification[] specs)
    {
        // Works in three phases: seed a payload from cached nodes and pick stale files, parse the
        // stale files concurrently, then propagate every result into all containing units without
        // reparsing includers.
        assert CMFactoryInternal.hasLockObject();

        // Keyed by path, so specs with the same path are parsed once, and the last one put wins.
        HashMap<String, IFileSpecification> toParse = new HashMap<String, IFileSpecification>(specs.length);
        ReparseResultPayload pl = new ReparseResultPayload();

        for (int i = 0; i < specs.length; i++)
        {
            String path = specs[i].getPath();
            IPath absolutePath;
            if (path.startsWith("//") || path.startsWith("\\\\"))
            {
                absolutePath = new Path(null, specs[i].getPath());
            }
            else
            {
                absolutePath = new Path(specs[i].getPath());
            }

            // use the first project that has a unit for this file
            Iterator<Project> projectIterator = fProjects.iterator();
            while (projectIterator.hasNext())
            {
                Project project = projectIterator.next();

                ProjectUnitNode[] projectUnits = project
                        .getProjectUnitsForFile(absolutePath,
                                SWCFileHandler.endsWithExtension(specs[i]
                                        .getPath()));

                if (projectUnits.length > 0)
                {
                    IFileNode fileNode = projectUnits[0].findFileNode(specs[i]
                            .getPath());
                    long fileTimeStamp = specs[i].getLastModified();

                    // Populate the payload with the cached node; the file
                    // is only reparsed when it is not cached or has changed.
                    ReparseResult result = new ReparseResult();
                    // Old and new are both the cached node, so a file that is not reparsed keeps
                    // its existing tree in the payload.
                    result.setOldFile((FileNode) fileNode);
                    result.setNewFile((FileNode) fileNode);
                    pl.addResult(specs[i], result);

                    // For example, a cached stamp of 100 with a file modified at 150 is reparsed,
                    // while 100 against 100 is not. A missing node is always reparsed.
                    if (fileNode == null
                            || fileNode.getFileTimeStamp() < fileTimeStamp)
                    {
                        toParse.put(specs[i].getPath(), specs[i]);
                    }

                    break;
                }
            }
        }

        // Three worker factories are registered: an SWC library factory given "swc", an AS parser
        // factory, and another SWC library factory given "ane".
        ConcurrentParser asParser = new ConcurrentParser(toParse.values()
                .toArray(new IFileSpecification[toParse.size()]),
                new SWCLibraryWorkerFactory("swc"), pl);
        asParser.addWorkerFactory(new ASParserWorkerFactory());
        asParser.addWorkerFactory(new SWCLibraryWorkerFactory("ane"));

        try
        {
            pl = (ReparseResultPayload) asParser.parseFiles();
        }
        catch (InterruptedException e)
        {
            // On interruption the failure is logged, the thread's interrupt flag is restored for
            // callers, and the method returns before propagation, leaving every unit unchanged.
            CMFactoryInternal.getWorkspace().log(
                    "Could not parse AS libraries or source", e);
            Thread.currentThread().interrupt();
            return;
        }

        // Put the results into the source.
        for (int i = 0; i < specs.length; i++)
        {
            // Unlike the first phase, propagation goes to every project and unit that contains the
            // file, not just the first.
            HashMap<ProjectUnitNode, ArrayList<Project>> containingUnits = findAllProjectUnitsContaining(specs[i]);
            Iterator<ProjectUnitNode> projectUnitIterator = containingUnits
                    .keySet().iterator();

            while (projectUnitIterator.hasNext())
            {
                ProjectUnitNode projectUnit = projectUnitIterator.next();
                ArrayList<Project> projectList = containingUnits
                        .get(projectUnit);

                Project[] projects = projectList.toArray(new Project[0]);

                for (int p = 0; p < projects.length; p++)
                {
                    projects[p].beforeFileChanged(specs[i]);
                }

                propagateDefinitions(pl.getResult(specs[i]), specs[i],
                        projectUnit, projects, false /* reparseIncluders */);
            }
        }
    }

    public void indexableFileAdded(IFileSpecification spec)
    {
        assert CMFactoryInternal.hasLockObject();

        // A project that holds the file in two units appears in both lists, so it is notified once
        // per unit.
        HashMap<ProjectUnitNode, ArrayList<Project>> containingUnits = findAllProjectUnitsContaining(spec);
        Iterator<ProjectUnitNode> projectUnitIterator = containingUnits
                .keySet().iterator();

        while (projectUnitIterator.hasNext())
        {
            ProjectUnitNode projectUnit = projectUnitIterator.next();
            ArrayList<Project> projectList = containingUnits.get(projectUnit);

            Iterator<Project> projectListIterator = projectList.iterator();

            while (projectListIterator.hasNext())
            {
                projectListIterator.next().indexableFileAdded(spec);
            }
        }
    }

    public void indexableFileDeleted(IFileSpecification spec)
    {
        assert CMFactoryInternal.hasLockObject();

        // As with additions, a project is notified once for each of its units that contains the
        // file.
        HashMap<ProjectUnitNode, ArrayList<Project>> containingUnits = findAllProjectUnitsContaining(spec);
        Iterator<ProjectUnitNode> projectUnitIterator = containingUnits
                .keySet().iterator();

        while (projectUnitIterator.hasNext())
        {
            ProjectUnitNode projectUnit = projectUnitIterator.next();
            ArrayList<Project> projectList = containingUnits.get(projectUnit);

            Iterator<Project> projectListIterator = projectList.iterator();

            while (projectListIterator.hasNext())
            {
                projectListIterator.next().indexableFileDeleted(spec);
            }
        }
    }

    private void propagateDefinitions(ReparseResult reparseResult,
            IFileSpecification spec, ProjectUnitNode projectUnit,
            Project[] projects, boolean reparseIncluders)
    {
        // Removes the old node and adds the new one, then marks the unit dirty if anything
        // changed, and always calls afterFileChanged. Delete hooks run only when the file changed;
        // add hooks run when it changed or when the project is loading. When nothing changed, the
        // old node is still removed and the new one re-added without hooks.
        boolean fileChanged = reparseResult.getFileChanged();
        FileNode oldFile = reparseResult.getOldFile();
        FileNode newFile = (FileNode) reparseResult.getNode();

        List<IncludeStatement> newIncludes = reparseResult.getNewIncludes();
        IDefinition[] oldTopLevelDefinitions;
        IDefinition[] newTopLevelDefinitions;

        if (oldFile != null)
        {
            if (fileChanged)
            {
                // Top-level definitions are collected before removal, so both the before and after
                // delete hooks see the same array.
                oldTopLevelDefinitions = oldFile
                        .getAllTopLevelDefinitions(false, true);

                for (int i = 0; i < projects.length; i++)
                {
                    projects[i].beforeDeleteNode(oldFile,
                            oldTopLevelDefinitions);
                }

                projectUnit.removeFile(oldFile);

                for (int i = 0; i < projects.length; i++)
                {
                    projects[i].afterDeleteNode(oldFile,
                            oldTopLevelDefinitions);
                    projects[i].indexableFileDeleted(spec);
                }
            }
            else
            {
                projectUnit.removeFile(oldFile);
            }
        }

        if (newFile != null)
        {
            // As with deletion, the definitions are gathered once and passed to both the before
            // and after add hooks.
            newTopLevelDefinitions = newFile.getAllTopLevelDefinitions(false,
                    true);

            for (int i = 0; i < projects.length; i++)
            {
                if (fileChanged || projects[i].isLoading())
                {
                    projects[i].beforeAddNode(newFile, newTopLevelDefinitions);
                }
            }

            projectUnit.addFile(newFile);

            for (int i = 0; i < projects.length; i++)
            {
                if (fileChanged || projects[i].isLoading())
                {
                    projects[i].afterAddNode(newFile, newTopLevelDefinitions);
                }
            }
        }

        if (fileChanged)
        {
            projectUnit.setIsDirty(true);
        }

        for (int i = 0; i < projects.length; i++)
        {
            // Runs for every project whether or not the file changed, handing over the include
            // statements from the reparse; these stay unset when no parse happened.
            projects[i]
                    .afterFileChanged(spec, fileChanged, reparseIncluders, newIncludes);
        }
    }

    protected ReparseResult reparseSavedFile(ProjectUnitNode projectUnitForFile, IFileSpecification spec,
            ResourceEvent delta, boolean isIncludeFile)
    {
        ReparseResult result = new ReparseResult();
        // The old node is whatever the unit currently holds for this path, possibly null, in which
        // case the file is always parsed.
        result.setOldFile((FileNode) projectUnitForFile.findFileNode(spec.getPath()));
        FileNode newFile = null;

        long fileTimeStamp = spec.getLastModified();
        boolean update = true;

        // The cached tree is trusted when the file is not newer than it. A CHANGED delta still
        // forces a parse with the timestamp bumped by one. For example, a cached stamp of 200, a
        // file stamp of 200 and CHANGED pass 201 to parseFile.
        if (result.getOldFile() != null
                && fileTimeStamp <= result.getOldFile().getFileTimeStamp())
        {
            // trust the parse tree
            newFile = result.getOldFile();
            result.setNewFile(newFile);

            update = false;

            if (delta != null)
            {
                switch (delta)
                {
                    case CHANGED:
                        update = true;
                        fileTimeStamp = fileTimeStamp + 1;
                        break;
                    default:
                        break;
                }
            }
        }

        if (update)
        {
            // Clearing the new file first means a failed parse (null result) leaves no new node,
            // so propagateDefinitions then only removes the old one.
            result.setNewFile(null);

            ParseResult parseResult = Project.parseFile(projectUnitForFile, spec, fileTimeStamp, false, isIncludeFile);
            if (parseResult != null)
            {
                result.setNewFile((FileNode) parseResult.getNode());
                result
                        .setNewIncludes(parseResult.getIncludeStatements());

                newFile = (FileNode) parseResult.getNode();
            }
        }

        return result;
    }

    /**
     * @see IProjectManager#fileRemoved(IFileSpecification)
     */
    public void fileRemoved(IFileSpecification spec)
    {
        assert CMFactoryInternal.hasLockObject();

        // The public entry asserts the lock and always asks projects to reparse the files that
        // include the removed one.
        fileRemoved(spec, true /* reparseIncluders */);
    }

    private void fileRemoved(IFileSpecification spec, boolean reparseIncluders)
    {
        // For each containing unit: call the before-removal hooks, then, only if a node is cached,
        // remove it with delete hooks and mark the unit dirty, and finally always call
        // afterFileRemoved. Here the node is removed by path string, whereas propagateDefinitions
        // removes it by node.
        HashMap<ProjectUnitNode, ArrayList<Project>> containingUnits = findAllProjectUnitsContaining(spec);
        Iterator<ProjectUnitNode> projectUnitIterator = containingUnits
                .keySet().iterator();

        while (projectUnitIterator.hasNext())
        {
            ProjectUnitNode projectUnit = projectUnitIterator.next();
            ArrayList<Project> projectList = containingUnits.get(projectUnit);

            Project[] projects = projectList.toArray(new Project[0]);

            for (int i = 0; i < projects.length; i++)
            {
                projects[i].beforeFileRemoved(spec);
            }

            FileNode oldFile = (FileNode) projectUnit.findFileNode(spec
                    .getPath());
            IDefinition[] topLevelDefinitions;

            if (oldFile != null)
            {
                topLevelDefinitions = oldFile
                        .getAllTopLevelDefinitions(false, true);

                for (int i = 0; i < projects.length; i++)
                {
                    projects[i].beforeDeleteNode(oldFile, topLevelDefinitions);
                }

                projectUnit.removeFile(spec.getPath());
                projectUnit.setIsDirty(true);

                for (int i = 0; i < projects.length; i++)
                {
                    projects[i].afterDeleteNode(oldFile, topLevelDefinitions);
                }
            }

            for (int i = 0; i < projects.length; i++)
            {
                projects[i].afterFileRemoved(spec, reparseIncluders);
            }
        }
    }

    public void beforeBlockOperation()
    {
        Project project;
        // This and the four methods below forward a single call to each listed project in order.
        // None of them asserts the lock.
        for (Iterator<Project> it = fProjects.iterator(); it.hasNext();)
        {
            project = it.next();

            project.beforeBlockOperation();
        }
    }

    public void afterBlockOperation()
    {
        Project project;
        for (Iterator<Project> it = fProjects.iterator(); it.hasNext();)
        {
            project = it.next();

            project.afterBlockOperation();
        }
    }

    public void afterProjectLoad()
    {
        Project project;
        for (Iterator<Project> it = fProjects.iterator(); it.hasNext();)
        {
            project = it.next();

            project.afterProjectLoad();
        }
    }

    public void deferIncluders()
    {
        Project project;
        for (Iterator<Project> it = fProjects.iterator(); it.hasNext();)
        {
            project = it.next();

            project.deferIncluders();
        }
    }

    public void processDeferredIncluders()
    {
        Project project;
        for (Iterator<Project> it = fProjects.iterator(); it.hasNext();)
        {
            project = it.next();

            project.processDeferredIncluders();
        }
    }

    // //////////////////////////////////////////////////////////////////////////
    //
    // Members
    //
    // //////////////////////////////////////////////////////////////////////////

    /**
     * The list of projects opened and active in the workspace.
     */
    protected ArrayList<Project> fProjects;

    /**
     * The shared project editing.
     */
    protected SharedProject fSharedProject;

    /**
     * The external project editing.
     */
    protected ExternalProject fExternalProject;

    protected IPath fExtraClassPath;

    /**
     * One-entry memo of the last file lookup that succeeded through a project specification scan.
     */
    private class LastProjectForFile
    {

        public LastProjectForFile(IPath path, IProject project)
        {
            this.path = path;
            this.project = new WeakReference<IProject>(project);
        }

        public IPath path;

        /**
         * Held weakly so the cache does not keep a discarded project alive; getCMProjectForFile
         * treats a cleared reference as a miss.
         */
        public WeakReference<IProject> project;

    }

    /**
     * Null when nothing is cached. Every method that adds, closes or deletes projects resets it to
     * null.
     */
    private LastProjectForFile fLastQueryInfo;

}
