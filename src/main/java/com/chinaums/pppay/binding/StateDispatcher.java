/*
 * dispatch hands the event object to every added listener synchronously, in adding order;
 * listeners cannot be removed.
 */
package com.chinaums.pppay.binding;

import java.util.ArrayList;

public final class StateDispatcher {
	private final ArrayList<Listener> listeners = new ArrayList<Listener>();

	public final void addListener(Listener listener) {
		listeners.add(listener);
	}

	public final void dispatch(Object obj) {
		for (Listener listener : listeners) {
			listener.onEvent(obj);
		}
	}

	public interface Listener {
		void onEvent(Object obj);
	}
}
