/*
 * Keeps a Metal color theme as mutable static colors, and supplies fonts and component defaults
 * built from them. The static fields start with default values; useLightTheme or useDarkTheme
 * rewrite the base colors and then reassign every derived mapping, because derived fields still
 * hold the old objects. The constructor resets every font default to plain 11 point.
 * addCustomEntriesToTable copies the current colors, borders and UI class names into the defaults
 * table, while the Metal getters read the same statics on each call. A theme method therefore has
 * to run before the defaults are built for its colors to reach the table.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Every color is a ColorUIResource, which marks it as a look-and-feel value that Swing may replace
 * when the UI is reinstalled, unlike colors set directly by application code.
 */
public final class AppTheme extends DefaultMetalTheme {

    // base colors, overwritten by the light/dark theme
    public static ColorUIResource white = newColor(255, 255, 255);
    /**
     * useDarkTheme swaps the values of white and black, so code reading these fields gets a black
     * value from white and a white value from black.
     */
    public static ColorUIResource black = newColor(0, 0, 0);
    /**
     * Alpha 0, so entries given this color paint nothing; the tabbed pane shadow and highlight use
     * it when customColors is false.
     */
    private static ColorUIResource transparent = new ColorUIResource(new Color(0, 0, 0, 0));
    public static ColorUIResource greenBase = newColor(166, 201, 37);
    private static ColorUIResource greenMid = newColor(185, 219, 19);
    public static ColorUIResource greenLight = newColor(215, 249, 49);
    private static ColorUIResource greenPale = newColor(235, 255, 69);

    public static ColorUIResource greenDeep = newColor(126, 161, 0);
    public static ColorUIResource greenDeeper = newColor(86, 121, 0);
    public static ColorUIResource whiteAlt = newColor(255, 255, 255);
    private static ColorUIResource gray250 = newColor(250, 250, 250);
    private static ColorUIResource gray245 = newColor(245, 245, 245);
    private static ColorUIResource gray234 = newColor(234, 234, 234);
    public static ColorUIResource gray222 = newColor(222, 222, 222);
    public static ColorUIResource gray200 = newColor(200, 200, 200);
    private static ColorUIResource gray140 = newColor(140, 140, 140);
    private static ColorUIResource gray71 = newColor(71, 71, 71);
    public static ColorUIResource red = newColor(255, 50, 50);
    public static ColorUIResource softRed = newColor(255, 180, 170);
    /**
     * Scaled to 140 percent with channels capped at 255: greenMid (185, 219, 19) gives 259, 306
     * and 26, so the result is (255, 255, 26). useDarkTheme replaces it; useLightTheme leaves it
     * as is.
     */
    public static ColorUIResource greenShadow = scaleColor(greenMid, 140);
    // color mappings to the metal theme
    private static ColorUIResource primary1 = gray200;
    /**
     * These mappings copy the reference a base field holds when the class initializes, so
     * reassigning a base field later does not change them; both theme methods repeat these
     * assignments for that reason.
     */
    private static ColorUIResource primary2 = gray245;
    private static ColorUIResource primary3 = whiteAlt;
    private static ColorUIResource secondary1 = gray140;
    private static ColorUIResource secondary2 = gray222;
    private static ColorUIResource secondary3 = gray250;
    // override default values
    private static ColorUIResource borderColor = black;
    public static ColorUIResource darkGray = gray71;
    private static ColorUIResource pressedColor = greenBase;
    private static ColorUIResource selectColor = greenLight;
    public static ColorUIResource listSelection = greenMid;
    public static ColorUIResource focusSelection = greenMid;
    public static ColorUIResource tabSelected = greenBase;
    public static ColorUIResource tabHighlight = greenBase;
    public static ColorUIResource menuForeground = black;
    public static ColorUIResource menuDisabled = gray140;
    private static ColorUIResource selectionForeground = white;
    // status colors
    private static ColorUIResource infoColor = newColor(200, 255, 100);
    private static ColorUIResource warnColor = newColor(255, 255, 100);
    private static ColorUIResource errorColor = newColor(255, 50, 50);
    /**
     * Static fields initialize in textual order, so these two must stay after primary2 and
     * primary3, whose values they copy.
     */
    public static ColorUIResource windowBackground = primary2;
    public static ColorUIResource menuBackground = primary3;
    /**
     * Set by either theme method; when true, autoContrast returns colors unchanged and
     * addCustomEntriesToTable takes the bordered, black-line side of each customColors choice.
     */
    public static boolean customColors = false;
    /**
     * True only after useDarkTheme; false by default and after useLightTheme.
     */
    public static boolean darkTheme = false;

