/*
 * Checks PayStateMachine.bind: an event dispatched on a bound StateDispatcher moves the machine
 * from the link's start to its end and announces a Transition on machine.notifier, and is ignored
 * in any other state.
 */
package com.chinaums.pppay.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;

import org.junit.Test;

public class PayStateMachineTest {

	@Test
	public void boundDispatchMovesOnlyFromTheLinkedState() {
		PayState a = new PayState(16), b = new PayState(17), c = new PayState(18);
		PayStateMachine machine = new PayStateMachine();
		final ArrayList<PayState.Transition> seen = new ArrayList<PayState.Transition>();
		machine.notifier.addListener(new StateDispatcher.Listener() {
			@Override
			public void onEvent(Object obj) {
				seen.add((PayState.Transition) obj);
			}
		});
		StateDispatcher events = new StateDispatcher();
		machine.bind(events, a, b);

		machine.setCurrent(c); // not the link's start
		events.dispatch("x");
		assertSame(c, machine.getCurrent());
		// Ignored events send no notification.
		assertEquals(0, seen.size());

		machine.setCurrent(a);
		events.dispatch("go");
		assertSame(b, machine.getCurrent());
		// Moving from 16 to 17 sends exactly one Transition carrying the dispatched object.
		assertEquals(1, seen.size());
		assertEquals(16, seen.get(0).from);
		assertEquals(17, seen.get(0).to);
		assertEquals("go", seen.get(0).obj);
	}
}
