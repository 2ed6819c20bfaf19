/*
 * Shows the result text through its parent, then saves the synced parameters from the response
 * through Util.
 */
package com.torlaria.teldalio.abstracts.listeners;

import com.torlaria.teldalio.model.result.SyncParameterResult;
import com.torlaria.teldalio.util.Util;

public class SyncParameterListener extends RequestErrorAlertListener<SyncParameterResult> {
	@Override
	public void success(SyncParameterResult result) {
		super.success(result);
		Util.saveSyncParameter(result);
	}
}
