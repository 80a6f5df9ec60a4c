package com.adobe.flexbuilder.codemodel.internal.parsing.mxml;

import com.adobe.flexbuilder.codemodel.common.PrefixMap;
import com.adobe.flexbuilder.codemodel.internal.common.FastStack;
import com.adobe.flexbuilder.codemodel.internal.common.NonLockingStringReader;
import com.adobe.flexbuilder.codemodel.mxml.MXMLData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTagAttributeData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTagData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLUnitData;
import com.adobe.flexbuilder.codemodel.project.IDocumentSpecification;
import com.adobe.flexbuilder.codemodel.scanner.ICMToken;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a change to the MXML Data structure. This class manages
 * finding the tags and content that should be replaced, performing the
 * replacement, and adjusting indices if needed.
 */
public class MXMLDataChange
{
    /**
     * An interface implemented by objects that can return text content of an
     * MXMLData object.
     */
    public interface IContentFinder
    {
        /**
         * Gets the text in the given range of the MXMLData's source.
         */
        public String get(int offset, int length) throws Exception;

        /**
         * Gets the total length of the MXML data's source.
         */
        public int getLength() ;
    }

    /**
     * Implementation of IContentFinder which uses an IDocumentSpecification to
     * retrieve the content.
     */
    public class DocumentContentFinder implements IContentFinder
    {
        /**
         * The document this class is retrieving content from.
         */
        protected IDocumentSpecification fDocument;

        /**
         * Constructor. Sets the document used for content retrieval.
         */
        public DocumentContentFinder(IDocumentSpecification document)
        {
            fDocument = document;
        }

        // Method is API.
        public String get(int offset, int length) throws Exception
        {
            return fDocument.get(offset, length);
        }

        // Method is API.
        public int getLength()
        {
            return fDocument.getLength();
        }
    }

    /**
     * Implementation of IContentFinder which uses a StringBuilder to
     * retrieve the content.
     */
    public class StringBufferContentFinder implements IContentFinder
    {
        /**
         * The string builder this class is retrieving content from.
         */
        protected StringBuilder fBuffer;

        /**
         * Constructor. Sets the string builder used for content retrieval.
         */
        public StringBufferContentFinder(StringBuilder buffer)
        {
            fBuffer = buffer;
        }

        // Method is API.
        public String get(int offset, int length)
        {
            return fBuffer.substring(offset, offset + length);
        }

        // Method is API.
        public int getLength()
        {
            return fBuffer.length();
        }
    }

    /**
     * The MXML Data that is being changed.
     */
    protected MXMLData fMXMLData;

    /**
     * The index of the opening tag that represents the change.
     */
    protected int fStartIndex;

    /**
     * The index of the closing tag that represents the change.
     */
    protected int fEndIndex;

    /**
     * The offset where the text will replace the tags and content in fMXMLData.
     */
    protected int fStartOffset;

    /**
     * The difference in offset after the change. A positive value represents
     * the grown in offset, a negative value represents a reduction in size.
     */
    protected int fOffsetAdjustment;

    /**
     * The string representing the tags if this change is replaced in
     * fMXMLData.
     */
    protected String fReparseString;

    /**
     * Constructor. Creating the MXMLChange finds the start tags and end tags,
     * and the text to replace. These locations are then available via members
     * of this class.
     *
     * @param document The document the MXML data is associated with. The
     * document should be updated so it is in sync with changes to MXML data
     * done with this class.
     */
    public MXMLDataChange(MXMLData changing, int offsetStart, int offsetEnd,
                          int newTextLength, IDocumentSpecification document)
    {
        init(changing, offsetStart, offsetEnd, newTextLength,
             new DocumentContentFinder(document));
    }

    /**
     * Constructor. Creating the MXMLChange finds the start tags and end tags,
     * and the text to replace. These locations are then available via members
     * of this class.
     *
     * @param modifiedContentBuilder The StringBuilder containing source that
     * has been modified but not the MXML location objects. The MXMLChange does
     * not modify the contents of the builder.
     */
    public MXMLDataChange(MXMLData changing, int offsetStart, int offsetEnd,
                          int newTextLength, StringBuilder modifiedContentBuilder)
    {
        init(changing, offsetStart, offsetEnd, newTextLength,
             new StringBufferContentFinder(modifiedContentBuilder));
    }

