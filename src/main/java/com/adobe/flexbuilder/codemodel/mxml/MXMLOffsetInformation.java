package com.adobe.flexbuilder.codemodel.mxml;

import com.adobe.flexbuilder.codemodel.common.DefaultMXMLProvider;
import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.common.IMXMLDataProvider;
import com.adobe.flexbuilder.codemodel.common.PrefixMap;
import com.adobe.flexbuilder.codemodel.common.PrefixedXMLName;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionProvider;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IEffectTag;
import com.adobe.flexbuilder.codemodel.indices.IClassNameIndex;
import com.adobe.flexbuilder.codemodel.indices.IInterfaceNameIndex;
import com.adobe.flexbuilder.codemodel.indices.ITagAttribute;
import com.adobe.flexbuilder.codemodel.indices.ITagEffectAttribute;
import com.adobe.flexbuilder.codemodel.indices.ITagEventAttribute;
import com.adobe.flexbuilder.codemodel.indices.ITagInformation;
import com.adobe.flexbuilder.codemodel.indices.ITagInformationIndex;
import com.adobe.flexbuilder.codemodel.indices.ITagInspectableAttribute;
import com.adobe.flexbuilder.codemodel.indices.ITagStyleAttribute;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.indices.TagInformation;
import com.adobe.flexbuilder.codemodel.internal.mxml.CompilerTagAttribute;
import com.adobe.flexbuilder.codemodel.internal.mxml.MXMLLanguageTagDefinition;
import com.adobe.flexbuilder.codemodel.internal.project.FileSpecification;
import com.adobe.flexbuilder.codemodel.internal.testing.IAdaptableNode;
import com.adobe.flexbuilder.codemodel.internal.tree.BlockNode;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.tree.ASOffsetInformation;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;
import com.adobe.flexbuilder.codemodel.tree.IIdentifierNode;
import com.adobe.flexbuilder.codemodel.tree.ITypedExpressionNode;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashSet;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * This class may be used in conjunction with the MXMLData class to provide
 * informational components of some offset in a MXML document.
 * 
 * This class is just a container class that holds information about the
 * offset. The majority of the work is performed in the MXMLData class.
 *
 */
public class MXMLOffsetInformation implements IAdaptableNode, IDefinitionProvider
{
    /**
     * This is an kind that specifies what the MXMLDefinitionReference represents.
     *
     */
    public enum MXMLDefinitionReferenceKind
    {
        /**
         * The reference is to a definition that represents a State
         */
        STATE, 
    
        /**
         * The reference is to a MXML Tag
         */
        TAG,
        
        /**
         * The reference is to a definition that lives in the MXML Library Definition tag.
         */
        LIBARY_DEFINITION,
        
        /**
         * The reference is to the MXML language tags
         */
        LANGUAGE_TAG,


        /**
         * The reference represents a MXML Property
         */
        PROPERTY,

        /**
         * The reference represents a MXML Effect
         */
        EFFECT,

        /**
         * The reference represents a MXML Style
         */
        STYLE,

        /**
         * The reference represents a MXML Event
         */
        EVENT,
        
        /**
         * The reference is to a property value that is a reference, such as the id of a tag
         */
        PROPERTY_VALUE,

        /**
         * The reference is to a property value that is a qualified, such as a binding to 
         * a variable or function.
         */
        QUALIFIED_PROPERTY_VALUE        
    }
    
    /**
     * The MXMLDefinitionReference provides a basic wrapper around an IDefinition and
     * provides the user with access to more information, such as the range of characters
     * that represent the reference.
     *
     */
    public class MXMLDefinitionReference
    {
        private MXMLDefinitionReference(IDefinition reference, int offset,
        										int length, MXMLDefinitionReferenceKind kind)
        {
            fReferenceDefinition = reference;
            ReferenceOffset = offset;
            fReferenceLength = length;
            fKind = kind;
        }
        
        /**
         * Get the definition represents the reference.
         */
        public IDefinition getDefinition()
        {
        	return fReferenceDefinition;
        }
        
        /**
         * The offset in the document where this reference starts.
         */
        public int getReferenceOffset()
        {
        	return ReferenceOffset;
        }
        
        /**
         * The length in characters of the range of this reference.
         */
        public int getReferenceLength()
        {
        	return fReferenceLength;
        }
        
        /**
         * Based on the types of references, this will determine what the definition represents to the target.
         */
        public MXMLDefinitionReferenceKind getReferenceKind()
        {
        	return fKind;
        }
        
        private IDefinition fReferenceDefinition;
        private int fReferenceLength;
        private int ReferenceOffset;
        private MXMLDefinitionReferenceKind fKind;
    }
    
    /**
     * Provides an MXML data provider for a file specification. The MXMLData
     * object, its prefix map and its class bridge are built once when the
     * provider is constructed.
     *
     */
    private final class MXMLDataProvider extends DefaultMXMLProvider
    {
    	public MXMLDataProvider(IFileSpecification file)
    	{
    		try
    		{
    			fMXMLData = new MXMLData(file.createReader(), new Path(file.getPath()));
    			fMap = new PrefixMap();
    			fMXMLData.fillInNamespaces(fMap);
    			fBridge = getMXMLVersion().getClassBridge(this.getPath());
    		}
    		catch (FileNotFoundException e)
    		{
    		    CMFactoryInternal.getWorkspace().log("Could not find definitions in " + file.getPath(), e); //$NON-NLS-1$
    		}
    	}

    	/**
    	 * @return the MXMLData that is provided to the document.
    	 */
    	public MXMLData getMXMLData()
    	{
    		return fMXMLData;
    	}

