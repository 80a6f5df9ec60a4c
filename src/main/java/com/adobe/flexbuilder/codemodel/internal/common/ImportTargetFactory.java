/*
 * Implements IImportTargetFactory by passing each request to ASImportTarget: package names and XML
 * namespaces go through its static builders, while a qualified name goes straight to its
 * constructor.
 */
package com.adobe.flexbuilder.codemodel.internal.common;

import com.adobe.flexbuilder.codemodel.common.IImportTarget;
import com.adobe.flexbuilder.codemodel.common.IImportTargetFactory;

public class ImportTargetFactory implements IImportTargetFactory
{
    
    public IImportTarget getImportTargetForPackageName(String packageName)
    {
        return ASImportTarget.buildImportFromPackageName(packageName);
    }

    public IImportTarget getImportTargetForQualifiedName(String name)
    {
        return new ASImportTarget(name);
    }

    public IImportTarget getImportTargetForXMLNamespace(String xmlNamespace)
    {
        return ASImportTarget.buildImportFromXMLNamespace(xmlNamespace);
    }
}
