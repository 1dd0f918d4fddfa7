package unnamed;

public final class FileStore {
}
