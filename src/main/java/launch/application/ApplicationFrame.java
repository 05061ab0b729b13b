/*
 * Builds the borderless 300x351 splash window using absolute positioning. A status text label sits
 * above a progress bar, which is drawn as an image-filled label over a fixed track image, and
 * everything sits on a full-window background image.
 */
package launch.application;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ApplicationFrame extends JFrame{

	/**
	 * Progress fill; it starts at width 0, so no fill shows until something widens it within the
	 * 200-pixel track.
	 */
	public JLabel progressBar = new JLabel();
	public JLabel textLabel = new JLabel("Loading DuskThorn...");
	

	private static final long serialVersionUID = 1L;

	public ApplicationFrame() {
	}

	public void createUI() throws IOException {
		setUndecorated(true);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(300 ,351);
		setLocationRelativeTo(null);
		// With a null layout, every component is placed only by the setLocation and setSize calls
		// below.
		setLayout(null);
		setTitle("DuskThorn Launcher");
		toFront();
		requestFocus();
		
		
		// Placed one pixel inside the track at (50,279) of size 200x45, so the 43-pixel-high fill
		// stays within the track's border.
		progressBar.setLocation(new Point(51, 280));
		progressBar.setSize(new Dimension(0, 43));
		// The image is resolved relative to this class's package on the classpath.
		ImageIcon progressFillImage = new ImageIcon(this.getClass().getResource("progress-fill.png"));
		progressBar.setIcon(progressFillImage);
		// Under a null layout, components added earlier paint on top, so the fill is added before
		// its track and the full-window background is added last.
		add(progressBar);
		
		JLabel progressBackgroundLabel = new JLabel();
		progressBackgroundLabel.setLocation(new Point(50, 279));
		progressBackgroundLabel.setSize(new Dimension(200, 45));
		ImageIcon progressBackground = new ImageIcon(this.getClass().getResource("progress-background.png"));
		progressBackgroundLabel.setIcon(progressBackground);
		add(progressBackgroundLabel);
		
		textLabel.setFont(new Font("Arial", Font.BOLD, 11));
		textLabel.setLocation(new Point(50, 260));
		textLabel.setSize(new Dimension(200, 20));
		textLabel.setForeground(new Color(255, 165, 0));
		textLabel.setHorizontalAlignment(SwingConstants.CENTER);
		textLabel.setVerticalAlignment(SwingConstants.CENTER);
		add(textLabel);
		
		JLabel backgroundLabel = new JLabel();
		backgroundLabel.setLocation(new Point(0, 0));
		backgroundLabel.setSize(new Dimension(300, 351));
		ImageIcon background = new ImageIcon(this.getClass().getResource("background.png"));
		backgroundLabel.setIcon(background);
		add(backgroundLabel);
	}
	
	

}
