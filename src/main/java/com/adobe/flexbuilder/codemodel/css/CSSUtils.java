/*
 * Pulls class names, component types and ids out of CSS text for the code model. A
 * ClassReference('pkg.Name') value is parsed into absolute document offsets for the quoted name
 * and its short name, so callers can locate or rewrite it. A type selector is resolved through the
 * stylesheet's namespace declarations and the project's tag index to a class. File-level lookups
 * go through the project manager.
 */
package com.adobe.flexbuilder.codemodel.css;

import com.adobe.flexbuilder.codemodel.common.DefaultMXMLProvider;
import com.adobe.flexbuilder.codemodel.common.PrefixMap;
import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.indices.ITagInformation;
import com.adobe.flexbuilder.codemodel.indices.ITagInformationIndex;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;
import com.adobe.flexbuilder.codemodel.search.IOccurrence;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.Path;

public class CSSUtils 
{
	/**
	 * Captures the text after the optional spaces, the open paren and a quote, up to the next
	 * quote. The closing quote is optional, so an unfinished name still matches:
	 * ("mx.controls.Button") gives mx.controls.Button.
	 */
	private static Pattern classNamePatttern = Pattern.compile("[ \t]*\\([\"']([^\"']*)[\"']*");
	/**
	 * Captures from the first character that is not ':' or '#' up to the next one. "s|Button:over"
	 * gives "s|Button".
	 */
	private static Pattern selectorPattern = Pattern.compile("([\\|]?[^:#]+)");
	/**
	 * Captures the text after the first '#' up to any ':'. "Button#myId:over" gives "myId".
	 */
	private static Pattern idStatePattern = Pattern.compile("#([^:]+)");
	
	/**
	 * returns the class name in a given classReferenceString
	 */
	public static String getClassNameInClassReference(String classReferenceString)
	{
		if (classReferenceString.startsWith("ClassReference"))
		{
			// Double quotes are used unless the string contains only single quotes.
			char quoteChar = '"';
			if (classReferenceString.indexOf('"') == -1 && classReferenceString.indexOf('\'') != -1)
			{
				quoteChar = '\'';
			}
			
			int start = classReferenceString.indexOf(quoteChar) + 1;
			int end = classReferenceString.lastIndexOf(quoteChar);
			
			// For ClassReference("a.B"), start is 16 and end is 19, so this returns "a.B". With
			// only one quote, end equals start - 1 and the check fails. With no quote, start is 0
			// and the method returns null.
			if (end - start >= 0)
			{
				return classReferenceString.substring(start,end);
			}
	
			// fix case where class name is still being typed, therefore doesn't
			// have ending quotes
			
			if (start > 0)
			{
				return classReferenceString.substring(start);
			}
		}
		
		return null;
	}
	
	/**
	 * fOffset is the absolute offset just after the opening quote. fShortNameStart is where the
	 * name after its last '.' begins.
	 */
	public static class ClassReferenceData
	{
		public char fQuoteChar;
		public int fShortNameStart;
		public String fClassName;
		public int fOffset;
	}
	
