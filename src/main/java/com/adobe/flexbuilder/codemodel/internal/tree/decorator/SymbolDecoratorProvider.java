package com.adobe.flexbuilder.codemodel.internal.tree.decorator;

import java.util.ArrayList;

/**
 * Registry of the decorators that add members to class scopes and refine the types of
 * variables. Filled once when the code model starts; read by the class and typed definition
 * nodes.
 */
public class SymbolDecoratorProvider
{
	private static final SymbolDecoratorProvider sProvider = new SymbolDecoratorProvider();

	private final ArrayList<IClassSymbolDecorator> fClassSymbolDecorators = new ArrayList<IClassSymbolDecorator>(3);

	private final ArrayList<IVariableTypeDecorator> fVariableTypeDecorators = new ArrayList<IVariableTypeDecorator>(2);

	private SymbolDecoratorProvider()
	{
	}

	/**
	 * @return the single provider
	 */
	public static SymbolDecoratorProvider getProvider()
	{
		return sProvider;
	}

	/**
	 * Registers a decorator that is run on the scope of every class, in registration order.
	 */
	public synchronized void addClassSymbolDecorator(IClassSymbolDecorator decorator)
	{
		fClassSymbolDecorators.add(decorator);
	}

	/**
	 * Registers a decorator that may give a variable a more specific type.
	 */
	public synchronized void addVariableTypeDecorator(IVariableTypeDecorator decorator)
	{
		fVariableTypeDecorators.add(decorator);
	}

	/**
	 * @return the class symbol decorators, in registration order
	 */
	public synchronized IClassSymbolDecorator[] getClassSymbolDecorators()
	{
		return fClassSymbolDecorators.toArray(new IClassSymbolDecorator[fClassSymbolDecorators.size()]);
	}

	/**
	 * @return the variable type decorators, in registration order
	 */
	public synchronized IVariableTypeDecorator[] getVariableTypeDecorators()
	{
		return fVariableTypeDecorators.toArray(new IVariableTypeDecorator[fVariableTypeDecorators.size()]);
	}
}
