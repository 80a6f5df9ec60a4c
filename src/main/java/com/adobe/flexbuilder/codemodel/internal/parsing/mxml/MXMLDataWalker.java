/*
 * Walks the units of one MXMLData in document order and reports each one to an IMXMLDataVisitor:
 * open tags, their attributes, close tags and text. walkData keeps local flags across units. They
 * record whether the root tag has been seen (it names the class after the file), whether the walk
 * is inside a component tag, and whether that component's base tag was reported. Script, style,
 * metadata and event tags hand the shared unit iterator to the visitor, which may advance it past
 * their content before the walk resumes. Each attribute passes through ordered stages until one
 * marks it handled, and a leftover attribute is reported as a plain name and value.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing.mxml;

import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IEventTag;
import com.adobe.flexbuilder.codemodel.indices.ITagAttribute;
import com.adobe.flexbuilder.codemodel.indices.ITagEventAttribute;
import com.adobe.flexbuilder.codemodel.indices.ITagInspectableAttribute;
import com.adobe.flexbuilder.codemodel.indices.ITagStyleAttribute;
import com.adobe.flexbuilder.codemodel.internal.mxml.CompilerTagAttribute;
import com.adobe.flexbuilder.codemodel.mxml.IMXML4Language;
import com.adobe.flexbuilder.codemodel.mxml.IMXMLCoreLanguage;
import com.adobe.flexbuilder.codemodel.mxml.MXMLData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTagAttributeData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTagData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTextData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLUnitData;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The walker iterates through an MXMLData object and reports its units to a visitor.
 */
public class MXMLDataWalker
{
    private MXMLData fData;
    private MXMLToASTypeConverter fTypeConverter;
    /**
     * Only the last path segment is kept, so "/a/b/Main.mxml" gives "Main.mxml".
     */
    private String fShortName;

    /**
     * Class name reported to the visitor for the root tag.
     */
    private String fClassName;
    /**
     * className attribute of the component tag being walked, or null when that tag has none.
     */
    private String fComponentClassName;

    /**
     * Declared types of inspectable attributes whose values are reported with the last flag of
     * handleAttributeValue set to true rather than false.
     */
    private HashSet<String> fSymbolTypes;

    public MXMLDataWalker( MXMLData data,
                           MXMLToASTypeConverter converter,
                           String pathToFile )
    {
        fData = data;
        fTypeConverter = converter;
        File filePath = new File( pathToFile );
        fShortName = filePath.getName();
        // Only a trailing ".mxml" is removed, so "Main.mxml" gives "Main" while "Main.xml" keeps
        // its full name.
        fClassName = fShortName.replaceAll( "[.]mxml$", "" );
        fSymbolTypes = new HashSet<String>();
        // For event/style/etc attributes that declare function types.
        fSymbolTypes.add( IASLanguageConstants.Function );
        // For IFactory
        fSymbolTypes.add( IASLanguageConstants.Class );
        // Both the qualified and unqualified names are listed because the inspectable stage
        // compares the declared type string exactly.
        fSymbolTypes.add( "mx.core.IFactory" );
        fSymbolTypes.add( "IFactory" );
    }

