/*
 * Immutable state id plus Transition, a record of a move between two ids and the event that caused
 * it.
 */
package com.chinaums.pppay.binding;

public final class PayState {
	private final int id;

	public PayState(int id) {
		this.id = id;
	}

	public final int getId() {
		return id;
	}

	public static final class Transition {
		public final int from;
		public final int to;
		public final Object obj;

		public Transition(int from, int to, Object obj) {
			this.from = from;
			this.to = to;
			this.obj = obj;
		}
	}
}