    	/**
    	 * Get the MXML core language for this document.
    	 */
    	public IMXMLCoreLanguage getCoreMXMLLanguage()
    	{
    	    return this.getMXMLVersion().getCoreLanguage();
    	}

    	/**
    	 * Get the MXML Version for this document.
    	 */
    	public MXMLVersion getMXMLVersion()
    	{
    	    return this.fMXMLData.getMXMLVersion();
    	}

    	/**
    	 * Get the Prefix map for this document.
    	 */
    	public PrefixMap getPrefixToXmlNamespaceMap()
    	{
    	    return fMap;
    	}

    	/**
    	 * Return the path to this document, or null if the file could not be read.
    	 */
    	public IPath getPath()
    	{
    		return (fMXMLData != null) ? fMXMLData.getPath() : null;
    	}
    	
        /**
         * Returns the top level IF File Node for this document if it is part
         * of a project. Many operations in the code model need a IProject,
         * and this is a convenience method to get the IProject for you.
         */
    	public IFileNode getIFileNode()
        {
        	IProject p = CMFactoryInternal.getManager().getProjectForFile(getPath());
        	if (p != null)
        	{
        		return p.findFileNodeInProject(getPath());
        	}
        	
        	return null;
        }
        
    	/**
         * @return The class bridge for this document
         */
        public MXMLClassBridge getClassBridge()
        {
            return fBridge;
        }
    	
    	private MXMLData fMXMLData;
    	private PrefixMap fMap;
    	private MXMLClassBridge fBridge;  	
    }
    
    /**
     * Create a MXMLOffsetInformation object with the given description
     * that refers to the offset in the given mxml.
     */
    public MXMLOffsetInformation(int offset, String description, MXMLData mxmlData)
    {
        init(offset, mxmlData, null, description);
    }

    /**
     * Create a MXMLOffsetInformation object at the given offset
     * in IMXMLDocument dataProvider. If you wish to refer to
     * the data provider later for the AS portion of the document,
     * then you use this constructor.
     * 
     * @param offset The offset into the IMXMLDataProvider to perform lookups
     * @param dataProvider The data provider used to provide information to the 
     * MXMLOffsetInformation. This document must outlive the MXMLOffsetInformation
     * object.
     */
    public MXMLOffsetInformation(int offset, IMXMLDataProvider dataProvider)
    {
    	fProvider = dataProvider;
        init(offset, dataProvider.getMXMLData(), dataProvider.getPath(), ""); //$NON-NLS-1$
    }


	/**
	 * This is a slow implementation and will recompute the offset information 
	 * each time. You should only use this method if you are not normally
	 * working with a IProject. 
	 * 
	 * @param offset The offset to get the definition from.
	 * @param dataProvider The data provider of the document.
	 */
	public static IDefinition getDefinition(int offset, IMXMLDataProvider dataProvider)
	{
		MXMLOffsetInformation info = new MXMLOffsetInformation(offset, dataProvider);
		return info.getDefinition();
	}
	
	/**
	 * This is a slow implementation and will recompute the offset information from 
	 * the source file each time. You should only use this method if you are not normally
	 * working with a IProject. 
	 * 
	 * @param offset The offset to get the definition from.
	 * @param fileToInfo The location of the file on disk to information.
	 */
	public static IDefinition getDefinition(int offset, IFileSpecification fileToInfo)
	{
		MXMLOffsetInformation info = new MXMLOffsetInformation(offset, fileToInfo);
		return info.getDefinition();
	}        
    
    /**
     * Create a MXMLOffsetInformation object at the given offset
     * in the IFileSpecification document. When you request a specific
     * class you will need to be inside of the project to resolve the
     * class name index. If you are not inside of a project and only
     * interested in the tag / attribute information, then you may
     * use this constructor and the class bridge will be re-created
     * once. Thus a MXMLOffsetInformation created by this document
     * should be thrown away in a during operation.
     * 
     * @param offset The offset into the document to perform lookup.
     * @param document The IFileSpecification that is the data provider.
     */
    public MXMLOffsetInformation(int offset, IFileSpecification document)
    {
    	fProvider = new MXMLDataProvider(document);
        init(offset, fProvider.getMXMLData(), fProvider.getPath(), ""); //$NON-NLS-1$
    }
    
    /**
     * Create a MXMLOffsetInformation object at the given offset
     * in a MXML file that is the mde with the associated IPath on the
     * local filesystem
     * 
     * @param offset The offset into the document to perform lookup.
     * @param path The IPath that must exist on the local filesystem.
     */
    public MXMLOffsetInformation(int offset, IPath path)
    {
    	fProvider = new MXMLDataProvider(new FileSpecification(path.toOSString()));
        init(offset, fProvider.getMXMLData(), fProvider.getPath(), ""); //$NON-NLS-1$
    }
    
    /**
     * Initialize the offset with the offset and description.
     * @param offset 
     * @param mxmlData
     * @param description
     */
    protected void init(int offset, MXMLData mxmlData, IPath path, String description)
    {
    	fPath = path;
        fOffset = offset;
        fDescription = description;
        fData = mxmlData;
        
        fTagData = null;
        fTagAttributeData = null;
        fContainingTag = null;
        
        if (mxmlData != null)
        {
        	fTagData = mxmlData.findTagContainingOffset(offset);
        }
        
        fIsTagAttributeComputed = false;
        fIsContainingTagComputed = false;
        
        fConstraintNames = new HashSet<String>(7);
        fConstraintNames.add("left"); //$NON-NLS-1$
        fConstraintNames.add("right"); //$NON-NLS-1$
        fConstraintNames.add("top"); //$NON-NLS-1$
        fConstraintNames.add("bottom"); //$NON-NLS-1$
        fConstraintNames.add("horizontalCenter"); //$NON-NLS-1$
        fConstraintNames.add("baseline"); //$NON-NLS-1$
        fConstraintNames.add("verticalCenter"); //$NON-NLS-1$
        
        fFactoryTypes = new HashSet<String>(7);
        fFactoryTypes.add(IASLanguageConstants.Class);
        fFactoryTypes.add(IASLanguageConstants.Object);
        fFactoryTypes.add("mx.core.IFactory"); //$NON-NLS-1$
        fFactoryTypes.add("IFactory"); //$NON-NLS-1$
    }
    
