/*
 * Supplies only MXML version information, taken directly or from a project's specification, and
 * derives the core language and default prefix map from it. File-specific queries such as data,
 * path, file node and class bridge return null, and refresh does nothing.
 */
package com.adobe.flexbuilder.codemodel.common;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.mxml.IMXMLCoreLanguage;
import com.adobe.flexbuilder.codemodel.mxml.MXMLClassBridge;
import com.adobe.flexbuilder.codemodel.mxml.MXMLData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;

import org.eclipse.core.runtime.IPath;

/**
 * default data provider that only supplies the MXML version and its core language
 */
public class DefaultMXMLProvider implements IMXMLDataProvider
{
    private MXMLVersion fVersion;

    /**
     * A null project leaves the version null, so the language, prefix-map and version getters then
     * return null.
     */
    public DefaultMXMLProvider (IProject project)
    {
        if (project != null)
            fVersion = project.getSpecification().getMXMLVersion();
    }

    public DefaultMXMLProvider(MXMLVersion version)
    {
        fVersion = version;
    }

    /**
     * Looks up the project that owns the path through the manager, then applies the project rules
     * above.
     */
    public DefaultMXMLProvider(IPath path)
    {
        this(CMFactoryInternal.getManager().getProjectFor(path));
    }

    /**
     * Leaves the version null, with the same null results as a null project.
     */
    public DefaultMXMLProvider ()
    {
    }

    public IMXMLCoreLanguage getCoreMXMLLanguage()
    {
        IMXMLCoreLanguage language = null;
        if ( fVersion != null )
            language = fVersion.getCoreLanguage();
        return language;
    }

    public MXMLData getMXMLData()
    {
        return null;
    }
    
    public IPath getPath() 
    {
    	return null;
    }

    public PrefixMap getPrefixToXmlNamespaceMap()
    {
        if ( fVersion != null )
            return fVersion.getCoreLanguage().getDefaultPrefixMap();
        return null;
    }

	public void refresh() {
	}

	public MXMLVersion getMXMLVersion() {
		return fVersion;
	}

    public IFileNode getIFileNode() {
        return null;
    }

	public MXMLClassBridge getClassBridge() {
		return null;
	}
}
