package com.adobe.flexbuilder.codemodel.internal.common;

import java.lang.ref.WeakReference;

/**
 * A growable array of weak references, kept in insertion order.
 */
public class CMWeakReferenceArray
{
	/**
	 * The slots; only the first fSize are used.
	 */
	private WeakReference<?>[] fReferences;

	/**
	 * The number of used slots.
	 */
	private int fSize;

	/**
	 * @param initialCapacity the initial number of slots
	 */
	public CMWeakReferenceArray(int initialCapacity)
	{
		fReferences = new WeakReference<?>[Math.max(initialCapacity, 1)];
	}

	/**
	 * Appends a reference.
	 */
	public void addReference(WeakReference<Object> reference)
	{
		if (fSize == fReferences.length)
		{
			WeakReference<?>[] grown = new WeakReference<?>[fReferences.length * 2];
			System.arraycopy(fReferences, 0, grown, 0, fSize);
			fReferences = grown;
		}
		fReferences[fSize++] = reference;
	}

	/**
	 * @return a copy of the references in insertion order; their referents may be cleared
	 */
	public WeakReference[] getReferences()
	{
		WeakReference[] result = new WeakReference[fSize];
		System.arraycopy(fReferences, 0, result, 0, fSize);
		return result;
	}

	/**
	 * Replaces the reference at an index of the array returned by {@link #getReferences()}.
	 */
	public void replace(WeakReference<Object> reference, int index)
	{
		if (index >= 0 && index < fSize)
			fReferences[index] = reference;
	}

	/**
	 * Drops the references whose referents are cleared and trims the capacity.
	 */
	public void compact()
	{
		int kept = 0;
		for (int i = 0; i < fSize; i++)
		{
			if (fReferences[i] != null && fReferences[i].get() != null)
				fReferences[kept++] = fReferences[i];
		}
		WeakReference<?>[] trimmed = new WeakReference<?>[Math.max(kept, 1)];
		System.arraycopy(fReferences, 0, trimmed, 0, kept);
		fReferences = trimmed;
		fSize = kept;
	}
}
