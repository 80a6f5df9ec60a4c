package com.adobe.flexbuilder.codemodel.internal.parsing.dita;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.OSGIBridge;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import javax.xml.stream.StreamFilter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.codehaus.stax2.XMLInputFactory2;
import org.codehaus.stax2.XMLStreamReader2;
import org.codehaus.stax2.validation.DTDValidationSchema;
import org.codehaus.stax2.validation.ValidationContext;
import org.codehaus.stax2.validation.XMLValidator;

public class PackageDitaParser
{
	//--------------------------------------------------------------------------
	//
	//  Constants 
	//
	//--------------------------------------------------------------------------
	
	/**
	 * The attribute in the XML that we care about.
	 */
	private static final String HREF = "href";
	
	/**
	 * The topic ref we care about.
	 */
	private static final String API_ITEM_REF = "apiItemRef";	

	/**
	 * The path to the package dita file within a swc.
	 */
	public static final String SWC_PACKAGE_FILE = "docs/packages.dita";
	
	//--------------------------------------------------------------------------
	//
	//  Public Methods 
	//
	//--------------------------------------------------------------------------
	
	/**
	 * Parse a dita file using StaX and return the set of packages it defines.
	 * 
	 * @param stream - open input stream thingy.
	 */
	public Set<String> parse(InputStream stream)
	{
		Set<String> retVal = new HashSet<String>(40);
		
		try 
		{
			// Create the factory and replace the DTD.  We don't need any sort of validation.
			XMLInputFactory2 factory = OSGIBridge.createXMLInputFactory();	
			
			StreamFilter filter = new StreamFilter() 
			{
				public boolean accept(XMLStreamReader reader) 
				{
					return reader.isStartElement();				
				}
			};
			
			factory.setProperty (XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			
			DTDValidationSchema schema = new DTDValidationSchema() {
				public String	    		getSchemaType (){return null;}
				public XMLValidator 		createValidator (ValidationContext ctxt) 
				throws XMLStreamException { return null;}
				public int  				getNotationCount (){return 0;}
				public int  				getEntityCount (){return 0;}
			};
			
			factory.setProperty ("org.codehaus.stax2.propDtdOverride", schema);
			factory.setProperty(XMLInputFactory.IS_VALIDATING, Boolean.FALSE);
			factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, Boolean.FALSE);
			
			
			XMLStreamReader2 reader = (XMLStreamReader2)factory.createFilteredReader(
																factory.createXMLStreamReader(stream),
																filter);

			int event = 0;
			
			// This is parsing structured as documented by StaX.
			while (reader.hasNext())
			{
				event = reader.next();
				
				if (event == XMLStreamReader.START_ELEMENT) 
				{
					String name = reader.getName().getLocalPart();
					
					// Within the 'apiItemRef' topicref we have a list of all the packages we define.  The 
					// href in each xml element is the actual name.
					if (name == API_ITEM_REF) 
					{
						retVal.add(reader.getAttributeValue(null, HREF));
					}
				}
			}	
		} 
		catch (XMLStreamException e)
		{
			CMFactoryInternal.getWorkspace().log("Could not parse " + SWC_PACKAGE_FILE, e); //$NON-NLS-1$
		}
		
		return retVal;
	}
}
