package app.concurrent;

import app.reactive.Observable2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * U is bound to the subclass type itself.
 */
public abstract class TaskResultHolder<T, U extends TaskResultHolder<T, U>>
		implements Observable2 {

	// Task result
	protected final List<T> results = new ArrayList<>();

	// Error list
	protected final List<Throwable> errors = new ArrayList<>();

	protected int progress;
	protected int total;
	protected boolean done;
	protected long timeoutMillis;

	// Latch with a count of one, released by a single countDown
	protected final CountDownLatch readyLatch = new CountDownLatch(1);
}
