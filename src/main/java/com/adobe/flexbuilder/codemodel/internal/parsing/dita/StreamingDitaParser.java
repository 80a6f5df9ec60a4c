/*
 * Turns a DITA document that describes an API into an array of SWCComment objects, one for each
 * documented class, method, constructor, field, event and named style. parse walks a filtered StAX
 * stream once, forward only. It passes each element it recognizes to a process method, which
 * consumes events up to that element's end tag and then returns to the caller's loop. Comments are
 * collected in the shared fResult list through handleNewComment, and each one is added when its
 * end tag is reached, so a class's members come before the class in the result. processDescription
 * and the StringBuilderWriter inner class rebuild descriptions as escaped HTML text, while prolog
 * and metadata sections add author, version, style, alternative, discouraged and skin-state data.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing.dita;

import com.adobe.flexbuilder.codemodel.asdoc.IASDocConstants;
import com.adobe.flexbuilder.codemodel.internal.asdoc.ASDocLink;
import com.adobe.flexbuilder.codemodel.internal.asdoc.CommentTag;
import com.adobe.flexbuilder.codemodel.internal.asdoc.CommentTagValue;
import com.adobe.flexbuilder.codemodel.internal.asdoc.LinkedCommentTagValue;
import com.adobe.flexbuilder.codemodel.internal.asdoc.SWCComment;
import com.adobe.flexbuilder.codemodel.internal.asdoc.SWCMetaTagComment;
import com.adobe.flexbuilder.codemodel.internal.asdoc.SWCTypeComment;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.OSGIBridge;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.stream.StreamFilter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

import org.codehaus.stax2.XMLInputFactory2;
import org.codehaus.stax2.XMLStreamReader2;
import org.codehaus.stax2.validation.DTDValidationSchema;
import org.codehaus.stax2.validation.ValidationContext;
import org.codehaus.stax2.validation.XMLValidator;

/**
 * Instances keep per-call state in fResult, so one instance must not run two parse calls at the
 * same time. Tag names from the reader are compared with == against the constants below, which
 * matches only when the reader returns interned strings, because the literals themselves are
 * interned by the language.
 */
public class StreamingDitaParser
{
    /**
     * Element and attribute names as they appear in the DITA input. Each one is a string literal
     * and therefore interned, which the identity comparisons throughout the class depend on.
     */
    private static final String OWNER = "owner"; //$NON-NLS-1$
    private static final String ENTRY = "entry"; //$NON-NLS-1$
    private static final String ROW = "row";  //$NON-NLS-1$
    private static final String TBODY = "tbody";  //$NON-NLS-1$
    private static final String TGROUP = "tgroup";  //$NON-NLS-1$
    private static final String THEAD = "thead";  //$NON-NLS-1$
    private static final String API_PACKAGE = "apiPackage";  //$NON-NLS-1$
    /**
     * Package id for top-level definitions; parse turns it into an empty package name, so later
     * names get no package prefix and no leading dot.
     */
    private static final String __GLOBAL__ = "__Global__";  //$NON-NLS-1$
    private static final String API_EVENT_TYPE = "apiEventType";  //$NON-NLS-1$
    private static final String ADOBE_API_EVENT_DEF = "adobeApiEventDef";  //$NON-NLS-1$
    private static final String ADOBE_API_EVENT_DETAIL = "adobeApiEventDetail";  //$NON-NLS-1$
    private static final String ADOBE_API_EVENT = "adobeApiEvent";  //$NON-NLS-1$
    /**
     * Metadata element names that processMetaDataSection acts on only when it is reading a
     * classifier's prolog.
     */
    private static final String ALTERNATIVE = "Alternative";
    private static final String DISCOURAGED = "Discouraged";
    private static final String API_DEFAULT_VALUE = "apiDefaultValue"; //$NON-NLS-1$
    private static final String CONREF = "conref";
    private static final String API_NAME = "apiName";
    private static final String ADOBETABLE = "adobetable"; //$NON-NLS-1$
    private static final String TABLE = "table"; //$NON-NLS-1$
    private static final String API_TOOL = "apiTool";
    private static final String VERSION = "version";
    private static final String API_LANGUAGE = "apiLanguage";
    private static final String API_PLATFORM = "apiPlatform";
    private static final String NAME = "name"; 
    private static final String DEFAULT = "default";
    private static final String DESCRIPTION = "description";
    private static final String STYLE = "style";
    private static final String STYLES = "styles";
    private static final String API_VERSION = "apiVersion";
    private static final String AS_METADATA = "asMetadata";
    private static final String AUTHOR = "author";
    private static final String LINKTEXT = "linktext";
    private static final String HREF = "href";
    private static final String LINK = "link";
    private static final String API_RETURN = "apiReturn";
    private static final String API_ITEM_NAME = "apiItemName";
    private static final String API_EXCEPTION = "apiException";
    private static final String API_PARAM = "apiParam";
    private static final String API_OPERATION_DEF = "apiOperationDef";
    private static final String API_CONSTRUCTOR_DEF = "apiConstructorDef";
    private static final String API_OPERATION_DETAIL = "apiOperationDetail";
    private static final String API_CONSTRUCTOR_DETAIL = "apiConstructorDetail";
    private static final String API_DESC = "apiDesc";
    private static final String API_VALUE_DETAIL = "apiValueDetail";
    private static final String CLASSIFIER = "apiClassifier";
    private static final String API_VALUE = "apiValue";
    private static final String API_OPERATION = "apiOperation";
    private static final String API_CONSTRUCTOR = "apiConstructor";
    /**
     * Container for see links; processRelatedLinks reads until this element closes.
     */
    private static final String RELATED_LINKS = "related-links";
    private static final String API_CLASSIFIER_DETAIL = "apiClassifierDetail";
    private static final String PROLOG = "prolog";
    private static final String ID = "id";
    private static final String API_INHERIT_DOC = "apiInheritDoc";
    private static final String CODEPH = "codeph";
    private static final String CODE = "code";
    /**
     * Used both as the element name matched in processMetaDataSection and as the end tag that
     * finishes processSkinState.
     */
    private static final String SKIN_STATE = "SkinState";

    /**
     * Writer that appends to a StringBuilder and escapes markup characters as it goes, so text
     * copied by processDescription can sit next to the generated HTML tags without being read as
     * markup.
     */
    private class StringBuilderWriter extends Writer
    {
        /**
         * Target buffer owned by the caller, which reads it back with toString once the writer has
         * filled it.
         */
        private StringBuilder fBuilder;
        
        /**
         * Constructor.
         * 
         * @param builder the builder that receives the escaped text
         */
        public StringBuilderWriter(StringBuilder builder)
        {
            this.fBuilder = builder;
        }
        
        /**
         * There is nothing to release or push out because every write goes straight into the
         * builder; close does not block later writes.
         */
        @Override
        public void close() throws IOException
        {

        }

        @Override
        public void flush() throws IOException
        {
            
        }

