package ObnoRix.Base;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/**
 * A connection tunnelled through an HTTP proxy (a stand-in on this machine that grants the
 * CONNECT and sends the first tunnelled byte with its reply).
 */
public class TElSocketTest
{
	@Test(timeout = 20000)
	public void webTunnelWithoutTimeLimitKeepsHeadersAndFirstByte() throws Exception
	{
		try (ServerSocket proxy = new ServerSocket(0))
		{
			java.lang.Thread standIn = new java.lang.Thread(() -> {
				try (Socket s = proxy.accept())
				{
					InputStream in = s.getInputStream();
					int a = 0, b = 0, c = 0, d;
					while ((d = in.read()) >= 0 && !(a == '\r' && b == '\n' && c == '\r' && d == '\n'))
					{
						a = b;
						b = c;
						c = d;
					}
					OutputStream out = s.getOutputStream();
					out.write("HTTP/1.1 200 Connection established\r\nProxy-Agent: stand-in\r\n\r\nX".getBytes());
					out.flush();
					in.read();
				}
				catch (Exception e)
				{
				}
			});
			standIn.start();

			TElSocket socket = new TElSocket();
			socket.setAddress("10.0.0.5");
			socket.setPort(9009);
			socket.setUseWebTunneling(true);
			socket.setWebTunnelAddress("127.0.0.1");
			socket.setWebTunnelPort(proxy.getLocalPort());
			// 0: no time limit
			assertEquals(0, socket.connect(0));
			assertEquals("Proxy-Agent: stand-in", socket.getWebTunnelResponseHeaders().getString(0));
			byte[][] buf = {new byte[16]};
			int[] got = {0};
			assertEquals(0, socket.receive(buf, 16, got));
			assertEquals(1, got[0]);
			assertEquals('X', buf[0][0]);
			socket.close(true);
			standIn.join();
		}
	}
}
