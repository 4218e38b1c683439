package com.xj.anylogic.util;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.engine.internal.presentation.SharedUtils;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Object3DColorMapping;
import com.xj.anylogic.diagram.UiMessages;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.FileImageInputStream;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.PlatformUI;

public class FileUtils {

	/**
	 * Copies content from file <code>srcFile</code> to file <code>destFile</code>.
	 * Creates parent directory of <code>destFile</code> if necessary.
	 * @param srcFile the file to copy bytes from.
	 * @param destFile the file to copy bytes to.
	 * @throws IOException in case of an I/O error (thrown undeclared).
	 */
	public static void copyFile(File destFile, File srcFile) {
		try {
			// Parent folders are created only for a new destination; an existing destination is
			// overwritten in place.
			if (!destFile.exists()) {
				destFile.getParentFile().mkdirs();
			}
			FileChannel iChannel = null;
			FileChannel oChannel = null;
			try {
				// Opening the output stream truncates an existing destination, so it ends up
				// holding only the source's bytes.
				iChannel = new FileInputStream(srcFile).getChannel();
				oChannel = new FileOutputStream(destFile).getChannel();
				oChannel.transferFrom(iChannel, 0, iChannel.size());
			} finally {
				// Both channels are closed even when the transfer throws, the input one first.
				if (iChannel != null) {
					iChannel.close();
				}
				if (oChannel != null) {
					oChannel.close();
				}
			}

		} catch (IOException e) {
			// The IOException itself leaves undeclared, not wrapped; callers that need it must
			// catch Exception, as copyResourceFile does.
			throw sneakyThrow(e);
		}
	}

