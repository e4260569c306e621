package com.nokia.themeapp.creationview.editingarea.main;

import java.util.Stack;

/**
 * 
 * 	This Class manages the undo/redo queue having 15 operation objects,
 *  
 *  It also stores command with the operation object
 *  
 *  This class maintains the stack pointer for the current stack level,
 *  in terms of both undo and redo option.
 *  
 *  It has the following Methods, getUndoObject(), getRedoObject(), addElement()
 *  
 *
 */
public class UndoRedoStack extends Stack {
	
	/**stack pointer for current stack level top*/
	private int stackPointer = -1;
	/**creating Undo/Redo operation ADT object */
	private UndoRedoObject undoRedoObject = null;
	/*reference to the Undo operation*/
	private Object undo = null;
	/*reference to the Redo operation*/
	private Object redo = null;
	/**defining array size for possible storing undo/redo objects*/
	public static final int STACK_LIMIT = 15;
	/**last undo/redo object fetched from the stack*/
	private UndoRedoObject undoRedoObj = null;
		
	/**
	 * stackPointer indexes the last applied entry, with -1 meaning nothing to undo. Undo reads the
	 * entry at the pointer, then moves down; redo moves up, then reads.
	 */
	UndoRedoStack() {
										
	}
	/**
	 * Function returns the undo Object.
	 * 
	 * @return undo object Object
	 */
	public Object getUndoObject() {
		
		if(stackPointer == -1)			// if array is empty
			return null;
			
		undoRedoObj = (UndoRedoObject) get(stackPointer);  
				
		if(stackPointer!=-1)
			stackPointer--;
		
		if(undoRedoObj!=null) {
			
			undo = undoRedoObj.getUndoObject();
			
			return undo;
		}
		else
			return null;
	}
	/**
	 * Function returns the redo Object.
	 * 
	 * @return redo Object redo object Object
	 */
	public Object getRedoObject() {
		
		// At the top entry there is nothing left to redo.
		if(stackPointer == (size()-1) )  // if array is at its end
			return null;
						
		if(stackPointer != (size()-1))
			stackPointer++;
		
		undoRedoObj = (UndoRedoObject) get(stackPointer);
				
		if(undoRedoObj!=null) {
			
			redo = undoRedoObj.getRedoObject();
			
			return redo;
		}
		else
			return null;
	}
	/**
	 * Function to add undo/redo Object in the array. Creates new  UndoRedoObject for 
	 * the undo redo arguments and adds the object into the array. Assigns the command
	 * with the operation Object 
	 * 
	 * @param undo Object and redo Object
	 */
	public void addElement(Object undo, Object redo, int command) {
		
		if(getStackPointer()!=size()-1)
			removeRange(getStackPointer()+1,size());
		
		if(size()!=STACK_LIMIT){
			// A new step discards every redo entry above the pointer.
			if(getStackPointer()!=size()-1)
				removeRange(getStackPointer()+1,size());
			
			undoRedoObject = new UndoRedoObject(undo, redo, command);
			
			/**increment stack pointer*/
			stackPointer++;
			
			/**add element to end of stack*/			
			add(undoRedoObject);
		}
		else {
			// When full at 15 entries, the oldest 12 are dropped and the newest 3 kept. The new
			// entry is appended, leaving 4 entries with the pointer at 3.
			removeRange(0,12);
			undoRedoObject = new UndoRedoObject(undo, redo, command);
			/**add element to end of stack*/			
			add(undoRedoObject);
			stackPointer = size() - 1; 
		}
	}
	/**
	 * Reads the entry last fetched by getUndoObject or getRedoObject and throws if none has been
	 * fetched yet.
	 */
	public int getCommand(){
		return undoRedoObj.getCommand();
	}
	
	
	
	/**
	 * Return Stack Pointer
	 * 
	 * @return int stack pointer
	 * 
	 */
		public int getStackPointer() {
			
			return stackPointer;
		}
	
	
	/**
	 * Stack Pointer set
	 * 
	 * @param stackPointer integer to set stack pointer to
	 * 
	 */
		public void setStackPointer(int stackPointer) {
			
			this.stackPointer = stackPointer;	
		}
		
		
		public void removeElements(int fromPosition, int toPosition) {
			
			// Removes from fromPosition inclusive to toPosition exclusive, leaving stackPointer
			// unchanged.
			this.removeRange(fromPosition,toPosition);
			
		}
}
