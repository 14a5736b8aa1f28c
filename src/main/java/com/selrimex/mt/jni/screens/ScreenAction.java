/*
 * Exposes a screen action stored in the native engine, and bridges native screen events to Swing
 * windows. Instances read their fields through a handle obtained in init, while the static nCreate
 * methods build new translations directly from indices and names. startEvents and stopEvents share
 * one lazily created listener, which the device event dispatcher calls to show or hide
 * ScreenWindow instances by name.
 */
package com.selrimex.mt.jni.screens;

import com.selrimex.mt.jni.TTransAction;
import com.selrimex.mt.jni.VarOrNumber;

import unnamed.DeviceEventDispatcher;
import unnamed.ScreenListener;
import unnamed.ScreenWindow;

public class ScreenAction extends TTransAction {

    /**
     * What the action does, in the engine's numbering: show a screen in a window, hide a window,
     * or set a control's parameter.
     */
    public enum Type {
        /**
         * Declaration order gives the native values: 0 is SHOW, 1 is HIDE and 2 is SET_VALUE.
         */
        SHOW, HIDE, SET_VALUE
    }

    public void init(int screenIndex, int actionIndex, boolean forSwing) {
        // Overrides the inherited init so the handle comes from nGetInstance, addressed by screen
        // index and action index.
        nativeHandle = nGetInstance(screenIndex, actionIndex, forSwing);
    }
    
    private static native long nGetInstance(int sIndex, int aIndex, boolean forSwing);

    public Type getType() {
        return Type.values()[nGetType(nativeHandle)];
    }    
    private static native int nGetType(long handle);
    
    public String getScreenName() {
        return nGetScreenName(nativeHandle);
    }
    private static native String nGetScreenName(long handle);

    public String getWindowName() {
        return nGetWindowName(nativeHandle);
    }
    private static native String nGetWindowName(long handle);

    public String getControlName() {
        return nGetControlName(nativeHandle);
    }
    private static native String nGetControlName(long handle);

    public ScreenControl.Param getControlParam() {
        return ScreenControl.Param.values()[nGetControlParam(nativeHandle)];
    }
    private static native int nGetControlParam(long handle);

    public VarOrNumber getControlVarOrNumber() {
        // The value is built from the native string alone, tagged as VarOrNumber.Type.vonNumber
        // with 0 as the last argument.
        return new VarOrNumber(nGetControlStrValue(nativeHandle), VarOrNumber.Type.vonNumber, 0);
    }
    
    public String getControlStrValue() {
        return nGetControlStrValue(nativeHandle);
    }
    
    private static native String nGetControlStrValue(long handle);
    
    public static native void nCreateShowTranslation(int sid, int wid, 
        String sName, String wName);
    public static native void nCreateHideTranslation(int sid, int wid, String wName);
    public static native void nCreateSetControlIntValueTranslation(int sid, int wid, 
            String sName, String cName,
            int param, boolean isVar, int value);
    public static native void nCreateSetControlStrValueTranslation(int sid, int wid, 
            String sName, String cName,
            int param, String value);

    public static native String nGetControlDisplayValue(int sid, int wid, boolean byPencil);

    public static native String[] getProjectWindowNames();

    static private ScreenListener eventListener = null;
    
    public static synchronized void startEvents() {
        // Without any screens nothing is registered, so no listener is created and stopEvents then
        // does nothing.
        if (!ScreenManager.hasScreens())
            return;
        // The listener is created once and kept across stop and start, so the same object is added
        // to the dispatcher and later removed from it.
        if (eventListener == null) {
            eventListener = new ScreenListener() {
                @Override
                public void showScreen(final Screen screen, String windowName) {
                    ScreenWindow window = ScreenWindow.find(windowName, null);
                    // A window name with no matching ScreenWindow drops the show request.
                    if (window != null) {
                        window.show(screen);
                    }
                }
                
                @Override
                public void hideScreenWindow(String windowName) {
                    ScreenWindow.hide(windowName);
                }
                
            };
        }
        
        DeviceEventDispatcher dispatcher = DeviceEventDispatcher.getInstance();
        dispatcher.addListener(dispatcher.screenEventListeners, eventListener);
    }
    
    public static synchronized void stopEvents() {
        // eventListener is not cleared here, so a later startEvents registers the same instance
        // again.
        if (eventListener != null) {
            DeviceEventDispatcher dispatcher = DeviceEventDispatcher.getInstance();
            dispatcher.removeListener(dispatcher.screenEventListeners, eventListener);
        }
    }
}