    private static ColorUIResource newColor(int r, int g, int b) {
        return new ColorUIResource(r, g, b);
    }

    /**
     * Returns mod capped at 255; values below 0 pass through and the Color constructor throws for
     * them, so scaleColor needs a non-negative amount.
     */
    private static int limitChannel(int base, int mod) {
        if (mod > 255) {
            return 255;
        }
        return mod;
    }

    /**
     * Clamps mod into 0 to 255, so shiftColor can add positive or negative amounts without the
     * Color constructor throwing.
     */
    private static int clampChannel(int mod, int clamp0, int clamp255) {
        if (mod < 0) {
            mod = 0;
        } else if (mod > 255) {
            mod = 255;
        }
        return mod;
    }

    /**
     * Multiplies each channel by amount percent with integer division, so 50 halves: (200, 100,
     * 51) becomes (100, 50, 25).
     */
    private static ColorUIResource scaleColor(Color c, int amount) {
        return new ColorUIResource(
                limitChannel(255, (c.getRed() * amount / 100)),
                limitChannel(255, (c.getGreen() * amount / 100)),
                limitChannel(255, (c.getBlue() * amount / 100))
        );
    }

    /**
     * Chooses a contrasting variant from the mean channel value: a mean below 128 adds 100 to each
     * channel, otherwise each channel is halved. Example: (40, 60, 80) has mean 60 and gives (140,
     * 160, 180); (200, 200, 100) has mean 166 and gives (100, 100, 50).
     */
    public static ColorUIResource autoContrast(Color c) {
        if (!customColors) {
            int colorAvg = (c.getRed() + c.getGreen() + c.getBlue()) / 3;
            if (colorAvg < 128) {
                // shift color brighter
                return shiftColor(c, 100);
            } else {
                // shift color darker
                return scaleColor(c, 50);
            }
        } else {
            // Once a theme method has set customColors, the input comes back unchanged, only
            // wrapped as a UI resource.
            return new ColorUIResource(c);
        }
    }

    /**
     * Adds amount to every channel and clamps, so (200, 120, 10) shifted by 100 gives (255, 220,
     * 110); a negative amount darkens and stops at 0.
     */
    public static ColorUIResource shiftColor(Color c, int amount) {
        return new ColorUIResource(
                clampChannel((c.getRed() + amount), 0, 255),
                clampChannel((c.getGreen() + amount), 0, 255),
                clampChannel((c.getBlue() + amount), 0, 255)
        );
    }

    @Override
    public String getName() {
        return "Lumen";
    }

