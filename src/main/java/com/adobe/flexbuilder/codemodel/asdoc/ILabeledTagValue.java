/*
 * A tag value that can also carry an optional label.
 */
package com.adobe.flexbuilder.codemodel.asdoc;

public interface ILabeledTagValue extends ITagValue
{
    String getLabel();

    boolean hasLabel();
}
