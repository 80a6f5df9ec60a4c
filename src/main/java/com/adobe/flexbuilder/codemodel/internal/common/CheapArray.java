package com.adobe.flexbuilder.codemodel.internal.common;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for a compact list storage held in an <code>Object</code> field: the storage
 * is <code>null</code> (empty), a list while it grows, or an exact-size array once optimized.
 */
public final class CheapArray
{
	private CheapArray()
	{
	}

	/**
	 * @param capacity the initial capacity
	 * @return new, growable storage
	 */
	public static Object create(int capacity)
	{
		return new ArrayList<Object>(capacity);
	}

	/**
	 * Appends an item in place to growable storage (made by {@link #create(int)}).
	 * @param item the item
	 * @param storage growable storage
	 */
	@SuppressWarnings("unchecked")
	public static void add(Object item, Object storage)
	{
		((List<Object>)storage).add(item);
	}

	/**
	 * Appends an item.
	 * @param item the item
	 * @param storage the storage, may be null or an optimized array
	 * @param empty an empty array of the element type
	 * @return the storage holding the item (a new one when the old one could not grow)
	 */
	@SuppressWarnings("unchecked")
	public static Object add(Object item, Object storage, Object[] empty)
	{
		List<Object> list;
		if (storage instanceof List)
		{
			list = (List<Object>)storage;
		}
		else
		{
			int size = size(storage);
			list = new ArrayList<Object>(size + 1);
			for (int i = 0; i < size; i++)
				list.add(get(i, storage));
		}
		list.add(item);
		return list;
	}

	/**
	 * Removes the first occurrence of an item.
	 * @param item the item
	 * @param storage the storage
	 * @param empty an empty array of the element type
	 * @return the storage without the item (<code>empty</code> when nothing is left)
	 */
	@SuppressWarnings("unchecked")
	public static Object remove(Object item, Object storage, Object[] empty)
	{
		if (storage instanceof List)
		{
			List<Object> list = (List<Object>)storage;
			list.remove(item);
			return list.isEmpty() ? empty : list;
		}
		int size = size(storage);
		for (int i = 0; i < size; i++)
		{
			Object current = get(i, storage);
			if (current == item || (current != null && current.equals(item)))
			{
				if (size == 1)
					return empty;
				Object[] array = (Object[])storage;
				Object[] result = (Object[])Array.newInstance(array.getClass().getComponentType(), size - 1);
				System.arraycopy(array, 0, result, 0, i);
				System.arraycopy(array, i + 1, result, i, size - i - 1);
				return result;
			}
		}
		return size == 0 ? empty : storage;
	}

	/**
	 * @return the number of items, 0 for null storage
	 */
	@SuppressWarnings("unchecked")
	public static int size(Object storage)
	{
		if (storage == null)
			return 0;
		if (storage instanceof List)
			return ((List<Object>)storage).size();
		return ((Object[])storage).length;
	}

	/**
	 * @return the item at the index
	 */
	@SuppressWarnings("unchecked")
	public static Object get(int i, Object storage)
	{
		if (storage instanceof List)
			return ((List<Object>)storage).get(i);
		return ((Object[])storage)[i];
	}

	/**
	 * @param storage the storage
	 * @param empty an empty array of the element type
	 * @return an exact-size array of the element type (<code>empty</code> when there are no items)
	 */
	public static Object optimize(Object storage, Object[] empty)
	{
		if (size(storage) == 0)
			return empty;
		return toArray(storage, empty);
	}

	/**
	 * @param storage the storage
	 * @param empty an empty array of the element type
	 * @return the items in an array of the element type
	 */
	@SuppressWarnings("unchecked")
	public static Object[] toArray(Object storage, Object[] empty)
	{
		int size = size(storage);
		if (size == 0)
			return empty;
		if (storage instanceof List)
			return ((List<Object>)storage).toArray(empty);
		Object[] array = (Object[])storage;
		if (array.getClass() == empty.getClass())
			return array;
		Object[] result = (Object[])Array.newInstance(empty.getClass().getComponentType(), size);
		System.arraycopy(array, 0, result, 0, size);
		return result;
	}
}
