// Stand-in for an outside class (an ABC bytecode reader) that is not available to the code model.
// Written from its callers and the public AVM2 format specification only.
package macromedia.abc;

/**
 * Reads an ABC block: the constructor reads the header and the constant pool and records where
 * each method_info, metadata_info, instance_info/class_info and script_info starts (method bodies
 * are never read). The sub-readers then decode single entries and report them to a
 * {@link Visitor}. Every decode reads with a cursor of its own and reads the whole entry before
 * it calls back, so a callback may start another decode.
 */
public class Decoder
{
	private static final int CONSTANT_QName = 0x07;
	private static final int CONSTANT_QNameA = 0x0D;
	private static final int CONSTANT_RTQName = 0x0F;
	private static final int CONSTANT_RTQNameA = 0x10;
	private static final int CONSTANT_RTQNameL = 0x11;
	private static final int CONSTANT_RTQNameLA = 0x12;
	private static final int CONSTANT_Multiname = 0x09;
	private static final int CONSTANT_MultinameA = 0x0E;
	private static final int CONSTANT_MultinameL = 0x1B;
	private static final int CONSTANT_MultinameLA = 0x1C;
	private static final int CONSTANT_TypeName = 0x1D;

	private static final int METHOD_HAS_OPTIONAL = 0x08;
	private static final int METHOD_HAS_PARAM_NAMES = 0x80;

	private static final int INSTANCE_SEALED = 0x01;
	private static final int INSTANCE_FINAL = 0x02;
	private static final int INSTANCE_INTERFACE = 0x04;
	private static final int INSTANCE_PROTECTED_NS = 0x08;

	private static final int TRAIT_SLOT = 0;
	private static final int TRAIT_METHOD = 1;
	private static final int TRAIT_GETTER = 2;
	private static final int TRAIT_SETTER = 3;
	private static final int TRAIT_CLASS = 4;
	private static final int TRAIT_FUNCTION = 5;
	private static final int TRAIT_CONST = 6;
	private static final int ATTR_METADATA = 0x4;

	private static final int[] NO_INTS = new int[0];

	/**
	 * The constant pool.
	 */
	public ConstantPool constantPool;

	/**
	 * The method_info table.
	 */
	public MethodInfo methodInfo;

	/**
	 * The metadata_info table.
	 */
	public MetadataInfo metadataInfo;

	/**
	 * The instance_info/class_info tables.
	 */
	public ClassInfo classInfo;

	/**
	 * The script_info table.
	 */
	public ScriptInfo scriptInfo;

	private final byte[] fBytes;

	/**
	 * Reads the header and the constant pool and records the table positions.
	 */
	public Decoder(BytecodeBuffer in) throws DecoderException
	{
		fBytes = in.bytes();
		BytecodeBuffer buf = new BytecodeBuffer(fBytes, in.pos());
		buf.readU16(); // minor version
		buf.readU16(); // major version
		constantPool = new ConstantPool(buf);

		int[] methods = new int[readCount(buf)];
		for (int i = 0; i < methods.length; i++)
		{
			methods[i] = buf.pos();
			readMethod(buf, i, null);
		}
		methodInfo = new MethodInfo(methods);

		int[] metadata = new int[readCount(buf)];
		for (int i = 0; i < metadata.length; i++)
		{
			metadata[i] = buf.pos();
			readMetadata(buf, i, null);
		}
		metadataInfo = new MetadataInfo(metadata);

		int[] instances = new int[readCount(buf)];
		for (int i = 0; i < instances.length; i++)
		{
			instances[i] = buf.pos();
			readInstance(buf, null);
		}
		int[] classes = new int[instances.length];
		for (int i = 0; i < classes.length; i++)
		{
			classes[i] = buf.pos();
			buf.readU30(); // cinit
			readTraits(buf);
		}
		classInfo = new ClassInfo(instances, classes);

		int[] scripts = new int[readCount(buf)];
		for (int i = 0; i < scripts.length; i++)
		{
			scripts[i] = buf.pos();
			buf.readU30(); // init
			readTraits(buf);
		}
		scriptInfo = new ScriptInfo(scripts);
	}

