package com.nokia.themeapp.creationview.editingarea.main;

/**
 * Holds the state needed to undo and redo one editing step, with an optional command id.
 */
class UndoRedoObject{
	
	//Instance variables
	
	private Object undoObj = null;
	
	private Object redoObj = null;
	
	/**
	 * Stays 0 when the two-argument constructor is used.
	 */
	private int command;
	/**
	 * Constructor to UndoRedoObject
	 * 
	 * @param undoObj  Object
	 * @param redoObj  Object
	 * 
	 */
	UndoRedoObject(Object undoObj, Object redoObj){
		
		this.undoObj = undoObj;
		
		this.redoObj = redoObj;
	}
	/**
	 * Constructor to UndoRedoObject
	 * 
	 * @param undoObj  Object
	 * @param redoObj  Object
	 * @param command  integer command id for identification of the operation
	 * 
	 */
	UndoRedoObject(Object undoObj, Object redoObj, int command){
		
		this.undoObj = undoObj;
		
		this.redoObj = redoObj;
		
		this.setCommand(command);
			
	}
	/**
	 * Return undo object
	 * 
	 * @return Object undo Object
	 */
		public Object getUndoObject() {
			
			if(undoObj!=null)	
				return undoObj;
			else
				return null;
		}
	/**
	 * Return redo object
	 * 
	 * @return Object redo Object
	 */
		public Object getRedoObject() {
			
			if(redoObj!=null)
				return redoObj;
			else
				return null;
		}
		private void setCommand(int command){
			this.command = command;
		}
		public int getCommand(){
			return command;
		}
}
