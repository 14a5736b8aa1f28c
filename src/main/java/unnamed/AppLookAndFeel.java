/*
 * Uses Metal's defaults except for disabled icons: a ScaledIcon gets a gray-filtered copy of its
 * image with the same useInsets and scale, so it lays out like the enabled icon, while any other
 * icon falls back to Metal's own result.
 */
package unnamed;

import java.awt.Image;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Creates disabled versions of scaled icons that keep the source icon's settings.
 */
public final class AppLookAndFeel extends MetalLookAndFeel {
    @Override
    public Icon getDisabledIcon(JComponent component, Icon icon) {
        if (icon instanceof ScaledIcon) {
            ScaledIcon source = (ScaledIcon) icon;
            Image dImg = GrayFilter.createDisabledImage(source.getImage());
            ScaledIcon result = new ScaledIcon(dImg);
            result.useInsets = source.useInsets;
            result.scale = source.scale;
            return result;
        } else {

            return super.getDisabledIcon(component, icon);
        }
    }
}
