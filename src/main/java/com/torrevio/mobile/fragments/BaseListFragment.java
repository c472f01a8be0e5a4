/*
 * List fragment reaching the shared application through its activity, so it must be attached.
 */
package com.torrevio.mobile.fragments;

import android.support.v4.app.ListFragment;

import com.torrevio.mobile.CoreApplication;

public class BaseListFragment extends ListFragment {
	public CoreApplication<?> getCoreApp() {
		return (CoreApplication<?>)getActivity().getApplication();
	}
}
