package com.adobe.flexbuilder.codemodel.mxml;

import com.adobe.flexbuilder.codemodel.common.PrefixMap;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLTokenTypes;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLTokenizer;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.RawTagTokenizer;
import com.adobe.flexbuilder.codemodel.internal.testing.IAdaptableNode;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;

/**
 * The structure of an MXML document: its tags and text as units in document order, each
 * knowing the open tag that contains it, plus the document's prefixes and MXML version.
 */
public class MXMLData implements IAdaptableNode
{
	private MXMLUnitData[] fUnits;
	private IPath fPath;
	private MXMLVersion fVersion;
	private boolean fRepaired = false;

	/**
	 * Constructor building the units from the tokens of a whole document.
	 * 
	 * @param tokens the document's tokens, as the MXMLTokenizer returns them
	 * @param prefixMap the prefixes the document declares
	 * @param path the document's path
	 */
	public MXMLData(List<MXMLToken> tokens, PrefixMap prefixMap, IPath path)
	{
		init(tokens, prefixMap, path);
	}

	/**
	 * Constructor tokenizing a whole document.
	 * 
	 * @param reader the document's text; the caller closes it
	 * @param path the document's path
	 */
	public MXMLData(Reader reader, IPath path)
	{
		MXMLTokenizer tokenizer = new MXMLTokenizer();
		List<MXMLToken> tokens = tokenizer.parseTokens(reader);
		init(tokens, tokenizer.getPrefixMap(), path);
	}

	private void init(List<MXMLToken> tokens, PrefixMap prefixMap, IPath path)
	{
		fPath = path;
		fVersion = CMFactoryInternal.getMXMLLanguageManager().getMXMLVersion(
				prefixMap != null ? prefixMap : new PrefixMap());
		if (fVersion == null)
			fVersion = MXMLVersion.CURRENT;
		fUnits = parse(this, tokens, fVersion, false);
	}

	/**
	 * Builds units from tokens with absolute offsets, which may be a part of a document.
	 * The units are located in the given data at indices counted from 0, and their parent
	 * indices are relative to the list. Tokens inserted by repair (offsets -1) are placed
	 * at the end of the token before them and mark the data as repaired.
	 * 
	 * @param data the document the units belong to
	 * @param tokens the tokens
	 * @param version the MXML version, which decides whether names carry state names
	 * @param repair true when the tokens may hold inserted tokens
	 * @return the units in document order
	 */
	public static MXMLUnitData[] parse(MXMLData data, List<MXMLToken> tokens, MXMLVersion version,
			boolean repair)
	{
		boolean splitState = version != null && version.isEquivalent(MXMLVersion.MXML_2009);
		ArrayList<MXMLUnitData> units = new ArrayList<MXMLUnitData>();
		ArrayList<Integer> openTags = new ArrayList<Integer>();
		MXMLToken comment = null;

		// place inserted tokens at the end of the real token before them
		int lastEnd = 0;
		int lastLine = 0;
		for (MXMLToken token : tokens)
		{
			if (token.getStart() >= 0)
			{
				lastEnd = token.getStart();
				lastLine = token.getLine();
				break;
			}
		}
		for (MXMLToken token : tokens)
		{
			if (token.getStart() < 0)
			{
				token.setLocation(lastEnd, lastEnd, lastLine);
				if (data != null)
					data.fRepaired = true;
			}
			lastEnd = token.getEnd();
			lastLine = token.getLine();
		}

		int count = tokens.size();
		int i = 0;
		while (i < count)
		{
			MXMLToken token = tokens.get(i);
			int type = token.getType();
			MXMLUnitData unit = null;
			if (type == MXMLTokenTypes.TOKEN_OPEN_TAG_START || type == MXMLTokenTypes.TOKEN_CLOSE_TAG_START)
			{
				MXMLTagData tag = new MXMLTagData(token, splitState);
				i = parseTag(tag, tokens, i + 1, splitState);
				unit = tag;
			}
			else
			{
				i++;
				if (type == MXMLTokenTypes.TOKEN_TEXT)
				{
					unit = new MXMLTextData(token.getStart(), token.getEnd(), token.getText(), token.getStart(),
							MXMLTextData.TextType.OTHER);
				}
				else if (type == MXMLTokenTypes.TOKEN_MXML_BLOB)
				{
					unit = new MXMLTextData(token.getStart(), token.getEnd(), token.getText(), token.getStart(),
							MXMLTextData.TextType.MXML_BLOB);
				}
				else if (type == MXMLTokenTypes.HIDDEN_TOKEN_CDATA)
				{
					unit = buildCDATA(token);
				}
				else if (type == MXMLTokenTypes.HIDDEN_TOKEN_ASDOC_COMMENT)
				{
					comment = token;
				}
			}
			if (unit == null)
				continue;

			int index = units.size();
			unit.setLocation(data, index);
			int top = openTags.isEmpty() ? -1 : openTags.get(openTags.size() - 1).intValue();
			if (unit.isOpenTag())
			{
				MXMLTagData tag = (MXMLTagData) unit;
				tag.setCommentToken(comment);
				tag.setParentUnitDataIndex(top);
				if (!tag.isEmptyTag())
					openTags.add(Integer.valueOf(index));
			}
			else if (unit.isCloseTag())
			{
				String name = ((MXMLTagData) unit).getName();
				int match = openTags.size() - 1;
				while (match >= 0 && !((MXMLTagData) units.get(openTags.get(match).intValue())).getName().equals(name))
					match--;
				if (match >= 0)
				{
					while (openTags.size() > match)
						openTags.remove(openTags.size() - 1);
				}
				unit.setParentUnitDataIndex(openTags.isEmpty() ? -1 : openTags.get(openTags.size() - 1).intValue());
			}
			else
			{
				unit.setParentUnitDataIndex(top);
			}
			comment = null;
			units.add(unit);
		}
		return units.toArray(new MXMLUnitData[0]);
	}

