/*
 * Builds the source text of an ActionScript class from pieces that an MXML parser feeds in, and
 * turns it into one string in toString. Class-body text builds up in fContents. Metadata goes into
 * fMetadata, and import names go into fImports and fDefaultImports. toString then writes, in
 * order: the package placeholder, the default imports, the explicit imports, the metadata, the
 * class header and body, the package's closing brace, and last any component classes, which sit
 * outside the package. Text that comes from a source token is bracketed by the inherited
 * start/stop offset-tracking calls, given the token's start offset. setClassname must be called
 * before addComponentOpen, which writes the class name into an outerDocument declaration.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing.mxml;

import com.adobe.flexbuilder.codemodel.common.IASKeywordConstants;
import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.common.ICodeModelConstants;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASTokenizer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.runtime.IPath;

/**
 * Utility class to easily build up the AS class and stringify it.
 */
public class MXMLToASClass extends BaseMXMLToASGenerator
{
	/**
	 * Set to null until setClassname is called; buildClass and addComponentOpen concatenate it as
	 * is, so an unset name becomes the text "null".
	 */
	protected String fClassName;
	protected String fBaseClass;
	protected MXMLToken fClassComment;
	/**
	 * Holds the whole tracked implements text built by addImplements; a later call replaces it
	 * rather than adding to it.
	 */
	protected String fImplements;
	/**
	 * Class-body text, written out between the class braces by buildClass.
	 */
	protected StringBuilder fContents;
	protected StringBuilder fMetadata;
	/**
	 * Set by checkForExistingContent when metadata arrives after body text or an implements
	 * clause; buildMetadata then appends a reset directive to the metadata.
	 */
	private boolean fNeedsReset = false;
	protected int fEventCounter;
	/**
	 * HashSet, so duplicate imports collapse and output order is not the order of addition.
	 */
	protected HashSet<String> fImports;
	protected IPath fFilePath;
	/**
	 * LinkedHashSet, so default imports keep the order in which they were added and are written
	 * before the explicit imports.
	 */
	protected Set<String> fDefaultImports;
	private ArrayList<MXMLToken> fStates;
	/**
	 * Finished component class bodies, each appended after the package's closing brace by
	 * toString.
	 */
	private ArrayList<StringBuilder> fComponentClasses = new ArrayList<StringBuilder>();
	/**
	 * True between a successful addComponentClass and the matching addComponentClose; while set,
	 * addScript, addExternalScript and addMemberToClass also copy their text into fComponentBody.
	 */
	boolean fInsideComponentClass = false;
	StringBuilder fComponentBody;


	public MXMLToASClass()
	{
		fMetadata = new StringBuilder();
		fContents = new StringBuilder();
		fStates = new ArrayList<MXMLToken>(5);
		fEventCounter = 0;
        fFilePath = null;
        fImports = new HashSet<String>(5);
        fDefaultImports = new LinkedHashSet<String>(15);
	}

	public void setClassname(String className)
	{
		fClassName = className;
	}

	public void setBaseClass(String baseClass)
	{
		fBaseClass = baseClass;
		// The base class also goes through the import filter, so only a dotted or wildcard name
		// becomes an import line.
		addImport(baseClass);
	}

	public void setClassComment(MXMLToken token)
	{
		fClassComment = token;
	}

	public void addImplements(MXMLToken token)
	{
		if (token != null)
		{
			StringBuilder out = new StringBuilder();
			appendStartOffsetTracking(out, token.getStart());
			out.append(token.getText());	
			appendStopOffsetTracking(out);
			fImplements = out.toString();
		}
	}

	/**
	 * Only names with a dot or a '*' are kept, because a bare name has no package to import; for
	 * example "mx.controls.Button" and "mx.core.*" are added, while "Button" and null are ignored.
	 */
	protected void addImport(String importTarget)
	{
		if (importTarget != null)
		{
			// if the target isn't a wildcard import or fully qualified name
			// then don't add it.
			if (importTarget.indexOf("*") == -1 &&
				importTarget.indexOf(".") == -1)
			{
				return;
			}
			
			fImports.add(importTarget);
		}
	}

	protected void addDefaulImports(Collection<String> importTargets)
	{
		fDefaultImports.addAll(importTargets);
	}

	protected void addDefaultImport(String importTarget)
	{
		fDefaultImports.add(importTarget);
	}
	
	public void setFilePath(IPath path)
	{
		fFilePath = path;
	}

    /**
     * Wraps the script in offset tracking in the body; the component-body copy gets the raw text
     * with no tracking.
     */
    public void addScript(String scriptText, int start)
    {
        appendStartOffsetTracking(fContents, start);
            fContents.append(scriptText);
            if (fInsideComponentClass)
            {
            	fComponentBody.append(scriptText);
            }
        appendStopOffsetTracking(fContents);
    }

	public void addMetadata(String metadata, int start)
	{
		// if we're adding metadata but have content or implements...
		// we want to close of the current text buffer and start 
		// a new one.
		checkForExistingContent();

		appendStartOffsetTracking(fMetadata, start);
		fMetadata.append(metadata);
		appendStopOffsetTracking(fMetadata);
	}

