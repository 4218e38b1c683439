package com.xj.anylogic.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

/**
 * Utility class to create ZIP archive from files and folder.
 * 
 */
public class ZipUtils {
	/**
	 * Kept static so the recursive helpers can read it; it holds the value given by the most
	 * recent call.
	 */
	private static boolean excludeVcsFolders = false;
	private final static List<String> ignoredFolderNames = new ArrayList<String>();
	
	static {
		ignoredFolderNames.add("CVS");
		ignoredFolderNames.add(".svn");
	}
	
	/**
	 * Copies specified folder in the new zip file.
	 * 
	 *  @param folderPath String Folder path
	 *  @param zipName String ZIP archive name
	 *  @return newly created {@link File} object
	 */
	public static File addFolderToZip(String folderPath, String zipName) {
		return addFolderToZip(folderPath, zipName, false);
	}

	/**
	 * Copies specified folder in the new zip file, created in a new temporary directory.
	 * 
	 *  @param folderPath String Folder path
	 *  @param zipName String ZIP archive name
	 *  @param excludeVcsFolders boolean Flag if VCS folders should be excluded from the result file.
	 *  @return newly created {@link File} object
	 */
	public static synchronized File addFolderToZip(String folderPath, String zipName, boolean excludeVcsFolders) {
		try {
			File folder = new File(folderPath);
			if (!folder.isDirectory())
				throw new IllegalArgumentException("Not a folder!");
			ZipUtils.excludeVcsFolders = excludeVcsFolders;
			File[] files = folder.listFiles();
			
			File tempDir = FileUtils.createTempDirectory();
			String zipFilePath = tempDir.getCanonicalPath() + File.separatorChar + zipName;
			File zipFile = new File(zipFilePath);
			ZipArchiveOutputStream stream = new ZipArchiveOutputStream(new FileOutputStream(zipFile));
			try {
				addFilesToZip(stream, folder, files);
				stream.flush();
			} finally {
				stream.close();
			}
			return zipFile;
		} catch (IOException e) {
			// IOException leaves unchecked, so callers see it without a throws clause.
			throw sneakyThrow(e);
		}
	}

