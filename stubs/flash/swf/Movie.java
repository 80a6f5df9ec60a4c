// Stand-in for an outside class (a SWF reader) that is not available to the code model.
// Written from its callers and the public SWF format specification only.
package flash.swf;

import java.util.ArrayList;
import java.util.List;

/**
 * A decoded movie: its frames, filled by a {@link MovieDecoder}.
 */
public class Movie
{
	/**
	 * The frames, in file order.
	 */
	public List<Frame> frames = new ArrayList<Frame>();
}
