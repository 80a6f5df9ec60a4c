package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.project.IFileSpecification;

/**
 * A library SWC whose ASDoc comments are read from a separate resource-bundle SWC.
 */
public class SWCFileSpecification extends FileSpecification
{
	/**
	 * The SWC holding the documentation, or null.
	 */
	private final IFileSpecification fResourceBundleSWC;

	/**
	 * @param swcPath the path of the library SWC
	 * @param resourceBundleSWC the SWC holding the documentation, may be null
	 */
	public SWCFileSpecification(String swcPath, IFileSpecification resourceBundleSWC)
	{
		super(swcPath);
		fResourceBundleSWC = resourceBundleSWC;
	}

	/**
	 * @return the SWC holding the documentation, or null
	 */
	public IFileSpecification getResourceBundleSWC()
	{
		return fResourceBundleSWC;
	}
}
