/*
 * A text area that installs a selection caret, its own text UI whose views are all
 * LineHighlightView, and a focus listener on itself that keeps a public focused flag and repaints
 * on each change. Focus traversal keys are set to null, so they are inherited from the parent.
 * getCaretLine maps the caret position to a line index, or -1.
 */
package com.selrimex.mt.swing.lookAndFeel;

import java.awt.KeyboardFocusManager;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Element;
import javax.swing.text.View;

import unnamed.TextAreaBase;
import unnamed.ConsoleDocument;
import unnamed.LineHighlightView;
import unnamed.SelectionCaret;

/** Text area that tracks its focus state and caret line. */
public final class LineHighlightTextArea extends TextAreaBase implements FocusListener {
    public boolean highlightEnabled = true;
    public boolean listenerAdded;
    public boolean focused = false;

    public LineHighlightTextArea() {
        installHighlighter();
    }

    public LineHighlightTextArea(ConsoleDocument doc, boolean followCaret) {
        super(doc, false);
        installHighlighter();
        // Following, the caret moves with text added at or before it, on any thread, and the view with it.
        ((DefaultCaret) getCaret()).setUpdatePolicy(followCaret ? DefaultCaret.ALWAYS_UPDATE : DefaultCaret.NEVER_UPDATE);
    }

    private void installHighlighter() {
        setCaret(new SelectionCaret());
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
        installFocusListener(true);
    }

    public final void updateUI() {
        // Every look-and-feel update installs the nested UI instead of the look-and-feel text area
        // UI.
        setUI(UI.createUI(this));
        invalidate();
    }

    private void installFocusListener(boolean isInstall) {
        // The flag keeps this area from being registered as its own focus listener twice.
        if (!listenerAdded) {
            listenerAdded = true;
            addFocusListener(this);
        }
    }

    public final int getCaretLine() {
        int caretPos = getCaretPosition();
        int caretLine;

        try {
            // An offset the document rejects yields -1 instead of an exception.
            caretLine = getLineOfOffset(caretPos);
        } catch (BadLocationException e) {
            caretLine = -1;
        }

        return caretLine;
    }

    /** Focus gained. */
    public final void focusGained(FocusEvent e) {
        focused = true;
        repaint();
    }

    /** Focus lost. */
    public final void focusLost(FocusEvent e) {
        // Temporary losses, such as to a popup menu or another window, keep the focused state.
        if (!e.isTemporary()) {
            focused = false;
            repaint();
        }
    }

    /** Used by LineHighlightTextArea -> LineHighlightView instead of PlainView. */
    static class UI extends BasicTextAreaUI {
        private UI() { }

        public static ComponentUI createUI(JComponent c) {
            return new UI();
        }

        /** Creates a LineHighlightView for the element. */
        public View create(Element elem) {
            // Every element gets a LineHighlightView, in place of the plain or wrapped views
            // BasicTextAreaUI would choose.
            return new LineHighlightView(elem);
        }
    }
}
