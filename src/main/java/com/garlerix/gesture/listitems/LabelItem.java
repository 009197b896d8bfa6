/*
 * A key paired with the label shown for it in a list.
 */
package com.garlerix.gesture.listitems;

public class LabelItem {
	public String key;
	public String label;

	public LabelItem(String key, String label) {
		this.key = key;
		this.label = label;
	}
}
