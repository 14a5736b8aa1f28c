package unnamed;

/**
 * Interface that must implement any component wanting to be notified when the 
 * state of the express key panel changes.
 */
public interface ExpressKeyListener {


    /**
     * Used when the express key action is for text input.
     * @param keyIndex
     * @param text 
     */
    void onKeyTextChanged( int keyIndex, String text );
    
    /**
     * Used when the express key action is for image input.
     * @param keyIndex
     * @param filename 
     */
    void onKeyImageChanged( int keyIndex, String filename );
}//end of class: ExpressKeyListener()
