package com.adobe.flexbuilder.codemodel.internal.parsing.abc;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.OSGIBridge;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * The CatalogReader will read the swc's catalog file if one is available.
 * This file contains all of the mappings, class names, etc found in the
 * swc as well as version information and modstamps.
 * 
 */
public class FastCatalogReader
{
	private static final String COMPONENTS = "components".intern();
	private static final String COMPONENT = "component".intern();
	private static final String CLASS_NAME = "className".intern();
	private static final String NAME = "name".intern();
	private static final String URI = "uri".intern();
	private static final String SCRIPT = "script".intern();
	private static final String MOD = "mod".intern();
	private static final String SWC = "swc".intern();
	private static final String FLEX = "flex".intern();
	private static final String VERSION = "version".intern();
	
	private List<ComponentDefinition> fMappings = new ArrayList<ComponentDefinition>();
	private Map<String, String> fTimestamps = new HashMap<String, String>();
	private String fFlexVersion;
	private String  fSWCVersion;
	
	public FastCatalogReader()
	{
	}
	
	/**
	 * Utilizes stax to parse the XML file.
	 * @param stream
	 */
	public void parse(InputStream stream)
	{
		try
		{			
			XMLInputFactory2 factory = OSGIBridge.createXMLInputFactory();
			
			// filter what we care about
			StreamFilter filter = new StreamFilter(){
				public boolean accept(XMLStreamReader reader)
				{
					if (reader.isStartElement() || reader.isEndElement())
					{
						return true;
					}
					return false;
				}
			};
			
			// override any DTD with an empty schema
			factory.setProperty("org.codehaus.stax2.propDtdOverride", new DTDValidationSchema()
			{
                public String getSchemaType()
                {
                    return null;
                }

                public XMLValidator createValidator(ValidationContext ctxt) throws XMLStreamException
                {
                    return null;
                }

                public int getNotationCount()
                {
                    return 0;
                }

                public int getEntityCount()
                {
                    return 0;
                }
			});
			
			// turn off the namespace aware and the dtd validation since
			// this may not contain one
	        factory.setProperty(XMLInputFactory.IS_VALIDATING, Boolean.FALSE);
	        factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, Boolean.FALSE);
	        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
	        
	        XMLStreamReader2 reader = (XMLStreamReader2)factory.createFilteredReader(factory.createXMLStreamReader(stream), filter);
	        String name;
	        
			while (reader.hasNext())
			{
				int event = reader.next();
				if (event == XMLEvent.START_ELEMENT)
				{
					name = reader.getName().getLocalPart();
					if (name == COMPONENTS)
					{
						readComponents(reader);
					}
					else if (name == SCRIPT)
					{
						name = reader.getAttributeValue(null, NAME);
						// Change to all "."'s
						if (name != null)
						{
							name = name.replace('/', '.');
						}
						
						String mod = reader.getAttributeValue(null, MOD);
						fTimestamps.put(name, mod);
						
						// no need to read the characters until we find the end
						// element
						while (reader.hasNext())
						{
							event = reader.next();
							if (event == XMLEvent.END_ELEMENT && reader.getName().getLocalPart() == SCRIPT)
							{
								break;							
							}
						}
					}
					else if (name == FLEX)
					{
						fFlexVersion = reader.getAttributeValue(null, VERSION);
					}
					else if (name == SWC)
					{
						fSWCVersion = reader.getAttributeValue(null, VERSION);
					}
				}
			}			
		}
		catch (XMLStreamException e)
		{
			CMFactoryInternal.getWorkspace().log("Could not read the SWC catalog", e); //$NON-NLS-1$
		}
	}

	/**
	 * Returns the modstamp for the class name specified
	 * @param classname
	 * @return
	 */
	public long getModStamp(String className)
	{
		String s = (String)fTimestamps.get(className);
		if (s != null)
		{
			return Long.parseLong(s);	
		}
		return 0;
	}
	
	/**
	 * Returns the flex version stored in the catalog file
	 * @return
	 */
	public String getFlexVersion()
	{
		if (fFlexVersion == null)
		{
			// if the flex version is missing,
			// default to 3.0.0
			return "3.0.0";
		}
		return fFlexVersion;
	}
	
	/**
	 * Returns the SWC Version as known by the catalog
	 * @return
	 */
	public String getSWCVersion()
	{
	    return fSWCVersion;
	}
	
	/**
	 * Reads the <components> section of the catalog file
	 * @param reader
	 * @throws XMLStreamException
	 */
	private void readComponents(XMLStreamReader2 reader) throws XMLStreamException
	{
		String name;
		String className;
		String uri;
		
		while (reader.hasNext())
		{
			int event = reader.next();
			if (event == XMLEvent.START_ELEMENT)
			{
				name = reader.getName().getLocalPart();
				if (name == COMPONENT)
				{
					className = reader.getAttributeValue(null, CLASS_NAME);
					name = reader.getAttributeValue(null, NAME);
					uri = reader.getAttributeValue(null, URI);
					
					// if no URI, then there really isn't a name
					if (uri != null && uri.length() > 0)
					{
						fMappings.add(new ComponentDefinition(className, name, uri));
					}
				}
				else
				{
					return;
				}
			}
			else if (event == XMLEvent.END_ELEMENT)
			{
				name = reader.getName().getLocalPart();
				if (name == COMPONENTS)
				{
					return;
				}
			}
		}
	}
	
	public List<ComponentDefinition> getComponentDefinitions()
	{
		return fMappings;
	}
}
