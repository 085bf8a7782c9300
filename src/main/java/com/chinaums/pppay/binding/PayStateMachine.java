/*
 * Tracks one current PayState and moves it along declared from-to links when events arrive. bind
 * records a link and attaches a listener to a caller's StateDispatcher; when that dispatcher
 * fires, the listener advances current only if current still matches the link's source, then
 * announces a PayState.Transition carrying the event object through the public notifier. States
 * and links are matched by getId, not by reference. current must be set through initialize or
 * setCurrent before any bound dispatcher fires.
 */
package com.chinaums.pppay.binding;

import java.util.ArrayList;
import java.util.ListIterator;

public final class PayStateMachine {
	public StateDispatcher notifier = new StateDispatcher();

	private PayState current = null;
	private boolean initialized = false;
	private ArrayList<PayState> states = new ArrayList<PayState>();
	private ArrayList<Link> links = new ArrayList<Link>();

	/**
	 * Two links are the same link when both ends have equal ids, even if they are different
	 * PayState objects.
	 */
	private boolean hasLink(final PayState from, final PayState to) {
		boolean has = false;
		ListIterator<Link> it = links.listIterator();
		while (it.hasNext()) {
			Link link = it.next();
			if (link.from.getId() == from.getId() && link.to.getId() == to.getId()) {
				has = true;
				break;
			}
		}
		return has;
	}
	
	public final PayState getCurrent() {
		return current;
	}
	
	/**
	 * Only the first call has effect; later calls are ignored, but setCurrent still overwrites
	 * current at any time.
	 */
	public final void initialize(PayState initial) {
		if (!initialized) {
			current = initial;
			initialized = true;
		}
	}
	
	/**
	 * A repeated from-to pair adds neither a second link nor a second listener, so one dispatch
	 * moves the state at most once per pair.
	 */
	public final void bind(StateDispatcher dispatcher, final PayState from, final PayState to) {
		if (!hasLink(from, to)) {
			links.add(new Link(from, to));
			dispatcher.addListener(new StateDispatcher.Listener() {

				@Override
				public final void onEvent(Object obj) {
					// An event moves the state only when current is exactly the source; for
					// example, with links A→B and B→C and current A, one event yields only A→B.
					if (current.getId() != to.getId() && 
							current.getId() == from.getId() &&
							hasLink(from, to)) {
						current = to;
						PayState.Transition transition = new PayState.Transition(from.getId(), to.getId(), obj);
						notifier.dispatch(transition);
					}
				}
				
			});
		}
	}
	
	public final void register(PayState newState) {
		// Duplicates are detected through indexOf, which uses PayState.equals rather than getId.
		if (states.indexOf(newState) < 0) {
			states.add(newState);
		}
	}
	
	public final void setCurrent(PayState newState) {
		current = newState;
	}

	private final class Link {
		public PayState from;
		public PayState to;

		public Link(PayState from, PayState to) {
			this.from = from;
			this.to = to;
		}
	}
	
}
