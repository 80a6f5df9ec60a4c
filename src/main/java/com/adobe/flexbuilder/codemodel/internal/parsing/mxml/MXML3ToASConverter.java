package com.adobe.flexbuilder.codemodel.internal.parsing.mxml;

import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.NonLockingStringReader;
import com.adobe.flexbuilder.codemodel.internal.tree.mxml.MXMLFileNode;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTagAttributeData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTagData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTextData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLUnitData;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;

import flex2.compiler.mxml.lang.StandardDefs;

import java.util.HashSet;
import java.util.Iterator;

public class MXML3ToASConverter implements IMXMLToASGenerator
{
    // Constants ---------------------------------------------------------------
    private static final String HALO = "halo";
    
    // Variables ---------------------------------------------------------------
    protected MXMLToASClass fASClass;
	protected MXMLToASTypeConverter fConverter;
    private DataBindingTokenizer fBindingTokenizer;
    
    // Constructor -------------------------------------------------------------
    public MXML3ToASConverter(IProjectSpecification project)
    {
        fASClass = createMXMLToASClass();
        
        // Initialize all default imports for this framework
        StandardDefs standardDefs = StandardDefs.getStandardDefs(getFrameworkKey());
        HashSet<String> defaultImports = new HashSet<String>();
        defaultImports.addAll(standardDefs.getStandardMxmlImports());
        
        // If it's an air project, we also need to include the AIR-only implicit
        // imports.
        if (project != null && project.isProjectKind(IProjectSpecification.ProjectKind.AIR_PROJECT))
        {
          defaultImports.addAll(StandardDefs.airOnlyImplicitImports);
        }
        
        defaultImports.addAll(StandardDefs.implicitImports);
         
        fASClass.addDefaulImports(defaultImports);
        
        fBindingTokenizer = new DataBindingTokenizer();
    }
    
	public MXML3ToASConverter()
	{
		this(null);
	}
	
	protected String getFrameworkKey()
	{
		return HALO;
	}
    
    public void handleAttributeName(MXMLTagAttributeData attribute)
    {
    }
    
    protected MXMLToASClass getCurrentClass()
    {
        return fASClass;
    }
    
    public String generate()
    {
        return fASClass.toString();
    }
    
    public MXMLToASTypeConverter getTypeConverter()
    {
        return fConverter;
    }
    
    public IMXMLToASGenerator newInstance(IProjectSpecification project)
    {
    	return new MXML3ToASConverter(project);
    }
    
    /**
	 * Create the MXMLToASClass for this generator.  Subclasses
	 * may override this to create a subclass of MXMLToASClass for
	 * when they have a custom MXMLToASClass they want to use.
	 */
    protected MXMLToASClass createMXMLToASClass()
    {
    	return new MXMLToASClass();
    }
    
    // Loading stuff ****************************************************
    // ******************************************************************
    public void handleAttributeValue(String attr, MXMLToken rawValueToken, boolean inBinding, 
    		boolean symbol)
    {
        if (inBinding)
        {
            getCurrentClass().addDataBinding(rawValueToken);
        }
        else if (symbol)
        {
        	getCurrentClass().addSymbolName(rawValueToken);
        }
        else
        {
        	parseForBindings(rawValueToken.getText(), rawValueToken.getStart());
        }
    }
    
    protected void parseForBindings(String text, int startOffset)
    {
    	MXMLToken[] tokens = fBindingTokenizer.parseTokens(new NonLockingStringReader(text));
        
        for (int x = 0; x < tokens.length; x++)
        {
        	MXMLToken nextToken = tokens[x];
        	nextToken.setType(MXMLTokenTypes.TOKEN_TEXT);
        	
        	// Creating tokens with the binding tokenizer resets its offsets to 0.
        	// It's only looking at the token contents, not the contents in the full
        	// file, so we have to boost each token by the starting offset of the 
        	// full data binding expression.
        	nextToken.adjustOffsets(startOffset);
        	getCurrentClass().addDataBinding(nextToken);
        }
    }
    
    public void handleText(MXMLTextData textData)
    {
    	parseForBindings(textData.getContents(), textData.getContentsStart());
    }
    
    public void handleMXMLClass(String className, String baseClass, MXMLToken commentToken)
    {
        if (className != null) {
            getCurrentClass().setClassname(className);
        }
        if (baseClass != null) {
            getCurrentClass().setBaseClass(baseClass);
        }
        if (commentToken != null) {
            getCurrentClass().setClassComment(commentToken);
        }
    }
    
