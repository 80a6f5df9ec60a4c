/*
 * Attribute for a style declared in metadata, whose default values and typing are read from the
 * style tag on each call.
 */
package com.adobe.flexbuilder.codemodel.internal.mxml;

import com.adobe.flexbuilder.codemodel.common.IASKeywordConstants;
import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IStyleTag;
import com.adobe.flexbuilder.codemodel.indices.ITagStyleAttribute;

/**
 * TagStyleAttribute
 * 
 * 
 */
public class TagStyleAttribute extends TagAttribute implements ITagStyleAttribute
{

    private IStyleTag fStyleTag;

    public TagStyleAttribute(IStyleTag styleAttribute)
    {
        super(styleAttribute.getName(), null);
        fStyleTag = styleAttribute;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getDefaultValues()
    {
        // Uses the style tag's own values; when it lists none and its type name is the Boolean
        // constant, true and false are offered instead.
        String[] allowedValues = fStyleTag.getValues();
        if (allowedValues.length == 0 && fStyleTag.getTypeName() == IASLanguageConstants.Boolean)
        {
            allowedValues = new String[]
                { IASKeywordConstants.TRUE, IASKeywordConstants.FALSE };
        }

        return allowedValues;
    }

    /**
     * {@inheritDoc}
     */
    public IStyleTag getStyleTag()
    {
        return fStyleTag;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isTypedStyle()
    {
        // A style counts as typed when its type is Class or Object, or a dotted name whose dot is
        // not the first character, such as pkg.Type. A plain name such as Number does not count.
        if (fStyleTag == null)
            return false;

        String typeName = fStyleTag.getTypeName();
        return (typeName != null && (typeName.compareTo(IASLanguageConstants.Class) == 0
                || typeName.compareTo(IASLanguageConstants.Object) == 0 || typeName.indexOf('.') > 0));
    }
}
