// Stand-in for an outside class (a compiler message receiver) that is not available to the code
// model. Written from its callers only.
package macromedia.asc.embedding;

/**
 * Receives errors and warnings; subclasses override what they want to see.
 */
public class CompilerHandler
{
	/**
	 * Called for an error.
	 */
	public void error(String filename, int ln, int col, String msg, String source)
	{
	}

	/**
	 * Called for a warning.
	 */
	public void warning(String filename, int ln, int col, String msg, String source)
	{
	}
}
