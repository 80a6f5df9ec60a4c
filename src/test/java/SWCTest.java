/*
 * Builds a SWC archive from hand-written ABC and SWF bytes, opens its folder as a project, and
 * checks what the library provides: definitions and their members, metadata, the documentation
 * comment, the timestamp from the catalog, the component mapping in both directions, and the
 * resource entries SwcManager exposes as files. A file that is not a zip must give no node, and
 * removing the library must drop its definitions, resources and mappings. Abc serves both as the
 * ABC writer and as a plain byte buffer for the SWF wrapper.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adobe.flexbuilder.codemodel.asdoc.IDocumentableDefinition;
import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IArgument;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.project.FileSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.internal.swc.SwcManager;
import com.adobe.flexbuilder.codemodel.internal.tree.SWCFileNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.junit.Test;

/**
 * Job 8: a SWC library, built here from ABC bytes, loads into the project with its definitions,
 * comments, component mappings and resource files.
 */
public class SWCTest extends CodeModelTestBase
{
	/**
	 * p.Q (extends Object, [Event(name="change")], m(a:int = 2):String, get size():int) and the
	 * package function p.f():void; a second script whose class index is out of range.
	 */
	private static byte[] abc()
	{
		// Each call appends to the method, metadata, instance, class and script tables in the
		// order the comments name. Meanwhile a.qn, a.str and a.integer add pool entries, so the
		// pool is complete only when bytes() runs.
		Abc a = new Abc();
		// methods: 0 iinit, 1 cinit, 2 m, 3 get size, 4 f, 5 script init
		a.u(6).u(0, 0, 0).b(0).u(0, 0, 0).b(0);
		a.u(1, a.qn("", "String"), a.qn("", "int"), 0).b(0x88).u(1, a.integer(2)).b(0x03).u(a.str("a"));
		a.u(0, a.qn("", "int"), 0).b(0).u(0, a.qn("", "void"), 0).b(0).u(0, 0, 0).b(0);
		a.u(1, a.str("Event"), 1, a.str("name"), a.str("change"));
		// instance and class of p.Q
		a.u(1, a.qn("p", "Q"), a.qn("", "Object")).b(0x01).u(0, 0, 2);
		a.u(a.qn("", "m")).b(0x01).u(0, 2).u(a.qn("", "size")).b(0x02).u(0, 3);
		a.u(1, 0);
		// scripts: p.Q with its metadata and p.f; then a class trait with a bad class index
		a.u(2, 5, 2, a.qn("p", "Q")).b(0x44).u(1, 0, 1, 0).u(a.qn("p", "f")).b(0x01).u(0, 4);
		a.u(5, 1, a.qn("p", "Bad")).b(0x04).u(2, 7);
		return a.u(0).bytes();
	}

