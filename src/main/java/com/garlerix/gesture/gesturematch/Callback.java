/*
 * A single action with no arguments and no result, to be run later.
 */
package com.garlerix.gesture.gesturematch;

public interface Callback {
	void call();
}