    /**
     * Return the offset within the document that created this instance.
     */
    public int getOffset()
    {
    	return fOffset;
    }
    
    /**
     * This will return the data provider for this MXMLOffsetInformation object.
     * the class must live as long as the MXMLOffsetInformation
     */
    public IMXMLDataProvider getDataProvider()
    {
    	return fProvider;
    }

    public void refreshDefinition(IASNode node)
    {
    }
    
    /**
     * Return the tag data associated with the offset or null if one
     * was not found. If the offset is not inside the bounds of the
     * MXMLData used to create this object, then a null will also
     * trigger.

     */
    public MXMLTagData getTagData()
    {
        return fTagData;
    }

    /**
     * Return the MXMLData that was used to create this object.
     */
    public MXMLData getFileData()
    {
        return fData;
    }

    /**
     * Return the attribute associated with the offset or null if one
     * was not found. This means that the offset is outside of the
     * attribute range.
     */
    public MXMLTagAttributeData getTagAttributeData()
    {
        if (!fIsTagAttributeComputed)
        {
            if ((fTagData != null) && fTagData.isOffsetInAttributeList(fOffset))
            {
                fTagAttributeData = fTagData.findAttributeContainingOffset(fOffset);
            }
            
            fIsTagAttributeComputed = true;
        }

        return fTagAttributeData;
    }


    private MXMLDefinitionReference getStateReference(MXMLTagData tagData)
    {
    	if (tagData != null && tagData.isInsideStateName(fOffset))
    	{
    		MXMLClassBridge classBridge = fProvider.getClassBridge();
    		
    		if (classBridge instanceof MXML4ClassBridge)
    		{

    			return new MXMLDefinitionReference((IDefinition)((MXML4ClassBridge)classBridge).getStateByName(tagData.getStateName()),
    															tagData.getStateNameStart(), tagData.getStateNameEnd() - tagData.getStateNameStart(),
    															MXMLDefinitionReferenceKind.STATE);
    		}				
    	}

    	return null;
    }

    private MXMLDefinitionReference getStateReference(MXMLTagAttributeData attrData)
    {
    	if (attrData != null)
    	{
    		MXMLClassBridge classBridge = fProvider.getClassBridge();

    		if (classBridge instanceof MXML4ClassBridge)
    		{
    			if (isInsideAttributeValue())
    			{
    				return new MXMLDefinitionReference((IDefinition)((MXML4ClassBridge)classBridge).getStateByName(attrData.getRawValue()),
    						attrData.getValueStart(), attrData.getValueEnd() - attrData.getValueStart(),
    						MXMLDefinitionReferenceKind.STATE);
    			}
    			else if (isInsideStateName())
    			{
    				return new MXMLDefinitionReference((IDefinition)((MXML4ClassBridge)classBridge).getStateByName(attrData.getStateName()),
    						attrData.getStateStart(), attrData.getStateEnd() - attrData.getStateStart(),
    						MXMLDefinitionReferenceKind.STATE);
    			}
    		}				
    	}
    	
    	return null;
    }
    
    /**
     * Get the state reference when the offset is inside a comma separated list of states groups.
     */
    private MXMLDefinitionReference getStateReferenceFromList(MXMLTagAttributeData data)
    {
    	MXMLClassBridge classBridge = fProvider.getClassBridge();

    	if (classBridge instanceof MXML4ClassBridge)
    	{
    		if (data != null)
    		{
    			IIdentifierNode[] names = ASOffsetInformation.getQualifiedNames(data.getRawValue(), data.getValueStart(), true);
    			for(int i = 0; i < names.length; ++i)
    			{
    				if (names[i].contains(fOffset))
    				{
    					return new MXMLDefinitionReference((IDefinition)((MXML4ClassBridge)classBridge).getStateByName(names[i].getName()),
    													names[i].getStart(), names[i].getEnd() - names[i].getStart(),
    													MXMLDefinitionReferenceKind.STATE);
    				}
    			}
    		}

    		return null;
    	}
    	
    	return null;
    }
     