	/**
	 * Reads a u30 count; each entry takes at least one byte, so a count larger than the bytes left
	 * is malformed.
	 */
	private int readCount(BytecodeBuffer buf) throws DecoderException
	{
		int count = buf.readU30();
		if (count > fBytes.length - buf.pos())
			throw new DecoderException("count " + count + " exceeds the ABC data at byte " + buf.pos());
		return count;
	}

	private int[] readU30s(BytecodeBuffer buf, int count) throws DecoderException
	{
		if (count > fBytes.length - buf.pos())
			throw new DecoderException("count " + count + " exceeds the ABC data at byte " + buf.pos());
		int[] values = new int[count];
		for (int i = 0; i < count; i++)
			values[i] = buf.readU30();
		return values;
	}

	private static int checkIndex(int index, int length, String table) throws DecoderException
	{
		if (index < 0 || index >= length)
			throw new DecoderException("bad " + table + " index " + index);
		return index;
	}

	private void readMethod(BytecodeBuffer buf, int index, Visitor visitor) throws DecoderException
	{
		int paramCount = buf.readU30();
		int returnType = buf.readU30();
		int[] paramTypes = readU30s(buf, paramCount);
		int name = buf.readU30();
		int flags = buf.readU8();
		int[] optionalValues = NO_INTS;
		int[] optionalKinds = NO_INTS;
		if ((flags & METHOD_HAS_OPTIONAL) != 0)
		{
			int count = readCount(buf);
			optionalValues = new int[count];
			optionalKinds = new int[count];
			for (int i = 0; i < count; i++)
			{
				optionalValues[i] = buf.readU30();
				optionalKinds[i] = buf.readU8();
			}
		}
		int[] paramNames = null;
		if ((flags & METHOD_HAS_PARAM_NAMES) != 0)
			paramNames = readU30s(buf, paramCount);
		if (visitor != null)
			visitor.methodInfo(index, returnType, paramTypes, name, flags, optionalValues, optionalKinds, paramNames);
	}

	private void readMetadata(BytecodeBuffer buf, int index, Visitor visitor) throws DecoderException
	{
		int name = buf.readU30();
		int count = readCount(buf);
		// all keys come first, then all values; the arrays are filled from the end
		int[] keys = new int[count];
		int[] values = new int[count];
		for (int i = 0; i < count; i++)
			keys[count - 1 - i] = buf.readU30();
		for (int i = 0; i < count; i++)
			values[count - 1 - i] = buf.readU30();
		if (visitor != null)
			visitor.metadataInfo(index, name, keys, values);
	}

	private Trait[] readInstance(BytecodeBuffer buf, Visitor visitor) throws DecoderException
	{
		int name = buf.readU30();
		int superName = buf.readU30();
		int flags = buf.readU8();
		int protectedNs = 0;
		if ((flags & INSTANCE_PROTECTED_NS) != 0)
			protectedNs = buf.readU30();
		int[] interfaces = readU30s(buf, buf.readU30());
		int iinit = buf.readU30();
		Trait[] traits = readTraits(buf);
		if (visitor != null)
		{
			visitor.startInstance(name, superName, (flags & INSTANCE_SEALED) == 0, (flags & INSTANCE_FINAL) != 0,
				(flags & INSTANCE_INTERFACE) != 0, interfaces, iinit, protectedNs);
		}
		return traits;
	}

	/**
	 * One traits_info entry.
	 */
	private static class Trait
	{
		int fName;
		int fKind;
		int fAttributes;
		int fId;
		int fIndex;
		int fType;
		int fValueKind = -1;
		int[] fMetadata = NO_INTS;
	}

