/*
 * Keeps a per-project index from MXML tag names to the public classes behind them, and from each
 * class's qualified name to its tag names and TagInformation objects. addClass and deleteClass
 * fill and prune fNameMap, the regular and excluded XMLName-to-qualified-name maps, and a
 * replacement map built from "Alternative" metadata, telling listeners about each tag added or
 * removed. getTagInformation resolves a tag through these maps, then adds details from the core
 * MXML language and FlexComponentSetResolver, and caches those details on the TagInformation when
 * no context tag is given. beforeReset and beforeClose notify listeners and then rebuild the maps
 * through reset. Most lookups assert that the shared lock from CMFactoryInternal is held, because
 * none of the maps or the listener set is synchronized.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.common.IMXMLDataProvider;
import com.adobe.flexbuilder.codemodel.common.INamespaceConstants;
import com.adobe.flexbuilder.codemodel.common.PrefixMap;
import com.adobe.flexbuilder.codemodel.common.PrefixedXMLName;
import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.indices.ITagInformation;
import com.adobe.flexbuilder.codemodel.indices.ITagInformationIndex;
import com.adobe.flexbuilder.codemodel.indices.ITagInformationIndexListener;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.mxml.ExtraTagInformation;
import com.adobe.flexbuilder.codemodel.internal.mxml.FlexComponentSetResolver;
import com.adobe.flexbuilder.codemodel.internal.project.FileSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.XMLNamespaceManifest;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.SWCFileHandler;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.mxml.IMXMLCoreLanguage;
import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;
import com.adobe.flexbuilder.codemodel.project.IProject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.osgi.framework.Version;

/**
 * Extends BaseDefinitionIndex and overrides its addClass, deleteClass, beforeReset and beforeClose
 * hooks to keep the maps current.
 */
public class TagInformationIndex extends BaseDefinitionIndex implements ITagInformationIndex
{
    /**
     * Value type of fNameMap: it holds the class weakly, the tag names once getTagsForClass has
     * computed them, and one TagInformation per tag name keyed by XMLName.
     */
    private final class ClassInformation
    {
        public ClassInformation(IClass clazz) 
        {
            // A weak reference keeps the index from holding the class alive, so getIClass returns
            // null once the class has been collected.
            fClass = new WeakReference<IClass>(clazz);
        }
        
        /**
         * fTagNames stays null until getTagsForClass stores a result; that method uses null to
         * mean "not computed yet", as distinct from an empty array.
         */
        public void setTagNames(XMLName[] names)
        {
            fTagNames = names;
        }
        
        public void addTagInformation(TagInformation info) 
        {
            // The map is created on first use, so a class with no tags never allocates one.
            if (fTagInformation == null)
            {
                fTagInformation = new HashMap<XMLName, TagInformation>();
            }
            
            // Keyed by the tag's XMLName, so a second TagInformation with an equal name replaces
            // the first.
            fTagInformation.put(info.getName(), info);
        }
        
        public XMLName[] getTagNames() 
        {
            return fTagNames;
        }
        
        public IClass getIClass() 
        {
            return (IClass)fClass.get();
        }
        
        public TagInformation getTagInformation(XMLName tagName)
        {
            if (fTagInformation == null)
            {
                return null;
            }
            
            return fTagInformation.get(tagName);
        }
        
        /**
         * Returns an empty array rather than null, so deleteClass can loop over the result without
         * a check.
         */
        public TagInformation[] getTagInformation()
        {
             if (fTagInformation == null)
             {
                 return new TagInformation[0];
             }
             
             else return (TagInformation[])fTagInformation.values().toArray(
                            new TagInformation[0]);
        }
        
        private WeakReference<IClass>       fClass;
        private XMLName[]                   fTagNames;
       
        /**
         * Null until the first addTagInformation call.
         */
        private Map<XMLName,TagInformation> fTagInformation;
    }
    
