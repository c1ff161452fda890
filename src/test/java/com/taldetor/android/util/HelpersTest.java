/*
 * Runs two SDK helpers under Robolectric on inputs that hold nothing to find: a manifest flag that
 * is never declared, and a fetch whose answer is not JSON and that has no listener to tell.
 */
package com.taldetor.android.util;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's helpers on the inputs the screens hand them. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void metaDataFlagIsFalseWhenTheManifestDeclaresNone() {
		// The test application's manifest declares no ads_enabled entry, so the reader is expected
		// to answer false.
		assertFalse(MetaDataReader.getBooleanMetaData(RuntimeEnvironment.getApplication(), "ads_enabled"));
	}

	/**
	 * run() is called directly on the test thread with a null listener, so the test passes only if
	 * the failed parse ends without an exception escaping.
	 */
	@Test
	public void failedFetchWithoutListenerEndsQuietly() {
		// a page the server does not hold: its answer is no JSON
		new JsonFetchThread("http://ads.example/android/none.php", null).run();
	}
}
