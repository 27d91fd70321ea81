/*
 * Holds one enabled flag that starts true; setEnabled sets it either way, while the protected
 * disable only clears it.
 */
package com.navercorp.nid.legacy.handler;

public class SwitchState {
	private boolean enabled = true;

	SwitchState() {
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	protected void disable() {
		this.enabled = false;
	}

	public boolean isEnabled() {
		return enabled;
	}

}
