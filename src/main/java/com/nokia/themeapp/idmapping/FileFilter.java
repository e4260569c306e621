package com.nokia.themeapp.idmapping;

import com.nokia.themeapp.general.Debug;

import java.io.File;
import java.io.FilenameFilter;

public class FileFilter implements FilenameFilter {
  protected  String startsWithExpr;
  protected  String endsWithExpr;
  // creates a FileFilter that accepts names with the given
  // prefix and suffix, ignoring case.
  
  public FileFilter(String startsWithExpr,String endsWithExpr) {
    this.startsWithExpr = startsWithExpr;
    this.endsWithExpr = endsWithExpr;
  }
  // overrides accept method in FilenameFilter.
  public boolean accept(File dir,String name) {
    // Both sides are lowercased, so matching ignores case: prefix "IdMapping" with suffix ".xml"
    // accepts "idmappingBase.XML". The dir argument is not used, and a null prefix or suffix
    // throws NullPointerException.
    if (name.toLowerCase().endsWith(endsWithExpr.toLowerCase()) && name.toLowerCase().startsWith(startsWithExpr.toLowerCase())) {
      return true;
    } else {
      return false;
    }
  }
  /**
   * args[0] is the prefix and args[1] the suffix; names are listed from one fixed directory.
   */
  public static void main(String[] args) {
    if (args.length < 2) {
      System.err.println("usage: java Filter " +
                            "  ex. java Filter java txt"  );
      return;
    } else {
      // set up the filter
        FileFilter filter = new FileFilter(args[0],args[1]);
        File dir = new File("C:\\Eclipse\\workspace\\ThemeNew");
      // get the files from this list using the filter filter
      String fileList[] = dir.list(filter);
      if (fileList == null) {
        System.err.println("cannot list directory: " + dir.getPath());
        return;
      }
      for (int i = 0; i < fileList.length;i++) {
        Debug.out(fileList[i]);
      }
    }
  }
}
