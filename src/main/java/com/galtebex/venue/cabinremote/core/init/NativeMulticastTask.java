/*
 * Runs one native multicast receive on a single-thread executor and hands the result back. The
 * message or the IOException is stored in fields by run and returned or rethrown by
 * waitForMessage.
 */
package com.galtebex.venue.cabinremote.core.init;

import com.galtebex.venue.cabinremote.base.AbstractTask;
import com.galtebex.venue.cabinremote.util.NativeMulticast;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class NativeMulticastTask extends AbstractTask {
	private final String mGroupIp;
	private final int mGroupPort;
	private final int mTimeoutSec;

	private String mMsg;
	private IOException mE;

	public NativeMulticastTask(String groupIp, int groupPort, int timeoutMsec){
		mGroupIp = groupIp;
		mGroupPort = groupPort;
		// Integer division keeps whole seconds only: 15000 gives 15 and 1500 gives 1.
		mTimeoutSec = timeoutMsec / 1000;
	}

	@Override
	public void run() {
		// Clears both results so that each run reports only its own outcome.
		mMsg = null;
		mE = null;
		
		try {
			mMsg = NativeMulticast.receive(mGroupIp, mGroupPort, mTimeoutSec);
		} catch (IOException err) {
			mE = err;
		}
	}
	
	/**
	 * Creates a new executor for each call. It waits one second longer than the native timeout (15
	 * s becomes 16 s) and returns null if the caller is interrupted while waiting.
	 */
	public String waitForMessage() throws IOException {
		ExecutorService service = Executors.newSingleThreadExecutor();
		service.execute(this);
		service.shutdown();
		try {
			service.awaitTermination(mTimeoutSec + 1, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			return null;
		}
		
		if (mE != null)
			throw mE;
		return mMsg;
	}
}
