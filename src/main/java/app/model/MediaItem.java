package app.model;

/**
 * Base class of the models that the lists, adapters and parser hand around.
 */
public abstract class MediaItem {
}
