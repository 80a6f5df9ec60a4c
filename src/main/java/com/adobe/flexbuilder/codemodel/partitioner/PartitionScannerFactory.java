package com.adobe.flexbuilder.codemodel.partitioner;

import com.adobe.flexbuilder.codemodel.internal.parsing.ActionScriptPartitionScanner;
import com.adobe.flexbuilder.codemodel.internal.parsing.CSSPartitionScanner;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLPartitionScanner;

/**
 * This class creates a token scanner, given a particular content type,
 * such as "as" or "mxml"
 */
public class PartitionScannerFactory {

	/**
	 * This method is used to create a partition scanner
	 * 
	 * @param content An identifier for what content type it is ("as", "mxml" or "css")
	 * @return The new, unintialized IPartitionScanner, or null if the content type is not supported
	 */
	public static IPartitionScanner createScanner(String content)
	{
		if ("as".equals(content))  //$NON-NLS-1$
		{
			return new ActionScriptPartitionScanner();
		}
		else if ("mxml".equals(content)) //$NON-NLS-1$
		{
			return new MXMLPartitionScanner();
		}
		else if ("css".equals(content)) //$NON-NLS-1$
		{
			return new CSSPartitionScanner();
		}		
		// No scanner found
		return null; 
	}

	
	
}