        /**
         * Escapes len characters starting at off, one at a time; for example the input a<b&c~d is
         * written as a&lt;b&amp;c&tilde;d. A pair of tildes is treated as a pair only when both
         * arrive in the same call, because no state is kept between calls.
         */
        @Override
        public void write(char[] cbuf, int off, int len) throws IOException
        {
            // This can be a faster implementation by appending chunks of the array where possible. That requires
            // more state though.
            for (int i = 0; i < len; ++i)
            {
                char c = cbuf[off + i];
                // Handle entity references.
                switch (c)
                {
                    case '&':
                        fBuilder.append("&amp;");
                        break;
                    case '>':
                        fBuilder.append("&gt;");
                        break;
                    case '<':
                        fBuilder.append("&lt;");
                        break;
                    case '"':
                        fBuilder.append("&quot;");
                        break;
                    // The caret is written as a named entity rather than copied.
                    case '^':
                        fBuilder.append("&circ;");
                        break;
                    case '~':
                        // Handle ~~ before ~. <code>a=~~3</code>
                        if (((i + 1) < len) && (cbuf[off + i + 1] == '~'))
                        {
                            // The two tildes collapse into one asterisk, so a=~~3 is written as
                            // a=*3.
                            fBuilder.append("*");
                            // Advance to the second ~.
                            ++i;
                        }
                        else
                        {
                            // A lone tilde, including one that is the last character of the chunk,
                            // becomes the named entity.
                            fBuilder.append("&tilde;");
                        }
                        break;
                    // Every other character, including the apostrophe, is copied unchanged.
                    default:
                        fBuilder.append(c);
                }
            }
        }
        
    }
    /**
     * Collects the comments of the current parse call in the order their end tags are met. parse
     * empties it at the start and at the end, so it holds data only while parse runs. clear keeps
     * the grown capacity, so the starting size of 1000 is paid once per instance.
     */
    private List<SWCComment> fResult = new ArrayList<SWCComment>(1000);

