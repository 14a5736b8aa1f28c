package com.selrimex.mt.swing.optionsPanel.rules;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.Element;
import javax.swing.text.View;

import unnamed.RuleTextView;

class RuleTextArea$UI extends BasicTextAreaUI
{
	//=========================
	// Constructor
	//
	private RuleTextArea$UI() {};	// instances are created through createUI only
	//=========================
	// Static Methods
	//
	public static ComponentUI createUI(final JComponent jc)
	{
		// The component is not used; every call returns a new UI instance.
		return new RuleTextArea$UI();
	}
	//=========================
	// Overrides
	//
	@Override
	public View create(final Element e)
	{
		// Every element gets a RuleTextView, so the line-wrap setting no longer chooses between
		// the plain and wrapped views.
		return new RuleTextView(e);
	}
}