    /**
     * Return a Definition Reference at the given position that was invoked if one was found.
     * 
     * @see MXMLDefinitionReference which will provide a Definition with start and end offset
     * information to specify the range.
     */
    public MXMLDefinitionReference getDefinitionReference()
    {
        MXMLTagData tagData = getTagData();
        
        if (tagData == null)
        {
            return null;
        }
        
        ITagAttribute attr = null;
        IProject p = CMFactoryInternal.getManager().getProjectForFile(fPath);
        if (p == null)
        {
        	return null;
        }
        
        ITagInformation tagInfo = getTagInformation(p, fProvider, tagData);

        MXMLTagAttributeData data = tagData.findAttributeContainingOffset(fOffset);
        if (data == null && tagInfo == null && tagData.isTag())
        {
            // Triple check that it is not a valid tag by checking the containing one
            String tagName = tagData.getName();
            
            // Remove the namespace prefix
            int indexOfName = tagName.indexOf(':');
            if (indexOfName != -1)
            {
                tagName = tagName.substring(indexOfName + 1);
            }
            
        	MXMLTagData containingTag = tagData.getContainingTag(fOffset);
        	if (containingTag != null)
        	{
        		ITagInformation info = getTagInformation(p, fProvider, containingTag);
        		if (info != null)
        		{
        			MXMLDefinitionReference stateRef = getStateReference(tagData);
        			if (stateRef != null)
        			{
        				return stateRef;
        			}
        			
        			attr = info.getTagAttribute(tagName);
        		}
        	}
        }
        else if (data != null && tagInfo != null)
        {
        	ITagInformation info = tagInfo;
        	String dataName = data.getName();
        	
        	if (dataName != null)
        	{
        		int colon = dataName.indexOf(":"); //$NON-NLS-1$
        		if (colon != -1)
        		{
        			if ((colon + 1) < dataName.length())
        			{
        				// Strip out the namespace information in the name
        		   		dataName = dataName.substring(colon + 1);
        			}
        		}
        	}
        	
        	if (isInsideAttributeName() || (isInsideAttributeValue() && dataName != null && !data.getRawValue().startsWith("{"))) //$NON-NLS-1$
            {
                attr = info.getTagAttribute(dataName, tagData.isDocumentRoot(), true);
            }
        	else if (isInsideStateName())
    		{
        		if (isInsideAttributeList())
        		{
        			MXMLDefinitionReference stateRef = getStateReference(data);
        			if (stateRef != null)
        			{
        				return stateRef;
        			}
        		}
        		else
        		{
        			MXMLDefinitionReference stateRef = getStateReference(tagData);
        			if (stateRef != null)
        			{
        				return stateRef;
        			}
        		}
    		}
        }
        
        if (attr instanceof ITagInspectableAttribute)
        {
        	IDefinition def = ((ITagInspectableAttribute)attr).getInspectable();
        	if (def instanceof IVariable)
        	{
        		// If this is a property, then need to compute the variable type
        		// for this inspectable
        		String varType = ((IVariable)def).getVariableType();
        		
        		if (data != null && getOffset() >= data.getValueStart())
        		{
        		
	        		// The offset is in the attribute, so we might be inside of
	        		// the MXML that represents a class type
	        		if (data.getRawValueToken() != null && fFactoryTypes.contains(varType))
	        		{
	        			// The definition selection is inside of an attribute value
	        			// and it matches a valid IFactory type, so try to find the 
	        			// associated definition inside of quotes
	        			if ((data.getValue().length() - 1) > 1)
	        			{
	        			    IDefinition classDef = null;
		        			IClassNameIndex index = (IClassNameIndex)p.getIndex("className"); //$NON-NLS-1$
		        			String qualifiedName = data.getValue().substring(1, data.getValue().length() - 1);
		        			
		        			// See if the definition is qualified
		        			int dotPos = qualifiedName.indexOf('.');
		        			if (dotPos != -1)
		        			{
		        				// Search for exact class
		        				classDef = index.getByQualifiedName(qualifiedName);
		        			}
		        			else
		        			{
		        				// Qualified name is local to this namespace, so we need
		        				// to search the document	
		        				IProject project = CMFactoryInternal.getManager().getProjectForFile(fPath);
	        					if (project != null)
	        					{
	        						IFileNode node = project.findFileNodeInProject(fPath);
	        						if (node != null)
	        						{
	        							// Find the AS block that contains the offset so the
	        							// name can be resolved against its imports
	        						    ASOffsetInformation info = new ASOffsetInformation(getOffset(), node);
	        						    IASNode asNode = info.getContainingNodeOfType(BlockNode.class);
	        						    if (asNode instanceof BlockNode)
	        						    {
	        						        ArrayList<String> imports = new ArrayList<String>();
	        						        ((BlockNode)asNode).getAllImports(imports);
	        						        classDef = index.getByAsIsName(qualifiedName, imports);
	        						    }
	        						}	        						
	        					}
	        				}

	        				if (classDef != null)
	        				{
	        					
	        					return new MXMLDefinitionReference(classDef,
	        										data.getValueStart(), data.getValueEnd() - data.getValueStart(),
	        										MXMLDefinitionReferenceKind.QUALIFIED_PROPERTY_VALUE);
	        				}
	        			}	        			
	        		}
	        		else if (data.getRawValueToken() != null && IASLanguageConstants.Function.compareTo(varType) == 0)
	        		{
	        			// Resolve the function through the AS model of the document
	        			IProject project = CMFactoryInternal.getManager().getProjectForFile(fPath);
	        			if (project != null)
	        			{
	        				IFileNode node = project.findFileNodeInProject(fPath);
	        				if (node != null)
	        				{
	        					// Find the AS node that contains the offset so we can find the
	        					// expression node. 
	        					ASOffsetInformation info = new ASOffsetInformation(getOffset(), node);
	        					IDefinition funcDef = info.getDefinition();
	        					
	        					if (funcDef instanceof IFunction)
	        					{
	        						return new MXMLDefinitionReference(funcDef,
	        								data.getValueStart(), data.getValueEnd() - data.getValueStart(),
            										((data.getValue().contains(".")) ? MXMLDefinitionReferenceKind.QUALIFIED_PROPERTY_VALUE : MXMLDefinitionReferenceKind.PROPERTY_VALUE)); //$NON-NLS-1$
	        					}
	        				}	        						
	        			}
	        		}
	        		else if (def.getName().equals("id")) //$NON-NLS-1$
	        		{
	        			// Resolve the id through the AS model of the document
	        			IProject project = CMFactoryInternal.getManager().getProjectForFile(fPath);
	        			if (project != null)
	        			{
	        				IFileNode node = project.findFileNodeInProject(fPath);
	        				if (node != null)
	        				{
	        					// Find the AS node that contains the offset so we can find the
	        					// expression node. 
	        					ASOffsetInformation info = new ASOffsetInformation(getOffset(), node);
	        					IASNode asNode = info.getContainingNode();
	        					if (asNode instanceof IExpressionNode)
	        					{
	        						return new MXMLDefinitionReference(info.getDefinition(),
	        									data.getValueStart(), data.getValueEnd() - data.getValueStart(),
	        									MXMLDefinitionReferenceKind.PROPERTY_VALUE);
	        					}
	        				}
	        			
	        				if (isInsideAttributeValue())
	        				{
	        					return new MXMLDefinitionReference(def,
	        										data.getValueStart(), data.getValueEnd() - data.getValueStart(),
	        										MXMLDefinitionReferenceKind.PROPERTY);
	        				}
	        			}
	        			
	        		}
	        		else if (tagInfo != null && isInsideAttributeValue() && 
	        					def.getName().equals("name")) //$NON-NLS-1$
	        		{
           				IClass cls = tagInfo.getClassForTag();
           				if (cls != null && 
           					cls.getQualifiedName().compareTo("mx.states.State") == 0) //$NON-NLS-1$
           				{
           					return getStateReference(data);
           				}	        			
	        		}
	        		else if (tagInfo != null && isInsideAttributeValue() &&
	        					(def.getName().equals("toState") || //$NON-NLS-1$
	        					 def.getName().equals("fromState"))) //$NON-NLS-1$
	        		{
           				IClass cls = tagInfo.getClassForTag();
           				if (cls != null && 
           					cls.getQualifiedName().compareTo("mx.states.Transition") == 0) //$NON-NLS-1$
           				{
           					return getStateReference(data);
           				}
	        		}
					else if (tagInfo != null && isInsideAttributeValue() &&
							(def.getName().equals("currentState"))) //$NON-NLS-1$
					{
					   	return getStateReference(data);
					}
					else if (tagInfo != null && def.getName().equals("stateGroups")) //$NON-NLS-1$
					{
           				IClass cls = tagInfo.getClassForTag();
           				if (cls != null && 
           					cls.getQualifiedName().compareTo("mx.states.State") == 0) //$NON-NLS-1$
           				{
           					MXMLClassBridge classBridge = fProvider.getClassBridge();
           					if (classBridge instanceof MXML4ClassBridge)
           					{
           						return getStateReferenceFromList(data);
           					}
           				}
					}
        		}

        		if (data == null)
        		{
        			return new MXMLDefinitionReference(def,
        					tagData.getNameStart(), tagData.getNameEnd() - tagData.getNameStart(),
        					MXMLDefinitionReferenceKind.TAG);
        		}
        		else if (tagInfo != null && !isInsideAttributeValue())
        		{
        			// This is the tag invokation
        			return new MXMLDefinitionReference(def,
        				data.getNameStart(), data.getNameEnd() - data.getNameStart(),
        				MXMLDefinitionReferenceKind.TAG);
        		}
        	}        	
        }
        else if (attr instanceof CompilerTagAttribute)
        {
        	// Language attributes such as implements, type or includeIn
        	return handleLanguageAttribute((CompilerTagAttribute)attr, data, p);
        }
        else if (attr instanceof ITagEventAttribute || attr instanceof ITagEffectAttribute)
        {
        	IDefinition def = (attr instanceof ITagEventAttribute) ? 
        							((ITagEventAttribute)attr).getEventTag() : 
        							((ITagEffectAttribute)attr).getEffectTag();
        	
        	if (isInsideAttributeName())
        	{
        		return new MXMLDefinitionReference(def, (data != null) ? data.getNameStart() : -1,
        												(data != null) ? data.getNameEnd() - data.getNameStart() : -1,
        												(def instanceof IEffectTag) ? MXMLDefinitionReferenceKind.EFFECT : MXMLDefinitionReferenceKind.EVENT);
        	}
        	else
        	{
        	    return new MXMLDefinitionReference(def, tagData.getNameStart(), tagData.getNameEnd() - tagData.getNameStart(),
        				(def instanceof IEffectTag) ? MXMLDefinitionReferenceKind.EFFECT : MXMLDefinitionReferenceKind.EVENT);        		
        	}
        }
        
        if (attr instanceof ITagStyleAttribute)
        {
        	return handleStyleAttribute(attr, tagData, data);
        }
        else if ((fOffset >= tagData.getNameStart()) && (fOffset <= tagData.getNameEnd())
                    && (tagInfo != null))
        {
            IClass cls = tagInfo.getClassForTag();
            if (cls != null && !tagInfo.isFlexBuiltin())
            {
                // This is the tag invocation
                return new MXMLDefinitionReference(cls, 
                                                tagData.getNameStart(), tagData.getNameEnd() - tagData.getNameStart(),
                                                MXMLDefinitionReferenceKind.TAG);
            }
            else if (tagInfo.isActionScriptBuiltin())
            {
                IClassNameIndex index = (IClassNameIndex)p.getIndex("className"); //$NON-NLS-1$
                IClass classDef = index.getByQualifiedName(tagInfo.getName().getName());
                
                if (classDef != null)
                {
                    return new MXMLDefinitionReference(classDef, 
                            tagData.getNameStart(), tagData.getNameEnd() - tagData.getNameStart(),
                            MXMLDefinitionReferenceKind.TAG);
                }
            }
             
            return new MXMLDefinitionReference(new MXMLLanguageTagDefinition(tagData, fProvider), 
					        					tagData.getNameStart(), tagData.getNameEnd() - tagData.getNameStart(),
					        					MXMLDefinitionReferenceKind.LANGUAGE_TAG);
        }
        
        return null;
    }

