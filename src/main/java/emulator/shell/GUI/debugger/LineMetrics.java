package emulator.shell.GUI.debugger;

/**
 * Width and height in pixels of one text line of a ScrollView.
 */
public class LineMetrics {

	private int line_width;
	private int line_height;

	public int getLineWidth() {
		return line_width;
	}

	public void setLineWidth( int line_width ) {
		this.line_width = line_width;
	}

	public int getLineHeight() {
		return line_height;
	}

	public void setLineHeight( int line_height ) {
		this.line_height = line_height;
	}
}
