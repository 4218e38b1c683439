/*
 * Round-trip tests for ZipUtils in a JUnit temporary folder: a small model folder is zipped,
 * filtered or extracted, and results are compared as maps from '/'-separated relative path to file
 * text. Two tests build archives by hand with Commons Compress, one with an entry that climbs out
 * of the target folder and one with an explicit folder entry. addFolderToZip gets only a file
 * name, and later steps use the File it returns.
 */
package com.xj.anylogic.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipUtilsTest {

	/**
	 * JUnit injects a new temporary folder before each test and deletes it afterwards.
	 */
	@TempDir
	Path dir;

	private static void write(Path file, String text) throws IOException {
		// Creates missing parent folders so nested paths like img/deep/x.txt can be written in one
		// call.
		Files.createDirectories(file.getParent());
		Files.writeString(file, text);
	}

	/** Relative path (with '/') to content of every file under root. */
	private static TreeMap<String, String> tree(Path root) throws IOException {
		TreeMap<String, String> result = new TreeMap<>();
		try (Stream<Path> files = Files.walk(root)) {
			// A Stream has no for-each, so its iterator method reference is cast to Iterable; only
			// regular files are kept, so folders themselves never become keys.
			for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				// Separators become '/' so keys match zip entry names such as img/pic.txt on every
				// platform.
				result.put(root.relativize(p).toString().replace(File.separatorChar, '/'), Files.readString(p));
			}
		}
		return result;
	}

	/**
	 * Files at depths zero, one and two, so zipping has to recurse into subfolders.
	 */
	private Path modelFolder() throws IOException {
		Path model = dir.resolve("model");
		write(model.resolve("model.alp"), "<model/>");
		write(model.resolve("img/pic.txt"), "picture");
		write(model.resolve("img/deep/x.txt"), "x");
		return model;
	}

	@Test
	void zipsAFolderWithSubfoldersAndExtractsItBackUnchanged() throws IOException {
		Path model = modelFolder();
		File zip = ZipUtils.addFolderToZip(model.toString(), "model.zip");
		File out = dir.resolve("out").toFile();
		ZipUtils.extractToFolder(zip, out);
		assertEquals(tree(model), tree(out.toPath()));
	}

	@Test
	void keepsOrRemovesEntriesByExactPath() throws IOException {
		File zip = ZipUtils.addFolderToZip(modelFolder().toString(), "model.zip");
		File kept = dir.resolve("kept.zip").toFile();
		File rest = dir.resolve("rest.zip").toFile();
		// pic.txt names no full entry path, so only img/pic.txt survives, which shows matching is
		// by whole path and not by file name.
		ZipUtils.retainFilesInZip(zip, kept, Set.of("img/pic.txt", "pic.txt"));
		ZipUtils.removeFilesFromZip(zip, rest, Set.of("img/pic.txt"));
		ZipUtils.extractToFolder(kept, dir.resolve("k").toFile());
		ZipUtils.extractToFolder(rest, dir.resolve("r").toFile());
		assertEquals(Set.of("img/pic.txt"), tree(dir.resolve("k")).keySet());
		// Removing img/pic.txt leaves exactly the other two files.
		assertEquals(Set.of("model.alp", "img/deep/x.txt"), tree(dir.resolve("r")).keySet());
	}

	@Test
	void leavesOutVcsFoldersAtAnyDepthOnlyWhenAsked() throws IOException {
		Path model = modelFolder();
		write(model.resolve("img/.svn/entries"), "svn");
		write(model.resolve("CVS/Root"), "cvs");
		// A regular file named CVS must be kept; only the .svn and CVS folders are left out when
		// asked.
		write(model.resolve("img/CVS"), "a file named CVS");
		ZipUtils.extractToFolder(ZipUtils.addFolderToZip(model.toString(), "a.zip", true), dir.resolve("a").toFile());
		ZipUtils.extractToFolder(ZipUtils.addFolderToZip(model.toString(), "b.zip", false), dir.resolve("b").toFile());
		assertEquals(Set.of("model.alp", "img/pic.txt", "img/deep/x.txt", "img/CVS"), tree(dir.resolve("a")).keySet());
		// With the flag false nothing is left out, so the extracted tree equals the source
		// including both VCS folders.
		assertEquals(tree(model), tree(dir.resolve("b")));
	}

	@Test
	void extractSkipsEntriesThatLeaveTheTargetFolder() throws IOException {
		File zip = dir.resolve("evil.zip").toFile();
		try (ZipArchiveOutputStream zos = new ZipArchiveOutputStream(new FileOutputStream(zip))) {
			// The first name climbs out of out into its sibling out2.
			for (String name : new String[] { "../out2/evil.txt", "ok.txt" }) {
				zos.putArchiveEntry(new ZipArchiveEntry(name));
				zos.write(name.getBytes(StandardCharsets.UTF_8));
				zos.closeArchiveEntry();
			}
		}
		ZipUtils.extractToFolder(zip, dir.resolve("out").toFile());
		assertTrue(Files.exists(dir.resolve("out/ok.txt")));
		// The escaping entry is skipped without stopping extraction, since ok.txt, written after
		// it, still appears.
		assertFalse(Files.exists(dir.resolve("out2")));
	}

	@Test
	void extractsArchivesThatListTheirFolders() throws IOException {
		File zip = dir.resolve("dirs.zip").toFile();
		try (ZipArchiveOutputStream zos = new ZipArchiveOutputStream(new FileOutputStream(zip))) {
			// A folder entry with a trailing slash and no data; img has to become a folder for
			// pic.txt to be written under it.
			zos.putArchiveEntry(new ZipArchiveEntry("img/"));
			zos.closeArchiveEntry();
			zos.putArchiveEntry(new ZipArchiveEntry("img/pic.txt"));
			zos.write("picture".getBytes(StandardCharsets.UTF_8));
			zos.closeArchiveEntry();
		}
		ZipUtils.extractToFolder(zip, dir.resolve("out").toFile());
		assertEquals("picture", Files.readString(dir.resolve("out/img/pic.txt")));
	}
}
