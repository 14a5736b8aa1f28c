/*
 * Replaces the spinner's arrow buttons with opaque, borderless ArrowButtons pointing up and down,
 * and removes the editor border. Each new button takes over the first action listener of the
 * button the superclass built, which performs the increment or decrement, so that superclass
 * button itself is never shown.
 */
package com.selrimex.mt.swing.lookAndFeel;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicSpinnerUI;

import unnamed.ArrowButton;

/**
 * Customized spinner UI.
 */
public class SpinnerUI extends BasicSpinnerUI {
    public ArrowButton nextButton, previousButton;

    @Override
    protected Component createNextButton() {
        JButton button = (JButton)super.createNextButton();

        nextButton = new ArrowButton(SwingConstants.NORTH);
        nextButton.setOpaque(true);
        nextButton.setContentAreaFilled(true);
        nextButton.addActionListener(button.getActionListeners()[0]);
        nextButton.setBorder(null);

        return nextButton;
    }

    @Override
    protected Component createPreviousButton() {
        JButton button = (JButton)super.createPreviousButton();

        previousButton = new ArrowButton(SwingConstants.SOUTH);
        previousButton.addActionListener(button.getActionListeners()[0]);
        previousButton.setOpaque(true);
        previousButton.setContentAreaFilled(true);
        previousButton.setBorder(null);

        return previousButton;
    }

    @Override
    protected JComponent createEditor() {
        JComponent spinnerEditor = super.createEditor();

        spinnerEditor.setBorder(null);

        return spinnerEditor;
    }
}