    /**
     * Inner value of fReplacementMap: the class that carries the Alternative metadata, plus its
     * parsed "since" version, which is null when the value is absent or cannot be parsed.
     */
    private final class ReplacementInformation
    {
        public ReplacementInformation(IClass clazz, Version version)
        {
            fClass = new WeakReference<IClass>(clazz);
            fVersion = version;
        }
        
        public IClass getReplacementClass() 
        {
            return (IClass)fClass.get();
        }
        
        public Version getVersion()
        {
            return fVersion;
        }
        
        private WeakReference<IClass>   fClass;
        private Version                 fVersion;
    }
    
	/**
	 * The lock must be held. reset() builds fresh maps, replacing the ones created by the field
	 * initializers.
	 */
	protected TagInformationIndex(IProject project)
	{
	    assert CMFactoryInternal.hasLockObject();
	    
		fListeners = new HashSet<ITagInformationIndexListener>();
		fProject = project;
		reset();
	}
	
	protected void reset()
	{
	    // replace the maps with new instances to drop all previous contents
        fReplacementMap = new HashMap<String, Map<String, ReplacementInformation>>();
        fNameMap = new HashMap<String, ClassInformation>();
        fXMLNameToQNameMap = new HashMap<XMLName,String>();
        fXMLNameToQNameMapExcluded = new HashMap<XMLName,String>();
	}
	
	/** Index identifier */
    public String getIndexID()
    {
    	return "tagInfo";
    }
    
	/**
	 * fListeners is a HashSet, so adding the same listener twice registers it only once.
	 */
	public void addListener (ITagInformationIndexListener listener)
	{
	    assert CMFactoryInternal.hasLockObject();

	    fListeners.add(listener);
	}
	
	public void removeListener(ITagInformationIndexListener listener)
	{
	    assert CMFactoryInternal.hasLockObject();

	    fListeners.remove(listener);
	}

	/**
	 * For each Alternative metadata entry on forTag, records that forTag is an alternative for the
	 * class named in "replacement". For example, class a.B with Alternative(replacement="c.D",
	 * since="4.0") gives fReplacementMap["c.D"]["a.B"], holding a.B with Version 4.0.0.
	 */
	protected void calculateReplacementInformation(IClass forTag)
	{
	    if(forTag != null)
	    {
	        IMetaTags metaTags = forTag.getMetaTags();
	        if(metaTags != null)
	        {
    	    	IMetaTag[] metaTag = metaTags.getTagsByName("Alternative");
                if (metaTag != null)
    	        {
    	            for (int i = 0; i < metaTag.length; i++)
    	            {
    	                // version is reset for each entry, so one entry's "since" value never
    	                // carries over to the next.
    	                Version version = null;
    	                String since = metaTag[i].getValue("since");
    	                if (since != null)
    	                {
    	                    // The OSGi Version constructor throws on malformed text. Any failure
    	                    // here leaves version null instead of stopping the indexing of the
    	                    // class.
    	                    try 
    	                    {
    	                        version = new Version(since);
    	                    } catch (Exception e) 
    	                    {
    	                        version = null;
    	                    }
    	                }
    	                
    	                String value = metaTag[i].getValue("replacement");
        	            // An empty value or the literal "none" means there is no replacement, so
        	            // nothing is recorded.
        	            if(value != null && value.length() > 0 && value.compareTo("none") != 0)
        	            {
        	                Map<String, ReplacementInformation> map = fReplacementMap.get(value);
        	                
        	                if(map == null)
        	                {
        	                    map = new HashMap<String, ReplacementInformation>(5);
        	                    // Keys are interned so that entries for the same name share one
        	                    // string instance.
        	                    fReplacementMap.put(value.intern(), map);
        	                }
        	                
        	                // The inner key is forTag's own name. If several Alternative entries
        	                // name the same target, the last one's version wins.
        	                map.put(forTag.getQualifiedName().intern(), 
        	                        new ReplacementInformation(forTag, version));
        	            }
        	        }

    	            return;
    	        }
	        }
	    }
	}
	
