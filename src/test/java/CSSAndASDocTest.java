/*
 * Exercises two parts of the code model: the CSS model that CSSOffsetInformation.getCSSData builds
 * from a style sheet string, and the ASDoc comments that source definitions expose. The two CSS
 * tests parse one shared sheet and check offsets by searching the same text with indexOf, so the
 * model's offsets can be compared with real positions in the string. The ASDoc test opens a
 * project from an in-memory map of paths to sources, finds classes with type() and members with
 * member(), and reads comments through comment() and description(). Every test reads the model
 * only while holding CMFactoryInternal's lock object.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.adobe.flexbuilder.codemodel.asdoc.IASDocConstants;
import com.adobe.flexbuilder.codemodel.asdoc.IDefinitionComment;
import com.adobe.flexbuilder.codemodel.asdoc.IDocumentableDefinition;
import com.adobe.flexbuilder.codemodel.asdoc.ILabeledTagValue;
import com.adobe.flexbuilder.codemodel.asdoc.ITagValue;
import com.adobe.flexbuilder.codemodel.asdoc.ITypeComment;
import com.adobe.flexbuilder.codemodel.css.CSSOffsetInformation;
import com.adobe.flexbuilder.codemodel.css.ICSSData;
import com.adobe.flexbuilder.codemodel.css.ICSSDeclarationData;
import com.adobe.flexbuilder.codemodel.css.ICSSMediaData;
import com.adobe.flexbuilder.codemodel.css.ICSSMediaFeature;
import com.adobe.flexbuilder.codemodel.css.ICSSNamespaceData;
import com.adobe.flexbuilder.codemodel.css.ICSSRuleSetData;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.internal.tree.FileNode;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Path;
import org.junit.Test;

/**
 * Job 5: the CSS model (CSSData, CSSOffsetInformation). Job 6: ASDoc comments of source definitions
 * (ActionScript and MXML); the library side is covered with the SWC tests.
 */
public class CSSAndASDocTest extends CodeModelTestBase
{
	/**
	 * Shared by both CSS tests, which locate positions with indexOf; if this text is edited, each
	 * searched substring must still match first at the intended place.
	 */
	private static final String CSS = "@namespace s \"library://ns.example.com/s\"; s|Button { color: #ff0000; font-size: 12 } "
			+ "@media (min-width: 100px) { .a { b: c } }";

