/*
 * Keeps a catalog of names and timestamps, loaded from searchCache/catalog.xml in the workspace
 * state location at construction and written back by saveCatalog. Callers ask needsUpdate whether
 * a named entry is absent or older than a given timestamp. Once the entry is handled they record
 * the new timestamp with addCatalogEntry. All methods share one synchronized map; clear empties
 * only memory, and the file changes only when saveCatalog runs.
 */
package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This is the SWC catalog file.
 *
 */
public class SWCIndexCatalog
{	
	/**
	 * Constant used for the XML entry element name.
	 */
	private final static String ENTRY = "entry";
	
	/**
	 * Constant used for the XML entry name attribute name.
	 */
	private final static String NAME = "name";
	
	/**
	 * Constant used for the XML entry name timestamp attribute name.
	 */
	private final static String TIMESTAMP = "timestamp";
	
	/**
	 * Constant used for the XML catalog element name.
	 */
	private final static String CATALOG = "catalog";
	
	/**
	 * This is the entry object which describes an entry in the catalog.
	 */
	private class CatalogEntry
	{
		/**
		 * Constructor.
		 * @param name the name of the entry
		 * @param timeStamp the timestamp of the entry
		 */
		public CatalogEntry(String name, long timeStamp)
		{
			this.entryName = name;
			this.timeStamp = timeStamp;
		}
		
		// Properties
		/**
		 * Name property.
		 */
		public String entryName;
		
		/**
		 * Timestamp property.
		 */
		public long timeStamp;
	}
	
	/**
	 * Constructor.
	 */
	public SWCIndexCatalog()
	{
		// If no catalog file exists yet, the catalog starts empty.
		File file = getFile();
		if (file.exists())
		{
			try
			{
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				Document doc = null;
				try
				{					
					DocumentBuilder builder = factory.newDocumentBuilder();
					
					// external entities resolve to an empty document
					builder.setEntityResolver(new EntityResolver()
					{
						// Because the resolver returns its own small source, the entity's own
						// system id is never opened while the catalog is parsed.
						public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException 
						{
							String string = "<?xml version='1.0' encoding='UTF-8'?>";
							return new InputSource(new ByteArrayInputStream(string.getBytes()));	
						}
					});
					
					FileInputStream in = new FileInputStream(file);
					try
					{
						doc = builder.parse(in);
					}
					finally
					{
						in.close();
					}

					NodeList nl = doc.getElementsByTagName(ENTRY);
					for (int i=0; i< nl.getLength(); i++)
					{
						String name = null;
						// An entry with no timestamp attribute is kept with timestamp 0, so any
						// later positive timestamp makes it stale; an entry with no name is
						// dropped.
						long timeStamp = 0;
						
						Node n = nl.item(i);
						NamedNodeMap attrs = n.getAttributes();
						
						Node value = attrs.getNamedItem(NAME);
						if (value != null)
							name = value.getNodeValue();
						
						value = attrs.getNamedItem(TIMESTAMP);
						if (value != null)
							timeStamp = Long.valueOf(value.getNodeValue());

						if (name != null)
							fEntries.put(name, new CatalogEntry(name, timeStamp));
					}
				}
				catch(Exception e)
				{
					CMFactoryInternal.getWorkspace().log("Could not read XML document", e);
				}
			}
			catch(Exception e){}
		}
	}
	
	/**
	 * Purges the entries in the catalog.
	 */
	public void clear()
	{
		fEntries.clear();
	}
	
	/**
	 * Gets the location of the catalog file.
	 * @return the location of the file
	 */
	private File getFile()
	{
		// Loading and saving use the same state-location path.
		File file = CMFactoryInternal.getWorkspace().getFileInStateLocation("searchCache/catalog.xml").toFile();
		return file;
	}
	
	/**
	 * Saves the catalog file to disk.
	 */
	public void saveCatalog()
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();		
		DocumentBuilder builder = null;
		Document doc = null;
		try
		{
			builder = factory.newDocumentBuilder();
			doc = builder.newDocument();
			
			Element root = doc.createElement(CATALOG);
			
			// Each map entry becomes an entry element with name and timestamp attributes under a
			// single catalog root.
			synchronized (fEntries)
			{
			Set<String> keys = fEntries.keySet();
			Iterator<String> itor = keys.iterator();
			while(itor.hasNext())
			{
				Object value = fEntries.get(itor.next());
				
				if (value instanceof CatalogEntry)
				{
					Element child = doc.createElement(ENTRY);
					child.setAttribute(NAME, ((CatalogEntry)value).entryName);
					child.setAttribute(TIMESTAMP, Long.toString(((CatalogEntry)value).timeStamp));
					
					root.appendChild(child);
				}
			}
			}
			
			doc.appendChild(root);
			
			File file = getFile();
			// Any existing file is deleted and created again, so the saved file holds exactly the
			// in-memory entries.
			if (file.exists())
				file.delete();
			
			try
			{
				file.createNewFile();
				
				Transformer trans = TransformerFactory.newInstance().newTransformer();
				trans.transform(new DOMSource(doc), new StreamResult(file));
			}
			catch(Exception e)
			{
				// Write failures are only logged, and the in-memory catalog stays as it was.
				CMFactoryInternal.getWorkspace().log("Could not save catalog.xml", e);
			}
		}
		catch(ParserConfigurationException pce)
		{
			CMFactoryInternal.getWorkspace().log("XML parser could not be created", pce);
		}
	}

	/**
	 * Adds a catalog entry to the catalog.
	 * @param name the name of the entry
	 * @param timeStamp the timestamp of the entry
	 */
	public synchronized void addCatalogEntry(String name, long timeStamp)
	{
		// An existing entry with the same name is replaced.
		fEntries.put(name, new CatalogEntry(name, timeStamp));
	}
	
	/**
	 * Determines whether the catalog needs to be updated or not for a given entry; this is done by comparing the timestamp of the entry
	 * with that of the catalog entry.
	 * @param name the name of the entry to compare
	 * @param timeStamp the timestamp for the entry
	 * @return true if the catalog needs to be updated
	 */
	public synchronized boolean needsUpdate(String name, long timeStamp)
	{
		// An absent name always needs an update. A stale entry is reported and also removed: with
		// 100 stored, a timestamp of 150 returns true and deletes the entry, so later calls also
		// return true until addCatalogEntry records the new time. Timestamps of 100 or 50 return
		// false.
		Object value = fEntries.get(name);
		if (value instanceof CatalogEntry)
		{
			if (((CatalogEntry)value).timeStamp < timeStamp)
			{
				fEntries.remove(name);
				return true;
			}
		}
		else
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Properties
	 */
	private Map<String, CatalogEntry> fEntries = Collections.synchronizedMap(new HashMap<String, CatalogEntry>());	
}
