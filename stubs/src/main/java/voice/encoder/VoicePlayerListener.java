package voice.encoder;

/** Stand-in for the sound-wave SDK's player listener (told of a message's playing; no caller here listens). */
public interface VoicePlayerListener {
}
