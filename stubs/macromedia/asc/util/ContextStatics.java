// Stand-in for an outside class (a compiler context) that is not available to the code model.
// Written from its callers only.
package macromedia.asc.util;

/**
 * Settings shared by all contexts.
 */
public class ContextStatics
{
	/**
	 * Whether error messages are verbose.
	 */
	public static boolean useVerboseErrors;
}
