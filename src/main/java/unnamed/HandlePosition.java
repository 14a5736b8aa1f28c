/*
 * Names the nine grab points of a selection box plus NONE. Each has a numeric code and a
 * predefined AWT cursor: a move cursor for CENTER and resize cursors for the eight edges and
 * corners, running clockwise from the top-left corner, with codes 1 to 8. The four side predicates
 * group each edge with its two corners.
 */
package unnamed;

import java.awt.Cursor;

enum HandlePosition {
    NONE(-1, Cursor.DEFAULT_CURSOR), CENTER(0, Cursor.MOVE_CURSOR), LEFT_TOP(1, Cursor.NW_RESIZE_CURSOR),
    TOP(2, Cursor.N_RESIZE_CURSOR), RIGHT_TOP(3, Cursor.NE_RESIZE_CURSOR), RIGHT(4, Cursor.E_RESIZE_CURSOR),
    RIGHT_BOTTOM(5, Cursor.SE_RESIZE_CURSOR), BOTTOM(6, Cursor.S_RESIZE_CURSOR),
    LEFT_BOTTOM(7, Cursor.SW_RESIZE_CURSOR), LEFT(8, Cursor.W_RESIZE_CURSOR);
	
	public final int code;
    public final Cursor cursor;
	/**
	 * Counts NONE and CENTER too, so it is 10 rather than the eight resize handles.
	 */
	public static final int COUNT = values().length;

    /**
     * Each corner answers true to two predicates and each edge to one, while CENTER and NONE
     * answer false to all four.
     */
    public final boolean isTop()
    {
        if(this == LEFT_TOP || this == TOP || this == RIGHT_TOP)
            return true;
        return false;
    }

    public final boolean isRight()
    {
        if(this == RIGHT_TOP || this == RIGHT || this == RIGHT_BOTTOM)
            return true;
        return false;
    }

    public final boolean isLeft()
    {
        if(this == LEFT_TOP || this == LEFT || this == LEFT_BOTTOM)
            return true;
        return false;
    }

    public final boolean isBottom()
    {
        if(this == LEFT_BOTTOM || this == BOTTOM || this == RIGHT_BOTTOM)
            return true;
        return false;
    }

	/**
	 * The cursor is looked up once per constant when the enum is initialised.
	 */
	HandlePosition(int code, int cursorType) {
		this.code = code;
		this.cursor = Cursor.getPredefinedCursor(cursorType);
	}
    
    
}
