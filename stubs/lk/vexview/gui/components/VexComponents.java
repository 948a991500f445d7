// 替身：VexView 界面组件的基类（lk.vexview.gui.components.VexComponents）。
package lk.vexview.gui.components;

public abstract class VexComponents {
}
