// Stand-in for an outside class (a SWF reader) that is not available to the code model.
// Written from its callers and the public SWF format specification only.
package flash.swf;

import flash.swf.tags.DoABC;

import java.util.ArrayList;
import java.util.List;

/**
 * One frame of a movie: the DoABC tags met before its ShowFrame.
 */
public class Frame
{
	/**
	 * The DoABC tags of the frame, in file order.
	 */
	public List<DoABC> doABCs = new ArrayList<DoABC>();
}
