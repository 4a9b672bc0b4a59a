package unnamed;

/** A screen that hands a value on, read as CommandHandler's request. */
public interface ValueHolder extends CommandHandler {
}
