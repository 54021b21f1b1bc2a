/*
 * Checks the mode part that client.writeLoginMode writes and the client.mode it picks. A code
 * screen sends mode 0 with the code and the trust flag, and a saved entry for the name sends mode
 * 2 with the entry. Tear-down clears the shared static login fields each test sets.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static unnamed.WireWriter.inv;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The login block's mode part, as MapRegion.updateClientMode decides it (client.writeLoginMode). */
class LoginModeTest {

	@AfterEach
	void tearDown() {
		LoginState.screen = 0;
		LoginState.trustDevice = false;
		LoginState.authCode = "";
		LoginState.username = "";
	}

	static ByteBuffer modePart() {
		ByteBuffer block = new ByteBuffer(16);
		client.writeLoginMode(block);
		// Rewinds so that the reads start at the first byte written.
		block.offset = 0;
		return block;
	}

	@Test
	void theCodeScreenSendsTheCodeAndTheTrustFlag() {
		LoginState.screen = 4 * inv(1861681835);
		LoginState.trustDevice = true;
		LoginState.authCode = "123456";
		ByteBuffer block = modePart();
		assertEquals(ClientMode.FLAGGED, client.mode);
		assertEquals(0, block.readUnsignedByte((byte) 0));
		assertEquals("123456", block.readString(0));
		assertEquals(1, block.readUnsignedByte((byte) 0));
	}

	@Test
	void aSavedEntryIsSentInsteadOfTheCode() {
		LoginState.username = "tester";
		LoginState.authCode = "123456";
		MemberLookup.current = new ClientSettings(null);
		// The entry is keyed by the name's folded hash and wins over the code that is also set
		// above.
		MemberLookup.current.settings.put(TextUtil2.hashCodeFolded("tester"), 77);
		ByteBuffer block = modePart();
		assertEquals(ClientMode.SAVED, client.mode);
		assertEquals(2, block.readUnsignedByte((byte) 0));
		assertEquals(77, block.readInt(0));
		assertEquals(0, block.readUnsignedByte((byte) 0));
	}
}
