// Stand-in for an outside type (an ABC bytecode reader) that is not available to the code model.
// Written from its callers and the public AVM2 format specification only.
package macromedia.abc;

/**
 * Receives what the sub-readers of a {@link Decoder} decode. Every index is an index into the
 * constant pool (names, strings, namespaces) or into the decoder's tables (methods, classes,
 * metadata). A callback may start another decode on the same decoder.
 */
public interface Visitor
{
	/**
	 * An instance_info: name and super name multinames, flags, interface multinames (may be null),
	 * the index of the instance initialiser method and the protected namespace (0 when none).
	 */
	void startInstance(int nameID, int superNameID, boolean isDynamic, boolean isFinal, boolean isInterface,
		int[] interfaceIDs, int iinitID, int protectedNamespace) throws DecoderException;

	/**
	 * The class_info of class classID starts; the static traits follow.
	 */
	void startClass(int classID, int cinitID) throws DecoderException;

	/**
	 * A method_info: return type and parameter type multinames, name string, flags, the optional
	 * values (constant indices and kinds, empty without HAS_OPTIONAL) and the parameter name strings
	 * (null without HAS_PARAM_NAMES).
	 */
	void methodInfo(int index, int returnTypeID, int[] paramTypeIDs, int nameID, int flags,
		int[] optionalValueIDs, int[] optionalValueKinds, int[] paramNameIDs) throws DecoderException;

	/**
	 * A metadata_info: name string and its items. Key 0 means a keyless value. The arrays hold the
	 * items in reverse stream order (the last element is the first item).
	 */
	void metadataInfo(int index, int nameID, int[] keyIDs, int[] valueIDs) throws DecoderException;

	/**
	 * A Slot (0) or Const (6) trait. valueKind is -1 when valueID is 0. attributes is the upper
	 * nibble of the kind byte; metadataIDs is empty when the trait has no metadata.
	 */
	void slotTrait(int kind, int nameID, int slotID, int typeID, int valueID, int valueKind, int attributes,
		int[] metadataIDs) throws DecoderException;

	/**
	 * A Method (1), Getter (2), Setter (3) or Function (5) trait; for Function, dispID is the slot id.
	 */
	void methodTrait(int kind, int nameID, int dispID, int methodID, int attributes, int[] metadataIDs)
		throws DecoderException;

	/**
	 * A Class (4) trait.
	 */
	void classTrait(int nameID, int slotID, int classID, int attributes, int[] metadataIDs) throws DecoderException;
}
