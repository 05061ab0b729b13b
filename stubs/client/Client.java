// Stand-in for the game client, which can't be had here: a plain window titled as the game's client.
// stubs/host.sh builds it into the client jar that the launcher downloads and starts with java -jar.
import javax.swing.JFrame;

public class Client {

	public static void main(String[] args) {
		JFrame frame = new JFrame("DuskThorn Client");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(640, 480);
		frame.setVisible(true);
	}

}
