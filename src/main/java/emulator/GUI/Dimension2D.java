package emulator.GUI;

/**
 * A width and a height of any number type, e.g. the size of an on-screen key in key units.
 */
public class Dimension2D<T> {

	private T width;
	private T height;

	public Dimension2D(T width, T height) {
		this.width = width;
		this.height = height;
	}

	public T getWidth() {
		return width;
	}

	public T getHeight() {
		return height;
	}
}
