/*
 * Tests file helpers on a JUnit temporary folder. They read the diffuse colours of VRML and X3D
 * models into named colour mappings and write changed colours back, copy a resource file or a
 * folder tree, and pick a free numbered file name. The mappings helper prints each mapping as
 * name=hex colour, so a whole list compares as one string.
 */
package com.xj.anylogic.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.xj.anylogic.objectmodel.elements.graphical.shapes.Object3DColorMapping;

class FileUtilsTest {

	@TempDir
	Path dir;

	/**
	 * The first material has a DEF name and the second does not, so one mapping takes its name
	 * from the file and the other gets a generated name.
	 */
	private static final String VRML = "#VRML V2.0 utf8\n"
			+ "Shape {\n"
			+ "  appearance Appearance {\n"
			+ "    material DEF Body Material { diffuseColor 1 0 0 }\n"
			+ "  }\n"
			+ "  geometry Box { }\n"
			+ "}\n"
			+ "Shape {\n"
			+ "  appearance Appearance {\n"
			+ "    material Material { diffuseColor 0 0 1 }\n"
			+ "  }\n"
			+ "  geometry Sphere { }\n"
			+ "}\n";

	private static String mappings(List<Object3DColorMapping> list) {
		StringBuilder sb = new StringBuilder();
		for (Object3DColorMapping cm : list) {
			// Every colour read in these tests has alpha 0xFF, so toHexString prints each one as
			// eight digits.
			sb.append(cm.getName()).append('=').append(Integer.toHexString(cm.getOriginalColor())).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	void readsVrmlColorMappingsAndWritesThemBackWithOneColorChanged() throws IOException {
		File wrl = dir.resolve("car.wrl").toFile();
		Files.writeString(wrl.toPath(), VRML);
		List<Object3DColorMapping> read = FileUtils.readObject3DColorMappings(wrl);
		// Unnamed materials are named by their position among the materials, so the blue second
		// one becomes <Color2>. The diffuse colour 1 0 0 becomes opaque red.
		assertEquals("Body=ffff0000 <Color2>=ff0000ff", mappings(read));

		// Only the second mapping changes; the first must be written back unchanged.
		read.get(1).setColor(0xFF00FF00);
		File out = dir.resolve("green.wrl").toFile();
		try (InputStream in = new FileInputStream(wrl); OutputStream os = new FileOutputStream(out)) {
			// The call must return true here. Both streams are closed at the end of this block,
			// before the output is read back.
			assertTrue(FileUtils.substitudeObject3DColorMappings(in, os, read));
		}
		assertEquals("Body=ffff0000 <Color2>=ff00ff00", mappings(FileUtils.readObject3DColorMappings(out)));
	}

	@Test
	void readsX3dMappingsPreferringTheMaterialDef() throws IOException {
		File x3d = dir.resolve("a.x3d").toFile();
		Files.writeString(x3d.toPath(), "<X3D><Scene><Shape DEF='S1'><Appearance>"
				+ "<Material DEF='Paint' diffuseColor='0 1 0'/></Appearance></Shape>"
				+ "<Shape><Appearance><Material diffuseColor='.5 .5 .5'/></Appearance></Shape></Scene></X3D>");
		// The material's DEF wins over the enclosing shape's DEF. A component of .5 becomes 0x7f,
		// because 0.5 times 255 is 127.5 and the fraction is dropped.
		assertEquals("Paint=ff00ff00 <Color2>=ff7f7f7f", mappings(FileUtils.readObject3DColorMappings(x3d)));
	}

	@Test
	void readsX3dColoursSeparatedByCommas() throws IOException {
		File x3d = dir.resolve("c.x3d").toFile();
		Files.writeString(x3d.toPath(), "<X3D><Scene><Shape><Appearance>"
				+ "<Material diffuseColor='0,0,1'/></Appearance></Shape></Scene></X3D>");
		// Commas between components are read like spaces, and the single unnamed material is
		// <Color1>.
		assertEquals("<Color1>=ff0000ff", mappings(FileUtils.readObject3DColorMappings(x3d)));
	}

	@Test
	void copiesAResourceIntoANewFolderAndReportsSuccess() throws IOException {
		Path src = dir.resolve("res.png");
		Files.writeString(src, "png");
		File target = dir.resolve("model/img/res.png").toFile();
		// The model/img folders do not exist yet; the copy creates them and reports true.
		assertTrue(FileUtils.copyResourceFile(target, src.toFile()));
		assertEquals("png", Files.readString(target.toPath()));
	}

	@Test
	void copiesAFolderTreeLeavingOutIgnoredNamesAndTopLevelModelFiles() throws IOException {
		Path from = dir.resolve("from");
		Files.createDirectories(from.resolve("sub/.svn"));
		Files.writeString(from.resolve("m.alp"), "top");
		Files.writeString(from.resolve("a.txt"), "a");
		Files.writeString(from.resolve("sub/n.alp"), "inner");
		Files.writeString(from.resolve("sub/.svn/x"), "x");
		Path to = dir.resolve("to");
		// The .alp file at the top level is left out, but the one in sub is copied. The .svn
		// folder is skipped through the ignore list even though it sits below the top level.
		FileUtils.copyFolderToFolder(to.toFile(), from.toFile(), ".", List.of(".svn"));
		// skip(1) drops the target root itself. Separators are normalised so the expected list
		// holds on any platform.
		assertEquals(List.of("a.txt", "sub", "sub/n.alp"), Files.walk(to).skip(1)
				.map(p -> to.relativize(p).toString().replace(File.separatorChar, '/')).sorted().toList());
	}

	@Test
	void findsTheFirstFreeNumberedFileName() throws IOException {
		Files.writeString(dir.resolve("shot.png"), "");
		Files.writeString(dir.resolve("shot1.png"), "");
		// shot.png and shot1.png are taken, so the first free name is shot2.png. A base name that
		// is still free is returned as it is, with .png appended.
		assertEquals("shot2.png", FileUtils.getFileName(dir.toString(), "shot"));
		assertEquals("other.png", FileUtils.getFileName(dir.toString(), "other"));
	}
}
