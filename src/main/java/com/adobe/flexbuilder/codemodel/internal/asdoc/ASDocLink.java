/*
 * Resolves an ASDoc link written in a comment to a definition in the project, such as a class, a
 * member or a global function. resolveLink rewrites the text step by step into a form built around
 * '#' separators. It then picks a lookup by where the first '#' falls: after some leading text, as
 * the very first character, or nowhere at all. Lookups go through the project's function name
 * index, the project scope, the scope of the containing definition, or a class's members, and
 * every failed lookup returns null. The stored URI is cut at its first whitespace on the first
 * resolution, and getASDocLink and getNormalizedLink see that shortened form afterwards.
 */
package com.adobe.flexbuilder.codemodel.internal.asdoc;

import com.adobe.flexbuilder.codemodel.asdoc.IASDocConstants;
import com.adobe.flexbuilder.codemodel.asdoc.IDocumentableDefinition;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.indices.IFunctionNameIndex;
import com.adobe.flexbuilder.codemodel.internal.tree.MemberedNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.tree.IProjectRootNode;

/**
 * A class which holds a reference to a definition contained in another comment, given as an ASDoc URI.
 * <br>
 * Link types:<br>
 * <ul>
 * 	<li>Class<br>
 *		* [P1]: asdoc://Class*<br>
 *		* [P2]: asdoc://com.foo.Class<br>
 *		* [P3]: asdoc://com/foo/Class.html<br>
 *		* [P4]: asdoc://com/foo.xml#Class*<br>
 *		* [P5]: asdoc://Class*.xml#Class*.<br>
 *
 *	</li>
 *	<li>Class Constructor<br>
 *		* [Q1]: asdoc://#Class|Class.xml#Class*.Class*()<br>
 *		* [Q2]: asdoc://com.foo.Class#com.foo.Class*|com/foo.xml#Class*.Class*()<br>
 *		* [Q3]: asdoc://com/foo/Class.html#com.foo.Class*|com.foo.Class*.xml#Class*.Class*()<br>
 *		* [Q4]: asdoc://com/foo.xml#Class*|com.foo.Class*.xml#Class*.Class*()<br>
 *	</li>
 *	<li>Class Method<br>
 *		* [R1]: asdoc://#Class/method(Type1, Type2 || test.packageA.Class2)|Class.xml#Class.method()<br>
 *		* [R2]: asdoc://com.foo.Class#com.foo.Class/method(Type1, Type2 || test.packageA.Class2)|com/foo.xml#Class*.method()<br>
 *		* [R3]: asdoc://com/foo/Class.html#com.foo.Class/method(Type1,Type2 || test.packageA.Class2)|com.foo.Class*.xml#Class*.method()<br>
 *		* [R4]: asdoc://com/foo.xml#Class/method(Type1,Type2 || test.packageA.Class2)|com.foo.Class*.xml#Class*.method()<br>
 *	</li>
 *	<li>Class Property<br>
 *		* [S1]: asdoc://#Class/property|Class.xml#Class*.property<br>
 *		* [S2]: asdoc://com.foo.Class#com.foo.Class/property|com/foo.xml#Class*.property<br>
 *		* [S3]: asdoc://com/foo/Class.html#com.foo.Class/property|com.foo.Class*.xml#Class*.property<br>
 *		* [S4]: asdoc://com/foo.xml#Class/property|com.foo.Class*.xml#Class*.property<br>
 * 	</li>
 * 	<li>Class Event<br>
 * 		* [T1]: asdoc://#event:Class/event|Class.xml#Class.event(*)<br>
 * 		* [T2]: asdoc://com.foo.Class#event:com.foo.Class/event|com/foo.xml#Class*.event(*)<br>
 * 		* [T3]: asdoc://com/foo/Class.html#event:com.foo.Class/event|com.foo.Class.xml#Class*.event(*)<br>
 * 		* [T4]: asdoc://com/foo.xml#event:Class/event|com.foo.Class.xml#Class*.event(*)<br> 
 *	</li>
 *	<li>Global Function<br>
 * 		* [U1]: asdoc://#global/function()|global.xml#global.function(*)<br>
 * 		* [U2]: asdoc://com.foo.Class#global/function()|com/foo.xml#global.function(*)<br>
 * 		* [U3]: asdoc://com/foo/Class.html#global/function()|com.foo.Class.xml#global.function(*)<br>
 * 		* [U4]: asdoc://com/foo.xml#global/function()|com.foo.Class.xml#global.function(*)<br>
 * 	</li>
 * 	<li>Global Property<br>
 * 		* [V1]: asdoc://#global/property|global.xml#global.property(*)<br>
 * 		* [V2]: asdoc://com.foo.Class#global/property|com/foo.xml#global.property(*)<br>
 * 		* [V3]: asdoc://com/foo/Class.html#global/property|com.foo.Class.xml#global.property(*)<br>
 * 		* [V4]: asdoc://com/foo.xml#global/property|com.foo.Class.xml#global.property(*)<br>
 * 	</li>
 *  <li>Global Function or Property with matching package<br>
 * 		* [V5]: asdoc://com.parampackage.global/test|com/parampackage.xml#global.test()<br>
 *  </li>
 *  <li>Global Non Function Non Property<br>
 * 		* [V5]: asdoc://com.parampackage/foo|com/parampackage.xml#foo.
 * 	</li>
 * 	<li>Class Method Parameter<br>
 * 		* [W1]: asdoc://#Class/method@parameter|Class.xml#Class.method(*)<br>
 * 		* [W2]: asdoc://com.foo.Class#com.foo.Class/method@parameter|com/foo.xml#Class*.method(*)<br>
 * 		* [W3]: asdoc://com/foo/Class.html#com.foo.Class/method@parameter|com.foo.Class.xml#Class*.method(*)<br>
 * 		* [W4]: asdoc://com/foo.xml#Class/method@parameter|com.foo.Class.xml#Class*.method(*)<br>
 * 	</li>
 * 	<li>Global Method Parameter<br>
 * 		* [X1]: asdoc://#global/method@parameter|global.xml#global.method(*)<br>
 * 		* [X2]: asdoc://com.foo.Class#global/method@parameter|com/foo.xml#global.method(*)<br>
 * 		* [X3]: asdoc://com/foo/Class.html#global/method@parameter|com.foo.Class.xml#global.method(*)<br>
 * 		* [X4]: asdoc://com/foo.xml#global/method@parameter|com.foo.Class.xml#global.method(*)<br>  
 * 	</li>
 *
 * </ul>
 *
 * P[x] -> Class -- Class documents in format [x]
 * Q[x] -> Class Constructor -- Const documents in format [x]<br>
 * R[x] -> Class Method -- Class method documents in format [x]<br>
 * S[x] -> Class Property -- Class property documents in format [x]<br>
 * T[x] -> Class Event -- Class event documented in format [x]<br>
 * U[x] -> Global Function -- Global Function documented in format [x]<br>
 * V[x] -> Global Property -- Global property documented in format [x]<br>
 * W[x] -> Class Method Parameter -- Class method formal parameter documented in format [x]<br>
 * X[x] -> Global Method Parameter -- Global method formal parameter documented in format [x] 
 */
