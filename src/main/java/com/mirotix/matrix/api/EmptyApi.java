/*
 * Implements every IApi method as a no-op. apis returns null rather than an empty array, invoke
 * never calls the callback, and all lifecycle and activity-result events are ignored.
 */
package com.mirotix.matrix.api;

import android.content.Intent;

import com.mirotix.matrix.interfaces.IApi;
import com.mirotix.matrix.interfaces.ICallback;

import java.util.Map;

public class EmptyApi implements IApi {

	@Override
	public String[] apis() {
		return null;
	}

	@Override
	public void invoke(String functionName, Map args,
					   ICallback callback) {
	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data, ICallback callback) {

	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onDestroy() {

	}

}
