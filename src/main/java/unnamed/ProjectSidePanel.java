package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public final class ProjectSidePanel extends JPanel
{
	private JScrollPane scrollPane;
	private SidePanelContent sidePanel;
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
			// The true argument turns on continuous layout, so the panels redraw while the divider
			// is dragged.
			split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, getSidePanel(), getScrollPane());
			split.setOpaque(true);
			
			int dividerLocation = Preferences2.getInstance().getInt(PreferenceKeys.keyCurrentMainProjectPanelWidth);
			
			// A saved width under 30 is raised to 30 so the left panel never starts fully
			// collapsed.
			if(dividerLocation < 30)
				dividerLocation = 30;
			
			// Divider resize strategy: keep left panel size constant
			split.setDividerLocation(dividerLocation);
			split.setResizeWeight(0.0);
		}
		
		return split;
	}
	
	private SidePanelContent getSidePanel()
	{
		if(sidePanel == null)
			sidePanel = new SidePanelContent();
		
		return sidePanel;
	}
	
	private JScrollPane getScrollPane()
	{
		if(scrollPane == null)
		{
			// The registry is the viewport content and is also the target of the popup menu and
			// the scroll support below.
			scrollPane = createScrollPane(TranslatorRegistry.getInstance());
			
			if(AppTheme.customColors)
				scrollPane.setBorder(BorderFactory.createLineBorder(AppTheme.black));
			
			PopupMenus.install(MainMenuBar.getInstance().getContextMenu(), TranslatorRegistry.getInstance(), scrollPane);
			
			ScrollPaneSupport.install(scrollPane, TranslatorRegistry.getInstance());
			
			scrollPane.addMouseListener(new DoubleClickListener(this));
		}
		
		return scrollPane;
	}
	
	private static JScrollPane createScrollPane(TranslatorRegistry tr)
	{
		// The string key used for the corner equals ScrollPaneConstants.UPPER_RIGHT_CORNER.
		JScrollPane scrollPane = new JScrollPane(tr);
		
		// Manually create the upper-right corner of the scrollpane.
		scrollPane.setCorner("UPPER_RIGHT_CORNER", new JPanel());
		
		return scrollPane;
	}
}
