/*
 * Horizontal split with the preset list on the left and the shared TranslatorList, in a scroll
 * pane, on the right. The divider starts at the stored project panel width, at least 30, and the
 * left side keeps its width when the panel is resized. The scroll pane gets the main context menu,
 * scroll support and a double-click listener.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public final class ProjectSidePanel extends JPanel
{
	private JScrollPane scrollPane;
	private PresetList presetList;
	private JSplitPane split;
	
	public ProjectSidePanel()
	{
		super();
		
		setLayout(new BorderLayout());
		add(getSplit(), BorderLayout.CENTER);
	}
	
	public final JSplitPane getSplit()
	{
		if(split == null)
		{
			split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, getPresetList(), getScrollPane());
			split.setOpaque(true);
			
			// A stored width below 30, such as 0 from a missing setting, is raised to 30.
			int dividerLocation = Preferences.getInstance().getInt(PreferenceKeys.keyCurrentMainProjectPanelWidth);
			
			if(dividerLocation < 30)
				dividerLocation = 30;
			
			// Divider resize strategy: keep left panel size constant
			split.setDividerLocation(dividerLocation);
			// A resize weight of 0 gives all extra width to the translator list.
			split.setResizeWeight(0.0);
		}
		
		return split;
	}
	
	private PresetList getPresetList()
	{
		if(presetList == null)
			presetList = new PresetList();
		
		return presetList;
	}
	
	private JScrollPane getScrollPane()
	{
		if(scrollPane == null)
		{
			// The scroll pane wraps the shared TranslatorList instance, which the menu and scroll
			// support below also use.
			scrollPane = createScrollPane(TranslatorList.getInstance());
			
			if(AppTheme.customColors)
				scrollPane.setBorder(BorderFactory.createLineBorder(AppTheme.black));
			
			PopupMenus.install(MainMenuBar.getInstance().getContextMenu(), TranslatorList.getInstance(), scrollPane);
			
			ScrollPaneSupport.install(scrollPane, TranslatorList.getInstance());
			
			scrollPane.addMouseListener(new DoubleClickListener(this));
		}
		
		return scrollPane;
	}
	
	private static JScrollPane createScrollPane(TranslatorList tr)
	{
		JScrollPane scrollPane = new JScrollPane(tr);
		
		// Manually create the upper-right corner of the scrollpane.
		scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, new JPanel());
		
		return scrollPane;
	}
}