	private static File writeSwc(File folder) throws Exception
	{
		ByteArrayOutputStream swf = new ByteArrayOutputStream();
		byte[] abc = abc();
		Abc tags = new Abc().b(0x00, 0x00, 0x18, 0x01, 0x00);
		// A tag header packs the tag code shifted left by 6 with a 6-bit length; 0x3F marks a
		// separate 32-bit length. (82 << 6 | 0x3F) is 5311, written as 0xBF then 0x14. The length
		// adds 8 for the four bytes of le32(1) and the four of "p/Q" with its terminator.
		tags.b((82 << 6 | 0x3F) & 0xFF, (82 << 6 | 0x3F) >> 8).le32(abc.length + 8).le32(1).b('p', '/', 'Q', 0);
		tags.body.write(abc);
		tags.b(1 << 6, 0, 0, 0);
		swf.write("FWS".getBytes(StandardCharsets.ISO_8859_1));
		swf.write(10);
		// The file length counts the 8 header bytes, the three signature bytes, the version byte
		// and this 4-byte field, plus every tag byte.
		swf.write(new Abc().le32(8 + tags.body.size()).body.toByteArray());
		swf.write(tags.body.toByteArray());
		// The catalog's mod value becomes the definition timestamp, and its component entry maps
		// the uri and the name Q to p.Q.
		String catalog = "<?xml version=\"1.0\"?><swc version=\"1.2\"><versions><flex version=\"4.6.0\"/></versions>"
				+ "<components><component className=\"p:Q\" name=\"Q\" uri=\"http://example.org/ns\"/></components>"
				+ "<libraries><library path=\"library.swf\"><script name=\"p/Q\" mod=\"1000\"/></library></libraries></swc>";
		String packages = "<apiMap><apiItemRef href=\"p.xml\"/></apiMap>";
		// packages.dita points at p.xml, whose apiDesc for p:Q becomes Q's comment description.
		String docs = "<apiPackage id=\"p\"><apiName>p</apiName><apiClassifier id=\"p:Q\"><apiName>Q</apiName>"
				+ "<apiClassifierDetail><apiDesc>Holds a value.</apiDesc></apiClassifierDetail></apiClassifier></apiPackage>";
		File swc = new File(folder, "lib.swc");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(swc)))
		{
			String[][] entries = { { "catalog.xml", catalog }, { "docs/packages.dita", packages }, { "docs/p.xml", docs },
					{ "metadata.xml", "<x/>" }, { "metadata.properties", "k=v" }, { "p/Q.png", "png" }, { "defaults.css", "Q {}" } };
			for (String[] entry : entries)
			{
				zip.putNextEntry(new ZipEntry(entry[0]));
				zip.write(entry[1].getBytes(StandardCharsets.UTF_8));
			}
			zip.putNextEntry(new ZipEntry("library.swf"));
			zip.write(swf.toByteArray());
		}
		return swc;
	}

	@Test
	public void libraryLoadsWithDefinitionsCommentsMappingsAndResources() throws Exception
	{
		File folder = Files.createTempDirectory("swcproject").toFile();
		File swc = writeSwc(folder);
		IPath swcPath = new Path(swc.getPath());
		synchronized (CMFactoryInternal.getLockObject())
		{
			Project project = fHost.openProject(folder);
			SWCFileNode node = (SWCFileNode)project.findFileNode(new FileSpecification(swc.getPath()));
			IClass q = null;
			IFunction f = null;
			List<String> names = new ArrayList<String>();
			// Anything that is not a class is cast to IFunction, and the sorted list must be
			// exactly p.Q and p.f, so the script with the out-of-range class index contributes no
			// definition.
			for (IDefinition definition : node.getAllTopLevelDefinitions(false, true))
			{
				names.add(definition.getQualifiedName());
				if (definition instanceof IClass)
					q = (IClass)definition;
				else
					f = (IFunction)definition;
			}
			Collections.sort(names);
			assertEquals(Arrays.asList("p.Q", "p.f"), names);
			assertEquals(1000, node.getDefinitionTimestamp("p.Q"));
			assertEquals("void", f.getReturnType());
			assertEquals("Object", q.getBaseClassName());
			assertEquals("change", q.getMetaTagsByName("Event")[0].getValue("name"));
			assertEquals("Holds a value.", ((IDocumentableDefinition)q).getComment().getDescription(new RecursionGuard()));

			IFunction m = (IFunction)q.getMemberByName("m", ASDefinitionFilter.createImmediateMemberFilter(q, ASDefinitionFilter.ClassificationValue.ALL, true));
			IArgument[] arguments = m.getArguments();
			assertEquals(1, arguments.length);
			assertEquals("a", arguments[0].getName());
			assertEquals("int", arguments[0].getVariableType());
			// The default value comes from the integer pool entry that m's optional parameter
			// refers to.
			assertEquals("2", arguments[0].getDefaultValue());
			assertEquals("String", m.getReturnType());
			IFunction size = (IFunction)q.getMemberByName("size", ASDefinitionFilter.createImmediateMemberFilter(q, ASDefinitionFilter.ClassificationValue.ALL, true));
			assertTrue(size.isGetter());
			assertEquals("int", size.getReturnType());

			assertEquals("p.Q", project.resolveUsingManifests(new XMLName("http://example.org/ns", "Q")));
			assertEquals(Arrays.asList(new XMLName("http://example.org/ns", "Q")), project.resolveUsingManifests("p.Q"));

			SwcManager swcs = CMFactoryInternal.getSwcManager();
			// SwcManager hands out file paths for the archive's entries; read checks that the path
			// is not null and compares the file's UTF-8 text with the entry written above.
			assertEquals("<x/>", read(swcs.getXMLPath(swcPath, "metadata.xml")));
			assertEquals("k=v", read(swcs.getPropertiesPath(swcPath, "metadata.properties")));
			assertEquals("png", read(swcs.getIconPath(swcPath, q)));
			assertEquals("Q {}", read(swcs.getCSSPath(swcPath, "defaults.css")));
			// The one SWF inside the SWC is reported under its entry name.
			IPath[] swfs = swcs.getSwfPathsForSwcsOnLibraryPath(swcPath);
			assertEquals(1, swfs.length);
			assertEquals("library.swf", swfs[0].lastSegment());
			assertNull(swcs.getXMLPath(swcPath, "other.xml"));

			// a library that is no zip gives no node
			File bad = write(folder, "bad.swc", "not a zip");
			// A file that is not a valid zip makes parseFile return null instead of a result.
			assertNull(CMFactoryInternal.getResourceHandlerManager().parseFile(new FileSpecification(bad.getPath()), false, project));

			// removing the library drops its definitions, its cached resources and its mappings
			swc.delete();
			CMFactoryInternal.getManager().fileRemoved(new FileSpecification(swc.getPath()));
			assertNull(project.findFileNode(new FileSpecification(swc.getPath())));
			assertArrayEquals(new IPath[0], swcs.getSwfPathsForSwcsOnLibraryPath(swcPath));
			assertNull(project.resolveUsingManifests(new XMLName("http://example.org/ns", "Q")));
			CMFactoryInternal.getManager().projectClosed(project.getSpecification());
		}
	}

	private static String read(IPath path) throws Exception
	{
		// A null path fails as an assertion before toFile could throw.
		assertFalse(path == null);
		return new String(Files.readAllBytes(path.toFile().toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Writes ABC: the method and later tables go to the body as written, the constant pool is
	 * collected meanwhile and written before them.
	 */
	private static class Abc
	{
		/**
		 * Receives the tables in call order; bytes() later writes the pool in front of them.
		 */
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		final List<Integer> fInts = new ArrayList<Integer>();
		final List<String> fStrings = new ArrayList<String>();
		final List<Integer> fNamespaces = new ArrayList<Integer>();
		final List<String> fNames = new ArrayList<String>();

		Abc b(int... bytes)
		{
			for (int value : bytes)
				body.write(value);
			return this;
		}

		Abc le32(int value)
		{
			// Writes the low byte first: le32(0x01020304) appends 04 03 02 01, because
			// ByteArrayOutputStream.write keeps only the low 8 bits of each int.
			return b(value, value >> 8, value >> 16, value >>> 24);
		}

		Abc u(int... values)
		{
			for (int value : values)
			{
				// Writes 7 bits per byte, low bits first, with 0x80 set on every byte except the
				// last. u(300) writes 0xAC then 0x02.
				for (; value >= 0x80; value >>>= 7)
					body.write(value & 0x7F | 0x80);
				body.write(value);
			}
			return this;
		}

		private static int index(List<?> list, Object value)
		{
			// A value already present keeps its slot, so repeated calls return the same index.
			if (!list.contains(value))
				((List<Object>)list).add(value);
			// Indices are 1-based, matching the counts of size + 1 written in bytes(): str("a") on
			// an empty pool returns 1.
			return list.indexOf(value) + 1;
		}

		int integer(int value)
		{
			return index(fInts, value);
		}

		int str(String value)
		{
			return index(fStrings, value);
		}

		/** A QName in a package namespace. */
		int qn(String uri, String name)
		{
			// The namespace is stored as the index of its URI string, and the name as the key
			// "namespace-index name-index", which bytes() splits again. On a fresh Abc, qn("p",
			// "Q") stores "1 2" and returns 1.
			int ns = index(fNamespaces, str(uri));
			return index(fNames, ns + " " + str(name));
		}

		byte[] bytes()
		{
			Abc pool = new Abc().b(16, 0, 46, 0);
			// An empty integer table is written as count 0 rather than 1; the string, namespace
			// and name counts are always size + 1.
			pool.u(fInts.isEmpty() ? 0 : fInts.size() + 1);
			for (int value : fInts)
				pool.u(value);
			// The two zeros are empty counts for the tables between the integers and the strings.
			pool.u(0, 0, fStrings.size() + 1);
			for (String value : fStrings)
			{
				byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
				pool.u(utf8.length).body.write(utf8, 0, utf8.length);
			}
			pool.u(fNamespaces.size() + 1);
			for (int name : fNamespaces)
				pool.b(0x16).u(name);
			pool.u(0, fNames.size() + 1);
			for (String name : fNames)
				pool.b(0x07).u(Integer.parseInt(name.split(" ")[0]), Integer.parseInt(name.split(" ")[1]));
			// The tables written earlier follow the pool, because their indices are only final
			// once every pool entry has been added.
			pool.body.write(body.toByteArray(), 0, body.size());
			return pool.body.toByteArray();
		}
	}
}