    /**
     * Rewrites the base palette and then reassigns every mapping that aliases a base field, since
     * those fields still point at the previous color objects. It must run before the theme's
     * defaults are built, because addCustomEntriesToTable copies the values at that moment.
     */
    public static void useLightTheme() {
        customColors = true;
        darkTheme = false;

        // base colors
        whiteAlt = newColor(255, 255, 255);
        gray250 = newColor(255, 255, 255);
        gray245 = newColor(255, 255, 255);
        gray234 = newColor(255, 255, 255);
        gray222 = newColor(255, 255, 255);
        gray200 = newColor(130, 130, 130);
        // Both grays become (0, 0, 0), so secondary1, darkGray and the focus color all resolve to
        // black once the mappings below are reassigned.
        gray71 = gray140 = newColor(0, 0, 0);

        // All green fields collapse into one color taken from greenPale's current value, (235,
        // 255, 69) on a first call, so selection, pressed and tab colors all match.
        greenMid = greenBase = greenPale;
        greenLight = greenBase;
        greenPale = greenBase;
        greenDeep = greenBase;
        greenDeeper = greenBase;

        menuDisabled = gray200;
        selectionForeground = black;

        // status colors
        infoColor = newColor(30, 30, 30);
        warnColor = newColor(30, 30, 0);
        errorColor = newColor(40, 0, 0);
        red = newColor(255, 100, 100);
        softRed = newColor(255, 180, 170);

        // color mappings to the metal theme
        primary1 = gray200;
        primary2 = gray245;
        primary3 = whiteAlt;
        secondary1 = gray140;
        secondary2 = gray222;
        secondary3 = gray250;

        // override default values
        borderColor = black;
        darkGray = gray71;
        pressedColor = greenBase;
        selectColor = greenLight;
        listSelection = greenMid;
        focusSelection = greenMid;
        tabSelected = greenBase;
        tabHighlight = greenBase;
        menuForeground = black;
        // These read primary2 and primary3 as just reassigned above, so they must stay after them.
        windowBackground = primary2;
        menuBackground = primary3;
    }

    /**
     * Same sequence as useLightTheme for a dark palette: base colors first, then the mappings, so
     * the mappings pick up the new objects.
     */
    public static void useDarkTheme() {
        customColors = true;
        darkTheme = true;

        // base colors
        white = newColor(0, 0, 0);
        black = newColor(255, 255, 255);

        whiteAlt = white;
        gray250 = white;
        gray245 = white;
        gray234 = white;
        gray222 = white;
        gray200 = newColor(180, 180, 180);
        gray71 = gray140 = black;

        // All greens become greenDeeper's current value, (86, 121, 0) on a first call.
        greenMid = greenBase = greenDeeper;
        greenLight = greenBase;
        greenPale = greenBase;
        greenDeep = greenBase;
        greenDeeper = greenBase;

        menuDisabled = gray200;
        selectionForeground = black;

        // status colors
        infoColor = newColor(230, 230, 230);
        warnColor = newColor(255, 255, 230);
        errorColor = newColor(255, 230, 230);
        red = newColor(60, 0, 0);
        softRed = newColor(100, 40, 40);
        // Unlike useLightTheme, this replaces greenShadow, the band color LineHighlightView paints
        // behind the caret line.
        greenShadow = newColor(20, 20, 20);

        // color mappings to the metal theme
        primary1 = gray200;
        primary2 = gray245;
        primary3 = whiteAlt;
        secondary1 = gray140;
        secondary2 = gray222;
        secondary3 = gray250;

        // override default values
        borderColor = black;
        darkGray = gray71;
        pressedColor = greenBase;
        selectColor = greenLight;
        listSelection = greenMid;
        focusSelection = greenMid;
        tabSelected = greenBase;
        tabHighlight = greenBase;
        menuForeground = black;
        windowBackground = primary2;
        menuBackground = primary3;

    }

    /**
     * Walks every key in the UI defaults and replaces each Font value with a plain 11-point font
     * of the same name, so all components share one size and style.
     */
    public AppTheme() {

        super();

        // replace every font default with a plain 11pt font of the same name
        Object key;
        Object value;
        Enumeration fontKeys = UIManager.getDefaults().keys();
        while (fontKeys.hasMoreElements()) {
            key = fontKeys.nextElement();
            value = UIManager.get(key);
            if (value instanceof Font) {
                Font currentFont = (Font) value;
                // Wrapping as FontUIResource keeps the font marked as a look-and-feel value rather
                // than one set by the application.
                Font standardFont = new FontUIResource(currentFont.getName(), Font.PLAIN, 11);
                UIManager.put(key, standardFont);
            }
        }
        // Arrow-key navigation in a combo box then fires no action event for each item passed
        // over.
        UIManager.put("ComboBox.noActionOnKeyNavigation", Boolean.TRUE);
    }