	/**
	 * Reads a tag's attributes and end from the tokens after its start.
	 * 
	 * @return the index of the first token after the tag
	 */
	private static int parseTag(MXMLTagData tag, List<MXMLToken> tokens, int i, boolean splitState)
	{
		ArrayList<MXMLTagAttributeData> attributes = new ArrayList<MXMLTagAttributeData>();
		MXMLTagAttributeData attribute = null;
		int count = tokens.size();
		loop: while (i < count)
		{
			MXMLToken token = tokens.get(i);
			int type = token.getType();
			if (type == MXMLTokenTypes.TOKEN_TAG_END || type == MXMLTokenTypes.TOKEN_EMPTY_TAG_END)
			{
				tag.setTagEnd(token, type == MXMLTokenTypes.TOKEN_EMPTY_TAG_END);
				i++;
				break loop;
			}
			else if (type == MXMLTokenTypes.TOKEN_NAME || type == MXMLTokenTypes.TOKEN_XMLNS)
			{
				attribute = new MXMLTagAttributeData(token, splitState);
				attributes.add(attribute);
			}
			else if (type == MXMLTokenTypes.TOKEN_EQUALS)
			{
				if (attribute != null)
					attribute.setEquals(token);
			}
			else if (type == MXMLTokenTypes.TOKEN_STRING)
			{
				if (attribute != null)
					attribute.setValue(token);
				attribute = null;
			}
			else if (type != MXMLTokenTypes.HIDDEN_TOKEN_WHITESPACE)
			{
				// the tag has no end
				break loop;
			}
			tag.extendTo(token.getEnd());
			i++;
		}
		tag.setAttributes(attributes);
		return i;
	}

	private static MXMLTextData buildCDATA(MXMLToken token)
	{
		String text = token.getText();
		int markerLength = "<![CDATA[".length(); //$NON-NLS-1$
		if (text.length() < markerLength)
			return new MXMLTextData(token.getStart(), token.getEnd(), "", token.getEnd(), //$NON-NLS-1$
					MXMLTextData.TextType.CDATA);
		String contents = text.substring(markerLength);
		if (contents.endsWith("]]>")) //$NON-NLS-1$
			contents = contents.substring(0, contents.length() - 3);
		return new MXMLTextData(token.getStart(), token.getEnd(), contents, token.getStart() + markerLength,
				MXMLTextData.TextType.CDATA);
	}

