/*
 * Parses MXML and FXG sources in throwaway projects and checks the tokens, the MXMLData units with
 * their offsets, and the ActionScript classes built from them, for both MXML 2006 and MXML 2009.
 * The parse helper registers a Steps listener around ResourceHandlerManager.parseFile, so a test
 * can read whatever a named parse step handed out. mainClass and member then look up the resulting
 * definitions through the project. Every test holds the CMFactoryInternal lock object across
 * parsing and querying. The last test feeds tokens from the repairing scanner straight into
 * MXMLData.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.indices.ITagInformationIndex;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLTokenTypes;
import com.adobe.flexbuilder.codemodel.internal.project.FileContentSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.FileSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.IResourceHandlerListener;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.ResourceHandlerManager;
import com.adobe.flexbuilder.codemodel.internal.tree.FileNode;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.mxml.MXML4FileNode;
import com.adobe.flexbuilder.codemodel.mxml.IMXML3Language;
import com.adobe.flexbuilder.codemodel.mxml.IMXML4Language;
import com.adobe.flexbuilder.codemodel.mxml.MXMLData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLOffsetInformation;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTagAttributeData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTagData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTextData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLUnitData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;
import com.adobe.flexbuilder.codemodel.scanner.IMXMLToken;
import com.adobe.flexbuilder.codemodel.scanner.IMXMLTokenizer;
import com.adobe.flexbuilder.codemodel.scanner.ScannerFactory;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.io.File;
import java.io.StringReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Path;
import org.junit.Test;

/**
 * Job 4: MXML tokens, MXMLData, the conversion to ActionScript for MXML 2006 and 2009, FXG files.
 */
public class MXMLTest extends CodeModelTestBase
{
	/**
	 * ActionScript source for comps.Box. Its Event metadata types the change event as comps.Box,
	 * which is the parameter type the generated change handler carries. Its label and states
	 * fields are what the label and c:states attributes in Main and Panel set.
	 */
	private static final String BOX = "package comps {\n[Event(name=\"change\", type=\"comps.Box\")]\n"
			+ "public class Box { public var label:String; public var states:Array; } }";

	/**
	 * Collects what the resource handlers hand out at each parse step.
	 */
	static class Steps implements IResourceHandlerListener
	{
		/**
		 * Keyed by step name, so a step reported twice keeps only its last data; the tests read
		 * "tokenize_mxml", "parse_mxml" and "generate".
		 */
		final Map<String, Object> fData = new HashMap<String, Object>();

		public void parsingStart(String language, String pathName)
		{
		}

		public void parsingStep(String language, String step, String pathName, Object data)
		{
			fData.put(step, data);
		}

		public void parsingEnd(String language, String pathName)
		{
		}
	}

	/**
	 * The listener is registered only for this one parseFile call and is unregistered in the
	 * finally block, so a failed assertion never leaves it attached to the shared manager. A null
	 * parse result fails the test.
	 */
	static Steps parse(Project project, File file)
	{
		Steps steps = new Steps();
		ResourceHandlerManager manager = CMFactoryInternal.getResourceHandlerManager();
		manager.registerListener(steps);
		try
		{
			assertNotNull(manager.parseFile(new FileSpecification(file.getPath()), false, project));
		}
		finally
		{
			manager.unregisterListener(steps);
		}
		return steps;
	}

	/**
	 * Returns the first IClass among the file's top-level definitions, or null if there is none; a
	 * path the project does not know gives a null node and so a NullPointerException.
	 */
	static IClass mainClass(Project project, File file)
	{
		FileNode node = (FileNode)project.findFileNodeInProject(new Path(file.getPath()));
		for (IDefinition definition : node.getAllTopLevelDefinitions(true, true))
			if (definition instanceof IClass)
				return (IClass)definition;
		return null;
	}

	static IDefinition member(IClass type, String name)
	{
		// The class itself is cast to IASNode to build the filter, so this throws
		// ClassCastException for a class definition that is not also a tree node.
		return type.getMemberByName(name, ASDefinitionFilter.createAllSymbolsFilter((IASNode)type));
	}

