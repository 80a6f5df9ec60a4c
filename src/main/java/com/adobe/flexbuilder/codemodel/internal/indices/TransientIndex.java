package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;

/**
 * This class serves as a good base class for implementing a transient index.
 * Transient implies that its state will change as the state of the model
 * changes. All handlers on the base class are overridden to simply reset the
 * index. Subclasses need to provide an implementation for the reset method.
 */
public abstract class TransientIndex extends BaseDefinitionIndex
{
	public TransientIndex()
	{
		reset();
	}

	/**
     * Method to reset state.
     */
	public abstract void reset();

    /**
     * {@inheritDoc}
     */
	@Override
	public void addInterface(IInterface interfaceObj, boolean isExcluded)
	{
		reset(); 
	}

	/**
     * {@inheritDoc}
     */
	@Override
	public void deleteInterface(IInterface interfaceObj, boolean isExcluded)
	{
		reset(); 
	}

	/**
     * {@inheritDoc}
     */
	@Override
	public void addClass(IClass classObj, boolean isExcluded)
	{
		reset(); 
	}

	/**
     * {@inheritDoc}
     */
	@Override
	public void deleteClass(IClass classObj, boolean isExcluded)
	{
		reset(); 
	}
	
	/**
	 * {@inheritDoc}
	 */
    @Override
    public void beforeReset()
    {
		reset();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void beforeClose()
    {
		reset();
    }
}
