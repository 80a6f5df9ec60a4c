// Stand-in for an outside class (an ABC bytecode reader) that is not available to the code model.
// Written from its callers and the public AVM2 format specification only.
package macromedia.abc;

/**
 * Thrown when ABC bytes are malformed or an index points outside its pool.
 */
public class DecoderException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception with a message.
	 */
	public DecoderException(String message)
	{
		super(message);
	}
}
