/*
 * Stand-in for a class of the outside MXML compiler, which is not part of this project.
 * It holds only the members the code model calls: the packages that a document generated
 * from MXML imports without asking. The lists name the framework and runtime packages that
 * the code model's own files refer to.
 */
package flex2.compiler.mxml.lang;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The standard definitions of one framework: the imports every MXML document gets.
 */
public class StandardDefs
{
	/** Key of the framework whose components live in the mx packages. */
	private static final String HALO = "halo"; //$NON-NLS-1$

	/** Key of the framework of the 2009 language, which adds the spark packages. */
	private static final String GUMBO = "gumbo"; //$NON-NLS-1$

	/**
	 * Imports of every document, whatever its framework.
	 */
	public static final Set<String> implicitImports = Collections.unmodifiableSet(new LinkedHashSet<String>(
			Arrays.asList("flash.events.*", "flash.display.*"))); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Imports of documents that run only in the desktop runtime.
	 */
	public static final Set<String> airOnlyImplicitImports = Collections.unmodifiableSet(new LinkedHashSet<String>(
			Arrays.asList("mx.core.WindowedApplication"))); //$NON-NLS-1$

	private static final HashMap<String, StandardDefs> fDefs = new HashMap<String, StandardDefs>();

	private final Set<String> fStandardMxmlImports;

	private StandardDefs(String frameworkKey)
	{
		LinkedHashSet<String> imports = new LinkedHashSet<String>();
		imports.add("mx.core.*"); //$NON-NLS-1$
		imports.add("mx.events.*"); //$NON-NLS-1$
		imports.add("mx.states.*"); //$NON-NLS-1$
		if (GUMBO.equals(frameworkKey))
		{
			imports.add("spark.components.*"); //$NON-NLS-1$
			imports.add("spark.core.*"); //$NON-NLS-1$
		}
		fStandardMxmlImports = Collections.unmodifiableSet(imports);
	}

	/**
	 * Gets the definitions of a framework ("halo" or "gumbo"; any other key gets the
	 * definitions shared by both).
	 */
	public static synchronized StandardDefs getStandardDefs(String frameworkKey)
	{
		String key = frameworkKey != null ? frameworkKey : HALO;
		StandardDefs defs = fDefs.get(key);
		if (defs == null)
		{
			defs = new StandardDefs(key);
			fDefs.put(key, defs);
		}
		return defs;
	}

	/**
	 * Gets the framework's own imports, each a qualified name or a "package.*".
	 */
	public Collection<String> getStandardMxmlImports()
	{
		return fStandardMxmlImports;
	}
}
