/*
 * Three shared instances with no instance fields, plus a static routine that passes the selected
 * player to PacketUtil.addPlayerToScene.
 */
package unnamed;

public class RankStatus {

	static ClickTarget config;

	public static final RankStatus primary;

	public static final RankStatus secondary = new RankStatus();

	public static final RankStatus tertiary;

	static final int MAX_RETRIES = 12;

	static {
		// These run after secondary's field initializer, so secondary is built first.
		primary = new RankStatus();
		tertiary = new RankStatus();
	}

	RankStatus() {
		try {
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kd.<init>(" + ')');
		}
	}

	/**
	 * Does nothing when the index product is negative or the players slot is null.
	 */
	static void processSelectedPlayer(int guard) {
		try {
			if (client.selectedPlayerIndex * -1309758309 >= 0) {
				if (guard >= 296849869) {
					return;
				}

				if (null != client.players[client.selectedPlayerIndex * -1309758309]) {
					if (guard >= 296849869) {
						throw new IllegalStateException();
					}

					PacketUtil.addPlayerToScene(client.players[client.selectedPlayerIndex * -1309758309], false, -1419196251);
				}
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kd.go(" + ')');
		}
	}
}