	/**
	 * returns the data necessary to find/modify ClassReference('com.foo.bar') in a CSS declaration.
	 */
	public static ClassReferenceData getClassReferenceData(ICSSData cssData, int offset)
	{
		CSSOffsetInformation info = new CSSOffsetInformation(offset,cssData);
		ICSSDeclarationData declaration = info.getDeclaration();
		if (declaration != null)
		{
			return getClassReferenceData(declaration);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * returns the data necessary to find/modify ClassReference('com.foo.bar') in a CSSdeclaration.
	 */
	public static ClassReferenceData getClassReferenceData(ICSSDeclarationData declarationData, int endOffset)
	{
		// An endOffset of -1 keeps the full name. Otherwise the name is cut to the characters
		// before endOffset: with fOffset 20 and endOffset 25, five characters remain, and the
		// short-name start is worked out again from that prefix.
		ClassReferenceData data = getClassReferenceData(declarationData);
		
		if (data != null)
		{
			if (endOffset != -1)
			{
				int fixed = endOffset - data.fOffset;
				if (fixed < data.fClassName.length())
				{
					data.fClassName = data.fClassName.substring(0,fixed);
				}
				
				setShortNameStart(data.fClassName, data);	
			}

			return data;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * returns the data necessary to find/modify ClassReference('com.foo.bar') in a CSSdeclaration.
	 */
	public static ClassReferenceData getClassReferenceData(ICSSDeclarationData declarationData)
	{
		// handle ClassReference
		ICSSToken valueToken = declarationData.getFirstValueToken();
		
		if (valueToken == null)
		{
			return null;
		}
		
		String value = valueToken.getText();
		
		if (value.startsWith("ClassReference"))
		{
			String rest = value.substring(value.indexOf("ClassReference") + "ClassReference".length());
			Matcher matcher = classNamePatttern.matcher(rest);
			if (!matcher.find())
			{
				return null;
			}
			else
			{
				ClassReferenceData data = new ClassReferenceData();
				data.fQuoteChar = '"';
				// A value that holds both kinds of quote is rejected.
				if (value.indexOf('"') != -1 && value.indexOf('\'') != -1)
				{
					return null;
				}
				else
				{
					if (value.indexOf('"') == -1 && value.indexOf('\'') != -1)
					{
						data.fQuoteChar = '\'';
					}
				}
									
				int beginQuoteIndex = value.indexOf(data.fQuoteChar);
				// The token start plus the quote index plus one turns a position in the token text
				// into a document offset.
				data.fOffset = valueToken.getStart() + beginQuoteIndex + 1;
				setShortNameStart(value, data);
	
				data.fClassName = matcher.group(1);
				
				return data;
			}
		}
		
		return null;
	}
	
	public static void setShortNameStart(String value, ClassReferenceData data)
	{
		int shortNameStartIndex = value.lastIndexOf('.');
		if (shortNameStartIndex != -1)
		{
			// The quote index cancels out against fOffset, giving the position just past the last
			// dot. When the name itself is passed, indexOf returns -1, and the result is again
			// just past the dot.
			data.fShortNameStart = data.fOffset + (shortNameStartIndex - value.indexOf(data.fQuoteChar));
		}
		else
		{
			data.fShortNameStart = data.fOffset;
		}
	}
	
	/**
	 * Hands the stylesheet's prefix map to the tag lookup in place of the default one whenever a
	 * map was given.
	 */
	private static final class CSSNamespaceProvider extends DefaultMXMLProvider 
	{
		private PrefixMap fMap;
		
		public CSSNamespaceProvider(MXMLVersion version, PrefixMap map)
		{
			super(version);
			fMap = map;
		}
		
		@Override
		public PrefixMap getPrefixToXmlNamespaceMap() 
		{
			if (fMap != null)
			{
				return fMap;
			}
			
			return super.getPrefixToXmlNamespaceMap();
		}
	}
	
	public static IClass getComponentType(ICSSData data, String selector, IProject project)
	{
		PrefixMap namespaces = new PrefixMap();
		String defaultNamespace = null;
		// Prefixed namespaces go into the map. For unprefixed declarations, the last one seen
		// becomes the default.
		for (ICSSNamespaceData namespace : data.getNamespaces())
		{
			String prefix = namespace.getPrefix();
			if (prefix != null && prefix.length() > 0)
			{
				namespaces.add(prefix, namespace.getNamespace());
			}
			else
			{
				defaultNamespace = namespace.getNamespace();
			}
		}

		Matcher matcher = selectorPattern.matcher(selector);
		if (matcher.find())
		{
			selector = matcher.group(1);
		}
		
		String prefix = null;
		int prefixIndex = selector.indexOf('|');
		
		// A prefix counts only when text follows the '|'. "s|Button" yields prefix "s" and local
		// name "Button". Without a prefix or a default namespace, no name is built and the method
		// returns null.
		if (prefixIndex != -1 && prefixIndex + 1 < selector.length())
		{
			prefix = selector.substring(0, prefixIndex);
		}
		
		
		XMLName name = null;
		if (prefix != null)
		{
			name = new XMLName(namespaces.getNamespaceForPrefix(prefix), selector.substring(prefixIndex + 1));
		}
		else if (defaultNamespace != null)
		{
			name = new XMLName(defaultNamespace, selector);
		}

		if (name != null)
		{
			DefaultMXMLProvider provider = new CSSNamespaceProvider(project.getSpecification().getMXMLVersion(), namespaces);
			ITagInformationIndex tagIndex = (ITagInformationIndex) project.getIndex("tagInfo");
			ITagInformation info = tagIndex.getTagInformation(name, provider);
			if (info != null)
			{
				IClass clazz = info.getClassForTag();
				return clazz;
			}
		}
		
		return null;
	}
	
	public static String getComponentId(String selector)
	{
		Matcher matcher = idStatePattern.matcher(selector);
		
		if (matcher.find())
		{
			String id = matcher.group(1);
			if (id != null)
			{
				return id;
			}
		}
		
		return null;
	}
	
	/**
	 * Finds the first top-level definition in the file of a search result.
	 * 
	 * @param searchResult
	 *            result containing the files path
	 * 
	 * @return definition that was found, or null if the project or the file
	 *         cannot be found.
	 */
	public static IDefinition getContainingDefintion( IOccurrence searchResult, IProjectSpecification projSpec ) {

		// Returns the first top-level definition of the file at the occurrence's path. It returns
		// null when the project, the file or any definition is not found.
		IFileNode fileNode = null;
		IProject project = CMFactoryInternal.getManager().getProjectFor(projSpec);
		if( project == null ) return null;
		fileNode = project.findFileNodeInProject( new Path( searchResult
					.getPath() ) );

		if (fileNode != null) {
			IDefinition def[] =  fileNode.getAllTopLevelDefinitions(false, false);
			if (def != null && def.length > 0) return def[0];
		}
		
		return null;
	}

	
}