    /**
     * Create the factory and tell Woodstox to be lenient with the input.
     */
    public static XMLInputFactory2 createFactory()
    {
        // The factory comes from OSGIBridge and is tuned with the Stax2 speed profile first, so
        // the leniency settings below are applied on top of that profile.
        XMLInputFactory2 factory = OSGIBridge.createXMLInputFactory();
        factory.configureForSpeed();
        // Use an empty DTD instead of the one the document refers to.
        factory.setProperty(XMLInputFactory2.P_DTD_OVERRIDE, new DTDValidationSchema()
        {           
            
            // Returning no validator means nothing in the document is checked against a DTD.
            @Override
            public XMLValidator createValidator(ValidationContext ctxt) throws XMLStreamException
            {
                return null;
            }

            // The override declares no entities and no notations.
            @Override
            public int getEntityCount()
            {
                return 0;
            }

            @Override
            public int getNotationCount()
            {
                return 0;
            }

            @Override
            public String getSchemaType()
            {
                return null;
            }
        
        });
        // Names are read without namespace processing; the parse methods look only at local names
        // and never at namespace URIs.
        factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, Boolean.FALSE);
        // Validation is switched off; the DTD override above stands in for any DTD the document
        // refers to.
        factory.setProperty(XMLInputFactory.IS_VALIDATING, Boolean.FALSE);
        // Never resolve external entities.
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        
        return factory;
    }

    /**
     * Create a reader that only passes on start/end tags and character data.
     */
    public static XMLStreamReader2 createFilteringReader(InputStream input) throws XMLStreamException
    {
        // Only element starts, element ends and text pass the filter. Comments, processing
        // instructions and other event kinds are dropped, so the parse loops never need a case for
        // them.
        StreamFilter filter = new StreamFilter()
        {
            @Override
            public boolean accept(XMLStreamReader reader)
            {
                switch (reader.getEventType())
                {
                    case XMLEvent.END_ELEMENT:
                    case XMLEvent.START_ELEMENT:
                    case XMLEvent.CHARACTERS:
                        return true;
                        
                    default:
                        return false;
                }
            }
        };
        XMLInputFactory2 factory = createFactory();
        // The filter wraps a plain stream reader. The cast relies on the factory returning a Stax2
        // reader, whose isEmptyElement, getDepth and getText(Writer, boolean) the parse methods
        // use.
        return (XMLStreamReader2) factory.createFilteredReader(factory.createXMLStreamReader(input), filter);
    }

    /**
     * Same as the InputStream overload, but for character input whose encoding the caller has
     * already settled.
     */
    public static XMLStreamReader2 createFilteringReader(Reader input) throws XMLStreamException
    {
        StreamFilter filter = new StreamFilter()
        {
            @Override
            public boolean accept(XMLStreamReader reader)
            {
                switch (reader.getEventType())
                {
                    case XMLEvent.END_ELEMENT:
                    case XMLEvent.START_ELEMENT:
                    case XMLEvent.CHARACTERS:
                        return true;
                        
                    default:
                        return false;
                }
            }
        };
        XMLInputFactory2 factory = createFactory();
        return (XMLStreamReader2) factory.createFilteredReader(factory.createXMLStreamReader(input), filter);
    }
    
    /**
     * Parses one DITA document and returns its comments as a new array. A stream error is logged
     * and ends the walk, and the comments collected before it are still returned, so unreadable
     * input gives a short or empty array rather than an exception. Both the top-level loop and the
     * classifier loop read each event with next and pass over any element they do not recognise.
     */
    public SWCComment[] parse(InputStream input)
    {
        // We have to clear before using it because it is a field. It is initialized as a field so that it will
        // grow suitably the first number of times that we use it and then not have to keep growing it.
        fResult.clear();
        
        // Cache these because we travel in a straight line and never have an event that doesn't access them.
        String localPart;
        int nextEventType;
        
        try
        {
            // A new filtered reader is made for each call, so no reader state carries over between
            // documents.
            XMLStreamReader2 reader = createFilteringReader(input);

            // Empty by default, which gives qualified names no package prefix and no leading dot.
            String packageName = ""; //$NON-NLS-1$
            
            // Figure out the package we are in. If present it will be the first element.
            if (reader.hasNext())
            {
                // This reads the event the reader is already on, before any call to next, so the
                // package is found only when its element is the first event the filtered reader
                // reports.
                nextEventType = reader.getEventType();
                if (nextEventType == XMLEvent.START_ELEMENT)
                {
                    // With namespaces off, the local part is compared as the element's name.
                    localPart = reader.getName().getLocalPart();
                    if (localPart == API_PACKAGE)
                    {
                        // The id becomes the package name; for example id pkg.sub later makes a
                        // classifier named MyClass into pkg.sub.MyClass.
                        String packageID = reader.getAttributeValue(null, ID);
        
                        // The global marker leaves packageName empty, so global classes and
                        // functions get unprefixed names.
                        if (packageID.compareTo(__GLOBAL__) != 0)
                        {
                            packageName = packageID;
                        }
                    }
                }
            }

            // Top-level loop. Only classifiers and operations that sit directly under the package
            // are acted on; such an operation is read as a method named under packageName. Every
            // other event is passed over.
            while (reader.hasNext())
            {
                // Each call moves one event forward; the nested process calls also advance this
                // same reader, so after they return the loop carries on from wherever they
                // stopped.
                nextEventType = reader.next();

                switch (nextEventType)
                {
                    case XMLEvent.START_ELEMENT:
                        localPart = reader.getName().getLocalPart();
                        if (localPart == CLASSIFIER)
                        {
                            // This is how we cycle through all the classes.
                            String typeQName = null;
                            // Starts as a plain comment. A prolog with metadata can replace it
                            // with a type comment built from it, which is why processProlog's
                            // result is assigned back to this variable.
                            SWCComment newComment = new SWCComment();
                            boolean stayInClassTag = true;
                            
                            // A self-closing classifier has no name or body and produces no
                            // comment; continue goes straight to the next event of the outer loop.
                            if (reader.isEmptyElement())
                            {
                                continue;
                            }
                            
                            // Stays inside until the classifier's end tag; if the stream runs out
                            // first, the class comment is never stored.
                            while (reader.hasNext() && stayInClassTag)
                            {
                                nextEventType = reader.next();
                                switch (nextEventType)
                                {
                                    case XMLEvent.START_ELEMENT:
                                        // Cache because we use it twice.
                                        localPart = reader.getName().getLocalPart();
                                        
                                        // Members are named with whatever typeQName holds when
                                        // they are met, so their qualified names depend on apiName
                                        // coming before them.
                                        if (localPart == API_NAME)
                                        {
                                            StringBuilder builder = new StringBuilder();
                                            builder.append(packageName);
                                            if (builder.length() > 0)
                                            {
                                                builder.append("."); //$NON-NLS-1$
                                            }
                                            // The element text is read in full and the reader is
                                            // left on its end tag; for example package pkg.sub and
                                            // text MyClass give pkg.sub.MyClass.
                                            builder.append(reader.getElementText());
                                            typeQName = builder.toString();
                                            newComment.setQualifiedName(typeQName);
                                        }                                
                                        else if (localPart == API_INHERIT_DOC)
                                        {
                                            // An empty inheritDoc element becomes a bare
                                            // inheritDoc tag, while one that has text names the
                                            // comment to copy from.
                                            if (reader.isEmptyElement())
                                            {
                                                newComment.addTag(IASDocConstants.INHERIT_DOC, ""); //$NON-NLS-1$
                                            }
                                            else
                                            {
                                                // Use the element text as the copy reference.
                                                newComment.setCopyReference(new ASDocLink(reader.getElementText()));
                                            }
                                        }
                                        else if (localPart == PROLOG)
                                        {
                                            // This may be our metadata tag.
                                            newComment = this.processProlog(reader, newComment, typeQName, true);
                                        }
                                        else if (localPart == API_CLASSIFIER_DETAIL)
                                        {
                                            // Only the first direct apiDesc child of the class
                                            // detail is taken, as the description.
                                            this.processTypeDetail(reader, newComment);
                                        }
                                        else if (localPart ==  RELATED_LINKS)
                                        {
                                            // See links are added as tags on the class comment
                                            // itself.
                                            this.processRelatedLinks(reader, newComment);
                                        }
                                        else if (localPart == API_CONSTRUCTOR)
                                        {
                                            // Constructors, operations, fields and events are
                                            // stored as separate comments named under typeQName.
                                            // They enter fResult before the class, whose comment
                                            // is stored only at its end tag.
                                            this.processMethod(reader, typeQName, true);
                                        }
                                        else if (localPart == API_OPERATION)
                                        {
                                            this.processMethod(reader, typeQName, false);
                                        }
                                        else if (localPart == API_VALUE)
                                        {
                                            // Fields and constants are read up to their own end
                                            // tag and stored as separate comments.
                                            this.processVariable(reader, typeQName);
                                        }
                                        else if (localPart == ADOBE_API_EVENT)
                                        {
                                            // Events declared on the class get their own comments,
                                            // named under the class.
                                            this.processEvent(reader, typeQName);
                                        }
                                        
                                        break;
                                        
                                    case XMLEvent.END_ELEMENT:
                                        // Cache because we use it twice.
                                        localPart = reader.getName().getLocalPart();
                                        if (localPart == CLASSIFIER)
                                        {
                                            // The finished class comment goes into fResult after
                                            // all of its members.
                                            this.handleNewComment(newComment);
                                            stayInClassTag = false;
                                        }
                                        break;                                        
                                }
                            }
                        }
                        else if (localPart == API_OPERATION)
                        {
                            // We might be at the top level
                            this.processMethod(reader, packageName, false);
                        }
                        
                        break;
                        
                    // End tags outside a classifier carry no information at this level.
                    case XMLEvent.END_ELEMENT:
                        break;
                }
            }
        }
        catch (XMLStreamException e)
        {
            // The error is logged to the workspace and parsing stops; whatever fResult already
            // holds is still turned into the result below.
            CMFactoryInternal.getWorkspace().log("Could not parse DITA file", e); //$NON-NLS-1$
        }
        
        // Copying into an array and then clearing again leaves the parser holding no references to
        // the returned comments.
        SWCComment[] comments = fResult.toArray(new SWCComment[0]);
        // Clear again!
        fResult.clear();
        
        // Callers receive a fresh array, even when it is empty.
        return comments;
    }
    
    /**
     * Reads from the current element up to a start or end tag named endTag and returns the content
     * as HTML text. Text is escaped by StringBuilderWriter, and every other tag is written as a
     * bare start or end tag after the DITA table and code tags are renamed. For example
     * <adobetable><tgroup><thead><row><entry>A</entry></row></thead></tgroup></adobetable> becomes
     * <table><tr><th>A</th></tr></table>.
     */
    private String processDescription(XMLStreamReader2 reader, String endTag) throws XMLStreamException
    {
        // Cache these because we travel in a straight line and never have an event that doesn't access them.
        QName name;
        String localPart;
        int nextEventType;
        
        // Cache the START_ELEMENT and END_ELEMENT
        boolean start = false;
        boolean end = false;
        
        StringBuilder descContent = new StringBuilder();
        // Text goes through the escaping writer, while the generated tags are appended to the same
        // builder directly so they stay as markup.
        Writer writer = new StringBuilderWriter(descContent);
        // If we are inside a header tag, in which case we should output <th> instead of <td>.
        boolean inHeader = false;
        
        while (reader.hasNext())
        {
            // Every event is taken from the filtered reader, so only tags and text arrive here.
            nextEventType = reader.next();
            
            switch (nextEventType)
            {
                // start and end record whether the current event is a tag and of which kind; text
                // sets both false, so only tags reach the tag handling below.
                case XMLEvent.END_ELEMENT:
                    end = true;
                    start = false;
                    break;
                    
                case XMLEvent.START_ELEMENT:
                    start = true;
                    end = false;
                    break;
                    
                // Text is appended as it arrives, so text split over several events is simply
                // joined in order.
                case XMLEvent.CHARACTERS:
                    end = false;
                    start = false;
                    try
                    {
                        // The writer escapes the text as it appends it.
                        reader.getText(writer, false);
                    }
                    catch (IOException e)
                    {
                        // The writer only appends to a StringBuilder.
                    }
                    break;
                    
                default:
                    break;
            }
            
            // The name is read only for tag events, because text events have none.
            if (start || end)
            {
                // Cache because we use it twice.
                name = reader.getName();
                localPart = name.getLocalPart();
                // Either a start or an end tag with this name stops the copy, so a nested element
                // with the same name also ends it; the stopping tag itself is not written.
                if (localPart == endTag)
                {
                    return descContent.toString();
                }
                
                // Map the DITA tags to HTML tags.
                if (localPart == ADOBETABLE)
                {
                    // The DITA table wrapper is written as an HTML table.
                    localPart = TABLE;
                }
                else if (localPart == CODEPH)
                {
                    // Inline code phrases become code elements.
                    localPart = CODE;
                }
                else if (localPart == THEAD)
                {
                    // thead is left out of the output but switches entries to header cells from
                    // its start tag to its end tag.
                    inHeader = start;
                    continue;
                }
                else if (localPart == TGROUP || localPart == TBODY)
                {
                    // tgroup and tbody have no counterpart in the output and are dropped together
                    // with their tags, while their content is still copied.
                    continue;
                }
                else if (localPart == ROW)
                {
                    // Rows map directly onto table rows.
                    localPart = "tr"; //$NON-NLS-1$
                }
                else if (localPart == ENTRY)
                {
                    // Entries inside thead become th cells and all others td cells.
                    localPart = inHeader ? "th" : "td"; //$NON-NLS-1$ //$NON-NLS-2$
                }
                
                // Start or end tag.
                if (start)
                {
                    descContent.append("<"); //$NON-NLS-1$
                }
                else
                {
                    descContent.append("</"); //$NON-NLS-1$
                }
                
                // Attributes are lost, so any element keeps only its name; for example a DITA link
                // element would come out as a bare link tag with no target.
                descContent.append(localPart);
                // Attributes are not copied.
                descContent.append(">"); //$NON-NLS-1$
            }
        }
        
        // The end tag was never reached.
        return ""; //$NON-NLS-1$
    }

    /**
     * Sets the description of comment from the element the reader is on. When that element has a
     * conref attribute, its value becomes the copy reference instead and the body is not read
     * here, so the caller's loop steps through the body.
     */
    private void processDescription(XMLStreamReader2 reader, SWCComment comment, String endTag) throws XMLStreamException
    {
        // Read before any call to next, while the reader is still on the start tag that carries
        // the attribute.
        String conref = reader.getAttributeValue(null, CONREF);
        if (conref == null)
        {
            // The body is read up to endTag and stored as the description.
            comment.setDescription(this.processDescription(reader, endTag));
        }
        else
        {
            // The reference is kept as a link to another comment whose text is used instead.
            comment.setCopyReference(new ASDocLink(conref));
        }
    }

    /**
     * Builds one comment for an event element and stores it when the event's end tag is reached.
     * Its name is the owning type's name, a dot and the apiName text; for example pkg.MyType and
     * change give pkg.MyType.change. The event type and default value come from the def element,
     * the description from apiDesc, and author and version data from the prolog.
     */
    private void processEvent(XMLStreamReader2 reader, String typeName) throws XMLStreamException
    {
        // Reset before each detail section is read, so it only guards the inner loop below.
        boolean stayInTag = true;
        SWCComment newComment = new SWCComment();
        
        // Cache these because we travel in a straight line and never have an event that doesn't access them.
        QName name;
        String localPart;
        int nextEventType;

        eventParsing:
        while (reader.hasNext())
        {
            nextEventType = reader.next();
            
            switch (nextEventType)
            {
                case XMLEvent.START_ELEMENT:
                    name = reader.getName();
                    localPart = name.getLocalPart();

                    // The event name is read as plain text, without escaping.
                    if (localPart == API_NAME)
                    {
                        StringBuilder builder = new StringBuilder();
                        builder.append(typeName);
                        // An empty typeName gives the bare event name with no leading dot.
                        if (builder.length() > 0)
                        {
                            builder.append("."); //$NON-NLS-1$
                        }
                        builder.append(reader.getElementText());
                        newComment.setQualifiedName(builder.toString());
                    }
                    else if (localPart == ADOBE_API_EVENT_DETAIL)
                    {
                        // Reads the detail section. Reaching apiDesc ends this loop, so anything
                        // after it in the detail is left to the outer loop, which reacts only to
                        // apiName and prolog.
                        stayInTag = true;
                        while (reader.hasNext() && stayInTag)
                        {
                            nextEventType = reader.next();
                            switch (nextEventType)
                            {
                                case XMLEvent.START_ELEMENT:
                                    name = reader.getName();
                                    localPart = name.getLocalPart();
        
                                    if (localPart == API_DESC)
                                    {
                                        this.processDescription(reader, newComment, API_DESC);
                                        stayInTag = false;
                                    } 
                                    else if (localPart == ADOBE_API_EVENT_DEF)
                                    {
                                        // Collects event type and default value tags until the
                                        // def's end tag.
                                        boolean stayInDef = true;
                                        while (reader.hasNext() && stayInDef)
                                        {
                                            nextEventType = reader.next();
                                            switch (nextEventType)
                                            {
                                                case XMLEvent.START_ELEMENT:
                                                    name = reader.getName();
                                                    localPart = name.getLocalPart();
                                                    
                                                    if (localPart == API_EVENT_TYPE)
                                                    {
                                                        // Each event type element adds one tag value.
                                                        newComment.addTag(IASDocConstants.EVENT_TYPE, reader.getElementText());
                                                    }
                                                    else if (localPart == API_DEFAULT_VALUE)
                                                    {
                                                        newComment.addTag(IASDocConstants.DEFAULT_VALUE, reader.getElementText());
                                                    }

                                                    break;
                                                    
                                                case XMLEvent.END_ELEMENT:
                                                    localPart = reader.getName().getLocalPart();
                                                    
                                                    if (localPart == ADOBE_API_EVENT_DEF)
                                                    {
                                                        stayInDef = false;
                                                    }
                                                    
                                                    break;
                                            }
                                        }
                                    }
                                    
                                    break;
                                
                                case XMLEvent.END_ELEMENT:
                                    localPart = reader.getName().getLocalPart();
                                    
                                    if (localPart == ADOBE_API_EVENT_DETAIL)
                                    {
                                        stayInTag = false;
                                    }                                  
                                    
                                    break;
                            }
                        }
                    }                    
                    else if (localPart == PROLOG)
                    {
                        // checkForMetadata is false, so only author and version data are taken
                        // from an event's prolog.
                        newComment = this.processProlog(reader, newComment, typeName, false);
                    }
                    
                    break;
                    
                case XMLEvent.END_ELEMENT:
                    localPart = reader.getName().getLocalPart();
                    // Only the event's own end tag stores the comment; a stream that ends first
                    // stores nothing.
                    if (localPart == ADOBE_API_EVENT)
                    {
                        this.handleNewComment(newComment);
                        break eventParsing;
                    }
            }
        }
    }

    /**
     * Builds one comment for a field or constant element, named like events as typeName, a dot and
     * the apiName text, with its default value, description, prolog data and see links. The
     * comment is stored when the value's end tag is reached.
     */
    private void processVariable(XMLStreamReader2 reader, String typeName) throws XMLStreamException
    {
        boolean stayInTag = true;
        SWCComment newComment = new SWCComment();

        // Cache these because we travel in a straight line and never have an event that doesn't access them.
        QName name;
        String localPart;
        int nextEventType;

        variableParsing:
        while (reader.hasNext())
        {
            nextEventType = reader.next();
            
            switch (nextEventType)
            {
                case XMLEvent.START_ELEMENT:
                    name = reader.getName();
                    localPart = name.getLocalPart();

                    // For example typeName pkg.MyType and apiName MAX give pkg.MyType.MAX.
                    if (localPart == API_NAME)
                    {
                        StringBuilder builder = new StringBuilder();
                        builder.append(typeName);
                        if (builder.length() > 0)
                        {
                            builder.append("."); //$NON-NLS-1$
                        }
                        builder.append(reader.getElementText());
                        newComment.setQualifiedName(builder.toString());
                    }
                    else if (localPart == API_VALUE_DETAIL)
                    {
                        // As with events, apiDesc ends the detail loop, so a default value that
                        // follows it is seen by the outer loop, which does not look for it.
                        stayInTag = true;
                        while (reader.hasNext() && stayInTag)
                        {
                            nextEventType = reader.next();
                            switch (nextEventType)
                            {
                                case XMLEvent.START_ELEMENT:
                                    name = reader.getName();
                                    localPart = name.getLocalPart();
        
                                    if (localPart == API_DESC)
                                    {
                                        this.processDescription(reader, newComment, API_DESC);
                                        stayInTag = false;
                                    } 
                                    else if (localPart == API_DEFAULT_VALUE)
                                    {
                                        // The default value is stored as the raw element text, not
                                        // escaped the way descriptions are.
                                        newComment.addTag(IASDocConstants.DEFAULT_VALUE, reader.getElementText());
                                    }
                                    
                                    break;
                                
                                case XMLEvent.END_ELEMENT:
                                    localPart = reader.getName().getLocalPart();
                                    
                                    if (localPart == API_VALUE_DETAIL)
                                    {
                                        stayInTag = false;
                                    }                                  
                                    
                                    break;
                            }
                        }
                    }                    
                    else if (localPart == PROLOG)
                    {
                        newComment = this.processProlog(reader, newComment, typeName, false);
                    }
                    else if (localPart == RELATED_LINKS)
                    {
                        // See links become tags on this field's comment.
                        this.processRelatedLinks(reader, newComment);
                    }
                    
                    break;
                    
                case XMLEvent.END_ELEMENT:
                    localPart = reader.getName().getLocalPart();
                    // Reaching the field's end tag stores its comment and leaves the labelled
                    // loop.
                    if (localPart == API_VALUE)
                    {
                        this.handleNewComment(newComment);
                        break variableParsing;
                    }
            }
        }
    }

    /**
     * Builds one comment for a method or constructor element, with isConstructor choosing which
     * set of tag names to match. Parameters and exceptions become param and throws tags, the
     * return description becomes a return tag, and the comment is named typeName, a dot and the
     * apiName text. It is stored at the member's end tag, and any event found inside the member is
     * stored as a separate comment under typeName.
     */
    private void processMethod(XMLStreamReader2 reader, String typeName, boolean isConstructor)
        throws XMLStreamException
    {
        boolean stayInTag = true;
        // Constructors and operations use different tag names.
        String detailKind = isConstructor ? API_CONSTRUCTOR_DETAIL : API_OPERATION_DETAIL;
        // Used to recognise the end tag that finishes the comment.
        String methodKind = isConstructor ? API_CONSTRUCTOR : API_OPERATION;
        // The def element holds parameters, exceptions, return value and default value.
        String defKind = isConstructor ? API_CONSTRUCTOR_DEF : API_OPERATION_DEF;

        // Cache these because we travel in a straight line and never have an event that doesn't access them.
        QName name;
        String localPart;
        int nextEventType;
        
        // One comment per call; nested events get their own comments through processEvent.
        SWCComment newComment = new SWCComment();
        
        methodParsing:
        while (reader.hasNext())
        {
            nextEventType = reader.next();
            
            switch (nextEventType)
            {
                // We have two spots with extra start tags (apiParam, apiException)
                case XMLEvent.START_ELEMENT:
                    name = reader.getName();
                    localPart = name.getLocalPart();

                    // For example typeName pkg.MyType and apiName draw give pkg.MyType.draw; a
                    // top-level function gets packageName as its prefix.
                    if (localPart == API_NAME)
                    {
                        StringBuilder builder = new StringBuilder();
                        builder.append(typeName);
                        if (builder.length() > 0)
                        {
                            builder.append("."); //$NON-NLS-1$
                        }
                        builder.append(reader.getElementText());
                        newComment.setQualifiedName(builder.toString());
                    }                    
                    else if (localPart == API_INHERIT_DOC)
                    {
                        // inheritDoc is handled the same way as on classes.
                        if (reader.isEmptyElement())
                        {
                            newComment.addTag(IASDocConstants.INHERIT_DOC, ""); //$NON-NLS-1$
                        }
                        else
                        {
                            // Use the element text as the copy reference.
                            newComment.setCopyReference(new ASDocLink(reader.getElementText()));
                        }
                    }
                    else if (localPart == detailKind)
                    {
                        // Unlike events and fields, apiDesc does not end this loop, so the def
                        // element is read whether it comes before or after the description.
                        stayInTag = true;
                        // Now we have a slightly more complex mapping.
                        while (reader.hasNext() && stayInTag)
                        {
                            nextEventType = reader.next();
                            
                            switch (nextEventType)
                            {
                                case XMLEvent.START_ELEMENT:
                                    name = reader.getName();
                                    localPart = name.getLocalPart();
        
                                    if (localPart == API_DESC)
                                    {
                                        // The member description, or a copy reference when apiDesc
                                        // carries a conref.
                                        this.processDescription(reader, newComment, API_DESC);
                                    }                                
                                    else if (localPart == defKind)
                                    {
                                        // Read until the def's end tag; each parameter, exception
                                        // and return element inside it is consumed by its own
                                        // nested loop.
                                        boolean stayInDef = true;
                                        while (reader.hasNext() && stayInDef)
                                        {
                                            nextEventType = reader.next();
                                            switch (nextEventType)
                                            {
                                                case XMLEvent.START_ELEMENT:
                                                    name = reader.getName();
                                                    localPart = name.getLocalPart();
                                                    if (localPart == API_PARAM || localPart == API_EXCEPTION)
                                                    {
                                                        // Parameters and exceptions share one loop and
                                                        // differ only in the tag they produce.
                                                        boolean isParam = (localPart == API_PARAM);
                                                        boolean stayInParam = true;
                                                        String paramName = null;
                                                        String paramDescription = null;
                                                        
                                                        while (reader.hasNext() && stayInParam)
                                                        {
                                                            nextEventType = reader.next();
                                                            switch (nextEventType)
                                                            {
                                                                case XMLEvent.START_ELEMENT:
                                                                    localPart = reader.getName().getLocalPart();
                                                                    if (localPart == API_ITEM_NAME)
                                                                    {
                                                                        paramName = reader.getElementText();
                                                                    }
                                                                    else if (localPart == API_DESC)
                                                                    {
                                                                        // Read with the string overload, so a conref on a
                                                                        // parameter description is not followed.
                                                                        paramDescription = this.processDescription(reader, API_DESC);
                                                                    }
                                                                    
                                                                    break;
                                                                    
                                                                case XMLEvent.END_ELEMENT:
                                                                    localPart = reader.getName().getLocalPart();
                                                                    if (localPart == API_PARAM || localPart == API_EXCEPTION)
                                                                    {
                                                                        // Joins name and description with one space; for
                                                                        // example name x and description The x value give x
                                                                        // The x value. Either part may be missing, and an
                                                                        // element with neither adds no tag.
                                                                        StringBuilder builder = new StringBuilder();
                                                                        if (paramName != null)
                                                                        {
                                                                            builder.append(paramName);
                                                                        }
                                                                        if (paramDescription != null)
                                                                        {
                                                                            if (paramName != null)
                                                                            {
                                                                                builder.append(" "); //$NON-NLS-1$
                                                                            }
                                                                            builder.append(paramDescription);
                                                                        }
                                                                        if (builder.length() > 0)
                                                                        {
                                                                            // Tags are added in document order, so parameters
                                                                            // keep their declared order.
                                                                            newComment.addTag(isParam ? IASDocConstants.PARAM : IASDocConstants.THROWS, builder.toString());
                                                                        }
                                                                        stayInParam = false;
                                                                    }
                                                                    
                                                                    break;
                                                            }
                                                        }
                                                    }
                                                    else if (!isConstructor && localPart == API_RETURN)
                                                    {
                                                        // Return values are read only for operations; a
                                                        // constructor's apiReturn is passed over by the def
                                                        // loop.
                                                        boolean stayInReturn = true;
                                                        while (reader.hasNext() && stayInReturn)
                                                        {
                                                            nextEventType = reader.next();
                                                            switch (nextEventType)
                                                            {
                                                                case XMLEvent.START_ELEMENT:
                                                                    localPart = reader.getName().getLocalPart();
                                                                    if (localPart == API_DESC)
                                                                    {
                                                                        // Each apiDesc inside the return element adds one
                                                                        // return tag.
                                                                        newComment.addTag(IASDocConstants.RETURN, this.processDescription(reader, API_DESC));
                                                                    }
                                                                    
                                                                    break;
                                                                    
                                                                case XMLEvent.END_ELEMENT:
                                                                    localPart = reader.getName().getLocalPart();
                                                                    if (localPart == API_RETURN)
                                                                    {
                                                                        stayInReturn = false;
                                                                    }
                                                                    break;
                                                            }
                                                        }
                                                    }
                                                    else if (localPart == API_DEFAULT_VALUE)
                                                    {
                                                        // Default values found in the def are stored as raw
                                                        // element text.
                                                        newComment.addTag(IASDocConstants.DEFAULT_VALUE, reader.getElementText());
                                                    }
                                                    
                                                    break;
                                                    
                                                case XMLEvent.END_ELEMENT:
                                                    localPart = reader.getName().getLocalPart();
                                                    if (localPart == defKind)
                                                    {
                                                        stayInDef = false;
                                                    }
                                                    
                                                    break;
                                            }
                                        }
                                    }
                                    break;
                                    
                                case XMLEvent.END_ELEMENT:
                                    localPart = reader.getName().getLocalPart();
                                    if (localPart == detailKind)
                                    {
                                        stayInTag = false;
                                    }
                                    break;
                            }
                        }
                    }
                    else if (localPart == RELATED_LINKS)
                    {
                        // See links become tags on this member's comment.
                        this.processRelatedLinks(reader, newComment);
                    }
                    else if (localPart == PROLOG)
                    {
                        // A member's prolog gets only author and version data, because
                        // checkForMetadata is false.
                        newComment = this.processProlog(reader, newComment, typeName, false);
                    }
                    else if (localPart == ADOBE_API_EVENT)
                    {
                        // Events nested in a method are named under typeName, not under the
                        // method, and stored as their own comments.
                        this.processEvent(reader, typeName);
                    }
                    
                    break;

                case XMLEvent.END_ELEMENT:
                    localPart = reader.getName().getLocalPart();
                    // The member's end tag stores the comment and leaves the labelled loop; a
                    // stream that ends first stores nothing.
                    if (localPart == methodKind)
                    {
                        this.handleNewComment(newComment);
                        break methodParsing;
                    }
                    break;
 
            }
        }
    }
    
    /**
     * Adds one see tag to comment for each link element, until the related-links end tag. The href
     * attribute gives the target and linktext, read as escaped HTML, gives the label.
     */
    private void processRelatedLinks(XMLStreamReader2 reader, SWCComment comment) throws XMLStreamException
    {
        // href is for the link.
        String href = null;
        // desc is for the linktext.
        String desc = null;
        
        // Cache these because we travel in a straight line and never have an event that doesn't access them.
        String localPart;
        int nextEventType;

        while (reader.hasNext())
        {
            nextEventType = reader.next();
            
            switch (nextEventType)
            {
                case XMLEvent.START_ELEMENT:
                    // Cache because we use it at least twice.
                    localPart = reader.getName().getLocalPart();
                    if (localPart == LINK)
                    {
                        // href and desc are reset at each link start, so values never leak from
                        // one link to the next.
                        href = reader.getAttributeValue(null, HREF);
                        desc = null;
                    }
                    else if (localPart == LINKTEXT)
                    {
                        // Link text is rebuilt through processDescription, so it is escaped and
                        // may contain generated tags.
                        desc = processDescription(reader, LINKTEXT);
                    }

                    break;
                    
                case XMLEvent.END_ELEMENT:
                    // The see tag is added at </link>.
                    localPart = reader.getName().getLocalPart();
                    // The tag is built at the link's end tag, after both href and linktext are
                    // known.
                    if (localPart == LINK)
                    {
                        // A link text without a space in it is treated as the url.
                        if (href == null || href.length() == 0)
                        {
                            // For example linktext Sprite with an empty href makes Sprite the
                            // target and clears the label, while a text with a space, such as the
                            // user guide, stays a label.
                            if (desc != null && desc.indexOf(' ') == -1)
                            {
                                href = desc;
                                desc = null;
                            }
                        }

                        // A see tag with text but no reference gets a plain value.
                        if ((href == null || href.length() == 0) && desc != null && desc.length() > 0)
                        {
                            // A label without a target gives a plain value with no link.
                            comment.addTag(IASDocConstants.SEE, new CommentTagValue(desc));
                        }
                        else
                        {
                            // Otherwise a linked value is made and a missing label becomes an
                            // empty string; href can still be null or empty here when the label
                            // was empty too.
                            comment.addTag(IASDocConstants.SEE, new LinkedCommentTagValue(desc != null ? desc : "", href)); //$NON-NLS-1$
                        }
                    }
                    else if (localPart == RELATED_LINKS)
                    {
                        // We are done here.
                        return;
                    }
                    break;
            }
        }
    }
    
    /**
     * Sets the description of comment from the first apiDesc element that is a direct child of the
     * detail element the reader is on. level is taken while the reader is still on the detail's
     * start tag; Stax2 depth counts open elements, so for a detail at depth 3 its children are at
     * depth 4. The method returns once the description is read, or when the reader reaches a depth
     * below level.
     */
    private void processTypeDetail(XMLStreamReader2 reader, SWCComment comment) throws XMLStreamException
    {
        // We just need to find the first description tag one level below the detail tag.
        int level = reader.getDepth() + 1;
        
        // Cache these because we travel in a straight line and never have an event that doesn't access them.
        QName name;
        String localPart;
        int nextEventType;
        
        while (reader.hasNext())
        {
            nextEventType = reader.next();
            
            // Events deeper than level, such as tags inside other children, are passed over
            // without inspection.
            if (level == reader.getDepth())
            {
                switch (nextEventType)
                {
                    case XMLEvent.START_ELEMENT:
                        name = reader.getName();
                        localPart = name.getLocalPart();
                        // Only a start tag at the child level counts, so an apiDesc nested deeper
                        // is ignored.
                        if (localPart == API_DESC)
                        {
                            comment.setDescription(processDescription(reader, API_DESC));
                            return;
                        }
                        break;
                        
                    case XMLEvent.END_ELEMENT:
                        name = reader.getName();
                        localPart = name.getLocalPart();
                        // Empty apiDesc tag.
                        if (localPart == API_DESC)
                        {
                            return;
                        }
                        break;
                }
            }
            else if (reader.getDepth() < level)
            {
                // A depth below level means the walk has left the detail, so no description is
                // set.
                return;
            }
        }
    }
    
    /**
     * Reads a prolog element up to its end tag, adding author tags and handing any asMetadata
     * section to processMetaDataSection. Returns the comment the caller should keep using, which
     * is a type comment built from baseComment when the metadata needed one, so callers must
     * assign the result back.
     */
    private SWCComment processProlog(XMLStreamReader2 reader, SWCComment baseComment, String typeName,
        boolean checkForMetadata) throws XMLStreamException
    {
        SWCComment newComment = baseComment;
        // Cache these because we travel in a straight line and never have an event that doesn't access them.
        QName name;
        String localPart;
        int nextEventType;

        while (reader.hasNext())
        {
            nextEventType = reader.next();
            
            switch (nextEventType)
            {
                case XMLEvent.START_ELEMENT:
                    name = reader.getName();
                    localPart = name.getLocalPart();
                    // Each author element adds one author tag with its raw text.
                    if (localPart == AUTHOR)
                    {
                        newComment.addTag(IASDocConstants.AUTHOR, reader.getElementText());
                    }
                    else if (localPart == AS_METADATA)
                    {
                        // baseComment, not newComment, is passed in, so a second asMetadata
                        // section starts again from the base comment.
                        newComment = this.processMetaDataSection(reader, baseComment, typeName, checkForMetadata);
                    }
                    break;
                    
                case XMLEvent.END_ELEMENT:
                    localPart = reader.getName().getLocalPart();
                    if (localPart == PROLOG)
                    {
                        // The usual exit: the prolog's end tag returns the possibly replaced
                        // comment.
                        return newComment;
                    }
                    break;
            }
        }
        
        // Reached only when the stream ends before the prolog's end tag.
        return newComment;
    }
    
    /**
     * Reads an asMetadata section. Version data is always added to baseComment, while styles,
     * alternatives, discouraged notes and skin states are read only when checkForMetadata is true.
     * The first of the last three creates one SWCTypeComment from baseComment that all three then
     * share; that comment is returned, or baseComment when none was needed.
     */
    private SWCComment processMetaDataSection(XMLStreamReader2 reader, SWCComment baseComment,
        String typeName, boolean checkForMetadata) throws XMLStreamException
    {
        // Stays null unless type-only metadata is found, which is how the method decides what to
        // return.
        SWCTypeComment newComment = null;
        // Cache these because we travel in a straight line and never have an event that doesn't access them.
        String localPart;
        int nextEventType;

        while (reader.hasNext())
        {
            nextEventType = reader.next();
            
            switch (nextEventType)
            {
                case XMLEvent.START_ELEMENT:
                    localPart = reader.getName().getLocalPart();
                    if (localPart == API_VERSION)
                    {
                        // Version info is taken for every kind of member, not only for
                        // classifiers.
                        processVersionInfo(reader, baseComment);
                    }
                    else if (checkForMetadata && localPart == STYLES)
                    {
                        // Styles become separate comments in fResult, named under typeName, rather
                        // than tags on the type comment.
                        processStyles(reader, typeName);
                    }
                    else if (checkForMetadata && localPart == ALTERNATIVE)
                    {
                        if (newComment == null)
                        {
                            // Created on first need, so a class with no such metadata stays a
                            // plain SWCComment.
                            newComment = new SWCTypeComment(baseComment);
                        }
                        
                        processAlternative(reader, newComment);
                    }
                    else if (checkForMetadata && localPart == DISCOURAGED)
                    {
                        if (newComment == null)
                        {
                            newComment = new SWCTypeComment(baseComment);
                        }
                        
                        processDiscouraged(reader, newComment);
                    }
                    else if (checkForMetadata && localPart == SKIN_STATE)
                    {
                        if (newComment == null)
                        {
                            newComment = new SWCTypeComment(baseComment);
                        }
                        
                        processSkinState(reader, newComment);
                    }
                    
                    break;
                    
                case XMLEvent.END_ELEMENT:
                    localPart = reader.getName().getLocalPart();
                    if (localPart == AS_METADATA)
                    {
                        // The section's end tag returns the type comment when one was made, and
                        // the base otherwise.
                        return newComment != null ? newComment : baseComment;
                    }
                    break;
            }
        }
        
        // Same choice when the stream ends before the section's end tag.
        return newComment != null ? newComment : baseComment;
    }
    
    /**
     * Adds one meta tag named Alternative to typeComment for each description element until the
     * Alternative end tag; for example two description children give two meta tags.
     */
    private void processAlternative(XMLStreamReader2 reader, SWCTypeComment typeComment)
        throws XMLStreamException
    {
        // Cache these because we travel in a straight line and never have an event that doesn't access them.
        String localPart;
        int nextEventType;
        
        while (reader.hasNext())
        {
            nextEventType = reader.next();
            
            switch (nextEventType)
            {
                // There may be several description tags inside the <Alternative> tag.
                case XMLEvent.START_ELEMENT:
                    // Cache because we use it twice.
                    localPart = reader.getName().getLocalPart();
                    
                    if (localPart == DESCRIPTION)
                    {
                        // The description text is rebuilt as escaped HTML up to its end tag.
                        SWCMetaTagComment comment = new SWCMetaTagComment("Alternative"); //$NON-NLS-1$
                        comment.setDescription(processDescription(reader, DESCRIPTION));
                        typeComment.addMetaTag(comment);
                    }
                    
                    break;
                    
                case XMLEvent.END_ELEMENT:
                    localPart = reader.getName().getLocalPart();
                    if (localPart == ALTERNATIVE)
                    {
                        return;
                    }
                    break;
            }
        }
        
        return;
    }

    /**
     * Same shape as processAlternative, but each description becomes a meta tag named
     * DiscouragedForProfile.
     */
    private void processDiscouraged(XMLStreamReader2 reader, SWCTypeComment typeComment)
        throws XMLStreamException
    {
        // Cache these because we travel in a straight line and never have an event that doesn't access them.
        String localPart;
        int nextEventType;
        
        while (reader.hasNext())
        {
            nextEventType = reader.next();
            
            switch (nextEventType)
            {
                case XMLEvent.START_ELEMENT:
                    // Cache because we use it twice.
                    localPart = reader.getName().getLocalPart();
                    
                    if (localPart == DESCRIPTION)
                    {
                        // One meta tag per description element, added as soon as that description
                        // is read.
                        SWCMetaTagComment comment = new SWCMetaTagComment("DiscouragedForProfile"); //$NON-NLS-1$
                        comment.setDescription(processDescription(reader, DESCRIPTION));
                        typeComment.addMetaTag(comment);
                    }
                    
                    break;
                    
                case XMLEvent.END_ELEMENT:
                    localPart = reader.getName().getLocalPart();
                    if (localPart == DISCOURAGED)
                    {
                        return;
                    }
                    break;
            }
        }
    }
    
    /**
     * Must be called while the reader is on the SkinState start tag, because the name and owner
     * attributes are read before the first call to next. It builds one SkinState meta tag and adds
     * it to typeComment only when the matching end tag is reached.
     */
    private void processSkinState(XMLStreamReader2 reader, SWCTypeComment typeComment)
        throws XMLStreamException
    {
        // Cache these because we travel in a straight line and never have an event that doesn't access them.
        String localPart;
        int nextEventType;
        // We want the comment in its own scope so we don't accidentally reuse it.
        {
            SWCMetaTagComment comment = new SWCMetaTagComment("SkinState"); //$NON-NLS-1$
            // Each attribute that is present becomes a tag on the meta comment under the
            // attribute's own name.
            String state = reader.getAttributeValue(null, NAME);
            if (state != null)
            {
                comment.addTag(NAME, state);
            }
            String owner = reader.getAttributeValue(null, OWNER);
            if (owner != null)
            {
                comment.addTag(OWNER, owner);
            }
        
            while (reader.hasNext())
            {
                nextEventType = reader.next();
                
                switch (nextEventType)
                {
                    case XMLEvent.START_ELEMENT:
                        // Cache because we use it twice.
                        localPart = reader.getName().getLocalPart();
                        
                        if (localPart == DESCRIPTION)
                        {
                            // The description is read as escaped HTML up to its own end tag.
                            comment.setDescription(processDescription(reader, DESCRIPTION));
                        }
                        
                        break;
                        
                    case XMLEvent.END_ELEMENT:
                        localPart = reader.getName().getLocalPart();
                        if (localPart == SKIN_STATE)
                        {
                            // A stream that ends before this end tag leaves the skin state
                            // unrecorded.
                            typeComment.addMetaTag(comment);
                            return;
                        }
                        break;
                }
            }
        }
    }

    /*
     * Store the new comment.
     */
    private void handleNewComment(SWCComment comment)
    {
        // Every stored comment passes through here, in the order the end tags are met.
        fResult.add(comment);
    }
    
    /**
     * Reads a styles section and turns each named style element into its own comment, named
     * typeName, a dot and the style name; for example pkg.MyType and color give pkg.MyType.color.
     * Description and default children fill that comment, which is stored at the style's end tag.
     * A style without a name attribute produces nothing, and its children are ignored.
     */
    private void processStyles(XMLStreamReader2 reader, String typeName) throws XMLStreamException
    {
        // Null between styles, which is what makes the children of an unnamed style ignored.
        SWCComment newComment = null;
        
        // Cache these because we travel in a straight line and never have an event that doesn't access them.
        String localPart;
        int nextEventType;
        
        while (reader.hasNext())
        {
            nextEventType = reader.next();
            
            switch (nextEventType)
            {
                case XMLEvent.START_ELEMENT:
                    // Cache because we use it twice.
                    localPart = reader.getName().getLocalPart();
                    
                    if (localPart == STYLE)
                    {
                        String name2 = reader.getAttributeValue(null, NAME);
                        // Only the name attribute decides whether a comment is made; other
                        // attributes are not read.
                        if (name2 != null)
                        {
                            // If we have a name, we have a comment.
                            StringBuilder builder = new StringBuilder();
                            builder.append(typeName);
                            if (builder.length() > 0)
                            {
                                builder.append("."); //$NON-NLS-1$
                            }
                            builder.append(name2);
                            
                            // An empty typeName gives the bare style name with no leading dot.
                            newComment = new SWCComment(builder.toString());
                        }
                    }    
                    else if (localPart == DESCRIPTION)
                    {
                        if (newComment != null)
                        {
                            newComment.setDescription(processDescription(reader, DESCRIPTION));
                        }
                    }
                    else if (localPart == DEFAULT)
                    {
                        if (newComment != null)
                        {
                            // The default value is read through processDescription, so its text is
                            // escaped like a description.
                            newComment.addTag(IASDocConstants.DEFAULT_VALUE, processDescription(reader, DEFAULT));
                        }
                    }                     
                    
                    break;
                    
                case XMLEvent.END_ELEMENT:
                    localPart = reader.getName().getLocalPart();
                    if (localPart == STYLE)
                    {
                        if (newComment != null)
                        {
                            // The style's comment is stored on its own, not attached to the type
                            // comment.
                            this.handleNewComment(newComment);
                            // We want everything off before we get the next one.
                            newComment = null;
                        }
                    }
                    else if (localPart == STYLES)
                    {
                        // This is the end of the styles tag
                        return;
                    }
                    break;
            }
        }
    }

    /**
     * Turns each platform, language and tool element of an apiVersion section into a value on a
     * version tag of baseComment, with one tag per kind, until the apiVersion end tag. A value is
     * the name and version joined by a space, for example name X and version 2.0 give X 2.0, or
     * just whichever of the two is present; an element with neither adds nothing.
     */
    private void processVersionInfo(XMLStreamReader2 reader, SWCComment baseComment)
        throws XMLStreamException
    {
        String value;
        String prodName;
        String version;
        
        // Cache these because we travel in a straight line and never have an event that doesn't access them.
        String localPart;
        int nextEventType;
        
        while (reader.hasNext())
        {
            nextEventType = reader.next();
            // Reset on every event, so values from one element never carry over into the next.
            value = null;
            prodName = null;
            version = null;

            switch (nextEventType)
            {
                case XMLEvent.START_ELEMENT:
                    // Cache because we use it four times maximum.
                    localPart = reader.getName().getLocalPart();

                    // The three elements share the same attributes and differ only in which tag
                    // they feed.
                    if (localPart == API_PLATFORM)
                    {
                        value = IASDocConstants.PLAYER_VERSION;
                        prodName = reader.getAttributeValue(null, NAME);
                        version = reader.getAttributeValue(null, VERSION);
                    }
                    else if (localPart == API_LANGUAGE)
                    {
                        value = IASDocConstants.LANGUAGE_VERSION;
                        prodName = reader.getAttributeValue(null, NAME);
                        version = reader.getAttributeValue(null, VERSION);
                    }
                    else if (localPart == API_TOOL)
                    {
                        value = IASDocConstants.PRODUCT_VERSION;
                        prodName = reader.getAttributeValue(null, NAME);
                        version = reader.getAttributeValue(null, VERSION);
                    }
                    
                    if (value != null && (version != null || prodName != null))
                    {
                        // An existing tag of that kind is reused, so several platform elements add
                        // several values to one tag; the cast expects the tag to be a CommentTag.
                        CommentTag tag = (CommentTag) baseComment.getTagByName(value);
                        if (tag == null)
                        {
                            tag = new CommentTag(value);
                            baseComment.addTag(tag);
                        }
                        
                        // Only the version is present, so it is used on its own.
                        if (prodName == null)
                        {
                            tag.addValue(new CommentTagValue(version));
                        }
                        else if (version == null)
                        {
                            tag.addValue(new CommentTagValue(prodName));
                        }
                        else
                        {
                            StringBuilder builder = new StringBuilder();
                            builder.append(prodName);
                            builder.append(" "); //$NON-NLS-1$
                            builder.append(version);
                            
                            tag.addValue(new CommentTagValue(builder.toString()));
                        }
                    }
                    
                    break;
                    
                case XMLEvent.END_ELEMENT:
                    localPart = reader.getName().getLocalPart();
                    
                    if (localPart == API_VERSION)
                    {
                        return;
                    }
                    break;
            }
        }
    }
}
