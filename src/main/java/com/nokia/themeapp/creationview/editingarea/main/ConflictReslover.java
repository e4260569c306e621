package com.nokia.themeapp.creationview.editingarea.main;

/**
 * Main class to resolve the multiple feature operations at a time
 * if same feature being used by another feature with related
 * algorithm.
 */
public class ConflictReslover {

    // no operation defined
    public static final int NO_OP = -1;
    // image copy mode
    public static final int COPY_IMAGE = 0;
    // drag image mode
    public static final int DRAG_IMG = 1;
    // drag only after combine whole image
    public static final int DRAG_ALL = 2;
    // shift features in editing area
    public static final int SHIFT = 3;
    // scale and resize the image
    public static final int SCALE = 4;
    // rotate the image and reflect it
    public static final int ROTATE = 5;
    // zoom in and zoom out for the image
    public static final int ZOOM = 6;
    // undo and redo above feature
    public static final int UNDO_REDO = 7;
    // new image cration and feature
    public static final int NEW_IMAGE = 8;
    // tile the image feature
    public static final int TILE = 9;
    // colorize to find the colour component of image
    public static final int COLORISE = 10;
    // all grayscale and more image operation
    public static final int EFFECT = 11;
    // design aids
    public static final int DESIGN_AIDS = 12;
    // paint power[pixel by pixel]
    public static final int PAINT = 13;
    // increse brightness, saturation, contrast[low level]
    public static final int DIM = 14;
    // add mask to image
    public static final int MASK = 15;
    // add mirror to image
    public static final int MIRROR = 16;
    // section
    public static final int SECTION = 17;
    // default decoration image and part
    public static final int CHANGE_PART = 18;
    // number of features
    private static final int FEATURES = 19;
    // permission matrix, based on the cause and effect concept
    private static final String[] permissionArray = new String[FEATURES];
    static {
        permissionArray[COPY_IMAGE] = new String("0");
        permissionArray[DRAG_IMG] = new String("0");
        permissionArray[DRAG_ALL] = new String("0");
        permissionArray[SHIFT] = new String("0");
        permissionArray[SCALE] = new String("0");
        permissionArray[ROTATE] = new String("0");
        permissionArray[ZOOM] = new String("0");
        permissionArray[UNDO_REDO] = new String("0");
        permissionArray[NEW_IMAGE] = new String("0");
        permissionArray[TILE] = new String("0");
        permissionArray[COLORISE] = new String("0");
        permissionArray[EFFECT] = new String("0");
        permissionArray[DESIGN_AIDS] = new String("1");
        permissionArray[PAINT] = new String("0");
        permissionArray[DIM] = new String("0");
        permissionArray[MASK] = new String("0010001110000100000");
        permissionArray[MIRROR] = new String("0010001100000000000");
        permissionArray[SECTION] = new String("1");
        permissionArray[CHANGE_PART] = new String("0");
    }
    // main status string
    private String statusString;
    //current operation undergoing
    private int currentOperation;

    public ConflictReslover() {
        clear();
    }

    /**
     * release the current operation so other features can be invoked.
     * @param opp
     *      feature status need to make null.
     *
     * @return
     *      the main implemented status.
     */
    public boolean release(int opp) {
        // Only the operation holding the block can release it. While nothing is blocked,
        // release(NO_OP) also returns true, because currentOperation is NO_OP.
        if (opp == currentOperation) {
            clear();
            return true;
        }
        return false;
    }

    /**
     * block and set status to make use of this class.
     * @param opp
     *      The status need to be accepted.
     *
     * @return
     *      the main implemented status.
     */
    public boolean block(int opp) {
        // Succeeds only when nothing holds the block and opp is in 0..FEATURES-1. A second block
        // attempt returns false until release.
        if (opp >= 0 && opp < FEATURES && (statusString == null)) {
            clear();
            setStatus(opp);
            return true;
        }
        return false;
    }

    /**
     * check the operation that can do any other process or not.
     *
     * @return
     *      the main implemented status.
     */
    public boolean canDo(int opp) {
        return getStatus(opp);
    }

    /**
     * to check already any operation use or not
     *
     * @return
     *      the main implemented status.
     */
    public boolean isBlocked() {
        if (currentOperation >= 0 && currentOperation < FEATURES && statusString != null) {
            return true;
        }
        return false;
    }

    /**
     * reset the status so that no feature is undergoing.
     */
    private void clear() {
        statusString = null;
        currentOperation = NO_OP;
    }

    /**
     * to set the status of undergoing feature.
     * @param index
     * 		status need to invoke.
     */
    private void setStatus(int index) {
        if (index >= 0 && index < FEATURES) {
            // The status is copied from the table, so later changes never touch permissionArray.
            statusString = new String(permissionArray[index]);
            currentOperation = index;
        }
    }

    /**
     * check the operation accepted the other by checking permission matrix
     * @param operation
     * 		status need to invoke.
     * @return
     * 		the main implemented status.
     */
    private boolean getStatus(int operation) {
        // Out of range gives false and an idle resolver gives true. Otherwise a single character
        // decides for all operations, a longer string decides by the character at the operation's
        // index, and an index past the end gives false.
        if (operation >= 0 && operation < FEATURES) {
            String sdpy = statusString != null ? new String(statusString) : null;
            if (sdpy == null) {
                return true;
            } else {
                if (sdpy.length() == 1) {
                    if (sdpy.equals("0")) {
                        return false;
                    } else {
                        return true;
                    }
                }
                if (operation < sdpy.length()) {
                    if (sdpy.charAt(operation) == '0') {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    public static void main(String[] args) {
    }
}
