/*
 * Builds the ActionScript text for one variable declared from MXML. Offset-tracking markers from
 * the base generator tie each emitted comment, name and type to its MXML token's start offset.
 * Callers create it with the name token and set the comment, the type (as a string or a token,
 * with the token taking precedence) and the vector flag. They then call getDeclaration or
 * getTypeForImport. Vector types arrive with escaped brackets such as ".&lt;" and "&gt;", which
 * the helpers strip or rewrite.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing.mxml;

import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.common.INamespaceConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MXMLMember extends BaseMXMLToASGenerator
{
    // pattern for preparing the named vector-type.
    private static final Pattern VECTOR_PATTERN =  Pattern.compile( IASLanguageConstants.Vector );

    private MXMLToken fComment;
    private MXMLToken fName;
    private String fType;	// fTypeToken overrides this string, if given
    private MXMLToken fTypeToken;	
    private boolean fIsVector = false;

    /**
     * Namespace written before "var"; nothing in this class changes it.
     */
    private String fNamespace = INamespaceConstants.public_;

    public MXMLMember( MXMLToken nameToken )
    {
        fName = nameToken;
    }
    
    public void setComment(MXMLToken comment)
    {
        fComment = comment;
    }
    
    public void setIsVector(boolean isVector)
    {
        fIsVector = isVector;
    }

    public void setType( String type )
    {
        fType = type;
    }
    
    public void setType( MXMLToken type )
    {
        fTypeToken = type;
    }

    /**
     * Return the type name (the type token's text if given, otherwise
     * <code>fType</code>), with some handling for Vector types.
     * 
     * @return the type name, or null if none is set
     */
    public String getTypeForImport()
    {
    	String type = fType;
    	if ( fTypeToken != null )
    	{
    		type = fTypeToken.getText();
    	}
    	
    	// For vectors only the innermost element type is kept. For example
    	// "Vector.&lt;Vector.&lt;a.B&gt;&gt;" cuts after the last ".&lt;" to "a.B&gt;&gt;", then
    	// before the first "&gt;" to "a.B".
    	if ( type != null &&
    		 fIsVector )
    	{
            int lastLT = type.lastIndexOf(".&lt;");
            if (lastLT != -1)
            {
                type = type.substring(lastLT+5);
            }
            int firstGT = type.indexOf("&gt;");
            if (firstGT != -1)
            {
                type = type.substring(0, firstGT);
            }
    	}
    	
    	return type;
    }
    
    /*
     * Translated the <code>&lt</code>-style vector-type declaration with dotted-syntax
     * nested vector types
     */
    public static String normalizeVectorType(MXMLToken vectorType)
    {
        // A member with a null name is created only to reach getVectorType, which reads nothing
        // but its argument.
        return new MXMLMember(null).getVectorType(vectorType);
    }

    /*
     * Translated the <code>&lt</code>-style vector-type declaration with dotted-syntax
     * nested vector types
     */
    private String getVectorType(MXMLToken vectorType)
    {
        if (vectorType == null) {
            return "";
        }
        
    	String typeName = vectorType.getText();

        int closeCounter = 0;
        Matcher matcher = VECTOR_PATTERN.matcher(typeName);
        StringBuilder varDeclString = new StringBuilder();
        // Each match emits a tracked Vector word and ".<", and counts one closing bracket to add
        // at the end.
        while ( matcher.find() )
        {
            int start = matcher.start();

            appendStartOffsetTracking(varDeclString, vectorType.getStart() + start);
            varDeclString.append(IASLanguageConstants.Vector);
            appendStopOffsetTracking(varDeclString);
            
            varDeclString.append(".<");
            closeCounter++;
        }
        
        int startVectorOffset = vectorType.getStart();

        // The innermost name's source offset moves past the last ".&lt;". For example, a token
        // starting at 100 with ".&lt;" at index 6 gives 100 + 6 + 5 = 111.
        int lastLT = typeName.lastIndexOf(".&lt;");
        if (lastLT != -1)
        {
            typeName = typeName.substring(lastLT+5);
            startVectorOffset += lastLT+5;
        }
        int firstGT = typeName.indexOf("&gt;");
        if (firstGT != -1)
        {
            typeName = typeName.substring(0, firstGT);
        }

        int start = vectorType.getStart();
        int indexOf = typeName.lastIndexOf('<');
        if (indexOf != -1)
        {
            start += indexOf + 1;
        }

        appendStartOffsetTracking(varDeclString, startVectorOffset);
        varDeclString.append(typeName);
        appendStopOffsetTracking(varDeclString);

        // One ">" per matched Vector balances the ".<" pieces emitted above.
        for (int i=0; i<closeCounter; i++)
        {
            varDeclString.append(">");
        }

    	return varDeclString.toString();
    }

    public String getDeclaration()
    {
        StringBuilder varDeclString = new StringBuilder();
        // Every declaration starts with an [Inspectable] line.
        varDeclString.append( new StringBuilder("[Inspectable]").append(fNewline).toString() );
        
        if ( fComment != null )
        {
            appendStartOffsetTracking(varDeclString, fComment.getStart());
            varDeclString.append(fComment.getText());
            appendStopOffsetTracking(varDeclString);
            // The stop directive after the comment separates it from the tracked text that
            // follows.
            appendStopDirective(varDeclString);
        }
        
        varDeclString.append(fNamespace);

        varDeclString.append(" var ");

        appendStartOffsetTracking(varDeclString, fName.getStart());
        varDeclString.append(fName.getText());
        appendStopOffsetTracking(varDeclString);
        
        String typeName = fType;
        if (fTypeToken != null)
        {
            typeName = fTypeToken.getText();
        }
        
        // With a null or empty type no annotation is written, giving for example "public var
        // foo;".
        if ( typeName != null &&
             ! typeName.equals(""))
        {
            // if this is a Vector<foo> and there's an id attribute, the variable
            // name needs to be reset
            if ( fIsVector && fTypeToken != null )
            {
                // The name is emitted before the type. When the name appears after the type in the
                // source, offsets would run backwards, so tracking is reset first.
                if ( fName.getStart() > fTypeToken.getStart() )
                {
                    // variable start > type start, need to reset offset tracking
                    appendResetDirective(varDeclString);
                }

                varDeclString.append(" : ");

                varDeclString.append(IASLanguageConstants.Vector);

                varDeclString.append(".<");
                varDeclString.append(getVectorType(fTypeToken));
                varDeclString.append(">");
            }
            else
            {
                varDeclString.append(" : ");
                
                // Tracking is added only for a type token, because a plain string type has no
                // source position.
                if ( fTypeToken != null )
                {
                    appendStartOffsetTracking(varDeclString, fTypeToken.getStart());
                }
                varDeclString.append(typeName);
                if ( fTypeToken != null )
                {
                    appendStopOffsetTracking(varDeclString);
                }
            }
        }
        
        varDeclString.append(";");
        return varDeclString.toString();
    }
    
}
