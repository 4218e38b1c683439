package com.xj.anylogic.diagram;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.objectmodel.elements.util.StringUtilities;
import com.xj.anylogic.util.ErrorHandlingUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Encapsulates locating OS-specific JOGL .jar files and native dlls within the Eclipse environment.
 */
public class JoglResourceLocator
{
	/**
	 * This bundle holds the per-platform folders under "resources/".
	 */
	private static final String JOGL_BUNDLE_ID = "com.xj.anylogic.jogl_resources";
	private static final String SHARED_LIBRARIES_BUNDLE_ID = "com.xj.anylogic.shared_libraries";
	public static final String LIB_FOLDER = "lib";
	
	/**
	 * OS/platform for which to list the JOGL library files.
	 */
	public enum JoglPlatform 
	{ 
		/**
		 * List only Windows-specific files.
		 */
		WINDOWS_ALL, 
		
		/**
		 * List only Windows-specific 64-bit files.
		 */
		WINDOWS_64,
		
		/**
		 * List only Windows-specific 32-bit files.
		 */
		WINDOWS_32,
		
		/**
		 * List only Linux-specific files.
		 */
		LINUX_ALL,
		
		/**
		 * List only Linux-specific 32-bit files.
		 */
		LINUX_32,
		
		/**
		 * List only Linux-specific 64-bit files.
		 */
		LINUX_64,
		
		/**
		 * List only Mac OS X-specific files.
		 */
		MACOSX_32,
		
		/**
		 * List files for all platforms.
		 */
		ALL 
	}
	
	public static IPath[] listResourceFiles(JoglResourceLocator.JoglPlatform platform)
	{
	    return listFilteredResources(platform, new FileFilter() {

            @Override
            public boolean accept(File pathname)
            {
                // Every non-directory entry is listed; subfolders are skipped, not descended into.
                return !pathname.isDirectory();
            }
        });
	}
	
	public static IPath[] listJarFiles(JoglResourceLocator.JoglPlatform platform)
	{
	    return listFilteredResources(platform, new FileFilter() {

            @Override
            public boolean accept(File pathname)
            {
                // The match is case-insensitive, so ".JAR" also counts.
                if (!pathname.isDirectory() && StringUtilities.endsWithIgnoreCase(pathname.getName(), ".jar"))
                {
                    return true;
                }
                return false;
            }
        });
	}

	/**
	 * An unsupported platform yields an empty array, and the bundle is never searched.
	 */
	private static IPath[] listFilteredResources(JoglResourceLocator.JoglPlatform platform, FileFilter filter) 
	{
		String platformFolder = getPlatformFolder(platform);
		
		if (platformFolder == null) 
		{
			return new IPath[0];
		}
		
		return findResourcesIn(platformFolder, filter);
	}
	
    @SneakyThrows
    public static IPath[] findResourcesIn(String platformFolder, FileFilter filter)
    {
        // Locate bundle with native .dll's
        Bundle bundle = Platform.getBundle(JOGL_BUNDLE_ID);
        if (bundle == null) 
        {
          throw new IllegalStateException("Plugin " + JoglResourceLocator.JOGL_BUNDLE_ID + " is not found");
        }
        
         // Locate native .dll's folder within the bundle
        URL entryURL = FileLocator.find(bundle, new Path("resources/" + platformFolder), null);
        if (entryURL == null) 
        {
          throw new IOException("Unable to locate " + platformFolder);
        }
        
        // Convert native .dll's folder URL to local filesystem URL 
        URL dllFolderUrl = FileLocator.resolve(entryURL);
        
        File dllFolder = new Path(dllFolderUrl.getPath()).toFile();
        
        File[] files = dllFolder.listFiles(filter);
        
        List<IPath> filterIPaths = new ArrayList<IPath>(files.length);
        
        for (File file : files)
        {
            // Locate DLL file "file" within the bundle
            String entry = "resources/" + platformFolder + "/" + file.getName();
            // Each file is looked up again in the bundle, so every returned path comes from that
            // file's own resolved entry rather than from the folder path.
            URL dllURL = FileLocator.find(bundle, new Path(entry), null);
            if (dllURL == null) 
            {
              throw new IOException("Unable to locate " + entry);
            }
            
            // Convert DLL file URL to local filesystem URL
            URL resolvedDllURL = FileLocator.resolve(dllURL);
            
            filterIPaths.add(new Path(resolvedDllURL.getPath()));
        }
        
        return filterIPaths.toArray(new IPath[filterIPaths.size()]);
    }

	/**
	 * @param searchedPlatform JoglPlatform
	 * @return the subfolder name (relative to the root resources folder) for the requested platform
	 *          or null for an unsupported platform.
	 */
	public static String getPlatformFolder(JoglPlatform searchedPlatform)
	{
	    String platformFolder = null;
	    
		// A null platform throws NullPointerException here. ALL, WINDOWS_ALL and LINUX_ALL have no
		// case, so they are logged and give null.
		switch (searchedPlatform)
		{
		  case WINDOWS_64:
	        platformFolder = "windows_x64";
			break;
		  case WINDOWS_32:
	        platformFolder = "windows_x32";
	        break;
		  case LINUX_32:
	        platformFolder = "linux_x32";
	        break;
		  case LINUX_64:
	        platformFolder = "linux_x64";
	        break;
		  case MACOSX_32:
	        platformFolder = "macosx_x32";
	        break;
		  default:
		    ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), 
		        String.format("Unknown OS (%s) when accessing jogl resources", searchedPlatform));
		}
		
		return platformFolder;
    }
}
