/*
 * Posts DONE_STEP4 in every case, carrying the init id and, on failure, which stage failed. When
 * nothing needs downloading, it posts at once without an error.
 */
package com.galtebex.venue.cabinremote.core.init;

import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.EventBus;

import java.util.UUID;

/**
 * Downloads and unzips the graphics package (InitTask's logic) when the configuration is new or
 * the graphics cache is missing, then posts DONE_STEP4.
 */
public class Step4 extends AbstractInitStep {
	private final UUID initID;
	private final Boolean isConfCached;
	private final ConnAnnouncement connAnn;

	public Step4(UUID initID, Boolean isConfCached, ConnAnnouncement connAnn) {
		this.initID = initID;
		this.isConfCached = isConfCached;
		this.connAnn = connAnn;
	}

	@Override
	public void run() {
		Result stepResult = new Result();
		// isConfCached is unboxed here, so it must not be null. For example, true with the cache
		// present skips both stages.
		if (!isConfCached || !CabinRemote.getResourceManager().checkGraphicsCacheExistance()) {
			InitTask initTask = new InitTask();
			if (!initTask.downloadGraphicsPkg(connAnn)) {
				stepResult.isInError = true;
				stepResult.errorCode = ErrorCode.ERROR_DOWNLOAD_GRAPHICS;
			} else if (!initTask.unzipGraphicsPkg()) {
				stepResult.isInError = true;
				stepResult.errorCode = ErrorCode.ERROR_EXTRACTING_GRAPHICS;
			}
		}
		// The id is set on every path, error or not.
		stepResult.initID = initID;
		EventBus.post(new CommandEvent(CommandEvent.Command.DONE_STEP4, stepResult));
	}
}
