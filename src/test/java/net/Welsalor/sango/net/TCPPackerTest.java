package net.Welsalor.sango.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessNet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import net.talderia.sangoddz.logic.PKLogic;
import net.talderia.sangoddz.protobuf.ClientGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The table's TCP framing: 'L','U', header length, body length, command, protobuf body. */
@RunWith(RobolectricTestRunner.class)
public class TCPPackerTest {

	@Test
	public void framesRequestAndReadsSplitPushThroughSocketManager() throws Exception {
		Gdx.net = new HeadlessNet(new HeadlessApplicationConfiguration());
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		SocketManager socket = SocketManager.getInstance();
		BlockingQueue<Object> got = new ArrayBlockingQueue<Object>(1);
		EventManager.getInstance().registEvent(EventManager.EventName.kUserStandPush,
				(name, info, cls) -> got.offer(info));
		try {
			socket.connect("127.0.0.1", server.getLocalPort(), null);
			Socket peer = server.accept();
			new Thread(socket).start();

			// the client's login request, as PKScreen sends it
			byte[] body = PKLogic.getLoginReq(77L, "s1", 2, 3);
			socket.send(TCPPacker.packMessage(
					EventManager.getEventIDByName(EventManager.EventName.kLoginReq), body));
			DataInputStream in = new DataInputStream(peer.getInputStream());
			assertEquals('L', in.readByte());
			assertEquals('U', in.readByte());
			assertEquals(8, in.readShort());
			assertEquals(body.length, in.readShort());
			assertEquals(34, in.readShort());
			byte[] read = new byte[body.length];
			in.readFully(read);
			ClientGame.LoginGameReq req = ClientGame.LoginGameReq.parseFrom(read);
			assertEquals(77L, req.getUserId());
			assertEquals(3, req.getLevel());

			// a push with a 2-byte header extension, sent in two pieces that split the header
			byte[] push = ClientGame.UserStandPush.newBuilder().setSeatId(2).build().toByteArray();
			byte[] packet = new byte[10 + push.length];
			packet[0] = 'L';
			packet[1] = 'U';
			TCPPacker.putShortToByte(packet, (short) 10, 2);
			TCPPacker.putShortToByte(packet, (short) push.length, 4);
			TCPPacker.putShortToByte(packet, (short) 22, 6);
			System.arraycopy(push, 0, packet, 10, push.length);
			OutputStream out = peer.getOutputStream();
			out.write(packet, 0, 5);
			out.flush();
			Thread.sleep(100);
			out.write(packet, 5, packet.length - 5);
			out.flush();

			assertEquals(2, got.poll(5, TimeUnit.SECONDS));
			peer.close();
		} finally {
			socket.disconnect();
			server.close();
		}
	}

	@Test
	public void rejectsBadMarkerAndCutHeader() {
		byte[] packet = TCPPacker.packMessage((short) 5, new byte[] { 1, 2, 3 });
		assertArrayEquals(new byte[] { 'L', 'U', 0, 8, 0, 3, 0, 5, 1, 2, 3 }, packet);
		packet[1] = 'X';
		assertNull(TCPPacker.unpackHead(new ByteArrayInputStream(packet)));
		assertNull(TCPPacker.unpackHead(new ByteArrayInputStream(new byte[] { 'L', 'U', 0, 8 })));
		assertNull(TCPPacker.unpackBody(new ByteArrayInputStream(new byte[] { 1 }), (short) 0, (short) 3));
	}
}