	/**
	 * Copies specified files in the new zip file, created in a new temporary directory.
	 * 
	 * @param rootFolderPath String Root folder path. All the paths of specified files will be written into zip file without this part.
	 *  @param zipName String ZIP archive name
	 * @param files Files and folders to add to the archive
	 * @param excludeVcsFolders boolean Flag if VCS folders should be excluded from the result file.
	 * @return newly created {@link File} object
	 */
	public static synchronized File addFolderToZip(String rootFolderPath, String zipName, File[] files, boolean excludeVcsFolders) {
		try {
			File rootFolder = new File(rootFolderPath);
			if (!rootFolder.isDirectory())
				throw new IllegalArgumentException("Not a folder!");
			ZipUtils.excludeVcsFolders = excludeVcsFolders;

			File tempDir = FileUtils.createTempDirectory();
			String zipFilePath = tempDir.getCanonicalPath() + File.separatorChar + zipName;
			File zipFile = new File(zipFilePath);
			ZipArchiveOutputStream stream = new ZipArchiveOutputStream(new FileOutputStream(zipFile));
			try {
				addFilesToZip(stream, rootFolder, files);
				stream.flush();
			} finally {
				stream.close();
			}
			return zipFile;
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

		
	private static void addFilesToZip(ZipArchiveOutputStream stream, File rootFolder, File[] files) throws IOException {
		for (File file : files) {
			// Anything that is not a plain file is treated as a folder and walked.
			if (file.isFile()) {
				addFileToZip(stream, rootFolder, file);
			} else {
				addSubfolderToZip(stream, rootFolder, file);
			}
		}
	}

	/**
	 * Recursively add all files from folder subtree.
	 * 
	 * @param stream {@link ZipArchiveOutputStream} Stream to write files to
	 * @param rootFolder {@link File} Models root folder (top of the folders tree)
	 * @param folder {@link File} File object of the folder containing new files
	 * @throws IOException 
	 */
	private static void addSubfolderToZip(ZipArchiveOutputStream stream, File rootFolder, File folder) throws IOException {
		// VCS folders are matched by name at any depth; files with those names are still added.
		if (excludeVcsFolders && ignoredFolderNames.contains(folder.getName()))
			return;
		
		File[] files = folder.listFiles();
		// Only files become entries, so empty folders do not appear in the archive.
		for (File file : files) {
			if (file.isFile())
				addFileToZip(stream, rootFolder, file);
			else 
				addSubfolderToZip(stream, rootFolder, file);
		}
	}
	
	/**
	 * Adds file to ZIP archive
	 * 
	 * @param stream {@link ZipArchiveOutputStream} ZIP archive output stream
	 * @param rootFolder {@link File} Root folder the entry path is made relative to
	 * @param file {@link File} File object of the file to attach to archive
	 * @throws IOException 
	 */
	private static void addFileToZip(ZipArchiveOutputStream stream, File rootFolder, File file) throws IOException {
	    FileInputStream in = new FileInputStream(file);
	    try {
	    	writeEntry(stream, RelativePath.getRelativePath(rootFolder, file), in);
	    } finally {
	        in.close();
	    }
	}
	
	/**
	 * Copies until read reports the end. When in is an archive input stream, that is the end of
	 * the current entry. The caller keeps ownership of in, and this method does not close it.
	 */
	private static void writeEntry(ZipArchiveOutputStream stream, String entryPath, InputStream in) {
		byte[] buffer = new byte[1024];
		try {
			// The new entry takes only the name, so timestamps and other entry metadata are not
			// carried over.
			stream.putArchiveEntry(new ZipArchiveEntry(entryPath));
			int length;
			while ((length = in.read(buffer)) > 0) {
				stream.write(buffer, 0, length);
			}
			stream.closeArchiveEntry();
		} catch (IOException ex) {
			throw sneakyThrow(ex);
		}
	}
	
	/**
	 * Writes to zipFileNew only the entries whose names are in entries; names must match the
	 * stored entry path exactly.
	 */
	public static void retainFilesInZip(File zipFile, File zipFileNew, Set<String> entries) {
		try {
			ZipArchiveInputStream zis = new ZipArchiveInputStream(new FileInputStream(zipFile));
			try {
				ZipArchiveOutputStream zos = new ZipArchiveOutputStream(new FileOutputStream(zipFileNew));
				try {
					ArchiveEntry ze = null;
					while ((ze = zis.getNextEntry()) != null) {
						if (entries.contains(ze.getName())) {
							writeEntry(zos, ze.getName(), zis);
						}
					}
				} finally {
					zos.close();
				}
			} finally {
				zis.close();
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * Writes to zipFileNew every entry whose name is not in entries.
	 */
	public static void removeFilesFromZip(File zipFile, File zipFileNew, Set<String> entries) {
		try {
			ZipArchiveInputStream zis = new ZipArchiveInputStream(new FileInputStream(zipFile));
			try {
				ZipArchiveOutputStream zos = new ZipArchiveOutputStream(new FileOutputStream(zipFileNew));
				try {
					ArchiveEntry ze = null;
					while ((ze = zis.getNextEntry()) != null) {
						if (!entries.contains(ze.getName())) {
							writeEntry(zos, ze.getName(), zis);
						}
					}
				} finally {
					zos.close();
				}
			} finally {
				zis.close();
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}
	
	
	
	public static void main(String[] args) {
		try {
			ZipUtils.addFolderToZip("C:\\DataBase", "model.zip");
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static void extractToFolder(File zipFile, File folder) {
		try {
			ZipArchiveInputStream zis = new ZipArchiveInputStream(new FileInputStream(zipFile));
			try {
				byte[] data = new byte[8192];
				// The trailing separator keeps a sibling such as "/out2" from passing the prefix
				// check for "/out".
				String folderPath = folder.getCanonicalPath() + File.separator;
				ArchiveEntry ze = null;
				while ((ze = zis.getNextEntry()) != null) {
					File entryFile = new File(folder, ze.getName());
					// skip entries that would be written outside the target folder
					if (!entryFile.getCanonicalPath().startsWith(folderPath)) {
						continue;
					}
					if (ze.isDirectory()) {
						entryFile.mkdirs();
						continue;
					}
					// An existing file is removed before it is written again.
					if (entryFile.exists()) {
						entryFile.delete();
					}
					
					entryFile.getParentFile().mkdirs();
					FileOutputStream fos = new FileOutputStream(entryFile);
					try {
						int ln;
						// Reads stop at the end of the current entry, so each file receives only
						// its own data.
						while ((ln = zis.read(data)) > 0) {
							fos.write(data, 0, ln);
						}
					} finally {
						fos.close();
					}
				}
			} finally {
				zis.close();
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Rethrows the given exception unchanged without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}

}
