package com.adobe.flexbuilder.codemodel.mxml;

import com.adobe.flexbuilder.codemodel.common.PrefixMap;

import org.eclipse.core.runtime.IPath;
import org.osgi.framework.Version;

public interface IMXMLLanguageManager
{
    /*
     * These functions let you retrieve a specific version of the MXML language,
     * or an array of all languages.
     */
    IMXMLCoreLanguage getLanguageForVersion(MXMLVersion version);

    IMXMLCoreLanguage[] getLanguages();

    /**
     * Finds the language version of MXML for this prefix map. If the language 
     * cannot be determined, null will be returned.
     * 
     * @param prefixMap The prefix map used to correlate the language.
     * @return The language version of MXML or <code>null</code>. 
     */
    MXMLVersion getMXMLVersion(PrefixMap prefixMap);

    MXMLVersion getMXMLVersion(Version version);

    MXMLVersion getMXMLVersion(IPath pluginPath);
    
    IMXMLCoreLanguage getLanguageForPrefixMap(PrefixMap prefixMap);

    String getPrefixForNamespaceURI(String uri);
}
