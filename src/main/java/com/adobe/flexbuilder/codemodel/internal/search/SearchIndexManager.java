package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.indices.IIndex;
import com.adobe.flexbuilder.codemodel.indices.IIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.indices.SearchIndexGateway;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;
import com.adobe.flexbuilder.codemodel.project.IProject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The SearchIndexManager creates and configures the IIndexs that power Find References.
 */
public class SearchIndexManager implements IIndexFactory 
{
	private static SearchIndexManager singleton;
	private SearchIndexGateway fIndex;
	private ArrayList<ISearchDataProviderFactory> fProviders;
	
	/**
	 * Call this first to setup the index.
	 */
	public static void initialize()
	{
		if( singleton == null )
		{
			singleton = new SearchIndexManager();
		}
	}
	
	/**
	 * return the singleton instance of the SearchIndexManager
	 */
	public static SearchIndexManager getManager()
	{
		return singleton;
	}
	
	/**
	 * shuts down all registered provider factories and forgets them.
	 */
	public static void shutdown()
	{
		Iterator<ISearchDataProviderFactory> itr = singleton.fProviders.iterator();
		while( itr.hasNext() )
		{
			ISearchDataProviderFactory factory = itr.next();
			factory.shutdown();
		}
		singleton.fProviders.clear();
	}
	
	/**
	 * Constructor.
	 */
	private SearchIndexManager()
	{
		CMFactoryInternal.getIndexRegistry().addIndexFactory( this );
		fProviders = new ArrayList<ISearchDataProviderFactory>();
		fIndex = new SearchIndexGateway();
	}

	/**
	 * contribute to the known factories for the find reference index, this must be 
	 * done in order for the purpose of indexing file types.
	 */
	public void addISearchDataProviderdFactory( ISearchDataProviderFactory factory )
	{
		fIndex.addDataProvider( factory.createDataProvider() );
		fProviders.add( factory );
	}
	/**
	 * @see com.adobe.flexbuilder.codemodel.indices.IIndexFactory#createIndex(com.adobe.flexbuilder.codemodel.project.IProject)
	 */
	public IIndex createIndex( IProject project )
	{
		project.addIndexableFileListener( fIndex );
		return this.fIndex;
	}
	
	/**
	 * @see com.adobe.flexbuilder.codemodel.indices.IIndexFactory#canIndexFile(com.adobe.flexbuilder.codemodel.project.IFileSpecification)
	 */
	public boolean canIndexFile(IFileSpecification spec)
	{
		Iterator<ISearchDataProviderFactory> itr = fProviders.iterator();
		while( itr.hasNext() )
		{
			ISearchDataProviderFactory factory = itr.next();
			if( factory.canIndexFile(spec) )
			{
				return true;
			}
		}
		return false;
	}
}