    public void handleTag(MXMLTagData tag, XMLName name, boolean startTag)
    {
    	String asName = getTypeConverter().getClassNameForTag(name);
    	
    	// Always add an import for the tag.  This will help in the case
    	// where we actually have dependencies we need in the imports.
    	getCurrentClass().addImport(asName);
    }
    
    public void handleRootTag(MXMLTagData tag, XMLName theName)
    {
    	// Air specific stuff
    	if (theName.getName().compareTo("WindowedApplication") == 
    			0)
    	{
    		if (fConverter != null)
    		{
    			String nameForTag = fConverter.getClassNameForTag(theName);
    			
    			if (nameForTag != null && nameForTag.compareTo("mx.core.WindowedApplication") == 0)
    			{
    				// If we're using a WindowedApplication, that's AIR specific so make sure
    				// we have those imports.
    				getCurrentClass().addDefaulImports(StandardDefs.airOnlyImplicitImports);
    			}
    		}
    	}
    }
    
    public void handleComponentTag(MXMLTagData tag, XMLName name, boolean openTag)
    {
    	if (openTag)
    	{
    		getCurrentClass().addComponentOpen();
    	}
    	else
    	{
    		fASClass.addComponentClose();
    	}
    }

    public void handleEventAttribute(String eventName, String type, String description, 
    		MXMLToken commentToken)
    {
        getCurrentClass().addEvent(eventName, type, description, commentToken);
    }
    
    public void handleScript(MXMLTagData tag, String source)
    {
        getCurrentClass().addExternalScript(source);
    }
    
    public void handleStyle(MXMLTagData tag, String source)
    {
    	// nothing
    }
    
    public void handleIdAttribute(MXMLToken idValue, String type, MXMLToken comment)
    {
        // Only add this if the id is actually valid
    	if (CMFactoryInternal.getASIdentifierAnalyzer().isValidIdentifierName(idValue.getText()))
    	{
    		getCurrentClass().addMember(idValue, type, comment);
    	}
    }
    
    public void handleImplementsAttribute(MXMLToken implValue)
    {
        getCurrentClass().addImplements(implValue);
    }
    
    public void handleMetadata(MXMLTagData unit, Iterator<MXMLUnitData> iterator)
    {
        while (iterator.hasNext())
        {
        	MXMLUnitData innerUnit = iterator.next();
        	if (!innerUnit.isText())
        	{
        		break;
        	}
        	
        	getCurrentClass().addMetadata(((MXMLTextData)innerUnit).getContents(), 
        	        ((MXMLTextData)innerUnit).getContentsStart());
        }
    }
    
    public void handleXMLNSAttribute(MXMLTagAttributeData attribute)
    {
    	String value = attribute.getRawValue();
    	if (value != null && value.endsWith(".*"))
    	{
    		fASClass.addNSImport(value, attribute.getValueStart());
    	}
    }
    
    public void handleScript(MXMLTagData unit, Iterator<MXMLUnitData> iterator)
    {
        while (iterator.hasNext())
        {
        	MXMLUnitData innerUnit = iterator.next();
        	if (!innerUnit.isText())
        	{
        	    // Turn off offset tracking since we don't need this info.
        		getCurrentClass().addStopDirective();
        		break;
        	}
        	
            // Turn off offset tracking since we don't need this info.
        	getCurrentClass().addStopDirective();
            getCurrentClass().addScript(((MXMLTextData)innerUnit).getContents(), 
                    ((MXMLTextData)innerUnit).getContentsStart());
        }
    }

    public void handleStateName(MXMLToken nameToken)
    {
    	getCurrentClass().addState(nameToken);
    }
    
    public void handleStyle(MXMLTagData unit, Iterator<MXMLUnitData> iterator)
    {
        while (iterator.hasNext())
        {
        	MXMLUnitData innerUnit = iterator.next();
        	if (!innerUnit.isText())
        	{
        		break;
        	}
        }
    }
    
    public void handleStyleAttribute(String styleName, String type, MXMLToken commentToken)
    {
    	// Parse the value of the style for data bindings.
    	if (commentToken != null)
    	{
	    	 parseForBindings(commentToken.getText(), commentToken.getStart());
    	}
    }

    public void setTypeConverter(MXMLToASTypeConverter converter)
    {
    	this.fConverter = converter;
    }
    
    public MXMLFileNode createNewFileNode(String outputClassName)
    {
    	return new MXMLFileNode(outputClassName);
    }

    public void postProcess(MXMLFileNode node)
    {
    }

    public void handleComponentClass(String componentClass, String baseClass)
    {
    	fASClass.addComponentClass(componentClass, baseClass);
    }
}