	private Trait[] readTraits(BytecodeBuffer buf) throws DecoderException
	{
		Trait[] traits = new Trait[readCount(buf)];
		for (int i = 0; i < traits.length; i++)
		{
			Trait t = new Trait();
			t.fName = buf.readU30();
			int kind = buf.readU8();
			t.fKind = kind & 0x0F;
			t.fAttributes = kind >> 4;
			switch (t.fKind)
			{
				case TRAIT_SLOT:
				case TRAIT_CONST:
					t.fId = buf.readU30();
					t.fType = buf.readU30();
					t.fIndex = buf.readU30();
					if (t.fIndex != 0)
						t.fValueKind = buf.readU8();
					break;
				case TRAIT_METHOD:
				case TRAIT_GETTER:
				case TRAIT_SETTER:
				case TRAIT_CLASS:
				case TRAIT_FUNCTION:
					t.fId = buf.readU30();
					t.fIndex = buf.readU30();
					break;
				default:
					throw new DecoderException("bad trait kind " + t.fKind + " at byte " + buf.pos());
			}
			if ((t.fAttributes & ATTR_METADATA) != 0)
				t.fMetadata = readU30s(buf, buf.readU30());
			traits[i] = t;
		}
		return traits;
	}

	private void visitTraits(Trait[] traits, Visitor visitor) throws DecoderException
	{
		for (Trait t : traits)
		{
			switch (t.fKind)
			{
				case TRAIT_SLOT:
				case TRAIT_CONST:
					visitor.slotTrait(t.fKind, t.fName, t.fId, t.fType, t.fIndex, t.fValueKind, t.fAttributes, t.fMetadata);
					break;
				case TRAIT_CLASS:
					visitor.classTrait(t.fName, t.fId, t.fIndex, t.fAttributes, t.fMetadata);
					break;
				default:
					visitor.methodTrait(t.fKind, t.fName, t.fId, t.fIndex, t.fAttributes, t.fMetadata);
					break;
			}
		}
	}

	/**
	 * The constant pool: integers, unsigned integers, doubles, strings, namespaces, namespace sets
	 * and multinames. Index 0 of every pool is the implicit empty entry.
	 */
	public class ConstantPool
	{
		private final int[] fInts;
		private final long[] fUInts;
		private final double[] fDoubles;
		private final String[] fStrings;
		private final int[] fNsKinds;
		private final int[] fNsNames;
		private final int[][] fNsSets;
		private final int[] fMnKinds;
		private final int[] fMnFirst;
		private final int[] fMnSecond;
		private final int[][] fMnParams;

		ConstantPool(BytecodeBuffer buf) throws DecoderException
		{
			fInts = new int[Math.max(1, readCount(buf))];
			for (int i = 1; i < fInts.length; i++)
				fInts[i] = buf.readS32();
			fUInts = new long[Math.max(1, readCount(buf))];
			for (int i = 1; i < fUInts.length; i++)
				fUInts[i] = buf.readU32();
			fDoubles = new double[Math.max(1, readCount(buf))];
			fDoubles[0] = Double.NaN;
			for (int i = 1; i < fDoubles.length; i++)
				fDoubles[i] = buf.readDouble();
			fStrings = new String[Math.max(1, readCount(buf))];
			for (int i = 1; i < fStrings.length; i++)
				fStrings[i] = buf.readString();

			int nsCount = Math.max(1, readCount(buf));
			fNsKinds = new int[nsCount];
			fNsNames = new int[nsCount];
			for (int i = 1; i < nsCount; i++)
			{
				fNsKinds[i] = buf.readU8();
				fNsNames[i] = checkIndex(buf.readU30(), fStrings.length, "string");
			}
			fNsSets = new int[Math.max(1, readCount(buf))][];
			fNsSets[0] = NO_INTS;
			for (int i = 1; i < fNsSets.length; i++)
			{
				int[] set = readU30s(buf, buf.readU30());
				for (int ns : set)
					checkIndex(ns, nsCount, "namespace");
				fNsSets[i] = set;
			}

			int mnCount = Math.max(1, readCount(buf));
			fMnKinds = new int[mnCount];
			fMnFirst = new int[mnCount];
			fMnSecond = new int[mnCount];
			fMnParams = new int[mnCount][];
			fMnParams[0] = NO_INTS;
			for (int i = 1; i < mnCount; i++)
			{
				int kind = buf.readU8();
				fMnKinds[i] = kind;
				fMnParams[i] = NO_INTS;
				switch (kind)
				{
					case CONSTANT_QName:
					case CONSTANT_QNameA:
						fMnFirst[i] = checkIndex(buf.readU30(), nsCount, "namespace");
						fMnSecond[i] = checkIndex(buf.readU30(), fStrings.length, "string");
						break;
					case CONSTANT_RTQName:
					case CONSTANT_RTQNameA:
						fMnSecond[i] = checkIndex(buf.readU30(), fStrings.length, "string");
						break;
					case CONSTANT_RTQNameL:
					case CONSTANT_RTQNameLA:
						break;
					case CONSTANT_Multiname:
					case CONSTANT_MultinameA:
						fMnSecond[i] = checkIndex(buf.readU30(), fStrings.length, "string");
						fMnFirst[i] = checkIndex(buf.readU30(), fNsSets.length, "namespace set");
						break;
					case CONSTANT_MultinameL:
					case CONSTANT_MultinameLA:
						fMnFirst[i] = checkIndex(buf.readU30(), fNsSets.length, "namespace set");
						break;
					case CONSTANT_TypeName:
						fMnFirst[i] = buf.readU30();
						fMnParams[i] = readU30s(buf, buf.readU30());
						break;
					default:
						throw new DecoderException("bad multiname kind " + kind + " at byte " + buf.pos());
				}
			}
		}

