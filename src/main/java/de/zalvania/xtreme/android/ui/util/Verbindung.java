/*
 * Wraps a TCP socket that has a request phase and a message phase. The constructor connects, sends
 * one newline-terminated UTF-8 request and reads the answer line before any messages flow. After
 * that, sende serializes objects and queues them on a single writer thread, while empfange blocks
 * on the caller's thread until the next length-prefixed object arrives. schliessen stops the
 * writer and closes the socket, which also makes a blocked empfange end with an IOException.
 */
package de.zalvania.xtreme.android.ui.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The connection of a multiplayer game: TCP to the game server, which answers one request line
 * ("HOST" gives "ID <game ID>", "JOIN <game ID>" gives "OK" or an error) and then relays the
 * bytes between host and client. After that each message is one serialized object with its length
 * in front: the client's profile and moves as Strings, the host's game state as a Spiel.
 */
public class Verbindung {

	/** The game server's port. */
	public static final int PORT = 47110;

	private final Socket socket;
	private final DataInputStream eingang;
	private final DataOutputStream ausgang;
	/** Messages are written off the update thread, in the order they were sent. */
	private final ExecutorService sender = Executors.newSingleThreadExecutor();
	private final String antwort;

	/**
	 * Connects to the server and sends the request line.
	 *
	 * @throws IOException when the server cannot be reached or refuses the request
	 */
	public Verbindung(String adresse, String anfrage) throws IOException {
		socket = new Socket();
		// The 5000 ms timeout applies only to connecting; later reads block with no time limit.
		socket.connect(new InetSocketAddress(adresse, PORT), 5000);
		eingang = new DataInputStream(socket.getInputStream());
		ausgang = new DataOutputStream(socket.getOutputStream());
		ausgang.write((anfrage + "\n").getBytes("UTF-8"));
		ausgang.flush();
		antwort = leseZeile();
		// Any other answer, such as an error text, closes the socket and becomes the message of
		// the thrown IOException.
		if (!antwort.equals("OK") && !antwort.startsWith("ID ")) {
			socket.close();
			throw new IOException(antwort);
		}
	}

	/**
	 * @return the game ID that the server gave the host
	 */
	public long getSpielID() {
		// Only meaningful on a host connection: for the answer "ID 42", substring(3) gives "42",
		// while a client's "OK" answer has no ID to parse.
		return Long.parseLong(antwort.substring(3));
	}

	/** The server's answer line, read byte by byte so that nothing after it is taken. */
	private String leseZeile() throws IOException {
		StringBuilder zeile = new StringBuilder();
		int zeichen;
		while ((zeichen = eingang.read()) != '\n') {
			if (zeichen < 0) {
				throw new IOException("Connection closed");
			}
			// Each byte is cast to a char, so the answer is read correctly only as single-byte
			// text; trim then removes a trailing carriage return or spaces.
			zeile.append((char) zeichen);
		}
		return zeile.toString().trim();
	}

	/**
	 * Sends the object as it is now; it is serialized at once and written in the background.
	 */
	public void sende(Serializable objekt) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// A fresh ObjectOutputStream for each message writes its own stream header, which
			// matches the fresh ObjectInputStream in empfange.
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(objekt);
			out.close();
			final byte[] nachricht = bytes.toByteArray();
			sender.execute(new Runnable() {
				@Override
				public void run() {
					try {
						// The frame is the length as a four-byte big-endian int, followed by the
						// bytes, so a 300-byte serialization goes out as 304 bytes.
						ausgang.writeInt(nachricht.length);
						ausgang.write(nachricht);
						ausgang.flush();
					} catch (IOException e) {
						// A write failure is only logged, and the caller of sende is not told
						// about it.
						ZalvaniaLog.w("XTREMEAPP", "Verbindung sende " + e.getMessage());
					}
				}
			});
		} catch (IOException e) {
			ZalvaniaLog.e("XTREMEAPP", "Verbindung sende " + e.getMessage());
		}
	}

	/**
	 * Waits for the next object.
	 *
	 * @throws IOException when the connection is closed
	 */
	public Object empfange() throws IOException {
		// readInt and readFully block until the whole message has arrived, and they throw
		// EOFException if the stream ends partway through.
		byte[] nachricht = new byte[eingang.readInt()];
		eingang.readFully(nachricht);
		try {
			return new ObjectInputStream(new ByteArrayInputStream(nachricht)).readObject();
		} catch (ClassNotFoundException e) {
			// Wrapping ClassNotFoundException lets callers handle a single exception type.
			throw new IOException(e);
		}
	}

	public void schliessen() {
		// After shutdown, execute rejects new tasks with RejectedExecutionException, so sende must
		// not be called once the connection is closed.
		sender.shutdown();
		try {
			socket.close();
		} catch (IOException e) {
			ZalvaniaLog.w("XTREMEAPP", "Verbindung schliessen " + e.getMessage());
		}
	}
}