	@Test
	public void mxml2009() throws Exception
	{
		// The fx prefix is bound to the MXML 2009 namespace, which sets the version checked below,
		// and c maps comps.* so that c:Box resolves to comps.Box. label.over is an attribute
		// qualified by a state, and change is the Box event.
		String app = "<?xml version=\"1.0\"?>\n<s:Application xmlns:fx=\"" + IMXML4Language.NAMESPACE
				+ "\" xmlns:s=\"library://ns.example.com/s\" xmlns:c=\"comps.*\">"
				+ "<fx:Script><![CDATA[ private var n:int = 1; ]]></fx:Script>"
				+ "<s:Button id=\"b\" label=\"{n}\" label.over=\"x\"/><c:Box id=\"box\" change=\"n = 2\"></c:Box></s:Application>";
		Map<String, String> files = new HashMap<String, String>();
		files.put("views/Main.mxml", app);
		files.put("comps/Box.as", BOX);
		// Panel's states use mx.states.State from the file added below; the over state also names
		// the group hovered.
		String panel = "<c:Box xmlns:fx=\"" + IMXML4Language.NAMESPACE + "\" xmlns:c=\"comps.*\" xmlns:st=\"mx.states.*\">"
				+ "<c:states><st:State name=\"normal\"/><st:State name=\"over\" stateGroups=\"hovered\"/></c:states>"
				+ "<c:Box id=\"child\" label.over=\"hot\"/></c:Box>\n";
		files.put("views/Panel.mxml", panel);
		files.put("mx/states/State.as", "package mx.states { public class State { public var name:String; public var stateGroups:Array; } }");
		files.put("comps/OldBox.as", "package comps {\n[Alternative(replacement=\"comps.Box\", since=\"4.10.0\")]\npublic class OldBox { } }");
		Project project = openProject(files);
		File file = new File(project.getSpecification().getPath().toFile(), "views/Main.mxml");
		// The lock is held through parsing and every query, so no other code-model work
		// interleaves with the assertions.
		synchronized (CMFactoryInternal.getLockObject())
		{
			Steps steps = parse(project, file);
			@SuppressWarnings("unchecked")
			List<MXMLToken> tokens = (List<MXMLToken>)steps.fData.get("tokenize_mxml");
			// The first token is the Application open tag at its own offset, so the XML
			// declaration before it yields no token.
			assertEquals(MXMLTokenTypes.TOKEN_OPEN_TAG_START, tokens.get(0).getType());
			assertEquals("<s:Application", tokens.get(0).getText());
			assertEquals(app.indexOf("<s:"), tokens.get(0).getStart());

			MXMLData data = (MXMLData)steps.fData.get("parse_mxml");
			assertTrue(data.getMXMLVersion().isEquivalent(MXMLVersion.MXML_2009));
			MXMLUnitData[] units = data.getUnits();
			// The units in order are Application, fx:Script, the CDATA text, /fx:Script, the empty
			// Button, c:Box, /c:Box and /s:Application. A close tag takes its open tag's parent,
			// and the root's close tag has parent index -1.
			assertEquals(8, units.length);
			MXMLTagData root = (MXMLTagData)units[0];
			assertEquals("s:Application", root.getName());
			assertTrue(root.isDocumentRoot());
			// The three xmlns declarations are the root's three attributes.
			assertEquals(3, root.getAttributeDatas().length);
			MXMLTextData script = (MXMLTextData)units[2];
			assertEquals(" private var n:int = 1; ", script.getContents());
			// The contents start just past the CDATA opener, at the first character of the script
			// text.
			assertEquals(app.indexOf(" private"), script.getContentsStart());
			assertSame(units[1], script.getParentUnitData());
			assertTrue(units[3].isCloseTag());
			assertSame(root, units[3].getParentUnitData());
			MXMLTagData button = (MXMLTagData)units[4];
			assertTrue(button.isEmptyTag());
			assertSame(root, button.getParentTag());
			assertEquals("b", button.getRawAttributeValue("id"));
			assertEquals("{n}", button.getRawAttributeValue("label"));
			// Attributes keep source order (id, label, label.over), so index 2 is the
			// state-qualified one. It is split into the name label and the state over, and its
			// value starts one past the opening quote.
			MXMLTagAttributeData over = button.getAttributeDatas()[2];
			assertEquals("label", over.getName());
			assertEquals("over", over.getStateName());
			assertEquals(app.indexOf("over="), over.getStateStart());
			assertEquals(app.indexOf("\"x\"") + 1, over.getValueStart());
			// An offset inside an attribute resolves to the tag that holds it.
			assertSame(button, data.findTagContainingOffset(app.indexOf("label=")));
			assertSame(over, button.findAttributeContainingOffset(app.indexOf("over=") + 1));
			assertSame(root, units[6].getParentUnitData());
			assertEquals(-1, units[7].getParentUnitDataIndex());
			// A tag's contents end where its close tag begins.
			assertEquals(app.indexOf("</c:Box>"), ((MXMLTagData)units[5]).getContentsEnd());

			// the event attribute becomes a handler whose code keeps its MXML offset
			String as = (String)steps.fData.get("generate");
			assertTrue(as, as.contains("public class Main"));
			// The generated ActionScript puts the MXML offset of the script text between the
			// U+263A and U+263B marks, so later positions can be mapped back to the MXML.
			assertTrue(as, as.contains("\u263a" + app.indexOf(" private") + "\u263b private var n:int = 1; "));
			// The handler name joins the prefix, the tag name, a counter and the event name. Its
			// body starts with a brace, so its marked offset is one before the handler text "n =
			// 2".
			assertTrue(as, as.contains("c_Box0_change(event:comps.Box) \u263a"
					+ (app.indexOf("n = 2") - 1) + "\u263b{n = 2"));

			IClass main = mainClass(project, file);
			assertEquals("views.Main", main.getQualifiedName());
			IDefinition n = member(main, "n");
			// Name offsets of script members point into the MXML, not into the generated
			// ActionScript.
			assertEquals(app.indexOf("n:int"), n.getNameStart());
			IDefinition b = member(main, "b");
			// A member made from an id attribute starts one past the value's opening quote.
			assertEquals(app.indexOf("\"b\"") + 1, b.getNameStart());
			IVariable box = (IVariable)member(main, "box");
			assertEquals("comps.Box", box.getVariableType());
			// the class that Box replaces since 4.10 is found for MXML 2009
			IClass boxClass = mainClass(project, new File(project.getSpecification().getPath().toFile(), "comps/Box.as"));
			// The tag-information index is fetched by the key "tagInfo"; for Box under this
			// document's MXML version it reports OldBox, whose Alternative metadata names
			// comps.Box.
			IClass[] replaced = ((ITagInformationIndex)project.getIndex("tagInfo")).getReplacedClasses(boxClass, data.getMXMLVersion());
			assertEquals(1, replaced.length);
			assertEquals("comps.OldBox", replaced[0].getQualifiedName());
			// a binding and a handler refer to n at their MXML offsets
			FileNode node = (FileNode)project.findFileNodeInProject(new Path(file.getPath()));
			// One past the opening brace of {n} lands on the identifier inside the binding.
			assertEquals("n", ((IdentifierNode)node.getContainingNode(app.indexOf("{n}") + 1)).getName());
			assertEquals("n", ((IdentifierNode)node.getContainingNode(app.indexOf("n = 2"))).getName());

			// the states and the state group of a file in a package folder; a .state suffix names its state
			String panelPath = new File(file.getParentFile(), "Panel.mxml").getPath();
			MXML4FileNode states = (MXML4FileNode)project.findFileNodeInProject(new Path(panelPath));
			// Three states are counted for the two State tags, and hovered, the group, is also
			// found by name.
			assertEquals(3, states.getAllStates().length);
			assertNotNull(states.getStateByName("hovered"));
			// The offset of over= in Panel falls on the state part of label.over, and the offset
			// lookup resolves it to the same state definition the file node returns.
			assertSame(states.getStateByName("over"), new MXMLOffsetInformation(panel.indexOf("over="), new FileSpecification(panelPath)).getDefinition());

			// an fx:Definition becomes a class of its own with no syntax error
			String lib = app.replace("<fx:Script>", "<fx:Library><fx:Definition name=\"Dot\"><s:Button/></fx:Definition></fx:Library><fx:Script>");
			// FileContentSpecification parses the edited text under Main's path without writing it
			// to disk; "[]" means the error list is empty.
			assertEquals("[]", String.valueOf(((FileNode)CMFactoryInternal.getResourceHandlerManager().parseFile(
					new FileContentSpecification(lib, file.getPath()), false, project).getNode()).getErrors()));

			// a declared fx:Vector with no type leaves the script members in place
			String vector = app.replace("<fx:Script>", "<fx:Declarations><fx:Vector id=\"v\"/></fx:Declarations><fx:Script>");
			ResourceHandlerManager.ParseResult declared = CMFactoryInternal.getResourceHandlerManager().parseFile(
					new FileContentSpecification(vector, file.getPath()), false, project);
			assertNotNull(declared);
			IClass withVector = (IClass)((FileNode)declared.getNode()).getAllTopLevelDefinitions(true, true)[0];
			// The inserted declaration shifts the script, so the expected offset is taken from the
			// edited text.
			assertEquals(vector.indexOf("n:int"), member(withVector, "n").getNameStart());
		}
	}

