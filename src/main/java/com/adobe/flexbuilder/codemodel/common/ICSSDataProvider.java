package com.adobe.flexbuilder.codemodel.common;

import com.adobe.flexbuilder.codemodel.css.ICSSData;

/**
 * Provides a trivial API for soliciting a CSS parse for a given file handle.
 */
public interface ICSSDataProvider
{
    public ICSSData getCSSData(int offset);
}
