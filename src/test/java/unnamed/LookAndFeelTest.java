/*
 * Starts the program with colour scheme 2 and zoom 200 put into Preferences, then checks on the
 * event thread that the look follows them. The window background must be dark, the dialog icons
 * must load, and each standard Swing component built afterwards must get the program's own UI
 * delegate. A panel of them is painted into an image to check the dark background. The shared
 * panel, label, separator and text-area classes are then built with set arguments and checked for
 * the size, state, text and caret those arguments give.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.*;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.Test;

import com.selrimex.mt.swing.lookAndFeel.*;

class LookAndFeelTest {

	@Test
	void darkSchemeGivesTheProgramsLook() throws Exception {
		// colour scheme 2 and zoom 200 % in the settings (not saved), then the program started as it starts
		Preferences.getInstance().put(PreferenceKeys.keyCurrentColorScheme, Integer.valueOf(2));
		// Zoom 200 means 200 / 100, so Java2D's uiScale must read "2.0" after start.
		Preferences.getInstance().put(PreferenceKeys.keyCurrentZoom, Integer.valueOf(200));
		TestApp.start();
		assertEquals("2.0", System.getProperty("sun.java2d.uiScale"));
		TestApp.onEdt(() -> {
			check();
			components();
			return null;
		});
	}

	private static void check() throws Exception {
		assertTrue(isDark(MetalLookAndFeel.getWindowBackground()));
		for (String name : new String[] { "error", "info", "warning", "question" })
			assertTrue(ImageLoader.loadHiDpiImage("/icons/dlg_" + name + ".png").getIconWidth() > 0);
		// The option pane's question icon is replaced by a scaled icon.
		assertTrue(UIManager.getIcon("OptionPane.questionIcon") instanceof ScaledIcon);

		JTable table = new JTable(3, 2);
		JScrollPane scroll = new JScrollPane(table);
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Log", new JLabel("log"));
		JPopupMenu popup = new JPopupMenu();
		popup.add(new JMenuItem("Paste"));
		JComponent[] shown = { new JMenu("Edit"), new JMenuItem("Cut"), new JCheckBoxMenuItem("Wrap", true),
				new JRadioButtonMenuItem("One", true), new JLabel("Label"), new JComboBox<>(new String[] { "a", "b" }),
				new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JLabel("a"), new JLabel("b")), new JButton("OK"),
				new JToggleButton("On", true), new JRadioButton("R", true), new JCheckBox("C", true), tabs,
				new JTree(), scroll };
		// The classes match shown by index: the i-th component must carry the i-th delegate.
		Class<?>[] uis = { BomeMenuUI.class, BomeMenuUI.BomeMenuItemUI.class, BomeMenuUI.BomeCheckBoxMenuItemUI.class,
				BomeMenuUI.BomeRadioButtonMenuItemUI.class, BomeLabelUI.class, BomeComboBoxUI.class,
				BomeSplitPaneUI.class, BomeButtonUI.class, BomeToggleButtonUI.class, BomeRadiobuttonUI.class,
				BomeCheckboxUI.class, BomeTabbedPaneUI.class, BomeTreeUI.class, BomeScrollPaneUI.class };
		JPanel panel = new JPanel();
		for (int i = 0; i < shown.length; i++) {
			assertEquals(uis[i], shown[i].getUI().getClass());
			panel.add(shown[i]);
		}
		// The table, the scroll pane's vertical bar and the popup are checked apart, since they
		// are not entries in shown.
		assertEquals(BomeTableUI.class, table.getUI().getClass());
		assertEquals(BomeScrollbarUI.class, scroll.getVerticalScrollBar().getUI().getClass());
		assertEquals(BomePopupMenuUI.class, popup.getUI().getClass());

		JFrame frame = new JFrame("look");
		frame.add(panel);
		frame.pack();
		// The frame is packed and shown so the panel has a size for the image; the popup is never
		// shown, so it is sized and laid out by hand.
		frame.setVisible(true);
		popup.setSize(popup.getPreferredSize());
		popup.doLayout();
		BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		panel.paint(g);
		popup.paint(g);
		g.dispose();
		frame.dispose();
		// the panel's own background shows in the layout gap at its bottom edge
		assertTrue(isDark(new Color(image.getRGB(0, panel.getHeight() - 1))));
	}

	/** Shared components take the thickness, layout, state, alignment and caret policy they are built with. */
	private static void components() {
		// The separator's height is the thickness it is built with, 3.
		assertEquals(3, new HorizontalSeparator(3).getPreferredSize().height);
		JPanel column = PanelUtils.createBoxPanel(3, false, false);
		column.add(new JLabel("a"));
		column.add(new JLabel("b"));
		column.setSize(column.getPreferredSize());
		column.doLayout();
		// The box panel stacks its children, so the second label sits below the first.
		assertTrue(column.getComponent(1).getY() > 0);
		ScrollBorderState state = new ScrollBorderState(null, null, true, false);
		assertTrue(state.pressed && !state.active);
		CollapsibleLabel label = new CollapsibleLabel(false, false);
		label.setText("one<br>two");
		// setText adds the "<html>" prefix, so "one<br>two" reads back as "<html>one<br>two".
		assertEquals("<html>one<br>two", label.getText());
		assertEquals(SwingConstants.RIGHT, new CollapsibleLabel("a", SwingConstants.RIGHT).getHorizontalAlignment());
		LineHighlightTextArea area = new LineHighlightTextArea(new ConsoleDocument(), false);
		area.append("line");
		// With this text area, append leaves the caret at 0.
		assertEquals(0, area.getCaretPosition());
	}

	private static boolean isDark(Color c) {
		// Dark means a channel sum under 192, an average under 64: (40, 40, 40) sums to 120 and is
		// dark.
		return c.getRed() + c.getGreen() + c.getBlue() < 3 * 64;
	}
}
