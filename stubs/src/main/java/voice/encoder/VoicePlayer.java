package voice.encoder;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the sound-wave SDK's player: this machine has no speaker for a device's microphone, so "the air" is
 * loopback: each play of the message's symbols is one UDP datagram to 127.0.0.1 on the setting voice.wave.port
 * (9760), where a device stand-in listens.
 */
public class VoicePlayer {

    public VoicePlayer(int sampleRate) {
    }

    /** The tones of the symbols (no sound is made here). */
    public void setFreqs(int[] freqs) {
    }

    public void setListener(VoicePlayerListener listener) {
    }

    /** Plays message times times, interval ms apart. */
    public void play(String message, int times, int interval) {
        byte[] wave = message.getBytes(StandardCharsets.US_ASCII);
        try (DatagramSocket air = new DatagramSocket()) {
            for (int i = 0; i < times; i++) {
                air.send(new DatagramPacket(wave, wave.length, InetAddress.getLoopbackAddress(), Integer.getInteger("voice.wave.port", 9760)));
                if (i + 1 < times) {
                    Thread.sleep(interval);
                }
            }
        } catch (IOException | InterruptedException e) {
            System.err.println("[voice wave] not played: " + e);
        }
    }
}
