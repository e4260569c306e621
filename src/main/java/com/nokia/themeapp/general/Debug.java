package com.nokia.themeapp.general;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The <code>Debug</code> class supports basic debugging functionality
 * that is used in the ThemeApp.
 *
 */
public class Debug {
  /**
   * This boolean indicates if debug output should be printed
   * from methods applying <code>Debug.out</code>. The default
   * value is <code>false</code>.
   */
  private static boolean debug =false;

  /**
   * Simple class name of the last object passed to
   * <code>out(Object, String)</code>.
   */
  private static String className="";
  
  /**
   * Opened on the first write while debugging is on. FileWriter truncates Debug.txt in the working
   * directory on every run.
   */
  private static PrintWriter outFile=null;
  
  /**
   * Sets or resets the debug output flag.
   */
  public static void setDebugFlag(boolean state) {
    debug = state;

  }

  /**
   * Returns true if debug output is enabled.
   */
  public static boolean isDebugged() {
    return debug;
  }

  /**
   * Prints the debug information out
   */
  public static void out(Object label, String msg) {
	  
    if (debug) {
      // Strip the class name from the canonical class name
      className = label.getClass().getName();
      int i = className.lastIndexOf('.');
      // "com.a.Foo" gives "Foo"; nested classes keep the $ part, as in "Outer$Inner".
      className = className.substring(i + 1);
      writeln("[" + className + "]\t" + msg);
      
    }

  }

  /**
   * Prints an integer to standard output stream.
   */
  public static void out(int i) {

    if (debug){
      // Unlike the string overloads, this writes to standard output, not to the debug file.
      System.out.println(i);
    }
  }

  /**
   * Ignores the boolean; prints nothing.
   */
  public static void out(boolean b) {
  }

  /**
   * Ignores the object; prints nothing.
   */
  public static void out(Object o) {
  }
  
  public static void out() {
	 
  }

  /**
   * Writes a string to the debug file.
   */
  public static void out(String s) {
	  
    if (debug){
        writeln(s);
      
    }
  }

  private static void writeln(String toWrite) {
	  // If the file cannot be opened, each write tries again and the line is dropped.
	  if (outFile==null)
		  openFile();

	  if (outFile!=null) {
		  outFile.println(toWrite);
		  // Flushed per line so that the file holds everything written so far, even if the process
		  // ends abruptly.
		  outFile.flush();
	  }
  }
  
  private static void openFile() {
	  String DebugFile="Debug.txt";
	  try{
		
		  if (outFile==null && debug) { // initialize the file
			  outFile=new PrintWriter(new BufferedWriter( new FileWriter(DebugFile)));
		  }
	  } catch (IOException e) {
		  if (debug) e.printStackTrace();
	  }
  }
}
