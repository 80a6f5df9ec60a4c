// Stand-in for an outside class (an ABC bytecode reader) that is not available to the code model.
// Written from its callers and the public AVM2 format specification only.
package macromedia.abc;

/**
 * A decoded multiname of the constant pool: a local name and the namespaces it may live in.
 */
public class MultiName
{
	/**
	 * Multiname kind byte (0 for the implicit entry 0).
	 */
	public int kind;

	/**
	 * The local name; "*" when the multiname has none.
	 */
	public String localPart;

	/**
	 * Namespace names in file order; never empty ({""} when there is none).
	 */
	public String[] namespaceURI;

	/**
	 * Namespace kinds, parallel to namespaceURI (0 when unknown).
	 */
	public int[] namespaceKind;

	/**
	 * Multiname indices of the type parameters of a TypeName (e.g. Vector.&lt;T&gt;); empty otherwise.
	 */
	public int[] typeParameters;

	/**
	 * Creates a decoded multiname.
	 */
	public MultiName(int kind, String localPart, String[] namespaceURI, int[] namespaceKind, int[] typeParameters)
	{
		this.kind = kind;
		this.localPart = localPart;
		this.namespaceURI = namespaceURI;
		this.namespaceKind = namespaceKind;
		this.typeParameters = typeParameters;
	}
}