	@Test
	public void mxml2006() throws Exception
	{
		// The mx prefix is bound to the MXML 2006 namespace, and the root tag c:Box makes
		// comps.Box the base class of the generated class.
		String app = "<c:Box xmlns:mx=\"" + IMXML3Language.NAMESPACE + "\" xmlns:c=\"comps.*\">\n"
				+ "<mx:Script><![CDATA[ public function f():void {} ]]></mx:Script>\n"
				+ "<c:Box id=\"inner\" label.over=\"x\"/>\n</c:Box>";
		Map<String, String> files = new HashMap<String, String>();
		files.put("Old.mxml", app);
		files.put("comps/Box.as", BOX);
		Project project = openProject(files);
		File file = new File(project.getSpecification().getPath().toFile(), "Old.mxml");
		synchronized (CMFactoryInternal.getLockObject())
		{
			MXMLData data = (MXMLData)parse(project, file).fData.get("parse_mxml");
			assertTrue(data.getMXMLVersion().isEquivalent(MXMLVersion.MXML_2006));
			// Unit 4 is the inner Box: the newlines between tags produce no text units, so Box,
			// Script, the CDATA text and /Script fill units 0 to 3.
			MXMLTagData inner = (MXMLTagData)data.getUnit(4);
			// 2006 names carry no state
			assertEquals("label.over", inner.getAttributeDatas()[1].getName());
			assertEquals("", inner.getAttributeDatas()[1].getStateName());

			IClass old = mainClass(project, file);
			// Old.mxml sits at the project root, so its class has no package.
			assertEquals("Old", old.getQualifiedName());
			assertEquals("comps.Box", old.getBaseClassName());
			assertEquals(app.indexOf("f()"), member(old, "f").getNameStart());
			assertEquals("comps.Box", ((IVariable)member(old, "inner")).getVariableType());
		}
	}

