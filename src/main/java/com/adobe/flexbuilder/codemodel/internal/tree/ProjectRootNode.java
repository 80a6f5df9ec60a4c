package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.internal.definitions.ASProjectScope;
import com.adobe.flexbuilder.codemodel.internal.project.BaseProject;
import com.adobe.flexbuilder.codemodel.internal.project.LocalProjectSource;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.internal.project.ProjectSource;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.SWCFileHandler;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;
import com.adobe.flexbuilder.codemodel.tree.IImportNode;

import java.util.Collection;

import org.eclipse.core.runtime.IPath;

public class ProjectRootNode extends BaseProjectRootNode
{
    protected Project fParentProject;
    protected ASProjectScope fScope;
    protected ProjectUnitNode fLocalFiles;

    public ProjectRootNode(Project parentProject)
    {
    	fParentProject = parentProject;
    	fScope = new ASProjectScope(this);
    	fLocalFiles = null;

        if (parentProject != null && parentProject.getSpecification() != null)
        {
	    	fLocalFiles = new ProjectUnitNode(new LocalProjectSource(parentProject.getSpecification()), true);
	
	    	addChild(fLocalFiles);
        }
    }

    @Override
    public Project getProject()
    {
    	return fParentProject;
    }

    @Override
    public IFileNode findFileNode(String sPathName)
	{
    	return fLocalFiles != null ? fLocalFiles.findFileNode(sPathName) : null;
	}
    
    public IASScope getProjectScope()
    {
        return fScope;
    }

    public void getAllImportNodes(Collection<IImportNode> imports)
    {
    	// empty implementation
    }

    public void getAllImports(Collection<String> imports)
    {
    	// empty implementation
    }
    
    public IASScope getScope()
    {
        return fScope;
    }

    @Override
    public void close(boolean allClosing)
    {
        if (fLocalFiles != null)
            fLocalFiles.close();
    }

    @Override
    public ProjectUnitNode getOrAddUnit(ProjectSource source)
    {
    	return fLocalFiles;
    }
    
    public ProjectUnitNode getLocalFiles()
    {
    	return fLocalFiles;
    }
    
    public String getPackageNameForFile(IPath filePath)
    {
    	if (filePath != null)
    	{
	    	BaseProject project = getProject();
	    	if (project != null)
	    	{
		    	IPath relPath = null;
		    	
		    	if (project.getSpecification() != null)
		    	{
		    		relPath = project.getSpecification().getRelativePath(filePath, SWCFileHandler.checkExtension(filePath.getFileExtension()), true);
		    	}
	    	
		        // only when the file lies within the project path
		    	if (relPath != null && relPath.segmentCount() > 0)
		    	{
			        // get the packagepath for the file
			        String[] pathSegs = relPath.segments();
			        // Combine the path into a package-reference path.
			        String packagePath = "";
			        // if we have some folders above the source file, create a package path from these, otherwise this is the default package
			        for (int i = 0; i < pathSegs.length - 2; i++)
			        {
			            // this iterator is limited because we don't want to include a segment for our source file
			            packagePath += pathSegs[i];
			            packagePath += ".";
			        }
			        // we want the package name, so really we only want the second to last segment
			        if (pathSegs.length - 2 >= 0)
			        {
			            packagePath += pathSegs[pathSegs.length - 2];
			        }
			        else // we must be the default package
			        {
			            packagePath = "";
			        }
			        return packagePath;
		    	}
	    	}
    	}
    	return "";
    }
    
    @Override
    public String toString()
    {
    	return this.getNodeKind() + ": " + this.getProject().getSpecification().getProjectName();
    }
    
}
