/*
 * Hyperlink header that shows or hides a content component. Its UI arrow points down while
 * expanded, and an optional indicator label appears beside the text while collapsed. Clicks, arrow
 * keys and Enter all reach applyExpanded, which updates the arrow, the indicator and the content
 * visibility. When notifying, applyExpanded also stores the state under a preference key, while
 * setTarget loads the stored state without writing it back.
 */
package unnamed;

import com.selrimex.mt.swing.lookAndFeel.HyperlinkUI;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

public class ExpandableHyperlink extends HyperlinkButton implements ComponentListener {

	public JComponent content;

	/**
	 * Starts true, so the content is visible until setTarget or a click collapses it.
	 */
	public boolean expanded = true;
	private boolean indicatorForced = false;
	private PreferenceKeys target;	// 当前激活的偏好；
	private JLabel indicatorLabel;

	public ExpandableHyperlink() {
		this(null, "");
	}

	public ExpandableHyperlink(AddRulePanel panel, String text) {
		this(panel, text, 0, true);
	}

	public ExpandableHyperlink(JComponent jc, String text, int sizeOffset, boolean bold) {
		super(true);
		setLayout(null);
		content = jc;
		setFont(getFont().deriveFont(bold ? Font.BOLD : Font.PLAIN, getFont().getSize() + sizeOffset));
		setText(text);

		// input map for keyboard navigation
		bindKey(KeyEvent.VK_LEFT, 0, "contractHeader", new ContractAction(this));
		bindKey(KeyEvent.VK_RIGHT, 0, "expandHeader", new ExpandAction(this));
		bindKey(KeyEvent.VK_ENTER, 0, "toggleHeader", new ToggleAction(this));

		// Syncs the arrow and content with the initial state, with no animation and no preference
		// write.
		setExpandedSilently(expanded, false, false, false);
		if (ui instanceof HyperlinkUI)
			((HyperlinkUI) ui).underlineOnRollover = false;
	}

	public final void setTarget(PreferenceKeys target) {
		this.target = target;
		if (this.target != null)
			setExpandedSilently(Preferences.getInstance().getBoolean(this.target), false, false, false);
	}

	private void bindKey(int keyCode, int modifiers, String actionKey, Action action) {
		InputMap inputMap = getInputMap();
		ActionMap actionMap = getActionMap();

		inputMap.put(KeyStroke.getKeyStroke(keyCode, modifiers), actionKey);
		actionMap.put(actionKey, action);
	}

	public final JLabel getIndicatorLabel() {
		if (indicatorLabel == null) {
			indicatorLabel = new JLabel("");
			Font oldFont = indicatorLabel.getFont();
			indicatorLabel.setFont(oldFont.deriveFont(Font.BOLD, oldFont.getSize() - 2));
			indicatorLabel.setForeground(AppTheme.customColors ? AppTheme.menuForeground : Color.darkGray);
			indicatorLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			// The indicator shows while collapsed, or at all times when forced.
			indicatorLabel.setVisible(indicatorForced || !expanded);
			indicatorLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 4));
			add(indicatorLabel);
			// The header has a null layout, so the label is placed by hand and each resize
			// recomputes its bounds.
			addComponentListener(this);
			if (isShowing())
				updateIndicatorBounds();
		}
		return indicatorLabel;
	}

	public void setText(String s) {
		super.setText(s);
		updateIndicatorBounds();
	}

	public final void forceIndicatorVisible(boolean b) {
		indicatorForced = b;
		if (indicatorLabel != null)
			indicatorLabel.setVisible(b || !expanded);
	}

	public final void setIndicatorText(String s) {
		getIndicatorLabel().setText(s);
	}

	public final void setExpanded(boolean b, boolean ignored) {
		applyExpanded(null, b, false, true, true);
	}

	public final void setExpandedNotifying(boolean b, boolean reveal, boolean animate) {
		applyExpanded(null, b, reveal, animate, true);
	}

	private void setExpandedSilently(boolean b, boolean reveal, boolean ignored1, boolean ignored2) {
		applyExpanded(null, b, false, false, false);
	}

	private void applyExpanded(ActionEvent event, boolean e, boolean reveal, boolean animate, boolean notify) {
		HyperlinkUI ui = (HyperlinkUI) getUI();
		expanded = e;
		ui.setPointingDown(e, animate);
		if (indicatorLabel != null && !indicatorForced)
			indicatorLabel.setVisible(!e);
		// Content is shown only if the header itself is visible, so a hidden header's content
		// stays hidden.
		setContentVisible(e && isVisible());
		// Only clicks pass an event, so only clicks reach action listeners; key actions and
		// setters do not.
		if (event != null)
			super.fireActionPerformed(event);
		if (e && reveal)
			revealInParent();
		if (notify)
			notifyTarget();
	}

	protected void setContentVisible(boolean show) {
		if (content != null) {
			// Before hiding content that holds focus, focus moves to the header so it is not left
			// on a hidden component.
			if (!show && isVisible())
				if (ComponentUtils.containsFocusOwner((Container) content))
					requestFocusInWindow();
			content.setVisible(show);
		}
	}

	private void revealInParent() {
		ComponentUtils.scrollIntoView(this, 4);
		ComponentUtils.revalidate((JComponent) getParent(), false);
	}

	private void updateIndicatorBounds() {
		if (indicatorLabel != null) {
			int w = getWidth(), h = getHeight();
			int lw = getFontMetrics(getFont()).stringWidth(getText());
			// The indicator starts after the text plus a fixed 28 px gap. For example, 100 px of
			// text in a 300 px header gives x 128 and width 166.
			lw += 3 + 25;
			int rw = w - lw - 6;
			// Clamped so that a narrow header gets an empty label rather than a negative width.
			if (rw < 0) rw = 0;
			indicatorLabel.setBounds(lw, 0, rw, h);
		}
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
		// Content follows the header's visibility but stays hidden while collapsed.
		if (content != null)
			content.setVisible(b && expanded);
	}

	public void fireActionPerformed(ActionEvent event) {
		// A click toggles the state, scrolls the header into view when it expands, and passes the
		// click event on to listeners.
		applyExpanded(event, !expanded, true, true, true);
	}

	private void notifyTarget() {
		// Nothing is stored until setTarget supplies a key.
		if (target != null)
			Preferences.getInstance().put(target, Boolean.valueOf(expanded));
	}

	public void componentHidden(ComponentEvent event) {
	}

	public void componentMoved(ComponentEvent event) {
	}

	public void componentResized(ComponentEvent event) {
		updateIndicatorBounds();
	}

	public void componentShown(ComponentEvent event) {
	}

	public String toString() {
		return getText();
	}
}
