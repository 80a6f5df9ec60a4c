package com.adobe.flexbuilder.codemodel.internal.common;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A stack backed by an ArrayList, without the synchronization that Stack uses in every method.
 */
public class FastStack<E> extends ArrayList<E>
{
	private static final long serialVersionUID = 7491447816791648090L;

	public FastStack()
	{
		super(3);
	}
	
	public FastStack(int size)
	{
	    super(size);
	}
    
	public FastStack(Collection<? extends E> c)
	{
	    super(c);
	}
	
	/**
	 * Decorates entries returned by pop and peek.
	 */
	public static interface IFastStackDecorator<E>
	{
		public E decorate(E entry);
	}
	
	public void setStackDecorator(IFastStackDecorator<E> decorator)
	{
		fDecorator = decorator;
	}
	
	private IFastStackDecorator<E> fDecorator;
	
	public void push(E entry)
	{
		this.add(entry);
	}
	
	public E pop()
	{
		// An empty stack yields null (passed through the decorator if one is set).
		E retVal = null;
		int size = size();
		if (size > 0)
		{
		    retVal = this.remove(size() - 1);			
		}
		
		if (fDecorator != null)
		{
			return fDecorator.decorate(retVal);
		}
		return retVal;
	}
	
	public E peek()
	{
		E retVal = null;		
		int size = size();
		if (size > 0)
		{
			retVal = this.get(size - 1);
		}
			
		if (fDecorator != null)
		{
			return fDecorator.decorate(retVal);
		}		
		return retVal;
	}
	
	public Object clone()
	{
		FastStack<E> st = new FastStack<E>((ArrayList<E>)super.clone());
		return st;
	}
}
