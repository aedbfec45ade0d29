/*
 * Stand-in for the game's multiplayer server: a small relay. A host sends "HOST" and gets
 * "ID <game ID>"; a client sends "JOIN <game ID>" and gets "OK" (or "ERROR ..." when no host
 * waits under that ID). From then on the server copies the bytes between the two both ways.
 *
 * Start: java -cp target/classes de.zalvania.xtreme.server.Spielserver [port] [address]
 * (defaults: 47110 on 127.0.0.1).
 */
package de.zalvania.xtreme.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Spielserver {

	private final ServerSocket serverSocket;
	/** Hosts waiting for their client, by game ID. */
	private final HashMap<Long, Socket> wartendeHosts = new HashMap<Long, Socket>();
	private final AtomicLong naechsteID = new AtomicLong(1000 + (System.nanoTime() & 0xffff));

	public Spielserver(String adresse, int port) throws IOException {
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getByName(adresse), port));
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 47110;
		String adresse = args.length > 1 ? args[1] : "127.0.0.1";
		Spielserver server = new Spielserver(adresse, port);
		System.out.println("Spielserver on " + adresse + ":" + port);
		server.starte().join();
	}

	/** Accepts connections on a thread of its own until stop(). */
	public Thread starte() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!serverSocket.isClosed()) {
					try {
						final Socket socket = serverSocket.accept();
						new Thread(new Runnable() {
							@Override
							public void run() {
								bediene(socket);
							}
						}).start();
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		});
		thread.start();
		return thread;
	}

	public void stop() throws IOException {
		serverSocket.close();
		synchronized (wartendeHosts) {
			for (Socket host : wartendeHosts.values()) {
				host.close();
			}
			wartendeHosts.clear();
		}
	}

	private void bediene(Socket socket) {
		try {
			String anfrage = leseZeile(socket.getInputStream());
			if (anfrage.equals("HOST")) {
				long id = naechsteID.getAndIncrement();
				synchronized (wartendeHosts) {
					wartendeHosts.put(id, socket);
				}
				schreibe(socket, "ID " + id);
			} else if (anfrage.startsWith("JOIN ")) {
				Socket host;
				synchronized (wartendeHosts) {
					host = wartendeHosts.remove(parseID(anfrage.substring(5)));
				}
				if (host == null) {
					schreibe(socket, "ERROR unknown game ID");
					socket.close();
					return;
				}
				schreibe(socket, "OK");
				weiterleiten(host, socket);
				weiterleiten(socket, host);
			} else {
				schreibe(socket, "ERROR unknown request");
				socket.close();
			}
		} catch (IOException e) {
			schliesse(socket);
		}
	}

	private static long parseID(String text) {
		try {
			return Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** Copies bytes from one socket to the other on a thread of its own; closes both at the end. */
	private static void weiterleiten(final Socket von, final Socket nach) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] puffer = new byte[8192];
				try {
					InputStream in = von.getInputStream();
					OutputStream out = nach.getOutputStream();
					int anzahl;
					while ((anzahl = in.read(puffer)) >= 0) {
						out.write(puffer, 0, anzahl);
						out.flush();
					}
				} catch (IOException e) {
					// one side went away
				}
				schliesse(von);
				schliesse(nach);
			}
		}).start();
	}

	private static String leseZeile(InputStream in) throws IOException {
		StringBuilder zeile = new StringBuilder();
		int zeichen;
		while ((zeichen = in.read()) != '\n') {
			if (zeichen < 0) {
				throw new IOException("Connection closed");
			}
			zeile.append((char) zeichen);
		}
		return zeile.toString().trim();
	}

	private static void schreibe(Socket socket, String zeile) throws IOException {
		socket.getOutputStream().write((zeile + "\n").getBytes("UTF-8"));
		socket.getOutputStream().flush();
	}

	private static void schliesse(Socket socket) {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
