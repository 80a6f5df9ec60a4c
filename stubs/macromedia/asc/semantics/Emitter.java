// Stand-in for an outside class (a code emitter) that is not available to the code model.
// Written from its callers only; decoding emits nothing.
package macromedia.asc.semantics;

/**
 * Code emitter; holds nothing here.
 */
public class Emitter
{
}