		/**
		 * Returns string i; null for index 0.
		 */
		public String getString(int index) throws DecoderException
		{
			return fStrings[checkIndex(index, fStrings.length, "string")];
		}

		/**
		 * Returns integer constant i.
		 */
		public int getInt(int index) throws DecoderException
		{
			return fInts[checkIndex(index, fInts.length, "int")];
		}

		/**
		 * Returns unsigned integer constant i.
		 */
		public long getUInt(int index) throws DecoderException
		{
			return fUInts[checkIndex(index, fUInts.length, "uint")];
		}

		/**
		 * Returns double constant i (NaN for index 0).
		 */
		public double getDouble(int index) throws DecoderException
		{
			return fDoubles[checkIndex(index, fDoubles.length, "double")];
		}

		/**
		 * Returns the name of namespace i ("" for index 0 or an unnamed namespace).
		 */
		public String getNamespaceName(int nsIndex) throws DecoderException
		{
			String name = fStrings[fNsNames[checkIndex(nsIndex, fNsNames.length, "namespace")]];
			return name != null ? name : "";
		}

		/**
		 * Returns multiname i as a qualified name: its local name and its (first) namespace name;
		 * a TypeName gives its base name. Null for index 0.
		 */
		public QName getQName(int index) throws DecoderException
		{
			if (checkIndex(index, fMnKinds.length, "multiname") == 0)
				return null;
			MultiName mn = getMultiName(index);
			return new QName(mn.namespaceURI[0], mn.localPart);
		}

		/**
		 * Returns multiname i with all its namespaces; a TypeName gives the names of its base and
		 * the indices of its type parameters.
		 */
		public MultiName getMultiName(int index) throws DecoderException
		{
			int kind = fMnKinds[checkIndex(index, fMnKinds.length, "multiname")];
			switch (kind)
			{
				case CONSTANT_QName:
				case CONSTANT_QNameA:
					return new MultiName(kind, localName(fMnSecond[index]),
						new String[] { getNamespaceName(fMnFirst[index]) },
						new int[] { fNsKinds[fMnFirst[index]] }, NO_INTS);
				case CONSTANT_RTQName:
				case CONSTANT_RTQNameA:
					return new MultiName(kind, localName(fMnSecond[index]), new String[] { "" }, new int[] { 0 }, NO_INTS);
				case CONSTANT_Multiname:
				case CONSTANT_MultinameA:
					return nameInSet(kind, localName(fMnSecond[index]), fNsSets[fMnFirst[index]]);
				case CONSTANT_MultinameL:
				case CONSTANT_MultinameLA:
					return nameInSet(kind, "*", fNsSets[fMnFirst[index]]);
				case CONSTANT_TypeName:
				{
					int base = checkIndex(fMnFirst[index], fMnKinds.length, "multiname");
					if (fMnKinds[base] == CONSTANT_TypeName)
						throw new DecoderException("type name " + index + " has a type name as its base");
					MultiName mn = getMultiName(base);
					return new MultiName(kind, mn.localPart, mn.namespaceURI, mn.namespaceKind, fMnParams[index]);
				}
				default:
					// index 0 and the runtime-qualified names without a local name
					return new MultiName(kind, "*", new String[] { "" }, new int[] { 0 }, NO_INTS);
			}
		}