	/**
	 * Called once for each TagInformation that addClass creates; each listener also receives the
	 * owning project.
	 */
	private void notifyListenersOfAddition(ITagInformation information)
    {
        Iterator<ITagInformationIndexListener> listenerIter = fListeners.iterator();
        while (listenerIter.hasNext())
        {
            ITagInformationIndexListener listener = (ITagInformationIndexListener)listenerIter.next();
           listener.tagInformationAdded(information, fProject);
        }
    }   
    
    /**
     * Called once for each TagInformation of a class that deleteClass removes.
     */
    private void notifiyListenersOfDeletion(ITagInformation information)
    {
        Iterator<ITagInformationIndexListener> listenerIter = fListeners.iterator();
        while (listenerIter.hasNext())
        {
            ITagInformationIndexListener listener = listenerIter.next();
            listener.tagInformationDeleted(information, fProject);
        }
    }
    
	/**
	 * Mirrors calculateReplacementInformation by reading the same metadata again and removing
	 * forTag's entries. An inner map is dropped once it becomes empty, so getReplacedClasses sees
	 * null for that target. This relies on the class returning the same metadata it had when it
	 * was added.
	 */
	protected void removeReplacementInformation(IClass forTag)
	{
	    if(forTag != null)
	    {
	        IMetaTags metaTags = forTag.getMetaTags();
            if(metaTags != null)
            {
    	        IMetaTag[] metaTag = metaTags.getTagsByName("Alternative");
                if (metaTag != null)
    	        {
    	            for (int i = 0; i < metaTag.length; i++)
    	            {
    	                String value = metaTag[i].getValue("replacement");
    	                
    	                if(value != null && value.length() > 0 && value.compareTo("none") != 0)
    	                {
    	                    Map<String, ReplacementInformation> map = fReplacementMap.get(value);
    	                    
    	                    if(map != null)
    	                    {
    	                        map.remove(forTag.getQualifiedName());
    	                        if(map.size() == 0)
    	                        {
    	                            fReplacementMap.remove(value);
    	                        }
    	                    }
    	                }
    	            }
    	        }
            }
	    }
	}
	
	/**
	 * Parses a raw prefixed name such as "s:Button" with the document's prefix map and resolves it
	 * without a context tag.
	 */
	public ITagInformation getTagInformation(String rawTagName,
											 IMXMLDataProvider document)
	{
        assert CMFactoryInternal.hasLockObject();

	    return getTagInformation(new PrefixedXMLName(rawTagName,
	                                                 document.getPrefixToXmlNamespaceMap()),
	                             null,
											 document);
	}

	/**
	 * Like the two-argument form, but also parses the context tag with the same prefix map, which
	 * makes the final overload skip its cache.
	 */
	public ITagInformation getTagInformation(String rawTagName,
	                                         String rawContextTag,
											 IMXMLDataProvider provider)
	{
        assert CMFactoryInternal.hasLockObject();

            PrefixMap prefixToXmlNamespaceMap = provider.getPrefixToXmlNamespaceMap();

            return getTagInformation(new PrefixedXMLName(rawTagName, prefixToXmlNamespaceMap),
                                     new PrefixedXMLName(rawContextTag, prefixToXmlNamespaceMap),
                                     provider);
	}

	/**
	 * Resolves an already parsed name without a context tag.
	 */
	public ITagInformation getTagInformation(XMLName tagName,
											 IMXMLDataProvider provider)
	{
        assert CMFactoryInternal.hasLockObject();

	    return getTagInformation(tagName, null, provider);
	}

