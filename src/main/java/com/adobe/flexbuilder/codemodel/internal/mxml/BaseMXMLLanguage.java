/*
 * Builds the built-in vocabulary of an MXML dialect: the ActionScript core type tags and the
 * language tags such as Script and Style, all qualified with getCoreLanguageURI, plus their tag
 * information in the inherited fTags and fContextTags maps. fAS3Tags and fCoreTags map short names
 * to qualified names; the resolve, isLanguageTag and isCoreDataType methods read them, and
 * subclasses can extend them with addCoreTag and addAS3Tag. The constructor calls
 * getCoreLanguageURI and getVersion, which a subclass supplies, before any subclass field is
 * initialized, so those implementations must not rely on subclass instance state.
 */
package com.adobe.flexbuilder.codemodel.internal.mxml;

import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.indices.ITagInspectableAttribute;
import com.adobe.flexbuilder.codemodel.internal.tree.mxml.MxmlIdAttribute;
import com.adobe.flexbuilder.codemodel.mxml.IMXMLCoreLanguage;
import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public abstract class BaseMXMLLanguage extends BaseFlexInformationStore implements IMXMLCoreLanguage
{	
	/**
	 * Short name to qualified name for language tags; its keys are what isLanguageTag(String) and
	 * the core resolve methods look up.
	 */
	private HashMap<String, XMLName> fCoreTags;
	
	/**
	 * Short name to qualified name for ActionScript built-in types; getAllLanguageBuiltIns returns
	 * only these values.
	 */
	private HashMap<String, XMLName> fAS3Tags;
	
	public BaseMXMLLanguage()
	{
	  super();

      // Replaces the maps created by the field initializers in the superclass; both are empty at
      // this point either way.
      fTags = new HashMap<XMLName, ExtraTagInformation>();
      
      fContextTags = new HashMap<XMLName, HashSet<ExtraTagInformation>>();

      fCoreTags = new HashMap<String, XMLName>();
		
      fAS3Tags = new HashMap<String, XMLName>();
      
		// Keys come from IASLanguageConstants, so resolveString and the other type resolve methods
		// must use the same constants to find these entries.
		fAS3Tags.put(IASLanguageConstants.Array, new XMLName(getCoreLanguageURI(), IASLanguageConstants.Array));
		fAS3Tags.put(IASLanguageConstants.Boolean, new XMLName(getCoreLanguageURI(), IASLanguageConstants.Boolean));
		fAS3Tags.put(IASLanguageConstants.Class, new XMLName(getCoreLanguageURI(), IASLanguageConstants.Class));
		fAS3Tags.put(IASLanguageConstants.Date, new XMLName(getCoreLanguageURI(), IASLanguageConstants.Date));
		fAS3Tags.put(IASLanguageConstants.Function, new XMLName(getCoreLanguageURI(), IASLanguageConstants.Function));
		fAS3Tags.put(IASLanguageConstants._int, new XMLName(getCoreLanguageURI(), IASLanguageConstants._int));
		fAS3Tags.put(IASLanguageConstants.Number, new XMLName(getCoreLanguageURI(), IASLanguageConstants.Number));
		fAS3Tags.put(IASLanguageConstants.Object, new XMLName(getCoreLanguageURI(), IASLanguageConstants.Object));
		fAS3Tags.put(IASLanguageConstants.String, new XMLName(getCoreLanguageURI(), IASLanguageConstants.String));
		fAS3Tags.put(IASLanguageConstants.uint, new XMLName(getCoreLanguageURI(), IASLanguageConstants.uint));
		fAS3Tags.put(IASLanguageConstants.XML, new XMLName(getCoreLanguageURI(), IASLanguageConstants.XML));
		fAS3Tags.put(IASLanguageConstants.XMLList, new XMLName(getCoreLanguageURI(), IASLanguageConstants.XMLList));
		fAS3Tags.put(IASLanguageConstants.RegExp, new XMLName(getCoreLanguageURI(), IASLanguageConstants.RegExp));
		fCoreTags.put("Binding", new XMLName(getCoreLanguageURI(), "Binding"));
		fCoreTags.put("Component", new XMLName(getCoreLanguageURI(), "Component"));
		fCoreTags.put("Metadata", new XMLName(getCoreLanguageURI(), "Metadata"));
		fCoreTags.put("Model", new XMLName(getCoreLanguageURI(), "Model"));
		fCoreTags.put("Script", new XMLName(getCoreLanguageURI(), "Script"));
		fCoreTags.put("Style", new XMLName(getCoreLanguageURI(), "Style"));
	
		XMLName tagName=null;
		ExtraTagInformation tagInfo = null;
		final ITagInspectableAttribute idAttr = MxmlIdAttribute.getInstance().getTagAttribute();
		final TagAttribute sourceAttr = new TagAttribute( "source", new String[0] );
		final TagAttribute nsAttr = new TagAttribute( "xmlns", new String[0] );

		// Each built-in type first gets an entry that accepts only id and is flagged as an
		// ActionScript built-in. Later blocks put new entries under the same keys for XML and
		// XMLList, and fTags.put overwrites, so those two lose this entry. The XML replacement
		// sets no built-in flag, while XMLList becomes a Flex built-in.
		Iterator<XMLName> allTagNamesIterator = fAS3Tags.values().iterator();
		while( allTagNamesIterator.hasNext() )
		{
			tagName= allTagNamesIterator.next();		
			tagInfo = new ExtraTagInformation(tagName);
			tagInfo.addAttribute(idAttr);		
			tagInfo.setIsActionScriptBuiltin( true );
			fTags.put( tagName, tagInfo);
		}
		
		// The resolve calls read fCoreTags and fAS3Tags, so this section depends on both maps
		// being filled above; a missing key would give a null tag name.
		tagName = resolveScript();
		tagInfo = new ExtraTagInformation( tagName );
		tagInfo.addAttribute( sourceAttr );
		tagInfo.setIsFlexBuiltin( true );
		fTags.put( tagName, tagInfo );
				
		tagName = resolveStyle();
		tagInfo = new ExtraTagInformation( tagName );
		tagInfo.setIsFlexBuiltin( true );
		tagInfo.addAttribute( sourceAttr );
		fTags.put( tagName, tagInfo );
		
		tagName = resolveModel();
		tagInfo = new ExtraTagInformation( tagName );
		tagInfo.setIsFlexBuiltin( true );
		tagInfo.addAttribute( idAttr );
		tagInfo.addAttribute( sourceAttr );
		fTags.put( tagName, tagInfo );
				
		tagName = resolveXML();
		tagInfo = new ExtraTagInformation( tagName );
		tagInfo.addAttribute( idAttr );
		tagInfo.addAttribute( new TagAttribute( "format", new String[] {"e4x", "xml"} ) );
		tagInfo.addAttribute( sourceAttr );
		tagInfo.addAttribute( nsAttr );
		fTags.put( tagName, tagInfo );

		tagName = resolveXMLList();
		tagInfo = new ExtraTagInformation( tagName );
		tagInfo.setIsFlexBuiltin( true );
		tagInfo.addAttribute( idAttr );
		tagInfo.addAttribute( nsAttr );
		fTags.put( tagName, tagInfo );

		// The source and destination attributes of Binding are CompilerTagAttribute objects built
		// from whatever version getVersion returns.
		tagName = resolveBinding();		
		tagInfo = new ExtraTagInformation( tagName );
		tagInfo.setIsFlexBuiltin( true );
		tagInfo.addAttribute( new CompilerTagAttribute( "source", getVersion() ) );
		tagInfo.addAttribute( new CompilerTagAttribute( "destination", getVersion() ) );
		fTags.put( tagName, tagInfo );
		
		tagName = resolveMetadata();
		tagInfo = new ExtraTagInformation(tagName);
		tagInfo.setIsFlexBuiltin( true );
		fTags.put( tagName, tagInfo );		
				
		tagName = resolveComponent();
		tagInfo = new ExtraTagInformation(tagName);
		tagInfo.setIsFlexBuiltin( true );
		tagInfo.addAttribute( idAttr );
		tagInfo.addAttribute( new TagAttribute( "className", new String[0] ) );
		fTags.put( tagName, tagInfo );
		
		// String keeps its default entry from the loop and also gets a variant with id and source,
		// stored under String itself. A call to getTagInformation with String as both tag and
		// context tag therefore returns this variant, not the default.
		tagInfo = new ExtraTagInformation( resolveString() );
		tagInfo.addAttribute( idAttr );
		tagInfo.addAttribute( sourceAttr );
		HashSet<ExtraTagInformation> sSet = new HashSet<ExtraTagInformation>(1);
		sSet.add(tagInfo);
		fContextTags.put(resolveString(), sSet);
						
	}
	
	/**
	 * Adds or overwrites a language tag under any namespace with a fresh, attribute-less entry
	 * flagged as a Flex built-in; any fTags entry with the same qualified name is replaced. The
	 * stored object is returned so callers can add attributes to it directly.
	 */
	protected ExtraTagInformation addCoreTag( String name, String namespace )
	{
		XMLName fullName = new XMLName(namespace, name);
		fCoreTags.put( name, fullName );

		ExtraTagInformation tagInfo = new ExtraTagInformation( fullName );
		tagInfo.setIsFlexBuiltin( true );
		fTags.put( fullName, tagInfo );		
		
		return tagInfo;
	}
	
	/**
	 * Same pattern as addCoreTag for built-in types, but the entry is flagged as an ActionScript
	 * built-in instead.
	 */
	protected ExtraTagInformation addAS3Tag( String name, String namespace )
	{
		XMLName fullName = new XMLName(namespace, name);
		fAS3Tags.put(name, fullName);

		ExtraTagInformation tagInfo = new ExtraTagInformation( fullName );
		tagInfo.setIsActionScriptBuiltin( true );
		fTags.put( fullName, tagInfo );		
		
		return tagInfo;
	}
	
	public abstract MXMLVersion getVersion();


	protected XMLName getAS3Tag(String name)
	{
		return (XMLName)fAS3Tags.get( name );
	}
	
	protected XMLName getCoreTag(String name)
	{
		return (XMLName)fCoreTags.get( name );
	}

	/**
	 * Built-in types come first, then language tags; the order inside each group follows HashMap
	 * iteration.
	 */
	public XMLName[] getAllLanguageElements()
	{
		final ArrayList<XMLName> retVal = new ArrayList<XMLName>(fAS3Tags.size()+fCoreTags.size());
		retVal.addAll(fAS3Tags.values());
		retVal.addAll(fCoreTags.values());
		return (XMLName[])retVal.toArray( new XMLName[0] );
	}

	public XMLName[] getAllLanguageBuiltIns()
	{
		return (XMLName[])fAS3Tags.values().toArray( new XMLName[0] );
	}
	
	/**
	 * Looks up the short name first, then requires the stored qualified name to equal the given
	 * one, so a Script name whose XMLName differs from the registered one yields false.
	 */
	public boolean isLanguageTag(XMLName name)
	{
		XMLName n = fCoreTags.get( name.getName() ); 
		if( n == null )
			return false;
		
		return n.equals( name );		
	}
		
	public boolean isCoreDataType(XMLName name)
	{
		XMLName n = fAS3Tags.get( name.getName() ); 
		if( n == null )
			return false;
		
		return n.equals( name );
	}
	
	/**
	 * The String overloads check only the short name, with no namespace involved.
	 */
	public boolean isCoreDataType(String datatypename)
	{
		return fAS3Tags.containsKey( datatypename );
	}
	
	public boolean isLanguageTag(String tagname)
	{
		return fCoreTags.containsKey( tagname );	
	}
	
	/**
	 * Each resolve method returns null only if its key was removed or never put; the constructor
	 * puts every key these methods use.
	 */
	public XMLName resolveBinding()
	{
		return (XMLName)fCoreTags.get( "Binding" );
	}
	
	public XMLName resolveComponent()
	{
		return (XMLName)fCoreTags.get( "Component" );
	}
	
	public XMLName resolveMetadata()
	{
		return (XMLName)fCoreTags.get( "Metadata" );
	}
	
	public XMLName resolveModel()
	{
		return (XMLName)fCoreTags.get( "Model" );
	}
	
	public XMLName resolveScript()
	{
		return (XMLName)fCoreTags.get( "Script" );
	}
	
	public XMLName resolveStyle()
	{
		return (XMLName)fCoreTags.get( "Style" );
	}
	
	public XMLName resolveString()
	{
		return (XMLName)fAS3Tags.get( IASLanguageConstants.String );
	}
	
	public XMLName resolveXML()
	{
		return (XMLName)fAS3Tags.get( IASLanguageConstants.XML );
	}
	
	public XMLName resolveXMLList()
	{
		return (XMLName)fAS3Tags.get( IASLanguageConstants.XMLList );
	}
	
	public XMLName resolveArray()
	{
		return (XMLName)fAS3Tags.get( IASLanguageConstants.Array );
	}
	
	public XMLName resolveBoolean()
	{
		return (XMLName)fAS3Tags.get( IASLanguageConstants.Boolean );
	}
	
	public XMLName resolveClass()
	{
		return (XMLName)fAS3Tags.get( IASLanguageConstants.Class );
	}
	
	public XMLName resolveDate()
	{
		return (XMLName)fAS3Tags.get( IASLanguageConstants.Date );
	}
	
	public XMLName resolveFunction()
	{
		return (XMLName)fAS3Tags.get( IASLanguageConstants.Function );
	}
	
	public XMLName resolveInt()
	{
		return (XMLName)fAS3Tags.get( IASLanguageConstants._int );
	}
	
	public XMLName resolveNumber()
	{
		return (XMLName)fAS3Tags.get( IASLanguageConstants.Number );
	}
	
	public XMLName resolveObject()
	{
		return (XMLName)fAS3Tags.get( IASLanguageConstants.Object );
	}
	
	public XMLName resolveUint()
	{
		return (XMLName)fAS3Tags.get( IASLanguageConstants.uint );
	}
}
