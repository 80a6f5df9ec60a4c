/*
 * Tracks which documents are connected for one project, keeping two maps between documents and
 * their paths plus a connection count per document. Each registered listener is attached to every
 * connected document: addListener attaches it to the documents already present, while connect
 * attaches the stored listeners to a document on its first connection. disconnect lowers the count
 * and detaches the listeners and map entries only when the count reaches zero.
 * refreshDocumentInformation rebuilds the path lookup after document paths change.
 */
package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.common.IMXMLDataProvider;
import com.adobe.flexbuilder.codemodel.project.ICodeChangeProxy;
import com.adobe.flexbuilder.codemodel.project.IDocumentSpecification;
import com.adobe.flexbuilder.codemodel.project.IDocumentSpecificationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.IPath;

/**
 * A wrapper and container of document listeners for a given project
 *
 */
public class CodeChangeProxy 
implements ICodeChangeProxy
{

	// ------------------------------------------------------------------------
	//
	// Constructor 
	//
	// ------------------------------------------------------------------------
	
	public CodeChangeProxy()
	{
		fPathToDocumentMap = new HashMap<IPath,IDocumentSpecification>();
		fDocumentToPathMap = new HashMap<IDocumentSpecification,IPath>();
	}
	
	// ------------------------------------------------------------------------
	//
	// Implementation of document listeners 
	//
	// ------------------------------------------------------------------------
	
	public void addListener(IDocumentSpecificationListener listener)
	{
		// Covers documents connected before this listener; documents connected later pick it up
		// from fListeners in connect.
		Iterator<IDocumentSpecification> iter = fDocumentToPathMap.keySet().iterator();
		
		while (iter.hasNext())
		{
			IDocumentSpecification curDoc = iter.next();
			curDoc.addDocumentListener(listener);
		}
		
		fListeners.add(listener);
	}
	
	public void refreshDocumentInformation()
	{
		// Cleared first so entries keyed by a document's old path do not remain once its path has
		// changed.
		fPathToDocumentMap.clear();
		
		Iterator<Map.Entry<IDocumentSpecification,IPath>> it = fDocumentToPathMap.entrySet().iterator();
		
		while (it.hasNext())
		{
			Map.Entry<IDocumentSpecification,IPath> entry = (Map.Entry<IDocumentSpecification,IPath>) it.next();
			
			IDocumentSpecification key = (IDocumentSpecification) entry.getKey();
			
			IPath path = key.getPath();
			
			// setValue changes an existing entry rather than the map's structure, so it is allowed
			// during iteration.
			entry.setValue(path);
			
			fPathToDocumentMap.put(path, key);
		}
	}
	
	public void removeListener(IDocumentSpecificationListener listener)
	{
		// A listener that was never added returns here without touching any document.
		if (fListeners.indexOf(listener) == -1)//Check if listener actually exists
			return;
		
		Iterator<IDocumentSpecification> iter = fDocumentToPathMap.keySet().iterator();
		
		while (iter.hasNext())
		{
			IDocumentSpecification doc = iter.next();
			doc.removeDocumentListener(listener);
		}
		
		fListeners.remove(listener);
	}
	
	public void connect(IDocumentSpecification document, IPath path)
	{
		if (document != null)
		{
			// Only the first connection attaches listeners and records both maps; repeated
			// connections just raise the count, so connecting twice needs two disconnects.
			if (!fRefCounter.containsKey(document))
			{
				Iterator<IDocumentSpecificationListener> iter = fListeners.iterator();

				while (iter.hasNext())
				{
					IDocumentSpecificationListener cur = iter.next();
					document.addDocumentListener(cur);
				}

				fDocumentToPathMap.put(document,path);
				fPathToDocumentMap.put(path, document);
				
				fRefCounter.put(document, new Integer(1));
			}
			else
			{
				Integer counter = (Integer) fRefCounter.get(document);
				fRefCounter.put(document, new Integer(counter.intValue()+1));
			}
		}
	}
	
	public boolean disconnect(IDocumentSpecification document, IPath path)
	{
		if (document != null)
		{	
			if (fRefCounter.containsKey(document))
			{
				int ref = (fRefCounter.get(document)).intValue();
				// Example: a count of 2 becomes 1, is stored, and false is returned with listeners
				// kept; a count of 1 becomes 0, the entry is dropped and cleanup follows.
				if (--ref > 0)
				{
					fRefCounter.put(document, new Integer(ref));
					return false;
				}
				fRefCounter.remove(document);
			}
			// Also reached for a document with no count, which still gets the listeners removed
			// and returns true.
			Iterator<IDocumentSpecificationListener> iter = fListeners.iterator();
			while (iter.hasNext())
			{
				IDocumentSpecificationListener cur = iter.next();
				document.removeDocumentListener(cur);
			}
			fDocumentToPathMap.remove(document);
			// Removal uses the path argument, so callers must pass the path the document is
			// registered under.
			fPathToDocumentMap.remove(path);
			return true;
		}
		return false;
	}
	
	public IPath getPathForDocument(IDocumentSpecification document)
	{
		return fDocumentToPathMap.get(document);
	}
	
	public IDocumentSpecification getDocumentForPath(IPath path)
	{
		// A null path returns null without a map lookup.
		if (path != null)
			return fPathToDocumentMap.get(path);
		
		return null;
	}
	
	public void projectDescriptionChanged()
	{
		Iterator<IDocumentSpecification> iter = fDocumentToPathMap.keySet().iterator();
		
		while (iter.hasNext())
		{
			IDocumentSpecification doc = iter.next();
			// Only documents that implement IMXMLDataProvider are refreshed; others are left
			// unchanged.
			if (doc instanceof IMXMLDataProvider)
				((IMXMLDataProvider)doc).refresh();
		}
	}
	
	// ------------------------------------------------------------------------
	//
	// Instance Variables 
	//
	// ------------------------------------------------------------------------
	
	/**
	 * List of listeners who are listening for document changes
	 */
	protected ArrayList<IDocumentSpecificationListener> fListeners = new ArrayList<IDocumentSpecificationListener>();
	/**
	 * Map of platform paths to their associated documents
	 */
	protected HashMap<IPath,IDocumentSpecification> fPathToDocumentMap;
	/**
	 * Map of documents and their associated platform paths
	 */
	protected HashMap<IDocumentSpecification,IPath> fDocumentToPathMap;
	
	/**
	 * Number of connections per document
	 */
	protected HashMap<IDocumentSpecification,Integer> fRefCounter = new HashMap<IDocumentSpecification,Integer>();
}
