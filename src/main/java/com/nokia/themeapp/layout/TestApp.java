/*
 * Runs the layout manager's startup and logs how long it took and what it printed, all through
 * Debug, then looks up layouts for nine paper-pane components. Each lookup asks LayoutUtils for a
 * component's layout on a 352x416 portrait display. If it fails with the message
 * "OutOfMemoryErrorInBuildDocument", the manager goes lean, the active screen is set again and the
 * lookup is retried once.
 */
package com.nokia.themeapp.layout;

import com.nokia.themeapp.general.Debug;

public class TestApp {
	public static void main(String[] args){
		Debug.setDebugFlag(true); // the results go through Debug, into Debug.txt in the working directory
		LayoutManager lm = LayoutManager.getInstance();
		try {
			// The measured time covers only start(), not printOuts or the volume lookups.
			long t = System.currentTimeMillis();
			lm.start();
			long t1 = System.currentTimeMillis();
			Debug.out("All done -new way 2 with time:"+(t1-t));
			lm.printOuts();
			testVolume();
		 } catch (Exception ex) {
			ex.printStackTrace();
		 }
	}
	
	private static void testGeneral(){
		Display d = new Display(352, 416, "portrait");
		LayoutUtils utils = new LayoutUtils();
		LayoutManager.getInstance().setActiveScreen(new Display(352,416,"portrait"));
		String c = "set_opt_bg_pane_g9";
		String v = "0"; 
		Layout l = null;
		try {
			l = utils.getPostitionForComponent(d, c, v, null);
		} catch (LayoutException e) {
			if(e.getMessage().equalsIgnoreCase("OutOfMemoryErrorInBuildDocument")){
				LayoutManager.getInstance().goLean();
				LayoutManager.getInstance().setActiveScreen(d);
				try {
					l = utils.getPostitionForComponent(d, c, v, null);
				} catch (LayoutException e1) {
					e1.printStackTrace();
				}
			}
			
		}
		Debug.out("C="+c+"L="+l);
	}
	
	private static void testVolume(){
		Display d = new Display(352, 416, "portrait");
		LayoutUtils utils = new LayoutUtils();
		LayoutManager.getInstance().setActiveScreen(new Display(352,416,"portrait"));
		Layout l = null;
		String v = "<LC>main_pane@v:1</LC><LC>main_calc_pane@v:0</LC><LC>calc_paper_pane@v:0</LC>"; 
		for(int i = 0; i < 9; i++){
			String dir = "bg_calc_paper_pane_g"+(i+1);
			// i from 0 to 7 gives bg_calc_paper_pane_g1 to g8; i == 8 uses a name with a different
			// word order instead of g9.
			if(i==8)
				dir = "calc_bg_paper_pane_g9";
			// Reset so that a failed lookup logs null rather than the previous component's layout.
			l = null;
			try {
				l = utils.getPostitionForComponent(d, dir, "0", v);
			} catch (LayoutException e) {
				// Any other LayoutException is dropped silently and l stays null.
				if(e.getMessage().equalsIgnoreCase("OutOfMemoryErrorInBuildDocument")){
					LayoutManager.getInstance().goLean();
					LayoutManager.getInstance().setActiveScreen(d);
					try {
						l = utils.getPostitionForComponent(d, dir, "0", v);
					} catch (LayoutException e1) {
						// A second failure is only printed, so null is logged for that component.
						e1.printStackTrace();
					}
				}
				
			}
			Debug.out("C="+dir+"L="+l);
		}
	}

}
