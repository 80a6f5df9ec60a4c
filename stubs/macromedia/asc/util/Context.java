// Stand-in for an outside class (a compiler context) that is not available to the code model.
// Written from its callers only; decoding reads none of these values.
package macromedia.asc.util;

import macromedia.asc.embedding.CompilerHandler;
import macromedia.asc.semantics.Emitter;

/**
 * Holds the settings of one decoding run.
 */
public class Context
{
	private ContextStatics fStatics;
	private Emitter fEmitter;
	private String fPath;
	private CompilerHandler fHandler;
	private String fScriptName;

	/**
	 * Creates a context over the shared settings.
	 */
	public Context(ContextStatics statics)
	{
		fStatics = statics;
	}

	/**
	 * Sets the emitter.
	 */
	public void setEmitter(Emitter emitter)
	{
		fEmitter = emitter;
	}

	/**
	 * Sets the path of the input.
	 */
	public void setPath(String path)
	{
		fPath = path;
	}

	/**
	 * Sets the receiver of errors and warnings.
	 */
	public void setHandler(CompilerHandler handler)
	{
		fHandler = handler;
	}

	/**
	 * Sets the name of the script being read.
	 */
	public void setScriptName(String scriptName)
	{
		fScriptName = scriptName;
	}
}
