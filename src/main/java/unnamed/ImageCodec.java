package unnamed;

public final class ImageCodec {
}
