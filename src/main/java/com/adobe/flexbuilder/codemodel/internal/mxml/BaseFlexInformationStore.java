/*
 * Stores MXML tag information in two maps: fTags for entries that apply wherever a tag appears,
 * and fContextTags for variants that apply only under a given context tag. The raw-name lookup
 * turns a prefixed name into a qualified key with the project's prefix map and reads only fTags.
 * The full-name lookup tries the variant for the given context first, then the default entry, and
 * only if no default exists falls back to searching or combining entries from the context map.
 */
package com.adobe.flexbuilder.codemodel.internal.mxml;

import com.adobe.flexbuilder.codemodel.common.IMXMLDataProvider;
import com.adobe.flexbuilder.codemodel.common.PrefixMap;
import com.adobe.flexbuilder.codemodel.common.PrefixedXMLName;
import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.indices.ITagAttribute;
import com.adobe.flexbuilder.codemodel.indices.ITagInformation;
import com.adobe.flexbuilder.codemodel.mxml.IFlexInformationStore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * <code>BaseFlexInformationStore</code> is an abstract store of tag
 * information, keyed by tag name and by context tag.
 */
public abstract class BaseFlexInformationStore implements IFlexInformationStore 
{
	/**
	 * Default tag information keyed by qualified tag name; getTagInformation(String, ...) reads
	 * only this map.
	 */
	protected HashMap<XMLName, ExtraTagInformation> fTags = new HashMap<XMLName, ExtraTagInformation>();
	
	/**
	 * Keyed by context tag name; each set holds the tag information for tags that take a different
	 * form when that tag is the context.
	 */
	protected HashMap<XMLName, HashSet<ExtraTagInformation>> fContextTags = new HashMap<XMLName, HashSet<ExtraTagInformation>>();

	public ITagInformation getTagInformation(
			String rawTagName, IMXMLDataProvider projectContext) 
	{
		PrefixMap map = projectContext.getPrefixToXmlNamespaceMap();
		// PrefixedXMLName builds the key from the raw name and the project's prefix map, so a
		// prefix the map does not cover cannot match any entry.
		final XMLName name = new PrefixedXMLName(rawTagName, map);
		return (ITagInformation) fTags.get( name );
	}
	
	public ITagInformation getTagInformation(
			XMLName fullTagName, XMLName contextTag, IMXMLDataProvider projectContext) 
	{
		// A match in the context set is returned before the default entry is consulted, so one tag
		// name can carry different information under different context tags.
		if (contextTag != null) {
			HashSet<ExtraTagInformation> contextTagInfoSet = fContextTags.get(contextTag);
			if (contextTagInfoSet != null) {
				Iterator<ExtraTagInformation> iter = contextTagInfoSet.iterator();
				ExtraTagInformation testTagInfo;
				while (iter.hasNext()) {
					testTagInfo = iter.next();
					if (testTagInfo.getName().equals(fullTagName)) {
						return testTagInfo;
					}
				}
			}
		}
		ITagInformation defaultTagInfo = (ITagInformation) fTags.get(fullTagName);
			
		// Fallback used only when the tag has no default entry: if the tag name is itself a
		// context key, a composite is built whose child tags are every entry in that key's set.
		if (defaultTagInfo == null) {
			
			Iterator<XMLName> it = fContextTags.keySet().iterator();
			ExtraTagInformation composite = null;
			while (it.hasNext()) {
				XMLName testTag = it.next();
				// HashMap keys are unique, so at most one key equals fullTagName and at most one
				// composite is built.
				if (testTag.equals(fullTagName)) {
					composite = new ExtraTagInformation(testTag);
					HashSet<ExtraTagInformation> contextTagInfoSet = fContextTags.get(testTag);
					Iterator<ExtraTagInformation> iter2 = contextTagInfoSet.iterator();

					while(iter2.hasNext()) {
						composite.addChildTag(iter2.next());
					}
				}
			}
				
			// Returns the first entry named fullTagName found in any context set; if a composite
			// was built, that entry's attributes are copied into it and the composite is returned
			// instead. Which set is searched first follows HashMap iteration order.
			Iterator<Map.Entry<XMLName, HashSet<ExtraTagInformation>>> iter3 = fContextTags.entrySet().iterator();
			while (iter3.hasNext()) {
				Map.Entry<XMLName, HashSet<ExtraTagInformation>> entrySet = iter3.next();
				if (entrySet != null) {
					Iterator<ExtraTagInformation> iter = entrySet.getValue().iterator();
					ExtraTagInformation testTagInfo, retVal;
					while (iter.hasNext()) {
						testTagInfo = iter.next();
						if (testTagInfo.getName().equals(fullTagName)) {
							retVal = testTagInfo;
							if (composite != null) {
								ITagAttribute[] attrs = retVal.getTagAttributes();
								for (int i=0; i < attrs.length; i++) {
									composite.addAttribute(attrs[i]);
								}
								return composite;
							} else {
								return retVal;
							}
						}
					}
				}
			}
			// Reached when the tag is a context key but no set contains an entry with its name; if
			// it is not a key either, the null default is returned below.
			if (composite != null) {
				return composite;
			}
		}
		return defaultTagInfo;
	}
}