    private MXMLDefinitionReference handleStyleAttribute(ITagAttribute attr, MXMLTagData tagData, MXMLTagAttributeData data)
    {
    	if (isInsideAttributeName())
    	{
    		return new MXMLDefinitionReference(((ITagStyleAttribute)attr).getStyleTag(),
   											 (data != null) ? data.getNameStart() : -1,
   											 (data != null) ? data.getNameEnd() - data.getNameStart() : -1,
   											 MXMLDefinitionReferenceKind.STYLE);
    	}
    	else if (isInsideAttributeValue() && data != null &&
				fConstraintNames.contains(data.getName()))
		{
			// This is the constraints names, see if we can get the definition from the containing
			// tag class
			try
			{
				String rawName = data.getValue().substring(1, data.getValue().length() - 1);

				StringBuilder builder = new StringBuilder();

				for(int i = 0; i < rawName.length(); ++i)
				{
					if (builder.length() == 0)
					{
						if (CMFactoryInternal.getASIdentifierAnalyzer().isValidIdentiferStart(rawName.charAt(i)))
						{
							builder.append(rawName.charAt(i));
						}
					}
					else
					{
						if (CMFactoryInternal.getASIdentifierAnalyzer().isValidIdentifierPart(rawName.charAt(i)))
						{
							builder.append(rawName.charAt(i));
						}
						else
						{
							break;
						}
					}
				}

				IProject project = CMFactoryInternal.getManager().getProjectForFile(fPath);
				if (project != null)
				{
					IFileNode fileNode = project.findFileNodeInProject(fPath);
					IDefinition[] defs = fileNode.getAllTopLevelDefinitions(false, false);

					if (defs.length > 0 && (defs[0] instanceof IClass))
					{
						IDefinition def = ((IClass)defs[0]).getMemberByName(builder.toString(),
									ASDefinitionFilter.createImmediateMemberFilter(defs[0], ASDefinitionFilter.ClassificationValue.VARIABLES, false));
						return new MXMLDefinitionReference(def, data.getValueStart(), builder.length(),
														MXMLDefinitionReferenceKind.PROPERTY_VALUE);
					}							
				}						
			}
			catch (Exception e)
			{
			}

			return null;
		}		
    	else if (isInsideAttributeValue() && data != null && ((ITagStyleAttribute)attr).getStyleTag().getTypeName() != null)
    	{
    		if (((ITagStyleAttribute)attr).isTypedStyle())
    		{
    			// This is a typed style, so we can invoke the defintion
    			IProject p = CMFactoryInternal.getManager().getProjectForFile(fPath);
    			if (p != null)
    			{
    				IClassNameIndex index = (IClassNameIndex)p.getIndex("className"); //$NON-NLS-1$
    				if (index != null)
    				{
    					IClass classDef = index.getByQualifiedName(data.getRawValue());

    					return new MXMLDefinitionReference(classDef, data.getValueStart(),
    											data.getValueEnd() - data.getValueStart(),
    											MXMLDefinitionReferenceKind.QUALIFIED_PROPERTY_VALUE);
    				}
    			}
    		}
    	}
    	else
    	{
    		return new MXMLDefinitionReference(((ITagStyleAttribute)attr).getStyleTag(),
					 tagData.getNameStart(), tagData.getNameEnd() - tagData.getNameStart(),
					 MXMLDefinitionReferenceKind.STYLE);
    	}
    	
    	return null;
    }
    