	@Test
	public void cssData() throws Exception
	{
		// Parsing and every query on the result stay inside the factory lock, as in each test of
		// this class.
		synchronized (CMFactoryInternal.getLockObject())
		{
			ICSSData data = CSSOffsetInformation.getCSSData(CSS, 0);
			ICSSNamespaceData[] namespaces = data.getNamespaces();
			assertEquals(1, namespaces.length);
			assertEquals("s", namespaces[0].getPrefix());
			assertEquals("library://ns.example.com/s", namespaces[0].getNamespace());
			// The namespace starts at its prefix: " s " is first found at 10, just after
			// "@namespace", so the start is 11; its end is the offset of the semicolon itself.
			assertEquals(CSS.indexOf(" s ") + 1, namespaces[0].getStart());
			assertEquals(CSS.indexOf(';'), namespaces[0].getEnd());

			ICSSRuleSetData[] rules = data.getRuleSets();
			assertEquals(2, rules.length);
			assertEquals("s|Button", rules[0].getSelector());
			assertEquals("s", rules[0].getNamespacePrefix());
			assertEquals(CSS.indexOf("s|"), rules[0].getStart());
			// A rule set ends at the offset of its closing brace, not after it.
			assertEquals(CSS.indexOf("} @"), rules[0].getEnd());
			ICSSDeclarationData color = rules[0].findDeclarationContainingOffset(CSS.indexOf("#ff"));
			assertEquals("color", color.getName());
			assertEquals("#ff0000", color.getFirstValueToken().getText());
			assertEquals(CSS.indexOf("; font"), color.getSemicolonToken().getStart());
			ICSSDeclarationData size = rules[0].findDeclarationContainingOffset(CSS.indexOf("12"));
			assertEquals("font-size", size.getName());
			// The last declaration has no semicolon, so its semicolon token is null.
			assertNull(size.getSemicolonToken());
			// With no semicolon, the declaration's range runs through the space after "12" up to
			// the offset of "}" (3 past "12") and stops there.
			assertTrue(size.contains(CSS.indexOf("12 }") + 3));
			assertFalse(size.contains(CSS.indexOf("12 }") + 4));
			assertEquals(".a", rules[1].getSelector());
			assertFalse(rules[1].hasNamespacePrefix());

			ICSSMediaData[] media = data.getMediaRules();
			assertEquals(1, media.length);
			assertEquals(CSS.indexOf("@media"), media[0].getStart());
			// The media rule ends at the offset of the sheet's final brace, which closes the media
			// block after the nested rule set's brace.
			assertEquals(CSS.lastIndexOf('}'), media[0].getEnd());
			assertEquals(CSS.indexOf("{ .a"), media[0].getLBraceToken().getStart());
			// a query that begins with a feature starts at its parenthesis
			assertEquals(CSS.indexOf("(min"), media[0].getMediaQueries()[0].getStart());
			ICSSMediaFeature feature = media[0].getMediaQueries()[0].getMediaFeatures()[0];
			assertEquals("min-width", feature.getFeatureName());
			assertEquals("100px", feature.getFeatureValue());

			// a namespace without a prefix, the default one, starts at its string
			String defaultNamespace = "@namespace \"library://ns.example.com/s\"; Button { color: red }";
			// With no prefix, the prefix is "" and the namespace's range begins at the opening
			// quote of its string.
			ICSSNamespaceData unprefixed = CSSOffsetInformation.getCSSData(defaultNamespace, 0).getNamespaces()[0];
			assertEquals("", unprefixed.getPrefix());
			assertEquals(defaultNamespace.indexOf('"'), unprefixed.getStart());
			assertTrue(unprefixed.contains(defaultNamespace.indexOf("library")));

			// offsets are moved by the adjustment
			assertEquals(CSS.indexOf("s|") + 100, CSSOffsetInformation.getCSSData(CSS, 100).getRuleSets()[0].getStart());
		}
	}

	@Test
	public void cssOffsetInformation() throws Exception
	{
		synchronized (CMFactoryInternal.getLockObject())
		{
			ICSSData data = CSSOffsetInformation.getCSSData(CSS, 0);
			// Built from an offset and the parsed data, this answers which rule set, declaration,
			// media rule and nearest token hold that offset.
			CSSOffsetInformation info = new CSSOffsetInformation(CSS.indexOf("ff0000"), data);
			assertEquals("s|Button", info.getRuleSet().getSelector());
			assertEquals("color", info.getDeclaration().getName());
			assertEquals("#ff0000", info.getClosestToken().getText());
			assertNull(info.getMediaRule());

			// between two rules
			info = new CSSOffsetInformation(CSS.indexOf("} @") + 1, data);
			// indexOf("} @") + 1 is the space after the first rule set's brace: no rule set covers
			// it and no token is reported.
			assertNull(info.getRuleSet());
			assertNull(info.getClosestToken());

			// in the media query: the media rule, no rule set
			info = new CSSOffsetInformation(CSS.indexOf("width"), data);
			// Inside the media query's parentheses the media rule is found, but no rule set, since
			// none has started yet.
			assertNull(info.getRuleSet());
			assertSame(data.getMediaRules()[0], info.getMediaRule());
			assertEquals("min-width", info.getClosestToken().getText());

			// in a rule set inside the media rule
			info = new CSSOffsetInformation(CSS.indexOf(": c") + 2, data);
			assertEquals(".a", info.getRuleSet().getSelector());
			assertEquals("b", info.getDeclaration().getName());
			// The offset is that of the value "c" (2 past ":"), yet the closest token expected is
			// the colon.
			assertEquals(":", info.getClosestToken().getText());

			// a rule set and a declaration left open hold the end of the text
			String open = "a { color: red; x: blue";
			// The offset is the text's length, 23, just past "blue"; since neither the brace nor
			// the declaration is closed, both still count as holding it.
			info = new CSSOffsetInformation(open.length(), CSSOffsetInformation.getCSSData(open, 0));
			assertEquals("a", info.getRuleSet().getSelector());
			assertEquals("x", info.getDeclaration().getName());
			assertEquals("blue", info.getClosestToken().getText());
		}
	}

