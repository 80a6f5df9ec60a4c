package com.adobe.flexbuilder.codemodel.search;

/**
 * A class that implements the ISearchCollector interface, so it doesn't have
 * to implement all the methods.
 * 
 */
public abstract class CollectorAdapter implements ISearchCollector 
	{
	    // control

	    public void searchAboutToBegin()
	    {
	    }

	    public boolean addOccurrence(IOccurrence occurrence)
	    {
			return true;
		}

	    public void fileSearched(int fileNumber)
	    {
	    }

	    public void indexLoading(String buffer)
	    {
	    }

	    public void searchFinished()
	    {
	    }

	    public void searchStarted(int numFiles)
	    {
	    }

	    // progress

	    public boolean isCancelled()
	    {
	        return false;
	    }

	    public void loading(String buffer)
	    {
	    }

	    public void phaseEnd(int phase)
	    {
	    }

	    public void phaseStart(int phase)
	    {
	    }

	    public void progress(int work)
	    {
	    }

		public void fileIndexed(int fileNumber) {	}
	}
