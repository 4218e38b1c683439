/*
 * Accepts every name it is offered and records each in call order, so after one directory listing
 * getFilenamesToCopy returns them all.
 */
package com.xj.anylogic.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class CustomFilenameFilter implements FilenameFilter {
  protected List<String> filenamesToCopy = new ArrayList<String>();

  public String[] getFilenamesToCopy() {
    return filenamesToCopy.toArray(new String[filenamesToCopy.size()]);
  }

  @Override
  public boolean accept(File file, String filename) {
    filenamesToCopy.add(filename);
    return true;
  }
}
