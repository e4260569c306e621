package com.nokia.themeapp.creationview.editingarea.main;

import com.nokia.themeapp.general.Debug;

import java.util.HashMap;

/**
 * ThemeOrderMap has similar functionality of a HashMap, except it keeps track of the order objects were put in
 * and drops the oldest object once its capacity is reached.
 * The implementation of ThemeOrderMap extends HashMap class.
 * The capacity of ThemeOrderMap could be set at the moment of its initialization, the default capacity is DEFAULT_CAPACITY
 *
 */
 public class ThemeOrderMap extends HashMap {
	public static final int DEFAULT_CAPACITY = 20; //extends this class if you need more
	private int capacity = 0;
	/**
	 * Entries hold ranks 1 to topOrder, with the newest at topOrder.
	 */
	private int topOrder = 0; //this variable records the highest "order" of objects contained in this map 
	
	public ThemeOrderMap(){
		super(DEFAULT_CAPACITY);
		this.capacity = DEFAULT_CAPACITY;
	}
	public ThemeOrderMap(int capacity){
		// A capacity outside 1 to 20 falls back to 20, so the map never holds more than 20
		// entries.
		super(capacity>0 && capacity<=DEFAULT_CAPACITY?capacity:DEFAULT_CAPACITY);
		this.capacity = capacity>0 && capacity<=DEFAULT_CAPACITY?capacity:DEFAULT_CAPACITY;
	}
	/**
	 * Unwraps the stored ThemeObject. A null key returns null without a lookup.
	 */
	public Object get(Object obj){
		//to be return
		Object to = null;
		if(obj == null){  //key is null
			Debug.out("unable to return object...null key");
			return null;
		}
		
		to = super.get(obj);
		
		if(to != null){
			if(to instanceof ThemeObject)
				return ((ThemeObject)to).getThemeObj();
			else{
			    Debug.out("themeOrderMap internal proble occurred....can't return object");
			    return null;
			}	
		}else
			return null; 
	}
	//comparing function, if obj1.order < obj2.order, returns true
	private boolean compare(ThemeObject obj1, ThemeObject obj2){
		if(obj1== null ||obj2 == null)
			return false;
		else
			return obj1.getOrder()<obj2.getOrder();
	    
	}
	
	/**
	 * Null keys and values are refused. Unlike HashMap, this always returns null rather than the
	 * previous value. When the map is full, the rank-1 entry is evicted and the new one takes rank
	 * capacity.
	 */
	public Object put(Object key, Object elt){
		if(key == null || elt == null){
			Debug.out("unable to put...insufficient informaiton");
			return null;
		}
		
		if(super.containsKey(key)){
			this.remove(key);
		}
		
		if(this.topOrder <capacity){
			this.topOrder ++;
		}else{
			this.removeOldestObj();
		}
		
		super.put(key, new ThemeObject(elt, this.topOrder));	
		return null;	
	}
	
	public void clear(){
		super.clear();
		this.topOrder = 0;
	}
	
	/**
	 * Entries ranked above the removed one move down by one to close the gap.
	 */
	public Object remove(Object key){
		ThemeObject tobj = null;
		
		if(key == null){  //key is null
			Debug.out("unable to return object...null key");
			return null;
		}
		
		tobj = (ThemeObject)super.remove(key);
		
		if(tobj != null){
			Object keys[] = super.keySet().toArray();
		    for(int i=0; i<keys.length;i++){
		    	ThemeObject tot = (ThemeObject)super.get(keys[i]);
		    	if(tot.getOrder()> tobj.getOrder())
		    		tot.decreaseOrder();
		    }
		    this.topOrder --;
			        
			return tobj.getThemeObj(); 
		}else
			return null; 
	}
	
	
	/**
	 * Drops the rank-1 entry and shifts every other entry down one rank; this walks all entries.
	 */
	private void removeOldestObj(){
		Object keys[] = super.keySet().toArray();
		for(int i=0; i<keys.length;i++){
			ThemeObject tot = (ThemeObject)super.get(keys[i]);
			if(tot.getOrder()==1)
				super.remove(keys[i]);
			else
				tot.decreaseOrder();
		}
	}
	
	public String toString(){
		String to = "capacity = " + this.capacity + " topOrder = " + this.topOrder + " size = " + super.size();
		Object keys[] = super.keySet().toArray();
		for(int i=0; i<keys.length;i++){
			ThemeObject tot = (ThemeObject)super.get(keys[i]);
			to += "\n" + keys[i].toString() + "," + tot.getThemeObj().toString() + "," + tot.getOrder();
		}
		return to;
	}
	
	
	
	public static void main(String[] args){
    
	}

}