	/**
	 * Resolves in three stages: the index maps, then the core MXML language, then
	 * FlexComponentSetResolver. Details from the later stages are merged into an indexed
	 * TagInformation when one exists. Otherwise they become the result.
	 */
	public ITagInformation getTagInformation(XMLName tagName,
                                             XMLName context,
											 IMXMLDataProvider provider)
	{
        assert CMFactoryInternal.hasLockObject();

		ITagInformation tagInfo = null;
		
        // fetch tag info from the index
        String qName = (String)fXMLNameToQNameMap.get(tagName);
        
        // The excluded map is read only when the regular map has no entry, so a tag name present
        // in both resolves to the non-excluded class.
        if(qName == null)
        {
        	qName = (String)fXMLNameToQNameMapExcluded.get(tagName);
        }

        if (qName != null)
        {
            ClassInformation classInformation = fNameMap.get(qName);
            if(classInformation != null)
            {
                tagInfo = classInformation.getTagInformation(tagName);
            }
        }
        
		TagInformation tagInfo2 = null;

        // The cache is used only when there is no context tag, because results for a context are
        // neither stored nor reused. Once the extra-information flag is set, the indexed
        // TagInformation is returned as it is.
        if (tagInfo instanceof TagInformation && context == null)
        {
            tagInfo2 = (TagInformation) tagInfo;
            
            if (tagInfo2.getExtraInformationSet())
            {
                // use cached data in TagInformation
                return tagInfo;
            }
            
        }
        
        // check for language tag
        PrefixMap prefixMap = provider.getPrefixToXmlNamespaceMap();
        if (prefixMap != null)
        {

            IMXMLCoreLanguage languageForPrefixMap =  CMFactoryInternal.getMXMLLanguageManager().getLanguageForPrefixMap(prefixMap);
            // The core language is asked only when the tag maps to a class, or when the language
            // reports the name as a language tag or a core data type.
            if(((tagInfo != null && tagInfo.getClassForTag() != null) ||
            		languageForPrefixMap.isLanguageTag(tagName) ||
            		languageForPrefixMap.isCoreDataType(tagName)))
            {
            	MXMLVersion version = CMFactoryInternal.getMXMLLanguageManager().getMXMLVersion(prefixMap);
                if (version != null) {
                    ITagInformation information = version.getCoreLanguage().getTagInformation(tagName, context, provider);

                    // For an indexed TagInformation, the core result is attached to it, or null is
                    // attached to set the flag. Either way, later lookups without context return
                    // at the cache check above.
                    if (tagInfo instanceof TagInformation)
                    {
                        if (information != null && information instanceof ExtraTagInformation)
                        {
                            ((TagInformation) tagInfo).addExtraTagInformation((ExtraTagInformation) information);
                        }
                        else
                        {
                            // make sure we have flag to indicate we requested this data
                            ((TagInformation) tagInfo).addExtraTagInformation(null);
                        }
                    }
                    else
                    {
                        // language tags like current state do not have classes behind them so
                        // we do not cache the info because the context changes
                        tagInfo = information;
                    }
                }
            }
        }

        // fetch tag info from FlexComponentSetResolver
        ITagInformation information = FlexComponentSetResolver.getResolver().getTagInformation(tagInfo, tagName, context, provider);
        // The resolver sees whatever tagInfo is at this point. Its ExtraTagInformation is attached
        // to tagInfo when one exists, and otherwise becomes the result.
        if (information != null && information instanceof ExtraTagInformation)
        {
            if (tagInfo != null)
            {
                ((TagInformation) tagInfo).addExtraTagInformation((ExtraTagInformation)information);
            }
            else
            {
                // if tagInfo is null, ExtraTagInformation has everything we need to build display string
                tagInfo = information;
            }
        }
        
        // Null when no stage produced any information.
        return tagInfo;
	}
	
