package stubserver;

/**
 * Stand-in of the app's backend: the job services (filled in by another developer; see
 * /work/notes/server-core.md). StubServer calls register() after the account and offer services.
 */
public class JobServices {

	public static void register(StubServer s) {
	}
}