    /**
     * Initializes the MXMLDataChange object's members based on the given
     * mxmlData and change location.
     */
    protected void init(MXMLData changing, int offsetStart, int offsetEnd,
                        int newTextLength, IContentFinder contentFinder)
    {
        fMXMLData = changing;
        MXMLTagData startTag = null;
        MXMLTagData endTag = null;

        // How much to adjust the offsets by after this change.
        fOffsetAdjustment = newTextLength - (offsetEnd - offsetStart);

        // -1 marks the offsets as not found yet.
        fStartOffset = -1;
        int endOffset = -1;
        MXMLUnitData[] units = changing.getUnits();
        boolean shouldBreak = false;
        for (int i = 0; i < units.length && !shouldBreak; ++i)
        {
            MXMLUnitData unit = units[i];
            if (unit.isTag())
            {
                MXMLTagData tag = (MXMLTagData) unit;
                if (unit.getStart() < offsetStart)
                {
                    startTag = tag;
                    fStartOffset = startTag.getStart();
                    // If the start tag has a comment, then the start offset
                    // needs to be the start of the comment token.
                    if (tag.getCommentToken() != null)
                    {
                        fStartOffset = Math.min(fStartOffset, tag.getCommentToken().getStart());
                    }
                }
                else if (unit.getStart() > offsetEnd)
                {
                    endTag = tag;
                    endOffset = endTag.getEnd();

                    if (endTag.getCommentToken() != null)
                    {
                        // Special case for tags with an id attribute.
                        if (endTag.hasAttribute("id"))
                        {
                            MXMLTagAttributeData id = endTag.getTagAttributeData("id");
                            if (id != null)
                            {
                                endOffset = endTag.getContentsEnd();

                                // Extend the range to the next tag, if any.
                                MXMLTagData childTag = endTag.getNextTag();
                                if (childTag != null)
                                {
                                    endTag = childTag;
                                }
                            }
                        }

                        endOffset = endTag.getEnd();
                    }

                    // Set the offset to what the end should be after this
                    // change is complete.
                    endOffset += fOffsetAdjustment;
                    shouldBreak = true;
                }
            }
        }

        // Fall back to the start and end of the content when the offsets
        // were not found or are out of range.
        if (fStartOffset < 0 || fStartOffset >= contentFinder.getLength())
        {
            fStartOffset = 0;
        }
        if (endOffset < 0 || endOffset >= contentFinder.getLength())
        {
            endOffset = contentFinder.getLength();
        }

        try
        {
            fReparseString = contentFinder.get(fStartOffset, endOffset - fStartOffset);
        }
        catch (Exception e)
        {
            // catching exception to make the compiler happy.
        }
        fStartIndex = startTag != null ? startTag.getIndex() : 0;
        fEndIndex = endTag != null ? endTag.getIndex() : units.length;
    }