    /**
     * Find a reference to the specified offset for this special attribute.
     */
    private MXMLDefinitionReference handleLanguageAttribute(CompilerTagAttribute attr, MXMLTagAttributeData data, IProject p)
    {    	
    	if (attr.getName().compareTo("implements") == 0) //$NON-NLS-1$
    	{
    		// See if we are within the range of the implements
    		// If there is a parse problem, then return null
    		if (data != null)
    		{
    			// If there is a tokenization problem, then return null
    			if ((data.getValue().length() - 1) > 1)
    			{    			
    				String rawData = data.getValue().substring(1, data.getValue().length() - 1);

    				IExpressionNode[] nodes = ASOffsetInformation.getQualifiedNames(rawData, data.getValueStart());
    				for(int i = 0; i < nodes.length; ++i)
    				{
    					if (nodes[i].contains(fOffset) && (nodes[i] instanceof IIdentifierNode))
    					{
    						// Get the interface and return it
    						IInterfaceNameIndex index = (IInterfaceNameIndex)p.getIndex("interface"); //$NON-NLS-1$
    						return new MXMLDefinitionReference(index.getByQualifiedName(((IIdentifierNode)nodes[i]).getName()),
    				                             	nodes[i].getStart(), nodes[i].getEnd() - nodes[i].getStart(), 
    				                             	MXMLDefinitionReferenceKind.QUALIFIED_PROPERTY_VALUE);    						
    					}
    				}    				
    			}    			
    		}    		
    	}
    	else if (attr.getName().compareTo("type") == 0) //$NON-NLS-1$
    	{
    		// Don't support outside of a know string value
    		if (data != null && ((data.getValue().length() - 1) > 1))
    		{
    			ASOffsetInformation info = new ASOffsetInformation(fOffset, fProvider.getIFileNode());
    			IASNode node = info.getContainingNode();    			
    			if (node != null)
    			{
    				if (!(node instanceof ITypedExpressionNode))
    				{
    					node = node.getAncestorOfType(ITypedExpressionNode.class);
    				}
    				
    				if (node instanceof ITypedExpressionNode)
    				{
    					IExpressionNode type = ((ITypedExpressionNode)node).getType();
    					if (type != null)
    					{
		            				int start = type.getStart();
		            				int end = type.getEnd();
   		        					return new MXMLDefinitionReference(type.getDefinition(), 	
		            										   start, end - start, 
		                           									MXMLDefinitionReferenceKind.QUALIFIED_PROPERTY_VALUE);   						
    					}
    				}
    			}
    		}
    	}
    	else if (attr.getName().compareTo("includeIn") == 0 || attr.getName().compareTo("excludeFrom") == 0) //$NON-NLS-1$ //$NON-NLS-2$
    	{
    		if (data != null)
    		{
    			return getStateReferenceFromList(data);
    		}
    	} 
    	else if (attr.getName().compareTo("target") == 0 && (data != null)) //$NON-NLS-1$
    	{
    		// Get the state
   			return getStateReference(data);
    	}
    	else if ((fProvider.getCoreMXMLLanguage() instanceof IMXML4Language) && attr.getName().compareTo("name") == 0) //$NON-NLS-1$
    	{
            IProject project = CMFactoryInternal.getManager().getProjectForFile(fPath);
            if (project != null)
            {
                IFileNode node = project.findFileNodeInProject(fPath);
                ASOffsetInformation info = new ASOffsetInformation(getOffset(), node);
                return new MXMLDefinitionReference(info.getDefinition(), (data != null) ? data.getValueStart() : -1,
						(data != null) ? data.getValueEnd() - data.getValueStart() : -1,
						MXMLDefinitionReferenceKind.LIBARY_DEFINITION);
            }
    	}
    	else if ((data != null && data.getRawValueToken() != null) &&
    	        (attr.getName().compareTo("source") == 0 || attr.getName().compareTo("destination") == 0)) //$NON-NLS-1$ //$NON-NLS-2$
    	{
    	    IProject project = CMFactoryInternal.getManager().getProjectForFile(fPath);
    	    if (project != null)
    	    {
    	        IFileNode node = project.findFileNodeInProject(fPath);
    	        ASOffsetInformation info = new ASOffsetInformation(getOffset(), node);
    	        return new MXMLDefinitionReference(info.getDefinition(),
    	                data.getValueStart(), data.getValueEnd() - data.getValueStart(),
    	                (data.getValue().contains(".")) ? MXMLDefinitionReferenceKind.QUALIFIED_PROPERTY_VALUE : MXMLDefinitionReferenceKind.PROPERTY_VALUE);    	        
    	    }
    	}
    
    	return null;
    }
    