    /**
     * Turns each XMLName into one display string for every prefix bound to its namespace, and
     * writes a bare name for the empty prefix. For example, {ns1, Button} with "s" and "" both
     * bound to ns1 yields "s:Button" and "Button". Tags whose namespace has no prefix are left
     * out. Output is ordered by prefix, then by tag.
     */
    public static String[] buildTagsWithPrefixes(XMLName[] tags, PrefixMap prefixToXmlNamespaceMap)
	{
       	// build the list of tags and return it
        ArrayList<String> allTags = new ArrayList<String>();

        // add those in mappings
        String[] allPrefixes = prefixToXmlNamespaceMap.getAllPrefixes();

        for (int p = 0; p < allPrefixes.length; p++)
        {
            String prefix = allPrefixes[p];
            String xmlNamespace = prefixToXmlNamespaceMap.getNamespaceForPrefix(prefix);

            for (int i = 0; i < tags.length; i++)
            {
                if (tags[i].getXmlNamespace().equals(xmlNamespace))
                {
                    if (prefix.length() > 0)
                    {
                        allTags.add(prefix + ":" + tags[i].getName());
                    }
                    else
                    {
                        allTags.add(tags[i].getName());
                    }
                }
            }
        }

        // Copies the list into an array in the same order.
        String[] dispStrs = new String[allTags.size()];
        for (int i = 0; i < allTags.size(); i++)
        {
            dispStrs[i] = (String) allTags.get(i);
        }

        return dispStrs;
	}



	/**
	 * Leaves out tags of classes that were added as excluded.
	 */
	public String[] getTagNames(IMXMLDataProvider document,
                                boolean includeLanguageTags)
	{
	    return getTagNames(document, includeLanguageTags, false);
	}


    /**
     * Output is ordered as regular tags, then excluded tags if requested, then language elements
     * if requested. Nothing removes duplicates, so one string can come from more than one source.
     */
    public String[] getTagNames(IMXMLDataProvider document,
                                boolean includeLanguageTags,
                                boolean includeExcludedClasses)
	{
        assert CMFactoryInternal.hasLockObject();

	    // get the namespaces used in this document
	    PrefixMap prefixToXmlNamespaceMap = document.getPrefixToXmlNamespaceMap();

	    // build the list of tags and return it
	    ArrayList<String> allTags = new ArrayList<String>(fXMLNameToQNameMap.size());

        // Keys are the tag names that addClass stored for non-excluded classes.
        XMLName[] tags = (XMLName[]) fXMLNameToQNameMap.keySet().toArray(new XMLName[0]);
        String[] theseTags = buildTagsWithPrefixes(tags, prefixToXmlNamespaceMap);
        allTags.addAll(Arrays.asList(theseTags));
	    
        if (includeExcludedClasses)
        {
            XMLName[] excludedTags = (XMLName[]) fXMLNameToQNameMapExcluded.keySet().toArray(new XMLName[0]);
            String[] excludedTagsNames = buildTagsWithPrefixes(excludedTags, prefixToXmlNamespaceMap);
            allTags.addAll(Arrays.asList(excludedTagsNames));
        }

        // add language tags if needed
	    if (includeLanguageTags == true)
	    {
	        String[] extraTags = buildTagsWithPrefixes(document.getCoreMXMLLanguage().getAllLanguageElements(), prefixToXmlNamespaceMap);
	        allTags.addAll(Arrays.asList(extraTags));
	    }

		return allTags.toArray(new String[0]);
	}

	/**
	 * Leaves out classes marked with ExcludeClass metadata.
	 */
	public XMLName[] getUnmappedTagNames(IMXMLDataProvider provider)
	{
	    return getUnmappedTagNames(provider, false);
	}

