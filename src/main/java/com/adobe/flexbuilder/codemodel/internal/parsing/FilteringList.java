package com.adobe.flexbuilder.codemodel.internal.parsing;

import com.adobe.flexbuilder.codemodel.scanner.ICMToken;

import java.util.ArrayList;

/**
 * A list which only keeps certain types of tokens.
 * 
 */
class FilteringList<T extends ICMToken> extends ArrayList<T> 
{
    private static final long serialVersionUID = 1L;
	private ITokenStreamFilter fFilter;

	/**
     * Constructor.
     */
	public FilteringList(ITokenStreamFilter filter) {
		super(8012);
		fFilter = filter;
	}

	public FilteringList(ITokenStreamFilter filter, int size) {
		super(size);
		fFilter = filter;
	}
	
	/**
     * {@inheritDoc}
     */
	@Override
	public boolean add(T token) {
		if (fFilter != null) {
			if (fFilter.accept(token)) {
				return super.add(token);
			} else {
				// token not added if we are filtering and they say not accepted
				return false;
			}
		} else {
			return super.add(token);
		}
	}
	
	/**
     * Removing is not supported; nothing is removed and null is returned.
     */
	@Override
	public T remove(int i)
	{
		return null;
	}
	
	/**
     * Removing is not supported; nothing is removed and false is returned.
     */
	@Override
	public boolean remove(Object o)
	{
		return false;
	}
}