    /**
     * Return the definition that is specified by the body of this offset.
     * 
     * @return The definition referenced by the given offset if any. You special the
     * offset to be invoking class.
     */
    public IDefinition getDefinition()
    {
    	MXMLDefinitionReference reference = getDefinitionReference();
    	if (reference != null)
    	{
    		return reference.getDefinition();
    	}
        
        return null;
    }
   
    private ITagInformation getTagInformation(IProject project, IMXMLDataProvider provider, MXMLTagData tagData)
    {
    	if (tagData == null)
    	{
    		return null;
    	}
    	
        ITagInformationIndex index = (ITagInformationIndex)project.getIndex("tagInfo"); //$NON-NLS-1$
        ITagInformation tagInfo = index.getTagInformation(tagData.getName(), provider); 
        if ((tagInfo != null) && (tagInfo instanceof TagInformation))
        {
            return tagInfo;
        }

        // See if the information is in the core MXML Language
        IMXMLCoreLanguage core = provider.getCoreMXMLLanguage();
        if (core != null)
        {
            tagInfo = core.getTagInformation(tagData.getName(), provider);
            if ((tagInfo != null) && (tagInfo instanceof TagInformation))
            {
                return tagInfo;
            }
        }
        
        if (core instanceof IMXML4Language)
        {
        	PrefixedXMLName xmlName = new PrefixedXMLName(tagData.getName(), provider.getPrefixToXmlNamespaceMap());
        	
        	if (xmlName.getXmlNamespace().compareTo(core.getCoreLanguageURI()) == 0)
        	{
            	ITagInformation definitionTagInfo = ((MXML4ClassBridge)provider.getClassBridge()).getDefinitionTagInformation(xmlName);
            	if (definitionTagInfo != null)
            	{
            		return definitionTagInfo;
            	}
        	}        	        	
        }
        
        return tagInfo;
    }
    