    /**
     * Lists, for each indexed public class, at most one tag name whose namespace the document has
     * not yet bound to a prefix, together with tags the document could use after adding a
     * namespace declaration.
     */
    public XMLName[] getUnmappedTagNames(IMXMLDataProvider document,
                                         boolean includeExcludedClasses)
	{
        assert CMFactoryInternal.hasLockObject();

	    PrefixMap prefixToXmlNamespaceMap = document.getPrefixToXmlNamespaceMap();
        MXMLVersion version = document.getMXMLVersion();
	    
        ArrayList<XMLName> unmappedTagNames = new ArrayList<XMLName>();
        // Holds every namespace bound to any prefix in the document.
        HashSet<String> mappedNamespaces = new HashSet<String>();

        String[] prefixes = prefixToXmlNamespaceMap.getAllPrefixes();
        for (int i = 0; i < prefixes.length; i++)
        {
            mappedNamespaces.add(prefixToXmlNamespaceMap.getNamespaceForPrefix(prefixes[i]));
        }

        Iterator<String> iterator = fNameMap.keySet().iterator();
        while (iterator.hasNext())
        {
            String qualifiedClassName = iterator.next();
            ClassInformation classInformation = fNameMap.get(qualifiedClassName);
            IClass classObj = classInformation.getIClass();
            
            // A class is considered unless excluded classes are not wanted and it carries
            // ExcludeClass metadata.
            if(!(!includeExcludedClasses && (classObj.getMetaTagsByName("ExcludeClass").length > 0)))
            {
               	if(classObj.hasNamespace(INamespaceConstants.public_))
               	{ 
		            XMLName[] tagNames = getTagsForClass(classObj);

		            // it is safe to assume that if a single tag mapping or single namespace mapping was valid
		            // then the entire set should be considered valid.
		            boolean isClassMapped = false;
		            // Tags are checked in order, and the first unmapped tag that passes the
		            // filters ends the loop. A mapped namespace that appears only on a later tag
		            // is therefore not seen.
		            for (int i = 0; !isClassMapped && i < tagNames.length; i++)
		            {
		                if (mappedNamespaces.contains(tagNames[i].getXmlNamespace()))
		                {
		                    isClassMapped = true;
		                }
		                
		                if(tagNames.length > 0 && !isClassMapped)
		                {
		                	// Namespaces that start with "mx." or "spark." are never offered.
		                	if(!tagNames[i].getXmlNamespace().startsWith(FRAMEWORK_PACKAGE_PREFIX) &&
		                	   !tagNames[i].getXmlNamespace().startsWith(FLOW_PACKAGE_PREFIX))
		                	{
			            		MXMLVersion tagVersion = CMFactoryInternal.getMXMLLanguageManager().getMXMLVersion(tagNames[i].getXmlNamespace());
		                    	// Kept when either version is unknown or the two are equivalent,
		                    	// and the document's core language also accepts the tag's
		                    	// namespace.
		                    	if((version == null || tagVersion == null || tagVersion.isEquivalent(version))
		                    			&& (version == null || version.getCoreLanguage().isCompatible(tagNames[i].getXmlNamespace())))
		                    	{
	                                String containingFilePath = classObj.getContainingFilePath();
				                    // The manifest check applies only to classes that come from
				                    // SWC files other than playerglobal.swc and airglobal.swc.
				                    if (SWCFileHandler.endsWithExtension(containingFilePath) &&
				                        !containingFilePath.endsWith("playerglobal.swc") &&
				                        !containingFilePath.endsWith("airglobal.swc") )
	                                {
	                                    // skip the tag if an explicit manifest does not list the class
	                                    XMLNamespaceManifest manifest = CMFactoryInternal.getXMLNamespaceManifestManager().getManifest(XMLNamespaceManifest.getHashKeyPrefix(new FileSpecification(containingFilePath)));
	                                    // With an explicit manifest, the class must be listed by
	                                    // its qualified or short name. If it is not, the break
	                                    // drops all remaining tags of this class.
	                                    if (manifest != null && manifest.hasExplicitManifest())
	                                    {
	                                        String classInfo[] = manifest.resolve(qualifiedClassName);
	                                        
	                                        if (classInfo.length == 0)
	                                        {
	                                            classInfo = manifest.resolve(classObj.getShortName());
	                                            if (classInfo.length == 0)
	                                            {
	                                                // neither the qualified nor the short name is in the manifest
	                                                break;
	                                            }
	                                        }
	                                    }
	                                }
		                            
		                    		// Only the first qualifying tag of a class is added.
		                    		unmappedTagNames.add(tagNames[i]);
		                    		break;
		                    	}
		                	}
		                }
		            }
               	}
            }
        }
        
        return (XMLName[])unmappedTagNames.toArray(new XMLName[0]);
	}

