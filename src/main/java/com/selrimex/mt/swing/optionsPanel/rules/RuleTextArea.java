package com.selrimex.mt.swing.optionsPanel.rules;

import java.awt.KeyboardFocusManager;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.View;

import unnamed.RuleTextView;
import unnamed.TextAreaBase;

/**
 * Text area for rules that can show the caret's line number in the
 * <tt>lineNumberLabel</tt> component wired to it.
 */
public final class RuleTextArea extends TextAreaBase
{
	//=========================
	// Constructor
	//
	public RuleTextArea()
	{
		// inherit the traversal keys, so that Tab moves the focus instead of being typed
		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
		setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
	}

	//=========================
	// Overrides
	//
	@Override
	public final void updateUI ()
	{
		// Installs this area's own UI instead of the look-and-feel default, so every look-and-feel
		// switch keeps the rule view; invalidate lets the new UI's sizes take effect.
		setUI(UI.createUI(this));
		invalidate();
	}
	//=========================
	// Custom Methods
	//
	public final void setActive(final boolean active)
	{
		// Repaints only on an actual change, so repeated calls with the same value cost nothing.
		if (active != this.active)
		{
			this.active = active;
			repaint();
		}
	}
	/**
	 * Returns the caret's zero-based line, or -1 if the offset is rejected, in which case the
	 * label is cleared. The label shows the line one-based: line 0 is shown as "1".
	 */
	public final int updateLineNumber()
	{
		int lineNr = -1;

		int caret = this.getCaretPosition();
		try
		{
			lineNr = this.getLineOfOffset(caret);
			if (this.lineNumberLabel != null)
				this.lineNumberLabel.setText(String.valueOf(lineNr + 1));
		}
		catch (BadLocationException e)
		{
			if (this.lineNumberLabel != null)
				this.lineNumberLabel.setText("");
		}

		return lineNr;
	}
	//=========================
	// Nested UI
	//
	static class UI extends BasicTextAreaUI
	{
		private UI() {};	// instances are created through createUI only

		public static ComponentUI createUI(final JComponent jc)
		{
			// The component is not used; every call returns a new UI instance.
			return new UI();
		}

		@Override
		public View create(final Element e)
		{
			// Every element gets a RuleTextView, so the line-wrap setting no longer chooses between
			// the plain and wrapped views.
			return new RuleTextView(e);
		}
	}
	//=========================
	// Members
	//
	public boolean active = true;			// active state, changing it repaints the area
	public JLabel lineNumberLabel = null;	// wiring to the line number label
}