	/**
	 * Flags the metadata for a reset directive if body text or an implements clause already exists
	 * when metadata is added.
	 */
	private void checkForExistingContent()
	{
		if (fContents.length() > 0 ||
			(fImplements != null && fImplements.length() > 0))
		{
			fNeedsReset  = true;
		}
	}
	
	public void addMetadata(String metadata)
	{
		// if we're adding metadata but have content or implements...
		// we want to close of the current text buffer and start 
		// a new one.
		checkForExistingContent();

		fMetadata.append(metadata);
	}

	public void addExternalScript(String filePath)
	{
		fContents.append("include \"" + filePath + "\";" + fNewline);
		
		if (fInsideComponentClass)
		{
        	fComponentBody.append("include \"" + filePath + "\";" + fNewline);            	
		}
	}

    public void addStopDirective()
    {
        appendStopDirective(fContents);
    }

    public void addMetaDataStopDirective()
    {
        appendStopDirective(fMetadata);
    }

	public void addMember(MXMLToken nameToken, String type, MXMLToken comment)
	{
		addMemberToClass(nameToken, type, comment);
	}

	protected void addMemberToClass(MXMLToken nameToken, String type, MXMLToken comment)
	{
		MXMLMember mem = new MXMLMember(nameToken);
		mem.setComment(comment);
		mem.setType(type);
		
		addMemberToClass(mem);
	}

	/**
	 * Writes "\t<declaration>;" to the body, and also to the component body when one is open, then
	 * offers the member's type to the import filter.
	 */
	protected void addMemberToClass(MXMLMember mem)
	{
		fContents.append("\t");
		fContents.append(mem.getDeclaration());
		fContents.append(";");
		fContents.append(fNewline);
		
		if (fInsideComponentClass)
		{
	        fComponentBody.append("\t");
	        fComponentBody.append(mem.getDeclaration());
	        fComponentBody.append(";");
	        fComponentBody.append(fNewline);
		}
		
		addImport(mem.getTypeForImport());
	}


	public void addNSImport(String packageName, int startOffset)
	{
		appendStopDirective(fContents);

		// close the current segment.
		appendStopDirective(fContents);

		// import needs to go in the text right now.  
		fContents.append(ASTokenizer.___MXML_COMPONENT_IMPORT);
		fContents.append(" ");
		appendStartOffsetTracking(fContents, startOffset);
		fContents.append(packageName);
		appendStopOffsetTracking(fContents);
		appendStopDirective(fContents);
	}

	public void addState(MXMLToken stateName)
	{
		fStates.add(stateName);
	}

	public void addEvent(String tagName, String attributeName, String eventType, MXMLToken scriptToken)
	{
		String eventFunction = buildEventFunction(tagName, attributeName, eventType, scriptToken);
		fContents.append("\t" + eventFunction + fNewline);
	}

	/**
	 * Builds a uniquely named handler. For example, tagName "mx:Button" with counter 0, attribute
	 * "click" and an empty eventType gives "private function
	 * __flexbuilder__mx_Button0_click(event:<Object constant>) {<script>}". The counter is
	 * post-incremented, so each call in this builder yields a new name.
	 */
	protected String buildEventFunction(String tagName, String attributeName, String eventType, MXMLToken scriptToken)
	{
		StringBuilder eventFunctionString = new StringBuilder();
		
		eventFunctionString.append("private function __flexbuilder__");
		eventFunctionString.append(tagName.replace(':','_'));
		eventFunctionString.append(fEventCounter++);
		eventFunctionString.append("_");
		eventFunctionString.append(attributeName);
		eventFunctionString.append("(event:");
		eventFunctionString.append(eventType.equals("") ? IASLanguageConstants.Object : eventType);
		eventFunctionString.append(") ");
		// The tracked region starts one before the script token, at the "{" that follows.
		if (scriptToken != null)
		{
			// -1 so offset starts at the opening brace
			appendStartOffsetTracking(eventFunctionString, scriptToken.getStart() - 1);
		}
		eventFunctionString.append("{");
		if (scriptToken != null)
		{
			eventFunctionString.append(scriptToken.getText());
		}
		appendStopOffsetTracking(eventFunctionString);
		eventFunctionString.append("}");
		return eventFunctionString.toString();
	}
	
	/**
	 * Wraps binding text in braces with a semicolon before the closing brace. For "{a.b}",
	 * lastIndexOf('}') is 4, so the text becomes "{a.b" and then "{a.b;"; since "{a.b" does not
	 * end with "}", a "}" is added, giving "{a.b;}". For "a", the result is "{a;}".
	 */
	public void addDataBinding(MXMLToken dataBinding)
	{
		
		StringBuilder outputString = new StringBuilder();
		String dataBindingText = dataBinding.getText();
		
		if (!dataBindingText.startsWith("{"))
			outputString.append("{");
		
		appendStartOffsetTracking(outputString, dataBinding.getStart());
		
		int brace = dataBindingText.lastIndexOf('}');
		
		if (brace != -1)
		{
			dataBindingText = dataBindingText.substring(0, brace);
			outputString.append(dataBindingText);
			outputString.append(";");
		}
		else
		{
			outputString.append(dataBindingText);
			outputString.append(";");
		}
		appendStopOffsetTracking(outputString);
			
		if (!dataBindingText.endsWith("}"))
			outputString.append("}");
		
		fContents.append("\t" + outputString.toString() + fNewline);
	}

