package com.xj.anylogic.util;

import java.io.File;

/**
 * Path of a file relative to a root folder, as an archive entry name.
 */
public class RelativePath {

	/**
	 * Returns the path of file relative to root with '/' as the separator, whatever the platform.
	 */
	public static String getRelativePath(File root, File file) {
		return root.getAbsoluteFile().toPath().normalize()
				.relativize(file.getAbsoluteFile().toPath().normalize())
				.toString().replace(File.separatorChar, '/');
	}
}