public class ASDocLink {

	/**
	 * Raw link text. It is never null after construction and is shortened by resolveLink on its
	 * first call.
	 */
	private String fURI;
	/**
	 * Marks that the whitespace truncation has run, so later calls reuse the shortened text.
	 */
	private boolean fInit = false;
	
	public ASDocLink(String asDocURI)
	{
		// Null and empty input both become an empty string, so the string calls below need no null
		// check.
		if (asDocURI == null || asDocURI.length() == 0)
		{
			fURI = "";
		}
		else
		{
			fURI = asDocURI;
		}
	}

	public IDefinition resolveLink(IDocumentableDefinition containingDefinition, IProject project)
	{
		if( !fInit )
		{
			// truncate at position of whitespace
			int i = 0;
			// Scans to the first whitespace character: for "Class#prop extra", i stops at 10 and
			// the link becomes "Class#prop". A link that starts with whitespace gives i of 0 and
			// stays as it is.
			for (i = 0; i < fURI.length(); i++) 
			{
				if (Character.isWhitespace(fURI.charAt(i))) 
				{
					break;
				}
			}
			if (i > 0) 
			{
				fURI = fURI.substring(0, i);
			}
			fInit = true;
		}
		// Quoted text is not treated as a link and resolves to nothing.
		if( fURI.startsWith("\"") || fURI.startsWith("'") )
		{
			return null;
		}
		
		String str = fURI;
		// Drops the ASDOC_URI prefix. An encoded "asdoc:%23" prefix, nine characters long, is
		// replaced by a leading '#'.
		if( fURI.startsWith(IASDocConstants.ASDOC_URI) )
		{
			str = str.substring(IASDocConstants.ASDOC_URI.length());
		}
		else if( fURI.startsWith("asdoc:%23") )
		{
			str = "#" + str.substring(9);
		}
		// Web links, and HTML file links further down, resolve to null.
		if( str.startsWith("http://"))
		{
			return null;
		}
		String file = "file://";
		if( str.startsWith(file) )
		{
			str = str.substring(file.length() + 1);
		}
		// A trailing slash is dropped before slashes are turned into '#'.
		if( str.endsWith("/") )
		{
			str = str.substring(0, str.length() - 1);
		}
		
		// A double dot after index 0 is rewritten, so "Class..method()" becomes "Class.#method()".
		// The branch for a class part ending in '.' handles that form below.
		if( str.indexOf("..") > 0 )
		{
			str = str.replaceAll("\\.\\.",  "\\.#");
		}

		if( str.endsWith(".htm") || str.endsWith(".html"))
		{
			// links to HTML files are not resolved
			return null;
		}
		
		// Slashes become '#' separators, so "#Class/prop" turns into "#Class#prop". A "/#" pair
		// collapses first so that it yields a single '#'. When the first slash is at index 0, no
		// slash is rewritten.
		if( str.indexOf("/#") != -1 )
		{
			str = str.replace("/#", "#");
		}
		
		if( str.indexOf("/") > 0 )
		{
			str = str.replaceAll("/", "#");
		}
		
		// A leading '#' is stripped when another '#' follows it. For example, "#Class#prop"
		// becomes "Class#prop" with position 5 and is handled as a class plus a member. A lone
		// leading '#', as in "#prop", keeps position 0.
		int position = str.indexOf('#');
		if (position == 0 && str.lastIndexOf('#')!= 0)
		{
			// [P2] -> com.foo.Class or [p3] -> com/foo/Class.html
			// [U2] -> com.foo.Class#global/function() -> com/foo.xml#global.function(*) etc
			str = str.substring(1);
			position = str.indexOf('#');
		}
		
		String classAndPackage;
		
		if( position > 0 )
		{
			// [P1] -> Class or [P4] -> com/foo.xml#Class or [P5] -> Class.xml#Class.
			// [U3] -> com/foo/Class.html#com.foo.Class/function()
			classAndPackage = str.substring(0, position);
			
			// An ".xml" file part is reduced to its base name. When there is no second '#', the
			// file and member are joined with '.': "Class.xml#Class.method()" becomes
			// "Class.Class.method" once the parentheses are removed, and is looked up as a
			// function. A form without parentheses is looked up as a class or interface instead.
			if( classAndPackage.endsWith(".xml") )
			{
				classAndPackage = classAndPackage.substring(0, classAndPackage.length() - 4);
				
				// [P4] -> com/foo.xml#Class* or [P5] -> Class.xml#Class*.
				// [S1] -> #Class/property|Class.xml#Class*.property -> Class.xml#Class.
				// [S2] -> asdoc://com.foo.Class#com.foo.Class/property|com/foo.xml#Class*.property
				if( str.lastIndexOf('#') == position )
				{
					str = str.replace(".xml#", ".");
					
					// [P5] -> Class.xml#Class.
					// [Q4] -> asdoc://com/foo.xml#Class*|com.foo.Class.xml#Class*.Class*() -> com.foo.Class*.Class*()
					int length = str.length();
					str = str.replace("(", "");
					str = str.replace(")", "");
					if( length != str.length() )
					{
						IFunctionNameIndex fIndex = (IFunctionNameIndex) project.getIndex("functionName");
						IFunction f = fIndex.getByQualifiedName(str);
						if( f != null )
						{
							return f;
						}
					}
					else
					{
						IDefinition classDef = this.resolveClassOrInterface(containingDefinition, str);
						if( classDef != null )
						{	
							return classDef;
						}
					}
				}
				else
				{
					// When there is a second '#', a "#global" segment means a global function.
					// Everything after "#global" and one separator, minus the parentheses, is
					// looked up in the function name index.
					String globalStr = "#global";
					int globalIndex = str.indexOf(globalStr);
					if( globalIndex != -1 )
					{
						// [U4]: asdoc://com/foo.xml#global/function()|global.xml#global.function(*)
						String functionStr = str.substring(globalIndex + globalStr.length() + 1);
						functionStr = functionStr.replace("(", "");
						functionStr = functionStr.replace(")", "");
						
						IFunctionNameIndex fIndex = (IFunctionNameIndex) project.getIndex("functionName");
						return fIndex.getByQualifiedName(functionStr);
					}
					
					// [S4] -> com.foo.Class/property|com.foo.Class*.xml#Class*.property
					// com.foo.Class.xml#Class.Class -> com.foo.Class.Class
					str = str.replace(".xml#", ".");
					position = str.indexOf('#');
					classAndPackage = str.substring(0, position);
				}
			}
			
			// A class part ending in '.' comes from the ".." rewrite. "Class.#method()" loses its
			// '#' and everything from '(' on, becoming the qualified function name "Class.method".
			if( classAndPackage.endsWith(".") )
			{
				// [P5] -> Class. or [P2] -> com.foo.Class.
				str = str.replaceAll("#", "");
				int paramPos = str.indexOf('(');
				if( paramPos != -1 )
				{
					str = str.substring(0, paramPos);
				}
				IFunctionNameIndex fIndex = (IFunctionNameIndex) project.getIndex("functionName");
				IFunction f = fIndex.getByQualifiedName(str);
				if( f != null )
				{
					return f;
				}
				return null;
			}
			else if( classAndPackage.compareTo("global") == 0 )
			{
				// [U1] -> #global/function() or [U4]-> com/foo.xml#global/function()
				String functionName;
				// For "global#foo()", the name after the '#' is "foo()", which is cut at '(' to
				// "foo" before the index lookup. When the '#' is the last character, the substring
				// keeps the '#'.
				if( position + 1 < str.length() )
					functionName = str.substring(position + 1);
				else
					functionName = str.substring(position);
				int leftParenIndex = functionName.indexOf('(');
				if( leftParenIndex == -1 )
					leftParenIndex = functionName.length();
				
				functionName = functionName.substring(0, leftParenIndex);
				IFunctionNameIndex fIndex = (IFunctionNameIndex) project.getIndex("functionName");
				IFunction f = fIndex.getByQualifiedName(functionName);
				if( f != null )
				{
					return f;
				}
			}
			else			
			{
				// [O1]: Foo#prop
				IDefinition funcOrVar = resolveFunctionOrVariable(containingDefinition, classAndPackage, str.substring( (position + 1) < str.length() ? (position + 1) : position) );
				if( funcOrVar != null )
				{
					return funcOrVar;
				}
				
				IDefinition retVal = null;
				// com.foo.Class#com.foo.Class/property|com/foo.xml#Class*.property -> first part
				// asdoc://com/foo/Class.html#com.foo.Class|com.foo.Class*.xml#Class*.Class*() -> first part 
				// asdoc://com/foo.xml#Class/method(Type1,Type2 || test.packageA.Class2)|com.foo.Class*.xml#Class*.method() -> first part
				ASDefinitionFilter defFilter = new ASDefinitionFilter(
														ASDefinitionFilter.ClassificationValue.CLASSES_AND_INTERFACES,
														ASDefinitionFilter.SearchScopeValue.ALL_SCOPES, 
														ASDefinitionFilter.AccessValue.ALL, 
														containingDefinition);
				IProjectRootNode root = ((NodeBase)containingDefinition).getProjectRoot();
				if( root != null )
				{
					IASScope scope = root.getProjectScope();
					if( scope != null )
					{
						StringBuilder sb = new StringBuilder();
						sb.append(classAndPackage).append(".");
						sb.append(str.substring( (position + 1) < str.length() ? (position + 1) : position));
						retVal = scope.findDefinitionByName(sb.toString(), defFilter, new ASDefinitionCache());
					}
				}
				return retVal;
			}
			// Reached only when a global function is not found.
			return null;
		}
		
		// [P1] -> Class
		else if( position == 0 )
		{
			// A lone leading '#', as in "#prop" or "#method()", names a member of the membered
			// node that is, or encloses, the containing definition.
			MemberedNode parentNode = null;
			if( containingDefinition instanceof MemberedNode )
			{
				parentNode = (MemberedNode)containingDefinition;
			}
			else
			{
				parentNode = (MemberedNode)containingDefinition.getAncestorOfType(MemberedNode.class);
			}
			
			
			if( parentNode != null )
			{
				String name = str.substring(position + 1);
				
				IDefinition funcOrVar = resolveFunctionOrVariable(parentNode, name);
				if( funcOrVar != null )
				{
					return funcOrVar;
				}
				// A name containing a slash splits into a class and a member. A class part of
				// "global" means a global function, named by the text between the slash and '('.
				int lastSlash = name.indexOf('/');
				if( lastSlash > 0 )
				{
					String classStr = name.substring(0, lastSlash);
					if( classStr.compareTo("global") == 0)
					{
						// global function: #global/function
						int level = name.indexOf('(');
						String functionName = name.substring(lastSlash + 1, level == -1 ? name.length() : level);
						IFunctionNameIndex fIndex = (IFunctionNameIndex) project.getIndex("functionName");
						return fIndex.getByQualifiedName(functionName);
					}
					
					String functionName = name.substring(lastSlash + 1, name.length());
					IDefinition names = resolveFunctionOrVariable(containingDefinition, classStr, functionName);
					if( names != null )
					{
						return names;
					}
				}
				else
				{
					// this could be a package directly package, since you could have
					// 2 packages with the same name: thing.thing.Thing - thing.thing is a package.
					// so you can have a class: thing.thing and a package thing.thing
					// so, we really have to check this out.
					
					return resolveClassOrInterface(containingDefinition, name);
				}
			}
			return null;
		}
		else
		{
			// With no '#' at all, the whole text is first tried as a class or interface. It is
			// then split at the last dot: "com.foo.Class.method()" looks up "com.foo.Class" in the
			// project scope and "method()" among its members.
			IDefinition classLink = resolveClassOrInterface(containingDefinition, str);
			if( classLink != null )
			{
				return classLink;
			}
			
			// split out the class and package from the target:
			// i.e.: com.foo.Class.method() 
			int lastDot = str.lastIndexOf('.');
			if (lastDot > 0) 
			{
				String containingClass = str.substring(0, lastDot);
				String method = str.substring(lastDot + 1, str.length());
				ASDefinitionFilter defFilter = new ASDefinitionFilter(
																		ASDefinitionFilter.ClassificationValue.CLASSES_AND_INTERFACES,
																		ASDefinitionFilter.SearchScopeValue.ALL_SCOPES, 
																		ASDefinitionFilter.AccessValue.ALL, 
																		containingDefinition);
				IProjectRootNode root = ((NodeBase)containingDefinition).getProjectRoot();
				if( root != null )
				{
					IASScope scope = root.getProjectScope();
					if( scope != null )
					{
						IDefinition def = scope.findDefinitionByName(
								containingClass,
								defFilter, new ASDefinitionCache());	
						if( def != null )
						{
							return resolveFunctionOrVariable((MemberedNode)def, method);
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Searches the scope enclosing the containing definition rather than the project scope, and
	 * matches namespaces as well as classes and interfaces. The containing definition must be a
	 * NodeBase.
	 */
	private IDefinition resolveClassOrInterface(IDocumentableDefinition containingDefinition, String str)
	{
		ASDefinitionFilter defFilter = new ASDefinitionFilter(
				ASDefinitionFilter.ClassificationValue.CLASSES_INTERFACES_AND_NAMESPACES,
				ASDefinitionFilter.SearchScopeValue.ALL_SCOPES, 
				ASDefinitionFilter.AccessValue.ALL, 
				containingDefinition);
			IASScope scope = ((NodeBase)containingDefinition).getScopeNode().getScope();
			IDefinition byName = scope.findDefinitionByName(str, defFilter, new ASDefinitionCache());
			
			if( byName != null )
			{	
				return byName;
			}
			return null;
	}
	
	/**
	 * Finds classStr as a class or interface in the project scope, then finds memberStr among its
	 * members. Returns null if the project root, the scope or the class is missing.
	 */
	private IDefinition resolveFunctionOrVariable(IDefinition containingDefinition, String classStr, String memberStr)
	{
		ASDefinitionFilter defFilter = new ASDefinitionFilter(
				ASDefinitionFilter.ClassificationValue.CLASSES_AND_INTERFACES,
				ASDefinitionFilter.SearchScopeValue.ALL_SCOPES, 
				ASDefinitionFilter.AccessValue.ALL, 
				containingDefinition);
		IProjectRootNode root = ((NodeBase)containingDefinition).getProjectRoot();
		if( root != null )
		{
			IASScope scope = ((NodeBase)containingDefinition).getProjectRoot().getProjectScope();
			if( scope != null )
			{
				IDefinition def = scope.findDefinitionByName(
						classStr,
						defFilter, new ASDefinitionCache());	
				if( def != null )
				{
					return resolveFunctionOrVariable((MemberedNode)def, memberStr);
				}
			}
		}
		return null;
	}
	
	private IDefinition resolveFunctionOrVariable(MemberedNode parentNode, String name)
	{
		// Only a name ending in exactly "()" is searched as a function, using the text before the
		// first '('. So "method()" looks for the function "method", while "method(int)" and "prop"
		// are searched as variables under their full text. Inherited members are included in the
		// search.
		ASDefinitionFilter.ClassificationValue c = null;
		String innerName = name;
		if( name.endsWith("()") )
		{
			c = ASDefinitionFilter.ClassificationValue.FUNCTIONS;
			int paramPos = name.indexOf('(');
			innerName = name.substring(0, paramPos);
		}
		else
		{
			c = ASDefinitionFilter.ClassificationValue.VARIABLES;
		}
		
		
		IDefinition links = parentNode.getMemberByName( innerName, new ASDefinitionFilter(
				c, 
				ASDefinitionFilter.SearchScopeValue.INHERITED_MEMBERS, 
				ASDefinitionFilter.AccessValue.ALL, parentNode) );
		if( links != null )
		{
			return links;
		}
		return null;
	}
	
	public String getASDocLink()
	{
		return fURI;
	}
	
	/**
	 * @return normalized namespace of the asdoc link.  this involves
	 * dropping the "()"
	 */
	public String getNormalizedLink()
	{
		String norm = null;
		// A ".#" form drops the '#', so "Class.#method()" gives "Class.method". Otherwise each '#'
		// becomes '.', so "Class#prop" gives "Class.prop". Parentheses are removed in both cases.
		if( fURI.indexOf(".#") > 0 )
			norm = fURI.replaceAll("#", "");
		else
		norm = fURI.replaceAll("#", ".");
		norm = norm.replaceAll("\\(", "");
		norm = norm.replaceAll("\\)", "");
		return norm;
	}

}
