// Stand-in for an outside class (a SWF reader) that is not available to the code model.
// Written from its callers and the public SWF format specification only.
package flash.swf.tags;

/**
 * A DoABC tag: the name of the ABC block ("" when the tag carries none) and its bytes.
 */
public class DoABC
{
	/**
	 * Name of the block, never null.
	 */
	public String name;

	/**
	 * The ABC bytes.
	 */
	public byte[] abc;

	/**
	 * Creates the tag.
	 */
	public DoABC(String name, byte[] abc)
	{
		this.name = name != null ? name : "";
		this.abc = abc;
	}
}