		private String localName(int stringIndex)
		{
			String name = fStrings[stringIndex];
			return name != null ? name : "*";
		}

		private MultiName nameInSet(int kind, String localPart, int[] set) throws DecoderException
		{
			if (set.length == 0)
				return new MultiName(kind, localPart, new String[] { "" }, new int[] { 0 }, NO_INTS);
			String[] names = new String[set.length];
			int[] kinds = new int[set.length];
			for (int i = 0; i < set.length; i++)
			{
				names[i] = getNamespaceName(set[i]);
				kinds[i] = fNsKinds[set[i]];
			}
			return new MultiName(kind, localPart, names, kinds, NO_INTS);
		}
	}

	/**
	 * The method_info table.
	 */
	public class MethodInfo
	{
		private final int[] fPositions;

		MethodInfo(int[] positions)
		{
			fPositions = positions;
		}

		/**
		 * Decodes method_info i and reports it to visitor.methodInfo.
		 */
		public void decode(int index, Visitor visitor) throws DecoderException
		{
			int pos = fPositions[checkIndex(index, fPositions.length, "method")];
			readMethod(new BytecodeBuffer(fBytes, pos), index, visitor);
		}
	}

	/**
	 * The metadata_info table.
	 */
	public class MetadataInfo
	{
		private final int[] fPositions;

		MetadataInfo(int[] positions)
		{
			fPositions = positions;
		}

		/**
		 * Decodes metadata_info i and reports it to visitor.metadataInfo.
		 */
		public void decode(int index, Visitor visitor) throws DecoderException
		{
			int pos = fPositions[checkIndex(index, fPositions.length, "metadata")];
			readMetadata(new BytecodeBuffer(fBytes, pos), index, visitor);
		}
	}

	/**
	 * The instance_info and class_info tables (one entry of each per class).
	 */
	public class ClassInfo
	{
		private final int[] fInstances;
		private final int[] fClasses;

		ClassInfo(int[] instances, int[] classes)
		{
			fInstances = instances;
			fClasses = classes;
		}

		/**
		 * Decodes class i: startInstance, the instance traits, startClass, then the static traits.
		 */
		public void decode(int index, Visitor visitor) throws DecoderException
		{
			checkIndex(index, fInstances.length, "class");
			Trait[] instanceTraits = readInstance(new BytecodeBuffer(fBytes, fInstances[index]), visitor);
			visitTraits(instanceTraits, visitor);
			BytecodeBuffer buf = new BytecodeBuffer(fBytes, fClasses[index]);
			int cinit = buf.readU30();
			Trait[] staticTraits = readTraits(buf);
			visitor.startClass(index, cinit);
			visitTraits(staticTraits, visitor);
		}
	}

	/**
	 * The script_info table.
	 */
	public class ScriptInfo
	{
		private final int[] fPositions;

		ScriptInfo(int[] positions)
		{
			fPositions = positions;
		}

		/**
		 * Returns the number of scripts.
		 */
		public int size()
		{
			return fPositions.length;
		}

		/**
		 * Decodes script i and reports each of its traits.
		 */
		public void decode(int index, Visitor visitor) throws DecoderException
		{
			BytecodeBuffer buf = new BytecodeBuffer(fBytes, fPositions[checkIndex(index, fPositions.length, "script")]);
			buf.readU30(); // init
			visitTraits(readTraits(buf), visitor);
		}
	}
}
