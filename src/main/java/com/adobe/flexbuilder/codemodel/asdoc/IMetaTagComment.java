/*
 * A comment that additionally exposes a meta-tag name.
 */
package com.adobe.flexbuilder.codemodel.asdoc;

public interface IMetaTagComment extends IComment
{
    String getMetaTagName();
}
