package unnamed;

/**
 * Starts the client's worker threads, and holds the mixer that sound effects and area sounds
 * are played through.
 */
public class SourceHost {
	static PcmStreamMixer soundMixer;

	/**
	 * Runs the task on a new daemon thread of the given priority. The handle's state is 1 with
	 * the thread as its attachment once it runs, or 2 when it could not be started.
	 */
	WorkerHandle createWorker(Runnable task, int priority, int guard) {
		WorkerHandle handle = new WorkerHandle();
		handle.payload = task;
		try {
			Thread thread = new Thread(task);
			// A daemon thread does not keep the JVM running after the client exits.
			thread.setDaemon(true);
			thread.setPriority(priority);
			thread.start();
			handle.attachment = thread;
			handle.state = 1;
		} catch (RuntimeException e) {
			handle.state = 2;
		}
		return handle;
	}
}