	@Test
	public void fxg() throws Exception
	{
		Map<String, String> files = new HashMap<String, String>();
		files.put("art/Star.fxg", "<Graphic version=\"2.0\"><Rect width=\"1\" height=\"1\"/></Graphic>");
		Project project = openProject(files);
		synchronized (CMFactoryInternal.getLockObject())
		{
			// The class takes its package from the folder art and its name from the file name.
			IClass star = mainClass(project, new File(project.getSpecification().getPath().toFile(), "art/Star.fxg"));
			assertEquals("art.Star", star.getQualifiedName());
			assertEquals("spark.core.SpriteVisualElement", star.getBaseClassName());
		}
	}

	@Test
	public void tokensRepairedIntoData() throws Exception
	{
		// The a tag lacks its closing bracket, so the text needs repair before it forms
		// well-nested tags.
		String text = "<r><a x=\"1\" </a></r>";
		synchronized (CMFactoryInternal.getLockObject())
		{
			IMXMLTokenizer plain = ScannerFactory.getMXMLScanner();
			IMXMLToken[] raw = plain.getTokens(text);
			assertFalse(plain.tokensWereRepaired());

			IMXMLTokenizer repairing = ScannerFactory.getRepairingMXMLScanner();
			IMXMLToken[] tokens = repairing.getTokens(text);
			assertTrue(repairing.tokensWereRepaired());
			// Repair adds exactly one token, a tag end at index 6, and its start of -1 shows it
			// has no place in the source.
			assertEquals(raw.length + 1, tokens.length);
			assertEquals(MXMLTokenTypes.TOKEN_TAG_END, ((MXMLToken)tokens[6]).getType());
			assertEquals(-1, ((MXMLToken)tokens[6]).getStart());

			// Arrays.copyOf with MXMLToken[].class copies the interface array into the concrete
			// type the MXMLData list constructor takes; any token of another class would raise
			// ArrayStoreException.
			MXMLToken[] copy = Arrays.copyOf(tokens, tokens.length, MXMLToken[].class);
			MXMLData data = new MXMLData(Arrays.asList(copy), repairing.getPrefixMap(), new Path("/t/T.mxml"));
			assertTrue(data.isDataRepaired());
			MXMLTagData r = (MXMLTagData)data.getUnit(0);
			MXMLTagData a = (MXMLTagData)data.getUnit(1);
			assertFalse(a.isEmptyTag());
			// The repaired a ends where the missing bracket belonged, just before the space and
			// the close tag, and it is no longer read as an empty tag.
			assertEquals(text.indexOf(" </a>"), a.getEnd());
			assertSame(r, a.getParentTag());
			assertSame(r, data.getUnit(2).getParentUnitData());
			assertEquals(-1, data.getUnit(3).getParentUnitDataIndex());
			assertEquals(text.indexOf("</r>"), r.getContentsEnd());

			// without repair an unterminated tag holds the offset at its end
			String cut = "<r><a x=\"1\"";
			data = new MXMLData(new StringReader(cut), new Path("/t/T.mxml"));
			assertFalse(data.isDataRepaired());
			// The cut text is 11 characters long. Offset 11, its end, still counts as inside the
			// unterminated a, and offset 2 lies in r. Offset 3, the first character of a, belongs
			// to no tag.
			assertSame(data.getUnit(1), data.findTagContainingOffset(cut.length()));
			assertSame(data.getUnit(0), data.findTagContainingOffset(2));
			assertNull(data.findTagContainingOffset(3));

			// whitespace after the last tag is no text unit
			assertEquals(1, new MXMLData(new StringReader("<r/>\n"), new Path("/t/T.mxml")).getUnits().length);
		}
	}
}