    /**
     * Metal calls this while building its defaults, and every value below is read from the static
     * fields at that moment, so a later theme switch needs the defaults rebuilt to show. UI
     * entries are class names as strings, which UIDefaults loads when a component creates its UI
     * delegate.
     */
    @Override
	public void addCustomEntriesToTable(UIDefaults u) {

        Border toolBarBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
        Border menuBorder = BorderFactory.createEmptyBorder(4, 4, 4, 4);
        // One-pixel frame in borderColor, shared by tooltips and, with customColors, by scroll
        // panes and text fields.
        Border tooltipBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, borderColor);

        Border tableHeaderCellBorder;
        Border listFocusBorder;
        // With customColors, header cells get a black bottom line plus a primary2 right line, and
        // focused list cells get a one-pixel frame padded by 1 pixel vertically and 2
        // horizontally; otherwise only the right line is kept and list focus has no border.
        if (customColors) {
            // override for blackline UI
            tableHeaderCellBorder = BorderFactory.createCompoundBorder(
                    BorderFactory.createMatteBorder(0, 0, 1, 0, black),
                    BorderFactory.createMatteBorder(0, 0, 0, 1, primary2)
            );
            listFocusBorder = BorderFactory.createCompoundBorder(
                    BorderFactory.createMatteBorder(1, 1, 1, 1, borderColor),
                    BorderFactory.createEmptyBorder(1, 2, 1, 2)
            );
        } else {
            // default theme styling
            tableHeaderCellBorder = BorderFactory.createMatteBorder(0, 0, 0, 1, primary2);
            listFocusBorder = null;
        }

