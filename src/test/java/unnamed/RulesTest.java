/*
 * Tests the rules editor of the translator section. It covers loading rules without writing back,
 * typing and per-line errors, the Add Rule header, the form that edits the rule at the caret,
 * moving and deleting rules, the description, save and open, and round trips between the rule
 * setters, the rule text and the parser. It keeps its own event-thread runner and recursive
 * component search, and fetches the frame and the Rules row once before all tests. Most assertions
 * compare the editor's text with the rules the engine holds for preset 0, translator 0.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.TestApp.showRules;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.jni.ProjectJNI;
import com.selrimex.mt.jni.RulesJNI;
import com.selrimex.mt.jni.VarOrNumber;
import com.selrimex.mt.swing.optionsPanel.rules.Rule;

/** The rules editor, used through the Rules row of the translator section. */
class RulesTest {
	/**
	 * A runnable that may throw checked exceptions, so test bodies can be lambdas run on the event
	 * thread.
	 */
	interface Step {
		void run() throws Exception;
	}

	static MainFrame frame;
	static RulesPanel row;

	/**
	 * Runs the step with invokeAndWait and rethrows its exception or error on the calling thread,
	 * so assertion failures, which are Errors, reach JUnit directly instead of arriving wrapped.
	 */
	static void edt(Step step) throws Exception {
		Exception[] failure = new Exception[1];
		Error[] error = new Error[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				step.run();
			} catch (Exception e) {
				failure[0] = e;
			} catch (Error e) {
				error[0] = e;
			}
		});
		if (failure[0] != null)
			throw failure[0];
		if (error[0] != null)
			throw error[0];
	}

	@BeforeAll
	static void start() throws Exception {
		frame = TestApp.start();
		// The Rules row's content is read once, on the event thread, and shared by every test.
		edt(() -> row = (RulesPanel) frame.getRightPane().getRulesPanel().content);
	}

	/** Focus reaches the text area, as a click would: the form follows the caret from now on. */
	static void activate(RulesEditorPanel w) {
		// Only FocusHandler listeners are called, each with a FOCUS_GAINED event made here; focus
		// itself is never requested.
		for (FocusListener l : w.textArea.getFocusListeners())
			if (l instanceof FocusHandler)
				l.focusGained(new FocusEvent(w.textArea, FocusEvent.FOCUS_GAINED));
	}

	static void caretTo(RulesEditorPanel w, int line) throws Exception {
		// Moves the caret to the start of the given zero-based line; getLineStartOffset throws
		// BadLocationException for a line out of range.
		w.textArea.setCaretPosition(w.textArea.getLineStartOffset(line));
	}

	static List<String> rules() {
		// The rules of preset 0, translator 0, as the engine holds them.
		return List.of(MTHighLevel.getRules(0, 0));
	}

	/**
	 * Depth-first search in component order; the insides of a combo box are not searched, so its
	 * own editor and button are never counted.
	 */
	static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container && !(child instanceof JComboBox))
				found.addAll(all((Container) child, type));
		}
		return found;
	}

	static String labels(Container c) {
		// Each label's text on its own line, so a test can look for one message with contains.
		StringBuilder s = new StringBuilder();
		for (JLabel l : all(c, JLabel.class))
			s.append(l.getText()).append('\n');
		return s.toString();
	}

	@Test
	void selectingATranslatorShowsItsRulesAndWritesNothing() throws Exception {
		RulesEditorPanel w = showRules("ga = 1", "Log \"x\"");
		edt(() -> {
			// Each rule becomes one line ending in a newline; the description desc set by
			// showRules shows in the first text field, and loading marks nothing as modified.
			assertEquals("ga = 1\nLog \"x\"\n", w.textArea.getText());
			assertEquals("desc", all(w, JTextField.class).get(0).getText());
			assertEquals(List.of("ga = 1", "Log \"x\""), rules());
			assertEquals("desc", MTHighLevel.getRuleDescription(0, 0));
			assertFalse(AppController.getInstance().modified);
		});
	}

	@Test
	void typedTextIsStoredAndAnUnreadableLineShowsItsError() throws Exception {
		RulesEditorPanel w = showRules();
		edt(() -> {
			activate(w);
			// Once activated, setting the text stores each line as a rule at once; the unreadable
			// line is kept as typed and reported as Rule 2, counting from 1.
			w.textArea.setText("ga = 1\nbogus\nLog \"hi\"\n");
			assertEquals(List.of("ga = 1", "bogus", "Log \"hi\""), ProjectJNI.translator(0, 0).rules);
			assertTrue(labels(row).contains("Rule 2: unknown rule 'bogus'"));
			assertTrue(AppController.getInstance().modified);
			// With the caret on line index 1, the line label shows 2 and the error is shown in its
			// ERROR form.
			caretTo(w, 1);
			assertEquals("2", w.textArea.lineNumberLabel.getText());
			assertTrue(labels(row).contains("ERROR: unknown rule 'bogus'"));
			// Offsets 7 to 12 are bogus: "ga = 1" plus its newline is 7 characters and bogus is 5;
			// once replaced, no error is left.
			w.textArea.replaceRange("ga = 2", 7, 12);
			assertEquals(List.of("ga = 1", "ga = 2", "Log \"hi\""), rules());
			assertTrue(row.isClear());
		});
	}

	@Test
	void addRuleInsertsTheChosenKindAtTheCaret() throws Exception {
		RulesEditorPanel w = showRules("ga = 1", "ga = 2");
		edt(() -> {
			activate(w);
			w.textArea.setCaretPosition(0);
			AddRulePanel header = row.getHeaderPanel();
			// With the caret at 0 the Log rule goes first, and the caret ends at 5, between the
			// quotes, since Log, a space and a quote make 5 characters.
			header.ruleCombo.setSelectedItem(Rule.Operation.smoLog);
			header.addButton.doClick();
			assertEquals(List.of("Log \"\"", "ga = 1", "ga = 2"), rules());
			assertEquals("Log \"\"\nga = 1\nga = 2\n", w.textArea.getText());
			assertEquals(5, w.textArea.getCaretPosition());
			// the last entry: a conditional rule, after the line whose end has the caret
			header.ruleCombo.setSelectedIndex(header.ruleCombo.getItemCount() - 1);
			w.textArea.setCaretPosition(w.textArea.getLineEndOffset(2) - 1);
			header.addButton.doClick();
			assertEquals("IF pp = 10 THEN ga = 0", rules().get(3));
			assertEquals(3, w.getCurrentLine());
			assertTrue(row.getListPanel().isAncestorOf(row.defaultHandler));
		});
	}

	@Test
	void theFormEditsTheRuleAtTheCaret() throws Exception {
		RulesEditorPanel w = showRules("ga = 1", "IF pp = 10 THEN Goto \"\"", "Label \"top\"", "Log \"a\"");
		edt(() -> {
			activate(w);
			List<JComboBox> boxes = all(row.getListPanel(), JComboBox.class);
			// For ga = 1, combo 1 edits the value: 7 gives ga = 7, while zz9 is rejected with an
			// error and the stored rule is unchanged.
			boxes.get(1).setSelectedItem("7");
			assertEquals("ga = 7", rules().get(0));
			boxes.get(1).setSelectedItem("zz9");
			assertEquals("ga = 7", rules().get(0));
			assertTrue(labels(row).contains("first operand: variable or number expected"));
			caretTo(w, 1);
			// IF left, comparator, right, THEN operation, then the jump's target
			boxes = all(row.getListPanel(), JComboBox.class);
			boxes.get(4).setSelectedItem("top");
			assertEquals("IF pp = 10 THEN Goto \"top\"", rules().get(1));
			boxes.get(2).setSelectedItem("5");
			assertEquals("IF pp = 5 THEN Goto \"top\"", rules().get(1));
			boxes.get(3).setSelectedItem(Rule.Operation.smoSkipNextRule);
			assertEquals("IF pp = 5 THEN Skip next rule", rules().get(1));
			// Splitting after each newline keeps the newlines, so element 1 is the whole second
			// line.
			assertEquals("IF pp = 5 THEN Skip next rule\n", w.textArea.getText().split("(?<=\n)")[1]);
			caretTo(w, 3);
			// The Log rule's text field edits the quoted text.
			all(row.getListPanel(), JTextField.class).get(0).setText("a=%ga%");
			assertEquals("Log \"a=%ga%\"", rules().get(3));
			row.getExpander().doClick();
			assertFalse(row.getListPanel().isVisible());
			row.getExpander().doClick();
			assertTrue(row.getListPanel().isVisible());
		});
	}

	@Test
	void emptyingTheLabelChoicesKeepsTheLabel() throws Exception {
		RulesEditorPanel w = showRules("Label \"top\"");
		edt(() -> {
			activate(w);
			caretTo(w, 0);
			// Refreshing the label handler must leave both the rule and the modified flag alone.
			row.getRuleHandler(Rule.Operation.smoLabel).refresh(); // as a new operation does
			assertEquals(List.of("Label \"top\""), rules());
			assertFalse(AppController.getInstance().modified);
		});
	}

	@Test
	void arrowsSwapARuleWithItsNeighbourAndDelRemovesIt() throws Exception {
		RulesEditorPanel w = showRules("ga = 1", "ga = 2", "ga = 3");
		edt(() -> {
			activate(w);
			caretTo(w, 1);
			JButton del = all(w, JButton.class).stream().filter(b -> "Del".equals(b.getText())).findFirst().get();
			// The first ArrowButton moves the rule at the caret up and the second moves it down,
			// and the current line follows the rule.
			List<ArrowButton> arrows = all(w, ArrowButton.class);
			arrows.get(0).doClick();
			assertEquals(List.of("ga = 2", "ga = 1", "ga = 3"), rules());
			assertEquals("ga = 2\nga = 1\nga = 3\n", w.textArea.getText());
			assertEquals(0, w.getCurrentLine());
			// Up on the first line changes nothing.
			arrows.get(0).doClick();
			assertEquals(List.of("ga = 2", "ga = 1", "ga = 3"), rules());
			arrows.get(1).doClick();
			assertEquals(List.of("ga = 1", "ga = 2", "ga = 3"), rules());
			assertEquals(1, w.getCurrentLine());
			del.doClick();
			assertEquals(List.of("ga = 1", "ga = 3"), rules());
			assertEquals("ga = 1\nga = 3\n", w.textArea.getText());
			w.textArea.select(0, 8);
			del.doClick();
			assertEquals(List.of("ga = 1", "ga = 3"), rules());
		});
	}

	@Test
	void typingTheDescriptionStoresIt() throws Exception {
		RulesEditorPanel w = showRules("ga = 1");
		edt(() -> {
			all(w, JTextField.class).get(0).setText("counts the notes");
			assertEquals("counts the notes", MTHighLevel.getRuleDescription(0, 0));
			assertTrue(AppController.getInstance().modified);
		});
	}

	@Test
	void rulesAndDescriptionSurviveSaveAndOpen() throws Exception {
		RulesEditorPanel w = showRules();
		File file = new File(System.getProperty("user.home"), "RulesTest.bmtp");
		edt(() -> {
			// Saving first gives the project this file, so save(false) after the edits writes the
			// rules and description that are read back after opening it.
			assertTrue(ProjectJNI.saveProject(file.getPath()));
			activate(w);
			w.textArea.setText("ga = 5\nLog \"%ga%\"\n");
			all(w, JTextField.class).get(0).setText("kept");
			assertTrue(AppController.getInstance().modified);
			assertTrue(AppController.save(false));
			// A new project empties the editor; opening the file and selecting translator 0
			// reloads both text and description.
			AppController.newProject();
			assertEquals("", w.textArea.getText());
			AppController.openProject(file, false, false);
			TranslatorList.select(0, 0);
			assertEquals("ga = 5\nLog \"%ga%\"\n", w.textArea.getText());
			assertEquals("kept", all(w, JTextField.class).get(0).getText());
		});
	}

	@Test
	void everySetterWritesALineThatReadsBackAsTheSameRule() throws Exception {
		edt(RulesTest::setRulesAndRunThem);
	}

	/**
	 * Builds one translator with rules at indexes 0 to 6 through the typed setters and checks the
	 * text each one writes. It then parses two lines back into Rule objects, reparses a compact
	 * form, and runs the rules.
	 */
	static void setRulesAndRunThem() throws Exception {
		ProjectJNI.newProject();
		ProjectJNI.addTranslator(ProjectJNI.addPreset(0, "P"), 0, "T");
		// Index of variable ga; in the setters a true flag with this index means the variable, and
		// false with a value means a number, so true ga, false 3, true ga reads ga = 3 * ga.
		int ga = new VarOrNumber("ga", "x").getNumberOrIndex();
		MTHighLevel.setRuleExpression(0, 0, 0, true, ga, false, 3, true, ga, Rule.Operation.smoMultiply.ordinal());
		MTHighLevel.setRuleConditional(0, 0, 1, Rule.Comparator.smcGreater.ordinal(), Rule.Operation.smoGoto.ordinal(),
				true, ga, false, -2, false, 0, false, 0, false, 0, "end");
		MTHighLevel.setRuleExitAndExecute(0, 0, 2);
		MTHighLevel.setRuleLabel(0, 0, 3, "end");
		MTHighLevel.setRuleLog(0, 0, 4, "ga is %ga%");
		MTHighLevel.setRulePerform(0, 0, 5, "go", "1, ga");
		MTHighLevel.setRuleExitAndIgnore(0, 0, 6);
		String[] lines = { "ga = 3 * ga", "IF ga > -2 THEN Goto \"end\"", "Exit rules, execute Translator",
				"Label \"end\"", "Log \"ga is %ga%\"", "Perform \"go\", 1, ga", "Exit rules, skip Translator" };
		assertArrayEquals(lines, MTHighLevel.getRules(0, 0));
		Rule r = RulesJNI.getRule(lines[1], true);
		assertEquals(Rule.Comparator.smcGreater, r.getComparator());
		assertEquals("ga", r.getComparand1());
		assertEquals("-2", r.getComparand2());
		assertEquals(Rule.Operation.smoGoto, r.getOperation());
		assertEquals("end", r.getLabel());
		r = RulesJNI.getRule(lines[0], true);
		assertEquals(Rule.Operator.TIMES, r.getOperator());
		assertEquals("ga 3 ga", r.getOperand1() + " " + r.getOperand2() + " " + r.getOperand3());
		// Spaces around = and * are dropped before parsing, yet the rules read back in the spaced
		// form.
		RulesJNI.parseCode(0, 0, String.join("\n", lines).replace(" = 3 * ", "=3*"));
		assertArrayEquals(lines, MTHighLevel.getRules(0, 0));
		// Starting from 2, 3 * 2 = 6, and 6 > -2, so the Goto is taken.
		ProjectJNI.variables[ga] = 2;
		// ga = 6, the jump passes over "Exit rules, execute", the last rule skips the translator
		assertFalse(RulesJNI.run(0, 0, ProjectJNI.variables));
		assertEquals(6, ProjectJNI.variables[ga]);
	}
}