	/**
	 * Looks up a member by name with a filter that admits all symbols, built from the class viewed
	 * as an AST node.
	 */
	private static IDefinition member(IClass type, String name)
	{
		return type.getMemberByName(name, ASDefinitionFilter.createAllSymbolsFilter((IASNode)type));
	}

	/**
	 * Resolves the path under the project folder to its file node and returns the first top-level
	 * definition that is a class, or null when the file has none.
	 */
	private static IClass type(Project project, File folder, String path)
	{
		FileNode node = (FileNode)project.findFileNodeInProject(new Path(new File(folder, path).getPath()));
		for (IDefinition definition : node.getAllTopLevelDefinitions(true, true))
			if (definition instanceof IClass)
				return (IClass)definition;
		return null;
	}

	/**
	 * Only for definitions that can carry documentation; any other kind fails the cast.
	 */
	private static IDefinitionComment comment(IDefinition definition)
	{
		return ((IDocumentableDefinition)definition).getComment();
	}

	/**
	 * A fresh RecursionGuard is used for each call, so no state carries over between lookups.
	 */
	private static String description(IDefinition definition)
	{
		return comment(definition).getDescription(new RecursionGuard());
	}

	@Test
	public void asdocOfSourceDefinitions() throws Exception
	{
		Map<String, String> files = new HashMap<String, String>();
		// Covers an event metadata comment, param/return/private tags, @copy, an undocumented
		// method, a documented getter with an undocumented setter, and a lone getter.
		files.put("p/Calc.as", "package p\n{\n\t/** Dispatched on change. */\n\t[Event(name=\"change\", type=\"flash.events.Event\")]\n"
				+ "\t/**\n\t * A calculator.\n\t */\n\tpublic class Calc\n\t{\n"
				+ "\t\t/**\n\t\t * Sums.\n\t\t * @param a first\n\t\t * @param b second\n\t\t * @return the sum\n\t\t * @private\n\t\t */\n"
				+ "\t\tpublic function sum(a:int, b:int):int { return a + b; }\n"
				+ "\t\t/** Clears. @return nothing */\n\t\tpublic function clear():void {}\n"
				+ "\t\t/** @copy #sum() */\n\t\tpublic function twin(a:int, b:int):int { return 0; }\n"
				+ "\t\tpublic function plain():void {}\n"
				+ "\t\t/** The value. @return it */\n\t\tpublic function get v():int { return 0; }\n"
				+ "\t\tpublic function set v(x:int):void {}\n"
				+ "\t\t/** Read only. */\n\t\tpublic function get r():int { return 0; }\n\t}\n}\n");
		// An undocumented override, plus an override whose @inheritDoc pulls in the base comment.
		files.put("p/Sub.as", "package p\n{\n\tpublic class Sub extends Calc\n\t{\n"
				+ "\t\toverride public function sum(a:int, b:int):int { return 0; }\n"
				+ "\t\t/** Own. @inheritDoc */\n\t\toverride public function clear():void {}\n\t}\n}\n");
		files.put("p/Quote.as", "package p\n{\n\t/** Doc. @see \" */\n\tpublic class Quote\n\t{\n\t}\n}\n");
		// The "<!---" comment documents the child tag, whose id turns it into a member named
		// "part".
		files.put("p/View.mxml", "<c:Calc xmlns:c=\"p.*\">\n\t<!--- The part. -->\n\t<c:Sub id=\"part\"/>\n</c:Calc>");
		Project project = openProject(files);
		// The project's folder on disk, used to build the paths that type() resolves.
		File folder = project.getSpecification().getPath().toFile();
		synchronized (CMFactoryInternal.getLockObject())
		{
			IClass calc = type(project, folder, "p/Calc.as");
			assertEquals("A calculator.", description(calc));
			IDefinition sum = member(calc, "sum");
			assertTrue(((IDocumentableDefinition)sum).hasExplicitComment());
			IDefinitionComment comment = comment(sum);
			assertEquals("Sums.", comment.getDescription(new RecursionGuard()));
			ITagValue[] params = comment.getTagByName(IASDocConstants.PARAM).getValues();
			assertEquals(2, params.length);
			assertEquals("a", ((ILabeledTagValue)params[0]).getLabel());
			assertEquals("first", params[0].getValue());
			assertEquals("the sum", comment.getTagByName(IASDocConstants.RETURN).getValue().getValue());
			assertNotNull(comment.getTagByName(IASDocConstants.PRIVATE));
			assertFalse(comment.isInherited());

			// a void function drops its return text
			assertEquals("Clears.", description(member(calc, "clear")));
			assertNull(comment(member(calc, "clear")).getTagByName(IASDocConstants.RETURN));

			// @copy takes the description and the parameters of its target, not the other tags
			comment = comment(member(calc, "twin"));
			assertEquals("Sums.", comment.getDescription(new RecursionGuard()));
			assertEquals(2, comment.getTagByName(IASDocConstants.PARAM).getValues().length);
			assertNull(comment.getTagByName(IASDocConstants.PRIVATE));

			IDefinition plain = member(calc, "plain");
			assertFalse(((IDocumentableDefinition)plain).hasExplicitComment());
			assertNull(description(plain));

			// a setter without a comment takes its getter's; accessors lose the return text and a
			// lone getter is marked read-only
			int accessors = 0;
			// ++accessors is at least 1 once evaluated, so every member named "v" is checked; the
			// count then shows that both the getter and the setter were found.
			for (IDefinition accessor : calc.getAllMembers(ASDefinitionFilter.createAllSymbolsFilter((IASNode)calc)))
				if (accessor.getName().equals("v") && ++accessors > 0)
				{
					assertEquals("The value.", description(accessor));
					assertNull(comment(accessor).getTagByName(IASDocConstants.RETURN));
				}
			assertEquals(2, accessors);
			// Only the getter without a setter gets the read-only accessor tag; whichever "v"
			// accessor member() returns has none.
			assertNotNull(comment(member(calc, "r")).getTagByName(IASDocConstants.ACCESSOR_READ));
			assertNull(comment(member(calc, "v")).getTagByName(IASDocConstants.ACCESSOR_READ));

			// an override without a comment, and a class without one, inherit their base's
			IClass sub = type(project, folder, "p/Sub.as");
			IDefinition subSum = member(sub, "sum");
			// The override has no comment of its own, yet its description comes from the base
			// method and is marked inherited.
			assertFalse(((IDocumentableDefinition)subSum).hasExplicitComment());
			assertEquals("Sums.", description(subSum));
			assertTrue(comment(subSum).isInherited());
			assertEquals("A calculator.", description(sub));
			// @inheritDoc merges the base's text in after the override's own
			assertEquals("Own.<br/>Clears.", description(member(sub, "clear")));

			// the class comment keeps its metadata comments after members' and subclasses' comments were read
			assertEquals("A calculator.", description(calc));
			// The first Event metadata comment of the class, read after the member and subclass
			// lookups above.
			assertEquals("Dispatched on change.", ((ITypeComment)comment(calc)).getMetaTagComment("Event")[0].getDescription(new RecursionGuard()));

			// a @see of a lone quote is an empty text
			comment = comment(type(project, folder, "p/Quote.as"));
			assertEquals("Doc.", comment.getDescription(new RecursionGuard()));
			// The @see value holds only a quote, and the comment yields an empty string for it.
			assertEquals("", comment.getTagByName(IASDocConstants.SEE).getValue().getValue());

			// an MXML comment documents the member its tag declares
			IClass view = type(project, folder, "p/View.mxml");
			// The comment placed before the child tag becomes the description of the member that
			// tag declares.
			assertEquals("The part.", description(member(view, "part")));
		}
	}
}