	/**
	 * Reads the prefixes declared by the root tag of a document, and closes the reader.
	 * 
	 * @param reader the document's text
	 * @return the root tag's prefixes, empty when there are none
	 */
	public static PrefixMap getRootNamespaces(Reader reader)
	{
		PrefixMap map = new PrefixMap();
		RawTagTokenizer tokenizer = new RawTagTokenizer();
		tokenizer.reset();
		tokenizer.yyreset(reader);
		try
		{
			boolean inRoot = false;
			String prefix = null;
			MXMLToken token;
			while ((token = (MXMLToken) tokenizer.nextToken()) != null)
			{
				int type = token.getType();
				if (!inRoot)
				{
					inRoot = type == MXMLTokenTypes.TOKEN_OPEN_TAG_START;
					continue;
				}
				if (type == MXMLTokenTypes.TOKEN_TAG_END || type == MXMLTokenTypes.TOKEN_EMPTY_TAG_END
						|| MXMLToken.isTagStart(type))
					break;
				if (type == MXMLTokenTypes.TOKEN_XMLNS)
				{
					String name = token.getText();
					prefix = name.length() > 6 ? name.substring(6) : ""; //$NON-NLS-1$
				}
				else if (type == MXMLTokenTypes.TOKEN_NAME)
				{
					prefix = null;
				}
				else if (type == MXMLTokenTypes.TOKEN_STRING && prefix != null)
				{
					String value = token.getText();
					map.add(prefix, value.length() > 1 ? value.substring(1, value.length() - 1) : ""); //$NON-NLS-1$
					prefix = null;
				}
			}
		}
		catch (IOException e)
		{
			CMFactoryInternal.getWorkspace().warn("Could not read the root namespaces of an MXML document", e); //$NON-NLS-1$
		}
		finally
		{
			try
			{
				tokenizer.yyclose();
			}
			catch (IOException e)
			{
				// nothing left to read
			}
		}
		return map;
	}

	/**
	 * Adds the prefixes declared in the document (root tag first) to the map.
	 */
	public void fillInNamespaces(PrefixMap target)
	{
		for (MXMLUnitData unit : fUnits)
		{
			if (unit.isOpenTag())
				((MXMLTagData) unit).fillInNamespaces(target);
		}
	}

	/**
	 * Gets the units in document order.
	 */
	public MXMLUnitData[] getUnits()
	{
		return fUnits;
	}

	/**
	 * Gets the unit at an index, or null when the index is out of range.
	 */
	public MXMLUnitData getUnit(int i)
	{
		if (i < 0 || i >= fUnits.length)
			return null;
		return fUnits[i];
	}

	/**
	 * Replaces the units; they already carry their indices and parents.
	 */
	public void setUnits(MXMLUnitData[] units)
	{
		fUnits = units;
	}

	/**
	 * Gets the document's MXML version, never null.
	 */
	public MXMLVersion getMXMLVersion()
	{
		return fVersion;
	}

	/**
	 * Gets the document's path.
	 */
	public IPath getPath()
	{
		return fPath;
	}

	/**
	 * Tells whether units were built from tokens inserted by repair.
	 */
	public boolean isDataRepaired()
	{
		return fRepaired;
	}

	/**
	 * Gets the tag whose markup holds the offset (strictly inside, or at the end of a tag
	 * without "&gt;"), or null.
	 */
	public MXMLTagData findTagContainingOffset(int offset)
	{
		MXMLUnitData unit = findContainmentReferenceUnit(offset);
		if (unit == null || !unit.isTag())
			return null;
		MXMLTagData tag = (MXMLTagData) unit;
		if (offset < tag.getEnd() || (offset == tag.getEnd() && !tag.isTerminated()))
			return tag;
		return null;
	}

	/**
	 * Gets the last unit starting before the offset, or null.
	 */
	public MXMLUnitData findContainmentReferenceUnit(int offset)
	{
		int low = 0;
		int high = fUnits.length - 1;
		int found = -1;
		while (low <= high)
		{
			int middle = (low + high) >>> 1;
			if (fUnits[middle].getStart() < offset)
			{
				found = middle;
				low = middle + 1;
			}
			else
			{
				high = middle - 1;
			}
		}
		return found >= 0 ? fUnits[found] : null;
	}

	/** Infrastructure override. */
	public String getAdaptableName()
	{
		return "MXMLData"; //$NON-NLS-1$
	}

	/** Infrastructure override. */
	public IAdaptableNode[] getAdaptableChildren()
	{
		return fUnits;
	}

	/** Infrastructure override. */
	public String[] getAdaptableAttributes()
	{
		return new String[] {"path", "version", "repaired"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** Infrastructure override. */
	public String getAdaptableAttribute(String name)
	{
		if ("path".equals(name)) //$NON-NLS-1$
			return fPath != null ? fPath.toString() : ""; //$NON-NLS-1$
		if ("version".equals(name)) //$NON-NLS-1$
			return fVersion.getVersion();
		if ("repaired".equals(name)) //$NON-NLS-1$
			return String.valueOf(fRepaired);
		return ""; //$NON-NLS-1$
	}
}