	/**
	 * Tag names come from the project's manifests, plus the component tag of a ClassNode. The
	 * result is cached only for classes in fNameMap, so classes outside the index are resolved
	 * again on every call.
	 */
	public XMLName[] getTagsForClass(IClass classObj)
	{
        assert CMFactoryInternal.hasLockObject();

        String qualifiedName = classObj.getQualifiedName();
	    ClassInformation classInformation = fNameMap.get(qualifiedName);
	    
	    if (classInformation != null)
	    {
	        XMLName[] tagNames = classInformation.getTagNames();

	        if (tagNames != null)
	        {
	            return tagNames;
	        }
	    }

	    List<XMLName> tags = fProject.resolveUsingManifests(qualifiedName);
	    
	    if(classObj instanceof ClassNode)
	    {
	        XMLName tagName = ((ClassNode)classObj).resolveToComponentTag();
	        if(tagName != null)
	        {
	            tags.add(tagName);
	        }
	    }
	    
	    XMLName[] array = (XMLName[])tags.toArray(new XMLName[0]);
	    
	    // get tag info is cached by qualified name so if we have a tag info
	    // we should cache information for all the tag names
	    if (classInformation != null)
	    {
    	    // The cache lasts until addClass replaces the entry with a new ClassInformation whose
    	    // tag names are null.
    	    classInformation.setTagNames(array);
	    }
	    
	    return array;
	}
	
	/**
	 * Returns the classes that named clazz as their replacement, keeping only those whose "since"
	 * version is equivalent to the given MXML version. With the a.B example above, asking for c.D
	 * at an equivalent version returns a.B.
	 */
	public IClass[] getReplacedClasses(IClass clazz, MXMLVersion version)
	{
	    Map<String, ReplacementInformation> map = fReplacementMap.get(clazz.getQualifiedName());

	    if(map != null)
	    {
		    ArrayList<IClass> retVal = new ArrayList<IClass>(5);
		    
			Iterator<String> it = map.keySet().iterator();
			while (it.hasNext())
			{
			    ReplacementInformation information = (ReplacementInformation)map.get(
			                (String) it.next());
			    if(version.isEquivalent(information.getVersion()))
			    {
			        retVal.add(information.getReplacementClass());
			    }
			}
			
			return (IClass[])retVal.toArray(new IClass[0]);
		}
		
		return new IClass[0];
	}

	/**
	 * Returns the first tag whose namespace appears in the document's prefix map, in
	 * getTagsForClass order (manifest tags before the ClassNode component tag), or null when none
	 * matches.
	 */
	public XMLName getTagForClass(IClass classObj, IMXMLDataProvider provider)
	{
	    XMLName[] tagsForClass = getTagsForClass(classObj);
	    PrefixMap prefixMap = provider.getPrefixToXmlNamespaceMap();
	
	    for (int i = 0; i < tagsForClass.length; i++)
	    {
	        if (prefixMap.containsNamespace(tagsForClass[i].getXmlNamespace()) == true)
	        {
	            return tagsForClass[i];
	        }
	    }

	    return null;
	}

	/**
	 * Add the class to the index
	 */
	@Override
	public void addClass(IClass classObj, boolean isExcluded)
	{
		// Non-public classes are ignored, so they never enter fNameMap and deleteClass finds
		// nothing to remove for them.
		if(!classObj.hasNamespace(INamespaceConstants.public_))
		{
		    return;
		}

		String qualifiedName = classObj.getQualifiedName();
		// A new ClassInformation replaces any earlier entry with the same name, dropping its
		// cached tag names and TagInformation objects.
		ClassInformation value = new ClassInformation(classObj);

		fNameMap.put(qualifiedName.intern(), value);
		
		// Must come after the put, because getTagsForClass caches only when the entry already
		// exists.
		XMLName[] tagNames = getTagsForClass(classObj);

		// A class with no tags stays in fNameMap but records no replacement information and no tag
		// mappings.
		if (tagNames.length > 0)
		{
		    calculateReplacementInformation(classObj);

		    for (int i = 0; i < tagNames.length; i++)
			{
				if (isExcluded)
				{
					// isExcluded picks the map, so deleteClass must get the same flag for the keys
					// to be found.
					fXMLNameToQNameMapExcluded.put(tagNames[i], qualifiedName);
				}
				else
				{
					fXMLNameToQNameMap.put(tagNames[i], qualifiedName);
				}
				
				// One TagInformation per tag name is stored on the class entry and announced to
				// listeners.
				TagInformation tag = new TagInformation(fProject, tagNames[i], classObj);
            	value.addTagInformation(tag);
            	notifyListenersOfAddition(tag);
			}
			
			return;
		}
	}