    /**
     * Returns true if this change can be simply replaced by the supplied
     * repaired MXMLUnitData. If it can't be replace, return false.
     */
    protected boolean canReplaceUnits(MXMLUnitData[] repairedUnits)
    {
        if (fEndIndex != fMXMLData.getUnits().length)
        {
            MXMLTagData endUnit = (MXMLTagData) fMXMLData.getUnit(fEndIndex);
            MXMLUnitData lastUnit = repairedUnits.length != 0 ? repairedUnits[repairedUnits.length - 1] : null;
            if ((lastUnit == null) || !lastUnit.isTag()
                    || !((MXMLTagData) lastUnit).getName().equals(endUnit.getName())
                    || (lastUnit.getStart() != endUnit.getStart() + fOffsetAdjustment))
            {
                return false;
            }

            // The tags are similar, is a simple replacement OK?
            if (lastUnit instanceof MXMLTagData)
            {
                ICMToken comment = ((MXMLTagData) lastUnit).getCommentToken();
                if (comment != null && endUnit.getCommentToken() == null)
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Replaces a simple range of MXML unit data with the given units. This
     * should only be called if canReplaceUnits() returns true.
     *
     * @param startIndex The index of the first unit to replace in this
     * MXMLChange's MXMLData.
     * @param endIndex The index + 1 of the last unit to replace in this
     * MXMLChange's MXMLData.
     * @param replaceUnits The units to replace the previous units with.
     */
    protected void replaceUnits(int startIndex, int endIndex, MXMLUnitData[] replaceUnits)
    {
        // Create a new Array List to hold the units: the preserved units
        // before the range, the replacement units and the preserved units
        // after the range.
        ArrayList<MXMLUnitData> newUnits = new ArrayList<MXMLUnitData>(endIndex - startIndex);

        MXMLUnitData[] oldUnits = fMXMLData.getUnits();
        newUnits = new ArrayList<MXMLUnitData>();

        // This class will keep track of the index locations while adding
        // the replacement and units that need to be update.
        int index = 0;
        int lastParentUnitDataIndex = -1;
        FastStack<Integer> parentIndices = new FastStack<Integer>(startIndex / 2);
        parentIndices.setStackDecorator(new FastStack.IFastStackDecorator<Integer>()
        {
            @Override
            public Integer decorate(Integer decoratee)
            {
                if (decoratee == null)
                {
                    return (Integer.valueOf(-1));
                }

                return decoratee;
            }
        });
        parentIndices.push(Integer.valueOf(lastParentUnitDataIndex));

        // Add the beginning of the document that is being preserved.
        for (int i = 0; i < startIndex; ++i)
        {
            MXMLUnitData unit = oldUnits[i];
            newUnits.add(unit);
            unit.setLocation(fMXMLData, index);

            if (unit instanceof MXMLTagData)
            {
                if (((MXMLTagData)unit).isOpenTag() && !((MXMLTagData)unit).isEmptyTag())
                {
                    // add new open between the two index
                    parentIndices.push(Integer.valueOf(index));
                }
                else if (((MXMLTagData)unit).isCloseTag())
                {
                    parentIndices.pop();
                }
            }

            index++;
        }

        // Add the repaired units to this list.
        for (int i = 0; i < replaceUnits.length; ++i)
        {
            MXMLUnitData unit = replaceUnits[i];
            if (unit != null)
            {
                newUnits.add(unit);
                unit.setLocation(fMXMLData, index);

                if (unit instanceof MXMLTagData)
                {
                    if (((MXMLTagData)unit).isOpenTag() && !((MXMLTagData)unit).isEmptyTag())
                    {
                        unit.setParentUnitDataIndex(parentIndices.peek().intValue());
                        // add new open between the two index
                        parentIndices.push(Integer.valueOf(index));
                    }
                    else if (((MXMLTagData)unit).isCloseTag())
                    {
                        parentIndices.pop();
                        unit.setParentUnitDataIndex(parentIndices.peek().intValue());
                    }
                    else
                    {
                        unit.setParentUnitDataIndex(parentIndices.peek().intValue());
                    }
                }
                else
                    unit.setParentUnitDataIndex(parentIndices.peek().intValue());
                index++;
            }
        }

        // Add the remaining parts of the document that are being preserved.
        for (int i = endIndex; i < oldUnits.length; ++i)
        {
            MXMLUnitData unit = oldUnits[i];
            newUnits.add(unit);
            unit.setLocation(fMXMLData, index);
            unit.adjustOffsets(fOffsetAdjustment);

            if (unit instanceof MXMLTagData)
            {
                if (((MXMLTagData)unit).isOpenTag() && !((MXMLTagData)unit).isEmptyTag())
                {
                    unit.setParentUnitDataIndex(parentIndices.peek().intValue());
                    parentIndices.push(Integer.valueOf(index));
                }
                else if (((MXMLTagData)unit).isCloseTag())
                {
                    parentIndices.pop();
                    unit.setParentUnitDataIndex(parentIndices.peek().intValue());
                }
                else
                {
                    unit.setParentUnitDataIndex(parentIndices.peek().intValue());
                }

                MXMLToken comment = (MXMLToken) ((MXMLTagData)unit).getCommentToken();
                if (comment != null)
                {
                    comment.adjustOffsets(fOffsetAdjustment);
                }
            }
            else
                unit.setParentUnitDataIndex(parentIndices.peek().intValue());

            index++;
        }

        // Set the new array of units into the MXMLChange's fMXMLData.
        fMXMLData.setUnits(newUnits.toArray(new MXMLUnitData[0]));

        // Update the end index relative to the start index to cover the
        // replacement units.
        fEndIndex = fStartIndex + replaceUnits.length;
    }

    /**
     * Repairs the MXMLChange's MXMLData if the unit data can be replaced.
     *
     * @returns True if the units could be replaced.
     */
    protected boolean replaceUnits(MXMLUnitData[] repairedUnits)
    {
        if (canReplaceUnits(repairedUnits))
        {
            // canReplaceUnits has already matched the last repaired unit
            // against the existing end tag, so it is not included.
            if (fEndIndex != fMXMLData.getUnits().length)
            {
                repairedUnits[repairedUnits.length - 1] = null;
            }

            // Repair is OK.
            replaceUnits(fStartIndex, fEndIndex, repairedUnits);
            return true;
        }

        return false;
    }

    /**
     * Fills in the namespaces of all tags included in this change with namespace
     * mapping in the given prefix map.
     */
    public void fillInNamespaces(PrefixMap prefixMap)
    {
        for (int i = fStartIndex; i < fEndIndex; ++i)
        {
            MXMLUnitData unitData = fMXMLData.getUnit(i);
            if (!unitData.isOpenTag())
            {
                continue;
            }

            MXMLTagData tagData = (MXMLTagData) unitData;
            tagData.fillInNamespaces(prefixMap);
        }
    }

    public class RepairResult
    {
    	private boolean repairSuccessful = false;
    	private boolean tokenStreamRepaired = false;

    	public RepairResult(boolean successful, boolean tokenRepaired)
    	{
    		repairSuccessful = successful;
    		tokenStreamRepaired = tokenRepaired;
    	}

    	public boolean wasRepairSuccessful()
    	{
    		return repairSuccessful;
    	}

    	public boolean wasTokenStreamRepaired()
    	{
    		return tokenStreamRepaired;
    	}
    }

    /**
     * Reparses the changed text and replaces the affected units.
     */
    public RepairResult repair()
    {
        NonLockingStringReader sourceReader = new NonLockingStringReader(fReparseString);
		List<MXMLToken> tokens = null;

        MXMLTokenizer tokenizer = new MXMLTokenizer(fStartOffset);

        tokenizer.setIsRepairing(true);
		tokens = tokenizer.parseTokens(sourceReader);

		// Use the new tokens to reparse the changed area.
		MXMLUnitData[] parseResults = MXMLData.parse(
				fMXMLData, tokens, fMXMLData.getMXMLVersion(), true);
		boolean repaired = replaceUnits(parseResults);

        return new RepairResult(repaired, tokenizer.tokensWereRepaired());
    }
}