        // start setting UI
        u.putDefaults(new Object[]{
                // general
                "MenuUI", "com.selrimex.mt.swing.lookAndFeel.BomeMenuUI",
                "MenuBar.background", menuBackground,
                "MenuBar.border", null,
                "Menu.background", menuBackground,
                "Menu.border", menuBorder,
                "PopupMenuUI", "com.selrimex.mt.swing.lookAndFeel.BomePopupMenuUI",
                "PopupMenu.background", menuBackground,
                "PopupMenu.border", new PopupBorder(),
                "MenuItemUI", "com.selrimex.mt.swing.lookAndFeel.BomeMenuUI$BomeMenuItemUI",
                "MenuItem.acceleratorForeground", menuForeground,
                "MenuItem.border", menuBorder,
                "CheckBoxMenuItemUI", "com.selrimex.mt.swing.lookAndFeel.BomeMenuUI$BomeCheckBoxMenuItemUI",
                "CheckBoxMenuItem.checkIcon", new CheckBoxMenuIcon(),
                "CheckBoxMenuItem.acceleratorForeground", menuForeground,
                "CheckBoxMenuItem.border", menuBorder,
                "RadioButtonMenuItemUI", "com.selrimex.mt.swing.lookAndFeel.BomeMenuUI$BomeRadioButtonMenuItemUI",
                "RadioButtonMenuItem.acceleratorForeground", menuForeground,
                "RadioButtonMenuItem.border", menuBorder,
                "ToolBar.nonrolloverBorder", toolBarBorder,
                "ToolTip.border", tooltipBorder,
                "List.background", menuBackground,
                "List.cellRenderer", new ListItemRenderer(),
                "List.selectionBackground", (customColors ? menuBackground : greenDeep),
                "List.selectionForeground", (customColors ? menuForeground : selectionForeground),
                "List.focusCellBackground", (customColors ? menuBackground : greenDeep),
                "List.focusSelectedCellHighlightBorder", listFocusBorder,
                "List.cellNoFocusBorder", null,
                "BomeList.selectedCellBorder", listFocusBorder,
                "ResizeGrip.background", menuBackground,
                "LabelUI", "com.selrimex.mt.swing.lookAndFeel.BomeLabelUI",
                "ComboBoxUI", "com.selrimex.mt.swing.lookAndFeel.BomeComboBoxUI",
                "ComboBox.selectionBackground", greenMid,
                "ComboBox.selectionForeground", menuForeground,
                "ComboBox.opaque", false,
                "ComboBox.border", (customColors ? new RoundedButtonBorder() : null),
                // tables
                "TableUI", "com.selrimex.mt.swing.lookAndFeel.BomeTableUI",
                "Table.background", menuBackground, // table rows
                "Table.gridColor", primary3, // grid line
                "Table.selectionBackground", greenDeep, // selected row background
                "Table.selectionForeground", selectionForeground, // selected row foreground
                "Table.border", null,
                "Table.background.brighter", secondary2,
                "Table.selectionBackground.darker", greenDeep,
                "Table.scrollPaneBorder", BorderFactory.createEmptyBorder(),
                "Table.focusCellBackground", greenDeep,
                "TableHeader.foreground", menuForeground, // table column headers
                "TableHeader.background", primary1, // table column headers background
                "TableHeader.cellBorder", tableHeaderCellBorder,
                // split panes
                "SplitPaneUI", "com.selrimex.mt.swing.lookAndFeel.BomeSplitPaneUI",
                "SplitPane.background", windowBackground,
                "SplitPane.border", BorderFactory.createEmptyBorder(),
                "SplitPaneDivider.border", BorderFactory.createEmptyBorder(),
                "SplitPane.supportsOneTouchButtons", false,
                "SplitPane.roundedGrip", false,
                "SplitPane.thumb", primary1,
                "SplitPane.thumbSelected", greenBase,
                "SplitPane.dividerSize", 9,
                // borders, etc.
                "Panel.background.darker", secondary2,
                "Panel.background.brighter", secondary3,
                "HorizontalLine.color", (customColors ? black : gray234),
                "Viewport.background", menuBackground,
                "Header.border", BorderFactory.createMatteBorder(1, 0, 1, 0, primary1),
                "TableRules.border", BorderFactory.createMatteBorder(1, 1, 1, 1, primary1),
                // status colors
                "User.info", infoColor,
                "User.warn", warnColor,
                "User.error", errorColor,
                "OptionPane.errorIcon", ImageLoader.loadHiDpiImage("/icons/dlg_error.png"),
                "OptionPane.informationIcon", ImageLoader.loadHiDpiImage("/icons/dlg_info.png"),
                "OptionPane.warningIcon", ImageLoader.loadHiDpiImage("/icons/dlg_warning.png"),
                "OptionPane.questionIcon", ImageLoader.loadHiDpiImage("/icons/dlg_question.png"),
                // rounded buttons
                "ButtonUI", "com.selrimex.mt.swing.lookAndFeel.BomeButtonUI",
                "Button.border", new RoundedButtonBorder(),
                "Button.opaque", false,
                "Button.rollover", true,
                "ToggleButtonUI", "com.selrimex.mt.swing.lookAndFeel.BomeToggleButtonUI",
                "ToggleButton.border", new RoundedButtonBorder(),
                "ToggleButton.opaque", false,
                "ToggleButton.rollover", true,
                "ToggleButton.select", selectColor,
                "ToggleButton.pressed", pressedColor,
                "ToggleButton.disabledText", menuDisabled,
                "Spinner.editorBorderPainted", false,
                // custom checkboxes
                "RadioButtonUI", "com.selrimex.mt.swing.lookAndFeel.BomeRadiobuttonUI",
                "RadioButton.icon", new RadioIcon(),
                "CheckBoxUI", "com.selrimex.mt.swing.lookAndFeel.BomeCheckboxUI",
                "CheckBox.icon", new CheckBoxIcon(),
                // custom scrollbar UI
                "ScrollBarUI", "com.selrimex.mt.swing.lookAndFeel.BomeScrollbarUI",
                "ScrollBar.thumb", primary1, // scrollbar foreground
                "ScrollBar.border", BorderFactory.createEmptyBorder(1, 1, 1, 1),
                "ScrollBar.width", 9, // scrollbar width
                // custom scroll pane
                "ScrollPaneUI", "com.selrimex.mt.swing.lookAndFeel.BomeScrollPaneUI",
                "ScrollPane.border", customColors ? tooltipBorder : null,
                // custom tabbed pane
                "TabbedPaneUI", "com.selrimex.mt.swing.lookAndFeel.BomeTabbedPaneUI",
                "TabbedPane.background", gray234,
                "TabbedPane.shadow", gray234,
                "TabbedPane.darkShadow", (customColors ? gray200 : transparent),
                "TabbedPane.selected", greenMid,
                "TabbedPane.selectHighlight", (customColors ? menuForeground : transparent),
                "TabbedPane.tabAreaInsets", new InsetsUIResource(0, 0, 0, 0),
                "TabbedPane.tabInsets", new InsetsUIResource(0, 0, 0, 0),
                "TabbedPane.contentBorderInsets", new InsetsUIResource(0, 0, 0, 0),
                // texts
                "TextArea.background", menuBackground,
                "TextArea.selectionBackground", greenMid,
                "TextArea.selectionForeground", menuForeground,
                "TextArea.border", null,
                "TextField.background", menuBackground,
                "TextField.selectionBackground", greenMid,
                "TextField.selectionForeground", menuForeground,
                "TextField.border", (customColors ? tooltipBorder : BorderFactory.createEmptyBorder(0, 2, 0, 2)),
                // trees
                "TreeUI", "com.selrimex.mt.swing.lookAndFeel.BomeTreeUI",
                "Tree.leafIcon", null,
                "Tree.openIcon", null,
                "Tree.rendererFillBackground", false,
                "Tree.background", menuBackground,
                "Tree.selectionBackground", greenMid,
                "Tree.selectionBorderColor", greenMid,
                "Tree.textBackground", menuBackground,
                // custom properties for router panels
                "RouterPanel.background", primary2,
                "RouterPanel.backgroundFocused", primary3,
                "RouterPanel.lineColorSelected", (customColors ? black : greenBase)
            });
    }

    // theme colors, overriding the ones of DefaultMetalTheme
    @Override
    protected ColorUIResource getPrimary1() {
        // Each getter below returns its static field as it stands when called, so it reflects
        // whichever theme method ran last.
        return primary1;
    }

    @Override
	protected ColorUIResource getPrimary2() {
        return primary2;
    }

    @Override
	protected ColorUIResource getPrimary3() {
        return primary3;
    }

    @Override
    protected ColorUIResource getSecondary1() {
        return secondary1;
    }

    @Override
	protected ColorUIResource getSecondary2() {
        return secondary2;
    }

    @Override
	protected ColorUIResource getSecondary3() {
        return secondary3;
    }

    @Override
	public ColorUIResource getFocusColor() {
        // The focus color is the raw gray140 field: (0, 0, 0) after useLightTheme and (255, 255,
        // 255) after useDarkTheme.
        return gray140;
    }

    @Override
	public ColorUIResource getWindowBackground() {
        return windowBackground;
    }

    @Override
    public ColorUIResource getMenuBackground() {
        return menuBackground;
    }

    @Override
	public ColorUIResource getMenuForeground() {
        return menuForeground;
    }

    @Override
	public ColorUIResource getMenuDisabledForeground() {
        return menuDisabled;
    }

    @Override
	public ColorUIResource getMenuSelectedForeground() {
        // Selected menu text keeps the normal menu foreground; only the background changes, to
        // greenLight.
        return menuForeground;
    }

    @Override
	public ColorUIResource getMenuSelectedBackground() {
        return greenLight;
    }

    @Override
	public ColorUIResource getControlDisabled() {
        return menuDisabled;
    }

    @Override
	public ColorUIResource getInactiveSystemTextColor() {
        return menuDisabled;
    }

    @Override
	protected ColorUIResource getWhite() {
        // Metal derives several of its own colors from getWhite and getBlack, so after
        // useDarkTheme those white-based colors come out black.
        return white;
    }

    @Override
	protected ColorUIResource getBlack() {
        return black;
    }
}