	/**
	 * Delete the class from the index
	 */
	@Override
	public void deleteClass(IClass classObj, boolean isExcluded)
	{
		String qualifiedName = classObj.getQualifiedName();
		// If the class has no entry, nothing else happens, including replacement cleanup.
		ClassInformation remove = fNameMap.remove(qualifiedName);
		
		if(remove != null)
		{
            TagInformation[] tagInformation = remove.getTagInformation();
            
            // trigger replacement removal.
            removeReplacementInformation(classObj);
			// Removes each tag name key from the map picked by isExcluded, then announces the
			// deletion.
			for (int i = 0; i < tagInformation.length; i++)
			{
			    if (isExcluded)
			    {
					fXMLNameToQNameMapExcluded.remove(tagInformation[i].getName());
			    }
				else
				{
					fXMLNameToQNameMap.remove(tagInformation[i].getName());
				}
			    
			    notifiyListenersOfDeletion(tagInformation[i]);
			}
			
			return;
		}
	}
	
	/**
	 * Listeners are told before the maps are cleared, and the finally block makes reset happen
	 * even if a listener throws.
	 */
	@Override
	public void beforeReset()
    {
        try
        {
            Iterator<ITagInformationIndexListener> listenerIter = fListeners.iterator();
            while (listenerIter.hasNext())
            {
                ITagInformationIndexListener listener = (ITagInformationIndexListener)listenerIter.next();
    
                listener.tagInformationReset(fProject);
            }
        }
        finally
        {
            // now we can reinitialize.
            reset();
        }
    }

    /**
     * Listeners are told first, while fProject is still set, because they receive it as an
     * argument. Then the maps are cleared and the project reference is dropped.
     */
    @Override
    public void beforeClose()
    {
        Iterator<ITagInformationIndexListener> listenerIter =  fListeners.iterator();
        while (listenerIter.hasNext())
        {
            ITagInformationIndexListener listener = (ITagInformationIndexListener)listenerIter.next();

            listener.tagInformationClosed(fProject);
        }

        reset();

        // drop the project reference once the index is closed
        fProject = null;
    }

	/**
	 * Replaced by the set created in the constructor.
	 */
	protected HashSet<ITagInformationIndexListener> fListeners = null;
	protected IProject fProject;
	
	// map of qualified names to tag information
	private HashMap<String, ClassInformation> fNameMap			= new HashMap<String, ClassInformation>();
	
	// map of xml names to qualified names
	private HashMap<XMLName, String> fXMLNameToQNameMap       	= new HashMap<XMLName, String>();
	/**
	 * Same shape as fXMLNameToQNameMap but for classes added as excluded. getTagInformation reads
	 * it as a fallback, and getTagNames reads it only on request.
	 */
	private HashMap<XMLName, String> fXMLNameToQNameMapExcluded = new HashMap<XMLName, String>();
	/**
	 * Maps a replacement target's qualified name to a map from each alternative class's qualified
	 * name to its ReplacementInformation.
	 */
	private HashMap<String, Map<String, ReplacementInformation>> fReplacementMap = new HashMap<String, Map<String, ReplacementInformation>>();
   
	/**
	 * Namespace prefixes that getUnmappedTagNames skips.
	 */
	private static final String FRAMEWORK_PACKAGE_PREFIX = "mx.";
	private static final String FLOW_PACKAGE_PREFIX = "spark.";
}
