/*
 * Registry that maps each MXMLVersion to its language implementation and class-bridge factory, and
 * works out which version a document uses. registerMXMLLanguage fills four maps at once, keyed by
 * version or, for the namespace map, by the language's core URI, so each lookup here sees only
 * languages registered earlier. A version can be found from a prefix map, a namespace URI, a Flex
 * SDK version or an .mxml file; the file case reads the root namespaces and then applies the
 * prefix-map rule. Most of these lookups fall back to MXMLVersion.CURRENT when nothing matches.
 */
package com.adobe.flexbuilder.codemodel.internal.mxml;

import com.adobe.flexbuilder.codemodel.common.PrefixMap;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.project.FileSpecification;
import com.adobe.flexbuilder.codemodel.mxml.IMXMLCoreLanguage;
import com.adobe.flexbuilder.codemodel.mxml.IMXMLLanguageManager;
import com.adobe.flexbuilder.codemodel.mxml.MXMLClassBridge;
import com.adobe.flexbuilder.codemodel.mxml.MXMLData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.core.runtime.IPath;
import org.osgi.framework.Version;

/**
 * A manager class for holding on to an MXMLVersion's backend language implementation. </p> The manager also answers questions about an MXMLVersion, like given a Prefix Map, what is the version
 * associated. Or given a File, what is the version associated. </p> This class also holds on to a class factory, because usually you'd get the factory if you need to know about a version.
 * 
 * 
 */
public class MXMLCoreLanguageManager implements IMXMLLanguageManager
{

    private HashMap<MXMLVersion, BaseMXMLLanguage> fLanguageMap = new HashMap<MXMLVersion, BaseMXMLLanguage>();
    
    /**
     * Maps a core language URI to its version; it is filled only from getCoreLanguageURI of
     * registered languages, so other namespaces map to nothing.
     */
    private HashMap<String, MXMLVersion> fNamespaceMap;

    private HashMap<MXMLVersion, PrefixMap> fPrefixMaps;

    private HashMap<MXMLVersion, IMXMLClassBridgeFactory> fBridgeMap = new HashMap<MXMLVersion, IMXMLClassBridgeFactory>();

    /**
     * Constructor
     * 
     * 
     */
    public MXMLCoreLanguageManager()
    {
        fNamespaceMap = new HashMap<String, MXMLVersion>();
        fPrefixMaps = new HashMap<MXMLVersion, PrefixMap>();
    }

    /**
     * @inheritDoc
     */
    public void registerMXMLLanguage(MXMLVersion version, BaseMXMLLanguage language,
                                     IMXMLClassBridgeFactory classBridgeFactory)
    {
        // Registering a version twice replaces its language and factory, but the earlier
        // language's core URI stays in fNamespaceMap, still pointing to the same version.
        fLanguageMap.put(version, language);
        fBridgeMap.put(version, classBridgeFactory);
        
        // set default namespace map
        fNamespaceMap.put(language.getCoreLanguageURI(), version);
        
        // set default prefix map
        fPrefixMaps.put(version, language.getDefaultPrefixMap());
    }

    /**
     * @inheritDoc
     */
    public IMXMLCoreLanguage[] getLanguages()
    {
        return fLanguageMap.values().toArray(new IMXMLCoreLanguage[0]);
    }

    /**
     * @inheritDoc
     */
    public IMXMLCoreLanguage getLanguageForVersion(MXMLVersion version)
    {
        return fLanguageMap.get(version);
    }

    /**
     * @inheritDoc
     */
    public MXMLVersion getMXMLVersion(PrefixMap prefixList)
    {
        String[] prefixes = prefixList.getAllPrefixes();
        // Returns the version of the first prefix, in getAllPrefixes order, whose namespace is a
        // registered core URI. For example, a map with only fx bound to the 2009 URI gives the
        // version registered for that URI.
        for (int i = 0; i < prefixes.length; i++)
        {
            String ns = prefixList.getNamespaceForPrefix(prefixes[i]);

            if (fNamespaceMap.containsKey(ns))
                return fNamespaceMap.get(ns);
        }
        // latest is default
        return MXMLVersion.CURRENT;
    }

    /**
     * {@inheritDoc}
     */
    public MXMLVersion getMXMLVersion(String xmlNamespace)
    {
        // Unlike the prefix-map overload, an unregistered namespace yields null here rather than
        // CURRENT.
        return fNamespaceMap.get(xmlNamespace);
    }
    
    /**
     * {@inheritDoc}
     */
    public IMXMLCoreLanguage getLanguageForPrefixMap(PrefixMap prefixList)
    {
        MXMLVersion version= getMXMLVersion(prefixList);
        
        if (version != null)
        {
        	// The language comes from the version object itself, not from fLanguageMap.
        	return version.getCoreLanguage();
        }
        return null;
    }
    
    /**
     * @inheritDoc
     */
    public MXMLVersion getMXMLVersion(Version flexVersion)
    {
        // An EQUAL match returns at once; otherwise the first EQUIVALENT key seen is kept. HashMap
        // iteration order is unspecified, so when several equivalent versions qualify, which one
        // wins is not fixed.
        Iterator<MXMLVersion> keys = fLanguageMap.keySet().iterator();
        MXMLVersion compatible = null;
        while (keys.hasNext())
        {
            MXMLVersion key = keys.next();

            MXMLVersion.VersionDelta delta = key.getDelta(flexVersion);
            if (delta == MXMLVersion.VersionDelta.EQUAL)
            {
                return key;
            }
            else if (delta == MXMLVersion.VersionDelta.EQUIVALENT && compatible == null)
            {
                compatible = key;
            }
        }

        if (compatible != null)
        {
            return compatible;
        }

        // version 3 and earlier default to Mxml2006
        if (flexVersion.getMajor() <= 3)
        {
            return MXMLVersion.MXML_2006;
        }
        return MXMLVersion.CURRENT;
    }

    /**
     * @inheritDoc
     */
    public MXMLVersion getMXMLVersion(IPath filePath)
    {
        try
        {
            // Only files with the mxml extension are read; any other path, or a file that cannot
            // be opened, yields CURRENT. A FileNotFoundException is logged, not rethrown.
            if ("mxml".equals(filePath.getFileExtension()))
            {
                PrefixMap namespaces = MXMLData.getRootNamespaces(new FileSpecification(filePath.toOSString()).createReader());
                return getMXMLVersion(namespaces);
            }
        }
        catch (FileNotFoundException e)
        {
            CMFactoryInternal.getWorkspace().log("File could not be parsed for namespaces", e);
        }
        // latest is default
        return MXMLVersion.CURRENT;
    }

    /**
     * @inheritDoc
     */
    public String getPrefixForNamespaceURI(String namespace)
    {
        // Searches the default prefix maps of all registered versions and returns the first prefix
        // found for the namespace, or null. Map order is unspecified, so if two languages bind the
        // URI to different prefixes, either prefix may come back.
        Iterator<PrefixMap> iterator = fPrefixMaps.values().iterator();
        String[] prefixes;
        while (iterator.hasNext())
        {
            PrefixMap map = iterator.next();
            prefixes = map.getPrefixesForNamespace(namespace);
            if (prefixes.length > 0)
            {
                return prefixes[0];
            }
        }
        return null;
    }

    /**
     * @inheritDoc
     */
    public MXMLClassBridge getBridgeForVersion(MXMLVersion version, IPath file)
    {
    	IMXMLClassBridgeFactory factory = fBridgeMap.get(version);
        // An unregistered version gives null; otherwise the factory's bridge for the given file is
        // returned.
        if (factory != null)
            return factory.createClassBridge(file);
        
        return null;
    }
}
