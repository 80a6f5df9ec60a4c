package com.adobe.flexbuilder.codemodel.search;

/**
 * Search results takes the occurrences found and then
 * resolves them into other results. This is the base interface
 * that allows aggregators to be added.
 * 
 */
public interface ISearchCollector extends ISearchProgressListener
{
    /**
     * Add an occurrence to a collector. These occurrences should be initial occurrences.
     * Further merging and aggregation happens later. You decide what to collect.
     * @param maybe
     */
    public boolean addOccurrence(IOccurrence maybe);
}
