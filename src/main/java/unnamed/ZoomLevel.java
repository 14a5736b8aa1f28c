/*
 * Zoom choices in percent, where 0 means the operating-system default. toString gives the combo
 * box label, and fromPercent maps a stored percent back to a level.
 */
package unnamed;

public enum ZoomLevel {
    OS_DEFAULT(0),
    Z1_00(100),
    Z1_25(125),
    Z1_50(150),
    Z2_00(200),
    Z2_50(250),
    Z3_00(300);

    public final int percent;

    private ZoomLevel(int percent) {
        this.percent = percent;
    }

    @Override
    public String toString() {
        if(percent == 0) {
            return "OS Default";
        } else {
            return Integer.toString(percent) + "%";
        }
    }

    public static ZoomLevel fromPercent(int value) {
        for(ZoomLevel level : values()) {
            if(level.percent == value) {
                return level;
            }
        }
        // An unknown value such as 175 falls back to OS_DEFAULT.
        return OS_DEFAULT;
    }
}
