// Stand-in for an outside class (a SWF reader) that is not available to the code model.
// Written from its callers and the public SWF format specification only.
package flash.swf;

import flash.swf.tags.DoABC;

/**
 * Receives the tags that a {@link TagDecoder} reads and builds the frames of a {@link Movie}.
 */
public class MovieDecoder
{
	private final Movie fMovie;
	private Frame fCurrent = new Frame();

	/**
	 * Creates a decoder that fills the given movie.
	 */
	public MovieDecoder(Movie movie)
	{
		fMovie = movie;
	}

	/**
	 * A DoABC tag: added to the current frame.
	 */
	public void doABC(DoABC tag)
	{
		fCurrent.doABCs.add(tag);
	}

	/**
	 * A ShowFrame tag: the current frame is complete.
	 */
	public void showFrame()
	{
		fMovie.frames.add(fCurrent);
		fCurrent = new Frame();
	}

	/**
	 * End of the tags: a current frame that holds tags is kept too.
	 */
	public void finish()
	{
		if (!fCurrent.doABCs.isEmpty())
			fMovie.frames.add(fCurrent);
		fCurrent = new Frame();
	}
}
