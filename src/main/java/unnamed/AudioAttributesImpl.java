package unnamed;

/**
 * One implementation of the audio attributes of a platform level.
 */
public interface AudioAttributesImpl {
}