    public void walkData( IMXMLDataVisitor visitor )
    {
        // The converter is handed over before any unit is reported, so every handler can resolve
        // tag and class names through it.
        visitor.setTypeConverter( fTypeConverter );

        MXMLUnitData[] mxmlUnits = fData.getUnits();
        // The same iterator is passed to some handlers, and any units they consume are skipped by
        // this loop.
        Iterator<MXMLUnitData> unitIterator =
                        new MXMLUnitDataIterator( mxmlUnits );
        // foundBaseClass makes the class report happen once per walk; the component flags track
        // the most recent component tag and its first child tag.
        boolean foundBaseClass = false;
        boolean insideComponentTag = false;
        boolean foundComponentBase = false;
        boolean isInState = false;
        IMXMLCoreLanguage lang =
            fData.getMXMLVersion().getCoreLanguage();
        
        while( unitIterator.hasNext() )
        {
            // Walk the nesting of tags.
            MXMLUnitData unit = unitIterator.next();
            // Reset for every unit, so only the attributes of the State tag itself get the state
            // handling below.
            isInState = false;

            if ( unit.isOpenTag() )
            {
                MXMLTagData tag = (MXMLTagData)unit;
                XMLName tagName = fTypeConverter.getTagName( tag.getName() );
                MXMLTagData containingTag = tag.getParentTag();

                // Only the first open tag reaches this branch. It reports the file's class with
                // the tag's class as its base, and then the root tag.
                if ( !foundBaseClass )
                {
                    // We haven't yet found the base class, this should be
                    // the first tag encountered.
                    visitor.handleMXMLClass( fClassName, fTypeConverter.getClassName( tag.getName() ), (MXMLToken) tag.getCommentToken() );

                    foundBaseClass = true;
                    visitor.handleRootTag( containingTag, tagName );
                }
                // The first open tag after a component tag is taken as that component's base
                // class; fComponentClassName may still be null here.
                if ( insideComponentTag && !foundComponentBase )
                {
                    visitor.handleComponentClass( fComponentClassName, fTypeConverter.getClassName( tag.getName() ) );
                    foundComponentBase = true;
                }

                // A source attribute means external content, reported by its raw value; otherwise
                // the visitor reads the inline body from the iterator. continue skips the
                // attribute stages, so other attributes on these tags are never reported.
                if ( lang.resolveScript().equals( tagName ) )
                {
                    if ( tag.hasAttribute( "source" ) )
                    {
                        visitor.handleScript( tag, tag.getRawAttributeValue( "source" ) );
                    }
                    else
                    {
                        visitor.handleScript( tag, unitIterator );
                    }
                    continue;
                }
                else if ( lang.resolveStyle().equals( tagName ) )
                {
                    if ( tag.hasAttribute( "source" ) )
                    {
                        visitor.handleStyle( tag, tag.getRawAttributeValue( "source" ) );
                    }
                    else
                    {
                        visitor.handleStyle( tag, unitIterator );
                    }
                    continue;
                }
                else if ( lang.resolveMetadata().equals( tagName ) )
                {
                    visitor.handleMetadata( tag, unitIterator );
                    continue;
                }
                else if ( lang.resolveComponent().equals( tagName ) )
                {
                    visitor.handleComponentTag( tag, tagName, true );
                    insideComponentTag = true;
                    foundComponentBase = false;
                    // Cleared before the scan so a component without className does not reuse the
                    // previous component's name.
                    fComponentClassName = null;  // many or no className attributes might be encountered
                    
                    // search for the className attributes
                    MXMLTagAttributeData[] attributes = tag.getAttributeDatas();
                    // Every attribute is checked, so when className repeats the last one wins.
                    for (int attributeIndex = 0; attributeIndex < attributes.length;
                    attributeIndex++)
                    {
                        String attributeName = attributes[attributeIndex].getName();
                        if (attributeName.equals("className"))
                        {
                            fComponentClassName = attributes[ attributeIndex ].getRawValue();
                        }
                    }
                    // Attributes of the component tag are not passed through the attribute stages.
                    continue;
                }
                else if (
                    visitor instanceof IMXML4DataVisitor &&
                    lang instanceof IMXML4Language &&
                    ((IMXML4Language)lang).resolveVector().equals( tagName ) )   // vector
                {
                    // handle vector
                    ( (IMXML4DataVisitor) visitor ).handleVectorTag( tag, tagName, true );
                    continue;
                }
                else if ( ( containingTag != null )
                                && fTypeConverter.isEventTag( containingTag.getName(),
                                                              tag.getName() ) )
                {
                    visitor.handleTag( tag, tagName, true );
                    visitor.handleScript( tag, unitIterator );
                    continue;
                }
                else if (  ( containingTag != null )
                                && fTypeConverter.isStyleTag(containingTag.getName(),
                                                             tag.getName() ) )
                {
                    visitor.handleTag( tag, tagName, true );
                    continue;
                }
                else if ( tagName.getName().compareTo( "State" ) == 0 )
                {
                    // this special tag is recognized by its name and class
                    String nameForTag = fTypeConverter.getClassNameForTag( tagName );
                    // State is recognized only when its local name is "State" and it resolves to
                    // mx.states.State; in that case the tag's attributes are walked with isInState
                    // set.
                    if( ( ( nameForTag != null ) &&
                          ( nameForTag.compareTo( "mx.states.State" ) == 0 ) ) )
                    {
                        isInState = true;
                    }
                }
                else if (visitor instanceof IMXML4DataVisitor &&
                    lang instanceof IMXML4Language &&
                    ((IMXML4Language)lang).resolveDefinition().equals(tagName))
                {
                    ((IMXML4DataVisitor) visitor).handleDefinitionTag(tag, tagName, true);
                }
                else
                {
                    visitor.handleTag( tag, tagName, true );
                }

                // Walk the tag's attributes.
                MXMLTagAttributeData[] attributes = tag.getAttributeDatas();
                // Holds the name of the current State tag, so stateGroups sees it only if the name
                // attribute comes earlier among the attributes; otherwise it is null.
                String stateName = null;
                for ( int attributeIndex = 0; attributeIndex < attributes.length; attributeIndex++ )
                {
                    //-----------------------------------------------------------------
                    // handle a bunch of known attributes first
                    boolean attributeHandled = false;
                    //-----------------------------------------------------------------
                    String attributeName = attributes[ attributeIndex ].getName();
                    MXMLToken rawValueToken = attributes[ attributeIndex ].getRawValueToken();
                    
                    //-----------------------------------------------------------------
                    if( !attributeHandled )
                    {
                        // The checks that follow are not chained with else, so an attribute seen
                        // here still meets the id, implements and xmlns checks below.
                        if( isInState )
                        {
                            // <s:State> named attributes
                            if( attributeName.equals( "name" ) )
                            {
                                MXMLToken rawAttributeValueToken = tag.getRawAttributeValueToken( "name" );
                                if( rawAttributeValueToken != null )
                                {
                                    // state name
                                    stateName = rawAttributeValueToken.getText();
                                    
                                    visitor.handleStateName( rawAttributeValueToken );
                                    
                                    attributeHandled = true;
                                }
                            }
                            else if( ( visitor instanceof IMXML4DataVisitor ) && 
                                     ( attributeName.equals( "stateGroups" ) ) )
                            {
                                MXMLToken rawAttributeValueToken = tag.getRawAttributeValueToken( "stateGroups" );
                                if( rawAttributeValueToken != null )
                                {
                                    // state groups
                                    ((IMXML4DataVisitor)visitor).handleStateGroupAttribute(stateName, rawAttributeValueToken);
                                    
                                    attributeHandled = true;
                                }
                            }
                        }

                        // id is marked handled even when its value token is null, so it never
                        // reaches the later stages; the AS type comes from the tag's class.
                        if ( attributeName.equals( "id" ) )
                        {
                            visitor.handleAttributeName( attributes[ attributeIndex ] );

                            MXMLToken idValue = rawValueToken;
                            if ( idValue != null )
                            {
                                String asType = fTypeConverter.getClassNameForTag( tagName );
                                visitor.handleIdAttribute( idValue,
                                                           asType,
                                                           (MXMLToken)tag.getCommentToken() );
                            }
                            attributeHandled = true;

                        }
                        else if ( attributeName.equals( "implements" ) )
                        {
                            visitor.handleAttributeName( attributes[ attributeIndex ] );
                            if ( ( rawValueToken != null )
                                    && ( !insideComponentTag ) )
                            {
                                visitor.handleImplementsAttribute( rawValueToken );
                            }
                            attributeHandled = true;

                        }
                        else if (
                            visitor instanceof IMXML4DataVisitor &&
                            lang instanceof IMXML4Language &&
                            ((IMXML4Language)lang).resolveDefinition().equals(tagName) &&
                            attributeName.equals("name"))
                        {
                            ((IMXML4DataVisitor) visitor).handleDefinitionName(attributes[attributeIndex]);
                        }
                        else if( attributeName.startsWith("xmlns"))
                        {
                            visitor.handleXMLNSAttribute( attributes[ attributeIndex ] );
                            attributeHandled = true;
                        }
                    }
                    
                    if ( !attributeHandled )
                    {
                        // In MXML 4 the id property can also be given under a name that resolves
                        // to the language's id property. It counts as handled only when a value
                        // token exists.
                        if ( visitor instanceof IMXML4DataVisitor && lang instanceof IMXML4Language )
                        {
                            // some tags define id without declaring metadata or using the Object root class
                            XMLName idName = fTypeConverter.getTagName( attributeName );
                            if( ( ( IMXML4Language ) lang ).resolveIdProperty().equals( idName ) )
                            {
                                visitor.handleAttributeName( attributes[ attributeIndex ] );
                                MXMLToken idValue = rawValueToken;
                                if ( idValue != null )
                                {
                                    String asType = fTypeConverter.getClassNameForTag( tagName );
                                    visitor.handleIdAttribute( idValue, asType, (MXMLToken)tag.getCommentToken() );
                                    attributeHandled = true;
                                }
                            }
                        }
                    }
                    
                    if( !attributeHandled )
                    {
                        // Figure out if this is setting an event or style.
                        ITagAttribute attribute = fTypeConverter.getAttribute( tagName,
                                                                               attributeName );
                        if( ( attribute == null ) &&
                            ( visitor instanceof IMXML4DataVisitor ) &&
                            ( lang instanceof IMXML4Language ) )
                        {
                            // check for nested attribute on definition
                            XMLName definition = ( ( IMXML4DataVisitor ) visitor ).getBaseTagForDefinition( tagName );
                            if( definition != null )
                            {
                                attribute = fTypeConverter.getAttribute( definition, attributeName );
                            }
                        }
                        
                        if ( attribute != null )
                        {
                            //---------------------------
                            // event attributes
                            if (attribute instanceof ITagEventAttribute)
                            {
                                visitor.handleAttributeName(attributes[attributeIndex]);
    
                                IEventTag eventAttribute = ((ITagEventAttribute) attribute).getEventTag();
                                // The attribute counts as handled only when an event tag is
                                // attached; its event type name goes to the visitor with the raw
                                // value.
                                if (eventAttribute != null)
                                {
                                    String eventType = eventAttribute.getEventTypeName();
                                    visitor.handleEventAttribute(tag.getName(), attributeName, eventType, rawValueToken);
                                    attributeHandled = true;
                                }
                            }
                            //---------------------------
                            // style & other special attributes
                            else if( attribute instanceof ITagStyleAttribute )
                            {
                                visitor.handleAttributeName( attributes[ attributeIndex ] );
                                
                                // A typed style's value is reported like a symbol-typed value;
                                // other styles go through handleStyleAttribute with the tag name.
                                if ( ( ( ITagStyleAttribute )attribute ).isTypedStyle() )
                                {
                                    visitor.handleAttributeValue( attributes[ attributeIndex ].getName(), rawValueToken, false, true );
                                }
                                else
                                {
                                    // Either an untyped style, or is a special attribute
                                    // such as paddingLeft
                                    visitor.handleStyleAttribute( tag.getName(), attributeName, rawValueToken );
                                }
                                attributeHandled = true;
                                
                            }
                            else if( ( attribute instanceof CompilerTagAttribute ) &&
                                     ( ( ( attribute.getName().compareTo( "source" ) == 0 ) ||
                                       ( attribute.getName().compareTo( "destination" ) == 0 ) ) ) )
                            {
                                visitor.handleAttributeValue( attributes[ attributeIndex ].getName(), rawValueToken, false, true );
                                attributeHandled = true;
                            }
                        }
                    }
                    
                    if( !attributeHandled )
                    {
                        // Binding handling for functions is done here.
                        // Figure out how this attribute's type is defined.
                        ITagAttribute attribute = fTypeConverter.getAttribute(tagName, attributeName);
                        if (attribute != null)
                        {
                            if( attribute instanceof ITagInspectableAttribute )
                            {
                                IVariable variable = ((ITagInspectableAttribute) attribute).getInspectable();
                                if( variable != null )
                                {
    
                                    // Handle special cases that require offsets.
                                    String variableType = variable.getVariableType();
                                    // For example, an inspectable property declared as
                                    // mx.core.IFactory or Function has its name and value reported
                                    // with the symbol flag set.
                                    if (fSymbolTypes.contains(variableType))
                                    {
                                        visitor.handleAttributeName(attributes[attributeIndex]);
                                        visitor.handleAttributeValue(attributes[attributeIndex].getName(), rawValueToken, false, true);
                                        attributeHandled = true;
                                    }
                                }
                            }
                        }
                    }

                    // Plain attributes always report their name; the value is reported, with the
                    // symbol flag false, only when a value token exists.
                    if( !attributeHandled )
                    {
                        //---------------------------
                        // plain attributes
                        visitor.handleAttributeName( attributes[ attributeIndex ] );
                        if ( rawValueToken != null )
                        {
                            visitor.handleAttributeValue( attributes[ attributeIndex ].getName(), rawValueToken, false, false );
                        }
                    }
                }
            }
            else if ( unit.isCloseTag() )
            {
                MXMLTagData tag = (MXMLTagData)unit;
                XMLName tagName = fTypeConverter.getTagName( tag.getName() );
                // Every close tag that reaches the loop is reported through handleTag first,
                // before any component, definition or vector close handling.
                visitor.handleTag( tag, tagName, false );
                if ( lang.resolveComponent().equals( tagName ) )
                {
                    // Leaving the component lets implements be reported again; foundComponentBase
                    // is not reset until the next component tag opens.
                    insideComponentTag = false;
                    visitor.handleComponentTag( tag, tagName, false );
                }
                else if (
                    visitor instanceof IMXML4DataVisitor &&
                    lang instanceof IMXML4Language &&
                    ((IMXML4Language)lang).resolveDefinition().equals(tagName))
                {
                    ((IMXML4DataVisitor) visitor).handleDefinitionTag(tag, tagName, false);
                }
                else if (
                    visitor instanceof IMXML4DataVisitor &&
                    lang instanceof IMXML4Language &&
                    ((IMXML4Language)lang).resolveVector().equals( tagName ) ) // vector
                {
                    // handle vector
                    ( (IMXML4DataVisitor) visitor ).handleVectorTag( tag, tagName, false );
                }
            }
            else if ( unit.isText() )
            {
                MXMLTextData textData = (MXMLTextData)unit;
                // Only text of type OTHER is reported; other text types are skipped.
                if (textData.getTextType() == MXMLTextData.TextType.OTHER)
                {
                    visitor.handleText(textData);
                }
            }
        }
    }
}
