/*
 * Callback interface for items added, removed or toggled at grid positions.
 */
package unnamed;

/**
 * 处理列表事件的触发操作，例如移除，添加和设置；
 */
public interface GridListener {

	void onItemAdded(int row, int column, PenType type);

	void onItemRemoved(int index);

	void onItemToggled(int row, int column, boolean toggled);

}
