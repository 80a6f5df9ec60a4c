package com.adobe.flexbuilder.codemodel.internal.mxml;

import com.adobe.flexbuilder.codemodel.mxml.MXMLClassBridge;

import org.eclipse.core.runtime.IPath;

/**
 * The factory interface for {@link MXMLClassBridge}s. Provides a single
 * <code>createClassBridge</code> method for constructing a new MXMLClassBridge
 * that wraps the file the given path represents.
 */
public interface IMXMLClassBridgeFactory
{

    /**
     * Returns a new MXMLClassBridge that is associated with the file that the
     * path represents.
     * 
     * @param path
     *            file path for the underlying MXML file
     * @return a new MXMLClassBridge
     */
    public MXMLClassBridge createClassBridge(IPath path);

}
