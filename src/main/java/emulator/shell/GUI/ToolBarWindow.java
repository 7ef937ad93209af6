package emulator.shell.GUI;

import emulator.VicMain;

import java.awt.LayoutManager;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * JPanel base for windows with a toolbar. The constructors only pass their arguments through to
 * JPanel.
 */
public class ToolBarWindow extends JPanel
{
	/**
	 * Logs under the VicMain class name, not under this class.
	 */
	static Logger logger = LogManager.getLogger(VicMain.class.getName());

	protected JToolBar toolbar;

	public ToolBarWindow()
	{
		super();
	}

	/**
	 * Creates a new <code>JPanel</code> with the specified layout manager
	 * 
	 * @param layout
	 *            the <code>LayoutManager</code> to use
	 */
	public ToolBarWindow(LayoutManager layout)
	{
		super(layout);
	}

	/**
	 * Creates a new <code>JPanel</code> with <code>FlowLayout</code> and the
	 * specified buffering strategy. If <code>isDoubleBuffered</code> is
	 * <code>true</code>, the <code>JPanel</code> will use a double buffer.
	 * 
	 * @param isDoubleBuffered
	 *            a boolean, true for double-buffering, which uses additional
	 *            memory space to achieve fast, flicker-free updates
	 */
	public ToolBarWindow(boolean isDoubleBuffered)
	{
		super(isDoubleBuffered);
	}

	/**
	 * Creates a new <code>JPanel</code> with the specified layout manager and
	 * buffering strategy.
	 * 
	 * @param layout
	 *            the <code>LayoutManager</code> to use
	 * @param isDoubleBuffered
	 *            a boolean, true for double-buffering, which uses additional
	 *            memory space to achieve fast, flicker-free updates
	 */
	public ToolBarWindow(LayoutManager layout, boolean isDoubleBuffered)
	{
		super(layout, isDoubleBuffered);
	}

	/**
	 * Builds a toolbar button that runs action_listener on click. With an image path, the icon is
	 * shown and altText becomes its description. With a null path, the button shows altText as its
	 * label and an error is logged. The path is loaded as a file name relative to the working
	 * directory, and whether the file exists is not checked here.
	 */
	public static JButton makeNavigationButton(String imageName, String toolTipText, String altText,
															  ActionListener action_listener)
	{
		JButton button = new JButton();
		button.setToolTipText(toolTipText);
		button.addActionListener(action_listener);

		if (imageName != null)
		{ // image found
			button.setIcon(new ImageIcon(imageName, altText));
		} else
		{ // no image found
			button.setText(altText);
			logger.error("Resource not found: " + imageName);
		}

		return button;
	}

}