	public void addSymbolName(MXMLToken className)
	{
		StringBuilder outputString = new StringBuilder();
		
		outputString.append("{");
		appendStartOffsetTracking(outputString, className.getStart());
		outputString.append(className.getText());
		appendStopOffsetTracking(outputString);
		outputString.append("}");
		
		fContents.append("\t" + outputString.toString() + fNewline);
	}

	/**
	 * The inherited open is written first; then "var outerDocument:<class name>;" is added, so
	 * fClassName must already be set.
	 */
	public void addComponentOpen()
	{
		addComponentOpen(fContents);
		StringBuilder builder = new StringBuilder();
		builder.append(IASKeywordConstants.VAR);
		builder.append(" ");
		builder.append("outerDocument");
		builder.append(":");
		builder.append(fClassName);
		builder.append(";");
		
		fContents.append(builder.toString());
	}


	/**
	 * Moves an open component body into fComponentClasses, closed with "}", before writing the
	 * inherited close to the main body.
	 */
	public void addComponentClose()
	{
		if (fInsideComponentClass)
		{
        	fComponentBody.append("}");
        	fInsideComponentClass = false;
        	fComponentClasses.add(fComponentBody);
		}

    	
		addComponentClose(fContents);
	}


	@Override
	public String toString()
	{
		// A stop-tracking call is made on the still-empty output, before any other text.
		StringBuilder out = new StringBuilder();

		// close the contents with a stop directive
		appendStopOffsetTracking(out);
		
		// in case we've got metadata after scripting
		// or exclude directives
		// that'd be weird.. I don't think we should handle it

		String pkgPlaceholder = "package " +ICodeModelConstants.COMPONENT_PACKAGE_PLACEHOLDER + " {";
		out.append(pkgPlaceholder);
		out.append(fNewline);

		// build the import straight off
		buildImplicitImports(out);
		buildExplicitImports(out);
		out.append(fNewline);
		
		// do we have metadata info
		buildMetadata(out);

		// we'll definitely have the class.
		buildClass(out);

		// and a close brace for the package
		out.append("}");
		out.append(fNewline);
		
		for (StringBuilder cmpClass : fComponentClasses)
		{
			out.append(cmpClass.toString());
		}
		
		return out.toString();
	}

	protected void buildClass(StringBuilder out)
	{
		if (fClassComment != null)
		{
			appendStartOffsetTracking(out, fClassComment.getStart());
			out.append(fClassComment.getText());
			// we don't need to append a newline as the comment is output
			// so it can be included in an import statement.  We'll have
			// to make sure that the class only ever comes up after
			// an imports.. which we're semi-doing here
			appendStopOffsetTracking(out);
		}
		
		out.append("public class " + fClassName);
		
		if (fBaseClass != null)
		{
			out.append(" extends " + fBaseClass.toString());
		}
		if (fImplements != null)
		{
			// No space is added after the keyword; the text that follows is the tracked string
			// built by addImplements.
			out.append(" implements" + fImplements);
		}
		
		out.append(" {");
		out.append(fNewline);
		out.append(fContents.toString());
		out.append("}");
		out.append(fNewline);
	}

	/**
	 * Appends the stop-tracking and stop directives, plus a reset directive when flagged, to
	 * fMetadata itself before copying it into the output; nothing is written when no metadata was
	 * added.
	 */
	protected void buildMetadata(StringBuilder out)
	{
		if (fMetadata.length() > 0)
		{
			appendStopOffsetTracking(fMetadata);
			appendStopDirective(fMetadata);
			if (fNeedsReset)
			{
				appendResetDirective(fMetadata);
			}
			out.append(fMetadata);
		}
	}

	protected void buildImplicitImports(StringBuilder out)
	{
		Iterator<String> itr = fDefaultImports.iterator();
		while(itr.hasNext())
		{
			out.append("import ");
			out.append(itr.next());
			out.append(";");
			out.append(fNewline);
		}
	}

	protected void buildExplicitImports(StringBuilder out)
	{
		Iterator<String> itr = fImports.iterator();
		while(itr.hasNext())
		{
			out.append("import ");
			out.append(itr.next());
			out.append(";");
			out.append(fNewline);
		}
	}

	/**
	 * A null or empty class or base name leaves the state unchanged. Otherwise a new component
	 * body starts as "class <name> extends <base> { ", which addComponentClose later closes.
	 */
	public void addComponentClass(String clsName, String baseClass)
	{
		if (clsName == null || clsName.length() <= 0 ||
			baseClass == null || baseClass.length() <= 0)
			return;
			
		fInsideComponentClass = true; 
		fComponentBody = new StringBuilder();
		fComponentBody.append(IASKeywordConstants.CLASS + " " + clsName + " " + IASKeywordConstants.EXTENDS);
		fComponentBody.append(" " + baseClass + " { ");
	}
	
}
