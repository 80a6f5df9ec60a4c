package com.adobe.flexbuilder.codemodel.internal.parsing.abc;

import macromedia.abc.BytecodeBuffer;
import macromedia.abc.Decoder;
import macromedia.abc.DecoderException;
import macromedia.asc.util.Context;

/**
 * Wrapper class around the Decoder that will add in knowledge about the current state of parsing
 * the metadata tags read in. It will set things such as the goto definition ID, whether its
 * an event, effect or style, etc. Since we are parsing blocks out, this will let us know when
 * we are parsing a block or into a new one.
 * 
 */
public class NSAwareDecoder
{
	public Decoder decoder;
	private BytecodeBuffer fBuffer;
	public Context context;
	
	public int gotoDefinitionID = -1;
	public int gotoDefinitionCtorID = -1;
	public int gotoDefinitionPosID = -1;
	public int gotoDefinitionFileID = -1;
	public int eventID = -1;
	public int styleID = -1;
	public int effectID = -1;
	
    public NSAwareDecoder(byte[] bytecodes, Context cx) throws DecoderException
    {
        fBuffer = new BytecodeBuffer(bytecodes);
        decoder = new Decoder(fBuffer);
        context = cx;
    }
}