	/**
	 * Copies the content of folder at path {@param target}/{@param workingFolder} into the folder
	 * {@param source}/{@param workingFolder}, which is created if necessary. 
	 * @param source destination path
	 * @param target path to copy from
	 * @param workingFolder subfolder
	 * @param filesToIgnore names of files and folders that are not copied 
	 */
	public static void copyFolderToFolder(File source, final File target, 
			final String workingFolder, final List<String> filesToIgnore) {
		// Accepted names are recorded by the base filter and read back below through
		// getFilenamesToCopy.
		CustomFilenameFilter filter = new CustomFilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				if (filesToIgnore.contains(name)) {
					return false;
				}
				// model files are not copied from the top level folder
				if (".".equals(workingFolder) && name.toLowerCase().endsWith(".alp")) {
					return false;
				}
				return super.accept(dir, name);
			}
		};

		// srcFolder is the folder written to and dstFolder the one read from, following the
		// swapped roles of source and target.
		File srcFolder = new File(source, workingFolder);
		File dstFolder = new File(target, workingFolder);

		if (!srcFolder.exists())
			srcFolder.mkdirs();
		// The loop relies on filenames[i] naming files[i], that is, on the filter recording
		// accepted names in the order listFiles returns them.
		File[] files = dstFolder.listFiles(filter);
		String[] filenames = filter.getFilenamesToCopy();
		for (int i = 0; i < files.length; ++i) {
			// Subfolders recurse with their own name as workingFolder, so .alp files below the top
			// level are copied.
			if (files[i].isFile())
				copyFile(new File(srcFolder, filenames[i]), files[i]);
			else
				copyFolderToFolder(srcFolder, dstFolder, filenames[i], filesToIgnore);
		}
	}

	/**
	 * Returns true when the target is the resource itself, the resource was copied, or the user
	 * confirmed overwriting an existing target. It opens dialogs, so it needs the workbench UI thread.
	 */
	public static boolean copyResourceFile(File targetPath, File resourcePath) {
		boolean ok = false;
		if (resourcePath.exists() ) {
			// Copying a file onto itself is skipped and counts as success.
			if (!targetPath.equals(resourcePath) ){
				boolean proceed = true;
				if (targetPath.exists() ) {
					proceed = MessageDialog.openQuestion(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), UiMessages.overwriteTitle, String.format(UiMessages.overwriteMessage, targetPath.getName() ) );
					if (proceed) {
						ok = true;
					}
				}
				if (proceed) {
					try {
						// Runtime exceptions pass through unchanged; only the IOException that
						// copyFile throws undeclared ends in the error dialog.
						copyFile(targetPath, resourcePath);
						ok = true;
					} catch (RuntimeException e) {
						throw e;
					} catch (Exception e) {
						// copyFile throws its IOException undeclared
						ErrorHandlingUtils.showErrorDialog(AnyLogicCorePlugin.getDefault(), UiMessages.copyErrorTitle, e);
					}
				}
			} else {
				ok = true;
			}
			
		} else {
			MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), UiMessages.overwriteTitle, UiMessages.fileNotFoundMessage + resourcePath.getAbsolutePath());
		}
		return ok;
	}

	public static String makeAbsoluteFileName(String editorDefinedName, final Model model) {
		if (model == null || editorDefinedName == null || editorDefinedName.length() == 0) {
			return editorDefinedName;
		}
		// For example, "img/a.png" becomes the absolute path of img/a.png inside the model folder.
		return new File(model.getModelFolder(), editorDefinedName).getAbsolutePath();
	}

	/**
	 * Returns the original size of the given image.
	 * @param file
	 * @return a Point object representing the size of the image;<br>
	 *         <code>null</code> if the file is not found, or can not be read as an image. 
	 */
	public static Point getOriginalImageBounds(String file) {
		if (file != null) {
			try {
				FileImageInputStream stream = new FileImageInputStream(new File(file));
				ImageReader reader = null;
				try {
					// With no matching reader next() throws, which lands in the catch below and yields
					// null like any unreadable file. Only the first image (index 0) is measured.
					reader = ImageIO.getImageReaders(stream).next();
					reader.setInput(stream);
					int width = reader.getWidth(0);
					int height = reader.getHeight(0);
					return new Point(width, height);
				} finally {
					if (reader != null) {
						reader.dispose();
					}
					stream.close();
				}
			} catch (Throwable ex) {
				ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), ex);
				return null;
			}
		}
		return null;
	}

	/**
	 * Copies file represented by (absolute) {@param source} path to 
	 * absolute {@param destDir} path.
	 */
	public static void copyFileToFolder(IPath source, String destDir) {
		File srcFile = source.toFile();
		// A file of the same name already in destDir is overwritten.
		File dstFile = new File(destDir + File.separatorChar + srcFile.getName());
		
		copyFile(dstFile, srcFile);
	}
	
	/**
	 * For example:
	 * "foo" becomes "foo1",
	 * "foo33" becomes "foo34",
	 * "a.png" becomes "a.png1"
	 */
	private static String incrementNumericSuffix(String prefix) {
		// Everything from the first digit to the end is parsed as one int, so that tail must be
		// all digits and fit in an int.
		int firstDigitPos = 0;
		while ( firstDigitPos < prefix.length() && !Character.isDigit(prefix.charAt(firstDigitPos)) ) {
			firstDigitPos++;
		}
		String idString = prefix.substring(firstDigitPos);
		int id = "".equals(idString) ? 1 : Integer.parseInt(idString) + 1;
		String newPrefix = prefix.substring( 0, firstDigitPos ) + id;
		return newPrefix;
	}
	
	/**
	 * Returns file name starting with {@param prefix} that is not takes in target {@param directory}
	 */
	public static String getFileName(String directory, String prefix) {
		String newPrefix = prefix;
		// prefix is given without the extension; with shot.png and shot1.png present, "shot" gives
		// "shot2.png". Only the name is returned, not the path.
		File file = new File( directory, newPrefix + ".png" );
		while (file.exists()) {
			newPrefix = incrementNumericSuffix( newPrefix );
			file = new File( directory, newPrefix + ".png" );
		}
		newPrefix += ".png";
		return newPrefix;
	}
	

	/**
	 * Creates a temporary directory
	 */ 
	public static File createTempDirectory() 
	throws IOException {
		// The unique temp file name is reused: the file is deleted and a directory is made under
		// the same name.
		final File tmpFile = File.createTempFile( "xjal", "tempdir" );
		if (!tmpFile.delete()) {
			throw new IOException("Could not delete temp file: " + tmpFile.getAbsolutePath());
		}

		if(!tmpFile.mkdir()) {
			throw new IOException("Could not create temp directory: " + tmpFile.getAbsolutePath());
		}

		return tmpFile;
	}

	/**
	 * Deletes directory with all subdirectories and files. 
	 * @returns true if directory had been successfully deleted. 
	 */
	public static boolean deleteDirectory(File path) {
		// A missing path yields false, as File.delete() fails on it.
		if( path.exists() ) {
			File[] files = path.listFiles();
			for(int i = 0; i < files.length; i++){
				if( files[i].isDirectory() ) {
					deleteDirectory(files[i]);
				} else {
					// Failures on single entries are ignored; the final delete then fails if
					// anything remained, so the result covers the whole tree.
					files[i].delete();
				}
			}
		}
		return( path.delete() );
	}
	

	/**
	 * Reads Object3D <code>colorMappings</code> from <code>mappingFile</code>
	 * @param mappingFile nullable reference on file/folder.
	 * @return List of Object3DColorMappings<br/>
	 * 		   <code>null</code> if <code>mappingFile</code> is <code>null</code> or does not exist.
	 */
	public static List<Object3DColorMapping> readObject3DColorMappings(File mappingFile) {
		if (mappingFile == null || !mappingFile.exists() ) {
			return null;
		}
		
		// From here on the result is never null: a read that yields no mappings gives an empty
		// list.
		List<Object3DColorMapping> result = new ArrayList<Object3DColorMapping>();
		String fileContent = null;
		
		try {
			fileContent = readTextFile(mappingFile.getCanonicalPath() );
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// readTextFile returns "" rather than null on read errors, so null here comes only from
		// getCanonicalPath failing.
		if (fileContent == null) {
			return result;
		}
		// Text after the last dot, lower-cased; a name without a dot is taken whole. Extensions
		// other than wrl, x3d and x3dv give an empty list.
		String extension = mappingFile.getName().substring( mappingFile.getName().lastIndexOf(".")+1 ).toLowerCase();
		
		if (extension.equals("wrl")) {
			parseVrmlColorMappings(fileContent, result  );
		} else if ( extension.equals("x3d") || extension.equals("x3dv") ) {
			parseX3dColorMappings(fileContent, result  );
		}
		
		return result;
	}

	/**
	 * Substitutes color mappings in model read from <code>inputStream</code>
	 * and writes result to <code>outputStream</code>
	 * @return <code>false</code> if nothing being wrote to <code>outputStream</code>, <code>true</code> otherwise
	 */
	public static boolean substitudeObject3DColorMappings(InputStream inputStream, OutputStream outputStream,
			List<Object3DColorMapping> userDefined) {
		if (!isUserDefinedColors(userDefined)) { // we only operate when user did define any color
			return false;
		}
		// One color per mapping in list order, so index k matches the k-th entry of userDefined.
		Color colors[] = new Color[userDefined.size()];
		for (int k=0; k<colors.length; ++k) {
			Object3DColorMapping cm = userDefined.get(k);
			colors[k] = ColorTools.getAWTColorByInteger(cm.getColor());
		}
		return SharedUtils.substitudeObject3DColorMappings(inputStream, outputStream, colors);
	}

	public static boolean isUserDefinedColors(List<Object3DColorMapping> userDefined) {
		if (userDefined != null) {
			for (Object3DColorMapping cm: userDefined) {
				if(cm.getColor() != null) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static String readTextFile(String fullPathFilename) {
		// Lines are rejoined with "\n", including after the last one, whatever the file used.
		// FileReader decodes with the platform default charset. On any error the text read so far
		// is returned, possibly "".
		StringBuilder sb = new StringBuilder();
		FileReader file = null;

		try {
			file = new FileReader(fullPathFilename);
			BufferedReader reader = new BufferedReader(file);
			String line = "";

			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
	
    /**
     * Parses VRML file for color mappings
     * @param vrmlFileBody the file body
     * @param colorMappings the list of Object3DColorMappings that will be populated
     * @return the list of color mappings
     */
    private static List<Object3DColorMapping> parseVrmlColorMappings(String vrmlFileBody, List<Object3DColorMapping> colorMappings) 
    {
        List<String> allAppearanceStrings = new ArrayList<String>();
        String   colorRegex = "([^{]*diffuseColor[\\s]*)([^}]*)(})";
        String   materialDefRegex = "(material[^}{]*DEF[\\s]*)([\\w_]*)(\\s)";
        String   nonMaterialDefRegex = "([^}{]DEF[\\s]*)([\\w_]*)(\\s)";
        int      cnt = 0;
        Pattern  p = Pattern.compile("([^{]*appearance)([^}U].*[^}S].*[^}E]*})", Pattern.MULTILINE);
        Matcher  m = p.matcher( vrmlFileBody );

        while( m.find() )
        {
            allAppearanceStrings.add(m.group(2)); 
            // Group 2 is the appearance body, searched for both the color and the DEF name.
            RGB color = parseDiffuseRgb(m.group(2), colorRegex);
            // Appearances without a parsable diffuse color are skipped and not counted, so
            // generated names run "<Color1>", "<Color2>" over colored ones only.
            if (color == null) {
            	continue;
            }
            cnt++;
            String defName = findDefName(m.group(2), materialDefRegex, nonMaterialDefRegex);
            // The DEF name is preferred; an appearance without one gets the generated name.
            colorMappings.add(new Object3DColorMapping (defName.equals("") ? "<Color" + cnt + ">" : defName, ColorTools.convertRGBColor(color, 255), null ));
        }

        return colorMappings;
    }


    /**
     * Parses X3D file body for color mappings and adds them to <code>colorMappings</code>
     */
    private static void parseX3dColorMappings(String x3dFileBody, List<Object3DColorMapping> colorMappings) {
        List<String> allAppearanceStrings = new ArrayList<String>();
        String  colorRegex = "(diffuseColor[\\s]*=[\\s]*['\"])([^'\"><]*)";
        String  materialDefRegex = "(<Material[^>]*DEF[\\s]*=[\\s]*['\"][\\s]*)([^'\"]*)";
        String  nonMaterialDefRegex = "([^<>]*DEF[\\s]*=[\\s]*['\"])([^'\"]*)";
        int     cnt = 0;
        
        // Group 2 spans from after <Appearance to the end of the first Material tag, with no other
        // tag start in between.
        Pattern p = Pattern.compile("(<Appearance)([^<]*<Material[^>]*>)", Pattern.MULTILINE);
        Matcher m = p.matcher( x3dFileBody );

        while( m.find())
        {
            allAppearanceStrings.add(m.group(2));
            RGB color = parseDiffuseRgb(m.group(2), colorRegex);
            if (color == null) {
            	continue;
            }
            cnt++;
            // A DEF on the Material tag wins over any other DEF in the span.
            String defName = findDefName(m.group(2), materialDefRegex, nonMaterialDefRegex);
            colorMappings.add(new Object3DColorMapping (defName.equals("") ? "<Color" + cnt + ">" : defName, ColorTools.convertRGBColor(color, 255), null) );
        }
    }

    private static String readStreamAsUtf8(InputStream modelFile) {
        // Reads the whole stream as UTF-8 and closes it; on error the text read so far is
        // returned.
        char[] buf = new char[5000]; 
    	StringBuilder sb = new StringBuilder();
    	try {
			final Reader input = new InputStreamReader(modelFile, "UTF-8");
			try {
				while (true) {
			        int len = input.read(buf, 0, buf.length);
			        if (len < 0)
			            break;
			        sb.append(buf, 0, len);
			    }
			} finally {
				input.close();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    return sb.toString();
	}
    
    
    /**
     * Parses diffuseColor=0. 0.0 0.0 section from material node and convert it to RGB 
     */
    private static RGB parseDiffuseRgb(String appearanceString, String colorRegex) {
    	// Components are taken as 0..1 and scaled by 255 with truncation: "0.8 0.2 1" gives (204,
    	// 51, 255). Fewer than three numbers yield null.
    	Pattern  rgbPattern;
    	Matcher  rgbMatcher;
    	RGB      res = null;

        rgbPattern=Pattern.compile(colorRegex);
        rgbMatcher=rgbPattern.matcher(appearanceString);
        if( rgbMatcher.find()){
            Float r=null, g=null, b=null;  

    		//Match rgb values
    		Pattern rPattern =Pattern.compile("([\\s^]*)([\\.\\d+]+)");
    		Matcher rMatcher=rPattern.matcher(rgbMatcher.group(2));

    		// Each find() takes the next number of the triple, in r, g, b order.
    		if (!rMatcher.find()) {return null;}
    		r = Float.parseFloat(((rMatcher.group(2).substring(0, 0) == ".") ? "0" : "")
    											   + rMatcher.group(2));

    		if (!rMatcher.find()) {return null;}
    		g = Float.parseFloat(((rMatcher.group(2).substring(0, 0) == ".") ? "0" : "")
    											   + rMatcher.group(2));

    		if (!rMatcher.find()) {return null;}
    		b = Float.parseFloat(((rMatcher.group(2).substring(0, 0) == ".") ? "0" : "")
    											   + rMatcher.group(2));
    		res = new RGB((int)(r.floatValue() * 255), (int)(g.floatValue() * 255), (int)(b.floatValue() * 255));
        }
        return res;
    }

    private static String findDefName(String appearanceString, String materialDefRegex, String nonMaterialDefRegex) {
        // Returns "" when neither pattern finds a DEF; callers then generate a name.
        Pattern  p = Pattern.compile(materialDefRegex);
        Matcher  m = p.matcher(appearanceString);
        if (m.find()) {
        	return m.group(2);
        }
        p = Pattern.compile(nonMaterialDefRegex);
        m = p.matcher(appearanceString);
        if (m.find()) {
        	return m.group(2);
        }
        return "";
	}

	/**
	 * Writes the content to the text file pointed by <code>fullPathFilename</code>
	 * @param fullPathFilename
	 * @param content
	 */
	public static void writeTextFile(String fullPathFilename, String content) {
		FileWriter file = null;
		try {
			// FileWriter replaces an existing file and encodes with the platform default charset;
			// any failure is rethrown wrapped in a RuntimeException.
			file = new FileWriter(fullPathFilename);
			BufferedWriter writer = new BufferedWriter(file);

			writer.write(content);
			// Closing the writer flushes the buffer; the second close in finally only matters if
			// writing failed.
			writer.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {}
			}
		}
	}
	
	/**
	 * Creates filePath from a sequence of path parts.
	 */
	public static String generateFilePath(String... filePathParts) {
		// At least one part is required. ("a", "b", "c.txt") gives "a/b/c.txt" with "/" as
		// separator; parts are joined as given, so a part ending in a separator doubles it.
		StringBuffer filePathSB = new StringBuffer();
		for (int i = 0; i < filePathParts.length - 1; i++) {
			filePathSB.append(filePathParts[i]);
			filePathSB.append(File.separator);
		}
		filePathSB.append(filePathParts[filePathParts.length - 1]);
		return filePathSB.toString();
	}

	/**
	 * Rethrows the given throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased, so the checked exception leaves unchanged; the RuntimeException
		// return type only lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}
	
}