    /**
     * @return true if the offset is inside a tag.
     */
    public boolean isInsideTag()
    {
        if (fTagData != null)
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * @return true if the offset is inside an open tag.
     */
    public boolean isInsideOpenTag()
    {
        return (fTagData != null) ? fTagData.isOpenTag() : false;
    }
    
    /**
     * @return true if the offset is inside an close tag.
     */
    public boolean isInsideCloseTag()
    {
        return (fTagData != null) ? fTagData.isCloseTag() : false;
    }
    
    /**
     * @return true if the offset is inside an attribute list.
     */
    public boolean isInsideAttributeList()
    {
        return (fTagData != null) ? fTagData.isOffsetInAttributeList(fOffset) : false;
    }

    /**
     * @return true if the offset is inside an attribute.
     */
    public boolean isInsideAttribute()
    {
        if (getTagAttributeData() != null)
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * @return true if the offset is inside an attribute name.
     */
    public boolean isInsideAttributeName()
    {
        return (getTagAttributeData() != null) ? getTagAttributeData().isInsideName(fOffset) : false;
    }
    
    /**
     * @return true if the offset is inside an attribute value.
     */
    public boolean isInsideAttributeValue()
    {
        return (getTagAttributeData() != null) ? getTagAttributeData().isInsideValue(fOffset) : false;
    }

    /**
     * @return true if the offset is inside the name of a state.
     */
    public boolean isInsideStateName()
    {
        MXMLTagData tagData = getTagData();
        
        if (tagData != null)
        {
            if (tagData.isInsideStateName(fOffset))
            {
                return true;
            }
        }

        return ((getTagAttributeData() != null) ? getTagAttributeData().isInsideStateName(fOffset) : false);
    }
    
    /**
     * @return get the tag name or empty string
     */
    public String getTagName()
    {
        return (fTagData != null) ? fTagData.getName() : ""; //$NON-NLS-1$
    }
    
    /**
     * @return get the tag attribute name or empty string
     */
    public String getAttributeName()
    {
        return (getTagAttributeData() != null) ? getTagAttributeData().getName() : ""; //$NON-NLS-1$
    }
    
    /**
     * @return get the tag attribute value or empty string. This
     * will be the processed value which removes the quotes from the
     * outer area.
     */
    public String getAttributeValue()
    {
        return (getTagAttributeData() != null) ? getTagAttributeData().getValue() : ""; //$NON-NLS-1$
    }
    
    /**
     * @return get the tag attribute raw value or empty
     */
    public String getRawAttributeValue()
    {
        return (getTagAttributeData() != null) ? getTagAttributeData().getRawValue() : ""; //$NON-NLS-1$
    }    

    /**
     * Return the containing tag of this offset.
     */
    public MXMLTagData getContainingTag()
    {
        if (!fIsContainingTagComputed)
        {
            MXMLUnitData unit = fData.findContainmentReferenceUnit(fOffset);
            if (unit != null)
            {
                fContainingTag = unit.getContainingTag(fOffset);
            }
            
            fIsContainingTagComputed = true;
        }
        
        return fContainingTag;
    }

////////////////////////////////////////////
    // Adaptable methods
    ////////////////////////////////////////////    
    
    /**
     * @return the type of the adapter.
     */
    public String getAdaptableName()
    {
        return "item"; //$NON-NLS-1$
    }

    /**
     * @return an array of children items to the adapter.
     */
    public IAdaptableNode[] getAdaptableChildren()
    {
        return null;
    }

    /**
     * @return all the attributes of the adaptable node. This must
     * include all 'other' properties.
     */
    public String[] getAdaptableAttributes()
    {
        ArrayList<String> attrs = new ArrayList<String>();
        
        attrs.add(new String("offset")); //$NON-NLS-1$
        attrs.add(new String("description")); //$NON-NLS-1$
        
        if (isInsideTag())
        {
            attrs.add(new String("inTag")); //$NON-NLS-1$
            
            attrs.add(new String("tagName")); //$NON-NLS-1$
        }
        
        if (isInsideAttributeList())
        {
            attrs.add(new String("inAttributeList")); //$NON-NLS-1$
        }
        
        if (isInsideAttribute())
        {
            attrs.add(new String("inAttribute")); //$NON-NLS-1$
            attrs.add(new String("attributeName")); //$NON-NLS-1$
        }
        
        if (isInsideAttributeName())
        {
            attrs.add(new String("inAttributeName")); //$NON-NLS-1$
        }
        
        if (isInsideAttributeValue())
        {
            attrs.add(new String("inAttributeValue")); //$NON-NLS-1$
        }
        
        if (getContainingTag() != null)
        {
            attrs.add(new String("container")); //$NON-NLS-1$
        }
        
        String[] attributes = new String[attrs.size()];
        for(int i = 0; i < attrs.size(); ++i)
        {
            attributes[i] = attrs.get(i);
        }
        
        return attributes;
    }

    /**
     * @param attr - the name of the attribute to return the string value
     * @return the attribute of the adapter of the given name or null if not found.
     */
    public String getAdaptableAttribute(String attr)
    {
        if (attr.equals("offset")) //$NON-NLS-1$
        {
            return String.valueOf(getOffset());
        }
        else if(attr.equals("description")) //$NON-NLS-1$
        {
            return String.valueOf(fDescription);
        }
        else if (attr.equals("inTag")) //$NON-NLS-1$
        {
            return String.valueOf(isInsideTag());
        }
        else if (attr.equals("inAttributeList")) //$NON-NLS-1$
        {
            return String.valueOf(isInsideAttributeList());
        }
        else if (attr.equals("inAttribute")) //$NON-NLS-1$
        {
            return String.valueOf(isInsideAttribute());
        }
        else if (attr.equals("inAttributeName")) //$NON-NLS-1$
        {
            return String.valueOf(isInsideAttributeName());
        }
        else if (attr.equals("inAttributeValue")) //$NON-NLS-1$
        {
            return String.valueOf(isInsideAttributeValue());
        }
        else if (attr.equals("tagName")) //$NON-NLS-1$
        {
            return getTagName();
        }
        else if (attr.equals("attributeName")) //$NON-NLS-1$
        {
            return getAttributeName();
        }
        else if (attr.equals("attributeValue")) //$NON-NLS-1$
        {
            return getAttributeValue();
        }
        else if (attr.equals("container")) //$NON-NLS-1$
        {
            return (fContainingTag != null) ? fContainingTag.getName() : ""; //$NON-NLS-1$
        }
        else
        {
            return null;
        }
    }
    
    protected int fOffset;
    protected String fDescription;
    protected MXMLData fData;
    protected MXMLTagData fTagData;
    
    protected boolean fIsTagAttributeComputed;
    protected MXMLTagAttributeData fTagAttributeData;
    
    protected boolean fIsContainingTagComputed;
    protected MXMLTagData fContainingTag;
    
    private IPath fPath;
    private IMXMLDataProvider fProvider;
    
    private HashSet<String> fConstraintNames;
    private HashSet<String> fFactoryTypes;
}
